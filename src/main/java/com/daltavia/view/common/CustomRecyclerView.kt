/*
 * A RecyclerView subclass adding no behaviour; JvmOverloads lets code and layout XML both
 * construct it.
 */
package com.daltavia.view.common

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class CustomRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr)
