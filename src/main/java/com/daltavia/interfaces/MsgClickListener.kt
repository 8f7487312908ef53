package com.daltavia.interfaces

import android.view.View

/**
 * A tap on a part of a chat message, such as its sender's avatar.
 */
interface MsgClickListener {
    fun onAvatarClick(view: View?, account: String?)
}
