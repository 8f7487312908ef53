/*
 * Shows a question card in a bottom-anchored dialog, with three answer rows, a change button and a
 * close button. onCreate inflates the layout and sets the window's gravity, animation and size,
 * then initView sizes the card and wires the change and close buttons. setData fills the title and
 * answers from a QuestCard and binds each answer row to setSendAnswer, which posts the chosen
 * index and text through ApiManager and dismisses on a successful response. The member id and the
 * QuestionCardQueue come from their setters and are read at click time, both for the send call's
 * source and for every SensorsTracker event.
 */
package com.daltavia.ui.message.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.iyidui.R

import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.core.uikit.view.stateview.StateRelativeLayout
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.message.bean.QuestCard

import api.ApiManager

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import me.daltavia.R.id as ViewIds

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import app.misc.QuestionCardQueue

import app.analytics2.SensorsTracker

import app.util5.ImageLoader

class QuestCardDialog(context: Context) : Dialog(context, R.style.CommonDialogTheme) {
    /**
     * Last card passed to setData; setSendAnswer returns without sending while this is null.
     */
    private var questCard: QuestCard? = null
    /**
     * Read only when a tracking event is built, so it can be set before or after setData.
     */
    private var memberId: String? = null
    /**
     * Supplies the next card for the change button and the source sent with answers and events;
     * when null, the change button only tracks and the source is null.
     */
    private var questCardSubjectManager: QuestionCardQueue? = null

