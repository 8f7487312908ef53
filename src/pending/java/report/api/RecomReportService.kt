package report.api

import com.sensorsdata.sf.core.http.internal.ResponseBody
import okhttp3.RequestBody
import q40.b
import t40.a_2
import t40.o_2

/**
 * The response type here is ResponseBody from the sensorsdata library, not the okhttp3 one used by
 * EventReportService.
 */
interface RecomReportService {
    @o_2("/recom/report")
    fun postRecomReport(@a_2 body: RequestBody): b<ResponseBody>
}
