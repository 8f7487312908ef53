/*
 * Handles the result of unlocking a ReplaceSpeak message. On success, and only while the activity
 * is active, it marks the message read in the adapter and updates its lock status. It then shows
 * the medal gift dialog for the speak and sends state 0 for the message to the server.
 */
package com.daltavia.ui.message.activity

import api.ApiManager
import api.callback2.ApiResultCallback
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.message.bean.ReplaceSpeak
import com.daltavia.ui.message.bean.v2.V2HttpMsgBean

class ReplaceSpeakCallback(
    private val activity: ConversationActivity2,
    private val msgId: String,
    private val speak: ReplaceSpeak,
) : (Boolean, V2HttpMsgBean?) -> Unit {
    private fun onReplaceSpeakResult(success: Boolean, msg: V2HttpMsgBean?) {
        // A failed result leaves both the screen and the server untouched.
        if (!success) return
        if (ActivityUtils.isActive(activity)) {
            activity.adapter?.markReplaceSpeakRead(msgId)
            activity.changeLockStatus(msgId)
            activity.showReceiveMedalGiftDialog(speak)
            // 更新服务器数据库
            ApiManager.getInstance()
                .updateChatMsgState(activity.detailManager?.conversationData?.conversationId, msgId, 0)
                .enqueue(object : ApiResultCallback<ApiResult, Any>(activity.context) {
                    public override fun onIResult(
                        data: ApiResult?,
                        result: ApiResult?,
                        errorCode: Int,
                    ): Boolean {
                        // The server's reply is ignored; false is returned for every outcome.
                        return false
                    }
                })
        }
    }

    override fun invoke(p1: Boolean, p2: V2HttpMsgBean?) {
        onReplaceSpeakResult(p1, p2)
    }
}
