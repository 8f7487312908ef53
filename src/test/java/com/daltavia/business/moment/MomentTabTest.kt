package com.daltavia.business.moment

import android.os.Looper
import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.widget.EditText
import android.widget.ImageView
import com.daltavia.business.moment.publish.ui.publish.view.PublishMomentInputView
import com.daltavia.ui.picture_viewer.ChoosePhotoActivity
import com.daltavia.view.common.RefreshLayout
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertFalse
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.app.App
import com.daltavia.testing.Finger
import android.graphics.Rect
import android.widget.GridView
import com.daltavia.business.moment.publish.ui.publish.PublishMomentActivity
import com.daltavia.business.moment.publish.ui.publish.SelectTopicsFragment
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
import privacy.PrivacyManager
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
        PrivacyManager.agreePrivacy()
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

    private fun openMomentTab(): TabMomentFragment {
        val register = Register().apply {
            user_id = "1001"
            member_id = "1001"
            token = "token-1001"
            action = "login"
        }
        ExtCurrentMember.save(RuntimeEnvironment.getApplication(), register)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Finger.tap(main.findViewById<SBottomNavigationBar>(R.id.bottom_tabs).getTab("moment")!!)
        shadowOf(Looper.getMainLooper()).idle()

        val moment = main.supportFragmentManager.findFragmentByTag("moment")
        assertTrue(moment is TabMomentFragment && moment.isVisible)
        return moment as TabMomentFragment
    }

    // Where the view is drawn in its window.
    private fun rect(view: View): Rect {
        val at = IntArray(2)
        view.getLocationInWindow(at)
        return Rect(at[0], at[1], at[0] + view.width, at[1] + view.height)
    }

    // Scrolls the screen as a finger would until the view is in sight.
    private fun onScreen(view: View): View {
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        shadowOf(Looper.getMainLooper()).idle()
        return view
    }

    // Scrolls the list as a finger would until the view is on screen.
    private fun scrollTo(recycler: RecyclerView, view: View) {
        val r = Rect()
        view.getDrawingRect(r)
        recycler.offsetDescendantRectToMyCoords(view, r)
        if (r.bottom > recycler.height) recycler.scrollBy(0, r.bottom - recycler.height + 8)
        else if (r.top < 0) recycler.scrollBy(0, r.top - 8)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun rows(recycler: RecyclerView) =
        (0 until recycler.childCount).map { recycler.getChildAt(it) }.filterIsInstance<MomentItemView>()

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    // J21: a picture chosen once more, when the choice goes past nine, is dropped alone; the nine kept stay. (The router keeps
    // the first App of the process, so this case opens the publish page itself, and its name makes JUnit's order run it after
    // the case below.)
    @Test
    fun aPictureChosenTwiceKeepsNinePictures() {
        openMomentTab()
        val app = RuntimeEnvironment.getApplication()
        val publish = Robolectric.buildActivity(PublishMomentActivity::class.java).setup().get()
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val photos = (1..9).map { File(app.cacheDir, "chosen$it.png") }
        photos.forEach { photo -> photo.outputStream().use { Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        val images = publish.findViewById<RecyclerView>(R.id.rv_publish_images)
        // eight pictures from the album button, then from the strip's add tile the ninth and the first once more
        for ((add, chosen) in listOf({ publish.findViewById<View>(R.id.input_album) } to photos.take(8),
                { images.findViewHolderForAdapterPosition(8)!!.itemView.findViewById<View>(R.id.img_photo) } to listOf(photos[8], photos[0]))) {
            Finger.tap(onScreen(add()))
            val choose = generateSequence { shadowOf(publish).nextStartedActivityForResult }.first { it.intent.component!!.className == ChoosePhotoActivity::class.java.name }
            val chooser = Robolectric.buildActivity(ChoosePhotoActivity::class.java, choose.intent).setup().get()
            val picked = PictureSelector.putIntentResult(ArrayList(chosen.map { photo -> LocalMedia().apply { path = photo.path } }))
            shadowOf(chooser).receiveResult(shadowOf(chooser).nextStartedActivityForResult.intent, Activity.RESULT_OK, picked)
            shadowOf(publish).receiveResult(choose.intent, Activity.RESULT_OK, shadowOf(chooser).resultIntent)
            shadowOf(Looper.getMainLooper()).idle()
            // the picker opens again only 800 ms after it last opened
            Thread.sleep(1000)
        }
        assertEquals(photos.map { Uri.fromFile(it) }, publish.findViewById<PublishMomentInputView>(R.id.publish_input_view).mFileUriList.toList())
        // the strip draws nine pictures, the last with its delete mark, and no add tile
        images.scrollToPosition(8)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(9, images.adapter!!.itemCount)
        assertTrue(images.findViewHolderForAdapterPosition(8)!!.itemView.findViewById<View>(R.id.img_delete).isShown)
    }

    // J21: the topic sheet, open when the system rebuilds the publish page (a rotation), closes, as its listener
    // comes only from the page that showed it; the button opens it again on the rebuilt page. (Its name makes JUnit's
    // order run it after the case that opens the publish page through the router.)
    @Test
    fun theTopicSheetClosesWhenThePublishPageIsRebuilt() {
        openMomentTab()
        val publish = Robolectric.buildActivity(PublishMomentActivity::class.java).setup()
        val sheets = { publish.get().supportFragmentManager.fragments.filterIsInstance<SelectTopicsFragment>() }
        Finger.tap(onScreen(publish.get().findViewById(R.id.add_topic)))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(sheets().single().dialog!!.isShowing)
        publish.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<SelectTopicsFragment>(), sheets())
        Finger.tap(onScreen(publish.get().findViewById(R.id.add_topic)))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(sheets().single().dialog!!.isShowing)
    }

    @Test
    fun theMomentTabListsTheServersMomentsALikeCountsAndAPublishedMomentShows() {
        val moment = openMomentTab()
        val feed = moment.childFragmentManager.fragments.filterIsInstance<RecommendMomentFragment>().single()
        waitFor { feed.momentList.isNotEmpty() }
        assertTrue(feed.momentList.size > 1)
        val recycler = feed.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        shadowOf(Looper.getMainLooper()).idle()
        val first = rows(recycler).first { recycler.getChildAdapterPosition(it) == 0 }
        assertEquals(feed.momentList[0].content, first.findViewById<TextView>(R.id.text_content).text.toString())
        // the row is a card: the avatar beside the nickname, the text under them, the like under the text
        val avatar = rect(first.findViewById(R.id.img_avatar))
        val nickname = rect(first.findViewById(R.id.text_nickname))
        val content = rect(first.findViewById(R.id.text_content))
        assertTrue(first.findViewById<View>(R.id.text_nickname).isShown && first.findViewById<View>(R.id.text_content).isShown)
        assertTrue("avatar $avatar beside nickname $nickname", avatar.right <= nickname.left && avatar.width() >= 24)
        assertTrue("text $content under the header", content.top >= nickname.bottom && content.width() > avatar.width())
        assertEquals("点赞", first.findViewById<TextView>(R.id.text_praise_count).text.toString())

        // J19: a like tapped where it is drawn counts
        val likedId = feed.momentList[0].moment_id
        val like = first.findViewById<View>(R.id.img_praise).findViewById<View>(R.id.effectButton)
        val rowTop = rect(first).top
        scrollTo(recycler, like)
        assertTrue("like under the text", rect(like).top - rect(first).top >= content.bottom - rowTop)
        Finger.tap(like)
        waitFor { feed.momentList.first { it.moment_id == likedId }.like_count == 1 }
        assertTrue(feed.momentList.first { it.moment_id == likedId }.is_like)
        val liked = rows(recycler).first { recycler.getChildAdapterPosition(it) == 0 }
        assertEquals("1", liked.findViewById<TextView>(R.id.text_praise_count).text.toString())
        // the next rows are the server's other moments, each drawn under the one before
        recycler.scrollToPosition(0)
        shadowOf(Looper.getMainLooper()).idle()
        recycler.scrollBy(0, rows(recycler).first { recycler.getChildAdapterPosition(it) == 0 }.height / 2)
        shadowOf(Looper.getMainLooper()).idle()
        val (row0, row1) = listOf(0, 1).map { p -> rows(recycler).first { recycler.getChildAdapterPosition(it) == p } }
        assertEquals(feed.momentList[1].content, row1.findViewById<TextView>(R.id.text_content).text.toString())
        assertTrue(row1.findViewById<View>(R.id.text_content).isShown && rect(row1).top >= rect(row0).bottom)
        assertTrue(feed.momentList.any { it.content == "今天学会了做红烧肉，味道还不错" })

        // J21: the publish button opens PublishMomentActivity (the router keeps the first App of the
        // process, so the publishing goes on in this test); an empty moment is refused
        val app = RuntimeEnvironment.getApplication()
        val fab = moment.requireView().findViewById<ImageView>(R.id.fabPublish)
        assertTrue("the publish button draws nothing", (fab.drawable ?: fab.background) != null && rect(fab).width() >= 48 && rect(fab).height() >= 48)
        Finger.tap(fab)
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(PublishMomentActivity::class.java.name, started.component!!.className)
        val publish = Robolectric.buildActivity(PublishMomentActivity::class.java, started).setup().get()

        Finger.tap(publish.findViewById<View>(R.id.tv_publish))
        assertEquals(listOf("请输入动态内容或选择图片"), texts(ShadowToast.getLatestToast().view!!))
        assertFalse(publish.isFinishing)

        val text = "第一次发动态，附上三张照片"
        publish.findViewById<EditText>(R.id.et_content).setText(text)
        Finger.tap(onScreen(publish.findViewById(R.id.input_album)))
        // the tap opens the picker (after the screen's own start and the location permission it asked for on opening)
        val choose = generateSequence { shadowOf(publish).nextStartedActivityForResult }.first { it.intent.component!!.className == ChoosePhotoActivity::class.java.name }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val chooser = Robolectric.buildActivity(ChoosePhotoActivity::class.java, choose.intent).setup().get()
        val photos = listOf("picked.png", "picked2.png", "picked3.png").map { File(app.cacheDir, it) }
        photos.forEach { photo -> photo.outputStream().use { Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        val picked = PictureSelector.putIntentResult(ArrayList(photos.map { photo -> LocalMedia().apply { path = photo.path } }))
        shadowOf(chooser).receiveResult(shadowOf(chooser).nextStartedActivityForResult.intent, Activity.RESULT_OK, picked)
        shadowOf(publish).receiveResult(choose.intent, Activity.RESULT_OK, shadowOf(chooser).resultIntent)
        assertEquals(3, publish.findViewById<PublishMomentInputView>(R.id.publish_input_view).mFileUriList.size)

        Finger.tap(onScreen(publish.findViewById(R.id.tv_publish)))
        waitFor { publish.isFinishing }
        assertTrue(publish.isFinishing)

        val refresh = feed.requireView().findViewById<RefreshLayout>(R.id.refreshView)
        refresh.onRefresh(refresh)
        waitFor { feed.momentList.firstOrNull()?.content == text }
        assertEquals(text, feed.momentList.first().content)
        assertEquals(3, feed.momentList.first().moment_images.size)
        assertTrue(feed.momentList.size > 1)
        // the member who published it is its author, and its three pictures are drawn side by side in one row of the grid
        recycler.scrollToPosition(0)
        shadowOf(Looper.getMainLooper()).idle()
        val published = rows(recycler).first { recycler.getChildAdapterPosition(it) == 0 }
        assertEquals("1001", feed.momentList.first().member?.id)
        assertEquals(server.Members.get("1001")!!["nickname"], published.findViewById<TextView>(R.id.text_nickname).text.toString())
        val grid = published.findViewById<GridView>(R.id.griView)
        assertTrue(grid.isShown)
        assertEquals(3, grid.childCount)
        val cells = (0 until 3).map { rect(grid.getChildAt(it)) }
        assertTrue("cells $cells", cells.all { it.top == cells[0].top && it.width() > 24 && it.height() == it.width() })
        assertTrue("cells $cells", cells[0].right <= cells[1].left && cells[1].right <= cells[2].left && cells[2].right <= rect(published).right)
        assertTrue(cells[0].top >= rect(published.findViewById(R.id.text_content)).bottom)
    }

    // Another member's moment, whose member has no conversation yet, shows 关注; the tap follows that
    // member on the server and turns the button to 发消息, and it does not open a chat. (Its name makes JUnit's order run
    // it after the case that opens the publish page through the router, which keeps the first App of the process.)
    @Test
    fun followingAnotherMembersMomentInTheRecommendFeedShowsSendMessageAndOpensNoChat() {
        val moment = openMomentTab()
        val main = moment.requireActivity()
        val feed = moment.childFragmentManager.fragments.filterIsInstance<RecommendMomentFragment>().single()
        waitFor { feed.momentList.isNotEmpty() }
        val recycler = feed.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        shadowOf(Looper.getMainLooper()).idle()
        val other = feed.momentList.first { m -> m.member?.id != "1001" && m.member?.conversation_id.isNullOrEmpty() &&
                rows(recycler).any { it.findViewById<TextView>(R.id.text_content).text.toString() == m.content } }
        val button = { rows(recycler).first { it.findViewById<TextView>(R.id.text_content).text.toString() == other.content }.findViewById<View>(R.id.btn_like) }
        val label = { button().findViewById<TextView>(R.id.tv_content) }
        // the list scrolled as a finger would until the button is above the publish button, which floats over the list's foot
        recycler.scrollBy(0, rect(button()).bottom - rect(moment.requireView().findViewById(R.id.fabPublish)).top)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(label().isShown)
        assertEquals("关注", label().text.toString())
        // whether the server has the viewer 1001 following the member, as it answers the app
        val followed = {
            val http = java.net.URL(server.StubServer.start().url() + "v3/relations?member_id=" + other.member!!.id).openConnection() as java.net.HttpURLConnection
            http.setRequestProperty("MEMBERID", "1001")
            http.inputStream.bufferedReader().use { it.readText() }.let { it.contains("\"relation\":\"follow\"") || it.contains("\"relation\":\"friend\"") }
        }
        assertFalse(followed())
        while (shadowOf(main).nextStartedActivity != null) Unit

        Finger.tap(button())
        waitFor { label().text.toString() == "发消息" }
        assertTrue(label().isShown)
        assertEquals("发消息", label().text.toString())
        assertTrue(followed())
        assertEquals("no chat opens", null, shadowOf(main).nextStartedActivity?.component)
    }
}
