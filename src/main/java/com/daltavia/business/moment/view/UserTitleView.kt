/*
 * Builds the header bar for a moment's detail screen: it inflates its own layout, shows the
 * author's avatar, nickname, date, live ring and badge, and wires up the avatar, like/chat and
 * more buttons. initUserTitle must run first, because every click handler reads the stored moment
 * when it fires, not when it was installed. Following, reporting, ignoring and deleting go through
 * MomentApi calls queued with Retrofit callbacks. Follow and delete results go back out through
 * MomentActionListener, and a delete also posts a MomentEvent on the event bus. setComeFromPage
 * should be called before initUserTitle, because it decides whether the like button is shown at
 * that moment.
 */
package com.daltavia.business.moment.view

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import app.account.AccountInfoManager
import moment.api.MomentApi
import com.daltavia.business.moment.R
import com.daltavia.business.moment.bean.ConversationId
import com.daltavia.business.moment.bean.PopupMenuEntry
import com.daltavia.business.moment.ui.adapter.PopupMenuListAdapter
import com.daltavia.core.common.api.ApiResult
import com.daltavia.core.uikit.view.UiKitLiveVideoSvgView
import com.daltavia.feature.moment.common.bean.Moment
import com.daltavia.business.moment.bean.MomentV3Configuration
import com.daltavia.common.utils.ActivityUtils
import app.moment.config.MomentConfigLoader
import app.moment.core.EventTracker
import analytics.event.BaseEvent
import app.eventbus.EventBusHelper
import api.callback.ApiErrorHandler
import app.image.GlideImageLoader
import app.moment.live2.LiveRingHelper
import app.moment.event.MomentEvent
import network.ApiClientManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.recommend2.RecommendService
import router.Router
import com.daltavia.common.utils.DensityUtils as ScreenUtils
import app.analytics3.AnalyticsSdk
import app.util.ToastUtils
import app.track.TrackEvent
import tracking.MutualClickEvent
import app.util3.LivePageChecker
import app.util3.MomentViewUtils
import app.util3.PopupMenuHelper

class UserTitleView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0) : RelativeLayout(context, attributeSet, defStyleAttr) {

    companion object {
        private const val TAG = "UserTitleView"
    }

    /**
     * Created lazily on the first tap of the more button on the user's own moment, then reused on
     * later taps with the context it was first built with.
     */
    private var operationDialog: CustomDialog? = null //自己的朋友圈 操作弹窗
    private var moment: Moment? = null
    /**
     * False while a delete request is in flight. apiDeleteMoment drops repeat calls until
     * onResponse or onFailure sets it back to true.
     */
    private var requestDeleteMomentEnd = true
    /**
     * May be null. Every call goes through a safe call, so nothing is reported when no listener is
     * set.
     */
    private var listener: MomentActionListener? = null
    private var v3Configuration: MomentV3Configuration? = null
    /**
     * Checked with LivePageChecker to hide the like button and to choose detail_from when opening
     * the member detail page.
     */
    private var comeFromPage: String? = null
    /**
     * Forwarded as both video_room_id and live_room_id when the avatar opens the member detail
     * page.
     */
    private var sceneId: String? = null


    init {
        inflate(context, R.layout.moment_detail_user_title, this)
        // Read once at construction, so configuration that changes later is not seen by an
        // existing view.
        v3Configuration = MomentConfigLoader.getMomentV3Configuration()
    }

    /**
     * Lets the host react after a follow creates a conversation, or after a delete returns the
     * moment in the hidden state.
     */
    interface MomentActionListener {
        fun onConversationReady(moment: Moment)//跟moment关联的会话已经准备完成
        fun onMomentHidden(moment: Moment)
    }

    fun getBackBtn(): ImageView {
        return findViewById(R.id.back_btn)
    }

