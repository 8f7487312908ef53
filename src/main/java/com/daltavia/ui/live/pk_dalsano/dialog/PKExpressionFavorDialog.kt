/*
 * Shows a bottom-sheet dialog that invites the viewer to send one of two gifts from
 * `v3Configuration.pk_send_gift_guidance` to the member of `videoRoom`. `onCreateView` inflates
 * the binding once, fills the avatar, nickname, description and gift tiles, then wires the click
 * handlers. A tile click sends that tile's gift through `PkLiveRequests` and closes the sheet when
 * the request reports back. Both the exposure event and the click events set the popup type by
 * whether `currentMember` is found in the room. `show` first tears down any earlier instance, then
 * adds the fragment; `onStart` sizes the sheet to its content and locks it expanded.
 */
package com.daltavia.ui.live.pk_dalsano.dialog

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
import app.image.GlideImageLoader
import app.analytics2.SensorsTracker
import app.util5.AppNavigator
import app.pklive.repository.PkLiveRequests
import app.pklive.room.findMember
import app.pklive.room.getRoomTitle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.model.config.V3Configuration
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.me.bean.CurrentMember
import me.daltavia.databinding.DialogPkExpressionFsvorBinding

/**
 * @Description : PK送礼引导弹窗
 */
class PKExpressionFavorDialog(
    var mContext: Context,
    var videoRoom: PkLiveRoom?,
    var v3Configuration: V3Configuration? = null,
    var currentMember: CurrentMember? = null,
) : BaseBottomDialogFragment() {

    /**
     * Stays non-null once inflated, so a later `onCreateView` reuses this view and does not bind
     * the data or listeners a second time.
     */
    private var mBinding: DialogPkExpressionFsvorBinding? = null
    /**
     * Captured in `onCreateDialog` so that `onStart` can lock the sheet's state.
     */
    private var mBehavior: BottomSheetBehavior<FrameLayout>? = null

    private fun initListener() {
        mBinding?.rlLeft?.setOnClickListener {
            // A null size counts as 0, and `(size ?: 0) > 0` is false, so an absent or empty gift
            // list gives a null gift and no request is sent.
            val gift = v3Configuration?.pk_send_gift_guidance?.gifts?.size.let { size ->
                if (size ?: 0 > 0) {
                    v3Configuration?.pk_send_gift_guidance?.gifts?.get(0)
                } else { null }
            }
            // The dialog closes only from the `sendGift` callback, not at click time.
            gift?.also { giftItem ->
                PkLiveRequests().sendGift(
                    context = mContext,
                    room = videoRoom,
                    member = videoRoom?.member,
                    gift = giftItem,
                    listener = {
                        dismiss()
                    }
                )
            }
            // The click is tracked even when there is no gift to send.
            trackEvent("左送礼按钮")
        }
        mBinding?.rlRight?.setOnClickListener {
            // Needs at least two gifts; with a list of exactly one, the right tile sends nothing.
            val gift = v3Configuration?.pk_send_gift_guidance?.gifts?.size.let { size ->
                if (size ?: 0 > 1) {
                    v3Configuration?.pk_send_gift_guidance?.gifts?.get(1)
                } else { null }
            }
            gift?.also { giftItem ->
                PkLiveRequests().sendGift(
                    context = mContext,
                    room = videoRoom,
                    member = videoRoom?.member,
                    gift = giftItem,
                    listener = {
                        dismiss()
                    }
                )
            }
            trackEvent("右送礼按钮")
        }
        mBinding?.closeImg?.setOnClickListener {
            trackEvent("关闭")
            dismiss()
        }
        // Opens the room member's profile, passing an empty `from` value.
        mBinding?.rlAvatar?.setOnClickListener {
            AppNavigator.openMemberDetailForResult(
                context = mContext,
                targetId = videoRoom?.member?.id,
                from = "",
                member = videoRoom?.member
            )
        }
    }

    private fun initView() {
        GlideImageLoader.loadUrlIntoViewWithDefaults(
            imageView = mBinding?.ivAvatar,
            url = videoRoom?.member?.avatar_url,
            isCircle = true
        )
        mBinding?.tvTitle?.text = videoRoom?.member?.nickname
        // `takeLast(1)` means only the last description is shown; an empty list leaves `tvContent`
        // unchanged.
        v3Configuration?.pk_send_gift_guidance?.descriptions?.toList()
            ?.takeLast(1)?.forEach { mBinding?.tvContent?.text = it }

        v3Configuration?.pk_send_gift_guidance?.gifts?.size.let { size ->
            if (size ?: 0 > 0) {
                val gift = v3Configuration?.pk_send_gift_guidance?.gifts?.get(0)
                GlideImageLoader.loadUrlIntoViewWithDefaults(
                    imageView = mBinding?.ivLeft,
                    url = gift?.icon_url,
                    isCircle = true
                )
                // For example, a gift named "Rose" with price 10 shows "Rose x 10"; a null price
                // shows "x 1", while a null name shows as "null".
                mBinding?.tvLeftContent?.text = "${gift?.name} x ${gift?.price ?: 1}"
            }
        }
        // The right tile is filled only when there are two or more gifts; otherwise it keeps its
        // layout defaults.
        v3Configuration?.pk_send_gift_guidance?.gifts?.size.let { size ->
            if (size ?: 0 > 1) {
                val gift = v3Configuration?.pk_send_gift_guidance?.gifts?.get(1)
                GlideImageLoader.loadUrlIntoViewWithDefaults(
                    imageView = mBinding?.ivRight,
                    url = gift?.icon_url,
                    isCircle = true
                )
                mBinding?.tvRightContent?.text = "${gift?.name} x ${gift?.price ?: 1}"
            }
        }
        v3Configuration?.pk_send_gift_guidance?.descriptions?.toList()
            ?.takeLast(1)?.forEach { mBinding?.tvContent?.text = it }
        // Runs once per inflation. If `findMember` returns null for the current member's id, the
        // first type label is used, otherwise the second.
        SensorsTracker.trackSensorsEvent(
            eventName = "common_popup_expose",
            sensorsModel = SensorsModel.build()
                .common_popup_type(if (videoRoom?.findMember(currentMember?.id) == null) "麦下送礼弹层" else "麦上送礼弹层")
                .title(videoRoom?.getRoomTitle())
        )
    }

    /**
     * Same room title and the same popup-type rule as the exposure event, plus the label of the
     * button that was clicked.
     */
    private fun trackEvent(buttonContent: String) {
        SensorsTracker.trackSensorsEvent(
            eventName = "common_popup_click",
            sensorsModel = SensorsModel.build()
                .title(videoRoom?.getRoomTitle())
                .common_popup_button_content(buttonContent)
                .common_popup_type(
                    when (videoRoom?.findMember(currentMember?.id)) {
                        null -> "麦下送礼弹层"
                        else -> "麦上送礼弹层"
                    }
                )
        )
    }

    override fun dismiss() {
        // Clearing the dismiss listener first means no listener runs when the dialog is closed
        // here.
        if (dialog != null && dialog?.isShowing == true) {
            dialog?.setOnDismissListener(null)
            dialog?.dismiss()
        }

        // `requireFragmentManager` throws when the fragment is detached, so removal is skipped
        // unless it is added; `commitAllowingStateLoss` lets this run even after the host has
        // saved its state.
        if (isAdded) {
            val transaction = requireFragmentManager().beginTransaction()
            transaction.remove(this)
            transaction.commitAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val style = R.style.BottomLivingDialog
        // Uses the stored `mContext` with a fixed style instead of the fragment's own context.
        val bottomSheetDialog = BottomSheetDialog(mContext, style)
        bottomSheetDialog.setCanceledOnTouchOutside(true)
        // The behavior is available as soon as the dialog is built, before the view is attached.
        mBehavior = bottomSheetDialog.behavior
        return bottomSheetDialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (mBinding == null) {
            mBinding = DialogPkExpressionFsvorBinding.inflate(inflater, container, false)
            initView()
            initListener()
        }
        return mBinding?.root
    }

    override fun onStart() {
        super.onStart()
        val bottomSheetDialog = dialog as? BottomSheetDialog
        // The content frame that the Material bottom sheet places inside the dialog window;
        // nothing happens if it is not found.
        val bottomSheet = bottomSheetDialog?.window?.findViewById<FrameLayout?>(R.id.design_bottom_sheet)

        bottomSheet?.let {
            bottomSheet.setBackgroundColor(Color.TRANSPARENT)
            // `measure(0, 0)` means UNSPECIFIED width and height, so the measured height is the
            // content's natural height; with no view the sheet height becomes 0.
            view?.measure(0, 0)
            val layoutParams = bottomSheet.layoutParams as CoordinatorLayout.LayoutParams
            layoutParams.height = view?.measuredHeight ?: 0
            bottomSheet.layoutParams = layoutParams
            mBehavior?.let {
                // Not hideable, so a downward drag cannot hide it; opening in the expanded state
                // shows the whole content at once.
                it.isHideable = false
                it.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Removes any previous showing first, so repeated `show` calls do not stack instances.
        dismiss()
        if (!isAdded && dialog == null) {
            val transaction = manager.beginTransaction()
            transaction.add(this, tag)
            // A plain `commit` throws if the manager has already saved its state, unlike the
            // removal in `dismiss`.
            transaction.commit()
        }
    }
}
