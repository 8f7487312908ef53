/*
 * Shows a call-gift entry in a one-to-one conversation with someone who is not a friend. The entry
 * is either a horizontal list of gifts or a single button. launch stores the ids and loads the
 * gift list, then switches which of the two layouts is visible. It then checks the local message
 * database and either hides the whole view or shows it, reporting the outcome through
 * CallGiftBtnVisibility. Tapping a gift compares its price with the rose balance from the same
 * gift response, then opens a recharge page or a confirmation dialog that sends the gift through
 * ApiManager. GiftConsumeCallback handles the reply and records analytics.
 */
package com.daltavia.ui.message.view

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.base.dot.model.BriroViaModel
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.config.V3ModuleConfig
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.getSensorsGuestList
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.gift.bean.GiftConsumeRecord
import com.daltavia.ui.gift.bean.GiftResponse
import com.daltavia.ui.gift.widget.GiftPageType
import com.daltavia.ui.gift.widget.GiftRoomType
import com.daltavia.ui.live.base.utils.CustomTimerEventQueue
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.adapter.ItemCallGiftAdapterB
import com.daltavia.ui.message.bean.v2.V2HttpMsgBean
import com.daltavia.view.common.CustomHintDialog
import app.AppUtils
import app.InviteDialogGuard
import api.ApiManager
import app.message.ChatPeopleCountStore
import app.message.SqlFilterHelper
import app.common2.ToastUtil
import app.lyrics.SongRequest
import me.daltavia.R
import app.message.db.AppDatabaseHolder
import task.scheduler.MessageCipherHelper
import brirovia.cache.BriroViaCache
import gift.apm.PageNameHolder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.gift.repository.GiftRepository
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.util5.AppNavigator
import app.util5.PrefUtils
import app.util5.logVerbose
import app.util5.logWarning

class CallGiftBtnViewB : LinearLayout {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private val TAG = CallGiftBtnViewB::class.java.simpleName

    private var view: View? = null

    private var msg: V2HttpMsgBean? = null

    private var msgCome: V2HttpMsgBean? = null

    private var msgSend: V2HttpMsgBean? = null

    private var v3ModuleConfig: V3ModuleConfig? = null

    /**
     * Cached result of generateSysMsgArr; it is built once from the chat_filter list and reused
     * while non-empty.
     */
    private var msgTableContentLikeConditions: String? = null

    private var callGiftList: ArrayList<Gift>? = null

    var currentGift: Gift? = null

    var targetId: String? = null

    var meId: String? = null

    var conId: String? = null

    var otherSideMember: V2Member? = null

    /**
     * Duration handed to CustomTimerEventQueue when the label and triangle are shown; when it
     * elapses the callback hides them again.
     */
    private var leabelAndTriangleShowDuration: Long = 5000

    private var customHintDialog: CustomHintDialog? = null

    /**
     * Latest gift response; sendCallGift reads rose_count from it, so the balance check uses the
     * value from the last load rather than a fresh one.
     */
    private var giftsResponse: GiftResponse? = null

    private var callGiftBtnClickListener: View.OnClickListener? = null

    /**
     * Created during construction, so it posts to the looper of the thread that built the view;
     * setCallGiftView uses it to apply database results to the view.
     */
    private var mainHandler: Handler? = Handler()