    /**
     * The moment is stored before the member check. If member is null, the method returns right
     * away, and no text, image or click listener is bound on that call.
     */
    fun initUserTitle(moment: Moment) {
        this.moment = moment
        val member = moment.member ?: return
        GlideImageLoader.loadUrlIntoViewWithDefaults(
                findViewById(R.id.img_avatar),
                member.avatar_url,
                R.drawable.moment_shape_oval_gray,
                true
        )
        findViewById<TextView>(R.id.text_nickname)!!.text = member.nickname
        // A null time_desc shows an empty date rather than the text "null".
        findViewById<TextView>(R.id.tv_moment_item_date)!!.text = moment.time_desc ?: ""

        //如果是直播 需要添加外圈 移动边框
        LiveRingHelper.setLiveStatus(moment.live_status, findViewById<UiKitLiveVideoSvgView>(R.id.rl_moment_live_svga))

        //更多按钮事件监听
        findViewById<ImageView>(R.id.moreButton).apply {
            visibility = View.VISIBLE
            // Installs the real menu listener on this same button.
            setHeaderMoreButton()
        }


        //喜欢/聊天按钮
        setHeaderLikeOrSendMsg()

        //点击头像事件，跳转个人详情
        setHeaderAvastImage()

        // 认证标签
        MomentViewUtils.bindCertificationBadge(
            v3Configuration,
            findViewById(R.id.iv_cert),
            member,
            findViewById(R.id.tv_moment_item_date)
        )
    }

    /**
     * 头像点击跳转人详情
     */
    private fun setHeaderAvastImage() {
        findViewById<ImageView>(R.id.img_avatar)?.apply {
            setOnClickListener {
                EventTracker.logger.d(TAG, "setHeaderAvastImage:: 跳转个人详情")
                // A non-null live_status sends the tap to the live room route instead of the
                // member detail page. Its scene_id is also logged as roomId.
                if (moment?.live_status != null) {
                    Router.navigateWithParams(
                        "/live/video3",
                        "live_status" to moment?.live_status,
                        "nickname" to moment?.member?.nickname,
                        "memberID" to moment?.member?.id,
                        "source" to 12,
                        "recomd" to moment?.recomId
                    )
                    if (!TextUtils.isEmpty(getDotPage())) {
                        EventTracker.trackDot(
                            TrackEvent().setPage(getDotPage())
                                .setAction("click")
                                .setRtype("user")
                                .setRecomId(moment?.recomId)
                                .setRid(moment?.member?.id, true)
                                .put("roomId", moment?.live_status?.scene_id)
                        )
                    }
                } else {
                    // detail_from passes comeFromPage through when it is a live page; otherwise it
                    // is "page_moment_detail". Example: opened from a non-live feed, the page
                    // receives "page_moment_detail".
                    Router.build("/member/detail")
                        .addParameterWithSerializer("target_id", moment?.member?.id)
                        .addParameterWithSerializer(
                            "detail_from",
                            if (LivePageChecker.isLivePage(comeFromPage)) comeFromPage else "page_moment_detail"
                        )
                        .addParameterWithSerializer("recommend_id", moment?.recomId)
                        .addParameterWithSerializer("video_room_id", sceneId)
                        .addParameterWithSerializer("live_room_id", sceneId)
                        .execute()
                    EventTracker.trackDot(
                        TrackEvent().setPage(getDotPage()).setAction("click")
                            .setRtype("user")
                            .setRecomId(moment?.recomId)
                            .setRid(moment?.member?.id, true)
                    )
                }
                // Runs after either branch, so every avatar tap logs one mutual-click event.
                EventTracker.track(MutualClickEvent(moment?.member?.id, moment?.member?.onlineState, "点击", "member", "头像"))
            }
        }

    }

