/*
 * Manages the single-rose gift button of a live room: it loads the gift list, picks which
 * promotional tip text to show, and sends one rose to a member, optionally after a confirm dialog.
 * fetchSingleRoseGift must have stored giftResponse before sendRoseWithConfirm can send anything,
 * because the rose to send is read from it. The send path runs sendRoseWithConfirm, then the
 * dialog's positive click or a direct call, then sendGift. sendGift enqueues the request with a
 * GiftSendCallback, which hands a successful record to the GiftConsumeListener, which finally
 * notifies the GiftView listener. liveRoom, giftResponse and hintDialog are shared mutable state
 * read by the nested classes through the manager.
 */
package app.live.member

import android.content.Context
import api.ApiManager
import callback.ApiCallback
import cn.iyidui.R
import com.daltavia.base.dot.model.BriroViaModel
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DateUtil
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.gift.bean.GiftConsumeRecord
import com.daltavia.ui.gift.bean.GiftResponse
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.live.video.bean.LuckieBoxData
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.pay.bean.ProductConfig
import com.daltavia.view.common.CustomHintDialog
import brirovia.cache.BriroViaCache
import app.lyrics.BuyRosePrefs
import app.relation.config.EmptyNetCallback
import app.relation.config.TacitGameManager
import live.room.view.GiftView
import app.AppUtils as MemberStateUtils
import gift.apm.PageNameHolder
import app.pklive.room.getPageNameForMode
import app.pklive.room.getPkRoomStyle
import app.pklive.room.getPkRoomType
import app.pklive.room.isEvvaNixMode
import cache.CacheStore
import app.statistics.GiftReporter
import app.gift.repository.GiftRepository
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.source.SourceManager
import app.util5.GlobalConfigHolder
import app.util5.PrefUtils
import app.util5.logWarning

/**
 * All constructor arguments may be null; each method null-checks its use of them rather than
 * failing at construction.
 */
class SingleRoseManager(context: Context?, liveRoom: PkLiveRoom?, listener: GiftView?) {
    val context: Context?
    var liveRoom: PkLiveRoom?
    private var config: V3Configuration?
    private var productConfig: ProductConfig?
    private var hintDialog: CustomHintDialog? = null
    /**
     * Written only by fetchSingleRoseGift when a non-null response arrives; while it is null,
     * sendRoseWithConfirm returns without sending.
     */
    var giftResponse: GiftResponse? = null
    private val TAG = SingleRoseManager::class.java.simpleName
    val listener: GiftView?

    init {
        this.context = context
        this.liveRoom = liveRoom
        // Both configurations are read once here, so later changes in GlobalConfigHolder are not
        // seen by this instance.
        config = GlobalConfigHolder.getV3Config()
        productConfig = GlobalConfigHolder.getProductConfig()
        this.listener = listener
    }

    /**
     * Nothing is requested in EvvaNix mode; otherwise the list is fetched for "video" with empty
     * and zero filter arguments.
     */
    fun fetchSingleRoseGift(usePreferential: Boolean) {
        val liveRoom = liveRoom
        if (liveRoom != null && liveRoom.isEvvaNixMode()) return

        GiftRepository.getGiftListWithCache(
            usePreferential,
            "video",
            "",
            0,
            "",
            "",
        ) { response ->
            logWarning(TAG, "initSingleRoseBtn :: currGiftResponse = $response")
            // A null response keeps any earlier giftResponse and does not re-initialise the
            // button.
            if (response != null) {
                giftResponse = response
                listener?.initSingleRoseBtn(giftResponse)
            }
        }
    }

