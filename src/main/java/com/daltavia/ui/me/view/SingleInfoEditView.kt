/*
 * A ConstraintLayout that inflates one layout holding three alternative text inputs (single-row,
 * multi-row in a frame, and a university variant) and shows only the one the edit type picks.
 * setView stores the configuration, then setViewWithEditType picks the input and fills its hint,
 * default text and tip, and initListener attaches a TextWatcher to each input. Every text change
 * runs checkCountsAfterTextChanged. It may cut the text to the limit, refreshes the count label
 * through setWordsCountWithText and reports to the ContentChangeListener. Watchers and limits are
 * only set in setView, so it must be called before editing has any effect.
 */
package com.daltavia.ui.me.view

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.util5.KeyboardLayoutWatcher
import app.util5.StringUtils as TextWidthUtils
import app.util5.logWarning
import com.daltavia.common.utils.StringUtils

import me.daltavia.R

class SingleInfoEditView : ConstraintLayout {

    companion object {
        /**
         * Edit types passed to setView; any value other than 1 or 2 falls back to the single-row
         * layout.
         */
        const val SINGLE_ROW_EDIT_TYPE = 0
        const val MULTIPLE_ROWS_EDIT_TYPE = 1
        const val UNIVERSITY_EDIT_TYPE = 2

        /**
         * NONE counts String length in UTF-16 units; any other value measures with
         * TextWidthUtils.visualLength and cuts with indexForWidth.
         */
        const val LENGTH_MODE_NONE = 0
        const val LENGTH_MODE_CHARACTER = 1
    }

    private val TAG = SingleInfoEditView::class.java.simpleName

    private var view: View? = null
    private var mEditType = 0
    private var defaultText: String? = null
    private var hintText: String? = null
    private var bottomTipText: String? = null
    private var showWordsCount = false
    /**
     * Limit for both the counter and truncation; 0 or less disables both unless
     * setViewWithEditType substitutes a default.
     */
    private var maxWordsCount = 0
    private var lengthMode = LENGTH_MODE_NONE
    private var inputMethodManager: InputMethodManager? = null
    private var listener: ContentChangeListener? = null
    private var withSoftKeyboard = false

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun checkCountsAfterTextChanged(text: EditText?, inputText: String?) {
        var editText = text
        var afterChangeText = inputText
        logWarning(TAG, "checkCountsAfterTextChanged :: text = $afterChangeText")
        // With showWordsCount false the limit is checked but never enforced, because the
        // truncation below also requires it.
        val exceededCount = if (lengthMode == LENGTH_MODE_NONE) {
            // 按字数来统计
            (afterChangeText?.length ?: 0) > maxWordsCount
        } else {
            // 按字符数来统计
            TextWidthUtils.visualLength(afterChangeText) > maxWordsCount
        }
        if (showWordsCount && maxWordsCount > 0 && exceededCount) {
            // Example in NONE mode with limit 8: a 9-unit text whose unit at index 7 starts a
            // surrogate pair gives endIndex 8, which drops to 7 so the pair is not split, leaving
            // 7 units.
            var endIndex = maxWordsCount
            if (lengthMode != LENGTH_MODE_NONE) {
                endIndex = TextWidthUtils.indexForWidth(afterChangeText, endIndex)
            }
            if (endIndex > 0 && afterChangeText?.getOrNull(endIndex - 1)?.isHighSurrogate() == true) {
                endIndex--
            }
            logWarning(TAG, "checkCountsAfterTextChanged :: endIndex = $endIndex")
            val subStr = afterChangeText?.substring(0, endIndex) ?: ""
            logWarning(TAG, "checkCountsAfterTextChanged :: subStr = $subStr")
            // setText fires the TextWatcher again, so this method re-enters with the shortened
            // text before this call finishes; setSelection keeps the cursor at the end.
            editText?.setText(subStr)
            editText?.setSelection(subStr.length)
            afterChangeText = subStr
        }
        setWordsCountWithText(afterChangeText)
        // isChange is true only for non-empty text that differs from defaultText, so typing the
        // default back reports false.
        listener?.onContentChanged(
            afterChangeText,
            !StringUtils.isEmptyString(afterChangeText) && afterChangeText != defaultText
        )
    }

    private fun init() {
        // The guard keeps the layout from being inflated twice; if the service is not an
        // InputMethodManager the field stays null and a frame tap only requests focus.
        if (view == null) {
            view = View.inflate(context, cn.iyidui.R.layout.single_info_edit_view, this)
            val systemService = context.getSystemService(Context.INPUT_METHOD_SERVICE)
            inputMethodManager = if (systemService is InputMethodManager) {
                systemService
            } else {
                null
            }
        }
    }