    /**
     * 喜欢/聊天按钮
     */
    private fun setHeaderLikeOrSendMsg() {
        // Hidden on the user's own moment or when opened from a live page. A null moment makes the
        // first check false, so only the live-page check can hide the button.
        if (moment?.isCurrMemberMoment(AccountInfoManager.memberId) == true || LivePageChecker.isLivePage(comeFromPage)) {
            findViewById<MomentLikeButton>(R.id.btn_like)?.visibility = View.GONE
        } else {
            findViewById<MomentLikeButton>(R.id.btn_like)?.apply {
                visibility = View.VISIBLE
                val conversationId = moment?.member?.conversation_id;

                // Example: conversation_id null, "" or "0" gives the like style; "123" gives the
                // chat style.
                if (TextUtils.isEmpty(conversationId) || "0" == conversationId) {
                    findViewById<MomentLikeButton>(R.id.btn_like)?.setLikeStyle()
                } else {
                    findViewById<MomentLikeButton>(R.id.btn_like)?.setChatStyle()
                }
            }
        }
        // The listener is installed whether or not the button is visible, and it is installed
        // again on every call. It reads conversation_id at tap time, so once a follow stores an
        // id, the next tap opens the conversation.
        findViewById<MomentLikeButton>(R.id.btn_like)?.apply {
            setOnClickListener { view ->
                val cId = moment?.member?.conversation_id ?: "0"
                // A null conversation_id was turned into "0" just above, so a member with no
                // conversation counts as not yet matched.
                val notYetMatched = (cId == "0")
                if (notYetMatched) {
                    // Disables further taps so one press cannot send several follow requests;
                    // it is turned back on when the request fails.
                    view.isClickable = false
                    // 只有尚未关注的时候才触发关注行为
                    var recomContext: String? = null
                    // The recommendation context is built only when the analytics SDK supplies the
                    // service. Otherwise it stays null, and followOthers sends an empty string.
                    val recomService = AnalyticsSdk.getService(RecommendService::class.java)// 埋点
                    if (recomService != null) {
                        recomContext = recomService.buildRecommendContext(TrackEvent().setPage(getDotPage()).setRecomId(moment?.recomId))
                    }
                    EventTracker.trackDot(TrackEvent().setPage("blog_recom").setAction("like").setRid(moment?.member?.id, true).setRecomId(moment?.recomId))
                    //关注
                    followOthers(context, moment?.member?.id, moment?.recomId, recomContext)

                    EventTracker.track(MutualClickEvent(moment?.member?.id, moment?.member?.onlineState, "like", "member", "关注"))
                } else {
                    //已经关注, 发送消息
                    Router.navigateWithParams("/message/conversation", "conversation_id" to cId)
                    EventTracker.trackDot(TrackEvent().setPage("blog_recom").setAction("send_msg").setRid(moment?.member?.id, true).setRecomId(moment?.recomId))
                    EventTracker.track(MutualClickEvent(moment?.member?.id, moment?.member?.onlineState, "mutual_send_msg_click", "member", "发消息"))
                }
            }
        }
    }

