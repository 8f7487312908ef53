/*
 * Shows a centered, full-width notice dialog on a transparent window. Its layout is set in
 * onCreate, after which click handlers are wired and setContent may fill its two text lines. The
 * first line comes from the first room_notice entry in the stored configuration, and the second
 * from the caller's string. Tapping the backdrop or the close icon dismisses the dialog, while
 * taps on the content card do not. Every tap is passed to the analytics click tracker.
 */
package com.daltavia.ui.live.group.view

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.constraintlayout.widget.ConstraintLayout
import app.util5.PrefUtils
import app.util5.logWarning
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.config.ConfigurationModel

class LiveGroupNoticeDialog(private val mContext: Context, @StyleRes themeResId: Int = 0) : AlertDialog(mContext, themeResId) {
        private val TAG: String = LiveGroupNoticeDialog::class.java.getSimpleName()

        /**
         * Runs only after setContentView, because each lookup below casts to a non-null view.
         */
        private fun init() {
                val root: ConstraintLayout = findViewById(me.daltavia.R.id.cl_notice_dialog_base) as ConstraintLayout
                root.setOnClickListener(fun(v: View) {
                        this@LiveGroupNoticeDialog.dismiss()
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                })

                val content: LinearLayout = findViewById(me.daltavia.R.id.ll_notice_dialog_content) as LinearLayout
                // This listener consumes taps on the content card, so they are not handled as
                // clicks on the backdrop, which would dismiss the dialog.
                content.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                        }
                })

                val close: ImageView = findViewById(me.daltavia.R.id.iv_notice_dialog_close) as ImageView
                close.setOnClickListener(fun(view: View) {
                        this@LiveGroupNoticeDialog.dismiss()
                        SensorsDataAutoTrackHelper.trackViewOnClick(view)
                })
        }

        public override fun onCreate(savedInstanceState: Bundle?) {
                super.onCreate(savedInstanceState)
                setContentView(R.layout.live_group_notice_dialog)
                val window: Window? = getWindow()
                val attributes: WindowManager.LayoutParams? = window?.getAttributes()
                if (attributes != null) {
                        // Match parent width and wrap content height.
                        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
                }

                if (attributes != null) {
                        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
                }

                // Plain assignment replaces all existing window flags with DIM_BEHIND alone. With
                // dimAmount 0 below, nothing behind the dialog is visibly darkened.
                if (attributes != null) {
                        attributes.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
                }

                if (attributes != null) {
                        attributes.dimAmount = 0f
                }

                getWindow()?.setAttributes(attributes)
                getWindow()?.setGravity(Gravity.CENTER)
                // A transparent window background lets only the layout's own drawing show, without
                // the default dialog frame.
                getWindow()?.setBackgroundDrawableResource(android.R.color.transparent)
                init()
        }

        /**
         * Call only after the dialog has been created; before onCreate there is no content view
         * for the lookups to search.
         */
        public fun setContent(content: String?) {
                logWarning(TAG, "setContent :: content = " + "$content")
                val configurationModel: ConfigurationModel? = PrefUtils.getConfigurationModel(mContext)
                val roomNotice: MutableList<String>? = configurationModel?.configurationAdded?.room_notice
                // When the configured list is missing or empty, the first text view is still made
                // visible and keeps whatever text the layout gives it. Only entry 0 is read, so
                // room_notice ["", "b"] hides that line.
                if (roomNotice != null && !roomNotice.isEmpty()) {
                        val firstNotice: String = roomNotice!!.get(0)
                        logWarning(TAG, "setContent :: firstNotice = " + "$firstNotice")
                        val textNotice = findViewById<TextView>(me.daltavia.R.id.tv_notice_dialog_desc)
                        if (!StringUtils.isEmptyString(firstNotice)) {
                                textNotice.setText(firstNotice)
                                textNotice.setVisibility(View.VISIBLE)
                        } else {
                                textNotice.setVisibility(View.GONE)
                        }
                } else {
                        val textNotice = findViewById<TextView>(me.daltavia.R.id.tv_notice_dialog_desc)
                        textNotice.setVisibility(View.VISIBLE)
                }

                val okNotice = findViewById<TextView>(me.daltavia.R.id.tv_notice_dialog_desc2)
                // Whatever StringUtils.isEmptyString treats as empty hides the second line instead
                // of showing blank text.
                if (!StringUtils.isEmptyString(content)) {
                        okNotice.setText(content)
                        okNotice.setVisibility(View.VISIBLE)
                } else {
                        okNotice.setVisibility(View.GONE)
                }
        }
}
