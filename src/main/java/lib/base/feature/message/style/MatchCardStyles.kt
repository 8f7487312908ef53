package lib.base.feature.message.style

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

/**
 * Colours of the echo-match cards by message tag type (msg_tag_type). A type of 0 or below has no
 * style, so the views keep their layout's look.
 */
object MatchCardStyles {

    private val palette = longArrayOf(0xFFFF8A65, 0xFF64B5F6, 0xFF81C784, 0xFFBA68C8, 0xFFFFB74D)

    class CardStyle(
        val strokeColor: Long?,
        val typeBackground: Drawable?,
        val textColor: Long?,
        val replayBackgroundColor: Long?,
        val backgroundColor: Long?
    )

    fun getStyle(msgTagType: Int): CardStyle? {
        if (msgTagType <= 0) {
            return null
        }
        val color = palette[(msgTagType - 1) % palette.size]
        val typeBackground = GradientDrawable().apply {
            cornerRadius = 24f
            setColor(color.toInt())
        }
        return CardStyle(
            strokeColor = color,
            typeBackground = typeBackground,
            textColor = color,
            replayBackgroundColor = color and 0x33FFFFFF,
            backgroundColor = 0xFFFFFFFF
        )
    }
}
