/*
 * Recomputes the total unread count inside AppDatabaseHolder.execute, then hands the sum to the
 * main thread for the count event's LiveData.
 */
package app.misc

import android.os.Handler
import android.os.Looper
import app.message.db.AppDatabaseHolder
import com.daltavia.core.common.utils.lifecycle.LifecycleEventBus

/**
 * Counts the unread messages of all conversations and posts the total to "UnreadManager_COUNT".
 */
object UnreadManager {

    private const val COUNT_EVENT = "UnreadManager_COUNT"

    private val mainHandler = Handler(Looper.getMainLooper())

    fun refresh() {
        // Members with no conversation add nothing, and a null query result counts as zero.
        AppDatabaseHolder.execute { db ->
            val count = db.memberDao.queryAllConversationMembers().orEmpty()
                .mapNotNull { it.conversation }
                .sumOf { it.unreadCount }
            // LiveData.setValue may only be called on the main thread, so the sum goes through the
            // main-looper handler.
            mainHandler.post { LifecycleEventBus.liveDataFor<Int>(COUNT_EVENT).setValue(count) }
        }
    }
}