    private fun followOthers(context: Context, targetId: String?, momentId: String?, recomContext: String?) {
        // A null or empty target id is sent as "0".
        val targetIdSafe = if (TextUtils.isEmpty(targetId)) "0" else targetId
        // 埋点信息
        val pageTracker = EventTracker.tracker?.getDataStore()
        // The page titles come from the tracker's data store and are null when there is no
        // tracker.
        val detailPageName = pageTracker?.currentTitle
        EventTracker.track(BaseEvent("following_user").put("following_user_page", detailPageName).put("following_user_way", "关注").put("following_user_refer_page", pageTracker?.lastTitle))
        // The false and "0" arguments are fixed. The momentId argument receives the moment's
        // recomId from the caller, and null values become "".
        ApiClientManager.getService(MomentApi::class.java).followMember(targetIdSafe, false, "0", momentId ?: "", recomContext
                ?: "").enqueue(object : Callback<ConversationId> {
            override fun onResponse(call: Call<ConversationId>, response: Response<ConversationId>) {

                // Stops before touching any view once the hosting activity is no longer alive.
                if (!ActivityUtils.isActivityAlive(context)) return

                if (response.isSuccessful()) {
                    val body = response.body() ?: return
                    // Writing the id into the shared member makes setHeaderLikeOrSendMsg switch to
                    // the chat style. Installing the listener again also makes the button
                    // clickable again, since View.setOnClickListener turns clickable on.
                    moment?.member?.conversation_id = body.id

                    //更新关注按钮状态
                    setHeaderLikeOrSendMsg()
                    listener?.onConversationReady(moment!!)
                } else {
                    // Turns taps back on after they were disabled on the click, so the user can
                    // try again.
                    findViewById<MomentLikeButton>(R.id.btn_like)?.isClickable = true
                    ApiErrorHandler.handleResponseError(context, response)
                }
            }

            override fun onFailure(call: Call<ConversationId>, t: Throwable) {
                // Turns taps back on for a network or conversion failure, the same way as for an
                // unsuccessful response.
                findViewById<MomentLikeButton>(R.id.btn_like)?.isClickable = true
                ApiErrorHandler.handleException(context, t, "请求失败")
            }
        })
    }

    /**
     * 设置更多按钮弹窗
     * 点击时判断是否需要展示到上面
     */
    private fun setHeaderMoreButton() {
        findViewById<ImageView>(R.id.moreButton)?.apply {
            visibility = View.VISIBLE
            setOnClickListener {

                // The user's own moment opens the delete dialog. Any other moment opens a
                // 100dp-wide popup with report (item id 1) and ignore (item id 2).
                if (moment?.isCurrMemberMoment(AccountInfoManager.memberId) == true) {
                    showOperationDialog(context)
                } else {

                    val popupMenuList: ArrayList<PopupMenuEntry> = arrayListOf()
                    popupMenuList.add(PopupMenuEntry(1, context.resources.getString(R.string.moment_reporter)))
                    popupMenuList.add(PopupMenuEntry(2, context.resources.getString(R.string.moment_ignore)))
                    val window = PopupMenuHelper.showPopupMenu(context, popupMenuList, ScreenUtils.dp2px(100f), object : PopupMenuListAdapter.OnMenuItemClickListener {
                        override fun onItemClick(position: Int, popupMenuEntry: PopupMenuEntry?) {
                            if (popupMenuEntry?.itemId == 1) {
                                // Opens the report center with the author's id, report_source "1",
                                // the matchmaker flag and the moment id as the source id.
                                Router.build("/report/center")
                                    .addParameterWithSerializer("member_id", moment?.member?.id)
                                    .addParameterWithSerializer("report_source", "1")
                                    .addParameterWithSerializer("is_cupid", moment?.member?.is_matchmaker)
                                    .addParameterWithSerializer("report_source_id", moment?.moment_id)
                                    .execute()

                                EventTracker.track(BaseEvent("mutual_click_template")
                                        .put("mutual_object_ID", moment?.member?.id)
                                        .put("mutual_object_status", moment?.member?.onlineState)
                                        .put("mutual_click_type", "举报")
                                        .put("mutual_object_type", "member")
                                        .put("mutual_click_refer_page", EventTracker.tracker?.getDataStore()?.lastTitle)
                                        .put("\$element_content", "举报"))
                            } else if (popupMenuEntry?.itemId == 2) {

                                // 不再推荐
                                unlikeMoment(true, moment?.moment_id, object : Callback<ApiResult> {

                                    // Both branches check that the activity is alive before
                                    // showing a toast or handling the error.
                                    override fun onResponse(call: Call<ApiResult>, response: Response<ApiResult>) {
                                        if (response.isSuccessful()) {
                                            if (!ActivityUtils.isActivityAlive(context)) return
                                            ToastUtils.showToastRes(R.string.moment_ignore_recommend)
                                        } else {
                                            if (!ActivityUtils.isActivityAlive(context)) return
                                            ApiErrorHandler.handleResponseError(context, response)
                                        }
                                    }

                                    override fun onFailure(call: Call<ApiResult>, t: Throwable) {
                                        if (!ActivityUtils.isActivityAlive(context)) return
                                        ApiErrorHandler.handleException(context, t, "请求失败")
                                    }
                                })
                            }
                        }
                    })
                    // Puts the window alpha back to 1.0 when the menu closes, and only when the
                    // context is an Activity.
                    window.setOnDismissListener {
                        if (context is Activity) {
                            PopupMenuHelper.setWindowAlpha(context as Activity, 1.0f)
                        }
                    }
                    val isUpShow = isNeedShowUp(findViewById<ImageView>(R.id.moreButton), 100f)
                    // Example at density 3 with a button measuredHeight of 40px: when the menu
                    // opens upward, y = -(40 + 180) = -220, which lifts it above the anchor.
                    // Otherwise y is 0, a plain drop-down.
                    val y = if (isUpShow)
                        -((findViewById<ImageView>(R.id.moreButton)?.measuredHeight
                                ?: 0) + ScreenUtils.dp2px(60f))
                    else 0
                    // With the same numbers, x = -(40 + 60) = -100, which shifts the menu left of
                    // the button. The offset is based on the button's measured height.
                    val x = -((findViewById<ImageView>(R.id.moreButton)?.measuredHeight ?: 0) + ScreenUtils.dp2px(20f))
                    window.showAsDropDown(findViewById<ImageView>(R.id.moreButton), x, y)

                }


            }
        }
    }

