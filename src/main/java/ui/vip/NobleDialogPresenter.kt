/*
 * Runs a member lookup and two confirm actions for a NobleVipDialog, overriding the empty defaults
 * of VipActionContract. Each method starts one Retrofit call. Its onResponse checks the context
 * with ActivityUtils.isValid before passing a successful body to dialog.onResponse; errors are
 * reported through a toast or ApiManager helpers. The two confirm actions also log a
 * mutual_click_template analytics event through trackMutualClick, marked successful only on a
 * successful status. attach sets the dialog and the lateinit context and must come before any
 * call.
 */
package ui.vip

import android.content.Context
import api.ApiManager
import app.analytics2.SensorsTracker
import app.util.ToastUtils
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.me.view.NobleVipDialog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NobleDialogPresenter : VipActionContract {

    private lateinit var context: Context
    private var dialog: NobleVipDialog? = null

    override fun loadMember(memberId: String) {
        // This calls the empty default in VipActionContract, so it adds no behaviour.
        super.loadMember(memberId)
        // onRequestStart and onRequestEnd bracket the call. onRequestEnd runs at the top of both
        // callbacks, before the context check, so the dialog's loading state ends even when the
        // result is dropped.
        dialog?.onRequestStart()
        ApiManager.getInstance().getMemberInfo(memberId, "default", null, "", 0)
                .enqueue(object : Callback<V2Member> {

                    override fun onResponse(call: Call<V2Member>, response: Response<V2Member>) {
                        dialog?.onRequestEnd()
                        if (!ActivityUtils.isValid(context)) return
                        if (response.isSuccessful()) {
                            // A successful status can still carry a null body, and that null is
                            // passed to the dialog unchanged.
                            dialog?.onResponse(response.body())
                        } else {
                            // Every non-success status shows this one fixed toast text, not the
                            // server's error.
                            ToastUtils.showText("请输入正确的红娘/月老ID")
                        }
                    }

                    override fun onFailure(call: Call<V2Member>, t: Throwable) {
                        dialog?.onRequestEnd()
                        ApiManager.showNetworkError(context, "请求失败：", t)
                    }
                })
    }

    /**
     * On success the dialog gets the ApiResult body and the event is tracked as successful. A bad
     * status goes to ApiManager.handleResponseSimple, and a call error goes to dialog.onFailure
     * plus showNetworkError; both are tracked as unsuccessful. No event is tracked when the
     * context check stops onResponse.
     */
    override fun confirmBroadcastCard(target_id: String) {
        super.confirmBroadcastCard(target_id)
        ApiManager.getInstance().useStartLiveCard(target_id)
                .enqueue(object : Callback<ApiResult> {

                    override fun onResponse(call: Call<ApiResult>, response: Response<ApiResult>) {
                        if (!ActivityUtils.isValid(context)) return
                        if (response.isSuccessful()) {
                            dialog?.onResponse(response.body())
                            trackMutualClick("开播卡确认", true, target_id)

                        } else {
                            ApiManager.handleResponseSimple(context, response)
                            trackMutualClick("开播卡确认", false, target_id)
                        }
                    }

                    override fun onFailure(call: Call<ApiResult>, t: Throwable) {
                        dialog?.onFailure("请求失败")
                        ApiManager.showNetworkError(context, "请求失败：", t)
                        trackMutualClick("开播卡确认", false, target_id)
                    }
                })
    }

    /**
     * This follows the same flow as confirmBroadcastCard, using addAngelCount and its own event
     * text. The difference is that a call error does not notify the dialog: it only tracks the
     * failure and shows the network error.
     */
    override fun confirmAngelField(target_id: String) {
        super.confirmAngelField(target_id)
        ApiManager.getInstance().addAngelCount(target_id)
                .enqueue(object : Callback<ApiResult> {

                    override fun onResponse(call: Call<ApiResult>, response: Response<ApiResult>) {
                        if (!ActivityUtils.isValid(context)) return
                        if (response.isSuccessful()) {
                            dialog?.onResponse(response.body())
                            trackMutualClick("天使场加场确认", true, target_id)

                        } else {
                            ApiManager.handleResponseSimple(context, response)
                            trackMutualClick("天使场加场确认", false, target_id)
                        }
                    }

                    override fun onFailure(call: Call<ApiResult>, t: Throwable) {
                        trackMutualClick("天使场加场确认", false, target_id)
                        ApiManager.showNetworkError(context, "请求失败：", t)
                    }
                })
    }

    /**
     * Builds one SensorsModel per click. Click type and object type are fixed, the refer page
     * comes from SensorsTracker, and value becomes the object ID. content names the action and
     * isSuc records the outcome.
     */
    fun trackMutualClick(content: String, isSuc: Boolean, value: String) {
        SensorsTracker.instance.trackSensorsEvent(
                "mutual_click_template",
                SensorsModel.build()
                        .mutual_click_type("点击")
                        .mutual_object_type("member")
                        .mutual_click_refer_page(SensorsTracker.instance.currentReferPage)
                        .element_content(content)
                        .is_success(isSuc)
                        .mutual_object_ID(value)
        )
    }

    /**
     * Call this before any request: context is lateinit and all three onResponse callbacks read
     * it.
     */
    fun attach(view: NobleVipDialog, mContext: Context) {
        this.dialog = view
        this.context = mContext
    }

    fun detach() {
    }
}
