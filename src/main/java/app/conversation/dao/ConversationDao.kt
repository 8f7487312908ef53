/*
 * Declares Room queries over the conversation table. Reads return either plain V2ConversationBean
 * rows or V2ConversationAndMemberBean results. The other methods count rows, update rank,
 * show_style, intimacy and unread columns, insert, delete, and select rows by encryption_type
 * value. Room generates the implementation at build time and binds each :name placeholder to the
 * parameter of that name. Every method here is blocking, and Room rejects such calls on the main
 * thread unless the database was built to allow them. Paged reads without an order by clause have
 * no defined row order, so rows may repeat or be skipped between pages.
 */
package app.conversation.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.daltavia.ui.message.bean.v2.V2ConversationAndMemberBean
import com.daltavia.ui.message.bean.v2.V2ConversationBean

/**
 * Room DAO for conversations. The queries whose string is empty have no SQL yet.
 */
@Dao
interface ConversationDao {

    /**
     * A null id binds SQL NULL, and id = NULL is never true, so the call returns null just as it
     * does for an unknown id.
     */
    @Query("select * from conversation where id = :id limit 1")
    fun queryConversationById(id: String?): V2ConversationBean?

    @Query("select * from conversation")
    fun queryConversationMembers(): List<V2ConversationAndMemberBean>?

    @Query("select * from conversation where conversation_type = :key limit 1")
    fun queryConversationByKey(key: String?): V2ConversationBean?

    @Query("")
    fun queryConversationsByUser(userId: String?, targetId: String?): List<V2ConversationBean>?

    @Query("")
    fun queryConversationsByStatus(status: Int): List<V2ConversationBean>?

    @Query("select * from conversation limit :limit")
    fun queryConversationsByLimit(limit: Int): List<V2ConversationBean>?

    @Query("select * from conversation where user_id = :userId order by last_msg_time desc limit 1")
    fun queryLatestConversation(userId: String?): V2ConversationBean?

    @Query("select * from conversation where id in (:ids)")
    fun queryConversationsByIds(ids: List<String?>?): List<V2ConversationBean>?

    @Query("")
    fun queryLastMsgId(userId: String?): String?

    @Query("select * from conversation where user_id = :userId")
    fun queryConversationMembersByUser(userId: String?): List<V2ConversationAndMemberBean>?

    @Query("select count(1) from conversation")
    fun countAllConversations(): Int

    @Query("")
    fun countConversations(): Int

    /**
     * Rows whose unreadCount is NULL are not counted, because NULL > 0 is not true.
     */
    @Query("select count(1) from conversation where unreadCount > 0")
    fun countUnreadConversations(): Int

    @Query("")
    fun countDeletedConversations(): Int

    @Query("")
    fun countActiveConversations(): Int

    @Query("")
    fun countPendingConversations(): Int

    @Query("")
    fun getTotal(): Int

    @Query("")
    fun queryConversationMembersByTypeFilters(
        type: Int?,
        types: IntArray,
        excludedTypes: IntArray,
        extraTypes: IntArray,
        offset: Int,
        limit: Int
    ): List<V2ConversationAndMemberBean>?

    @Query("")
    fun queryConversationMembersByTypes(type: Int?, types: IntArray, offset: Int, limit: Int): List<V2ConversationAndMemberBean>?

    @Query("update conversation set rank = :rank, show_style = :showStyle, target_read_at = :targetReadAt, intimacy_level = :level, intimacy_score = :score where id = :conversationId")
    fun updateConversation(
        conversationId: String?,
        rank: Int,
        showStyle: Int,
        targetReadAt: String?,
        level: Int,
        score: Int
    )

    /**
     * A null userId matches no row, so the count is 0.
     */
    @Query("select count(1) from conversation where user_id = :userId")
    fun countConversationsByUser(userId: String?): Int

    @Query("")
    fun queryRecentConversationMembersByTypes(type: Int?, types: IntArray, offset: Int, limit: Int): List<V2ConversationAndMemberBean>?

    @Query("select * from conversation limit :limit offset :offset")
    fun queryConversationMembersPage(offset: Int, limit: Int): List<V2ConversationAndMemberBean>?

    @Query("")
    fun updateConversationContent(conversationId: String?, content: String?)

    /**
     * Normal conversations of members other than userId whose last message is older than targetId
     * (milliseconds) and that have fewer than type valid rounds, newest first.
     */
    @Query("select * from conversation where conversation_type = 'normal' and user_id != :userId and cast(last_msg_time as integer) < cast(:targetId as integer) and ifnull(validRounds, 0) < :type order by last_msg_time desc limit :limit offset :offset")
    fun queryConversationMembersByUsers(
        userId: String?,
        targetId: String?,
        type: Int?,
        offset: Int,
        limit: Int
    ): List<V2ConversationAndMemberBean>?

    @Query("select * from conversation where id = :conversationId")
    fun queryConversationMembersById(conversationId: String?): List<V2ConversationAndMemberBean>?

    @Query("")
    fun countConversationsByTypes(type: Int?, types: IntArray): Int

    @Query("")
    fun updateConversationStatus(conversationId: String?, status: Int)

    @Query("")
    fun queryUnreadConversationMembersByTypes(type: Int?, types: IntArray, offset: Int, limit: Int): List<V2ConversationAndMemberBean>?

    @Query("")
    fun queryTopConversationMembersByTypes(type: Int?, types: IntArray, offset: Int, limit: Int): List<V2ConversationAndMemberBean>?

    @Insert
    fun insertConversations(conversations: List<V2ConversationBean>)

