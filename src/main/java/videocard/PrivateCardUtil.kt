package videocard

import android.content.Context
import app.api.member.SayHiDialogHelper
import com.daltavia.ui.me.bean.ExperienceCards
import com.daltavia.ui.me.bean.V2Member
import retrofit2.Call
import retrofit2.Response

/**
 * The current member's private-room cards (私密房卡).
 */
object PrivateCardUtil {

    /**
     * Hands the count of the member's private-room cards to the callback; a failed or empty
     * member fetch counts as none.
     */
    @JvmStatic
    fun getFreeCardCount(context: Context?, callback: (Int) -> Unit) {
        SayHiDialogHelper.fetchCurrentMember(context, object : SayHiDialogHelper.MemberCallback {
            override fun onResponse(call: Call<V2Member>?, response: Response<V2Member>?) {
                val member = if (response?.isSuccessful == true) response.body() else null
                callback(member?.getVideoCard(ExperienceCards.Category.VIDEO_PRIVATE_BLIND_DATE)?.count ?: 0)
            }

            override fun onFailure(call: Call<V2Member>?, t: Throwable?) {
                callback(0)
            }
        })
    }
}
