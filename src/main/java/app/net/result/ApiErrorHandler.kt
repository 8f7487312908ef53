/*
 * Turns thrown exceptions and unsuccessful Retrofit responses into a status code and an ApiResult,
 * offers them first to a caller-supplied ResultCallback, and then runs default handling such as
 * toasts, dialogs and navigation. analyzeApiFailure works from a Throwable's message;
 * analyzeApiResponse parses the HTTP error body with Gson and branches on the server code, the
 * HTTP status or network state. Each entry point calls handleResult at most once, and default
 * handling runs only when it returns true. The instance from getInstance keeps the locked-account
 * hint dialog in a field between calls, so repeated errors do not stack that dialog.
 */
package app.net.result

import android.app.Dialog
import android.content.Context
import android.content.Intent
import api.ApiManager
import api.callback2.ApiResultCallback
import app.AppUtils
import app.InviteDialogGuard
import app.analytics2.SensorsTracker
import app.common2.ToastUtil
import app.live.PrivateEvvaNix
import app.types.AuthMode
import app.util5.AppNavigator
import app.util5.DebugFlags
import app.util5.logWarning
import auth2.AuthLauncher
import com.google.gson.Gson as JsonSerializer
import cn.iyidui.R
import com.daltavia.base.common.utils.ConnectivityUtils
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.account.bean.BaseMemberBean
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.account.appeal.AppealForLockedFragment
import com.daltavia.ui.account.appeal.bean.AppealResponse
import com.daltavia.ui.base.view.CustomNoTitleDialog
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.home.MainActivity
import com.daltavia.ui.live.video.ApplyForBindDateAbDialog
import com.daltavia.ui.login.SplashActivity
import com.daltavia.ui.matchmaker.open_live.CreateLiveRoomActivity
import com.daltavia.ui.me.view.UploadAvatarDialog
import com.daltavia.ui.webview.DetailWebViewActivity
import com.daltavia.view.common.CustomSingleButtonDialog
import app.common3.ResultCode
import retrofit2.Response

class ApiErrorHandler {
    /**
     * Shared across calls so a second locked-account error is dropped while the first dialog is
     * still showing; it is cleared by the dismiss listener set in showAppealForLockedDialog.
     */
    private var hintDialog: CustomTextHintDialog? = null

    /**
     * 请求错误的默认处理方法。
     *
     * @param context   Activity 的 Context。
     * @param throwable 该异常对象，即 onApiFailure 方法的 throwable 参数。
     * @param callback  回调接口，其中某些方法需要使用者按照特定的逻辑实现，其中没有对某些特定错误码的提示，使用者可以直接在回调处理中实现。
     */
    fun <T, K> analyzeApiFailureDefault(
            context: Context?,
            throwable: Throwable?,
            callback: ResultCallback<T, K>
    ) {
        // The fixed title becomes the prefix of the toast text that getThrowableMessage builds,
        // for example "title: message".
        analyzeApiFailure(context, throwable, "请求失败", callback)
    }

    /**
     * 请求错误的统一处理方法。其中对某些特定错误码的提示，使用者可以直接在回调处理中实现。
     *
     * @param context    Activity 的 Context。
     * @param throwable  该异常对象，即 onApiFailure 方法的 throwable 参数。
     * @param toastTitle 在请求错误时的 Toast 方案，该参数会附加在 Toast 内容的响应信息前。
     * @param callback   回调接口，其中某些方法需要使用者按照特定的逻辑实现。
     */
    fun <T, K> analyzeApiFailure(
            context: Context?,
            throwable: Throwable?,
            toastTitle: String?,
            callback: ResultCallback<T, K>
    ) {
        logWarning(TAG, "analyzingApiFailure :: context = $context")
        // With an unusable context this returns before the callback is called, so the caller gets
        // no notice of this failure at all.
        if (!ActivityUtils.isValidContext(context)) {
            return
        }
        val result = ApiResult()
        val text = getThrowableMessage(context, throwable, toastTitle)
        // Only the two network messages that getThrowableMessage can return are mapped back to
        // codes; any other text leaves result.code as ApiResult initialises it. When there is no
        // throwable, the text is null, so error stays null.
        if (text == ResultCode.NETWORK_CODE_200000.message) {
            result.code = ResultCode.NETWORK_CODE_200000.code
        } else if (text == ResultCode.NETWORK_CODE_200001.message) {
            result.code = ResultCode.NETWORK_CODE_200001.code
        }
        result.error = text
        // No body is passed. A true return asks for the default toast of the same text that was
        // stored in result.error.
        val byDefault = callback.handleResult(null, result, result.code)
        logWarning(TAG, "analyzingApiFailure :: byDefault = $byDefault")
        if (byDefault) {
            ToastUtil.showText(text)
        }
    }

