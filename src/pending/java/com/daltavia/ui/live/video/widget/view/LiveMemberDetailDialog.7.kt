package com.daltavia.ui.live.video.widget.view

import analytics.SensorsTracker
import android.graphics.Color
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import api.ApiManager
import app.AppUtils
import app.callback.Callback
import app.im.chatroom.ChatRoomRequests
import cn.iyidui.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.daltavia.base.sensors.model.SensorsJsonObject
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.live.RoomRole
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.gift.widget.SendGiftsView
import com.daltavia.ui.live.base.view.GagDialog
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.live.video.bean.LiveMemberDetailUI
import com.daltavia.ui.live.video.manager.LiveMemberDetailDialogViewModel
import com.daltavia.ui.login.bean.KickoutEvent
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.menu.adapter.PopupMenuListAdapter
import com.daltavia.ui.menu.model.PopupMenuModel
import me.daltavia.databinding.DialogLiveMemberDetailBinding
import network.ApiCallback
import permission.CameraPermission
import permission.RecordAudioPermission
import permissions.PermissionModule
import app.popup.PopupWindows
import result.PermissionResult
import text.isNullOrBlankLiteral
import toast.ToastUtils
import app.util5.LiveRoomHelper
import util.logWarning

class LiveMemberDetailDialog : BottomSheetDialogFragment() {

  companion object {
    const val NORMAL = "normal"
    const val CANCEL = "cancel"
    private fun adjustBottomSheet(dialog: LiveMemberDetailDialog) {
      // Walks from the fragment view up to the bottom sheet container; each cast is optional, so
      // any unexpected parent or behavior type silently skips the adjustment.
      dialog.view?.parent?.let { parent ->
        (parent as? View)?.let { sheetView ->
          (sheetView.layoutParams as? CoordinatorLayout.LayoutParams)?.let { layoutParams ->
            (layoutParams.behavior as? BottomSheetBehavior<*>)?.let { behavior ->
              behavior.K(false)
              // Sets the sheet's peek height to this dialog's measured content height, so the
              // sheet opens fully expanded to its content; if the view is not yet measured or is
              // null, the height falls back to 0.
              behavior.R(dialog.view?.measuredHeight ?: 0)
            }
          }
          // The sheet container is cleared to transparent so the dialog layout's own background
          // and corners show through instead of the default sheet surface.
          sheetView.setBackgroundColor(Color.TRANSPARENT)
        }
      }
    }
  }

  /**
   * Shows loading while a request runs and, on completion, hides it and closes this dialog if
   * still showing, whether the request succeeded or failed.
   */
  inner class DismissCallback : ApiCallback<Any> {
    override fun onComplete() {
      mBinding?.loading?.hide()
      if (isDialogShowing) dismiss()
    }

    override fun onStart() {
      mBinding?.loading?.show()
    }

    override fun onError(error: String) {
    }

    override fun onSuccess(result: Any) {
    }
  }

  enum class DetailMode {
    VIDEO,
    TEAM_VIDEO,
    RECOMMEND_MEMBER,
    RECOMMEND_HOOK_MEMBER;
  }

  interface MemberActionListener {
    fun onClickMember(member: V2Member)
    fun onClickFollow(member: V2Member, isFollow: Boolean)
    fun onClickSyriVelExit(syriVel: SyriVel)
    fun onClickGift(member: V2Member, source: String, giftMode: SendGiftsView.GiftMode? = null)
    fun onClickAddFriend(member: V2Member, isFollow: Boolean)
    fun onSyriVelClick(syriVel: SyriVel)
  }

  private val TAG = LiveMemberDetailDialog::class.java.simpleName
  private var mBinding: DialogLiveMemberDetailBinding? = null
  internal var mTargetMember: V2Member? = null
  internal var mLiveInfo: LiveMemberDetailUI? = null
  internal var mViewModel: LiveMemberDetailDialogViewModel? = null
  private var syriVel: SyriVel? = null
  private var mModel = DetailMode.TEAM_VIDEO
  private var mSource = ""
  private var isMeManager = false
  private var isMePresenter = false
  internal var mRoomId: String? = null
  internal var mTargetId: String? = null

  /**
   * Requires both a room id and a target id; each missing one shows its own toast and stops.
   */
  private fun inviteSyriVelMic() {
    if (StringUtils.isEmptyString(mRoomId)) {
      ToastUtils.showResId(R.string.live_group_toast_no_id)
      return
    }
    if (StringUtils.isEmptyString(mTargetId)) {
      ToastUtils.showResId(R.string.live_group_toast_no_uid)
      return
    }
    mViewModel?.updateFollowState(mRoomId, mTargetId)
  }