    /**
     * 是否需要显示到上面
     */
    private fun isNeedShowUp(view: View?, i: Float): Boolean {
        val location = IntArray(2)
        view?.getLocationOnScreen(location)
        val viewHeight = view?.height
        // Despite its name, this holds the full display height in pixels.
        val headerHeight = context.resources.displayMetrics.heightPixels
        view?.measure(0, 0)
        return viewHeight != null && headerHeight - location[1] - viewHeight < ScreenUtils.dp2px(i)

    }

    /**
     * 显示操作弹窗
     */
    private fun showOperationDialog(context: Context) {
        if (operationDialog == null)
            operationDialog = CustomDialog(context, CustomDialog.DialogType.NO_BUTTON, null)
        operationDialog!!.show()
        // The title, the text and the hidden first item are set again on every show. Only the
        // second item, labelled "删除", is visible.
        operationDialog!!.viewContent.setViewStyle(CustomDialogContentView.ContentType.ITEM_CONTENT, "操作")
        operationDialog!!.viewContent.secondItem.text = "删除"
        operationDialog!!.viewContent.firstItem.visibility = View.GONE
        operationDialog!!.viewContent.setOnItemClickListener(object : CustomDialogContentView.OnActionListener {
            override fun onAction(action: CustomDialogContentView.DialogAction?) {
                // The dialog is dismissed for any action. Only DELETE continues, to a confirmation
                // step, and other actions do nothing.
                operationDialog?.dismiss()
                when (action) {
                    CustomDialogContentView.DialogAction.DELETE -> {
                        deleteMoments()
                    }
                    else -> {
                    }
                }
            }
        })
    }

    /**
     * 删除moment
     */
    private fun deleteMoments() {
        // No confirmation dialog is shown once the activity is gone.
        if (!ActivityUtils.isActivityAlive(context)) return
        CustomTextHintDialog(context).apply {
            setTitleText(context.getString(R.string.moment_delete_desc))
            setOnClickListener(object : CustomTextHintDialog.OnButtonClickListener {
                override fun onPositiveClick(dialog: CustomTextHintDialog) {
                    // Only the positive button sends the delete request. The negative button just
                    // closes the dialog.
                    apiDeleteMoment()
                }

                override fun onNegativeClick(dialog: CustomTextHintDialog) {
                }
            })
            show()
        }

    }

