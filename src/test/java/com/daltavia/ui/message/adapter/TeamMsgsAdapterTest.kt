/*
 * Checks that team messages received through NIMClient are shown by TeamMsgsAdapter with each
 * sender's nickname, role tag and avatar. Member 1001 logs in and ImServer delivers two messages
 * that carry sender fields in their extension maps. A MsgServiceObserve observer collects them.
 * The test then binds them in a RecyclerView on a bare activity and reads the view holders.
 */
package com.daltavia.ui.message.adapter

import com.daltavia.testing.Finger
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.app.App
import com.daltavia.interfaces.MsgClickListener
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.bean.Register
import com.daltavia.ui.message.view.MsgItem
import com.netease.nimlib.sdk.ImServer
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.model.IMMessage
import me.daltavia.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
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
class TeamMsgsAdapterTest {

    @Before
    fun logIn() {
        server.StubServer.start()
        val register = Register().apply {
            user_id = "1001"
            member_id = "1001"
            token = "token-1001"
            action = "login"
        }
        // Saved before each test so the app sees 1001 as the current member; logOutAndStopApp
        // clears it and stops Koin afterwards.
        ExtCurrentMember.save(RuntimeEnvironment.getApplication(), register)
    }

    @After
    fun logOutAndStopApp() {
        ExtCurrentMember.resetCurrentMember()
        stopKoin()
    }

    @Test
    fun theTeamsMessagesFromImShowWithTheirSendersAndAnAvatarTapNamesTheSender() {
        val received = mutableListOf<IMMessage>()
        // The observer is registered before login and sending, so both messages land in received;
        // true registers it rather than removing it.
        NIMClient.getService(MsgServiceObserve::class.java)
            .observeReceiveMessage(Observer<List<IMMessage>> { received += it }, true)
        NIMClient.getService(AuthService::class.java).login(LoginInfo("1001", "token-1001"))
        // The sender's account is the second argument, which the avatar tap later reports; the map
        // carries nickname, sex, role and avatar.
        ImServer.sendMessage("1001", "1002", "今晚一起唱歌", null,
            mapOf("nickname" to "用户1002", "sex" to "0", "role" to "owner", "avatar" to "avatar/1002.png"))
        ImServer.sendMessage("1001", "1003", "好呀", null, mapOf("nickname" to "用户1003", "sex" to "1"))
        // Idling delivers the received messages on the main looper before they are counted.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, received.size)

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var tapped: String? = null
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        // The listener only records the tapped avatar's account in tapped.
        list.adapter = TeamMsgsAdapter(activity, received, object : MsgClickListener {
            override fun onAvatarClick(view: View?, account: String?) {
                tapped = account
            }
        })
        activity.setContentView(list)
        // A fixed 1080 by 4000 px layout binds both rows, so findViewHolderForAdapterPosition
        // returns them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)

        val first = list.findViewHolderForAdapterPosition(0) as MsgItem
        val second = list.findViewHolderForAdapterPosition(1) as MsgItem
        assertEquals("今晚一起唱歌", first.text.text.toString())
        assertEquals("用户1002", first.nicknameView.findViewById<TextView>(R.id.nickname).text.toString())
        // Role "owner" shows as 群主, while the second message, sent without a role, hides the tag.
        assertEquals("群主", first.roleTag.text.toString())
        assertEquals("好呀", second.text.text.toString())
        assertEquals("用户1003", second.nicknameView.findViewById<TextView>(R.id.nickname).text.toString())
        assertEquals(View.GONE, second.roleTag.visibility)

        Finger.tap(second.avatar)
        assertEquals("1003", tapped)
    }
}
