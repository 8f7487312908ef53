/*
 * Shows a full-screen reminder about a matchmaker task built from a CupidTaskBean, and lets the
 * user either close it or start a live broadcast. onCreate inflates the layout, stretches the
 * window, logs an exposure event and stores the current time under "cupid_open_task". It then
 * fills the views in initView. Each remaining-target line is a span-styled string when its value
 * is positive, and a fixed "reached" text otherwise. The open button asks for camera and
 * microphone permissions, and StartLiveGrantCallback opens the live-room creation screen and
 * dismisses the dialog once they are granted.
 */
package com.daltavia.ui.live.video

import app.analytics2.SensorsTracker
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.daltavia.ui.live.video.bean.CupidTaskBean
import com.daltavia.ui.matchmaker.open_live.CreateLiveRoomActivity
import com.daltavia.core.uikit.view.stateview.StateTextView
import com.daltavia.common.utils.DensityUtils
import app.livetype.TabType
import me.daltavia.R
import app.permission.module.ModulePermission
import permission.CameraPermission
import permission.RecordAudioPermission
import app.permission5.PermissionCallback
import permission2.PermissionModule
import app.util5.MmkvPrefs

/**
 * The bean may be null. Every read goes through safe calls, so a null bean or null data falls into
 * the zero-value branches of initView.
 */
