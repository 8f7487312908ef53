package com.daltavia.ui.live.base.view

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.analytics2.SensorsTracker
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.ui.live.video.bean.TacitNextQuestion
import functional.BiCallback
import jp.wasabeef.glide.transformations.CropTransformation
import me.daltavia.R
import app.util5.ImageLoader
import util.logVerbose

class TacitTestView : RelativeLayout {

    interface TacitClickListener {
        fun onAddFriend(userId: String)

        fun onOptionSelected(option: Int)

        fun onTargetRemoved(userId: String)

        fun onCloseClick()

        fun onClose()

        fun onJoinGame()
    }

    val TAG = TacitTestView::class.java.simpleName
    private var mIsInGame = true
    private var mIsPresenter = false
    var tacitClickListener: TacitClickListener? = null
    var curQuestion: TacitNextQuestion? = null
    private var view: View? = null
    var mFlagProcessing = false

    companion object {
    }

    /**
     * Switches the dialog to its history panel. The bottom button then takes one of three roles:
     * presenter (start another round), participant (add friend or celebrate) or spectator (join
     * the game).
     */
    private fun setShowHistory() {
        visibility = View.VISIBLE
        view?.findViewById<ConstraintLayout>(R.id.cl_dialog_show_tips)?.visibility = View.GONE
        view?.findViewById<ConstraintLayout>(R.id.cl_dialog_show_test)?.visibility = View.GONE
        view?.findViewById<ConstraintLayout>(R.id.cl_dialog_show_history)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.tv_roses_cost2)?.visibility = View.GONE
        view?.findViewById<ImageView>(R.id.iv_btn_rose2)?.visibility = View.GONE
        view?.findViewById<View>(R.id.v_bottom)?.visibility = View.GONE
        view?.findViewById<ConstraintLayout>(R.id.cl_show_tips_buffer)?.visibility = View.GONE
        // Default width for the participant and presenter buttons. The spectator branch widens it
        // to 229 to match its long background.
        changeBtnNextWidth(view?.findViewById<ConstraintLayout>(R.id.btn_celebrate), 128f)
        view?.findViewById<ConstraintLayout>(R.id.btn_celebrate)
            ?.setBackgroundResource(cn.iyidui.R.drawable.btn_bg_start_next_tacit)
        view?.findViewById<AppCompatButton>(R.id.btn_quit4)?.setOnClickListener(object :
            NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // Only the presenter ends the game through a request. Other roles just hide
                // locally and reset mFlagProcessing.
                if (mIsPresenter) {
                    reqApiEndTacitGame()
                } else {
                    hide()
                    mFlagProcessing = false
                }

                sensorQuit()
            }
        })
        // Same handling as the quit button above, but without the sensorQuit tracking call.
        view?.findViewById<ImageButton>(R.id.ibn_close_history)
            ?.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    if (mIsPresenter) {
                        reqApiEndTacitGame()
                    } else {
                        hide()
                        mFlagProcessing = false
                    }
                }
            })

        setHistory()
        if (mIsPresenter) {
            view?.findViewById<TextView>(R.id.tv_btn_celebrate)
                ?.setText("再来一局")

            view?.findViewById<ImageView>(R.id.iv_btn_rose2)
                ?.visibility = View.GONE

            view?.findViewById<ConstraintLayout>(R.id.btn_celebrate)
                ?.setOnClickListener(object : NoDoubleClickListener() {
                    // Inside this callback `view` is the clicked button, not the field. The
                    // delayed onCloseClick is posted on that button 500 ms after hide().
                    override fun onNoDoubleClick(view: View?) {
                        hide()
                        curQuestion  = null
                        view?.postDelayed({ tacitClickListener?.onCloseClick() }, 500)
                    }
                })
        } else if (mIsInGame) {
            // The label, rose cost and click listener are set only inside this callback. Until it
            // runs, the button keeps whatever state it had before.
            checkRelation(object : BiCallback<Boolean, String> {
                override fun call(canRequestAddFriend: Boolean, targetId: String) {
                    // A true result means a friend request can be sent, so the button becomes add
                    // friend. Otherwise it becomes celebrate. Both branches pass the targetId from
                    // the callback.
                    if (canRequestAddFriend) {
                        view?.findViewById<TextView>(R.id.tv_btn_celebrate)
                            ?.setText("加好友")
                        view?.findViewById<TextView>(R.id.tv_roses_cost2)?.visibility = View.VISIBLE
                        view?.findViewById<ImageView>(R.id.iv_btn_rose2)?.visibility = View.VISIBLE
                        view?.findViewById<TextView>(R.id.tv_roses_cost2)?.text = "54玫瑰"
                        view?.findViewById<ConstraintLayout>(R.id.btn_celebrate)
                            ?.setOnClickListener(
                                AddFriendClickListener(this@TacitTestView, targetId)
                            )
                    } else {
                        view?.findViewById<TextView>(R.id.tv_btn_celebrate)
                            ?.setText("庆祝一下")
                        view?.findViewById<ImageView>(R.id.iv_btn_rose2)?.visibility = View.VISIBLE
                        view?.findViewById<TextView>(R.id.tv_roses_cost2)?.visibility = View.VISIBLE
                        view?.findViewById<TextView>(R.id.tv_roses_cost2)?.text = "10玫瑰"
                        view?.findViewById<ConstraintLayout>(R.id.btn_celebrate)
                            ?.setOnClickListener(
                                CelebrateClickListener(this@TacitTestView, targetId)
                            )
                    }
                }
            })
        } else {
            // This branch is for spectators, who are neither presenter nor in the game. The quit
            // button and rose cost are hidden here, leaving only the join button.
            view?.findViewById<AppCompatButton>(R.id.btn_quit4)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.tv_btn_celebrate)
                ?.visibility = View.VISIBLE
            view?.findViewById<ImageView>(R.id.iv_btn_rose2)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.tv_roses_cost2)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.tv_btn_celebrate)
                ?.setText("我也要玩")
            changeBtnNextWidth(view?.findViewById<ConstraintLayout>(R.id.btn_celebrate), 229f)
            view?.findViewById<ConstraintLayout>(R.id.btn_celebrate)
                ?.setBackgroundResource(cn.iyidui.R.drawable.btn_bg_start_next_tacit_long)
            view?.findViewById<ConstraintLayout>(R.id.btn_celebrate)
                ?.setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(view: View?) {
                        hide()
                        tacitClickListener?.onJoinGame()
                        // curQuestion is cleared only after onJoinGame has been called.
                        curQuestion = null
                        SensorsTracker.track("默契游戏答题记录（看客）", "bottom", "我也要玩")
                    }
                })
        }

        // This no-op listener consumes taps on the history panel, so they are not passed to views
        // behind the dialog.
        view?.findViewById<ConstraintLayout>(R.id.cl_dialog_show_history)
            ?.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(view: View?) {
                    logVerbose(TAG, "consume onclick listener")
                }
            })

        // Loads the subtitle background with 8 dp corners, cropped from the top.
        ImageLoader.getInstance().loadDrawableTransformed(
            context,
            view?.findViewById<ImageView>(R.id.iv_tacit_test_bg0),
            ContextCompat.getDrawable(
                context,
                cn.iyidui.R.drawable.img_bg_tacit_test_dialog_subtitle
            ),
            DisplayUtils.dp2px(8f),
            CropTransformation.CropType.TOP
        )

        // Spectators are reported under the same user label as participants. Only the presenter
        // gets a separate label.
        SensorsTracker.trackLiveSpecificElementExpose(
            if (mIsPresenter) "默契游戏答题记录（红娘）" else "默契游戏答题记录（用户）",
            "bottom"
        )
    }

}
