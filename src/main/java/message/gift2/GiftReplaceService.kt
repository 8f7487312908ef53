/*
 * Sends gift replacement and gift claim requests through ApiManager and handles their Retrofit
 * results in nested callbacks. replaceGiftByType picks the bubble or props endpoint from
 * show_type. Both of its callbacks pass "" to the caller on any HTTP response and toast the error
 * text of a 400. replaceGiftWithConversation updates the gift message state, hands a successful
 * body to the caller and reports a click event labelled by show_type; on a non-2xx response it
 * goes through showError instead. Network failures show an error only while the context's activity
 * is still valid.
 */
package message.gift2

import android.content.Context
import api.ApiManager
import app.analytics2.SensorsTracker
import app.util.ToastUtils
import app.live2.LiveLoggerHolder
import chat.conversation.Conversation
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.message.bean.GetGiftResult
import com.daltavia.ui.message.bean.ReplaceGift
import functional.UnaryCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.isNullOrBlankLiteral

/**
 * 礼物替换业务逻辑服务。
 *
 * 承担 API 调用和结果处理。
 */
class GiftReplaceService {

    private val TAG = GiftReplaceService::class.java.simpleName

    /**
     * 执行替换礼物逻辑。根据替换类型调用不同的 API。
     *
     * @param context 上下文
     * @param replaceGift 替换信息
     * @param conversationId 会话 ID
     * @param callback 请求返回后回调
     */
    fun replaceGiftByType(
        context: Context,
        replaceGift: ReplaceGift,
        conversationId: String?,
        callback: UnaryCallback<String?>
    ) {
        // show_type 1 goes to replaceBubbleGift; every other value, 2 included, goes to
        // replacePropsGift. Only gift_props_id is sent either way.
        when (replaceGift.show_type) {
            1 -> {
                ApiManager.getInstance().replaceBubbleGift(replaceGift.gift_props_id)
                    .enqueue(ReplaceGiftCallback(context, callback))
            }
            else -> {
                ApiManager.getInstance().replacePropsGift(replaceGift.gift_props_id)
                    .enqueue(ReplaceGiftAltCallback(context, callback))
            }
        }
    }

    /**
     * 使用带会话 ID 的 API 领取礼物。
     *
     * @param context 上下文
     * @param replaceGift 替换信息
     * @param conversationId 会话 ID
     * @param conversation 会话对象
     * @param callback 查询结果回调
     */
    fun replaceGiftWithConversation(
        context: Context,
        replaceGift: ReplaceGift,
        conversationId: String?,
        conversation: Conversation?,
        callback: UnaryCallback<GetGiftResult>
    ) {
        // The conversation object's id is passed first and the conversationId parameter second; a
        // null conversation sends null in the first position.
        val sessionId = conversation?.conversationId
        ApiManager.getInstance().updateGiftMsgState(
            sessionId,
            conversationId,
            replaceGift.gift_props_id,
            replaceGift.show_type
        ).enqueue(GiftQueryCallback(context, replaceGift, this, conversation, callback))
    }

    /**
     * 上报礼物点击埋点。
     */
    fun trackGiftClick(elementContent: String?, isSuccess: Boolean?, conversation: Conversation?) {
        val tracker = SensorsTracker
        // Missing values are reported as empty strings or false rather than null, so every field
        // of the event gets a value.
        val model = SensorsModel.build()
            .mutual_click_type("点击")
            .mutual_object_type("member")
            .mutual_click_refer_page(tracker.getCurrentReferPage())
            .element_content(elementContent ?: "")
            .mutual_click_is_success(isSuccess ?: false)
            .mutual_object_ID(conversation?.otherSideMember()?.id ?: "")
            .mutual_object_status(conversation?.otherSideMember()?.onlineState ?: "")
        tracker.trackSensorsEvent("mutual_click_template", model)
    }

    /**
     * 记录错误，特定错误码时展示提示弹窗
     */
    fun showError(context: Context, resultMsg: ApiResult) {
        LiveLoggerHolder.logger.info(TAG, "error:${resultMsg.toJson()}")
        // Every error is logged first, but the dialog appears only for code 500100 and only while
        // the activity is valid.
        if (resultMsg.code == 500100 && ActivityUtils.isActivityValid(context)) {
            val textDialog = CustomTextHintDialog(context).apply {
                setTitleText(resultMsg.error)
                setSingleBtText("知道了")
                setOnClickListener(GiftDialogListener())
            }
            textDialog.show()
        }
    }

