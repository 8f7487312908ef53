package com.daltavia.ui.live.beauty

import android.os.Looper
import java.time.Duration
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.app.App
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.testing.Finger
import com.daltavia.ui.me.bean.Register
import media.MediaProcessorManager
import me.daltavia.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
class BeautyTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun logIn() {
        ExtCurrentMember.save(app, Register().apply {
            user_id = "3801"
            member_id = "3801"
            token = "token-3801"
            action = "login"
        })
    }

    @After
    fun stopApp() {
        ExtCurrentMember.resetCurrentMember()
        stopKoin()
    }

    private fun open(): BeautyPriviewActivity {
        BeautyPriviewActivity.launch(app, null)
        val preview = Robolectric.buildActivity(BeautyPriviewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The user taps 美颜 where it is drawn; the control panel then lays out its tabs a frame later.
        Finger.tap(preview.findViewById<View>(R.id.text_beauty))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return preview
    }

    private fun <T> find(view: View, match: (View) -> Boolean): View? = when {
        match(view) -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find<T>(view.getChildAt(it), match) }.firstOrNull()
        else -> null
    }

    /** Taps an item of the beauty list, as drawn on the panel, by its title. */
    private fun choose(preview: BeautyPriviewActivity, title: String): RecyclerView {
        val list = find<RecyclerView>(preview.window.decorView) { (it as? RecyclerView)?.adapter is BeautyControlFragment.BeautyItemAdapter } as RecyclerView
        val shown = (0 until list.childCount).map { list.getChildAt(it) as TextView }.filter { it.isShown && it.width > 0 }
        assertTrue(shown.map { it.text }.toString(), shown.size > 1)
        Finger.tap(shown.first { it.text.toString() == title })
        shadowOf(Looper.getMainLooper()).idle()
        return list
    }

    @Test
    fun aChosenLevelIsKeptAndHandedToTheRenderer() {
        val first = open()
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.layout_beauty_control).visibility)
        val list = choose(first, "大眼")
        assertEquals(12, list.adapter!!.itemCount)
        val seekBar = first.findViewById<SeekBar>(R.id.seekbar)
        seekBar.progress = 60
        shadowOf(Looper.getMainLooper()).idle()

        // The level reaches the renderer's settings; the renderer stand-in refuses its licence, so no frame is drawn.
        assertEquals(0.6, MediaProcessorManager.getCurrentProcessor()!!.settings!!.beautyModel.eyeEnlargingLevel, 0.001)
        assertEquals("确定保存", first.findViewById<TextView>(R.id.text_start_live).text.toString())
        // A tap above the panel closes it; then 确定保存 is in reach.
        Finger.tap(first.findViewById(R.id.view_placeholder))
        Finger.tap(first.findViewById(R.id.text_start_live))
        assertTrue(first.isFinishing)

        // Opened again, the chosen item shows the level that was kept; another item keeps its own.
        val second = open()
        choose(second, "大眼")
        assertEquals(60, second.findViewById<SeekBar>(R.id.seekbar).progress)
        choose(second, "瘦脸")
        assertTrue(second.findViewById<SeekBar>(R.id.seekbar).progress != 60)
    }
}
