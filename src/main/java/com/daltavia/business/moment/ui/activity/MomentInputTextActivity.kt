/*
 * A transparent full-screen activity hosting a MomentInputTextView for commenting on a moment, on
 * a sub-comment, or replying to a comment. Router.inject fills the public fields first. initView
 * then configures the view according to mCommentModel and restores any draft kept in StringCache
 * under targetId(). The view's listener keeps that draft current, clears it on success and posts a
 * MomentCommentEvent. A keyboard-height listener sizes the emoji pane and closes the activity when
 * the keyboard hides while the emoji pane is closed, and finish() also hides the soft keyboard.
 */
package com.daltavia.business.moment.ui.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import app.eventbus.EventBusHelper
import app.moment.event.MomentCommentEvent
import app.moment.live2.StringCache
import app.util3.MomentViewUtils
import app.util3.ValueUtils
import cache.CacheStore
import com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper
import com.daltavia.business.moment.R
import com.daltavia.business.moment.view.input.MomentInputTextView
import com.daltavia.core.common.api.ApiResult
import com.daltavia.core.common.utils.SoftKeyboardHeightProvider
import com.daltavia.feature.moment.common.bean.Moment
import com.daltavia.feature.moment.common.bean.MomentComment
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DensityUtils
import app.moment.core.EventTracker
import router.Router
import kotlin.math.absoluteValue

/**
 * 动态评论输入框的Dialog Activity
 */
class MomentInputTextActivity : AppCompatActivity() {

    private val TAG = MomentInputTextActivity::class.java.simpleName
    var mRecomStatPage: String? = null
    var mRecomStatId: String? = null
    var rid: String? = null
    var exp_id: String? = null
    var mFromPage: String? = null// 评论/回复页面
    var mMoment: Moment? = null
    var mComment: MomentComment? = null
    /**
     * Selects the setup call made in initView and the id returned by targetId(); the default is a
     * comment on the moment.
     */
    var mCommentModel: MomentInputTextView.CommentTarget = MomentInputTextView.CommentTarget.COMMENT_TO_MOMENT
    /**
     * Passed unchanged into every MomentCommentEvent; -1 when nothing was injected.
     */
    var mMomentPosition: Int = -1
    var mEditHintText: String? = null
    var mEditDefaultText: String? = null

    private var requestCode: Int = -1

    //表情
    var mIsEmojiStatus = false
    private var inputMethodManager: InputMethodManager? = null
    /**
     * Makes the automatic keyboard or emoji display happen only on the first window focus change.
     */
    private var isFirstShow = true


    /**
     * The starting emoji pane height is the keyboard height cached under "key_board_height", or
     * 280 dp converted to pixels when none is cached.
     */
    private var mKeyBoardHeight = CacheStore.notClearCache.getInt("key_board_height",
            DensityUtils.dpToPx(280))

