/*
 * Centered password dialog for a PK live room that works in two modes chosen by isLock. With
 * isLock set, the title asks for the room password, and confirming queries the room's auth state,
 * then hands the field's text to the PasswordListener and closes. Otherwise, confirming submits
 * the entered text through PkAuthRepo as the room's lock password; on the callback it shows a
 * locked toast and closes. Views are set up in onCreate, and a clear icon is visible only while
 * the field has text.
 */
package com.daltavia.ui.live.pk_dalsano.dialog

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.pklive.repository.PkAuthRepo
import app.util.ToastUtils
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.base.view.CustomBottomDialog
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.core.uikit.view.stateview.StateButton
import me.daltavia.R.id

class SetRoomPasswordDialog(
    var mContext: Context,// 房间roomId
    var pkLiveRoom: PkLiveRoom? = null, var roomId: String? = null, // 是否开启上锁
    var isLock: Boolean = false, var listener: PasswordListener? = null,
) : CustomBottomDialog(mContext) {

    override fun onBindContentLayout(): Int {
        return R.layout.set_room_password_item
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()
        initListener()
    }

    override fun onStart() {
        super.onStart()

        // The dialog is centered and its dim lightened in onStart, once the window is available.
        window?.setGravity(Gravity.CENTER)

        window?.setDimAmount(0.3f)
    }

    private fun initView() {
        // Only the password-entry mode changes the title; the other mode keeps the layout's own
        // title text.
        if (isLock) {
            findViewById<TextView>(id.tv_title)?.text = "输入房间密码"
        }

        findViewById<StateButton>(id.bt_negative)?.text = "取消"
        findViewById<StateButton>(id.bt_positive)?.text = "确定"
    }

    private fun initListener() {

        findViewById<EditText>(id.et_password)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // The clear icon follows the text: typing one digit shows it, and deleting the last
            // one hides it again.
            override fun afterTextChanged(s: Editable?) {
                if ((s?.length ?: 0) > 0) {
                    findViewById<ImageView>(id.tv_clear)?.visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(id.tv_clear)?.visibility = View.GONE
                }
            }
        })

        findViewById<ImageView>(id.tv_clear)?.setOnClickListener {
            // Clearing the text also fires afterTextChanged, which hides the clear icon.
            findViewById<EditText>(id.et_password)!!.setText("")
        }

        findViewById<StateButton>(id.bt_negative)?.setOnClickListener {
            dismiss()
        }
        findViewById<StateButton>(id.bt_positive)?.setOnClickListener {
            // Only emptiness is checked before any request is made.
            if (StringUtils.isEmptyString(findViewById<EditText>(id.et_password)?.text)) {
                ToastUtils.showToast("请输入4位数字密码")
                return@setOnClickListener
            }

            if (isLock) {
                var password = findViewById<EditText>(id.et_password)?.text?.toString()

                // The listener and dismiss run inside the auth-state callback, so the dialog stays
                // open until the query answers; the password is read again from the field at that
                // moment.
                PkAuthRepo().queryAuthState(pkLiveRoom?.room_id, password) { authState ->
                    password = findViewById<EditText>(id.et_password)?.text?.toString()

                    listener?.onClick(password)

                    dismiss()
                }
            } else {
                // Submits the room's live_id and room_id, the flag "1" and the field text; the
                // toast and dismiss happen only in the callback.
                PkAuthRepo().submitAuthInfo(mContext, pkLiveRoom?.live_id, pkLiveRoom?.room_id, "1", findViewById<EditText>(id.et_password)?.text?.toString()) {
                    ToastUtils.showToast("房间已上锁")
                    dismiss()
                }
            }
        }
    }


    /**
     * Receives the password entered in lock mode; as a fun interface it can be passed as a lambda.
     */
    fun interface PasswordListener {
        fun onClick(password: String?)
    }
}
