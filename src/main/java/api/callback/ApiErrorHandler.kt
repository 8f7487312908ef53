/*
 * Turns failed requests into feedback for the user. It parses error bodies into ApiResult, builds
 * messages from string resources for exceptions, and for API errors either routes to a screen
 * chosen by the result's code or shows a toast. Each entry point that shows UI or returns text
 * first checks that the context is alive, and logs and stops otherwise. parseApiError is the
 * shared first step for handleResponseError and getResponseErrorText, and handleResponseError
 * passes its result on to handleApiError.
 */
package api.callback

import android.content.Context
import app.context.CoreLoggerProvider
import app.types.AuthMode
import app.util.ToastUtils
import com.daltavia.base.common.utils.ConnectivityUtils
import com.daltavia.core.common.R
import com.daltavia.core.common.api.ApiResult
import com.daltavia.common.utils.ActivityUtils
import json.JsonUtils
import retrofit2.Response
import router.Router
import text.isNullOrBlankLiteral

object ApiErrorHandler {
    /**
     * Log tag used by every message this object writes.
     */
    val TAG = ApiErrorHandler::class.java.simpleName

    /**
     * 这些错误码的处理在 AppLifecycle 里面
     */
    val handledErrorCodes = setOf(10001, 10015)

    /**
     * Reads the error body only once, because reading consumes it. A body that parses to null
     * becomes an empty ApiResult, while a read or parse exception leaves the result null so the
     * HTTP status message can fill error. A toast value that isNullOrBlankLiteral does not reject
     * then overwrites error, so callers reading error see the toast text.
     */
    fun parseApiError(errorResponse: Response<*>?): ApiResult? {
        var apiResult: ApiResult? = null
        try {
            errorResponse?.errorBody()?.string()?.let {
                apiResult = JsonUtils.fromJson(it, ApiResult::class.java) ?: ApiResult()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 某些网络错误没有 body
        apiResult ?: errorResponse?.message()?.let {
            if (!it.isNullOrBlankLiteral()) {
                apiResult = ApiResult().apply { error = it }
            }
        }

        apiResult?.let {
            if (!it.toast.isNullOrBlankLiteral()) {
                it.error = it.toast
            }
        }

        return apiResult
    }

    /**
     * Picks one of three string resources. A message containing "timeout" or "time out" wins over
     * the connectivity check; otherwise an offline device gives the broken-network text, and
     * anything else gives the unexpected-error text. With prefix "Upload", a timeout yields
     * "Upload: " followed by the timeout text.
     */
    fun buildErrorMessage(context: Context?, throwable: Throwable, prefix: String? = null): String {
        if (context == null || !ActivityUtils.isAlive(context)) {
            return ""
        }

        val errorMessage = when {
            throwable.message?.contains("timeout") == true || throwable.message?.contains("time out") == true -> {
                context.getString(R.string.common_error_network_timeout)
            }

            !ConnectivityUtils.isNetworkConnected(context) -> {
                context.getString(R.string.common_error_network_broken)
            }

            else -> {
                context.getString(R.string.common_error_network_unexpected)
            }
        }

        return if (!prefix.isNullOrBlankLiteral()) "$prefix: $errorMessage" else errorMessage
    }

    /**
     * Returns text instead of showing it. An empty string means nothing should be shown: the
     * context is dead, the code is in handledErrorCodes, or no message was found.
     */
    fun getResponseErrorText(context: Context?, errorResponse: Response<*>?): String {
        if (context == null || !ActivityUtils.isAlive(context)) {
            CoreLoggerProvider.getLogger().error(TAG, "getResponseErrorText :: context not exist, skipped")
            return ""
        }

        val apiResult = parseApiError(errorResponse)
        var errorMessage = apiResult?.errorDetail
        if (apiResult != null && apiResult.code in handledErrorCodes) {
            CoreLoggerProvider.getLogger().warn(TAG, "getResponseErrorText :: new error code is handled in AppLifecycle.kt, skipped")
            return ""
        }

        // Network state overrides whatever the server sent. Otherwise errorDetail is kept, except
        // that one mentioning a timeout is replaced by the timeout resource.
        if (!ConnectivityUtils.isNetworkConnected(context)) {
            errorMessage = context.getString(R.string.common_error_network_broken)
        } else if (errorMessage?.contains("timeout") == true || errorMessage?.contains("time out") == true) {
            errorMessage = context.getString(R.string.common_error_network_timeout)
        }

        return errorMessage ?: ""
    }

    /**
     * Returns the parsed result so the caller can inspect its code after the UI handling has run.
     */
    fun handleResponseError(context: Context?, errorResponse: Response<*>?): ApiResult? {
        val apiResult = parseApiError(errorResponse)
        handleApiError(context, apiResult)
        return apiResult
    }

    fun handleApiError(context: Context?, result: ApiResult?) {
        if (context == null || !ActivityUtils.isAlive(context)) {
            CoreLoggerProvider.getLogger().error(TAG, "handleApiError :: context is null")
            return
        }

        if (result != null && result.code in handledErrorCodes) {
            CoreLoggerProvider.getLogger().warn(TAG, "handleApiError :: new error code is handled in AppLifecycle.kt, skipped")
            return
        }

        CoreLoggerProvider.getLogger().info(TAG, "handleApiError :: result = $result")

        // When errorDetail is blank, the message becomes the code, a colon and the
        // getHttpErrorMessage text; for example, 404 gives "404:" plus the not-found text. When
        // result is null, the message stays null and the check below logs and skips the toast.
        val errorMessage: String? = result?.let { apiResult ->
            if (apiResult.errorDetail.isNullOrBlankLiteral()) {
                "${apiResult.code}:${getHttpErrorMessage(apiResult.code)}"
            } else {
                // Only codes above 10000 are routed. A non-blank errorDetail with a code of 10000
                // or less goes straight to the return below, with no routing and no toast.
                if (apiResult.code > 10000) {
                    CoreLoggerProvider.getLogger().info(TAG, "handleError :: api result = $apiResult")

                    when (apiResult.code) {
                        30001 -> {
                            // 封号
                            Router.navigateWithParams(
                                "/authentication/appeal",
                                "api_result" to apiResult,
                            )
                        }

                        30003 -> {
                            // 需要进行视频认证的弹窗
                            Router.navigateWithParams(
                                "/authentication/video_auth/dialog",
                                "error" to apiResult.error,
                            )
                        }

                        30005 -> {
                        }

                        40008 -> {
                            // 需要重新进行人脸认证弹窗
                            Router.build("/auth/start")
                                .addParameter("scene", AuthMode.FV_BIO_ONLY.value)
                                .addParameter("source", apiResult.source)
                                .execute()
                        }

                        40013 -> {
                        }

                        50002 -> {
                            // 玫瑰不足
                            Router.build("/account/rose/buy")
                                .addParameter("toast_text", "")
                                .addParameter("rose_count", apiResult.rose_count)
                                .addParameter("vip_guide_popup", apiResult.vip_guide_pop_up)
                                .addParameter("action_from", apiResult.fromPage)
                                .addParameter("scene_id", "")
                                .execute()
                        }

                        50051 -> {
                            // vip 还未开通
                            ToastUtils.showToast(apiResult.error)
                            Router.navigate("/account/vip/buy")
                        }

                        50052 -> {
                            // 手机号未绑定
                            Router.navigate("/account/phone")
                        }

                        50053 -> {
                        }

                        50056 -> {
                            // 请上传头像
                            Router.navigateWithParams(
                                "/account/avatar/upload",
                                "content" to apiResult.error,
                            )
                        }

                        50059 -> {
                            // 登录态冲突
                            Router.navigate("/account/logout")
                        }

                        50061 -> {
                            // 认证结果 (多功能弹窗)
                            Router.build("/authentication/dialog")
                                .addParameter("type", "notify")
                                .addParameter("api_result", apiResult)
                                .execute()
                        }

                        50062 -> {
                            // 认证错误 (多功能弹窗)
                            Router.build("/authentication/dialog")
                                .addParameter("type", "error")
                                .addParameter("api_result", apiResult)
                                .execute()
                        }

                        50099 -> {
                            // 打开 web link
                            apiResult.url?.let {
                                Router.navigateWithParams("/webview", "page_url" to it)
                            }
                        }

                        else -> {
                            ToastUtils.showToast(apiResult.error)
                        }
                    }
                }

                // This return leaves handleApiError itself, not just the let block. The toast code
                // below is therefore reached only when errorDetail is blank or result is null.
                return
            }
        }

        if (errorMessage.isNullOrBlankLiteral()) {
            CoreLoggerProvider.getLogger().error(TAG, "handleApiError :: unable to get http error, skipped toast")
            return
        } else {
            CoreLoggerProvider.getLogger().info(TAG, "handleApiError :: ApiResult or it's message is null, making http error")
        }

        ToastUtils.showToast(errorMessage)
    }

    /**
     * Shows the text from buildErrorMessage as a toast. A null throwable, or a context that
     * isAlive rejects, skips the toast.
     */
    fun handleException(context: Context?, throwable: Throwable?, prefix: String? = null) {
        if (!ActivityUtils.isAlive(context) || throwable == null) {
            CoreLoggerProvider.getLogger().error(TAG, "handleException :: context not exist or throwable is null, skipped")
            return
        }
        ToastUtils.showToast(buildErrorMessage(context, throwable, prefix))
    }

    /**
     * Maps HTTP status codes to fixed fallback texts. Every code of 500 or more, such as 503, gets
     * the server-error text, and any other unlisted code gets the unknown-error text.
     */
    fun getHttpErrorMessage(code: Int): String {
        return when (code) {
            403 -> "禁止访问"
            401 -> "权限不足"
            404 -> "找不到资源"
            in 500..Int.MAX_VALUE -> "服务器出错"
            else -> "未知错误"
        }
    }
}
