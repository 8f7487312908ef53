/*
 * Retrofit endpoints that post a raw event payload; the second method posts the same kind of body
 * to a separate path.
 */
package report.api

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface EventReportService {
    @POST("/stats/events")
    fun postEvents(@Body body: RequestBody): Call<ResponseBody>

    @POST("/stats/evnts")
    fun postEventsFallback(@Body body: RequestBody): Call<ResponseBody>
}
