/*
 * A ProgressBar subclass that adds nothing beyond the context and attribute constructors.
 */
package com.daltavia.core.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

class UikitProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ProgressBar(context, attrs) {
}
