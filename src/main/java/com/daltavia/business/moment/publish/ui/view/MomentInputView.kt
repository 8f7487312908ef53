/*
 * Input bar that switches between the soft keyboard and an emoji panel, with a topic row that
 * shows a left text and a right text prefixed with #. The caller binds an EditText with
 * setEditTextView, optionally with a length cap, before emoji taps can insert anything. The caller
 * may also register cover views with setSelectorView, and these are hidden when the toggle icon
 * hides the keyboard. The icon tap, showEmojiOrKeyBoard and setEmojiViewHeight all update
 * inputMode, which decides what the next icon tap does.
 */
package com.daltavia.business.moment.publish.ui.view

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.daltavia.business.moment.publish.R
import com.daltavia.ui.emoji.bean.EmojiCustom
import com.daltavia.core.uikit.emoji.view.UiKitEmojiNormalView
import com.daltavia.core.uikit.emoji.view.UiKitEmojiView
import emoji2.EmojiCache
import moment3.getMomentLogger

class MomentInputView : RelativeLayout {

    /**
     * Compared in setEmojiText against the current text length plus the length of the emoji key.
     */
    private var maxLength: Int? = null
    private var editText: EditText? = null

    private var emojiView: UiKitEmojiView? = null
    /**
     * Set to 1 after showEmojiOrKeyBoard(false) hides the keyboard, and to 2 after it requests the
     * keyboard or a positive panel height is set; the icon tap shows the keyboard in mode 1 and
     * hides it in any other mode.
     */
    var inputMode = 2
        private set
    private var emojiListener: UiKitEmojiNormalView.EmojiClickListener? = null

    private var inputMethodManager: InputMethodManager? = null

    private var view: View? = null

    private var mHandler: Handler? = null