    /**
     * Picks at most one tip in priority order: group banner text, then first_pay_v2 text, then the
     * lottery box text, then the lottery text, returning after the first one shown.
     */
    fun showFirstPayTips() {
        val liveRoom = liveRoom
        if (liveRoom != null && liveRoom.isEvvaNixMode()) return
        // disableDate is a stored date string; when DateUtil.isToday reports it as today, every
        // branch below is suppressed.
        val disableDate = CacheStore.cache.getString("first_change_air ")
        val disableNum = CacheStore.cache.getLong("first_change_air_data")
        val isGroup = config?.first_pay_button_banner?.isGroup(
            config?.first_pay_button_banner?.group,
            context
        ) == true

        // The group banner text is used only when the current context is in the configured group;
        // otherwise the first_pay_v2 text is tried next.
        if (isGroup) {
            val air = config?.first_pay_button_banner?.first_pay_air
            // All three checks must pass: the text is non-empty, no rose has been bought yet, and
            // disableDate is not today.
            if (!StringUtils.isEmptyString(air) && !BuyRosePrefs.hasBoughtRose() && !DateUtil.isToday(disableDate)) {
                listener?.showPopTxt(air)
                return
            }
        }
        val air = productConfig?.first_pay_v2?.first_pay_air
        if (!StringUtils.isEmptyString(air) && !BuyRosePrefs.hasBoughtRose() && !DateUtil.isToday(disableDate)) {
            listener?.showPopTxt(air)
            return
        }
        // When the box switch is on but disableDate is today, the else branch runs and its own
        // date check also fails, so no tip appears.
        val isBoxSwitch = config?.lotteries_box_setting?.open() == true
        if (isBoxSwitch && !DateUtil.isToday(disableDate)) {
            // With the box switch on, the text is shown only while the stored count is under 5.
            // For example, 4 shows the tip, but 5 shows nothing and the lottery branch is not
            // tried either.
            if (disableNum < 5) listener?.showPopTxt(
                config?.lotteries_box_setting?.air_text,
                true
            )
        } else {
            val isLotterySwitch = config?.lotteries_setting?.valid(context) == true
            if (isLotterySwitch && !DateUtil.isToday(disableDate)) {
                // This is asynchronous, so the tip appears after this method has returned.
                TacitGameManager.getLuckieBoxInfo(
                    context,
                    object : EmptyNetCallback<LuckieBoxData>() {
                        override fun onFail(error: Throwable?) {
                            super.onFail(error)
                            listener?.showPopTxt(config?.lotteries_setting?.air_text)
                        }

                        override fun onError(response: Response<LuckieBoxData>) {
                            super.onError(response)
                            listener?.showPopTxt(config?.lotteries_setting?.air_text)
                        }

                        override fun onResponse(data: LuckieBoxData?) {
                            super.onResponse(data)
                            // When first_lottery is 1, an empty string is passed on; any other
                            // value, or null data, passes the configured text.
                            val air: String? = if (data?.first_lottery == 1) {
                                ""
                            } else {
                                config?.lotteries_setting?.air_text
                            }
                            listener?.showPopTxt(air)
                        }
                    },
                )
            }
        }
    }

    /**
     * Each call sends exactly one unit of mGift; the result arrives later on GiftSendCallback, so
     * this method returns before the outcome is known.
     */
    fun sendGift(context: Context, member: V2Member, mGift: Gift) {
        val consumeListener = GiftConsumeListener(member)
        consumeListener.onStart()

        val briroViaModel = BriroViaModel().page(liveRoom?.getPageNameForMode()).recom_id(
            liveRoom?.recom_id
        )
        BriroViaCache.getInstance().cacheBriroVia("/gift/", briroViaModel)
        // Arguments in order: gift id, target member id, room style value, room id, count 1, room
        // type value, then fixed 0, 0L and the recommendation id.
        ApiManager.getInstance().sendGift(
            mGift.gift_id,
            member.id,
            liveRoom?.getPkRoomStyle()?.value,
            liveRoom?.room_id,
            1,
            liveRoom?.getPkRoomType()?.value,
            0,
            0L,
            liveRoom?.recom_id
        ).enqueue(
            GiftSendCallback(
                context,
                consumeListener,
                mGift,
                this@SingleRoseManager,
                member
            )
        )
    }

