/*
 * Handles the exit button and back presses in a PK live room. A back press first closes whichever
 * interactive panel is open, checking the boost panel, then the gift panel, then the message
 * input, and only falls through when none of them is visible. The exit popup is built once and
 * offers minimize, share and close actions. Minimize checks the overlay permission: it posts a
 * minimized exit event when the permission is granted, and otherwise asks through a dialog at most
 * once per day, using a cached date. That dialog can open the system settings screens.
 */
package com.daltavia.ui.live.pk_dalsano.presenter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import cache.CacheStore
import cn.iyidui.R
import com.daltavia.common.utils.DateUtil
import com.daltavia.event.EventBusManager
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.gift.widget.SendGiftsView
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.live.pk_dalsano.event.EventExitPkLive
import com.daltavia.ui.live.pk_dalsano.view.PKLiveInputEditView
import com.daltavia.ui.live.share.pannel.LiveShareBottomDialogFragment
import com.daltavia.ui.live.video.events.EventIntercept
import com.daltavia.ui.live.video.widget.presenterView.BoostCupidDetailView
import com.daltavia.ui.me.bean.CurrentMember
import app.logging.Logger
import live.group.tag.OverlayPermissionChecker
import app.pklive.room.isAudioHallMode
import app.pklive.room.isLiveMember
import app.pklive.room.isOwner
import app.popup.PopupWindows
import app.live.share.PkLiveShare
import com.daltavia.common.utils.ActivityUtils
/**
 * Pk直播间点击退出按钮等操作的 Presenter
 * @property context Context?
 * @property currentMember CurrentMember?
 * @property exitButton View
 * @property boostView BoostCupidDetailView
 * @property giftPanel SendGiftsView
 * @property inputView PKLiveInputEditView
 */