    private fun init() {
        // Inflating with this as root attaches the layout to this LinearLayout, and every later
        // findViewById goes through the returned view.
        view = LayoutInflater.from(context).inflate(cn.iyidui.R.layout.layout_call_gift_btn_view_b, this)
        view?.let { it ->
            val callGiftBtn = it.findViewById<LinearLayout>(R.id.llCallGfitBtn)
            // The click is forwarded to the listener set in launch or mockLaunch, then the hint
            // label and triangle are hidden and the click is reported to Sensors auto-tracking.
            callGiftBtn?.setOnClickListener {
                callGiftBtnClickListener?.onClick(it)
                hideLableAndTriangle()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    /**
     * Friends never see the entry: the view is hidden and false is reported at once. Otherwise
     * userIdList must hold at least two ids, the other side's first and the current user's second;
     * fewer makes the indexing throw. The result is reported later, once the gift list and
     * database checks finish.
     */
    fun launch(
        isFriend: Boolean,
        conId: String?,
        otherSideMember: V2Member?,
        listener: OnClickListener?,
        callGiftBtnVisibility: CallGiftBtnVisibility,
        btnLabelTxt: String,
        userIdList: List<String>
    ) {
        if (isFriend) {
            logVerbose(TAG, "isFriend = $isFriend TodayChatCount = ${ChatPeopleCountStore.getChatPeopleCount()}")
            visibility = View.GONE
            callGiftBtnVisibility.onResult(false)
            return
        }

        callGiftBtnClickListener = listener
        view?.findViewById<TextView>(R.id.tvCallGiftBtnTxt)?.text = btnLabelTxt
        targetId = userIdList[0]
        meId = userIdList[1]
        this@CallGiftBtnViewB.conId = conId
        this@CallGiftBtnViewB.otherSideMember = otherSideMember
        getCallGiftList(callGiftBtnVisibility)
    }

    /**
     * Shows the view and sets the listener and label without loading gifts or checking messages,
     * so the visibility callback is not called here.
     */
    fun mockLaunch(isFriend: Boolean, conId: String?, listener: OnClickListener?, callGiftBtnVisibility: CallGiftBtnVisibility, btnLabelTxt: String) {
        visibility = View.VISIBLE
        callGiftBtnClickListener = listener
        view?.findViewById<TextView>(R.id.tvCallGiftBtnTxt)?.text = btnLabelTxt
    }

    /**
     * Items are laid out horizontally. A tap looks up the gift by adapter position in the same
     * response the adapter was built from and goes straight to sendCallGift.
     */
    private fun initRecyclerView(giftResponse: GiftResponse?) {
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val itemCallGiftAdapter = ItemCallGiftAdapterB(context, giftResponse?.gift as? ArrayList<Gift>)
        view?.findViewById<RecyclerView>(R.id.callgift_rv)?.run {
            layoutManager = linearLayoutManager
            adapter = itemCallGiftAdapter
        }
        itemCallGiftAdapter.setOnItemClickListener(object : ItemCallGiftAdapterB.OnItemClickListener {
            override fun onItemClick(position: Int) {
                currentGift = giftResponse?.gift?.get(position)
                sendCallGift()
            }
        })
    }

    /**
     * Kotlin's elvis binds tighter than the comparison, so a missing price or balance counts as 0.
     * With price 20 and rose_count 10 the user is sent to buy roses with 20 as the amount. With
     * price 10 and rose_count 10 the confirmation path runs, since only a strictly higher price
     * blocks.
     */
    private fun sendCallGift() {
        if ((currentGift?.price ?: 0) > giftsResponse?.rose_count ?: 0) {
            ToastUtil.showResId(cn.iyidui.R.string.video_call_send_invite_no_roses)
            // The room-type click value is set before navigating, so later tracking sees the
            // call-gift source.
            RoomTypeTracker.lastValue = RoomTypeTracker.ClickEvent.CALL_GIFT.value
            val action = "click_send_gift%" + GiftPageType.CONVERSATION_CALL_GIFT.value
            AppNavigator.buyRoseWithPrice(context, action, conId, currentGift?.price ?: 0)
        } else {
            sendGiftDialog()
        }
    }

    /**
     * Clears the timer queue to which showCallGiftView adds the hide callback.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        CustomTimerEventQueue.clear2()
    }

    /**
     * Tracking values are set before the request. A non-empty list shows the gift list and hides
     * the single button; an empty or null response does the reverse. In every case setCallGiftView
     * then decides whether the whole view stays.
     */
    private fun getCallGiftList(c: CallGiftBtnVisibility) {
        RoomTypeTracker.lastValue = RoomTypeTracker.ClickEvent.CONVERSATION_GIFT_BOX.value
        PageNameHolder.setCurrentPage(PageNameHolder.ApmPageType.CALL_GIFT.value)
        GiftRepository.getGiftListWithCache(true, GiftPageType.CONVERSATION_CALL_GIFT.value, "", 0, "", otherSideMember?.id){ giftResponse: GiftResponse? ->
            if (giftResponse != null) {
                giftsResponse = giftResponse
                if (giftsResponse?.gift?.size ?: 0 > 0) {
                    view?.findViewById<LinearLayout>(R.id.llCallGfitBtn)?.visibility = View.GONE
                    view?.findViewById<LinearLayout>(R.id.callGiftLayout)?.visibility = View.VISIBLE
                    initRecyclerView(giftsResponse)
                    // callGiftList is what setCallGiftView checks to pick its branch, so it must
                    // be set before that call below.
                    callGiftList = giftsResponse?.gift as? ArrayList<Gift>
                } else {
                    view?.findViewById<LinearLayout>(R.id.llCallGfitBtn)?.visibility = View.VISIBLE
                    view?.findViewById<LinearLayout>(R.id.callGiftLayout)?.visibility = View.GONE
                }
            } else {
                view?.findViewById<LinearLayout>(R.id.llCallGfitBtn)?.visibility = View.VISIBLE
                view?.findViewById<LinearLayout>(R.id.callGiftLayout)?.visibility = View.GONE
            }
            setCallGiftView(c)
        }
    }

    /**
     * With gifts, the view is hidden only if the conversation already holds a message from both
     * the other side and the current user; one or none keeps it. Without gifts, any latest message
     * in the conversation hides it. Messages are decrypted after reading, and the visibility
     * change and callback are posted through the main handler.
     */
    private fun setCallGiftView(c: CallGiftBtnVisibility) {

        AppDatabaseHolder.runInTransaction {
            // generateSysMsgArr is called here only to build and log the filter string.
            logVerbose(TAG, "conId = " + conId + " generateSysMsgArr = " + generateSysMsgArr())
            if ((callGiftList?.size ?: 0) > 0) {
                msgCome = targetId?.let { id -> friendDao.findMessage(conId, id) }
                msgSend = meId?.let { id -> friendDao.findMessage(conId, id) }
                msgCome?.let { bean -> MessageCipherHelper.decryptMessage(bean) }
                msgSend?.let { bean -> MessageCipherHelper.decryptMessage(bean) }
                getMainHandler()?.post {
                    if (null != msgCome && null != msgSend) {
                        visibility = View.GONE
                        c.onResult(false)
                    } else {
                        showCallGiftView(c)
                    }
                }
            } else {
                val latestMsg = friendDao.queryLatestHttpMsg(conId)
                latestMsg?.let { bean -> MessageCipherHelper.decryptMessage(bean) }
                getMainHandler()?.post {
                    if (null != latestMsg) {
                        visibility = View.GONE
                        c.onResult(false)
                    } else {
                        showCallGiftView(c)
                    }
                }
            }
        }
    }

    /**
     * Saving conId below makes later calls for the same conversation skip the hint and raises the
     * count the condition checks. The view itself is made visible and true is reported whether or
     * not the hint shows.
     */
    private fun showCallGiftView(callGiftBtnVisibility: CallGiftBtnVisibility?) {

        logWarning(TAG, "TodayChatCount.hasChat(conId) = ${ChatPeopleCountStore.containsChatPeople(conId)}")
        logWarning(TAG, "TodayChatCount.chatCount() < CallGiftUtil.chatCountPerDay ${ChatPeopleCountStore.getChatPeopleCount() < 3}")
        // only for a conversation not yet counted today, while fewer than 3 chats were counted
        if (!ChatPeopleCountStore.containsChatPeople(conId) && ChatPeopleCountStore.getChatPeopleCount() < 3) {
            // The hide callback is queued with TAG as its key, so it runs after
            // leabelAndTriangleShowDuration unless the queue is cleared first, as on detach.
            CustomTimerEventQueue.add(SongRequest(CustomTimerEventQueue.TimerType.OneM,
                leabelAndTriangleShowDuration,
                object : CustomTimerEventQueue.TimerCallback {
                    override fun run() {
                        hideLableAndTriangle()
                    }
                },
                TAG.toString()))
            view?.findViewById<TextView>(R.id.call_gift_btn_label)?.visibility = VISIBLE
            view?.findViewById<View>(R.id.call_gift_btn_little_triangle)?.visibility = VISIBLE
            ChatPeopleCountStore.saveChatPeople(conId)
        }
        visibility = View.VISIBLE
        callGiftBtnVisibility?.onResult(true)
    }

    /**
     * The string is built only while the cache is empty. A null or empty chat_filter returns the
     * cached value unchanged without storing anything, so the config is checked again on the next
     * call. For filters [a, b] the result is notLikeClause(a), then "and", then notLikeClause(b);
     * "and" goes only between entries, never after the last.
     */
    private fun generateSysMsgArr(): String? {
        if (StringUtils.isEmptyString(msgTableContentLikeConditions)) {
            if (getV3Config()?.chat_filter.isNullOrEmpty()) {
                return msgTableContentLikeConditions
            }
            val sb = StringBuilder()
            getV3Config()?.chat_filter?.forEachIndexed { index, s ->
                sb.append(SqlFilterHelper.notLikeClause(s))
                if (index != getV3Config()?.chat_filter?.lastIndex) {
                    sb.append("and")
                }
            }
            msgTableContentLikeConditions = sb.toString()
        }
        return msgTableContentLikeConditions
    }

    /**
     * Loaded from preferences on first use; a null result is not cached, so the read repeats until
     * it yields a config.
     */
    private fun getV3Config(): V3ModuleConfig? {
        if (null == v3ModuleConfig) {
            v3ModuleConfig = PrefUtils.getV3ModuleConfig(context)
        }
        return v3ModuleConfig
    }

    private fun hideLableAndTriangle() {
        view?.findViewById<TextView>(R.id.call_gift_btn_label)?.visibility = GONE
        view?.findViewById<View>(R.id.call_gift_btn_little_triangle)?.visibility = GONE
    }

    interface CallGiftBtnVisibility {
        fun onResult(result: Boolean)
    }

    private fun getMainHandler(): Handler? {
        if (null == mainHandler) {
            mainHandler = Handler()
        }
        return mainHandler
    }

    /**
     * A new dialog is built unless one is currently showing, so an open dialog is reused. If
     * showSpendRosesDialog returns false, the gift is sent at once with the same request the
     * positive button sends; otherwise sending waits for that button.
     */
    fun sendGiftDialog() {

        if (null == customHintDialog || !customHintDialog!!.isShowing) {
            customHintDialog = CustomHintDialog(context, object : CustomHintDialog.CustomHintDialogCallback {
                override fun onPositiveBtnClick(dialog: CustomHintDialog) {
                    // The checkbox state is stored under the same key that is passed to
                    // showSpendRosesDialog below.
                    PrefUtils.commitBoolean(context, "no_show_spend_gift_dialog", customHintDialog?.getCheckBox()?.isChecked ?: false)
                    // The path and recom_id are cached before the request is made.
                    BriroViaCache.getInstance().cacheBriroVia("/gift/", BriroViaModel().page("conversation").recom_id(otherSideMember?.recomId))
                    // One unit of currentGift is sent to targetId in this conversation; a missing
                    // gift id becomes 0.
                    ApiManager.getInstance().sendGift(currentGift?.gift_id ?: 0,
                        targetId,
                        GiftRoomType.Conversation.value,
                        conId,
                        1,
                        GiftPageType.CONVERSATION_CALL_GIFT.value,
                        0,
                        0,
                        otherSideMember?.recomId)
                        .enqueue(currentGift?.let { GiftConsumeCallback(it, GiftPageType.CONVERSATION_CALL_GIFT.value) })
                }

                override fun onNegativeBtnClick(dialog: CustomHintDialog) {}
            })
        }
        // The gift price is formatted into the dialog text.
        val spendRosesHintDialogContent = context.getString(cn.iyidui.R.string.spend_roses_hint_dialog_content, currentGift?.price)
        if (customHintDialog?.showSpendRosesDialog(spendRosesHintDialogContent, false, "no_show_spend_gift_dialog") == false) {
            BriroViaCache.getInstance()
                .cacheBriroVia("/gift/", BriroViaModel().page("conversation").recom_id(otherSideMember?.recomId))
            ApiManager.getInstance().sendGift(currentGift?.gift_id ?: 0,
                targetId,
                GiftRoomType.Conversation.value,
                conId,
                1,
                GiftPageType.CONVERSATION_CALL_GIFT.value,
                0,
                0,
                otherSideMember?.recomId)
                .enqueue(currentGift?.let { GiftConsumeCallback(it, GiftPageType.CONVERSATION_CALL_GIFT.value) })
        }
    }

    /**
     * Handles the send-gift reply. A successful response sets the single_rose_effect_stop
     * preference and records a Sensors event. An unsuccessful one goes to ApiManager's rose
     * handling, with the box category in the source string. A transport failure shows a network
     * error.
     */
    inner class GiftConsumeCallback
    /**
     * 礼物消耗回调
     *
     * @param gift         赠送的礼物
     * @param boxCategory  礼物弹窗类型
     */(
        gift: Gift, val boxCategory: String
    ) : Callback<GiftConsumeRecord?> {

        override fun onResponse(call: Call<GiftConsumeRecord?>, response: Response<GiftConsumeRecord?>) {
            if (response.isSuccessful()) {
                PrefUtils.commitBoolean(context, "single_rose_effect_stop", true)
                trackGiftSent(response.body())
            } else {
                ApiManager.handleRoseResponseWithSource(context, "click_send_gift%$boxCategory",
                    context.getString(cn.iyidui.R.string.video_call_send_invite_no_roses), response, conId)
            }
        }

        override fun onFailure(call: Call<GiftConsumeRecord?>, t: Throwable) {
            ApiManager.showNetworkError(context, "赠送失败", t)
        }

        // Nothing is recorded without a record and its gift. The consumed amount is price times
        // count, so a gift priced 20 sent twice gives 40. A null room type gives an empty
        // situation type, and a null conId gives room id "0".
        fun trackGiftSent(giftConsumeRecord: GiftConsumeRecord?) {
            if (giftConsumeRecord == null || giftConsumeRecord.gift == null) {
                return
            }
            // The guest list is filled only when a video room is found; otherwise it is passed as
            // null.
            val videoRoom = AppUtils.getVideoRoom(InviteDialogGuard.getAppContext())
            SensorsTracker.trackSensorsEvent("gift_sent_success",
                SensorsModel.build()
                    .rose_consume_amount(giftConsumeRecord.gift.price * giftConsumeRecord.count)
                    .situation_type((if (RoomTypeTracker.roomType != null) RoomTypeTracker.roomType?.value else ""))
                    .room_ID(conId ?: "0")
                    .guest_list((if (videoRoom != null) videoRoom.getSensorsGuestList(ExtCurrentMember.mine(context)) else null))
                    .target_ID(targetId)
                    .gift_name(giftConsumeRecord.gift.name)
                    .gift_ID(giftConsumeRecord.gift.gift_id.toString() + "")
                    .gift_amount(giftConsumeRecord.count)
                    .gift_price(giftConsumeRecord.gift.price)
                    .target_user_state(AppUtils.getMemberSeatState(context, targetId))
                    .user_state(AppUtils.getMemberSeatState(context, meId))
                    .gift_sent_type("经典")
                    .gift_sent_is_onface(giftConsumeRecord.gift.face_res)
                    .gift_sent_success_refer_event(PageNameHolder.getCurrentPage()))
        }
    }
}
