/*
 * Adds shared pieces to GiftBaseEffect: a reusable Runnable that calls stopEffect, a drawable
 * lookup that works across API levels, and a translucent dark background while the bound gift's
 * isS0 flag is true.
 */
package com.daltavia.business.gift.effect.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet

/**
 * 特效 基类
 */
abstract class GiftBaseEffectCommon @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : GiftBaseEffect(context, attrs, defStyleAttr) {

    private val TAG: String = "GiftBaseEffectFace"

    val stopRunnable: Runnable = Runnable { stopEffect() }

    fun getDrawable(id: Int): Drawable? {
        // API 21 and above use Context.getDrawable, and older releases fall back to
        // Resources.getDrawable without a theme.
        return if (Build.VERSION.SDK_INT >= 21) {
            context.getDrawable(id)
        } else {
            resources.getDrawable(id)
        }
    }

    /**
     * 开始展示特效
     */
    override fun showEffect() {
        super.showEffect()

        if (mData?.gift?.isS0 == true) {
            // The colour string is ARGB, so this is black with alpha 0x55, about one third opaque.
            setBackgroundColor(Color.parseColor("#55000000"))
        }
    }

    companion object {
        /**
         * 显示特效的默认时长
         */
        const val DURATION = 5L
    }
}
