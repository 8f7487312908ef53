/*
 * Shows a bottom sheet of actions for a mask room. Share opens an invite-friend screen. Members
 * whose role is not the common mask role also get buttons to send the room slogan as a notice,
 * edit room info and open the mic member list. onViewCreated loads the current member, sets which
 * buttons are visible and wires the clicks; notifyApplyCountsChanged can later swap in a new room
 * and refresh the mic-request badge. show and dismiss add and remove the fragment with their own
 * transactions, and results go back to the caller through MoreButtonsListener.
 */
package com.daltavia.ui.live.mask.view.dailog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import app.types.RoomType as SceneType
import app.util.ToastUtils
import app.AppDelegate
import cn.iyidui.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.daltavia.apm.apmtools.monitor.jobs.activity.AsmActivityHelper
import com.daltavia.apm.apmtools.monitor.jobs.function.AsmFunctionHelper
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.group.InviteFriendListActivity
import com.daltavia.ui.live.mask.bean.MaskRoomDetail
import com.daltavia.ui.me.bean.CurrentMember
import me.daltavia.databinding.LiveMaskDialogMoreButtonsBinding

/**
 * mContext is both the theme context for the sheet and, when it is a FragmentActivity, the host
 * whose fragment manager shows the edit and member-list dialogs; with any other context those two
 * buttons do nothing.
 */