class CupidOpenVideoAttentionDialog(context: Context, val cupidTaskBean: CupidTaskBean?) :
    AlertDialog(context, cn.iyidui.R.style.fullScreenTranslucentStyle) {

    private val TAG = CupidOpenVideoAttentionDialog::class.java.simpleName

    /**
     * This is a nested class rather than an inner one, so it holds the dialog explicitly. It uses
     * the dialog's context to launch the next screen and dismisses the dialog only after the grant
     * arrives.
     */
    class StartLiveGrantCallback(val dialog: CupidOpenVideoAttentionDialog) :
        PermissionCallback() {
        override fun onGranted(list: List<String>?): Boolean {
            SensorsTracker.trackClickEvent("红娘任务提醒", "center", "立即开播")
            CreateLiveRoomActivity.startCreateLiveRoomActivity(
                dialog.context,
                TabType.TAB_HOME
            )
            dialog.dismiss()
            // Passes the list on to the base callback and returns its result, so the base handling
            // still runs after the launch.
            return super.onGranted(list)
        }
    }


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(
            LayoutInflater.from(context)
                .inflate(cn.iyidui.R.layout.fragment_open_video_attention_dialog, null, false)
        )
        // Both sides are set to MATCH_PARENT, so together with the full-screen translucent style
        // the dialog covers the whole window. If the window is null, neither the attributes nor
        // setLayout are touched.
        val dialogParams: WindowManager.LayoutParams? = window?.attributes
        dialogParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        dialogParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        setCanceledOnTouchOutside(false)
        window?.setLayout(dialogParams?.width ?: 0, dialogParams?.height ?: 0)
        SensorsTracker
            .trackLiveSpecificElementExpose("红娘任务提醒", "center")
        // Stamps the time the reminder was shown, in epoch milliseconds. commit is called right
        // after the put, before the views are built.
        MmkvPrefs.putLong("cupid_open_task", System.currentTimeMillis())
        MmkvPrefs.commit()
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_title)!!.text =
            "${cupidTaskBean?.data?.mission_name}任务提醒"
        findViewById<TextView>(R.id.tv_task)!!.text =
            "您的${cupidTaskBean?.data?.mission_name}任务"

        // A missing field counts as 0 and takes the "ends today" branch. The number shown in the
        // text is the raw day_left, not this Int.
        val leftTime = cupidTaskBean?.data?.day_left?.toInt() ?: 0
        if (leftTime > 0) {
            val strFormat = "还有 ${cupidTaskBean?.data?.day_left} 天就结束啦～"
            val builder = SpannableStringBuilder(strFormat)
            // The span runs from index 2, the space after the two-character prefix, to length - 6,
            // which keeps the space before the seven-character suffix. For day_left 3 the text has
            // 11 characters, and [2, 5) covers " 3 ", which is enlarged to 20dp and recoloured by
            // the next span.
            builder.setSpan(
                AbsoluteSizeSpan(DensityUtils.dpToPx(20)),
                2,
                strFormat.length - 6,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )

            builder.setSpan(
                ForegroundColorSpan(Color.parseColor("#FFF8A3")),
                2,
                strFormat.length - 6,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            findViewById<TextView>(R.id.tv_task_time)!!.text = builder
        } else {
            findViewById<TextView>(R.id.tv_task_time)!!.text = "今天就要截止啦～"
        }
        // Works like the days line: the highlight starts after the four-character prefix and stops
        // before the one-character unit. For income_left 12.5 the 9-character text gets [4, 8),
        // covering "12.5".
        val leftIncome = cupidTaskBean?.data?.income_left?.toFloat() ?: 0f
        if (leftIncome > 0f) {
            val strFormat = "收入仅差${cupidTaskBean?.data?.income_left}元"
            val builder = SpannableStringBuilder(strFormat)
            builder.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF5757")),
                4,
                strFormat.length - 1,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            findViewById<TextView>(R.id.tv_task_info1)!!.text = builder
        } else {
            findViewById<TextView>(R.id.tv_task_info1)!!.text = "收入已达标"
        }
        // The prefix is six characters and the suffix one, so only the number is coloured. Zero or
        // a missing value shows the reached text.
        val leftPraiseScore = cupidTaskBean?.data?.praise_score_left?.toFloat() ?: 0f
        if (leftPraiseScore > 0f) {
            val strFormat = "好评积分仅差${cupidTaskBean?.data?.praise_score_left}分"
            val builder = SpannableStringBuilder(strFormat)
            builder.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF5757")),
                6,
                strFormat.length - 1,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            findViewById<TextView>(R.id.tv_task_info2)!!.text = builder
        } else {
            findViewById<TextView>(R.id.tv_task_info2)!!.text = "好评积分已达标"
        }

        // The prefix is five characters and the trailing % is excluded, so the span covers just
        // the rate value.
        val leftPraiseRate = cupidTaskBean?.data?.praise_rate_left?.toFloat() ?: 0f

        if (leftPraiseRate > 0f) {
            val strFormat = "好评率仅差${cupidTaskBean?.data?.praise_rate_left}%"
            val builder = SpannableStringBuilder(strFormat)
            builder.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF5757")),
                5,
                strFormat.length - 1,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            findViewById<TextView>(R.id.tv_task_info3)!!.text = builder
        } else {
            findViewById<TextView>(R.id.tv_task_info3)!!.text = "好评率已达标"
        }

        // A null tip sets the text to null, which leaves the TextView empty.
        findViewById<TextView>(R.id.tv_tips)!!.text = cupidTaskBean?.tip


        // The callback holds this dialog, so a grant both starts the live-room flow and closes the
        // dialog. This code does not dismiss the dialog when permission is denied.
        findViewById<StateTextView>(R.id.tv_open)?.setOnClickListener {
            // Going live needs camera and microphone access first
            val permissions = arrayOf<ModulePermission>(
                CameraPermission.CameraLivePermission,
                RecordAudioPermission.RecordAudioLivePermission
            )
            app.net.result.PermissionCallback.prepare()
            PermissionModule.getLogger().requestModulePermissions(
                context,
                permissions,
                StartLiveGrantCallback(this@CupidOpenVideoAttentionDialog)
            )
        }

        // Closing logs a click event and dismisses without starting anything. Outside touches are
        // disabled in onCreate, so this button and a granted permission request are the dismissal
        // paths set up here.
        findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
            SensorsTracker.trackClickEvent("红娘任务提醒", "center", "关闭")
            dismiss()
        }

    }

}
