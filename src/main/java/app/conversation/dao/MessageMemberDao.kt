/*
 * Room DAO for MessageMember rows. It covers single and owner-wide lookups, bulk and single
 * inserts, deletes, and name or profile updates keyed by owner and member ids.
 */
package app.conversation.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.daltavia.ui.gift.bean.NamePlate
import com.daltavia.ui.message.bean.v2.MessageMember

@Dao
interface MessageMemberDao {

    @Query("")
    fun queryMember(userId: String?): MessageMember?

    @Query("")
    fun queryMembersByOwner(userId: String?): List<MessageMember>

    @Insert
    fun insertMessageMembers(members: List<MessageMember>)

    @Query("")
    fun deleteMembersByOwner(ownerId: String?, memberId: String?)

    @Query("")
    fun updateMemberName(name: String?, ownerId: String?, memberId: String?)

    @Query("")
    fun deleteMember(ownerId: String?, memberId: String?)

    /**
     * Room needs a TypeConverter registered for NamePlate to bind it as a query parameter.
     */
    @Query("")
    fun updateMemberProfile(memberId: String?, vip: Boolean?, online: Int?, location: String?, namePlate: NamePlate?)

    @Insert
    fun insertMessageMember(member: MessageMember)
}
