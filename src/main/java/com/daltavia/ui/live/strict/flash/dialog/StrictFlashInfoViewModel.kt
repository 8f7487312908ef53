/*
 * Wraps two ApiManager calls whose results reach the dialog only through LiveData posted from
 * Retrofit callbacks. createConversation posts an id or null to conversationIdLiveData on every
 * outcome, while fetchMemberInfo posts to memberLiveData only on a successful response.
 */
package com.daltavia.ui.live.strict.flash.dialog

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.ApiManager
import com.daltavia.ui.live.love_video.bean.MelveRenRoom
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.bean.v1.ConversationId
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StrictFlashInfoViewModel : ViewModel() {
    val memberLiveData = MutableLiveData<V2Member?>()
    val conversationIdLiveData = MutableLiveData<String?>()

    fun createConversation(member: V2Member?) {
        // The member id, recomId (empty when null) and the remaining fixed arguments go straight
        // to sayHello; the result arrives asynchronously.
        ApiManager.getInstance().sayHello(member?.id, "11", member?.recomId ?: "", "", 0, 0)
            .enqueue(object : Callback<ConversationId> {
                override fun onFailure(call: Call<ConversationId>, t: Throwable) {
                    conversationIdLiveData.postValue(null)
                }

                override fun onResponse(call: Call<ConversationId>, response: Response<ConversationId>) {
                    // An unsuccessful HTTP response posts null, so observers receive a failure
                    // event for it.
                    if (response.isSuccessful) {
                        val result = response.body()
                        val targetConversationId: String? = result?.id
                        // An id of "0" is treated like a missing one, matching the dialog's rule
                        // that "0" means no conversation.
                        if (targetConversationId != null && "0" != targetConversationId) {
                            conversationIdLiveData.postValue(targetConversationId)
                        } else {
                            conversationIdLiveData.postValue(null)
                        }
                    } else {
                        conversationIdLiveData.postValue(null)
                    }
                }
            })
    }

    fun fetchMemberInfo(memberId: String?, targetRoom: MelveRenRoom?) {
        ApiManager.getInstance().getMemberInfo(memberId, "room", targetRoom?.room_id, "strict_auth", 1)
            .enqueue(object : Callback<V2Member?> {
                // Failures post nothing, so memberLiveData keeps its previous value and its
                // observers are not called.
                override fun onFailure(call: Call<V2Member?>?, t: Throwable?) {
                }

                override fun onResponse(call: Call<V2Member?>?, response: Response<V2Member?>?) {
                    if (response != null && response.isSuccessful) {
                        // A successful response with a null body still posts null; the dialog's
                        // onInflateMemberInfo ignores it.
                        memberLiveData.postValue(response.body())
                    }
                }
            })
    }
}
