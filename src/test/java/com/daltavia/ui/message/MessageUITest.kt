package com.daltavia.ui.message

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import app.message.db.AppDatabaseHolder
import com.daltavia.app.App
import com.daltavia.ui.message.bean.v2.MessageMember
import com.daltavia.ui.message.bean.v2.V2ConversationBean
import com.daltavia.ui.message.bussiness.ConversationType
import me.daltavia.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class MessageUITest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun storedConversationOpensAndTypedTextGoesToTheSendApi() {
        val app = RuntimeEnvironment.getApplication()
        val db = AppDatabaseHolder.getDatabaseFor(app)
        db.memberDao.insertConversations(listOf(V2ConversationBean().apply {
            id = "1001"
            user_id = "2002"
            conversation_type = ConversationType.NORMAL
        }))
        db.msgDao.insertMessageMember(MessageMember().apply { id = "2002"; nick_name = "Lina" })

        val intent = Intent(app, MessageUI::class.java).putExtra("conversation_id", "1001").putExtra("sync", false)
        val ui = Robolectric.buildActivity(MessageUI::class.java, intent).setup().get()
        idleUntil { ui.messagePresenter != null }
        assertEquals("2002", ui.mViewModel?.conversationLive?.value?.mConversation?.otherSideMember()?.id)

        ui.findViewById<TextView>(R.id.input_edit_text).text = "hello"
        ui.findViewById<TextView>(R.id.input_send_button_new).performClick()
        // Requests cannot go out here (no signer library, no server): the send reports its failure
        // and the text stays in the input.
        idleUntil { toastTexts().any { it.startsWith("发送失败") } }

        assertTrue(toastTexts().toString(), toastTexts().any { it.startsWith("发送失败") })
        assertEquals("hello", ui.findViewById<TextView>(R.id.input_edit_text).text.toString())
    }

    private fun toastTexts() = shadowOf(RuntimeEnvironment.getApplication()).shownToasts.map {
        it.view?.findViewById<TextView>(R.id.tv_toast_text)?.text.toString()
    }

    private fun idleUntil(done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(100)
        }
    }
}
