/*
 * Shows a delayed share-guide dialog at most once per task instance and caps it per day.
 * scheduleGuide stores the room, cancels any queued pop, asks the subclass whether the room is
 * eligible, then posts message 1 on a main-looper handler. handleMessage shows the presenter or
 * viewer dialog according to ownership. Subclasses record successful pops into a JSON bean in
 * CacheStore, which shouldPop reads back. Fragment pause cancels the queued pop and resume
 * reschedules it.
 */
package com.daltavia.ui.live.share.tasks

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import cache.CacheStore
import com.daltavia.common.utils.DateUtil
import app.util5.GlobalConfigHolder
import app.findtab.GsonUtil
import app.live2.LiveLoggerHolder

/**
 * The pending pop is a message on a handler whose callback is this object.
 */
@SuppressLint("StaticFieldLeak")
abstract class LiveShareGuideTask<R>(fragment: Fragment?) : LifecycleObserver, Handler.Callback {

    companion object {

        /**
         * The daily LiveSharePopBean is stored as JSON under this key, and every subclass and
         * instance shares it.
         */
        const val KEY_GUIDE_POP = "show_live_share_guide_limit"

    }

    private val context = fragment?.context

    var fragment: Fragment? = fragment

    private var popCount = 0

    /**
     * Both ends of each range are equal, so random() always returns that value. The defaults are 5
     * s for the owner and 60 s for viewers.
     */
    private var anchorTimer = LongRange(5000L, 5000L)
    private var userTimer = LongRange(60000L, 60000L)

    private val handler =
        Handler(Looper.getMainLooper(), this)

    init {
        fragment?.lifecycle?.addObserver(this)
        GlobalConfigHolder
            .getV3Config()?.huanlesong_share_room_param
            ?.apply {
                // Config values are in seconds: for example, anchorPop_time 10 gives a fixed 10000
                // ms delay. Without config the defaults stay.
                val anchorMillis = video_shareMoment_guide_anchorPop_time * 1000L
                anchorTimer = LongRange(anchorMillis, anchorMillis)
                val userMillis = video_shareMoment_guide_userPop_time * 1000L
                userTimer = LongRange(userMillis, userMillis)
            }
    }

    fun getContext() = context

    /**
     * A parse exception is logged and yields null, and getPopBean then falls back to an empty
     * bean.
     */
    fun loadPopBean(): LiveSharePopBean? {
        val json = CacheStore.cache.getString(KEY_GUIDE_POP, "")
        try {
            return GsonUtil.fromJson(
                json,
                LiveSharePopBean::class.java
            )
        } catch (e: Exception) {
            LiveLoggerHolder.getLogger().exception("LiveShareGuideTask", e, "test local config parse failure")
        }
        return null
    }

    fun getPopBean() = loadPopBean() ?: LiveSharePopBean()

    abstract fun isRoomOwner(room: R?): Boolean

    fun getRoom() = room

    private var room: R? = null

    fun getPopCount() = popCount

    abstract fun getRoomId(): String?

    abstract fun isRoomEligible(room: R?): Boolean

