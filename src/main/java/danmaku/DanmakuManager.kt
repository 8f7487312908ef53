package danmaku

import android.content.Context
import android.content.res.Resources
import android.view.ViewGroup
import android.widget.FrameLayout
import com.daltavia.ui.live.video.widget.view.danmaku.core.IDanmakuView
import functional.UnaryCallback
import java.lang.ref.WeakReference
import kotlin.random.Random

/**
 * Shows danmaku views in a container, each in a lane that DanmakuPositionCalculator picks, at one
 * speed: a view crosses the container's width in the configured duration.
 */
class DanmakuManager(context: Context?, container: FrameLayout?) {

    @JvmField
    val containerRef: WeakReference<ViewGroup> = WeakReference(container)

    private val config = Config((context?.resources ?: Resources.getSystem()).displayMetrics.density)
    private var calculator: DanmakuPositionCalculator? = DanmakuPositionCalculator(this)
    private var onScreen = 0

    fun getConfig(): Config = config

    fun setMaxCount(count: Int) {
        config.setMaxCount(count)
    }

    /** Pixels per millisecond. */
    fun getSpeed(): Float {
        val width = containerRef.get()?.width ?: 0
        return (if (width > 0) width else 1920).toFloat() / config.getDuration()
    }

    /**
     * Returns RESULT_OK when the view goes on screen, else why not: no container, too many on
     * screen, the view still showing, or no danmaku in it.
     */
    fun add(view: IDanmakuView<*>?): Int {
        if (view == null || view.getDanmaku() == null) return RESULT_EMPTY
        val container = containerRef.get() ?: return RESULT_NO_CONTAINER
        val positions = calculator ?: return RESULT_NO_CONTAINER
        if (onScreen >= config.getMaxCount()) return RESULT_TOO_MANY
        if (view.isShowing() || view.parent != null) return RESULT_SHOWING
        onScreen++
        view.addOnExitListener { onScreen-- }
        positions.placeView(view, container as FrameLayout, object : UnaryCallback<Int> {
            override fun call(t: Int) {
                if (containerRef.get() == null) return
                val duration = ((container.width + view.getTextLength()) / getSpeed()).toInt()
                view.show(container, t, config.getLineHeight(), duration)
            }
        })
        return RESULT_OK
    }

    fun release() {
        calculator?.release()
        calculator = null
        containerRef.get()?.removeAllViews()
        containerRef.clear()
    }

    class Config(density: Float) {
        private var duration = 8000
        private var maxCount = 30
        private var maxLines = 12
        private var lineHeight = (28 * density).toInt()

        fun getDuration(): Int = duration

        fun setDuration(duration: Int) {
            this.duration = duration
        }

        fun getMaxCount(): Int = maxCount

        fun setMaxCount(maxCount: Int) {
            this.maxCount = maxCount
        }

        fun getMaxLines(): Int = maxLines

        fun setMaxLines(maxLines: Int) {
            this.maxLines = maxLines
        }

        fun getLineHeight(): Int = lineHeight

        fun setLineHeight(lineHeight: Int) {
            this.lineHeight = lineHeight
        }

        /** The text size whose lane, 1.35 times as high, is one line. */
        fun getTextSize(): Float = lineHeight / 1.35f
    }

    companion object {
        const val RESULT_OK = 0
        const val RESULT_NO_CONTAINER = 1
        const val RESULT_TOO_MANY = 2
        const val RESULT_SHOWING = 3
        const val RESULT_EMPTY = 4

        /** A random int from min up to but not including max. */
        @JvmStatic
        fun randomInt(min: Int, max: Int): Int = if (max > min) Random.nextInt(min, max) else min
    }
}
