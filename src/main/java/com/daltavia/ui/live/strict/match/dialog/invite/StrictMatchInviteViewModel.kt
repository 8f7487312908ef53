/*
 * Handles the match list's two network actions: inviting a member into matchmaking for the current
 * live room, and finding the conversation id of the chat with a user. The invite reads the room
 * from LiveRoomHelper and stops with a toast if the member is already found in it. The lookup runs
 * asynchronously and reports through its callback.
 */
package com.daltavia.ui.live.strict.match.dialog.invite

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.ApiManager
import app.pklive.repository.PkLiveRequests
import app.pklive.room.findMember
import app.live.gift.LiveRoomHelper
import app.util.ToastUtils
import chat.conversation.ConversationFactory
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.bean.v1.V1HttpConversationBean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StrictMatchInviteViewModel : ViewModel() {
    val liveResult = MutableLiveData<Boolean>()

    fun inviteGuest(user: V2Member?, chat_id: String?, conversationId: String?) {
        val liveRoom: PkLiveRoom? = LiveRoomHelper.getPkLiveRoom()
        // A guest who is already on the mic is not invited again
        if (liveRoom?.findMember(user?.id) != null) {
            ToastUtils.showToast("该嘉宾已在麦上")
            return
        }
        // The member id becomes a one-element list, sent with the current room's room and live
        // ids. Both ids are null when there is no room, and the completion callback ignores the
        // result.
        PkLiveRequests().inviteMatchmaking(
            arrayListOf(user?.id.toString()),
            liveRoom?.room_id,
            liveRoom?.live_id,
            true,
            "video"
        ) {

        }
    }

    /**
     * Returns at once, and the id or null arrives later through onSuccess instead of an exception.
     */
    fun fetchConversationId(targetId: String?, onSuccess: (String?) -> Unit) {
        ApiManager.getInstance().getSingleGroupLeaderConversation(targetId)
            .enqueue(ConversationIdCallback(onSuccess))
    }

    /**
     * Every outcome leads to exactly one onSuccess call. A successful response with a body gives
     * the converted conversation id. A failed call, an error status or an empty body gives null.
     */
    class ConversationIdCallback(
        private val onSuccess: (String?) -> Unit
    ) : Callback<V1HttpConversationBean> {
        override fun onFailure(call: Call<V1HttpConversationBean>, t: Throwable) {
            onSuccess.invoke(null)
        }

        override fun onResponse(
            call: Call<V1HttpConversationBean>,
            response: Response<V1HttpConversationBean>
        ) {
            if (response.isSuccessful && response.body() != null) {
                // The null check just above is what makes the !! on the second body() read hold.
                val conversation = ConversationFactory.createConversation(response.body()!!)
                onSuccess.invoke(conversation.conversationId)
            } else {
                onSuccess.invoke(null)
            }
        }
    }
}
