/*
 * Clickable text span that passes taps to the given listener and draws the link without an
 * underline, keeping the rest of the default link styling.
 */
package com.daltavia.ui.login.view

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class PrivacyLinkSpan(private val listener: View.OnClickListener) : ClickableSpan() {
    override fun onClick(view: View) {
        listener.onClick(view)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
