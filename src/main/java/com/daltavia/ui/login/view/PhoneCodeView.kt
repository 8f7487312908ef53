/*
 * Copies an EditText's text into four box TextViews and reports changes to an OnInputListener.
 * Each text change repaints every box and calls onInput. When the text is exactly CODE_LENGTH
 * characters long, it calls onSuccess if all are digits and onError otherwise. The done key
 * reports onInputComplete separately, and tapping the view focuses the field and asks for the
 * keyboard.
 */
package com.daltavia.ui.login.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import me.daltavia.R

/**
 * A four-digit code input: one hidden field, its digits shown in four boxes.
 */
class PhoneCodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val input: EditText
    private val boxes: List<TextView>
    private var listener: OnInputListener? = null

    interface OnInputListener {
        /** All four digits were entered. */
        fun onSuccess(code: String)

        /** The code changed; it may still be short. */
        fun onInput(code: String) {}

        /** The keyboard's done key was pressed. */
        fun onInputComplete(code: String) {}

        /** Four characters were entered but they are not all digits. */
        fun onError(code: String) {}
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_phone_code, this, true)
        input = findViewById(R.id.phoneCodeInput)
        boxes = listOf(R.id.phoneCode1, R.id.phoneCode2, R.id.phoneCode3, R.id.phoneCode4).map { findViewById<TextView>(it) }
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val code = s?.toString() ?: ""
                // All four boxes are rewritten on each change, so deleting a character blanks the
                // boxes after it. For example, "37" puts 3 in box 1 and 7 in box 2 and leaves
                // boxes 3 and 4 empty.
                boxes.forEachIndexed { index, box -> box.text = code.getOrNull(index)?.toString() ?: "" }
                listener?.onInput(code)
                // Only a length of exactly 4 reports a result. Any other length calls onInput but
                // neither onSuccess nor onError.
                if (code.length == CODE_LENGTH) {
                    if (code.all { it.isDigit() }) listener?.onSuccess(code) else listener?.onError(code)
                }
            }
        })
        input.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                listener?.onInputComplete(input.text.toString())
            }
            // Returning false lets the editor also run its own default handling of the done key.
            false
        }
        setOnClickListener { showSoftInput() }
    }

    fun setOnInputListener(listener: OnInputListener?) {
        this.listener = listener
    }

    fun showSoftInput() {
        input.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT)
    }

    fun clearCode() {
        // Clearing the text goes through the watcher, so the boxes blank and onInput receives an
        // empty code.
        input.setText("")
    }

    private companion object {
        const val CODE_LENGTH = 4
    }
}
