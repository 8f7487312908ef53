/*
 * Presents a bottom sheet that invites the user onto the mic, showing the given content and, for
 * rooms with audience audio mic permission, a voice-guest title and icon. show dismisses any
 * current instance, adds the fragment through a transaction and reports a popup exposure event.
 * onCreateDialog and onStart build a transparent, fully expanded, non-hideable sheet sized to its
 * content. Accept notifies OnSuccessListener and then closes the sheet, while cancel only closes
 * it; both use dismissAllowingStateLoss rather than the overridden dismiss.
 */
package com.daltavia.ui.live.video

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
import analytics.event.PopupExposeEvent
import app.analytics3.AnalyticsSdk
import app.option.Position
import app.sensors.AnalyticsService
import cn.iyidui.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.hasAudienceAudioMicPermission
import com.daltavia.ui.live.video.bean.VideoRoom
import me.daltavia.databinding.DialogInvitationUpMicItemBinding

class InvitationUpMicDialog(var mContext: Context, var content: String?, var videoRoom: VideoRoom?, var listener: OnSuccessListener?) : BottomSheetDialogFragment() {

    var v3Configuration: V3Configuration? = null
    private var mBinding: DialogInvitationUpMicItemBinding? = null
    private var mBehavior: BottomSheetBehavior<FrameLayout>? = null
    interface OnSuccessListener {
        fun onSuccess()
    }

    /**
     * 注册监听器
     */
    private fun initListener() {
        mBinding?.apply {
            rlCancel.setOnClickListener {
                dismissAllowingStateLoss()
            }
            rlAccept.setOnClickListener {
                listener?.onSuccess()
                dismissAllowingStateLoss()
            }
        }
    }

    private fun initView() {
        mBinding?.apply {
            tvRose.text = content
            // Without a room, or when the room lacks the permission, the title and icon keep the
            // layout's defaults.
            videoRoom?.let {
                if (videoRoom!!.hasAudienceAudioMicPermission()) {
                    tvTitle.text = "上语音嘉宾麦一起聊聊吧"
                    ivImageIcon.setImageResource(R.drawable.invite_live_icon_fix)
                }
            }
        }
    }


    /**
     * 关闭弹窗并将自身从FragmentManager中移除
     */
    override fun dismiss() {
        // The dismiss listener is cleared first, so closing the dialog here does not run the
        // listener that DialogFragment installs on its dialog.
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.setOnDismissListener(null)
            dialog!!.dismiss()
        }
        // The fragment is then removed in its own transaction, whether or not a dialog was
        // showing.
        if (isAdded) {
            val transaction = requireFragmentManager().beginTransaction()
            transaction.remove(this)
            transaction.commit()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = BottomSheetDialog(mContext, R.style.BottomLivingDialog)
        // Touching outside still closes the sheet, even though onStart stops it from being hidden
        // by dragging.
        bottomSheetDialog.setCanceledOnTouchOutside(true)
        mBehavior = bottomSheetDialog.behavior
        return bottomSheetDialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is inflated and wired only on the first call; later calls return the same
        // root view.
        if (mBinding == null) {
            mBinding = DialogInvitationUpMicItemBinding.inflate(inflater, container, false)
            initView()
            initData()
            initListener()
        }
        return mBinding?.root
    }

    override fun onStart() {
        super.onStart()
        val bottomSheetDialog = dialog as? BottomSheetDialog
        val bottomSheet = bottomSheetDialog?.window?.findViewById(R.id.design_bottom_sheet) as FrameLayout?
        if (bottomSheet != null) {
            bottomSheet.setBackgroundColor(Color.TRANSPARENT)
            // Measuring with zero (unspecified) specs gives the content's natural height, which
            // becomes the sheet container's height, or 0 if there is no view.
            view?.measure(0, 0)
            val params = bottomSheet.layoutParams as CoordinatorLayout.LayoutParams
            params.height = view?.measuredHeight ?: 0
            bottomSheet.layoutParams = params
            // With hiding off and the state set to expanded, the sheet opens at its full content
            // height and cannot be swiped away.
            mBehavior?.isHideable = false
            mBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Calling dismiss first closes and removes any earlier showing of this instance before it
        // is added again.
        dismiss()
        if (!isAdded && dialog == null) {
            val transaction = manager.beginTransaction()
            transaction.add(this, tag)
            transaction.commit()
        }
        // The exposure event is sent whether or not the add transaction ran, and only if the
        // analytics service is available.
        val popupEvent = PopupExposeEvent()
                .setPosition(Position.BOTTOM)
                .setPopupType("贴贴房_个人资料卡弹窗")
        AnalyticsSdk.getService(AnalyticsService::class.java)?.bindCallback(popupEvent)
    }

    private fun initData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
