package com.daltavia.ui.message

import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.message.db.AppDatabaseHolder
import com.daltavia.app.App
import com.daltavia.testing.Finger
import com.daltavia.base.service.DaltaviaService
import com.daltavia.ui.home.MainActivity
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.doSaveFile
import com.daltavia.ui.me.bean.Register
import com.daltavia.ui.message.bean.v1.event.MsgEvent
import com.daltavia.ui.message.bean.v2.MessageMember
import com.daltavia.ui.message.bean.v2.V2ConversationBean
import com.daltavia.ui.message.bussiness.ConversationType
import me.daltavia.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import privacy.PrivacyManager
import server.MessageArea
import server.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class MessageUITest {

    companion object {
        // Retrofit hands callbacks to the main thread only on a Dalvik VM, as the app always runs.
        @JvmStatic
        @BeforeClass
        fun runAsOnDalvik() {
            System.setProperty("java.vm.name", "Dalvik")
        }
    }

    @Before
    fun logIn() {
        StubServer.start()
        PrivacyManager.agreePrivacy()
        val register = Register().apply {
            user_id = "1001"
            member_id = "1001"
            token = "token-1001"
            action = "login"
        }
        ExtCurrentMember.save(RuntimeEnvironment.getApplication(), register)
        register.doSaveFile()
    }

    @After
    fun tearDown() {
        ExtCurrentMember.resetCurrentMember()
        stopKoin()
    }

    @Test
    fun typedTextIsSentAndShowsAsSent() {
        val app = RuntimeEnvironment.getApplication()
        ExtCurrentMember.save(app, Register().apply { user_id = "1001"; member_id = "1001"; token = "token-1001"; action = "login"; sex = 1 })
        val conversationId = MessageArea.send("2002", "1001", "你好")["conversation_id"] as String
        val db = AppDatabaseHolder.getDatabaseFor(app)
        db.memberDao.insertConversations(listOf(V2ConversationBean().apply {
            id = conversationId
            user_id = "2002"
            conversation_type = ConversationType.NORMAL
        }))
        db.msgDao.insertMessageMember(MessageMember().apply { id = "2002"; nick_name = "Lina" })

        val intent = Intent(app, MessageUI::class.java).putExtra("conversation_id", conversationId).putExtra("sync", false)
        val chat = Robolectric.buildActivity(MessageUI::class.java, intent).setup()
        val ui = chat.get()
        idleUntil("the chat's presenter") { ui.messagePresenter != null }
        // a woman's 加好友 names its price in roses, and the words and the rose after them are drawn apart
        val add = ui.findViewById<TextView>(R.id.tv_conversation_setting_action)
        idleUntil("加好友 with its price") { add.isShown && add.text.startsWith("加好友 |") }
        val wordsEnd = add.compoundPaddingLeft + add.layout.getLineRight(0)
        val roseStart = add.width - add.paddingRight - add.compoundDrawablesRelative[2]!!.bounds.width()
        assertTrue("${add.text} to $wordsEnd, rose from $roseStart", add.lineCount == 1 && wordsEnd < roseStart && rect(add).right <= add.rootView.width)

        val list = ui.findViewById<RecyclerView>(R.id.recyclerView)
        for (text in listOf("hello", "goodbye")) {
            ui.findViewById<TextView>(R.id.input_edit_text).text = text
            Finger.tap(ui.findViewById(R.id.input_send_button_new))
            idleUntil("$text shown") { texts(list).contains(text) }
        }

        // Each text comes back from the server as sent: it shows in the list, and the input is cleared.
        assertTrue(texts(list).toString(), texts(list).containsAll(listOf("hello", "goodbye")))
        assertEquals("", ui.findViewById<TextView>(R.id.input_edit_text).text.toString())
        chat.pause().stop().destroy()
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp") // a phone's screen
    fun aTextThatAnotherMemberSendsShowsInTheOpenChat() {
        val app = RuntimeEnvironment.getApplication()
        val conversationId = MessageArea.between("2006", "1001")
        AppDatabaseHolder.getDatabaseFor(app).memberDao.insertConversations(listOf(V2ConversationBean().apply {
            id = conversationId
            user_id = "2006"
            conversation_type = ConversationType.NORMAL
        }))

        // The main screen's start starts the IM service, which logs in and observes the messages pushed over IM.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val started = generateSequence { shadowOf(app).nextStartedService }
            .firstOrNull { it.component?.className == DaltaviaService::class.java.name }
        assertNotNull(started)
        Robolectric.buildService(DaltaviaService::class.java, started).create().startCommand(0, 1)
        // four texts sent in a row, before the chat opens: their pushes reach the app one at a time, and the chat, opened
        // without sync, reads the texts from the database; it opens once every push has come and all four are stored
        val sent = listOf("一", "二", "三", "四")
        val pushed = mutableSetOf<String?>()
        val pushes = object { @Subscribe fun on(event: MsgEvent) { pushed += event.content?.msgId } }
        EventBus.getDefault().register(pushes)
        val ids = sent.map { MessageArea.send("2006", "1001", it)["id"] as String }
        val stored = { AppDatabaseHolder.getDatabaseFor(app).friendDao.queryHttpMsgMembers(conversationId, Long.MAX_VALUE.toString(), 20).map { it.msg_id } }
        idleUntil("the pushes of $sent and the four in the database") { pushed.containsAll(ids) && stored().containsAll(ids) }
        EventBus.getDefault().unregister(pushes)

        val intent = Intent(app, MessageUI::class.java).putExtra("conversation_id", conversationId).putExtra("sync", false)
        val chat = Robolectric.buildActivity(MessageUI::class.java, intent).setup()
        val ui = chat.get()
        idleUntil("the chat's presenter") { ui.messagePresenter != null }
        val list = ui.findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil("$sent shown") { texts(list).containsAll(sent) }
        // they stand one under another in their sent order
        val tops = sent.map { text -> IntArray(2).also { shown(list, text)!!.getLocationInWindow(it) }[1] }
        assertEquals(tops.sorted(), tops)
        // each row is drawn inside the list, and the quick-gift panel (玫瑰/爱心/跑车), once shown, sits off the list,
        // above the input bar
        val listAt = rect(list)
        val rows = sent.map { rect(shown(list, it)!!) }
        assertTrue("$rows list $listAt", rows.all { listAt.contains(it.centerX(), it.centerY()) })
        val panel = ui.findViewById<View>(R.id.call_gift_btn_view)
        if (panel?.isShown == true) {
            val at = rect(panel)
            assertTrue("panel $at list $listAt", !Rect.intersects(at, listAt) && at.bottom <= rect(ui.findViewById(R.id.layout_input)).top)
        }
        // the title bar holds the partner's name and 加好友 inside the window
        val name = ui.findViewById<TextView>(R.id.tv_name)
        idleUntil("the partner's name") { name.text.isNotEmpty() && name.width > 0 }
        assertTrue("${name.text} ${name.width}", name.isShown && name.text == "周航" && name.width >= name.paint.measureText("周航"))
        val add = ui.findViewById<TextView>(R.id.tv_conversation_setting_action)
        idleUntil("加好友 in the title bar") { add.isShown && add.text == "加好友" }
        val addAt = IntArray(2).also { add.getLocationInWindow(it) }[0]
        assertTrue("加好友 at $addAt-${addAt + add.width}", add.isShown && add.text == "加好友" && addAt + add.width <= add.rootView.width)
        for (text in listOf("在吗", "晚上一起吃饭吧")) {
            MessageArea.send("2006", "1001", text)
            idleUntil("$text shown") { texts(list).contains(text) }
        }
        assertTrue(texts(list).toString(), texts(list).containsAll(listOf("在吗", "晚上一起吃饭吧")))
        chat.pause().stop().destroy()
    }

    /** A message from [from] to member 1001, then the chat opened on it as the main screen's pulls sync it. */
    private fun openChatWith(from: String, type: String, content: String): ActivityController<MessageUI> {
        val conversationId = MessageArea.between(from, "1001")
        MessageArea.add(conversationId, from, type, content)
        // the main screen starts the pulls of messages, and the chat, opened with sync, pulls the new one
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val intent = Intent(RuntimeEnvironment.getApplication(), MessageUI::class.java).putExtra("conversation_id", conversationId).putExtra("sync", true)
        return Robolectric.buildActivity(MessageUI::class.java, intent).setup()
    }

    @Test
    fun aReplyPickedFromTheChatAssistantIsSent() {
        val chat = openChatWith("2004", "ChatAssistant", "{\"title\":\"聊天助手\",\"user_msg_list\":[\"周末一起去爬山吧\",\"最近在看什么电影\"]}")
        val ui = chat.get()
        idleUntil("the chat's presenter") { ui.messagePresenter != null }
        val list = ui.findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil("the assistant's replies") { texts(list).contains("周末一起去爬山吧") }
        // the chat's other requests are answered (their refreshes redraw the list) before the user picks a reply
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
        Finger.tap(shown(list, "周末一起去爬山吧")!!)
        // the picked reply goes out as the member's own text, shown in the list beside the assistant's
        idleUntil("the reply sent") { texts(list).count { it == "周末一起去爬山吧" } == 2 }
        chat.pause().stop().destroy()
    }

    @Test
    fun anInviteFromTheOtherShowsItsWordsAboveTheButtonAndThePriceBelowIt() {
        val chat = openChatWith("2008", "Text", "{\"content\":\"我刚刚邀请了你连线\",\"show_type\":3}")
        val ui = chat.get()
        val list = ui.findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil("the invite") { texts(list).contains("我刚刚邀请了你连线") }
        // a man is shown the price of inviting back under the invite-again button, the invite's words over it
        val words = rect(shown(list, "我刚刚邀请了你连线")!!)
        val price = rect(shown(list, "20玫瑰/次")!!)
        val button = rect((shown(list, "我刚刚邀请了你连线")!!.parent as View).findViewById(R.id.btn_invite_again))
        assertTrue("words $words button $button price $price", words.bottom <= button.top && button.bottom <= price.top)
        chat.pause().stop().destroy()
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown && view.width > 0 && view.height > 0) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun shown(view: View, text: String): View? = when (view) {
        is TextView -> view.takeIf { it.isShown && it.text.toString() == text }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { shown(view.getChildAt(it), text) }
        else -> null
    }

    private fun rect(view: View): Rect = IntArray(2).let { view.getLocationInWindow(it); Rect(it[0], it[1], it[0] + view.width, it[1] + view.height) }

    private fun idleUntil(what: String, done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(100)
        }
        fail("waited 10 s for $what")
    }
}
