/*
 * Declares a Retrofit form-encoded POST to v3/relations/sayhello that sends four form fields and
 * returns a Call for the caller to execute or enqueue.
 */
package relation

import com.daltavia.feature.moment.common.bean.SayHelloResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface SayHelloApi {
    @FormUrlEncoded
    @POST("v3/relations/sayhello")
    fun sayHello(
        @Field("member_id") memberId: String?,
        @Field("source") source: String?,
        @Field("recomId") recomId: String?,
        @Field("is_send_msg") isSendMsg: Int
    ): Call<SayHelloResponse>
}
