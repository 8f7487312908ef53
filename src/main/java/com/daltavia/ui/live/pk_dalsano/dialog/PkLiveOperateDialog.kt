/*
 * Bottom sheet that offers two actions over a PK connection, with labels and handlers picked from
 * pkStatus once the view exists. Statuses 0, 1 and 2 show the in-challenge pair (another round,
 * end challenge), and any other value shows the connected pair (leave connection, start
 * challenge). Each button passes liveId and targetId to PkLiveRequests, logs a popup click with
 * the button's current label, then dismisses. Ending while pkStatus is 1 goes through a
 * confirmation dialog instead. Opening the sheet logs an exposure event, and both kinds of event
 * tag the popup as voice or video based on the room's audio-PK mode.
 */
package com.daltavia.ui.live.pk_dalsano.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import analytics.event.PopupClickEvent
import analytics.event.PopupExposeEvent
import app.analytics2.SensorsTracker
import app.analytics3.AnalyticsSdk
import app.option.Position
import app.pklive.repository.PkLiveRequests
import app.pklive.room.isAudioPkMode
import app.sensors.AnalyticsService
import com.daltavia.core.uikit.view.stateview.StateTextView
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.me.bean.CurrentMember
import me.daltavia.R

class PkLiveOperateDialog(
    private val mContext: Context,
    private val liveId: String?,
    private val targetId: String?,
    val videoRoom: PkLiveRoom?,
    var pkStatus: Int
) : BaseBottomDialogFragment() {

    /**
     * Created once per dialog from the constructor's Context, and every button action goes through
     * it.
     */
    private val pkLiveRepository = PkLiveRequests(mContext)
    private var currentMember: CurrentMember? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(cn.iyidui.R.layout.pk_dalsano_operate_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView dereferences view!! throughout, so it can only run here, after onCreateView has
        // returned the inflated layout.
        initView()
    }

    private fun initView() {
        currentMember = ExtCurrentMember.mine(mContext)
        // pkStatus is read once to choose labels and handlers, so changing it later does not
        // relabel the buttons. The right-button handler in the challenge branch still rereads it
        // at click time.
        when (pkStatus) {
            0, 1, 2 -> {
                view!!.findViewById<TextView>(R.id.text_title)?.text = "挑战中…"
                view!!.findViewById<StateTextView>(R.id.btn_left)?.text = "再来一局"
                view!!.findViewById<StateTextView>(R.id.btn_right)?.text = "结束挑战"
                view!!.findViewById<TextView>(R.id.text_notice)?.visibility = View.GONE
                view!!.findViewById<StateTextView>(R.id.btn_left)?.setOnClickListener {
                    // The toast object is the callback, so the invitation-sent toast appears only
                    // if the repository invokes it. The sheet does not wait for that.
                    pkLiveRepository.invitePk(videoRoom, targetId, 0, PkInviteSentToast)
                    // The label is read back from the button, so the logged button content always
                    // matches the text that was shown.
                    sensorsDialogClick(view!!.findViewById<StateTextView>(R.id.btn_left)?.text?.toString())
                    dismiss()
                }
                view!!.findViewById<StateTextView>(R.id.btn_right)?.setOnClickListener {
                    sensorsDialogClick(view!!.findViewById<StateTextView>(R.id.btn_right)?.text?.toString())
                    // Only status 1 asks first, because that prompt warns that ending loses the
                    // challenge. Statuses 0 and 2 send confirmPkStatus with 1 at once.
                    if (pkStatus == 1) {
                        showEndPkDialog()
                    } else {
                        pkLiveRepository.confirmPkStatus(liveId, targetId, 1)
                    }
                    // The sheet dismisses straight away, even when the confirmation was just
                    // shown. That dialog is built from mContext and holds its own end action.
                    dismiss()
                }
            }
            else -> {
                view!!.findViewById<TextView>(R.id.text_title)?.text = "连线中…"
                view!!.findViewById<StateTextView>(R.id.btn_left)?.text = "退出连线"
                view!!.findViewById<StateTextView>(R.id.btn_right)?.text = "开始挑战"
                // The notice text is visible only in the connected state and is hidden in the
                // challenge state.
                view!!.findViewById<TextView>(R.id.text_notice)?.visibility = View.VISIBLE
                view!!.findViewById<StateTextView>(R.id.btn_left)?.setOnClickListener {
                    // Leaving the connection sends the same confirmPkStatus(…, 1) call as ending a
                    // challenge directly.
                    pkLiveRepository.confirmPkStatus(liveId, targetId, 1)
                    sensorsDialogClick(view!!.findViewById<StateTextView>(R.id.btn_left)?.text?.toString())
                    dismiss()
                }
                view!!.findViewById<StateTextView>(R.id.btn_right)?.setOnClickListener {
                    // Starting a challenge checks the live status with 0 instead of sending an
                    // invite from here.
                    pkLiveRepository.checkPkLiveStatus(liveId, targetId, 0)
                    sensorsDialogClick(view!!.findViewById<StateTextView>(R.id.btn_right)?.text?.toString())
                    dismiss()
                }
            }
        }
        // Tapping the empty area outside the content closes the sheet without any request.
        view!!.findViewById<TextView?>(R.id.emptyView)
            ?.setOnClickListener { dismiss() }
        // 神策埋点数据
        val instance = AnalyticsSdk.getService(AnalyticsService::class.java)
        // Logged once per view creation at the bottom position. A null room counts as video, so
        // the type becomes "视频PK连线中". The event is skipped if the service lookup returns null.
        instance?.track(
            PopupExposeEvent().setExposeReferEvent(SensorsTracker.instance.currentReferEvent)
                .setPopupType(if (videoRoom != null && videoRoom.isAudioPkMode()) "语音" + "PK连线中" else "视频" + "PK连线中")
                .setPositionName("bottom")
        )
    }

    /**
     * Uses the same voice/video popup type rule as the exposure event, at the CENTER position.
     * Nothing is tracked when the analytics service is unavailable.
     */
    private fun sensorsDialogClick(buttonContent: String?) {
        PopupClickEvent().apply {
            setPosition(Position.CENTER)
            setPopupType(
                if (videoRoom != null && videoRoom.isAudioPkMode()) "语音" + "PK连线中" else "视频" + "PK连线中",
            )
            setButtonContent(buttonContent)
        }.also {
            AnalyticsSdk.getService(AnalyticsService::class.java)?.track(it)
        }
    }

    /**
     * Cached so that repeated calls reuse one dialog. A call made while it is showing returns
     * early instead of stacking a second one.
     */
    private var endPkDialog: CustomTextHintDialog? = null
    fun showEndPkDialog() {
        if (endPkDialog != null && endPkDialog!!.isShowing) {
            return
        }
        if (endPkDialog == null) {
            endPkDialog = CustomTextHintDialog(mContext)
        }
        // Title, button texts and listener are applied again on every call, so a reused dialog is
        // always set up the same way before show().
        endPkDialog?.setTitleText("你正在参加挑战，结束将输掉本场挑战。确认结束嘛？")
            ?.setPositiveText("结束")?.setNegativeText("不结束")?.setOnClickListener(object :
                CustomTextHintDialog.ClickListener {
                // The positive action sends the same end request as the direct path for statuses 0
                // and 2.
                override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                    // 切换结束
                    pkLiveRepository.confirmPkStatus(liveId, targetId, 1)
                }

                // Declining does nothing here, and the PK continues unchanged.
                override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
                }

            })?.show()
    }
}
