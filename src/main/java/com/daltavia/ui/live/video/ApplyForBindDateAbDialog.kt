/*
 * Shows a bottom-anchored dialog with a rose count and two actions: buying roses or buying a
 * membership. Callers normally use showIfAllowed. It builds the dialog on the top activity through
 * create, shows it and tracks an exposure event. onCreate then sizes the window, inflates the
 * layout, fills in the count and wires the buttons. Each button click dismisses the dialog first,
 * then navigates, then tracks a click event with the same popup position and type as the exposure
 * event.
 */
package com.daltavia.ui.live.video

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import cn.iyidui.R

import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils

import app.InviteDialogGuard
import app.util5.AppNavigator
import app.analytics2.SensorsTracker

import me.daltavia.R.id

/**
 * roseCount may be null and is read only to fill in the count text.
 */
class ApplyForBindDateAbDialog(context: Context?, val roseCount: Int?) : AlertDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A transparent background plus full width, wrap height and bottom gravity make the
        // content sit as a sheet along the bottom edge; reassigning the attributes to the window
        // applies these changes.
        window?.also {
            it.setBackgroundDrawableResource(android.R.color.transparent)
            it.attributes?.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                gravity = Gravity.BOTTOM
                it.attributes = this
            }
        }
        // The layout must be set before fillInData and initListener, because both look up views
        // that exist only after inflation.
        setContentView(R.layout.dialog_apply_for_bind_date_ab)
        fillInData(roseCount)
        initListener()
    }

    private fun fillInData(roseCount: Int?) {
        // Null, zero and negative counts all show "0". For example, -3 is not greater than 0, so
        // the text is "0", while 5 shows "5".
        if ((roseCount ?: 0) > 0) {
            findViewById<TextView>(id.tv_rose_count).text = roseCount.toString()
        } else {
            findViewById<TextView>(id.tv_rose_count).text = "0"
        }
    }

    /**
     * The isShowing check makes a click after the dialog has already closed do nothing here.
     */
    private fun hideSelf() {
        if (isShowing) {
            dismiss()
        }
    }

    private fun initListener() {
        findViewById<ImageView>(id.ivClose).setOnClickListener {
            hideSelf()
        }

        findViewById<Button>(id.btnBuyRose).setOnClickListener {
            hideSelf()
            // The dialog is hidden before navigating, so it is not left over the page the
            // navigator opens.
            AppNavigator.buyRoseWithPrice(context, "click_apply_video%page_live_video_room", null, 20)
            SensorsTracker.instance.track("common_popup_click", SensorsModel.build()
                .common_popup_position("bottom")
                .common_popup_type("上麦会员引导")
                .common_popup_button_content("充值玫瑰")
                .title(SensorsTracker.instance.currentPageName)
            )
        }

        findViewById<Button>(id.btnBuyMember).setOnClickListener {
            hideSelf()
            AppNavigator.gotoBuyVipFromAction(context, null)
            SensorsTracker.instance.track("common_popup_click", SensorsModel.build()
                .common_popup_position("bottom")
                .common_popup_type("上麦会员引导")
                .common_popup_button_content("购买会员")
                .title(SensorsTracker.instance.currentPageName)
            )
        }

    }

    companion object {
        /**
         * Returns null when ActivityUtils.isActivityValid rejects the top activity, so no dialog
         * is built on it.
         */
        fun create(roseCount: Int?): ApplyForBindDateAbDialog? {
            val activity = InviteDialogGuard.getTopActivity()
            if (!ActivityUtils.isActivityValid(activity)) {
                return null
            }
            return ApplyForBindDateAbDialog(activity, roseCount)
        }

        fun showIfAllowed(roseCount: Int?) {
            val dialog = create(roseCount)
            // The exposure event is tracked only after a dialog was actually built and shown, so a
            // rejected activity records nothing.
            if (dialog != null && !dialog.isShowing) {
                dialog.show()
                SensorsTracker.instance.track("common_popup_expose", SensorsModel.build()
                    .common_popup_position("bottom")
                    .common_popup_type("上麦会员引导")
                    .common_popup_expose_refer_event(SensorsTracker.instance.currentReferEvent)
                    .title(SensorsTracker.instance.currentPageName)
                )
            }
        }
    }
}
