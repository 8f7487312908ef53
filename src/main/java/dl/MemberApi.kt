/*
 * Retrofit call that fetches a card member's details by target id, scene id and scene type, plus
 * an omit_visitor flag.
 */
package dl

import com.daltavia.home_common.bean.CardMember

import retrofit2.Call

import retrofit2.http.GET
import retrofit2.http.Query

interface MemberApi {

    /**
     * 获取卡片用户详情
     */
    @GET("v3/members/info")
    fun getMember(
        @Query("target_id") memberId: String?,
        @Query("scene_id") sceneId: String?,
        @Query("scene_type") sceneType: String?,
        @Query("omit_visitor") omitVisitor: Int,
    ): Call<CardMember>
}