    /**
     * 根据请求响应进行数据解析与错误码对应的默认处理。
     *
     * @param context  Activity 的 Context。
     * @param response 请求响应，即 onResponse 方法中的 Response<T>。
     * @param callback 回调接口，其中某些方法需要使用者按照特定的逻辑实现，其中没有对某些特定错误码的提示，使用者可以直接在回调处理中即可。
     */
    fun <T, K> analyzeApiResponse(
            context: Context?,
            response: Response<T>?,
            callback: ResultCallback<T, K>
    ) {
        logWarning(TAG, "analyzingApiResponse :: context = $context")
        if (!ActivityUtils.isValidContext(context)) {
            return
        }
        if (response == null) {
            // A missing response is reported as ERROR_CODE_100000, and the return value is
            // ignored, so no default toast follows.
            callback.handleResult(null, null, ResultCode.ERROR_CODE_100000.code)
            return
        }
        if (response.isSuccessful) {
            // A success passes the body with SUCCESS_CODE and never reaches the default error
            // handling, whatever the callback returns.
            callback.handleResult(response.body(), null, ResultCode.SUCCESS_CODE.code)
            return
        }

        //以下为错误结果处理
        val result = parseErrorResult(response)
        logWarning(TAG, "analyzingApiResponse ::\nresult = $result")
        if (result == null) {
            //解析失败，获取HTTP错误状态码，默认显示ResultCode中HTTP相关的错误信息
            val httpCode = response.code()
            logWarning(TAG, "analyzingApiResponse :: httpCode = $httpCode")
            // Statuses above 500 are looked up as 500, so 502 and 503 both resolve to the entry
            // with code 500 if one exists. Any status without a matching ResultCode entry, for
            // example 418, falls back to ERROR_CODE_100000.
            val resultCode = findResultCode(if (httpCode > 500) 500 else httpCode)
            var resultCode1 = resultCode
            if (resultCode == null) {
                resultCode1 = ResultCode.ERROR_CODE_100000
            }
            val byDefault = callback.handleResult(null, null, resultCode1!!.code)
            logWarning(TAG, "analyzingApiResponse :: http code, byDefault = $byDefault")
            if (byDefault) {
                var chatMessage = response.message()
                // The HTTP reason phrase is kept only for the fallback code when it is non-empty.
                // Otherwise the toast reads "<code>:<message>" from the matched ResultCode entry.
                if (resultCode1 != ResultCode.ERROR_CODE_100000 || StringUtils.isEmptyString(chatMessage)) {
                    chatMessage = resultCode1.code.toString() + ":" + resultCode1.message
                }
                logWarning(TAG, "analyzingApiResponse :: toastText = $chatMessage")
                ToastUtil.showText(chatMessage)
            }
        } else {
            //服务器返回错误结果处理
            if (result.error?.contains("timeout") == true || result.error?.contains("time out") == true) {
                //网络超时提示
                result.code = ResultCode.NETWORK_CODE_200000.code
                result.error = ResultCode.NETWORK_CODE_200000.message
                val byDefault = callback.handleResult(null, result, result.code)
                logWarning(TAG, "analyzingApiResponse :: time out, byDefault = $byDefault")
                if (byDefault) {
                    ToastUtil.showText(result.error)
                }
                return
            }
            // This is reached only when a parsed error body exists. It replaces the server's code
            // and message with the disconnected pair, so callers can handle it the same way as a
            // thrown failure.
            if (!ConnectivityUtils.isNetworkConnected(context)) {
                //网络连接异常
                result.code = ResultCode.NETWORK_CODE_200001.code
                result.error = ResultCode.NETWORK_CODE_200001.message
                val byDefault = callback.handleResult(null, result, result.code)
                logWarning(TAG, "analyzingApiResponse :: network disconnected, byDefault = $byDefault")
                if (byDefault) {
                    ToastUtil.showText(result.error)
                }
                return
            }
            val code = result.code
            // Only code 0 and codes above 10000 get default handling. Codes from 1 to 10000 and
            // negative codes are passed to the callback, and its return value is ignored, so no
            // toast is shown for them.
            if (code == 0 || code > 10000) {
                //错误码
                val byDefault = callback.handleResult(null, result, result.code)
                logWarning(TAG, "analyzingApiResponse :: error code, byDefault = $byDefault")
                if (byDefault) {
                    var toastText = result.error
                    logWarning(TAG, "analyzingApiResponse :: code = " + result.code + ", errorText = " + toastText)
                    // The config value is typed K, but only a String is forwarded. It is used as
                    // the extra argument for buy-rose navigation and as the room id for the
                    // private audio page.
                    val keyword1 = callback.getConfig(result, result.code)
                    logWarning(TAG, "analyzingApiResponse :: config = $keyword1")
                    var keyword2: String? = null
                    if (keyword1 is String) {
                        keyword2 = keyword1
                    }
                    // actionFrom selects the 40008 branch and is also the first argument of the
                    // buy-rose navigation. When it is null, the 40008 case opens face verification
                    // and the navigation receives "".
                    val actionFrom = callback.getActionFrom(result, result.code)
                    logWarning(TAG, "analyzingApiResponse :: actionFrom = $actionFrom")

                    //如果需要为某个特定的错误码进行特殊处理的逻辑，可以参考下如下方法，其中框架已为常用的错误码代码实现了功能。
                    when (result.code) {
                        ResultCode.HTTP_CODE_401.code -> {
                            val text = ResultCode.HTTP_CODE_401.code.toString() + ":" + ResultCode.HTTP_CODE_401.message
                            ToastUtil.showText(text)
                        }
                        ResultCode.HTTP_CODE_403.code -> { /* 没有权限*/
                            val text = ResultCode.HTTP_CODE_403.code.toString() + ":" + ResultCode.HTTP_CODE_403.message
                            ToastUtil.showText(text)
                        }
                        ResultCode.HTTP_CODE_404.code -> { /* 访问不到服务器资源*/
                            val text = ResultCode.HTTP_CODE_404.code.toString() + ":" + ResultCode.HTTP_CODE_404.message
                            ToastUtil.showText(text)
                        }
                        ResultCode.HTTP_CODE_500.code -> { /* 服务器内部处理错误*/
                            val text = ResultCode.HTTP_CODE_500.code.toString() + ":" + ResultCode.HTTP_CODE_500.message
                            ToastUtil.showText(text)
                        }
                        ResultCode.ERROR_CODE_30001.code -> /* 账号自主申诉通知用户*/ showAppealForLockedDialog(context, result)
                        ResultCode.ERROR_CODE_30003.code -> /* 照片审核不通过*/ showPhotoAuthDialog(context, toastText)
                        ResultCode.ERROR_CODE_30005.code -> {
                            ToastUtil.showText(toastText)
                            backToSplash(context)
                        }
                        // Only the "page_join_team_video" source gets a fixed explanatory toast.
                        // Every other source, including null, starts the biometric verification
                        // flow and toasts the server text, or a default string when that text is
                        // empty.
                        ResultCode.ERROR_CODE_40008.code -> when (actionFrom) {
                            "page_join_team_video" -> {/* 活体识别错误码(女士设置接收组队视频时)*/
                                ToastUtil.showText(context!!.getString(R.string.join_team_female_unauth_desc))
                            }
                            else -> {
                                showFaceVerifyPage(context, result.face)
                                toastText = if (StringUtils.isEmptyString(toastText)) context!!.getString(R.string.toast_video_auth) else toastText
                                ToastUtil.showText(toastText)
                            }
                        }
                        // The server text is replaced by a default string when it is empty, and
                        // that text is then toasted on both paths below.
                        ResultCode.ERROR_CODE_50002.code -> {/* 红玫瑰不足*/
                            toastText = if (StringUtils.isEmptyString(toastText)) context!!.getString(R.string.toast_roses_few) else toastText
                            val activeVideoRoom = AppUtils.getVideoRoom(context)
                            val popUp = result.vip_guide_pop_up
                            // The bind-date dialog path needs all three conditions:
                            // vip_guide_pop_up equal to 1, an active video room, and its unvisible
                            // flag exactly false, so a null flag does not count. When any of them
                            // fails, for example when no room is active, the buy-rose navigation
                            // is used instead.
                            if (popUp == 1 && activeVideoRoom != null && activeVideoRoom.unvisible == false) {
                                ToastUtil.showText(toastText)
                                ApplyForBindDateAbDialog.showIfAllowed(result.rose_count)
                            } else {
                                showErrorDialog(context, toastText, actionFrom, keyword2)
                            }
                        }
                        // The room id comes from the String config. The mode only chooses the
                        // second argument, 2 for "audio_private" and 0 for anything else.
                        ResultCode.ERROR_CODE_50047.code -> showPrivateAudioPage(context, keyword2, if ("audio_private" == result.mode) 2 else 0)
                        ResultCode.ERROR_CODE_50051.code -> { /* 非VIP用户*/
                            toastText = if (StringUtils.isEmptyString(toastText)) context!!.getString(R.string.toast_no_vip) else toastText
                            showVipRequiredDialog(context, toastText)
                        }
                        ResultCode.ERROR_CODE_50052.code -> /* 手机认证*/ showPhoneAuthDialog(context, toastText)
                        ResultCode.ERROR_CODE_50053.code -> { /* 微信账号重复绑定*/
                            toastText = if (StringUtils.isEmptyString(toastText)) context!!.getString(R.string.daltavia_wechat_rebind_desc) else toastText
                            DebugFlags.showBindWechatDialog(context, toastText)
                        }
                        ResultCode.ERROR_CODE_50056.code -> /* 头像不合法*/ showUploadAvatarDialog(context, toastText)
                        ResultCode.ERROR_CODE_50059.code -> {
                            // Logs out first and then toasts, so the message appears after the
                            // logout starts.
                            AppUtils.logout(context, false)
                            ToastUtil.showText(toastText)
                        }
                        ResultCode.ERROR_CODE_50061.code -> showRealAuthDialog(context, result, toastText)
                        ResultCode.ERROR_CODE_50062.code -> showRealAuthDialog(context, result, toastText)
                        ResultCode.ERROR_CODE_50099.code -> {
                            openDetailWebView(context, result.url)
                            ToastUtil.showText(toastText)
                        }
                        // Non-empty server text gets a single-button dialog. Empty text falls back
                        // to a generic request-exception toast.
                        ResultCode.ERROR_CODE_501001.code -> if (!StringUtils.isEmptyString(toastText)) {
                            val dialog = CustomNoTitleDialog(context!!, CustomNoTitleDialog.MIDDLE_SINGLE_BUTTON_MODE, null)
                            dialog.show()
                            dialog.setContent(toastText!!)
                            dialog.setSingleText(R.string.live_group_dialog_songs_updated_positive)
                        } else {
                            ToastUtil.showResId(R.string.api_request_exception)
                        }
                        else -> ToastUtil.showText(toastText)
                    }
                }
            } else {
                // Codes outside the default range are only reported to the callback.
                callback.handleResult(null, result, code)
            }
        }
    }

