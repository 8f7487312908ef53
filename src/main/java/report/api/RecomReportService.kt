/*
 * Retrofit endpoint that posts a raw request body to the report path and returns the call without
 * executing it.
 */
package report.api

import com.sensorsdata.sf.core.http.internal.ResponseBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface RecomReportService {
    @POST("/recom/report")
    fun postRecomReport(@Body body: RequestBody): Call<ResponseBody>
}