    init {
        AsmActivityHelper.recordAtConstructor(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before initView, which reads the injected fields.
        Router.inject(this)
        window.decorView.setBackgroundColor(Color.TRANSPARENT)
        requestCode = intent.getIntExtra("requestCode", -1)
        inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        setContentView(R.layout.moment_activity_input_edit_text)
        setTheme()
        initView()
        initListener()
        AsmActivityHelper.recordAtOnCreate(this)
    }

    private fun setTheme() {
        val params: WindowManager.LayoutParams? = window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = params
        // With ADJUST_NOTHING the window is not resized for the keyboard; the layout follows the
        // heights passed to the input view instead.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }


    private fun initListener() {
        val softKeyboardHeightProvider = SoftKeyboardHeightProvider(this)
        softKeyboardHeightProvider.init()
        softKeyboardHeightProvider.listener = object : SoftKeyboardHeightProvider.KeyboardHeightListener {
            override fun onHeightChanged(height: Int) {
                // Any nonzero height, even a negative one, counts as keyboard shown, and its
                // magnitude sizes the emoji pane. For example, -820 gives a pane of 820, so
                // switching to emoji keeps the same layout.
                if (height.absoluteValue > 0) {
                    findViewById<MomentInputTextView>(R.id.momentInputView).setEmojiViewHeight(height.absoluteValue)
                    adaptInputViewVisible(true)
                    findViewById<MomentInputTextView>(R.id.momentInputView)
                            .setEmojiIconWithMode(false)
                } else {
                    // With false, adaptInputViewVisible returns at once; only the emoji icon mode
                    // changes here.
                    adaptInputViewVisible(false)
                    findViewById<MomentInputTextView>(R.id.momentInputView).setEmojiIconWithMode(true)
                }
                // 在打开表情时，键盘隐藏高度为0，会触发键盘回调接口导致此方法被调用。
                if (height == 0 && !findViewById<MomentInputTextView>(R.id.momentInputView).isEmojiPaneVisible())
                    finish()
            }
        }
    }

    /**
     * 键盘显示后记录输入框的高度。
     */
    private fun adaptInputViewVisible(isKeyboardVisible: Boolean): Unit {
        // Nothing is done for an invalid activity or a hidden keyboard. The post waits until after
        // layout, so the measured height is read, and that height is only logged.
        if (!ActivityUtils.isActivityValid(this) || !isKeyboardVisible) {
            return;
        }
        findViewById<RelativeLayout>(R.id.blankView).post(Runnable {
            val height: Int = findViewById<MomentInputTextView>(R.id.momentInputView).height
            EventTracker.logger.i(TAG, "adaptInputViewVisible: height:$height")
        })
    }


    private fun initView() {

        // Sizes the emoji pane from the cached height before the keyboard has reported its own.
        findViewById<MomentInputTextView>(R.id.momentInputView).setEmojiViewHeight(mKeyBoardHeight)

        // 点击空白处会取消键盘
        findViewById<RelativeLayout>(R.id.blankView).setOnTouchListener { _, event ->
            if ((event.y > findViewById<MomentInputTextView>(R.id.momentInputView).top)
                && event.y < findViewById<MomentInputTextView>(R.id.momentInputView).bottom
            ) {

            } else {
                finish()
            }
            false
        }
        EventTracker.logger.i(TAG, "mRecomStatPage is $mRecomStatPage,mRecomStatId is $mRecomStatId")
        // The moment id falls back to "0". The target here is always COMMENT_TO_MOMENT, and the
        // when block below then sets the real target.
        findViewById<MomentInputTextView>(R.id.momentInputView).setView(
                mMoment?.moment_id ?: "0"
                , MomentInputTextView.CommentTarget.COMMENT_TO_MOMENT
                , null, mRecomStatPage, mRecomStatId, rid, exp_id)
        findViewById<MomentInputTextView>(R.id.momentInputView).setOnClickViewListener(object : MomentInputTextView.CommentListener {
            @Override
            override fun onCommentSuccess(comment: MomentComment, successText: String?) {
                // On success both stored drafts are cleared: the plain cache entry and the
                // StringCache entry for this target.
                CacheStore.cache.putString("moment_input_message", "")// 清除暂存的数据
                targetId()?.let { StringCache.removeEntry(it) }
                EventBusHelper.post(MomentCommentEvent(mFromPage, comment, mMoment, mMomentPosition))
                if (ActivityUtils.isActivityValid(this@MomentInputTextActivity)) {
                    finish()
                }
            }

            // Posts an event with no comment and true as the last argument; content and commentId
            // are not used here.
            override fun onCommentSubmit(content: String, commentId: String) {
                EventBusHelper.post(MomentCommentEvent(
                        mFromPage, null, mMoment, mMomentPosition, true))
            }

            @Override
            override fun onInputTextChanged(currentContent: String) {
                // Each edit is saved under the target id, so reopening for the same target
                // restores the text. When there is no id, nothing is saved.
                targetId()?.let {
                    StringCache.putEntry(it, currentContent)
                }
            }

            @Override
            override fun onCommentFailed(commentContent: String?, result: ApiResult?) {
                // For errors that isActionableError accepts, the activity finishes first and the
                // interface's default failure handling runs 200 ms later from a post on blankView.
                // Other errors are handled at once.
                if (MomentViewUtils.isActionableError(result)) {
                    findViewById<RelativeLayout>(R.id.blankView)?.postDelayed({ super.onCommentFailed(commentContent, result) }, 200)
                    finish()
                } else {
                    super.onCommentFailed(commentContent, result)
                }
            }

            override fun onEmojiPaneChanged(first: Boolean, second: Boolean) {
            }
        })

        // The hint and default text are applied only when they are not blank.
        if (!ValueUtils.isBlankText(mEditHintText)) {
            findViewById<MomentInputTextView>(R.id.momentInputView).getEditText()?.hint = mEditHintText
        }
        if (!ValueUtils.isBlankText(mEditDefaultText)) {
            findViewById<MomentInputTextView>(R.id.momentInputView).getEditText()?.setText(mEditDefaultText)
            findViewById<MomentInputTextView>(R.id.momentInputView).getEditText()?.setSelection(mEditDefaultText!!.length)
        }

        // This runs after the default text, so a saved draft overwrites it. For example, a default
        // of "@x " and a draft of "hello" leave "hello" with the cursor at 5.
        if (targetId()?.let { StringCache.hasEntry(it) } == true) {
            targetId()?.let { StringCache.getEntry(it) }?.let {
                findViewById<MomentInputTextView>(R.id.momentInputView).getEditText()?.setText(it)
                findViewById<MomentInputTextView>(R.id.momentInputView).getEditText()?.setSelection(it.length)
            }
        }

        when (mCommentModel) {
            MomentInputTextView.CommentTarget.COMMENT_TO_MOMENT -> {
                findViewById<MomentInputTextView>(R.id.momentInputView).commentToMoment(mMoment?.moment_id
                        ?: "")
            }
            MomentInputTextView.CommentTarget.COMMENT_TO_SUBCOMMENT -> {
                // Missing comment fields become "". A reply also passes the replied member's id.
                findViewById<MomentInputTextView>(R.id.momentInputView).commentToSubComment(mComment?.moment_id
                        ?: "", mComment?.parent_id ?: "", mEditHintText)
            }
            MomentInputTextView.CommentTarget.REPLY_TO_COMMENT -> {
                findViewById<MomentInputTextView>(R.id.momentInputView).replayToComment(
                        mComment?.moment_id ?: "", mComment?.parent_id
                        ?: "", mComment?.replied_member?.id ?: "", mEditHintText)
            }
            else -> {
                findViewById<MomentInputTextView>(R.id.momentInputView).commentToMoment(mMoment?.moment_id
                        ?: "")
            }
        }
    }

    /**
     * Gives the key for the draft cache: the moment id for moment comments, the comment id for
     * sub-comments and replies, and null for anything else.
     */
    fun targetId(): String? {
        when (mCommentModel) {
            MomentInputTextView.CommentTarget.COMMENT_TO_MOMENT -> {
                return mMoment?.moment_id
            }
            MomentInputTextView.CommentTarget.COMMENT_TO_SUBCOMMENT, MomentInputTextView.CommentTarget.REPLY_TO_COMMENT -> {
                return mComment?.id
            }
            else -> {
                return null
            }
        }
    }

    /**
     * super.finish runs first, then the keyboard is hidden with the decor view's window token. Any
     * exception is printed and swallowed, so closing is never blocked.
     */
    override fun finish() {
        super.finish()
        try {
            if (inputMethodManager != null) {
                inputMethodManager?.hideSoftInputFromWindow(window?.peekDecorView()?.windowToken, 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // On the first focus change only, this opens the emoji pane when mIsEmojiStatus is set and
        // the keyboard otherwise.
        if (isFirstShow) {
            isFirstShow = false
            if (mIsEmojiStatus) {
                findViewById<MomentInputTextView>(R.id.momentInputView).autoShowEmoji()
            } else {
                findViewById<MomentInputTextView>(R.id.momentInputView).autoShowKeyboard()
            }
        }
        AsmActivityHelper.recordAtOnWindowFocusChanged(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        AsmActivityHelper.recordAtOnDestroy(this)
    }

    override fun onPause() {
        super.onPause()
        AsmActivityHelper.recordAtOnPause(this)
    }

    override fun onResume() {
        super.onResume()
        AsmActivityHelper.recordAtOnResume(this)
    }

}
