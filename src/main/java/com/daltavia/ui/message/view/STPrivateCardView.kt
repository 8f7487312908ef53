/*
 * Card view that inflates its own layout in init, called from the three-argument constructor that
 * the shorter constructors chain to, and turns a click anywhere on the card into the listener's
 * onClick.
 */
package com.daltavia.ui.message.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import cn.iyidui.R

class STPrivateCardView : MsgSTPrivateCardView {

    private var view: View? = null

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context?, attributeSet: AttributeSet?, i: Int) : super(context, attributeSet, i) {
        init()
    }

    override fun init() {
        view = inflate(context, R.layout.msg_item_st_private_card_2, this)
        //发送点击卡片事件
        setOnClickListener {
            getListener()?.onClick()
        }
    }
}
