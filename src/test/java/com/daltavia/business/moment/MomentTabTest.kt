package com.daltavia.business.moment

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.app.App
import com.daltavia.business.moment.publish.ui.publish.PublishMomentActivity
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.view.SBottomNavigationBar
import com.daltavia.ui.home.MainActivity
import com.daltavia.ui.me.bean.Register
import com.daltavia.ui.moment.RecommendMomentFragment
import com.daltavia.ui.moment.TabMomentFragment
import com.daltavia.ui.moment.view.MomentItemView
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
class MomentTabTest {

    companion object {
        // Retrofit hands callbacks to the main thread only on a Dalvik VM, as the app always runs.
        @JvmStatic
        @BeforeClass
        fun runAsOnDalvik() {
            System.setProperty("java.vm.name", "Dalvik")
        }
    }

    @Before
    fun startServer() {
        server.StubServer.start()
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

    @Test
    fun theMomentTabListsTheServersMomentsAndALikeCounts() {
        val register = Register().apply {
            user_id = "1001"
            member_id = "1001"
            token = "token-1001"
            action = "login"
        }
        ExtCurrentMember.save(RuntimeEnvironment.getApplication(), register)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<SBottomNavigationBar>(R.id.bottom_tabs).getTab("moment")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val moment = main.supportFragmentManager.findFragmentByTag("moment")
        assertTrue(moment is TabMomentFragment && moment.isVisible)
        val feed = moment!!.childFragmentManager.fragments.filterIsInstance<RecommendMomentFragment>().single()
        waitFor { feed.momentList.isNotEmpty() }
        assertTrue(feed.momentList.size > 1)
        val recycler = feed.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 4000)
        val items = (0 until recycler.childCount).map { recycler.getChildAt(it) }.filterIsInstance<MomentItemView>()
        assertTrue(items.size > 1)
        val texts = items.map { it.findViewById<TextView>(R.id.text_content).text.toString() }
        assertEquals(feed.momentList.take(items.size).map { it.content ?: "" }, texts)
        assertTrue(texts.contains("今天学会了做红烧肉，味道还不错"))

        val first = items.first()
        val likedId = feed.momentList[recycler.getChildAdapterPosition(first)].moment_id
        assertEquals("点赞", first.findViewById<TextView>(R.id.text_praise_count).text.toString())
        first.findViewById<View>(R.id.img_praise).findViewById<View>(R.id.effectButton).performClick()
        waitFor { feed.momentList.first { it.moment_id == likedId }.like_count == 1 }
        assertTrue(feed.momentList.first { it.moment_id == likedId }.is_like)
        recycler.layout(0, 0, 1080, 4000)
        val liked = (0 until recycler.childCount).map { recycler.getChildAt(it) }.filterIsInstance<MomentItemView>()
            .first { feed.momentList[recycler.getChildAdapterPosition(it)].moment_id == likedId }
        assertEquals("1", liked.findViewById<TextView>(R.id.text_praise_count).text.toString())

        moment.requireView().findViewById<View>(R.id.fabPublish).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(PublishMomentActivity::class.java.name, started.component!!.className)
    }
}