    private var mSelectorView: View? = null
    private var mSelectorBgView: View? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        // Inflating with this as the root attaches the layout to this view and returns this view,
        // so view and the view's own findViewById search the same tree.
        view = View.inflate(context, R.layout.moment_publish_view_moment_input, this)
        inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // Bound to the looper of the constructing thread, which is where the delayed icon swap in
        // showEmojiOrKeyBoard runs.
        mHandler = Handler()
        initListener()
        initEmojiLayout()
    }

    private fun initEmojiLayout() {
        view?.apply {
            // Emptied first so the container holds only the emoji view added below.
            findViewById<LinearLayout>(R.id.layout_emoji)?.apply { removeAllViews() }
        }
        emojiListener = object : UiKitEmojiNormalView.EmojiClickListener {
            override fun onEmojiSelected(text: EmojiCustom) {
                setEmojiText(text.key)
                // Recent emojis are stored as full entries once the emoji list is loaded, and as
                // bare keys before that.
                if (EmojiCache.isEmojiListLoaded()) {
                    EmojiCache.addRecentPreview(text)
                } else {
                    EmojiCache.addRecentEmojiId(text.key)
                }
                getMomentLogger().i("commentEmoji", "text->" + text.key)
            }

            override fun clickEmojiGif(gifId: String) {
                if (!TextUtils.isEmpty(gifId)) {

                }
            }
        }
        emojiView = UiKitEmojiView(context, true, UiKitEmojiView.SceneType.MOMENT_INPUT).apply { setTabLayoutBgColor(R.color.white) }
        emojiView?.let {
            view?.findViewById<LinearLayout>(R.id.layout_emoji)?.apply {
                addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
        }
    }

    private fun initListener() {
        view?.findViewById<ImageView>(R.id.input_icon)?.setOnClickListener {
            if (1 == inputMode) {
                showEmojiOrKeyBoard(true)
            } else {
                showEmojiOrKeyBoard(false, true)
            }
        }
    }

    private fun setEmojiText(key: String?) {
        // Emoji taps do nothing until setEditTextView has bound an EditText.
        val editTempView = editText ?: return
        val textStr = editTempView.text
        maxLength?.let {
            val originalTextLength = textStr?.toString()?.length ?: 0
            val appendTextLength = key?.length ?: 0
            // The check counts the whole text, not the selection being replaced: with a cap of 10
            // and eight characters, a two-character key passes (10), but a three-character key
            // (11) is dropped even when it would overwrite a selection.
            if (originalTextLength + appendTextLength > it) {
                return
            }
        }
        var index = editTempView.selectionStart
        var endIndex = editTempView.selectionEnd
        // selectionStart and selectionEnd are -1 when the field has no selection, so both are
        // clamped to 0, which inserts the key at the start.
        if (index < 0) {
            index = 0
        }
        if (endIndex < 0) {
            endIndex = 0
        }
        // minOf and maxOf order the range because a backward selection has its start after its
        // end; for example, text abcd with selection 1 to 3 and key xy gives axyd.
        textStr?.replace(minOf(index, endIndex), maxOf(index, endIndex), key)
        editTempView.setText(textStr)
        // The caret always lands at the end of the text, not just after the inserted key, so axyd
        // leaves it at 4.
        editTempView.setSelection(editText?.text?.length ?: 0)
    }

    /**
     * maxLength 为 null 时表示没有最大长度限制
     */
    fun setEditTextView(ed: EditText, maxLength: Int? = null) {
        this.editText = ed
        // The emoji view gets the same EditText, so the panel and setEmojiText work on one field.
        emojiView?.setUpWithEditText(ed)
        this.maxLength = maxLength
    }

    /**
     * 重新设置表情面板的高度
     */
    fun setEmojiViewHeight(height: Int) {
        // A positive height also resets inputMode to 2, so the next icon tap hides the keyboard; a
        // zero or negative height leaves the mode alone but is still applied.
        if (height > 0) {
            inputMode = 2
        }
        val layoutParams = view?.findViewById<LinearLayout>(R.id.layout_emoji)?.layoutParams as? LinearLayout.LayoutParams
        layoutParams?.height = height
        view?.findViewById<LinearLayout>(R.id.layout_emoji)?.layoutParams = layoutParams
    }

    fun setSelectorView(view: View?, bgView: View?) {
        mSelectorView = view
        mSelectorBgView = bgView
    }

    /**
     * 设置输入栏切换按钮的图标
     * showKeyboardIcon ： true -> ic_input_keyboard，false -> location_keyboard_icon
     */
    fun setSoftOrEmojiIcon(showKeyboardIcon: Boolean) {
        val resId = if (showKeyboardIcon) {
            R.drawable.ic_input_keyboard
        } else {
            R.drawable.location_keyboard_icon
        }
        view?.findViewById<ImageView>(R.id.input_icon)?.setImageResource(resId)
    }

    /**
     * 设置话题行的左右内容
     */
    fun setTopic(leftText: String?, rightText: String?) {

        // left topic
        if (TextUtils.isEmpty(leftText)) {
            findViewById<LinearLayout>(R.id.topic_location_ll)?.visibility = GONE
            findViewById<TextView>(R.id.topic_location_tv)?.text = ""
        } else {
            findViewById<LinearLayout>(R.id.topic_location_ll)?.visibility = VISIBLE
            findViewById<TextView>(R.id.topic_location_tv)?.text = leftText
        }

        // right topic
        if (TextUtils.isEmpty(rightText)) {
            findViewById<LinearLayout>(R.id.right_topic_location_ll)?.visibility = GONE
            findViewById<TextView>(R.id.right_topic_location_tv)?.text = ""
        } else {
            findViewById<LinearLayout>(R.id.right_topic_location_ll)?.visibility = VISIBLE
            // Only the right-hand topic gets the # prefix.
            findViewById<TextView>(R.id.right_topic_location_tv)?.text = "#$rightText"
        }

        // topic row
        if (findViewById<LinearLayout>(R.id.topic_location_ll).visibility == GONE && findViewById<LinearLayout>(R.id.right_topic_location_ll).visibility == GONE) {
            findViewById<LinearLayout>(R.id.topic_title_ll).visibility = GONE
        } else {
            findViewById<LinearLayout>(R.id.topic_title_ll).visibility = VISIBLE
        }
    }

    /**
     * With mode true this requests the keyboard and shows location_keyboard_icon; with mode false
     * it hides the keyboard and switches to ic_input_keyboard 100 ms later. hideCover, which the
     * icon tap passes, also hides the views given to setSelectorView and fades them out.
     */
    fun showEmojiOrKeyBoard(mode: Boolean, hideCover: Boolean = false) {
        if (mode) {
            inputMode = 2
            setSoftOrEmojiIcon(false)
            inputMethodManager?.showSoftInput(editText, 0)
        } else {
            if (hideCover) {
                mSelectorView?.visibility = View.GONE
                mSelectorBgView?.visibility = View.GONE
                mSelectorBgView?.alpha = 0f
            }
            inputMode = 1
            // The context must be an Activity, because the keyboard is hidden through its decor
            // view's window token, not the EditText's.
            inputMethodManager?.hideSoftInputFromWindow((context as Activity).window.peekDecorView().windowToken, 0)
            mHandler?.postDelayed({ setSoftOrEmojiIcon(true) }, 100)
        }
    }
}
