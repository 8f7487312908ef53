/*
 * Dialog that shows videoCardCounts video cards and lets the user claim them with one request. On
 * creation it fills in the count, sets the show_get_video_card_dialog preference, logs an exposure
 * event and wires the confirm button. Confirm sends receiveCard("video_blind_date") and logs a
 * click; the callback then shows a toast for the returned status and closes the dialog.
 */
package com.daltavia.ui.pay.widget

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import api.ApiManager
import cn.iyidui.R
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.model.net.ApiResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.analytics2.SensorsTracker
import app.util.ToastUtils
import app.util5.PrefUtils

class VideoEvvaNixCardDialog(context: Context, val videoCardCounts: Int) :
    AlertDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.video_card_dialog)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        val mTextGiftMount = findViewById<TextView>(me.daltavia.R.id.text_card_counts)
        mTextGiftMount.text = "视频相亲卡 × $videoCardCounts 张"

        // The flag is written as soon as the dialog is created, before any claim, so it is set
        // even if the user never confirms.
        PrefUtils.saveBoolean("show_get_video_card_dialog",true)
        // Every tap sends a new request; nothing blocks repeat taps while a request is pending.
        findViewById<TextView>(me.daltavia.R.id.text_confirm).setOnClickListener {
            getVideoCard()
            SensorsTracker.trackSensorsEvent("common_popup_click", SensorsModel.build().common_popup_position("center").common_popup_type("视频相亲卡").common_popup_button_content("领取").title(SensorsTracker.getCurrentPageName()))
        }
        SensorsTracker.trackSensorsEvent(
            "common_popup_expose",
            SensorsModel.build().common_popup_position("center").common_popup_type("视频相亲卡")
                .common_popup_expose_refer_event(SensorsTracker.getCurrentReferEvent()).title(SensorsTracker.getCurrentPageName())
        )
    }

    // 领取视频相亲卡
    private fun getVideoCard() {
        val call = ApiManager.getInstance().receiveCard("video_blind_date")
        // The request runs asynchronously, and both callbacks return early when the context's
        // activity is no longer alive, so no UI is touched on a dead screen.
        call.enqueue(object : Callback<ApiResult> {
            override fun onFailure(call: Call<ApiResult>, t: Throwable) {
                if (!ActivityUtils.isActivityAlive(context)) {
                    return
                }
                ApiManager.showNetworkError(context, "请求失败:", t)
            }

            override fun onResponse(
                call: Call<ApiResult>,
                response: Response<ApiResult>
            ) {
                if (!ActivityUtils.isActivityAlive(context)) {
                    return
                }
                val result: ApiResult? = response.body()
                if (response.isSuccessful) {
                    // Status "0" means already claimed today, "1" means success and "2" means not
                    // a VIP. Any other status, or a null body, shows no toast, but the dialog
                    // still closes.
                    when(result?.status) {
                        "0" -> {
                            ToastUtils.showText("当日已经领取过")
                        }
                        "1" -> {
                            ToastUtils.showText("领取成功，可在会员中心查看")
                        }
                        "2" -> {
                            ToastUtils.showText("您还不是vip")
                        }
                    }
                    dismiss()
                } else {
                    // A non-successful HTTP response goes to the shared handler, and the dialog
                    // stays open so the user can try again.
                    ApiManager.handleResponseSimple(context, response)
                }
            }
        })
    }
}
