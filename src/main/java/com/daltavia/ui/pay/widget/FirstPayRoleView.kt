/*
 * Shows a dismissible text panel. setData puts a string into first_pay_role_tv, setViewVisible
 * shows or hides first_pay_role_root, and viewVisible returns that visibility. The panel is hidden
 * by the close button or by a tap on the root outside the inner panel.
 */
package com.daltavia.ui.pay.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import me.daltavia.R
import com.daltavia.core.uikit.view.stateview.StateRelativeLayout

class FirstPayRoleView : RelativeLayout {


    var binding: View? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }


    /**
     * binding keeps the inflated view, and the null check stops a second inflation if init ran
     * again.
     */
    private fun init(context: Context) {
        if (binding == null)
            this.binding = View.inflate(context, cn.iyidui.R.layout.view_first_pay_role_layout, this)

        initView()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.first_pay_role_close)?.setOnClickListener {
            setViewVisible(false)
        }

        // The empty listener makes the inner panel consume its own taps, so a tap inside it never
        // reaches the root's hide listener.
        findViewById<StateRelativeLayout>(R.id.first_pay_role)?.setOnClickListener { }

        findViewById<RelativeLayout>(R.id.first_pay_role_root)?.setOnClickListener {
            setViewVisible(false)
        }

    }

    fun setData(string: String) {
        findViewById<TextView>(R.id.first_pay_role_tv)?.text = string
    }

    fun setViewVisible(visible: Boolean) {
            if (visible) {
                findViewById<RelativeLayout>(R.id.first_pay_role_root)?.visibility = View.VISIBLE
            } else {
                findViewById<RelativeLayout>(R.id.first_pay_role_root)?.visibility = View.GONE
            }
    }

    fun viewVisible(): Int {
        return findViewById<RelativeLayout>(R.id.first_pay_role_root).visibility
    }

}
