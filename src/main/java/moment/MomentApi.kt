/*
 * Retrofit endpoint that fetches one page of the guest moment list for a given sex, with category
 * defaulting to "subject".
 */
package moment

import com.daltavia.business.moment.bean.RecommendMoment
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface MomentApi {

    @GET("/v3/moments/guest_list")
    fun getMomentList(
        @Query("category") category: String = "subject",
        @Query("sex") sex: Int,
        @Query("page") page: Int
    ): Observable<RecommendMoment>
}
