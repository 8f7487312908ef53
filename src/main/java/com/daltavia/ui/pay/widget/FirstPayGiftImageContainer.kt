/*
 * Arranges gift cells in a centered horizontal row. add builds FirstPayGiftImageView cells and
 * caps the row at three. addNewPay builds FirstNewPayGiftImageView cells and caps the row at
 * column. In both methods the first cell gets no offset, and every later cell gets offset dp of
 * left margin.
 */
package com.daltavia.ui.pay.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import com.daltavia.ui.pay.bean.Item

class FirstPayGiftImageContainer : LinearLayout {

    constructor(context: Context?) : super(context) {
        initView()

    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    fun add(item: Item, offset: Int, parentWidth: Int = 0) {
        val imageView = FirstPayGiftImageView(context)
        // Once three children exist, further items are ignored.
        if (childCount >= 3) {
            return
        }
        // The first child is given offset 0 so the row starts without a leading gap.
        if (childCount <= 0) {
            imageView.setImage(item, 0, parentWidth)
        } else if (childCount < 3) {
            imageView.setImage(item, offset, parentWidth)
        }
        addView(imageView)
    }

    /**
     *
     * @param item Item?
     * @param offset Int
     * @param parentWidth Int
     * @param column Int  多少列
     */
    fun addNewPay(item: Item?, offset: Int, parentWidth: Int = 0, column: Int = 3) {
        // A null item adds nothing. The cap uses column, so with column 4 up to four cells fit.
        if (item != null) {
            if (childCount >= column) {
                return
            }
            val imageView = FirstNewPayGiftImageView(context)
            if (childCount <= 0) {
                imageView.setImage(item, 0, parentWidth, column)
            } else if (childCount < column) {
                imageView.setImage(item, offset, parentWidth, column)
            }
            addView(imageView)
        }
    }
}
