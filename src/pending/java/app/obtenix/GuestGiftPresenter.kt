/*
 * Drives the gift-request popups in a video or audio room. If the current member is the room
 * presenter, it shows a centered hint that closes itself after a countdown. Otherwise it tracks a
 * default gift target and shows a bottom send-gift dialog. setRoom, setSender and
 * showDialogWithCheck share currentTarget and sentMemberIds, so a member in that list is not made
 * the target again until dismiss clears it. notifyViewWithSendGift closes the dialog after a send
 * and asks the view to play the gift effect. Each popup exposure and button click is reported to
 * SensorsTracker.
 */
package app.obtenix

import android.app.Activity
import android.content.Context
import android.content.DialogInterface

import androidx.fragment.app.Fragment

import com.daltavia.common.utils.ActivityUtils
import cn.iyidui.R

import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.getDefaultGiftTarget
import com.daltavia.model.ext.getPageTitle
import com.daltavia.model.live.LiveMember
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.model.live.custom.CustomMsgType
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.gift.bean.GiftConsumeRecord
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.widget.view.VideoSendGiftDialog
import com.daltavia.ui.me.bean.CurrentMember

import java.util.concurrent.TimeUnit

import app.util5.GlobalConfigHolder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import app.logging.Logger2
import app.analytics2.SensorsTracker
import com.daltavia.common.utils.StringUtils

