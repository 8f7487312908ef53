/*
 * Shows a non-cancelable accept/reject dialog for an incoming room invite and sends the user's
 * choice to the server. showAcceptDialog builds a CustomAcceptDialog whose buttons call
 * sendAcceptOrReject with status 0 to reject, or with status 1 to accept once audio and camera
 * permissions are granted. sendAcceptOrReject puts a spinner on the pressed button and calls
 * updateRoomInvite asynchronously. On a SUCCESS result it passes the room to the
 * InviteAcceptListener. The dialog and roseCount fields are shared: roseCount is set while the
 * dialog is built and read again when the server answers.
 */
package app.evvanix

import android.content.Context
import android.view.View
import api.ApiManager
import cn.iyidui.R
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.video.bean.RoomInviteInfo
import com.daltavia.ui.live.video.bean.SevenInviteMessage
import com.daltavia.view.common.CustomAcceptDialog
import permission.CameraPermission
import permission.RecordAudioPermission
import app.permission.module.ModulePermission
import permission2.PermissionModule
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.statistics.SourceTracker
import app.common2.ToastUtil
import app.util5.AppNavigator
import app.util5.PrefUtils
import app.util5.logWarning
/**
 *  功能描述：处理相亲邀请的接收功能
 */
class SevenEvvaNixReceiveModule(private val context: Context, private val listener: InviteAcceptListener?) {
    /**
     * Readable from outside but assigned only here; showAcceptDialog checks it so that a second
     * invite cannot open another dialog while one is showing.
     */
    var dialog: CustomAcceptDialog? = null
        private set
    private val TAG = SevenEvvaNixReceiveModule::class.java.simpleName
    /**
     * Read once, at construction; its sex value picks the dialog text, whether a rose gift is
     * built, and the toast text.
     */
    private val currentMember = ExtCurrentMember.mine(context)
    /**
     * Doubles as the status value sent to the server: 0 rejects, 1 accepts.
     */
    private var negativeButtonType = 0
    private val positiveButtonType = 1
    /**
     * Stays 0 unless the configuration gives a positive room_video_rose_count. For example, a
     * configured count of 5 makes the text mention 5 roses and gives a gift with count 5 on
     * success.
     */
    private var roseCount = 0

    fun showAcceptDialog(sevenInviteMessage: SevenInviteMessage?) {
        logWarning(TAG, "SevenEvvaNixReceiveModule -> showSevenEvvaNixAcceptDialog :: sevenInviteMessage = $sevenInviteMessage")
        // The method goes on only when ActivityUtils.isFinish(context) reports true. An invite id
        // of "0" is ignored, the same value the button handlers fall back to when the id is null.
        if (!ActivityUtils.isFinish(context) || sevenInviteMessage == null || sevenInviteMessage.room_invite_id == "0") {
            return
        }
        val isShowing = dialog?.isShowing ?: false
        if (isShowing) {
            return
        }
        dialog = CustomAcceptDialog(context, object : CustomAcceptDialog.CustomAcceptDialogCallback {
            override fun onNegativeBtnClick(dialog: CustomAcceptDialog) {
                sendAcceptOrReject(sevenInviteMessage.room_invite_id ?: "0", negativeButtonType)
            }

            override fun onPositiveBtnClick(dialog: CustomAcceptDialog) {
                // 申请权限，授权后接受邀请
                val permissionArray = arrayOf(
                        RecordAudioPermission.RecordAudioLivePermission,
                        CameraPermission.CameraLivePermission
                )
                app.net.result.PermissionCallback.prepare()
                PermissionModule.getLogger().requestModulePermissions(context, permissionArray, object : app.permission5.PermissionCallback() {
                    override fun onGranted(permissions: MutableList<String>?): Boolean {
                        sendAcceptOrReject(sevenInviteMessage.room_invite_id ?: "0", positiveButtonType)
                        return super.onGranted(permissions)
                    }
                })
            }
        })
        SourceTracker.instance.setEntry(SourceTracker.ClickEntry.ACCEPT_CUPID_INROOM_INVITE_DIALOG)
        dialog?.show()
        // Set after show, so the dialog can be closed only through one of its buttons.
        dialog?.setCancelable(false)
        // 邀请人的称呼取决于主持人的性别
        val inviteName = if (sevenInviteMessage.room?.presenter?.sex == 0) "月老" else "红娘"
        // Default text; it is replaced below only when the current member's sex is 0.
        dialog?.setContentText(context.getString(R.string.live_video_invite_dialog_desc, inviteName))
        if (currentMember.sex == 0) {
            // 当前用户 sex 为 0 时，文案显示需要消耗玫瑰的个数
            val configModel = PrefUtils.getConfigurationModel(context)
            var contentDesc = context.getString(R.string.live_video_invite_dialog_desc, inviteName)
            if (configModel != null && configModel.room_video_rose_count > 0) {
                roseCount = configModel.room_video_rose_count
                contentDesc = context.getString(R.string.live_video_dialog_consume_roses, inviteName, roseCount)
            }
            dialog?.setContentText(contentDesc)
        }
    }

