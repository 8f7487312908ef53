/*
 * Provides one row of a chat settings list, inflated through data binding, whose title, trailing
 * arrow or switch, and rounded background are set from XML attributes and can be changed later in
 * code. Every constructor funnels into the three-argument one, which reads the ChatSettingItem
 * attributes once, applies them, and then recycles the array. Callers can attach row-click and
 * switch-toggle callbacks afterwards, and the two toggle lambdas are adapted to the switch's
 * listener interface.
 */
package com.daltavia.ui.message.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import cn.iyidui.R
import com.daltavia.ui.live.group.view.SwitchButton
import me.daltavia.databinding.ViewChatSettingItemBinding
import android.widget.RelativeLayout

class ChatSettingItemView : RelativeLayout {
    /**
     * Each location picks the background for the row's place in a group and whether the divider
     * below it shows.
     */
    companion object {
        const val LOCATION_UP = 0
        const val LOCATION_CENTER = 1
        const val LOCATION_BOTTOM = 2
        const val LOCATION_UP_BOTTOM = 3
    }

    /**
     * This initializer runs after the superclass constructor but before the three-argument
     * constructor body, so the binding is already set when initView runs. If the binding is null,
     * every setter here silently does nothing.
     */
    private val binding: ViewChatSettingItemBinding? =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_chat_setting_item, this, true)

    constructor(context: Context) : this (context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        val typedArray = context.obtainStyledAttributes(attributeSet, me.daltavia.R.styleable.ChatSettingItem, defStyleAttr, 0)
        initView(typedArray)
        // Recycling happens only after initView, because the array cannot be read once it is
        // recycled.
        typedArray.recycle()
    }

    // ChatSettingItem 属性下标：0 位置，1 是否显示开关，2 标题
    private fun initView(typedArray: TypedArray?) {
        // The title is set only when the attribute is present; otherwise the layout's own text
        // stays.
        typedArray?.getString(2)?.let { binding?.textView?.text = it }

        // A switch row hides the arrow, and a plain row shows the arrow and hides the switch.
        if (typedArray?.getBoolean(1, false) == true) {
            binding?.arrowImage?.visibility = View.GONE
            binding?.switchButton?.visibility = View.VISIBLE
        } else {
            binding?.arrowImage?.visibility = View.VISIBLE
            binding?.switchButton?.visibility = View.GONE
        }

        // With no location attribute, the row defaults to LOCATION_UP_BOTTOM, a standalone card
        // with no divider.
        setItemLocation(typedArray?.getInt(0, LOCATION_UP_BOTTOM))
    }

    fun setItemListener(onclick: () -> Unit) {
        // The listener goes on the inflated row root rather than on this view itself.
        binding?.root?.setOnClickListener {
            onclick()
        }
    }

    fun setItemLocation(location: Int?) {
        if (binding != null) {
            // Values outside 0 to 3, including null, match no branch and leave the current
            // background and divider unchanged.
            when (location) {
                LOCATION_UP -> {
                    binding.root.setBackgroundResource(R.drawable.item_edit_up_selector)
                    binding.lineView.visibility = View.VISIBLE
                }

                LOCATION_CENTER -> {
                    binding.root.setBackgroundResource(R.drawable.item_edit_center_selector)
                    binding.lineView.visibility = View.VISIBLE
                }

                LOCATION_BOTTOM -> {
                    binding.root.setBackgroundResource(R.drawable.item_edit_bottom_selector)
                    binding.lineView.visibility = View.GONE
                }

                LOCATION_UP_BOTTOM -> {
                    binding.root.setBackgroundResource(R.drawable.item_edit_separate_selector)
                    binding.lineView.visibility = View.GONE
                }
            }
        }
    }

    fun setSwitch(isChecked: Boolean) {
        binding?.switchButton?.isOpened = isChecked
    }

    fun setSwitchListener(toggleToOn: (button: SwitchButton?) -> Unit,
                          toggleToOff: (button: SwitchButton?) -> Unit) {
        // Each call installs a new adapter in place of the previous one, so only the latest pair
        // of lambdas is called.
        binding?.switchButton?.setOnStateChangedListener(SwitchListener(toggleToOn, toggleToOff))
    }

    class SwitchListener(private val toggleToOn: (button: SwitchButton?) -> Unit,
                         private val toggleToOff: (button: SwitchButton?) -> Unit) : SwitchButton.OnStateChangedListener {

        override fun toggleToOff(pSwitchButton: SwitchButton?) {
            toggleToOff.invoke(pSwitchButton)
        }

        override fun toggleToOn(pSwitchButton: SwitchButton?) {
            toggleToOn.invoke(pSwitchButton)
        }

    }
}
