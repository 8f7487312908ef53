package quality.guest

import com.daltavia.feature.home.guest.bean.GuestMember
import com.daltavia.ui.me.bean.V2Member
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 高质量单身异性接口
 */
interface GuestApi {
    /**
     * The group_ab[] query carries the A/B config, and a null value leaves it out.
     */
    @GET("v3/members/authenticated_user_list")
    fun fetchAuthenticatedUsers(@Query("group_ab[]") groupAB: String?): Call<List<V2Member>>

    /**
     * One page of the guest home's members of the given sex (2: either) in a category.
     */
    @GET("v3/members/guest_list")
    fun getMemberList(@Query("sex") sex: Int, @Query("category") category: String, @Query("page") page: Int): Call<List<GuestMember>>
}
