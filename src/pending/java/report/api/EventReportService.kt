package report.api

import okhttp3.RequestBody
import okhttp3.ResponseBody
import q40.b
import t40.a_2
import t40.o_2

/**
 * Both endpoints take a prebuilt request body and return a deferred call; nothing is sent until
 * the caller executes it.
 */
interface EventReportService {
    @o_2("/stats/events")
    fun postEvents(@a_2 body: RequestBody): b<ResponseBody>

    @o_2("/stats/evnts")
    fun postEventsFallback(@a_2 body: RequestBody): b<ResponseBody>
}
