/*
 * Measures and reports how long it takes to enter a live scene over a given messaging or streaming
 * service, and reports each entry outcome. reportEnterStart stores a start time in startTimes and
 * reports a "準備" status. reportEnterSuccess turns that stored time into a duration, removes it,
 * and reports success. reportEnterError reports only the error text. Every public call first maps
 * NIM to RONG when the member's useRong flag is set. Outside debug mode, events go both to the
 * Analytics service and to LiveEventReporter, and any exception from sending is printed rather
 * than thrown.
 */
package com.daltavia.ui.live.base.utils

import android.app.Application
import android.content.Context
import analytics.event.BaseEvent
import app.analytics.Analytics
import app.analytics3.AnalyticsSdk
import app.live.report.LiveEventReporter
import app.util5.DebugFlags
import app.util5.logWarning
import app.InviteDialogGuard.getAppContext
import com.daltavia.model.ext.ExtCurrentMember

/**
 * live service tracker，for 即构、云信所有第一次进入事件 埋点统计
 */
class LiveServiceTracker private constructor(context: Context) {
    /**
     * value is used as the scene label in event params and as the suffix of the startTimes key.
     */
    enum class SceneType constructor(
        val value: String
    ) {
        AUDIO_ROOM("audio_room"),
        VIDEO_ROOM("video_room"),
        VIDEO_CALL("video_call"),
        PK_LIVE("pk_dalsano"),
        SMALL_TEAM("small_team"),
        MASK_ROOM("mask_room");
    }

    /**
     * value is the prefix of both event names, "<value>_duration" and "<value>_effect".
     */
    enum class ServiceType constructor(
        val value: String
    ) {
        NIM("nim_chatroom"),
        AGORA("agora_live"),
        RONG("rong_chatroom");
    }

    init {
        context.applicationContext as Application
    }

    val tag: String = LiveServiceTracker::class.java.simpleName
    /**
     * Holds one pending start per scene and service pair, keyed as in buildKey. For example, AGORA
     * with AUDIO_ROOM gives "agora_live_duration@audio_room". A second start for the same pair
     * overwrites the first one.
     */
    val startTimes: HashMap<String, Long> = HashMap()
    /**
     * Read once at construction; its useRong flag is checked on every public report call.
     */
    var member = ExtCurrentMember.mine(context)

    private fun markStart(sceneType: SceneType, serviceType: ServiceType) {
        startTimes[buildKey(sceneType, serviceType)] = System.currentTimeMillis()
    }

    private fun buildKey(sceneType: SceneType, serviceType: ServiceType): String {
        return "${serviceType.value}_duration@${sceneType.value}"
    }

    private fun reportDuration(sceneType: SceneType, serviceType: ServiceType) {
        val params = HashMap<String, String>().apply {
            put("scene", sceneType.value) // 场景
        }
        // Stays 0 when no start was recorded, and that skips the duration report below.
        var duration: Long = 0
        val key = buildKey(sceneType, serviceType)
        startTimes[key]?.apply {
            duration = System.currentTimeMillis() - this
        }
        // Skips zero, negative (clock moved back) and too-large durations, so toInt below cannot
        // overflow. For example, a start at 1000 and now at 4500 reports 3500.
        if (duration < Int.MAX_VALUE && duration > 0) {
            // Removed only when reported, so a repeated success without a new start sends no
            // second duration.
            startTimes.remove(key)
            val event =
                    "${serviceType.value}_duration" // 事件名称：agora_live_duration 即构，nim_chatroom_duration 云信，rong_chatroom_duration 融云
            logWarning(tag, "serviceDuration:$event,${sceneType.value},${duration}")
            try {
                // In debug mode the event is only logged, not sent.
                if (!DebugFlags.isDebugMode()) {
                    AnalyticsSdk.getService(Analytics::class.java)?.run {
                        onEventValue(
                            event,
                            params,
                            duration.toInt()
                        )
                    }
                    LiveEventReporter.reportLiveDuration(
                        sceneType.value,
                        serviceType.value,
                        duration.toInt()
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun reportEffect(sceneType: SceneType, serviceType: ServiceType, status: String) {
        val params = HashMap<String, String>()
        // Unlike reportDuration, the scene value is the param key and the status is its value.
        params[sceneType.value] = status
        val event = "${serviceType.value}_effect" //事件名称：agora_live_effect ->即构, nim_chatroom_effect -> 云信, rong_chatroom_effect -> 融云
        logWarning(tag, "serviceEffectStat:$event,${sceneType.value},${status}")
        try {
            if (!DebugFlags.isDebugMode()) {
                AnalyticsSdk.getService(Analytics::class.java)?.run {
                    bindCallback(BaseEvent(event).apply {
                        params.forEach {
                            put(it.key, it.value)
                        }
                    })
                }
                LiveEventReporter.reportLiveEffect(sceneType.value, serviceType.value, status)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 直播开始，确定直播类型（即构、云信)
     * 参数 sceneType，type, "直播模式、语音房模式、视频房模式"；
     *
     */
    fun reportEnterStart(sceneType: SceneType, serviceType: ServiceType) {
        //判断实验项目，是云信还是融云在跑
        // The events carry the service type that is actually running.
        val expectedType = if (serviceType == ServiceType.NIM && member.useRong) ServiceType.RONG else serviceType
        // Must use the same NIM/RONG mapping as reportEnterSuccess, so that both build the same
        // key. If useRong changes in between, the success call finds no start.
        markStart(sceneType, expectedType)
        reportEffect(sceneType, expectedType, "准备进入")
    }

    fun reportEnterSuccess(sceneType: SceneType, serviceType: ServiceType) {
        //判断实验项目，是云信还是融云在跑
        val expectedType = if (serviceType == ServiceType.NIM && member.useRong) ServiceType.RONG else serviceType
        // Runs before the effect report and consumes the start time stored by reportEnterStart.
        reportDuration(sceneType, expectedType)
        reportEffect(sceneType, expectedType, "成功进入")
    }

    fun reportEnterError(sceneType: SceneType, serviceType: ServiceType, error: String) {
        //判断实验项目，是云信还是融云在跑
        val expectedType = if (serviceType == ServiceType.NIM && member.useRong) ServiceType.RONG else serviceType
        // Leaves any stored start time in place, so a later success still measures from the
        // original start.
        reportEffect(sceneType, expectedType, error)
    }

    companion object {
        private var sInstance: LiveServiceTracker? = null

        val instance: LiveServiceTracker
            get() = instance(getAppContext())

        /**
         * Created lazily on first call from getAppContext(); the context argument is not used, and
         * !! throws if getAppContext() returns null.
         */
        fun instance(context: Context?): LiveServiceTracker {
            if (sInstance == null) {
                sInstance = LiveServiceTracker(getAppContext()!!)
            }
            return sInstance!!
        }

        @JvmStatic
        fun getInstance(context: Context? = null): LiveServiceTracker = instance(context)
    }
}
