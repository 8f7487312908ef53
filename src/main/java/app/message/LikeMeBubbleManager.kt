package app.message

import android.content.Context
import app.InviteDialogGuard
import app.fennoria.FennoRiaHelper
import app.message.db.AppDatabaseHolder
import app.util5.DebugFlags
import app.util5.PrefUtils
import app.util5.logWarning
import com.daltavia.event.EventBusManager
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.message.bussiness.ConversationType
import com.daltavia.ui.message.event.EventLikeMeBubble

/**
 * Like Me bubble manager to handle notification bubble display logic
 */
object LikeMeBubbleManager {

    private const val TAG = "LikeMeBubbleManager"

    /**
     * Time the bubble was last posted
     */
    @Volatile
    private var lastBubbleTime = 0L

    /**
     * Flag to track if bubble is currently showing
     */
    private var bubbleShowing = false

    /**
     * Session count read from the like-me config
     */
    private var cachedSessionCount: Int? = null

    /**
     * Number of bubbles posted, compared against the session count
     */
    private var unreadCount: Int? = 0

    /**
     * Refresh bubble display
     *
     * @param precount previous count
     * @param count current count
     */
    @JvmStatic
    fun refreshBubble(manager: LikeMeBubbleManager, precount: Int, count: Int) {
        manager.updateBubbleState(precount, count)
    }

    @JvmStatic
    fun updateBubbleState(precount: Int, count: Int) {
        logWarning(TAG, "precount:$precount,count:$count")
        // A precount of -1 means there was no earlier value. Then any positive count counts as an
        // increase.
        val isCountIncreased = (precount == -1 && count > 0) || (precount != -1 && precount < count)
        // Caps bubbles at the configured session count. If the count was never loaded, it defaults
        // to 0, so no bubble is posted.
        val shouldBumpLocalCount = (unreadCount ?: 0) < (cachedSessionCount ?: 0)
        logWarning(TAG, "case1:$isCountIncreased,case2:$shouldBumpLocalCount")
        if (isCountIncreased && shouldBumpLocalCount) {
            AppDatabaseHolder.manager.execute { db ->
                db.memberDao
                    .queryConversationByKey(ConversationType.SAY_HELLO.value)?.takeIf { it.first_level == true }?.apply {
                        val now = System.currentTimeMillis()
                        // Allows at most one bubble every 10 seconds, and none while one is
                        // already showing.
                        if (now - getLastBubbleTime() <= 10000 || isBubbleShowing()) {
                            return@apply
                        }
                        setLastBubbleTime(System.currentTimeMillis())
                        setUnreadCount(unreadCount?.plus(1))
                        EventBusManager.post(EventLikeMeBubble(id))
                    }
            }
        }
    }

    /**
     * Get unread count
     */
    @JvmStatic
    fun getUnreadCount(): Int? = unreadCount

    /**
     * Get last bubble time
     */
    @JvmStatic
    fun getLastBubbleTime(): Long = lastBubbleTime

    /**
     * Show bubble if conditions are met
     */
    @JvmStatic
    fun showBubbleIfNeeded(context: Context) {
        // showBubbleIfNeeded is the only path here that loads the session count, because it first
        // runs checkBubbleConditions.
        if (!checkBubbleConditions(context)) return

        MessageHelper.fetchUnreadCountAsync(
            ConversationType.SAY_HELLO.value,
            LikeMeUnreadListener(context)
        )
    }

    /**
     * Check if bubble is currently showing
     */
    @JvmStatic
    fun isBubbleShowing(): Boolean = bubbleShowing

    /**
     * Check bubble conditions
     * 
     * @return true if conditions are met for showing bubble
     */
    @JvmStatic
    fun checkBubbleConditions(context: Context): Boolean {
        val v3Configuration = PrefUtils.getV3Configuration(InviteDialogGuard.getAppContext())
        val mine = ExtCurrentMember.mine(context)
        if (!FennoRiaHelper.isChatLikesMeMatched(context, mine)
            || !FennoRiaHelper.shouldBlurForMember(v3Configuration, mine)
            || DebugFlags.isWithinRegisterDays(InviteDialogGuard.getAppContext(), 1)
        ) {
            return false
        }

        // Get session count from config with caching
        if (cachedSessionCount == null) {
            // The count is cached after the first non-null read. Later config changes are not
            // picked up.
            cachedSessionCount =
                v3Configuration?.like_me_opt?.sessionCount
        }

        if (cachedSessionCount == null) {
            logWarning(TAG, "配置条件不匹配")
            return false
        }

        return true
    }

    /**
     * Unread listener implementation
     */
    class LikeMeUnreadListener(
        private val context: Context
    ) : MessageHelper.IntCallback {

        override fun onResult(count: Int) {
            val precount: Int =
                PrefUtils.getInt(context, "pref_key_last_like_me_unread")
            // Compares against the stored count first, then saves the new one, so each result is
            // measured against the one before it.
            refreshBubble(LikeMeBubbleManager, precount, count)
            PrefUtils.saveInt("pref_key_last_like_me_unread", count)
        }
    }

    /**
     * Set unread count
     */
    fun setUnreadCount(count: Int?) {
        this.unreadCount = count
    }

    /**
     * Set last bubble time
     */
    fun setLastBubbleTime(time: Long) {
        lastBubbleTime = time
    }

    /**
     * Set bubble showing state
     */
    fun setBubbleShowing(showing: Boolean) {
        bubbleShowing = showing
    }

}
