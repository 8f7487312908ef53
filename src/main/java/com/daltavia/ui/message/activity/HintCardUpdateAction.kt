/*
 * Final step of the hint-card refresh: it gives the rebuilt UI bean to the activity's
 * changeHintCard. HintCardRefreshAction schedules it through ThreadUtils.postOrRun.
 */
package com.daltavia.ui.message.activity

import com.daltavia.ui.message.bean.MessageUIBean

internal class HintCardUpdateAction(
    private val activity: ConversationActivity2,
    private val bean: MessageUIBean,
) : () -> Unit {
    override fun invoke() {
        activity.changeHintCard(bean)
    }
}
