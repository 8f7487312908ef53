/*
 * Counts seconds from setCancelable and, once a configured number of minutes has passed, sends the
 * room presenter a custom gift-guidance message and asks the view to show a send-gift dialog; it
 * also sends gifts through the shared model and tracks successful sends. setRoom should come
 * before setCancelable, because the room's male uid, mode and presenterId drive the eligibility
 * checks and the message target; without a room the uid falls back to the current member and the
 * mode checks never match. setCancelable starts a one-second RxJava interval whose Disposable is
 * kept in timer. dismiss disposes it and clears the field, and isShowing reports whether such a
 * timer is held.
 */
package app.obtenix

import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import android.os.Handler
import android.os.Looper
import gift.apm.PageNameHolder
import app.AppUtils
import api.callback.ApiErrorHandler
import app.im.chatroom.ChatRoomRequests
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.core.common.api.ApiResult
import com.daltavia.core.im.bean.MessageBean
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.getSensorsGuestList
import com.daltavia.model.live.LiveMember
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.model.live.custom.CustomMsgType
import com.daltavia.ui.gift.bean.GiftConsumeRecord
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.me.bean.CurrentMember
import app.util.CommonModule
import app.util.SafeNumberParser
import app.util5.GlobalConfigHolder
import im.member.ChatRoomType
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import app.logging.Logger2
import base.BaseBean
import plugin.EventPlugin
import app.source.SourceManager
import text.isNullOrBlankLiteral

/**
 * 嘉宾上麦计时，达到配置时长后给主持人发送送礼引导消息并通知View层
 */
