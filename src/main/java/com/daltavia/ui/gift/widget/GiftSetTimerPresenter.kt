/*
 * Tracks per-target gift-set countdowns in an insertion-ordered map and runs one CountDownTimer
 * for its most recently used entry, pushing remaining seconds to a GiftTimeListener.
 * startGiftSetTimer creates an entry or moves it to the end and starts counting. stopTimer removes
 * one entry and resumes the current member's newest timer. onMemberListUpdated switches which
 * member's timer is shown. Every map change is written to CacheStore, and construction restores
 * cached entries in the background, dropping ones whose configured time has elapsed.
 */
package com.daltavia.ui.gift.widget

import android.os.CountDownTimer
import android.util.Log
import cache.CacheStore
import com.daltavia.model.config.V3ModuleConfig
import com.daltavia.ui.gift.bean.GiftSetTimerBean
import com.daltavia.ui.me.bean.Member
import app.util5.GlobalConfigHolder
import gift.GiftTimeListener
import json.JsonUtils
import app.live2.LiveLoggerHolder
import org.json.JSONArray
import org.json.JSONObject
import app.util5.ThreadUtils
import text.isNullOrBlankLiteral

class GiftSetTimerPresenter(private val view: GiftTimeListener) {
    /** 当前礼物集 key */
    private var currentGiftSetKey: String? = ""

    /** 礼物集项倒计时 config */
    private var giftSetConfig: V3ModuleConfig.GiftSetConfig? =
        GlobalConfigHolder.getV3ModuleConfig().set_gift_basic_setting
    private var countDownTimer: CountDownTimer? = null

    /** 倒计时与礼物集 Map */
    private val giftSetLinkMap = linkedMapOf<String, GiftSetTimerBean?>()
    private var cacheKey: String = ""

    /** 当前会话 id */
    private var currentMemberId: String = ""

    init {
        cacheKey = "GiftSetTimerPresenter"

        restoreTimers()
    }

    fun onMemberListUpdated(members: ArrayList<Member>?) {
        // Reports -1, -1 but, unlike the multi-member case, leaves currentMemberId unchanged.
        if (members.isNullOrEmpty()) {
            view.onGiftSetTime(-1, -1)
            return
        }
        // Countdowns are per single target, so a multi-member list hides the countdown and clears
        // the member.
        if (members.size > 1) {
            view.onGiftSetTime(-1, -1)
            currentMemberId = ""
            return
        }
        val id = members[0].member_id
        if (currentMemberId == id) return
        currentMemberId = id
        // Resumes the newest timer recorded for this member; startGiftSetTimer also moves it to
        // the end of the map.
        val lastTimer = giftSetLinkMap.values.lastOrNull() {
            it?.targetId == currentMemberId
        }
        if (lastTimer != null) {
            startGiftSetTimer(lastTimer.giftSetId, lastTimer.targetId)
        } else {
            view.onGiftSetTime(-1, -1)
        }
    }

    companion object {
        private val TAG = GiftSetTimerPresenter::class.java.simpleName

        fun getTag(): String {
            return TAG
        }
    }

    fun getView(): GiftTimeListener = view

    /**
     * Each entry is stored as gift_set_id plus the bean's toString, which restoreTimers parses
     * back with JsonUtils.fromJson.
     */
    private fun persistGiftSetTimers() {
        val jsonArray = JSONArray()
        giftSetLinkMap.forEach { (key, value) ->
            val information = JSONObject()
            information.put("gift_set_id", key)
            information.put("gift_set_time", value.toString())
            jsonArray.put(information)
        }
        CacheStore.cache
            .putString(cacheKey, jsonArray.toString())
    }

    fun restoreTimers() {
        if (giftSetLinkMap.isNotEmpty()) return
        ThreadUtils.runInBackgroundTask {
            val string = CacheStore.cache.getString(cacheKey, "")
            if (!string.isNullOrBlankLiteral()) {
                val jsonArray = JSONArray(string)
                val max = jsonArray.length()
                val restored = linkedMapOf<String, GiftSetTimerBean?>()
                repeat(max) {
                    val information = jsonArray.getJSONObject(it)
                    val timerBeanJson = information.getString("gift_set_time")
                    information.getString("gift_set_id")
                    val timerBean =
                        JsonUtils.fromJson(timerBeanJson, GiftSetTimerBean::class.java)
                    // Elapsed time counts from giftTimeStamp, which is set only when the entry is
                    // created. With a 60 s down time, a record made 25 s ago gives position 35 and
                    // is kept with 35 s; a record 70 s old gives -10 and is dropped.
                    val differTime =
                        System.currentTimeMillis() - (timerBean?.giftTimeStamp ?: 0L)

                    // 距记录已流逝的秒数
                    val pastTime = (differTime / 1000).toInt()

                    // 如果时间未过重新倒计时
                    val gift_set_down_time = giftSetConfig?.gift_set_down_time ?: 0
                    val position = gift_set_down_time - pastTime
                    if (position > 0) {
                        val setGiftSetKey = "${(timerBean?.giftSetId ?: 0)}_${(timerBean?.targetId)}"
                        timerBean?.giftSetTime = position
                        restored[setGiftSetKey] = timerBean
                    }
                }
                // Entries are read off the main thread; merging them into the map, starting the
                // timer and notifying the view are posted back.
                ThreadUtils.renderOnMain {
                    // Entries already in the live map win: their restored copies are dropped and
                    // the live ones are appended after them, so they stay last.
                    restored.keys.removeAll(giftSetLinkMap.keys)
                    restored.putAll(giftSetLinkMap)
                    giftSetLinkMap.clear()
                    giftSetLinkMap.putAll(restored)
                    if (giftSetLinkMap.size > 0) {
                        val lastTimer = giftSetLinkMap.values.lastOrNull() {
                            it?.targetId == currentMemberId
                        }
                        if (lastTimer != null) {
                            startGiftSetTimer(lastTimer.giftSetId, lastTimer.targetId)
                        }
                    }
                }
            }
        }
    }

