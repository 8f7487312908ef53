/*
 * Gathers helpers for member-related dialogs and for refreshing the signed-in member.
 * fetchCurrentMember fetches the member JSON, saves it through AccountInfoManager, parses it on a
 * background task and hands a V2Member to a MemberCallback on the main thread.
 * RefreshMemberCallback then saves that member and notifies a MemberListener. The say-hi helpers
 * keep show counts in MmkvPrefs to limit how often each prompt appears.
 */
package app.api.member

import android.content.Context
import android.content.DialogInterface
import api.ApiManager
import api.ApiService
import api.callback.request
import app.account.AccountInfoManager
import app.analytics2.SensorsTracker
import app.eventbus.TextEvent
import app.util5.AppNavigator
import app.util5.MmkvPrefs
import app.util5.PrefUtils
import app.util5.logDebug
import app.web.url.H5UrlConfig
import com.google.gson.Gson
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.event.EventBusManager
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.home.dialog.CustomSayHiDialog
import com.daltavia.ui.home.dialog.SetSayHiTipDialog
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.me.bean.WantAuthBean
import live.melveren.MelveRenLauncher
import network.ApiClientManager
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import router.Router
import app.util5.ThreadUtils
object SayHiDialogHelper {

    /**
     * Gives Java callers a static handle to the object.
     */
    @JvmField
    val instance: SayHiDialogHelper = this


    /**
     * fetchCurrentMember always passes null as call; a non-successful HTTP reply arrives through
     * onResponse as an error Response, not through onFailure.
     */
    interface MemberCallback {
        fun onFailure(call: Call<V2Member>?, t: Throwable?)

        fun onResponse(call: Call<V2Member>?, response: Response<V2Member>?)
    }

    interface MemberListener {
        fun onMemberLoaded(v2Member: V2Member?)
    }

    /**
     * A non-empty room_id wins: it requests permissions and joins that room, and chat_id is then
     * ignored; with neither id the response does nothing.
     */
    @JvmStatic
    fun requestWantAuth(context: Context, callback: (() -> Unit)? = null) {
        val wantAuthCallback =
            ApiClientManager.instance.getService(ApiService::class.java).wantAuth()
        wantAuthCallback.request {
            onResponse { _: Call<ResponseBaseBean<WantAuthBean>>, bean: WantAuthBean? ->
                if (!bean?.room_id.isNullOrEmpty()) {
                    MelveRenLauncher.requestPermissionsAndJoin(context, bean?.room_id ?: "")
                    return@onResponse
                }
                if (!bean?.chat_id.isNullOrEmpty()) {
                    AppNavigator.gotoConversation(bean?.chat_id ?: "", true)
                }
            }
        }
    }

    /**
     * Same as fetchMember with no listener, so only the member gets saved.
     */
    @JvmStatic
    fun refreshCurrentMember(context: Context) {
        fetchMember(context, null)
    }

    /**
     * 自定义打招呼弹窗关闭后，前两次弹出打招呼设置提示
     */
    @JvmStatic
    fun onSayHiDialogDismiss(context: Context, di: DialogInterface) {
        if (!ActivityUtils.isContextValid(context)) return
        // The stored count goes 0, then 1, then 2, so the tip dialog shows on the first two
        // dismissals and never after.
        if (MmkvPrefs.getIntWithDefault(context, "guide_know_show_count", 0) < 2) {
            MmkvPrefs.putInt(
                "guide_know_show_count",
                MmkvPrefs.getIntWithDefault(context, "guide_know_show_count", 0) + 1
            )
            SetSayHiTipDialog(context).show()
        }
    }


    /**
     * 通过记录次数来控制是否弹出 自定义打招呼内容 弹窗
     */
    fun showCustomSayHiDialog(context: Context): Boolean {
        // 功能开关
        val configGet = PrefUtils.getV3Configuration(context)
        // Only an explicit true in the configuration turns the prompt on; a missing config or
        // field counts as off.
        val sayHiSwitchOn = configGet?.custom_say_hi_setting?.switchOn == true
        // Needs fewer than three recorded showings and no edited greeting; with the switch off,
        // neither MmkvPrefs nor ExtCurrentMember is read.
        val showDialog =
            sayHiSwitchOn && MmkvPrefs.getInt(context, "custom_say_hi_show_count") < 3 && !ExtCurrentMember.mine(
                context
            ).hasEditSayHi()
        if (showDialog) {
            // The count rises as soon as the dialog is chosen, so three true results use up the
            // prompt whatever the user does.
            MmkvPrefs.putInt(
                "custom_say_hi_show_count",
                MmkvPrefs.getIntWithDefault(context, "custom_say_hi_show_count", 0) + 1
            )
            val customSayHiDialog = CustomSayHiDialog(context)
            // Dismissal chains into onSayHiDialogDismiss, which may show the tip dialog next.
            customSayHiDialog.setOnDismissListener { onSayHiDialogDismiss(context, it) }
            customSayHiDialog.show()
        }
        return showDialog
    }

