/*
 * Switches a TextView between bold and normal and keeps its current typeface family.
 */
package utils

import android.graphics.Typeface
import android.widget.TextView

object TextViewUtil {

    @JvmStatic
    fun setBold(textView: TextView, bold: Boolean) {
        textView.typeface = Typeface.create(textView.typeface, if (bold) Typeface.BOLD else Typeface.NORMAL)
    }
}
