/*
 * Shows a bottom sheet with a mask-room member's profile and the actions the viewer may take on
 * that member. The constructor supplies the viewer (mCurrMember), the target member and the room;
 * initView either binds the views at once or first asks the presenter for the target's full info,
 * and notifyMembersInfoWithData then finishes the binding. Button clicks go out two ways: requests
 * to the server go through mPresenter, and mic and navigation changes go to the host through
 * MemberActionListener. Which buttons and menu items appear depends on role checks that compare
 * the viewer's role with the target's. show and dismiss are overridden to add and remove the
 * fragment with their own transactions.
 */
package com.daltavia.ui.live.mask.view.dailog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager
import com.daltavia.common.utils.StringUtils
import com.daltavia.utils.LogUtils
import com.daltavia.common.utils.DensityUtils
import base.app.feature.live.mask.member.presenter.MaskMemberModel
import base.app.feature.live.mask.member.presenter.MaskMemberPresenter
import base.app.feature.live.mask.member.presenter.MaskMemberPresenterImpl
import base.app.feature.live.mask.member.presenter.MaskMemberView
import app.popup.PopupWindows as PopupMenuUtils
import app.AppUtils as ActivityStackUtil
import app.AppDelegate
import cn.iyidui.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.view.CustomTextDialog
import com.daltavia.ui.live.base.view.GagDialog
import com.daltavia.ui.live.mask.bean.MaskRoomDetail
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.menu.adapter.PopupMenuListAdapter
import com.daltavia.ui.menu.model.PopupMenuModel
import me.daltavia.databinding.LiveMaskDialogMemberInfoBinding

/**
 * 面具房成员信息弹窗
 */