    /**
     * 替换礼物（类型1）API Callback
     */
    private class ReplaceGiftCallback(
        private val context: Context,
        private val callback: UnaryCallback<String?>
    ) : Callback<Any> {
        override fun onFailure(call: Call<Any>, t: Throwable) {
            // Skips the network error when the activity is no longer valid, so no UI is shown for
            // a finished screen.
            if (!ActivityUtils.isActivityValid(context)) return
            ApiManager.showNetworkError(context, "请求失败", t)
        }

        override fun onResponse(call: Call<Any>, response: Response<Any>) {
            // The caller gets "" for every HTTP status, before the error check, so this argument
            // does not tell success apart from a 400.
            callback.call("")
            // Only status 400 is parsed; other non-2xx statuses produce no message.
            if (response.code() == 400) {
                val resultMsg = ApiManager.parseResponse(response)
                val errMsg = resultMsg.error
                // A toast appears only when the parsed error exists and passes the
                // isNullOrBlankLiteral check.
                if (errMsg != null && !errMsg.isNullOrBlankLiteral()) {
                    ToastUtils.showText(errMsg)
                }
            }
        }
    }

    /**
     * 替换礼物（其他类型）API Callback
     */
    private class ReplaceGiftAltCallback(
        private val context: Context,
        private val callback: UnaryCallback<String?>
    ) : Callback<Any> {
        override fun onFailure(call: Call<Any>, t: Throwable) {
            if (!ActivityUtils.isActivityValid(context)) return
            ApiManager.showNetworkError(context, "请求失败", t)
        }

        override fun onResponse(call: Call<Any>, response: Response<Any>) {
            // Handles responses the same way as ReplaceGiftCallback; only the endpoint that feeds
            // it differs.
            callback.call("")
            if (response.code() == 400) {
                val resultMsg = ApiManager.parseResponse(response)
                val errMsg = resultMsg.error
                if (errMsg != null && !errMsg.isNullOrBlankLiteral()) {
                    ToastUtils.showText(errMsg)
                }
            }
        }
    }

    /**
     * 领取礼物（带会话 ID）API Callback
     */
    private class GiftQueryCallback(
        private val context: Context,
        private val replaceGift: ReplaceGift,
        private val service: GiftReplaceService,
        private val conversation: Conversation?,
        private val callback: UnaryCallback<GetGiftResult>
    ) : Callback<GetGiftResult> {
        override fun onFailure(call: Call<GetGiftResult>, t: Throwable) {
            if (!ActivityUtils.isActivityValid(context)) return
            ApiManager.showNetworkError(context, "请求失败", t)
        }

        override fun onResponse(
            call: Call<GetGiftResult>,
            response: Response<GetGiftResult>
        ) {
            // isSuccessful covers statuses 200 to 299. A success with a null body still reports a
            // successful click but never calls back.
            if (response.isSuccessful) {
                // 请求成功
                val body = response.body()
                if (body != null) {
                    callback.call(body)
                }
                // Only show_type 1 and 2 are tracked. Any other type reports nothing, on success
                // or on failure.
                if (replaceGift.show_type == 1) {
                    service.trackGiftClick("领取聊天气泡", true, conversation)
                } else if (replaceGift.show_type == 2) {
                    service.trackGiftClick("领取个性装扮", true, conversation)
                }
            } else {
                // 请求失败
                val resultMsg = ApiManager.parseResponse(response)
                // On this path the caller's callback is never invoked; only showError and the
                // tracking run.
                service.showError(context, resultMsg)
                if (replaceGift.show_type == 1) {
                    service.trackGiftClick("领取聊天气泡", false, conversation)
                } else if (replaceGift.show_type == 2) {
                    service.trackGiftClick("领取个性装扮", false, conversation)
                }
            }
        }
    }

    /**
     * 礼物弹窗点击监听实现
     */
    private class GiftDialogListener : CustomTextHintDialog.DialogClickListener {
        /**
         * Both buttons do nothing here, so no action follows from the dialog.
         */
        override fun onNegativeClick(dialog: CustomTextHintDialog) {}
        override fun onPositiveClick(dialog: CustomTextHintDialog) {}
    }
}
