/*
 * Declares an instant-messaging client contract for logging in, sending messages, and adding or
 * removing listeners for login status and member updates.
 */
package app.im

import app.callback.Callback
import app.selbera.ImPage
import com.daltavia.core.im.bean.ImLoginBean
import im.member.LoginStatus
import im.member.MemberInfo
import java.io.File

interface ImClient {
    fun sendMessage(bean: String?, callback: Callback<ImPage>?)
    /**
     * Reports a result through the callback and also returns a String directly to the caller.
     */
    fun login2(serverUrl: String?, token: String?, authLogin: Boolean, forceLogin: Boolean, callback: Callback<ImLoginBean>?): String
    fun addStatusCallback(statusListener: EventListener<LoginStatus>)
    fun removeStatusCallback(statusListener: EventListener<LoginStatus>)
    fun addMessageCallback(messageListener: EventCallback<MemberInfo>)
    fun removeMessageCallback(messageListener: EventCallback<MemberInfo>)
    fun getStatus(): LoginStatus
    fun getLogDir(): File?
}
