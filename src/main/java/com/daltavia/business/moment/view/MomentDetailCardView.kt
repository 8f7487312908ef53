/*
 * Fills one moment detail card from a Moment: header and footer child views, an image grid, a
 * looping inline video, topic and theme tags, a location row and a member brand decoration.
 * bindData is the entry point: it stores the moment, model, video key and page names in fields,
 * and the set* helpers then read those fields, so it must run before any of them. Video sizing
 * runs in a posted task after the other views are filled. It writes its sizes into
 * companion-object fields that every card shares. When the video is prepared and it carries a song
 * id, a song-detail request is sent, and its response is only logged.
 */
package com.daltavia.business.moment.view

import app.moment.core.Analytics
import app.moment.core.EventTracker
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.AttrRes
import moment.api.MomentApi
import cache.CacheStore
import com.daltavia.business.moment.R
import com.daltavia.business.moment.ui.activity.MomentTopicDetailActivity
import com.daltavia.business.moment.ui.activity.VideoFullScreenActivity
import com.daltavia.core.uikit.view.UiKitLiveVideoSvgView
import com.daltavia.feature.moment.common.bean.MemberBrand
import com.daltavia.feature.moment.common.bean.Moment
import com.daltavia.business.moment.bean.Song
import com.daltavia.business.moment.bean.VideoInfo
import app.moment.config.MomentConfigLoader
import com.daltavia.common.utils.DensityUtils as ScreenUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.image.GlideImageLoader
import kotlin.math.round as rint
import kotlinx.android.synthetic.main.moment_detail_card.view.*
import network.ApiClientManager
import player.MomentVideoPlayer
import router.Router
import com.daltavia.common.utils.StringUtils
import theme.style.ThemeConfig
import app.util3.FileUtils
import app.util3.LivePageChecker
import app.util3.ValueUtils
import tracking.MutualClickEvent
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DensityUtils
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack as SimpleVideoCallBack

class MomentDetailCardView : FrameLayout {

    /**
     * The full class name, used as the log tag, as the player's play tag and as the default video
     * manager key.
     */
    private val TAG = MomentDetailCardView::class.java.name

    /**
     * Starts at -1 and is passed to the player as its play position and to the footer's bindData.
     */
    private var position : Int = - 1
    private var moment: Moment? = null
    /**
     * Defaults to the recommend model until bindData replaces it. setTags compares it with
     * TAG_MOMENT to decide whether a topic click navigates.
     */
    private var model: MomentCardView.MomentModel? = MomentCardView.MomentModel.RECOMMEND_MOMENT
    private var mBrand: MemberBrand? = null
    /**
     * Names the shared player that MomentVideoPlayer.getOrCreatePlayer looks up in the start-icon
     * callback. setVideo also hands it to detail_player through setmKey.
     */
    private var videoManagerKey : String = TAG
    /**
     * Page name used for the live-page cache flag and for the cp_room check in setWreath. It is
     * kept apart from the fromPage argument that bindData hands to the header and footer.
     */
    private var mFromPage : String? = null

