/*
 * Retrofit service for three match-chat endpoints: two GETs with no parameters and one
 * form-encoded POST that sends a target id with a list of strings. Each method returns an
 * unexecuted Call whose body is parsed as ResponseBaseBean.
 */
package app.chat.api

import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.login.bean.SayHelloListBean
import com.daltavia.ui.login.bean.SayHelloMemberBean
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import java.util.ArrayList

interface SayHelloApi {

    @GET("v3/chats/match/introduce_partner")
    fun introducePartner(): Call<ResponseBaseBean<Any>>

    @FormUrlEncoded
    @POST("v3/chats/match/say_hello")
    fun sayHello(
        @Field("target_id") targetId: String,
        @Field("list[]") list: ArrayList<String>
    ): Call<ResponseBaseBean<ArrayList<SayHelloListBean>>>

    @GET("v3/chats/match/user_list")
    fun getUserList(): Call<ResponseBaseBean<ArrayList<SayHelloMemberBean>>>
}
