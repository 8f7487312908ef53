/*
 * Shows a centered invite dialog with a member's avatar, nickname and an optional decorative ring,
 * and reports exposure and button clicks to the analytics service. initDataAndView fills the
 * member views, then the ring, then wires the two buttons and the dismiss hook, and finally sends
 * the exposure event. Accepting records the click, then calls the optional OnAcceptListener, then
 * closes the dialog. Refusing only records the click and closes.
 */
package com.daltavia.ui.base.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import cn.iyidui.R
import com.daltavia.common.utils.FileUtils
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.core.uikit.component.UiKitBaseDialog
import com.daltavia.core.uikit.view.UiKitSVGAImageView
import com.daltavia.ui.me.bean.LiveStatus
import com.daltavia.ui.me.bean.V2Member
import analytics.event.BaseEvent
import app.image.GlideImageLoader
import me.daltavia.R.id
import app.option.Position
import app.analytics3.AnalyticsSdk
import app.sensors.AnalyticsService
import text.isNullOrBlankLiteral

class LivingHintDialog(
    private val mContext: Context,
    private val mMember: V2Member? = null,
    private val mLiveStatus: LiveStatus? = null,
    private val mPopupType: String? = null,
    private val mListener: OnAcceptListener? = null
) : UiKitBaseDialog(mContext, R.style.Theme_BaseDialog) {
    /**
     * Picks one ring source. A local SVGA animation is used when the brand names one and its file
     * path resolves. Otherwise the brand's decorate image URL is loaded. With no brand, or with
     * both values blank, nothing is shown. Example: if svga_name is set but the path comes back
     * blank, decorate is loaded instead.
     */
    private fun initAvatarRing() {
        val brand = mMember?.brand ?: return
        if (brand.svga_name.isNullOrBlankLiteral().not()) {
            val svgaPath = FileUtils.getFilePath(context, "svga_res/${brand.svga_name}")
            if (svgaPath.isNullOrBlankLiteral().not()) {
                findViewById<UiKitSVGAImageView>(id.dialog_living_avatar_ring_svga).apply {
                    setmLoops(-1)
                    showEffectWithPath(svgaPath!!, null, null, null)
                }
            } else if (brand.decorate.isNullOrBlankLiteral().not()) {
                GlideImageLoader.loadUrlIntoViewWithDefaults(
                    findViewById<ImageView>(id.dialog_living_avatar_ring_iv),
                    brand.decorate
                )
            }
        } else if (brand.decorate.isNullOrBlankLiteral().not()) {
            GlideImageLoader.loadUrlIntoViewWithDefaults(
                findViewById<ImageView>(id.dialog_living_avatar_ring_iv),
                brand.decorate
            )
        }
    }

    private fun initListener() {
        // Passes the refuse label as button_content, records the click and closes without calling
        // the listener.
        findViewById<FrameLayout>(id.dialog_living_refuse_bt).setOnClickListener {
            trackClickEvent("取消")
            dismiss()
        }
        findViewById<FrameLayout>(id.dialog_living_accept_bt).setOnClickListener(object :
            NoDoubleClickListener() {
            // Records the click first, then calls the listener, then dismisses, so the listener
            // runs while the dialog is still showing.
            override fun onNoDoubleClick(v: View?) {
                trackClickEvent("确定")
                mListener?.onAccept()
                dismiss()
            }
        })
        // Stops the ring animation however the dialog is closed, so it does not keep running
        // afterwards.
        setOnDismissListener {
            findViewById<UiKitSVGAImageView>(id.dialog_living_avatar_ring_svga)?.stopEffect()
        }
    }

    private fun initMemberInfo() {
        mMember?.let {
            it.avatar_url?.let { avatarUrl ->
                GlideImageLoader.loadUrlIntoViewWithDefaults(
                    findViewById<ImageView>(id.dialog_living_avatar_iv), avatarUrl, isCircle = true
                )
            }
        }
        // Falls back to an empty string, so a missing member or nickname clears the text view.
        findViewById<TextView>(id.dialog_living_nickname_tv).text = mMember?.nickname.orEmpty()
    }

    private fun initView() {
        initMemberInfo()
        initAvatarRing()
    }

    /**
     * popup_type and room_type are sent as null when the dialog was built without them. If no
     * AnalyticsService is returned, the event is dropped.
     */
    private fun trackClickEvent(buttonContent: String) {
        val event = BaseEvent("inviting_popup_click").put("popup_type", mPopupType)
            .put("popup_position", Position.CENTER.value).put("button_content", buttonContent)
            .put("room_type", mLiveStatus?.sensorRoomType)
        AnalyticsSdk.getService(AnalyticsService::class.java)?.track(event)
    }

    /**
     * Carries the same keys as the click event except button_content.
     */
    private fun trackExposeEvent() {
        val event = BaseEvent("inviting_popup_expose").put("popup_type", mPopupType)
            .put("popup_position", Position.CENTER.value)
            .put("room_type", mLiveStatus?.sensorRoomType)
        AnalyticsSdk.getService(AnalyticsService::class.java)?.track(event)
    }

    override fun getLayoutId(): Int = R.layout.dialog_living_hint

    override fun initDataAndView() {
        initView()
        initListener()
        trackExposeEvent()
    }

    override fun setUiBeforShow() {
        setDialogSize(0.82, 0.0)
        setDialogRudis(8f)
        setDimAmount(0f)
        setBackgroundTransparent(true)
    }

    /**
     * Callback for the accept button, invoked before the dialog is dismissed.
     */
    interface OnAcceptListener {
        fun onAccept()
    }
}
