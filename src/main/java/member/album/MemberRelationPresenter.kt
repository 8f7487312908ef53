/*
 * Loads a member profile and handles relationship actions for it, reporting every result back
 * through the ProfileListener view. loadMember uses the requesting flag so only one profile load
 * runs at a time. It caches a page-view attribution, picks one of three fetches, and sends every
 * result to handleResponse or handleError, which reopen the flag and refresh the view. A
 * successful load stores the member, and updateViews passes it to each view section; openTheme
 * later reuses that stored member once its theme loads. Unfollow, friend requests and the
 * authentication detail call talk to the API directly and report to the view, the event bus or the
 * navigator.
 */
package member.album

import network.ApiClientManager

import android.content.Context
import android.text.TextUtils
import android.view.View
import api.ApiManager
import api.callback.enqueueWithBaseResponse
import app.analytics2.SensorsTracker
import app.api.member.SayHiDialogHelper
import app.common2.ToastUtil
import app.util5.AppNavigator
import app.util5.LiveRoomHelper
import app.util5.PrefUtils
import cn.iyidui.R
import app.common3.ResultCode
import com.daltavia.base.dot.model.BriroViaModel
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.event.EventBusManager
import com.daltavia.event.EventRefreshRelation
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.live.video.events.EventRefreshChatRelation
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.member_detail.manager.ThemeManager
import com.daltavia.ui.message.bussiness.MessageManager
import brirovia.cache.BriroViaCache
import events.EventRefreshTheme
import functional.UnaryCallback
import member.profile.ProfileListener
import api.ApiService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The context is used for activity validity checks, string resources, toasts and navigation, so
 * callbacks touch it only after a validity check where one is made.
 */
class MemberRelationPresenter(private val mView: ProfileListener, private val context: Context) {

    /**
     * Set only in handleResponse on a successful non-null body; unfollow, openTheme and
     * reportAction read it and quietly skip their work while it is null.
     */
    var member: V2Member? = null
        private set
    /**
     * Written only by loadSelfMember, after a successful response with a non-null body.
     */
    var currentMember: V2Member? = null
        private set
    var pageName: String? = null
    /**
     * True means a new loadMember may start; loadMember clears it and handleError or
     * handleResponse sets it back, so a second call made while a load is pending returns at once.
     */
    private var requesting = true
    /**
     * When true, loadMember uses the group-based member endpoint instead of the simple one.
     */
    var femaleVisitor = false
    /**
     * Copied onto each loaded member in handleResponse and sent with the page-view attribution.
     */
    var recomId: String? = null
    var expId: String? = null
    var source: String? = null

    /**
     * Replaced by a fresh ThemeManager on every openTheme call.
     */
    var themeManager: ThemeManager? = null
        private set

    fun unfollow(memberId: String?) {
        // An empty id is rejected before the loading indicator is shown, so there is no loading
        // state to undo.
        if (StringUtils.isEmptyString(memberId)) {
            ToastUtil.showResId(R.string.live_group_toast_no_uid)
            return
        }
        mView.notifyLoading(View.VISIBLE)
        // The attribution is cached before the request is sent, so it is recorded whether or not
        // the unfollow succeeds.
        BriroViaCache.getInstance().cacheBriroVia("/relations/unfollow",
            BriroViaModel().page("dt_user").recom_id(member?.recomId))
        ApiManager.getInstance().unfollowMember(memberId).enqueue(object : Callback<ApiResult> {
            override fun onResponse(call: Call<ApiResult>?, response: Response<ApiResult>?) {
                // Loading is hidden before the validity check, so the indicator is cleared even
                // when the screen is gone.
                mView.notifyLoading(View.GONE)
                if (!ActivityUtils.isActivityValid(context)) return
                if (response != null && response.isSuccessful) {
                    mView.notifyRelationshipStatusChanged()
                    EventBusManager.post(EventRefreshChatRelation())
                    // The relation event carries the stored member's id, not the memberId
                    // argument, together with 0L.
                    EventBusManager.post(EventRefreshRelation(member?.id, 0L))
                } else if (response != null) {
                    ApiManager.showResponseResult(context, response)
                }
            }

            override fun onFailure(call: Call<ApiResult>?, t: Throwable?) {
                mView.notifyLoading(View.GONE)
                if (!ActivityUtils.isActivityValid(context)) return
                ApiManager.showNetworkError(context, title = "请求失败", throwable = t)
            }
        })
    }

    fun openTheme(memberId: String?) {
        themeManager = ThemeManager()
        themeManager?.setRequestListener(object : ThemeManager.ThemeRequestListener() {
            override fun onFailure2() {
                super.onFailure2()
            }

            override fun onReset() {
                super.onReset()
            }

            // Redraws with showBottomButton false and posts the theme event only if a member is
            // already loaded; otherwise the success does nothing.
            override fun onSuccess() {
                super.onSuccess()
                member?.let {
                    updateViews(it, false, false)
                    EventBusManager.post(EventRefreshTheme())
                }
            }

        })

        // A null memberId leaves the new manager in place without sending a request.
        memberId?.let {
            themeManager?.setTargetId(it)
            themeManager?.refreshTheme()
        }
    }

