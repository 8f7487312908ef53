/*
 * Gathers small view helpers that tolerate null views, contexts and strings and fall back to
 * defaults where a check exists. The color helpers validate strings with ColorUtils before
 * Color.parseColor and otherwise use a resource color, while the gradient helper parses without a
 * check. postResize alone defers work: it posts to the view's queue, then sets the width and a
 * ratio-derived height on the existing layout params.
 */
package app.util5

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.text.TextPaint
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.live.floating.ColorUtils
import cn.iyidui.R
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.StringUtils

object ViewUtils {

    fun applyBackgroundColor(
        view: View?,
        context: Context?,
        colorStr: String?,
        default: Int = R.color.color_nameplate_default_bg
    ) {
        // A null view or context returns silently; the fallback branch needs the context to
        // resolve the resource color.
        when {
            view == null -> return
            context == null -> return
            ColorUtils.instance.isValidColor(colorStr) -> view.setBackgroundColor(Color.parseColor(colorStr))
            else -> view.setBackgroundColor(ContextCompat.getColor(context, default))
        }
    }

    fun TextView.applyGradientColor(
        startColor: String,
        endColor: String,
    ) {
        // The gradient spans y from 0 to the text size in pixels, and CLAMP holds the end color
        // beyond it; both strings go straight to Color.parseColor, which throws
        // IllegalArgumentException on an unrecognised color.
        val height = paint.textSize
        val mLinearGradient = LinearGradient(
            0f,
            0f,
            0f,
            height,
            android.graphics.Color.parseColor(startColor),
            android.graphics.Color.parseColor(endColor),
            Shader.TileMode.CLAMP
        )
        val paint: TextPaint = this.paint
        paint.shader = mLinearGradient
        invalidate()
    }

    fun applyTextColor(
        view: TextView?,
        context: Context?,
        colorStr: String?,
        default: Int = R.color.white
    ) {
        when {
            context == null -> return
            view == null -> return
            ColorUtils.instance.isValidColor(colorStr) -> view.setTextColor(Color.parseColor(colorStr))
            else -> view.setTextColor(ContextCompat.getColor(context, default))
        }
    }

    /**
     * Maps offers 0 to 9 to their icon; any other value returns -1, which is not a valid resource
     * id and must be checked before use.
     */
    @DrawableRes
    fun getDiscountIcon(offer: Int) = when (offer) {
        0 -> R.drawable.ic_dialog_0_discout
        1 -> R.drawable.ic_dialog_1_discout
        2 -> R.drawable.ic_dialog_2_discout
        3 -> R.drawable.ic_dialog_3_discout
        4 -> R.drawable.ic_dialog_4_discout
        5 -> R.drawable.ic_dialog_5_discout
        6 -> R.drawable.ic_dialog_6_discout
        7 -> R.drawable.ic_dialog_7_discout
        8 -> R.drawable.ic_dialog_8_discout
        9 -> R.drawable.ic_dialog_9_discout
        else -> -1
    }

    /**
     * Applies the background color with the default resource color_nameplate_default_bg as
     * fallback; the text variant below falls back to white.
     */
    fun applyBackgroundColorDefault(view: View?, context: Context?, colorStr: String?) {
        applyBackgroundColor(view = view, context = context, colorStr = colorStr)
    }

    fun applyTextColorDefault(view: TextView?, context: Context?, colorStr: String?) {
        applyTextColor(view = view, context = context, colorStr = colorStr)
    }

    fun formatDuration(milliSecond: Long): String {
        // Rounds to the nearest second before splitting. For example, 3725600 ms gives 3726 s, so
        // h=1, m=2, s=6 and the result is "01:02:06", while 59500 ms rounds to 60 s and gives
        // "01:00". Hours are not capped at 24.
        val second = (milliSecond / 1000.0 + 0.5).toInt()
        val s = second % 60
        val m = second / 60 % 60
        val h = second / 3600
        return if (h == 0) {
            String.format(java.util.Locale.CHINA, "%02d:%02d", m, s)
        } else {
            String.format(java.util.Locale.CHINA, "%02d:%02d:%02d", h, m, s)
        }
    }

