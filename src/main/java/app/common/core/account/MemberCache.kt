package app.common.core.account

import app.util.CommonModule
import com.daltavia.core.account.bean.BaseMemberBean
import com.daltavia.model.ext.ExtCurrentMember
import com.google.gson.Gson

/**
 * The logged-in member, as ExtCurrentMember keeps it; getBoolean reads one of its fields by its JSON name.
 */
object MemberCache {
    fun getMember(): BaseMemberBean = ExtCurrentMember.mine(CommonModule.getContext())

    fun getBoolean(key: String): Boolean {
        val field = Gson().toJsonTree(getMember()).asJsonObject.get(key)
        return field != null && field.isJsonPrimitive && field.asBoolean
    }
}