    @JvmStatic
    fun showMatchGuestDialog(context: Context, callback: (() -> Unit)? = null) {
        val dialog = CustomTextHintDialog(context)
        dialog.setTitleText("缘选嘉宾")
            .setContentText("认证成为缘选嘉宾查看更多")
            .setNegativeText("了解服务")
            .setPositiveText("认证")
            .setOnClickListener(object : CustomTextHintDialog.ClickListener {
                override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
                    val url = "${H5UrlConfig.strictSelectionUrl}?role=0"
                    Router.build2("/webview")
                        .addParameter("page_url", url)
                        .execute()

                    SensorsTracker.trackClickEvent(
                        "缘选嘉宾认证",
                        "center",
                        "了解服务"
                    )
                }

                // Where the user lands depends on the ids returned, see requestWantAuth.
                override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                    requestWantAuth(context)
                    SensorsTracker.trackClickEvent(
                        "缘选嘉宾认证",
                        "center",
                        "认证"
                    )
                }
            }).show()

        // The page event fires once per opening; each button adds its own click event under the
        // same page name.
        SensorsTracker.trackPageEvent("缘选嘉宾认证", "center")
    }

    @JvmStatic
    fun fetchCurrentMember(context: Context?, callback: MemberCallback?) {
        // With no callback the request is not sent at all.
        if (callback == null) return

        ApiManager.getInstance().myMemberBody.enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                // Once the context is invalid, results are dropped and the callback never hears of
                // them.
                if (!ActivityUtils.isContextValid(context)) return
                callback.onFailure(null, t)
            }

            override fun onResponse(
                call: Call<ResponseBody>,
                response: Response<ResponseBody>?
            ) {
                if (!ActivityUtils.isContextValid(context)) return

                // A missing body becomes "{}", which Gson turns into a V2Member with empty fields
                // rather than null.
                val resultString = response?.body()?.bytes()?.let { String(it) } ?: "{}"

                if (response?.isSuccessful == true) {
                    ThreadUtils.runInBackgroundTask {
                        var member: V2Member? = null
                        // The raw JSON is saved before parsing, so it is kept even when parsing
                        // fails.
                        AccountInfoManager.saveUserInfoJson(resultString)
                        try {
                            member = Gson().fromJson(resultString, V2Member::class.java)
                        } catch (e: Exception) {
                            logDebug("MeUtls", e.message)
                        } finally {
                            // finally ensures the callback still runs on the main thread, with a
                            // null body if Gson threw.
                            ThreadUtils.renderOnMain {
                                callback.onResponse(
                                    null,
                                    Response.success(member)
                                )
                            }
                        }

                        // Posted once the callback is scheduled, not after it ran; the event
                        // carries null when parsing failed.
                        EventBusManager.post(TextEvent(member?.id))
                    }
                } else {
                    // Wraps the error body and raw reply into a failed V2Member response,
                    // delivered without a thread switch.
                    val error = Response.error<V2Member>(
                        response?.errorBody(),
                        response?.raw()?.newBuilder()?.build()
                    )
                    callback.onResponse(null, error)
                }
            }
        })
    }

    /**
     * Saves and reports a successful member, and reports null in other cases, except that an
     * invalid context in onResponse leaves the listener uncalled.
     */
    private class RefreshMemberCallback(
        private val context: Context,
        private val listener: MemberListener?
    ) : MemberCallback {
        override fun onFailure(call: Call<V2Member>?, t: Throwable?) {
            listener?.onMemberLoaded(null)
        }

        override fun onResponse(call: Call<V2Member>?, response: Response<V2Member>?) {
            if (!ActivityUtils.isContextValid(context)) return
            if (response?.isSuccessful == true) {
                // Saving runs off the main thread; the listener is then called back on it.
                ThreadUtils.runInBackgroundTask {
                    val value = response.body()
                    // A successful response with an empty body reports null to the listener.
                    if (value != null) {
                        ExtCurrentMember.save(context, value)
                        ThreadUtils.renderOnMain { listener?.onMemberLoaded(value) }
                    } else {
                        ThreadUtils.renderOnMain { listener?.onMemberLoaded(null) }
                    }
                }
            } else {
                // An unsuccessful response reports null to the listener once.
                listener?.onMemberLoaded(null)
            }
        }
    }

    /**
     * The listener receives the saved member, or null when the fetch or parse fails.
     */
    fun fetchMember(context: Context, listener: MemberListener?) {
        fetchCurrentMember(context, RefreshMemberCallback(context, listener))
    }
}