    /**
     * 请求删除moment接口
     */
    private fun apiDeleteMoment() {
        val momentId = moment?.moment_id
        // An empty or null moment id skips the request, and the busy flag stays unchanged.
        if (TextUtils.isEmpty(momentId)) return
        if (!requestDeleteMomentEnd) return
        requestDeleteMomentEnd = false
        ApiClientManager.getService(MomentApi::class.java).deleteMoment(momentId).enqueue(object : Callback<Moment> {
            override fun onResponse(call: Call<Moment>, response: Response<Moment>) {
                // Reset before the activity check, so the flag cannot stay false after the screen
                // goes away.
                requestDeleteMomentEnd = true
                if (!ActivityUtils.isActivityAlive(context)) return

                if (response.isSuccessful()) {
                    val hiddenMoment = response.body()

                    // 如果这是当前成员的朋友圈，更新 moment_count 值
                    if (hiddenMoment != null && Moment.MomentStatus.HIDE.status == hiddenMoment.status) {
                        if (moment?.isCurrMemberMoment(AccountInfoManager.memberId) == true) {
                            AccountInfoManager.putInfo("moment_count", AccountInfoManager.getIntInfo("moment_count") - 1)
                        }
                        listener?.onMomentHidden(hiddenMoment)
                    }

                    // Tracking and the deleteMoment bus event run for every successful response,
                    // whatever status the body carries.
                    trackDeleteMomentEvent()// Event 埋点：删除好友圈
                    EventBusHelper.post(MomentEvent("deleteMoment"))
                } else {
                    // Shows the HTTP status message of the unsuccessful response.
                    ToastUtils.showToast(response.message())
                }
            }

            override fun onFailure(call: Call<Moment>, t: Throwable) {
                requestDeleteMomentEnd = true
                if (!ActivityUtils.isActivityAlive(context)) return

                ToastUtils.showToast("请求失败" + t.message)
            }
        })
    }

    private fun unlikeMoment(add: Boolean, momentId: String?, callback: Callback<ApiResult>) {
        // Example: add = true sends "unset"; add = false sends "set". The ignore menu item always
        // passes true.
        val operate = if (add) "unset" else "set"
        ApiClientManager.getService(MomentApi::class.java).unlikeMoment(operate, momentId).enqueue(callback)
    }

    fun setListener(listener: MomentActionListener?) {
        this.listener = listener
    }

    fun showUserWrapper(show: Boolean) {
        // Shows either the plain title or the user wrapper, never both at once.
        if (show) {
            findViewById<TextView>(R.id.title).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.user_wrapper).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.title).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.user_wrapper).visibility = View.GONE
        }
    }

    fun setComeFromPage(comeFromPage: String?) {
        this.comeFromPage = comeFromPage
    }

    fun setSceneId(sceneId: String?) {
        this.sceneId = sceneId
    }

    private fun trackDeleteMomentEvent() {
        EventTracker.logger.i(TAG, "trackDeleteMomentEvent ::\nmoment = $moment")
        // Checked in order: a non-empty video url means short video, then a non-empty image list
        // means image-text. Anything else, including a text-only moment, logs an empty string.
        val momentType: String = when {
            !TextUtils.isEmpty(moment?.moment_video?.url) -> {
                "短视频"
            }
            moment?.moment_images?.isNotEmpty() == true -> {
                "图文"
            }
            // moment_text
            else -> ""
        }
        // Any share tag counts as a share. A category other than "0" does too, and since a null
        // category is not equal to "0", a moment with no category is also logged as a share.
        val publicType: String = if (moment?.share_moment_tag != null || moment?.category != "0") {
            "分享"
        } else {
            "普通发布"
        }
        EventTracker.track(
                BaseEvent("delete_moment")
                        .put("moment_type", momentType)
                        .put("public_type", publicType))
    }
    /**
     * Always the same page name, used by the avatar taps and the recommendation context.
     */
    private fun getDotPage() = "dt_blog"
}