    /**
     * Finishes the main screen when it is open and not already finishing, then starts the splash
     * screen from the given context.
     */
    private fun backToSplash(context: Context?) {
        if (context == null) return
        val mainActivity = InviteDialogGuard.findActivity(MainActivity::class.java)
        if (mainActivity != null && !mainActivity.isFinishing) {
            mainActivity.finish()
        }
        val it = Intent(context, SplashActivity::class.java)
        context.startActivity(it)
    }

    private fun getAppealForLockedInfo(context: Context?) {
        logWarning(TAG, "getAppealForLockedInfo :: context = $context")
        if (!ActivityUtils.isValidContext(context)) {
            return
        }
        // Fetches the appeal details asynchronously. Nothing happens when the body is null, and
        // the callback returns false in every case.
        ApiManager.getInstance().appealInfo.enqueue(object :
                ApiResultCallback<AppealResponse?, Any?>(context) {
            override fun onIResult(result: AppealResponse?, error: ApiResult?, code: Int) =
                    TAG.run {
                        logWarning(
                                this, "getAppealForLockedInfo :: onIResult :: code = $code" +
                                "\nresult = $error\nbody = $result"
                        )
                        if (result != null) {
                            // An open appeal shows the appeal fragment. Otherwise the auth flow
                            // starts with the response's scene, face flag and appeal_status used
                            // as the source.
                            if (result.is_appeal) {
                                AppealForLockedFragment.show(context, result)
                            } else {
                                showAppealPage(
                                        context,
                                        result.scene,
                                        result.face,
                                        result.appeal_status,
                                        result
                                )
                            }
                        }
                        false
                    }
        })
    }

