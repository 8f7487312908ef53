package common.core.feature.message.utils

import android.text.Editable
import android.text.TextWatcher

/**
 * Tells its listener when the text turns from blank to filled or back, so a send button can follow.
 */
class ContentTextWatcher : TextWatcher {

    private var onEnableChanged: ((Boolean) -> Unit)? = null
    private var enabled: Boolean? = null

    fun setOnEnableChanged(listener: (Boolean) -> Unit) {
        onEnableChanged = listener
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val enable = !s.isNullOrBlank()
        if (enable != enabled) {
            enabled = enable
            onEnableChanged?.invoke(enable)
        }
    }
}