    fun startGiftSetTimer(giftSetId: Int, targetId: String?) {
        // Nothing happens unless the switch is explicitly true, which includes the case of a null
        // config.
        if (giftSetConfig?.gift_set_switch != true) return
        val setGiftSetKey = "${giftSetId}_${targetId}"
        LiveLoggerHolder.getLogger()
            .i(TAG, "startGiftSetTimer  setGiftSetKey = $setGiftSetKey")
        if (!giftSetLinkMap.containsKey(setGiftSetKey)) {
            // 第一次使用该礼物集主动使用则开起倒计时
            val timerBean = GiftSetTimerBean()
            timerBean.giftSetId = giftSetId
            // A new entry starts at the full configured duration, or 60 s without config.
            timerBean.giftSetTime = giftSetConfig?.gift_set_down_time ?: 60
            timerBean.giftTimeStamp = System.currentTimeMillis()
            timerBean.targetId = targetId
            giftSetLinkMap[setGiftSetKey] = timerBean
            persistGiftSetTimers()
        } else {
            // 礼物集已在计时中，移到最后
            val timerBean = giftSetLinkMap[setGiftSetKey]
            // Removing and re-inserting moves the key to the end of the LinkedHashMap, making it
            // the active entry; a key that is already counting keeps its running timer.
            giftSetLinkMap.remove(setGiftSetKey)
            giftSetLinkMap[setGiftSetKey] = timerBean
            persistGiftSetTimers()
            if (currentGiftSetKey == setGiftSetKey) {
                return
            }
        }
        val giftSetTime = giftSetLinkMap[setGiftSetKey]?.giftSetTime ?: 0
        LiveLoggerHolder.getLogger()
            .i(TAG, "startGiftSetTimer  setGiftSetKey = $setGiftSetKey downTime = $giftSetTime")
        if (giftSetTime > 0) {
            // Only one CountDownTimer runs; the previous one is cancelled before it is replaced.
            countDownTimer?.cancel()
            countDownTimer = object :
                CountDownTimer(giftSetTime * 1000L, 1000) {
                override fun onFinish() {
                    currentGiftSetKey = ""
                    // The last entry is stopped through stopTimer, which also resumes the current
                    // member's newest remaining timer.
                    val lastGiftSetMode = giftSetLinkMap.values.lastOrNull()
                    val lastGiftSetId = lastGiftSetMode?.giftSetId ?: 0
                    val lastTargetId = lastGiftSetMode?.targetId
                    Log.e(getTag(), "onFinish :: lastGiftSetId = $lastGiftSetId")
                    stopTimer(lastGiftSetId, lastTargetId, "倒计时结束")
                    view.onGiftSetTimeFinish(lastGiftSetId)
                    persistGiftSetTimers()
                }

                override fun onTick(millisUntilFinished: Long) {
                    val ticker = giftSetLinkMap.values.lastOrNull()
                    val targetId = ticker?.targetId
                    currentGiftSetKey = giftSetLinkMap.keys.lastOrNull()
                    // Rounds up to whole seconds, so 34,500 ms shows as 35.
                    val ceil = (millisUntilFinished / 1000).toInt() + 1
                    // The view hears the time only when the active entry's target is the member
                    // currently shown.
                    if (currentMemberId == targetId) {
                        view.onGiftSetTime(ticker?.giftSetId ?: 0, ceil)
                    }
                    // Every stored entry loses one second per tick, so timers that are not shown
                    // keep aging.
                    giftSetLinkMap.values.forEach {
                        if (it != null) {
                            it.giftSetTime -= 1
                        }
                    }
                    Log.e(
                        getTag(),
                        "onTick :: currentGiftSetId = $currentGiftSetKey millisUntilFinished = $ceil"
                    )
                }
            }
            countDownTimer?.start()
        } else {
            // An entry with no time left is discarded and the countdown is hidden.
            giftSetLinkMap.remove(setGiftSetKey)
            view.onGiftSetTime(-1, -1)
        }
    }

    fun clearTimers() {
        // Only the in-memory map is cleared; the cached JSON stays until the next persist.
        countDownTimer?.cancel()
        view.onGiftSetTime(-1, -1)
        giftSetLinkMap.clear()
    }

    fun stopTimer(giftSetId: Int, targetId: String?, source: String) {
        val setGiftSetKey = "${giftSetId}_${targetId}"
        LiveLoggerHolder.getLogger()
            .i(TAG, "stopTimer  setGiftSetKey = $setGiftSetKey  currentMember = $currentMemberId " +
                " source = $source")
        countDownTimer?.cancel()
        giftSetLinkMap.remove(setGiftSetKey)
        currentGiftSetKey = ""
        persistGiftSetTimers()
        // findLast picks the current member's most recently used remaining timer to resume.
        val ticker = giftSetLinkMap.values.findLast { it?.targetId == currentMemberId }
        val id = ticker?.giftSetId ?: 0
        val targetId1 = ticker?.targetId
        if (ticker != null) {
            startGiftSetTimer(id, targetId1)
        } else {
            view.onGiftSetTime(-1, -1)
        }
    }
}