  private fun muteSyriVelAudio(targetId: String?, mode: Int) {
    if (StringUtils.isEmptyString(mRoomId)) {
      ToastUtils.showResId(R.string.live_group_toast_no_id)
      return
    }
    if (StringUtils.isEmptyString(targetId)) {
      ToastUtils.showResId(R.string.live_group_toast_no_uid)
      return
    }
    // The guard checks the targetId argument, but the request and the result observer both use
    // mTargetId.
    mViewModel?.updateMicrophone(mRoomId, mTargetId, mode)
    // A new observer is registered on each call, bound to this dialog's lifecycle so it is removed
    // when the dialog is destroyed.
    mViewModel?.videoEnabled?.observe(
      this,
      MuteResultHandler(mode, this@LiveMemberDetailDialog)
    )
  }

  private fun markChatRoomTempMute(targetId: String?, isGag: Boolean, chatRoomType: Int) {
    if (StringUtils.isEmptyString(mTargetId)) {
      return
    }
    mBinding?.loading?.show()
    // Only "video_room" and "pk_room" sources send a request; any other source leaves the loading
    // view shown with nothing to hide it.
    when (mSource) {
      "video_room" -> mViewModel?.updateVideo(mRoomId, targetId, chatRoomType)
      "pk_room" -> mViewModel?.updateAdmin(mRoomId, targetId, chatRoomType)
    }
  }

  private fun kickOutSyriVel() {
    if (StringUtils.isEmptyString(syriVel?.chat_room_id)) {
      ToastUtils.showResId(R.string.live_group_toast_no_id)
      return
    }
    if (StringUtils.isEmptyString(mTargetId)) {
      ToastUtils.showResId(R.string.live_group_toast_no_uid)
      return
    }
    // The target is taken off the mic before the kick request is sent; the dialog is dismissed
    // right after sending, without waiting for the callback.
    exitSyriVelMic(false)
    val params = HashMap<String, Any>()
    params["reason"] = "违规"
    // Safe to unwrap: the empty-string check above has already returned when mTargetId is null or
    // empty.
    params["member_id"] = mTargetId!!
    ChatRoomRequests.kickMember(
      syriVel!!.chat_room_id,
      mTargetId,
      params,
      object : Callback<Unit> {
        override fun onSuccess(result: Unit) {
          ToastUtils.showResId(R.string.live_group_toast_kickout_success)
          SensorsTracker.instance.trackJsonEvent(
            "kickout_room_success",
            SensorsJsonObject.build()
              .put("kickout_room_type", KickoutEvent.SMALL_TEAM_ROOM)
              .put("kickout_room_id", mRoomId)
              .put("kickout_nim_room_id", syriVel?.chat_room_id)
              .put("kickout_room_member", mTargetId)
              .put("kickout_room_time", System.currentTimeMillis())
          )
        }

        override fun onError() {
          super.onError()
        }

        override fun onFailed(code: Int) {
          ToastUtils.showText(
            if (code == 403) context?.getString(R.string.live_group_toast_kickout_limit) else context?.getString(
              R.string.live_group_toast_kickout_fail,
              LiveRoomHelper.getErrorMessage(code)
            )
          )
        }

        override fun onException(throwable: Throwable?) {
          val msg = throwable?.message
          // A failure whose message says the object no longer exists is treated as the member
          // having already been kicked out.
          if (throwable != null && msg != null && msg.contains("对象不存在")) {
            ToastUtils.showResId(R.string.live_group_toast_has_kickout)
          } else {
            ApiManager.showNetworkError(context, "请求失败", throwable)
          }
        }
      })
    if (isDialogShowing) dismiss()
  }

  private fun inviteElope() {
    PermissionModule.getLogger().requestModulePermissions(
      requireContext(),
      arrayOf(
        CameraPermission.CameraLivePermission.instance,
        RecordAudioPermission.RecordAudioLivePermission.instance
      ),

      object : PermissionResult.PermissionCallback() {

        // The invite is submitted only after both camera and audio permissions are granted; the
        // click is tracked regardless of the permission result.
        override fun onGranted(permissions: MutableList<String>?): Boolean {
          mViewModel?.submitInvite(mTargetMember?.id, mRoomId)
          return super.onGranted(permissions)
        }

      })
    mutualClickTemplate("私奔_${getLiveRoleSensor()}")
  }

