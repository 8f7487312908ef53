/*
 * A shared click listener whose onClick does nothing, so attaching it swallows taps on a view.
 */
package com.daltavia.ui.message.conversation.view

import android.view.View

internal object ConversationBrandClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // 仅拦截点击，不做处理
    }
}