    /**
     * Deleting an id that is not present changes nothing and raises no error.
     */
    @Query("delete from conversation where id = :conversationId")
    fun deleteConversation(conversationId: String?)

    @Query("")
    fun queryVisibleConversationMembersByTypes(type: Int?, types: IntArray, offset: Int, limit: Int): List<V2ConversationAndMemberBean>?

    @Query("update conversation set unreadCount = :unreadCount, rank = :rank where id = :conversationId")
    fun updateConversationUnread(conversationId: String?, unreadCount: Int, rank: Int)

    /**
     * There is no order by clause, so which rows fall on a given page is up to SQLite and may
     * shift as unread counts change between calls. In SQLite a negative limit means no upper
     * bound.
     */
    @Query("select * from conversation where unreadCount > 0 limit :limit offset :offset")
    fun queryUnreadConversationMembersPage(offset: Int, limit: Int): List<V2ConversationAndMemberBean>?

    @Query("")
    fun queryConversationMembersByTypesExcluding(
        type: Int?,
        types: IntArray,
        excludedTypes: IntArray,
        offset: Int,
        limit: Int
    ): List<V2ConversationAndMemberBean>?

    @Query("update conversation set rank = :rank, show_style = :showStyle where id = :conversationId")
    fun updateConversationFlags(conversationId: String?, rank: Int, showStyle: Int)

    @Query("")
    fun queryUnreadConversationMembersByTypesExcluding(
        type: Int?,
        types: IntArray,
        excludedTypes: IntArray,
        offset: Int,
        limit: Int
    ): List<V2ConversationAndMemberBean>?

    @Query("delete from conversation where id in (:ids)")
    fun deleteConversations(ids: List<String>)

    @Query("")
    fun countConversationsByTypesExcludingSince(type: Int?, types: IntArray, excludedTypes: IntArray, time: Long): Int

    @Query("")
    fun queryUnreadConversationMembersByTypeFilters(
        type: Int?,
        types: IntArray,
        excludedTypes: IntArray,
        extraTypes: IntArray,
        offset: Int,
        limit: Int
    ): List<V2ConversationAndMemberBean>?

    @Query("update conversation set unreadCount = 0 where id = :conversationId")
    fun clearConversationUnread(conversationId: String?)

    /**
     * Returns the whole table in no set order. Room returns an empty list rather than null when
     * the table has no rows.
     */
    @Query("select * from conversation")
    fun queryAllConversationMembers(): List<V2ConversationAndMemberBean>?

    @Query("")
    fun countConversationsByTypesExcluding(type: Int?, types: IntArray, excludedTypes: IntArray): Int

    @Query("")
    fun queryRecentConversationMembersByTypeFilters(
        type: Int?,
        types: IntArray,
        excludedTypes: IntArray,
        extraTypes: IntArray,
        offset: Int,
        limit: Int
    ): List<V2ConversationAndMemberBean>?

    @Query("select * from conversation order by last_msg_time desc limit :limit offset :offset")
    fun queryRecentConversationMembersPage(offset: Int, limit: Int): List<V2ConversationAndMemberBean>?

    @Query("")
    fun countConversationsByTypesSince(type: Int?, types: IntArray, time: Long): Int

    /**
     * Room's default conflict strategy is ABORT, so inserting a row whose primary key already
     * exists throws SQLiteConstraintException instead of replacing it.
     */
    @Insert
    fun insertConversation(conversation: V2ConversationBean)

    /**
     * One page of 20 conversations from offset, newest first.
     */
    @Query("select * from conversation order by last_msg_time desc limit 20 offset :offset")
    fun queryConversationMembersByType(offset: Int): List<V2ConversationAndMemberBean>?

    @Query("")
    fun queryConversationsByType(type: Int?): List<V2ConversationBean>?

    @Query("update conversation set intimacy_level = :level, intimacy_score = :score where id = :conversationId")
    fun updateConversationFriendship(conversationId: String?, level: Int, score: Int)

    /**
     * Selects up to limit rows whose encryption_type is exactly 'AES', in no set order. A batch
     * loop over this query only advances if each processed row's encryption_type is changed away
     * from 'AES', for example through updateConversations. Otherwise the same rows come back on
     * every call.
     */
    @Query("select * from conversation where encryption_type in ('AES') limit :limit")
    fun queryConversationsToCipher(limit: Int): List<V2ConversationBean>

    /**
     * Uses the same condition as queryConversationsToCipher, so it gives the total that query can
     * still return. For example, 45 rows with a limit of 20 means three batches: 20, 20 and 5.
     */
    @Query("select count(1) from conversation where encryption_type in ('AES')")
    fun countConversationsToCipher(): Int

    /**
     * Matches rows whose encryption_type is NULL as well as the listed values. NULL needs the
     * separate is null test, because in (...) never matches NULL.
     */
    @Query("select * from conversation where encryption_type is null or encryption_type in ('UNKNOW', '') limit :limit")
    fun queryUnCipheredConversations(limit: Int): List<V2ConversationBean>

    @Update
    fun updateConversations(conversations: List<V2ConversationBean>)

    /**
     * The keyword is wrapped in % wildcards for a substring match on member nick_name. SQLite LIKE
     * ignores case only for ASCII letters, and any % or _ inside the keyword acts as a wildcard. A
     * null keyword makes the pattern NULL, so the list comes back empty.
     */
    @Query("select * from conversation where user_id in (select id from member where nick_name like '%' || :keyword || '%')")
    fun queryConversationMembersByKeyword(keyword: String?): List<V2ConversationAndMemberBean>
}
