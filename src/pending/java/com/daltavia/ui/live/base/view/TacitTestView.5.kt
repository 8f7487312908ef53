package com.daltavia.ui.live.base.view

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.relation.config.TacitGameManager
import cn.iyidui.R
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.ui.live.video.bean.TacitNextQuestion
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import me.daltavia.R.id
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.util5.ImageLoader
import util.logVerbose

// Part 5 of 9 of TacitTestView. This part sets up the tacit test
// question dialog: it shows or hides the views, fills in the question and its
// options, updates progress, and wires the answer, next and quit buttons.
// Members of the class used here, declared in other parts:
//   private fun getUploadIds(): ArrayList<String>?
//   fun reqApiEndTacitGame(value: Int = ...)
//   fun sensorQuit(flag: Boolean = ...)
//   private fun setProgress(order: Int, total: Int)
//   private fun showProgressOrNot(show: Boolean)
//   fun getMPresenterId(): String?
//   fun getMTargetIds(): ArrayList<String>?
//   fun getMVideoRoomId(): String?
class TacitTestView : RelativeLayout {

    companion object {
        val answerOptionTxt = arrayOf("A", "B", "C", "D")
    }

    interface TacitClickListener {
        fun onCloseClick()
        fun onAddFriend(targetId: String)
        fun onTargetRemoved(targetId: String)
        fun onClose()
        fun onOptionSelected(optionIndex: Int)
        fun onJoinGame()
    }

    val TAG: String = TacitTestView::class.java.simpleName

    private var presenterAnswered = false

    private var mIsPresenter = false
    private var mVideoRoomId: String? = null
    private var mTargetIds: ArrayList<String>? = null

    var curQuestion: TacitNextQuestion? = null
    private var view: View? = null

    private var joinGame = true // true: 显示答题选项
    // false: 显示下一题和退出游戏按钮

