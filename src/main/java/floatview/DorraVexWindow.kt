/*
 * Shows a floating overlay view above other windows and keeps its screen position in a cache
 * between sessions. Construction creates the view and attaches it at once through
 * bindViewToWindow, which restores a cached x/y pair or computes a default spot near the right
 * edge. The touch listener receives the same layout params and window manager that are used to add
 * the view. updateSize writes a position under the same cache key the restore step reads. showTips
 * fills and reveals the view, hide makes it gone, and destroy detaches it and drops the reference.
 */
package floatview

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import app.util.CommonModule
import cache.CacheStore
import com.daltavia.ui.live.group.FloatingOnTouchListener
import com.daltavia.ui.live.pk_dalsano.view.PkLiveAudioFloatView
import com.google.gson.reflect.TypeToken
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.DisplayUtils
import json.JsonUtils
import live.room.view.LiveOverlayView
import text.isNullOrBlankLiteral
import app.logging.Logger2

/**
 * PK悬浮窗口类，实现了LiveOverlayView接口
 * 用于在PK直播场景中显示悬浮窗口
 * @property context 上下文对象，用于访问应用环境
 * @property screenHeight 屏幕高度，用于计算窗口位置
 */
class DorraVexWindow(
    private val context: Context?,
    private val screenHeight: Int
) : LiveOverlayView {
    private val tag = DorraVexWindow::class.java.simpleName
    /**
     * The view is built during field initialisation, using CommonModule's context when no context
     * was passed in.
     */
    private var floatView: PkLiveAudioFloatView? = PkLiveAudioFloatView(getContext())
    private val windowManager = getContext().getSystemService(Context.WINDOW_SERVICE) as? WindowManager

    /**
     * init runs after the fields above it, so floatView and windowManager already exist when
     * bindViewToWindow reads them.
     */
    init {
        bindViewToWindow()
    }

    /**
     * 绑定视图到窗口管理器，设置悬浮窗口的位置和参数
     */
    fun bindViewToWindow() {
        val params: WindowManager.LayoutParams = createLayoutParams()

        // Recreates the view if destroy cleared it, so binding can happen again after destroy.
        if (floatView == null) {
            floatView = PkLiveAudioFloatView(getContext())
        }
        // The 84 dp size goes to the touch listener and also pulls the default x position in from
        // the right edge.
        val floatSize = DensityUtils.dpToPx(84)
        floatView?.setOnTouchListener(
            FloatingOnTouchListener(
                params,
                floatSize,
                windowManager
            )
        )
        // The cached text is what updateSize stores, for example "[120, 340]", which is parsed
        // back as a JSON list of integers.
        val lastPositionStr =
            CacheStore.cache.getString("pk_float_view_position")
        var lastX = 0
        var lastY = 0
        if (!lastPositionStr.isNullOrBlankLiteral()) {
            val type = object : TypeToken<List<Int>>() {}.type
            val data: List<Int>? = JsonUtils.fromJson(lastPositionStr, type)
            // Both coordinates must be present; a shorter list leaves 0,0 and falls through to the
            // default position.
            if (!data.isNullOrEmpty() && data.size > 1) {
                lastX = data[0]
                lastY = data[1]
            }
        }
        Logger2.error(tag, "pk_float -> bindViewToWindow :: lastX = $lastX, lastY = $lastY")
        // A stored coordinate of zero or less counts as unset, so a window saved at the very left
        // or top edge gets the default position instead.
        if (lastX > 0 && lastY > 0) {
            params.x = lastX
            params.y = lastY
        } else {
            val defaultOffset = DensityUtils.dpToPx(6)
            // Example at density 3 on a 1080 px wide screen: 84 dp is 252 px and 6 dp is 18 px, so
            // x = 1080 - 252 - 18 = 810.
            params.x = DisplayUtils.screenWidth - floatSize - defaultOffset
            // With a positive screenHeight, y is that value minus the height DisplayUtils reports,
            // the view size and the margin; otherwise y is 200 dp from the top.
            params.y = if (screenHeight > 0) {
                screenHeight - DisplayUtils.getScreenHeight(context) - floatSize - defaultOffset
            } else {
                DensityUtils.dpToPx(200)
            }
        }

        // If windowManager is null the view is never attached, but the position below is still
        // saved.
        windowManager?.addView(floatView, params)
        // Saving right after attaching records even a default position, so the next bind restores
        // it instead of recomputing.
        updateSize(params.x, params.y)
    }

    /**
     * 创建窗口布局参数
     * @return WindowManager.LayoutParams 配置好的布局参数
     */
    private fun createLayoutParams(): WindowManager.LayoutParams {
        return WindowManager.LayoutParams().apply {
            gravity = Gravity.TOP or Gravity.LEFT
            // Android O and later need TYPE_APPLICATION_OVERLAY for app overlays; earlier versions
            // use TYPE_PHONE.
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            else
                WindowManager.LayoutParams.TYPE_PHONE
            // Touches outside the view go on to the windows behind it, and the overlay never takes
            // key focus.
            flags =
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            format = PixelFormat.RGBA_8888
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
        }
    }

    /**
     * 显示悬浮窗口的详细信息
     * @param topic 主题
     * @param content 内容
     * @param id 标识符
     */
    override fun showTips(topic: String, content: String?, id: String?) {
        floatView?.setView(topic, content, id)
        floatView?.visibility = View.VISIBLE
    }

    /**
     * 释放资源，关闭悬浮窗口
     */
    override fun destroy() {
        // removeView is called only for an attached view, since WindowManager throws for a view it
        // does not hold.
        if (floatView?.isAttachedToWindow == true) {
            hide()
            windowManager?.removeView(floatView)
        }
        // Clearing the reference lets a later bindViewToWindow create a fresh view.
        floatView = null
    }

    /**
     * 保存窗口位置到缓存
     * @param x 窗口X坐标
     * @param y 窗口Y坐标
     */
    override fun updateSize(x: Int, y: Int) {
        Logger2.error(tag, "pk_float -> saveLastPosition :: lastX = $x, lastY = $y")
        CacheStore.cache.put(
            "pk_float_view_position",
            listOf(x, y).toString()
        )
    }

    /**
     * 获取上下文对象
     * @return Context 上下文对象，如果为null则使用CommonModule的上下文
     */
    private fun getContext(): Context {
        return context ?: CommonModule.getContext()
    }

    /**
     * 隐藏悬浮窗口
     */
    override fun hide() {
        floatView?.visibility = View.GONE
    }
}
