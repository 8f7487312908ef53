/*
 * A RelativeLayout subclass with no behaviour of its own, usable from code or XML.
 */
package com.daltavia.business.moment.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

import androidx.annotation.AttrRes

class Love @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, @AttrRes defStyleRes: Int = 0) : RelativeLayout(context, attrs, defStyleRes)
