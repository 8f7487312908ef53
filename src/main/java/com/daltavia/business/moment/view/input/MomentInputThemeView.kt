/*
 * Provides a comment bar that holds the context for a comment and, on any tap that starts writing,
 * opens the moment input page through the router with that context instead of editing text itself.
 * setView stores the page and recommendation fields along with the moment. commentToMoment,
 * commentToSubComment and replayToComment each overwrite the moment, position, target comment and
 * CommentTarget before opening the page. The hint and emoji clicks reuse this shared state, so
 * whichever of these calls ran last decides what the page receives.
 */
package com.daltavia.business.moment.view.input

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.moment.core.EventTracker as MomentModule
import app.util.ToastUtils
import app.util3.ValueUtils
import com.daltavia.business.moment.R
import com.daltavia.feature.moment.common.bean.Moment
import com.daltavia.feature.moment.common.bean.MomentComment
import router.Router

class MomentInputThemeView : RelativeLayout {

    private val TAG = MomentInputThemeView::class.java.simpleName

    private var mMoment: Moment? = null
    private var mComment: MomentComment? = null
    private var mMomentPosition = -1
    private var mView: View? = null
    private var mModel: MomentInputTextView.CommentTarget? = null
    private var mFromPage: String? = null
    private var mRecomPage: String? = null
    private var mRecomId: String? = null
    private var mRid: String? = null
    private var mExpId: String? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        // Passing this as root attaches the layout and returns this view, so later lookups through
        // mView search the inflated children.
        mView = View.inflate(context, R.layout.moment_view_input_theme, this)
        initListener()
    }

    private fun initListener() {
        mView?.findViewById<TextView>(R.id.tv_input_theme_hint)?.setOnClickListener {
            // Tapping the hint always starts a top-level comment on the stored moment and clears
            // any earlier target comment.
            commentToMoment(mMoment, mMomentPosition)
        }

        mView?.findViewById<ImageView>(R.id.tn_input_theme_emoji)?.setOnClickListener {
            // The emoji tap keeps the current target and comment, uses the default hint, and asks
            // the page to open in emoji mode.
            setEditTextFocus(null, true)
        }

        mView?.findViewById<Button>(R.id.bt_input_theme_send)?.setOnClickListener {
            // The send button here submits nothing and only shows a prompt to enter comment
            // content.
            ToastUtils.showToast("请输入评论内容")
        }
    }

    private fun setEditTextFocus(hintText: String?, isEmojiStatus: Boolean = false) {
        MomentModule.logger.i(TAG, "setEditTextFocus :: isEmojiStatus = $isEmojiStatus")

        // A null or empty hint falls back to the default string resource, regardless of any label
        // set through setHintText.
        val text = if (TextUtils.isEmpty(hintText)) resources.getString(R.string.moment_comment_input_edit_text_hint) else hintText

        // Opens the moment input page with the current comment context
        Router.build("/moment/input")
                .addParameterWithSerializer("from_page", mFromPage)
                .addParameterWithSerializer("moment", mMoment)
                .addParameterWithSerializer("moment_position", mMomentPosition)
                .addParameterWithSerializer("comment", mComment)
                .addParameterWithSerializer("comment_model", mModel)
                .addParameterWithSerializer("edit_hint_text", text)
                .addParameterWithSerializer("is_emoji_status", isEmojiStatus)
                .addParameterWithSerializer("recom_stat_page", mRecomPage)
                .addParameterWithSerializer("recom_stat_id", mRecomId)
                .addParameterWithSerializer("rid", mRid)
                .addParameterWithSerializer("exp_id", mExpId)
                .execute()
    }

    fun commentToMoment(moment: Moment?, momentPosition: Int = -1) {
        mMoment = moment
        mMomentPosition = momentPosition
        mComment = null
        mModel = MomentInputTextView.CommentTarget.COMMENT_TO_MOMENT
        setEditTextFocus(null)
    }

    fun commentToSubComment(moment: Moment?, leadingComment: MomentComment?, hintText: String?, momentPosition: Int = -1) {
        mMoment = moment
        mMomentPosition = momentPosition
        mComment = leadingComment
        mModel = MomentInputTextView.CommentTarget.COMMENT_TO_SUBCOMMENT
        setEditTextFocus(hintText)
    }

    fun replayToComment(moment: Moment?, comment: MomentComment?, hintText: String?, momentPosition: Int = -1) {
        mMoment = moment
        mMomentPosition = momentPosition
        mComment = comment
        mModel = MomentInputTextView.CommentTarget.REPLY_TO_COMMENT
        setEditTextFocus(hintText)
    }

    /**
     * Blank hints are ignored so the current label stays. The label only changes what the bar
     * shows, not the hint sent to the input page.
     */
    fun setHintText(hintText: String?) {
        if (ValueUtils.isBlankText(hintText)) return
        val textView = mView?.findViewById<TextView>(R.id.tv_input_theme_hint)
        textView?.text = hintText
    }

    @JvmOverloads
    fun setView(fromPage: String?, moment: Moment?, momentPosition: Int = -1,
                recomPage: String? = null, recomId: String? = null, rid: String? = null, expId: String? = null) {
        mFromPage = fromPage
        mMoment = moment
        mMomentPosition = momentPosition
        mModel = MomentInputTextView.CommentTarget.COMMENT_TO_MOMENT
        mRecomPage = recomPage
        mRecomId = recomId
        mRid = rid
        mExpId = expId
    }
}