    fun <T> List<T>?.getOrNull(position: Int): T? {
        return when {
            this == null -> null
            this.isEmpty() -> null
            position < 0 -> null
            position >= this.size -> null
            else -> this[position]
        }
    }

    /**
     * 根据给定的字符序列，返回提取出来的整数。
     *
     * 该函数遍历字符序列的每个字符，如果字符是数字或减号，该字符会被添加到一个StringBuilder中。
     * 遍历后，函数试图将构造的字符串转换为整数。
     * 如果字符串为空或转换失败，则函数将返回null。
     *
     * @param charSequence 输入的字符序列。
     * @return 如果输入有效并且成功解析出一个整数，那么就返回该整数。如果不是，那么返回null。
     *
     */
    fun parseIntFromText(charSequence: CharSequence?): Int? {
        //检查输入是否为空
        if (StringUtils.isEmptyString(charSequence)) return null

        val stringBuilder = StringBuilder()

        //遍历字符序列的每一个字符
        for (i in 0 until charSequence!!.length) {
            val character = charSequence[i]

            //检查字符是否为数字或减号
            if (character in '0'..'9' || character == '-') {
                stringBuilder.append(character)
            }
        }

        // Every minus is kept wherever it appears, so "a-1b2" gives "-12" and returns -12, while
        // "1-2" or a value beyond Int range fails toInt and yields null.
        val numberText = stringBuilder.toString()
        if (StringUtils.isEmptyString(numberText)) return null

        return try {
            numberText.toInt()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 根据默认尺寸缩放View
     * 未指定尺寸时使用屏幕宽度，按比例计算高度
     */
    fun postResize(
        view: View?,
        ratio: Float,
        defaultSize: Int? = -1,
        onResize: ((Int?) -> Unit)? = null
    ) {
        // post defers the resize to the view's message queue, so it runs after the current pass;
        // with a null view nothing is posted and onResize is never called.
        view?.post {
            resizeByRatio(view, defaultSize, ratio, onResize)
        }
    }

    private fun resizeByRatio(
        view: View,
        defaultWidth: Int?,
        ratio: Float,
        onResize: ((Int?) -> Unit)?
    ) {
        // Without layout params nothing changes and onResize is not called. Width is defaultWidth
        // if positive, else the screen width; e.g. a 1080 px width with ratio 0.5 gives height
        // 540.
        view.layoutParams?.let { layoutParams ->
            layoutParams.width = if (null != defaultWidth && defaultWidth > 0) {
                defaultWidth
            } else {
                DisplayUtils.getScreenWidth(view.context).apply {
                    logVerbose(
                        "ViewUtils",
                        "screenWidht = $this"
                    )
                }
            }
            val resultHeight = (layoutParams.width * ratio).toInt()
            onResize?.invoke(resultHeight)
            // Width is already written into the live params object, but layout is requested only
            // when the height changes; onResize above fires either way.
            if (layoutParams.height != resultHeight) {
                layoutParams.height = resultHeight
                view.layoutParams = layoutParams
                view.requestLayout()
                view.invalidate()
            }
        }
    }

    /**
     * 测量TextView的宽度
     *
     * @param view TextView实例
     *
     * @return 返回文本的宽度
     */
    fun measureTextWidth(view: TextView?): Int {
        // 初始定义宽度为0
        var width = 0
        //如果输入视图为空，则直接返回宽度
        if (view != null) {
            //获得Text字体
            val textPaint = view.paint
            //如果存在左填充，将左填充宽度加入总宽度
            if (view.paddingLeft != null) width += view.paddingLeft
            //如果存在右填充，将右填充宽度加入总宽度
            width += view.paddingRight
            //如果文本不为空，计算并加入文本宽度
            if (textPaint != null && view.text != null) {
                // measureText measures the whole text as one run, ignoring wrapping and drawables,
                // and toInt truncates the float, e.g. 120.7 becomes 120.
                width += textPaint.measureText(view.text.toString()).toInt()
            }
        }
        //返回总宽度
        return width

    }
}
