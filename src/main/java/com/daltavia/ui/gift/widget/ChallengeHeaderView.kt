/*
 * Relative layout that inflates view_challenge_header into itself from each of its three
 * constructors and fills it from a ChallengeGiftDetail. updateChallengeDetail loads avatar_url
 * into the avatar image through GlideImageLoader and sets the title text; a null detail passes
 * null to both.
 */
package com.daltavia.ui.gift.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import app.image.GlideImageLoader

import cn.iyidui.R

import com.daltavia.ui.me.bean.ChallengeGiftDetail

class ChallengeHeaderView : RelativeLayout {

    constructor(context: Context?) : super(context) {
        // attachToRoot is false, so the inflated root is added once here by addView and each
        // instance holds exactly one header child.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.view_challenge_header, this, false))
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        addView(LayoutInflater.from(getContext()).inflate(R.layout.view_challenge_header, this, false))
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context,
            attrs,
            defStyleAttr) {
        addView(LayoutInflater.from(getContext()).inflate(R.layout.view_challenge_header, this, false))
    }

    fun updateChallengeDetail(detail: ChallengeGiftDetail?) {
        // The ?. skips the image load if no view with this id is found.
        findViewById<ImageView>(R.id.iv_challenge_avatar)?.let {
            GlideImageLoader.loadUrlIntoViewWithDefaults(it, detail?.avatar_url, 0, true)
        }
        findViewById<TextView>(R.id.tv_challenge_title)?.text = detail?.title
    }

}
