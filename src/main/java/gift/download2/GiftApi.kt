/*
 * Retrofit declaration of one GET call that fetches gift resource data.
 */
package gift.download2

import com.daltavia.business.gift.download.bean.GiftResResponse

import retrofit2.Call

import retrofit2.http.GET

interface GiftApi {
    @GET("v3/gifts/res")
    fun getGiftResources(): Call<GiftResResponse>
}