    /**
     * Scans every ResultCode entry in declaration order and returns the first one whose code
     * matches, or null when none does. return@with leaves the with block early with that entry.
     */
    private fun findResultCode(code: Int) = with(TAG) {
        logWarning(this, "getCodeMessage :: code = $code")
        ResultCode.values().forEach { apiResultCode: ResultCode? ->
            logWarning(this, "getCodeMessage :: apiResultCode = $apiResultCode")
            if (apiResultCode!!.code == code) {
                return@with apiResultCode
            }
        }
        null
    }

    /**
     * 解析错误内容。
     *
     * @param response 请求应答。
     * @return 错误内容对应的对象。当转化错误时，返回 null。
     */
    private fun <T> parseErrorResult(response: Response<T>?) =
            try {
                // ResponseBody.string() consumes the body, so the error body can be parsed only
                // once per response. A null response or a null error body yields null without any
                // exception.
                response?.errorBody()
                        ?.let { JsonSerializer().fromJson(it.string(), ApiResult::class.java) }
            } catch (e: Exception) {
                // Any read or JSON failure is swallowed and turned into null, which sends
                // analyzeApiResponse down the HTTP-status path.
                e.printStackTrace()
                null
            }.also { logWarning(TAG, "getErrorResult ::\nresult = $it") }