  private fun mutualClickTemplate(elementMark: String) {
    SensorsTracker.instance.trackSensorsEvent(
      "mutual_click_template", SensorsModel.build()
        .mutual_click_type("点击")
        .mutual_object_type("member")
        .mutual_click_refer_page(SensorsTracker.instance.currentReferPage)
        .element_content(elementMark)
        .mutual_object_ID(mTargetId)
        .mutual_object_status(mTargetMember?.onlineState)
    )
  }

  private fun kitoutResult(msg: String?) {
    // Skips the toast and dismissal when the hosting context is no longer valid, such as after the
    // activity finished.
    if (!ActivityUtils.isContextValid(context)) return
    ToastUtils.showText(msg)
    dismiss()
  }


  /**
   * 踢人操作弹窗
   */
  private fun kitout() {
    CustomTextHintDialog(requireContext()).setTitleText("确定踢出房间吗？")
      .setOnClickListener(object : CustomTextHintDialog.ClickListener {
        override fun onPositiveClick(dialog: CustomTextHintDialog) {
          // Both the chat room id and the target id must be present; otherwise confirming does
          // nothing and the hint dialog simply closes.
          if (isNullOrBlankLiteral(mLiveInfo?.chat_room_id)
            || StringUtils.isEmptyString(mTargetId)
          ) return
          val params: HashMap<String, Any> = HashMap()
          params["reason"] = "违规"
          mViewModel?.reportMember(mLiveInfo?.chat_room_id, mTargetId, params)
        }

        override fun onNegativeClick(dialog: CustomTextHintDialog) {

        }

      }).show()
  }

  private fun openPopupMenu() {
    val roleStatus = if (mTargetMember?.is_video_room_manager == true) {
      RoomRole.Status.CANCEL
    } else {
      RoomRole.Status.NORMAL
    }
    logWarning(TAG, "openPopupMenu :: status = $roleStatus")

    val popMenuList = ArrayList<PopupMenuModel>()
    val isGaged = mTargetMember?.video_room_role?.is_gag
    val gagStatusName = if (isGaged == true) "取消禁言" else "禁言"
    // Menu item ids: 1 = admin, 2 = gag, 3 = kick out, 4 = report
    if (isMePresenter && mModel == DetailMode.TEAM_VIDEO) {
      popMenuList.add(
        PopupMenuModel(
          1,
          if (roleStatus == RoomRole.Status.NORMAL) "设为管理" else "取消管理"
        )
      )
      popMenuList.add(PopupMenuModel(2, gagStatusName))
    } else if (mLiveInfo?.isPresenter != true && isMeManager && mModel == DetailMode.TEAM_VIDEO && roleStatus != RoomRole.Status.CANCEL) {
      popMenuList.add(PopupMenuModel(2, gagStatusName))
    }
    // Only the presenter can kick, in any mode; report (item 4) is always appended last for
    // everyone.
    if (isMePresenter) {
      popMenuList
        .add(PopupMenuModel(3, "踢出房间"))
    }
    popMenuList.add(PopupMenuModel(4, "举报"))

    val mPopupWindow =
      PopupWindows.createMenuPopupWindow(
        activity = requireContext(),
        popMenuList = popMenuList,
        x = DisplayUtils.dp2px(100f),
        listener = object : PopupMenuListAdapter.PopupItemClickListener {
          override fun onItemClick(position: Int, model: PopupMenuModel?) {
            when (model?.itemId) {
              // The role status is captured when the menu opens, so a click sets or clears
              // "manager" based on that snapshot, not on state changed since.
              1 ->
                setRole("manager", if (roleStatus != RoomRole.Status.CANCEL) NORMAL else CANCEL)

              // An already gagged target is ungagged directly; otherwise the gag dialog is opened
              // to choose a duration first.
              2 ->
                if (mTargetMember?.video_room_role?.is_gag == true) {
                  markChatRoomTempMute(mTargetId, true, 0)
                } else {
                  GagDialog(
                    context,
                    ChatRoomTempMuteListener(this@LiveMemberDetailDialog)
                  ).show()
                }

              3 ->
                mViewModel?.kickMember(mTargetId)

              4 -> {
                AppUtils.jumpToReportCenter(
                  context, mTargetMember,
                  "2", mRoomId
                )
              }
            }
          }
        })
    mPopupWindow.showAsDropDown(mBinding?.moreButton, 0, 0)
  }

}
