/*
 * Follows a moment's author from MainActivity's moment tab to MemberDetailActivityWapper and on to
 * ImageViewerActivity, for member 1001 against StubServer. The author is taken from the feed's own
 * momentList at the tapped row's adapter position, so the detail page's targetId and nickname are
 * checked against that same member. The album's photo URLs must be the author's photo/<id>-1.jpg
 * and -2.jpg. Tapping the second photo must open the viewer on that list at index 1.
 */
package com.daltavia.ui.member_detail

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.daltavia.app.App
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.testing.Finger
import com.daltavia.ui.base.view.SBottomNavigationBar
import com.daltavia.ui.home.MainActivity
import com.daltavia.ui.me.bean.Register
import com.daltavia.ui.moment.RecommendMomentFragment
import com.daltavia.ui.moment.view.MomentItemView
import com.daltavia.ui.picture_viewer.ImageViewerActivity
import me.daltavia.R
import org.junit.After
import org.junit.Assert.assertEquals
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
class MemberDetailTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun runAsOnDalvik() {
            // Set once before any test's application is built, so any code that reads java.vm.name
            // sees Dalvik.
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

    /**
     * Polls for up to 15 s of real time, sleeping 50 ms and moving the looper clock on by 200 ms
     * each round; on timeout it returns quietly.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        }
    }

    @Test
    fun aMomentsAuthorOpensWithTheServersDetailsAndAPhotoOpensLarge() {
        val app = RuntimeEnvironment.getApplication()
        val register = Register().apply {
            user_id = "1001"
            member_id = "1001"
            token = "token-1001"
            action = "login"
        }
        ExtCurrentMember.save(app, register)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Finger.tap(main.findViewById<SBottomNavigationBar>(R.id.bottom_tabs).getTab("moment")!!)
        shadowOf(Looper.getMainLooper()).idle()
        // The moment tab holds the feed as a child fragment; single() fails when there is no
        // RecommendMomentFragment or more than one.
        val feed = main.supportFragmentManager.findFragmentByTag("moment")!!.childFragmentManager.fragments
            .filterIsInstance<RecommendMomentFragment>().single()
        waitFor { feed.momentList.isNotEmpty() }
        val recycler = feed.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // After the data arrives the list may not have laid out rows yet; the relayout plus idle
        // creates the child views read next.
        recycler.requestLayout()
        shadowOf(Looper.getMainLooper()).idle()
        // Takes the first laid-out child that is a MomentItemView and skips any other kind of row.
        val item = (0 until recycler.childCount).map { recycler.getChildAt(it) }.filterIsInstance<MomentItemView>().first()
        // Maps the tapped child back to its momentList entry through its adapter position; this
        // relies on the adapter and momentList sharing one order.
        val author = feed.momentList[recycler.getChildAdapterPosition(item)].member!!
        Finger.tap(item.findViewById(R.id.img_avatar))

        val started = shadowOf(app).nextStartedActivity
        assertEquals(MemberDetailActivityWapper::class.java.name, started.component!!.className)
        val detail = Robolectric.buildActivity(MemberDetailActivityWapper::class.java, started).setup().get()
        // The cast fails if the container holds any other fragment.
        val page = detail.supportFragmentManager.findFragmentById(R.id.fl_member_detail_container) as MemberDetailInnerFragmentB
        assertEquals(author.id, page.targetId)
        // targetId comes from the intent at once, while target is loaded asynchronously.
        waitFor { page.target != null }
        assertEquals(author.nickname, page.target!!.nickname)

        val album = page.requireView().findViewById<RecyclerView>(R.id.gv_album)
        // More than one item is needed before the item at position 1 can be tapped.
        waitFor { (album.adapter?.itemCount ?: 0) > 1 }
        val urls = page.target!!.photos!!.map { it.url }
        assertEquals(listOf("photo/${author.id}-1.jpg", "photo/${author.id}-2.jpg"), urls)
        // Lays out the album again so that the holder for position 1 exists; otherwise
        // findViewHolderForAdapterPosition returns null.
        album.requestLayout()
        shadowOf(Looper.getMainLooper()).idle()
        Finger.tap(album.findViewHolderForAdapterPosition(1)!!.itemView)
        val viewer = shadowOf(app).nextStartedActivity
        assertEquals(ImageViewerActivity::class.java.name, viewer.component!!.className)
        assertEquals(urls, viewer.getStringArrayListExtra("imgList"))
        // The -1 default tells a missing extra apart from index 0.
        assertEquals(1, viewer.getIntExtra("position", -1))
        val large = Robolectric.buildActivity(ImageViewerActivity::class.java, viewer).setup().get()
        val pager = large.findViewById<ViewPager>(R.id.viewPager)
        // A count of 2 and current item 1 show that the viewer used both the URL list and the
        // position it was given.
        assertEquals(2, pager.adapter!!.count)
        assertEquals(1, pager.currentItem)
    }
}
