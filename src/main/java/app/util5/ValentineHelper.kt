/*
 * Decides in the constructor whether to show a promotional ValentineDialog, guarded by a per-day
 * counter for each mCommonDefine key, using the activity config read from preferences.
 * "valentine_video_showed_count" shows the video dialog with a web-page button;
 * "valentine_msg_showed_count" shows the message dialog with a deep-link button, gated on the
 * user's wealth when the jump points to the one-yuan gift. The counter is raised to 1 after
 * showing, and whenever nothing is shown ValentineCallback.onDone is called instead. Any other key
 * does nothing, not even onDone.
 */
package app.util5

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import app.analytics2.SensorsTracker
import app.scheme.SchemeIntentModule
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.DateUtil
import com.daltavia.common.utils.ParseUtils
import com.daltavia.model.config.ActivityConfig
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.webview.DetailWebViewActivity
import com.daltavia.view.common.ValentineDialog

/**
 * Creating an instance runs the whole decision, including showing the dialog or calling onDone.
 */
class ValentineHelper(mContext: Context, mCommonDefine: String, mValentineCallback: ValentineCallback) {
    private var activityConfig: ActivityConfig? = null
    private var dialog: ValentineDialog? = null
    private var videoShowedCount = 0
    private var msgShowedCount = 0

    init {
        // The labelled run lets return@out leave the init block early, which a plain return in an
        // initializer cannot.
        run out@{
            val configuration = PrefUtils.getConfigurationModel(mContext)
            activityConfig = configuration?.configurationAdded?.activity_config
            if (mCommonDefine == "valentine_video_showed_count") {
                val ac = activityConfig
                // Both dialog texts must be present, since they are passed with !! below.
                if (ac == null || ac.close_video_live == null || ac.close_video_live_jump == null) {
                    mValentineCallback.onDone()
                    return@out
                }
                // The key is today() followed by "_" and the key name, so the count starts again
                // at 0 once today() returns a new day.
                videoShowedCount = PrefUtils.getIntWithDefault(mContext, DateUtil.today() + "_" + mCommonDefine, 0)
                if (videoShowedCount == 0) {
                    dialog = ValentineDialog(mContext, ac.close_video_live!!, ac.close_video_live_jump!!,
                            ValentineWebCallback(mContext))
                    dialog?.let { if (!it.isShowing) it.show() }
                    // Committing right after show makes a later instance on the same day read 1
                    // and call onDone.
                    videoShowedCount++
                    PrefUtils.commitInt(mContext, DateUtil.today() + "_" + mCommonDefine, videoShowedCount)
                } else {
                    mValentineCallback.onDone()
                }
            } else if (mCommonDefine == "valentine_msg_showed_count") {
                val ac = activityConfig
                if (ac == null) {
                    mValentineCallback.onDone()
                    return@out
                }
                // An empty link or text skips the dialog just like a missing config.
                if (TextUtils.isEmpty(ac.con_center_jump) || TextUtils.isEmpty(ac.conversation_center)) {
                    mValentineCallback.onDone()
                    return@out
                }
                msgShowedCount = PrefUtils.getIntWithDefault(mContext, DateUtil.today() + "_" + mCommonDefine, 0)
                // When the count is already non-zero, onDone is called, as in the video branch.
                if (msgShowedCount == 0) {
                    dialog = ValentineDialog(mContext, ac.conversation_center!!, ac.con_center_jump!!,
                            ValentineDeepLinkCallback(
                                    mContext))
                    dialog?.let {
                        if (!it.isShowing) {
                            // The one-yuan gift is recognised only by this marker inside the jump
                            // link.
                            val isOneYuanActivity = ac.con_center_jump?.contains("activity_1rmb_gift") == true
                            if (isOneYuanActivity) {
                                // 1元礼包弹窗仅在用户未充值的情况下曝光
                                val isNotRecharging = ParseUtils.parseFloat(ExtCurrentMember.mine(mContext).wealth, 0.0f) == 0.0f
                                // For a non-zero wealth the count stays 0 and onDone runs, so the
                                // check repeats on the next instance that day.
                                if (isNotRecharging) {
                                    it.show()
                                    // 神策埋点，「1元礼包弹窗」曝光
                                    SensorsTracker.trackSensorsEvent(
                                        eventName = "common_popup_expose",
                                        sensorsModel = SensorsModel.build()
                                            .common_popup_type("1元礼包弹窗")
                                            .common_popup_position("center")
                                            .common_popup_expose_refer_event(SensorsTracker.getCurrentReferEvent())
                                            .title("消息")
                                    )
                                    msgShowedCount++
                                    PrefUtils.commitInt(mContext, DateUtil.today() + "_" + mCommonDefine, msgShowedCount)
                                } else {
                                    mValentineCallback.onDone()
                                }
                            } else {
                                it.show()
                                msgShowedCount++
                                PrefUtils.commitInt(mContext, DateUtil.today() + "_" + mCommonDefine, msgShowedCount)
                            }
                        } else {
                            // If the dialog reports it is already showing, onDone runs and the
                            // count is unchanged.
                            mValentineCallback.onDone()
                        }
                    }

                } else {
                    mValentineCallback.onDone()
                }
            }
        }
    }

    /**
     * Opens a non-empty jump link in DetailWebViewActivity under the "url" extra; an empty one
     * does nothing.
     */
    class ValentineWebCallback(private val context: Context) : ValentineDialog.ValentineDialogCallback {
        override fun onPositiveBtnClick(jump_url: String) {
            if (!TextUtils.isEmpty(jump_url)) {
                val intent = Intent(context, DetailWebViewActivity::class.java)
                intent.putExtra("url", jump_url)
                context.startActivity(intent)
            }
        }
    }

    class ValentineDeepLinkCallback(private val context: Context) : ValentineDialog.ValentineDialogCallback {
        override fun onPositiveBtnClick(jump_url: String) {
            // Links with the app scheme are handed to SchemeIntentModule and tracked as a click;
            // other non-empty links open in the web view, and empty ones are ignored.
            if (!TextUtils.isEmpty(jump_url) && jump_url.startsWith("daltavia://")) {
                val schemeIntentModule = SchemeIntentModule(context)
                val uri: Uri = Uri.parse(jump_url)
                schemeIntentModule.parseUri(uri)
                SensorsTracker.trackSensorsEvent(
                        eventName = "common_popup_click",
                        sensorsModel = SensorsModel.build()
                                .common_popup_type("1元礼包弹窗")
                                .common_popup_position("center")
                                .common_popup_button_content("确定")
                                .title(SensorsTracker.getCurrentPageName())
                )
            } else if (!TextUtils.isEmpty(jump_url)) {
                val intent = Intent(context, DetailWebViewActivity::class.java)
                intent.putExtra("url", jump_url)
                context.startActivity(intent)
            }
        }
    }

    /**
     * onDone signals that no dialog was shown by this helper.
     */
    interface ValentineCallback {
        fun onDone()
    }
}
