package com.daltavia.ui.message.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common2.ConfigLoader
import app.message.db.AppDatabaseHolder
import app.util5.GlobalConfigHolder
import com.daltavia.app.App
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.bean.Register
import com.daltavia.ui.message.MessageUI
import com.daltavia.ui.message.bean.v2.MessageMember
import com.daltavia.ui.message.bean.v2.V2ConversationBean
import com.daltavia.ui.message.bussiness.ConversationType
import com.daltavia.ui.message.heart.HeartBeatListActivity
import me.daltavia.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class MatchAndRelationshipTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun runAsOnDalvik() {
            System.setProperty("java.vm.name", "Dalvik")
        }
    }

    @Before
    fun logIn() {
        server.StubServer.start()
        ExtCurrentMember.save(RuntimeEnvironment.getApplication(), Register().apply {
            user_id = "1001"
            member_id = "1001"
            token = "token-1001"
            action = "login"
        })
    }

    @After
    fun logOutAndStopApp() {
        ExtCurrentMember.resetCurrentMember()
        stopKoin()
    }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        }
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun toastTexts() = shadowOf(RuntimeEnvironment.getApplication()).shownToasts.map {
        it.view?.findViewById<TextView>(R.id.tv_toast_text)?.text.toString()
    }

    @Test
    fun aQuickMatchOpensTheMatchedConversation() {
        val app = RuntimeEnvironment.getApplication()
        val quick = Robolectric.buildActivity(QuickMatchActivity::class.java, Intent(app, QuickMatchActivity::class.java)).setup().get()
        quick.findViewById<View>(R.id.layout_match).performClick()
        waitFor { shadowOf(app).peekNextStartedActivity() != null }

        val started = shadowOf(app).nextStartedActivity
        assertEquals(MessageUI::class.java.name, started.component!!.className)
        val other = server.Members.others("1001").first { it["sex"] != server.Members.getOrCreate("1001")["sex"] }
        assertEquals(server.MessageArea.between("1001", other["id"] as String), started.getStringExtra("conversation_id"))
        assertTrue(quick.isFinishing)
    }

    @Test
    fun theRelationsWithAMemberShowAndAnUnknownMemberIsRefused() {
        val app = RuntimeEnvironment.getApplication()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        RelationshipActivity.launch(host, "2002", null, "")
        val relation = Robolectric.buildActivity(RelationshipActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val kinds = relation.findViewById<RecyclerView>(R.id.relationship_rv)
        waitFor { (kinds.adapter?.itemCount ?: 0) > 1 }
        assertEquals(4, kinds.adapter!!.itemCount)
        kinds.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        kinds.layout(0, 0, 1080, 2000)
        val shown = texts(kinds).joinToString()
        assertTrue(shown, listOf("情侣", "闺蜜", "兄弟", "知己").all { shown.contains(it) })

        RelationshipActivity.launch(host, "9999", null, "")
        val unknown = Robolectric.buildActivity(RelationshipActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        waitFor { toastTexts().any { it.contains("用户不存在") } }
        assertTrue(toastTexts().toString(), toastTexts().any { it.contains("用户不存在") })
        assertEquals(0, unknown.findViewById<RecyclerView>(R.id.relationship_rv).adapter!!.itemCount)
    }

    @Test
    fun theHeartBeatListHoldsTheConversationsOfChatMatchSources() {
        val app = RuntimeEnvironment.getApplication()
        ConfigLoader.getV3Configurations(app)
        waitFor { GlobalConfigHolder.getV3Config()?.chatMatch_sources != null }
        val db = AppDatabaseHolder.getDatabaseFor(app)
        for ((id, source) in listOf("2002" to 21, "2003" to 27, "2004" to null)) {
            db.memberDao.insertConversations(listOf(V2ConversationBean().apply {
                this.id = server.MessageArea.between("1001", id)
                user_id = id
                conversation_type = ConversationType.NORMAL
                chat_source = source
            }))
            db.msgDao.insertMessageMember(MessageMember().apply { this.id = id; nick_name = server.Members.getOrCreate(id)["nickname"] as String })
        }

        val heart = Robolectric.buildActivity(HeartBeatListActivity::class.java, Intent(app, HeartBeatListActivity::class.java)).setup().get()
        val list = heart.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { (list.adapter?.itemCount ?: 0) > 1 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        val shown = texts(list).joinToString()
        assertEquals(2, list.adapter!!.itemCount)
        assertTrue(shown, shown.contains("王磊") && shown.contains("陈静") && !shown.contains("赵阳"))
    }
}
