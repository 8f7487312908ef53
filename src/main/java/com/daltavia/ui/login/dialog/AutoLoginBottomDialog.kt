package com.daltavia.ui.login.dialog

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import app.image.GlideImageLoader
import com.google.android.material.bottomsheet.BottomSheetDialog
import me.daltavia.R

/**
 * Offers to sign in again with the account last used on this device: its avatar and nickname, a
 * sign-in button and the privacy agreement box.
 */
class AutoLoginBottomDialog(context: Context, private val listener: AutoLoginListener?) : BottomSheetDialog(context) {

    interface AutoLoginListener {
        fun onLoginClick()

        fun onPrivacyChecked(isChecked: Boolean)
    }

    private val avatarImage: ImageView?
    private val nicknameText: TextView?
    private val privacyCheck: CheckBox?
    private val privacyListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        listener?.onPrivacyChecked(isChecked)
    }

    init {
        setContentView(R.layout.dialog_auto_login_bottom)
        avatarImage = findViewById(R.id.iv_auto_login_avatar)
        nicknameText = findViewById(R.id.tv_auto_login_nickname)
        privacyCheck = findViewById(R.id.cb_auto_login_privacy)
        privacyCheck?.setOnCheckedChangeListener(privacyListener)
        findViewById<View>(R.id.tv_auto_login_button)?.setOnClickListener { listener?.onLoginClick() }
    }

    fun setView(nickname: String?, avatarUrl: String?) {
        nicknameText?.text = nickname
        GlideImageLoader.load(avatarImage, avatarUrl, R.drawable.daltavia_img_avatar_bg, true)
    }

    /**
     * Follows the page's own privacy box; the change is not reported back to the listener.
     */
    fun notifyPrivacyCheck(isChecked: Boolean) {
        privacyCheck?.setOnCheckedChangeListener(null)
        privacyCheck?.isChecked = isChecked
        privacyCheck?.setOnCheckedChangeListener(privacyListener)
    }
}
