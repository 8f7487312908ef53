/*
 * Presents a leader's invitation to join the mic and reports the user's answer to the server.
 * setData fills in the inviter and remembers the team id. Declining sends status 0 at once, while
 * accepting first requests the live record-audio permission and sends status 1 through
 * MicPermissionCallback only when it is granted. A successful reply goes to the listener as the
 * updated team, and both button presses and the dialog's appearance are recorded as analytics
 * events.
 */
package com.daltavia.ui.live.group.view

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import cn.iyidui.R
import com.daltavia.base.sensors.model.SensorsJsonObject
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.live.group.model.STLiveMember
import com.daltavia.ui.live.group.model.SyriVel
import app.net.result.PermissionCallback
import api.ApiManager
import app.common2.ToastUtil
import kotlinx.android.synthetic.main.small_team_invite_dialog.*
import app.analytics2.SensorsTracker
import api.callback2.ApiResultCallback
import app.common3.ResultCode
import app.util5.ImageLoader
import app.util5.logDebug
import com.daltavia.common.utils.DensityUtils
import permission.RecordAudioPermission
import permission2.PermissionModule

/**
 * 队长邀请上麦弹窗
 */
class GroupInviteDialog (
        private val mContext: Context,
        private val syriVel : SyriVel?,
        private val listener : InviteResultListener?
): AlertDialog(mContext) {

    interface InviteResultListener {
        fun onMicChanged(syriVel : SyriVel?)
    }

    private val TAG = GroupInviteDialog::class.java.simpleName

    /**
     * Set by setData; its small_team_id is the target of every accept or decline request.
     */
    private var data : STLiveMember? = null

    /**
     * Callers here pass status 0 when declining and 1 when accepting. Without a team id it shows a
     * toast and sends nothing, which happens if setData was never called.
     */
    fun acceptSyriVelMic(status: Int) {
        val small_tema_id = data?.small_team_id
        logDebug(TAG, "switchSyriVelMic :: small_tema_id = $small_tema_id, status = $status")
        if (StringUtils.isEmptyString(small_tema_id)) {
            ToastUtil.showResId(R.string.live_group_toast_no_id)
            return
        }
        ApiManager.getInstance().getSyriVelDetail(small_tema_id, status).enqueue(
            object : ApiResultCallback<SyriVel, Any>(mContext) {
                override fun onIResult(body: SyriVel?, result: ApiResult?, code: Int): Boolean {
                    logDebug(TAG, "switchSyriVelMic :: onIResult :: code = $code" +
                            "\nresult = $result" +
                            "\nbody = $body")
                    // Only a success code reaches the listener, and body may still be null. Any
                    // other result is ignored here.
                    if (code == ResultCode.SUCCESS_CODE.code) {
                        listener?.onMicChanged(body)
                    }
                    return true
                }
            }
        )
    }

    private fun init() {
        tv_negative.setOnClickListener {
            acceptSyriVelMic(0)

            SensorsTracker.trackJsonEvent(
                "common_popup_click",
                SensorsJsonObject.build()
                    .put("common_popup_type", "队长邀请上麦")
                    .put("common_popup_button_content", "暂不上麦")
            )

            dismiss()
        }
        tv_positive.setOnClickListener {
            // The dialog dismisses right after the request is made, so the accept call runs later
            // from the permission callback with the dialog already closed.
            PermissionCallback.prepare()
            val logger = PermissionModule.getLogger()
            logger.request(
                mContext, arrayOf(
                    RecordAudioPermission.RecordAudioLivePermission
                ), MicPermissionCallback(this)
            )

            SensorsTracker.trackJsonEvent(
                "common_popup_click",
                SensorsJsonObject.build()
                    .put("common_popup_type", "队长邀请上麦")
                    .put("common_popup_button_content", "上麦")
            )

            dismiss()
        }
        // Back presses and outside taps cannot close the dialog, so it leaves only through one of
        // the two buttons.
        setCancelable(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.small_team_invite_dialog)
        // 宽高设置
        val params =
            if (window != null) {
                window!!.attributes
            } else {
                null
            }
        // Example: fixes the window at 288 by 248 dp, converted to pixels by DensityUtils. With no
        // window, the size step is skipped.
        params?.width =
            DensityUtils.dpToPx(288)
        params?.height =
            DensityUtils.dpToPx(248)
        window?.attributes = params
        window?.setBackgroundDrawableResource(android.R.color.transparent)

        init()

        SensorsTracker.trackJsonEvent(
            "common_popup_expose", SensorsJsonObject.build().put("common_popup_type", "队长邀请上麦")
        )
    }

    /**
     * The views are resolved from the content set in onCreate, so call this after the dialog is
     * shown.
     */
    fun setData(data : STLiveMember) {
        this.data = data

        val member = data.member
        if (member != null) {
            ImageLoader.getInstance()
                .loadCircle(
                    mContext,
                    iv_avatar, member.avatar_url, R.drawable.daltavia_img_avatar_bg
                )
            if (!StringUtils.isEmptyString(member.nickname)) {
                tv_nickname.text = member.nickname
            }
        }

        // Only LEADER and MANAGER get a label and make tv_role visible. Any other role writes an
        // empty label and leaves the view's visibility as it was.
        var role = ""

        if (data.role == STLiveMember.Role.LEADER) {
            role = mContext.getString(R.string.live_group_role_leader)
            tv_role.visibility = View.VISIBLE
        } else if (data.role == STLiveMember.Role.MANAGER) {
            role =  mContext.getString(R.string.live_group_role_sub_leader)
            tv_role.visibility = View.VISIBLE
        }

        tv_role.text = role
    }
}
