/*
 * Keeps a preview count from the likes-me request: refreshFennoRiaCount fetches it asynchronously,
 * stores positive values in preferences and posts an event, and getFennoRiaPreviewCount reads the
 * stored value back. isFemaleMember checks a member's sex code, falling back to the member from
 * ExtCurrentMember.mine when none is given.
 */
package zalroto

import android.content.Context
import api.ApiManager
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.core.account.bean.BaseMemberBean
import com.daltavia.core.common.utils.lifecycle.LifecycleEventBus
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.abtest.zalroto.bean.EventFennoRiaPreviewCountChanged
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.RequestMemberList
import app.util5.PrefUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.math.max

object ZalroToUtil {

    /**
     * Reads the value written by refreshFennoRiaCount.
     */
    @JvmStatic
    fun getFennoRiaPreviewCount(context: Context): Int =
        PrefUtils.getInt(context, "liked_me_msg_preview_count")


    @JvmStatic
    fun refreshFennoRiaCount(context: Context) {
        // Callbacks arrive asynchronously; the stored value only changes after a successful
        // response.
        ApiManager.getInstance().getLikesMe(0, 0).enqueue(object :
            Callback<RequestMemberList> {
            override fun onResponse(
                call: Call<RequestMemberList>,
                response: Response<RequestMemberList>?,
            ) {
                // Drops the result when the context is no longer valid, so neither the preference
                // nor the event is written.
                if (!ActivityUtils.isValid(context)) return
                if (response != null && response.isSuccessful()) {
                    val requestMemberList: RequestMemberList? = response.body()
                    // Takes the larger of the two counts, a missing body or field counting as 0;
                    // looks 3 and likes 5 give 5.
                    var count = max(requestMemberList?.looks_count ?: 0,
                        requestMemberList?.likes_count ?: 0)
                    // Zero is not saved, so the older stored count survives, yet the event below
                    // still posts 0.
                    if( count > 0 ){
                        PrefUtils.saveInt("liked_me_msg_preview_count", count)
                    }
                    LifecycleEventBus.liveDataFor<EventFennoRiaPreviewCountChanged>("ZalroToUtil_COUNT_UPDATE").postValue(EventFennoRiaPreviewCountChanged(count))
                }
            }

            // Failures are ignored, leaving the stored count unchanged.
            override fun onFailure(call: Call<RequestMemberList>, t: Throwable) {

            }

        })
    }

    @JvmStatic
    fun isFemaleMember(context: Context, member: CurrentMember?): Boolean {
        var memberId = member?.member_id
        var sex = member?.sex
        // The sex is taken from the same member whose id is used; with no id from either member
        // the answer is false.
        if (memberId.isNullOrEmpty()) {
            val mineMember: BaseMemberBean = ExtCurrentMember.mine(context)
            memberId = mineMember.member_id
            sex = mineMember.sex
            if (memberId.isNullOrEmpty()) {
                return false
            }
        }
        // Only sex code 0 returns true; a null sex returns false.
        return sex != null && sex == 0
    }
}
