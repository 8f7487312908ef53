/*
 * Shows a bottom-sheet guide inviting the viewer to join a member's single team in a video room.
 * The card is filled from the live member and V2Member, and the join button is labelled with the
 * configured rose cost. After onViewCreated runs initView then setDetail, a join tap checks the
 * ids and the in-flight flag and asks for confirmation. It then calls the view model, whose status
 * and error LiveData clear isRequestEnd and either notify the listener and close, or report the
 * failure. A 15-second runnable on the supplied handler closes the guide, onStop cancels it, and
 * show and dismiss add and remove the fragment with their own transactions.
 */
package com.daltavia.ui.live.video.widget.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.live.LiveMember
import com.daltavia.ui.live.base.dialog.JoinTeamCostHintDialog
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.single_team.viewmodel.SingleTeamViewModel
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.V2Member
import app.livechat.ApiResultException
import app.AppDelegate
import app.common2.ToastUtil
import api.ApiManager
import app.util5.AppNavigator
import app.util5.GlobalConfigHolder
import app.util5.ImageLoader
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.common3.ResultCode
import cn.iyidui.R
import kotlinx.android.synthetic.main.video_join_team_view.view.*

class JoinTeamGuideDialog(
    private val mContext: Context,
    val mHandler: Handler?,
    val videoRoom: VideoRoom?,
    val member: LiveMember?,
    val v2Member: V2Member,
    val listener: JoinTeamListener?
) : BottomSheetDialogFragment() {

    /** The system's rebuild uses this one; onCreate then closes the guide. */
    constructor() : this(AppDelegate.requireApplication(), null, null, null, V2Member(), null)

    // Set in initView from the signed-in member; joinTeam refuses to start a request while its id
    // is empty.
    private var currentMember: CurrentMember? = null
    // False only from internalJoinTeam until the next status or error emission, so a second
    // confirmation cannot start a parallel join request.
    private var isRequestEnd: Boolean = true
    // Captured in onCreateDialog so that onStart can expand the sheet and make it non-hideable.
    private var mBehavior: BottomSheetBehavior<FrameLayout>? = null
    // Created on first use and scoped to this fragment; initView observes its status and error
    // streams.
    private val mSingleTeamViewModel: SingleTeamViewModel by lazy {
        ViewModelProvider(this).get(
            SingleTeamViewModel::class.java
        )
    }

    // Closes the guide automatically while the host is still valid
    private val mRunnable = Runnable { if (ActivityUtils.isActivityValid(mContext)) dismiss() }

    // Binds the member card, labels and wires the buttons, logs the exposure event, schedules the
    // auto-close and subscribes to the join result, in that order.
    private fun initView() {
        currentMember = ExtCurrentMember.mine(mContext)
        member?.apply {
            ImageLoader.getInstance().loadCircle(mContext, requireView().avatarImage, avatar_url, R.drawable.daltavia_img_avatar_bg)
            requireView().nicknameText?.text = nickname
            // The location label is only touched when the member has a location, so an empty one
            // keeps the layout's default state.
            if (!StringUtils.isEmptyString(location)) {
                requireView().locationText?.visibility = View.VISIBLE
                requireView().locationText?.text = location
            }
            // Only sex 0 replaces the role label with the fixed title; any other value keeps the
            // layout text.
            if (sex == 0) requireView().roleText?.text = "伊对月老"
        }


        val configuration = GlobalConfigHolder.getV3Config()
        // A missing config or field counts as zero, which shows the free-join label; for example a
        // cost of 20 fills 20 into join_team_cost_hint.
        val joinTeamCost = configuration?.single_party_join_pay_setting?.join_party_rose ?: 0
        val costStr = if (joinTeamCost == 0) {
            "+  免费加团"
        } else {
            String.format(
                getString(R.string.join_team_cost_hint),
                joinTeamCost
            )
        }

        requireView().joinTeamBtn?.text = costStr
        // NoDoubleClickListener drops rapid repeated taps, and joinTeam also refuses while a
        // request is pending.
        requireView().joinTeamBtn?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                joinTeam()
                SensorsTracker.instance.apply {
                    trackSensorsEvent(
                        "common_popup_click",
                        SensorsModel.build()
                            .common_popup_position("bottom")
                            .common_popup_type("加团引导弹窗")
                            .common_popup_button_content("确定")
                            .title(currentPageName)
                    )
                }

            }
        })

        requireView().closeBtn?.setOnClickListener {
            dismiss()
            SensorsTracker.instance.apply {
                trackSensorsEvent(
                    "common_popup_click",
                    SensorsModel.build()
                        .common_popup_position("bottom")
                        .common_popup_type("加团引导弹窗")
                        .common_popup_button_content("关闭")
                        .title(currentPageName)
                )
            }
        }

        // A tap on the empty area above the card closes it like the close button and logs the same
        // close event.
        requireView().emptyView?.setOnClickListener {
            dismiss()
            SensorsTracker.instance.apply {
                trackSensorsEvent(
                    "common_popup_click",
                    SensorsModel.build()
                        .common_popup_position("bottom")
                        .common_popup_type("加团引导弹窗")
                        .common_popup_button_content("关闭")
                        .title(currentPageName)
                )
            }
        }

        // 15 * 1000L is 15000 ms; with no handler there is no auto-close, and mRunnable skips
        // dismiss once the host activity is no longer valid.
        mHandler?.postDelayed(mRunnable, 15 * 1000L)

        SensorsTracker.instance.apply {
            trackSensorsEvent(
                "common_popup_expose",
                SensorsModel.build()
                    .common_popup_position("bottom")
                    .common_popup_type("加团引导弹窗")
                    .common_popup_expose_refer_event(currentReferEvent)
                    .title(currentPageName)
            )
        }

        // On success it shows the server message, tells the listener, then closes allowing state
        // loss because the emission can arrive after state is saved.
        mSingleTeamViewModel.statusLiveData.observe(this) {
            isRequestEnd = true
            ToastUtil.showText(it.msg)
            listener?.onTeamJoined()
            dismissAllowingStateLoss()
        }
        mSingleTeamViewModel.errorLiveData.observe(this) {
            isRequestEnd = true
            if (it is ApiResultException) {
                // When the result code matches ERROR_CODE_50002, the source label is recorded and
                // the rose purchase page opens for this room; the server error text is shown in
                // every API error case.
                if (it.apiResult.code == ResultCode.ERROR_CODE_50002.code) {
                    RoomTypeTracker.instance.setLastValue("加入单身团")
                    AppNavigator.buyRoseWithPrice(context, "page_live_video_room", videoRoom?.room_id.orEmpty(), 0)
                }
                ToastUtil.showText(it.apiResult.error)
            } else {
                // Errors that are not ApiResultException go to the shared network-error display
                // instead of a toast of their own.
                ApiManager.showNetworkError(context, "", it)
            }
        }
    }

    // The flag is cleared before the call so that joinTeam ignores taps until the view model
    // answers; a missing room mode is sent as 0.
    private fun internalJoinTeam() {
        isRequestEnd = false
        mSingleTeamViewModel.joinSingleTeam(currentMember?.id, videoRoom?.room_id, member?.member_id, "", videoRoom?.mode ?: 0)
    }

    // The id check runs first, so missing ids always show the failure toast, even while a request
    // is pending. Next a pending request swallows the tap. Only the positive button of the cost
    // hint dialog starts the request.
    private fun joinTeam() {
        if (StringUtils.isEmptyString(currentMember?.id) ||
            StringUtils.isEmptyString(videoRoom?.room_id) ||
            StringUtils.isEmptyString(member?.member_id)
        ) {
            ToastUtil.showResId(R.string.live_video_join_single_fail)
            return
        }
        if (isRequestEnd.not()) return

        JoinTeamCostHintDialog.showHint(mContext) { _, which ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                internalJoinTeam()
            }
        }
    }

    // Fills the badge row from v2Member: sex 0 picks one badge shape and the male icon, any other
    // value the other shape and the female icon.
    private fun setDetail() {

        requireView().sexLayout.setBackgroundResource(
            if (v2Member.sex == 0)
                R.drawable.mi_shape_text_mark_age
            else
                R.drawable.shape_text_mark_age_join_team_dialog
        )
        requireView().sexImage.setImageResource(
            if (v2Member.sex == 0)
                R.drawable.daltavia_icon_sex_male
            else
                R.drawable.daltavia_icon_sex_female
        )
        requireView().ageText.text = "${v2Member.age}"
        // A height of 0 hides the height label instead of showing "0cm".
        if (v2Member.height == 0) {
            requireView().heightText.visibility = View.GONE
        } else {
            requireView().heightText.text = "${v2Member.height}cm"
        }

        var address = v2Member.locationWithCity
        if (StringUtils.isEmptyString(address)) {
            requireView().provinceText!!.visibility = View.GONE
        } else {
            // Addresses longer than 7 characters are cut, so a 10-character city shows its first 7
            // characters plus "...".
            if ((address?.length ?: 0) > 7) address = address?.substring(0, 7) + "..."
            requireView().provinceText!!.text = address
        }
    }

    // Clears the dismiss listener before closing the dialog so it does not fire, then removes the
    // fragment with a plain transaction only while it is attached.
    override fun dismiss() {
        if (dialog != null && dialog?.isShowing!!) {
            dialog?.setOnDismissListener(null)
            dialog?.dismiss()
        }
        if (isAdded) {
            val ft: FragmentTransaction = requireFragmentManager().beginTransaction()
            ft.remove(this)
            ft.commit()
        }
    }

    // False before onCreateDialog has built a dialog; otherwise true if the dialog is showing or
    // the fragment is still added.
    fun isDialogShowing(): Boolean {
        return if (dialog == null) {
            false
        } else (dialog?.isShowing == true
                || isAdded)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The context, handler, room, members and listener come only from the constructor, so a
        // guide that the system rebuilds (a configuration change, a process restart) has none and
        // closes.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
        }
    }

    // Built on the constructor context with the living-room style; a touch outside the sheet
    // cancels it.
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = BottomSheetDialog(mContext, R.style.BottomLivingDialog)
        bottomSheetDialog.setCanceledOnTouchOutside(true)
        mBehavior = bottomSheetDialog.behavior
        return bottomSheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.video_join_team_view, container, false)
    }

    // The sheet container becomes transparent and takes the content's measured height; measure(0,
    // 0) passes UNSPECIFIED for both axes. The behaviour is then expanded and made non-hideable,
    // so dragging cannot hide it.
    override fun onStart() {
        super.onStart()
        var bottomSheet: FrameLayout? = null
        val dialog = dialog
        if (dialog is BottomSheetDialog) {
            val bottomSheetDialog = dialog
            bottomSheet = bottomSheetDialog.window?.findViewById(R.id.design_bottom_sheet)
        }
        if (bottomSheet != null) {
            bottomSheet.setBackgroundColor(Color.TRANSPARENT)
            view?.measure(0, 0)
            val layoutParams =
                bottomSheet.layoutParams as CoordinatorLayout.LayoutParams
            layoutParams.height = view?.measuredHeight ?: 0
            bottomSheet.layoutParams = layoutParams
            mBehavior?.setHideable(false)
            mBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    // Cancels the pending auto-close so it cannot run dismiss while the guide is stopped.
    override fun onStop() {
        super.onStop()
        mHandler?.removeCallbacks(mRunnable)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setDetail()
    }

    // Runs dismiss first to clear any earlier presentation, then adds the fragment only when it is
    // not attached and has no dialog yet.
    override fun show(manager: FragmentManager, tag: String?) {
        dismiss()
        if (!isAdded && dialog == null) {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commit()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    // Called after a successful join, just before the guide closes itself.
    interface JoinTeamListener {
        fun onTeamJoined()
    }
}
