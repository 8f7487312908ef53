/*
 * Retrofit endpoint that fetches the real-name authentication service for the scene given as the
 * scene query parameter.
 */
package auth.realname

import com.daltavia.feature.auth.common.bean.AuthServiceResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface RealNameAuthApi {

    @GET("v2/auths/real_name_auth_service")
    fun requestRealNameAuth(@Query("scene") scene: String): Call<AuthServiceResponse>
}
