/*
 * Full-screen reward-card dialog built from an ApiResult; only card_type 1 fills in the reward,
 * required time and expiry text and wires the claim button. Claiming dismisses the card. For a
 * matchmaker member it also requests record-audio and camera permissions with GrantCallback, which
 * calls showDiaLog on grant. showDiaLog then either shows a MatchMakerDialog tip, at most
 * show_count times per day counted in preferences, or goes straight to CreateLiveRoomActivity. The
 * tip dialog's callback opens that same activity.
 */
package com.daltavia.ui.home.view

import android.app.Dialog
import android.content.Context
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import app.analytics2.SensorsTracker
import app.net.result.PermissionCallback
import cn.iyidui.R
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DateUtil
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.config.CupidTipConfig
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.live.video.widget.presenterView.MatchMakerDialog
import com.daltavia.ui.matchmaker.open_live.CreateLiveRoomActivity
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.common.utils.DisplayUtils
import app.livetype.TabType
import me.daltavia.R.id
import permission2.PermissionModule
import permission.CameraPermission
import permission.RecordAudioPermission
import app.util5.PrefUtils

class PublicTimeBonusCard constructor(context: Context,
                                      apiResult: ApiResult) : Dialog(context, R.style.AlertDialog) {

    private var apiResult: ApiResult? = apiResult
    var mCurrentMember: CurrentMember? = null
    /**
     * Kept so showDiaLog can tell whether a tip dialog is already on screen and avoid stacking a
     * second one.
     */
    private var makerDialog: MatchMakerDialog? = null

    init {
        val inflater = layoutInflater
        val view = inflater.inflate(R.layout.daltavia_public_time_bonus_dialog, null)
        setContentView(view)
        // Sizes the window to the full display size in pixels and centers it.
        val lp: WindowManager.LayoutParams? = window?.attributes
        val dm: DisplayMetrics = context.resources.displayMetrics
        lp?.width = dm.widthPixels
        lp?.height = dm.heightPixels
        lp?.gravity = Gravity.CENTER
        window?.attributes = lp
        // The member is read once at construction; the claim handler later uses it to decide on
        // the matchmaker path.
        mCurrentMember = ExtCurrentMember.mine(context)
        initView()
    }

    private fun initView() {
        when {
            // Any other card_type leaves the text views and claim button unbound; only the close
            // button below is wired.
            apiResult != null && apiResult?.card_type == 1 -> {
                val publicTime = findViewById<TextView>(id.public_time_tv)
                if (publicTime != null) {
                    publicTime.text = "${apiResult?.reward_money}"
                }
                val publicTitle = findViewById<TextView>(id.public_title_tv)
                if (publicTitle != null) {
                    publicTitle.text = "  ${context?.resources?.getString(R.string.exclusive_public_time_day_time)}${apiResult?.need_time}${context?.resources?.getString(R.string.public_time_day_time)}"
                }
                val publicContent = findViewById<TextView>(id.public_content_tv)
                if (publicContent != null) {
                    publicContent.text = "  ${apiResult?.expire_msg}"
                }
                //简单埋点
                SensorsTracker.trackPopupExpose("公开奖励卡弹窗", "center", null)
                val immediately = findViewById<ImageView>(id.immediately_started_iv)
                immediately.setOnClickListener(object : NoDoubleClickListener(1000L) {
                    override fun onNoDoubleClick(v: View) {
                        dismiss()
                        SensorsTracker.apply {
                            val title = currentPageName
                            // A null member or a non-matchmaker gets only the click event below
                            // and no permission request.
                            mCurrentMember?.let {
                                if (it.isMatchmaker) {
                                    trackViewWithTitle(title, "开启房间")
                                    PermissionCallback.prepare()
                                    // GrantCallback holds this card, so on grant the flow
                                    // continues in showDiaLog even though the card was already
                                    // dismissed above.
                                    PermissionModule.getLogger().requestModulePermissions(context,
                                            arrayOf(RecordAudioPermission.RecordAudioLivePermission, CameraPermission.CameraLivePermission),
                                            GrantCallback(this@PublicTimeBonusCard))
                                }
                            }
                            trackCommonPopupClick("立即领取", "公开奖励卡弹窗")
                        }
                    }
                })
            }
        }
        val dismiss = findViewById<ImageView>(id.dismiss_iv)
        dismiss?.run {
            setOnClickListener {
                dismiss()
            }
        }
    }

    private fun jumpIntoCreateLiveActivity() {
        // Returns when the context's activity is no longer alive, so nothing is launched from a
        // finished screen.
        if (ActivityUtils.isActivityAlive(context).not()) {
            return
        }
        CreateLiveRoomActivity.startCreateLiveRoomActivity(context = context,
                openSource = TabType.TAB_HOME)
    }

    fun showDiaLog() {
        // Stops a repeated grant callback from opening a second tip while one is showing.
        if (makerDialog?.isShowing == true) {
            return
        }
        val model = PrefUtils.getConfigurationModel(context)
        // A missing configuration, tip text or tip config skips the tip and opens the create-room
        // screen directly.
        if (model == null) {
            jumpIntoCreateLiveActivity()
            return
        }
        val cupidLiveTip: String? = model.cupid_live_tip
        val configModel: CupidTipConfig? = model.cupid_tip_config
        if (configModel == null || cupidLiveTip == null) {
            jumpIntoCreateLiveActivity()
            return
        }

        //展示的时长，单位秒
        val showTime = configModel.show_time ?: 0
        //展示次数
        val showCount = configModel.show_count ?: 0
        // The preference key embeds today's date, so each day keeps its own counter starting from
        // 0.
        val currentDateString = DateUtil.today()
        //当前展示的次数
        val currentCount = PrefUtils.getIntWithDefault(context, "matchmaker_dialog_counts${currentDateString}", 0)
        // With show_count null or 0 the tip never shows. With show_count 2, the first two calls in
        // a day show it and the third goes straight to the create-room screen. The counter is
        // saved before the dialog is shown.
        if (currentCount < showCount) {
            PrefUtils.commitInt(context, "matchmaker_dialog_counts${currentDateString}", (currentCount + 1))
            // show_time is in seconds and is converted to milliseconds, so 5 becomes 5000. The
            // lambda handed to MatchMakerDialog opens the create-room screen.
            makerDialog = MatchMakerDialog(context = context,
                    mTime = showTime * 1000,
                    mInterval = 1000,
                    mContent = cupidLiveTip) {
                jumpIntoCreateLiveActivity()
            }
            makerDialog?.show()
            // The size is set after show() and derived from screen width: 80% wide and 105% of the
            // width tall, so a 1080 px width gives 864 by 1134.
            makerDialog?.window?.setLayout((DisplayUtils.screenWidth * 0.8).toInt(), (DisplayUtils.screenWidth * 1.05).toInt())
        } else {
            jumpIntoCreateLiveActivity()
        }
    }
}
