/*
 * Shows a non-cancelable dialog asking whether to withdraw a pending account cancellation, and
 * sends the withdrawal request when the user confirms. handleResult is the entry point: an
 * ApiResult with code 50105 stores the request body and opens the dialog with the result's error
 * text. The positive button calls updateLogoutStatus unless the callback intercepts, then records
 * a popup click event. onConfirmed fires after a successful HTTP response. The dialog is built
 * once and reused.
 */
package app.logout.cancel

import android.content.Context
import api.ApiService
import api.callback.ApiErrorHandler
import app.analytics2.SensorsTracker
import cn.iyidui.R
import com.daltavia.base.sensors.model.SensorsJsonObject
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.login.bean.CancelLogoutRequestBody
import com.daltavia.common.utils.ActivityUtils
import network.ApiClientManager
import app.logging.Logger

class CancelLogoutDialogHelper(private val context: Context?, var callback: DialogCallback? = null) {

    private val TAG = CancelLogoutDialogHelper::class.java.simpleName

    /**
     * The positive button reads this field when clicked, not when the listener is created, so the
     * latest body passed to showDialog or handleResult is the one sent.
     */
    var cancelLogoutBody: CancelLogoutRequestBody? = null
        private set

    private var dialog: CustomTextHintDialog? = null

    /**
     * onConfirmed is only called after the helper's own request succeeds, so a callback that
     * intercepts confirm never receives it from here.
     */
    interface DialogCallback {
        fun onConfirmed()
        fun onDismiss()

        // 是否拦截 confirm 行为，返回 true 时拦截，需要自己请求注销接口
        fun shouldInterceptConfirm(): Boolean

    }

    /**
     * A no-op base class that never intercepts, so a subclass only overrides the methods it needs.
     */
    open class EmptyCallback : DialogCallback {
        override fun onConfirmed() {}
        override fun onDismiss() {}
        override fun shouldInterceptConfirm() = false
    }

    fun requestCancelLogout(body: CancelLogoutRequestBody?) {
        cancelLogoutBody = body
        Logger.d(TAG, "mCancelLogoutRequestBody = $cancelLogoutBody")

        // The request runs asynchronously. A failure is reported through ApiErrorHandler even if
        // the context has gone, but a response is dropped once the context no longer exists.
        ApiClientManager
            .getService(ApiService::class.java)
            .updateLogoutStatus(cancelLogoutBody).enqueue(
                object : retrofit2.Callback<ApiResult> {
                    override fun onFailure(call: retrofit2.Call<ApiResult?>, t: Throwable) {
                        ApiErrorHandler.handleException(context, t, "请求失败")
                    }

                    override fun onResponse(call: retrofit2.Call<ApiResult?>, response: retrofit2.Response<ApiResult?>) {
                        Logger.e(TAG, "cancelLogoutAccount :: onResponse :: context exist = ${context?.let { ActivityUtils.isContextExist(it) }}")
                        if (context == null || !ActivityUtils.isContextExist(context)) return
                        // Only the HTTP status is checked; the ApiResult code in the body is not
                        // examined before onConfirmed.
                        if (response.isSuccessful()) {
                            callback?.onConfirmed()

                            Logger.e(TAG, "cancelLogoutAccount :: onResponse ::\nbody = ${response.body()}")
                        } else {
                            ApiErrorHandler.handleResponseError(context, response)
                        }
                    }
                }
            )
    }

    fun showDialog(title: String?, body: CancelLogoutRequestBody?) {
        if (context == null || !ActivityUtils.isContextExist(context)) return
        cancelLogoutBody = body

        // The content text is fixed when the dialog is first built, so a later call with a
        // different title keeps the first text.
        if (dialog == null) {
            dialog = CustomTextHintDialog(context)
                .setTitleText(context.getString(R.string.dialog_cancel_logout_title))
                .setContentText(title ?: context.getString(R.string.dialog_cancel_logout_content))

                .setNegativeText(context.getString(R.string.dialog_cancel_logout_negative))
                .setPositiveText(context.getString(R.string.dialog_cancel_logout_positive))
                .setIsCancelable(false)
                .setOnClickListener(object : CustomTextHintDialog.OnClickListenerImpl() {
                    override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                        // 未被回调拦截时，由此处请求撤销注销
                        if (callback?.shouldInterceptConfirm() != true) {
                            requestCancelLogout(cancelLogoutBody)
                        }

                        sendPopupClickEvent()

                        super.onPositiveClick(customTextHintDialog)
                    }
                })
        }
        // The listener is set again on every call, so a replaced callback property receives
        // onDismiss.
        dialog?.setOnDismissListener { callback?.onDismiss() }

        // Prevents a second show while the dialog is already open.
        if (dialog?.isShowing != true) {
            dialog?.show()
        }
    }

    /**
     * Returns true when the dialog was shown, so the caller can stop its own handling. It returns
     * false for a null result, a missing context, or any other code. For example, code 50105
     * returns true and code 0 returns false.
     */
    fun handleResult(result: ApiResult?, body: CancelLogoutRequestBody?): Boolean {
        if (context != null && ActivityUtils.isContextExist(context) && result != null) {
            if (result.code == 50105) {
                cancelLogoutBody = body
                showDialog(result.error, body)
                return true
            }
        }

        return false
    }

    // 确认撤销注销弹窗点击“是”
    fun sendPopupClickEvent() {
        SensorsTracker.trackJsonEvent(
            "common_popup_click", SensorsJsonObject.build()
                .put("common_popup_type", "确认撤销注销弹窗")
                .put("common_popup_button_content", "是")
        )
    }

}
