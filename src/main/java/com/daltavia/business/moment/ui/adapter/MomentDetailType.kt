/*
 * Renders one Moment as a MomentDetailCardView row in a RecyclerView and turns touches on that
 * card into listener callbacks, routed navigation, analytics events and moment API requests.
 * createView builds the card. bind stores the card and adapter position, has the card bind the
 * data, then wires the header buttons, comment area and gesture detectors. The handlers read the
 * cardView and position fields, so they act on the most recently bound card. Likes and follows
 * change the shared Moment in place and call notifyChanged so the row redraws, and a failed like
 * request rolls the local change back. onViewAttached and onViewDetached show and hide the
 * header's brand decoration as the row enters and leaves the window.
 */
package com.daltavia.business.moment.ui.adapter

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.util.ToastUtils
import analytics.event.BaseEvent
import app.account.AccountInfoManager
import app.analytics3.AnalyticsSdk
import com.daltavia.common.utils.DensityUtils as ScreenUtils
import app.eventbus.EventBusHelper
import app.image.GlideImageLoader
import app.recommend2.RecommendService
import app.sensors.AnalyticsService
import app.track.TrackEvent
import app.util3.FileUtils
import app.util3.LivePageChecker
import app.util3.PopupMenuHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.business.moment.R
import com.daltavia.business.moment.bean.ConversationId
import com.daltavia.business.moment.bean.PopupMenuEntry
import com.daltavia.business.moment.ui.activity.MomentDetailActivity
import com.daltavia.business.moment.view.ClickThrottle
import com.daltavia.business.moment.view.CustomDialog
import com.daltavia.business.moment.view.CustomDialogContentView
import com.daltavia.business.moment.view.CustomLinearLayout
import com.daltavia.business.moment.view.CustomTextHintDialog
import com.daltavia.business.moment.view.DefaultListener
import com.daltavia.business.moment.view.MomentCardView
import com.daltavia.business.moment.view.MomentDetailCardHeaderView
import com.daltavia.business.moment.view.MomentDetailCardView
import com.daltavia.business.moment.view.MomentDetailMultiImageViewLayout
import com.daltavia.business.moment.view.MomentLaudButton
import com.daltavia.business.moment.view.MomentLikeButton
import com.daltavia.business.moment.view.MomentVideoView
import com.daltavia.core.common.api.ApiResult
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.core.uikit.view.UiKitLiveVideoSvgView
import com.daltavia.feature.moment.common.bean.Moment
import com.daltavia.feature.moment.common.view.SayHelloButton
import api.callback.ApiErrorHandler
import network.ApiClientManager
import router.Router
import text.isNullOrBlankLiteral
import tracking.MomentPageMapper
import tracking.MutualClickEvent
import uikit.recycler.UiKitRecyclerItemType
import momentapi.MomentCallback
import moment.api.MomentApi
import app.moment.event.MomentEvent
import app.moment.core.EventTracker
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.daltavia.common.utils.ActivityUtils
import java.util.ArrayList

/**
 * pageType and cardType pick the analytics page codes. interceptTouchEvents switches the card into
 * a selection mode: a single tap calls onSelectMoment, long-press delete is skipped, the item
 * layout's intercept flag is set and the video gesture handlers are not wired. showLikeButton
 * decides whether the header like button is shown when the say-hello button is not in its group.
 * videoManagerKey is only passed through to the card's bindData.
 */
