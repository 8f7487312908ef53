/*
 * Shows a full-screen like-match dialog with the current member's avatar and a target avatar side
 * by side. The positive button invokes the optional callback and is clicked automatically 500 ms
 * after the listeners are set, while the negative button dismisses the dialog. setTargetAvatar and
 * isFollowMe are read only while the views are built, so later values do not change what is shown.
 * The follow variant swaps the subtitle image, the icon and the negative button label.
 */
package com.daltavia.ui.base.view

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.core.uikit.component.UiKitBaseDialog
import com.daltavia.core.uikit.view.stateview.StateTextView
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.bean.CurrentMember
import app.util.HtmlHelper
import app.util.SafeNumberParser
import app.image.GlideImageLoader

/**
 * When mPositiveCallback is null, the positive button, including its automatic click, does
 * nothing, and it never dismisses the dialog itself.
 */
class LikeMatchingDialog(private val mContext: Context, private val mPositiveCallback: (() -> Unit)? = null) : UiKitBaseDialog(mContext, R.style.Theme_BaseDialog) {

    private val mCurrentMember: CurrentMember = ExtCurrentMember.mine(mContext)
    private var mTargetAvatar:String?=null
    override fun initDataAndView() {
        initView()
        initListener()
    }

    private fun initListener() {
        findViewById<StateTextView>(R.id.like_matching_positive_bt).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                mPositiveCallback?.invoke()
            }
        })
        // 延迟 500ms 自动点击确认按钮
        findViewById<StateTextView>(R.id.like_matching_positive_bt).postDelayed({
            // The isShowing check skips the automatic click when the dialog was dismissed within
            // the delay.
            if (isShowing) findViewById<StateTextView>(R.id.like_matching_positive_bt).performClick()
        },500)
        findViewById<TextView>(R.id.like_matching_negative_bt).setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    private fun initView() {
        val avatarUrl = mCurrentMember.avatar_url
        if(avatarUrl!=null){
            GlideImageLoader.loadUrlIntoViewWithDefaults(
                findViewById<ImageView>(R.id.like_matching_left_avatar),
                avatarUrl, isCircle = true
            )
        }
        val targetAvatar = mTargetAvatar
        if(targetAvatar!=null){
            // Values starting with "http" load as URLs; any other value is parsed to an int and
            // loaded as a drawable resource id.
            if(targetAvatar.startsWith("http")){
                GlideImageLoader.loadUrlIntoViewWithDefaults(
                    findViewById<ImageView>(R.id.like_matching_right_avatar),
                    targetAvatar, isCircle = true
                )
            }else{
                GlideImageLoader.loadResourceIntoViewWithDefaults(
                    findViewById<ImageView>(R.id.like_matching_right_avatar),
                    SafeNumberParser.getInt(targetAvatar), isCircle = true
                )
            }

        }
        findViewById<TextView>(R.id.like_matching_desc_tv).text = HtmlHelper.fromHtml(context.getString(R.string.dialog_like_matching_desc_follow_me, if(mCurrentMember.isMale) "她" else "他"))
        if(isFollowMe){
            findViewById<ImageView?>(R.id.iv_sub_title)?.setImageResource(R.drawable.icon_dialog_come_friend)
            findViewById<ImageView?>(R.id.iv_icon)?.setImageResource(R.drawable.ic_like_matching_dialog_follow)
            findViewById<TextView?>(R.id.like_matching_negative_bt)?.text ="放弃${if(mCurrentMember.isMale) "她" else "他"}"
        }
    }
    /**
     * Must be set before the views are built; it only takes effect in initView.
     */
    var isFollowMe : Boolean =false

    fun setTargetAvatar(mTargetAvatar: String?) {
        this.mTargetAvatar = mTargetAvatar
    }

    override fun setUiBeforShow() {
        // Fills the screen with square corners and a 0.6 dim, and touches outside do not cancel
        // it.
        setDialogSize(1.0, 1.0)
        setDialogRudis(0f)
        setDimAmount(0.6f)
        setBackgroundColor(Color.parseColor("#99000000"))
        setBackgroundTransparent(true)
        setCanceledOnTouchOutside(false)
    }

    override fun getLayoutId(): Int = R.layout.dialog_like_matching
}
