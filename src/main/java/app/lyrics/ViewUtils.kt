/*
 * Gives a view a rounded background tinted with bgColor, or with defaultBgColor when bgColor is
 * not valid. Nothing changes when corner is null or neither colour is usable. The corner radius is
 * converted from dp to pixels. An optional 0.5 dp stroke uses the colour that normalizeColor
 * derives from the chosen one.
 */
package app.lyrics

import android.graphics.Color
import android.view.View
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapeAppearanceModel
import app.live.floating.ColorUtils
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.StringUtils
import app.logging.Logger2

/**
 * 设置圆角背景
 *
 * @param corner              dp
 * @param bgColor             背景色
 * @param defaultBgColor      默认背景色
 * @param isNeedShowStrokeDiv 是否需要显示描边
 */
@Suppress("DEPRECATION")
fun View?.setRoundBg(
    corner: Float?,
    bgColor: String?,
    defaultBgColor: String? = null,
    isNeedShowStrokeDiv: Boolean = true,
) {
    Logger2.info("ViewUtils", "setRoundBg::cornerDp=$corner,bgColor=$bgColor,defaultBgColor=$defaultBgColor")

    if (corner == null) return
    if (StringUtils.isEmptyString(bgColor) && StringUtils.isEmptyString(defaultBgColor)) return

    val theBgColor = when {
        ColorUtils.instance.isValidColor(bgColor) -> bgColor
        ColorUtils.instance.isValidColor(defaultBgColor) -> defaultBgColor
        else -> return
    }
    Logger2.info("ViewUtils", "theBgColor::$theBgColor")

    val shapeAppearanceModel = ShapeAppearanceModel
        .builder()
        .setAllCornerSizes(DisplayUtils.dpToPxFloat(corner))
        .setAllCorners(RoundedCornerTreatment())
        .build()

    val shapeDrawable = MaterialShapeDrawable(shapeAppearanceModel)
    shapeDrawable.setTint(Color.parseColor(theBgColor))
    if (isNeedShowStrokeDiv) {
        val borderColor = ColorUtils.instance.normalizeColor(theBgColor)
        Logger2.info("ViewUtils", "borderColor = $borderColor")
        // The stroke is left off when normalizeColor gives empty text.
        if (!StringUtils.isEmptyString(borderColor)) {
            shapeDrawable.setStroke(DisplayUtils.dpToPxFloat(0.5.toFloat()), Color.parseColor(borderColor))
        }
    }
    // A null receiver skips these view updates; requestLayout and postInvalidate make the new
    // background show.
    this?.background = shapeDrawable
    this?.requestLayout()
    this?.postInvalidate()
}
