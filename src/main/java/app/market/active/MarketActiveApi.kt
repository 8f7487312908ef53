/*
 * Retrofit interface for activation, alive and channel feedback reports. The POST calls send
 * form-encoded bodies that merge a caller's map with fixed fields. The GET calls add query
 * parameters: one uses a fixed Huawei path, and the other puts the market type in its path.
 * Because encoded is false, Retrofit encodes the query values.
 */
package app.market.active

import com.daltavia.core.market.model.ActiveResult
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface MarketActiveApi {

    /**
     * The reply is converted to ActiveResult, so a converter for that type must be registered with
     * the Retrofit instance.
     */
    @POST("action/active")
    @FormUrlEncoded
    fun postActive(
            @FieldMap params: Map<String, String>,
            @Field("os") os: Int,
            @Field("distinct_id") distinctId: String,
            @Field("channel_name") afChannelName: String,
            @Field("app_name") afAppName: String): Call<ActiveResult?>

    /**
     * The reply is left as a raw ResponseBody, so the caller must close it after reading.
     */
    @POST("action/alive")
    @FormUrlEncoded
    fun postAlive(
            @FieldMap params: Map<String, String>,
            @Field("member_id") userId: String,
            @Field("uid") uid: String,
            @Field("type") type: String,
            @Field("url") url: String,
            @Field("os") os: Int): Call<ResponseBody>

    /**
     * 华为深渠道反馈
     */
    @GET("clicks/feedback/huaweii")
    fun getHuaweiFeedback(@QueryMap params: Map<String, String?>?,
                          @Query(value = "cid", encoded = false) cid: String,
                          @Query(value = "trackid", encoded = false) trackId: String,
                          @Query(value = "ag_time", encoded = false) agTime: String,
                          @Query(value = "installed_finish_time", encoded = false) installedFinishTime: String,
                          @Query(value = "startDownloadTime", encoded = false) startDownloadTime: String,
    ): Call<ResponseBody?>?

    /**
     * 渠道反馈
     */
    @GET("clicks/feedback/{market_type}")
    fun getMarketFeedback(@Path("market_type") type: String,
                          @QueryMap params: Map<String, String>?,
                          @Query(value = "cid", encoded = false) cid: String,
                          @Query(value = "aid", encoded = false) aid: String,
                          @Query(value = "account_id", encoded = false) accountId: String,
    ): Call<ResponseBody?>?
}
