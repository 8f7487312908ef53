/*
 * Shows a centered confirmation dialog for a one-to-one voice or video connection and sends the
 * matching private-room request. showConnectDialog builds the title and price text from the mode
 * and PriceConfig, and on confirm calls acceptRequest. acceptRequest enqueues a MelveRenApi call
 * and reports the outcome through a (Boolean, result) callback. rejectRequest has the same
 * callback shape against a different endpoint. Each dialog exposure and button click is tracked
 * through sendPopupEvent, which labels the event with a popup type chosen by isVoice.
 */
package app.call

import android.content.Context
import api.callback.ApiErrorHandler
import api.callback.enqueueWithBaseResponse
import app.analytics2.SensorsTracker
import app.config3.PriceConfig
import app.util.CommonModule
import app.util.ToastUtils
import app.util5.PrefUtils
import cn.iyidui.R
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.core.common.api.ApiResult
import com.daltavia.ui.base.view.CustomTextHintDialog
import livemode.LiveModeConstants
import com.daltavia.common.utils.ActivityUtils
import melveren.MelveRenApi
import network.ApiClientManager
import text.isNullOrBlankLiteral

/**
 * 封装弹窗通用业务逻辑，支持视频和语音模式
 */
object CallPopupManager {

    /**
     * 提交私密房间申请，结果通过 callback 返回（成功为 true）
     */
    fun acceptRequest(
        roomId: String?,
        isVoice: Boolean = true,
        callback: ((Boolean, Any?) -> Unit)? = null
    ) {
        // If requestPrivateRoom returns null, the safe call below skips the request, and the
        // callback is never invoked.
        val call = ApiClientManager
            .getService(MelveRenApi::class.java)
            .requestPrivateRoom(roomId)
        call?.enqueueWithBaseResponse(
            isVoice,
        ) {
            // A response accepted by the base handler maps to true, with the result passed along.
            onResponse = { _, result ->
                callback?.invoke(true, result)
            }
            // Server-side errors map to false, and the error result is handed to the caller.
            onError = { _, result ->
                callback?.invoke(false, result)
            }
            // Transport failures build a fresh ApiResult, so the caller still gets a result
            // object; error is filled in only when an exception is present.
            onFailure = { _, e ->
                callback?.invoke(
                    false, ApiResult().apply {
                        e?.let {
                            error = (
                                ApiErrorHandler.buildErrorMessage(
                                    CommonModule.getContext(),
                                    it,
                                    "请求失败"
                                )
                            )
                        }
                    }
                )
            }
        }
    }

    /**
     * 请求私密房间接口，结果通过 callback 返回（成功为 true）
     */
    fun rejectRequest(
        roomId: String?,
        isVoice: Boolean = true,
        callback: ((Boolean, Any?) -> Unit)? = null
    ) {
        // Uses the same flow as acceptRequest but calls openPrivateRoom; a null call skips both
        // the request and the callback.
        ApiClientManager
            .getService(MelveRenApi::class.java)
            .openPrivateRoom(roomId)
            ?.enqueueWithBaseResponse(isVoice) {
                onResponse = { _, result ->
                    callback?.invoke(true, result)
                }
                onError = { _, result ->
                    callback?.invoke(false, result)
                }
                onFailure = { _, e ->
                    callback?.invoke(
                        false, ApiResult().apply {
                            e?.let {
                                error = (
                                    ApiErrorHandler.buildErrorMessage(
                                        CommonModule.getContext(),
                                        it,
                                        "请求失败"
                                    )
                                )
                            }
                        }
                    )
                }
            }
    }

    /**
     * 统一发送神策事件
     */
    private fun sendPopupEvent(
        eventName: String,
        isVoice: Boolean,
        buttonText: String? = null
    ) {
        // The popup type depends only on isVoice, so the expose and click events of one dialog
        // share the same label.
        val popupType = if (isVoice) "1v1语音申请弹窗" else "1v1视频申请弹窗"
        SensorsTracker.trackSensorsEvent(
            eventName,
            SensorsModel.build()
                .common_popup_type(popupType)
                .popup_position("center")
                .common_popup_button_content(buttonText)
        )
    }

    /**
     * 显示连麦确认弹窗
     */
    fun showConnectDialog(context: Context?, roomId: String?, mode: String?) {
        // An inactive context or a blank room id returns early, so no dialog is shown and no
        // expose event is sent.
        if (!ActivityUtils.isActive(context) || roomId.isNullOrBlankLiteral()) return

        // isVoice picks both the wording of the title and the popup type used for tracking.
        val isVoice = LiveModeConstants.isAudioMode(mode)
        val modeName = if (isVoice) "语音" else "视频"
        PrefUtils.getPrefs(context)
        // For example, a configured price of 20 produces "20玫瑰/分钟" in the content line.
        val priceText = "${PriceConfig.getPrice()}玫瑰/分钟"

        val dialog = CustomTextHintDialog(context!!).apply {
            setTitleText("1对1专属${modeName}连麦")
            setContentText("上麦后消耗$priceText")
            setIsCustomDismiss(true)
            // Both listeners call dismiss themselves; the positive path does so only after a
            // successful request.
            setOnClickListener(object : CustomTextHintDialog.ClickListener {
                override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                    // acceptRequest is called without isVoice, so its default applies; on failure
                    // there is no toast and the dialog stays open.
                    acceptRequest(roomId) { success, _ ->
                        if (success) {
                            ToastUtils.showToastAt(
                                context.getString(R.string.apply_private_blind_result, "房主")
                            )
                            this@apply.dismiss()
                        }
                    }
                    // The click is tracked right after the request is enqueued, without waiting
                    // for its result.
                    sendPopupEvent("common_popup_click", isVoice, "确定")
                }

                override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
                    sendPopupEvent("common_popup_click", isVoice, "取消")
                    this@apply.dismiss()
                }
            })
        }
        dialog.show()
        // Exposure is tracked after show and carries no button text.
        sendPopupEvent("common_popup_expose", isVoice)
    }
}
