package com.daltavia.ui.live.video.widget.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The button beside a guest that sends one gift to them; [GiftType] tells which gift a send is.
 */
class SingleGiftButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    enum class GiftType {
        ROSE,
        AGAINST_GIFT
    }
}
