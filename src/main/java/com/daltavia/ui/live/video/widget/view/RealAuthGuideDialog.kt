/*
 * Guides the user to real-name authentication in a BaseDialog that takes its layout from
 * getLayoutId, fills its views in initDataAndView and sets its size in setUiBeforShow. The reward
 * shown depends on whether the current member is female. The confirm text launches authentication
 * and closes the dialog, the close icon only closes it, and each action, as well as the dialog's
 * exposure, is reported to the analytics tracker.
 */
package com.daltavia.ui.live.video.widget.view

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import app.InviteDialogGuard
import app.analytics2.SensorsTracker
import app.types.AuthMode
import app.util5.PrefUtils
import auth2.AuthLauncher
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.view.BaseDialog

/**
 * 引导认证弹窗
 */
class RealAuthGuideDialog(
    val mContext: Context
) : BaseDialog(
    mContext
) {
    override fun initDataAndView() {
        if (ExtCurrentMember.mine(InviteDialogGuard.getAppContext()).isFemale) {//如果是女生显示可领一份背包礼物
            findViewById<ImageView>(me.daltavia.R.id.image_giving).setImageResource(R.drawable.icon_auth_send_gift)
            findViewById<TextView>(me.daltavia.R.id.text_giving).text = "背包礼物"
        } else {//如果是男生显示可领一份1张体验卡
            findViewById<ImageView>(me.daltavia.R.id.image_giving).setImageResource(R.drawable.icon_auth_send_card)
            findViewById<TextView>(me.daltavia.R.id.text_giving).text = "1张体验卡"
        }
        // If the activity behind mContext is no longer valid, a tap only records the click and the
        // dialog stays open.
        findViewById<TextView>(me.daltavia.R.id.text_confirm)?.setOnClickListener { v ->
            if (ActivityUtils.isActivityValid(mContext)) {
                val configuration = PrefUtils.getConfigurationModel(mContext)
                // Face verification is requested when no configuration is stored, or when the
                // stored one enables realname_face.
                val isFaceAuth = configuration == null || configuration.realname_face
                AuthLauncher.startAuthFull(context, AuthMode.RP_BIO_ONLY, isFaceAuth, 10001)
                dismiss()
                SensorsTracker
                    .trackClickEvent("引导实名认证弹窗", "center", "立即认证")
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        findViewById<ImageView>(me.daltavia.R.id.image_close)?.setOnClickListener { v ->
            dismiss()
            SensorsTracker
                .trackClickEvent("引导实名认证弹窗", "center", "取消")
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        SensorsTracker
            .trackLiveSpecificElementExpose("引导实名认证弹窗", "center")
    }

    override fun setUiBeforShow() {
        setDialogSize(288, 358)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_real_auth_guide
    }

}
