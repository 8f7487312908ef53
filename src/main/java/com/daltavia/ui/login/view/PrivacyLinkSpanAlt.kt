/*
 * Same behaviour as PrivacyLinkSpan: passes taps to the listener and removes the underline.
 * PrivacyTextView's colour-aware setClickable attaches this span.
 */
package com.daltavia.ui.login.view

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class PrivacyLinkSpanAlt(private val listener: View.OnClickListener) : ClickableSpan() {
    override fun onClick(view: View) {
        listener.onClick(view)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
