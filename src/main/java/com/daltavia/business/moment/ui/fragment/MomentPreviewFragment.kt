/*
 * Shows one moment full screen: either its video (a GSY-based player, falling back to a plain
 * VideoView player on error) or a swipeable image pager, with an overlay of member info,
 * expandable text, tag, location, like and comment controls and a comment input. The host sets
 * moment, videoInfo and the routing fields before the view is created; onViewCreated then sets up
 * keyboard-height tracking and calls initView, which picks the media view and builds the overlay
 * through showForegroundView. Like and comment counts are changed in place on the shared moment
 * object, so the back handler can return the edited moment to the caller as the activity result
 * and in an event. Playback follows the lifecycle: it is paused on onPause, resumed on onResume
 * and torn down once by release, which both the back handler and onDestroy call.
 */
package com.daltavia.business.moment.ui.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.VideoView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import analytics.event.DurationEvent
import analytics.event.BaseEvent
import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.nex3z.flowlayout.FlowLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYVideoControlView
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import com.daltavia.business.moment.R
import com.daltavia.business.moment.ui.activity.VideoFullScreenActivity
import com.daltavia.business.moment.utils.SoftInputUtil
import com.daltavia.ui.emoji.emoji.ExpandableEmojiTextView
import com.daltavia.business.moment.view.ImageIndicatorView
import com.daltavia.business.moment.view.MomentCardView
import com.daltavia.business.moment.view.MomentCommentSheetDialog
import com.daltavia.business.moment.view.MomentCustomVideoView
import com.daltavia.business.moment.view.MomentLaudButton
import com.daltavia.business.moment.view.MomentLikeButton
import com.daltavia.business.moment.view.NewDoubleClickLayout
import com.daltavia.business.moment.view.input.MomentCommentInputView
import com.daltavia.core.common.utils.SoftKeyboardHeightProvider
import com.daltavia.core.uikit.view.UiKitLiveVideoSvgView
import com.daltavia.core.uikit.view.UiKitSVGAImageView
import com.daltavia.core.uikit.view.stateview.StateTextView
import com.daltavia.feature.moment.common.bean.Moment
import com.daltavia.feature.moment.common.bean.MomentComment
import com.daltavia.business.moment.bean.MomentV3Configuration
import com.daltavia.business.moment.bean.VideoInfo
import com.daltavia.feature.moment.common.view.MomentEmptyControlVideoView
import com.daltavia.feature.moment.common.view.MultiSampleVideoView
import com.daltavia.feature.moment.common.view.SayHelloButton
import app.event2.MomentCardEvent
import app.event2.PageViewEvent
import router.Router
import com.daltavia.common.utils.DensityUtils
import app.util.ToastUtils
import app.moment.core.EventTracker
import app.util3.MomentViewUtils
import app.util3.MarkdownConverter
import app.util3.LivePageChecker
import app.util3.FileUtils
import app.track.TrackEvent
import tracking.MutualClickEvent
import app.moment.event.MomentEvent
import app.eventbus.EventBusHelper
import player.MomentVideoPlayer
import app.moment.config.MomentConfigLoader
import cache.CacheStore
import prefs.ImPerfConfig
import app.recommend2.RecommendService
import text.TextUtil as TextUtilsKt
import network.ApiClientManager
import app.image.GlideImageLoader
import app.moment.live2.StringCache
import app.moment.live2.LiveRingHelper
import moment.api.MomentApi
import momentapi.MomentCallback
import app.moment3.MomentActionListener
import app.analytics3.AnalyticsSdk
import com.daltavia.business.moment.ui.fragment.ConversationCallback
import kotlin.math.round
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack

/**
 * Every setup method reads moment and videoInfo as they are when the view is created, so both must
 * be assigned before onViewCreated runs; changing them later does not refresh the screen.
 */
class MomentPreviewFragment : BaseFragment() {

    private val TAG = MomentPreviewFragment::class.java.simpleName

    /**
     * 沉浸式、状态栏
     */
    internal var container_immersive = true
    internal var container_status_color = Color.BLACK // 状态栏颜色，默认黑色
    /**
     * Flipped by each single tap on the media area; showOrHideForeground turns it into the
     * visibility of the info overlay.
     */
    private var isShowForeground = true
    /**
     * Compared with TAG_MOMENT in setTags to stop topic navigation, and passed to the comment
     * sheet dialog.
     */
    private var model = MomentCardView.MomentModel.RECOMMEND_MOMENT

    /**
     * Holds the inflated layout so that onCreateView inflates only once and returns the same view
     * if the fragment's view is created again.
     */
    private var mView: View? = null
    private var mComeFrom = "page_recom_moment"
    internal var img_position: Int = 0
    /**
     * Set at the end of release so that later calls return at once; the back handler and onDestroy
     * can both call release.
     */
    private var mIsReleased = false
    /**
     * Starts as the GSY view type and becomes the custom view type only after setSpareVideoView
     * switches players; release checks it to decide whether the spare view must be destroyed.
     */
    private var currVideoViewType = VideoFullScreenActivity.getGsyVideoViewType()
    /**
     * Created lazily by initGuide to run the guide's auto-hide; it is set back to null when the
     * guide is dismissed and in release, which also drops any pending callbacks.
     */
    private var mhandler: Handler? = null
    /**
     * Tracks the soft keyboard for the comment input; see setCommentInputView for how it moves the
     * input above the keyboard.
     */
    private var softUtil = SoftInputUtil()
    private var v3Configuration: MomentV3Configuration? = null
    /**
     * The tracking events are sent up front; the response sets the member's conversation id.
     */
    private fun followOthers(context: Context, id: String?, followTo: String?, stid: String?) {
        // The request is given "0" when the member id is null or empty, so it is always sent with
        // some id.
        val id = (if (TextUtils.isEmpty(id)) "0" else id!!)
        EventTracker.track(BaseEvent("following_user").put("following_user_page", EventTracker.sensors?.getDataStore()?.currentTitle)
                .put("following_user_way", "关注").put("following_user_refer_page", EventTracker.sensors?.getDataStore()?.lastTitle))
        EventTracker.track(MutualClickEvent(moment?.member?.id, moment?.member?.onlineState, "like", "member", "关注"))
        ApiClientManager.getService(MomentApi::class.java)
                .followMember(id, false, "0", followTo ?: "", stid ?: "")
                .enqueue(ConversationCallback(context, this))
    }

    /**
     * Opens the tapped URL in the webview route; a null or empty link is logged and ignored.
     */
    private fun handleClickedLink(linkText: String?) {
        EventTracker.logger.i(TAG, "handleClickedLink :: linkText = $linkText")
        if (TextUtils.isEmpty(linkText)) {
            return
        }
        Router.build2("/webview")
                .addParameter("page_url", linkText)
                .execute()
    }

