package com.daltavia.business.moment

import android.os.Looper
import android.app.Activity
import android.graphics.Bitmap
import android.os.Environment
import android.widget.EditText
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
        main.findViewById<SBottomNavigationBar>(R.id.bottom_tabs).getTab("moment")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val moment = main.supportFragmentManager.findFragmentByTag("moment")
        assertTrue(moment is TabMomentFragment && moment.isVisible)
        return moment as TabMomentFragment
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theMomentTabListsTheServersMomentsALikeCountsAndAPublishedMomentShows() {
        val moment = openMomentTab()
        val feed = moment.childFragmentManager.fragments.filterIsInstance<RecommendMomentFragment>().single()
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

        // J21: the publish button opens PublishMomentActivity (the router keeps the first App of the
        // process, so the publishing goes on in this test); an empty moment is refused
        val app = RuntimeEnvironment.getApplication()
        moment.requireView().findViewById<View>(R.id.fabPublish).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(PublishMomentActivity::class.java.name, started.component!!.className)
        val publish = Robolectric.buildActivity(PublishMomentActivity::class.java, started).setup().get()

        publish.findViewById<View>(R.id.tv_publish).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("请输入动态内容或选择图片"), texts(ShadowToast.getLatestToast().view!!))
        assertFalse(publish.isFinishing)

        val text = "第一次发动态，附上两张照片"
        publish.findViewById<EditText>(R.id.et_content).setText(text)
        publish.findViewById<View>(R.id.input_album).performClick()
        val choose = shadowOf(publish).nextStartedActivityForResult
        assertEquals(ChoosePhotoActivity::class.java.name, choose.intent.component!!.className)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val chooser = Robolectric.buildActivity(ChoosePhotoActivity::class.java, choose.intent).setup().get()
        val photos = listOf("picked.png", "picked2.png").map { File(app.cacheDir, it) }
        photos.forEach { photo -> photo.outputStream().use { Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        val picked = PictureSelector.putIntentResult(ArrayList(photos.map { photo -> LocalMedia().apply { path = photo.path } }))
        shadowOf(chooser).receiveResult(shadowOf(chooser).nextStartedActivityForResult.intent, Activity.RESULT_OK, picked)
        shadowOf(publish).receiveResult(choose.intent, Activity.RESULT_OK, shadowOf(chooser).resultIntent)
        assertEquals(2, publish.findViewById<PublishMomentInputView>(R.id.publish_input_view).mFileUriList.size)

        publish.findViewById<View>(R.id.tv_publish).performClick()
        waitFor { publish.isFinishing }
        assertTrue(publish.isFinishing)

        val refresh = feed.requireView().findViewById<RefreshLayout>(R.id.refreshView)
        refresh.onRefresh(refresh)
        waitFor { feed.momentList.firstOrNull()?.content == text }
        assertEquals(text, feed.momentList.first().content)
        assertEquals(2, feed.momentList.first().moment_images.size)
        assertTrue(feed.momentList.size > 1)
        // the member who published it is its author
        recycler.layout(0, 0, 1080, 4000)
        val published = (0 until recycler.childCount).map { recycler.getChildAt(it) }.filterIsInstance<MomentItemView>()
            .first { recycler.getChildAdapterPosition(it) == 0 }
        assertEquals("1001", feed.momentList.first().member?.id)
        assertEquals(server.Members.get("1001")!!["nickname"], published.findViewById<TextView>(R.id.text_nickname).text.toString())
    }
}
