/*
 * Shows a guide popup that invites the user to share the live room; tapping share opens
 * LiveMomentShareDialogFragment with the same params, while the other button only closes the
 * guide. Its InternalDialog reuses the share dialog's outer layout with a preview layout inside
 * and forwards taps to the fragment's onClick. Exposure and click events are logged as in the
 * share dialog, but under this guide's own popup type.
 */
package com.daltavia.ui.live.share.moment

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import analytics.event.PopupClickEvent
import analytics.event.PopupExposeEvent
import app.analytics2.SensorsTracker
import app.analytics3.AnalyticsSdk
import app.option.Position
import app.sensors.AnalyticsService
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.ui.base.view.BaseDialog
import com.daltavia.ui.live.share.LiveShareParams
import cn.iyidui.R

/**
 * 引导分享
 */
class LiveMomentShareGuideFragment : BottomSheetDialogFragment(), DialogInterface.OnClickListener {
    /**
     * None of this dialog's views read it; it only feeds the analytics events and is handed on to
     * the share dialog.
     */
    var mShareParams: LiveShareParams? = null

    private fun sendSensorClickEvent(buttonContent: String) {
        AnalyticsSdk.getService(AnalyticsService::class.java)?.apply {
            PopupClickEvent()
                .setButtonContent(buttonContent)
                .setPosition(Position.CENTER)
                .setPopupType("直播间分享引导弹窗")
                .put("\$title", mShareParams?.shareFromTitle)
                .run { bindCallback(this) }
        }
    }

    /**
     * Same routing as the share dialog: both handled buttons, and any other code, end in the
     * dismiss below.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> {
                sendSensorClickEvent("分享")
                // The share dialog is shown before this guide dismisses itself; the two tags
                // differ, so the attached guide does not block it. If context is not a
                // FragmentActivity, the share dialog's show returns false and only the guide
                // closes.
                LiveMomentShareDialogFragment.show(context, mShareParams)
            }
            DialogInterface.BUTTON_NEGATIVE -> {
                sendSensorClickEvent("暂不方便")
            }
        }
        dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return InternalDialog(requireContext()).apply {
            mCallbacks = this@LiveMomentShareGuideFragment
        }
    }

    override fun onResume() {
        super.onResume()
        AnalyticsSdk.getService(AnalyticsService::class.java)?.apply {
            PopupExposeEvent()
                .setExposeReferEvent(SensorsTracker.getCurrentReferEvent())
                .setPopupType("直播间分享引导弹窗")
                .setPosition(Position.CENTER)
                .put("\$title", mShareParams?.shareFromTitle)
                .run { bindCallback(this) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Unlike the share dialog, this one has no updateLiveParams and no fold-screen width fix; its
     * title and button texts are fixed.
     */
    class InternalDialog(context: Context) : BaseDialog(context) {
        var mCallbacks: DialogInterface.OnClickListener? = null

        override fun getLayoutId(): Int {
            return R.layout.dialog_live_moment_share
        }

        override fun initDataAndView() {
            findViewById<TextView>(R.id.tv_title)?.apply {
                text = "精彩直播分享给大家"
            }
            findViewById<TextView>(R.id.tv_share_cancel)?.apply {
                setText(R.string.not_now)
                setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View) {
                        mCallbacks?.onClick(this@InternalDialog, DialogInterface.BUTTON_NEGATIVE)
                    }
                })
            }
            findViewById<TextView>(R.id.tv_share_confirm)?.apply {
                setText(R.string.share)
                setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View) {
                        mCallbacks?.onClick(this@InternalDialog, DialogInterface.BUTTON_POSITIVE)
                    }
                })
            }
        }

        /**
         * Same window settings as the share dialog, with view_live_share_preview inflated into
         * fl_content instead.
         */
        override fun setUiBeforShow() {
            setLocation(0)
            setDimAmount(0.5f)
            setAnimationType(5)
            setDialogRudis(16f)
            setDialogSize(0.8, 0.0)
            findViewById<FrameLayout>(R.id.fl_content)?.apply {
                LayoutInflater.from(context).inflate(
                    R.layout.view_live_share_preview,
                    this
                )
            }
        }
    }

    companion object {
        /**
         * Key for this guide's duplicate check, kept distinct from the share dialog's tag so that
         * both can be attached at once.
         */
        private const val TAG = "LiveMomentSharePreviewFragment"

        @JvmStatic
        fun showGuide(context: Context?, params: LiveShareParams): Boolean {
            return show(context, params)
        }

        /**
         * Unlike the share dialog's show, params must be non-null and nothing is caught, so an
         * exception from show reaches the caller; false means there is no FragmentActivity or a
         * guide is already attached.
         */
        fun show(context: Context?, params: LiveShareParams): Boolean {
            val activity = context as? FragmentActivity ?: return false
            val fragmentManager = activity.supportFragmentManager ?: return false

            if (fragmentManager.findFragmentByTag(TAG) != null) {
                return false
            }

            LiveMomentShareGuideFragment().apply {
                mShareParams = params
                show(fragmentManager, TAG)
            }
            return true
        }
    }
}