class GuestGiftPresenter2(
    private val view: ReturnGiftDialogView,
    private val model: LiveMemberActionCallback,
    private val initialConfig: V3Configuration? = null
) : GiftSendView {

    private val tag: String = GuestGiftPresenter2::class.java.simpleName

    private val currentMember: CurrentMember = ExtCurrentMember.mine(CommonModule.getContext())

    /**
     * Holds the running interval subscription; it is non-null while a countdown is held, which is
     * what isShowing reports.
     */
    private var timer: Disposable? = null

    private var cachedConfiguration: V3Configuration? = null

    // 未取到配置时，下次访问会重新获取
    private val configuration: V3Configuration?
        get() {
            if (cachedConfiguration == null) {
                // The constructor's initialConfig takes priority over the global holder. Once a
                // non-null value is cached it is never reloaded, so later global changes are not
                // seen by this presenter.
                cachedConfiguration = initialConfig ?: GlobalConfigHolder.getV3Config()
            }
            return cachedConfiguration
        }

    var videoRoom: VideoRoom? = null
        /**
         * Written only through setRoom; read by the eligibility checks, the message target and
         * tracking.
         */
        private set

    override fun dismiss() {
        Logger2.error(tag, "GuestSendGift -> destroyTime ::")

        // Only an undisposed timer is disposed, but the field is cleared either way, so isShowing
        // turns false and a new countdown may start.
        if (timer?.isDisposed == false) {
            timer?.dispose()
        }
        timer = null
    }


    override fun sendGifts(
        giftId: String?,
        sceneId: String?,
        member: LiveMember?,
        sceneType: String?,
        boxCategory: String?,
        pageName: String?,
        recomId: String?
    ) {
        Logger2.error(tag, "GuestSendGift -> sendGifts :: giftId = $giftId, sceneId = $sceneId, memberId = ${member?.member_id}, sceneType = $sceneType, boxCategory = $boxCategory")
        model.onMemberAction(giftId, sceneId, member, sceneType, boxCategory) { success, result ->
            if (success && result is GiftConsumeRecord) {
                view.notifyViewWithSendGift(result)
                // A null page name is replaced with a fixed default label instead of leaving the
                // current page unchanged.
                PageNameHolder.setCurrentPage(pageName ?: "用户端要礼弹窗")
                trackGiftSent(result, sceneId, member, recomId)
            } else {
                if (!success && result is ApiResult) {
                    if (result.code == 50002 && !isNullOrBlankLiteral(pageName)) {
                        RoomTypeTracker.setLastValue(pageName!!)
                    }
                    result.fromPage = "page_live_video_room"
                    // Errors are handled with the application context from CommonModule, not one
                    // derived from the view.
                    ApiErrorHandler.handleApiError(CommonModule.getContext(), result)
                }
            }
        }
    }

    override fun isShowing(): Boolean {
        return timer != null
    }


    /**
     * [reset] 是否重置计时器
     */
    override fun setCancelable(reset: Boolean) {
        Logger2.error(tag, "GuestSendGift -> startTimeForShowDialog :: reset = $reset, isTiming = ${isShowing()}")
        // The eligibility checks run only when the configuration and its
        // exclusive_send_gift_guidance block exist. If either is null, none of the returns below
        // can fire and the countdown starts anyway.
        configuration?.exclusive_send_gift_guidance?.also { configExclusiveSendGiftGuidance ->
            val maleUid = videoRoom?.male?.m_id ?: currentMember.member_id
            // maleUid comes from the room's male member and falls back to the current member's
            // member_id when no room or male is set.
            Logger2.error(tag, "GuestSendGift -> startTimeForShowDialog :: maleUid = $maleUid")
            // uid尾数，不在后台配置的尾数中时不做任何操作
            if (!configExclusiveSendGiftGuidance.guest_last_numbers.isNullOrEmpty() && !isNullOrBlankLiteral(maleUid)) {
                // Only the last character of the uid is used: for uid "10237" the digit 7 is
                // tested, so guest_last_numbers [1, 3, 7] passes and [2, 4] returns early. An
                // empty number list or a uid failing the blank check skips this filter.
                val maleUidLast = SafeNumberParser.getInt(maleUid!!.last().toString())
                Logger2.error(tag, "GuestSendGift -> startTimeForShowDialog :: maleUidLastStr = $maleUidLast")
                if (!configExclusiveSendGiftGuidance.guest_last_numbers!!.contains(maleUidLast)) {
                    return
                }
            }
            // 私密房
            if (videoRoom?.mode == 1 && configExclusiveSendGiftGuidance.guest_can_show_alert_private != 1) {
                // A mode check blocks only when the room has that mode and the matching flag is
                // anything other than 1.
                return
            }
            // 音频房
            if (videoRoom?.mode == 2 && configExclusiveSendGiftGuidance.guest_can_show_alert_audio != 1) {
                return
            }
            // 礼物列表
            if (configExclusiveSendGiftGuidance.guest_gifts.isNullOrEmpty()) {
                // With no configured guidance gifts the countdown never starts.
                return
            }
        }
        // With reset, the previous countdown is dropped and restarted from zero. Without it, an
        // active countdown keeps its elapsed count and this call does nothing.
        if (reset) {
            // 重置需要先清空最近一次的计时器
            dismiss()
        } else {
            // 不重置的情况下，如果当前计时器有效，直接return，不进行操作
            if (isShowing()) return
        }
        // interval emits 0 immediately and then one increasing value per second, so each value
        // equals the whole seconds elapsed since subscription.
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // Disposing any earlier subscription before storing the new one keeps at most one
                // countdown alive.
                dismiss()
                timer = it
            }
            .subscribe {
                // The threshold is re-read on every tick. guest_on_wheat_time is in minutes and
                // defaults to 5, giving 300, so the guidance fires on the tick whose value reaches
                // 300, about five minutes after start.
                val configLiveDuration = (configuration?.exclusive_send_gift_guidance?.guest_on_wheat_time
                    ?: 5) * 60
                Logger2.error(tag, "GuestSendGift -> startTimeForShowDialog :: configLiveDuration = $configLiveDuration, it = $it")
                /**
                 * 判定：麦上时长 >= 配置中的麦上时长
                 */
                if (it >= configLiveDuration) {

                    // 1、发送提醒消息给邱比特用户
                    sendCupidDialogMessage()

                    // 2、两秒后通知View层
                    Handler(Looper.getMainLooper()).postDelayed({
                        // The dialog request is posted to the main looper separately from the
                        // timer, so it still runs two seconds later even though the countdown is
                        // disposed right after posting.
                        view.showSendGiftDialog()
                    }, TimeUnit.SECONDS.toMillis(2))

                    // 3、立即终止计时器
                    dismiss()
                }
            }
    }

    override fun setRoom(room: VideoRoom?) {
        // Replacing the room neither restarts nor stops a running countdown. The new room is read
        // by the next setCancelable and by any message or tracking that happens afterwards.
        videoRoom = room
    }

    /**
     * 发送私聊消息文本通知对应的Cupid
     */
    private fun sendCupidDialogMessage() {
        Logger2.error(tag, "GuestSendGift -> sendCupidDialogMessage :: presenterId = ${videoRoom?.presenterId}")
        val customMsg = CustomMsg(CustomMsgType.ASK_FOR_GIFT_GUIDANCE_ON_TIME)
        val messageBean = MessageBean<BaseBean>().apply {
            toID = videoRoom?.presenterId
            userInfo = ChatRoomType.P2P
            msgType = MessageBean.MsgType.CUSTOM
            payload = customMsg
            sessionInfo = customMsg.toString()
            setEventPlugin(EventPlugin())
            description = currentMember.id
        }
        // The message goes from the current member to the room's presenterId, with the string form
        // of the ASK_FOR_GIFT_GUIDANCE_ON_TIME custom message as content. With no room the target
        // passed is null.
        ChatRoomRequests.sendMsg(currentMember.id, 0, videoRoom?.presenterId, 100, null, customMsg.toString(), null)
    }

    /**
     * 神策埋点
     */
    private fun trackGiftSent(record: GiftConsumeRecord?, sceneId: String?, member: LiveMember?, recomId: String?) {
        // A null record sends no event. rose_consume_amount is the price times the count, so price
        // 20 and count 3 give 60, and it is 0 when the gift or price is missing. room_ID falls
        // back to the room's room_id when sceneId is null.
        record?.let { giftConsumeRecord ->

            SensorsTracker.trackSensorsEvent(
                "gift_sent_success",
                SensorsModel
                    .build().rose_consume_amount(giftConsumeRecord.gift?.price?.times(giftConsumeRecord.count.toInt()) ?: 0)
                    .situation_type(RoomTypeTracker.roomType.value)
                    .room_ID(sceneId ?: videoRoom?.room_id)
                    .recom_id(recomId)
                    .guest_list(videoRoom?.getSensorsGuestList(currentMember))
                    .target_ID(member?.member_id)
                    .gift_name(giftConsumeRecord.gift?.name)
                    .gift_ID(giftConsumeRecord.gift?.gift_id.toString())
                    .gift_amount(giftConsumeRecord.count.toInt())
                    .gift_price(giftConsumeRecord.gift?.price ?: 0)
                    .target_user_state(AppUtils.getMemberSeatState(CommonModule.getContext(), member?.member_id))
                    .user_state(AppUtils.getMemberSeatState(CommonModule.getContext(), currentMember.id))
                    .enter_type(SourceManager.source)
                    .gift_sent_type("经典")
                    .gift_sent_is_onface(giftConsumeRecord.gift?.face_res ?: false)
                    .gift_sent_success_refer_event(PageNameHolder.getCurrentPage())
                    .if_mutipul(0)
            )
        }
    }

}
