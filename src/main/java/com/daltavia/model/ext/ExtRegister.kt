/*
 * Saves the signed-in user's id and tokens to preferences and rebuilds a Register from them later,
 * so both sides must use the same three keys.
 */
package com.daltavia.model.ext

import app.AppUtils
import app.InviteDialogGuard
import app.util5.PrefUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.me.bean.Register

/**
 * True when either auth_id or user_id is non-empty; both empty means failure.
 */
fun Register.authSuccess(): Boolean {
    val authSuccess = !StringUtils.isEmptyString(auth_id) || !StringUtils.isEmptyString(user_id)
    return authSuccess
}

fun Register.doSaveFile() {
    PrefUtils.saveString("pre_local_user_id", user_id)
    PrefUtils.saveString("pre_local_user_token", token)
    PrefUtils.saveString("pre_local_rong_user_token", rong_token)
    PrefUtils.commit()
}

fun getLocalRegister(): Register? {
    val localUserId = PrefUtils.getString(InviteDialogGuard.getAppContext(), "pre_local_user_id")
    val localUserToken = PrefUtils.getString(InviteDialogGuard.getAppContext(), "pre_local_user_token")
    val localRongToken = PrefUtils.getString(InviteDialogGuard.getAppContext(), "pre_local_rong_user_token")
    // A Register is returned only when both the user id and the token are present; the rong token
    // is copied even when empty.
    return if (!StringUtils.isEmptyString(localUserId) && !StringUtils.isEmptyString(localUserToken)) {
        val register = Register()
        register.user_id = localUserId
        register.token = localUserToken
        register.rong_token = localRongToken
        register
    } else {
        null
    }
}