class PkLiveExitPresenter(
    private val context: Context?,
    private val currentMember: CurrentMember?,
    private val exitButton: View,
    private val boostView: BoostCupidDetailView,
    private val giftPanel: SendGiftsView,
    private val inputView: PKLiveInputEditView,
) {
    /**
     * Created lazily on the first showExitPopupWindow call and reused afterwards, so its click
     * listeners keep the pkRoom and clickExitBack from that first call.
     */
    private var popupWindow: PopupWindow? = null

    private val tag = PkLiveExitPresenter::class.java.simpleName

    /**
     * 处理用户点击退出按钮，如果有面板互动，处理面板事件。
     * 如果无面板互动，退出页面。
     *
     * @param pkRoom 当前直播间，用于判断当前用户是用户还是嘉宾
     * @param hasPk 参与拦截判断
     */
    fun onBackPressed(pkRoom: PkLiveRoom?, hasPk: Boolean): Boolean {
        // 如果需求卡控面板开启，则处理需求卡控面板互动事件
        if (boostView.visibility == View.VISIBLE) {
            // In the SelectGift status this steps back to the submit board; any other status hides
            // the whole boost panel through its visibility callback, if one is set.
            when (boostView.status()) {
                BoostCupidDetailView.ViewType.SelectGift -> {
                    // 当前正在选择礼物状态，返回打赏界面
                    boostView.showBoostCupidSubmitBoard()
                }
                else -> {
                    // 其它状态，隐藏需求卡相关面板
                    boostView.onBoostCupidDetailVisibility?.onBoardVisibleChanged(false)
                }
            }

            // Returning true tells the caller the back press was consumed, so it neither exits nor
            // shows the popup.
            return true
        }

        // 如果底部礼物面板开启，则处理礼物面板互动事件
        if (giftPanel.visibility == View.VISIBLE) {
            giftPanel.visibility = View.GONE

            return true
        }

        // 如果弹幕输入面板开启，则处理弹幕输入面板互动事件
        if (inputView.visibility == View.VISIBLE) {
            inputView.visibility = View.GONE
            // Runs after the input is hidden, so the input-visible check inside sees it as gone
            // and the flag rests on membership, boost visibility, hasPk and ownership.
            postInterceptEvent(pkRoom, hasPk)

            return true
        }

        // False means no panel was open and the caller may go on to exit.
        return false
    }

    /**
     * handle float permission
     */
    fun handleFloatPermission(onGranted: (() -> Unit)? = null): Boolean {
        // Without a context nothing is checked and false is returned.
        context ?: return false

        //检测是否有权限
        if (OverlayPermissionChecker.canDrawOverlays(context)) {
            // 有权限则发送最小化退出事件
            EventBusManager.post(EventExitPkLive(minimize = true))
        } else {
            // 今天已请求过权限则直接执行回调
            val pkPermissionCache = CacheStore.cache.getString(KEY_REQUEST_FLOAT_PERMISSION)
            // The cached value is the date stored when the dialog was last shown. If that date is
            // today the dialog is skipped, so a second minimize tap on the same day without
            // permission runs onGranted instead. The false result tells the caller that neither a
            // minimize nor a dialog happened.
            if (DateUtil.isToday(pkPermissionCache)) {
                onGranted?.invoke()
                return false
            }

            // 弹出弹窗询问
            showFloatPermissionDialog()
        }

        // True means either the minimize event was posted or the permission dialog was shown.
        return true
    }

    /**
     * 跳转悬浮窗权限设置, 来申请权限.
     */
    private fun gotoPermissionSettings() {
        context?.let { activity ->
            try {
                // Opens the overlay permission screen for this package; any exception, such as no
                // activity handling the action, drops to the app details screen instead.
                Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION).run {
                    data = Uri.parse("package:" + activity.packageName)
                    activity.startActivity(this)
                }
            } catch (e: Exception) {
                // 失败时改为打开应用详情设置页
                try {
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).run {
                        data = Uri.fromParts("package", activity.packageName, null)
                        activity.startActivity(this)
                    }
                } catch (e: Exception) {
                    // If both screens fail to open, the error is only logged.
                    Logger.e(tag, "gotoPermissionSettings :: goto permission settings failed!\nerror = ${e.message}")
                }
            }
        }
    }

    /**
     * Pk直播间显示退出弹框
     *
     * @param pkRoom 当前直播间，用于判断当前用户是否为房主
     * @param hasPk 参与拦截判断
     * @param clickExitBack 执行退出逻辑
     */
    fun showExitPopupWindow(pkRoom: PkLiveRoom?, hasPk: Boolean, clickExitBack: (() -> Unit)?) {
        if (!ActivityUtils.isAlive(context)) {
            return
        }

        // An open panel is closed instead of showing the popup, just as a back press would.
        if (onBackPressed(pkRoom, hasPk)) {
            return
        }

        // 弹出窗口
        if (popupWindow == null) {
            // Listeners are attached only here, when the popup is first created.
            popupWindow = PopupWindows.createPopupWindow(context!!, R.layout.pk_dalsano_exit_popup_view, true).apply {
                contentView?.apply {
                    // 判断最小化按钮并添加监听器
                    findViewById<LinearLayout>(R.id.pk_exit_popup_minimize_bt).apply {
                        setOnClickListener(object : NoDoubleClickListener() {
                            override fun onNoDoubleClick(v: View) {
                                // handle float permission
                                handleFloatPermission(clickExitBack)

                                // 弹出窗口关闭
                                popupWindow?.dismiss()
                            }
                        })
                    }

                    findViewById<LinearLayout>(R.id.pk_exit_popup_share_bt).apply {
                        setOnClickListener(object : NoDoubleClickListener() {
                            override fun onNoDoubleClick(v: View) {
                                // Shares using the pkRoom captured when the popup was created, not
                                // the one passed to later calls.
                                LiveShareBottomDialogFragment.share(this@PkLiveExitPresenter.context, PkLiveShare(pkRoom))

                                // 弹出窗口关闭
                                popupWindow?.dismiss()
                            }
                        })
                    }

                    // 判断关闭按钮并添加监听器
                    findViewById<LinearLayout>(R.id.pk_exit_popup_close_bt).apply {
                        setOnClickListener(object : NoDoubleClickListener() {
                            override fun onNoDoubleClick(v: View) {
                                // 退出房间
                                clickExitBack?.invoke()

                                // 弹出窗口关闭
                                popupWindow?.dismiss()
                            }
                        })
                    }
                }
            }
        }

        // 判断当前用户是否为房主
        val isOwn = pkRoom?.isOwner(currentMember?.id) ?: false

        // 响应弹框修改关闭/退出
        val txt = if (isOwn) "关闭" else "退出"
        // The label is refreshed on every call even though the popup is reused, so an owner sees
        // 关闭 and anyone else sees 退出.
        popupWindow?.contentView?.findViewById<TextView>(R.id.pk_exit_popup_close_tv)?.apply { text = txt }

        // 弹出窗口显示
        popupWindow?.showAsDropDown(exitButton)
    }

    /**
     * 返回当前直播间是否为语音厅模式且当前用户为房主
     *
     * @param room 当前直播间
     * @return 是否为房主
     */
    private fun isRoomOwner(room: PkLiveRoom?): Boolean {
        room ?: return false

        // True only when the room is in audio hall mode and the current member owns it; a null
        // room gives false.
        return room.isAudioHallMode() && room.isOwner(currentMember?.id)
    }

    /**
     * 发送拦截事件
     *
     * @param room 当前直播间，用于判断当前用户是用户还是嘉宾
     * @param hasPk 为 true 时拦截
     */
    private fun postInterceptEvent(room: PkLiveRoom?, hasPk: Boolean) {
        // The event is always posted. It carries true when any condition below holds and false
        // otherwise; for example, a non-member with no PK and no open panel in a non-audio-hall
        // room gets false.
        var eventIntercept = false

        val isRoomMember = room?.isLiveMember(currentMember?.id) ?: false
        val isShowSendMsg = inputView.visibility == View.VISIBLE
        val isShowBoostCupidView = boostView.visibility == View.VISIBLE

        // 满足任一条件即拦截
        if (isRoomMember || isShowSendMsg || isShowBoostCupidView || hasPk || isRoomOwner(room)) {
            eventIntercept = true
        }

        // 发送拦截事件
        EventBusManager.post(EventIntercept(eventIntercept))
    }

    /**
     * Pk直播间显示申请浮窗权限弹框
     */
    private fun showFloatPermissionDialog() {
        context ?: return

        // Skips the dialog when the context is no longer alive, which also leaves the daily date
        // unrecorded.
        if (!ActivityUtils.isAlive(context)) {
            return
        }

        // dialog
        val dialog = CustomTextHintDialog(context)
            .setTitleText(context.getString(R.string.live_group_permission_dialog_title))
            .setContentText(context.getString(R.string.live_video_permission_dialog_content))
            .setNegativeText(context.getString(R.string.live_group_permission_dialog_negative))
            .setPositiveText(context.getString(R.string.live_group_permission_dialog_positive))

        // The negative button does nothing and the positive button opens the settings screens. The
        // date is recorded right after showing the dialog, whichever button is pressed, so the
        // dialog appears at most once per day.
        dialog.setOnClickListener(object : CustomTextHintDialog.ClickListener {
            // 取消, 不申请权限
            override fun onNegativeClick(dialog: CustomTextHintDialog) {

            }

            // 去设置
            override fun onPositiveClick(dialog: CustomTextHintDialog) {
                gotoPermissionSettings()
            }
        })

        // show dialog
        dialog.show()

        // 记录本次请求权限的日期
        CacheStore.cache.putString(KEY_REQUEST_FLOAT_PERMISSION, DateUtil.today())
    }

    companion object {
        /**
         * Cache key that holds the date of the last permission dialog, which handleFloatPermission
         * compares with today.
         */
        private const val KEY_REQUEST_FLOAT_PERMISSION = "pk_request_float_permission"
    }
}
