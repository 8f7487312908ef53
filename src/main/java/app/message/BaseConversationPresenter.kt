/*
 * Holds the shared state and network actions of a conversation screen, and pushes results to a
 * ChatView. A subclass supplies pageId, message pulling, sending and conversation loading.
 * conversationData is the hub: updateConversationIfValid sets it, and most actions read its
 * other-side member, so they quietly do nothing while it is null. Relationship calls go through
 * one FollowHelper, whose callbacks write back into conversationData and call
 * onRelationshipChanged. The wechat flow runs requestWechatExchange, then handleWechatError, then
 * showWechatInputDialog, then submitWechatNo, which loops back to requestWechatExchange or
 * sendMsg. Every HTTP call is async through Retrofit enqueue, and most callbacks first check that
 * the activity is still alive.
 */
package app.message

import network.ApiClientManager

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import api.ApiManager
import api.ApiService
import app.account.FollowHelper
import app.analytics2.PrivateInfoStore
import app.analytics2.SensorsTracker
import app.common2.ToastUtil
import app.lyrics.BuyRosePrefs
import app.message.callback.ChatView
import brirovia.cache.BriroViaCache
import app.types.AuthMode
import app.util5.DebugFlags
import app.util5.PrefUtils
import app.util5.logWarning
import auth2.AuthLauncher
import chat.conversation.Conversation
import cn.iyidui.R
import com.daltavia.base.dot.model.BriroViaModel
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.event.EventBusManager
import com.daltavia.event.EventRefreshRelation
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.ExperienceCards
import com.daltavia.ui.me.bean.MemberSmall
import com.daltavia.ui.me.bean.RelationshipStatus
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.activity.ConversationActivity2
import com.daltavia.ui.message.bean.ExchangeWechat
import com.daltavia.ui.message.bean.GetGiftResult
import com.daltavia.ui.message.bean.HintCard
import com.daltavia.ui.message.bean.ReplaceGift
import com.daltavia.ui.message.bean.v2.PullMsgRequest
import com.daltavia.ui.message.bussiness.ChatMessage
import com.daltavia.ui.message.bussiness.MessageManager
import com.daltavia.ui.message.event.EventRefreshMeLikeList
import com.daltavia.view.common.CustomHintDialog
import com.daltavia.view.common.CustomLoadingButton
import app.statistics.PageTracker.PageSource
import app.InviteDialogGuard.getAppContext
import functional.UnaryCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.isNullOrBlankLiteral

/**
 * 会话页面共用的状态与能力：会话数据、目标用户信息、关系、消息撤回、交换微信与礼物装扮。
 */
