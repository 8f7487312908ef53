/*
 * Retrofit interface fetching SignInfo sign status, sending the from argument as a query
 * parameter.
 */
package api.sign

import com.daltavia.ui.wallet.model.SignInfo
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface SignStatusApi {
    /**
     * 获取签到信息
     */
    @GET("v3/cupids/sing_status")
    fun signStatus(@Query("from") from: Int): Call<SignInfo>
}
