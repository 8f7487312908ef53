/*
 * Checks the team screens against StubServer's TeamArea. The cases cover the recommended list in
 * TeamFragment leading to a team's description and a join, the refusal of an unknown team id, and
 * a large team's member list where no row but the first may show a role ring while scrolling. A
 * bare FragmentActivity hosts TeamFragment; the other screens are built from the intent their
 * opener started or from one made in the case. NAME_ASCENDING runs aRecommended… before anUnknown…
 * ('R' is 82, 'n' 110) and membersOf… last.
 */
package com.daltavia.ui.teams

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.app.App
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.testing.Finger
import com.daltavia.ui.me.bean.Register
import com.daltavia.ui.message.TeamFragment
import com.daltavia.view.common.CustomAvatarWithRole
import me.daltavia.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import server.Members
import server.StubServer
import server.TeamArea

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
// A case that makes a team runs after the one that counts the teams
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class TeamChatTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun runAsOnDalvik() {
            // Set once for the class, before any case starts the application.
            System.setProperty("java.vm.name", "Dalvik")
        }
    }

    /**
     * Read anew on each use, so it is always the running case's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The member id every case logs in as; TeamArea.roles is looked up by it.
     */
    private val me = "3901"

    @Before
    fun logIn() {
        StubServer.start()
        ExtCurrentMember.save(app, Register().apply {
            user_id = me
            member_id = me
            token = "token-$me"
            action = "login"
        })
    }

    @After
    fun stopApp() {
        ExtCurrentMember.resetCurrentMember()
        stopKoin()
    }

    /**
     * Polls every 50 ms for up to 20 s, idling the main looper in between, then returns without
     * failing; the assertion that follows reports a timeout.
     */
    private fun waitFor(what: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!what() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * The first TextView text in a depth-first walk, used for toasts drawn with a custom view.
     */
    private fun text(view: View): String? = when (view) {
        is TextView -> view.text.toString()
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { text(view.getChildAt(it)) }
        else -> null
    }

    /**
     * Does not scroll, only lays out again and idles, so position must be among rows already laid
     * out; otherwise the holder is null and !! fails.
     */
    private fun RecyclerView.row(position: Int): View {
        requestLayout()
        shadowOf(Looper.getMainLooper()).idle()
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun aRecommendedTeamShowsItsDescriptionAndMembersAndCanBeJoined() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow adds the fragment synchronously, so its RecyclerView can be found right after.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, TeamFragment()).commitNow()
        val teams = host.findViewById<RecyclerView>(R.id.recyclerView)
        // Waits for more than one item since exactly 2 is checked next. The team made in the last
        // case does not exist yet.
        waitFor { (teams.adapter?.itemCount ?: 0) > 1 }
        assertEquals(2, teams.adapter!!.itemCount)

        Finger.tap(teams.row(0).findViewById(R.id.item_layout))
        val describe = Robolectric.buildActivity(TeamDescribeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val name = describe.findViewById<TextView>(R.id.text_name)
        waitFor { name.text.isNotEmpty() }
        // The id passed on by the list, used below to read this member's role in that team.
        val teamId = describe.intent.getStringExtra("team_id")!!
        assertEquals("北京周末徒步群", name.text.toString())
        assertEquals("每周六一起爬山，欢迎新朋友", describe.findViewById<TextView>(R.id.text_desc).text.toString())
        // four members and the invite cell
        assertEquals(5, describe.findViewById<GridView>(R.id.grid_members).adapter.count)

        // Joining starts the team's conversation on the application and records me with the role
        // common.
        Finger.tap(describe.findViewById(R.id.btn_commit))
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(TeamConversationActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        assertEquals("common", TeamArea.roles(teamId)[me])
    }

    @Test
    fun anUnknownTeamIsRefused() {
        // The case expects no team with id 1 on the server, so the screen shows a toast and leaves
        // the name empty.
        val intent = android.content.Intent(app, TeamDescribeActivity::class.java).putExtra("team_id", "1")
        val describe = Robolectric.buildActivity(TeamDescribeActivity::class.java, intent).setup().get()
        waitFor { ShadowToast.getLatestToast() != null }
        // The plain toast text comes first, then the text inside the custom toast view.
        assertEquals("该群不存在", ShadowToast.getTextOfLatestToast()?.toString() ?: ShadowToast.getLatestToast()?.view?.let { text(it) })
        assertTrue(describe.findViewById<TextView>(R.id.text_name).text.isEmpty())
    }

    @Test
    fun membersOfATeamScrolledIntoASweetheartsRowShowNoRing() {
        val sweetheart = Members.create(null)
        // brand marks this member as a sweetheart. Its id is passed first to TeamArea.create,
        // ahead of the name, the description, me and the 30 others.
        sweetheart["brand"] = mapOf("source" to "sweetheart", "name" to "甜心情侣")
        val others = List(30) { Members.create(null)["id"] as String }
        val team = TeamArea.create(sweetheart["id"] as String, "周末羽毛球群", "一起打球", me, *others.toTypedArray())
        val intent = android.content.Intent(app, TeamDescribeActivity::class.java).putExtra("team_id", team["id"] as String)
        val describe = Robolectric.buildActivity(TeamDescribeActivity::class.java, intent).setup().get()
        waitFor { describe.findViewById<TextView>(R.id.text_name).text.isNotEmpty() }
        Finger.tap(describe.findViewById(R.id.moreLayout))
        // Only create() runs, so the adapter built from the intent can be kept before the rest of
        // the lifecycle loads the list again.
        val page = Robolectric.buildActivity(TeamMemberActivity::class.java, shadowOf(app).nextStartedActivity).create()
        // The member list is the content view's first child.
        val rows = page.get().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as RecyclerView
        val fromIntent = rows.adapter
        page.start().postCreate(null).resume().visible()
        // the list comes again from the server
        waitFor { rows.adapter !== fromIntent }
        // A ring is the role image shown with a drawable set.
        fun ring(row: View) = row.findViewById<CustomAvatarWithRole>(R.id.img_avatar).binding.imgRole
            .let { it.visibility == View.VISIBLE && it.drawable != null }
        assertTrue(ring(rows.row(0)))

        val ringed = mutableSetOf<Int>()
        // Scrolls 30 px at a time to the end. After each step it collects the positions of
        // attached rows other than 0 that show a ring, which catches a holder recycled from row 0
        // that still shows its ring.
        while (rows.canScrollVertically(1)) {
            rows.scrollBy(0, 30)
            shadowOf(Looper.getMainLooper()).idle()
            (0 until rows.childCount).map { rows.getChildAt(it) }
                .filter { rows.getChildAdapterPosition(it) > 0 && ring(it) }
                .forEach { ringed += rows.getChildAdapterPosition(it) }
        }
        assertEquals(emptySet<Int>(), ringed)
    }
}
