/*
 * Retrofit service definition for the gift endpoints: sending a gift, listing gifts, panel
 * notices, operation banners, member info and clearing the new-package alert. Each method returns
 * an unstarted Call that GiftRepository enqueues.
 */
package gift5

import com.daltavia.business.gift.common.bean.GiftConsumeRecordBean
import com.daltavia.business.gift.common.bean.GiftMemberBean
import com.daltavia.business.gift.view.panel.bean.GiftBannerResponse
import com.daltavia.business.gift.view.panel.bean.GiftNotifyBean
import com.daltavia.business.gift.view.panel.bean.GiftWrapperResponse
import com.daltavia.core.common.api.ApiResult
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface GiftApi {
    /**
     * Sends a form-encoded POST whose gift id fills the path segment. Retrofit leaves out any form
     * field whose value is null, so optional strings such as box_category or recomId are missing
     * from the body when they are null.
     */
    @FormUrlEncoded
    @POST("v3/gift/{id}")
    fun sendGift(
        @Path("id") giftId: Int,
        @Field("target_id") targetId: String?,
        @Field("scene_type") sceneType: String?,
        @Field("scene_id") sceneId: String?,
        @Field("count") count: Int,
        @Field("box_category") boxCategory: String?,
        @Field("package_gift_id") packageGiftId: Int,
        @Field("boost_id") boostId: Long,
        @Field("recomId") recomId: String?
    ): Call<GiftConsumeRecordBean>

    @GET("v3/gifts/gift_list")
    fun getGiftList(
        @Query("scene") scene: String?,
        @Query("gift_type") giftType: String?,
        @Query("flag") flag: Int,
        @Query("new_scene") newScene: String?
    ): Call<GiftWrapperResponse>

    @GET("v3/gifts/panel_notify")
    fun getPanelNotify(@Query("scene") scene: String?): Call<GiftNotifyBean>

    @GET("v3/operation/gift")
    fun getOperationGifts(@Query("scene") scene: String?): Call<GiftBannerResponse>

    /**
     * The fixed omit_visitor and scene_type parameters written into the path are kept, and
     * target_id is appended after them.
     */
    @GET("v3/members/info?omit_visitor=1&scene_type=default")
    fun fetchMemberInfo(@Query("target_id") memberId: String?): Call<GiftMemberBean>

    @GET("v3/gifts/clear_new_gift_package_alert")
    fun clearNewGiftPackageAlert(): Call<ApiResult>
}
