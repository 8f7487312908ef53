package com.daltavia.core.uikit.view.effect

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.text.TextPaint
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.ColorInt
import com.daltavia.common.utils.DisplayUtils
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.URL
import java.util.ArrayList

/**
 * @packageName com.daltavia.core.uikit.view.effect
 * @description 动效 view 播放
 */
abstract class IEffectView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    companion object {
        /**
         * Render-type codes for the per-key entries of the type array; a default type array is
         * zero-filled, so every key defaults to SETUP_IMAGE_TYPE.
         */
        const val SETUP_IMAGE_TYPE = 0
        const val SETUP_TEXT_TYPE = 1
        const val SETUP_DRAWABLE_TYPE = 2
    }

    // 展示 image 的控件
    abstract val imageView: ImageView

    // 播放特效动画完成，调用
    var mCallback: EffectCallback? = null

    // 文本颜色
    var mTextColor: Int = Color.WHITE

    // 文本大小
    var mTextSize = DisplayUtils.dp2px(14)

    // 小号文本大小
    var mTextSize_6sp = DisplayUtils.dp2px(10)

    // 播放结束后是否清空
    var mClearsAfterStop = true

    // 执行动效次数
    var mLoopCount: Int = 1

    // Animator 参数
    var mFillMode = FillMode.Forward

    /**
     * 动画填充模式
     */
    enum class FillMode {
        /**
         * Names only the two fill modes; what each does on stop is decided by the subclass that
         * reads mFillMode.
         */
        Backward, Forward
    }

    /**
     * 根据 json 资源渲染出动画，file
     * @param file SVGA 文件
     * @param key json 动画配置文件
     * @param tag 定义静态或者动态控件接口
     * @param textPaintList 文本参数配置
     * @param type 定义文本渲染类型
     */
    abstract fun showEffectWithFile(
        file: File,
        key: Array<String>?,
        tag: Array<String>?,
        textPaintList: ArrayList<TextPaint>? = null,
        type: IntArray? = IntArray(key?.size ?: 1),
        clearsAfterStop: Boolean? = false,
        callback: EffectCallback? = null
    )

    /**
     * 根据 json 资源渲染出动画，InputStream
     * @param stream SVGA 文件流
     * @param key json 动画配置文件
     * @param tag 定义静态或者动态控件接口
     * @param textPaintList 文本参数配置
     * @param type 定义文本渲染类型
     */
    abstract fun showEffectWithInputStream(
        stream: InputStream,
        name: String?,
        key: Array<String>?,
        tag: Array<String>?,
        textPaintList: ArrayList<TextPaint>? = null,
        type: IntArray? = IntArray(key?.size ?: 1),
        clearsAfterStop: Boolean? = false,
        callback: EffectCallback?
    )

    /**
     * 根据 json 资源渲染出动画，URL
     * @param url SVGA 网络
     * @param key json 动画配置文件
     * @param tag 定义静态或者动态控件接口
     * @param textPaintList 文本参数配置
     * @param type 定义文本渲染类型
     */
    abstract fun showEffectWithURL(
        url: URL,
        key: Array<String>? = arrayOf(),
        tag: Array<String>? = arrayOf(),
        textPaintList: ArrayList<TextPaint>? = null,
        type: IntArray? = IntArray(key?.size ?: 1),
        clearsAfterStop: Boolean? = false,
        callback: EffectCallback? = null
    )

    /**
     * 根据 json 资源渲染出动画 URL
     * @param url SVGA 网络
     * @param callback 回调方法
     */
    abstract fun showEffect(url: URL, callback: EffectCallback?)

    /**
     * 根据 json 资源渲染出动画
     * @param assetName svga 资源名称
     * @param callback 回调方法
     */
    abstract fun showEffect(assetName: String, callback: EffectCallback? = null)

    /**
     * 根据 json 资源渲染出动画 Asset
     * @param assetName json 动画配置文件 name
     * @param key json 动画配置文件
     * @param tag 定义静态或者动态控件接口
     * @param textPaintList 文本参数配置
     * @param type 定义文本渲染类型
     * @param callback 回调方法
     */
    abstract fun showEffectWithAsset(
        assetName: String,
        key: Array<String>? = arrayOf(),
        tag: Array<String>? = arrayOf(),
        textPaintList: ArrayList<TextPaint>? = null,
        loop: Boolean? = false,
        type: IntArray? = IntArray(key?.size ?: 1),
        callback: EffectCallback? = null
    )

    /**
     * 根据 json 资源渲染出动画 File
     * @param file json 动画配置文件 file
     * @param key json 动画配置文件
     * @param tag 定义静态或者动态控件接口
     * @param callback 回调方法
     * @param loop 循环执行几次
     */
    abstract fun showEffectWithFile(
        file: File,
        key: String? = null,
        tag: String? = null,
        loop: Int = 0,
        clearsAfterStop: Boolean? = false,
        callback: EffectCallback? = null
    )

    /**
     * 根据 json 资源渲染出动画 InputStream
     * @param input1 json 动画配置文件 file
     * @param key json 动画配置文件
     * @param tag 定义静态或者动态控件接口
     * @param callback 回调方法
     */
    abstract fun showEffectWithInputStream(
        input1: InputStream,
        key: String? = null,
        tag: String? = null,
        loop: String? = null,
        clearsAfterStop: Boolean? = false,
        callback: EffectCallback? = null
    )

    /**
     * 停止动画
     */
    abstract fun stopEffect()

    /**
     * 处理资源
     * @param resId 资源
     */
    fun loadBitMap(resId: Int): Bitmap? {
        // A resId of 0 is never a valid resource id, so it returns null before any stream is
        // opened.
        if (context == null || resId == 0) return null
        var result: Bitmap? = null
        // Any decode or read failure is logged and swallowed, so callers always get either a
        // bitmap or null, never an exception.
        try {
            val `is` = context.resources.openRawResource(resId)
            // decodeStream returns null when the bytes are not a decodable image, so null can also
            // mean an unreadable resource.
            // The stream is closed only after decoding has finished with it.
            result = `is`.use { BitmapFactory.decodeStream(it) }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Null when the decode failed or an exception was caught before result was set.
        return result
    }

    /**
     * 设置文本颜色
     * @param textColor 颜色值
     */
    fun setTextColor(@ColorInt textColor: Int) {
        // Only the stored color changes; text already rendered keeps its old color until an effect
        // is shown again.
        mTextColor = textColor
    }

    /**
     * 设置默认文本大小
     * @param textSize 大小值 单位 dp
     */
    fun setTextSize(textSize: Int) {
        // The argument is in dp and is converted to px here, so mTextSize always holds pixels; for
        // example, 14 passed in becomes dp2px(14).
        mTextSize = DisplayUtils.dp2px(textSize)
    }

    /**
     * 动效播放状态变化回调接口
     */
    interface EffectCallback {
        // 播放结束
        fun onEffectEnd()

        // 播放进度变化
        fun onEffectProgress(index: Int, pro: Double) {}

        // 关联播放view
        fun onEffectAttach(view: IEffectView) {}

        // 播放开始
        fun onEffectStart() {}

        // 结束播放
        fun onEffectStop() {}

        // 重置状态
        fun onEffectReset() {}
    }
}
