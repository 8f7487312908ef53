/*
 * Shows the bottom button bar of a mask live room and forwards each button tap to a single
 * MaskBottomClickListener. The rose button is wired only when a gift response carries a rose.
 * setView stores the room detail, works out mCurrMicStatus from the current member's mic_state and
 * apply_state, and then refreshes the apply-count badge. The mic button reports the status to
 * switch to, which is computed from mCurrMicStatus, so setView must run first for that value to
 * match the room. notifyMicVolume draws volume only while the status is 2.
 */
package com.daltavia.ui.live.mask.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import cn.iyidui.R
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.gift.bean.GiftResponse
import com.daltavia.ui.live.mask.bean.MaskRoomDetail
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.utils.LogUtils
import core.app.common.storage.prefs.SpProvider
import me.daltavia.databinding.LiveMaskViewBottomButtonsBinding

class LiveMaskBottomButtonsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val TAG = javaClass.simpleName

    private var mBinding: LiveMaskViewBottomButtonsBinding? = null
    private var mCurrentMember: CurrentMember? = null
    private var mMaskRoom: MaskRoomDetail? = null
    /**
     * Written only by setMicView, so it stays 0 until setView runs. clickMicToStatus and
     * notifyMicVolume both read it.
     */
    private var mCurrMicStatus: Int = 0 //麦的状态：0 未上麦，1 排麦中，2 已上麦，3 已上麦（mic_state 为 2）

    //事件交互
    internal var mListener: MaskBottomClickListener? = null

    init {
        val inflater = LayoutInflater.from(context)
        mBinding = LiveMaskViewBottomButtonsBinding.inflate(inflater, this, true)
        // The member is read once here, and every later getMemberById lookup in this view uses
        // this cached id.
        mCurrentMember = ExtCurrentMember.mine(context)

        initView()
    }

    private fun initMoreRedDot() {
    }

    /**
     * Every callback goes through a safe call on mListener, so taps made before
     * setOnClickViewListener do nothing.
     */
    private fun initListener() {
        mBinding?.apply {
            editButton.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    mListener?.onChatClick()
                }
            })

            emojiButton.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    mListener?.onSeatClick()
                }
            })

            // Hides the red dot and stores the "showed_mask_more_red_dot" flag in the shared
            // store, so other code can tell that the dot has already been seen.
            moreButton.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    mListener?.onMoreClick()
                    liveMaskBottomRedDot.visibility = View.GONE

                    // 记录已经显示过小红点
                    SpProvider.getInstance().put("showed_mask_more_red_dot", true)
                }
            })

            giftButton.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    mListener?.onInviteClick()
                }
            })

            micButton.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    // Sends the target status, not the current one. For example, when
                    // mCurrMicStatus is 0 it passes 1.
                    mListener?.onMicStatusClick(clickMicToStatus)
                }
            })
        }
    }

    /**
     * The states swap in pairs, and any value outside 0 to 3 falls back to 1. For example, status
     * 3 (mic_state 2) gives 2, and status 1 (queued) gives 0.
     */
    private val clickMicToStatus: Int
        get() {
            //点击麦按钮后要切换到的状态：0 与 1 互换，2 与 3 互换
            return when (mCurrMicStatus) {
                0 -> 1
                1 -> 0
                2 -> 3
                3 -> 2
                else -> 1
            }
        }

    private fun initView() {
        initMoreRedDot()
        initListener()
    }

    /**
     * 上麦、申请连麦
     */
    private fun setMicView() {
        mBinding?.apply {
            // If the room is null or the member is not found, the else branch runs and the status
            // becomes 0.
            val member = mMaskRoom?.getMemberById(mCurrentMember?.id)
            // The mic_state checks come before apply_state, so a member who is on the mic and
            // still has apply_state 1 shows the speaker with status 2 or 3, not the queue state.
            when {
                member != null && member.mic_state == 1 -> {
                    //处于上麦中
                    liveMaskBottomApplyLl.visibility = View.GONE
                    liveMaskBottomMicSpeaker.visibility = View.VISIBLE
                    mCurrMicStatus = 2
                }
                member != null && member.mic_state == 2 -> {
                    liveMaskBottomApplyLl.visibility = View.GONE
                    liveMaskBottomMicSpeaker.visibility = View.VISIBLE
                    mCurrMicStatus = 3
                }
                member != null && member.apply_state == 1 -> {
                    //排麦中
                    liveMaskBottomMicSpeaker.visibility = View.GONE
                    liveMaskBottomApplyLl.visibility = View.VISIBLE
                    liveMaskBottomApplyTv.text = context.getString(R.string.live_mask_cancel_apply)
                    mCurrMicStatus = 1
                }
                else -> {
                    liveMaskBottomMicSpeaker.visibility = View.GONE
                    liveMaskBottomApplyLl.visibility = View.VISIBLE
                    liveMaskBottomApplyTv.text = context.getString(R.string.live_group_apply_button)
                    mCurrMicStatus = 0
                }
            }

            // Runs after the status is set. At status 2 it resets the progress to 0, and at any
            // other status it calls stop() on the speaker.
            notifyMicVolume(0) //麦上的音量
        }
    }

    /**
     * Returns the apply layout, or null when there is no binding.
     */
    fun getMApplyButton(): View? {
        return mBinding?.liveMaskBottomApplyLl
    }

    /**
     * 更新当前申请连麦人数
     */
    fun notifyApplyCountsChanged(maskRoom: MaskRoomDetail?) {
        // The room is stored here as well, because callers can call this method directly without
        // going through setView.
        mMaskRoom = maskRoom

        //找不到自己或自己是普通角色时不显示申请连麦人数
        val self = mMaskRoom?.getMemberById(mCurrentMember?.id)
        // Hides applyCount and returns, so for a common role or an absent self no count is shown.
        if (self == null || self.isMaskCommonRole()) {
            mBinding?.applyCount?.visibility = View.GONE
            return
        }

        mBinding?.apply {
            // A null count counts as 0. For example, request_mic_count 3 shows "3", while 0 or
            // null hides the badge and resets its text to "0".
            val num = mMaskRoom?.request_mic_count ?: 0
            if (num > 0) {
                applyCount.text = num.toString()
                applyCount.visibility = View.VISIBLE
            } else {
                applyCount.text = "0"
                applyCount.visibility = View.GONE
            }
        }
    }

    /**
     * 展示玫瑰按钮
     */
    fun notifyBottomRoseButton(giftResponse: GiftResponse?) {
        LogUtils.e(TAG, "notifyBottomRoseButton ::\nrose = ${giftResponse?.rose}")

        mBinding?.apply {
            roseButton?.apply {
                // INVISIBLE keeps the button's layout space. Clearing the listener stops a tap
                // from sending a rose that is no longer current.
                if (giftResponse?.rose == null) {
                    visibility = View.INVISIBLE
                    setOnClickListener(null)
                } else {
                    visibility = View.VISIBLE
                    setOnClickListener(object : NoDoubleClickListener() {
                        override fun onNoDoubleClick(v: View?) {
                            // The listener captures this call's giftResponse, and the next call
                            // replaces it.
                            mListener?.onRoseClick(giftResponse.rose)
                        }
                    })
                }
            }
        }
    }

    fun notifyMicVolume(volume: Int) {
        // Out-of-range values are ignored, not clamped. For example, 120 or -1 leaves the display
        // as it is.
        if (volume < 0 || volume > 100) return

        mBinding?.apply {
            liveMaskBottomMicSpeaker?.apply {
                // Only status 2 (mic_state 1) shows live volume. Status 3 and the off-mic states
                // call stop().
                if (mCurrMicStatus == 2)   //上麦中的才显示麦序的音量
                    setProgress(volume)
                else
                    stop()
            }
        }
    }

    fun setOnClickViewListener(listener: MaskBottomClickListener) {
        mListener = listener
    }

    /**
     * 设置整个View
     */
    fun setView(maskRoom: MaskRoomDetail?) {
        // mMaskRoom must be set before setMicView, because setMicView reads the member from it.
        mMaskRoom = maskRoom

        //麦Layout
        setMicView()

        //申请连麦人数
        notifyApplyCountsChanged(maskRoom)
    }

    /**
     * 底部按钮的点击回调
     */
    interface MaskBottomClickListener {
        /**
         * onMicStatusClick receives the target status, 0 to 3, from clickMicToStatus. onRoseClick
         * is only reachable when a rose was present.
         */
        fun onChatClick()

        fun onSeatClick()

        fun onMoreClick()

        fun onInviteClick()

        fun onMicStatusClick(status: Int)

        fun onRoseClick(giftBean: Gift)
    }
}
