/*
 * Builds a compact label chip for a horizontal LinearLayout row. The chip has rounded 15 dp
 * corners, a translucent dark fill for its first two states and a transparent third state. Its
 * text is small, centered and translucent white. It wraps its text width with 7 dp side padding,
 * fills the row height, and keeps 8 dp from the next item.
 */
package app.live

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import com.daltavia.common.utils.DensityUtils
import com.daltavia.core.uikit.view.stateview.StateTextView

object StateTextFactory {

    @JvmStatic
    fun createStateTextView(context: Context, content: String): StateTextView {
        return StateTextView(context).apply {
            text = content
            // The first two state colours are the same, so only the third state looks different,
            // with no fill.
            setStateBackgroundColor(
                Color.parseColor("#b31b1340"),
                Color.parseColor("#b31b1340"),
                Color.TRANSPARENT
            )
            setRadius(DensityUtils.dpToPx(15).toFloat())
            setPadding(DensityUtils.dpToPx(7), 0, DensityUtils.dpToPx(7), 0)
            setTextColor(Color.parseColor("#ccffffff"))
            textSize = 11.0f
            gravity = Gravity.CENTER

            // —— 在代码里动态生成 LayoutParams —— //
            layoutParams = LinearLayout.LayoutParams(
                /* width = */ ViewGroup.LayoutParams.WRAP_CONTENT,
                /* height= */ ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                // 只需设置结尾侧 margin
                marginEnd = DensityUtils.dpToPx(8)
            }
        }
    }
}