class MaskMemberInfoDialog(private val mContext: Context,
    var mCurrMember: V2Member?,
    var mTarget: V2Member?,
    var mMaskRoom: MaskRoomDetail?,
    private val mListener: MemberActionListener?)
    : BottomSheetDialogFragment(), MaskMemberView {

    /** The system's rebuild uses this one; onCreate then closes the dialog. */
    constructor() : this(AppDelegate.requireApplication(), null, null, null, null)

    private val TAG = MaskMemberInfoDialog::class.java.simpleName
    /**
     * The presenter gets this dialog as its view, so its results come back through
     * notifyInfoWithRoleChanged, notifyMembersInfoWithData and the other MaskMemberView methods.
     */
    private val mPresenter: MaskMemberPresenter = MaskMemberPresenterImpl(this, MaskMemberModel())

    /**
     * Stays null until onCreateView inflates it, so every view access goes through ?. and does
     * nothing before inflation.
     */
    private var mBinding: LiveMaskDialogMemberInfoBinding? = null
    private var mKickOutDialog: CustomTextDialog? = null
    private var mBehavior: BottomSheetBehavior<FrameLayout>? = null
    private var mCurrentMember: CurrentMember? = null

    private fun bindingView() {
        initAvatarView()
        initBaseInfoView()
        initButtonsView()
    }

    /**
     * Each role helper returns false when its member is null, so a dialog with no members shows no
     * management controls.
     */
    private fun getMIsMeLeader() = mCurrMember?.checkMaskRole(20)
        ?: false

    private fun getMIsMeManager() = mCurrMember?.checkMaskRole(10)
        ?: false

    private fun getMIsUserGag() = mTarget?.manager?.is_gag
        ?: false

    private fun getMIsUserLeader() = mTarget?.checkMaskRole(20)
        ?: false

    private fun getMIsUserManager() = mTarget?.checkMaskRole(10)
        ?: false

    private fun handleClickManagerSetting() {
        // Toggles the target's manager state: sends 1 when the target is not a manager and 0 when
        // it is; a target with checkMaskRole(10) true sends 0.
        val setMangerOrNot = if (!getMIsUserManager()) 1 else 0
        mPresenter.setManager(mMaskRoom?.id, mTarget?.id, setMangerOrNot)
    }

    private fun handleClickMuteAudio() {
        // A gagged target is un-gagged at once with 0; otherwise GagDialog lets the user pick the
        // mute value before the request is sent.
        if (getMIsUserGag()) {
            mPresenter.gagMember(mMaskRoom?.id, mTarget?.id, 0)
        } else {
            GagDialog(mContext, object : GagDialog.GagCallback {
                override fun onGagSelected(mute: Int) {
                    mPresenter.gagMember(mMaskRoom?.id, mTarget?.id, mute)
                }
            }).show()
        }
    }

    private fun initAvatarView() {
        mBinding?.avatarView?.apply {
            setAvatarBackground(R.drawable.daltavia_shape_circle_white)
            setAvatar(mTarget?.avatar_url)
        }
    }

    private fun initBaseInfoView() {
        mBinding?.apply {
            maskDialogInfoNicknameTv.text = mTarget?.nickname ?: ""
            // Starts from the default style and switches only when isFemale is exactly true, so a
            // null target or null flag keeps the default. The variable holds a color int from
            // parseColor, not a resource id.
            var sexBackgroundColorResId = Color.parseColor("#60c0d5")
            var sexIconResId = R.drawable.daltavia_icon_sex_male
            if (mTarget?.isFemale == true) {
                sexBackgroundColorResId = Color.parseColor("#FFA9E6")
                sexIconResId = R.drawable.daltavia_icon_sex_female
            }
            sexLayout.setNormalBackgroundColor(sexBackgroundColorResId)
            sexIcon.setImageResource(sexIconResId)
        }
    }

    private fun initButtonsView() {
        mBinding?.apply {
            // Every visibility is reset first, so a second bindingView call after bindingData
            // starts from the same defaults and does not keep state from the earlier member.
            var buttonStrRes = R.string.live_group_dialog_exit_mic
            maskDialogInfoMoreBt.visibility = View.VISIBLE
            maskDialogInfoOpenMicBt.visibility = View.GONE
            maskDialogInfoExitMicBt.visibility = View.GONE
            maskDialogInfoChatBt.visibility = View.VISIBLE
            maskDialogInfoActionButtons.visibility = View.VISIBLE
            maskDialogInfoInviteBt.visibility = View.GONE
            maskDialogInfoBlankV.visibility = View.GONE
            maskDialogInfoDividerV.visibility = View.VISIBLE
            maskDialogInfoBottomButtons.visibility = View.VISIBLE
            // The target id must be non-empty, so two members that both lack an id are not treated
            // as the same person.
            if (!StringUtils.isEmpty(mTarget?.id) && mCurrMember?.id == mTarget?.id) {
                // 查看自己的资料时只保留下麦按钮
                maskDialogInfoMoreBt.visibility = View.GONE
                maskDialogInfoChatBt.visibility = View.GONE
                maskDialogInfoDividerV.visibility = View.GONE
                maskDialogInfoBottomButtons.visibility = View.GONE
                // The viewer's own mic state is read from the room data, not from the viewer
                // object. When the viewer is not on the mic, the whole action row is hidden.
                val isSelfInMaskMic = mMaskRoom?.getMemberById(mCurrMember?.id)?.isInMaskMic()
                    ?: false
                if (isSelfInMaskMic) {
                    buttonStrRes = R.string.live_group_dialog_exit_mic
                    maskDialogInfoInviteBt.setText(buttonStrRes)
                    maskDialogInfoInviteBt.visibility = View.VISIBLE
                } else {
                    maskDialogInfoActionButtons.visibility = View.GONE
                }
            } else if ((getMIsMeLeader() && !getMIsUserLeader())
                || (getMIsMeManager() && !getMIsUserLeader() && !getMIsUserManager())
            ) {
                // 房主或管理员可以管理权限更低的成员的麦位
                val mMaskMember: V2Member? = mMaskRoom?.getMicMemberById(mTarget?.id)
                // The mute button appears only when the target is in the room's mic list. Its
                // label comes from checkMicStatus(1): close_mic when true, open_mic when false.
                mMaskMember?.apply {
                    val muteMicButtonStrRes = if (checkMicStatus(1)) {
                        R.string.live_group_dialog_close_mic
                    } else {
                        R.string.live_group_dialog_open_mic
                    }
                    maskDialogInfoOpenMicBt.setText(muteMicButtonStrRes)
                    maskDialogInfoOpenMicBt.visibility = View.VISIBLE
                }
                // The same button reads exit-mic for a target on the mic and invite otherwise.
                buttonStrRes = if (mMaskMember != null) {
                    R.string.live_group_dialog_exit_mic
                } else {
                    R.string.live_group_dialog_invite
                }
                maskDialogInfoInviteBt.setText(buttonStrRes)
                maskDialogInfoInviteBt.visibility = View.VISIBLE
                maskDialogInfoBlankV.visibility = View.VISIBLE
            }
        }
    }

    private fun initListener() {
        mBinding?.apply {
            closeButton.setOnClickListener {
                dismissDialog()
            }
            maskDialogInfoMoreBt.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    openPopupMenu()
                }
            })
            maskDialogInfoOpenMicBt.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    // Passes the inverse of the target's current checkMicStatus(1). A target not
                    // found on the mic counts as false, so true is passed.
                    mListener?.onMicMuteChanged(
                        mTarget?.id,
                        !(mMaskRoom?.getMicMemberById(mTarget?.id)?.checkMicStatus(1)
                            ?: false)
                    )
                    dismissDialog()
                }
            })
            maskDialogInfoExitMicBt.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    mListener?.onMemberExitMic(mTarget?.id)
                    dismissDialog()
                }
            })
            maskDialogInfoChatBt.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    mPresenter.startChat(
                        mMaskRoom?.id, mTarget?.id,
                        mCurrMember?.nickname_id, mCurrMember?.avatar_id,
                        mTarget?.nickname_id, mTarget?.avatar_id
                    )
                }
            })
            maskDialogInfoInviteBt.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    // Checks the room's mic list again at click time instead of trusting the
                    // label, so a change in the room after binding still picks the right action.
                    if (mMaskRoom?.isInMic(mTarget?.id) == true) {
                        // 下麦
                        dismissDialog()
                        mListener?.onMemberExitMic(mTarget?.id)
                    } else {
                        // 邀请上麦
                        mPresenter.inviteToMic(mMaskRoom?.id, mTarget?.id)
                    }
                }
            })
            // Like the report button below, this closes the dialog before the callback runs, so
            // the host can open its next screen without the sheet on top.
            ageText.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    dismissDialog()
                    mListener?.onMemberSelected(mTarget)
                }
            })
            giftButton.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    dismissDialog()
                    mListener?.onMemberReport(mTarget)
                }
            })
        }
    }

    private fun initView() {
        LogUtils.e(TAG, "initView ::\n" + "mTarget = $mTarget")
        // A target that has an id but no avatar url is treated as incomplete. Binding and listener
        // setup then wait for notifyMembersInfoWithData; they are not done here.
        if (!StringUtils.isEmpty(mTarget?.id) && StringUtils.isEmpty(mTarget?.avatar_url)) {
            // 成员信息不完整时先请求完整信息
            mPresenter.getMembersInfo(mMaskRoom?.id, arrayListOf(mTarget?.id!!))
        } else {
            bindingView()
            initListener()
        }
    }

    /**
     * The host is first told to take the target off the mic. The kick request then uses the room's
     * chat_room_id, not its id, with a fixed reason and the member id in the params.
     */
    private fun kickoutMaskRoom() {
        mListener?.onMemberExitMic(mTarget?.id)
        val params = HashMap<String, Any>()
        params["reason"] = "违规"
        params["member_id"] = mTarget?.id ?: ""
        mPresenter.kickOut(mMaskRoom?.chat_room_id, mTarget?.id, params)
    }

    private fun openPopupMenu() {
        LogUtils.e(TAG, "openPopupMenu :: " +
            "mIsMeLeader = ${getMIsMeLeader()}, " +
            "mIsMeManager = ${getMIsMeManager()}, " +
            "mIsUserLeader = ${getMIsUserLeader()}, " +
            "mIsUserManager = ${getMIsUserManager()}"
        )
        // Items 1 to 3 (manager toggle, kick, gag toggle) are added only for a leader; item 4
        // (report) is always added. The click handler dispatches by itemId, not by position.
        var data = ArrayList<PopupMenuModel>()
        if (getMIsMeLeader()) {
            data.add(
                PopupMenuModel(1, if(getMIsUserManager()) {
                    mContext.getString(R.string.live_mask_dialog_cancel_manager)
                } else {
                    mContext.getString(R.string.live_mask_dialog_set_manager)
                })
            )
            data.add(PopupMenuModel(2, mContext.getString(R.string.live_group_dialog_kick_out)))
            data.add(PopupMenuModel(3, if(getMIsUserGag()) {
                mContext.getString(R.string.live_group_dialog_cancel_gag)
            } else {
                mContext.getString(R.string.live_group_dialog_gag)
            }))
        }
        data.add(PopupMenuModel(4, mContext.getString(R.string.live_group_dialog_report)))

        // The 100dp limit is converted to pixels for the popup width.
        var maxWidth = DensityUtils.dp2px(100.0f)
        var popupMenuWindow = PopupMenuUtils.createMenuPopupWindow(mContext, data,
            maxWidth!!, object : PopupMenuListAdapter.PopupItemClickListener {
                override fun onItemClick(position: Int, item: PopupMenuModel?) {
                    var itemId: Int? = item?.itemId
                    if (itemId != null && itemId == 1) {
                        handleClickManagerSetting()
                    } else if (itemId != null && itemId == 2) {
                        showKickOutDialog()
                    } else if (itemId != null && itemId == 3) {
                        handleClickMuteAudio()
                    } else if (itemId != null && itemId == 4) {
                        dismissDialog()
                        // Report closes the sheet first and then opens the report center with the
                        // target and its member_id.
                        ActivityStackUtil.jumpToReportCenter(mContext, mTarget, "2", mTarget?.member_id)
                    }
                }
            })
        popupMenuWindow.showAsDropDown(mBinding?.maskDialogInfoMoreBt, 0, 0)
    }

    private fun showKickOutDialog() {
        // The confirm dialog is built once and reused. Confirming runs kickoutMaskRoom; show is
        // skipped while it is already visible. The content text is set after show.
        if (mKickOutDialog == null) {
            mKickOutDialog = CustomTextDialog(mContext, object : CustomTextDialog.NoOpCallback() {
                override fun onPositiveClick(dialog: CustomTextDialog) {
                    kickoutMaskRoom()
                }
            })
        }
        if (mKickOutDialog?.isShowing != true) {
            mKickOutDialog?.show()
            mKickOutDialog?.setContentText(mContext.getString(R.string.live_group_dialog_kickout_content))
        }
    }

    /**
     * Replaces the three fields and rebinds the views but does not register the listeners again.
     * The existing click handlers read these fields when clicked, so they act on the new values.
     */
    fun bindingData(mTarget: V2Member?, mCurrMember: V2Member?, mMaskRoom: MaskRoomDetail?) {
        this.mTarget = mTarget
        this.mCurrMember = mCurrMember
        this.mMaskRoom = mMaskRoom
        bindingView()
    }

    override fun dismiss() {
        // The dismiss listener is cleared before the dialog is dismissed, and the fragment is then
        // removed with a plain commit instead of through the base dismiss.
        if (dialog?.isShowing == true) {
            dialog?.setOnDismissListener(null)
            dialog?.dismiss()
        }
        if (isAdded) {
            var transaction = requireFragmentManager().beginTransaction()
            transaction.remove(this)
            transaction.commit()
        }
    }

    override fun dismissDialog() {
        dismiss()
    }

    /**
     * Elvis binds tighter than ||, so this is (dialog showing, or false when there is no dialog)
     * or isAdded.
     */
    fun getMIsShowing(): Boolean = dialog?.isShowing ?: false || isAdded

    override fun notifyInfoWithRoleChanged(userId: String?, role: Int) {
        // Only the room's copy of the member gets the new role, stored as a string; the views are
        // not rebound.
        var user = mMaskRoom?.getMemberById(userId)
        user?.apply { this.role = role.toString() }
    }

    override fun notifyMembersInfoWithData(members: ArrayList<V2Member>?) {
        // A null or empty list is ignored, and the dialog keeps its unbound state until data
        // arrives.
        if (members.isNullOrEmpty()) return
        members.forEach {
            // Only an entry whose id matches the target replaces mTarget; when no entry matches,
            // the views bind with the original target.
            if (it.id == mTarget?.id) {
                mTarget = it
            }
        }
        bindingView()
        initListener()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Members, room and listener come only from the constructor, so a dialog that the system
        // rebuilds (a configuration change, a process restart) has none and closes.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The behavior is kept so onStart can force the sheet open.
        var bottomSheetDialog = BottomSheetDialog(mContext, R.style.BottomLivingDialog)
        mBehavior = bottomSheetDialog.behavior
        return bottomSheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is inflated only once and reused. Its root is detached from any earlier
        // parent before it is returned, because a view that already has a parent cannot be added
        // to another.
        mBinding ?: kotlin.run {
            mBinding = LiveMaskDialogMemberInfoBinding.inflate(
                inflater,
                container,
                false
            )
        }
        (mBinding?.root?.parent as? ViewGroup)?.removeView(mBinding?.root)
        return mBinding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The bottom sheet container is made transparent so only the layout's own background shows.
     * Measuring with 0, 0 means unspecified specs, so the sheet takes the content's full natural
     * height. It is then made non-hideable and expanded, so it opens fully and cannot be swiped
     * away.
     */
    override fun onStart() {
        super.onStart()
        val dialog: BottomSheetDialog? = dialog as? BottomSheetDialog
        val bottomSheetView: FrameLayout? =
            dialog?.window?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        if (bottomSheetView != null) {
            bottomSheetView.setBackgroundColor(Color.TRANSPARENT)
            view?.measure(0, 0)
            val layoutParams = bottomSheetView.layoutParams
            val params = layoutParams as? CoordinatorLayout.LayoutParams
            params?.apply {
                height = view?.measuredHeight ?: 0
                bottomSheetView.layoutParams = params
            }
            mBehavior?.setHideable(false)
            mBehavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The current member is loaded before initView starts the binding.
        mCurrentMember = ExtCurrentMember.mine(mContext)
        initView()
    }

    /**
     * The presenter's loading signal is ignored; no loading state is shown.
     */
    override fun setLoadingVisibility(visibility: Int) {}

    override fun show(manager: FragmentManager, tag: String?) {
        // Any earlier showing is closed first, and pending transactions are run so that isAdded
        // reflects the removal. The fragment is added again only when it is detached and has no
        // dialog, which keeps it from being added twice.
        dismiss()
        if (isAdded) {
            requireFragmentManager().executePendingTransactions()
        }
        if (!isAdded && dialog == null) {
            val transaction = manager.beginTransaction()
            transaction.add(this, tag)
            transaction.commit()
        }
    }

    /**
     * Callbacks to the host. onMicMuteChanged receives the inverse of the target's current
     * checkMicStatus(1), and the exit-mic callback fires both from the exit button and before a
     * kick.
     */
    interface MemberActionListener {

        fun onMemberSelected(memberSelected: V2Member?)

        fun onMemberReport(memberReport: V2Member?)

        fun onMicMuteChanged(memberId: String?, isOpenMic: Boolean)

        fun onMemberExitMic(memberId: String?)
    }
}
