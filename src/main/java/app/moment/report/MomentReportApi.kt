/*
 * Retrofit declaration for the one moment report endpoint. The caller supplies the User-Agent
 * header on each call and the report data as the body.
 */
package app.moment.report

import com.daltavia.business.moment.report.MomentReportData
import com.daltavia.business.moment.report.MomentReportResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface MomentReportApi {

    @POST("recom/report")
    fun reportMoment(
        @Header("User-Agent") userAgent: String,
        @Body reportData: MomentReportData
    ): Call<MomentReportResponse>
}
