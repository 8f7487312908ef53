/*
 * Plays gift effect beans in two ways. Rose beans skip the queue and play at once in a rose view
 * that is reused while it is still showing. Every other bean is queued and played one at a time by
 * a single worker thread. show() enqueues a bean and starts the worker when none exists. The
 * worker takes a bean, builds its view through GiftEffectFactory, attaches it to the effect
 * container, and takes the next bean only after showEffectSync returns. clear() drops pending
 * beans, stops the current effect and ends the worker, so the next show() starts a new one.
 */
package app.gift.effect2

import android.os.Handler
import android.os.Looper
import app.gift.effect.GiftEffectFactory
import com.daltavia.business.gift.common.bean.EffectBaseBean
import com.daltavia.business.gift.effect.view.GiftBaseEffect
import gift.apm.GiftApmReporter
import gift.effect.GiftEffectHelper
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit
import feature.gift.AppLogHolder
import app.util5.ThreadUtils
import json.JsonUtils
class EffectManager2(private val mView: EffectView2, private val factory: GiftEffectFactory) : EffectController {
    private val tag = EffectManager2::class.java.simpleName

    private val handler = Handler(Looper.getMainLooper())
    /**
     * 15 000 ms, passed to every showEffectSync call for both rose and queued effects.
     */
    private val durationMs = TimeUnit.SECONDS.toMillis(15)
    /**
     * Set once at construction and never reassigned here; it tags every addQueue, show and stop
     * report from this manager.
     */
    private var sessionId = System.currentTimeMillis().toString()

    /**
     * Bounded at 1000 beans; put() in show() blocks the calling thread while 1000 beans are
     * already waiting.
     */
    private var queue = ArrayBlockingQueue<EffectBaseBean>(QUEUE_MAX_SIZE)

    private var currentEffect: GiftBaseEffect? = null
    private var thread: Thread? = null
    private var roseEffect: GiftBaseEffect? = null
    private var currentBean: EffectBaseBean? = null

    /**
     * Read by the worker loop on its own thread; clear() sets it false before interrupting so the
     * loop exits instead of going back to take().
     */
    @Volatile
    private var running = true

    override fun clear() {
        // Reports a cancel only when beans were still waiting, with their count taken before the
        // queue is emptied.
        if (queue.size > 0) {
            GiftApmReporter.reportEffect("/gift/effect/cancel", effectBean = currentBean, queueSize = "${queue.size}")
        }
        queue.clear()
        currentEffect?.stopEffect()
        mView.effectContainer?.removeAllViews()
        // Order matters here: the worker catches InterruptedException and loops again, so running
        // must already be false when the interrupt arrives or the worker would block in take()
        // once more.
        running = false
        thread?.interrupt()
        thread = null
        // A null token removes every pending callback and message posted to the main-looper
        // handler.
        handler.removeCallbacksAndMessages(null)
    }

    override fun <T : EffectBaseBean> show(bean: T?) {
        if (bean == null) {
            return
        }
        AppLogHolder.logger.info(tag, "showEffect:: show ${bean.type.name}")
        if (bean.type == EffectBaseBean.EffectType.ROSE) {
            // A rose view that has finished is detached and dropped, so a fresh one is built
            // below; a view still showing is kept and receives the new bean's data.
            roseEffect?.takeIf { !it.isShow() }?.apply {
                mView.roseEffectContainer?.removeAllViews()
                roseEffect = null
            }
            if (roseEffect == null) {
                roseEffect = GiftEffectFactory.createEffect(mView.effectContainer?.context, bean.type)
                ThreadUtils.postOrRun(runnable = {
                    mView.roseEffectContainer?.addView(roseEffect)
                })
            }
            // Rose effects play on a background task outside the queue, so they can overlap a
            // queued effect.
            ThreadUtils.runInBackgroundTask {
                roseEffect?.setData(bean)
                roseEffect?.showEffectSync(durationMs)
            }
        } else {
            AppLogHolder.logger.info(tag, "showEffect:: put data")
            queue.put(bean)
            GiftApmReporter.reportEffect("/gift/effect/addQueue", sessionId, bean)
        }

        // Starts the worker on demand, also for rose beans; clear() nulls thread, so the next bean
        // after a clear restarts it.
        if (thread == null) {
            start()
        }
    }

    // Always false: face effects are not played
    private fun prepareFace(bean: EffectBaseBean?): Boolean {
        bean?.gift?.let { GiftEffectHelper.removeFaceItem(it.giftId) }
        return false
    }

    private fun realShow(bean: EffectBaseBean?) {
        AppLogHolder.logger.info(tag, "realShow:: view= ${bean?.type?.takeIf { bean != null }?.name}, data = ${JsonUtils.toJson(bean)}")
        val type = bean?.type
        // A null bean or type leaves currentEffect null, so nothing is attached or played, but the
        // show and stop reports are still sent.
        currentEffect = type?.let { GiftEffectFactory.createEffect(mView.effectContainer?.context, it) }
        showFace(bean)
        currentEffect?.let {
            // View changes go through ThreadUtils.postOrRun, while showEffectSync below is called
            // directly on the worker thread.
            ThreadUtils.postOrRun(runnable = {
                mView.effectContainer?.removeAllViews()
                mView.effectContainer?.addView(currentEffect)
                currentEffect?.setData(bean)
            })
        }
        GiftApmReporter.reportEffect("/gift/effect/show", sessionId, bean)
        currentEffect?.showEffectSync(durationMs)
        GiftApmReporter.reportEffect("/gift/effect/stop", sessionId, bean)
        stopFace(bean)
    }

    private fun showFace(bean: EffectBaseBean?) {
        AppLogHolder.logger.info(tag, "showFace:: gift_id = ${bean?.gift?.giftId} , face_res=${bean?.face_res}")
        if (prepareFace(bean)) {
            handler.post {
                GiftEffectHelper.preloadFaceItem(bean?.gift, null)
                GiftEffectHelper.loadFaceTrackBundle(mView.effectContainer?.context, bean?.gift, handler)
            }
        }
    }

    private fun stopFace(bean: EffectBaseBean?) {
        AppLogHolder.logger.info(tag, "stopFace:: gift_id = ${bean?.gift?.giftId} , face_res=${bean?.face_res}")
        if (prepareFace(bean) && bean != null) {
            val nextEffectBaseBean = queue.peek()
            GiftEffectHelper.stopGiftEffect(bean, nextEffectBaseBean, mView.effectContainer?.context, handler)
        }
    }

    override fun start() {
        AppLogHolder.logger.info(tag, "start")
        running = true
        // take() blocks while the queue is empty; an interrupt there is logged, and the loop then
        // re-checks running.
        thread = Thread({
            while (running) {
                try {
                    // This is the bean clear() reports as cancelled.
                    currentBean = queue.take()
                    AppLogHolder.logger.info(tag, "mTaskRunnable:: run mQueueCount=${queue.size}")
                    realShow(currentBean)
                } catch (e: InterruptedException) {
                    AppLogHolder.logger.error(tag, "mTaskRunnable:: InterruptedException")
                }
            }
        }, "gift_effect_thread")
        thread?.start()
        AppLogHolder.logger.info(tag, "mThread == null ${thread == null}")
    }

    companion object {
        private const val QUEUE_MAX_SIZE = 1000
    }
}
