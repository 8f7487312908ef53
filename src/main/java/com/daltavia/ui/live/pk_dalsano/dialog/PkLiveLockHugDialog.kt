/*
 * Shows a bottom dialog for one mic seat in a PK room, offering a mic action, a lock or unlock
 * toggle, and an apply-for-mic button. Each button forwards to OnPkLiveLockHugListener, passing
 * the seat where the callback takes one. setVideoRoom must be called before the dialog is created,
 * because initView reads the room to pick the lock label and to decide whether apply is offered.
 * The listener can be set at any time, since the click handlers read it only when clicked.
 */
package com.daltavia.ui.live.pk_dalsano.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.InviteDialogGuard
import cn.iyidui.R
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.view.CustomBottomDialog
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.me.bean.CurrentMember
import me.daltavia.R as AppR
import app.pklive.room.getSeatLockedOrNot
import app.pklive.room.isMicSeatUser
import app.pklive.room.isSeatTwoUserInHall
import app.pklive.room.isSelfMember

/**
 * position is zero-based and shown as position + 1. seat is passed unchanged to the listener
 * callbacks.
 */
class PkLiveLockHugDialog(var mContext: Context, var seat: String, var position: Int) : CustomBottomDialog(mContext) {
    private var listener: OnPkLiveLockHugListener? = null
    private var currentMember: CurrentMember? = null
    private var videoRoom: PkLiveRoom? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()
    }

    override fun onBindContentLayout(): Int {
        return R.layout.pk_dalsano_lock_hug_item
    }

    private fun initView() {
        currentMember = ExtCurrentMember.mine(InviteDialogGuard.getAppContext())
        // Example: position 0 shows seat number 1 in the title.
        findViewById<TextView>(AppR.id.tv_title)?.text = "当前${position + 1}麦"
        updateMic(seat)
        findViewById<LinearLayout>(AppR.id.iv_mic)?.setOnClickListener {
            listener?.onMicClick(seat)
        }

        findViewById<LinearLayout>(AppR.id.iv_lock_mic)?.setOnClickListener {
            // This callback carries no seat, so the caller must already know which seat the dialog
            // was opened for.
            listener?.onLockMicClick()
        }

        val llMicApply = findViewById<LinearLayout>(AppR.id.iv_apply_mic)
        llMicApply?.setOnClickListener {
            listener?.onApplyMic(seat)
        }

        // The apply button is hidden if any of the three room checks holds. Each check counts as
        // false when the room or member id is missing, so with no room the button is shown.
        if ((videoRoom?.isSelfMember(currentMember?.id)
                        ?: false) || (videoRoom?.isMicSeatUser(
                        currentMember?.id) ?: false) || (videoRoom?.isSeatTwoUserInHall(
                        currentMember?.id) == true)) {
            llMicApply?.visibility = View.GONE

        } else {
            llMicApply?.visibility = View.VISIBLE
        }
    }

    fun setOnPkLiveLockHugListener(listener: OnPkLiveLockHugListener?) {
        this.listener = listener
    }

    fun setVideoRoom(videoRoom: PkLiveRoom?) {
        this.videoRoom = videoRoom
    }

    interface OnPkLiveLockHugListener {
        fun onMicClick(seat: String)

        fun onLockMicClick()

        fun onApplyMic(seat: String)
    }

    /**
     * Public so a caller can refresh the label and icon after a lock change. A locked seat gets
     * the first label with the open-lock icon, and any other case, including a null room, gets the
     * second label with the closed-mic icon.
     */
    fun updateMic(seat: String?) {
        findViewById<TextView>(AppR.id.tv_mic)?.text = if (videoRoom?.getSeatLockedOrNot(seat)
                        ?: false) "开锁" else "锁麦"
        findViewById<ImageView>(AppR.id.iv_lock_mic_icon)?.setImageResource(if (videoRoom?.getSeatLockedOrNot(seat)
                        ?: false) R.drawable.pk_dalsano_white_lock_open_mic else R.drawable.pk_dalsano_white_close_mic)
    }
}