    companion object {
        /**
         * Aspect threshold for height divided by width. A square video (scale 1.0) is at or above
         * it, so it is sized as vertical.
         */
        const val DEFAULT_SCALE = 0.99
        /**
         * These companion values are static, so every card shares them. setVideo recomputes them
         * from the screen width on each call, and the dp defaults below apply only until the first
         * call.
         */
        private var MAX_WIDTH = 0
        private var VERTICAL_DEFAULT_WIDTH = DensityUtils.dpToPx(100)
        private var VERTICAL_DEFAULT_HEIGHT = DensityUtils.dpToPx(178)
        private var HORIZONTAL_DEFAULT_WIDTH = DensityUtils.dpToPx(180)
        private var HORIZONTAL_DEFAULT_HEIGHT = DensityUtils.dpToPx(135)
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.moment_detail_card, this)
    }

    private fun setVideo() {
        //没有视屏的话，直接return
        detail_player?.setmKey(videoManagerKey, null)
        if (moment?.moment_video == null) {
            cv_video_root.visibility = View.GONE
            return
        }
        moment?.moment_video?.let {
            val videoUrl = it.url
            if (videoUrl.isNullOrEmpty()) {
                cv_video_root.visibility = View.GONE
                return
            }

            // Example: a 1080 px screen and a 186 px margin give MAX_WIDTH 708. With a 6 px gap,
            // pictureWidth = (708 - 12) / 3 = 232, so the vertical box is 534 high and rint(534 /
            // 1.78) = 300 wide. The horizontal box is rint(408.32) = 408 high and rint(408 / 0.75)
            // = 544 wide.
            MAX_WIDTH = ScreenUtils.getScreenWidth(context) - resources.getDimensionPixelSize(R.dimen.moment_margin_width_62dp) * 2
            val pictureWidth = (MAX_WIDTH - DensityUtils.dpToPx(2) * 2) / 3
            VERTICAL_DEFAULT_HEIGHT = Math.rint((pictureWidth * 2.3)).toInt()
            VERTICAL_DEFAULT_WIDTH = Math.rint(VERTICAL_DEFAULT_HEIGHT/1.78).toInt()
            EventTracker.logger.info(TAG, "setVideo :: VERTICAL_DEFAULT_HEIGHT = $VERTICAL_DEFAULT_HEIGHT, VERTICAL_DEFAULT_WIDTH = $VERTICAL_DEFAULT_WIDTH")
            HORIZONTAL_DEFAULT_HEIGHT = Math.rint((pictureWidth * 1.76)).toInt()
            HORIZONTAL_DEFAULT_WIDTH = Math.rint((HORIZONTAL_DEFAULT_HEIGHT/0.75)).toInt()
            EventTracker.logger.info(TAG, "setVideo :: HORIZONTAL_DEFAULT_HEIGHT = $HORIZONTAL_DEFAULT_HEIGHT, HORIZONTAL_DEFAULT_WIDTH = $HORIZONTAL_DEFAULT_WIDTH")

            val width = it.width
            val height = it.height
            EventTracker.logger.info(TAG, "setVideo :: outWidth = $width, outHeight = $height")

            // When the video reports no positive width, the vertical default box is used
            // unchanged, for example 300 x 534.
            var outWidth = VERTICAL_DEFAULT_WIDTH
            var outHeight = VERTICAL_DEFAULT_HEIGHT
            if (width > 0) {
                // height / width is computed in float, so a 1080 x 1920 video gives about 1.78 and
                // a 1920 x 1080 video gives 0.5625.
                val scale = height.toFloat() / width
                EventTracker.logger.info(TAG, "setVideo :: scale = $scale")

                //根据缩放比例判断是否竖向或者横向视频
                val dpWidth = if (scale >= DEFAULT_SCALE) VERTICAL_DEFAULT_HEIGHT else HORIZONTAL_DEFAULT_HEIGHT
                val dpHeight = rint((dpWidth/scale)).toInt()
                outWidth = dpHeight
                outHeight = dpWidth
                // The width is capped only when MAX_WIDTH is positive and smaller. In the
                // horizontal example, 725 becomes 708 and the height stays at 408, so the aspect
                // ratio is not kept after the cap.
                if(MAX_WIDTH in 1 until outWidth) {
                    outWidth = MAX_WIDTH
                }
                EventTracker.logger.info(TAG, "setVideo final :: outWidth = $outWidth, outHeight = $outHeight")
            }

            detail_player.layoutParams.width = outWidth
            detail_player.layoutParams.height = outHeight

            cv_video_root.visibility = View.VISIBLE
            detail_player?.isLooping = true
            // The player is set up lazily with the URL and cache flag, and the cover image is
            // loaded separately. Title, back button, Wi-Fi tip, full-screen animation, touch
            // gestures and auto-rotation are all switched off for the inline card.
            detail_player?.setUpLazy(moment?.moment_video?.url, true, null, null, "")
            detail_player?.loadCoverImage(moment?.moment_video?.image_url, 0)
            detail_player?.titleTextView?.visibility = View.GONE
            detail_player?.backButton?.visibility = View.GONE
            detail_player?.playTag = TAG
            detail_player?.playPosition = position
            detail_player?.setNeedShowWifiTip(false)
            detail_player?.isAutoFullWithSize = false
            detail_player?.isReleaseWhenLossAudio = true
            detail_player?.setShowFullAnimation(false)
            detail_player?.setIsTouchWiget(false)
            detail_player?.setRotateViewAuto(false)
            detail_player?.setVideoAllCallBack(object : SimpleVideoCallBack() {
                override fun onClickStartIcon(url: String?, vararg objects: Any?) {
                    super.onClickStartIcon(url, *objects)
                    // Runs after the default start handling. If the shared player for this card's
                    // key is still not playing, the float view route is opened with is_show set to
                    // true.
                    if (!MomentVideoPlayer.getOrCreatePlayer(videoManagerKey).isPlaying()) {
                        Router.navigateWithParams("/group/floatview", "is_show" to true)
                    }
                }

                override fun onPrepared(url: String?, vararg objects: Any?) {
                    super.onPrepared(url, *objects)
                    EventTracker.logger.info(TAG, "setContentVideo :: VideoAllCallBack -> onPrepared ::")
                    val musicId = moment?.moment_video?.song_original_id
                    // duration is in milliseconds and is converted to whole seconds with
                    // half-to-even rounding. For example, 15400 ms becomes 15. A missing or zero
                    // duration stays 0.
                    var playDuration = detail_player?.duration?.toInt() ?: 0
                    EventTracker.logger.info(TAG, "setContentVideo :: VideoAllCallBack -> onPrepared :: playDuration = $playDuration, musicId = $musicId")
                    if (playDuration > 0) {
                        playDuration = rint(playDuration * 1f / 1000).toInt()
                    }
                    // The song lookup uses scene type 2 and runs only when the video carries a
                    // non-blank song id.
                    if (!ValueUtils.isBlankText(musicId)) {
                        getSongDetail(musicId, playDuration, 2)
                    }
                }
            })
        }
    }

    private fun setImages() {
        // A null moment or a null image list gives false, so the grid is hidden in those cases as
        // well as for an empty list.
        val imgSize = moment?.moment_images?.isNotEmpty() ?: false
        if (moment != null && imgSize) {
            moment_img_set.visibility = View.VISIBLE
            moment_img_set.setList(moment?.moment_images)
        } else {
            moment_img_set.visibility = View.GONE
        }
    }

    private fun setLocation() {
        if (ValueUtils.isBlankText(moment?.new_location_label)) {
            // The text is cleared as well as hidden, so a reused card never shows the previous
            // moment's location.
            tv_moment_card_location.text = ""
            ll_moment_card_location.visibility = View.GONE
        }else{
            tv_moment_card_location.text = moment?.new_location_label
            ll_moment_card_location.visibility = View.VISIBLE
        }
    }

    private fun setTags() {
        val topicTag = moment?.moment_tag?.name
        val themeTag = moment?.subject?.title
        EventTracker.logger.info(TAG, "setTags :: topicTag = $topicTag, themeTag = $themeTag")
        // All three tag views are hidden first, because a reused card may still show tags from its
        // last moment. The container is shown again if either tag is non-blank.
        vg_moment_item_tags?.visibility = View.GONE
        tv_moment_item_topic?.visibility = View.GONE
        tv_moment_item_theme?.visibility = View.GONE
        if (!ValueUtils.isBlankText(themeTag)) {
            tv_moment_item_theme?.text = themeTag
            tv_moment_item_theme?.visibility = View.VISIBLE
            vg_moment_item_tags?.visibility = View.VISIBLE
        }
        if (!ValueUtils.isBlankText(topicTag)) {
            // The topic is shown with a leading '#'. The theme tag is shown as it is.
            tv_moment_item_topic?.text = "#$topicTag"
            tv_moment_item_topic?.visibility = View.VISIBLE
            vg_moment_item_tags?.visibility = View.VISIBLE
            tv_moment_item_topic?.setOnClickListener {
                // On a tag-moment card, which may already be the topic's own list, the click does
                // not navigate. The click event below is still tracked.
                if (model != MomentCardView.MomentModel.TAG_MOMENT ) {
                    // The live-page flag is written to the cache before either navigation path
                    // starts.
                    CacheStore.cache.putBoolean("moment_from_live", LivePageChecker.isLivePage(mFromPage))
                    //进入话题详情页，否则打开网页
                    if (Analytics.config.enableNativeMomentTopic) {
                        // The native topic page gets the topic id as an extra. The web path
                        // instead passes the tag's href, or an empty string when it is null.
                        val intent = Intent(context, MomentTopicDetailActivity::class.java)
                            .apply { putExtra("arg_tag_id", moment?.moment_tag?.topicId) }
                        context.startActivity(intent)
                    } else {
                        Router.build("/webview")
                                .addParameterWithSerializer("page_url", moment?.moment_tag?.href.orEmpty())
                                .addParameterWithSerializer("appbar_type", 1)
                                .execute()
                    }
                }
                EventTracker.trackEvent(MutualClickEvent(moment?.member?.id, moment?.member?.onlineState, "点击", "moment", "点击话题链接"))
            }
        }
    }

    //主题的背景色和文本颜色使用全局的
    private fun setTheme() {
        val theme = ThemeConfig
        EventTracker.logger.info(TAG, "setTheme :: theme_id = ${theme.styleCode}, textColor = ${theme.textColor}, moment_item_bg_color = ${theme.overlayColor}")
        // Colors are applied only when a style code greater than 0 is set. Color.parseColor throws
        // IllegalArgumentException if a theme color string cannot be parsed.
        if (theme.styleCode > 0) {
            tv_moment_item_topic?.setTextColor(Color.parseColor(theme.textColor))
            tv_moment_item_topic?.setNormalBackgroundColor(Color.parseColor(theme.overlayColor))
            tv_moment_item_topic?.setPressedBackgroundColor(Color.parseColor(theme.overlayColor))
            tv_moment_item_theme?.setTextColor(Color.parseColor(theme.textColor))
            tv_moment_item_theme?.setNormalBackgroundColor(Color.parseColor(theme.overlayColor))
            tv_moment_item_theme?.setPressedBackgroundColor(Color.parseColor(theme.overlayColor))
            iv_moment_card_location?.setColorFilter(Color.parseColor(theme.textColor))
            tv_moment_card_location?.setTextColor(Color.parseColor(theme.textColor))
        }
    }

    /**
     * Order matters: the fields are assigned first because every set* helper and the posted
     * setVideo read them. Header, images, tags, location, footer and brand decoration are filled
     * synchronously, and the video is laid out later in a posted task.
     */
    fun bindData(moment: Moment?, fromPage :String?, videoManagerKey: String,model: MomentCardView.MomentModel?,mFromPage : String? = null) {
        this.model = model
        this.moment = moment
        this.position = position
        this.videoManagerKey = videoManagerKey
        this.mFromPage = mFromPage
        EventTracker.logger.debug(TAG, "bindData:: moment=\n$moment")
        moment_card_header.bindData(moment, fromPage,model)
        setImages()
        // setVideo runs on a later pass of the main looper, after this method has returned.
        post {
            setVideo()
        }
        setTags()
        setLocation()
        moment_card_footer.bindData(moment, position, null, fromPage, model)
        setWreath(this.mFromPage)

        // Theme colors are applied only on the member detail page. On other pages the views keep
        // their existing colors.
        if (fromPage == "page_member_detail"){
            moment_card_header.setTheme()
            moment_card_footer.setTheme()
            setTheme()
        }
    }

    /**
     * Returns the synthetic-view reference to the inline player, which is null when the layout has
     * no detail_player.
     */
    fun getMVideoView(): MomentVideoView? {
        return detail_player
    }

    fun getSongDetail(id: String?, playDuration: Int, sceneType: Int) {
        EventTracker.logger.info(TAG, "getSongDetail :: context = $context, id = $id, sceneType = $sceneType, playDuration = $playDuration")

        // A blank id only logs an error and sends no request.
        if (ValueUtils.isBlankText(id)) {
            EventTracker.logger.error(TAG, "getSongDetail:: ${context.getString(R.string.moment_no_song_id)}")
            return
        }

        // The call is queued asynchronously through Retrofit, and both callbacks return early once
        // ActivityUtils reports the context as no longer valid. A successful body and an error
        // body are both only logged.
        ApiClientManager.getService(MomentApi::class.java).fetchSongDetail(id, sceneType, playDuration).enqueue(object : Callback<Song> {
            override fun onFailure(call: Call<Song>, t: Throwable) {
                EventTracker.logger.info(TAG, "getSongDetail :: onFailure ::")
                if (!ActivityUtils.isValid(context)) return
                EventTracker.logger.error(TAG, "getSongDetail:: ${t.message}")
            }

            override fun onResponse(call: Call<Song>, response: Response<Song>) {
                EventTracker.logger.info(TAG, "getSongDetail :: onResponse ::")
                if (!ActivityUtils.isValid(context)) return
                if (response.isSuccessful) {
                    val body = response.body()
                    EventTracker.logger.info(TAG, "getSongDetail :: onResponse ::\nbody = $body")
                } else {
                    EventTracker.logger.error(TAG, "getSongDetail:: ${response.errorBody()}")
                }
            }
        })
    }

    private fun gotoVideoFullScreen() {
        val videoInfo = VideoInfo()
        // Captures the current progress and the playing state, so the full-screen screen can
        // resume from the same point.
        videoInfo.videoProgress = detail_player.getCurrentPositionWhenPlaying()
        videoInfo.videoUrl = moment?.moment_video?.url
        videoInfo.videoThumb = moment?.moment_video?.image_url
        videoInfo.musicId = moment?.moment_video?.song_original_id
        videoInfo.isPlaying = detail_player.isInPlayingState
        val intent = Intent(context, VideoFullScreenActivity::class.java)
        intent.putExtra("video_info", videoInfo)
        (context as Activity).startActivityForResult(intent, 216)
    }

    private fun setWreath(comFromPage: String? = null){
        EventTracker.logger.info(TAG, "setWreath :: comFromPage = $comFromPage")
        // Both decorations are hidden up front. Each branch below then re-shows at most one of
        // them.
        moment_card_header?.findViewById<ImageView>(R.id.imgRole)?.visibility = View.GONE
        moment_card_header?.findViewById<UiKitLiveVideoSvgView>(R.id.manage_svgIv)?.visibility = View.GONE
        // mBrand is taken from each bound moment, so a reused card shows its new member's brand.
        mBrand = moment?.member?.brand
        mBrand?.also {
            // The decorate image is loaded whenever it is non-blank. Whether it becomes visible is
            // decided separately by the branches below.
            if (!StringUtils.isNullOrBlankLiteral(it.decorate)) {
                GlideImageLoader.loadUrlIntoViewWithDefaults(moment_card_header?.findViewById<ImageView>(R.id.imgRole), it.decorate)
            }

            if (!StringUtils.isNullOrBlankLiteral(it.svga_name)) {
                // The animation plays only if its file resolves to an existing path. Otherwise the
                // code falls back to showing the static decorate image, if one is set.
                val svgaPath = FileUtils.getExistingFilePath(context, "svga_res/${it.svga_name}")
                if (!StringUtils.isNullOrBlankLiteral(svgaPath)) {
                    //cp_room 页面不展示svga动画
                    if (comFromPage == "cp_room"){
                        if (!StringUtils.isNullOrBlankLiteral(it.decorate)){
                            moment_card_header?.findViewById<ImageView>(R.id.imgRole)?.visibility = View.VISIBLE
                        }
                    }else {
                        // Outside cp_room the animation is shown and played without looping, and
                        // imgRole stays hidden even when a decorate image was loaded.
                        moment_card_header?.findViewById<UiKitLiveVideoSvgView>(R.id.manage_svgIv)?.visibility = View.VISIBLE
                        moment_card_header?.findViewById<UiKitLiveVideoSvgView>(R.id.manage_svgIv)?.setSvg(svgaPath, false)
                        moment_card_header?.findViewById<UiKitLiveVideoSvgView>(R.id.manage_svgIv)?.play()
                    }
                }else{
                    if (!StringUtils.isNullOrBlankLiteral(it.decorate)){
                        moment_card_header?.findViewById<ImageView>(R.id.imgRole)?.visibility = View.VISIBLE
                    }
                }
            } else {
                if (!StringUtils.isNullOrBlankLiteral(it.decorate)){
                    moment_card_header?.findViewById<ImageView>(R.id.imgRole)?.visibility = View.VISIBLE
                }
            }
        }
    }

    fun showLikeTipsSVGA() {
        // Nothing happens before a moment is bound. The effect's loop count comes from the moment
        // config and falls back to 2 when the config or its play_count is null.
        moment?.let {
            findViewById<MomentLaudButton>(R.id.img_praise).svgaEffectButton.showEffect("moment_praise.svga")
            findViewById<MomentLaudButton>(R.id.img_praise).svgaEffectButton.getCustomSVGAImageView().setmLoops(MomentConfigLoader.getMomentConfig()?.play_count
                    ?: 2)
        }
    }
}
