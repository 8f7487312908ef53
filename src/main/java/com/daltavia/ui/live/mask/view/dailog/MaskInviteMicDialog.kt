/*
 * Shows a full-screen, non-cancelable dialog in which the user accepts or declines a mic invite
 * involving a member, and reports the choice through InviteListener. bindingData fills in the
 * avatar, nickname and role label. Declining reports false at once. Accepting first requests
 * RECORD_AUDIO and reports true when the request finishes. Every button tap is also passed to
 * SensorsData click tracking.
 */
package com.daltavia.ui.live.mask.view.dailog

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.apm.apmtools.monitor.jobs.function.AsmFunctionHelper
import com.daltavia.ui.me.bean.V2Member
import app.permission5.PermissionCallback
import permission2.PermissionModule as PermissionManager
import app.image.GlideImageLoader as ImageLoader
import me.daltavia.R.id

class MaskInviteMicDialog(private val mContext: Context, private val mListener: InviteListener?) : AlertDialog(mContext) {

    /**
     * Set by bindingData, so both buttons report the same member; it stays null if bindingData is
     * never called.
     */
    private var mData: V2Member? = null

    private fun handleClickPositive() {
        val permissions = arrayOf(Manifest.permission.RECORD_AUDIO)
        PermissionManager.getInstance().requestPermissions(mContext, permissions, object : PermissionCallback() {
            // Reports acceptance and closes whatever allGranted holds.
            override fun onPermissionFinish(allGranted: Boolean?) {
                mListener?.onInviteResult(mData, true)
                dismiss()
            }
        })
    }

    private fun init() {
        findViewById<TextView>(id.tv_negative).setOnClickListener { view ->
            mListener?.onInviteResult(mData, false)
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        findViewById<TextView>(id.tv_positive).setOnClickListener { view ->
            handleClickPositive()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        setCancelable(false)
    }

    /**
     * Looks views up with findViewById, so call it after onCreate has set the content view.
     */
    fun bindingData(data: V2Member?) {
        this.mData = data
        mData?.let { member ->
            ImageLoader.load(findViewById<ImageView>(id.iv_avatar), member.avatar_url, -1, true)

            findViewById<TextView>(id.tv_nickname).text = member.nickname ?: ""

            var title = ""
            // Role 20 is checked before 10, so the leader label wins; with neither role the label
            // text is empty and its visibility is left as the layout sets it.
            if (member.checkMaskRole(20)) {
                title = mContext.getString(R.string.live_mask_role_leader)
                findViewById<TextView>(id.tv_role).visibility = View.VISIBLE
            } else if (member.checkMaskRole(10)) {
                title = mContext.getString(R.string.live_mask_role_manager)
                findViewById<TextView>(id.tv_role).visibility = View.VISIBLE
            }

            findViewById<TextView>(id.tv_role).text = title
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val startTime = SystemClock.elapsedRealtime()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.small_team_invite_dialog)
        // Stretches the window to full screen; the transparent background set below lets the
        // layout draw its own frame.
        window?.attributes?.let {
            it.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.height = ViewGroup.LayoutParams.MATCH_PARENT
            window?.attributes = it
        }
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        init()
        val endTime = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onCreate", startTime, endTime)
    }

    interface InviteListener {
        fun onInviteResult(data: V2Member?, isAgree: Boolean)
    }
}
