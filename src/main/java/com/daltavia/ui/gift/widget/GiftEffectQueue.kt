/*
 * Plays gift effects one at a time in arrival order. enqueueGift shows a gift at once when none is
 * showing; otherwise it appends the gift to the list. showCurrentGift looks up local SVGA and MP3
 * files by gift_id, tells the listener, and arms a main-thread timer for expire seconds. When the
 * timer fires, finishCurrentGift reports the gift and starts the next one from the list. lastGift
 * and currentGift feed the listener's "same gift" flags, and clear cancels the timer and drops
 * everything pending.
 */
package com.daltavia.ui.gift.widget

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.InviteDialogGuard
import com.daltavia.common.utils.FileUtils
import com.daltavia.ui.gift.bean.Gift
import app.util5.logForced
import app.util5.logWarning
/**
 * 本地送礼特效播放队列
 *
 */
class GiftEffectQueue(var listener: GiftSendListener?) {

    /**
     * Bound to the main looper, so the finish callback runs on the UI thread;
     * removeCallbacksAndMessages(null) here cancels every pending finish timer.
     */
    private var handler = Handler(Looper.getMainLooper())
    /**
     * The gift shown just before the current one, compared by gift_id only; it is nulled when the
     * queue drains so a later gift is not flagged as a repeat.
     */
    private var lastGift: Gift? = null
    var currentGift: Gift? = null
        private set
    private var queue = ArrayList<Gift>()

    /**
     * 入队，开始播放
     */
    @SuppressLint("LogNotTimber")
    fun enqueueGift(gift: Gift?) {
        if (gift == null) {
            return
        }

        logWarning(
            SyriVelGiftSendAndEffectView.TAG,
            "${gift.target.nickname}::${gift.category} 收到::${gift.name}"
        )

        // currentGift is non-null for as long as a gift is on screen, so a second arrival waits in
        // the queue until the finish timer fires.
        if (currentGift == null) {
            currentGift = gift
            logWarning(SyriVelGiftSendAndEffectView.TAG, "${gift.target.nickname}::${gift.category} ${gift.name} 立即展示")
            showCurrentGift()
        } else {
            queue.add(gift)
            logWarning(SyriVelGiftSendAndEffectView.TAG, "${gift.target.nickname}::${gift.category} ${gift.name} 添加到队列")
        }
    }

    /**
     * Either side null gives false, so the first gift after idle or after clear is never reported
     * as the same gift.
     */
    private fun isSameGift(gift: Gift?, gift1: Gift?): Boolean =
        gift != null && gift1 != null && gift.gift_id == gift1.gift_id

    fun clear() {
        lastGift = null
        currentGift = null
        // Cancelling the timer means the dropped current gift never reaches onGiftSendRequested.
        handler.removeCallbacksAndMessages(null)
        queue.clear()
    }

    /**
     * 展示
     */
    private fun showCurrentGift() {
        if (currentGift == null) {
            return
        }

        // 获取本地路径
        val effectKey = "svga_res/gift_id_${currentGift?.gift_id}.svga"
        val svgaFilePath = FileUtils.getResourcePath(InviteDialogGuard.getAppContext(), effectKey)
        // When no file is found, the gift keeps whatever svgaFilePath it already had.
        if (!TextUtils.isEmpty(svgaFilePath)) {
            currentGift?.svgaFilePath = svgaFilePath
        } else {
            logForced("giftEffect:: ", "$effectKey not exist")
        }

        val soundKey = "svga_res/music_${currentGift?.gift_id}.mp3"
        val soundFilePath = FileUtils.getResourcePath(InviteDialogGuard.getAppContext(), soundKey)
        if (soundFilePath.isNullOrEmpty().not()) {
            currentGift?.soundFilePath = soundFilePath
        }

        // 定时，展示完成回调
        handler.postDelayed({
            // The delay is expire in seconds times 1000, so expire 3 gives 3000 ms; a null expire
            // gives 0 ms, and the finish still runs only after onGiftSelected below.
            finishCurrentGift()
        }, (currentGift?.expire ?: 0L) * 1000L)

        listener?.onGiftSelected(currentGift, isSameGift(lastGift, currentGift))
    }

    /**
     * 某个特效播放完成
     */
    private fun finishCurrentGift() {
        val gift = currentGift
        // 回调给调用方
        lastGift = gift
        // The flag compares the finished gift with the head of the queue, telling the listener
        // whether the next effect repeats the same gift_id.
        listener?.onGiftSendRequested(
            gift,
            isSameGift(currentGift, if (queue.isEmpty()) null else queue[0])
        )
        currentGift = null
        handler.removeCallbacksAndMessages(null)

        // 播放下一个，或全部结束
        if (queue.isNotEmpty()) {
            // The head is taken first (FIFO), and it becomes the new current gift before its own
            // timer is armed.
            currentGift = queue.removeAt(0)
            showCurrentGift()
        } else {
            lastGift = null
        }
    }
}
