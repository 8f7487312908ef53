/*
 * Retrofit GET for member info with fixed query flags; the target id is sent as the target_id
 * query parameter.
 */
package app.gift.member

import com.daltavia.core.account.bean.BaseMemberBean
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface MemberInfoApi {

    @GET("v3/members/info?omit_visitor=1&scene_type=default")
    fun fetchMemberInfo(@Query("target_id") targetId: String?): Call<BaseMemberBean>?
}
