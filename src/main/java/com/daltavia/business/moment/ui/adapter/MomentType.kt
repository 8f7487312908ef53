/*
 * Binds one Moment to a MomentCardView row in a RecyclerView list and handles the taps, likes,
 * follows, deletes and reports on that card. bind() stores the position and the card view, lets
 * the card fill itself, and then attaches click listeners and gesture detectors. Those callbacks
 * read the shared data, position and cardView fields when they fire, so they act on whatever was
 * bound last. Likes change the local moment first and then redraw the row, while like, follow,
 * delete and expand requests run asynchronously. A delete passes through an action dialog and a
 * confirm dialog before deleteMoment sends it, and callers hear about selection, detail, image,
 * video, comment, delete and overlay taps through MomentListener.
 */
package com.daltavia.business.moment.ui.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.text.TextUtils
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.business.moment.R
import com.daltavia.business.moment.bean.PopupMenuEntry
import com.daltavia.business.moment.ui.activity.MomentDetailActivity
import com.daltavia.business.moment.view.ClickThrottle
import com.daltavia.business.moment.view.CustomDialog
import com.daltavia.business.moment.view.CustomDialogContentView
import com.daltavia.business.moment.view.CustomLinearLayout
import com.daltavia.business.moment.view.CustomTextHintDialog
import com.daltavia.business.moment.view.DefaultListener
import com.daltavia.business.moment.view.ExpandableEmojiTextView_2
import com.daltavia.business.moment.view.MomentCardHeaderView
import com.daltavia.business.moment.view.MomentCardView
import com.daltavia.business.moment.view.MomentCardView.MomentModel
import com.daltavia.business.moment.view.MomentLaudButton
import com.daltavia.business.moment.view.MomentLikeButton
import com.daltavia.business.moment.view.MomentVideoView
import com.daltavia.business.moment.view.MomentDetailMultiImageViewLayout as MultiImageViewLayout
import com.daltavia.core.common.api.ApiResult
import com.daltavia.feature.moment.common.bean.Moment
import com.daltavia.feature.moment.common.bean.Moment.MomentStatus
import com.daltavia.feature.moment.common.view.SayHelloButton
import app.account.AccountInfoManager
import com.daltavia.common.utils.ActivityUtils
import app.sensors.AnalyticsService
import momentapi.MomentCallback
import moment.api.MomentApi
import app.eventbus.EventBusHelper as MomentEventBus
import app.moment.event.MomentEvent
import feed.MomentClickEvent
import io.reactivex.schedulers.Schedulers
import tracking.MutualClickEvent
import tracking.MomentPageMapper as PageTitleMapper
import network.ApiClientManager
import app.util3.PopupMenuHelper
import app.recommend2.RecommendService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import route.RouteExtra as Extra
import router.Router
import com.daltavia.common.utils.DensityUtils as ScreenUtils
import app.analytics3.AnalyticsSdk
import analytics.event.BaseEvent
import app.source.SourceManager
import app.track.TrackEvent
import text.isNullOrBlankLiteral
import app.util.ToastUtils
import app.moment.core.EventTracker
import uikit.recycler.UiKitRecyclerItemType
import java.lang.ref.WeakReference

/**
 * pageName picks the page code used for like contexts and for content and expand tracking, and
 * cardType drives trackPage and the label written into data.sensorType. isSelectMode turns a root
 * single tap into onSelectMoment and blocks long-press delete. chatMode picks the chat or follow
 * header button when the say-hello button is outside its test group. canIgnore hides the ignore
 * menu entry, recommendIndex is compared with position for recomExtra, and guestMode shows the
 * overlay.
 */
