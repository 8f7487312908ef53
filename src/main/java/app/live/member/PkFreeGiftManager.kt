/*
 * Sends the configured free PK gift to a member, throttles repeats, and counts in CacheStore how
 * often a related notice was shown. sendFreeRocket drops calls while a request is in flight or
 * while the cooldown since the last success is still running. Each success adds ten seconds to the
 * cooldown, stamps the time, hands the record and the converted gift to onSuccess, and records
 * analytics. The throttle state lives in the instance, while the notice counters persist in the
 * cache.
 */
package app.live.member

import android.content.Context
import api.ApiManager
import app.AppUtils
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.pklive.room.getPkRoomStyle
import app.pklive.room.getPkRoomType
import app.source.SourceManager
import app.statistics.GiftReporter
import app.util5.GlobalConfigHolder
import cache.CacheStore
import cn.iyidui.R
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.gift.bean.GiftConsumeRecord
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.me.bean.V2Member
import gift.apm.PageNameHolder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PkFreeGiftManager {

    /**
     * Cooldown in whole seconds, recomputed after each success: 20000 ms gives 20.
     */
    var displaySeconds = 0

    /**
     * Read once at construction. If no pk_free_gift is configured, every send returns at once.
     */
    private val pkConfig = GlobalConfigHolder.getV3Config()?.pk_v2_setting

    /**
     * Grows by 10000 ms per success and is never lowered here, so after a third success the next
     * send waits 30 s.
     */
    var cooldownMillis = 0

    /**
     * Zero until the first success, so the first send always passes the cooldown test.
     */
    private var lastConsumeTime: Long = 0

    private var requesting = false

    fun getNoticeCount(): Int {
        return CacheStore.cache.getInt(NOTICE_COUNT_KEY, 0)
    }

    fun sendFreeRocket(
        context: Context,
        target: V2Member,
        pkLiveRoom: PkLiveRoom?,
        onSuccess: (gift: GiftConsumeRecord?, liveGift: Gift?) -> Unit,
    ) {
        val freeGift = pkConfig?.pk_free_gift ?: return
        // Blocks sends while one is in flight or within cooldownMillis of the last success.
        if (requesting || (System.currentTimeMillis() - lastConsumeTime) < cooldownMillis) return
        requesting = true
        ApiManager.getInstance().sendGift(
            freeGift.gift_id,
            target.id,
            pkLiveRoom?.getPkRoomStyle()?.value,
            pkLiveRoom?.room_id,
            1,
            pkLiveRoom?.getPkRoomType()?.value,
            0,
            0L,
            pkLiveRoom?.recom_id
        ).enqueue(object : Callback<GiftConsumeRecord> {
            override fun onResponse(
                call: Call<GiftConsumeRecord>,
                response: Response<GiftConsumeRecord>,
            ) {
                // Reset on every reply so a new send may start.
                requesting = false
                // If the context is no longer valid, the reply is dropped after requesting is
                // cleared: no cooldown change, callback, toast or tracking.
                if (ActivityUtils.isValid(context)) {
                    if (response.isSuccessful) {
                        cooldownMillis += 10 * 1000
                        displaySeconds = cooldownMillis / 1000
                        lastConsumeTime = System.currentTimeMillis()

                        val giftConsume = response.body()
                        // A null body gives null for both values passed to onSuccess.
                        val liveGift = giftConsume?.gift?.let { it.liveGift(it.count) }

                        onSuccess(giftConsume, liveGift)

                        SensorsTracker.trackSensorsEvent(
                            "gift_sent_success", SensorsModel.build()
                                .rose_consume_amount((liveGift?.count ?: 1) * (liveGift?.price ?: 0))
                                .situation_type(RoomTypeTracker.roomType.value)
                                .room_ID(pkLiveRoom?.room_id)
                                .recom_id(pkLiveRoom?.recom_id)
                                .target_ID(target.id)
                                .gift_name(liveGift?.name)
                                .gift_price(liveGift?.price ?: 0)
                                .gift_amount(liveGift?.count ?: 1)
                                .gift_ID(liveGift?.gift_id.toString() + "")
                                .recom_id(pkLiveRoom?.recom_id)
                                .target_user_state(AppUtils.getMemberSeatState(context, target.id))
                                .user_state(AppUtils.getMemberSeatState(context, ExtCurrentMember.mine(context).id))
                                .gift_sent_success_refer_event(PageNameHolder.getCurrentPage())
                                .enter_type(SourceManager.source)
                                .gift_sent_is_onface(liveGift?.face_res ?: false)
                        )
                    } else {
                        // Non-2xx replies go to the rose-response handler with the buy-roses hint,
                        // and the cooldown is left as it was.
                        ApiManager.handleRoseResponseWithSource(
                            context,
                            "click_send_single_rose%page_pk_dalsano_video_room",
                            context.getString(R.string.buy_roses_hint),
                            response,
                            pkLiveRoom?.room_id
                        )
                    }
                    // Click tracking and the gift report run after both successful and HTTP-error
                    // replies.
                    trackMutualClick(elementContent = "免费火箭", status = response.isSuccessful, target)
                    //礼物上报
                    GiftReporter.getInstance().reportGift(context, freeGift)
                }
            }

            // A network failure clears requesting and tracks a failed click, but skips the
            // cooldown and the gift report.
            override fun onFailure(call: Call<GiftConsumeRecord>, t: Throwable) {
                requesting = false
                if (ActivityUtils.isValid(context)) {
                    ApiManager.showNetworkError(context, "赠送失败", t)
                    trackMutualClick(elementContent = "免费火箭", status = false, target)
                }
            }

            private fun trackMutualClick(
                elementContent: String,
                status: Boolean,
                member: V2Member,
            ) {
                // Records the click with the target's id and online state; status marks success.
                SensorsTracker.trackSensorsEvent(
                    "mutual_click_template", SensorsModel.build()
                        .mutual_click_type("点击")
                        .mutual_object_type("member")
                        .mutual_click_refer_page(SensorsTracker.getCurrentReferPage())
                        .element_content(elementContent)
                        .mutual_click_is_success(status)
                        .mutual_object_ID(member.id)
                        .mutual_object_status(member.onlineState)
                )
            }
        })
    }

    /**
     * True while the count is at most 3: counts 0 to 3 pass and 4 fails.
     */
    fun shouldShowNotice(): Boolean {
        return getNoticeCount() <= 3
    }

    fun markNoticeShown() {
        CacheStore.cache.run {
            // The count rises only while NOTICE_KEY is false, and the same step sets it true.
            // After one call, the count stays fixed until something clears NOTICE_KEY.
            if (!getBoolean(NOTICE_KEY)) {
                putBoolean(NOTICE_KEY, true)
                putInt(NOTICE_COUNT_KEY, getInt(NOTICE_COUNT_KEY, 0) + 1)
            }
        }
    }

    companion object {

        val NOTICE_KEY = "rockets_notice"

        private val NOTICE_COUNT_KEY = "rockets_notice_counts"
    }
}