    @CallSuper
    open fun shouldPop(): Boolean {
        val isOwner = isRoomOwner(room)
        val configBean =
            GlobalConfigHolder.getV3Config()?.huanlesong_share_room_param
        val shouldArrived = if (isOwner) {
            val shouldTodayPop = configBean?.video_shareMoment_guide_anchorPop ?: false
            if (!shouldTodayPop) {
                LiveLoggerHolder.getLogger()
                    .v("LiveShareGuideTask", " test remote config, today :: other false")
                return true
            }
            val anchorPopBean = loadPopBean()
            val popDate = anchorPopBean?.date ?: ""
            if (popDate.isEmpty() || DateUtil.isToday(popDate)) {
                val count = anchorPopBean?.presenterCount ?: 0
                // Example: presenterCount 5 with today's date blocks the owner, while 4 allows one
                // more pop.
                val arrived = count >= 5
                LiveLoggerHolder.getLogger()
                    .v("LiveShareGuideTask", " test local config, today :: presenter ${anchorPopBean?.presenterCount}, $arrived")
                arrived
            } else {
                LiveLoggerHolder.getLogger()
                    .v("LiveShareGuideTask", " test local config,date $popDate, isToday : false")
                false
            }
        } else {
            val shouldTodayPop = configBean?.video_shareMoment_guide_userPop ?: false
            if (!shouldTodayPop) {
                LiveLoggerHolder.getLogger()
                    .v("LiveShareGuideTask", " test remote config, today :: other false")
                return true
            }
            val userPopBean = loadPopBean()
            val popDate = userPopBean?.date ?: ""
            if (popDate.isEmpty() || DateUtil.isToday(popDate)) {
                val rooms = userPopBean?.otherRooms
                val roomId = getRoomId()
                // A viewer is blocked after 5 distinct rooms today, or when this room is already
                // recorded today. For example, the set {a, b} blocks room a but allows room c.
                val arrived = (rooms?.size ?: 0) >= 5 || rooms?.contains(roomId) == true
                LiveLoggerHolder.getLogger()
                    .v("LiveShareGuideTask", " test local config, today :: other ${rooms?.size},$arrived")
                arrived
            } else {
                LiveLoggerHolder.getLogger()
                    .v("LiveShareGuideTask", " test local config,date $popDate, isToday : false")
                false
            }
        }
        return shouldArrived
    }

    open override fun handleMessage(msg: Message): Boolean {
        // Ownership is checked when the message fires, using the room stored by scheduleGuide.
        if (isRoomOwner(room)) {
            showPresenterPop()
        } else {
            showOtherPop()
        }
        return false
    }

    fun setPopCount(count: Int) {
        popCount = count
    }

    open fun scheduleGuide(room: R?) {
        if (popCount >= 1) {
            LiveLoggerHolder.getLogger().verbose("LiveShareGuideTask", "out of pop count in this live")
            return
        }
        if (room == null) {
            LiveLoggerHolder.getLogger().verbose("LiveShareGuideTask", "room is invalid")
            return
        }
        // The room is stored before the eligibility check, so onLifeHostResume can retry with it.
        this.room = room

        // This keeps at most one pop queued.
        handler.removeCallbacksAndMessages(null)

        if (!isRoomEligible(room)) {
            return
        }

        val delayTimer = if (isRoomOwner(room)) {
            anchorTimer
        } else {
            userTimer
        }
        val delay = delayTimer.random()
        val message = Message.obtain(handler)
        message.what = 1
        handler.sendMessageDelayed(message, delay)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onLifeHostDestroy() {
        fragment = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onLifeHostPause() {
        // Dropping the queued pop means resume restarts the full delay.
        handler.removeCallbacksAndMessages(null)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onLifeHostResume() {
        // While a pop is still queued, nothing is rescheduled.
        if (handler.hasMessages(1)) {
            return
        }
        room?.let(::scheduleGuide)
    }

    fun recordOtherPop() {
        val popBean = getPopBean()
        // On the first record of a new day, the date resets and the room set restarts with this
        // room. The HashSet keeps a repeated room ID only once.
        if (popBean.date.isEmpty() || !DateUtil.isToday(popBean.date)) {
            popBean.date = DateUtil.today()
            popBean.otherRooms.clear()
            popBean.otherRooms.add(getRoomId())
        } else if (DateUtil.isToday(popBean.date)) {
            popBean.otherRooms.add(getRoomId())
        }
        CacheStore.cache.putString(KEY_GUIDE_POP, GsonUtil.toJson(popBean))
    }

    fun recordPresenterPop() {
        val popBean = getPopBean()
        if (popBean.date.isEmpty() || !DateUtil.isToday(popBean.date)) {
            popBean.date = DateUtil.today()
            // This follows the same day-reset rule as recordOtherPop, but counts owner pops
            // instead of rooms.
            popBean.presenterCount = 1
        } else if (DateUtil.isToday(popBean.date)) {
            popBean.presenterCount += 1
        }
        CacheStore.cache.putString(KEY_GUIDE_POP, GsonUtil.toJson(popBean))
    }

    abstract fun showOtherPop()

    abstract fun showPresenterPop()

}
