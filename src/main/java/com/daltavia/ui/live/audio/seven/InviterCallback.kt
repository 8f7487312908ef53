/*
 * Handles the reply to the dialog's paged inviter request. Replies whose status no longer matches
 * the dialog's current status are dropped. Otherwise the loading indicators stop, page 1 replaces
 * the member list, later pages append to it, and the dialog's page counter moves forward for the
 * next request.
 */
package com.daltavia.ui.live.audio.seven

import api.ApiManager
import app.util5.logDebug
import com.daltavia.ui.me.bean.Member
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InviterCallback(private val status: SevenEvvaNixInviteDialog.InviteStatus,
                      private val dialog: SevenEvvaNixInviteDialog,
                      private val page: Int) : Callback<List<Member>> {
  override fun onFailure(call: Call<List<Member>>, t: Throwable) {
    if (status != dialog.status) return

    dialog.notifyLoadViewSetEnd()
    dialog.notifyEmptyViewSetChanged(ApiManager.buildErrorMessage(dialog.context, "请求失败", t))
  }

  override fun onResponse(call: Call<List<Member>>, response: Response<List<Member>>) {
    if (status != dialog.status) return

    dialog.notifyLoadViewSetEnd()
    if (response.isSuccessful()) {
      // The list is cleared before adding. For example, a page-1 reply with 5 members leaves
      // exactly 5 rows, and a page-2 reply adds its members after them.
      if (page == 1) dialog.memberList.clear()

      val list = response.body()
      if (!list.isNullOrEmpty()) {
        dialog.memberList.addAll(list)
      }
      dialog.adapter!!.notifyDataSetChanged()

      logDebug(dialog.TAG, "getSevenEvvaNixInviter :: onResponse :: member list size = ${dialog.memberList.size}")
      dialog.notifyEmptyViewSetChanged(null)
      // The page advances only on success, so a failed page is requested again with the same
      // number.
      dialog.page += 1
    } else dialog.notifyEmptyViewSetChanged(ApiManager.getErrorMessage(dialog.context, response))
  }
}
