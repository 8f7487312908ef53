/*
 * Shows a conversation gift panel and decides when it appears. launch stores the two participant
 * ids and fetches the gift list through GiftRepository, unless a gift to this target is already
 * stamped with today's date. A non-empty list fills a grid of gifts; otherwise a single button is
 * shown. Visibility is then settled either by the intimacy flag in the response or by a database
 * check of earlier messages, and the result is reported through CallGiftVisibilityListener.
 * Tapping a gift checks the rose balance, may ask for confirmation and sends the gift;
 * GiftSendCallback then records the send in CacheStore and hides the view.
 */
package com.daltavia.ui.message.view

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.base.dot.model.BriroViaModel
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.DateUtil
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.event.EventBusManager
import com.daltavia.model.config.V3ModuleConfig
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.getSensorsGuestList
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.gift.bean.GiftConsumeRecord
import com.daltavia.ui.gift.bean.GiftResponse
import com.daltavia.ui.gift.widget.GiftPageType
import com.daltavia.ui.gift.widget.GiftRoomType
import com.daltavia.ui.gift.widget.GridDividerItemDecoration
import com.daltavia.ui.live.base.utils.CustomTimerEventQueue
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.adapter.ItemCallGiftAdapter
import com.daltavia.ui.message.bean.v2.V2HttpMsgBean
import com.daltavia.ui.message.db.RealAppDatabase
import com.daltavia.view.common.CustomHintDialog
import app.message.SqlFilterHelper
import app.message.ChatPeopleCountStore
import app.message.db.AppDatabaseHolder
import events.GiftSentEvent
import app.common2.ToastUtil
import app.util5.AppNavigator
import app.util5.PrefUtils
import app.util5.logVerbose
import app.util5.logWarning
import app.AppUtils
import app.InviteDialogGuard
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.gift.repository.GiftRepository
import app.lyrics.SongRequest
import gift.apm.PageNameHolder
import cache.CacheStore
import api.ApiManager
import brirovia.cache.BriroViaCache
import task.scheduler.MessageCipherHelper
import app.logging.Logger2.defaultLogger as logger
import me.daltavia.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CallGiftBtnView : LinearLayout {
    private val TAG = CallGiftBtnView::class.java.simpleName
    var meId: String? = null
    var otherSideMember: V2Member? = null
    var targetId: String? = null
    private var callGiftBtnClickListener: View.OnClickListener? = null
    /**
     * Receives every show or hide decision. launch sets it before anything else, so
     * GiftSendCallback and setGoneView can report through it later.
     */
    var callGiftBtnVisibility: CallGiftVisibilityListener? = null
    /**
     * Holds the fetched gifts only when the response list is an ArrayList; the safe cast leaves it
     * null otherwise. When it is null or empty, setCallGiftView falls back to the latest-message
     * query.
     */
    private var callGiftList: ArrayList<Gift>? = null
    var conId: String? = null
    private var customHintDialog: CustomHintDialog? = null
    var currentGift: Gift? = null
    private var intimacyLevel = 0
    private var view: View? = null

    /**
     * The getter creates a new Handler whenever the field is null. Posts from the database
     * transaction in setCallGiftView therefore always have a handler to land on.
     */
    private var mainHandler: Handler? = Handler()
        get() {
            if (field == null) {
                field = Handler()
            }

            return field
        }

    private var giftsResponse: GiftResponse? = null
    private var msgSend: V2HttpMsgBean? = null
    private var msgCome: V2HttpMsgBean? = null
    private var msg: V2HttpMsgBean? = null
    private var msgTableContentLikeConditions: String? = null
    /**
     * Loaded lazily from PrefUtils on first read and then kept for the life of the view.
     */
    private var v3Config: V3ModuleConfig? = null
        get() {
            if (field == null) {
                field = PrefUtils.getV3ModuleConfig(context)
            }

            return field
        }

    private var is_intimacy_gift = false
    private val INTIMACY_LEVEL: Int = 10
    /**
     * Milliseconds the hint label and little triangle stay visible before the timer in
     * showCallGiftView hides them.
     */
    private var leabelAndTriangleShowDuration: Long = 5000L

    /**
     * Builds the filter text once and caches it in msgTableContentLikeConditions. Later calls
     * return the cached string without rebuilding it. If chat_filter is null or empty, nothing is
     * built and the current value, possibly null, is returned.
     */
    private fun generateSysMsgArr(): String? {
        if (StringUtils.isEmptyString(msgTableContentLikeConditions)) {
            if (v3Config?.chat_filter?.isNotEmpty() == true) {
                val buffer = StringBuilder()

                // Puts "and" between clauses but not after the last one. Two filters give clause1
                // + "and" + clause2.
                v3Config?.chat_filter?.forEachIndexed { index, s ->
                    buffer.append(SqlFilterHelper.notLikeClause(s))
                    if (index != v3Config?.chat_filter?.lastIndex) {
                        buffer.append("and")
                    }
                }

                msgTableContentLikeConditions = buffer.toString()
            }
        }

        return msgTableContentLikeConditions
    }

    constructor(context: Context, attributes: AttributeSet?) : super(context, attributes) {
        init()
    }

    constructor(context: Context) : super(context) {
        init()
    }

    /**
     * Marks the conversation gift box as the click source and the current APM page before
     * fetching, so later tracking and the rose purchase flow read these values.
     */
    private fun getCallGiftList(callGiftBtnVisibility: CallGiftVisibilityListener?) {
        RoomTypeTracker.lastValue = RoomTypeTracker.ClickEvent.CONVERSATION_GIFT_BOX.value
        PageNameHolder.currentPage = PageNameHolder.ApmPageType.CALL_GIFT.value
        GiftRepository.getGiftListWithCache(true, GiftPageType.CONVERSATION_CALL_GIFT.value, "", 0, "", otherSideMember?.id) {
            // A null response shows the plain button. In that case is_intimacy_gift keeps whatever
            // value it had before.
            if (it != null) {
                giftsResponse = it
                is_intimacy_gift = it.is_intimacy_gift

                logger.i("CallGiftShadow","is_intimacy_gift = $is_intimacy_gift," + "gift size = ${giftsResponse?.gift?.size}")
                // The grid is built only for a non-empty list. A zero span count would be rejected
                // by GridLayoutManager.
                if (giftsResponse != null && (giftsResponse?.gift?.size ?: 0) > 0) {
                    view?.findViewById<LinearLayout>(R.id.llCallGfitBtn)?.visibility = View.GONE
                    view?.findViewById<LinearLayout>(R.id.callGiftLayout)?.visibility = View.VISIBLE
                    initRecyclerView(giftsResponse, object : GiftSentListener {
                        override fun onSuccess() {
                            visibility = View.GONE
                            callGiftBtnVisibility?.onHidden()
                        }
                    })

                    callGiftList = giftsResponse?.gift as? ArrayList<Gift>
                } else {
                    view?.findViewById<LinearLayout>(R.id.llCallGfitBtn)?.visibility = View.VISIBLE
                    view?.findViewById<LinearLayout>(R.id.callGiftLayout)?.visibility = View.GONE
                }
            } else {
                view?.findViewById<LinearLayout>(R.id.llCallGfitBtn)?.visibility = View.VISIBLE
                view?.findViewById<LinearLayout>(R.id.callGiftLayout)?.visibility = View.GONE
            }

            // For intimacy gifts the response alone decides: the button stays hidden, and the view
            // is shown only when there are gifts. Any other response goes on to the
            // message-history check in setCallGiftView.
            if (is_intimacy_gift) {
                view?.findViewById<LinearLayout>(R.id.llCallGfitBtn)?.visibility = View.GONE
                if ((giftsResponse?.gift?.size ?: 0) > 0) {
                    visibility = View.VISIBLE
                    callGiftBtnVisibility?.onVisibilityChanged(true)
                }
            } else {
                setCallGiftView(callGiftBtnVisibility)
            }
        }
    }

    private fun hideLableAndTriangle() {
        view?.findViewById<TextView>(R.id.call_gift_btn_label)?.visibility = View.GONE
        view?.findViewById<View>(R.id.call_gift_btn_little_triangle)?.visibility = View.GONE
    }

    /**
     * Inflates the layout into this LinearLayout. A tap on the button forwards to the listener
     * given to launch and hides the hint label at once, without waiting for its timer.
     */
    private fun init() {
        view = LayoutInflater.from(context).inflate(cn.iyidui.R.layout.layout_call_gift_btn_view, this)
        view?.findViewById<LinearLayout>(R.id.llCallGfitBtn)?.setOnClickListener {
            callGiftBtnClickListener?.onClick(it)
            hideLableAndTriangle()
        }
    }

    /**
     * 初始化 gift recyclerview
     *
     */
    private fun initRecyclerView(giftsResponse: GiftResponse?, listener: GiftSentListener?) {
        // The margin in pixels is used for both spacing arguments of the divider decoration.
        val item_margin = DisplayUtils.dp2px(5f)
        // Uses at most three columns, so the row never has empty cells when there are fewer gifts.
        // Two gifts give two columns; five gifts give three columns over two rows.
        val span_count = if ((giftsResponse?.gift?.size ?: 0) <= 3) (giftsResponse?.gift?.size ?: 0) else 3
        val gridLayoutManager = GridLayoutManager(context, span_count)
        val callgift_list = giftsResponse?.gift as? ArrayList<Gift>
        val adapter = ItemCallGiftAdapter(context, callgift_list).apply {
            setOnItemClickListener(object : ItemCallGiftAdapter.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    // The position is looked up in the response's own list, which is the same list
                    // the adapter was given.
                    currentGift = giftsResponse?.gift?.get(position)
                    sendCallGift(listener)
                }

            })
        }

        view?.findViewById<RecyclerView>(R.id.callgift_rv)?.addItemDecoration(GridDividerItemDecoration(item_margin, item_margin, 0, 0))
        view?.findViewById<RecyclerView>(R.id.callgift_rv)?.layoutManager = gridLayoutManager
        view?.findViewById<RecyclerView>(R.id.callgift_rv)?.adapter = adapter
    }


    /**
     * Precondition: userIdList needs at least two entries, the target id at index 0 and the
     * current user's id at index 1. Otherwise the index reads below throw.
     */
    fun launch(isFriend: Boolean, conId: String?, otherSideMember: V2Member?,
               listener: View.OnClickListener?,
               callGiftBtnVisibility: CallGiftVisibilityListener,
               btnLabelTxt: String, userIdList: List<String>, showButton: Boolean = true, intimacyLevel: Int = 0) {
        this.callGiftBtnVisibility = callGiftBtnVisibility
        // With showButton false the view hides, reports the change and returns before storing any
        // ids or listeners.
        if (!showButton) {
            logVerbose(TAG, "isFriend = $isFriend TodayChatCount = ${ChatPeopleCountStore.getChatPeopleCount()}")
            visibility = View.GONE
            callGiftBtnVisibility.onVisibilityChanged(false)
            return
        }
        this.callGiftBtnClickListener = listener
        view?.findViewById<TextView>(R.id.tvCallGiftBtnTxt)?.text = btnLabelTxt
        targetId = userIdList[0]
        meId = userIdList[1]
        this.conId = conId
        this.otherSideMember = otherSideMember
        this.intimacyLevel = intimacyLevel

        // Keyed by target id, this holds the date written after a successful intimacy gift send.
        // If that date is today, launch returns without fetching and leaves the visibility
        // unchanged.
        val lastGiftTime = CacheStore.cache.getString("pref_key_call_gift" + targetId)
        if (DateUtil.isToday(lastGiftTime)) {
            return
        }

        getCallGiftList(callGiftBtnVisibility)
    }

    fun mockLaunch(isFriend: Boolean,
               conId: String?,
               listener: View.OnClickListener?,
               callGiftBtnVisibility: CallGiftVisibilityListener,
               btnLabelTxt: String) {
        visibility = View.VISIBLE
        this.callGiftBtnClickListener = listener
        view?.findViewById<TextView>(R.id.tvCallGiftBtnTxt)?.text = btnLabelTxt
    }

    /**
     * Clears CustomTimerEventQueue, the queue that showCallGiftView adds its label-hiding timer
     * to.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        CustomTimerEventQueue.clear2()
    }

    /**
     * 发送送玫瑰回调
     *
     * @param listener  回调
     */
    private fun sendCallGift(listener: GiftSentListener?) {
        // Missing values count as 0. At a price of 20 with 10 roses, the user sees a toast and is
        // sent to buy roses with price 20 passed along. At a price of 10 with 10 roses, the send
        // goes ahead.
        if ((currentGift?.price ?: 0) > (giftsResponse?.rose_count ?: 0)) {
            ToastUtil.showResId(cn.iyidui.R.string.video_call_send_invite_no_roses)
            RoomTypeTracker.lastValue = RoomTypeTracker.ClickEvent.CALL_GIFT.value
            AppNavigator.buyRoseWithPrice(context, "click_send_gift%${GiftPageType.CONVERSATION_CALL_GIFT.value}",
                conId, currentGift?.price ?: 0)
        } else {
            sendGiftDialog(listener)
        }
    }

    /**
     * 显示初始送玫瑰view
     *
     * *
     * @param callGiftBtnVisibility  view显示情况
     */
    private fun showCallGiftView(callGiftBtnVisibility: CallGiftVisibilityListener?) {
        logWarning(TAG, "TodayChatCount.hasChat(conId) = ${ChatPeopleCountStore.containsChatPeople(conId)}")
        logWarning(TAG, "TodayChatCount.chatCount() < CallGiftUtil.chatCountPerDay ${ChatPeopleCountStore.getChatPeopleCount() < 3}")
        // The hint label appears only in a conversation not yet recorded, and only while fewer
        // than three are recorded. Saving conId afterwards limits it to one showing per
        // conversation.
        if (!ChatPeopleCountStore.containsChatPeople(conId) && ChatPeopleCountStore.getChatPeopleCount() < 3) {
            //两个条件都满足 显示 label 提示, 5s 后消失 小三角, 记录本次已经显示了一次 label 提示 记上 conId
            val r = SongRequest(CustomTimerEventQueue.TimerType.OneM, leabelAndTriangleShowDuration, object : CustomTimerEventQueue.TimerCallback {
                override fun run() {
                    hideLableAndTriangle()
                }
            }, "$TAG")
            CustomTimerEventQueue.add(r)
            view?.findViewById<TextView>(R.id.call_gift_btn_label)?.visibility = View.VISIBLE
            view?.findViewById<View>(R.id.call_gift_btn_little_triangle)?.visibility = View.VISIBLE
            ChatPeopleCountStore.saveChatPeople(conId)
        }
        // This flag is written by GiftSendCallback after a successful send in this conversation.
        // Once it is set, the view stays hidden for that conversation.
        if (CacheStore.cache.getBoolean("conversation_call_gift_send_$conId", false)) {
            visibility = View.GONE
            callGiftBtnVisibility?.onVisibilityChanged(false)
        } else {
            visibility = View.VISIBLE
            callGiftBtnVisibility?.onVisibilityChanged(true)
        }
    }

    /**
     * 显示送玫瑰提示dialog
     *
     */
    fun sendGiftDialog(listener: GiftSentListener?) {
        // A new dialog is built only when none is showing; a dialog already on screen is reused.
        // The positive button saves the checkbox state under the same key that
        // showSpendRosesDialog reads.
        if (customHintDialog?.isShowing != true) {
            customHintDialog = CustomHintDialog(context, object : CustomHintDialog.CustomHintDialogCallback {
                override fun onPositiveBtnClick(dialog: CustomHintDialog) {
                    PrefUtils.commitBoolean(context, "no_show_spend_gift_dialog", customHintDialog?.getCheckBox()?.isChecked ?: false)
                    BriroViaCache.getInstance().cacheBriroVia("/gift/", BriroViaModel().page("conversation").recom_id(otherSideMember?.recomId))
                    ApiManager.getInstance().sendGift(currentGift?.gift_id
                            ?: 0, targetId, GiftRoomType.Conversation.value, conId, 1, GiftPageType.CONVERSATION_CALL_GIFT.value, 0, 0L, otherSideMember?.recomId)
                            .enqueue(currentGift?.let { GiftSendCallback(it, GiftPageType.CONVERSATION_CALL_GIFT.value, listener) })
                }

                override fun onNegativeBtnClick(dialog: CustomHintDialog) {

                }
            })
        }
        val content = context.getString(cn.iyidui.R.string.spend_roses_hint_dialog_content, currentGift?.price)
        val hasShown = customHintDialog?.showSpendRosesDialog(content, false, "no_show_spend_gift_dialog")
        // A false result means the dialog was not shown, so the gift is sent straight away. A null
        // result, from a null dialog, sends nothing.
        if (hasShown == false) {
            BriroViaCache.getInstance().cacheBriroVia("/gift/", BriroViaModel().page("conversation").recom_id(otherSideMember?.recomId))
            ApiManager.getInstance().sendGift(currentGift?.gift_id
                    ?: 0, targetId, GiftRoomType.Conversation.value, conId, 1, GiftPageType.CONVERSATION_CALL_GIFT.value, 0, 0L, otherSideMember?.recomId)
                    .enqueue(currentGift?.let { GiftSendCallback(it, GiftPageType.CONVERSATION_CALL_GIFT.value, listener) })
        }
    }

    fun setGoneView() {
        // Returns early when the target was already stamped today. Only an intimacy gift response
        // stamps today's date, hides the view and calls onHidden.
        val lastGiftTime = CacheStore.cache.getString("pref_key_call_gift" + targetId)
        if (DateUtil.isToday(lastGiftTime)) {
            return
        }
        if (is_intimacy_gift) {
            CacheStore.cache.putString("pref_key_call_gift" + targetId, DateUtil.today())
            visibility = View.GONE
            callGiftBtnVisibility?.onHidden()
        }
    }

    /**
     * 设置送玫瑰view 情况
     *
     * *
     * @param c  回调
     */
    fun setCallGiftView(c: CallGiftVisibilityListener?) {
        // The queries run inside a database transaction, and the visibility update is posted to
        // the main thread through mainHandler.
        AppDatabaseHolder.runInTransaction {
            logVerbose(TAG, "conId = $conId generateSysMsgArr = ${generateSysMsgArr()}")
            //检查是否发送过送玫瑰
            if ((callGiftList?.size?: 0) > 0) {
                // Looks up a message from each side of the conversation. A null id skips its query
                // and leaves that side null.
                msgCome = if (targetId != null) friendDao.findMessage(conId, targetId ?: "") else null
                msgSend = if (meId != null) friendDao.findMessage(conId, meId ?: "") else null
                msgCome?.let { MessageCipherHelper.decryptMessage(it) }
                msgSend?.let { MessageCipherHelper.decryptMessage(it) }
                mainHandler?.post(Runnable { updateCallGiftVisibility(this@CallGiftBtnView, c) })
            } else {
                val message = friendDao.queryLatestHttpMsg(conId)
                message?.let { MessageCipherHelper.decryptMessage(it) }
                mainHandler?.post(Runnable { updateCallGiftVisibilityByBean(message, this@CallGiftBtnView, c) })
            }
        }
    }


    private fun updateCallGiftVisibility(view: CallGiftBtnView, c: CallGiftVisibilityListener?) {
        // If either side has no message, the view may still show. If both sides have one, the view
        // is hidden.
        if (view.msgCome == null || view.msgSend == null) {
            view.showCallGiftView(c)
        } else {
            visibility = View.GONE
            c?.onVisibilityChanged(false)
        }
    }


    private fun updateCallGiftVisibilityByBean(message: V2HttpMsgBean?, view: CallGiftBtnView, c: CallGiftVisibilityListener?) {
        // With no gift list, any latest message in the conversation hides the view. Only an empty
        // conversation reaches showCallGiftView.
        if (message != null) {
            view.visibility = View.GONE
            c?.onVisibilityChanged(false)
        } else {
            view.showCallGiftView(c)
        }
    }

    /**
     * onVisibilityChanged reports each show or hide decision. onHidden is called only after an
     * intimacy gift was sent or stamped, from the onSuccess listener and from setGoneView.
     */
    interface CallGiftVisibilityListener {
        fun onVisibilityChanged(visible: Boolean)
        fun onHidden()
    }

    interface GiftSentListener {
        fun onSuccess()
    }

    inner class GiftSendCallback(gift: Gift, private val boxCategory: String, var listener: GiftSentListener?) : Callback<GiftConsumeRecord> {

        fun reportGiftSent(consumeRecord: GiftConsumeRecord?) {
            // Returns without tracking when either the record or its gift is missing. A null conId
            // is reported as the room id "0".
            val gift = consumeRecord?.gift ?: return
            val sourceId = conId ?: "0"
            val situationType = RoomTypeTracker.roomType?.value ?: ""
            val room = AppUtils.getVideoRoom(InviteDialogGuard.appContext)
            // The rose amount is price times count; a gift costing 10 sent once reports 10.
            SensorsTracker.track(
                "gift_sent_success", SensorsModel.build()
                    .rose_consume_amount(gift.price * consumeRecord.count)
                    .situation_type(situationType)
                    .room_ID(sourceId).guest_list(
                        room?.getSensorsGuestList(ExtCurrentMember.mine(context))
                    ).target_ID(
                        targetId
                    ).gift_name(
                        gift.name
                    ).gift_ID(
                        "" + gift.gift_id
                    ).gift_amount(
                        consumeRecord.count
                    ).gift_price(
                        gift.price
                    ).target_user_state(
                        AppUtils.getMemberSeatState(context, targetId)
                    ).user_state(
                        AppUtils.getMemberSeatState(context, meId)
                    ).gift_sent_type(
                        "\u7ecf\u5178"
                    ).gift_sent_is_onface(
                        gift.face_res
                    ).gift_sent_success_refer_event(
                        PageNameHolder.currentPage
                    )
            )
        }

        override fun onResponse(call: Call<GiftConsumeRecord>, response: Response<GiftConsumeRecord>) {
            // On success, the intimacy case stamps today's date for the target, so launch and
            // setGoneView skip it until the next day. Its onSuccess listener hides the view and
            // calls onHidden.
            if (response.isSuccessful()) {
                PrefUtils.commitBoolean(context, "single_rose_effect_stop", true)
                if (is_intimacy_gift) {
                    CacheStore.cache.putString("pref_key_call_gift" + targetId, DateUtil.today())
                    listener?.onSuccess()
                }
                // Set on every successful send, intimacy or not, so showCallGiftView hides the
                // view later for this conversation.
                CacheStore.cache.putBoolean("conversation_call_gift_send_$conId", true)
                visibility = View.GONE
                callGiftBtnVisibility?.onVisibilityChanged(false)
                reportGiftSent(response.body())
                EventBusManager.post(GiftSentEvent())

            } else {
                // Responses with an error code are handled by ApiManager's rose-response handler,
                // which gets the box category as its source tag. The view stays as it was.
                ApiManager.handleRoseResponseWithSource(context, "click_send_gift%$boxCategory", context.getString(cn.iyidui.R.string.video_call_send_invite_no_roses), response, conId)

            }
        }

        /**
         * A transport failure shows a network error and changes no cached state.
         */
        override fun onFailure(call: Call<GiftConsumeRecord>, t: Throwable) {
            ApiManager.showNetworkError(context, "赠送失败", t)
        }
    }
}
