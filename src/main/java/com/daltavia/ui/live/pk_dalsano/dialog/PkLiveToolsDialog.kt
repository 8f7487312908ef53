/*
 * Shows a bottom-sheet grid of live-room tools whose entries depend on the room's mode and on
 * whether the current member is owner, admin or presenter. onViewCreated runs initData, which
 * fills list and caches currentMember, and then initView, which hands that list to the adapter,
 * sizes the grid and wires the tap handler. Taps are matched on each entry's desc string against
 * the label constants. Each tap either opens another dialog or sends a room request, and the sheet
 * then dismisses itself. mClickedItemDesc and mClickedItemTime persist across taps so that
 * repeated taps on one entry are filtered.
 */
package com.daltavia.ui.live.pk_dalsano.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics3.AnalyticsSdk
import app.common2.ToastUtil
import app.live.member.PkLiveController
import app.live.share.PkLiveShare
import app.option.Position
import app.pklive.repository.PkAuthRepo
import app.pklive.repository.PkLiveRequests
import app.pklive.room.getCurrentMemberId
import app.pklive.room.getSeatTwoMember
import app.pklive.room.hasHallPermission
import app.pklive.room.isAdminOfRoom
import app.pklive.room.isAudioHallMode
import app.pklive.room.isAudioPkMode
import app.pklive.room.isOwner
import app.sensors.AnalyticsService
import analytics.event.PopupClickEvent
import cn.iyidui.R
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.live.group.adapter.BaseRecyclerAdapter
import com.daltavia.ui.live.pk_dalsano.adapter.PkLiveToolsAdapter
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveToosModel
import com.daltavia.ui.live.share.pannel.LiveShareBottomDialogFragment
import com.daltavia.ui.live.video.ktv.KTVSongDialogFragment
import com.daltavia.ui.me.bean.CurrentMember
import live.LiveKeys
import me.daltavia.R.id
import text.isNullOrBlankLiteral

/**
 * Fragment dialogs opened from this sheet are shown on operateFragmentManager, not on this sheet's
 * own manager. liveManager supplies the paused flag that picks which mic label appears.
 */
