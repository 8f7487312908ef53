/*
 * Stores and edits the chat's conversations, members and messages in the Room database and tells
 * the conversation lists about unread changes. Helpers fetch the database from AppDatabaseHolder
 * on every call, and the transaction blocks have that database as receiver, so memberDao and
 * friendDao inside them belong to it. A changed row is written back by deleting it and inserting
 * the edited bean. MessageCipherHelper decrypts stored messages when a page is loaded and encrypts
 * them again before a corrected message is stored.
 */
package com.daltavia.ui.message.bussiness

import api.ApiManager
import app.AppDelegate
import app.message.db.AppDatabaseHolder
import app.misc.ConversationEventDispatcher
import app.misc.UnreadManager
import chat.conversation.ItemsConsumer
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.bean.LiveStatus
import com.daltavia.ui.message.bean.MsgAbnormal
import com.daltavia.ui.message.bean.v2.MessageMember
import com.daltavia.ui.message.bean.v2.V2ConversationBean
import com.daltavia.ui.message.bean.v2.V2HttpMsgBean
import com.daltavia.ui.message.bean.v2.V2MsgBeanAdapter
import com.daltavia.ui.message.db.RealAppDatabase
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import task.scheduler.MessageCipherHelper

/**
 * Local store of conversations and messages: reads go straight to the database, changes run on its
 * transaction executor.
 */
object MessageManager {

    /**
     * Only these two encryption types count as ciphered; null or any other value counts as plain
     * in the two uncipher counts below.
     */
    private val cipheredTypes = setOf("SRD", "AES")

    /**
     * Told when a pull of messages has finished, with the messages it brought.
     */
    fun interface BatchResultCallback {
        fun onBatchResult(result: List<V2HttpMsgBean>?)
    }

    /**
     * Told of each page of a pull.
     */
    fun interface BatchCompleteCallback {
        fun onResult(bodyList: List<V2HttpMsgBean>?)
    }

    interface MessageCallback : BatchCompleteCallback

    /**
     * Adapts BatchResultCallback so a subclass implements only onLoaded, which gets the result as
     * is, null included.
     */
    abstract class MessageLoadCallback : BatchResultCallback {

        abstract fun onLoaded(bodyList: List<V2HttpMsgBean>?)

        override fun onBatchResult(result: List<V2HttpMsgBean>?) {
            onLoaded(result)
        }
    }

    private fun database(): RealAppDatabase =
        AppDatabaseHolder.manager.getOrCreateDatabase(AppDelegate.requireApplication())

    /**
     * Filters in memory after loading every conversation-member pair; pairs without a conversation
     * row and conversations with a null type are dropped.
     */
    private fun conversationsOfType(db: RealAppDatabase, type: String): List<V2ConversationBean> =
        db.memberDao.queryAllConversationMembers().orEmpty()
            .mapNotNull { it.conversation }
            .filter { it.conversation_type?.value == type }

    fun queryConversationById(conversationId: String?): V2ConversationBean? =
        database().memberDao.queryConversationById(conversationId)

    fun getMsg(msgId: String?): V2HttpMsgBean? = database().friendDao.queryHttpMsgById(msgId)

    fun saveMsg(msg: V2HttpMsgBean) {
        val db = database()
        // Deleting and inserting in one transaction replaces any stored copy with the same msg_id;
        // if the insert throws, the delete is rolled back.
        db.runInTransaction {
            db.friendDao.deleteHttpMsgById(msg.msg_id)
            db.friendDao.insertHttpMsg(msg)
        }
    }

    /**
     * One page of a chat's messages: the newest when pageId is null, else those paired with pageId.
     */
    fun loadMsgList(pageId: String?, conversationId: String?): List<ChatMessage>? {
        val dao = database().friendDao
        val msgs = if (pageId == null) dao.queryHttpMsgsByOwner(conversationId) else dao.queryHttpMsgsByPair(conversationId, pageId)
        // Each stored bean goes through decryptMessage in place before it is wrapped.
        return msgs.map { MessageCipherHelper.decryptMessage(it); V2MsgBeanAdapter(it) }
    }

    /**
     * Keeps the conversation's unread count, hands the changed conversation to the conversation lists and counts the
     * tab's unread total again.
     */
    fun syncUpdateMsgUnread(conversationId: String?, unreadCount: Int) {
        val db = database()
        // Zero clears the count. Any other value, negative included, is written with the
        // conversation's current rank, which is read first so that the update leaves rank as it
        // was; rank is 0 when no row is found. Example: 3 unread on a conversation of rank 5
        // writes 3 and 5.
        if (unreadCount == 0) {
            db.memberDao.clearConversationUnread(conversationId)
        } else {
            val rank = db.memberDao.queryConversationById(conversationId)?.rank ?: 0
            db.memberDao.updateConversationUnread(conversationId, unreadCount, rank)
        }
        // The row is read back joined with its member so listeners get it with user filled;
        // nothing is dispatched when no row matches, but the unread total is still refreshed.
        val changed = db.memberDao.queryConversationMembersById(conversationId).orEmpty().map { it.toV2ConversationBean() }
        if (changed.isNotEmpty()) {
            ConversationEventDispatcher.addConversations(changed, ExtCurrentMember.mine(AppDelegate.requireApplication()).id ?: "")
        }
        UnreadManager.refresh()
    }

    fun syncAddMember(member: MessageMember) {
        val dao = database().msgDao
        // A new member is inserted whole; for a known one only vip, online, location and nameplate
        // are rewritten, and its other stored fields stay.
        if (dao.queryMember(member.id) == null) {
            dao.insertMessageMember(member)
        } else {
            dao.updateMemberProfile(member.id, member.vip, member.online, member.location, member.nameplate)
        }
    }

