/*
 * On a tap, opens the chat with the moment's author by the member's conversation id, or shows a
 * toast when no id is available. The view click is recorded either way.
 */
package com.daltavia.ui.moment.view

import android.content.Context
import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.ui.moment.bean.Moment
import app.util.ToastUtils
import app.util5.AppNavigator

internal class ConversationClickListener(private val moment: Moment, private val context: Context) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(view: View) {
        // 对于会话的处理
        val convId = moment.member?.conversation_id?.takeIf { it.isNotEmpty() } ?: "0"
        // "0" stands for a missing conversation id, whether the member or the id is null or empty.
        if (convId != "0") {
            // Reached for any non-empty id other than "0". An id that is itself "0" also goes to
            // the toast branch.
            AppNavigator.openConversation(context, convId)
        } else {
            ToastUtils.showToast("未获取到会话ID")
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