abstract class BaseConversationPresenter(
    val conversationId: String?,
    private val mView: ChatView,
    private val context: Activity
) {

    /**
     * Used as the log tag for every logWarning call here, so logs from subclasses share the
     * activity's simple class name.
     */
    val TAG = ConversationActivity2::class.java.simpleName

    /**
     * Only replaced through updateConversationIfValid, which rejects conversations with no other
     * side. Callers must treat null as "not loaded yet": refreshConversation, checkRelationship
     * and the wechat methods then return early.
     */
    var conversationData: Conversation? = null

    var targetMember: V2Member? = null

    /**
     * Written only by loadMyInfo after a successful response with a body. A failed reload keeps
     * the older value, which the card count then falls back on.
     */
    var myMember: V2Member? = null

    /**
     * Filled lazily from prefs by getConfiguration. fetchTargetInfo reads this field directly, so
     * there it stays null until getConfiguration has run at least once.
     */
    private var configuration: V3Configuration? = null
    /**
     * Set to true by the follow and super-like callbacks. Nothing in this class sets it back to
     * false.
     */
    var superLiked: Boolean = false
    /**
     * Guards fetchTargetInfo so that a normal refresh loads the target's info only once. It
     * becomes true only after a successful response.
     */
    private var infoLoaded = false
    val currentMember: CurrentMember = ExtCurrentMember.mine(context)
    /**
     * Passed on as the second and third arguments of sendMsg when a wechat number is submitted for
     * ACCEPT_OR_REFUSE_WECHAT.
     */
    var sourceId: String = "0"
    var sourceName: String = ""
    /**
     * One helper serves follow, super-like, unfollow refresh and relationship loading.
     * getRelationshipStatus returns whatever relationship it last holds.
     */
    private val relationshipHelper: FollowHelper = FollowHelper(context)

    /**
     * Sent as the page argument of the post-exchange PullMsgRequest and of updateGiftMsgState.
     */
    abstract val pageId: String

    /**
     * Called with "0" after a wechat exchange request has been launched and the follow-up message
     * pull has finished.
     */
    abstract fun onMsgPulled(lastMsgId: String?)

    abstract fun sendMsg(msgType: String?, dubKey: String?, mission: String?)

    abstract fun getConversation(
        showLoading: Boolean?,
        pageSource: String?,
        interactive: Boolean,
        forceRefresh: Boolean? = false,
        callback: ((Conversation?) -> Unit)?
    )

    /**
     * Tells submitWechatNo what to do after saving the number: EXCHANGE_WECHAT starts a new
     * exchange request, and ACCEPT_OR_REFUSE_WECHAT sends a message instead.
     */
    enum class WechatStatus(private var value: String) {
        EXCHANGE_WECHAT("exchange_wechat"),
        ACCEPT_OR_REFUSE_WECHAT("accept_or_refuse_wechat")
    }

    /**
     * Does nothing unless the conversation has another side. It redraws each view section from the
     * same conversation object, then starts the target-info and hint-card requests for the other
     * member's id.
     */
    fun refreshConversation() {
        if (conversationData?.existOtherSide() == true) {
            conversationData?.let {
                mView.notifyTitleBar(it)
                mView.notifyRecyclerView(it)
                //邀请连麦按钮
                mView.notifyInviteVideoCallBtn(it)
                mView.notifyMsgInputLayout(it)
                mView.notifyAdapterConversation(it)
                mView.updateUIConversation(it)
                // A missing validRounds is shown as 0 rounds.
                mView.notifyTranshipBtn(it.validRounds ?: 0)
            }
            // fetchTargetInfo skips the request once infoLoaded is true, but the hint card is
            // requested again on each refresh.
            conversationData?.otherSideMember()?.id?.let {
                fetchTargetInfo(it)
                requestHintCard(it)
            }
        }
    }

    fun onTargetChanged(targetId: String?) {}

    fun onStart() {}

    abstract fun onRelationshipChanged(relationshipStatus: RelationshipStatus?)

    /**
     * An empty targetId shows a toast and sends nothing. Otherwise the follow is posted with the
     * conversation page source, and the button is updated from the helper's callback rather than
     * right away.
     */
    fun postFollow(targetId: String?, button: TextView?) {
        logWarning(TAG, "postFollow :: targetId = $targetId")
        if (StringUtils.isEmptyString(targetId)) {
            ToastUtil.showResId(R.string.live_group_toast_no_uid)
            return
        }
        relationshipHelper.postFollowWithPage(
            targetId,
            PageSource.CONVERSATION_DETAIL,
            object : FollowHelper.NoOpCallback() {
                // The button becomes "followed" and a relationship reload starts only when status
                // equals otherCode and type equals likeCode. In every case the base class decides
                // whether the helper goes on.
                override fun shouldProceed(type: Int, id: Any?, status: Int): Boolean {
                    if (status == FollowHelper.codes.otherCode) {
                        if (type == FollowHelper.codes.likeCode) {
                            button?.setText(R.string.follow_has_text)
                            button?.setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.conversation_msg_item_date
                                )
                            )
                            button?.setBackgroundResource(R.drawable.follow_has_selector)
                            superLiked = true
                            checkRelationship()
                        }
                    }
                    return super.shouldProceed(type, id, status)
                }
            },
            "conversation"
        )
    }

    /**
     * Same empty-id guard as postFollow. matchmaker is passed through to the helper as the action
     * source.
     */
    fun postSuperLike(targetId: String?, matchmaker: String?) {
        logWarning(TAG, "postSuperLike :: targetId = $targetId, actionFrom = $matchmaker")
        if (StringUtils.isEmptyString(targetId)) {
            ToastUtil.showResId(R.string.live_group_toast_no_uid)
            return
        }
        relationshipHelper.postSuperLikeFromConversation(
            targetId,
            matchmaker,
            object : FollowHelper.NoOpCallback() {
                // Once the helper resolves the relationship, the top float view is redrawn from
                // conversationData. It is skipped when no conversation is loaded.
                override fun onRelationResolved(
                    relationshipStatus: RelationshipStatus?,
                    button: CustomLoadingButton?,
                    status: Int
                ): Boolean {
                    logWarning(TAG, "conversation")
                    if (conversationData != null) {
                        mView.notifyTopFloatView(conversationData!!)
                    }
                    return super.onRelationResolved(relationshipStatus, button, status)
                }

                // Analytics fire only when status equals addCode. A like is reported as a success
                // and also sets superLiked, while chat and gift types are reported as not
                // successful. Any other type reports nothing.
                override fun shouldProceed(type: Int, id: Any?, status: Int): Boolean {
                    if (status == FollowHelper.codes.addCode) {
                        if (type == FollowHelper.codes.likeCode) {
                            superLiked = true
                            reportAddFriendClick(true)
                        } else if (type == FollowHelper.codes.chatCode) {
                            reportAddFriendClick(false)
                        } else if (type == FollowHelper.codes.giftCode) {
                            reportAddFriendClick(false)
                        }
                    }
                    return super.shouldProceed(type, id, status)
                }
            }
        )
    }

    /**
     * Sends one click event whose object id and online state come from the current other-side
     * member. Both are null if no conversation is loaded.
     */
    private fun reportAddFriendClick(value: Boolean) {
        SensorsTracker.instance.track(
            "mutual_click_template",
            SensorsModel.build().mutual_object_ID(conversationData?.otherSideMember()?.id)
                .mutual_object_status(conversationData?.otherSideMember()?.getSensorsOnlineState())
                .mutual_click_type("点击").mutual_object_type("member")
                .element_content("加好友/20玫瑰")
                .title(PrivateInfoStore.instance.privateInfo)
                .mutual_click_is_success(value)
        )
    }


    /**
     * Matching uses contains, so a longer text that includes either greeting phrase also counts. A
     * null text counts as not a greeting.
     */
    fun isAutoGreeting(text: String?): Boolean {
        text ?: return false
        return text.contains("我觉得你很赞") ||
                text.contains("我刚刚关注了你，让我们开始聊天吧")
    }

    /**
     * Only result code 500100 opens the dialog, with the server's error text as its title. A null
     * result or any other code shows nothing. Both buttons have empty handlers.
     */
    private fun showBlockedDialog(activity: Activity, result: ApiResult?) {
        result ?: return
        if (result.code == 500100) {
            val dialog = CustomTextHintDialog(activity)
            dialog.setTitleText(result.error)
            dialog.setSingleBtText("知道了")
            dialog.setOnClickListener(object : CustomTextHintDialog.ClickListener {
                override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {}
                override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {}
            })
            dialog.show()
        }
    }

    /**
     * Runs only when the config enables the first-pay red button and the like-button flag is not
     * yet stored. Storing the flag afterwards makes the red-dot hiding and the view event happen
     * once per stored flag.
     */
    fun markGiftButtonGuided() {
        if (getConfiguration()?.first_pay_redbutton_shown == true && !BuyRosePrefs.hasShown(
                BuyRosePrefs.getBtnLikeKey())
        ) {
            mView.messageInputView()?.hideBtnLikeRedDot()
            SensorsTracker.instance.trackViewWithTitle(
                PrivateInfoStore.instance.privateInfo, "私聊礼物按钮"
            )
            BuyRosePrefs.putFlag(BuyRosePrefs.getBtnLikeKey(), true)
        }
    }

    /**
     * Same one-time pattern as markGiftButtonGuided, keyed on the select-message flag and hiding
     * that red dot instead.
     */
    fun markAddWechatGuided() {
        if (getConfiguration()?.first_pay_redbutton_shown == true && !BuyRosePrefs.hasShown(
                BuyRosePrefs.getConSelectMsgKey())
        ) {
            mView.messageInputView()?.showSelectMsgRedDot(false)
            SensorsTracker.instance.trackViewWithTitle(
                PrivateInfoStore.instance.privateInfo, "私聊加号"
            )
            BuyRosePrefs.putFlag(BuyRosePrefs.getConSelectMsgKey(), true)
        }
    }

    fun getRelationshipStatus(): RelationshipStatus? {
        return relationshipHelper.relationship
    }

    /**
     * If prefs return null, the field stays null and the next call reads prefs again.
     */
    fun getConfiguration(): V3Configuration? {
        if (configuration == null) {
            configuration = PrefUtils.getV3Configuration(getAppContext())
        }
        return configuration
    }

    /**
     * A failure or an empty body is ignored without any message. The card is shown with whatever
     * conversationData holds when the response arrives, and there is no activity-alive check here.
     */
    fun requestHintCard(targetId: String?) {
        ApiClientManager.instance.getService(ApiService::class.java).getChatHintInfo(targetId).enqueue(object : Callback<HintCard> {
            override fun onFailure(call: Call<HintCard>, t: Throwable) {}

            override fun onResponse(call: Call<HintCard>, response: Response<HintCard>) {
                if (response.isSuccessful) {
                    val hintCard = response.body()
                    if (hintCard != null) {
                        mView.notifyHintCard(conversationData, hintCard)
                    }
                }
            }
        })
    }

    /**
     * Only messages sent by the current member qualify. For example, my Image is retractable, my
     * Text "我觉得你很赞" is not, my empty Text is not, and a Text from the other side is not.
     */
    fun isRetractable(msgDataAdapter: ChatMessage): Boolean {
        if (msgDataAdapter.selfMember?.member_id != currentMember.id) return false
        return when {
            msgDataAdapter.msgType == "Image" -> true
            msgDataAdapter.msgType == "Audio" -> true
            msgDataAdapter.msgType == "Text" -> {
                val text = msgDataAdapter.text
                // 空消息不能撤回
                if (StringUtils.isEmptyString(text?.content)) {
                    return false
                }
                // 自动打招呼消息不能撤回
                if (isAutoGreeting(msgDataAdapter.text?.content)) {
                    return false
                }
                return true
            }
            else -> false
        }
    }

    /**
     * The loading indicator is hidden in both callbacks before the activity-alive check, so it is
     * always cleared. On success the relationship is reloaded and two events tell other screens to
     * refresh their like lists and relation state.
     */
    fun unfollowMember(conversationData: Conversation) {
        val targetId = conversationData.otherSideMember()?.id
        if (StringUtils.isEmptyString(targetId)) {
            ToastUtil.showResId(R.string.live_group_toast_no_uid)
            return
        }
        mView.notifyLoading(View.VISIBLE)
        // The page and recom_id are cached under the unfollow path before the request is sent.
        BriroViaCache.getInstance().cacheBriroVia(
            "/relations/unfollow",
            BriroViaModel().page("conversation").recom_id(conversationData.otherSideMember()?.recom_id)
        )
        ApiManager.getInstance().unfollowMember(targetId).enqueue(object : Callback<ApiResult> {
            override fun onResponse(call: Call<ApiResult>, r: Response<ApiResult>) {
                mView.notifyLoading(View.GONE)
                if (!ActivityUtils.isActivityAlive(context)) return
                if (r.isSuccessful) {
                    checkRelationship()
                    EventBusManager.post(EventRefreshMeLikeList(true))
                    EventBusManager.post(EventRefreshRelation(targetId))
                } else {
                    ApiManager.handleResponseSimple(context, r)
                }
            }

            override fun onFailure(call: Call<ApiResult>, e: Throwable) {
                mView.notifyLoading(View.GONE)
                if (!ActivityUtils.isActivityAlive(context)) return
                ApiManager.showNetworkError(context, "请求失败", e)
            }
        })
    }

    /**
     * Loads the relationship with the other member and stores it into
     * conversationData.memberRelationship before the view and the subclass hook are notified.
     */
    fun checkRelationship() {
        // 系统消息、网警会话及没有 targetId 时不请求关系
        if (conversationData?.isSystemMsgType() == true ||
            conversationData?.isNetPolice() == true
        ) return
        val target = conversationData?.otherSideMember()
        logWarning(TAG, "checkRelationship ::\ntarget = $target")
        // Members without an id, and members marked logout, are skipped, so no relationship
        // request is made for them.
        if (StringUtils.isEmptyString(target?.id) || target?.logout == true) return
        relationshipHelper.loadRelationship(
            target?.id,
            object : FollowHelper.NoOpCallback() {
                override fun onRelationResolved(
                    relationshipStatus: RelationshipStatus?,
                    button: CustomLoadingButton?,
                    status: Int
                ): Boolean {
                    // The null check is repeated inside the callback because the response arrives
                    // later. If no conversation is loaded by then, the result is dropped and
                    // onRelationshipChanged is not called.
                    if (conversationData != null) {
                        conversationData?.memberRelationship = relationshipStatus
                        mView.notifyTopFloatView(conversationData!!)
                        onRelationshipChanged(relationshipStatus)
                    }
                    return super.onRelationResolved(relationshipStatus, button, status)
                }
            }
        )
    }

    /**
     * A null conversation, or one without another side, leaves the current data unchanged instead
     * of clearing it.
     */
    fun updateConversationIfValid(conversation: Conversation?) {
        if (conversation != null && conversation.existOtherSide()) {
            conversationData = conversation
        }
    }

    fun logFriendshipData() {
        logWarning(TAG, "friendship -> getFriendshipData ::")
        conversationData?.otherSideMember()
    }

    /**
     * An empty number returns at once. The number is saved as member[wechat] on the current
     * member's profile, and only after a successful save does the flow go on, depending on
     * wechatStatus.
     */
    fun submitWechatNo(
        wechatNo: String,
        wechatStatus: WechatStatus
    ) {
        if (currentMember == null || StringUtils.isEmptyString(wechatNo)) return
        val params: MutableMap<String, String> = HashMap()
        params["member[wechat]"] = wechatNo
        ApiManager.getInstance().updateMemberWithToken(currentMember.id, currentMember.token, HashMap(), params)
            .enqueue(object : Callback<MemberSmall> {
                override fun onResponse(call: Call<MemberSmall>, response: Response<MemberSmall>) {
                    if (!ActivityUtils.isActivityAlive(context)) return
                    if (response.isSuccessful) {
                        if (wechatStatus == WechatStatus.ACCEPT_OR_REFUSE_WECHAT) {
                            // Takes the id of the first entry in the view's message list, which is
                            // null if the list is empty or missing.
                            val messageId = mView.msgList()?.firstOrNull()?.msgId
                            sendMsg(messageId, sourceId, sourceName)
                        } else {
                            requestWechatExchange()
                        }
                    } else {
                        ApiManager.handleResponseSimple(context, response)
                    }
                }

                override fun onFailure(call: Call<MemberSmall>, t: Throwable) {
                    if (!ActivityUtils.isActivityAlive(context)) return
                    ApiManager.showNetworkError(context, "请求失败", t)
                }
            })
    }

    /**
     * 申请交换微信
     */
    fun requestWechatExchange() {
        // Needs a loaded other-side member with a non-empty id. The exchange is requested with
        // false as the second argument.
        val member = conversationData?.otherSideMember() ?: return
        if (StringUtils.isEmptyString(member.id)) return
        ApiManager.getInstance().exchangeWechat(member.id, false)
            .enqueue(object : Callback<ExchangeWechat> {
                override fun onResponse(call: Call<ExchangeWechat>, response: Response<ExchangeWechat>) {
                    if (!ActivityUtils.isActivityAlive(context)) return
                    // 申请成功，等待对方同意
                    if (response.isSuccessful) {
                        val wechat = response.body()
                        logWarning(TAG, "apiExChangeWechat :: onResponse ::\nbody = $wechat")
                        // Only a LAUNCH status in the body shows the waiting toast and queues a
                        // message pull. Any other status, or an empty body, does nothing more.
                        if (ExchangeWechat.Status.LAUNCH.value == wechat?.status) {
                            ToastUtil.showText("等待中")
                            // The pulled messages are not read here. Finishing the pull only calls
                            // onMsgPulled("0") so the subclass can refresh, tagged with the
                            // "after_exchange_wechat" reason.
                            PullMsgQueue.enqueue(
                                PullMsgRequest(
                                    pageId, MessageManager.BatchResultCallback { v2HttpMsgBeans ->
                                        onMsgPulled("0")
                                    },
                                    null,
                                    "after_exchange_wechat"
                                )
                            )
                        }
                        // 申请不成功
                    } else {
                        handleWechatError(WechatStatus.EXCHANGE_WECHAT, response)
                    }
                }

                override fun onFailure(call: Call<ExchangeWechat>, t: Throwable) {
                    if (!ActivityUtils.isActivityAlive(context)) return
                    ApiManager.showNetworkError(context, "请求失败", t)
                }
            })
    }

    /**
     * The dialog is shown first and then set up as an input dialog: the title is set, the content
     * text and checkbox are hidden, and the edit field is made visible. The negative button has an
     * empty handler.
     */
    fun showWechatInputDialog(wechatStatus: WechatStatus) {
        val builder = CustomHintDialog(context, object : CustomHintDialog.CustomHintDialogCallback {
            override fun onPositiveBtnClick(dialog: CustomHintDialog) {
                val wechatNo = dialog.getEditText().text.toString().trim()
                // The trimmed input is checked by DebugFlags.isValidWechat. Invalid input gets a
                // toast and is not sent.
                if (DebugFlags.isValidWechat(wechatNo)) {
                    submitWechatNo(wechatNo, wechatStatus)
                } else {
                    ToastUtil.showText(context.getString(R.string.daltavia_wechatno_error_desc))
                }
            }

            override fun onNegativeBtnClick(dialog: CustomHintDialog) {}
        })
        builder.show()
        builder.setTitleText("填写微信号，即可进行交换")
        builder.getContentText().visibility = View.GONE
        builder.setCheckBoxVisibility(View.GONE)
        builder.getEditTextLayout().visibility = View.VISIBLE
    }

    /**
     * Turns a failed exchange response into the matching follow-up UI, and keeps the wechatStatus
     * so a later submit resumes the same flow.
     */
    fun handleWechatError(
        wechatStatus: WechatStatus,
        response: Response<ExchangeWechat>
    ) {
        val result = ApiManager.parseResponse(response)
        // Goes on only when the parsed code is 0 or above 10000. For example, code 500 returns
        // silently, while code 0 falls through to the else branch and toasts the error text.
        if (result == null || !(result.code == 0 || result.code > 10000)) return
        when (result.code) {
            40017 -> {
                //未填写微信号，显示"填写微信号"的对话框
                showWechatInputDialog(wechatStatus)
            }
            50061 -> {
                // false means the positive button opens the real-name auth flow instead of
                // retrying the exchange.
                showRealNameDialog("实名认证后才可以互换微信", false)
            }
            50062 ->
                ApiManager.showAuthTipsDialog(context, result)
            50099 ->
                ApiManager.openErrorUrl(context, result)
            else -> ToastUtil.showText(result.error)
        }
    }

    /**
     *  交换微信的实名认证弹窗
     */
    fun showRealNameDialog(desc: String, alreadyRealName: Boolean) {
        // With alreadyRealName true, the positive button retries requestWechatExchange directly
        // and no analytics are sent. With false, it starts auth in FD_BIO_ONLY mode, and both the
        // clicks and the exposure are tracked.
        val builder = CustomTextHintDialog(context).setTitleText(desc)
            .setOnClickListener(object : CustomTextHintDialog.ClickListener {
                override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                    //直接申请交换微信
                    if (alreadyRealName) {
                        // The user is treated as already verified, so the exchange request is sent
                        // again.
                        requestWechatExchange()
                    } else {
                        // 跳转去实名认证页面
                        AuthLauncher.startAuthFull(
                            context,
                            AuthMode.FD_BIO_ONLY
                        )
                        SensorsTracker.instance.track(
                            "common_popup_click",
                            SensorsModel.build().common_popup_type("实名认证弹窗")
                                .common_popup_position("center")
                                .common_popup_button_content("立即认证")
                                .title(SensorsTracker.instance.currentPageName)
                        )
                    }
                }

                override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
                    if (!alreadyRealName) {
                        SensorsTracker.instance.track(
                            "common_popup_click",
                            SensorsModel.build().common_popup_type("实名认证弹窗")
                                .common_popup_position("center")
                                .common_popup_button_content(customTextHintDialog.getNegativeText())
                                .title(SensorsTracker.instance.currentPageName)
                        )
                    }
                }
            })
        //弹窗展示埋点
        if (!alreadyRealName) {
            // The positive text is only replaced in the not-verified case, and the exposure event
            // is sent just before show().
            builder.setPositiveText("立即认证")
            SensorsTracker.instance.track(
                "common_popup_expose",
                SensorsModel.build().common_popup_type("实名认证弹窗")
                    .common_popup_position("center")
                    .common_popup_expose_refer_event(SensorsTracker.instance.currentReferEvent)
                    .title(SensorsTracker.instance.currentPageName)
            )
        }
        builder.show()
    }

    fun checkShowRosePop() {}

    /**
     * listener gets the member only on a successful response with a body. A network failure calls
     * nothing, so the card count is not updated in that case.
     */
    fun loadMyInfo(listener: UnaryCallback<V2Member>?) {
        ApiManager.getInstance().getMyMember().enqueue(object : Callback<V2Member?> {
            override fun onResponse(call: Call<V2Member?>, response: Response<V2Member?>) {
                if (response.isSuccessful) {
                    val member = response.body()
                    if (member != null) {
                        myMember = member
                        listener?.call(member)
                    }
                }
                // This runs even when the request was not successful, so the count shown falls
                // back to the previously stored myMember or to 0.
                val card = myMember?.getVideoCard(ExperienceCards.Category.VIDEO_BLIND_DATE)
                // For example, with no stored member or no VIDEO_BLIND_DATE card the view is told
                // 0. A card with count 3 is shown as 3.
                val survivalCount = card?.count ?: 0
                mView.notifyExperienceCardsCount(survivalCount)
            }

            override fun onFailure(call: Call<V2Member?>, t: Throwable) {}
        })
    }

    /**
     * The condition groups as (id not empty and info not yet loaded) or isNewTarget. So
     * isNewTarget forces a request even after a load, and even with an empty id. Without it, only
     * the first successful load goes through.
     */
    fun fetchTargetInfo(targetId: String?, isNewTarget: Boolean = false, listener: UnaryCallback<V2Member>? = null) {
        if (!StringUtils.isEmptyString(targetId) && !infoLoaded || isNewTarget) {
            BriroViaCache.getInstance()
                .cacheBriroVia("/members/info", BriroViaModel().page("conversation"))
            // likeVideo is 1 unless fixedMatchVisitorSwitch returns true, and a null configuration
            // also gives 1.
            val likeVideo = if (configuration?.fixedMatchVisitorSwitch() != true) 1 else 0
            ApiManager.getInstance().getMemberInfoSimple(targetId, "default", null, likeVideo)
                .enqueue(object : Callback<V2Member?> {
                    override fun onResponse(call: Call<V2Member?>, response: Response<V2Member?>) {
                        if (!ActivityUtils.isActivityAlive(context)) return
                        if (response.isSuccessful) {
                            // Any successful response marks the info as loaded, even when the body
                            // is null and nothing is shown.
                            infoLoaded = true
                            response.body()?.let {
                                mView.notifyTargetInfo(it)
                                listener?.call(it)
                            }
                        }
                    }

                    override fun onFailure(call: Call<V2Member?>, t: Throwable) {}
                })
        }
    }

    /**
     * 领取聊天气泡和装扮
     */
    fun claimGift(
        replaceGift: ReplaceGift,
        source: String?,
        callback: UnaryCallback<GetGiftResult>
    ) {
        // Reports the gift as claimed for this page and source. The show_type sent decides which
        // analytics label is used.
        ApiManager.getInstance().updateGiftMsgState(
            pageId,
            source,
            replaceGift.gift_props_id,
            replaceGift.show_type
        )
            .enqueue(object : Callback<GetGiftResult?> {
                override fun onResponse(
                    call: Call<GetGiftResult?>,
                    response: Response<GetGiftResult?>
                ) {
                    // callback gets the result only on success with a body. Tracking fires for
                    // show_type 1 (chat bubble) or 2 (profile decoration), and any other value
                    // records nothing.
                    if (response.isSuccessful) {
                        response.body()?.let {
                            callback.call(it)
                        }

                        // 埋点
                        if (replaceGift.show_type == 1) {
                            trackGiftClick("领取聊天气泡", true)
                        } else if (replaceGift.show_type == 2) {
                            trackGiftClick("领取个性装扮", true)
                        }
                    } else {
                        // On an error response the body is parsed so that a code 500100 can show
                        // the blocking dialog. The failure is tracked whether or not the activity
                        // is still alive.
                        val apiResult =  ApiManager.parseResponse(response)
                        if (ActivityUtils.isActivityAlive(context)) {
                            showBlockedDialog(context, apiResult)
                        }
                        // 埋点
                        if (replaceGift.show_type == 1) {
                            trackGiftClick("领取聊天气泡", false)
                        } else if (replaceGift.show_type == 2) {
                            trackGiftClick("领取个性装扮", false)
                        }
                    }
                }

                // A network failure shows an error only while the activity is alive, and the
                // callback is not called.
                override fun onFailure(call: Call<GetGiftResult?>, t: Throwable) {
                    if (!ActivityUtils.isActivityAlive(context)) {
                        return
                    }
                    ApiManager.showNetworkError(context, "请求失败", t)
                }
            })
    }

    /**
     * 使用聊天气泡或装扮
     */
    fun replaceGift(
        replaceGift: ReplaceGift,
        source: String?,
        callback: UnaryCallback<String>
    ) {
        // 使用动画气泡
        if (replaceGift.show_type == 1) {
            // show_type 1 marks a chat skin as used. Any other value, not only 2, goes to the
            // profile-skin call in the else branch.
            ApiManager.getInstance().markChatSkinUsed(replaceGift.gift_props_id)
                .enqueue(object : Callback<Any?> {
                    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
                        // callback gets an empty string on every HTTP response, success or error,
                        // before the status code is checked. On a network failure it is not
                        // called.
                        callback.call("")
                        val code = response.code()
                        // Only status 400 shows the server's error text as a toast, and only when
                        // the text is not null or blank by isNullOrBlankLiteral. Other error codes
                        // are silent.
                        if (code == 400) {
                            val hr = ApiManager.parseResponse(response)
                            if (hr != null) {
                                val error = hr.error
                                if (error != null && !isNullOrBlankLiteral(error)) {
                                    ToastUtil.showText(error)
                                }
                            }
                        }
                    }

                    override fun onFailure(call: Call<Any?>, t: Throwable) {
                        if (!ActivityUtils.isActivityAlive(context)) {
                            return
                        }
                        ApiManager.showNetworkError(context, "请求失败", t)
                    }
                })
        } else {
            ApiManager.getInstance().markProfileSkinUsed(replaceGift.gift_props_id)
                .enqueue(object : Callback<Any?> {
                    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
                        callback.call("")
                        val code = response.code()
                        if (code == 400) {
                            val hr = ApiManager.parseResponse(response)
                            if (hr != null) {
                                val error = hr.error
                                if (error != null && !isNullOrBlankLiteral(error)) {
                                    ToastUtil.showText(error)
                                }
                            }
                        }
                    }

                    override fun onFailure(call: Call<Any?>, t: Throwable) {
                        if (!ActivityUtils.isActivityAlive(context)) {
                            return
                        }
                        ApiManager.showNetworkError(context, "请求失败", t)
                    }
                })
        }
    }

    // 点击气泡或装扮的埋点
    fun trackGiftClick(title: String?, success: Boolean?) {
        // A null title is sent as an empty string and a null success as false. When no other-side
        // member is loaded, the object id and status are sent as empty strings instead of null.
        SensorsTracker.instance.track(
            "mutual_click_template",
            SensorsModel.build().mutual_click_type("点击").mutual_object_type("member")
                .mutual_click_refer_page(SensorsTracker.instance.currentReferPage)
                .element_content(title ?: "")
                .mutual_click_is_success(success ?: false)
                .mutual_object_ID(if (conversationData?.otherSideMember() == null) "" else conversationData?.otherSideMember()?.id)
                .mutual_object_status(if (conversationData?.otherSideMember() == null) "" else conversationData?.otherSideMember()?.onlineState)
        )
    }
}
