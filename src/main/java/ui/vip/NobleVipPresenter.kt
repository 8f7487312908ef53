/*
 * Loads noble VIP products and gravity info and submits a noble code, reporting each result to a
 * NobleVipActivity. It implements VipActionContract but keeps its empty defaults. Each method
 * starts one Retrofit call. Product results go to onResponse or onFailure, while gravity info and
 * code submission share onNobleResponse and onNobleFailure. Only loadNobleProducts shows a loading
 * state and checks the context with ActivityUtils.isValid. attach sets the activity and the
 * lateinit context and must come first, because several error paths read context.
 */
package ui.vip

import android.content.Context
import api.ApiManager
import app.common2.ToastUtil
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.live.video.bean.GravityInfoBean
import com.daltavia.ui.me.NobleVipActivity
import com.daltavia.ui.me.bean.ProductsNobleVipBean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NobleVipPresenter : VipActionContract {

    private var activity: NobleVipActivity? = null
    private lateinit var context: Context

    fun loadNobleProducts() {
        activity?.onRequestStart()
        ApiManager.getInstance().getNobleVipProducts()
                .enqueue(object : Callback<ProductsNobleVipBean> {
                    // onRequestEnd runs before the context check, so the loading state ends even
                    // when the result is dropped. A successful status passes the body, which may
                    // be null, to onResponse.
                    override fun onResponse(call: Call<ProductsNobleVipBean>, response: Response<ProductsNobleVipBean>) {
                        activity?.onRequestEnd()
                        if (!ActivityUtils.isValid(context)) return
                        if (response.isSuccessful()) {
                            val result = response.body()
                            activity?.onResponse(result)

                        } else {
                            ApiManager.handleResponseSimple(context, response)
                        }
                    }

                    override fun onFailure(call: Call<ProductsNobleVipBean>, t: Throwable) {
                        ApiManager.showNetworkError(context, "请求失败", t)
                        activity?.onFailure("请求失败")
                    }
                })
    }

    fun loadNobleInfo() {
        ApiManager.getInstance().getGravityInfo()
                .enqueue(object : Callback<GravityInfoBean> {
                    override fun onResponse(call: Call<GravityInfoBean>, response: Response<GravityInfoBean>) {
                        // There is no context check here. A successful status always reaches
                        // onNobleResponse, even with a null body, and any other outcome calls
                        // onNobleFailure with an empty message.
                        if (response.isSuccessful()) {
                            activity?.onNobleResponse(response.body())
                        } else {
                            activity?.onNobleFailure("")
                        }
                    }

                    override fun onFailure(call: Call<GravityInfoBean>, t: Throwable) {
                        activity?.onNobleFailure("")
                    }
                })
    }

    /**
     * Success needs both a successful HTTP status and result.code 0. For example, a 200 response
     * with code 1 calls onNobleFailure and toasts result.error, and a null body takes that same
     * branch. A 500 response skips the activity and goes to ApiManager.showResponseResult. A call
     * error only calls onNobleFailure.
     */
    fun submitNobleCode(string: String) {
        ApiManager.getInstance().postNobleVip(string)
                .enqueue(object : Callback<ApiResult> {
                    override fun onResponse(call: Call<ApiResult>, response: Response<ApiResult>) {
                        if (response.isSuccessful()) {
                            val result = response.body()
                            if (result != null && result.code == 0) {
                                activity?.onNobleResponse(result)
                            } else {
                                activity?.onNobleFailure("")
                                ToastUtil.showTextDefault(result?.error)
                            }
                        } else {
                            ApiManager.showResponseResult(context, response)
                        }
                    }

                    override fun onFailure(call: Call<ApiResult>, t: Throwable) {
                        activity?.onNobleFailure("")
                    }
                })
    }

    /**
     * Call this before loadNobleProducts or a submitNobleCode that may fail, because their
     * callbacks read the lateinit context.
     */
    fun attach(view: NobleVipActivity, mContext: Context) {
        this.activity = view
        this.context = mContext
    }

    fun detach() {}
}