    /**
     * Returns silently unless there is a room id, a member with an id, and a rose in giftResponse.
     */
    fun sendRoseWithConfirm(context: Context, member: V2Member?) {
        val gift = giftResponse?.rose
        val roomId = liveRoom?.room_id
        if (StringUtils.isEmptyString(roomId) || member == null || StringUtils.isEmptyString(member.id)
            || gift == null
        ) {
            return
        }
        // A dialog still on screen is reused together with its callback's original member and
        // gift; otherwise a new dialog is bound to this member and rose.
        if (hintDialog == null || hintDialog?.isShowing != true) {
            hintDialog = CustomHintDialog(
                context, SpendRosesDialogCallback(
                    member, context, this@SingleRoseManager, gift
                )
            )
        }
        // The rose price is formatted into the confirm text.
        val message = context.getString(R.string.spend_roses_hint_dialog_content, gift.price)
        val confirmed = hintDialog?.showSpendRosesDialog(
            message, true, "no_show_spend_gift_dialog"
        ) ?: false

        // Send right away when the confirm dialog was not shown
        if (!confirmed) {
            sendGift(context, member, gift)
        }
    }

    /**
     * Receives the decoded record from GiftSendCallback; onError and onFinish do nothing.
     */
    inner class GiftConsumeListener(private val member: V2Member?) :
        ApiCallback<GiftConsumeRecord?> {
        override fun onSuccess(record: GiftConsumeRecord?) {
            // The record's gift is converted using the count from the server record, not the count
            // that was requested.
            val liveGift = record?.gift?.let { record.gift.liveGift(record.gift.count) }
            if (record != null && liveGift != null) {
                val count = liveGift.count
                val name = liveGift.name
                // An empty situation type is reported when no room type has been recorded.
                val roomType = if (RoomTypeTracker.roomType != null) RoomTypeTracker.roomType.value else ""
                SensorsTracker
                    .trackSensorsEvent(
                        "gift_sent_success",
                        SensorsModel.build()
                            .rose_consume_amount(count)
                            .situation_type(roomType)
                            .room_ID(liveRoom?.room_id)
                            .recom_id(liveRoom?.recom_id)
                            .target_ID(member?.id)
                            .gift_name(name)
                            .gift_amount(count)
                            .gift_price(liveGift.price)
                            .gift_ID(liveGift.gift_id.toString() + "")
                            .target_user_state(MemberStateUtils.getMemberSeatState(context, member?.id))
                            .user_state(
                                MemberStateUtils.getMemberSeatState(
                                    context, ExtCurrentMember.mine(
                                        context
                                    ).id
                                )
                            ).enter_type(
                                SourceManager.source
                            )
                            .gift_sent_success_refer_event(
                                PageNameHolder.getCurrentPage()
                            )
                    )
                // Runs only when both the record and its converted gift exist; a missing member id
                // is passed on as "".
                listener?.sendGiftSuccess(member?.id ?: "", record, liveGift)
            }
        }

        override fun onError(error: String) {
        }

        override fun onStart() {
            val briroViaModel = BriroViaModel().page(liveRoom?.getPageNameForMode())
                .recom_id(liveRoom?.recom_id)
            BriroViaCache.getInstance().cacheBriroVia("/gift/", briroViaModel)
        }

        override fun onFinish() {
        }
    }

