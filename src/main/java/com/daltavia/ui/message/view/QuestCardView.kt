/*
 * Shows a three-option quiz card inside a chat message and records the current user's pick.
 * setData binds the conversation, message, card and the card owner's member id. It then resets the
 * options with defaultUI and, if an answer is already stored for the user's side, locks them with
 * setAnswer. A tap on an option sends the choice through ApiManager. On success the answer is
 * written to member_answer or target_answer, depending on whether the owner id matches the current
 * member, copied into the message content and saved encrypted in the local database. The close
 * icon asks for confirmation, deletes the stored message and posts an event for the message list.
 */
package com.daltavia.ui.message.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.analytics2.SensorsTracker
import app.message.db.AppDatabaseHolder
import app.util5.ImageLoader
import cn.iyidui.R as IyiduiR
import com.daltavia.common.utils.StringUtils
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.core.uikit.view.stateview.StateRelativeLayout
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.message.bean.QuestCard
import com.daltavia.ui.message.bussiness.ChatMessage
import com.daltavia.ui.message.detail.msglist.MsgListShadowEvent
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import me.daltavia.R
import task.scheduler.MessageCipherHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import api.ApiManager
import app.logging.Logger2

open class QuestCardView : LinearLayout {
    private val TAG = QuestCardView::class.java.simpleName
    /**
     * Background for options once the card is locked; setAnswer applies it to all three options,
     * and setSelect then replaces it on the chosen one.
     */
    private var unableBackgroundColor = Color.parseColor("#b3ffffff")
    /**
     * Filled by setData and read by selectAnswer and showDelDialog, so setData has to run before
     * the card can be answered or deleted.
     */
    private var msg: ChatMessage? = null
    private var conversationId: String? = null
    /**
     * Id of the bound message; selectAnswer compares it with the id captured at request time to
     * tell whether setData has since bound another message.
     */
    var msgId: String? = null
    /**
     * Stored answer for the current user's side, where 0 means none; setData locks the card only
     * when it is above 0.
     */
    private var answer = 0
    /**
     * Read once in init; its id decides whether the user answers as the card's owner
     * (member_answer) or as the other side (target_answer).
     */
    private var currentMember: CurrentMember? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // The one- and two-argument constructors delegate here, so every construction path
        // inflates the layout and wires the listeners.
        init(context)
    }

    /**
     * Card currently shown; setAnswer and selectAnswer write the chosen answer into it and
     * serialize it with toString into the message content.
     */
    private var mQuestCard: QuestCard? = null

    fun init(context: Context) {
        // Inflates with this view as root, so the title, option, icon and background views looked
        // up below are children of this card.
        inflate(context, IyiduiR.layout.daltavia_view_msg_interesting_qa, this)
        currentMember = ExtCurrentMember.mine(context)
        // 1
        findViewById<StateRelativeLayout>(R.id.layout_answer_1)?.apply {
            setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    selectAnswer(
                        1,
                        this@QuestCardView.findViewById<TextView>(R.id.tv_answer_1)?.text?.toString()
                    )
                    SensorsTracker.instance.trackViewEvent("趣味问答结果1")
                }
            })
        }
        // 2
        findViewById<StateRelativeLayout>(R.id.layout_answer_2)?.apply {
            setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    selectAnswer(
                        2,
                        this@QuestCardView.findViewById<TextView>(R.id.tv_answer_2)?.text?.toString()
                    )
                    SensorsTracker.instance.trackViewEvent("趣味问答结果2")
                }
            })
        }
        // 3
        findViewById<StateRelativeLayout>(R.id.layout_answer_3)?.apply {
            setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    selectAnswer(
                        3,
                        this@QuestCardView.findViewById<TextView>(R.id.tv_answer_3)?.text?.toString()
                    )
                    SensorsTracker.instance.trackViewEvent("趣味问答结果3")
                }
            })
        }
        // 删除
        findViewById<ImageView>(R.id.iv_close)?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                showDelDialog() //弹出删除聊天记录dialog
                SensorsTracker.instance.trackViewEvent("关闭")
            }
        })
    }

    /**
     * 选择答案
     */
    private fun selectAnswer(i: Int?, name: String?) {
        // The callback needs these values, so they are captured before the request. A response
        // that arrives after setData has rebound the view still updates the card and message it
        // was sent for.
        val requestMsgId = msgId
        val requestCard = mQuestCard
        val requestMsg = msg
        // True when the card belongs to the current member, which selects member_answer; otherwise
        // the answer goes to target_answer.
        val requestIsMember = msgMemberId == currentMember?.id
        // A missing question id or index is sent as 0, and a missing option text is sent as an
        // empty string.
        ApiManager.getInstance().answerQuestion(
            conversationId,
            msgId,
            mQuestCard?.question_id ?: 0,
            i ?: 0,
            name ?: ""
        )
            .enqueue(object : Callback<ApiResult> {
                override fun onResponse(call: Call<ApiResult>, response: Response<ApiResult>?) {
                    if (response?.isSuccessful == true) {
                        // Example: the owner id equals the current member id and option 2 was
                        // tapped, so member_answer on the captured card becomes 2.
                        if (requestIsMember) requestCard?.member_answer = i ?: 0 else requestCard?.target_answer = i ?: 0
                        val content = requestCard.toString()
                        // The message content is replaced only when toString yields non-empty
                        // text.
                        if (!StringUtils.isEmptyString(content)) requestMsg?.setContent(content)
                        // The UI is refreshed only while the view still shows the answered
                        // message; otherwise only the captured card and message change.
                        if (msgId == requestMsgId) {
                            defaultUI()
                            setAnswer(i ?: 0)
                        }
                        // The stored row is looked up by the captured id, so the update targets
                        // the answered message even after a rebind. Nothing is saved when that id
                        // is null or no row is found.
                        val manager = AppDatabaseHolder.manager
                        manager.execute { db ->
                            requestMsgId?.let { id ->
                                val message = db
                                    .friendDao
                                    ?.queryLatestHttpMsg(id)
                                if (message != null) {
                                    // The new answer has already been written into requestCard,
                                    // so the saved content includes it. The content is
                                    // encrypted before insert, and insertHttpMsg writes the row
                                    // back.
                                    message.content = requestCard.toString()
                                    MessageCipherHelper.encryptMessage(message)
                                    db.friendDao.insertHttpMsg(message)
                                }
                            }
                        }
                    } else {
                        // Non-success responses go to the shared handler and leave the card and UI
                        // untouched, so the options stay enabled for another try.
                        ApiManager.handleResponseSimple(context, response);
                    }
                }

                override fun onFailure(call: Call<ApiResult>, t: Throwable?) {
                    // Network failures are only logged; the options stay enabled.
                    Logger2.error(TAG, "selectAnswer onFailure :: ${t?.message}");
                }
            })
    }

    /**
     * Returns all three options to the unanswered look: icons hidden, layouts and texts enabled,
     * texts unselected. setData calls it before setAnswer because setSelect only touches the
     * chosen option. Without it, a selection from a previously bound message would remain.
     */
    private fun defaultUI() {
        findViewById<View>(R.id.iv_answer_1)?.visibility = View.GONE
        findViewById<View>(R.id.iv_answer_2)?.visibility = View.GONE
        findViewById<View>(R.id.iv_answer_3)?.visibility = View.GONE
        findViewById<StateRelativeLayout>(R.id.layout_answer_1)?.isEnabled = true
        findViewById<StateRelativeLayout>(R.id.layout_answer_2)?.isEnabled = true
        findViewById<StateRelativeLayout>(R.id.layout_answer_3)?.isEnabled = true
        findViewById<TextView>(R.id.tv_answer_1)?.isEnabled = true
        findViewById<TextView>(R.id.tv_answer_2)?.isEnabled = true
        findViewById<TextView>(R.id.tv_answer_3)?.isEnabled = true
        findViewById<TextView>(R.id.tv_answer_1)?.isSelected = false
        findViewById<TextView>(R.id.tv_answer_2)?.isSelected = false
        findViewById<TextView>(R.id.tv_answer_3)?.isSelected = false
    }

    /**
     * 设置答案
     */
    private fun setAnswer(answer: Int) {
        // Every option is disabled, which locks the card; only the chosen one is highlighted
        // afterwards.
        findViewById<StateRelativeLayout>(R.id.layout_answer_1)?.isEnabled = false
        findViewById<StateRelativeLayout>(R.id.layout_answer_2)?.isEnabled = false
        findViewById<StateRelativeLayout>(R.id.layout_answer_3)?.isEnabled = false

        findViewById<TextView>(R.id.tv_answer_1)?.isEnabled = false
        findViewById<TextView>(R.id.tv_answer_2)?.isEnabled = false
        findViewById<TextView>(R.id.tv_answer_3)?.isEnabled = false

        findViewById<StateRelativeLayout>(R.id.layout_answer_1)?.setUnableBackgroundColor(
            unableBackgroundColor)
        findViewById<StateRelativeLayout>(R.id.layout_answer_2)?.setUnableBackgroundColor(
            unableBackgroundColor)
        findViewById<StateRelativeLayout>(R.id.layout_answer_3)?.setUnableBackgroundColor(
            unableBackgroundColor)
        Logger2.error(TAG, "setAnswer answer = $answer")
        // Indexes 1 to 3 map to the option a, b and c views; any other value leaves all options
        // disabled with none highlighted.
        when (answer) {
            1 -> {
                findViewById<ImageView>(R.id.iv_answer_1)?.let { imageView ->
                    findViewById<StateRelativeLayout>(R.id.layout_answer_1)?.let { stateRelativeLayout ->
                        findViewById<TextView>(R.id.tv_answer_1)?.let { textView ->
                            setSelect(
                                imageView,
                                stateRelativeLayout,
                                textView
                            )
                        }
                    }
                }
            }
            2 -> {
                findViewById<ImageView>(R.id.iv_answer_2)?.let { imageView ->
                    findViewById<StateRelativeLayout>(R.id.layout_answer_2)?.let { stateRelativeLayout ->
                        findViewById<TextView>(R.id.tv_answer_2)?.let { textView ->
                            setSelect(
                                imageView,
                                stateRelativeLayout,
                                textView
                            )
                        }
                    }
                }
            }
            3 -> {
                findViewById<ImageView>(R.id.iv_answer_3)?.let { imageView ->
                    findViewById<StateRelativeLayout>(R.id.layout_answer_3)?.let { stateRelativeLayout ->
                        findViewById<TextView>(R.id.tv_answer_3)?.let { textView ->
                            setSelect(imageView, stateRelativeLayout, textView)
                        }
                    }
                }
            }
        }
        // Same role rule as selectAnswer. For a value from setData this rewrites the field it was
        // read from, and after a successful answer it repeats the callback's write.
        if (msgMemberId == currentMember?.id) {
            mQuestCard?.member_answer = answer;
        } else {
            mQuestCard?.target_answer = answer;
        }
        val content = mQuestCard.toString()
        if (!StringUtils.isEmptyString(content)) {
            msg?.setContent(content);
        }
        invalidate()
    }

    /**
     * Marks one option as chosen: shows its icon, swaps the disabled background setAnswer just set
     * for a distinct color, and selects its text.
     */
    private fun setSelect(imageView: ImageView, stateRelativeLayout: StateRelativeLayout, textView: TextView) {
        imageView.visibility = View.VISIBLE
        stateRelativeLayout.setUnableBackgroundColor(Color.parseColor("#FF8E14"))
        textView.isSelected = true
    }

    /**
     * Open, so subclasses may replace it; loads the card drawable into bg_card with all corners
     * rounded.
     */
    open fun setBackground() {
        ImageLoader.getInstance()
            .loadTransformed(
                context,
                IyiduiR.drawable.bg_msg_interesting_qa,
                8,
                RoundedCornersTransformation.CornerType.ALL,
                findViewById(R.id.bg_card)
            )
    }

    /**
     * Owner id of the card as passed to setData; compared with currentMember's id to pick the
     * answer field.
     */
    private var msgMemberId: String? = null

    /**
     * 设置数据
     */
    open fun setData(conversationId: String?, msg: ChatMessage?, msgMemberId: String?, questCard: QuestCard?) {
        // Rebinding replaces every piece of state that selectAnswer and showDelDialog read, which
        // is why selectAnswer keeps its own copies.
        this.msg = msg
        this.conversationId = conversationId
        this.msgId = msg?.msgId
        this.msgMemberId = msgMemberId
        this.mQuestCard = questCard
        // A null card shows an empty title and empty options and counts as unanswered.
        findViewById<TextView>(R.id.tv_title)?.text = questCard?.question ?: ""
        findViewById<TextView>(R.id.tv_answer_1)?.text = questCard?.option_a ?: ""
        findViewById<TextView>(R.id.tv_answer_2)?.text = questCard?.option_b ?: ""
        findViewById<TextView>(R.id.tv_answer_3)?.text = questCard?.option_c ?: ""
        // Example: the owner id differs from the current member and target_answer is 3, so answer
        // is 3 and option c is locked as chosen. A value of 0 leaves the card answerable.
        answer = if (msgMemberId == currentMember?.id) {
            questCard?.member_answer ?: 0
        } else {
            questCard?.target_answer ?: 0
        }
        defaultUI()
        if (answer > 0) {
            setAnswer(answer)
        }
        setBackground()
    }

    /**
     * Confirmation dialog; the negative button does nothing.
     */
    private fun showDelDialog() {
        CustomTextHintDialog(context)
            .setTitleText("是否删除趣味问答？")
            .setNegativeText("取消")
            .setPositiveText("删除")
            .setOnClickListener(object : CustomTextHintDialog.DialogClickListener {
                override fun onPositiveClick(customCenterAlertDialog: CustomTextHintDialog) {
                    // 从数据库中删除当前消息，再刷新列表
                    AppDatabaseHolder.manager.execute {
                        it.friendDao.deleteHttpMsgById(msgId)
                        MsgListShadowEvent.create("remove_item_by_msg_id").setMsgId(msgId).post()
                    }
                }

                override fun onNegativeClick(customCenterAlertDialog: CustomTextHintDialog) {

                }
            })
            .show()
    }
}
