/*
 * An exit dialog that offers a share instead of leaving. The refuse button calls the listener's
 * onConfirm, logs a tracking event and dismisses the dialog. The share button logs tracking, saves
 * preferences, sends a reward request without waiting for it, starts a mini-program share built
 * from the stored module config, then dismisses.
 */
package com.daltavia.ui.share

import app.analytics2.SensorsTracker
import android.content.Context
import android.widget.Button
import api.ApiManager
import cn.iyidui.R
import com.daltavia.common.utils.DateUtil
import com.daltavia.core.uikit.component.UiKitBaseDialog
import com.daltavia.core.uikit.view.stateview.StateButton
import com.daltavia.model.config.V3ModuleConfig
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.share.bean.ShareFriendsData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sharefriends.ShareFriendsHelper
import app.util5.PrefUtils
import app.util5.logWarning
class ExitShareDialog(context: Context) : UiKitBaseDialog(context) {
    private val TAG: String = ExitShareDialog::class.java.simpleName
    private var mOnClickListener: OnExitClickListener? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_exit_share
    }

    override fun setUiBeforShow() {
    }

    override fun initDataAndView() {
        SensorsTracker.trackCommonPopup("退出APP（退出分享）", "center")
        findViewById<StateButton>(me.daltavia.R.id.bt_refuse).setOnClickListener {
            // The listener runs before dismiss. If no listener was set, the dialog only closes.
            mOnClickListener?.onConfirm()
            SensorsTracker.trackClickEvent("退出APP（退出分享）", "center", "狠心拒绝")
            dismiss()
        }
        findViewById<Button>(me.daltavia.R.id.bt_share).setOnClickListener {
            SensorsTracker.trackClickEvent("退出APP（退出分享）", "center", "分享领取")
            // The time is stored in seconds as a string, so 12345 ms is saved as "12".
            PrefUtils.saveString("exit_show_share_dialog_time", (System.currentTimeMillis() / 1000).toString())
            // The key starts with today's date, so the flag only applies to the current day.
            PrefUtils.saveBoolean(DateUtil.today() + "today_is_shared", true)
            // commit is called once, after both saves.
            PrefUtils.commit()

            // The call is queued asynchronously, so wxShare and dismiss run without waiting for
            // its result.
            requestReward()

            wxShare()
            dismiss()
        }
    }

    private fun requestReward() {
        ApiManager.getInstance().requestShareReward().enqueue(object : Callback<ApiResult> {
            override fun onFailure(call: Call<ApiResult>, t: Throwable) {
                logWarning(TAG, "requestReward:: onFailure:: ${t.message}")
            }

            override fun onResponse(call: Call<ApiResult>, response: Response<ApiResult>) {
                // Both outcomes are only logged. A failed reward gets no retry and no UI feedback.
                if (response.isSuccessful)
                    logWarning(TAG, "requestReward:: onResponse:: success")
                else logWarning(TAG, "requestReward:: onResponse:: error")
            }
        })
    }


    //分享小程序名片
    private fun wxShare() {
        val appConfig: V3ModuleConfig? = PrefUtils.getV3ModuleConfig(context)
        val shareData = ShareFriendsData()
        // When the config or its app_share_mini_card is missing, the title falls back to the app
        // name string. Description, image_url and mini_program_path then stay null.
        shareData.title = appConfig?.app_share_mini_card?.title ?: context.getString(R.string.mi_app_name)
        shareData.description = appConfig?.app_share_mini_card?.description
        shareData.image_url = appConfig?.app_share_mini_card?.image_url
        shareData.share_type = ShareFriendsData.ShareType.MINI_PROGRAM
        // SESSION sends the share to a chat session, not a timeline.
        shareData.share_scene = ShareFriendsData.ShareScene.SESSION
        shareData.mini_program_path = appConfig?.app_share_mini_card?.mini_program_path

        val helper = ShareFriendsHelper(context)
        helper.handlePathShareScene(ShareFriendsHelper.ShareScene.OTHER)
        helper.shareModularDataFromDialog(shareData)
    }

    fun setOnClickLisenter(onClickListener: OnExitClickListener) {
        mOnClickListener = onClickListener
    }

    interface OnExitClickListener {
        fun onConfirm()
    }


}
