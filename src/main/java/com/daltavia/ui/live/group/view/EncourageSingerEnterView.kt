/*
 * Shows a welcome notice with an avatar and a nickname. It is inflated hidden and becomes visible
 * only when show gets both values non-empty. Each show call replaces the encourage button's click
 * handler with the given action, which runs before click tracking.
 */
package com.daltavia.ui.live.group.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.view.common.CustomAvatarWithRole
import me.daltavia.R

/**
 * 系统加鸡腿进入直播间，通知 ui
 * */
class EncourageSingerEnterView : RelativeLayout {
    private val TAG = EncourageSingerEnterView::class.java.simpleName
    private var view: View? = null

    constructor(context: Context) : super(context) {
        init()
    }

    /**
     * Both constructors call this; the null check keeps the layout from being inflated twice.
     */
    private fun init() {
        if (view == null) {
            view = View.inflate(context, cn.iyidui.R.layout.daltavia_view_encourage_singer_enter_welcome, this)
        }
        hide()
    }

    fun hide() {
        visibility = GONE
    }

    fun show(avatar: String?, nickname: String?, clickAction: () -> Unit) {
        // Null or empty input returns early without changing visibility, so a notice already shown
        // stays visible.
        if (avatar.isNullOrEmpty() || nickname.isNullOrEmpty()) return

        visibility = VISIBLE
        view?.findViewById<CustomAvatarWithRole>(R.id.avatarWithRole)?.setAvatar(avatar)
        view?.findViewById<TextView>(R.id.nicknameText)?.text = nickname
        view?.findViewById<TextView>(R.id.tv_encourage)?.setOnClickListener {
            clickAction.invoke()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }
}