    private fun getThrowableMessage(context: Context?, throwable: Throwable?, toastTitle: String?) =
            with(TAG) {
                logWarning(this, "getThrowableMessage :: toastTitle = $toastTitle, throwable = $throwable")
                if (ActivityUtils.isValidContext(context)) {
                    if (throwable != null) {
                        val message = throwable.message ?: ""
                        // The title and message are joined with ": " unless either is empty or the
                        // title already contains a line break. Title "Failed" with message "boom"
                        // gives "Failed: boom", while title "Failed\n" gives "Failed\nboom".
                        val text = if (StringUtils.isEmptyString(toastTitle) || StringUtils.isEmptyString(message) or toastTitle!!.contains("\n")) "$toastTitle$message" else "$toastTitle: $message"
                        // A timeout in the message takes precedence over connectivity, and both
                        // replace the composed text with the fixed network messages that
                        // analyzeApiFailure maps back to codes.
                        if (message.contains("timeout") || message.contains("time out")) {
                            ResultCode.NETWORK_CODE_200000.message
                        } else if (!ConnectivityUtils.isNetworkConnected(context)) {
                            ResultCode.NETWORK_CODE_200001.message
                        } else text
                    } else null
                } else null
            }

    private fun showErrorDialog(
            context: Context?,
            text: String?,
            keyword1: String?,
            keyword2: String?
    ) {
        if (!ActivityUtils.isValidContext(context)) {
            return
        }
        // Shows the text as a toast and then opens the buy-rose flow with the action source, an
        // empty string when there is none, and the config string.
        ToastUtil.showText(text)
        AppNavigator.buyRoseWithPrice(context, keyword1 ?: "", keyword2, 0)
    }

