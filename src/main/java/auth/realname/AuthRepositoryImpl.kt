/*
 * Runs the real-name check over Retrofit: the scene's value is sent as a query parameter, and
 * AuthCallback turns the reply into the two callback arguments.
 */
package auth.realname

import app.types.AuthMode
import auth.platform.AuthPlatform
import com.daltavia.feature.auth.common.bean.AuthServiceResponse
import network.ApiClientManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AuthRepositoryImpl : AuthRepository {

    override fun checkRealNameAuth(scene: AuthMode, cb: (needReauth: Boolean, reauthPlatform: AuthPlatform?) -> Unit) {
        ApiClientManager.instance
                .getService(RealNameAuthApi::class.java)
                .requestRealNameAuth(scene.value)
                .enqueue(AuthCallback(cb))
    }

    class AuthCallback(private val callback: (needRealNameAuth: Boolean, reauthPlatform: AuthPlatform?) -> Unit) : Callback<AuthServiceResponse> {

        override fun onFailure(call: Call<AuthServiceResponse>, t: Throwable) {
            // A network or conversion failure reports false with no platform, which callers cannot
            // tell apart from a negative answer.
            callback.invoke(false, null)
        }

        override fun onResponse(call: Call<AuthServiceResponse>, response: Response<AuthServiceResponse>) {
            val isSuccess = response.isSuccessful
            val body = response.body()

            // The first argument is true for any 2xx status, whatever the body holds; the platform
            // is the body's service field, or null when there is no body.
            callback.invoke(isSuccess, body?.service)
        }
    }
}
