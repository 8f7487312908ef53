/*
 * Folds repeated gift messages into one pending entry and hands it to a callback after a delay.
 * enqueueGift either adds the incoming counts to a matching queued entry or queues a new pair,
 * then restarts that entry's timer. scheduleDelayedGift keeps one runnable per buildKey key and
 * posts it on the handler. The runnable delivers the merged pair and removes it, and clear drops
 * everything still pending.
 */
package app.live.floating

import android.os.Handler
import app.util5.logWarning
import com.daltavia.core.im.bean.MessageBean
import com.daltavia.model.live.custom.CustomMsg

class FoldGiftMsgUtil {
    private val tag = "FoldGiftMsgUtil"

    /**
     * A null value means no runnable is pending for that key, so the next gift creates a fresh
     * one.
     */
    private val delayedRunnables = hashMapOf<String, Runnable?>()

    private val giftQueue: ArrayList<Pair<MessageBean<CustomMsg>, CustomMsg>> = arrayListOf()

    /**
     * Replaced on every enqueueGift call, so fired gifts go to whichever callback was passed last.
     */
    private var callback: ((MessageBean<CustomMsg>, CustomMsg) -> Unit)? = null

    private val handler = Handler()


    inner class DelayedGiftRunnable(val tempCustomMsg: Pair<MessageBean<CustomMsg>, CustomMsg>) : Runnable {
        override fun run() {
            // Skips delivery if the pair has already left the queue.
            if (giftQueue.contains(tempCustomMsg)) {
                callback?.invoke(tempCustomMsg.first, tempCustomMsg.second)
                giftQueue.remove(tempCustomMsg)
                delayedRunnables[buildKey(tempCustomMsg.second)] = null
            }
        }
    }


    /**
     * If the incoming message has a record gift, this compares the sender, target and gift ids
     * from the records; otherwise it compares account, toAccount and gift id.
     */
    fun isSameGift(queued: CustomMsg, incoming: CustomMsg): Boolean {
        return if (incoming.giftConsumeRecord?.gift != null) {
            queued.giftConsumeRecord?.member?.member_id == incoming.giftConsumeRecord.member?.member_id
                    && queued.giftConsumeRecord?.target?.member_id == incoming.giftConsumeRecord.target?.member_id
                    && queued.giftConsumeRecord?.gift?.gift_id == incoming.giftConsumeRecord.gift?.gift_id
        } else queued.account == incoming.account
                && queued.toAccount == incoming.toAccount
                && queued.gift?.gift_id == incoming.gift?.gift_id
    }

    private fun scheduleDelayedGift(queuedGift: Pair<MessageBean<CustomMsg>, CustomMsg>) {
        if (delayedRunnables[buildKey(queuedGift.second)] == null) {
            delayedRunnables[buildKey(queuedGift.second)] = DelayedGiftRunnable(queuedGift)
            logWarning(
                tag,
                "delayGiftMsg ::  before not exist  runnable = ${delayedRunnables[buildKey(queuedGift.second)]}"
            )
        } else {
            logWarning(
                tag,
                "delayGiftMsg ::  before exist      runnable = ${delayedRunnables[buildKey(queuedGift.second)]}"
            )
            // Cancels the pending post so that the same runnable restarts its full delay below,
            // which keeps a burst of gifts as one delivery.
            delayedRunnables[buildKey(queuedGift.second)]?.let { handler.removeCallbacks(it) }
        }

        val recordGift = queuedGift.second.giftConsumeRecord?.gift
        // Gift_type 4 is posted at once and the listed record gift ids wait 7000 ms. All others
        // wait 2600 ms when the record price is at most 199 or missing, else 5000 ms, so a price
        // of 520 gives 5000.
        val delayed = if (queuedGift.second.gift.gift_type == 4) {
            0L
        } else if (recordGift?.gift_id in listOf(8, 21, 49, 87, 88, 89)) {
            7000L
        } else {
            if ((recordGift?.price ?: 0) <= 199) 2_600L else 5_000L
        }
        delayedRunnables[buildKey(queuedGift.second)]?.let { handler.postDelayed(it, delayed) }
    }

    fun enqueueGift(
        message: MessageBean<CustomMsg>,
        customMsg: CustomMsg,
        callback: ((MessageBean<CustomMsg>, CustomMsg) -> Unit)?
    ) {
        this.callback = callback
        val existing = giftQueue.firstOrNull { x -> isSameGift(x.second, customMsg) }
        if (existing != null) {
            logWarning(
                tag,
                "queue  exist  test :: old count = ${existing.second.gift.count}" +
                        "   current count = ${customMsg.gift.count} "
            )

            // Counts are added to the queued copy in place, so 3 plus 2 gives 5; the incoming
            // message itself is not kept.
            existing.second.gift.count += customMsg.gift.count
            existing.second.giftConsumeRecord?.gift?.let { it.count += customMsg.giftConsumeRecord?.gift?.count ?: 0 }
            existing.second.giftConsumeRecord?.let { it.count += customMsg.giftConsumeRecord?.count ?: 0 }
            scheduleDelayedGift(existing)
        } else {
            logWarning(tag, "queue not exist  test ::  giftList size = ${giftQueue.size}")
            val newGift = Pair(message, customMsg)
            giftQueue.add(newGift)
            scheduleDelayedGift(newGift)
        }
    }

    private fun buildKey(msg: CustomMsg?): String {
        val giftRecord = msg?.giftConsumeRecord;
        val gift = giftRecord?.gift
        val target = giftRecord?.target
        val member = giftRecord?.member
        return when (gift == null || target == null || member == null) {
            true -> "${msg?.account}_${msg?.toAccount}_${msg?.gift?.gift_id}"
            false -> "${member?.member_id}_${target?.member_id}_${gift?.gift_id}"
        }
    }

    /**
     * Removing all handler posts means queued gifts are discarded without reaching the callback.
     */
    fun clear() {
        handler.removeCallbacksAndMessages(null)
        giftQueue.clear()
        delayedRunnables.clear()
    }
}
