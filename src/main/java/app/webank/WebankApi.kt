/*
 * Retrofit interface for the liveness authentication endpoints. Both are POST requests that carry
 * every value as a query parameter.
 */
package app.webank

import com.daltavia.core.common.api.ApiResult
import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Query
import webank.param.DefaultWebankParam

/**
 * Retrofit leaves null query values such as realName or msg out of the URL. postWebankResult binds
 * order_no from a parameter named idCardNo.
 */
interface WebankApi {
    /**
     * 微众活体检测认证
     */
    @POST("v2/auths/webank_auth")
    fun requestWebankAuth(
            @Query("scene") scene: String,
            @Query("real_name") realName: String?,
            @Query("id_card_no") idCardNo: String?,
            @Query("source") source: Int,
    ): Call<DefaultWebankParam>

    /**
     * 回传微众认证的错误信息
     */
    @POST("/v2/auths/webank_auth_result")
    fun postWebankResult(
            @Query("order_no") idCardNo: String,
            @Query("msg") msg: String?,
    ): Call<ApiResult>
}