open class MomentType(var context: Context,
                 data: Moment,
                 private val videoManagerKey: String,
                 private var pageName: String? = "page_recom_moment",
                 private var cardType: MomentModel? = MomentModel.RECOMMEND_MOMENT,
                 private var isSelectMode: Boolean = false,
                 private var chatMode: Boolean = true,
                 private var sensorType: String? = null,
                 var listener: MomentListener?,
                 private var canIgnore: Boolean = false,
                 private var recommendIndex: Int = 0,
                 private var guestMode: Boolean = false,
                 private var sourceTag: String? = null) : UiKitRecyclerItemType<Moment, RecyclerView.ViewHolder>(data) {
  /**
   * Set only in bind, so it stays null until the first bind. Until then, every lookup chained
   * through it with ?. resolves to null and does nothing.
   */
  var cardView: MomentCardView? = null
    private set
  /**
   * Created once, on first use, with the context passed at that time. It is then reused for each
   * later long press or more-button tap on this item.
   */
  private var deleteDialog: CustomDialog? = null
  private val logTag: String = MomentType::class.java.simpleName
  /**
   * Cleared when a delete request goes out and set again in both the response and failure
   * callbacks. While it is false, deleteMoment returns at once, so a second confirm does not send
   * a second request.
   */
  private var requestAllowed = true
  /**
   * Holds -1 until bind stores the adapter position. Listener callbacks and the recomExtra check
   * read it when they fire.
   */
  var position = -1

  /**
   * Every method has an empty default body, so an implementer overrides only the events it needs.
   */
  interface MomentListener {
    fun onSelectMoment(moment: Moment, position: Int) {}

    /**
     * onCommentClick passes the whole card view as view and leaves isCloseKeyboard at its default
     * of false.
     */
    fun onCommentMoment(moment: Moment, position: Int, view: View? = null, isCloseKeyboard: Boolean = false) {}

    fun onImageDetail(moment: Moment, position: Int, index: Int) {}

    fun onMomentDetail(moment: Moment, position: Int) {}

    /**
     * playPosition comes from the player's currentPositionWhenPlaying, or 0 when the card has no
     * detail_player.
     */
    fun onVideoDetail(moment: Moment, position: Int, playPosition: Int, isPlaying: Boolean) {}

    fun onDeleteMoment(moment: Moment, position: Int) {}

    /**
     * Fired only from the overlay that bind shows in guest mode.
     */
    fun onOverlayClick() {}
  }

  /**
   * The detail page wins whatever the card type is; otherwise the card type decides. For example,
   * pageName "page_recom_moment" with LIKED_MOMENT gives "blog_friend". Other card types give an
   * empty string, which updateLikeState and the live branch of onAvatarClick test so that they
   * skip their tracking.
   */
  val trackPage: String
    get() = if (pageName == "page_moment_detail") {
      "dt_blog"
    } else {
      when (cardType) {
        MomentModel.LIKED_MOMENT -> "blog_friend"
        MomentModel.RECOMMEND_MOMENT -> "blog_recom"
        MomentModel.MEMBER_DETAIL_MOMENT -> "dt_user"
        else -> ""
      }
    }

  /**
   * Takes raw screen coordinates from a touch event and checks them against the text_content view.
   * It returns false when no card is bound or the text view is missing. The root single tap uses
   * it to leave out taps on the text when tracking blank-area clicks.
   */
  private fun isTouchInTextView(x: Int, y: Int): Boolean {
    val textView = cardView?.findViewById<ExpandableEmojiTextView_2>(R.id.text_content)
    val isIn = isTouchPointInView("textView", textView, x, y)
    EventTracker.logger.i(logTag, "isClickTextOrCommentView ::  isIn = $isIn")
    return isIn
  }

  /**
   * The bottom edge is the on-screen top plus the view height, and the view counts as near the
   * bottom when the space left below it is smaller than bottomPaddingDp in pixels. For example,
   * with a 2000 px display, a top of 1850 and a height of 60, the bottom is 1910 and the gap is
   * 90. At density 3, 100 dp is 300 px, so the result is true. A null view gives false.
   */
  private fun isViewNearBottom(view: View?, bottomPaddingDp : Float): Boolean {
    val location = IntArray(2)
    view?.getLocationOnScreen(location) // 获取View在屏幕中的位置
    val viewBottom: Int? = view?.let {
      val viewTop: Int = location[1] // 获取View的顶部位置
      val viewHeight: Int = view.height
      viewTop + viewHeight // 计算View的底部位置
    }
    val windowHeight = context.resources.displayMetrics.heightPixels
    // The measure call runs after the bottom is computed, so it does not change the result. It
    // does refresh measuredHeight, which onMoreClick reads next for its popup offsets.
    view?.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
    return viewBottom != null && windowHeight - viewBottom <  ScreenUtils.dp2px(bottomPaddingDp)
  }

  /**
   * A view that is null, or has no visible part so that getGlobalVisibleRect returns false, never
   * contains the point. The name argument is used only in the log lines.
   */
  private fun isTouchPointInView(
      name: String,
      view: View?,
      x: Int,
      y: Int,
  ): Boolean {

    val rect = Rect()
    val result = view?.getGlobalVisibleRect(rect) ?: false
    // Both ranges include their ends. For a rect with left 0 and right 100, x = 100 still counts
    // as inside.
    val isIn = result && y in rect.top..rect.bottom && x in rect.left..rect.right
    EventTracker.logger.i(
        logTag,
        "isTouchPointInView::$name x=$x, y = $y, rect left=${rect.left} top= ${rect.top} right=${rect.right} bottom=${rect.bottom}"
    )
    EventTracker.logger.i(logTag, "isTouchPointInView :: $name isIn =$isIn")
    return isIn
  }

  /**
   * Sends the blank-area click event for the moment. Age is passed through toString on a nullable
   * value, so it becomes "null" when the member or age is missing, while the numeric age falls
   * back to 0 and the moment id to "0". recomExtra is true only for the recommend label when
   * position equals recommendIndex, and it is null for any other sensorType.
   */
  private fun trackClickMoment(moment: Moment?) {
    EventTracker.track(
        MomentClickEvent(
            "点击空白",
            "点击",
            moment?.member?.id,
            moment?.getMomentType(),
            moment?.living(),
            moment?.live_status?.liveType,
            moment?.member?.age.toString(),
            moment?.member?.sensorsSex,
            moment?.live_status?.scene_id,
            moment?.moment_tag?.name,
            (moment?.moment_id ?: 0).toString(),
            moment?.member?.age ?: 0,
            moment?.recomId,
            moment?.exptRecomId,
            recomExtra = if (sensorType == "动态推荐") position == recommendIndex else null,
        )
    )
  }

  /**
   * Only ever likes: if the moment is already liked, nothing happens. The page code for the
   * recommendation context comes from pageName, and for any page name outside these four the
   * context stays null and is sent as null. The local state flips through updateLikeState(true)
   * before the request is queued. Both callbacks are empty, so the server's answer never changes
   * the local count or flag.
   */
  private fun likeMoment() {
    data ?: return
    if (!data!!.is_like) {
      var recommendContext: String? = null
      // The refer page is the last H5 URL mapped to a page code by PageTitleMapper.
      val trackEvent = TrackEvent().setRecomId(data?.recomId)
      trackEvent.setReferPage(PageTitleMapper.titleToPage(
          AnalyticsSdk.getService(AnalyticsService::class.java)?.getDataStore()?.lastH5Url
      ))
      if (pageName == "page_moment_detail") {
        trackEvent.setPage("dt_blog")
        trackEvent.setResId(data?.member?.id)
        trackEvent.setExtId(data?.exptRecomId)
        recommendContext = AnalyticsSdk.getService(RecommendService::class.java)?.buildRecommendContext(trackEvent)
      } else if (pageName == "page_recom_moment") {
        trackEvent.setPage("blog_recom")
        trackEvent.setResId(data?.member?.id)
        trackEvent.setExtId(data?.exptRecomId)
        recommendContext = AnalyticsSdk.getService(RecommendService::class.java)?.buildRecommendContext(trackEvent)
      } else if (pageName == "page_member_detail") {
        trackEvent.setPage("dt_user")
        trackEvent.setResId(data?.member?.id)
        trackEvent.setExtId(data?.exptRecomId)
        recommendContext = AnalyticsSdk.getService(RecommendService::class.java)?.buildRecommendContext(trackEvent)
      } else if (pageName == "page_friend_moment") {
        trackEvent.setPage("blog_friend")
        trackEvent.setResId(data?.member?.id)
        trackEvent.setExtId(data?.exptRecomId)
        recommendContext = AnalyticsSdk.getService(RecommendService::class.java)?.buildRecommendContext(trackEvent)
      }
      // Passing true marks the click event with the double-tap title; double taps and the image
      // layout's effect-end callback both end here.
      updateLikeState(true)
      ApiClientManager.getService(MomentApi::class.java)
          .likeMoment(data!!.moment_id, "like", recommendContext)
          .enqueue(object : Callback<Moment> {
            override fun onResponse(call: Call<Moment>, response: Response<Moment>) {}
            override fun onFailure(call: Call<Moment>, t: Throwable) {}
          })
    }
  }

  /**
   * bind calls this after bindItemViews, and it re-attaches the like and comment listeners on the
   * current cardView.
   */
  fun bindInteractions() {
    bindLikeButton()
    bindCommentClick()
  }

  private fun bindCommentClick() {
    cardView?.findViewById<LinearLayout>(R.id.comment_wapper)?.setOnClickListener { v -> onCommentClick(v) }
  }

  /**
   * The listener receives the whole card view rather than the tapped comment area.
   */
  private fun onCommentClick(view: View?) {
    data?.let { listener?.onCommentMoment(it, position, cardView) }
    EventTracker.track(MutualClickEvent(element_content = "评论气泡")
                           .put("mutual_object_ID", data?.member?.id)
                           .put("mutual_object_status", data?.member?.onlineState)
                           .put("mutual_click_type", "评论")
                           .put("mutual_object_type", "moment"))
    SensorsDataAutoTrackHelper.trackViewOnClick(view)
  }

  /**
   * The laud button gets the moment and pageName. When it reports onStart, this item toggles the
   * local like state with the non-double-tap title, and onFinish and onSuccess do nothing here.
   */
  private fun bindLikeButton() {
    cardView?.findViewById<MomentLaudButton>(R.id.img_praise)?.let { laudButton ->
      laudButton.setView(context, data, pageName, object : MomentCallback<Moment> {
        override fun onStart() {
          updateLikeState(false)
        }

        override fun onFinish() {}

        override fun onSuccess(moment: Moment) {}
      })
    }
  }

  /**
   * Toggles is_like and moves like_count by one in the matching direction, never letting it go
   * below zero. The mutual "like" event is sent only when going from not liked to liked and
   * trackPage is non-empty. The click event and the row redraw both need a member, so a moment
   * without a member has its data changed without being redrawn.
   */
  fun updateLikeState(fromDoubleTap: Boolean) {
    if (!TextUtils.isEmpty(trackPage) && data?.is_like != true) {
      if (data?.member != null) {
        EventTracker.trackMutual(
            TrackEvent().setPage(trackPage)
                .setAction("like")
                .setRtype("moment")
                .setResId(data?.moment_id)
                .setRecomId(data?.recomId)
                .put("blogUid", data?.member?.id, true))
      }
    }

    // Example: a count of 5 with is_like false becomes 6, and is_like then becomes true. A count
    // of 0 with is_like true would go to -1 and is then clamped to 0.
    val likeCount = data?.like_count ?: 0
    data?.like_count = if (data?.is_like == true) {
      likeCount - 1
    } else {
      likeCount + 1
    }
    if ((data?.like_count ?: 0) < 0) {
      data?.like_count = 0
    }
    // The flip comes after the count update because that branch must read the old state.
    data?.is_like = !(data?.is_like ?: false)

    if (data?.member != null) {
      val title = if (fromDoubleTap) "双击点赞动态" else if (data!!.is_like) "点赞动态" else "取消点赞动态"
      EventTracker.track(MutualClickEvent(data!!.member.id,
                                          data!!.member.onlineState,
                                          if (data!!.is_like) "like" else "unlike",
                                          "moment",
                                          title))
      // notifyChanged asks the list to redraw this row, which runs bind again with the new count.
      notifyChanged()
    }
  }

  /**
   * The card fills the parent's width and wraps its height. bind returns early for any holder
   * whose view is not a MomentCardView.
   */
  override fun createView(parent: ViewGroup): View {
    val view = MomentCardView(parent.context)
    view.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    return view
  }

  private fun bindAvatarClick() {
    cardView?.findViewById<MomentCardHeaderView>(R.id.moment_card_header)?.findViewById<ImageView>(R.id.img_avatar)
        ?.let {
          it.setOnClickListener { view -> onAvatarClick(view) }
        }
  }

  /**
   * A moment with live_status opens the live room route, records the moment source, and tracks
   * only when trackPage is non-empty. Any other moment opens the member detail with
   * FLAG_ACTIVITY_SINGLE_TOP and tracks even when trackPage is empty. Both paths then send the
   * same avatar click event.
   */
  private fun onAvatarClick(view: View?) {
    if (data?.live_status != null) {
      Router.navigateWithParams(
          "/live/video3",
          Pair("live_status", data?.live_status),
          Pair("nickname", data?.member?.nickname),
          Pair("memberID", data?.member?.id),
          Pair("source", 12),
          Pair("recomd", data?.recomId),
      )
      SourceManager.setSource(SourceManager.SourceType.MOMENT.label)
      if (!TextUtils.isEmpty(trackPage)) {
        EventTracker.trackMutual(
            TrackEvent()
                .setPage(trackPage)
                .setAction("click")
                .setRtype("user")
                .setRecomId(data?.recomId)
                .setRid(data?.member?.id, true)
                .put("roomId", data?.live_status?.scene_id)
        )
      }
    } else {
      Router.build("/member/detail")
          .addParameterWithSerializer("target_id", data?.member?.id)
          .addParameterWithSerializer("detail_from", pageName)
          .addParameterWithSerializer("recommend_id", data?.recomId)
          .setExtra(Extra(intent = Intent().apply { addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP) }))
          .execute()
      EventTracker.trackMutual(
          TrackEvent()
              .setPage(trackPage)
              .setAction("click")
              .setRtype("user")
              .setRecomId(data?.recomId)
              .setRid(data?.member?.id, true)
      )
    }

    EventTracker.track(MutualClickEvent(data?.member?.id,
                                        data?.member?.onlineState,
                                        "点击",
                                        "member",
                                        "头像"))
    SensorsDataAutoTrackHelper.trackViewOnClick(view)
  }

  /**
   * The say-hello button takes priority when it is in its test group. It is hidden on member pages
   * and otherwise bound to this moment, its member, the conversation id and the position. Outside
   * the group, chatMode decides whether the header like button is bound or hidden.
   */
  private fun bindItemViews() {
    bindAvatarClick()
    bindMoreButton()
    if (cardView?.findViewById<SayHelloButton>(R.id.moment_item_say_hello_bt)?.mInABGroup == true) {
      // Enum constants are singletons, so === here matches the same values as ==.
      cardType.let {
        if (it === MomentModel.MEMBER_MOMENT || it === MomentModel.MEMBER_DETAIL_MOMENT) {
          cardView?.findViewById<SayHelloButton>(R.id.moment_item_say_hello_bt)?.visibility = View.GONE
        } else {
          cardView?.findViewById<SayHelloButton>(R.id.moment_item_say_hello_bt)
              ?.setView(data?.moment_id, data?.member, data?.member?.conversation_id, position)
              ?.setSayHelloButtonCallback { memberId, conversationId, _ ->
                if (!conversationId.isNullOrBlankLiteral() && memberId == data?.member?.id) {
                  data?.member?.conversation_id = conversationId!!
                }
              }
        }
      }
    } else if (chatMode) {
      bindChatLikeButton()
    } else {
      cardView?.findViewById<MomentCardHeaderView>(R.id.moment_card_header)?.findViewById<MomentLikeButton>(R.id.btn_like)
          ?.visibility = View.GONE
    }
    bindHeaderListener()
  }

  /**
   * position and cardView are stored first because every listener attached below reads them when
   * it fires. After that the order is: image set, bindData, header and item views, like and
   * comment, video gestures, root gestures, the sensorType label, and finally the overlay.
   */
  override fun bind(holder: RecyclerView.ViewHolder, position: Int) {
    this.position = position
    // A holder with any other view type binds nothing, and cardView keeps whatever it held before.
    val view = holder.itemView as? MomentCardView ?: return

    EventTracker.logger.i(logTag, "onBindData :: guestMode = $guestMode")

    cardView = view
    // An image click opens the image detail at the tapped index and tracks it. When the effect-end
    // callback fires it calls likeMoment, so it can like but never unlike.
    view.findViewById<MultiImageViewLayout>(R.id.moment_img_set)?.let {
      it.setOnItemClickListener(cardView?.findViewById<FrameLayout>(R.id.momentItemRL),
                                object : MultiImageViewLayout.OnItemClickListener {
                                  override fun onItemClick(view: View?, index: Int) {
                                    data?.let { moment ->
                                      listener?.onImageDetail(moment, position, index)
                                      EventTracker.track(MutualClickEvent(
                                              data?.member?.id,
                                              data?.member?.onlineState,
                                              "点击",
                                              "moment",
                                              "点击图片"))
                                    }
                                  }
                                },
                                object : DefaultListener.EffectEndListener {
                                  override fun onEffectEnd() {
                                    likeMoment()
                                  }
                                })
    }
    // The card fills its own content from data first, then the rest of bind attaches behaviour to
    // its child views.
    cardView?.bindData(data, pageName, videoManagerKey, cardType, position, sourceTag)
    bindItemViews()
    bindInteractions()
    // Taps on the video thumbnail go through DefaultListener. ClickThrottle.tryPass(1000L) lets
    // single taps through with a 1000 ms throttle, and they report the current play position and
    // playing state. A double tap likes the moment.
    val thumbListener = cardView?.findViewById<MomentVideoView>(R.id.detail_player)?.thumbView.let { thumbView ->
      val frameLayout = cardView?.findViewById<FrameLayout>(R.id.momentItemRL)
      DefaultListener(thumbView, frameLayout, object : DefaultListener.TapListener {
        override fun onSingleClick(event: MotionEvent?) {
          if (ClickThrottle.tryPass(1000L)) {
            data?.let { moment ->
              listener?.onVideoDetail(moment, position,
                  cardView?.findViewById<MomentVideoView>(R.id.detail_player)?.currentPositionWhenPlaying ?: 0,
                  cardView?.findViewById<MomentVideoView>(R.id.detail_player)?.isInPlayingState ?: false)
            }
          }
        }

        override fun onLongPressed() {}

        override fun onDoubleTapped() {
          likeMoment()
        }
      })
    }
    // The touch listener returns the detector's result, which decides whether the thumbnail
    // consumes each event.
    val thumbDetector = GestureDetector(context, thumbListener)
    cardView?.findViewById<MomentVideoView>(R.id.detail_player)?.thumbView?.setOnTouchListener { _, event ->
      thumbDetector.onTouchEvent(event)
    }
    cardView?.findViewById<MomentVideoView>(R.id.detail_player)?.fullscreenButton?.setOnClickListener(
        OnBindDataFullscreenClick(this@MomentType, position))

    // The surface container gets the same handling as the thumbnail, with its own detector so each
    // view keeps separate gesture state.
    val videoListener = cardView?.findViewById<MomentVideoView>(R.id.detail_player)?.surfaceContainer.let { videoLayout ->
      val frameLayout = cardView?.findViewById<FrameLayout>(R.id.momentItemRL)
      DefaultListener(videoLayout, frameLayout, object : DefaultListener.TapListener {
        override fun onSingleClick(event: MotionEvent?) {
          if (ClickThrottle.tryPass(1000L)) {
            data?.let { moment ->
              listener?.onVideoDetail(moment, position, cardView?.findViewById<MomentVideoView>(R.id.detail_player)?.currentPositionWhenPlaying ?: 0, cardView?.findViewById<MomentVideoView>(R.id.detail_player)?.isInPlayingState ?: false)
            }
          }
        }

        override fun onLongPressed() {}

        override fun onDoubleTapped() {
          likeMoment()
        }
      })
    }
    val videoDetector = GestureDetector(context, videoListener)
    cardView?.findViewById<MomentVideoView>(R.id.detail_player)?.surfaceContainer?.setOnTouchListener { _, event ->
      videoDetector.onTouchEvent(event)
    }

    val rootLayout = cardView?.findViewById<FrameLayout>(R.id.momentItemRL)
    val rootListener = DefaultListener(null, rootLayout, object : DefaultListener.TapListener {
      // In select mode a tap selects the moment; otherwise it opens the moment detail. The
      // blank-area event is sent only for an ACTION_DOWN event outside the text. For example, a
      // tap on the text still opens the detail but tracks nothing here.
      override fun onSingleClick(event: MotionEvent?) {
        if (isSelectMode) {
          data?.let { moment -> listener?.onSelectMoment(moment, position) }
        } else {
          data?.let { moment ->
            listener?.onMomentDetail(moment, position)
            if (event != null && event.action == MotionEvent.ACTION_DOWN && !isTouchInTextView(event.rawX.toInt(), event.rawY.toInt())) {
              trackClickMoment(moment)
            }
          }
        }
      }

      // A long press offers delete only outside select mode and only on the signed-in member's own
      // moment.
      override fun onLongPressed() {
        if (!isSelectMode && data?.member?.id == AccountInfoManager.memberId) {
          showDeleteDialog(context, data!!, pageName, listener)
        }
      }

      override fun onDoubleTapped() {
        likeMoment()
      }
    })
    val rootDetector = GestureDetector(context, rootListener)
    // In select mode the layout intercepts touches, so its children do not get them. Otherwise it
    // is clickable except when hosted inside MomentDetailActivity.
    if (isSelectMode) {
      cardView?.findViewById<CustomLinearLayout>(R.id.momentItemLayout)
          ?.setOnInterceptTouchEvent(true)
    } else {
      cardView?.findViewById<CustomLinearLayout>(R.id.momentItemLayout)?.isClickable =
          context !is MomentDetailActivity
    }
    cardView?.findViewById<CustomLinearLayout>(R.id.momentItemLayout)
        ?.setOnTouchListener(OnBindDataTouch(rootDetector))

    // The label is written onto the moment itself. The recomExtra checks in this class read the
    // constructor's sensorType instead.
    when (cardType) {
      MomentModel.LIKED_MOMENT -> data?.sensorType = "动态好友"
      MomentModel.MEMBER_MOMENT -> data?.sensorType = "旧动态详情"
      MomentModel.MEMBER_DETAIL_MOMENT -> data?.sensorType = "旧动态详情"
      MomentModel.MOMENT_DETAIL -> data?.sensorType = "旧动态详情"
      MomentModel.RECOMMEND_MOMENT -> data?.sensorType = "动态推荐"
      else -> {}
    }

    // In guest mode the overlay is shown and its taps go to onOverlayClick; otherwise it is
    // hidden.
    if (guestMode) {
      cardView?.findViewById<View>(R.id.overlay_view)!!.visibility = View.VISIBLE
      cardView?.findViewById<View>(R.id.overlay_view)!!.setOnClickListener {
        listener?.onOverlayClick()
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
      }
    } else {
      cardView?.findViewById<View>(R.id.overlay_view)?.visibility = View.GONE
    }
  }

  /**
   * The header button is hidden on the signed-in member's own moment. Otherwise it uses the like
   * style when the conversation id is empty or "0" and the chat style when an id exists, which is
   * the same rule onLikeClick uses to choose between follow and open chat. The click listener is
   * attached even when the button is hidden.
   */
  private fun bindChatLikeButton() {
    val isCurrMemberMoment = data?.isCurrMemberMoment(AccountInfoManager.memberId) ?: false
    if (isCurrMemberMoment) {
      cardView?.findViewById<MomentCardHeaderView>(R.id.moment_card_header)?.findViewById<MomentLikeButton>(R.id.btn_like)?.visibility = View.GONE
    } else {
      cardView?.findViewById<MomentCardHeaderView>(R.id.moment_card_header)?.findViewById<MomentLikeButton>(R.id.btn_like)?.visibility = View.VISIBLE
      val conversationId = data?.member?.conversation_id
      if (TextUtils.isEmpty(conversationId) || conversationId == "0") {
        cardView?.findViewById<MomentCardHeaderView>(R.id.moment_card_header)?.findViewById<MomentLikeButton>(R.id.btn_like)?.setLikeStyle()
      } else {
        cardView?.findViewById<MomentCardHeaderView>(R.id.moment_card_header)?.findViewById<MomentLikeButton>(R.id.btn_like)?.setChatStyle()
      }
    }

    cardView?.findViewById<MomentCardHeaderView>(R.id.moment_card_header)?.findViewById<MomentLikeButton>(R.id.btn_like)?.setOnClickListener { v ->
      onLikeClick(v)
    }
  }

  private fun onLikeClick(view: View?) {
    // A missing or empty conversation id is treated as "0", which takes the follow path. The
    // button is disabled there so a repeat tap cannot send a second follow, and nothing in this
    // method re-enables it.
    val conversationId = data?.member?.conversation_id?.takeIf { it.isNotEmpty() } ?: "0"
    if (conversationId == "0") {
      view?.isClickable = false
      var recommendContext: String? = null
      val recommendService = AnalyticsSdk.getService(RecommendService::class.java)
      if (recommendService != null) {
        // The context is built with trackPage, while the mutual event below always uses
        // "blog_recom".
        recommendContext = recommendService.buildRecommendContext(
            TrackEvent().setPage(trackPage).setRecomId(data?.recomId)
        )
      }
      EventTracker.trackMutual(
          TrackEvent()
              .setPage("blog_recom")
              .setAction("like")
              .setRid(data?.member?.id, true)
              .setRecomId(data?.recomId)
      )
      // The follow response is handled by ConversationIdCallback, which stores the returned
      // conversation id on the member.
      followUser(context, data?.member?.id, data?.recomId, recommendContext)
      EventTracker.track(MutualClickEvent(data?.member?.id,
                                          data?.member?.onlineState,
                                          "like",
                                          "member",
                                          "关注"))
    } else {
      // With a known conversation id, the tap opens that conversation instead of following.
      Router.navigateWithParams("/message/conversation", Pair("conversation_id", conversationId))
      EventTracker.trackMutual(
          TrackEvent()
              .setPage("blog_recom")
              .setAction("send_msg")
              .setRid(data?.member?.id, true)
              .setRecomId(data?.recomId)
      )
      EventTracker.track(MutualClickEvent(data?.member?.id,
                                          data?.member?.onlineState,
                                          "mutual_send_msg_click",
                                          "member",
                                          "发消息"))
    }

    SensorsDataAutoTrackHelper.trackViewOnClick(view)
  }

  /**
   * An empty or null member id is sent as "0", and a null recomId or context is sent as an empty
   * string. The response goes to ConversationIdCallback, which holds only a weak reference to this
   * item.
   */
  fun followUser(context: Context, memberId: String?, recomId: String?, recommendContext: String?) {
    val targetId = if (TextUtils.isEmpty(memberId)) "0" else memberId
    val event = BaseEvent("following_user")
    val analyticsService = EventTracker.analyticsService
    EventTracker.track(event
        .put("following_user_page", analyticsService?.getDataStore()?.currentTitle)
        .put("following_user_way", "关注")
        .put("following_user_refer_page", analyticsService?.getDataStore()?.lastH5Url))
    ApiClientManager.getService(MomentApi::class.java)
        .followMember(targetId, false, "0", recomId ?: "", recommendContext ?: "")
        .enqueue(com.daltavia.business.moment.ui.adapter.ConversationIdCallback(context, this))
  }

  override fun onViewAttached(holder: RecyclerView.ViewHolder) {
    super.onViewAttached(holder)
    EventTracker.logger.d(logTag, "onViewAttachedToWindow::$position ${data?.member?.nickname}")
  }

  override fun onViewDetached(holder: RecyclerView.ViewHolder) {
    super.onViewDetached(holder)
    EventTracker.logger.d(logTag, "onViewDetachedFromWindow::$position ${data?.member?.nickname} ")
  }

  /**
   * The more button is made visible on every bind, whatever its earlier state was.
   */
  private fun bindMoreButton() {
    cardView?.findViewById<MomentCardHeaderView>(R.id.moment_card_header)?.findViewById<ImageView>(R.id.moreButton)?.visibility = View.VISIBLE
    cardView?.findViewById<MomentCardHeaderView>(R.id.moment_card_header)?.findViewById<ImageView>(R.id.moreButton)?.setOnClickListener { v ->
      onMoreClick(v)
    }
  }

  /**
   * On the signed-in member's own moment this opens the delete dialog. Otherwise it shows a 100 dp
   * wide popup with a report entry, plus an ignore entry unless canIgnore is set.
   */
  private fun onMoreClick(view: View?) {
    if (data?.isCurrMemberMoment(AccountInfoManager.memberId) == true) {
      showDeleteDialog(context, data!!, pageName, listener)
    } else {
      val list = ArrayList<PopupMenuEntry>()
      // The entries are keyed 1 and 2, and their clicks go to PopupMenuClickListener together with
      // this item.
      list.add(PopupMenuEntry(1, context.resources.getString(R.string.moment_reporter)))
      if (!canIgnore) {
        list.add(PopupMenuEntry(2, context.resources.getString(R.string.moment_ignore)))
      }
      val popupMenu = PopupMenuHelper.showPopupMenu(context, list, ScreenUtils.dp2px(100f), PopupMenuClickListener(this))
      // When the popup closes, the window alpha goes back to 1.0, but only if the context is an
      // Activity.
      popupMenu.setOnDismissListener {
        if (context is Activity) {
          PopupMenuHelper.setWindowAlpha(context as Activity, 1.0f)
        }
      }
      // The vertical offset is 0 normally. Within 100 dp of the screen bottom it becomes the
      // negative measured height of the button, or 60 dp when the button is missing, which lifts
      // the popup. For example, a 72 px button near the bottom gives a y offset of -72.
      val height = if (isViewNearBottom(cardView?.findViewById<MomentCardHeaderView>(R.id.moment_card_header)?.findViewById<ImageView>(R.id.moreButton), 100f)) {
        -((cardView?.findViewById<MomentCardHeaderView>(R.id.moment_card_header)?.findViewById<ImageView>(R.id.moreButton)?.measuredHeight
            ?: ScreenUtils.dp2px(60f)).toInt())
      } else {
        0
      }
      // The x offset is the negative measured height of the button, with a 20 dp fallback when the
      // button is missing.
      popupMenu.showAsDropDown(cardView?.findViewById<MomentCardHeaderView>(R.id.moment_card_header)?.findViewById<ImageView>(R.id.moreButton), -((cardView?.findViewById<MomentCardHeaderView>(R.id.moment_card_header)?.findViewById<ImageView>(R.id.moreButton)?.measuredHeight
          ?: ScreenUtils.dp2px(20f)).toInt()), height)
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(view)
  }

  /**
   * Does nothing for an empty moment id or while another delete is pending.
   */
  private fun deleteMoment() {
    val moment_id = data?.moment_id
    if (TextUtils.isEmpty(moment_id)) return
    if (!requestAllowed) return
    requestAllowed = false
    ApiClientManager.getService(MomentApi::class.java)
        .deleteMoment(moment_id)
        .enqueue(object : Callback<Moment> {
          override fun onResponse(call: Call<Moment>, response: Response<Moment>) {
            // The flag is reset before the liveness check, so a later delete is still possible
            // even after the screen has closed.
            requestAllowed = true
            if (!ActivityUtils.isAlive(context)) return
            if (response.isSuccessful) {
              val moment = response.body()
              // Only a returned moment with the HIDE status lowers the stored moment_count (for
              // the member's own moment) and reaches onDeleteMoment, and the listener receives the
              // server's copy.
              if (moment != null && moment.status == MomentStatus.HIDE.status) {
                if (data?.isCurrMemberMoment(AccountInfoManager.memberId) == true) {
                  AccountInfoManager.putInfo("moment_count", AccountInfoManager.getIntInfo("moment_count") - 1)
                }
                listener?.onDeleteMoment(moment, position)
              }

              // Tracking and the bus event run for any successful response, including when the
              // returned status is not HIDE.
              trackDeleteMoment()
              MomentEventBus.post(MomentEvent("deleteMoment"))
            } else {
              ToastUtils.showToastAt(response.message())
            }
          }

          override fun onFailure(call: Call<Moment>, t: Throwable) {
            requestAllowed = true
            if (!ActivityUtils.isAlive(context)) return
            ToastUtils.showToastAt("请求失败" + t.message)
          }
        })
  }

  /**
   * Shows a confirm dialog only while the context's activity is alive, and only the positive
   * button goes on to delete.
   */
  private fun showDeleteConfirm() {
    if (!ActivityUtils.isAlive(context)) return
    val dialog = CustomTextHintDialog(context)
    dialog.setTitleText(context.getString(R.string.moment_delete_desc))
        .setOnClickListener(object : CustomTextHintDialog.OnButtonClickListener {
          override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
            deleteMoment()
          }

          override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {}
        }).show()
  }

  /**
   * The dialog is shown first and then set up: the title, the second item's text, and the first
   * item hidden.
   */
  private fun showDeleteDialog(context: Context, moment: Moment, pageName: String?, listener: MomentListener?) {
    if (deleteDialog == null) {
      deleteDialog = CustomDialog(context, CustomDialog.DialogType.NO_BUTTON, null)
    }
    deleteDialog!!.show()
    deleteDialog!!.viewContent.setViewStyle(CustomDialogContentView.ContentType.ITEM_CONTENT, "操作")
    deleteDialog!!.viewContent.secondItem.text = "删除"
    deleteDialog!!.viewContent.firstItem.visibility = View.GONE
    // Any action dismisses the dialog, and only DELETE goes on to the confirm step.
    deleteDialog!!.viewContent.setOnItemClickListener(object : CustomDialogContentView.OnActionListener {
      override fun onAction(item: CustomDialogContentView.DialogAction?) {
        deleteDialog?.dismiss()
        if (item == CustomDialogContentView.DialogAction.DELETE) {
          showDeleteConfirm()
        }
      }
    })
  }

  /**
   * The moment type is video when a video URL exists, image-text when the image list is not empty,
   * and empty otherwise.
   */
  private fun trackDeleteMoment() {
    EventTracker.logger.i(logTag, "trackDeleteMomentEvent ::\nmoment = $data")
    val momentType = if (!TextUtils.isEmpty(data?.moment_video?.url)) {
      "短视频"
    } else if (data?.moment_images?.isNotEmpty() == true) {
      "图文"
    } else {
      ""
    }
    var publicType = "分享"
    // The plain-publish label needs both no share tag and category "0"; anything else keeps the
    // share label. For example, category "0" with no share tag and one image is tracked as
    // image-text with plain publish.
    if (data?.share_moment_tag == null && data?.category == "0") {
      publicType = "普通发布"
    }
    EventTracker.track(BaseEvent("delete_moment").put("moment_type", momentType).put("public_type", publicType))
  }

  /**
   * The action is inverted from the flag: true sends "unset" and false sends "set". The caller's
   * callback receives the result.
   */
  fun updateFollow(isSet: Boolean, conversationId: String?, callback: Callback<ApiResult>) {
    val action = if (isSet) "unset" else "set"
    ApiClientManager.getService(MomentApi::class.java).updateFollowState(action, conversationId).enqueue(callback)
  }

  /**
   * The weak reference means a pending follow does not keep this list item reachable, and once the
   * item is gone the response is dropped. Failures are ignored, and an unsuccessful response shows
   * the server message.
   */
  private class ConversationIdCallback(var context: Context, owner: MomentType) : Callback<ApiResult> {
    var mWeakRef: WeakReference<MomentType> = WeakReference(owner)
    override fun onResponse(call: Call<ApiResult>, response: Response<ApiResult>) {
      val mType = mWeakRef.get() ?: return
      if (response.isSuccessful) {
        val mApiResult = response.body()
        if (mApiResult != null) {
          // A map in extend gives its conversation_id entry, and anything else gives extend's own
          // text. A missing entry becomes the string "null" through toString.
          val conversationId = if (mApiResult.extend is Map<*, *>) {
            (mApiResult.extend as Map<*, *>)["conversation_id"].toString()
          } else {
            mApiResult.extend.toString()
          }
          mType.data?.member?.conversation_id = conversationId
          // After storing the id, it sends a "set" follow-state update for that conversation, and
          // the reply is ignored.
          mType.updateFollow(false, conversationId, object : Callback<ApiResult> {
            override fun onResponse(call: Call<ApiResult>, response: Response<ApiResult>) {}
            override fun onFailure(call: Call<ApiResult>, t: Throwable) {}
          })
        }
      } else {
        ToastUtils.showToastAt(response.message())
      }
    }

    override fun onFailure(call: Call<ApiResult>, t: Throwable) {}
  }

  private class OnBindDataFullscreenClick(val owner: MomentType, val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {

    }

  }

  /**
   * The detector's result tells the view whether the touch was consumed.
   */
  private class OnBindDataTouch(val detector: GestureDetector) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
      return detector.onTouchEvent(event)
    }
  }

  /**
   * Content clicks and expands are tracked only on the recommend and member-detail pages. The data
   * parameter in each callback is the header's moment, which shadows this item's data field.
   */
  private fun MomentType.bindHeaderListener() {
    cardView?.findViewById<MomentCardHeaderView>(R.id.moment_card_header)?.setOnClickViewListener(object : MomentCardHeaderView.ActionListener {
      override fun onContentClick(data: Moment?) {
        if (pageName == "page_recom_moment" || pageName == "page_member_detail") {
          EventTracker.track(MomentClickEvent(
                  "点击文字",
                  "点击",
                  data?.member?.id,
                  data?.getMomentType(),
                  data?.living() ?: false,
                  data?.live_status?.liveType,
                  data?.member?.age.toString(),
                  data?.member?.sensorsSex,
                  data?.live_status?.scene_id,
                  data?.moment_tag?.name,
                  (data?.moment_id ?: 0).toString(),
                  data?.member?.age ?: 0,
                  data?.recomId,
                  data?.exptRecomId,
                  recomExtra = if (sensorType == "动态推荐") position == recommendIndex else null
              ))
        }
      }

      override fun onExpandChanged(isExpand: Boolean, data: Moment?) {
        if (pageName == "page_recom_moment" || pageName == "page_member_detail") {
          // Collapsing sends nothing. Expanding tracks the event and also reports an action on the
          // moment.
          if (isExpand) {
            EventTracker.track(MomentClickEvent(
                    "点击展开全文",
                    "点击",
                    data?.member?.id,
                    data?.getMomentType(),
                    data?.living() ?: false,
                    data?.live_status?.liveType,
                    data?.member?.age.toString(),
                    data?.member?.sensorsSex,
                    data?.live_status?.scene_id,
                    data?.moment_tag?.name,
                    (data?.moment_id ?: 0).toString(),
                    data?.member?.age ?: 0,
                    data?.recomId,
                    data?.exptRecomId,
                    recomExtra = if (sensorType == "动态推荐") position == recommendIndex else null
                ))
            val momentApi = ApiClientManager.getService(MomentApi::class.java)
            val trackEvent = TrackEvent().setPage("dt_blog")
            if (!TextUtils.isEmpty(data?.recomId)) {
              trackEvent.setRecomId(data?.recomId)
            }
            if (!TextUtils.isEmpty(data?.member?.id)) {
              trackEvent.setRecomId(data?.recomId)
            }
            if (!TextUtils.isEmpty(data?.recomId)) {
              trackEvent.setResId(data?.member?.id)
            }
            if (!TextUtils.isEmpty(data?.exptRecomId)) {
              trackEvent.setExtId(data?.exptRecomId)
            }
            // The context is built for the dt_blog page. The request is subscribed on the IO
            // scheduler with empty handlers, so its result and errors are ignored.
            val recommendContext = AnalyticsSdk.getService(RecommendService::class.java)?.buildRecommendContext(trackEvent)
            momentApi.postMomentAction(data?.moment_id, recommendContext ?: "")
                .subscribeOn(Schedulers.io()).subscribe(
                    {
                    },
                    {
                    }
                )

          }
        }
      }

    })
  }
}
