/*
 * Retrofit service declaring one GET call whose response body is left unparsed for the caller.
 */
package members

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers

interface MembersApi {


    @GET("v2/members/mine.json")
    @Headers("name: members_mine")
    fun getMyMembers(): Call<ResponseBody>
}
