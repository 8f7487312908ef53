/*
 * Declares Room access to V2HttpMsgBean rows and to V2HttpMsgBeanAndMember results. The methods
 * take owner, conversation, member, message id, meta type, state and time parameters for reads,
 * counts, deletes and updates, and two methods insert rows. Room generates the implementation and
 * binds parameters by name. Every method is blocking.
 */
package app.conversation.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.daltavia.ui.message.bean.v2.V2HttpMsgBean
import com.daltavia.ui.message.bean.v2.V2HttpMsgBeanAndMember

@Dao
interface HttpMsgDao {

    @Query("")
    fun queryHttpMsgsByOwner(conversationId: String?): List<V2HttpMsgBean>

    @Query("")
    fun queryHttpMsgsByLimit(limit: Int): List<V2HttpMsgBean>?

    @Query("")
    fun queryFirstHttpMsg(ownerId: String?): V2HttpMsgBean?

    @Query("")
    fun queryHttpMsgById(msgId: String?): V2HttpMsgBean?

    @Query("")
    fun queryHttpMsgsByPair(conversationId: String?, metaType: String?): List<V2HttpMsgBean>

    @Query("")
    fun queryHttpMsgMembers(ownerId: String?, userId: String?, it: Int?): List<V2HttpMsgBeanAndMember>

    @Query("")
    fun queryHttpMsgsSince(memberId: String?, metaType: String?, timestamp: Long): List<V2HttpMsgBean>

    @Query("")
    fun queryHttpMsgLastId(ownerId: String?): String?

    @Query("")
    fun queryHttpMsgMembersPage(ownerId: String?, userId: String?, it: Int?): List<V2HttpMsgBeanAndMember>

    @Query("")
    fun updateHttpMsgStatus(ownerId: String?, userId: String?)

    @Query("")
    fun queryHttpMsgsPage(offset: Int): List<V2HttpMsgBean>

    @Query("")
    fun queryHttpMsgMembersByType(ownerId: String?, it: Int?): List<V2HttpMsgBeanAndMember>

    @Query("")
    fun queryLatestHttpMsg(ownerId: String?): V2HttpMsgBean?

    @Insert
    fun insertHttpMsgs(msgs: List<V2HttpMsgBean>)

    @Query("")
    fun countHttpMsgs(): Int

    @Query("")
    fun deleteHttpMsgsByOwner(ownerId: String?)

    @Query("")
    fun deleteHttpMsgById(msgId: String?)

    @Query("")
    fun countHttpMsgsByOwner(conversationId: String?, ownerId: String?): Int

    @Query("")
    fun getTotal(): Int

    @Query("")
    fun findMessage(conversationId: String?, memberId: String?): V2HttpMsgBean?

    @Query("")
    fun deleteHttpMsgsByIds(msgIds: List<String>)

    /**
     * With Room's default ABORT strategy, inserting a message whose primary key already exists
     * throws instead of replacing it.
     */
    @Insert
    fun insertHttpMsg(msg: V2HttpMsgBean)

    /**
     * Takes state before msgId, so callers passing positional arguments must keep that order.
     */
    @Query("")
    fun updateHttpMsgState(state: Int, msgId: String?)

    @Query("")
    fun countAllHttpMsgs(): Int

}
