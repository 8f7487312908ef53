/*
 * A vertical icon-and-label button for the message input area. It inflates its layout into itself,
 * then reads its first image and title from the CustomMsgInputBoottom styleable attributes. After
 * that, callers can swap the image (which also gives it a fixed framed size), rename it, toggle a
 * red dot, or get the count text view to fill in themselves.
 */
package com.daltavia.ui.message.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cn.iyidui.R
import com.daltavia.common.utils.DensityUtils
import me.daltavia.R.id as Ids
import me.daltavia.R.styleable as Styleables

class MsgInputBottomView : LinearLayout {
    /**
     * The field is public and can be reassigned. getExperienceCards asserts it is non-null, while
     * the other methods skip quietly when it is null.
     */
    var mView: View? = null

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs, defStyleAttr)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, 0)
    }

    private fun init(attrs: AttributeSet?, defStyleAttr: Int) {
        mView = inflate(context, R.layout.daltavia_item_msginput_bottom, this)
        // Indices 0 and 2 are positions in the styleable array, so reordering the declared
        // attributes changes what is read. Index 1 is not read here.
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, Styleables.CustomMsgInputBoottom, defStyleAttr, 0)
        val image: Drawable? = typedArray.getDrawable(0)
        val name: String? = typedArray.getString(2)
        mView!!.findViewById<ImageView>(Ids.image).setImageDrawable(image)
        mView!!.findViewById<TextView>(Ids.title).setText(name)
        // The array goes back to the pool here and must not be touched after this call.
        typedArray.recycle()
    }

    fun getExperienceCards(): TextView {
        return mView!!.findViewById<TextView>(Ids.experienceCardsCount)
    }

    /**
     * A null image is ignored entirely. A non-null one resizes the icon to 20dp, its frame to 44dp
     * with a button background and the title's top margin to 6dp, e.g. 60px and 132px at density
     * 3.
     */
    fun setImage(image: Drawable?) {
        image?.run {
            mView?.findViewById<ImageView>(Ids.image)?.layoutParams?.width = DensityUtils.dpToPxInt(20)
            mView?.findViewById<ImageView>(Ids.image)?.layoutParams?.height = DensityUtils.dpToPxInt(20)
            mView?.findViewById<RelativeLayout>(Ids.layout_image)?.layoutParams?.width = DensityUtils.dpToPxInt(44)
            mView?.findViewById<RelativeLayout>(Ids.layout_image)?.layoutParams?.height = DensityUtils.dpToPxInt(44)
            mView?.findViewById<RelativeLayout>(Ids.layout_image)?.setBackgroundResource(R.drawable.bg_msg_input_btn)
            (mView?.findViewById<TextView>(Ids.title)?.layoutParams as? LinearLayout.LayoutParams)?.topMargin = DensityUtils.dpToPxInt(6)
            mView?.findViewById<ImageView>(Ids.image)?.setImageDrawable(this)
        }
    }

    public fun setName(name: String?) {
        mView?.findViewById<TextView>(Ids.title)?.text = name
    }

    /**
     * true shows the dot. false uses GONE, so the dot takes no space.
     */
    public fun setRedDot(boolean: Boolean) {
        if (boolean) {
            mView?.findViewById<TextView>(Ids.tv_red_dot)?.visibility = View.VISIBLE
        } else {
            mView?.findViewById<TextView>(Ids.tv_red_dot)?.visibility = View.GONE
        }
    }
}
