/*
 * Shows the avatar of a member's sweetheart as a circle and, when tapped, opens a dialog for
 * releasing that relationship; the view hides itself when the member has none. Every constructor
 * inflates the layout once into this view. setView must then be called with the member to load the
 * image, attach the tap handler and choose the visibility.
 */
package com.daltavia.ui.me.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.me.ReleaseSweetheart
import app.util5.ImageLoader
import cn.iyidui.R
import com.daltavia.ui.me.bean.V2Member
import callback.ApiCallback
import me.daltavia.R.id

class LoversView : LinearLayout {

    /**
     * Set from inflate with this view as the root, so it refers to this layout itself and the tap
     * handler covers the whole view.
     */
    var mView: View? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        if (mView == null) {
            mView = inflate(context, R.layout.view_lovers, this)
        }
    }

    /**
     * 显示心动关系头像，点击弹出解除提示；没有心动关系时隐藏
     */
    fun setView(member: V2Member?, callback: ApiCallback<Any?>?) {
        member.let {
            // A null member, or hasSweetheart returning false or null, takes the GONE branch.
            if (member?.hasSweetheart() == true) {
                ImageLoader.getInstance().loadCircle(context, mView?.findViewById(me.daltavia.R.id.iv_lovers), member.sweetheart_brand?.avatar, R.drawable.daltavia_img_avatar_bg)
                mView?.setOnClickListener {
                    if (member.sweetheart_brand != null) {
                        val str = context.getString(R.string.release_sweetheart_hint_dialog, member.sweetheart_brand?.nickname)
                        val releaseSweetheart = ReleaseSweetheart()
                        releaseSweetheart.showReleaseDialog(context, member.sweetheart_brand?.member_id, str, callback)
                    }
                }
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
    }
}
