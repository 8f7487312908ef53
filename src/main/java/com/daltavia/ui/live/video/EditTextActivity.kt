/*
 * Runs a transient text-entry screen that returns what the user typed, or a chosen emoji URL, to
 * the activity that started it. onCreate reads the showEmoji and showQuickReply extras, builds
 * either a MessageInputView or the plain edit text, and wires sending plus optional quick-reply
 * chips. Every text send goes through sendMsg, which checks the text and finishes. finish always
 * writes the result intent first, so leaving by a keyboard hide or a stray touch also returns a
 * result, with send false unless a send already happened. The InviteDialogGuard keyboard flag is
 * raised in initView and cleared in finish.
 */
package com.daltavia.ui.live.video

import app.analytics2.SensorsTracker
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.message.view.MessageInputView
import app.InviteDialogGuard
import me.daltavia.R
import app.live.StateTextFactory
import text.isNullOrBlankLiteral
import app.common2.ToastUtil
import app.util5.GlobalConfigHolder
import app.util5.KeyboardVisibilityObserver
import app.util5.logDebug

class EditTextActivity : AppCompatActivity() {
    /**
     * Zero uses the plain edit text. Any other value builds a MessageInputView, and exactly 1 also
     * opens its emoji panel on start.
     */
    private var showEmoji: Int = 0
    private var showQuickReply: Boolean = false
    private val TAG = EditTextActivity::class.java.simpleName
    private var messageInputView: MessageInputView? = null
    /**
     * Set true only by a successful send or an emoji pick, and returned as the "send" extra.
     */
    private var sendMsg: Boolean = false
    /**
     * Stays empty unless an emoji is picked. On that path sendContent keeps its empty default.
     */
    private var gifUrl: String = ""
    private var sendContent: String? = ""

    // In emoji mode the input view's own field is used, otherwise the plain edit text
    private val editText: EditText
        get() {
            // Re-evaluated on every access, so it resolves to myEditText until initEmojiLayout
            // creates the input view. onCreate therefore builds the emoji layout before initView
            // touches editText.
            return if ((showEmoji != 0 && messageInputView?.getEditText() != null)) {
                messageInputView!!.getEditText()!!
            } else findViewById<EditText>(R.id.myEditText)
        }

    private fun initEmojiLayout() {

        // Emoji mode hides the plain layout and hosts the input view instead. The add and audio
        // buttons are hidden, leaving text and emoji input.
        if (showEmoji != 0) {
            findViewById<LinearLayout>(R.id.layout_msginput).setVisibility(View.VISIBLE)
            findViewById<LinearLayout>(R.id.layout_edit).setVisibility(View.GONE)
            messageInputView = MessageInputView(this)
            findViewById<LinearLayout>(R.id.layout_msginput)
                .addView(messageInputView)
            messageInputView!!.setOnClickViewListener(this,
                object : MessageInputView.EmptyInputListener() {
                    override fun onSendMessage(text: String) {
                        sendMsg(text)
                    }

                    // Picking an emoji finishes at once without going through sendMsg, so it skips
                    // the length check and the tracking event.
                    override fun onEmojiSelected(url: String) {
                        sendMsg = true
                        gifUrl = url
                        finish()
                    }

                    override fun onExtendClicked() {}
                })
            messageInputView!!.getAddBtn()?.setVisibility(View.GONE)
            messageInputView!!.getAudioBtn()?.setVisibility(View.GONE)
            messageInputView!!.showAddBtn(false)

        }
    }

    private fun initQuickReply() {
        // Clearing first keeps repeated calls from stacking duplicate chips. A null config leaves
        // the row visible but empty.
        findViewById<HorizontalScrollView>(R.id.layout_quick_reply)?.visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.layout_quick_reply_content)?.removeAllViews()
        GlobalConfigHolder.v3ModuleConfig?.live_room_welcome_quick_reply
            ?.forEach { s ->
                if (!isNullOrBlankLiteral(s)) {
                    val view: TextView =
                        StateTextFactory.createStateTextView(this@EditTextActivity, s)
                    view.setOnClickListener {
                        sendMsg(s)
                    }
                    findViewById<LinearLayout>(R.id.layout_quick_reply_content)?.addView(view)
                }
            }
    }

    private fun initView() {
        val attributes: WindowManager.LayoutParams = window.attributes
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = attributes
        // A previous draft passed as "oldMsg" is restored, with the cursor moved to its end.
        val stringExtra: String? = intent?.getStringExtra("oldMsg")
        if (!StringUtils.isEmptyString(stringExtra)) {
            editText.setText(stringExtra)
            editText.setSelection(editText.getText()!!.length)
        }
        // In mode 1 the emoji button is clicked programmatically to open its panel. Other modes
        // just focus the field.
        if (showEmoji == 1) {
            messageInputView!!.getEmojiBtn()?.performClick()
        } else {
            editText.requestFocus()
        }
        findViewById<Button>(R.id.send).setOnClickListener(View.OnClickListener {
            sendMsg(editText.getText()?.toString())
        })
        InviteDialogGuard.setSoftKeyboardShowing(true)
        // Hiding the soft keyboard closes the screen, so dismissing the keyboard acts as a cancel.
        // Keyboard-shown events are ignored.
        val keyboardVisibilityObserver = KeyboardVisibilityObserver(this)
        keyboardVisibilityObserver.register(object : KeyboardVisibilityObserver.KeyboardVisibilityCallback {

            override fun onKeyboardShown(keyboardHeight: Int) {

            }

            override fun onKeyboardHidden(keyboardHeight: Int) {
                finish()

            }
        })
        editText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(p0: TextView?, actionId: Int, p2: KeyEvent?): Boolean {
                // The IME send key takes the same path as the button. Returning true consumes it,
                // and other actions are left to default handling.
                return if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendMsg(editText.getText()?.toString())
                    true
                } else {
                    false
                }
            }
        })

    }


    private fun sendMsg(text: String?) {
        SensorsTracker.trackViewEvent("发送")
        // The tracking event fires on every attempt, even rejected ones. Rejected text only shows
        // a toast and keeps the screen open. Length counts UTF-16 chars, so 40 passes and 41 is
        // rejected.
        if (StringUtils.isEmptyString(text)) {
            ToastUtil.showText("输入内容不能为空")
        } else if (text!!.length > 40) {
            ToastUtil.showText("最多输入40个字")
        } else {
            sendMsg = true
            sendContent = text
            finish()
        }
    }

    override fun finish() {
        // The result is set before super.finish so it is in place when the activity ends. The zero
        // transitions remove the exit animation.
        setActivityResult()
        super.finish()
        overridePendingTransition(0, 0)
        InviteDialogGuard.setSoftKeyboardShowing(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(cn.iyidui.R.layout.activity_edit_text)
        showEmoji = intent.getIntExtra("showEmoji", 0)
        showQuickReply = intent.getBooleanExtra("showQuickReply", false)
        initEmojiLayout()
        initView()
        if (showQuickReply) {
            initQuickReply()
        }

    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Activity.onTouchEvent only receives touches that no view consumed, so tapping outside the
     * input finishes the screen.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        finish()
        return super.onTouchEvent(event)
    }

    /**
     * All three extras are always present, and a cancelled screen returns an empty sendContent.
     * Result code 303 is passed in every case, so the caller must read "send" to tell a send from
     * a cancel.
     */
    private fun setActivityResult() {
        val intent = Intent()
        logDebug(TAG, sendContent.toString())
        intent.putExtra("newMsg", sendContent)
        intent.putExtra("send", sendMsg)
        intent.putExtra("gif_url", gifUrl)
        setResult(303, intent)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

}
