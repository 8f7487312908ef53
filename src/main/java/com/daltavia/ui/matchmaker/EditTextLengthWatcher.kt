/*
 * Shows a toast each time the edited text is non-empty and longer than 8 characters; it never
 * shortens or blocks input, so goLive repeats the check.
 */
package com.daltavia.ui.matchmaker

import android.text.Editable
import android.text.TextWatcher
import app.common2.ToastUtil

class EditTextLengthWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable) {
        val editString = s.toString()
        if (!com.daltavia.common.utils.StringUtils.isEmptyString(editString)) {
            val length = editString.length
            if (length > 8) {
                ToastUtil.showText("相亲房间名称不能超过8个字")
            }
        }
    }

}
