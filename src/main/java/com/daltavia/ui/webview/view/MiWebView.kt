/*
 * Creates a WebView from a context that carries a freshly constructed Configuration and reports
 * scroll changes through one replaceable listener.
 */
package com.daltavia.ui.webview.view

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.webkit.WebView

open class MiWebView : WebView {
    companion object {
        // Wraps the context in a context with a default configuration
        fun wrapContext(context: Context): Context {
            // createConfigurationContext returns a context whose resources use the given
            // Configuration instead of the host's.
            return context.createConfigurationContext(Configuration())
        }
    }

    constructor(context: Context) : super(wrapContext(context))
    constructor(context: Context, attrs: AttributeSet) : super(wrapContext(context), attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        wrapContext(context),
        attrs,
        defStyleAttr
    )

    private var mOnScrollChangeListener: OnScrollChangeListener? = null

    /**
     * Made public; forwards to the listener after WebView updates its own state, and with no
     * listener only the superclass runs.
     */
    public override fun onScrollChanged(left: Int, top: Int, oldleft: Int, oldtop: Int) {
        super.onScrollChanged(left, top, oldleft, oldtop)
        if (mOnScrollChangeListener != null) {
            mOnScrollChangeListener?.onScrollChanged(left, top, oldleft, oldtop)
        }
    }

    /**
     * Replaces any previous listener; only one is held.
     */
    fun setOnScrollChangedListener(listener: OnScrollChangeListener) {
        mOnScrollChangeListener = listener
    }

    interface OnScrollChangeListener {
        fun onScrollChanged(left: Int, top: Int, oldleft: Int, oldtop: Int)
    }
}
