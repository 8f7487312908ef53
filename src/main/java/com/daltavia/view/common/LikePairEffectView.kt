/*
 * Starts hidden; showView loads both avatars and shows it, and either button closes it.
 */
package com.daltavia.view.common

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import app.image.GlideImageLoader
import me.daltavia.R

/**
 * 配对成功效果：并排展示双方头像，点按发消息交给监听并关闭，点按关闭按钮直接关闭。初始隐藏。
 */
class LikePairEffectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {

    private var listener: OnClickViewListener? = null

    init {
        inflate(context, R.layout.daltavia_view_like_pair_effect, this)
        visibility = View.GONE
        // Being clickable, the overlay takes taps itself, so views beneath it get none while it
        // shows.
        isClickable = true
        findViewById<View>(R.id.tv_pair_send_message).setOnClickListener {
            // The listener runs before the view closes.
            listener?.onClickSendMessage()
            closeView()
        }
        findViewById<View>(R.id.iv_pair_close).setOnClickListener { closeView() }
    }

    fun showView(myAvatarUrl: String?, targetAvatarUrl: String?) {
        // Both avatars are cropped to circles; the view turns visible at once, before the images
        // may have loaded.
        GlideImageLoader.load(findViewById<ImageView>(R.id.iv_pair_my_avatar), myAvatarUrl, circleCrop = true)
        GlideImageLoader.load(findViewById<ImageView>(R.id.iv_pair_target_avatar), targetAvatarUrl, circleCrop = true)
        visibility = View.VISIBLE
    }

    /**
     * Hides at once, with no animation.
     */
    fun closeView() {
        visibility = View.GONE
    }

    fun setOnClickViewListener(listener: OnClickViewListener?) {
        this.listener = listener
    }

    interface OnClickViewListener {
        fun onClickSendMessage()
    }
}
