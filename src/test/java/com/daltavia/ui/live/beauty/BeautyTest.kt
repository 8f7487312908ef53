package com.daltavia.ui.live.beauty

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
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
import com.ogaclejapan.smarttablayout.SmartTabLayout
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

    private fun drawn(view: View): Bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }

    /** The colour drawn on screen just inside the view's top-left corner, where its words don't reach. */
    private fun behind(preview: BeautyPriviewActivity, view: View): Int {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        return drawn(preview.window.decorView).getPixel(at[0] + 1, at[1] + 1)
    }

    private fun dark(color: Int) = Color.luminance(color) < 0.3f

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
        // The panel is drawn dark, so its white words (the items, 重置, the 美颜 tab) can be read.
        val panel = first.findViewById<View>(R.id.layout_control_effect)
        assertEquals(0xCC000000.toInt(), drawn(panel).getPixel(panel.width - 2, panel.height - 2))
        val tabs = first.findViewById<SmartTabLayout>(R.id.tabLayout)
        val items = find<RecyclerView>(first.window.decorView) { (it as? RecyclerView)?.adapter is BeautyControlFragment.BeautyItemAdapter } as ViewGroup
        for (word in listOf(items.getChildAt(1), first.findViewById(R.id.text_reset), tabs.getTabAt(1).findViewById<TextView>(R.id.title))) {
            assertTrue("${(word as TextView).text}", dark(behind(first, word)) && !dark(word.currentTextColor))
        }
        // The chosen tab, 美颜, is marked bold in yellow; 美妆 is plain white.
        val chosen = tabs.getTabAt(0).findViewById<TextView>(R.id.title)
        val other = tabs.getTabAt(1).findViewById<TextView>(R.id.title)
        assertEquals("美颜", chosen.text.toString())
        assertTrue(chosen.typeface.isBold && chosen.currentTextColor == 0xFFFEDB43.toInt())
        assertTrue(!other.typeface.isBold && other.currentTextColor == Color.WHITE)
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
        // 确定保存 is white on its deep pink, at 4.5:1 or more, and 美颜 white on the dark preview.
        val save = first.findViewById<TextView>(R.id.text_start_live)
        assertEquals(0xFFC2185B.toInt(), drawn(save).getPixel(2, 2))
        val (word, ground) = listOf(save.currentTextColor, drawn(save).getPixel(2, 2)).map { Color.luminance(it) + 0.05 }
        assertTrue("确定保存: ${maxOf(word, ground) / minOf(word, ground)}", maxOf(word, ground) / minOf(word, ground) >= 4.5)
        assertTrue(dark(behind(first, first.findViewById(R.id.text_beauty))))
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
