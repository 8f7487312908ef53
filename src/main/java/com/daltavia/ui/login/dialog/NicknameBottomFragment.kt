/*
 * A bottom registration dialog for editing a nickname. initView pre-fills the EditText from the
 * "nickname" argument, focuses it and shows the soft keyboard after a 200 ms post. It also wires
 * the close, clear and confirm buttons. Confirm passes the trimmed text to callBack and then
 * dismisses.
 */
package com.daltavia.ui.login.dialog

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.daltavia.core.uikit.view.stateview.StateTextView
import app.util5.KeyboardLayoutWatcher
import me.daltavia.R
import app.util5.ThreadUtils
class NicknameBottomFragment : BaseBottomRegisterDialog() {

    private var softInputUtil = KeyboardLayoutWatcher()
    /**
     * Optional; when it is null, confirming only dismisses the dialog.
     */
    var callBack: NicknameCallback? = null

    override fun getLayoutId(): Int {
        return cn.iyidui.R.layout.dialog_fragment_nickname_edit
    }

    override fun initView() {
        // Nothing is set up when mView is null, so no listeners are attached in that case.
        mView?.let { view ->
            val arguments = arguments
            val nickName = arguments?.getString("nickname") ?: ""//用户昵称
            view.findViewById<EditText>(R.id.nickname_et)?.setText(nickName)
            view.findViewById<EditText>(R.id.nickname_et)?.requestFocus()
            view.findViewById<EditText>(R.id.nickname_et)?.isFocusable = true
            // The keyboard is requested once, 200 ms after initView, on the field focused just
            // above.
            ThreadUtils.postOrRun(200) {
                softInputUtil.showKeyboard(view.findViewById<EditText>(R.id.nickname_et))
            }
            view.findViewById<ImageView>(R.id.nickname_close)?.setOnClickListener {
                dismiss()
            }
            view.findViewById<ImageView>(R.id.nickname_clear)?.setOnClickListener {
                view.findViewById<EditText>(R.id.nickname_et)?.setText("")
            }
            view.findViewById<StateTextView>(R.id.nickname_sure)?.setOnClickListener {
                // Surrounding whitespace is removed, so "  Ann " becomes "Ann" and a blank field
                // yields "". A null field or text also falls back to "".
                val edittext = view.findViewById<EditText>(R.id.nickname_et)?.text?.toString()?.trim()
                    ?: ""
                callBack?.onNicknameConfirmed(edittext)
                dismiss()
            }
        }
    }

    interface NicknameCallback {
        fun onNicknameConfirmed(text: String)
    }


}