    /**
     * Runs from onCreate after setWindowTheme, so the height set here replaces the 280dp height
     * set there. Example: a 1080px-wide screen gives 1080 / 1.286 ≈ 839.8, truncated to 839px.
     */
    private fun initView() {
        // Card height scales with the screen width
        findViewById<RelativeLayout>(ViewIds.root_view).layoutParams.height =
            (DisplayUtils.getScreenWidth(context) / 1.286).toInt()
        // Draws the card background into bg_card with only its top corners rounded.
        ImageLoader.getInstance().loadTransformed(
            context,
            R.drawable.bg_msg_interesting_qa,
            16,
            RoundedCornersTransformation.CornerType.TOP,
            findViewById<ImageView>(ViewIds.bg_card)
        )
        // All three answer rows get the same 304x40dp size here; QuestCardMsgView uses a smaller
        // size for show_type 1.
        findViewById<StateRelativeLayout>(ViewIds.layout_answer_1).layoutParams.width =
            DisplayUtils.dp2px(304f)
        findViewById<StateRelativeLayout>(ViewIds.layout_answer_1).layoutParams.height =
            DisplayUtils.dp2px(40f)
        findViewById<StateRelativeLayout>(ViewIds.layout_answer_2).layoutParams.width =
            DisplayUtils.dp2px(304f)
        findViewById<StateRelativeLayout>(ViewIds.layout_answer_2).layoutParams.height =
            DisplayUtils.dp2px(40f)
        findViewById<StateRelativeLayout>(ViewIds.layout_answer_3).layoutParams.width =
            DisplayUtils.dp2px(304f)
        findViewById<StateRelativeLayout>(ViewIds.layout_answer_3).layoutParams.height =
            DisplayUtils.dp2px(40f)
        // Fixed title text, shown until setData replaces it with the card's question.
        findViewById<TextView>(ViewIds.tv_title).text = "如果你表白被拒，你还会继续吗？"
        // The 76dp top margin is applied only when the title's params support margins; other param
        // types are left unchanged.
        findViewById<TextView>(ViewIds.tv_title).layoutParams?.let {
            if (it is ViewGroup.MarginLayoutParams) {
                it.topMargin = DisplayUtils.dp2px(76f)
            }
        }
        // Hides the in-card close icon and shows the dialog's own close icon, whose listener is
        // bound below.
        findViewById<ImageView>(ViewIds.iv_close).visibility = View.GONE
        findViewById<ImageView>(ViewIds.iv_close_dialog).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.tv_change).run {
            visibility = View.VISIBLE
            // Each tap advances the queue and redraws through setData, which also rebinds the
            // answer listeners to the new card. When the queue is null or yields null, the current
            // card stays, but the click is still tracked.
            setOnClickListener {
                questCardSubjectManager?.nextQuestion()?.let {
                    setData(it)
                }
                SensorsTracker.instance.trackSensorsEvent(
                    "mutual_click_template",
                    SensorsModel.build().mutual_click_type("点击")
                        .mutual_object_type("member").mutual_object_ID(memberId)
                        .mutual_click_refer_page(SensorsTracker.instance.currentReferPage)
                        .member_attachment_id(questCardSubjectManager?.source)
                        .element_content(findViewById<TextView>(ViewIds.tv_change).text.toString())
                )
            }
        }
        findViewById<ImageView>(ViewIds.iv_close_dialog).setOnClickListener {
            dismiss()
        }
    }

    /**
     * The index is 1, 2 or 3 for the tapped row, and the text is whatever that row shows at tap
     * time. A successful response closes the dialog. An unsuccessful response goes to
     * handleResponseSimple, and a request failure shows a network error. In both of those cases
     * the dialog stays open.
     */
    private fun setSendAnswer(answerIndex: Int, answerText: String) {
        if (questCard == null) return
        ApiManager.getInstance().sendQuestion(
            questCardSubjectManager?.source,
            questCard?.question_id ?: 0, answerIndex, answerText
        ).enqueue(object : Callback<ApiResult> {
            override fun onFailure(call: Call<ApiResult>, t: Throwable) {
                ApiManager.showNetworkError(context, "请求失败:", t)
            }

            override fun onResponse(call: Call<ApiResult>, response: Response<ApiResult>) {
                if (response.isSuccessful()) {
                    dismiss()
                } else {
                    ApiManager.handleResponseSimple(context, response)
                }
            }
        })
    }

    /**
     * Anchors the window to the bottom edge at full width and wrap-content height, with the bottom
     * slide animation style.
     */
    private fun setWindowTheme() {
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.login_dialog_anim_bottom)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        findViewById<RelativeLayout>(ViewIds.root_view)?.layoutParams?.width =
            ViewGroup.LayoutParams.MATCH_PARENT
        findViewById<RelativeLayout>(ViewIds.root_view)?.layoutParams?.height =
            DisplayUtils.dp2px(280f)
    }

    /**
     * The content view must be set before setWindowTheme and initView look up views in it. Back
     * presses and taps outside the card cancel the dialog.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.daltavia_view_msg_interesting_qa)
        setWindowTheme()
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        initView()
    }

    /**
     * Must run after onCreate, because every lookup here expects the inflated layout. A null card
     * clears the texts and leaves setSendAnswer inert, but the answer rows still get listeners.
     */
    fun setData(questCard: QuestCard?) {
        this.questCard = questCard
        findViewById<TextView>(ViewIds.tv_title).text = questCard?.question
        findViewById<TextView>(ViewIds.tv_answer_1).text = questCard?.option_a
        findViewById<TextView>(ViewIds.tv_answer_2).text = questCard?.option_b
        findViewById<TextView>(ViewIds.tv_answer_3).text = questCard?.option_c
        findViewById<StateRelativeLayout>(ViewIds.layout_answer_1).setOnClickListener {
            // The event is tracked on every tap, whatever the send's outcome, and its content is
            // the question text rather than the chosen answer.
            setSendAnswer(1, findViewById<TextView>(ViewIds.tv_answer_1).text.toString())
            SensorsTracker.instance.trackSensorsEvent(
                "mutual_click_template",
                SensorsModel.build().mutual_click_type("点击")
                    .mutual_object_type("member").mutual_object_ID(memberId)
                    .mutual_click_refer_page(SensorsTracker.instance.currentReferPage)
                    .member_attachment_id(questCardSubjectManager?.source)
                    .element_content(questCard?.question)
            )
        }
        findViewById<StateRelativeLayout>(ViewIds.layout_answer_2).setOnClickListener {
            setSendAnswer(2, findViewById<TextView>(ViewIds.tv_answer_2).text.toString())
            SensorsTracker.instance.trackSensorsEvent(
                "mutual_click_template",
                SensorsModel.build().mutual_click_type("点击")
                    .mutual_object_type("member").mutual_object_ID(memberId)
                    .mutual_click_refer_page(SensorsTracker.instance.currentReferPage)
                    .member_attachment_id(questCardSubjectManager?.source)
                    .element_content(questCard?.question)
            )
        }
        findViewById<StateRelativeLayout>(ViewIds.layout_answer_3).setOnClickListener {
            setSendAnswer(3, findViewById<TextView>(ViewIds.tv_answer_3).text.toString())
            SensorsTracker.instance.trackSensorsEvent(
                "mutual_click_template",
                SensorsModel.build().mutual_click_type("点击")
                    .mutual_object_type("member").mutual_object_ID(memberId)
                    .mutual_click_refer_page(SensorsTracker.instance.currentReferPage)
                    .member_attachment_id(questCardSubjectManager?.source)
                    .element_content(questCard?.question)
            )
        }
    }

    fun setMemberId(memberId: String?) {
        this.memberId = memberId
    }

    fun setQuestCardSubjectManager(questCardSubjectManager: QuestionCardQueue?) {
        this.questCardSubjectManager = questCardSubjectManager
    }
}
