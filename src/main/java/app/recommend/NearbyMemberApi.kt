/*
 * Declares the nearby members request, sending type under the array-style query key group_ab[] and
 * returning a list whose entries may be null.
 */
package app.recommend

import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.message.bean.NearbyBean
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface NearbyMemberApi {
    @GET("v3/members/nearby_new")
    fun getNearbyMembers(@Query("group_ab[]") type: String): Call<ResponseBaseBean<List<NearbyBean?>>>
}