@SuppressLint("ValidFragment")
class PkLiveToolsDialog(
    private val mContext: Context,
    val videoRoom: PkLiveRoom?,
    var liveManager: PkLiveController?,
    var operateFragmentManager: FragmentManager
) : BaseBottomDialogFragment() {

    /**
     * Each label is both the text stored in a PkLiveToosModel's desc and the key the click handler
     * matches in its when block.
     */
    val BTN_SHARE = "分享"
    val BTN_MANAGER = "管理列表"
    val BTN_CHANGE_MODE = "转厅"
    val BTN_CHANGE_PRESENTER = "更换主持人"
    val BTN_KTV = "KTV"
    val THE_LOCK = "锁房"
    val THE_OPENLOCK = "解锁"
    val CLEAR_CONTRIBUTION = "清空贡献值"
    val BTN_CLOSE_ALL_MIC = "全房闭麦"
    val BTN_OPEN_ALL_MIC = "全房解麦"

    /**
     * The last handled tap's label and time, used to drop quick repeats of the same entry.
     */
    private var mClickedItemDesc: String? = null
    private var mClickedItemTime: Long = 0
    private var list: ArrayList<PkLiveToosModel> = ArrayList()
    private var changeModeDialog: CustomTextHintDialog? = null
    /**
     * Filled in initData, so it is null until onViewCreated has run.
     */
    private var currentMember: CurrentMember? = null

    /**
     * Entries are appended in a fixed order, so the grid order follows the order of these blocks.
     * For example, an audio-hall owner with paused mics gets share, unlock or lock, manager,
     * open-all-mic and clear-contribution, which is five entries.
     */
    private fun initData() {
        currentMember = ExtCurrentMember.mine(mContext)
        list.add(
            PkLiveToosModel(
                R.drawable.icon_pk_dalsano_tools_share,
                BTN_SHARE
            )
        )
        // Owners and admins of a hall-mode room get one lock entry, whose label follows the room's
        // current is_lock state.
        if (videoRoom != null && videoRoom.isAudioHallMode() && (videoRoom.isOwner(currentMember?.id) || videoRoom.isAdminOfRoom(
                currentMember?.id
            ))
        ) {
            if (videoRoom?.is_lock == true) {
                list.add(
                    PkLiveToosModel(
                        R.drawable.icon_pk_dalsano_tools_lock_open_room,
                        THE_OPENLOCK
                    )
                )
            } else {
                list.add(
                    PkLiveToosModel(
                        R.drawable.icon_pk_dalsano_tools_lock_room,
                        THE_LOCK
                    )
                )
            }
        }

        // The manager entry is skipped only in hall mode for a member who is not the owner. A
        // hall-mode admin who is not the owner therefore gets none, while any room not in hall
        // mode, including a null room, gets it.
        if (videoRoom != null && videoRoom.isAudioHallMode() && videoRoom.isOwner(currentMember?.id)) {
            list.add(
                PkLiveToosModel(
                    R.drawable.icon_pk_dalsano_tools_manager,
                    BTN_MANAGER
                )
            )
        } else if (videoRoom == null || !videoRoom.isAudioHallMode()) {
            list.add(
                PkLiveToosModel(
                    R.drawable.icon_pk_dalsano_tools_manager,
                    BTN_MANAGER
                )
            )
        }
        // Switching hall needs audio PK mode and hall permission, and the room must not already be
        // in hall mode.
        if (videoRoom != null && videoRoom.isAudioPkMode() && videoRoom.hasHallPermission() && !videoRoom.isAudioHallMode()) {
            list.add(
                PkLiveToosModel(
                    R.drawable.icon_pk_dalsano_tools_change_mode,
                    BTN_CHANGE_MODE
                )
            )
        }

        // The mic toggle goes to the owner in hall mode and to the presenter otherwise. When
        // liveManager is null, paused is not true, so the close-all label is shown.
        if (videoRoom != null && videoRoom.isAudioHallMode()) {
            if (videoRoom.isOwner(currentMember?.id)) {
                if (liveManager?.paused == true) {
                    list.add(
                        PkLiveToosModel(
                            R.drawable.icon_pk_open_all_mic,
                            BTN_OPEN_ALL_MIC
                        )
                    )
                } else {
                    list.add(
                        PkLiveToosModel(
                            R.drawable.icon_pk_close_all_mic,
                            BTN_CLOSE_ALL_MIC
                        )
                    )
                }
            }
        } else {
            // KTV is offered in every room that is not in hall mode, including when videoRoom is
            // null.
            list.add(
                PkLiveToosModel(
                    R.drawable.icon_pk_dalsano_tools_ktv,
                    BTN_KTV
                )
            )

            if (isMePresenter()) {
                if (liveManager?.paused == true) {
                    list.add(
                        PkLiveToosModel(
                            R.drawable.icon_pk_open_all_mic,
                            BTN_OPEN_ALL_MIC
                        )
                    )
                } else {
                    list.add(
                        PkLiveToosModel(
                            R.drawable.icon_pk_close_all_mic,
                            BTN_CLOSE_ALL_MIC
                        )
                    )
                }
            }
        }

        // Clearing contribution is limited to owners and admins of a hall-mode room.
        if (videoRoom != null && videoRoom.isAudioHallMode() && (videoRoom.isOwner(currentMember?.id) || videoRoom.isAdminOfRoom(
                currentMember?.id
            ))
        ) {
            list.add(
                PkLiveToosModel(
                    R.drawable.icon_pk_dalsano_tools_icontribution,
                    CLEAR_CONTRIBUTION
                )
            )
        }
    }

    private fun initView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.let {
            it.adapter = PkLiveToolsAdapter(mContext, list)
        }

        // Short lists use one column per entry and longer ones use four. For example, two entries
        // give 2 columns and five give 4. An empty list also falls to 4.
        val colSize = if (list.size in 1..3) {
            list.size
        } else {
            4
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.let {
            it.layoutManager = GridLayoutManager(context, colSize)
        }
        val adapter = requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter
        if (adapter is PkLiveToolsAdapter) {
            adapter.setOnItemClickListener(object :
                BaseRecyclerAdapter.OnItemClickListener<PkLiveToosModel> {
                override fun onItemClick(position: Int, model: PkLiveToosModel?) {
                    // Cleared only when switching hall is blocked, so the sheet stays open behind
                    // the toast.
                    var tempDismiss = true
                    val nowTime = System.currentTimeMillis()
                    // Ignore a repeated tap on the same item within one second
                    if (!mClickedItemDesc.isNullOrBlankLiteral() && mClickedItemDesc == model?.desc && nowTime - mClickedItemTime < 1000) {
                        return
                    }
                    // The label and time are recorded only for taps that pass the filter. For
                    // example, share at 0 ms is handled, share at 800 ms is dropped, and share at
                    // 1200 ms is handled again. A different entry at any time is handled.
                    mClickedItemDesc = model?.desc
                    mClickedItemTime = nowTime
                    when (model?.desc) {
                        BTN_SHARE -> {
                            LiveShareBottomDialogFragment.share(context, PkLiveShare(videoRoom))
                        }
                        BTN_MANAGER -> {
                            context?.let {
                                PkLiveManagerDialog(
                                    it,
                                    videoRoom
                                ).show(operateFragmentManager, "PkLiveManagerDialog")
                            }
                        }
                        BTN_CHANGE_MODE -> {
                            // A member in seat two blocks the hall switch. Otherwise a
                            // confirmation dialog is opened instead of switching at once.
                            if (videoRoom?.getSeatTwoMember() != null) {
                                ToastUtil.showText("连线中不可转厅")
                                tempDismiss = false
                            } else {
                                showChangeModeDialog()
                            }
                        }
                        BTN_CHANGE_PRESENTER -> {
                            PkChangePresenterDialog(videoRoom).show(
                                operateFragmentManager,
                                "PkChangePresenterDialog"
                            )
                        }
                        BTN_KTV -> {
                            mContext?.let {
                                KTVSongDialogFragment(
                                    it,
                                    videoRoom?.room_id,
                                    if (isMePresenter()) {
                                        LiveKeys.getKey()
                                    } else {
                                        ""
                                    },
                                    0,
                                    liveManager?.ktvProgram,
                                    liveManager?.scene,
                                    videoRoom?.getCurrentMemberId()
                                )
                            }?.show(
                                operateFragmentManager,
                                "ktvSongDialog"
                            )
                        }
                        THE_LOCK, THE_OPENLOCK -> {
                            // A locked room sends submitAuthInfo with "2" and an empty string. An
                            // unlocked room opens the password dialog instead.
                            if (videoRoom?.is_lock == true) {
                                PkAuthRepo().submitAuthInfo(
                                    context,
                                    videoRoom?.live_id, videoRoom?.room_id, "2", ""
                                ) {}
                            } else {
                                SetRoomPasswordDialog(
                                    mContext,
                                    videoRoom
                                ).show()
                            }
                        }
                        BTN_CLOSE_ALL_MIC, BTN_OPEN_ALL_MIC -> {
                            // The last argument is 1 when the close-all entry was tapped and 2 for
                            // open-all.
                            PkLiveRequests().reportAction(
                                videoRoom?.room_id,
                                "PkRoom",
                                videoRoom?.live_id,
                                if (model?.desc == BTN_CLOSE_ALL_MIC) 1 else 2
                            ) {
                                // paused is flipped only inside the request callback, and a null
                                // value counts as false. The next time the sheet opens, initData
                                // shows the opposite mic label.
                                if (liveManager != null) {
                                    liveManager?.paused = !(liveManager?.paused ?: false)
                                }
                            }
                        }
                        CLEAR_CONTRIBUTION -> {
                            clearContribution()
                        }
                        else -> {
                        }
                    }
                    if (tempDismiss) {
                        dismiss()
                    }
                }
            })
        }

        // Tapping the root layout outside the grid closes the sheet.
        requireView().findViewById<ConstraintLayout>(R.id.root)?.let {
            it.setOnClickListener {
                dismiss()
            }
        }
    }

    /**
     * Builds a centered popup-click event whose type text starts with the audio label when the
     * room is in audio PK mode and with the video label otherwise, and uses desc as the button
     * content. If getService returns null, the event is not bound.
     */
    private fun sensorsDialogClick(desc: String?) {
        val event = PopupClickEvent().apply {
            setPosition(Position.CENTER)
            setPopupType(
                "${if (videoRoom?.isAudioPkMode() == true) "语音" else "视频"}PK连线中")
            setButtonContent(desc)
        }
        AnalyticsSdk.getService(AnalyticsService::class.java)?.bindCallback(event)
    }

    /**
     * Asks for confirmation first. Only the positive button sends fetchLinkText with the room's
     * live_id and room_id, and the negative button does nothing.
     */
    fun clearContribution() {
        CustomTextHintDialog(mContext).setTitleText("是否清空贡献值?").setContentText("确认后将清空当前所有麦位的贡献值")
            .setOnClickListener(object : CustomTextHintDialog.ClickListener {
                override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                    PkLiveRequests(context).fetchLinkText(videoRoom?.live_id, videoRoom?.room_id)
                }

                override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
                }
            })
            .show()
    }

    /**
     * True only when the room's member id is non-empty and equals the current member's id. A null
     * room, or ids that are both empty, give false.
     */
    fun isMePresenter(): Boolean {
        return !TextUtils.isEmpty(videoRoom?.member?.id) && videoRoom?.member?.id == currentMember?.id
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment adds the returned view to the container
        // itself.
        return inflater.inflate(R.layout.pk_dalsano_tools_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before initView: the adapter is built from list, and isMePresenter depends on
        // currentMember.
        initData()
        initView()
    }

    /**
     * A single dialog instance is reused. If it is already showing, the call returns, so repeated
     * taps do not stack confirmations. Its texts and listener are set again on each call.
     */
    fun showChangeModeDialog() {
        if (changeModeDialog?.isShowing == true) return
        if (changeModeDialog == null) changeModeDialog = mContext?.let { CustomTextHintDialog(it) }
        changeModeDialog?.setTitleText("确认转为语聊派对吗？")
            ?.setPositiveText("确认转厅")
            ?.setNegativeText("取消")
            ?.setOnClickListener(object : CustomTextHintDialog.ClickListener {
                override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                    // confirmAction is called with two empty callbacks, so the sheet does nothing
                    // more once the request completes.
                    PkLiveRequests().confirmAction(videoRoom?.live_id, videoRoom?.room_id, {

                    }, {

                    })
                }
                override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
                }
            })
            ?.show()
    }

}
