/*
 * Retrofit service declaring the home and live-room endpoints; each method only builds a Call,
 * which sends nothing until the caller executes or enqueues it. Most responses come wrapped in
 * ResponseBaseBean, but the scene tab list is returned as a bare list.
 */
package api2

import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.home.bean.FindFriendRoomBean
import com.daltavia.ui.home.bean.FindTabBean
import com.daltavia.ui.home.bean.GiftDataWrapper
import com.daltavia.ui.home.bean.MatchmakerRecommendBean
import com.daltavia.ui.live.group.model.SyriVelTags
import com.daltavia.ui.live.pk_dalsano.bean.PKLaunchBean
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import java.util.ArrayList

interface HomeApi {

    /**
     * Passing a list to filter_types[] makes Retrofit repeat the parameter once per element, e.g.
     * [a, b] gives filter_types[]=a&filter_types[]=b; a null category or null list is left out of
     * the URL.
     */
    @GET("v3/new_video_rooms/live_list")
    fun getLiveRooms(@Query("page") page: Int, @Query("category") category: String?, @Query("filter_types[]") filerTypes: ArrayList<String?>?)
            : Call<ResponseBaseBean<ArrayList<FindFriendRoomBean?>?>?>


    @GET("v3/new_video_rooms/live_tabs")
    fun getLiveTabs(@Query("scene_type") sceneType: String?): Call<ResponseBaseBean<ArrayList<FindTabBean>?>?>

    @GET("v3/new_video_rooms/live_list_new")
    fun getLiveRoomsNew(@Query("page") page: Int, @Query("category") category: String?, @Query("filter_types[]") filerTypes: ArrayList<String?>?)
            : Call<ResponseBaseBean<ArrayList<FindFriendRoomBean?>?>?>

    /*推荐的pk列表*/
    @GET("v3/video_rooms/pk_dalsano/recommend_list")
    fun getPkLiveRecommendList(@Query("page") page: Int): Call<ResponseBaseBean<List<PKLaunchBean>>?>

    /**
     * The Unit payload means the caller can only read the wrapper fields from the response.
     */
    @POST("v3/member/strict_selection/recommend_data")
    fun postMatchmakerRecommend(@Body req: MatchmakerRecommendBean): Call<ResponseBaseBean<Unit>>


    /**
     * 小队场景筛选标签
     * */
    @GET("v3/small_teams/scene_tabs")
    fun getSyriVelTags(): Call<List<SyriVelTags.Tag?>?>?

    /**
     * 优质用户礼物数据
     * */
    @GET("v3/gifts/quality_user")
    fun getQualityUserGifts(): Call<ResponseBaseBean<GiftDataWrapper>>
}