    /**
     * Every input gets a watcher even though only one is visible; each watcher passes its own
     * EditText so truncation writes back to the field that changed.
     */
    private fun initListener() {
        view?.findViewById<LinearLayout>(R.id.ll_single_info_edit_frame)?.setOnClickListener {
            val frameEdit = view?.findViewById<EditText>(R.id.et_single_info_in_frame)
            frameEdit?.requestFocus()
            if (frameEdit != null) {
                inputMethodManager?.showSoftInput(frameEdit, 0)
            }
        }
        view?.findViewById<EditText>(R.id.et_single_info_in_frame)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                checkCountsAfterTextChanged(view?.findViewById(R.id.et_single_info_in_frame), s?.toString())
            }
        })
        view?.findViewById<EditText>(R.id.et_single_info)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                checkCountsAfterTextChanged(view?.findViewById(R.id.et_single_info), s?.toString())
            }
        })
        view?.findViewById<EditText>(R.id.editText)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                checkCountsAfterTextChanged(view?.findViewById(R.id.editText), s?.toString())
            }
        })
    }

    private fun setViewWithEditType() {
        val editText = when (mEditType) {
            MULTIPLE_ROWS_EDIT_TYPE -> {
                // Multi-row falls back to a 140 limit and single-row to 8 when none was given; the
                // university type keeps the given value, so 0 there hides the counter.
                if (maxWordsCount <= 0) {
                    maxWordsCount = 140
                }
                view?.findViewById<RelativeLayout>(R.id.rl_single_info_edit)?.visibility = View.GONE
                view?.findViewById<RelativeLayout>(R.id.rl_single_info_edit_frame)?.visibility = View.VISIBLE
                view?.findViewById<EditText>(R.id.et_single_info_in_frame)
            }
            UNIVERSITY_EDIT_TYPE -> {
                view?.findViewById<RelativeLayout>(R.id.rl_single_info_edit)?.visibility = View.GONE
                view?.findViewById<RelativeLayout>(R.id.rl_single_info_edit_frame)?.visibility = View.GONE
                view?.findViewById<ConstraintLayout>(R.id.cl_university_edit_frame)?.visibility = View.VISIBLE
                view?.findViewById<EditText>(R.id.editText)
            }
            else -> {
                // 单行输入类型
                if (maxWordsCount <= 0) {
                    maxWordsCount = 8
                }
                view?.findViewById<RelativeLayout>(R.id.rl_single_info_edit)?.visibility = View.VISIBLE
                view?.findViewById<RelativeLayout>(R.id.rl_single_info_edit_frame)?.visibility = View.GONE
                view?.findViewById<EditText>(R.id.et_single_info)
            }
        }
        if (!StringUtils.isEmptyString(hintText)) {
            editText?.hint = hintText
        }
        // The default text is set before initListener attaches the watchers, so it triggers
        // neither checkCountsAfterTextChanged nor the listener.
        editText?.setText(defaultText)
        if (!StringUtils.isEmptyString(bottomTipText)) {
            findViewById<TextView>(R.id.text_bottom_tip).text = bottomTipText
        }
        setWordsCountWithText(defaultText)
        // Needs an Activity context to reach its window; with any other context the field is
        // neither focused nor shown with the keyboard.
        if (withSoftKeyboard && context is Activity) {
            editText?.setSelection(defaultText?.length ?: 0)
            editText?.requestFocus()
            (context as Activity).window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    /**
     * Picks the frame counter for multi-row and tv_single_info_words for the other types. Example:
     * 5 units with limit 8 shows 5/8.
     */
    private fun setWordsCountWithText(inputText: String?) {
        logWarning(TAG, "setWordsCountWithText :: text = $inputText, text length = ${inputText?.length}")
        var tvCount = view?.findViewById<TextView>(R.id.tv_single_info_words)
        // 多行输入类型
        if (mEditType == MULTIPLE_ROWS_EDIT_TYPE) {
            tvCount = view?.findViewById(R.id.tv_single_info_frame_words)
        }
        if (showWordsCount && maxWordsCount > 0) {
            val count = if (lengthMode == LENGTH_MODE_NONE) { // 按字数来统计
                inputText?.length ?: 0
            } else {
                // 按字符数来统计
                TextWidthUtils.visualLength(inputText)
            }
            tvCount?.text = "$count/$maxWordsCount"
            if (tvCount?.visibility != View.VISIBLE) {
                tvCount?.visibility = View.VISIBLE
            }
        } else {
            // When counting is off or no limit is set, the label is reset and hidden only if it is
            // currently showing.
            if (tvCount?.visibility == View.VISIBLE) {
                tvCount.text = "0/0"
                tvCount.visibility = View.GONE
            }
        }
    }

    fun hideSoft() {
        val editView: EditText? = findViewById(R.id.et_single_info)
        KeyboardLayoutWatcher().hideKeyboard(editView)
    }

    fun setEditTitle(title: String?) {
        // An empty or null title hides the title view instead of showing blank text.
        if (!StringUtils.isEmptyString(title)) {
            view?.findViewById<TextView>(R.id.tv_single_info_edit_title)?.text = title
            view?.findViewById<TextView>(R.id.tv_single_info_edit_title)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<TextView>(R.id.tv_single_info_edit_title)?.visibility = View.GONE
        }
    }

    fun setSingleInfoEditViewListener(listener: ContentChangeListener) {
        this.listener = listener
    }

    /**
     * All settings are stored before building, since setViewWithEditType and the watchers read
     * them; lengthMode defaults to counting string length.
     */
    fun setView(
        editType: Int, defaultText: String?, hintText: String?, bottomTipText: String?,
        showWordsCount: Boolean, maxWordsCount: Int, withSoftKeyboard: Boolean,
        lengthMode: Int = LENGTH_MODE_NONE
    ) {
        logWarning(
            TAG, "setView :: editType = $editType, defaultText = $defaultText, "
                    + "hintText = $hintText, withSoftKeyboard = $withSoftKeyboard"
        )
        mEditType = editType
        this.defaultText = defaultText
        this.hintText = hintText
        this.bottomTipText = bottomTipText
        this.showWordsCount = showWordsCount
        this.maxWordsCount = maxWordsCount
        this.lengthMode = lengthMode
        this.withSoftKeyboard = withSoftKeyboard
        setViewWithEditType()
        initListener()
    }

    /**
     * content is the text after any truncation; isChange follows the rule in
     * checkCountsAfterTextChanged.
     */
    interface ContentChangeListener {
        fun onContentChanged(content: String?, isChange: Boolean)
    }

}