class MomentDetailType(context: Context, data: Moment, private val videoManagerKey: String, private var pageType: String? = "page_recom_moment",
                       private var detailFrom: String? = null, private var roomId: String? = null, private var cardType: MomentCardView.MomentModel? = MomentCardView.MomentModel.RECOMMEND_MOMENT,
                       private var interceptTouchEvents: Boolean = false, private var showLikeButton: Boolean = false, private var actionListener: MomentActionListener?)
    : UiKitRecyclerItemType<Moment, RecyclerView.ViewHolder>(data) {

    /**
     * Used for resources, dialogs and routing. Async callbacks check ActivityUtils.isAlive on it
     * before touching UI.
     */
    private var context = context
    /**
     * Created on the first showDeleteMenu call and reused for every later one.
     */
    private var dialog: CustomDialog? = null
    /**
     * Stays null until the first bind. Until then every lookup through it short-circuits on the
     * safe calls, so bindCardViews and bindListeners do nothing if called earlier.
     */
    private var cardView: MomentDetailCardView? = null
    private val tag: String = MomentDetailType::class.java.simpleName
    /**
     * False while a delete request is in flight. Both callbacks reset it, so a second delete
     * attempt during that time returns without sending anything.
     */
    private var canFetch = true
    /**
     * Adapter position from the latest bind, or -1 before any bind. It is passed unchanged to
     * every MomentActionListener callback.
     */
    private var position: Int = -1

    fun getContext(): Context {
        return context
    }

    /**
     * A pageType of "page_moment_detail" wins over cardType. For example, pageType
     * "page_recom_moment" with LIKED_MOMENT gives "blog_friend". Any other card type, including
     * null, gives "", and several callers use that empty result to skip their tracking event.
     */
    private fun getSourceType(): String {
        return if (pageType == "page_moment_detail") {
            "dt_blog"
        } else {
            when (cardType) {
                MomentCardView.MomentModel.LIKED_MOMENT -> {
                    "blog_friend"
                }
                MomentCardView.MomentModel.RECOMMEND_MOMENT -> {
                    "blog_recom"
                }
                MomentCardView.MomentModel.MEMBER_DETAIL_MOMENT -> {
                    "dt_user"
                }
                else -> {
                    ""
                }
            }
        }
    }

    fun getCardView(): MomentDetailCardView? {
        return cardView
    }

    /**
     * True when the gap between the view's bottom edge and the screen's bottom is under threshold
     * dp. Example: screen height 2000 px, view top at 1800, height 100 gives a gap of 100 px; a
     * threshold of 100 dp at density 3 is 300 px, and 100 < 300 gives true. A null view leaves
     * viewHeight null and gives false.
     */
    private fun isViewNearBottom(view: View?, threshold: Float): Boolean {
        val locations = IntArray(2)
        view?.getLocationOnScreen(locations)
        val viewHeight = view?.height
        val screenHeight = context.resources.displayMetrics.heightPixels
        // Runs after the laid-out height was read, so it does not change the value compared below.
        // It does refresh measuredHeight, which the popup offsets in onMoreButtonClick read right
        // after this call.
        view?.measure(0, 0)
        return viewHeight != null && screenHeight - locations[1] - viewHeight < ScreenUtils.dpToPx(threshold)
    }

    /**
     * Host callbacks. Every position argument is the adapter position stored by the latest bind.
     */
    interface MomentActionListener {
        fun onImageDetail(moment: Moment, position: Int, imgIndex: Int)
        fun onVideoDetail(moment: Moment, position: Int, progress: Int, isPlaying: Boolean)
        fun onSelectMoment(moment: Moment, position: Int)
        fun onMomentDetail(moment: Moment, position: Int)
        fun onLikeMoment(moment: Moment)
        fun onDeleteMoment(moment: Moment, position: Int)
        fun onCommentMoment(moment: Moment, position: Int)
    }

    /**
     * Must run after bind has set cardView, because both binders look up views inside it.
     */
    fun bindListeners() {
        bindPraiseButton()
        bindCommentClick()
    }

    @SensorsDataInstrumented
    private fun onCommentClick(view: View) {
        // The listener is only called when data is non-null. The click event is logged either way,
        // with null member fields when data is missing.
        data?.let { actionListener?.onCommentMoment(it, position) }
        EventTracker.track(MutualClickEvent(element_content = "评论气泡").put("mutual_object_ID", data?.member?.id)
                .put("mutual_object_status", data?.member?.onlineState).put("mutual_click_type", "评论").put("mutual_object_type", "moment"));
        // Reports the click view to the auto-track helper that matches the
        // @SensorsDataInstrumented annotation.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun bindCommentClick() {
        cardView?.findViewById<LinearLayout>(R.id.comment_wapper)?.setOnClickListener { view: View -> onCommentClick(view) }
    }

    /**
     * The laud button gets the moment and pageType. This callback only applies the toggle locally
     * in onStart. onFinish and onSuccess are empty, so the server's returned Moment is never
     * copied back here.
     */
    private fun bindPraiseButton() {
        cardView?.findViewById<MomentLaudButton>(R.id.img_praise)?.setView(
                context, data, pageType, object : MomentCallback<Moment> {
            override fun onStart() {
                // A like event is sent only when the tap turns a like on (is_like not yet true)
                // and the page code is non-empty.
                if (!TextUtils.isEmpty(getSourceType()) && data?.is_like != true) {
                    data?.member?.let {
                        EventTracker.trackNow(
                                TrackEvent()
                                        .setPage(getSourceType()).setAction("like").setRtype("moment")
                                        .setResId(data?.moment_id)
                                        .setRecomId(data?.recomId)
                                        .put("blogUid", data?.member?.id, true))

                    }
                }
                // Toggles the count before the flag. For example, liked with 5 gives 4, and not
                // liked with 0 gives 1.
                var likeCount = data?.like_count ?: 0
                data?.like_count = if (data?.is_like == true) likeCount - 1 else likeCount + 1
                // Clamps a negative result. A count of 0 while is_like is true would give -1 and
                // becomes 0.
                if ((data?.like_count ?: 0) < 0)
                    data?.like_count = 0
                // The flag is flipped after the count so the event below reads the new state for
                // its like or unlike labels.
                data?.is_like = !(data?.is_like ?: false)
                data?.member?.let {
                    EventTracker.track(MutualClickEvent(mutual_object_id = it.id, mutual_object_status = it.onlineState, mutual_click_type = if (data?.is_like == true) "like" else "unlike",
                            mutual_object_type = "moment", element_content = if (data?.is_like == true) "点赞动态" else "取消点赞动态"))
                    // The row is redrawn only when the moment has a member. Otherwise the data
                    // changes without a notifyChanged.
                    notifyChanged()
                }
            }

            override fun onFinish() {
            }

            override fun onSuccess(data: Moment) {
            }
        }
        )
    }

    @SensorsDataInstrumented
    private fun onAvatarClick(view: View?) {
        // A non-null live_status means the author is treated as live, so the tap opens the live
        // video route instead of the member page. The live-branch tracking event is skipped when
        // getSourceType returns "".
        if (data?.live_status != null) {
            Router.navigateWithParams(
                    "/live/video3",
                    Pair("live_status", data?.live_status),
                    Pair("nickname", data?.member?.nickname),
                    Pair("memberID", data?.member?.id),
                    Pair("source", 12),
                    Pair("recomd", data?.recomId)
            )
            if (!TextUtils.isEmpty(getSourceType())) {
                EventTracker.trackNow(TrackEvent()
                        .setPage(getSourceType()).setAction("click").setRtype("user")
                        .setRecomId(data?.recomId).setRid(data?.member?.id, true)
                        .put("roomId", data?.live_status?.scene_id))
            }
        } else {
            // detail_from is detailFrom only when LivePageChecker says it is a live page, and
            // pageType otherwise. roomId is sent under both room parameter names.
            Router.build("/member/detail")
                    .addParameter("target_id", data?.member?.id)
                    .addParameter("detail_from", if (LivePageChecker.isLivePage(detailFrom)) {detailFrom} else {pageType})
                    .addParameter("recommend_id", data?.recomId)
                    .addParameter("video_room_id", roomId)
                    .addParameter("live_room_id", roomId).execute()
            // Unlike the live branch, this event is sent even when the page code is "".
            EventTracker.trackNow(TrackEvent().setPage(getSourceType()).setAction("click").setRtype("user")
                    .setRecomId(data?.recomId).setRid(data?.member?.id, true))
        }
        // Both branches end with the same avatar mutual-click event.
        EventTracker.track(MutualClickEvent(mutual_object_id = data?.member?.id, mutual_object_status = data?.member?.onlineState,
                mutual_click_type = "点击", mutual_object_type = "member", element_content = "头像"));
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Only the avatar image inside the header gets the listener, not the whole header.
     */
    private fun bindAvatarClick() {
        cardView?.findViewById<MomentDetailCardHeaderView>(R.id.moment_card_header)?.findViewById<ImageView>(R.id.img_avatar)
                ?.setOnClickListener { view: View? -> onAvatarClick(view) }
    }


    /**
     * Same toggle as the laud button's onStart, with a different element_content label. likeMoment
     * calls it only while is_like is false, so here it always turns a like on; for example, 3 and
     * not liked gives 4 and liked.
     */
    private fun updateLikeLocally() {
        if (!TextUtils.isEmpty(getSourceType()) && data?.is_like != true) {
            data?.member?.let {
                EventTracker.trackNow(
                        TrackEvent()
                                .setPage(getSourceType()).setAction("like").setRtype("moment")
                                .setResId(data?.moment_id)
                                .setRecomId(data?.recomId)
                                .put("blogUid", data?.member?.id, true))
            }
        }
        var likeCount = data?.like_count ?: 0
        data?.like_count = if (data?.is_like == true) likeCount - 1 else likeCount + 1
        if ((data?.like_count ?: 0) < 0)
            data?.like_count = 0
        data?.is_like = !(data?.is_like ?: false)
        data?.member?.let {
            EventTracker.track(MutualClickEvent(mutual_object_id = it.id, mutual_object_status = it.onlineState, mutual_click_type = if (data?.is_like == true) "like" else "unlike",
                    mutual_object_type = "moment", element_content = "双击点赞动态"))
            notifyChanged()
        }
    }

    /**
     * The say-hello button takes precedence: when its mInABGroup is true, the like button is left
     * untouched. Otherwise the like button is styled when showLikeButton is set and hidden when it
     * is not.
     */
    fun bindCardViews() {
        bindAvatarClick()
        bindMoreButton()
        if (cardView?.findViewById<MomentDetailCardHeaderView>(R.id.moment_card_header)?.findViewById<SayHelloButton>(R.id.moment_detail_say_hello_bt)?.mInABGroup == true) {
            // On live pages the say-hello button is hidden and never set up.
            if (LivePageChecker.isLivePage(detailFrom)) {
                cardView?.findViewById<MomentDetailCardHeaderView>(R.id.moment_card_header)?.findViewById<SayHelloButton>(R.id.moment_detail_say_hello_bt)?.visibility = View.GONE
            } else {
                cardView?.findViewById<MomentDetailCardHeaderView>(R.id.moment_card_header)?.findViewById<SayHelloButton>(R.id.moment_detail_say_hello_bt)?.setView(data?.moment_id, data?.member, data?.member?.conversation_id, position)
                        ?.setSayHelloButtonCallback { memberId, conversationId, status ->
                            if (!conversationId.isNullOrBlankLiteral()) {
                                // The id check keeps a late callback from writing another member's
                                // conversation id into this moment. Blank or literal-null ids are
                                // ignored by the check above it.
                                if (memberId == data?.member?.id) {
                                    data?.member?.conversation_id = conversationId!!
                                }
                            }
                        }
            }
        } else if (showLikeButton) {
            bindLikeButtonStyle()
        } else {
            cardView?.findViewById<MomentDetailCardHeaderView>(R.id.moment_card_header)?.findViewById<MomentLikeButton>(R.id.btn_like)?.visibility = View.GONE
        }
    }

    /**
     * Returns without showing anything once the host context is no longer alive. Only the positive
     * button leads to deleteMoment.
     */
    private fun showDeleteConfirmDialog() {
        if (!ActivityUtils.isAlive(context)) {
            return
        }
        val dialog = CustomTextHintDialog(context)
        dialog.setTitleText(context.getString(R.string.moment_delete_desc)).setOnClickListener(object : CustomTextHintDialog.OnButtonClickListener {
            override fun onPositiveClick(dialog: CustomTextHintDialog) {
                deleteMoment()
            }

            override fun onNegativeClick(dialog: CustomTextHintDialog) {
            }
        }).show()
    }

    /**
     * 删除动态
     */
    private fun deleteMoment() {
        // Returns early for an empty id, and while an earlier delete request is still pending.
        val momentId = data?.moment_id
        if (TextUtils.isEmpty(momentId)) {
            return
        }
        if (!canFetch) return
        canFetch = false
        ApiClientManager.instance.getService(MomentApi::class.java).deleteMoment(momentId)
                .enqueue(object : Callback<Moment?> {
                    override fun onFailure(call: Call<Moment?>, t: Throwable) {
                        // The flag is reset before the isAlive check, so it clears even when the
                        // screen is gone.
                        canFetch = true
                        if (!ActivityUtils.isAlive(context)) {return}
                        ToastUtils.showToastAt("请求失败" + t.message)
                    }

                    // Only a non-null body with HIDE status counts as deleted for the listener and
                    // the local counter. Tracking and the deleteMoment bus event run on every
                    // successful response, even with a null body or another status.
                    override fun onResponse(call: Call<Moment?>, response: Response<Moment?>) {
                        canFetch = true
                        if (!ActivityUtils.isAlive(context)) {return}
                        if (response.isSuccessful) {
                            val moment = response.body()
                            if (moment != null && Moment.MomentStatus.HIDE.getStatus() == moment.status) {
                                // The cached moment_count is decremented only when the deleted
                                // moment belongs to the signed-in member.
                                if (data?.isCurrMemberMoment(AccountInfoManager.memberId) == true) {
                                    AccountInfoManager.putInfo("moment_count", AccountInfoManager.getIntInfo("moment_count") - 1)
                                }
                                // The listener gets the server's returned Moment and the stored
                                // position, not the local data object.
                                actionListener?.onDeleteMoment(moment, position)
                            }
                            trackDeleteMoment()
                            EventBusHelper.post(MomentEvent("deleteMoment"))
                        } else {
                            // Non-2xx responses toast the HTTP status message.
                            ToastUtils.showToastAt(response.message())
                        }
                    }
                })
    }


    /**
     * Forces the more button visible on each bind, whatever its previous state.
     */
    private fun bindMoreButton() {
        cardView?.findViewById<MomentDetailCardHeaderView>(R.id.moment_card_header)?.findViewById<ImageView>(R.id.moreButton)?.visibility = View.VISIBLE
        cardView?.findViewById<MomentDetailCardHeaderView>(R.id.moment_card_header)?.findViewById<ImageView>(R.id.moreButton)?.setOnClickListener { view: View -> onMoreButtonClick(view) }
    }

    @SensorsDataInstrumented
    private fun onMoreButtonClick(view: View?) {
        // Own moments get the delete dialog. Other moments get a popup menu whose only entry has
        // id 1 and opens the report flow.
        if (data?.isCurrMemberMoment(AccountInfoManager.memberId) == true) {
            showDeleteMenu(context, data!!, pageType, actionListener)
        } else {
            val popupMenuList: ArrayList<PopupMenuEntry> = ArrayList()
            popupMenuList.add(PopupMenuEntry(1, context.resources.getString(R.string.moment_reporter)))
            val popupMenu = PopupMenuHelper.showPopupMenu(
                    context,
                    popupMenuList,
                    ScreenUtils.dpToPx(100f),
                    object : PopupMenuListAdapter.OnMenuItemClickListener {
                        override fun onItemClick(position: Int, entry: PopupMenuEntry?) {
                            // Opens the report center with this moment's member and moment id and
                            // report_source "1".
                            if (entry != null && entry.itemId == 1) {
                                val moment: Moment? = data
                                Router.build("/report/center")
                                        .addParameter("member_id", moment?.member?.id)
                                        .addParameter("report_source", "1")
                                        .addParameter("is_cupid", moment?.member?.is_matchmaker)
                                        .addParameter("report_source_id", moment?.moment_id)
                                        .execute()

                                // Records the click-through page from the analytics data store's
                                // last title, which is null when the service is missing.
                                EventTracker.track(
                                        BaseEvent("mutual_click_template")
                                                .put("mutual_object_ID", moment?.member?.id)
                                                .put("mutual_object_status", moment?.member?.onlineState)
                                                .put("mutual_click_type", "举报")
                                                .put("mutual_object_type", "member")
                                                .put("mutual_click_refer_page", EventTracker.analyticsService?.getDataStore()?.lastTitle)
                                                .put("\$element_content", "举报"))
                            } else if (entry != null && entry.itemId == 2) {
                                //不推荐此动态
                                updateUserSetting(true, data?.moment_id, object : Callback<ApiResult?> {
                                    // Both outcomes check isAlive before showing a toast or error
                                    // UI.
                                    override fun onResponse(call: Call<ApiResult?>, response: Response<ApiResult?>) {
                                        if (response.isSuccessful) {
                                            if (!ActivityUtils.isAlive(context)) {return}
                                            ToastUtils.showToastRes(R.string.moment_ignore_recommend)
                                        } else {
                                            if (!ActivityUtils.isAlive(context)) {return}
                                            ApiErrorHandler.handleResponseError(context, response)
                                        }
                                    }

                                    override fun onFailure(call: Call<ApiResult?>, t: Throwable) {
                                        if (!ActivityUtils.isAlive(context)) {return}
                                        ApiErrorHandler.handleException(context, t, "请求失败")
                                    }
                                })
                            }
                        }
                    })
            // Whenever the popup closes, the window alpha goes back to 1.0.
            popupMenu.setOnDismissListener { restoreActivityAlpha() }

            // When the more button is within 100 dp of the screen bottom, the popup shifts up by
            // the button's measured height, for example 48 px gives -48. The 60 dp fallback
            // applies only when the button lookup returns null. Otherwise there is no vertical
            // shift.
            val offSetY = if (isViewNearBottom(
                            cardView?.findViewById<MomentDetailCardHeaderView>(R.id.moment_card_header)?.findViewById(R.id.moreButton),
                            100F
                    )
            ) {
                -(cardView?.findViewById<MomentDetailCardHeaderView>(R.id.moment_card_header)?.findViewById<ImageView>(R.id.moreButton)?.measuredHeight ?: (0 + ScreenUtils.dpToPx(60f)))
            } else {
                0
            }

            // The horizontal shift uses the button's measured height, so a 48 px button moves the
            // popup 48 px left. 20 dp is used only when the button is missing.
            val offSetX =
                    -(cardView?.findViewById<MomentDetailCardHeaderView>(R.id.moment_card_header)
                            ?.findViewById<ImageView>(R.id.moreButton)?.measuredHeight ?: (0 + ScreenUtils.dpToPx(20f)))

            // The popup anchors to the more button with the two offsets computed above.
            popupMenu.showAsDropDown(cardView?.findViewById<MomentDetailCardHeaderView>(R.id.moment_card_header)?.findViewById(R.id.moreButton), offSetX, offSetY)

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Non-Activity contexts are left alone because the alpha helper needs an Activity.
     */
    private fun restoreActivityAlpha() {
        if (context is Activity) {
            PopupMenuHelper.setWindowAlpha(context as Activity, 1.0f)
        }
    }

    /**
     * Hidden on the member's own moment and on live pages. Otherwise, a missing or "0"
     * conversation id shows the like style and any other id shows the chat style. The click
     * listener is attached in every case.
     */
    private fun bindLikeButtonStyle() {
        if (data?.isCurrMemberMoment(AccountInfoManager.memberId) == true || LivePageChecker.isLivePage(detailFrom)) {
            cardView?.findViewById<MomentDetailCardHeaderView>(R.id.moment_card_header)?.findViewById<MomentLikeButton>(R.id.btn_like)?.visibility = View.GONE
        } else {
            cardView?.findViewById<MomentDetailCardHeaderView>(R.id.moment_card_header)?.findViewById<MomentLikeButton>(R.id.btn_like)?.visibility = View.VISIBLE
            val conversationId = data?.member?.conversation_id
            if (TextUtils.isEmpty(conversationId) || "0" == conversationId) {
                cardView?.findViewById<MomentDetailCardHeaderView>(R.id.moment_card_header)?.findViewById<MomentLikeButton>(R.id.btn_like)?.setLikeStyle()
            } else {
                cardView?.findViewById<MomentDetailCardHeaderView>(R.id.moment_card_header)?.findViewById<MomentLikeButton>(R.id.btn_like)?.setChatStyle()
            }
        }
        cardView?.findViewById<MomentDetailCardHeaderView>(R.id.moment_card_header)?.findViewById<MomentLikeButton>(R.id.btn_like)
                ?.setOnClickListener { view: View -> onLikeButtonClick(view) }
    }

    @SensorsDataInstrumented
    private fun onLikeButtonClick(view: View) {
        // A null conversation id is treated as "0", meaning no conversation yet.
        val conversationId = data?.member?.conversation_id ?: "0"
        // Type 0 is treated as the like-type button. Any other type only opens the conversation
        // when an id is known.
        val isLikeType = cardView?.findViewById<MomentDetailCardHeaderView>(R.id.moment_card_header)?.findViewById<MomentLikeButton>(R.id.btn_like)?.type == 0
        if (isLikeType) {
            if (conversationId == "0") {
                // Disabled before the request so repeated taps do not send more follow requests.
                view.isClickable = false
                //关注
                val recommendService = AnalyticsSdk.getService(RecommendService::class.java)
                // The recommend context is built from this page's code and recomId, then sent to
                // followUser as its expId argument.
                val recommendContext = recommendService?.buildRecommendContext(TrackEvent().setPage(getSourceType()).setRecomId(data?.recomId))
                // This event always uses the "blog_recom" page, whatever getSourceType returns.
                EventTracker.trackNow(TrackEvent().setPage("blog_recom").setAction("like").setRid(data?.member?.id, true).setRecomId(data?.recomId))
                followUser(context,
                        data?.member?.id,
                        data?.recomId,
                        recommendContext)
                EventTracker.track(
                        MutualClickEvent(mutual_object_id =  data?.member?.id, mutual_object_status = data?.member?.onlineState,
                                mutual_click_type = "like", mutual_object_type = "member", element_content = "关注"))
            } else {
                //聊天
                Router.navigateWithParams("/message/conversation",
                        Pair("conversation_id", conversationId)
                )
                EventTracker.trackNow(TrackEvent().setPage("blog_recom").setAction("send_msg").setRid(data?.member?.id, true).setRecomId(data?.recomId))
                EventTracker.track(MutualClickEvent(mutual_object_id = data?.member?.id, mutual_object_status = data?.member?.onlineState,
                        mutual_click_type = "mutual_send_msg_click", mutual_object_type = "member", element_content = "发消息"))
            }
        } else {
            //跳转会话
            if (conversationId != "0") {
                Router.navigateWithParams("/message/conversation",
                        Pair("conversation_id", conversationId)
                )
            } else {
                ToastUtils.showToastAt("未获取到会话ID")
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * A null or empty target id is sent as "0", and a null recomId or expId is sent as "".
     */
    private fun followUser(context: Context, targetId: String?, recomId: String?, expId: String?) {
        val valueId = if (TextUtils.isEmpty(targetId)) {
            "0"
        } else {
            targetId
        }
        EventTracker.track(BaseEvent("following_user").put("following_user_page", EventTracker.analyticsService?.getDataStore()?.currentTitle)
                .put("following_user_way","关注").put("following_user_refer_page", EventTracker.analyticsService?.getDataStore()?.lastTitle)
                )
        ApiClientManager.instance.getService(MomentApi::class.java)
                .followMember(valueId, false, "0", recomId ?: "", expId ?: "")
                .enqueue(object : Callback<ConversationId?> {
                    // Failure shows the error and redraws the row without an isAlive check.
                    override fun onFailure(call: Call<ConversationId?>, t: Throwable) {
                        ApiErrorHandler.handleException(context, t, "请求失败")
                        notifyChanged()
                    }

                    override fun onResponse(call: Call<ConversationId?>, response: Response<ConversationId?>) {
                        if (!ActivityUtils.isAlive(context)) {return}
                        if (response.isSuccessful) {
                            // A successful response with a null body returns early, skipping the
                            // redraw and onLikeMoment. A body stores the new conversation id so
                            // the next style pass shows the chat style.
                            val conversationId = response.body() ?: return
                            data?.member?.conversation_id = conversationId.id
                        } else {
                            ApiErrorHandler.handleResponseError(context, response)
                        }
                        // Reached after both a stored id and an error response, so the listener
                        // hears onLikeMoment even when the follow was rejected.
                        notifyChanged()
                        data?.let { actionListener?.onLikeMoment(it) }
                    }

                })
    }

    /**
     * The dialog is reused, but its title, item text, hidden first item and action listener are
     * set again on every show. Any action dismisses it, and only DELETE opens the confirm dialog.
     */
    private fun showDeleteMenu(context: Context, moment: Moment, pageType: String?, listener: MomentActionListener?) {
        if (dialog == null) {
            dialog = CustomDialog(context, CustomDialog.DialogType.NO_BUTTON, null)
        }
        dialog!!.show()
        dialog!!.viewContent.setViewStyle(CustomDialogContentView.ContentType.ITEM_CONTENT, "操作")
        dialog!!.viewContent.secondItem.text = "删除"
        dialog!!.viewContent.firstItem.visibility = View.GONE
        dialog!!.viewContent.setOnItemClickListener(object : CustomDialogContentView.OnActionListener {
            override fun onAction(action: CustomDialogContentView.DialogAction?) {
                dialog?.dismiss()
                if (action == CustomDialogContentView.DialogAction.DELETE) {
                    showDeleteConfirmDialog()
                }
            }
        })
    }

    /**
     * ignore true sends "unset" and false sends "set". The caller's callback handles the whole
     * response.
     */
    private fun updateUserSetting(ignore: Boolean, momentId: String?, callback: Callback<ApiResult?>) {
        val action = if (ignore) "unset" else "set"
        ApiClientManager.instance.getService(MomentApi::class.java).updateUserSetting(action, momentId).enqueue(callback)
    }

    /**
     * 长按删除/双击点赞/单击进入详情
     *
     */
    override fun bind(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Position is stored before anything else so callbacks set below report this bind's
        // position. A view that is not a MomentDetailCardView is left unbound.
        this.position = position
        val itemView = viewHolder.itemView
        if (itemView is MomentDetailCardView) {
            cardView = itemView
            // Image taps report the tapped index. When the grid's effect-end listener fires, the
            // moment is liked.
            val imgSetLayout = itemView.findViewById<MomentDetailMultiImageViewLayout>(R.id.moment_img_set)
            if (imgSetLayout != null) {
                imgSetLayout.setOnItemClickListener(
                        cardView?.findViewById(R.id.momentItemRelats),
                        object : MomentDetailMultiImageViewLayout.OnItemClickListener {
                            override fun onItemClick(view: View?, index: Int) {
                                data?.let {
                                    actionListener?.onImageDetail(it, position, index)
                                    EventTracker.track(MutualClickEvent(mutual_object_id = data?.member?.id, mutual_object_status = data?.member?.onlineState,
                                            mutual_click_type = "点击", mutual_object_type = "moment", element_content = "点击图片"))
                                }
                            }
                        },
                        object : DefaultListener.EffectEndListener {
                            override fun onEffectEnd() {
                                likeMoment()
                            }
                        })
            }
            // sensorType is set before bindData so the card sees it while binding.
            data?.sensorType = "旧动态详情"
            // Data is bound first so the header and button binders read views that already show
            // this moment.
            cardView?.bindData(data, pageType, videoManagerKey, cardType, detailFrom)
            bindCardViews()
            bindListeners()
            //卡片页面本身的滑动事件
            val alphaDetector = GestureDetector(context,
                    DefaultListener(
                            null,
                            cardView?.findViewById(R.id.momentItemRelats),
                            object : DefaultListener.TapListener {
                                override fun onLongPressed() {
                                    if (!interceptTouchEvents) {
                                        //长按删除自己的动态
                                        val id = data?.member?.id
                                        if (id == AccountInfoManager.memberId) {
                                            showDeleteMenu(context, data!!, pageType, actionListener)
                                        }
                                    }
                                }

                                override fun onDoubleTapped() {
                                    likeMoment()
                                }

                                override fun onSingleClick(event: MotionEvent?) {
                                    if (interceptTouchEvents) {
                                        data?.let { actionListener?.onSelectMoment(it, position) }
                                    } else {
                                        data?.let { actionListener?.onMomentDetail(it, position) }
                                    }
                                }

                            }))
            // Selection mode turns on the layout's intercept flag and skips all video handlers
            // below.
            if (interceptTouchEvents) {
                cardView?.findViewById<CustomLinearLayout>(R.id.momentItemLayout)?.setOnInterceptTouchEvent(true)
            } else {
//                视频
                cardView?.findViewById<CustomLinearLayout>(R.id.momentItemLayout)?.isClickable = context !is MomentDetailActivity
                //视频封面时的滑动
                val videoDetector = GestureDetector(
                        context,
                        DefaultListener(
                                cardView?.findViewById<MomentVideoView>(R.id.detail_player)?.getThumbView(),
                                cardView?.findViewById(R.id.momentItemRelats),
                                object : DefaultListener.TapListener {
                                    override fun onLongPressed() {
                                    }

                                    override fun onDoubleTapped() {
                                        likeMoment()
                                    }

                                    override fun onSingleClick(event: MotionEvent?) {
                                        if (!ClickThrottle.tryPass(1000L)) {return}
                                        data?.let {
                                            if (actionListener != null) {
                                                val progress = getCardView()?.findViewById<MomentVideoView>(R.id.detail_player)?.getCurrentPositionWhenPlaying() ?: 0
                                                val isPlaying = getCardView()?.findViewById<MomentVideoView>(R.id.detail_player)?.isInPlayingState() ?: false
                                                actionListener?.onVideoDetail(it,
                                                        position, progress, isPlaying)
                                            }
                                        }
                                    }

                                }))
                // The thumbnail's touch listener returns whatever the detector returns for each
                // event.
                cardView?.findViewById<MomentVideoView>(R.id.detail_player)?.getThumbView()?.setOnTouchListener { _, event ->
                    videoDetector.onTouchEvent(event)
                }
//                视频全屏
                cardView?.findViewById<MomentVideoView>(R.id.detail_player)?.getFullscreenButton()?.setOnClickListener(object : NoDoubleClickListener(1000L){
                    // Same video detail call as a thumbnail tap, with a 1000 ms repeat guard on
                    // the fullscreen button.
                    override fun onNoDoubleClick(v: View?) {
                        data?.let {
                            if (actionListener != null) {
                                val progress = getCardView()?.findViewById<MomentVideoView>(R.id.detail_player)?.getCurrentPositionWhenPlaying() ?: 0
                                val isPlaying = getCardView()?.findViewById<MomentVideoView>(R.id.detail_player)?.isInPlayingState() ?: false
                                actionListener?.onVideoDetail(it,
                                        position, progress, isPlaying)
                            }
                        }
                    }
                })
                //播放时的滑动
                val alphaDetector = GestureDetector(
                        context,
                        DefaultListener(
                                cardView?.findViewById<MomentVideoView>(R.id.detail_player)?.getSurfaceContainer(),
                                cardView?.findViewById(R.id.momentItemRelats),
                                object : DefaultListener.TapListener {
                                    override fun onLongPressed() {
                                    }

                                    override fun onDoubleTapped() {
                                        likeMoment()
                                    }

                                    override fun onSingleClick(event: MotionEvent?) {
                                        if (!ClickThrottle.tryPass(1000L)) {return}
                                        data?.let {
                                            if (actionListener != null) {
                                                val progress = getCardView()?.findViewById<MomentVideoView>(R.id.detail_player)?.getCurrentPositionWhenPlaying() ?: 0
                                                val isPlaying = getCardView()?.findViewById<MomentVideoView>(R.id.detail_player)?.isInPlayingState() ?: false
                                                actionListener?.onVideoDetail(it,
                                                        position, progress, isPlaying)
                                            }
                                        }
                                    }

                                }))
                // The surface container forwards every touch to the playback detector.
                cardView?.findViewById<MomentVideoView>(R.id.detail_player)?.getSurfaceContainer()?.setOnTouchListener { _, event ->
                    alphaDetector.onTouchEvent(event)
                }
            }
            // The card-level detector handles touches on the whole item layout in both modes.
            cardView?.findViewById<CustomLinearLayout>(R.id.momentItemLayout)?.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    if (event?.action == MotionEvent.ACTION_DOWN) alphaDetector.setIsLongpressEnabled(true)
                    alphaDetector.onTouchEvent(event)
                    // Called after the event has been passed to the detector, so each gesture's
                    // down event is still handled with long press enabled.
                    alphaDetector.setIsLongpressEnabled(false)
                    // Returning true consumes every event on the layout, including ones the
                    // detector does not act on.
                    return true
                }
            })
        }
    }

    /**
     * Only turns a like on: an already liked moment, or null data, does nothing. Page codes follow
     * pageType alone; for example, "page_member_detail" gives "dt_user". Any unmapped pageType
     * gives a null page, so no recommend context is built and expId stays null.
     */
    private fun likeMoment() {
        val moment = data ?: return
        if (!moment.is_like) {
            val expId: String?
            val analyticsService = AnalyticsSdk.getService(AnalyticsService::class.java)
            val trackEvent = TrackEvent().setRecomId(data?.recomId).setReferPage(MomentPageMapper.titleToPage(analyticsService?.getDataStore()?.lastTitle))
            val page = when (pageType) {
                "page_moment_detail" -> {"dt_blog"}
                "page_recom_moment" -> {"blog_recom"}
                "page_member_detail" -> {"dt_user"}
                else -> {null}
            }
            if (page != null) {
                // The res id here is the member id, and the ext id is exptRecomId.
                trackEvent.setPage(page).setResId(data?.member?.id).setExtId(data?.exptRecomId)
                val recommendService = AnalyticsSdk.getService(RecommendService::class.java)
                expId = recommendService?.buildRecommendContext(trackEvent)
            } else {
                expId = null
            }
            // Local state and the list change before the request is sent. A failed or rejected
            // request undoes the local like.
            updateLikeLocally()
            // Always sends the "like" action. A transport failure or a non-2xx response rolls back
            // the local like.
            ApiClientManager.instance.getService(MomentApi::class.java).likeMoment(data!!.moment_id, "like", expId)
                    .enqueue(object : Callback<Moment?> {
                        override fun onFailure(call: Call<Moment?>, t: Throwable) { revertLikeLocally() }
                        override fun onResponse(call: Call<Moment?>, response: Response<Moment?>) {
                            if (!response.isSuccessful) revertLikeLocally()
                        }
                    })
        }
    }

    /**
     * Does nothing unless the moment is still liked. The count drops by one and never goes below
     * 0: 4 gives 3, and 0 stays 0. No unlike event is tracked.
     */
    private fun revertLikeLocally() {
        if (data?.is_like != true) return
        data?.like_count = maxOf((data?.like_count ?: 0) - 1, 0)
        data?.is_like = false
        notifyChanged()
    }

    /**
     * A non-empty video URL makes it a video type. Otherwise a non-empty image list gives the
     * image-text type, and neither gives "". The publish type is the plain label only when there
     * is no share tag and category is "0".
     */
    private fun trackDeleteMoment() {
        EventTracker.logger.i(tag, "trackDeleteMomentEvent ::\nmoment = $data")
        val momentType: String
        momentType = if (!TextUtils.isEmpty(data?.moment_video?.url)) {
            "短视频"
        } else {
            if (data?.moment_images.isNullOrEmpty()) "" else "图文"
        }
        val publicType: String
        publicType = if (data?.share_moment_tag == null && "0" == data?.category) {
            "普通发布"
        } else {
            "分享"
        }
        EventTracker.track(BaseEvent("delete_moment")
                .put("moment_type", momentType)
                .put("public_type", publicType))
    }

    /**
     * Each row gets a new card spanning the parent width with wrap-content height.
     */
    override fun createView(parent: ViewGroup): View {
        val detailCardView = MomentDetailCardView(parent.context)
        detailCardView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        return detailCardView
    }

    /**
     * Skipped while the author is live. With a brand, a non-blank decorate URL is loaded into the
     * role image. A non-blank svga_name that resolves to a local file under "svga_res/" hides the
     * image and plays that animation instead. A missing file, or no svga_name, shows the image
     * only when decorate is non-blank.
     */
    override fun onViewAttached(holder: RecyclerView.ViewHolder) {
        super.onViewAttached(holder)
        if (data?.live_status?.is_live != true) {
            data?.member?.brand?.let {
                val headerView = holder.itemView.findViewById<MomentDetailCardHeaderView>(R.id.moment_card_header)
                if (headerView != null) {
                    if (!it.decorate.isNullOrBlankLiteral()) {
                        GlideImageLoader.loadUrlIntoViewWithDefaults(headerView.findViewById(R.id.imgRole), it.decorate)
                    }
                    if (!it.svga_name.isNullOrBlankLiteral()) {
                        val svgPath = FileUtils.getExistingFilePath(headerView.context, "svga_res/" + it.svga_name)
                        if (!svgPath.isNullOrBlankLiteral()) {
                            headerView.findViewById<ImageView>(R.id.imgRole).visibility = View.GONE
                            headerView.findViewById<UiKitLiveVideoSvgView>(R.id.manage_svgIv).visibility = View.VISIBLE
                            headerView.findViewById<UiKitLiveVideoSvgView>(R.id.manage_svgIv).setSvg(svgPath, false)
                            headerView.findViewById<UiKitLiveVideoSvgView>(R.id.manage_svgIv).play()
                        } else {
                            if (!it.decorate.isNullOrBlankLiteral()) {
                                headerView.findViewById<ImageView>(R.id.imgRole).visibility = View.VISIBLE
                                headerView.findViewById<UiKitLiveVideoSvgView>(R.id.manage_svgIv).visibility = View.GONE
                            }
                        }
                    } else {
                        if (!it.decorate.isNullOrBlankLiteral()) {
                            headerView.findViewById<ImageView>(R.id.imgRole).visibility = View.VISIBLE
                            headerView.findViewById<UiKitLiveVideoSvgView>(R.id.manage_svgIv).visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    /**
     * Hides both decoration views every time, so onViewAttached must show them again when the row
     * comes back.
     */
    override fun onViewDetached(holder: RecyclerView.ViewHolder) {
        super.onViewDetached(holder)
        val headerView = holder.itemView.findViewById<MomentDetailCardHeaderView>(R.id.moment_card_header)
        if (headerView != null) {
            headerView.findViewById<ImageView>(R.id.imgRole).visibility = View.GONE
            headerView.findViewById<UiKitLiveVideoSvgView>(R.id.manage_svgIv).visibility = View.GONE
        }
    }

}
