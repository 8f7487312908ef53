package com.daltavia.ui.abtest.sayhello.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import app.image.GlideImageLoader
import com.daltavia.ui.me.bean.V2Member
import me.daltavia.R

/**
 * One member to choose from: avatar, nickname and a like button that reports the member.
 */
class FemaleSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface OnLikeListener {
        fun onLike(startMember: V2Member?, view: FemaleSelectView)
    }

    private val avatarView: ImageView
    private val nicknameView: TextView
    private val likeButton: TextView

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_female_select, this, true)
        avatarView = findViewById(R.id.iv_female_select_avatar)
        nicknameView = findViewById(R.id.tv_female_select_nickname)
        likeButton = findViewById(R.id.tv_female_select_like)
    }

    fun setMember(member: V2Member?, listener: OnLikeListener?) {
        GlideImageLoader.loadUrl(avatarView, member?.avatar_url, isCircle = true)
        nicknameView.text = member?.nickname
        likeButton.setOnClickListener {
            listener?.onLike(member, this)
        }
    }

    fun setLikeButtonStyle(text: String, @DrawableRes background: Int) {
        likeButton.text = text
        likeButton.setBackgroundResource(background)
    }
}