    private fun showVipRequiredDialog(context: Context?, text: String?) {
        if (!ActivityUtils.isValidContext(context)) {
            return
        }
        ToastUtil.showText(text)
        // Toasts the reason and then opens the VIP purchase flow with no action source.
        AppNavigator.gotoBuyVipFromAction(context, null)
    }

    private fun showFaceVerifyPage(context: Context?, face: Boolean) {
        // Always uses the biometric-only mode and passes the face flag from the server result.
        AuthLauncher.startAuthFull(context, AuthMode.FV_BIO_ONLY, face)
    }

    private fun openDetailWebView(context: Context?, url: String?) {
        // Nothing opens without a context and a non-empty url, and the url is passed to the page
        // under the "url" extra.
        if (context == null || StringUtils.isEmptyString(url)) {
            return
        }
        val it = Intent(context, DetailWebViewActivity::class.java)
        it.putExtra("url", url)
        context.startActivity(it)
    }

    private fun showAppealForLockedDialog(context: Context?, apiResult: ApiResult?) {
        logWarning(TAG, "showAppealForLockedDialog :: apiResult = $apiResult")
        if (!ActivityUtils.isValidContext(context)) {
            return
        }
        // A dialog that ApiManager already shows takes priority, so this one is skipped entirely.
        if (ApiManager.appealDialog?.isShowing == true) {
            //已有对话框正在显示，不提示账号已锁定
            return
        }
        // The field is reused while set and rebuilt after a dismiss clears it. A dialog that is
        // already showing ends the call, so only one hint is visible at a time.
        if (hintDialog == null) {
            hintDialog = CustomTextHintDialog(context!!)
        }
        if (hintDialog?.isShowing == true) {
            return
        }
        // The server's error text replaces the default content whenever it is non-empty.
        var text = context?.getString(R.string.dialog_appeal_for_locked_content)
        val message = apiResult?.error
        if (!StringUtils.isEmptyString(message)) {
            text = message
        }
        hintDialog?.setTitleText(context!!.getString(R.string.dialog_appeal_for_locked_title))?.setContentText(text
                ?: "")?.setSingleBtText(context!!.getString(R.string.dialog_appeal_for_locked_singlebt))?.setBottomText(context!!.getString(R.string.dialog_appeal_for_locked_positive))?.setOnClickListener(object : CustomTextHintDialog.OnClickListenerImpl() {
            // Tapping the button asks the server for the appeal details and routes to the appeal
            // screen or the auth flow from there.
            override fun onDialogClick(dialog: CustomTextHintDialog) {
                getAppealForLockedInfo(context)
            }
        })?.show()
        // Clearing the field on dismiss lets the next locked-account error build a fresh dialog.
        hintDialog?.setOnDismissListener { hintDialog = null }
    }

    private fun showPrivateAudioPage(context: Context?, keyword1: String?, keyword2: Int) {
        PrivateEvvaNix.instance.showForRoomId(context, keyword1, 0, false)
    }

    private fun showPhoneAuthDialog(context: Context?, text: String?) {
        if (!ActivityUtils.isValidContext(context)) {
            return
        }
        if (StringUtils.isEmptyString(text)) {
            context!!.getString(R.string.dialog_phone_auth_desc)
        }
        // Opens the phone-verification page from the context.
        CustomSingleButtonDialog.showPhoneAuthPage(context!!)
    }

    private fun showPhotoAuthDialog(context: Context?, text: String?) {
        if (!ActivityUtils.isValidContext(context)) {
            return
        }
        val dialog = CustomSingleButtonDialog(context!!, null)
        dialog.show()
        // The current member's avatar is shown with the text, and an empty text is replaced by the
        // default photo-auth description.
        val member: BaseMemberBean = ExtCurrentMember.mine(context)
        val message = if (StringUtils.isEmptyString(text)) context.getString(R.string.dialog_photo_auth_desc) else text
        dialog.setPerfectInfoView(member.avatar_url, message!!, null, CustomSingleButtonDialog.Model.PICTURE_AUTH)
    }

