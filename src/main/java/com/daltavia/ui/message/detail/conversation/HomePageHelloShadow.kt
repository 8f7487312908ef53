/*
 * Shows a hello dialog when the chat screen was opened with a target_member extra of type
 * V2Member. ConversationShadow attaches this shadow as a lifecycle observer. Choosing to set it
 * now opens EditChatTopicActivity; choosing later does nothing here.
 */
package com.daltavia.ui.message.detail.conversation

import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import com.daltavia.ui.home.EditChatTopicActivity
import com.daltavia.ui.home.dialog.HomePageHelloDialog
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.detail.BaseMessageUI
import com.daltavia.ui.message.detail.BaseShadow
import app.live2.LiveLoggerHolder

class HomePageHelloShadow(host: BaseMessageUI) : BaseShadow<BaseMessageUI>(host) {
    private val tag = HomePageHelloShadow::class.java.simpleName

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The safe cast gives null both when the extra is missing and when it holds another type,
        // and in either case no dialog is shown.
        val member = host.intent.getSerializableExtra("target_member") as? V2Member
        LiveLoggerHolder.getLogger().info(tag, "onCreate :: member exists = ${member != null}")
        member?.let {
            // 主页打招呼弹窗
            HomePageHelloDialog(host, member, object : HomePageHelloDialog.HomePageClickListener {
                override fun onSetNow() {
                    // The intent carries no extras, so the topic screen gets nothing about this
                    // member.
                    val intent = Intent(host, EditChatTopicActivity::class.java)
                    host.startActivity(intent)
                }

                override fun onLater() {
                }
            }).show()
        }
    }
}
