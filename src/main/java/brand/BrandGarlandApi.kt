/*
 * Declares Retrofit calls for the brand garland endpoints: a GET for the expiry notice, which
 * ExceedRepoFetcher reads, and a form-encoded POST that wears a garland by gift id.
 */
package brand

import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.live.brand.ExceedTimeBean
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface BrandGarlandApi {

    @GET("v3/brand/garland/expire_notice")
    fun getExpireNotice(): Call<ResponseBaseBean<ExceedTimeBean>>

    @FormUrlEncoded
    @POST("v3/brand/wear/garland")
    fun wearGarland(@Field("gift_id") giftId: Int): Call<ResponseBaseBean<Any>>
}
