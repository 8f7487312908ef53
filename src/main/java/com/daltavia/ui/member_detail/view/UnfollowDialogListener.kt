/*
 * Acts on the buttons of an unfollow confirm dialog. Only the positive button does anything. It
 * checks the member id and caches a BriroViaModel (page "conversation", the member's recom_id)
 * under "/relations/unfollow". Then it enqueues unfollowMember. On a successful response it posts
 * three refresh events and reports the unfollow through sensorsFollow.
 */
package com.daltavia.ui.member_detail.view

import api.ApiService
import api.callback.enqueueWithCallback
import cn.iyidui.R
import com.daltavia.base.dot.model.BriroViaModel
import com.daltavia.common.utils.StringUtils
import com.daltavia.event.EventBusManager
import com.daltavia.event.EventRefreshRelation
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.live.video.events.EventRefreshChatRelation
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.member_detail.event.EventFollowSuccess
import app.util.ToastUtils
import brirovia.cache.BriroViaCache
import network.ApiClientManager

class UnfollowDialogListener(private val member: V2Member?, private val view: NewMemberDetailBaseInfoView) :
    CustomTextHintDialog.ClickListener {

    override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
        // A null or empty id stops here with a toast, so no model is cached and no request is
        // sent.
        if (StringUtils.isEmptyString(member?.id)) {
            ToastUtils.showResId(R.string.live_group_toast_no_uid)
            return
        }
        val briroViaModel = BriroViaModel().page("conversation")
            .recom_id(member?.recom_id)
        BriroViaCache.getInstance().cacheBriroVia("/relations/unfollow", briroViaModel)
        val call = ApiClientManager
            .getService(ApiService::class.java)
            .unfollowMember(member?.id)
        call.enqueueWithCallback {
            onResponse { _, response ->
                if (response.isSuccessful()) {
                    EventBusManager.post(EventFollowSuccess())
                    EventBusManager.post(EventRefreshChatRelation())
                    // Carries the unfollowed id so that receivers can update just that member's
                    // relation.
                    EventBusManager.post(EventRefreshRelation(member?.id, 0))
                    view.sensorsFollow(
                        member,
                        true,
                        "取消关注"
                    )
                }
            }
        }
    }

    override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
    }
}
