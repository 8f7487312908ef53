/*
 * Shows a bottom-sheet dialog that invites the viewer to join the room host's team. onCreateView
 * inflates the binding once. initView then fills in the host's avatar and nickname and one
 * randomly picked description from the constructor's configuration, and reports an exposure event.
 * initListener wires the close, join and avatar taps; the join price, unlike the description,
 * comes from the global configuration. Close and join each report a click event with their button
 * label and then call the overridden dismiss, which closes the dialog and removes the fragment.
 */
package com.daltavia.ui.live.pk_dalsano.dialog

import app.analytics2.SensorsTracker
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
import cn.iyidui.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.me.bean.CurrentMember
import app.image.GlideImageLoader
import app.pklive.room.getRoomTitle
import me.daltavia.databinding.DialogPkJoinTeamGuideBinding
import app.util5.AppNavigator
import app.util5.GlobalConfigHolder

/**
 * ClassName: PkJoinTeamGuideDialog
 * Description: 加团引导弹窗
 */
class PkJoinTeamGuideDialog(var mContext: Context, var videoRoom: PkLiveRoom?, var v3Configuration: V3Configuration? = null, var joinSingleTeamListener: JoinSingleTeamListener? = null) : BaseBottomDialogFragment() {


    /**
     * Captured in onCreateDialog and used in onStart to keep the sheet expanded; it stays null
     * until the dialog is created.
     */
    private var mBehavior: BottomSheetBehavior<FrameLayout>? = null
    private var mBinding: DialogPkJoinTeamGuideBinding? = null
    private var currentMember: CurrentMember? = null
    private var v3Config: V3Configuration? = null

    private fun initListener() {
        mBinding?.closeImg?.setOnClickListener {
            trackEvent("关闭")
            dismiss()
        }
        val configuration = GlobalConfigHolder.v3Config
        // key stays 0 when the global configuration or its pay setting is missing, so the label
        // falls back to free joining; a join_party_rose of 10 fills the cost hint with 10.
        var key = 0
        if (configuration != null && configuration.single_party_join_pay_setting != null) {
            key = configuration.single_party_join_pay_setting?.join_party_rose ?: 0
        }
        val content = if (key == 0) {
            "+  免费加团"
        } else {
            String.format(getString(R.string.join_team_cost_hint), key)
        }
        mBinding?.tvTitle?.text = content
        // The listener runs before dismiss, and the click is tracked last, while videoRoom is
        // still held for the title.
        mBinding?.tvTitle?.setOnClickListener {
            joinSingleTeamListener?.joinSingleTeam()
            dismiss()
            trackEvent("确定")
        }
        mBinding?.ivAvatar?.setOnClickListener {
            AppNavigator.openMemberDetailForResult(mContext, videoRoom?.member?.id, "", videoRoom?.member)
        }
    }

    private fun initView() {
        currentMember = ExtCurrentMember.mine(mContext)
        v3Config = GlobalConfigHolder.v3Config
        GlideImageLoader.loadUrlIntoViewWithDefaults(mBinding?.ivAvatar, videoRoom?.member?.avatar_url, isCircle = true)
        mBinding?.joinTeamBtn?.text = videoRoom?.member?.nickname
        v3Configuration?.pk_join_team_guidance?.let {
            // shuffled().take(1) keeps at most one random description; an empty or null list
            // leaves tvContent as inflated.
            it.descriptions?.shuffled()?.take(1)?.forEach {
                mBinding?.tvContent?.text = it
            }
        }
        SensorsTracker.trackSensorsEvent(
            "common_popup_expose",
            SensorsModel.build().common_popup_type("加团引导弹窗").title(videoRoom?.getRoomTitle())
        )
    }

    private fun trackEvent(buttonContent: String) {
        SensorsTracker.trackSensorsEvent(
            "common_popup_click",
            SensorsModel.build().title(videoRoom?.getRoomTitle()
            ).common_popup_button_content(buttonContent).common_popup_type("加团引导弹窗")
        )
    }

    override fun dismiss() {
        if (dialog != null && dialog?.isShowing == true) {
            // Clearing the dismiss listener first keeps any listener already set on the dialog
            // from running during this close.
            dialog?.setOnDismissListener(null)
            dialog?.dismiss()
        }
        // Removal is committed only while the fragment is attached, so the dismiss call at the
        // start of show does nothing on a fresh instance.
        if (isAdded) {
            val fragmentManger = requireFragmentManager().beginTransaction()
            fragmentManger.remove(this)
            fragmentManger.commitAllowingStateLoss()
        }
    }

    override fun onStart() {
        super.onStart()
        val bottomSheet: FrameLayout? = (dialog as? BottomSheetDialog)?.run {
            window?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        }
        bottomSheet?.let {
            it.setBackgroundColor(Color.TRANSPARENT)
            // Both specs being 0 means UNSPECIFIED, so the view reports its natural content
            // height; the sheet takes that height, or 0 when there is no view.
            view?.measure(0, 0)
            val params = it.layoutParams as CoordinatorLayout.LayoutParams
            params.height = view?.measuredHeight ?: 0
            it.layoutParams = params
            // With hiding disabled and the state forced to expanded, the whole sheet shows at once
            // and cannot be swiped away.
            mBehavior?.setHideable(false)
            mBehavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(mContext, R.style.BottomLivingDialog)
        dialog.setCanceledOnTouchOutside(true)
        mBehavior = dialog.behavior
        return dialog
    }

    override fun show(manager: FragmentManager, tag: String?) {
        dismiss()
        // The add is skipped while the fragment is still attached or still holds a dialog, so a
        // repeated show does not add a second copy.
        if (!isAdded && dialog == null) {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The null check reuses an existing binding, so initView, initListener and the exposure
        // event run once per instance even if the view is requested again.
        if (mBinding == null) {
            mBinding = DialogPkJoinTeamGuideBinding.inflate(inflater, container, false)
            initView()
            initListener()
        }
        return mBinding?.root
    }

    interface JoinSingleTeamListener {
        fun joinSingleTeam()
    }

}