    /**
     * Bridges the Retrofit response to the consume listener, tracking and preference writes; it
     * holds the manager to read the current liveRoom.
     */
    private class GiftSendCallback(
        private val context: Context,
        private val consumeListener: GiftConsumeListener?,
        private val gift: Gift,
        private val manager: SingleRoseManager,
        private val member: V2Member
    ) : Callback<GiftConsumeRecord> {
        fun trackElementClick(content: String?, isSuccess: Boolean, member: V2Member) {
            SensorsTracker.trackSensorsEvent(
                "mutual_click_template",
                SensorsModel.build().mutual_click_type("")
                    .mutual_object_type("member")
                    .mutual_click_refer_page(SensorsTracker.currentReferPage)
                    .element_content(content).mutual_click_is_success(isSuccess)
                    .mutual_object_ID(member.id).mutual_object_status(member.onlineState)
            )
        }

        override fun onResponse(
            call: Call<GiftConsumeRecord>,
            response: Response<GiftConsumeRecord>
        ) {
            // If the context is no longer alive, nothing further happens: no onFinish, no tracking
            // and no report.
            if (!ActivityUtils.isAlive(context)) return
            consumeListener?.onFinish()
            // An HTTP success is reported through onSuccess even when the body is null; onSuccess
            // then skips the listener.
            if (response.isSuccessful) {
                consumeListener?.onSuccess(response.body())
                // Stored as true after every successful send.
                PrefUtils.commitBoolean(context, "single_rose_effect_stop", true)
                // The consume amount comes from the local Gift: count 3 at price 10 reports 30.
                SensorsTracker.trackSensorsEvent(
                    "gift_sent_success",
                    SensorsModel.build()
                        .rose_consume_amount(gift.count * gift.price)
                        .situation_type(RoomTypeTracker.roomType.value)
                        .room_ID(manager.liveRoom?.room_id)
                        .recom_id(manager.liveRoom?.recom_id).target_ID(member.id)
                        .gift_name(gift.name).gift_price(gift.price)
                        .gift_amount(gift.count).gift_ID(gift.gift_id.toString() + "")
                        .recom_id(manager.liveRoom?.recom_id)
                        .target_user_state(
                            MemberStateUtils.getMemberSeatState(
                                context, member.id
                            )
                        )
                        .user_state(
                            MemberStateUtils.getMemberSeatState(
                                context, ExtCurrentMember.mine(
                                    context
                                ).id
                            )
                        )
                        .gift_sent_success_refer_event(
                            PageNameHolder.getCurrentPage()
                        )
                        .enter_type(SourceManager.source)
                        .gift_sent_is_onface(gift.face_res)
                )
            } else {
                // Non-success responses are handed to ApiManager together with the buy-roses hint
                // text and this page's source tag.
                val content: String = context.getString(R.string.buy_roses_hint)
                ApiManager.handleRoseResponseWithSource(
                    context,
                    "click_send_single_rose%page_pk_dalsano_video_room",
                    content,
                    response,
                    manager.liveRoom?.room_id
                )
            }
            // The click event and the gift report both run after either branch, carrying the
            // response's success flag.
            trackElementClick(
                content = "",
                isSuccess = response.isSuccessful,
                member = member,
            )
            GiftReporter.getInstance().reportGift(context, gift)
        }

        /**
         * A network failure shows the error and records a failed click, but does not report the
         * gift.
         */
        override fun onFailure(call: Call<GiftConsumeRecord>, t: Throwable) {
            if (!ActivityUtils.isAlive(context)) return
            consumeListener?.onFinish()
            ApiManager.showNetworkError(context, "", t)
            trackElementClick(content = "", isSuccess = false, member = member)
        }
    }

    private class SpendRosesDialogCallback(
        private val member: V2Member,
        private val context: Context,
        private val manager: SingleRoseManager,
        private val gift: Gift,
    ) :
        CustomHintDialog.CustomHintDialogCallback {
        /**
         * Cancelling sends nothing and only records a failed click for the member.
         */
        override fun onNegativeBtnClick(dialog: CustomHintDialog) {
            member?.let {
                SensorsTracker.trackSensorsEvent(
                    "mutual_click_template", SensorsModel.build()
                        .mutual_click_type("").mutual_object_type("member")
                        .mutual_click_refer_page(SensorsTracker.currentReferPage)
                        .element_content("").mutual_click_is_success(false)
                        .mutual_object_ID(member.id).mutual_object_status(member.onlineState)
                )
            }
        }

        override fun onPositiveBtnClick(dialog: CustomHintDialog) {
            // The checkbox is read from the manager's current dialog, not from the dialog
            // argument, and defaults to false when either is missing.
            val check = manager.hintDialog?.getCheckBox()?.isChecked ?: false
            PrefUtils.commitBoolean(context, "no_show_spend_gift_dialog", check)
            // The member and gift captured when the dialog was created are the ones that get sent.
            manager.sendGift(context, member, gift)
        }
    }
}
