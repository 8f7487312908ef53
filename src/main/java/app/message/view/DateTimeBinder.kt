/*
 * Shows or hides a message's time row depending on the bean's mShowTime flag.
 */
package app.message.view

import android.view.View
import com.daltavia.ui.message.bean.MessageUIBean
import me.daltavia.databinding.UiPartLayoutDateTimeBinding

object DateTimeBinder {

    fun bindDateTime(binding: UiPartLayoutDateTimeBinding, bean: MessageUIBean) {
        if (bean.mShowTime) {
            binding.getRoot().visibility = View.VISIBLE
            // A null mDateStr becomes an empty string, so the row stays visible but blank.
            binding.msgItemTime.text = bean.mDateStr ?: ""
        } else {
            binding.getRoot().visibility = View.GONE
        }
    }
}
