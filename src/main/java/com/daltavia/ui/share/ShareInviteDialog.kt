/*
 * Shows a configurable image popup when the user leaves the app or a live room, and tapping the
 * image shares either through a WeChat share flow or through a link to an H5 invite page. The two
 * factory methods read the stored configuration and return null when no image URL is set; the mode
 * they pass decides both the tap behaviour in onCreate and the popup type label in every tracking
 * event. showWithCheck decides whether to show: in live-room mode it bumps a per-day exit counter
 * kept in preferences and shows only when that count is in the configured frequency list and the
 * registration check passes. show, cancel and the image tap each send a tracking event.
 */
package com.daltavia.ui.share

import app.analytics2.SensorsTracker
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import cn.iyidui.R
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DateUtil
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.model.config.AppExitShareModel
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.share.bean.ShareFriendsData
import com.daltavia.ui.share.bean.ShareFriendsResponse
import app.common3.DeviceUtils
import java.lang.ref.WeakReference
import java.net.URLEncoder
import java.util.Date
import sharefriends.ShareFriendsHelper
import app.util5.DebugFlags
import app.util5.ImageLoader
import app.util5.PrefUtils
import app.util5.logVerbose
import app.web.url.H5UrlConfig

/** 分享邀请弹窗 */
class ShareInviteDialog private constructor(
    activity: Activity,
    private val imgUrl: String,
    private val h5Title: String? = null,
    private val h5Description: String? = null,
    private val h5Img: String? = null,
    private val mode: Int = MODE_APP_EXIT,
    private val shareType: AppExitShareModel.ExitShareType? = AppExitShareModel.ExitShareType.H5,
    private val clickListener: ClickListener? = null
) :
    AlertDialog(activity) {

    // <editor-fold desc="static methods">
    companion object {

        /**
         * Used only as the tag of the verbose log lines written by showWithCheck.
         */
        private val TAG = ShareInviteDialog::class.java.simpleName

        /**
         * Default mode; in this mode the image tap follows shareType, and showWithCheck shows the
         * dialog without any counting.
         */
        private const val MODE_APP_EXIT = 0

        /**
         * In this mode the image tap always opens the H5 share, and showWithCheck applies the
         * daily-count and registration checks.
         */
        private const val MODE_LIVE_ROOM = 1

        /** 创建 App 退出分享弹窗，未配置弹窗图片时返回 null */
        @JvmStatic
        fun newAppExitShareDialog(context: Activity, clickListener: ClickListener?): ShareInviteDialog? {
            // Callers must handle null; the !! on img_url below cannot throw because
            // TextUtils.isEmpty is true for null.
            val configurationModel = PrefUtils.getConfigurationModel(context)
            val appExit = configurationModel?.configurationAdded?.more_configs?.app_exit
            return if (appExit == null || TextUtils.isEmpty(appExit.img_url)) {
                null
            } else {
                ShareInviteDialog(
                    context,
                    appExit.img_url!!,
                    appExit.share_title,
                    appExit.share_description,
                    appExit.share_img,
                    MODE_APP_EXIT,
                    appExit.share_type,
                    clickListener
                )
            }
        }

        /**
         * Also returns null on a restricted device. No click listener is passed and shareType
         * keeps its default, which live-room mode ignores because its tap always calls goWebView.
         */
        @JvmStatic
        fun newOnLiveRoomExitDialog(context: Activity): ShareInviteDialog? {
            val configurationModel = PrefUtils.getConfigurationModel(context)
            val liveExit = configurationModel?.configurationAdded?.more_configs?.video_live_exit
            return if (liveExit == null || TextUtils.isEmpty(liveExit.img_url) || DeviceUtils.isRestricted()) {
                null
            } else ShareInviteDialog(
                context,
                liveExit.img_url!!,
                liveExit.share_title,
                liveExit.share_description,
                liveExit.share_img,
                MODE_LIVE_ROOM
            )
        }

        /**
         * Returns the exit count including the current exit without saving it, so
         * saveDailyExitCount must follow. If the stored timestamp is today, stored 2 gives 3; if
         * it is older, or the 0L default (1970, never today), the stored values are reset and 1 is
         * returned.
         */
        private fun computeDailyExitCount(context: Context): Int {
            var dailyExitCount: Int
            val localLastExit =
                PrefUtils.getIntWithDefault(
                    context,
                    "video_room_exit_count_daily",
                    0
                )

            // 刷新 count 计数
            val dailyExitCountTimestamp = PrefUtils.getLongWithDefault(
                context,
                "video_room_exit_count_daily_timestamp",
                0L
            )
            dailyExitCount = if (DateUtil.isToday(Date(dailyExitCountTimestamp))) {
                localLastExit + 1
            } else {
                // These reset writes are overwritten right after by saveDailyExitCount in
                // showWithCheck.
                PrefUtils.saveInt("video_room_exit_count_daily", 0)
                PrefUtils.saveLong(
                    "video_room_exit_count_daily_timestamp",
                    System.currentTimeMillis()
                )
                1
            }
            return dailyExitCount
        }

        /**
         * Refreshes the timestamp on every save, so the today check is always made against the
         * latest counted exit.
         */
        private fun saveDailyExitCount(count: Int) {
            PrefUtils.saveInt("video_room_exit_count_daily", count)
            PrefUtils.saveLong(
                "video_room_exit_count_daily_timestamp",
                System.currentTimeMillis()
            )
        }
    }

    /**
     * The dialog holds the activity weakly; both share methods return silently once it has been
     * collected or is no longer alive.
     */
    private val activityRef = WeakReference(activity)

    // </editor-fold>

    interface ClickListener {
        // Called through the cancel listener set in onCreate, so for the close button and any
        // other cancel, but not after the share tap, which uses dismiss.
        fun onCancelled()
    }

    /**
     * Label sent as the popup type in the expose, share and cancel tracking events.
     */
    private val mPopupType: String
        get() = if (mode == MODE_LIVE_ROOM) "直播间退出分享弹窗" else "APP退出分享弹窗"

    /**
     * The share data comes back asynchronously through the helper callback; only its share_data
     * part is passed on, with the image share dialog turned off and the path scene set to OTHER.
     */
    private fun goWeChatShare() {
        val activity = activityRef.get() ?: return
        if (!ActivityUtils.isActivityAlive(activity)) {
            return
        }
        val shareFriendsHelper = ShareFriendsHelper(activity)
        shareFriendsHelper.setShowImageShareDialog(false)
        shareFriendsHelper.handlePathShareScene(ShareFriendsHelper.ShareScene.OTHER)
        shareFriendsHelper.requestShareFriendsData(false, object : ShareFriendsHelper.ShareCallback {
            override fun onShareResponse(shareFriendsResponse: ShareFriendsResponse) {
                shareFriendsHelper.shareModularDataFromDialog(shareFriendsResponse.share_data)
            }
        })
    }

    /**
     * Builds a share of the H5 authorization page for the current member; with no member id it
     * returns and nothing is shared, though the caller still dismisses the dialog.
     */
    private fun goWebView() {
        val activity = activityRef.get() ?: return
        if (!ActivityUtils.isActivityAlive(activity)) {
            return
        }
        val currentMember = ExtCurrentMember.mine(context)
        if (TextUtils.isEmpty(currentMember.id)) {
            return
        }
        // The avatar URL and nickname are URL-encoded; the invite code is appended as it is.
        val url = (H5UrlConfig.baseUrl
                + H5UrlConfig.BASE_PATH + "/common/active/weixin/shouquan/index.html" + "?inviteCode="
                + currentMember.invite_code + "&headimgurl=" + URLEncoder
                .encode(currentMember.avatar_url) + "&nickname=" + URLEncoder
                .encode(currentMember.nickname ?: ""))
        val shareFriendsData = ShareFriendsData()
        val sharedHelper = ShareFriendsHelper(activity)
        sharedHelper.setShowImageShareDialog(false)
        shareFriendsData.webpage_url = url
        // An empty or null h5Title falls back to a fixed default title; an empty description is
        // left unset.
        shareFriendsData.title = if (TextUtils.isEmpty(h5Title)) "找对象，上伊对" else h5Title
        if (!TextUtils.isEmpty(h5Description)) {
            shareFriendsData.description = h5Description
        }
        shareFriendsData.share_type = ShareFriendsData.ShareType.WEBPAGE
        // With a configured share image the URL is shared through shareModularDataFromDialog;
        // otherwise the launcher icon is decoded to a bitmap and shareModularData is used instead.
        if (!TextUtils.isEmpty(h5Img)) {
            shareFriendsData.image_url = h5Img
            sharedHelper.shareModularDataFromDialog(shareFriendsData)
        } else {
            shareFriendsData.image_bitmap = BitmapFactory.decodeResource(
                context.resources,
                R.drawable.mi_ic_launcher
            )
            sharedHelper.shareModularData(shareFriendsData)
        }
    }

    /**
     * super.cancel fires the OnCancelListener set in onCreate, so clickListener.onCancelled runs
     * before this cancel click is tracked.
     */
    override fun cancel() {
        super.cancel()
        SensorsTracker.trackSensorsEvent(
            "common_popup_click",
            SensorsModel.build().common_popup_type(mPopupType)
                .common_popup_position("center")
                .common_popup_button_content("取消")
                .title(SensorsTracker.getCurrentPageName())
        )
    }

    /**
     * The dialog is 260dp wide unless the screen is no wider than 260dp plus 24dp margins on each
     * side (308dp); then it takes 80% of the screen, e.g. a 300dp screen gives 240dp.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_share_intive)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        val screenWidth = DisplayUtils.getScreenWidth(context)
        var dialogWidth = DisplayUtils.dp2px(260f)
        if (screenWidth <= DisplayUtils.dp2px(24f) * 2 + dialogWidth) {
            dialogWidth = (screenWidth * 0.8f).toInt()
        }

        window?.attributes?.apply {
            width = dialogWidth
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        // Returning here also skips attaching the tap, close and cancel listeners below; the
        // factory methods never pass an empty URL.
        if (TextUtils.isEmpty(imgUrl)) {
            return
        }
        // The apply block runs as soon as loadBitmapCallback returns, so the listeners are
        // attached at once, not when the image arrives.
        ImageLoader.getInstance().loadBitmapCallback(
            context,
            imgUrl
        ) { bitmap: Bitmap? ->
            val layoutParams = findViewById<ImageView>(me.daltavia.R.id.shareInviteIv)!!.layoutParams
            if (layoutParams is ConstraintLayout.LayoutParams) {
                // Sizes the image view to the bitmap's aspect ratio, e.g. a 600x900 bitmap gives
                // "600:900"; a null bitmap gives "1:1".
                layoutParams.dimensionRatio = "${bitmap?.width ?: 1}:${bitmap?.height ?: 1}"
            }
            findViewById<ImageView>(me.daltavia.R.id.shareInviteIv)!!.setImageBitmap(bitmap)
        }.apply {
            findViewById<ImageView>(me.daltavia.R.id.shareInviteIv)!!.setOnClickListener {
                SensorsTracker.trackSensorsEvent(
                    "common_popup_click",
                    SensorsModel.build().common_popup_type(mPopupType)
                        .common_popup_position("center")
                        .common_popup_button_content("分享领取")
                        .title(SensorsTracker.getCurrentPageName())
                )
                // A null or unmatched shareType in app-exit mode shares nothing, but the click is
                // still tracked and the dialog still dismissed.
                if (mode == MODE_LIVE_ROOM) {
                    // 分享h5链接
                    goWebView()
                } else if (mode == MODE_APP_EXIT) {
                    when (shareType) {
                        AppExitShareModel.ExitShareType.WECHAT -> goWeChatShare()
                        AppExitShareModel.ExitShareType.H5 -> goWebView()
                        else -> {
                        }
                    }
                }
                // dismiss rather than cancel, so onCancelled is not reported after a share tap.
                dismiss()
            }

            findViewById<ImageView>(me.daltavia.R.id.shareInviteCloseBtn)!!.setOnClickListener { cancel() }
            setOnCancelListener {
                clickListener?.onCancelled()
            }
        }
    }

    /**
     * The exposure event is sent only after super.show, so it is tracked each time the dialog is
     * shown.
     */
    override fun show() {
        super.show()
        SensorsTracker.trackSensorsEvent(
            "common_popup_expose",
            SensorsModel.build().common_popup_position("center")
                .common_popup_type(mPopupType)
                .common_popup_expose_refer_event(
                    SensorsTracker.getCurrentReferEvent()
                )
                .title(SensorsTracker.getCurrentPageName())
        )
    }

    /** 直播间模式下按当日退出次数和注册时间判断是否展示弹窗，其他模式直接展示 */
    fun showWithCheck() {
        // On a restricted device nothing is shown in any mode.
        if (DeviceUtils.isRestricted()) {
            return
        }
        if (mode == MODE_LIVE_ROOM) {
            val _dailyExitCount = computeDailyExitCount(context)
            val configurationModel = PrefUtils.getConfigurationModel(context)
            val exitShareModel =
                configurationModel?.configurationAdded?.more_configs?.video_live_exit

            // The count is saved before the config and registration checks, so every live-room
            // call counts as an exit even when the dialog is not shown.
            saveDailyExitCount(_dailyExitCount)

            if (exitShareModel == null || TextUtils.isEmpty(exitShareModel.img_url)) {
                return
            }

            // Members registered fewer than after_register days ago never see the live-room dialog.
            val isRegisterBefore = DebugFlags.isWithinRegisterDays(
                context,
                exitShareModel.after_register?.toIntOrNull() ?: 0
            )
            // A missing or non-numeric after_register is passed as 0.
            if (isRegisterBefore) {
                logVerbose(
                    TAG,
                    "show : mode = " + mode + " : register < " + exitShareModel.after_register
                )
                return
            }

            val frequency = exitShareModel.frequency
            // The count must be listed exactly: with frequency [1, 3] the dialog shows on the
            // first and third exit of the day only; a null frequency never shows it.
            val isExitShareFrequency = frequency?.contains(_dailyExitCount) == true
            if (isExitShareFrequency) {
                show()
            } else {
                logVerbose(
                    TAG,
                    "show : mode = " + mode + " : exit "
                            + _dailyExitCount + " not in " + exitShareModel.frequency?.joinToString()
                )
            }
        } else if (mode == MODE_APP_EXIT) {
            // App-exit mode, and any other mode, shows without further checks.
            show()
        } else {
            show()
        }
    }
}