class MoreButtonsDialog(
    private val mContext: Context,
    var mMaskRoom: MaskRoomDetail?,
    private val mListener: MoreButtonsListener?
) : BottomSheetDialogFragment() {

  /** The system's rebuild uses this one; onCreate then closes the sheet. */
  constructor() : this(AppDelegate.requireApplication(), null, null)

  /**
   * Callbacks to the host: onNoticeSent gets the room slogan, and onInfoEdited gets the saved text
   * as editType plus the info type that was edited.
   */
  interface MoreButtonsListener {
    fun onNoticeSent(content: String?)
    fun onInfoEdited(editType: String, infoType: Int)
  }

  private val TAG: String = MoreButtonsDialog::class.java.simpleName
  private var mBinding: LiveMaskDialogMoreButtonsBinding? = null
  private var mCurrentMember: CurrentMember? = null
  private var mBehavior: BottomSheetBehavior<FrameLayout>? = null
  /**
   * Wall-clock time of the last accepted notice send; starting at 0 lets the first send through.
   */
  private var mBeforeSendNoticeTime: Long = 0L

  /**
   * Opens EditInfoDialog on the activity's fragment manager. This sheet stays open while editing
   * and closes only after a save, once the result has been forwarded to the listener.
   */
  private fun handleClickEditInfo(infoType: Int) {
    val activity = mActivity ?: return
    if (!ActivityUtils.isAlive(this)) return

    val dialog = EditInfoDialog(mContext, mMaskRoom, infoType, object : EditInfoDialog.EditInfoListener {
      override fun onEditInfoSaved(content: String, infoType: Int) {
        mListener?.onInfoEdited(content, infoType)
        dismiss()
      }
    })

    val fragmentManger = activity.supportFragmentManager
    dialog.show(fragmentManger, "EditNoticeDialog")
  }

  private fun handleClickMic() {
    val activity = mActivity ?: return
    if (!ActivityUtils.isAlive(this)) return
    val dialog = MaskMembersListDialog(mContext, mMaskRoom)
    val fragmentManger = activity.supportFragmentManager
    dialog.show(fragmentManger, "MaskMembersListDialog")
  }

  private fun handleClickSend() {
    val now = System.currentTimeMillis()
    // A send is accepted only if more than 10000 ms have passed since the last accepted one: after
    // a send at t=0, a tap at t=10000 is refused and one at t=10001 passes. The time is stored
    // before the slogan check, so a tap with an empty slogan also starts a new window.
    if (now - mBeforeSendNoticeTime > 10000) {
      mBeforeSendNoticeTime = now
    } else {
      ToastUtils.show(R.string.live_group_toast_limit_to_send_notice)
      return
    }
    val slogan = mMaskRoom?.slogan
    if (StringUtils.isEmpty(slogan)) {
      ToastUtils.show(R.string.live_group_toast_no_notice)
    } else {
      mListener?.onNoticeSent(mMaskRoom?.slogan)
    }
  }

  private fun handleClickShare() {
    // A non-empty room id is required; the invite screen receives it as small_team_id together
    // with the audio mask room scene value.
    val groupId = mMaskRoom?.id
    if (StringUtils.isEmpty(groupId)) {
      ToastUtils.show(R.string.live_group_toast_no_id)
    } else {
      val intent = Intent(mContext, InviteFriendListActivity::class.java)
      intent.putExtra("small_team_id", mMaskRoom?.id)
      intent.putExtra("scene_type", SceneType.AUDIO_MASK_ROOM.value)
      mContext.startActivity(intent)
    }
  }

  /**
   * The send, edit and mic buttons show only when the current member is found in the room and does
   * not have the common mask role. A null room, an unknown member or the common role hides all
   * three. The visible path also refreshes the badge.
   */
  private fun initButtonsVisibility() {
    val binding = mBinding ?: return
    val groupDetail = mMaskRoom
    if (groupDetail != null) {
      val member = groupDetail.getMemberById(mCurrentMember?.id)
      if (member != null && !member.isMaskCommonRole()) {
        binding.liveMaskButtonsSendBt.visibility = View.VISIBLE
        binding.liveMaskButtonsEditBt.visibility = View.VISIBLE
        binding.liveMaskButtonsMicBt.visibility = View.VISIBLE
        notifyApplyCountsChanged(mMaskRoom)
        return
      }
    }
    binding.liveMaskButtonsSendBt.visibility = View.GONE
    binding.liveMaskButtonsEditBt.visibility = View.GONE
    binding.liveMaskButtonsMicBt.visibility = View.GONE
  }

  private fun initListener() {
    val binding = mBinding ?: return
    // Share and mic close this sheet before acting, while send and edit leave it open.
    binding.shareButton.setOnClickListener(object : NoDoubleClickListener() {
      override fun onNoDoubleClick(v: View?) {
        dismiss()
        handleClickShare()
      }
    })
    binding.liveMaskButtonsSendBt.setOnClickListener(object : NoDoubleClickListener() {
      override fun onNoDoubleClick(v: View?) {
        handleClickSend()
      }
    })
    binding.liveMaskButtonsEditBt.setOnClickListener(object : NoDoubleClickListener() {
      override fun onNoDoubleClick(v: View?) {
        handleClickEditInfo(1)
      }
    })
    binding.liveMaskButtonsMicBt.setOnClickListener(object : NoDoubleClickListener() {
      override fun onNoDoubleClick(v: View?) {
        dismiss()
        handleClickMic()
      }
    })
  }

  private fun initView() {
    initButtonsVisibility()
    initListener()
  }

  /**
   * The dialog's dismiss listener is cleared before closing it, so the DialogFragment's own
   * dismiss handling does not run on top of the removal below.
   */
  override fun dismiss() {
    dialog?.run {
      if (isShowing) {
        setOnDismissListener(null)
        dismiss()
      }
    }
    // 从 FragmentManager 中移除自身
    if (isAdded) {
      val transaction: FragmentTransaction = requireFragmentManager().beginTransaction()
      transaction.remove(this)
      transaction.commit()
    }
  }

  val mActivity: FragmentActivity?
    get() = mContext as? FragmentActivity

  /**
   * True if either the dialog is visible or the fragment is still added.
   */
  val mIsShowing: Boolean
    get() = ((dialog != null && dialog!!.isShowing) || isAdded)

  /**
   * The given room is always stored, even when the method returns early. The badge changes only
   * for a member without the common role, and only after the view exists. For example,
   * request_mic_count 3 shows "3", while 0 or a null count hides the badge with "0".
   */
  fun notifyApplyCountsChanged(maskRoom: MaskRoomDetail?) {
    mMaskRoom = maskRoom
    val currentMember = maskRoom?.getMemberById(mCurrentMember?.id) ?: return
    if (currentMember.isMaskCommonRole()) {
      return
    }
    val binding = mBinding ?: return
    val view = binding.applyCountText ?: return
    val count = mMaskRoom?.request_mic_count ?: 0
    if (count > 0) {
      view.text = count.toString()
      view.visibility = View.VISIBLE
    } else {
      view.text = "0"
      view.visibility = View.GONE
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Room and listener come only from the constructor, so a sheet that the system rebuilds (a
    // configuration change, a process restart) has neither and closes.
    if (savedInstanceState != null) {
      dismissAllowingStateLoss()
    }
  }

  /**
   * Builds the dialog from mContext and the BottomLivingDialog style, not from the fragment's own
   * context. The behavior is kept so onStart can configure the sheet.
   */
  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = BottomSheetDialog(mContext, R.style.BottomLivingDialog)
    mBehavior = dialog.behavior
    return dialog
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    AsmActivityHelper.recordFragmentInflateStart()
    val startTime = SystemClock.elapsedRealtime()
    // The binding is released in onDestroyView, so each onCreateView inflates fresh views.
    if (mBinding == null) {
      mBinding = LiveMaskDialogMoreButtonsBinding.inflate(inflater, container, false)
    }
    val root = mBinding?.root
    AsmFunctionHelper.recordFunctionData(this, "onCreateView", startTime, SystemClock.elapsedRealtime())
    AsmActivityHelper.recordFragmentInflateEnd(MoreButtonsDialog::class.java.name)
    return root
  }

  override fun onStart() {
    val startTime = SystemClock.elapsedRealtime()
    super.onStart()
    (dialog as? BottomSheetDialog)?.window?.findViewById<FrameLayout?>(R.id.design_bottom_sheet)?.let { view ->
      view.setBackgroundColor(Color.TRANSPARENT)
      // The sheet container gets a transparent background and a height equal to the content
      // measured with unspecified specs, so the sheet is exactly as tall as its buttons.
      this@MoreButtonsDialog.view?.measure(0, 0)
      val layoutParams: ViewGroup.LayoutParams? = view.layoutParams
      if (layoutParams is CoordinatorLayout.LayoutParams) {
        layoutParams.height = this@MoreButtonsDialog.view?.measuredHeight ?: 0
        view.layoutParams = layoutParams
      }
      // A non-hideable sheet cannot be swiped away; state 3 is then set on the behavior.
      mBehavior?.setHideable(false)
      mBehavior?.setState(3)
    }
    AsmFunctionHelper.recordFunctionData(this, "onStart", startTime, SystemClock.elapsedRealtime())
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    val startTime = SystemClock.elapsedRealtime()
    super.onViewCreated(view, savedInstanceState)
    // The current member must be loaded before initView, because button visibility and the badge
    // look it up by id.
    mCurrentMember = ExtCurrentMember.mine(mContext)
    initView()
    AsmFunctionHelper.recordFunctionData(this, "onViewCreated", startTime, SystemClock.elapsedRealtime())
  }

  /**
   * dismiss runs first so that a sheet already on screen is closed. If the fragment still counts
   * as added or still holds a dialog after that, nothing is shown; otherwise it is added under the
   * given tag.
   */
  override fun show(manager: FragmentManager, tag: String?) {
    dismiss()
    if (isAdded || dialog != null) {
      return
    }
    val transaction: FragmentTransaction = manager.beginTransaction()
    transaction.add(this, tag)
    transaction.commit()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Dropping the binding lets a later onCreateView inflate new views; until then, methods that
    // read mBinding return without doing anything.
    mBinding = null
  }
}
