/*
 * Sets the contract for invite-video buttons: LinearLayout subclasses must handle a status code
 * (default 0), a click listener and an energy tag with an optional value.
 */
package com.daltavia.ui.message.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

abstract class BaseInviteVideoBtnView : LinearLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    abstract fun setStatus(status: Int = 0)
    abstract fun setClickListener(onClickListener: View.OnClickListener)
    abstract fun showEnergyTag(showEnergyTag: Boolean, energyValue: Int?)
}