    /**
     * Pairs without a conversation are not counted. Example: rows typed AES, null and SRD give 1.
     */
    fun unCipherConversationCount(): Int =
        database().memberDao.queryAllConversationMembers().orEmpty()
            .count { it.conversation != null && it.conversation?.encryption_type !in cipheredTypes }

    /**
     * Counts only within the messages the DAO returns for a limit of 100.
     */
    fun unCipherMessageCount(): Int =
        database().friendDao.queryHttpMsgsByLimit(100).orEmpty().count { it.encryption_type !in cipheredTypes }

    /**
     * Puts the content the server gives in place of each flagged message, stored ciphered as before.
     */
    @JvmStatic
    fun updateMsgContent(abnormals: List<MsgAbnormal>?) {
        if (abnormals.isNullOrEmpty()) return
        AppDatabaseHolder.runInTransaction {
            abnormals.forEach { abnormal ->
                val msg = friendDao.queryHttpMsgById(abnormal.msg_id) ?: return@forEach
                // Content is replaced between decrypt and encrypt, so encryptMessage handles the
                // new text like any other content; the row is then replaced under the same msg_id.
                MessageCipherHelper.decryptMessage(msg)
                msg.content = abnormal.content
                MessageCipherHelper.encryptMessage(msg)
                friendDao.deleteHttpMsgById(msg.msg_id)
                friendDao.insertHttpMsg(msg)
            }
        }
    }

    fun resetUnreadCount(conversationType: String) {
        AppDatabaseHolder.runInTransaction {
            conversationsOfType(this, conversationType).forEach { memberDao.clearConversationUnread(it.id) }
        }
    }

    /**
     * The visitor conversation shows its visitors folded together until they have been looked at.
     */
    fun resetVisitorRecordPolymerize() {
        // Setting polymerize to null and rewriting each recent-visitor row by delete then insert
        // removes the folded state, all in one transaction.
        AppDatabaseHolder.runInTransaction {
            val visitors = conversationsOfType(this, ConversationType.RECENT_VISITOR.value)
            visitors.forEach { conversation ->
                conversation.polymerize = null
                memberDao.deleteConversation(conversation.id)
                memberDao.insertConversation(conversation)
            }
        }
    }

    fun deleteConversation(conversationId: String?) {
        AppDatabaseHolder.runInTransaction { memberDao.deleteConversation(conversationId) }
    }

    fun deleteMessagesByChatId(conversationId: String?) {
        AppDatabaseHolder.runInTransaction { friendDao.deleteHttpMsgsByOwner(conversationId) }
    }

    fun batchDeleteConversations(conversationIds: List<String>) {
        AppDatabaseHolder.runInTransaction { memberDao.deleteConversations(conversationIds) }
    }

    fun batchDeleteMsgByConversations(conversationIds: List<String>?) {
        AppDatabaseHolder.runInTransaction {
            conversationIds?.forEach { friendDao.deleteHttpMsgsByOwner(it) }
        }
    }

    @JvmStatic
    fun deleteConversationByType(conversationType: String) {
        AppDatabaseHolder.runInTransaction {
            // Only conversation rows are removed here; messages are removed by
            // deleteMessagesByChatId or batchDeleteMsgByConversations.
            memberDao.deleteConversations(conversationsOfType(this, conversationType).map { it.id })
        }
    }

    /**
     * Drops the conversations with a member who has been blocked, and their messages.
     */
    fun deleteConversationByBlockMember(memberId: String?) {
        if (memberId.isNullOrEmpty()) return
        AppDatabaseHolder.runInTransaction {
            // A conversation matches when either its joined member's id or its own user_id equals
            // memberId, so one whose member row is missing is still found. Its messages are
            // deleted before the rows, in the same transaction.
            val ids = memberDao.queryAllConversationMembers().orEmpty()
                .filter { it.member?.id == memberId || it.conversation?.user_id == memberId }
                .mapNotNull { it.conversation?.id }
            ids.forEach { friendDao.deleteHttpMsgsByOwner(it) }
            memberDao.deleteConversations(ids)
        }
    }

    /**
     * Marks each conversation liked or not as its member is followed.
     */
    @JvmStatic
    fun updateConversationByFollow() {
        AppDatabaseHolder.runInTransaction {
            memberDao.queryAllConversationMembers().orEmpty().forEach { item ->
                val conversation = item.conversation ?: return@forEach
                // Pairs missing a conversation or a friend flag are skipped, and only rows whose
                // like_status differs are rewritten. Example: friend true with like_status false
                // sets it to true and replaces the row.
                val followed = item.member?.friend ?: return@forEach
                if (conversation.like_status != followed) {
                    conversation.like_status = followed
                    memberDao.deleteConversation(conversation.id)
                    memberDao.insertConversation(conversation)
                }
            }
        }
    }

    fun liveStatus(memberId: String?, consumer: ItemsConsumer<LiveStatus>) {
        if (memberId.isNullOrEmpty()) return
        // An empty id returns without calling the consumer. The consumer gets the body only when
        // it is non-null; an HTTP error gives a null body and a network failure is ignored, so
        // neither calls it.
        ApiManager.getInstance().getLiveStatusListByIds(memberId).enqueue(object : Callback<List<LiveStatus>> {
            override fun onResponse(call: Call<List<LiveStatus>>, response: Response<List<LiveStatus>>) {
                response.body()?.let { consumer.accept(it) }
            }

            override fun onFailure(call: Call<List<LiveStatus>>, t: Throwable) {}
        })
    }
}
