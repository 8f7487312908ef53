/*
 * Fills one moment card view, inflated at construction, with a header, an image set, a looping
 * video, topic and theme tags, a location row, a footer and a member decoration. Callers drive
 * everything through bindData, which stores the moment, list position, video key and model, then
 * runs each section setter in turn; each setter first resets its views so that a recycled card
 * drops what it showed before. setVideo sizes the player from the screen width and the video's
 * aspect ratio, writing the default sizes into companion fields that every card shares. When the
 * video is prepared, its rounded duration is sent with a song detail request whose answer is only
 * logged.
 */
package com.daltavia.business.moment.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import com.nex3z.flowlayout.FlowLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.business.moment.R
import com.daltavia.business.moment.ui.activity.MomentTopicDetailActivity
import com.daltavia.core.uikit.view.UiKitLiveVideoSvgView
import com.daltavia.core.uikit.view.stateview.StateTextView
import com.daltavia.feature.moment.common.bean.Moment
import com.daltavia.business.moment.bean.Song
import com.daltavia.business.moment.bean.VideoInfo
import kotlin.math.round
import kotlin.math.roundToInt
import app.analytics3.AnalyticsSdk
import com.daltavia.common.utils.DensityUtils as ScreenUtils
import app.image.GlideImageLoader
import app.moment.config.MomentConfigLoader
import app.util3.FileUtils
import app.util3.ValueUtils
import cache.CacheStore
import network.ApiClientManager
import app.moment.core.Analytics
import app.logging.Logger2.defaultLogger as logger
import router.Router
import text.isNullOrBlankLiteral
import theme.style.ThemeConfig
import tracking.MutualClickEvent
import ui.dimen.DimenSizes
import moment.api.MomentApi
import app.param.ParameterType as SerializeType
import route.RouteExtra
import player.MomentVideoPlayer
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DensityUtils
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.daltavia.business.moment.view.MomentDetailMultiImageViewLayout as MultiImageViewLayout
/**
 * Subclasses can override onInflateContentView, setImages and setVideo, but the other setters look
 * up fixed ids, so any replacement layout must still contain them.
 */