    private fun hideKeyBoard() {
        // The hosting context is cast to Activity, so this only works while the fragment is
        // attached to an activity.
        MomentViewUtils.hideKeyboardFromActivity(context as Activity, null)
        val input = requireView().findViewById<MomentCommentInputView>(R.id.commentInputView)
        input?.hideExtendLayout(true)
    }

    /**
     * 图片引导
     */
    private fun initGuide() {
        // Defaults to true, so a fresh install shows the picture guide the first time this screen
        // opens.
        isGuide = CacheStore.cache.getBoolean("moment_slide_picture_guide", true)
        if (isGuide) {
            val size = moment?.moment_images?.size ?: 0
            // A moment without images (for example a video moment, where the size is 0) is also
            // skipped, unless scrolling on to the member detail is enabled.
            if (size <= 1 && !canScrollToMemberDetail) {//纯图片只有一张的时候不显示引导
                return
            }
            // One handler is reused between calls; release and both dismissal paths clear it.
            if (mhandler == null) {
                mhandler = Handler(Looper.getMainLooper())
            }
            mhandler?.let {
                // Auto-hides the guide after 6000 ms, but only if it is still visible then; a tap
                // may already have hidden it.
                it.postDelayed({
                    if (requireView().findViewById<View>(R.id.doubleClickAnimation) != null && requireView().findViewById<View>(R.id.doubleClickAnimation).visibility == View.VISIBLE) {
                        requireView().findViewById<View>(R.id.doubleClickAnimation)?.visibility = View.GONE
                        requireView().findViewById<UiKitSVGAImageView>(R.id.doubleClickAnimation)?.stopEffect()
                        mhandler?.removeCallbacksAndMessages(null)
                        mhandler = null

                    }
                }, (6 * 1000).toLong())
            }

            // The flag is written as false before the animation starts, so the guide is shown at
            // most once while the cache keeps this value.
            CacheStore.cache.put("moment_slide_picture_guide", false)
            requireView().findViewById<View>(R.id.doubleClickAnimation)?.visibility = View.VISIBLE
            requireView().findViewById<UiKitSVGAImageView>(R.id.doubleClickAnimation)?.showEffect("moment_big_picture.svga", null)
            requireView().findViewById<UiKitSVGAImageView>(R.id.doubleClickAnimation)?.setmLoops(-1)
            // Tapping the guide hides it and cancels the pending auto-hide, so the delayed task
            // never runs afterwards.
            requireView().findViewById<View>(R.id.doubleClickAnimation)?.setOnClickListener {
                requireView().findViewById<View>(R.id.doubleClickAnimation)?.visibility = View.GONE
                requireView().findViewById<UiKitSVGAImageView>(R.id.doubleClickAnimation)?.stopEffect()
                mhandler?.removeCallbacksAndMessages(null)
                mhandler = null
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    private var isGuide: Boolean = false

    /**
     * The media view is chosen from moment.moment_video.url, but showVideoView plays
     * videoInfo.videoUrl, so a video moment needs both values set.
     */
    private fun initView() {
        if (!TextUtils.isEmpty(moment?.moment_video?.url)) {
            showVideoView()
        } else {
            showImageViewPager()
        }
        showForegroundView()
        requireView().findViewById<View>(R.id.videoLayout)?.setOnClickListener { SensorsDataAutoTrackHelper.trackViewOnClick(it) }
        // Routes taps on the media area: single taps toggle the overlay and double taps like the
        // moment; either one only closes the keyboard while the comment input is showing.
        requireView().findViewById<NewDoubleClickLayout>(R.id.mediaLayout)?.setOnClickListener(object : NewDoubleClickLayout.DoubleClickListener {
            override fun onSingleClick() {
                // While the comment input is visible, a tap just closes the keyboard and its
                // extension panel and does not toggle the overlay.
                requireView().findViewById<MomentCommentInputView>(R.id.commentInputView)?.let {
                    if (it.visibility == View.VISIBLE) {
                        hideKeyBoard()
                        return
                    }
                }
                isShowForeground = !isShowForeground
                showOrHideForeground()
                EventTracker.track(MutualClickEvent(moment?.member?.id, moment?.member?.onlineState, "点击", "moment", "点击图片"))
            }

            override fun onDoubleClick(event: MotionEvent?) {
                requireView().findViewById<MomentCommentInputView>(R.id.commentInputView)?.let {
                    if (it.visibility == View.VISIBLE) {
                        hideKeyBoard()
                        return
                    }
                }
                // A double tap only ever likes: it clicks the like button when the moment is not
                // yet liked and never unlikes, while the heart animation still plays.
                if (moment?.is_like == false) {
                    (requireView().findViewById<MomentLaudButton>(R.id.ll_moment_slide_item_praise))?.svgaEffectButton?.performClick()
                }
                // The heart is centred on the touch point. With a view width of 200 and a touch at
                // (500, 800) it is placed at (400, 650), because x drops by half the width and y
                // by three quarters of it. Without an event it goes to (0, 0).
                if (!(requireView().findViewById<UiKitSVGAImageView>(R.id.svga_moment_slide_praise)).isAnimating) {
                    val width = (requireView().findViewById<UiKitSVGAImageView>(R.id.svga_moment_slide_praise))?.width ?: 0
                    (requireView().findViewById<UiKitSVGAImageView>(R.id.svga_moment_slide_praise))?.x = if (event != null) event.x - width / 2 else 0f
                    (requireView().findViewById<UiKitSVGAImageView>(R.id.svga_moment_slide_praise))?.y = if (event != null) event.y - width * 0.75f else 0f
                    (requireView().findViewById<UiKitSVGAImageView>(R.id.svga_moment_slide_praise))?.showEffect("moment_double_like_love.svga", null)
                }
                // The tracked label is taken from is_like as it stands after the like button was
                // clicked above.
                EventTracker.track(MutualClickEvent(moment?.member?.id, moment?.member?.onlineState, if (moment?.is_like == true) "like" else "unlike", "moment", "双击点赞动态"))
            }

        })
        initGuide()
    }

    /**
     * 匹配@的人的快速通道
     */
    private fun matchingClickedMentionPerson(mentionText: String?) {
        // Opens the member detail for the first entry in moment.members whose nickname appears
        // inside the tapped mention text, then stops.
        EventTracker.logger.i(TAG, "matchingClickedMentionPerson :: mentionText = $mentionText")
        if (TextUtils.isEmpty(mentionText) || moment?.members.isNullOrEmpty()) {
            return
        }
        moment?.members?.forEach {
            EventTracker.logger.i(TAG, "matchingClickedMentionPerson :: nickname = ${it.nickname}")
            // This is a substring test, so for the text "@Annabel" a member named "Ann" that comes
            // earlier in the list is matched first; a null nickname would throw here.
            if (mentionText!!.contains(it.nickname!!)) {
                Router.build2("/member/detail")
                        .addParameter("target_id", it.id)
                        .addParameter("detail_from", if (LivePageChecker.isLivePage(comeFromPage)) comeFromPage else "moment_recommend_user")
                        .addParameter("source_id", moment!!.moment_id)
                        .addParameter("video_room_id", sceneId)
                        .addParameter("live_room_id", sceneId)
                        .execute()
                return
            }
        }
    }

    /**
     * 统计背景音乐的播放时长
     */
    private fun postSongByUsed(playDuration: Int) {
        // Returns early when videoInfo has no music id, so moments without background music are
        // skipped.
        val musicId = videoInfo?.musicId
        EventTracker.logger.i(TAG, "postSongByUsed :: playDuration = $playDuration, musicId = $musicId")
        if (TextUtils.isEmpty(musicId)) {
            return
        }
        // The duration arrives in milliseconds and is rounded to whole seconds for the log line;
        // for example 15400 becomes 15.
        val mPlayDuration = round(playDuration * 1.0f / 1000).toInt()
        EventTracker.logger.i(TAG, "postSongByUsed :: mPlayDuration = $mPlayDuration")
        // Records that a song duration has been handled for this fragment.
        postedSong = true
    }

    private var isMomentExpand = false //判断动态文案是否已展开
    /**
     * 释放视频
     */
    private fun release() {
        // Stops video playback and drops pending handler work; safe to call twice, because only
        // the first call does anything.
        EventTracker.logger.i(TAG, "release :: mIsReleased = $mIsReleased")
        if (mIsReleased) {
            return
        }
        MomentVideoPlayer.setShowType(4)
        // Releases the players tied to this fragment's context; requireContext means this must run
        // while the fragment is still attached.
        MomentVideoPlayer.releaseAllInContext(requireContext(), true)
        // The spare VideoView player is destroyed only when playback actually switched to it after
        // a GSY error.
        if (currVideoViewType == VideoFullScreenActivity.getCustomVideoViewType()) {
            (mView?.findViewById<MomentCustomVideoView>(R.id.vv_full_screen_spare))?.destroy()
        }
        mhandler?.removeCallbacksAndMessages(null)
        mhandler = null
        mIsReleased = true
    }

    /**
     * Chooses how to decorate the avatar. It does nothing if the moment, member or brand is null.
     */
    private fun setAvatarRing() {
        val moment = this.moment ?: return
        val member = moment.member ?: return
        val brand = member.brand ?: return
        if (!TextUtilsKt.isEmpty(brand.decorate)) {
            // The static ring image is loaded whenever decorate is set, even if an animated ring
            // is shown afterwards.
            GlideImageLoader.loadImage((requireView().findViewById<ImageView>(R.id.img_avatar_ring)), brand.decorate)
        }
        if (!TextUtilsKt.isEmpty(brand.svga_name)) {
            // Looks for the brand's animated ring under svga_res.
            val svgaPath = FileUtils.getExistingFilePath(context, "svga_res/" + brand.svga_name)
            // With no local file, or on the "cp_room" page, the static ring is shown, but only if
            // decorate is set; otherwise neither view's visibility is changed.
            if (TextUtilsKt.isEmpty(svgaPath) || comeFromPage == "cp_room") {
                if (!TextUtilsKt.isEmpty(brand.decorate)) {
                    (requireView().findViewById<ImageView>(R.id.img_avatar_ring))?.visibility = View.VISIBLE
                    (requireView().findViewById<UiKitLiveVideoSvgView>(R.id.svga_avatar))?.visibility = View.GONE
                }
            } else {
                // A local animation file exists, so the static ring is hidden and the animation is
                // played without looping.
                requireView().findViewById<ImageView>(R.id.img_avatar_ring)?.visibility = View.GONE
                requireView().findViewById<UiKitLiveVideoSvgView>(R.id.svga_avatar)?.visibility = View.VISIBLE
                requireView().findViewById<UiKitLiveVideoSvgView>(R.id.svga_avatar)?.setSvg(svgaPath, false)
                requireView().findViewById<UiKitLiveVideoSvgView>(R.id.svga_avatar)?.play()
            }
        } else {
            if (!TextUtilsKt.isEmpty(brand.decorate)) {
                (requireView().findViewById<ImageView>(R.id.img_avatar_ring))?.visibility = View.VISIBLE
                (requireView().findViewById<UiKitLiveVideoSvgView>(R.id.svga_avatar))?.visibility = View.GONE
            }
        }
    }

    /**
     * Writes the like and comment counts, showing a text label instead of a number when the count
     * is zero or less. Called again after every like or comment change to refresh them.
     */
    private fun setBottomCommentView() {
        (requireView().findViewById<TextView>(R.id.tv_moment_slide_item_praise))?.text = if ((moment?.like_count ?: 0) > 0) moment!!.like_count.toString() else "赞"

        (requireView().findViewById<TextView>(R.id.tv_moment_slide_item_reply))?.text = if ((moment?.comment_count ?: 0) > 0) moment!!.comment_count.toString() else "评论"
        (requireView().findViewById<LinearLayout>(R.id.ll_moment_slide_item_comment))?.setOnClickListener {
            // The comment icon in the bottom bar opens the inline input, while ll_comment below
            // opens the full comment sheet.
            showCommentInput()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        (requireView().findViewById<LinearLayout>(R.id.ll_comment))?.setOnClickListener {
            showCommentSheetDialog()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        (requireView().findViewById<LinearLayout>(R.id.ll_praise))?.setOnClickListener {
            (requireView().findViewById<MomentLaudButton>(R.id.ll_moment_slide_item_praise))?.svgaEffectButton?.performClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        (requireView().findViewById<MomentLaudButton>(R.id.ll_moment_slide_item_praise))?.setView(context,
                moment,
                mComeFrom,
                object : MomentCallback<Moment> {
                    override fun onSuccess(moment: Moment) {
                    }

                    // Updates the count before the request finishes. For example a liked moment
                    // with 3 likes becomes 2 and unliked; an unliked one with 3 becomes 4 and
                    // liked.
                    override fun onStart() {
                        val like_count = moment?.like_count ?: 0
                        moment?.like_count = if (moment?.is_like == true) like_count - 1
                        else like_count + 1
                        // Keeps the count from going negative: a liked moment whose count is 0
                        // would drop to -1 and is set back to 0.
                        if ((moment?.like_count ?: 0) < 0) {
                            moment?.like_count = 0
                        }
                        moment?.is_like = !(moment?.is_like ?: false)
                        // The counts are redrawn only when the moment has a member.
                        if (moment?.member != null) {
                            setBottomCommentView()
                        }
                        EventTracker.track(MutualClickEvent(moment?.member?.id, moment?.member?.onlineState, if (moment?.is_like == true) "like" else "unlike", "moment", if (moment?.is_like == true) "点赞动态" else "取消点赞动态"))
                    }

                    override fun onFinish() {

                    }
                }, null)
    }

    /**
     * Sets up the comment input: what it binds to, draft restore, what happens after a comment is
     * sent and how it moves above the keyboard.
     */
    private fun setCommentInputView() {
        requireView().findViewById<MomentCommentInputView>(R.id.commentInputView)?.setEditTextHint("主动评论，才能相识")
        requireView().findViewById<MomentCommentInputView>(R.id.commentInputView)?.let {
            // Binds the input to the moment id, or "0" when there is none, in comment-to-moment
            // mode.
            it.setView(requireContext(), moment?.moment_id
                    ?: "0", MomentCommentInputView.CommentMode.COMMENT_TO_MOMENT, null, "dt_blog", moment?.recomId, null,
                    null, "沉浸式动态详情", moment)
        }

        // Drafts are cached per moment id, so leaving and reopening the same moment brings back
        // unsent text.
        if (targetId() != null && StringCache.hasEntry(targetId()!!)) {
            val content = StringCache.getEntry(targetId()!!)
            if (!content.isNullOrBlank()) {
                //恢复输入框内容和状态
                requireView().findViewById<MomentCommentInputView>(R.id.commentInputView)?.editText?.setText(content)
                requireView().findViewById<MomentCommentInputView>(R.id.commentInputView)?.editText?.setSelection(content.length)
                //延时弹出键盘
                Handler(Looper.getMainLooper()).postDelayed({
                    requireView().findViewById<MomentCommentInputView>(R.id.commentInputView)?.visibility = View.VISIBLE
                    requireView().findViewById<MomentCommentInputView>(R.id.commentInputView)?.autoExpandSoftInput()
                }, 400)
            }
        }

        requireView().findViewById<MomentCommentInputView>(R.id.commentInputView)?.setOnClickViewListener(object : MomentCommentInputView.CommentListener {
            // A sent comment raises the local count by one, refreshes the open sheet and the
            // bottom bar, closes the keyboard and deletes the cached draft.
            override fun onCommentSuccess(memberComment: MomentComment, msgText: String?) {
                moment?.let {
                    it.comment_count = it.comment_count + 1
                }
                commentDialog?.notifyCommentChanged(moment)
                setBottomCommentView()
                MomentViewUtils.hideKeyboardFromActivity(context as Activity, null)
                requireView().findViewById<MomentCommentInputView>(R.id.commentInputView)?.hideExtendLayout(true)
                targetId()?.let {
                    StringCache.removeEntry(it)
                }
            }

            override fun onCommentSubmit(content: String, commentId: String) {

            }

            // Every edit overwrites the cached draft for this moment, so the cache always holds
            // the latest text.
            override fun onContentChanged(currentContent: String) {
                if (targetId() != null) {
                    StringCache.putEntry(targetId()!!, currentContent)
                }
            }
        })

        // When the keyboard opens, diffHeight is subtracted from the current translation. For
        // example 0 with a diffHeight of 900 becomes -900, which lifts the input above the
        // keyboard; when it closes, the translation goes back to 0.
        softUtil.attachSoftInput(requireView().findViewById<MomentCommentInputView>(R.id.commentInputView), object : SoftInputUtil.OnSoftInputListener {
            override fun onSoftInputChanged(isOpen: Boolean, visibleHeight: Int, diffHeight: Int) {
                if (isOpen) {
                    //往上平移到键盘上方
                    requireView().findViewById<MomentCommentInputView>(R.id.commentInputView)?.let {
                        it.translationY = (requireView().findViewById<MomentCommentInputView>(R.id.commentInputView)?.translationY
                                ?: 0f) - diffHeight
                    }
                } else {
                    requireView().findViewById<MomentCommentInputView>(R.id.commentInputView)?.translationY = 0f
                }
            }
        })
    }

    // MARK: 标签和定位都隐藏时，保留定位栏的占位
    private fun setExpandView() {
        // Only when both the location row and the tag row are gone while the expand icon shows is
        // the location row made INVISIBLE, so it still takes up its space.
        if (requireView().findViewById<LinearLayout>(R.id.ll_moment_card_location).visibility == View.GONE
                && requireView().findViewById<FlowLayout>(R.id.vg_moment_item_tags).visibility == View.GONE
                && requireView().findViewById<ImageView>(R.id.iv_expand).visibility == View.VISIBLE) {
            requireView().findViewById<LinearLayout>(R.id.ll_moment_card_location).visibility = View.INVISIBLE
        }
    }


    private var currVideoPosition: Int = 0
    internal var videoInfo: VideoInfo? = null

    /**
     * Click handling for the like/message button when the say-hello button is not used. A missing
     * or empty conversation id counts as "0".
     */
    internal fun setLikeOrSendMsg() {
        requireView().findViewById<MomentLikeButton>(R.id.btn_like)?.setOnClickListener { view ->
            val conversation_id = moment?.member?.conversation_id?.takeIf { it.isNotEmpty() } ?: "0"
            val isType0 = (requireView().findViewById<MomentLikeButton>(R.id.btn_like))?.type == 0
            // For type 0: with no conversation yet it follows the member, otherwise it opens the
            // existing conversation.
            if (isType0) {
                if (conversation_id == "0") {
                    // The button is disabled before the follow request is sent, so repeated taps
                    // cannot send a second request.
                    view.isClickable = false
                    // The recommend context for the "dt_blog" page and this moment's recomId is
                    // sent as stid with the follow request.
                    val stid = AnalyticsSdk.getService(RecommendService::class.java)?.buildRecommendContext(TrackEvent().setPage("dt_blog")
                            .setRecomId(moment?.recomId))
                    followOthers(context, moment?.member?.id, moment?.recomId, stid)

                } else {
                    Router.navigateWithParams("/message/conversation",
                            "conversation_id" to conversation_id)
                }
            } else if (conversation_id != "0") {
                Router.navigateWithParams("/message/conversation",
                        "conversation_id" to conversation_id)
            } else {
                ToastUtils.showToastAt("未获取到会话ID")
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    // MARK: 设置直播状态
    private fun setLiveStatus() = LiveRingHelper.setLiveStatus(moment?.live_status, (requireView().findViewById<UiKitLiveVideoSvgView>(R.id.rl_moment_live_svga)))

    // MARK: 这里显示定位
    private fun setLocation() {
        // An empty or null label clears the text and hides the whole location row.
        if (TextUtils.isEmpty(moment?.new_location_label)) {
            (requireView().findViewById<TextView>(R.id.tv_moment_card_location))?.text = ""
            (requireView().findViewById<LinearLayout>(R.id.ll_moment_card_location))?.visibility = View.GONE
        } else {
            (requireView().findViewById<TextView>(R.id.tv_moment_card_location))?.text = moment?.new_location_label
            (requireView().findViewById<LinearLayout>(R.id.ll_moment_card_location))?.visibility = View.VISIBLE
        }
    }

    /**
     * Fills the avatar, nickname and time text, then sets up either the say-hello button or the
     * like/message button, depending on the say-hello button's group flag.
     */
    private fun setMemberInfo() {
        GlideImageLoader.loadImage((requireView().findViewById<ImageView>(R.id.img_avatar)), moment?.member?.avatar_url, R.drawable.moment_shape_oval_gray, true)
        (requireView().findViewById<TextView>(R.id.tv_moment_slide_item_nickname))?.text = (moment?.member?.nickname ?: "")
        (requireView().findViewById<TextView>(R.id.tv_moment_slide_online_time))?.text = (moment?.time_desc ?: "")
        setLiveStatus()
        // Members of the group get the say-hello button, which is hidden on live pages. Everyone
        // else falls through to setLikeOrSendMsg.
        if (requireView().findViewById<SayHelloButton>(R.id.moment_preview_say_hello_bt).mInABGroup == true) {
            if (LivePageChecker.isLivePage(comeFromPage)) {
                requireView().findViewById<SayHelloButton>(R.id.moment_preview_say_hello_bt)?.visibility = View.GONE
            } else {
                requireView().findViewById<SayHelloButton>(R.id.moment_preview_say_hello_bt).setView(moment?.moment_id, moment?.member, moment?.member?.conversation_id, 0)
                        .setSayHelloButtonCallback { id: String?, conversationId: String?, _: Int ->
                            if (!TextUtilsKt.isEmpty(conversationId)) {
                                // Stores the new conversation id only when the callback is for the
                                // member shown, and ignores empty ids.
                                if (id == moment?.member?.id) {
                                    moment?.member?.conversation_id = conversationId!!
                                }
                            }
                        }
            }
        } else {
            setLikeOrSendMsg()
        }
    }

    /**
     * Builds the moment text and wires up its expand toggle, link handling and avatar tap; it also
     * calls setTags and setLocation, whose results the expand logic depends on.
     */
    private fun setMomentExpandableContent() {
        // The moment's HTML content is converted to markdown for the emoji text view.
        val content = MarkdownConverter.htmlToMarkdown(moment?.content, requireView().findViewById<ExpandableEmojiTextView>(R.id.tv_moment_slide_item_expandable))
        var mentionName = ""
        moment?.members?.let {
            if (it.isNotEmpty()) {
                // Each mentioned member is put in front of the content. For example the nicknames
                // Ann and Bo give "@Ann @Bo " followed by the text, so mention links appear at the
                // start.
                moment!!.members.forEach { mentionName = mentionName + "@" + it.nickname + " " }
            }
        }
        val string = mentionName + content
        // With no mentions and no content the text view is hidden.
        if (TextUtils.isEmpty(string)) {
            (requireView().findViewById<ExpandableEmojiTextView>(R.id.tv_moment_slide_item_expandable))?.visibility = View.GONE
        } else {
            requireView().findViewById<ExpandableEmojiTextView>(R.id.tv_moment_slide_item_expandable)?.setContent(string)
            (requireView().findViewById<ExpandableEmojiTextView>(R.id.tv_moment_slide_item_expandable))?.visibility = View.VISIBLE
        }
        // The tag and location rows must be set first, because setExpandView later checks whether
        // both are gone.
        setTags()
        setLocation()
        setMomentInfoWithExpand()
        (requireView().findViewById<ExpandableEmojiTextView>(R.id.tv_moment_slide_item_expandable))?.post {
            if (((requireView().findViewById<ExpandableEmojiTextView>(R.id.tv_moment_slide_item_expandable))?.lineCount
                            ?: 0) > 2) {
                (requireView().findViewById<ImageView>(R.id.iv_expand))?.visibility = View.VISIBLE
                isMomentExpand = false
                setMomentInfoWithExpand()
                setExpandView()
            } else {

                (requireView().findViewById<ImageView>(R.id.iv_expand))?.visibility = View.GONE
                isMomentExpand = true
                setMomentInfoWithExpand()
            }
        }
        (requireView().findViewById<ImageView>(R.id.iv_expand))?.setOnClickListener {
            // Each tap flips between collapsed and expanded, reapplies maxLines and the mask, and
            // records which way it went.
            isMomentExpand = !isMomentExpand
            setMomentInfoWithExpand()
            EventTracker.track(MutualClickEvent(moment?.member?.id, moment?.member?.onlineState, "点击", "moment", "${if (isMomentExpand) "点击展开全文" else "点击收起"}"))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        (requireView().findViewById<ExpandableTextView>(R.id.tv_moment_slide_item_expandable))?.setLinkClickListener { type, content, selfContent ->
            when (type) {
                com.ctetin.expandabletextviewlibrary.app.LinkType.LINK_TYPE -> {
                    handleClickedLink(content)
                }
                com.ctetin.expandabletextviewlibrary.app.LinkType.MENTION_TYPE -> {
                    matchingClickedMentionPerson(content)
                }
                com.ctetin.expandabletextviewlibrary.app.LinkType.SELF -> {
                    Router.build2("/webview")
                            .addParameter("page_url", selfContent)
                            .execute()
                    EventTracker.track(MomentCardEvent(null,
                            "点击文案链接",
                            moment?.member?.id,
                            moment?.getMomentType(),
                            moment?.living() ?: false,
                            moment?.live_status?.liveType, moment?.member?.age.toString(), moment?.member?.sensorsSex, moment?.live_status?.scene_id, moment?.moment_tag?.name, (moment?.moment_id
                            ?: 0).toString(), moment?.member?.age ?: 0, moment?.recomId, moment?.exptRecomId))
                }
                else -> {
                }
            }
        }
        (requireView().findViewById<RelativeLayout>(R.id.layout_avatar))?.setOnClickListener {
            // With a live status the avatar opens the live room; otherwise it opens the member
            // detail, with the source page kept only when it is a live page.
            if (moment?.live_status != null) {
                Router.navigateWithParams("/live/video3",
                        "live_status" to moment?.live_status, "nickname" to moment?.member?.nickname
                        , "source" to 12, "recomd" to moment?.recomId)
            } else {
                Router.build2("/member/detail")
                        .addParameter("target_id", moment?.member?.id)
                        .addParameter("detail_from", if (LivePageChecker.isLivePage(comeFromPage)) comeFromPage else "moment_recommend_user")
                        .addParameter("recommend_id", moment?.recomId)
                        .addParameter("video_room_id", sceneId)
                        .addParameter("live_room_id", sceneId)
                        .execute()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        (requireView().findViewById<ExpandableEmojiTextView>(R.id.tv_moment_slide_item_expandable))?.setOnGetLineCountListener { lineCount, isExpanded -> requireView().findViewById<ExpandableEmojiTextView>(R.id.tv_moment_slide_item_expandable)?.isClickable = isExpanded }
    }

    /**
     * 设置动态展开与收起
     */
    private fun setMomentInfoWithExpand() {
        // Expanded means unlimited lines; collapsed means 2 lines. The mask is shown when the text
        // is expanded and the icon is visible, or collapsed and the icon is hidden; it is hidden
        // in the two other cases.
        if (isMomentExpand) {
            (requireView().findViewById<ExpandableEmojiTextView>(R.id.tv_moment_slide_item_expandable))?.maxLines = Int.MAX_VALUE
            (requireView().findViewById<ImageView>(R.id.iv_expand))?.setImageResource(R.drawable.moment_ic_inexpand)
            (requireView().findViewById<StateTextView>(R.id.view_full_mask))?.visibility = if (requireView().findViewById<ImageView>(R.id.iv_expand).visibility == View.VISIBLE) View.VISIBLE
            else View.GONE
        } else {
            (requireView().findViewById<ExpandableEmojiTextView>(R.id.tv_moment_slide_item_expandable))?.maxLines = 2
            (requireView().findViewById<ImageView>(R.id.iv_expand))?.setImageResource(R.drawable.moment_ic_expand)
            (requireView().findViewById<StateTextView>(R.id.view_full_mask))?.visibility = if (requireView().findViewById<ImageView>(R.id.iv_expand).visibility == View.VISIBLE) View.GONE
            else View.VISIBLE
        }
    }

    /*设置里边符号面板的高度与键盘高度一致*/
    private var mEmojiViewHeight = DensityUtils.dp2px(280)
    /**
     * Sets the emoji panel height to match the keyboard height. It returns early when the fragment
     * has no activity.
     */
    private fun setSoftKeyBoardLisenter() {
        if (activity == null) {
            return
        }
        // Starts from the last height kept in the cache (280 dp when none is stored) so the panel
        // has a size before the keyboard is ever opened.
        mEmojiViewHeight = CacheStore.cache.getInt("key_board_height", DensityUtils.dp2px(280))
        (requireView().findViewById<MomentCommentInputView>(R.id.commentInputView))?.setEmojiViewHeight(mEmojiViewHeight)

        val softKeyboardHeightProvider = SoftKeyboardHeightProvider(activity!!)
        softKeyboardHeightProvider.init()
        softKeyboardHeightProvider.listener = object : SoftKeyboardHeightProvider.KeyboardHeightListener {
            override fun onHeightChanged(keyboardHeight: Int) {
                // The provider's value is turned positive before use, so a reported -800 becomes
                // 800.
                mEmojiViewHeight = Math.abs(keyboardHeight)
                (requireView().findViewById<MomentCommentInputView>(R.id.commentInputView))?.setEmojiViewHeight(mEmojiViewHeight)
            }

        }
    }

    /**
     * 用备用播放器播放视频
     */
    private fun setSpareVideoView() {
        // Fallback after the GSY player reports an error: hides that view and plays the same URL
        // in the VideoView-based player. Nothing changes when there is no video URL.
        EventTracker.logger.i(TAG, "setSpareVideoView ::")
        if (!TextUtils.isEmpty(videoInfo?.videoUrl)) {
            (requireView().findViewById<MomentEmptyControlVideoView>(R.id.vv_full_screen))?.visibility = View.GONE
            (requireView().findViewById<MomentCustomVideoView>(R.id.vv_full_screen_spare))?.let {
                it.visibility = View.VISIBLE
                it.setCustomVideoViewListener(object : MomentCustomVideoView.VideoStateListener {
                    override fun onState(video: VideoView?, state: Int, errorCode: Int) {
                        EventTracker.logger.i(TAG, "setSpareVideoView :: CustomVideoViewListener -> onState ::\nstate = $state, code = $errorCode")
                        // Once prepared, the thumbnail fades out and playback jumps to the saved
                        // progress (0 when none is saved).
                        if (state == MomentCustomVideoView.getOnPreparedState()) {
                            setVideoThumbVisibility(View.GONE)
                            video?.seekTo(videoInfo?.videoProgress ?: 0)
                        } else if (state == MomentCustomVideoView.getOnErrorState()) {
                            setVideoThumbVisibility(View.GONE)
                            requireView().findViewById<View>(R.id.vv_full_screen_spare)?.visibility = View.GONE
                            requireView().findViewById<View>(R.id.vv_full_screen)?.visibility = View.VISIBLE
                        }
                        val currentPosition: Int = video?.currentPosition ?: 0
                        val duration: Int = video?.duration ?: 0
                        // Counts one full play when the position reaches the duration or jumps
                        // backwards. For example 14800 followed by 200 means the video looped.
                        if (duration > 0 && (currentPosition >= duration || currentPosition < currVideoPosition)) {
                            postSongByUsed(duration)
                        }
                        currVideoPosition = currentPosition
                    }
                })
                it.setUp(videoInfo!!.videoUrl!!, videoInfo!!.videoThumb, MomentCustomVideoView.PlayMode.AUTO_PLAY)
            }
            // Recorded so that release destroys this spare view.
            currVideoViewType = VideoFullScreenActivity.getCustomVideoViewType()
        }
    }

    /**
     * Hides the tag row and both tag chips first, then shows only the topic chip, with a # in
     * front of the name, when the moment has a tag.
     */
    private fun setTags() {
        val tagName = moment?.moment_tag?.name
        (requireView().findViewById<FlowLayout>(R.id.vg_moment_item_tags))?.visibility = View.GONE
        (requireView().findViewById<StateTextView>(R.id.tv_moment_item_topic))?.visibility = View.GONE
        (requireView().findViewById<StateTextView>(R.id.tv_moment_item_theme))?.visibility = View.GONE
        if (!TextUtils.isEmpty(tagName)) {
            (requireView().findViewById<StateTextView>(R.id.tv_moment_item_topic))?.text = "#$tagName"
            (requireView().findViewById<StateTextView>(R.id.tv_moment_item_topic))?.visibility = View.VISIBLE
            (requireView().findViewById<FlowLayout>(R.id.vg_moment_item_tags))?.visibility = View.VISIBLE
            (requireView().findViewById<StateTextView>(R.id.tv_moment_item_topic))?.setOnClickListener {
                // Inside the tag moment list the chip does not navigate again; the click is still
                // tracked.
                if (model != MomentCardView.MomentModel.TAG_MOMENT) {
                    // Stores whether this came from a live page before the tag page opens in the
                    // webview.
                    CacheStore.cache.put("moment_from_live", LivePageChecker.isLivePage(comeFromPage))
                    Router.build2("/webview")
                            .addParameter("page_url", moment?.moment_tag?.href.orEmpty())
                            .addParameter("appbar_type", 1)
                            .execute()
                }
                EventTracker.track(MutualClickEvent(moment?.member?.id, moment?.member?.onlineState, "点击", "moment", "点击话题链接"))
                SensorsDataAutoTrackHelper.trackViewOnClick(it)

            }
        }
    }

    /**
     * Fades the thumbnail by alpha instead of changing its visibility, so it keeps its place in
     * the layout.
     */
    private fun setVideoThumbVisibility(visibility: Int) {
        val alpha = if (visibility == View.VISIBLE) 1.0f else 0.0f
        requireView().findViewById<ImageView>(R.id.iv_full_screen_thumb)?.animate()?.alpha(alpha)?.start()
    }

    private fun showCommentInput() {
        requireView().findViewById<MomentCommentInputView>(R.id.commentInputView)?.autoExpandSoftInput()
    }

    private var commentDialog: MomentCommentSheetDialog? = null
    /**
     * One sheet dialog is kept and reused. Its data is refreshed on every call, but if it is
     * already resumed the method returns before the listener is replaced or the dialog shown
     * again.
     */
    private fun showCommentSheetDialog(scrollToBottom: Boolean? = false) {
        if (commentDialog == null) {
            commentDialog = MomentCommentSheetDialog()
        }
        commentDialog?.setData(moment, model, null, false, false, null, scrollToBottom)
        if (commentDialog?.isResumed == true) {
            return
        }
        commentDialog?.setListener(object : MomentActionListener {
            override fun onMomentChanged(targetMoment: Moment, mMomentAdapterPosition: Boolean) {
                if (targetMoment != null) {
                    // Copies the sheet's comment count onto this moment, then updates the sheet
                    // and the bottom bar to match.
                    moment?.comment_count = targetMoment.comment_count
                    commentDialog?.notifyCommentChanged(moment)
                    setBottomCommentView()
                }
            }

            override fun onFinish() {

            }
        })
        // A stored navigation bar height above 0 becomes the sheet's bottom margin.
        val navBarHeight: Int = ImPerfConfig.getInt(CacheStore.cache, "navBarHeight")
        if (navBarHeight > 0) {
            commentDialog?.setMarginBottom(navBarHeight)
        }
        // showNow commits at once, so isResumed reflects the dialog's state on the next call.
        commentDialog?.showNow(requireFragmentManager(), TAG)
    }

    /**
     * Builds the overlay in order: back button, member info, avatar ring, text, bottom bar and
     * comment input, then the certification badge from the v3 configuration.
     */
    private fun showForegroundView() {
        (requireView().findViewById<ImageView>(R.id.iv_moment_slide_item_back))?.setOnClickListener {
            // Goes through the back dispatcher, so the callback added in onAttach returns the
            // moment and releases playback.
            requireActivity().onBackPressed()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        setMemberInfo()
        setAvatarRing()
        setMomentExpandableContent()
        setBottomCommentView()
        setCommentInputView()

        // v3 配置
        MomentViewUtils.bindCertificationBadge(
                v3Configuration,
                requireView().findViewById<ImageView>(R.id.iv_cert),
                moment?.member,
                requireView().findViewById<TextView>(R.id.tv_moment_slide_online_time)
        )
    }

    /**
     * Shows the image indicator pager starting at img_position and hides the video layout; without
     * an image list the pager gets no data.
     */
    private fun showImageViewPager() {
        (requireView().findViewById<ImageIndicatorView>(R.id.iv_indicator))?.visibility = View.VISIBLE
        (requireView().findViewById<ConstraintLayout>(R.id.videoLayout))?.visibility = View.GONE

        moment?.moment_images?.let {
            (requireView().findViewById<ImageIndicatorView>(R.id.iv_indicator))?.setUrlData(it, img_position)
        }
    }

    private fun showOrHideForeground() {
        (requireView().findViewById<ConstraintLayout>(R.id.layout_moment_info))?.visibility = if (isShowForeground) View.VISIBLE else View.GONE
    }

    /**
     * Shows the video layout and loads the thumbnail, then, when videoInfo has a URL, starts the
     * GSY player under this fragment's manager key.
     */
    private fun showVideoView() {
        requireView().findViewById<ImageIndicatorView>(R.id.iv_indicator)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.videoLayout)?.visibility = View.VISIBLE
        MomentVideoPlayer.setShowType(0)

        val thumb = videoInfo?.videoThumb ?: ""
        GlideImageLoader.loadImage((requireView().findViewById<ImageView>(R.id.iv_full_screen_thumb)), thumb, R.drawable.moment_shape_radius_black)

        // Without a video URL only the thumbnail is shown and no player is started.
        if (TextUtils.isEmpty(videoInfo?.videoUrl)) {
            setVideoThumbVisibility(View.VISIBLE)
        } else {
            (requireView().findViewById<MultiSampleVideoView>(R.id.vv_full_screen))?.setmKey(mVideoManagerKey, null)
            (requireView().findViewById<MomentEmptyControlVideoView>(R.id.vv_full_screen))?.setView(videoInfo?.videoUrl, 0, TAG)
            (requireView().findViewById<GSYVideoControlView>(R.id.vv_full_screen))?.setGSYVideoProgressListener { progress, secProgress, currentPosition, duration ->
                EventTracker.logger.i(TAG, "initVideoView :: GSYVideoProgressListener -> onProgress ::\nprogress = $progress, secProgress = $secProgress, currentPosition = $currentPosition, duration = $duration")
                // Same loop check as the spare player: a position at or past the end, or one that
                // goes back, counts as a finished play.
                if (currentPosition >= duration || currentPosition < currVideoPosition) {
                    postSongByUsed(duration)
                }
                currVideoPosition = currentPosition
            }
            (requireView().findViewById<GSYVideoView>(R.id.vv_full_screen))?.setVideoAllCallBack(object : GSYSampleCallBack() {

                override fun onStartPrepared(url: String?, vararg objects: Any) {
                    super.onStartPrepared(url, *objects)
                    EventTracker.logger.v(TAG, "initVideoView\$GSYSampleCallBack -> onStartPrepared ::")
                }

                override fun onPrepared(url: String?, vararg objects: Any) {
                    super.onPrepared(url, *objects)
                    setVideoThumbVisibility(View.GONE)
                    val progress = videoInfo?.videoProgress ?: 0
                    EventTracker.logger.v(TAG, "initVideoView\$GSYSampleCallBack -> onPrepared :: before progress = $progress")
                    // Resumes from the saved progress, so playback continues where the earlier
                    // view stopped.
                    requireView().findViewById<GSYVideoView>(R.id.vv_full_screen)?.seekTo(progress.toLong())
                }

                override fun onPlayError(url: String?, vararg objects: Any) {
                    super.onPlayError(url, *objects)
                    EventTracker.logger.i(TAG, "initVideoView :: VideoAllCallBack -> onPlayError ::\nurl = $url")
                    // Any GSY playback error switches to the spare VideoView player.
                    setSpareVideoView()
                }
            })

            EventTracker.logger.v(TAG, "initVideoView :: playVideo")
            (requireView().findViewById<StandardGSYVideoPlayer>(R.id.vv_full_screen))?.startPlayLogic()
            (requireView().findViewById<MultiSampleVideoView>(R.id.vv_full_screen))?.gsyVideoManager?.let {
                // After startPlayLogic, the manager, if it is a MomentVideoPlayer, is told not to
                // play when ready.
                if (it is MomentVideoPlayer) {
                    it.setPlayWhenReady(false)
                }
            }
        }
    }

    /**
     * Replaced in onCreate by the activity's class name followed by TAG, so a host named A gives
     * "AMomentPreviewFragment".
     */
    private var mVideoManagerKey = TAG

    /**
     * Adds a back callback owned by this fragment, so it is removed when the fragment's lifecycle
     * is destroyed.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                EventTracker.logger.d(TAG, "监听到返回事件")
                val intent = Intent()
                // The current moment, with any like or comment changes, goes back to the caller as
                // the activity result.
                intent.putExtra("backMoment", moment)
                requireActivity().setResult(Activity.RESULT_OK, intent)
                // Disabling the callback first means the next onBackPressed reaches the default
                // handling instead of running this callback again.
                isEnabled = false
                requireActivity().onBackPressed()
                // The event is posted and playback released after the back action starts; release
                // later has no effect in onDestroy.
                EventBusHelper.post(MomentEvent(moment))
                release()
            }
        })
    }

    /**
     * Loads the v3 configuration used for the certification badge and builds the player key from
     * the host activity name.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Router.inject2(this)
        v3Configuration = MomentConfigLoader.getMomentV3Configuration()
        mVideoManagerKey = activity?.javaClass?.simpleName + TAG //activity 名 + TAG

    }

    /**
     * Inflates the layout only on the first call and returns the cached view afterwards.
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        if (mView == null) {
            mView = inflater.inflate(R.layout.moment_fragment_preview, container, false)
        }
        return mView
    }


    /**
     * Times how long the screen is visible: started in onResume and ended in onPause.
     */
    private val mBrowseEvent = DurationEvent("screen_stay_duration", "duration")
    override fun onDestroy() {
        super.onDestroy()
        // Releases playback unless the back handler already did so.
        release()
    }

    override fun getDataWithRefresh() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Pauses only the player under this fragment's key, then ends the visit timer and reports the
     * duration in two events.
     */
    override fun onPause() {
        super.onPause()

        MomentVideoPlayer.pause(mVideoManagerKey)
        mBrowseEvent.end()
        EventTracker.track(mBrowseEvent)
        EventTracker.track(BaseEvent("mutual_screen_stay_duration")
                .put("mutual_screen_duration", mBrowseEvent.getDuration())
                .put("mutual_screen_title", "沉浸式动态详情")
                .put("mutual_screen_type", "moment"))
    }

    override fun onResume() {
        super.onResume()

        // Resumes every player in the host activity's context, not just this fragment's key.
        activity?.let {
            MomentVideoPlayer.resumeAllInContext(it, true)
        }
        EventTracker.track(PageViewEvent("沉浸式动态详情"))
        mBrowseEvent.start()
    }

    /**
     * Keyboard-height tracking is set up before initView creates the comment input that uses it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setSoftKeyBoardLisenter()
        initView()
    }

    /**
     * Plain getters and setters that let callers outside the class read and assign the internal
     * fields.
     */
    fun getCanScrollToMemberDetail(): Boolean {
        return canScrollToMemberDetail
    }

    fun setCanScrollToMemberDetail(value: Boolean) {
        this.canScrollToMemberDetail = value
    }

    fun getComeFromPage(): String? {
        return comeFromPage
    }

    fun setComeFromPage(value: String?) {
        this.comeFromPage = value
    }

    fun getContainer_immersive(): Boolean {
        return container_immersive
    }

    fun setContainer_immersive(value: Boolean) {
        this.container_immersive = value
    }

    fun getContainer_status_color(): Int {
        return container_status_color
    }

    fun setContainer_status_color(value: Int) {
        this.container_status_color = value
    }

    fun getImg_position(): Int {
        return img_position
    }

    fun setImg_position(value: Int) {
        this.img_position = value
    }

    fun getMhandler(): Handler? {
        return mhandler
    }

    /**
     * A handler set from outside is also cleared by release and by the guide's dismissal.
     */
    fun setMhandler(value: Handler?) {
        this.mhandler = value
    }

    fun getSceneId(): String? {
        return sceneId
    }

    fun setSceneId(value: String?) {
        this.sceneId = value
    }

    fun getSoftUtil(): SoftInputUtil {
        return softUtil
    }

    fun setSoftUtil(value: SoftInputUtil) {
        this.softUtil = value
    }

    fun getVideoInfo(): VideoInfo? {

        return videoInfo
    }

    fun setVideoInfo(value: VideoInfo?) {
        this.videoInfo = value
    }

    /**
     * The moment id, used as the key for the cached comment draft; null when no moment is set.
     */
    fun targetId(): String? {
        return moment?.moment_id
    }

    /**
     * Lets the picture guide appear even for a moment with a single image or none.
     */
    internal var canScrollToMemberDetail = false
    /**
     * Decides whether navigation passes the source page on (only for live pages) and turns off the
     * animated avatar ring on "cp_room".
     */
    internal var comeFromPage: String? = null
    /**
     * The moment being shown. Set before the view is created, changed in place by likes and
     * comments, and returned on back.
     */
    var moment: Moment? = null


    /**
     * Passed as both the video room and live room id when opening a member detail.
     */
    internal var sceneId: String? = null
    // 记录是否上传过歌曲使用时长
    private var postedSong = false
}
