/*
 * Handles the profile lookup for a batch of chat room accounts, appending the results to the
 * dialog's member list and advancing its page. An ONLINE_NORMAL query always chains into the GUEST
 * query, on success or failure.
 */
package com.daltavia.ui.live.audio.seven

import api.ApiManager
import com.daltavia.ui.me.bean.Member
import im.member.MemberQueryType
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MembersCallback(
  private val type: MemberQueryType,
  private val dialog: SevenEvvaNixInviteDialog,
) : Callback<List<Member>> {
  override fun onFailure(call: Call<List<Member>>, t: Throwable) {
    dialog.notifyLoadViewSetEnd()
    dialog.notifyEmptyViewSetChanged(ApiManager.buildErrorMessage(dialog.context, "请求失败", t))
    if (type == MemberQueryType.ONLINE_NORMAL) {
      dialog.getRoomMembersGUEST()
    }
  }

  override fun onResponse(call: Call<List<Member>>, response: Response<List<Member>>) {
    if (type == MemberQueryType.GUEST) {
      // Only the GUEST step ends the loading state on success. After an ONLINE_NORMAL reply
      // another request is still pending.
      dialog.notifyLoadViewSetEnd()
    }
    if (response.isSuccessful()) {
      val list = response.body()
      if (!list.isNullOrEmpty()) {
        // The list is cleared on page 1 only when the batch is non-empty, so an empty first reply
        // keeps the rows already shown.
        if (dialog.page == 1) dialog.memberList.clear()
        dialog.memberList.addAll(list)
        dialog.page += 1
        if (type == MemberQueryType.GUEST) {
          dialog.adapter?.notifyDataSetChanged()
        }
      }
      dialog.notifyEmptyViewSetChanged(null)
    } else dialog.notifyEmptyViewSetChanged(ApiManager.getErrorMessage(dialog.context, response))
    if (type == MemberQueryType.ONLINE_NORMAL) {
      dialog.getRoomMembersGUEST()
    }
  }
}
