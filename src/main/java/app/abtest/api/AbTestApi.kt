package app.abtest.api

import com.daltavia.abtest.bean.AbExperiment
import com.daltavia.abtest.bean.AbGroups
import com.daltavia.core.common.api.ApiResult
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * A/B 测试 API 接口，定义与服务端交互的方法。
 *
 * A/B test API, defining the interface for server communication.
 */
internal interface AbTestApi {

    /**
     * 从服务端获取所有运行中的实验列表。
     *
     * Fetch all running experiments from server.
     */
    @GET("v3/ab_test/t_list")
    fun listExperiments(): Call<List<AbExperiment>>

    /**
     * 上报实验结果到服务端。
     *
     * Report experiment result to server.
     */
    @FormUrlEncoded
    @POST("v3/ab_test/report")
    fun reportExperiment(
        @Field("s_id") sceneId: String,
        @Field("t_id") experimentId: String,
        @Field("g_id") groupId: String,
        @Field("d_id") deviceId: String,
    ): Call<ApiResult>

    /**
     * 按场景从服务端获取实验分组。
     *
     * Fetch experiment groups by scene from server.
     */
    @GET("v3/ab_test/group")
    fun getExperimentGroups(
        @Query("s_id") sceneId: String,
        @Query("t_id") experimentId: String,
        @Query("d_id") deviceId: String,
    ): Call<AbGroups>
}
