package relation

import com.daltavia.feature.moment.common.bean.SayHelloResponse
import q40.b
import t40.c
import t40.e_2
import t40.o_2

interface SayHelloApi {
    /**
     * The four fields are sent as form parameters named by the keys in each annotation; the
     * recomId key is camel case and the other keys use underscores.
     */
    @e_2
    @o_2("v3/relations/sayhello")
    fun sayHello(
        @c("member_id") memberId: String,
        @c("source") source: String,
        @c("recomId") recomId: String,
        @c("is_send_msg") isSendMsg: Int
    ): b<SayHelloResponse>
}
