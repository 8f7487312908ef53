/*
 * Shows a clickable gender tile with an icon and a name read from XML attributes. While a finger
 * is down, it swaps in the pressed drawable and a highlight text colour. It restores both when the
 * gesture ends or is cancelled. It then hands every touch event to FrameLayout's own handling.
 */
package com.daltavia.feature.home.guest.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import com.daltavia.feature.home.guest.R
import com.daltavia.feature.home.guest.databinding.HomeGuestViewGenderBinding

class HomeGuestGenderView(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var binding: HomeGuestViewGenderBinding? = null

    private var genderDrawable: Drawable? = null
    private var genderDrawablePressed: Drawable? = null

    init {
        // The root is inflated without a parent and added afterwards, so the root's own layout
        // attributes are not used.
        binding = HomeGuestViewGenderBinding.inflate(LayoutInflater.from(context))
        addView(binding?.root)
        // Being clickable makes the super call return true on ACTION_DOWN, so the view keeps
        // receiving the gesture's later ACTION_UP or ACTION_CANCEL, where the normal look is
        // restored.
        isFocusable = true
        isClickable = true

        val array = context.obtainStyledAttributes(
            attrs, R.styleable.HomeGuestGenderView,
            0, 0
        )

        binding?.genderName?.text = array.getString(R.styleable.HomeGuestGenderView_genderName)
        genderDrawable = array.getDrawable(R.styleable.HomeGuestGenderView_genderDrawable)
        genderDrawablePressed = array.getDrawable(R.styleable.HomeGuestGenderView_genderDrawablePressed)
        array.recycle()

        binding?.genderIcon?.background = genderDrawable
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // The press state resets on ACTION_UP or ACTION_CANCEL, so a cancelled gesture, such
                // as a scroll taking over, also clears the pressed look.
                binding?.genderIcon?.setImageDrawable(genderDrawablePressed)
                binding?.genderName?.setTextColor(Color.parseColor("#F7B500"))
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                binding?.genderIcon?.setImageDrawable(genderDrawable)
                binding?.genderName?.setTextColor(Color.parseColor("#7E7E7E"))
            }
        }
        // A null event matches no branch; the super call still runs click handling, so a click
        // listener fires on release.
        return super.onTouchEvent(event)
    }
}