    /**
     * 获取真人认证详情数据
     * @param targetId 对方ID
     * */
    fun loadAuthDetail(targetId: String?) {
        if (StringUtils.isEmptyString(targetId)) return

        // Errors and failures are ignored, and the response reaches the view without an activity
        // validity check.
        ApiClientManager.getService(ApiService::class.java).getAuthenticatedUserDetail(targetId).enqueueWithBaseResponse(false) {
            this.onResponse { _, bean ->
                mView.notifyAuthenticatedUserDetail(bean)
            }
            this.onError { _, _ -> }
            this.onFailure { _, _ -> }
        }
    }

    /**
     * 获取用户相关数据
     * @param targetId 对方ID
     * @param sceneType 触发上报的场景类型
     * @param isSelf 是否查看自己信息
     * */
    fun loadMember(targetId: String?, sceneType: String, fromLive: Boolean = false, isSelf: Boolean = false) {
        // The empty view is shown, but the requesting flag is left untouched.
        if (StringUtils.isEmptyString(targetId)) {
            mView.notifyEmptyDataView(true, "请求失败")
            return
        }
        if (!requesting) {
            return
        }
        requesting = false
        // Runs before the request, so every accepted load caches one attribution even if the fetch
        // fails.
        reportPageView(targetId)
        if (isSelf) {
            // The self path sends no reportAction, and it calls the handlers only when the error
            // or response is non-null.
            SayHiDialogHelper.fetchCurrentMember(context, object : SayHiDialogHelper.MemberCallback {
                override fun onFailure(call: Call<V2Member>?, error: Throwable?) {
                    error?.let { handleError(it) }
                }

                override fun onResponse(call: Call<V2Member>?, response: Response<V2Member>?) {
                    response?.let { handleResponse(it) }
                }

            })
        } else {
            val callback = object : Callback<V2Member> {
                override fun onFailure(call: Call<V2Member>, t: Throwable) {
                    handleError(t)
                }

                override fun onResponse(call: Call<V2Member>, response: Response<V2Member>) {
                    handleResponse(response)
                    // Runs after handleResponse, so on success reportAction sees the member that
                    // was just stored.
                    reportAction("11")
                }
            }
            if (femaleVisitor) {
                // fromLive is sent as 1 or 0.
                ApiManager.getInstance().getMemberInfoByGroup(targetId, sceneType, null, if (fromLive) 1 else 0, "chat_new_female_visitor--B").enqueue(callback)
            } else {
                ApiManager.getInstance().getMemberInfoSimple(targetId, sceneType, null, if (fromLive) 1 else 0).enqueue(callback)
            }
        }
    }

    /**
     * 获取自己的数据
     * */
    fun loadSelfMember(callback: UnaryCallback<V2Member>?) {
        // Independent of the requesting flag; failures are ignored, and the callback fires only
        // for a successful non-null body.
        SayHiDialogHelper.fetchCurrentMember(context, object : SayHiDialogHelper.MemberCallback {
            override fun onFailure(call: Call<V2Member>?, error: Throwable?) {
            }

            override fun onResponse(call: Call<V2Member>?, response: Response<V2Member>?) {
                if (response != null && response.isSuccessful) {
                    currentMember = response.body()
                    currentMember?.let {
                        // The member and three preference keys are saved, then a single commit
                        // writes them all.
                        ExtCurrentMember.save(context, it)
                        PrefUtils.saveString("user_bucket", it.bucket_action_id)
                        PrefUtils.saveString("user_first_paid_at", it.first_paid_at)
                        PrefUtils.saveString("user_register_at", it.register_at)
                        PrefUtils.commit()
                        callback?.call(it)
                    }
                }
            }

        })
    }

    /**
     * 请求加好友
     * @param targetId 对方ID
     * @param roseAmount 玫瑰花个数
     * */
    fun requestFriend(targetId: String?, roseAmount: Int, callback: (Boolean, String?) -> Unit) {
        // An empty target returns without invoking the callback, so the caller receives no result.
        if (StringUtils.isEmptyString(targetId)) return

        ApiClientManager.getService(ApiService::class.java).sendStrictSelectionFriendRequest(targetId).enqueueWithBaseResponse(false) {
            this.onResponse { code, bean ->

                if (!ActivityUtils.isActivityValid(context)) {
                    return@onResponse
                }
                val chatId = bean?.chat_id
                // The callback reports true even when chatId is null; afterwards the code either
                // opens the conversation or shows a toast.
                callback.invoke(true, chatId)

                // 进入私聊页面
                if (!chatId.isNullOrEmpty()) {
                    AppNavigator.gotoConversation(chatId, true, pageName)
                } else {
                    ToastUtil.showResId(R.string.follow_list_toast_no_id)
                }

                // 神策埋点
                SensorsTracker.trackSensorsEvent(
                    "gift_sent_success", SensorsModel.build()
                        .rose_consume_amount(roseAmount)
                        .target_ID(targetId)
                        .gift_sent_type("缘选加好友")
                        .gift_sent_success_refer_event("加好友聊天")
                )
            }
            this.onError { code, bean ->
                if (bean != null && bean.code== ResultCode.ERROR_CODE_50002.code) {
                    val text = context.getString(R.string.buy_roses_hint)
                    ToastUtil.showText(text)
                    AppNavigator.buyRoseWithPrice(context, "click_request_friend", null, roseAmount)
                }else if (!StringUtils.isEmptyString(bean?.error)) {
                    ToastUtil.showText(bean?.error)
                }
            }
            this.onFailure { code, bean -> }
        }
    }

