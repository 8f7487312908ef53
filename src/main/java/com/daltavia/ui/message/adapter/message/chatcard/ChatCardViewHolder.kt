/*
 * Binds a team-chat card. A tap on the private card view asks the server, through
 * checkSyriVelByType(1), whether creation conditions are met. Only a success code with a non-null
 * body leads on to SyriVelCreator and a click-tracking event. The conversation is read from the
 * bean at bind time and captured by the callback, so its id and other-side member come from that
 * binding. Every response is logged with its code, error and body before any decision is made.
 */
package com.daltavia.ui.message.adapter.message.chatcard

import app.analytics2.SensorsTracker
import androidx.recyclerview.widget.RecyclerView
import api.ApiManager
import api.callback2.ApiResultCallback
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.live.group.model.CreateConditionCheckResult
import com.daltavia.ui.message.bean.MessageUIBean
import com.daltavia.ui.message.view.MsgCardView
import chat.conversation.Conversation
import app.adapter.delegate.Binder2
import app.util5.logWarning
import app.live2.LiveLoggerHolder
import me.daltavia.databinding.UiLayoutItemChatCardTopBinding
import app.common3.ResultCode
import live.group.tag.SyriVelCreator
import live.group.tag.SyriVelFloatManager
import app.util.ToastUtils

/**
 * 组队聊天
 */
class ChatCardViewHolder(
    private val mBinding: UiLayoutItemChatCardTopBinding
) : RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean> {

    private val TAG = ChatCardViewHolder::class.java.simpleName

    override fun bind(data: MessageUIBean) {
        LiveLoggerHolder.getLogger().info(TAG, "bind ::")

        mBinding.run {
            val context = root.context
            // This may be null. Later uses go through safe calls, so a missing conversation passes
            // a null id to isEmptyString and an empty string as the tracked member id.
            val conversation: Conversation? = data.mConversation

            stPrivateCardView.setOnClickViewListener(object : MsgCardView.OnClickViewListener {
                override fun onClick() {
                    // The callback receives the context that was read once from the root view in
                    // this bind.
                    ApiManager.getInstance().checkSyriVelByType(1).enqueue(object : ApiResultCallback<CreateConditionCheckResult?, Any?>(context) {
                        override fun onIResult(
                            response: CreateConditionCheckResult?,
                            error: ApiResult?,
                            code: Int
                        ): Boolean {
                            logWarning(TAG, "checkCreateGroupCondition :: onIResult ::" +
                                    " code = $code\n" +
                                    "result = $error\n" +
                                    "body = $response")
                            // For non-success codes all handling is skipped, and control falls
                            // through to the final return true.
                            if (code == ResultCode.SUCCESS_CODE.code) {
                                // With a success code but a null response body, the method returns
                                // false here instead of true.
                                val result = response ?: return false
                                // If the floating room view is already visible, only a toast is
                                // shown; neither SyriVelCreator nor the tracking call runs.
                                if (SyriVelFloatManager.isFloatVisible) {
                                    ToastUtils.showToastAt("已在房间中")
                                    return true
                                }
                                // The fourth argument is whether the conversation id is empty. The
                                // error object is forwarded even on this success path.
                                SyriVelCreator.handleConditionCheckResult(
                                    context,
                                    result,
                                    error,
                                    StringUtils.isEmptyString(conversation?.conversationId),
                                    SensorsTracker.getCurrentPageName(),
                                    false,
                                    null,
                                    true,
                                    null,
                                    null
                                )

                                // 神策追踪
                                SensorsTracker.trackSensorsEvent(
                                    "mutual_click_template",
                                    SensorsModel.build()
                                        .mutual_click_type("点击")
                                        .mutual_object_type("member")
                                        .mutual_object_ID(conversation?.otherSideMember()?.id ?: "")
                                        .element_content("一起玩")
                                )

                            }
                            // Both non-success codes and completed success handling reach this
                            // line, so the null-body case is the only one that returns false.
                            return true
                        }
                    })
                }
            })
        }
    }
}
