package com.daltavia.ui.live.base.view

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import app.analytics2.SensorsTracker
import app.util5.ImageLoader
import util.logVerbose
import util.logWarning

import me.daltavia.R

import com.daltavia.common.utils.DisplayUtils
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.ui.live.video.bean.TacitNextQuestion

import functional.BiCallback

import jp.wasabeef.glide.transformations.RoundedCornersTransformation.CornerType

class TacitTestView : RelativeLayout {
    var tacitClickListener: TacitClickListener? = null
    private val TAG = TacitTestView::class.java.simpleName
    private var view: View? = null

    private var mIsPresenter = false
    private var mIsInGame = true
    private var curQuestion: TacitNextQuestion? = null

    private fun setShowWin() {
        logVerbose(TAG, "setShowWin()")
        visibility = View.VISIBLE
        // Switches the dialog into its result state: hides the tips and history panels, shows the
        // test panel, and hides every question-time control before showing the win texts.
        view?.findViewById<ConstraintLayout>(R.id.cl_dialog_show_tips)?.visibility = View.GONE
        view?.findViewById<ConstraintLayout>(R.id.cl_dialog_show_test)?.visibility = View.VISIBLE
        view?.findViewById<ConstraintLayout>(R.id.cl_dialog_show_history)?.visibility = View.GONE
        view?.findViewById<View>(R.id.v_bottom)?.visibility = View.GONE

        view?.findViewById<ConstraintLayout>(R.id.cl_show_tips_buffer)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.tv_tips_for_matchmaker)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.tv_roses_cost)?.visibility = View.GONE
        showProgressOrNot(false)
        view?.findViewById<TextView>(R.id.tv_answer_tips)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.tv_tacit_test_title)?.visibility = View.GONE
        view?.findViewById<ImageView>(R.id.iv_tacit_title)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.tv_fail_sub_title)?.visibility = View.GONE
        view?.findViewById<ImageButton>(R.id.ibn_close_test)?.visibility = View.GONE
        // INVISIBLE instead of GONE keeps the answer row's space, so the win texts stay in the
        // same spot the question layout gave them.
        view?.findViewById<LinearLayout>(R.id.rg_answer_contents)?.visibility = View.INVISIBLE

        view?.findViewById<TextView>(R.id.tv_win_content)?.visibility = VISIBLE
        view?.findViewById<TextView>(R.id.tv_win_sub_title)?.visibility = VISIBLE
        view?.findViewById<AppCompatButton>(R.id.btn_tacit_test_readme)?.visibility = VISIBLE
        view?.findViewById<AppCompatButton>(R.id.btn_tacit_test_readme)?.text = "游戏记录"
        view?.findViewById<AppCompatButton>(R.id.btn_tacit_test_readme)?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                hide()
                // Waits 500 ms after hide() before reopening in mode 6, so the history panel is
                // built only after the current panel has finished closing.
                view?.postDelayed({
                    show(6)
                }, 500)
                if (mIsPresenter) {
                    SensorsTracker.instance.trackClickEvent("默契游戏答题记录（红娘）", "bottom", "答题记录")
                } else {
                    SensorsTracker.instance.trackClickEvent("默契游戏答题记录（用户）", "bottom", "答题记录")
                }
            }
        })
        // A missing question or a missing count shows as 0, so the subtitle never displays null.
        val same = curQuestion?.getSame() ?: 0
        view?.findViewById<TextView>(R.id.tv_win_sub_title)?.text = "${same}道题选项一致！"
        view?.findViewById<TextView>(R.id.tv_win_content)?.text = "邀请双方成为彼此的好友吧！"
        view?.findViewById<AppCompatButton>(R.id.btn_quit3)?.visibility = VISIBLE
        view?.findViewById<AppCompatButton>(R.id.btn_quit3)?.text = "退出游戏"
        view?.findViewById<AppCompatButton>(R.id.btn_quit3)?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                reqApiEndTacitGame()
                sensorQuit()
            }
        })

        // The default width is set here because only the spectator branch below widens the button
        // again, to 229dp, and swaps in the long background.
        changeBtnNextWidth(view?.findViewById(R.id.btn_next))
        view?.findViewById<ConstraintLayout>(R.id.btn_next)?.setBackgroundResource(cn.iyidui.R.drawable.btn_bg_start_next_tacit)

        // The button has three roles. The presenter gets a restart, a user who is not playing gets
        // a join, and a playing user gets either add friend or a gift, depending on checkRelation.
        if (mIsPresenter) {
            // 红娘端
            view?.findViewById<TextView>(R.id.tv_roses_cost)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.tv_btn_next)?.text = "再来一局"
            view?.findViewById<ImageView>(R.id.iv_btn_rose)?.visibility = View.GONE
            view?.findViewById<ConstraintLayout>(R.id.btn_next)?.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(view: View?) {
                    hide()
                    // Clearing the question first means no stale result is kept for the next
                    // round, which is started through onCloseClick after the 500 ms delay.
                    curQuestion = null
                    view?.postDelayed({
                        tacitClickListener?.onCloseClick()
                    }, 500)
                }
            })

        } else if (!mIsInGame) {
            // 不在游戏中的用户端
            view?.findViewById<AppCompatButton>(R.id.btn_quit3)?.visibility = GONE
            view?.findViewById<TextView>(R.id.tv_roses_cost)?.visibility = View.GONE
            view?.findViewById<ImageView>(R.id.iv_btn_rose)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.tv_btn_next)?.text = "我也要玩"
            view?.findViewById<ImageButton>(R.id.ibn_close_test)?.visibility = VISIBLE
            view?.findViewById<ConstraintLayout>(R.id.btn_next)?.visibility = VISIBLE
            view?.findViewById<ConstraintLayout>(R.id.btn_next)?.setBackgroundResource(cn.iyidui.R.drawable.btn_bg_start_next_tacit_long)
            changeBtnNextWidth(view?.findViewById(R.id.btn_next), 229f)

            view?.findViewById<ConstraintLayout>(R.id.btn_next)?.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(view: View?) {
                    logWarning(TAG, "btn_start :: setShowSample:: OnClickListener ::")
                    tacitClickListener?.onJoinGame()
                    // The join callback runs before the dialog hides, so the listener can act
                    // while this view is still visible.
                    hide()
                    SensorsTracker.instance.trackClickEvent("默契游戏答题结束（看客）", "bottom", "我也要玩")
                }
            })
            view?.findViewById<ImageButton>(R.id.ibn_close_test)?.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(view: View?) {
                    hide()
                }
            })
        } else {
            // 游戏中的用户端
            logVerbose(TAG, "setShowWin() :: is not presenter :: ")
            // The button's label, cost and click action are set only when the relation callback
            // fires. Until then the button keeps whatever state it had before.
            checkRelation(object : BiCallback<Boolean, String> {
                override fun call(result: Boolean, targetId: String) {
                    logVerbose(TAG, "checkRelation  :: call canAddFriend = $result, targetId = $targetId")
                    if (result) {
                        // 可以加好友
                        view?.findViewById<TextView>(R.id.tv_win_content)?.text = "邀请双方成为彼此的好友吧！"
                        view?.findViewById<TextView>(R.id.tv_btn_next)?.text = "加好友"
                        view?.findViewById<TextView>(R.id.tv_roses_cost)?.visibility = View.VISIBLE
                        view?.findViewById<ImageView>(R.id.iv_btn_rose)?.visibility = View.VISIBLE
                        view?.findViewById<TextView>(R.id.tv_roses_cost)?.text = "54玫瑰"
                        // Both listeners get the target id from checkRelation, not from the
                        // current question.
                        view?.findViewById<ConstraintLayout>(R.id.btn_next)?.setOnClickListener(AddFriendClickListener(this@TacitTestView, targetId))
                    } else {
                        // 不可以加好友
                        view?.findViewById<TextView>(R.id.tv_btn_next)?.text = "庆祝一下"
                        view?.findViewById<TextView>(R.id.tv_roses_cost)?.visibility = View.VISIBLE
                        view?.findViewById<TextView>(R.id.tv_roses_cost)?.text = "10玫瑰"
                        view?.findViewById<TextView>(R.id.tv_win_content)?.text = "赠送礼物庆祝一下吧！"
                        view?.findViewById<ImageView>(R.id.iv_btn_rose)?.visibility = View.VISIBLE

                        view?.findViewById<ConstraintLayout>(R.id.btn_next)?.setOnClickListener(GiftClickListener(this@TacitTestView, targetId))
                    }
                }
            })
        }

        // This empty listener consumes taps on the panel so they do not fall through to the views
        // beneath the overlay.
        view?.findViewById<ConstraintLayout>(R.id.cl_dialog_show_test)?.setOnClickListener {
            logVerbose(TAG, "consume onclick listener ......")
        }

        ImageLoader.getInstance().loadDrawableTransformed(context,
            view?.findViewById(R.id.iv_tacit_test_bg),
            ContextCompat.getDrawable(context, cn.iyidui.R.drawable.img_bg_tacit_test_dialog_subtitle),
            DisplayUtils.dp2px(8f),
            CornerType.TOP)

        // The event name follows the same three roles as the button branches: presenter, playing
        // user, or spectator.
        SensorsTracker.instance.trackClickWithTarget(
            if (mIsPresenter) {
                "默契游戏答题结束（红娘）"
            } else if (mIsInGame) {
                "默契游戏答题结束（用户）"
            } else {
                "默契游戏答题结束（看客）"
            }, "bottom", null
        )
    }

    /**
     * This is the callback surface for the dialog's buttons. onCloseClick is also how the
     * presenter's "再来一局" is forwarded.
     */
    interface TacitClickListener {
        fun onCloseClick()

        fun onOptionSelected(option: Int)

        /**
         * 我也要玩
         */
        fun onJoinGame()

        fun onClose()

        fun onAddFriend(targetId: String)

        fun onTargetRemoved(targetId: String)
    }

    companion object
}