    /**
     * With the defaults, as handleResponse calls it, the bottom button is shown; the theme success
     * passes false to hide it. The button section is skipped entirely on the strict-select quality
     * page.
     */
    fun updateViews(member: V2Member, simpleMode: Boolean = false, showBottomButton: Boolean = true) {
        mView.notifyMemberChanged(member)
        mView.notifyTitleBar(member)
        mView.notifyViewPager(member)
        mView.notifyBaseInfo(member)
        if (pageName != "page_strictly_select_quality") {
            mView.notifyButtonView(member, simpleMode, showBottomButton)
        }
        mView.notifyTableLayout(member, simpleMode)
        mView.notifyLiveStatus(member)
        mView.notifyTheme()
    }

    private fun handleError(e: Throwable?) {
        // The flag is reset before the validity check, so later loads can still start after a
        // failure on a closed screen.
        requesting = true
        if (!ActivityUtils.isActivityValid(context)) return

        mView.notifyLoading(View.GONE)
        val text = ApiManager.buildErrorMessage(context, message = "请求失败", e = e)
        ToastUtil.showText(text)
        mView.notifyEmptyDataView(true, text)
    }

    private fun handleResponse(result: Response<V2Member>) {
        // Resets the flag first for the same reason as handleError.
        requesting = true
        if (!ActivityUtils.isActivityValid(context)) return

        mView.notifyLoading(View.GONE)
        if (result.isSuccessful) {
            val member = result.body()
            if (member == null) {
                // A successful response with an empty body shows the empty view with no message.
                mView.notifyEmptyDataView(true, null)
            } else {
                this.member = member
                // This overwrites the member's recomId with the presenter's value, which may be
                // null.
                member.recomId = recomId
                updateViews(member)
                mView.notifyEmptyDataView(false, null)
                // Loading a blocked member also deletes the local conversation with that member.
                if (member.block == true) MessageManager.deleteConversationByBlockMember(member.id)
            }
        } else {
            val apiResult = ApiManager.parseResponse(result)
            // The error toast is skipped when the error equals the member_logout string, but the
            // empty view still receives the error.
            if (context.resources.getString(R.string.member_logout) != apiResult?.error) {
                ApiManager.showApiResultError(context, "", apiResult)
            }
            mView.notifyEmptyDataView(true, apiResult?.error)
        }
    }

    /**
     * 埋点
     * */
    fun reportAction(action: String) {
        // Only the conversation page reports, and only once a member is loaded.
        if (TextUtils.equals("conversation", pageName)) {
            member?.let {
                LiveRoomHelper.trackRelationAction(action, source, it.id.toString(), null)
            }
        }
    }

    /**
     * 全局进入埋点
     * */
    fun reportPageView(targetId: String?) {
        if (!StringUtils.isEmptyString(pageName)) {
            // Maps the page name to an attribution page. For example, "page_home" becomes "recom",
            // an unlisted name such as "abc" becomes "dt_user", and the three follow pages keep
            // their own name.
            var page = when (pageName) {
                "me_follow" -> pageName ?: ""
                "follow_me" -> pageName ?: ""
                "my_friend" -> pageName ?: ""
                "page_recom_moment" -> "blog_recom"
                "page_comment_reply" -> "interactive_notification"
                "page_liked_me" -> "like_me"
                "page_unvisible_live_video_room" -> "room_3zs"
                "page_live_video_room" -> "room_3xq"
                "page_visitor_record" -> "recent_fk"
                "page_home" -> "recom"
                "page_hide_from_others" -> "hide_from_others"
                "page_same_city" -> "tc"
                "page_friend_conversation" -> "conversation_list"
                "page_msg_say_hi_list" -> "say_hi"
                "page_moment_detail" -> "dt_blog"
                "page_gift_list" -> "guard"
                "page_blind_date" -> "xq_dt"
                "conversation" -> "conversation"
                "small_team_room" -> "small_team"
                "float_view" -> "top_msg_alert"
                "exclusive_support" -> "conversation_list"
                else -> "dt_user"
            }
            if (!StringUtils.isEmptyString(page)) {
                // The cached entry carries recomId, targetId as the rid and expId.
                BriroViaCache.getInstance().cacheBriroVia("/members/info",
                    BriroViaModel().page(page).recom_id(recomId).rid(targetId).exp_id(expId))
            }
        }
    }
}
