/*
 * Decides whether the current user is invisible, either from the server's wealth-subscription data
 * or from a province list in the cached module config. queryInvisible enqueues the
 * wealth-subscribe request with a WealthSubscribeCallback. That callback parses the returned
 * invisible timestamp and reports true only while it lies in the future. isInvisibleInProvince
 * answers synchronously from the member's location and the config.
 */
package app.visibility

import android.content.Context
import api.ApiManager
import api.callback2.ApiResultCallback
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.MemberWealthSubscribe
import app.common3.ResultCode
import app.util5.PrefUtils
import java.text.SimpleDateFormat

/*
通过Api接口获取是否是隐身用户
 */
object VisibilityHelper {
    /**
     * Parses the server's invisible timestamp using the default locale and time zone, shared by
     * every callback.
     */
    private var dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    class WealthSubscribeCallback(
        context: Context,
        val callback: (Boolean) -> Unit
    ) :
        ApiResultCallback<MemberWealthSubscribe, Any>(context) {
        override fun onIResult(
            data: MemberWealthSubscribe?,
            apiResult: ApiResult?,
            code: Int
        ): Boolean {
            // On a non-success code the callback is never invoked, so the caller gets no answer
            // for that request.
            if (code == ResultCode.SUCCESS_CODE.code) {
                val date = data?.invisible
                // An absent or empty timestamp means the user is not invisible.
                if (date.isNullOrEmpty()) {
                    callback.invoke(false)
                } else {
                    try {
                        // Example: a timestamp one day ahead of now gives true; a past timestamp,
                        // or one that fails to parse, gives false.
                        val invisibleMillis = dateFormat.parse(date).time
                        val currentMillis = System.currentTimeMillis()
                        if (invisibleMillis > currentMillis) {
                            callback.invoke(true)
                        } else {
                            callback.invoke(false)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        callback.invoke(false)
                    }
                }
            }
            return true
        }
    }

    fun queryInvisible(context: Context, callback: (Boolean) -> Unit) {
        val queryCallback = WealthSubscribeCallback(context, callback)
        ApiManager.getInstance().getWealthSubscribe().enqueue(queryCallback)
    }

    fun isInvisibleInProvince(context: Context, currentMember: CurrentMember?): Boolean {
        // Falls back to the cached current member when none is passed.
        val member = currentMember ?: ExtCurrentMember.mine(context)
        val locationId = member.location_id
        val config = PrefUtils.getV3ModuleConfig(context)
        val userInvisible = config?.user_invisible
        // Returns true only when the switch is on and the province list contains the member's
        // location; a null config, switch or list yields false.
        if (userInvisible?.switch == true) {
            val provinceId = userInvisible.province_id
            if (provinceId?.contains(locationId) == true) {
                return true
            }
        }
        return false
    }
}