    /**
     * 展示问题的内容
     */
    private fun setShowQuestion() {
        logVerbose(TAG, "setShowQuestion()")
        setVisibility(View.VISIBLE)

        view?.findViewById<ConstraintLayout>(id.cl_dialog_show_tips)?.visibility = View.GONE // 介绍页不可见
        view?.findViewById<ConstraintLayout>(id.cl_dialog_show_test)?.visibility = View.VISIBLE // 问题页可见
        view?.findViewById<ConstraintLayout>(id.cl_dialog_show_history)?.visibility = View.GONE
        view?.findViewById<AppCompatButton>(id.btn_tacit_test_readme)?.visibility = View.GONE
        view?.findViewById<View>(id.v_bottom)?.visibility = View.GONE

        view?.findViewById<ConstraintLayout>(id.cl_show_tips_buffer)?.visibility = View.GONE
        showProgressOrNot(true)
        val ivTacitTitle = view?.findViewById<ImageView>(id.iv_tacit_title)
        ivTacitTitle?.visibility = View.GONE
        val tvWinContent = view?.findViewById<TextView>(id.tv_win_content)
        tvWinContent?.visibility = View.GONE
        val tvWinSubTitle = view?.findViewById<TextView>(id.tv_win_sub_title)
        tvWinSubTitle?.visibility = View.GONE
        val tvTacitTestTitle = view?.findViewById<TextView>(id.tv_tacit_test_title)
        tvTacitTestTitle?.visibility = View.VISIBLE
        view?.findViewById<LinearLayout>(id.rg_answer_contents)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(id.tv_fail_sub_title)?.visibility = View.GONE
        val ivBtnRose = view?.findViewById<ImageView>(id.iv_btn_rose)
        ivBtnRose?.visibility = View.GONE
        val tvAnswerTips = view?.findViewById<TextView>(id.tv_answer_tips)
        tvAnswerTips?.visibility = View.VISIBLE
        val tvRosesCost = view?.findViewById<TextView>(id.tv_roses_cost)
        tvRosesCost?.visibility = View.GONE
        val tvBtnNextLabel = view?.findViewById<TextView>(id.tv_btn_next)
        tvBtnNextLabel?.text = "\u4e0b\u4e00\u9898"
        val btnQuit = view?.findViewById<AppCompatButton>(id.btn_quit3)
        btnQuit?.text = "\u9000\u51fa\u6e38\u620f"
        val tvAnswerTipsText = view?.findViewById<TextView>(id.tv_answer_tips)
        tvAnswerTipsText?.text = "\u8bf7\u9009\u62e9\u4f60\u7684\u9009\u9879"
        val tvTipsForMatchmaker = view?.findViewById<TextView>(id.tv_tips_for_matchmaker)
        tvTipsForMatchmaker?.visibility = View.GONE


        if (mIsPresenter) {
            val tvMatchmakerTips = view?.findViewById<TextView>(id.tv_tips_for_matchmaker)
            tvMatchmakerTips?.visibility = View.VISIBLE
        }
        // On the presenter's last question, where order equals total, the next button gets a
        // different label from the one set above.
        if (mIsPresenter && curQuestion != null && curQuestion?.order != null && curQuestion?.order == curQuestion?.total) {
            val tvBtnNext = view?.findViewById<TextView>(id.tv_btn_next)
            tvBtnNext?.text = "\u63ed\u6653\u7b54\u6848"
        }

        // With no options the method returns here. The title, option texts, progress and button
        // listeners are then left exactly as the previous question set them.
        val size: Int = curQuestion?.question?.options?.size ?: 0
        if (size <= 0) {
            return
        }
        logVerbose(TAG, "setShowQuestion :: size = $size")
        logVerbose(TAG, "setShowQuestion ::  curQuestion = $curQuestion")

        view?.findViewById<TextView>(id.tv_tacit_test_title)?.text = curQuestion?.question?.subject
                ?: ""

        val answerContentViews = arrayOf<TextView?>(view?.findViewById<TextView>(id.rbn_answer_content1), view?.findViewById<TextView>(id.rbn_answer_content2), view?.findViewById<TextView>(id.rbn_answer_content3), view?.findViewById<TextView>(id.rbn_answer_content4))

        val answerButtons = arrayOf<Button?>(view?.findViewById<Button>(id.rtn_answer1), view?.findViewById<Button>(id.rtn_answer2), view?.findViewById<Button>(id.rtn_answer3), view?.findViewById<Button>(id.rtn_answer4))
        val dividers = arrayOf(view?.findViewById<View>(id.divide1), view?.findViewById<View>(id.divide2), view?.findViewById<View>(id.divide3))

        val defaultTextColor = ContextCompat.getColor(context, R.color.color_tacit_purple)
        // Reset every answer button before anything else, so listeners and selection left over
        // from the previous question cannot fire or show on this one.
        for (i in 0 until answerButtons.size) {
            answerButtons[i]?.setOnClickListener(null)
            answerButtons[i]?.isSelected = false
            answerButtons[i]?.isEnabled = true
            answerButtons[i]?.setTextColor(defaultTextColor)
        }

        for (index in 0 until (dividers.size)) {
            dividers[index]?.visibility = View.GONE
        }

        // When presenterAnswered is set, the option texts keep their selection state and colour
        // from the last render. Otherwise they are cleared and hidden, and only the first size
        // entries are shown again below.
        if (!presenterAnswered) {
            for (i in answerContentViews.indices) {
                answerContentViews[i]?.isSelected = false
                answerContentViews[i]?.setTextColor(ContextCompat.getColor(context, R.color.purple_tacit_test)) // reset text color
                answerContentViews[i]?.visibility = View.GONE
            }
        }

        // Each option text gets a letter prefix from answerOptionTxt at the same index. For
        // example, three options fill A, B and C, and the fourth view stays hidden.
        for (index in 0 until size) {
            answerContentViews[index]?.visibility = View.VISIBLE
            answerContentViews[index]?.text = answerOptionTxt[index] + "\uff1a" + (curQuestion?.question?.options?.get(index)
                    ?: "")
        }
        // A missing order or total is passed as 0.
        setProgress(curQuestion?.order ?: 0, curQuestion?.total ?: 0)

        // A presenter sees the next and quit controls only when there are exactly three target
        // ids; any other count, or null, makes the presenter answer like a guest. Non-presenters
        // always get the answer options.
        joinGame = if (mIsPresenter) {
            mTargetIds == null || (mTargetIds?.size != 3)
        } else {
            true
        }

        logVerbose(TAG, "setShowQuestion :: joinGame = $joinGame" + ", presenterAnswered = " + presenterAnswered)
        // presenterAnswered is a one-shot flag. It switches a presenter who would answer over to
        // the next and quit view for one render only, and is cleared so the following question
        // goes back to the answer options.
        if (joinGame) {
            if (presenterAnswered && mIsPresenter) {
                presenterAnswered = false
                joinGame = false
            }
        }
        if (joinGame) { // 未拿到嘉宾正确答案或当前用户未加入
            view?.findViewById<ConstraintLayout>(id.btn_next)?.visibility = View.GONE
            view?.findViewById<AppCompatButton>(id.btn_quit3)?.visibility = View.GONE
            view?.findViewById<LinearLayout>(id.rg_answers)?.visibility = View.VISIBLE

            // Divider k sits before option k+1, so it is shown only when that option is shown. For
            // example, size 3 shows divide1 and divide2 and hides divide3.
            for (index in 0..3) {
                if (index < size) {
                    answerButtons[index]?.isEnabled = true
                    answerButtons[index]?.visibility = View.VISIBLE
                    answerButtons[index]?.text = answerOptionTxt[index]
                    // divider
                    if (index - 1 >= 0 && index - 1 < 3) dividers[index - 1]?.visibility = View.VISIBLE
                } else {
                    answerButtons[index]?.visibility = View.GONE
                    // divider
                    if (index - 1 >= 0 && index - 1 < 3) dividers[index - 1]?.visibility = View.GONE
                }
            }

            // Clicks only move the selected state so that exactly one button is marked. Nothing is
            // reported to a listener or the server from here.
            for (index in answerButtons.indices) {
                answerButtons[index]?.setOnClickListener { clicked ->
                    // mark the clicked option as selected
                    for (button in answerButtons) {
                        button?.isSelected = button == clicked
                    }
                }
            }
        } else {
            view?.findViewById<ConstraintLayout>(id.btn_next)?.visibility = View.VISIBLE
            view?.findViewById<AppCompatButton>(id.btn_quit3)?.visibility = View.VISIBLE
            // hide options
            view?.findViewById<LinearLayout>(id.rg_answers)?.visibility = View.GONE
            val tvAnswerTips2 = view?.findViewById<TextView>(id.tv_answer_tips)
            tvAnswerTips2?.text = "\u7b49\u5f85\u5609\u5bbe\u4f5c\u7b54"

            // quit: end the game and report it
            view?.findViewById<AppCompatButton>(id.btn_quit3)?.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View) {
                    reqApiEndTacitGame()
                    sensorQuit()
                }
            })
            // next: request the next question
            view?.findViewById<ConstraintLayout>(id.btn_next)?.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View) {
                    // The request goes out only with a room id, a presenter id, at least two
                    // target ids, and a current question whose order does not exceed its total.
                    // Otherwise the tap does nothing.
                    if (getMVideoRoomId() == null || getMPresenterId() == null || getMTargetIds() == null || getMTargetIds()!!.size < 2 || curQuestion == null || curQuestion?.order == null || curQuestion?.total == null || curQuestion!!.order!! > curQuestion!!.total!!) {
                        return
                    }
                    val list = getUploadIds()
                    // A null or empty upload id list also stops the request.
                    if (list.isNullOrEmpty()) return
                    // Order and total are sent as strings, based on the current question.
                    TacitGameManager.startTacitGame(getMVideoRoomId()!!, list, curQuestion!!.order!!.toString(), curQuestion!!.total!!.toString(), object : Callback<TacitNextQuestion> {
                        // A response body is only logged here. The current question and the view
                        // are not changed from this callback.
                        override fun onResponse(call: Call<TacitNextQuestion>, response: Response<TacitNextQuestion>) {
                            val body = response.body()
                            if (body != null) {
                                logVerbose(TAG, "next question :: " + "curQuestion = $curQuestion")
                            }
                        }

                        override fun onFailure(call: Call<TacitNextQuestion>, t: Throwable) {
                            logVerbose(TAG, "onFailure")
                        }
                    })
                }
            })
        }
        // consume click event
        view?.findViewById<ConstraintLayout>(id.cl_dialog_show_test)?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                logVerbose(TAG, "consume onclick listener ......")
            }
        })

        // 加载图片
        ImageLoader.getInstance().loadDrawableTransformed(context, view?.findViewById<ImageView>(id.iv_tacit_test_bg), ContextCompat.getDrawable(context, R.drawable.img_bg_tacit_test_dialog_subtitle), DisplayUtils.dp2px(8f), RoundedCornersTransformation.CornerType.TOP)
    }

}