open class MomentCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Click listeners and video callbacks read this property when they fire, not when they are
     * created, so after a rebind they act on the newly bound moment.
     */
    var moment: Moment? = null
    /**
     * Holds the fully qualified class name; it is the log tag, the fallback video manager key and
     * the play tag given to the player.
     */
    private val TAG = MomentCardView::class.java.name

    // 视频相关
    private var videoManagerKey: String = TAG
    private var position = -1
    /**
     * bindData may set this to null; the topic click treats null like any model other than
     * TAG_MOMENT and navigates.
     */
    private var model: MomentModel? = MomentModel.RECOMMEND_MOMENT

    /**
     * These fields are static and shared by all cards, and each video bind overwrites them.
     * setVideo recomputes every size before reading any of them.
     */
    companion object {
        /**
         * This is the height-to-width threshold: a ratio of at least 0.99 uses the vertical size.
         * A 1080x1080 video has a ratio of 1.0, so it is laid out as vertical.
         */
        const val DEFAULT_SCALE = 0.99
        /**
         * Stays 0 until the first video bind; the clamp in setVideo only applies from 1 upward, so
         * a 0 disables it.
         */
        private var MAX_WIDTH = 0

        // 竖版视频默认宽高
        private var VERTICAL_DEFAULT_WIDTH = DimenSizes.dp100
        private var VERTICAL_DEFAULT_HEIGHT = DimenSizes.dp178
        // 横版视频默认宽高
        private var HORIZONTAL_DEFAULT_WIDTH = DimenSizes.dp180
        private var HORIZONTAL_DEFAULT_HEIGHT = DimenSizes.dp135
    }

    /**
     * MEMBER_MOMENT and MEMBER_DETAIL_MOMENT share the value "self", so value alone cannot tell
     * the two apart.
     */
    enum class MomentModel(val value: String) {
        // 推荐式
        RECOMMEND_MOMENT("recommend"),
        // 推荐时游客
        GUEST_RECOMMEND_MOMENT("guest_recommend"),
        // 关注式
        LIKED_MOMENT("friend"),
        // 话题/主题式
        TAG_MOMENT("tag"),
        // 个人记录式
        MEMBER_MOMENT("self"),
        // 个人详情页展示
        MEMBER_DETAIL_MOMENT("self"),
        // 动态详情式
        MOMENT_DETAIL("moment_detail"),
        // 动态圈子式
        MOMENT_GROUP("group")
    }

    /**
     * The base init block calls an open method, so an override runs before the subclass's own
     * property initializers have run.
     */
    init {
        onInflateContentView()
    }

    /**
     * The fields are assigned before any setter because the setters and their callbacks read them.
     * The theme is applied last, and only when pageName is "page_member_detail", so it recolours
     * views the earlier steps have already filled.
     */
    open fun bindData(
        moment: Moment?,
        pageName: String?,
        videoManagerKey: String,
        model: MomentModel?,
        position: Int,
        // 来源的页面
        comFromPage: String? = null
    ) {
        this.model = model
        this.moment = moment
        this.position = position
        this.videoManagerKey = videoManagerKey
        logger.d(TAG, "bindData:: moment=\n$moment")
        // header
        findViewById<MomentCardHeaderView>(R.id.moment_card_header).also {
            it.bindData(moment, pageName, model)
        }
        // 设置到影集
        setImages()
        // 设置视频入口
        setVideo()
        // 主题相关
        setTags()
        // 动态地址
        setLocation()
        // 脚部、点赞评论设置
        findViewById<MomentCardFooterView>(R.id.moment_card_footer).also {
            it.bindData(moment, position, null, pageName, model)
        }
        // 场景化挂饰
        setWreath(comFromPage)
        // 个人详情页设置皮肤
        if (pageName == "page_member_detail") {
            // 皮肤设置
            findViewById<MomentCardHeaderView>(R.id.moment_card_header).setTheme()
            findViewById<MomentCardFooterView>(R.id.moment_card_footer).setTheme()
            setTheme()
        }
    }

    /**
     * All three views start hidden. The flow container becomes visible if either the theme or the
     * topic is non-blank. For example, theme "A" with a null topic shows the container and the
     * theme label, and the topic stays hidden.
     */
    private fun setTags() {
        val topicTag = moment?.moment_tag?.name
        val themeTag = moment?.subject?.title
        logger.i(TAG, "setTags :: topicTag = $topicTag, themeTag = $themeTag")
        // 初始状态
        findViewById<FlowLayout>(R.id.vg_moment_item_tags).visibility = View.GONE
        findViewById<StateTextView>(R.id.tv_moment_item_topic).visibility = View.GONE
        findViewById<StateTextView>(R.id.tv_moment_item_theme).visibility = View.GONE
        // 有主题
        if (!ValueUtils.isBlankText(themeTag)) {
            findViewById<StateTextView>(R.id.tv_moment_item_theme).also {
                it.text = themeTag
                it.visibility = View.VISIBLE
            }
            findViewById<FlowLayout>(R.id.vg_moment_item_tags).visibility = View.VISIBLE
        }
        // 有话题
        if (!ValueUtils.isBlankText(topicTag)) {
            findViewById<StateTextView>(R.id.tv_moment_item_topic).also {
                it.text = "#$topicTag"
                it.visibility = View.VISIBLE
            }
            findViewById<FlowLayout>(R.id.vg_moment_item_tags).visibility = View.VISIBLE
            // Each bind replaces the previous listener. Inside TAG_MOMENT no navigation happens,
            // but the analytics event and click tracking are still recorded.
            findViewById<StateTextView>(R.id.tv_moment_item_topic).setOnClickListener {
                // 话题式列表中不跳转话题页
                if (model != MomentModel.TAG_MOMENT) {
                    // 非来自直播
                    CacheStore.cache.put("moment_from_live", false)
                    // A config flag picks the route: the native topic screen receives topicId, and
                    // otherwise the web view receives the href, which becomes an empty string when
                    // it is null.
                    if (Analytics.config.enableNativeMomentTopic) {
                        context.startActivity(
                            Intent(
                                context,
                                MomentTopicDetailActivity::class.java
                            ).also { intent -> intent.putExtra("arg_tag_id", moment?.moment_tag?.topicId) }
                        )
                    } else {
                        // 通过网页打开话题
                        Router.build("/webview")
                            .addParameter("page_url", moment?.moment_tag?.href?.toString().orEmpty())
                            .addParameter("appbar_type", 1)
                            .execute()
                    }
                }
                // 埋点：点击话题链接
                AnalyticsSdk.getLoginService().bindCallback(
                    MutualClickEvent(
                        moment?.member?.id,
                        moment?.member?.onlineState,
                        "点击",
                        "moment",
                        "点击话题链接"
                    )
                )
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    private fun setTheme() {
        // 主题皮肤
        logger.i(
            TAG,
            "setTheme :: theme_id = ${ThemeConfig.styleCode}, " +
                    "textColor = ${ThemeConfig.textColor}," +
                    " moment_item_bg_color = ${ThemeConfig.overlayColor}"
        )
        // Recolouring happens only when styleCode is positive. Color.parseColor throws
        // IllegalArgumentException for any colour string it cannot parse.
        if (ThemeConfig.styleCode > 0) {
            findViewById<StateTextView>(R.id.tv_moment_item_topic).also {
                it.setTextColor(Color.parseColor(ThemeConfig.textColor))
                it.setNormalBackgroundColor(Color.parseColor(ThemeConfig.overlayColor))
                it.setPressedBackgroundColor(Color.parseColor(ThemeConfig.overlayColor))
            }
            findViewById<StateTextView>(R.id.tv_moment_item_theme).also {
                it.setTextColor(Color.parseColor(ThemeConfig.textColor))
                it.setNormalBackgroundColor(Color.parseColor(ThemeConfig.overlayColor))
                it.setPressedBackgroundColor(Color.parseColor(ThemeConfig.overlayColor))
            }
            // 定位
            findViewById<ImageView>(R.id.iv_moment_card_location).setColorFilter(Color.parseColor(ThemeConfig.textColor))
            findViewById<TextView>(R.id.tv_moment_card_location).setTextColor(Color.parseColor(ThemeConfig.textColor))
        }
    }

    private fun setLocation() {
        // With a blank label, the text is cleared as well as hidden, so a recycled card keeps no
        // old address.
        if (ValueUtils.isBlankText(moment?.new_location_label)) {
            findViewById<TextView>(R.id.tv_moment_card_location).text = ""
            findViewById<LinearLayout>(R.id.ll_moment_card_location).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_moment_card_location).text = moment?.new_location_label
            findViewById<LinearLayout>(R.id.ll_moment_card_location).visibility = View.VISIBLE
        }
    }

    /**
     * 定制挂件
     */
    private fun setWreath(comFromPage: String? = null) {
        // The role image and the SVGA view are hidden first; if the member has no brand, both stay
        // hidden. A non-blank decorate URL is always loaded into the image, but the image is shown
        // only when svga_name is blank, the local "svga_res/" file is missing, or the caller page
        // is "cp_room". Otherwise the SVGA plays instead and the loaded image stays hidden.
        logger.i(TAG, "setWreath :: comFromPage = $comFromPage")
        //默认不显示
        findViewById<MomentCardHeaderView>(R.id.moment_card_header)?.findViewById<ImageView>(
            R.id.imgRole
        )?.visibility = View.GONE
        findViewById<MomentCardHeaderView>(R.id.moment_card_header)?.findViewById<UiKitLiveVideoSvgView>(
            R.id.manage_svgIv
        )?.visibility = View.GONE

        moment?.member?.brand?.also {
            if (!isNullOrBlankLiteral(it.decorate)) {
                // 加载挂件图片
                GlideImageLoader.loadUrlIntoViewWithDefaults(
                    findViewById<MomentCardHeaderView>(R.id.moment_card_header)?.findViewById<ImageView>(
                        R.id.imgRole
                    ), it.decorate
                )
            }
            if (!isNullOrBlankLiteral(it.svga_name)) {
                // 从本地取静态资源文件
                val existingFilePath = FileUtils.getExistingFilePath(context, "svga_res/" + it.svga_name)
                // The "cp_room" page always falls back to the static image, even when the
                // animation file exists.
                if (isNullOrBlankLiteral(existingFilePath) || comFromPage == "cp_room") {
                    // svga动画不存在或来自CP房，则显示图片
                    if (!isNullOrBlankLiteral(it.decorate)) {
                        findViewById<MomentCardHeaderView>(R.id.moment_card_header)?.findViewById<ImageView>(
                            R.id.imgRole
                        )?.visibility = View.VISIBLE
                    }
                } else {
                    // 播放svga
                    findViewById<MomentCardHeaderView>(R.id.moment_card_header)?.findViewById<UiKitLiveVideoSvgView>(
                        R.id.manage_svgIv
                    )?.visibility = View.VISIBLE
                    findViewById<MomentCardHeaderView>(R.id.moment_card_header)?.findViewById<UiKitLiveVideoSvgView>(
                        R.id.manage_svgIv
                    )?.setSvg(existingFilePath, false)
                    findViewById<MomentCardHeaderView>(R.id.moment_card_header)?.findViewById<UiKitLiveVideoSvgView>(
                        R.id.manage_svgIv
                    )?.play()
                }
            } else {
                // svga动画名字为空，则展示图片
                if (!isNullOrBlankLiteral(it.decorate)) {
                    findViewById<MomentCardHeaderView>(R.id.moment_card_header)?.findViewById<ImageView>(
                        R.id.imgRole
                    )?.visibility = View.VISIBLE
                }
            }
        }
    }

    open fun onInflateContentView() {
        // The layout is attached to this view as its parent, so the ids looked up later are found
        // among this card's children.
        inflate(context, R.layout.moment_card, this)
    }

    open fun setImages() {
        // orEmpty turns a null list into an empty one, so a missing image list hides the image
        // set.
        if (moment?.moment_images.orEmpty().isNotEmpty()) {
            findViewById<MultiImageViewLayout>(R.id.moment_img_set).also {
                it.visibility = View.VISIBLE
                it.setList(moment?.moment_images)
            }
        } else {
            findViewById<MultiImageViewLayout>(R.id.moment_img_set).visibility = View.GONE
        }
    }

    open fun setVideo() {
        // The key is set before the empty check, so even a hidden player carries the current key.
        findViewById<MomentVideoView>(R.id.detail_player)?.setmKey(videoManagerKey, null)
        val momentVideo = moment?.moment_video
        if (momentVideo == null || momentVideo.url.isNullOrEmpty()) {
            findViewById<androidx.cardview.widget.CardView>(R.id.cv_video_root).visibility =
                View.GONE
        } else {
            // 最大宽度：屏幕宽度减去左右边距
            MAX_WIDTH = ScreenUtils.getScreenWidth(context) - resources.getDimensionPixelSize(R.dimen.moment_margin_width_62dp) * 2
            val recommendWidth = (MAX_WIDTH - DensityUtils.dp2px(2) * 2) / 3

            // 竖版视频默认宽高
            VERTICAL_DEFAULT_HEIGHT = round(recommendWidth * 2.3).toInt()
            VERTICAL_DEFAULT_WIDTH = round(VERTICAL_DEFAULT_HEIGHT / 1.78).toInt()
            logger.i(
                TAG,
                "setVideo :: VERTICAL_DEFAULT_HEIGHT = $VERTICAL_DEFAULT_HEIGHT, VERTICAL_DEFAULT_WIDTH = $VERTICAL_DEFAULT_WIDTH"
            )
            // Continuing the example: the horizontal height is round(232*1.76)=408 and the width
            // is round(408/0.75)=544, a 4:3 box.
            HORIZONTAL_DEFAULT_HEIGHT = round(recommendWidth * 1.76).toInt()
            HORIZONTAL_DEFAULT_WIDTH = round(HORIZONTAL_DEFAULT_HEIGHT / 0.75).toInt()
            logger.i(
                TAG,
                "setVideo :: HORIZONTAL_DEFAULT_HEIGHT = $HORIZONTAL_DEFAULT_HEIGHT, HORIZONTAL_DEFAULT_WIDTH = $HORIZONTAL_DEFAULT_WIDTH"
            )
            val outWidth = momentVideo.width
            val outHight = momentVideo.height
            logger.i(TAG, "setVideo :: outWidth = $outWidth, outHeight = $outHight")
            var finalOutWidth: Int
            val finalOutHeight: Int
            if (outWidth > 0) {
                // For 720 wide by 1280 high, the scale is 1.778, so the vertical branch gives
                // height 534 and width round(534/1.778)=300. For 1920x1080, the scale is 0.5625,
                // so the height is 408 and the width is 725.
                val scale = outHight.toFloat() / outWidth.toFloat()
                logger.i(TAG, "setVideo :: scale = $scale")
                if (scale >= DEFAULT_SCALE) {
                    finalOutHeight = VERTICAL_DEFAULT_HEIGHT
                    finalOutWidth = round(finalOutHeight / scale).toInt()
                } else {
                    finalOutHeight = HORIZONTAL_DEFAULT_HEIGHT
                    finalOutWidth = round(finalOutHeight / scale).toInt()
                }
                // 宽度不超过最大宽度
                if (MAX_WIDTH in 1 until finalOutWidth) {
                    finalOutWidth = MAX_WIDTH
                }
                logger.i(
                    TAG,
                    "setVideo final :: outWidth = $finalOutWidth, outHeight = $finalOutHeight"
                )
            } else {
                // When the width is unknown or not positive, the ratio cannot be computed, so the
                // vertical default box is used.
                finalOutWidth = VERTICAL_DEFAULT_WIDTH
                finalOutHeight = VERTICAL_DEFAULT_HEIGHT
            }
            // The player's existing layout params are changed in place.
            val layoutParams: ViewGroup.LayoutParams = findViewById<MomentVideoView>(R.id.detail_player).layoutParams
            layoutParams.width = finalOutWidth
            layoutParams.height = finalOutHeight
            findViewById<androidx.cardview.widget.CardView>(R.id.cv_video_root).visibility =
                View.VISIBLE
            findViewById<MomentVideoView>(R.id.detail_player).also {
                it.setLooping(true)

                it.setUpLazy(
                    moment?.moment_video?.url,
                    true,
                    null,
                    null,
                    ""
                )
                it.loadCoverImage(moment?.moment_video?.image_url, 0)
                it.titleTextView.visibility = View.GONE
                it.backButton.visibility = View.GONE
                // The play tag and position identify this card's item to the player when it tracks
                // which list item is playing.
                it.setPlayTag(TAG)
                it.setPlayPosition(position)
                logger.d(TAG, "video playPosition == " + it.playPosition)
                it.setNeedShowWifiTip(false)
                it.setAutoFullWithSize(false)
                it.setReleaseWhenLossAudio(true)
                it.setShowFullAnimation(false)
                it.setIsTouchWiget(false) //不响应点击移除其他点击事件
                it.setRotateViewAuto(false)
                it.setVideoAllCallBack(object : GSYSampleCallBack() {
                    // The duration is in milliseconds and is rounded to seconds: 15499 gives 15
                    // and 15500 gives 16. A duration of zero or less is passed on unchanged, and
                    // the request always uses scene type 2.
                    override fun onPrepared(url: String?, vararg objects: Any) {
                        super.onPrepared(url, *objects)
                        logger.i(TAG, "setContentVideo :: VideoAllCallBack -> onPrepared ::")
                        val songOriginalId = moment?.moment_video?.song_original_id
                        // 获取视频时长
                        val playDuration = findViewById<MomentVideoView>(R.id.detail_player)?.duration?.toInt() ?: 0
                        logger.i(
                            TAG,
                            "setContentVideo :: VideoAllCallBack -> onPrepared :: playDuration = $playDuration, musicId = $songOriginalId"
                        )
                        val realPlayDuration =
                            if (playDuration > 0) {
                                // 毫秒转为秒并四舍五入
                                (playDuration * 1f / 1000).roundToInt()
                            } else {
                                playDuration
                            }
                        // 有id就请求
                        if (!ValueUtils.isBlankText(songOriginalId)) {
                            getSongDetail(songOriginalId, realPlayDuration, 2)
                        }
                    }

                    // The parent's handling runs first. Then, if the shared player for this key is
                    // not playing, a route asks the float view to show.
                    override fun onClickStartIcon(url: String?, vararg objects: Any?) {
                        super.onClickStartIcon(url, *objects)
                        // 播放器未在播放时通知显示浮窗
                        if (!MomentVideoPlayer.getOrCreatePlayer(videoManagerKey).isPlaying()) {
                            Router.navigateWithParams(
                                "/group/floatview",
                                "is_show" to true
                            )
                        }
                    }
                })
            }
        }
    }

    /**
     * 获取歌曲详情，结果只记录日志。
     */
    fun getSongDetail(id: String?, playDuration: Int, sceneType: Int) {
        // The request is asynchronous through Retrofit's enqueue. Both callbacks return early when
        // ActivityUtils.isValid rejects the context, and success only logs the Song body, so
        // nothing on the card changes.
        logger.i(TAG, "getSongDetail :: context = $context, id = $id, sceneType = $sceneType" +
                ", playDuration = $playDuration")
        // id 为空直接过滤
        if (ValueUtils.isBlankText(id)) {
            logger.e(TAG, "getSongDetail:: " + context.getString(R.string.moment_no_song_id))
            return
        }
        ApiClientManager.getService(MomentApi::class.java).fetchSongDetail(
            id,
            sceneType,
            playDuration
        ).enqueue(object : retrofit2.Callback<Song?> {
            override fun onResponse(call: retrofit2.Call<Song?>, response: retrofit2.Response<Song?>) {
                logger.i(TAG, "getSongDetail :: onResponse ::")
                if (!ActivityUtils.isValid(context)) {
                    return
                }
                if (response.isSuccessful()) {
                    val song: Song? = response.body()
                    logger.i(TAG, "getSongDetail :: onResponse ::\nbody = ${song}")
                } else {
                    logger.e(TAG, "getSongDetail:: " + response.message())
                }
            }

            override fun onFailure(call: retrofit2.Call<Song?>, t: Throwable) {
                logger.i(TAG, "getSongDetail :: onFailure ::")
                if (!ActivityUtils.isValid(context)) {
                    return
                }
                logger.e(TAG, "getSongDetail:: " + t.message)
            }
        })
    }

    /**
     * This snapshots the current playback position, playing state, URL, cover and music id into a
     * VideoInfo, so the preview screen can start from the same point. It routes with request code
     * 217 and this view as the extra's activity.
     */
    private fun gotoVideoFullScreen() {
        val videoInfo = VideoInfo()
        videoInfo.videoProgress = findViewById<MomentVideoView>(R.id.detail_player).currentPositionWhenPlaying
        videoInfo.videoUrl = moment?.moment_video?.url
        videoInfo.videoThumb = moment?.moment_video?.image_url
        videoInfo.musicId = moment?.moment_video?.song_original_id
        videoInfo.isPlaying = findViewById<MomentVideoView>(R.id.detail_player).isInPlayingState
        Router.build("fragment://media/previewNew")
            .addParameterWithSerializer("moment", moment, SerializeType.SERIALIZABLE)
            .addParameterWithSerializer("video_info", videoInfo, SerializeType.SERIALIZABLE)
            .addParameter("container_status_color", Color.BLACK)
            .addParameter("container_immersive", true)
            .setExtra(RouteExtra(requestCode = 217, activity = this))
            .execute()
    }

    fun showLikeTipsSVGA() {
        // The effect plays only while a moment is bound. The loop count comes from the moment
        // config's play_count, or 2 when the config or that value is null.
        if (moment != null) {
            findViewById<MomentLaudButton>(R.id.img_praise).svgaEffectButton.showEffect("moment_praise.svga")
            findViewById<MomentLaudButton>(R.id.img_praise).svgaEffectButton.also {
                it.getCustomSVGAImageView().setmLoops(
                    MomentConfigLoader.getMomentConfig()?.play_count ?: 2
                )
            }
        }
    }
}