    /**
     * 同意或者拒绝接口
     */
    private fun sendAcceptOrReject(inviteId: String, status: Int) {
        setButtonLoadVisibility(status, View.VISIBLE)
        logWarning(TAG, "SevenEvvaNixReceiveModule -> acceptOrRejectSevenInvite :: room invite id = $inviteId, status = $status")
        ApiManager.getInstance().updateRoomInvite(inviteId, status).enqueue(object : Callback<Room?> {
            override fun onResponse(call: Call<Room?>?, response: Response<Room?>?) {
                // The spinner is cleared before the context check, so the button becomes clickable
                // again even when the response is then ignored.
                setButtonLoadVisibility(status, View.GONE)
                if (!ActivityUtils.isFinish(context)) {
                    return
                }
                if (response == null || !response.isSuccessful) {
                    ApiManager.showResponseResult(context, response)
                    return
                }
                response.body()?.let { room ->
                    val roomInvite = room.room_invite ?: return
                    when (roomInvite.status) {
                        RoomInviteInfo.Status.SUCCESS -> {
                            // 向主持人赠送玫瑰
                            var rosePresenterId: String? = null
                            var gift: Gift? = null
                            // Gift and presenter id stay null unless the member's sex is 0 and a
                            // rose count was configured. With roseCount 5, the gift is named
                            // roses, has price 1 and count 5.
                            if (currentMember.sex == 0 && roseCount > 0) {
                                rosePresenterId = room.presenter?.id
                                gift = Gift().apply {
                                    name = "玫瑰花"
                                    price = 1
                                    count = roseCount
                                }
                            }
                            listener?.onInviteAccepted(room, gift, rosePresenterId)
                        }

                        // A refusal needs no further handling here.
                        RoomInviteInfo.Status.REFUSE -> return
                        // 没有玫瑰，跳转购买
                        RoomInviteInfo.Status.NO_ROSE_ACCEPT -> AppNavigator.buyRoseFromAction(context, "click_accept_video_invite_no_rose%page_live_love_room")
                        else -> {
                            // Any other status is reported with a toast whose wording depends on
                            // the member's sex.
                            ToastUtil.showText(if (currentMember.sex == 0) "手慢了，机会被别人抢走了" else "手慢了，别人先你一步")
                        }
                    }
                }
            }

            override fun onFailure(call: Call<Room?>?, t: Throwable?) {
                setButtonLoadVisibility(status, View.GONE)
                if (!ActivityUtils.isFinish(context)) {
                    return
                }
                ApiManager.showNetworkError(context, "请求失败", t)
            }
        })
    }

    /**
     * 设置按钮的 Loading 圈
     */
    private fun setButtonLoadVisibility(buttonType: Int, visibility: Int) {
        logWarning(TAG, "SevenEvvaNixReceiveModule -> setLoadVisibility :: buttonType = $buttonType, visibility = $visibility")
        // The branches match the two button-type fields, so any other value changes nothing. A
        // button is unclickable while its spinner is visible.
        when (buttonType) {
            negativeButtonType -> {
                dialog?.getNegativeButton()?.setLoadVisibility(visibility)
                dialog?.getNegativeButton()?.isClickable = visibility != View.VISIBLE
            }
            positiveButtonType -> {
                dialog?.getPositiveButton()?.setLoadVisibility(visibility)
                dialog?.getPositiveButton()?.isClickable = visibility != View.VISIBLE
            }
        }
    }

    /**
     * 监听接受到邀请，返回房间信息
     */
    interface InviteAcceptListener {
        fun onInviteAccepted(room: Room, gift: Gift?, rosePresenterId: String?)
    }
}