class GuestGiftPresenter(
    private val view: LiveRoomCallbacks,
    private val configuration: V3Configuration?
) : ReturnGiftDialogView {

    private val tag = GuestGiftPresenter::class.java.simpleName

    /**
     * Sending is delegated to this model, and this presenter is passed in as its view.
     */
    private val giftModel: GiftSendView = GuestGiftPresenter2(this, GiftRemoteModel())

    /**
     * Evaluated at construction through context(). This works because view, a constructor
     * property, is assigned before this initializer runs.
     */
    private val currentMember: CurrentMember = ExtCurrentMember.mine(context())

    /**
     * 视频或语音房间对象
     */
    private var room: VideoRoom? = null

    // 当前要礼弹窗的赠送目标
    private var currentTarget: LiveMember? = null

    // 送礼后置为 true，要礼弹窗关闭时不再上报"取消"点击
    private var hasSentGift = false

    // true 指用户点击邱比特弹窗后执行了点按按钮动作
    private var cupidConfirmed = false

    //定制礼物弹窗消失倒计时
    private var cupidCountdown: Disposable? = null

    //定制礼物dialog
    private var cupidDialog: CustomTextHintDialog? = null

    /**
     * Holds the ids of members who were sent a gift or were shown the send dialog. setSender and
     * showDialogWithCheck skip any id found here. Only dismiss empties the list, and the same id
     * may be added more than once.
     */
    private val sentMemberIds = ArrayList<String>()

    private var sendGiftDialog: VideoSendGiftDialog? = null

    private var resolvedConfiguration: V3Configuration? = null

    /**
     * Clears the target and the sent list as well, so afterward every member can become the target
     * again.
     */
    override fun dismiss() {
        Logger2.error(tag, "GuestSendGift -> destroyTime ::")
        giftModel.dismiss()
        currentTarget = null
        sentMemberIds.clear()
    }

    /**
     * Opens a dialog only if the activity is alive and no dialog is showing. Each opening builds a
     * new VideoSendGiftDialog that replaces the previous one.
     */
    override fun showSendGiftDialog() {
        Logger2.error(tag, "GuestSendGift -> showSendGiftDialog ::")
        if (ActivityUtils.isActivityAlive(context())) {
            if (sendGiftDialog?.isShowing != true) {
                // The lambda reads currentTarget when the button is pressed, not when the dialog
                // is built. A missing gift_id is sent as "0".
                sendGiftDialog = VideoSendGiftDialog(context()!!, currentTarget, resolvedConfig()) {
                    giftModel.sendGifts(
                        (it?.gift_id ?: 0).toString(), room?.room_id, currentTarget,
                        sceneType = "用户端要礼弹窗", recomId = room?.recom_id
                    )
                    trackPopupClick(cupidDialog = false, "立即送出")
                }
                sendGiftDialog?.setOnDismissListener { onSendGiftDialogDismiss(it) }
                sendGiftDialog?.show()
                // The member is marked as soon as the dialog shows, so they are not picked again
                // even after a cancel.
                currentTarget?.member_id?.let { sentMemberIds.add(it) }
                trackPopupExpose(cupidDialog = false)
            }
        }
    }

    /**
     * Resetting hasSentGift re-arms the cancel report for the next dialog. A send sets it first,
     * so a close after a send is not counted as a cancel.
     */
    private fun onSendGiftDialogDismiss(dialog: DialogInterface) {
        currentTarget = null
        if (!hasSentGift) {
            trackPopupClick(cupidDialog = false, buttonContent = "取消")
        }
        hasSentGift = false
    }

    /**
     * 设置视频或语音房间信息
     */
    override fun setRoom(room: VideoRoom?) {
        this.room = room
        giftModel.setRoom(room)
    }

    /**
     * 目标刷新，设置为当前赠送目标
     */
    override fun setSender(target: LiveMember?, isSendGift: Boolean) {
        Logger2.error(tag, "GuestSendGift -> notifyTimeWithTargetChanged :: isSendGift = $isSendGift, target nickname = ${target?.nickname}")
        val targetId = target?.member_id
        // A null or empty id skips every check and simply replaces currentTarget, which clears it
        // when target is null.
        if (!StringUtils.isEmpty(targetId)) {
            // A completed send marks the member and clears them only if they were the pending
            // target. Any other currentTarget is left as it is.
            if (isSendGift) {
                sentMemberIds.add(target!!.member_id)
                if (currentTarget?.member_id == targetId) {
                    currentTarget = null
                    giftModel.dismiss()
                }
                return
            }
            // 已赠送，不在设置赠送头像对象
            if (sentMemberIds.contains(target!!.member_id)) {
                return
            }
            // 弹窗中 并且刷新后 头像对应 不用设置
            if (giftModel.isShowing() && targetId == currentTarget?.member_id) {
                return
            }
        }
        currentTarget = target
        giftModel.setCancelable(true)
    }

    /**
     * 显示赠送礼物
     */
    override fun showDialogWithCheck(reset: Boolean) {
        Logger2.error(tag, "GuestSendGift -> showDialogWithCheck :: reset = $reset")
        val memberId = currentMember.id
        if (memberId != null && memberId == room?.presenterId) {
            showCupidDialog()
            return
        }
        // Example: with default target B and currentTarget A, cancelable is true. With
        // currentTarget null or already B, reset is passed through.
        val target = room?.getDefaultGiftTarget(currentMember.id)
        Logger2.error(tag, "GuestSendGift -> showDialogWithCheck :: target nickname = ${target?.nickname}, mCurrTarget nickname = ${currentTarget?.nickname}")
        val targetId = target?.member_id
        if (!StringUtils.isEmpty(targetId)) {
            if (!sentMemberIds.contains(target!!.member_id)) {
                // 已有其他目标时传入 true，否则使用 reset
                val isCancelable =
                    if (currentTarget != null && currentTarget?.member_id != targetId) true else reset
                giftModel.setCancelable(isCancelable)
                currentTarget = target
                return
            }
        }
        // 目标为空或已赠送，销毁计时
        giftModel.dismiss()
        currentTarget = null
    }

    /**
     * 送礼物之后的状态及数据设置
     */
    override fun notifyViewWithSendGift(giftConsumeRecord: GiftConsumeRecord?) {
        Logger2.error(tag, "GuestSendGift -> notifyViewWithSendGift :: giftName = ${giftConsumeRecord?.gift?.name}")
        // Set before dismissDialog so the dismiss listener skips the cancel report. The listener
        // then resets it.
        hasSentGift = true
        dismissDialog()
        val customMsg = CustomMsg(CustomMsgType.VIDEO_ROOM_GIFT)
        customMsg.giftConsumeRecord = giftConsumeRecord
        view.showGiftEffect(customMsg, true)
    }

    /**
     * 显示红娘端要礼提示弹窗
     */
    private fun showCupidDialog() {
        Logger2.error(tag, "GuestSendGift -> showCupidDialog ::")
        if (!ActivityUtils.isActivityAlive(context())) {
            return
        }

        var text: String = context()!!.getString(
            R.string.live_video_dialog_gift_cupid_desc
        )
        // The config can block the hint. In mode 1 or 2 the matching flag must be 1, and any other
        // mode always shows it. Example: mode 2 with cupid_can_show_alert_audio 0 returns before a
        // dialog is built. A non-empty cupid_alert_text replaces the default text.
        resolvedConfig()?.exclusive_send_gift_guidance?.apply {
            when (room?.mode) {
                // 私密房, cupid_can_show_alert_private 为 1 才显示
                1 -> when (cupid_can_show_alert_private) {
                    1 -> Unit
                    else -> return
                }
                // 语音房, cupid_can_show_alert_audio 为 1 才显示
                2 -> when (cupid_can_show_alert_audio) {
                    1 -> Unit
                    else -> return
                }
            }
            if (!StringUtils.isEmpty(cupid_alert_text)) {
                text = cupid_alert_text!!
            }
        }
        // Built once and then reused, so the content text stays as it was on the first call. Later
        // calls only rebind the dismiss listener and show it again.
        if (cupidDialog == null) {
            cupidDialog = CustomTextHintDialog(context()!!)
                .setTitleText(context()!!.getString(R.string.live_video_dialog_gift_cupid_title))
                .setContentText(text)
                .setSingleBtText(context()!!.getString(R.string.live_video_dialog_gift_cupid_positive))
                .setCancelabelTouchOutside(false)
                .setOnClickListener(object : CustomTextHintDialog.OnClickListenerImpl() {
                    override fun onPositiveClick(dialog: CustomTextHintDialog) {
                        cupidConfirmed = true
                        trackPopupClick(cupidDialog = true, buttonContent = "我知道了")
                    }
                })
        }
        cupidDialog?.setOnDismissListener {
            onCupidDialogDismiss(it)
        }
        if (cupidDialog?.isShowing == false) {
            cupidDialog?.show()
            // The countdown starts only when the dialog actually opens, so repeated calls while it
            // is showing do not restart it.
            startCupidCountdown()
            trackPopupExpose(cupidDialog = true)
        }
    }

    /**
     * Stops the countdown so a late tick does nothing. Any close without the button press,
     * including the timeout, is reported as a cancel.
     */
    private fun onCupidDialogDismiss(dialog: DialogInterface) {
        cancelCupidCountdown()
        if (!cupidConfirmed) {
            trackPopupClick(
                cupidDialog = true, buttonContent = "取消"
            )
        }
        cupidConfirmed = false
    }

    /**
     * 倒计时结束后关闭dialog
     */
    fun startCupidCountdown(duration: Long = 5) {
        cancelCupidCountdown()
        Logger2.error(tag, "BackgroundEffect -> startCupidDialogDismissCountdown :: duration = $duration")
        // Emits 0 through duration one second apart, starting at once. With duration 5, tick 5
        // arrives after five seconds and closes the dialog.
        Observable.intervalRange(0, duration + 1, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // Stores the Disposable before the first tick so cancelCupidCountdown can stop
                // this run.
                cancelCupidCountdown()
                cupidCountdown = it
            }
            .subscribe {
                Logger2.error(tag, "BackgroundEffect -> startCupidDialogDismissCountdown :: it = $it")
                if (it >= duration) {
                    if (cupidDialog?.isShowing == true) {
                        cupidDialog?.dismiss()
                    }
                }
            }
    }

    /**
     * 销毁倒计时
     */
    fun cancelCupidCountdown() {
        Logger2.error(tag, "BackgroundEffect -> destroyCupidDialogDismissCountdown ::")
        cupidCountdown?.run {
            takeUnless { it.isDisposed }?.apply {
                dispose()
            }
        }
        cupidCountdown = null
    }

    /**
     * dialog消失
     */
    fun dismissDialog() {
        Logger2.error(tag, "GuestSendGift -> dismissDialog ::")
        sendGiftDialog?.takeIf { it.isShowing }?.dismiss()
    }

    /**
     * Chooses the context by the view's runtime type. A Fragment yields its host activity, which
     * is null when detached, and any other type gives null.
     */
    private fun context(): Context? {
        return when (view) {
            is Activity -> view as Activity
            is Fragment -> view.activity
            is Context -> view as Context
            else -> null
        }
    }

    private fun popupType(cupidDialog: Boolean): String {
        // Example: an audio room with cupidDialog false reports the audio user-side label. A null
        // room counts as not audio.
        return when (room?.isAudioEvvaNix() == true) {
            true -> when (cupidDialog) {
                true -> "语音专属要礼弹窗-红娘端"
                false -> "语音专属要礼弹窗-用户端"
            }
            false -> when (cupidDialog) {
                true -> "三方视频专属要礼弹窗-红娘端"
                false -> "三方视频专属要礼弹窗-用户端"
            }
        }
    }

    private fun resolvedConfig(): V3Configuration? {
        // The constructor configuration takes priority, then the global V3 config. While both are
        // null, the lookup repeats on every call.
        if (resolvedConfiguration == null) {
            resolvedConfiguration = configuration ?: GlobalConfigHolder.getV3Config()
        }
        return resolvedConfiguration
    }

    /**
     * 点击要礼弹窗按钮事件
     */
    private fun trackPopupClick(cupidDialog: Boolean, buttonContent: String) {
        // Uses center for the presenter hint and bottom for the send dialog, the same values
        // trackPopupExpose reports.
        val position = when (cupidDialog) {
            true -> "center"
            false -> "bottom"
        }
        SensorsTracker.trackEvent(
            "common_popup_click", SensorsModel.build()
                .common_popup_position(position)
                .common_popup_type(popupType(cupidDialog))
                .common_popup_button_content(buttonContent)
                .title(room?.getPageTitle())
        )
    }

    /**
     * 要礼弹窗曝光事件
     */
    private fun trackPopupExpose(cupidDialog: Boolean) {
        val position = when (cupidDialog) {
            true -> "center"
            false -> "bottom"
        }
        SensorsTracker.trackEvent(
            "common_popup_expose",
            SensorsModel.build()
                .common_popup_position(position)
                .common_popup_type(popupType(cupidDialog))
                .title(room?.getPageTitle())
        )
    }
}