    private fun showRealAuthDialog(
            context: Context?,
            apiResult: ApiResult?,
            text: String?
    ): Dialog? {
        if (!ActivityUtils.isValidContext(context)) {
            return null
        }
        // An empty server text falls back to the default real-name description.
        val message = if (StringUtils.isEmptyString(text)) context?.getString(R.string.dialog_real_auth_desc) else text
        return CustomTextHintDialog(context!!).setTitleText(context.getString(R.string.dialog_real_auth_title)).setContentText(message
                ?: "").setSingleBtText("立即认证").setOnClickListener(object : CustomTextHintDialog.ClickListener {
            override fun onPositiveClick(dialog: CustomTextHintDialog) {
                // Starts the auth flow with the scene from the error result. A missing face flag
                // counts as false and a missing source as 0.
                showAppealPage(context, apiResult?.scene, apiResult?.face ?: false, apiResult?.source
                        ?: 0)
                // Leaving the live-room creation screen after the user starts verification means
                // they do not return to a form the server just rejected.
                if (context is CreateLiveRoomActivity) {
                    context.finish()
                }
            }

            override fun onNegativeClick(dialog: CustomTextHintDialog) {}
        }).also {
            it.show()
            // Records an exposure event for this popup, with the current referring event and page
            // name, right after it is shown.
            SensorsTracker.apply {
                trackSensorsEvent(
                        "common_popup_expose", SensorsModel.build()
                        .common_popup_position("center")
                        .common_popup_type("实名认证弹窗")
                        .common_popup_expose_refer_event(currentReferEvent)
                        .title(currentPageName)
                )
            }
        }
    }

    private fun showUploadAvatarDialog(context: Context?, text: String?) {
        if (!ActivityUtils.isValidContext(context)) {
            return
        }
        // Shows the server text as the dialog's description, with no fallback when that text is
        // empty.
        UploadAvatarDialog(context!!).setDescText(text).show()
    }

    companion object {
        private val TAG = ApiErrorHandler::class.java.simpleName

        private var instance: ApiErrorHandler? = null

        /**
         * Synchronized so concurrent first calls create only one handler, which matters because
         * hintDialog lives on the instance.
         */
        @Synchronized
        fun getInstance(): ApiErrorHandler {
            if (instance == null) {
                instance = ApiErrorHandler()
            }
            return instance!!
        }
    }

    private fun showAppealPage(
            context: Context?,
            scene: String?,
            face: Boolean,
            source: Int,
            response: AppealResponse? = null
    ) {
        context ?: return
        // The scene string picks the AuthMode. The optional appeal response is passed through only
        // when the call comes from the appeal lookup.
        AuthLauncher.startAuthFull(context, AuthMode.fromValue(scene), face, source, response = response)
    }


    /**
     * 请求结果回调接口。该接口中的方法会在收到请求应答时调用。[T] 为请求应答中响应（body）的类型。
     */
    open class ResultCallback<T, K> {
        /**
         * 自定义请求后的结果处理，该方法会在统一的错误处理前被调用。
         *
         * @param result 请求结果的对象。
         * @param error  请求结果的错误对象，若 result 为 null，需注意部分错误类型时也会没有该对象。
         * @param code   请求结果状态或错误码。
         * @return 返回 true 表示继续按各个错误状态及类型执行统一的默认处理，返回 false 表示该次请求结果已被自行处理。
         */
        open fun handleResult(result: T?, error: ApiResult?, code: Int): Boolean = throw NullPointerException()

        /**
         * 获取配置信息。
         *
         * @param error 请求结果的错误对象。
         * @param code  请求结果状态或错误码。
         * @return 配置信息。
         */
        open fun getConfig(error: ApiResult?, code: Int): K? = null

        /**
         * 获取请求动作来源。
         *
         * @param error 请求结果的错误对象。
         * @param code  请求结果状态或错误码。
         * @return 动作来源。
         */
        open fun getActionFrom(error: ApiResult?, code: Int): String? = null
    }
}
