/*
 * Shows a full-screen bonus card dialog filled from an ApiResult, and when a matchmaker taps the
 * start button it requests audio and camera permissions and then leads to live-room creation. The
 * init block inflates the layout, sizes the window, loads the current member and only then wires
 * the views in initView. A permission grant calls showDiaLog, which either shows a
 * MatchMakerDialog a limited number of times per day or opens CreateLiveRoomActivity directly. The
 * makerDialog field keeps the tip dialog so that a repeated call is ignored while it is showing.
 */
package com.daltavia.ui.home.view

import android.app.Dialog
import android.content.Context
import android.text.Html
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.net.result.PermissionCallback
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DateUtil
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.live.video.widget.presenterView.MatchMakerDialog
import com.daltavia.ui.matchmaker.open_live.CreateLiveRoomActivity
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.common.utils.DisplayUtils
import permission2.PermissionModule
import permission2.PermissionRequester
import permission.CameraPermission
import permission.RecordAudioPermission
import app.util5.PrefUtils
import app.livetype.TabType
import app.analytics2.SensorsTracker

class ExclusiveTimeBonusCard(context: Context, apiResult: ApiResult) : Dialog(context, R.style.AlertDialog) {
    private var apiResult: ApiResult? = apiResult
    /**
     * Only isMatchmaker is read, in the start button handler, so this must be set before that
     * handler runs.
     */
    var mCurrentMember: CurrentMember? = null
    private var makerDialog: MatchMakerDialog? = null

    private fun initView() {
        // Title and content are filled only for card_type 0. The content joins string resources
        // with need_time, reward_money and expire_msg before the HTML parse.
        if (apiResult?.card_type == 0) {
            findViewById<TextView>(me.daltavia.R.id.exclusive_title)?.text = Html.fromHtml(context.resources.getString(R.string.exclusive_time_bonus_title))
            findViewById<TextView>(me.daltavia.R.id.exclusive_content)?.text = Html.fromHtml(context.resources.getString(R.string.exclusive_time_content_title) + apiResult?.need_time + context.resources.getString(R.string.exclusive_time_content_time) + apiResult?.reward_money + context.resources.getString(R.string.exclusive_time_content_reward) + apiResult?.expire_msg)
            SensorsTracker.instance.trackLiveSpecificElementExpose("专属奖励卡弹窗", "center", null)
        }

        findViewById<ImageView>(me.daltavia.R.id.immediately_started_iv).setOnClickListener(object : NoDoubleClickListener(1000) {
            override fun onNoDoubleClick(v: View?) {
                // The card closes first. For non-matchmakers nothing else happens except the popup
                // click tracking.
                dismiss()
                val sensorsTracker = SensorsTracker.instance
                val tracker = sensorsTracker.currentPageName
                if (mCurrentMember?.isMatchmaker == true) {
                    sensorsTracker.trackViewWithTitle(tracker, "开启房间")
                    val modulePermissions = arrayOf<PermissionRequester>(
                            RecordAudioPermission.RecordAudioLivePermission,
                            CameraPermission.CameraLivePermission)
                    PermissionCallback.prepare()
                    PermissionModule.getLogger().requestModulePermissions(context, modulePermissions, object : app.permission5.PermissionCallback() {
                        override fun onGranted(listRes: List<String>?): Boolean {
                            // The live-room flow starts only on grant, and the superclass result
                            // is still returned.
                            showDiaLog()
                            return super.onGranted(listRes)
                        }
                    })
                }
                sensorsTracker.trackCommonPopupClick("立即开通 ", "专属奖励卡弹窗")
            }
        })

        findViewById<ImageView>(me.daltavia.R.id.dismiss_iv)?.setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    private fun jumpIntoCreateLiveActivity() {
        // Nothing is started when the context's activity is no longer alive.
        if (!ActivityUtils.isActivityAlive(context)) {
            return
        }
        CreateLiveRoomActivity.startCreateLiveRoomActivity(context, TabType.TAB_HOME)
    }

    internal fun showDiaLog() {
        // An open tip dialog makes a repeated call return, so no second dialog stacks on top.
        if (makerDialog?.isShowing == true) {
            return
        }
        val configurationModel = PrefUtils.getConfigurationModel(context)
        // Without a configuration model or tip settings, no tip is shown and the live room opens
        // at once.
        if (configurationModel == null) {
            jumpIntoCreateLiveActivity()
            return
        }
        val cupidLiveTip = configurationModel.cupid_live_tip
        if (configurationModel.cupid_tip_config == null || cupidLiveTip == null) {
            jumpIntoCreateLiveActivity()
            return
        }
        // Missing values default to 0. A show_count of 0 makes counts < showCount false, so the
        // room always opens directly.
        val showTime = configurationModel.cupid_tip_config?.show_time ?: 0
        val showCount = configurationModel.cupid_tip_config?.show_count ?: 0
        val todayStr = DateUtil.today()
        // The matchmaker tip is shown a limited number of times, afterwards the live room is opened directly
        val counts = PrefUtils.getIntWithDefault(context, "matchmaker_dialog_counts$todayStr", 0)
        if (counts < showCount) {
            PrefUtils.commitInt(context, "matchmaker_dialog_counts$todayStr", counts + 1)
            // show_time is multiplied by 1000, e.g. 5 becomes 5000. The callback opens the live
            // room when the dialog finishes.
            makerDialog = MatchMakerDialog(context, showTime * 1000, 1000, cupidLiveTip) { jumpIntoCreateLiveActivity() }
            makerDialog?.show()
            // The size is set after show(). Both sides derive from screen width: on a 1080 px
            // screen the window is 864 × 1134.
            makerDialog?.window?.setLayout((DisplayUtils.screenWidth * 0.80).toInt(), (DisplayUtils.screenWidth * 1.05).toInt())
        } else {
            jumpIntoCreateLiveActivity()
        }
    }

    init {
        // The content view must exist before initView looks up its views.
        setContentView(layoutInflater.inflate(R.layout.daltavia_exclusive_time_bonus_dialog, null))
        val params = window?.attributes
        val dm = context.resources.displayMetrics
        params?.width = dm.widthPixels
        params?.height = dm.heightPixels
        params?.gravity = Gravity.CENTER
        window?.attributes = params
        // The member is loaded before initView so the click handler can read isMatchmaker.
        mCurrentMember = ExtCurrentMember.mine(context)
        initView()
    }
}
