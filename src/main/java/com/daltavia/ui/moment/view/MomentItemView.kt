/*
 * Builds one moment as a list row, filling an inflated layout from a Moment: a header with avatar,
 * name and live state, then text, an image grid or single image, an inline video, a recommendation
 * strip and a like/comment footer. Callers construct the view, may call setComeFrom,
 * setIsSelectMoment and setIsFromMomentDetail, and then call setView. setView runs the set* steps
 * in a fixed order, and it can be called again to rebind the same view to another moment. Clicks
 * go to listener objects built with this view, the bound moment and the caller's
 * OnClickViewListener or OnBlankListener. The internal members are the actions open to those
 * listeners: the operation dialog, the delete request, click dots and full-screen video. State
 * shared across calls includes the bound moment, the delete-in-flight flag, the lazily built
 * dialog and the sizes computed once in init.
 */
package com.daltavia.ui.moment.view

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import cn.iyidui.R
import com.daltavia.base.dot.model.DotModel
import com.daltavia.base.sensors.model.SensorsJsonObject
import com.daltavia.core.uikit.emoji.view.UiKitEmojiconTextView
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.view.CustomDialog
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.base.view.SampleCoverVideo
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.member_detail.model.ThemeControlData
import com.daltavia.ui.moment.MomentDetailActivity
import com.daltavia.ui.moment.adapter.MyGridViewAdapter
import com.daltavia.ui.login.view.MyGridView
import com.daltavia.ui.moment.bean.Moment
import com.daltavia.business.moment.bean.VideoInfo
import com.daltavia.view.common.AvatarListView
import com.daltavia.business.moment.view.CustomDialogContentView
import com.daltavia.view.common.LiveVideoSvgView
import com.daltavia.core.uikit.view.stateview.StateLinearLayout
import api.ApiManager
import app.common.base.dot.AnalyticsManager
import app.analytics2.SensorsTracker
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.StringUtils
import app.message.ConversationHelper
import app.util5.ImageLoader
import app.util5.LiveStatusStyler as LiveStatusManager
import com.daltavia.utils.LogUtils
import app.common.utils.SpUtils
import me.daltavia.R.id

/**
 * Extends LinearLayout and inflates its layout into itself during construction, so every child
 * lookup goes through view, which is this same layout.
 */
class MomentItemView : LinearLayout {
    /**
     * Position of the bound moment, set by setView and passed to the video player through
     * setPlayPosition.
     */
    internal var position = 0
    internal val TAG = MomentItemView::class.java.simpleName
    /**
     * Feed type of the bound moment. It decides dotPage and whether setContentBottom shows the
     * chat-style like button.
     */
    internal var model = Model.RECOMMEND_MOMENT
    /**
     * Set only by setView; showLikeTipsSVGA returns at once while it is still null.
     */
    private var moment: Moment? = null
    private var manager: LiveStatusManager? = null
    /**
     * Ratio of screen height plus status bar plus 150 to screen width, computed in init. A single
     * image whose height/width ratio exceeds it gets the long-image label. Example: 2000 height,
     * 100 status bar and 1000 width give (2000 + 100 + 150) / 1000 = 2.25.
     */
    private var screenScale = 0f
    /**
     * Pixel size of 22dp. Every constructor reads it before init because a val must be assigned
     * there, and it is used for all four sizes passed to setEffectButton.
     */
    private val laudButtonSize: Int
    /**
     * Key registered on the video player in init; it stays TAG unless the two-argument constructor
     * supplies another one.
     */
    internal var videoManagerKey: String = TAG
    /**
     * True while no delete request is in flight. apiDeleteMoment returns early while it is false
     * and sets it to false before enqueuing.
     */
    internal var requestDeleteMomentEnd = true
    /**
     * Set only through setComeFrom and read by createAndAddRecommendView and setTheme. The other
     * set* steps use the comeFrom argument of setView instead.
     */
    private var mComeFrom: String? = null
    /**
     * Read in setContentText, so setIsSelectMoment must be called before setView to change how the
     * item reacts to taps.
     */
    private var mIsSelectMoment = false
    /**
     * When true, dotPage reports the detail page whatever the model is.
     */
    private var isFromMomentDetail = false

    /**
     * MEMBER_MOMENT and MEMBER_DETAIL_MOMENT share the value "self", so code that must tell them
     * apart compares the constants themselves, as dotPage and setContentBottom do.
     */
    enum class Model(val value: String) {
        RECOMMEND_MOMENT("recommend"),       // 推荐动态

        LIKED_MOMENT("friend"),                // 赞动态

        TAG_MOMENT("tag"),                         // 话题动态

        MEMBER_MOMENT("self"),                // 某人动态

        MEMBER_DETAIL_MOMENT("self")  //会员详情页-某人动态
    }

    /**
     * Stored by setView. gotoVideoFullScreen and the footer listeners report through it, so before
     * the first setView it is null and video taps reach no host.
     */
    private var listener: OnClickViewListener? = null
    private var myBlankListener: OnBlankListener? = null

    /**
     * View.inflate with a non-null root returns that root, so this holds the item view itself once
     * init has run.
     */
    internal var view: View? = null
    /**
     * Width shared out among recommendation cards: the screen width minus 18dp on each side,
     * computed once in init.
     */
    private var recommendLayoutWidth = 0
    private var recommendViewMargin = 0
    private var v3Configuration: V3Configuration? = null
    internal var currentMember: CurrentMember? = null
    /**
     * Built on first use by showOperationDialog and reused by every later call.
     */
    internal var operationDialog: CustomDialog? = null

    /**
     * Every constructor assigns laudButtonSize and then calls init, so the layout exists as soon
     * as construction returns.
     */
    constructor(context: Context) : super(context) {
        laudButtonSize = resources.getDimensionPixelSize(R.dimen.image_size_22dp)
        init()
    }

    /**
     * The key is stored before init runs, because init hands videoManagerKey to the player's
     * setmKey.
     */
    constructor(context: Context, videoManagerKey: String) : super(context) {
        laudButtonSize = resources.getDimensionPixelSize(R.dimen.image_size_22dp)
        this.videoManagerKey = videoManagerKey
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        laudButtonSize = resources.getDimensionPixelSize(R.dimen.image_size_22dp)
        init()
    }

    /**
     * Inflates the layout, reads the configuration and the current member, and computes the
     * screen-based sizes once; later rebinds through setView reuse all of these.
     */
    private fun init() {
        view = inflate(context, R.layout.daltavia_view_moment_item, this)
        v3Configuration = SpUtils.getV3Configuration(context)
        currentMember = ExtCurrentMember.mine(context)
        manager = LiveStatusManager()
        val resources = resources
        var widthPixels = resources.displayMetrics.widthPixels
        // displayMetrics can report a width of zero, and in that case the width from DensityUtils
        // is used instead.
        if (widthPixels == 0) {
            widthPixels = DensityUtils.getScreenWidth(context)
        }
        // Example: 1080 px wide at density 3, where 18dp is 54 px, gives 1080 − 108 = 972 px.
        recommendLayoutWidth = widthPixels - 2 * resources.getDimensionPixelSize(R.dimen.margin_width_18dp)
        recommendViewMargin = resources.getDimensionPixelSize(R.dimen.margin_width_11dp)
        // The integer sum is converted to float before the division, so the ratio keeps its
        // fraction. Without the conversion, 2250 / 1000 would truncate to 2.
        screenScale = ((DensityUtils.getScreenHeight(context) + DensityUtils.getStatusBarHeight(context) + 150).toFloat() / DensityUtils.getScreenWidth(context))
        LogUtils.d(TAG, "init :: widthPixels = " + widthPixels + ", recommendLayoutWidth = " + recommendLayoutWidth + ", recommendViewMargin = " + recommendViewMargin)
        // The player lives in the inflated layout, so it can only be registered with
        // videoManagerKey after inflate has run.
        view?.findViewById<SampleCoverVideo>(R.id.detail_player)?.setmKey(videoManagerKey, null)
        view?.findViewById<UiKitEmojiconTextView>(R.id.text_content)?.setEmojiconSize(DensityUtils.dp2px(24f))
    }

    /**
     * 初始化view
     */
    fun setView(context: Context,
                model: Model,
                moment: Moment,
                position: Int,
                gridViewAdapter: MyGridViewAdapter,
                comeFrom: String?,
                listener: OnClickViewListener?,
                onBlankListener: OnBlankListener?) {
        LogUtils.d("BaseMomentFragment", "MomentItemView -> setView :: model = $model\nmoment = $moment")
        // Model, position and the listeners are stored first because the steps below read them:
        // setContentBottom checks model and setContentVideo passes position.
        this.model = model
        this.position = position
        this.listener = listener
        myBlankListener = onBlankListener
        this.moment = moment
        // Order matters. setContentImage runs before setContentVideo, so a moment with a video
        // ends with the single-image card hidden. setTheme runs last, so its colours override the
        // colours set by the earlier steps.
        setAvatarAndName(context, moment, comeFrom, listener)
        // ConversationHelper decides whether the cert mark is visible, using the configuration and
        // the author's member_id; a null member passes a null id.
        ConversationHelper.updatePoliceMarkVisibility(v3Configuration, findViewById<ImageView>(R.id.iv_cert), moment.member?.member_id)
        setContentText(context, moment, comeFrom, listener)
        setContentImage(context, moment, gridViewAdapter, onBlankListener)
        setContentVideo(moment)
        setContentBottom(context, moment, comeFrom, listener)
        view?.findViewById<MomentThemeTagView>(R.id.ll_moment_theme_tag)?.setView(moment.subject)
        setTheme(moment)
    }

    /**
     * 设置header的头像和昵称
     *
     * @param context
     * @param moment
     * @param mComeFrom
     */
    private fun setAvatarAndName(context: Context,
                                 moment: Moment,
                                 mComeFrom: String?,
                                 listener: OnClickViewListener?) {
        // With no author the method returns before touching the header. The header then keeps what
        // it showed for a previously bound moment, and neither the live status nor the more button
        // is updated.
        val mMember = moment.member ?: return
        ImageLoader.getInstance().loadCircle(context, view?.findViewById<View>(R.id.img_avatar) as ImageView?,
                mMember.avatar_url, R.drawable.daltavia_img_avatar_bg)
        view?.findViewById<View>(R.id.img_avatar)?.setOnClickListener(AvatarClickListener(this, moment, context, mMember, mComeFrom))
        view?.findViewById<TextView>(R.id.text_nickname)?.text = mMember.nickname
        // An age of 0 shows as an empty string rather than "0".
        view?.findViewById<TextView>(R.id.text_age)
                ?.text = (if (mMember.age != 0) mMember.age.toString() else "")

        // 性别
        if (mMember.sex == 0) {
            // sex 0 selects the male icon with the blue background. Any other value, unknown ones
            // included, selects the female icon with the pink background.
            view?.findViewById<ImageView>(R.id.img_sex)?.setImageResource(R.drawable.daltavia_icon_sex_male)
            view?.findViewById<RelativeLayout>(R.id.layout_sex)?.setBackgroundResource(R.drawable.daltavia_shape_radius_blue)
        } else {
            view?.findViewById<ImageView>(R.id.img_sex)?.setImageResource(R.drawable.daltavia_icon_sex_female)
            view?.findViewById<RelativeLayout>(R.id.layout_sex)?.setBackgroundResource(R.drawable.daltavia_shape_radius_pink2)
        }

        // 直播状态
        setLiveStatus(moment)

        // VIP标志
        view?.findViewById<ImageView>(R.id.img_vip)?.visibility = if (mMember.is_vip) VISIBLE else GONE

        // 只有自己的动态才有删除功能
        if (moment.isCurrMemberMoment(currentMember!!.id)) {
            // currentMember!! throws if init could not load the current member. Only the author's
            // own moment shows the more button, whose listener can open the operation dialog.
            view?.findViewById<ImageView>(R.id.moreButton)?.visibility = VISIBLE
            view?.findViewById<ImageView>(R.id.moreButton)?.setOnClickListener(AvatarOperationClickListener(this, context, moment, mComeFrom, listener))
        } else {
            // Hidden explicitly because a recycled view may be rebound from the member's own
            // moment to someone else's.
            view?.findViewById<ImageView>(R.id.moreButton)?.visibility = GONE
        }
    }

    /**
     * 设置动态文字内容
     *
     * @param context
     * @param moment
     * @param mComeFrom
     */
    private fun setContentText(context: Context,
                               moment: Moment,
                               mComeFrom: String?,
                               listener: OnClickViewListener?) {
        val content = moment.content
        // Empty content hides the text and also clears it, so no text from a previous binding
        // survives.
        if (StringUtils.isEmpty(content)) {
            view?.findViewById<UiKitEmojiconTextView>(R.id.text_content)?.visibility = GONE
            view?.findViewById<UiKitEmojiconTextView>(R.id.text_content)?.text = ""
        } else {
            val momentTag = moment.moment_tag
            val tagText = momentTag?.name ?: ""
            if (StringUtils.isEmpty(tagText)) { // moment_tag为null或后台返回的name值为空
                view?.findViewById<UiKitEmojiconTextView>(R.id.text_content)?.text = moment.content
            } else {
                // Example: tag name "travel" and content "hi" give "#travelhi", with the clickable
                // span covering the first 7 characters, "#travel".
                val tagName = "#$tagText"
                val spanText: SpannableString = SpannableString("$tagName${moment.content}")
                spanText.setSpan(MomentItemViewContentTextSpan(this, context, moment), 0, tagName.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                view?.findViewById<UiKitEmojiconTextView>(R.id.text_content)?.text = spanText
                // LinkMovementMethod is what delivers taps to the span; without it the tag text
                // would not react to clicks.
                view?.findViewById<UiKitEmojiconTextView>(R.id.text_content)?.movementMethod = LinkMovementMethod.getInstance()
            }
            view?.findViewById<UiKitEmojiconTextView>(R.id.text_content)?.visibility = VISIBLE
        }

        // 时间
        view?.findViewById<TextView>(R.id.text_time)?.text = moment.time_desc
        // 阅读量
        view?.findViewById<TextView>(R.id.text_browse_count)
                ?.text = if (moment.read_count > 0) " · " + moment.read_count + "阅读" else ""
        // 推荐标签
        view?.findViewById<StateLinearLayout>(R.id.recommendIconLayout)
                ?.visibility = if (!moment.members.isNullOrEmpty()) VISIBLE else GONE

        // 点击跳转到动态详情页
        if (mIsSelectMoment) {
            // 点击选中
            view?.findViewById<CustomLinearLayout>(R.id.momentItemLayout)
                    ?.setOnInterceptTouchEvent(true)
            // In select mode the whole item gets the select click listener and no long-click
            // listener is set on this bind.
            view?.findViewById<CustomLinearLayout>(R.id.momentItemLayout)?.setOnClickListener(MomentItemViewContentTextClickListener(this, listener, moment))
        } else {
            // 点击跳动态详情页
            view?.findViewById<CustomLinearLayout>(R.id.momentItemLayout)
                    ?.setOnClickListener(MomentItemViewContentTextDotClickListener(this, listener, moment))
            // setOnClickListener makes a view clickable, so this assignment must come after it.
            // Inside MomentDetailActivity it turns the tap-to-detail off, while the long click is
            // still attached.
            view?.findViewById<CustomLinearLayout>(R.id.momentItemLayout)
                    ?.isClickable = context !is MomentDetailActivity
            view?.findViewById<CustomLinearLayout>(R.id.momentItemLayout)
                    ?.setOnLongClickListener(MomentItemViewContentTextLongClickListener(this, moment, context, mComeFrom, listener))
        }
        // 分享
        if ((moment.share_moment_tag?.id ?: 0) != 0) {
            // A shared topic is one with a non-zero share_moment_tag id, where a null tag counts
            // as 0. It shows the link card and hides the single-image card.
            view?.findViewById<CardView>(R.id.cv_single_root)?.visibility=View.GONE
            view?.findViewById<StateLinearLayout>(R.id.link_layout)?.visibility = VISIBLE
            view?.findViewById<StateLinearLayout>(R.id.link_layout)?.setOnClickListener(MomentItemViewShareTagClickListener(context, moment))
            view?.findViewById<TextView>(R.id.link_text_title)?.text = moment.share_moment_tag?.name
            view?.findViewById<TextView>(R.id.link_text_desc)?.text = moment.share_moment_tag?.desc
            ImageLoader.getInstance().loadPlaceholder(context, view?.findViewById<ImageView>(R.id.link_avatar), moment.share_moment_tag?.img, R.drawable.daltavia_img_avatar_bg)
            // 主题处理
            if (PAGE_MEMBER_DETAIL == mComeFrom && ThemeControlData.theme_id > 0) {
                // This check uses the method's mComeFrom parameter, which is setView's comeFrom,
                // and not the field. Color.parseColor throws IllegalArgumentException on a
                // malformed colour string.
                view?.findViewById<StateLinearLayout>(R.id.link_layout)?.setNormalBackgroundColor(Color.parseColor(ThemeControlData.moment_item_bg_color))
                view?.findViewById<StateLinearLayout>(R.id.link_layout)?.setPressedBackgroundColor(Color.parseColor(ThemeControlData.moment_item_bg_color))
                view?.findViewById<TextView>(R.id.link_text_desc)?.setTextColor(Color.parseColor(ThemeControlData.textColor))
            }
        } else {
            // Hidden explicitly so a recycled item does not keep a previous moment's link card.
            view?.findViewById<StateLinearLayout>(R.id.link_layout)?.visibility = GONE
        }
    }

    /**
     * 设置内容中间图片(九宫格)
     *
     * @param context
     * @param moment
     * @param adapter
     */
    private fun setContentImage(context: Context,
                                moment: Moment,
                                adapter: MyGridViewAdapter,
                                onBlankListener: OnBlankListener?) {
        // The scale type is reset to CENTER on every bind and switched to CENTER_CROP only when
        // images exist, so a rebind never keeps the previous moment's setting.
        view?.findViewById<ImageView>(R.id.iv_single)?.scaleType = ImageView.ScaleType.CENTER
        if (moment.moment_images != null && moment.moment_images.size != 0) {
            view?.findViewById<ImageView>(R.id.iv_single)?.scaleType = ImageView.ScaleType.CENTER_CROP
        }
        // The image count picks the container. None hides all three; 2 or 4 use griView2; 1 uses
        // the single-image card; any other count, such as 3 or 9, uses griView.
        if (moment.moment_images == null || moment.moment_images.size == 0) {
            view?.findViewById<MyGridView>(R.id.griView)?.visibility = GONE
            view?.findViewById<MyGridView>(R.id.griView2)?.visibility = GONE
            view?.findViewById<CardView>(R.id.cv_single_root)?.visibility = GONE
        } else if (moment.moment_images.size == 2 || moment.moment_images.size == 4) {
            adapter.setList(moment.moment_images)
            if (moment.moment_images.size == 4) {
                // Four images get a fixed grid width of 219dp, while two images let the grid wrap
                // its content.
                view?.findViewById<MyGridView>(R.id.griView2)?.layoutParams?.width = DensityUtils.dp2px(219f)
            } else {
                view?.findViewById<MyGridView>(R.id.griView2)?.layoutParams?.width = LayoutParams.WRAP_CONTENT
            }
            view?.findViewById<MyGridView>(R.id.griView2)?.adapter = adapter
            view?.findViewById<MyGridView>(R.id.griView2)?.visibility = VISIBLE
            view?.findViewById<MyGridView>(R.id.griView)?.visibility = GONE
            view?.findViewById<CardView>(R.id.cv_single_root)?.visibility = GONE
        } else if (moment.moment_images.size == 1) {
            view?.findViewById<MyGridView>(R.id.griView)?.visibility = GONE
            view?.findViewById<MyGridView>(R.id.griView2)?.visibility = GONE
            // A width of 0 or less gives no usable ratio, so the else branch falls back to a
            // 192×260dp box and hides the long-image label.
            if (moment.moment_images[0].width > 0) {
                // hSRatio is height divided by width. DEFAULT_SCALE 0.99 separates tall from wide,
                // so a square image counts as tall.
                val hSRatio: Float = moment.moment_images[0].height / moment.moment_images[0].width.toFloat()
                if (hSRatio.toDouble() >= DEFAULT_SCALE) {
                    // Tall case: the width is fixed at 192dp and the height is 192dp times the
                    // ratio, capped at 260dp. Example: 1000×1200 gives 1.2 × 192 = 230.4dp, while
                    // 1000×1500 gives 288dp, which is capped to 260dp.
                    view?.findViewById<CardView>(R.id.cv_single_root)?.layoutParams?.height = DensityUtils.dp2px(if (hSRatio * VERTICAL_DEFAULT_WIDTH >= VERTICAL_DEFAULT_HEIGHT) VERTICAL_DEFAULT_HEIGHT * 1f else hSRatio * VERTICAL_DEFAULT_WIDTH)
                    view?.findViewById<CardView>(R.id.cv_single_root)?.layoutParams?.width = DensityUtils.dp2px(VERTICAL_DEFAULT_WIDTH * 1f)
                } else if (hSRatio.toDouble() < DEFAULT_SCALE) {
                    // Wide case: the height is fixed at 218dp and the width is 218dp divided by
                    // the ratio, capped at the screen width minus the card's left and right
                    // margins.
                    view?.findViewById<CardView>(R.id.cv_single_root)?.layoutParams?.height = DensityUtils.dp2px(HORIZONTAL_DETAULT_HEIGHT * 1f)
                    // The card's layout params must be MarginLayoutParams for these casts, and a
                    // null result makes the cast throw.
                    val maxWith = DensityUtils.getScreenWidth(context) - (view?.findViewById<CardView>(R.id.cv_single_root)?.layoutParams as ViewGroup.MarginLayoutParams).leftMargin - (view?.findViewById<CardView>(R.id.cv_single_root)?.layoutParams as ViewGroup.MarginLayoutParams).rightMargin
                    // Example: 1600×900 gives a ratio of 0.5625 and 218 / 0.5625 ≈ 387.6dp. At
                    // density 3 that is about 1163 px, which is wider than a 1080 px screen minus
                    // margins, so maxWith is used.
                    view?.findViewById<CardView>(R.id.cv_single_root)?.layoutParams?.width = if (DensityUtils.dp2px(HORIZONTAL_DETAULT_HEIGHT / hSRatio) <= maxWith) DensityUtils.dp2px(HORIZONTAL_DETAULT_HEIGHT / hSRatio) else maxWith
                }
                // The screenScale > 0 check keeps the label hidden when the screen ratio could not
                // be computed; see the field for a worked value.
                if (hSRatio > screenScale && screenScale > 0) {
                    view?.findViewById<TextView>(R.id.tv_long_image)?.visibility = VISIBLE
                } else {
                    view?.findViewById<TextView>(R.id.tv_long_image)?.visibility = GONE
                }
            } else {
                view?.findViewById<TextView>(R.id.tv_long_image)?.visibility = GONE
                view?.findViewById<CardView>(R.id.cv_single_root)?.layoutParams?.width = DensityUtils.dp2px(VERTICAL_DEFAULT_WIDTH * 1f)
                view?.findViewById<CardView>(R.id.cv_single_root)?.layoutParams?.height = DensityUtils.dp2px(VERTICAL_DEFAULT_HEIGHT * 1f)
            }
            // The click listener and the image load are attached on every bind. post runs the load
            // later on the main message queue, after this bind has set the card's size and
            // returned.
            view?.findViewById<CardView>(R.id.cv_single_root)?.setOnClickListener(ContentImageClickListener(this, context, moment))
            post(ContentImageLoadRunnable(this, context, moment))
            view?.findViewById<CardView>(R.id.cv_single_root)?.visibility = VISIBLE
        } else {
            adapter.setList(moment.moment_images)
            view?.findViewById<MyGridView>(R.id.griView)?.adapter = adapter
            view?.findViewById<MyGridView>(R.id.griView)?.visibility = VISIBLE
            view?.findViewById<MyGridView>(R.id.griView2)?.visibility = GONE
            view?.findViewById<CardView>(R.id.cv_single_root)?.visibility = GONE
        }
        // Both grids get blank-touch and touch listeners whichever one is visible, so a grid shown
        // by a later bind is already wired.
        view?.findViewById<MyGridView>(R.id.griView)?.setOnTouchBlankListener(ContentImageBlankListener(this, onBlankListener, moment))
        view?.findViewById<MyGridView>(R.id.griView)?.setOnTouchListener(ContentImageTouchListener(this, context, moment))
        view?.findViewById<MyGridView>(R.id.griView2)?.setOnTouchBlankListener(ContentImageDetailBlankListener(this, onBlankListener, moment))
        view?.findViewById<MyGridView>(R.id.griView2)?.setOnTouchListener(MomentItemViewContentImageTouchListener(this, context, moment))
    }

    /**
     * 设置中间视频内容
     *
     * @param moment
     */
    private fun setContentVideo(moment: Moment) {
        // A null moment_video or an empty url hides the player and skips all setup below.
        if (StringUtils.isEmpty(moment.moment_video?.url)) {
            view?.findViewById<SampleCoverVideo>(R.id.detail_player)?.visibility = GONE
        } else {

            val w: Int
            val h: Int
            // A width of 0 or less falls back to 192×260dp through the local dp2px, the same sizes
            // as the vertical defaults.
            if (moment.moment_video.width <= 0) {
                view?.findViewById<SampleCoverVideo>(R.id.detail_player)?.layoutParams?.width = dp2px(192f)
                view?.findViewById<SampleCoverVideo>(R.id.detail_player)?.layoutParams?.height = dp2px(260f)
            } else {
                // Sizing follows the single-image rules. A ratio of 0.99 or more is tall: 192dp
                // wide, with the height capped at 260dp. Otherwise it is 218dp high, with the
                // width capped at the screen minus cv_video_root's margins.
                val hSRatio = moment.moment_video.height / moment.moment_video.width.toFloat()
                if (hSRatio >= DEFAULT_SCALE) {
                    w = DensityUtils.dp2px(VERTICAL_DEFAULT_WIDTH * 1f)
                    h = DensityUtils.dp2px(if (hSRatio * VERTICAL_DEFAULT_WIDTH >= VERTICAL_DEFAULT_HEIGHT) VERTICAL_DEFAULT_HEIGHT * 1f else hSRatio * VERTICAL_DEFAULT_WIDTH)
                } else if (hSRatio < DEFAULT_SCALE) {
                    h = DensityUtils.dp2px(HORIZONTAL_DETAULT_HEIGHT * 1f)
                    var maxWith = DensityUtils.getScreenWidth(context) - (view?.findViewById<CardView>(R.id.cv_video_root)?.layoutParams as ViewGroup.MarginLayoutParams).leftMargin- (view?.findViewById<CardView>(R.id.cv_video_root)?.layoutParams as ViewGroup.MarginLayoutParams).rightMargin
                    w = if (DensityUtils.dp2px(HORIZONTAL_DETAULT_HEIGHT / hSRatio) <= maxWith) DensityUtils.dp2px(HORIZONTAL_DETAULT_HEIGHT / hSRatio) else maxWith
                } else {
                    w = 0
                    h = 0
                }

                view?.findViewById<SampleCoverVideo>(R.id.detail_player)?.layoutParams?.width = w
                view?.findViewById<SampleCoverVideo>(R.id.detail_player)?.layoutParams?.height = h
            }
            // Hides the single-image card so an image card shown by setContentImage never appears
            // next to the video.
            view?.findViewById<CardView>(R.id.cv_single_root)?.visibility = GONE
            view?.findViewById<SampleCoverVideo>(R.id.detail_player)?.visibility = VISIBLE
            // view!! throws if view is null. The player then gets looping, the url through
            // setUpLazy and the cover image, and its title and back button are hidden.
            view!!.findViewById<SampleCoverVideo>(R.id.detail_player)?.isLooping = true
            val source1 = moment.moment_video.url
            view?.findViewById<SampleCoverVideo>(R.id.detail_player)?.setUpLazy(source1, false, null, null, "")
            view?.findViewById<SampleCoverVideo>(R.id.detail_player)?.loadCoverImage(moment.moment_video.image_url, 0)
            view?.findViewById<SampleCoverVideo>(R.id.detail_player)?.titleTextView?.visibility = GONE
            view?.findViewById<SampleCoverVideo>(R.id.detail_player)?.backButton?.visibility = GONE
            // The play tag is TAG and the play position is the position passed to setView.
            view?.findViewById<SampleCoverVideo>(R.id.detail_player)?.setPlayTag(TAG)
            view?.findViewById<SampleCoverVideo>(R.id.detail_player)?.setPlayPosition(position)
            // 不显示WiFi提示
            view?.findViewById<SampleCoverVideo>(R.id.detail_player)?.setNeedShowWifiTip(false)
            // 是否根据视频尺寸，自动选择竖屏全屏或者横屏全屏
            view?.findViewById<SampleCoverVideo>(R.id.detail_player)?.setAutoFullWithSize(false)
            // 音频焦点冲突时是否释放
            view?.findViewById<SampleCoverVideo>(R.id.detail_player)?.setReleaseWhenLossAudio(true)
            // 全屏动画
            view?.findViewById<SampleCoverVideo>(R.id.detail_player)?.setShowFullAnimation(false)
            // 小屏时不触摸滑动
            view?.findViewById<SampleCoverVideo>(R.id.detail_player)?.setIsTouchWiget(false)
            // 不自动旋转
            view?.findViewById<SampleCoverVideo>(R.id.detail_player)?.setRotateViewAuto(false)
            // 设置封面Tap事件
            view?.findViewById<SampleCoverVideo>(R.id.detail_player)?.thumbView?.setOnClickListener(MomentItemViewVideoThumbClickListener(this, moment, 1000))
            // 设置全屏按鈕功能
            view?.findViewById<SampleCoverVideo>(R.id.detail_player)?.fullscreenButton?.setOnClickListener(MomentItemViewVideoFullScreenClickListener(this, moment, 1000))
            // 设置startButton的功能
            if (context is MomentDetailActivity) {
                view?.findViewById<SampleCoverVideo>(R.id.detail_player)?.startButton?.setOnClickListener(MomentItemViewVideoClickListener(this, moment, 1000))
            }
            // 设置播放器容器Tap事件
            view?.findViewById<SampleCoverVideo>(R.id.detail_player)?.surfaceContainer?.setOnClickListener(MomentItemViewVideoClickListenerAlt(this, moment, 1000))
            // 设置所有状态的回调
            view?.findViewById<SampleCoverVideo>(R.id.detail_player)?.setVideoAllCallBack(MomentItemViewVideoCallback(this, moment))
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. Example: density 2.75 and 192dp
     * give 528 + 0.5 = 528.5, which truncates to 528.
     */
    private fun dp2px(dp: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dp * scale + 0.5f).toInt()
    }

    /**
     * 设置底部：点赞，位置，推荐，评论
     *
     * @param context
     * @param moment
     * @param mComeFrom
     */
    private fun setContentBottom(context: Context,
                                 moment: Moment,
                                 mComeFrom: String?,
                                 listener: OnClickViewListener?) {
        // 点赞
        val praiseCount: String
        val fontSize: Float
        // A like_count above 0 shows the number at 11sp; otherwise the label "点赞" shows at 14sp.
        if (moment.like_count > 0) {  // 点赞数大于0
            praiseCount = moment.like_count.toString()
            fontSize = 11f
        } else {
            praiseCount = "点赞"
            fontSize = 14f
        }
        view?.findViewById<TextView>(R.id.text_praise_count)?.text = praiseCount
        view?.findViewById<TextView>(R.id.text_praise_count)?.textSize = fontSize
        // When the count is non-zero, a moment liked by the current member gets the darker text
        // colour and an unliked one gets dark gray. A zero count uses the permission-description
        // colour whatever is_like says.
        val colorID = if (moment.like_count != 0) { // 点赞数不为0
            if (moment.is_like) { // 当前成员是否点赞
                R.color.mi_text_litte_black_color
            } else {
                R.color.mi_text_dark_gray_color
            }
        } else {
            R.color.home_dialog_permission_desc
        }
        view?.findViewById<TextView>(R.id.text_praise_count)?.setTextColor(ContextCompat.getColor(context, colorID))
        // The like button receives its SVGA view, then a square effect size taken from
        // laudButtonSize, then the moment with ContentBottomLikeCallback.
        view?.findViewById<LaudButton>(R.id.img_praise)?.setLikeSVGAImageView(view!!.findViewById<CustomSVGAImageView>(R.id.likeSVGAImageView))
        view?.findViewById<LaudButton>(R.id.img_praise)?.setEffectButton(laudButtonSize, laudButtonSize, laudButtonSize, laudButtonSize)
        view?.findViewById<LaudButton>(R.id.img_praise)?.setView(context, moment, mComeFrom, ContentBottomLikeCallback(this, listener, moment))

        // 位置信息
        if (!StringUtils.isEmpty(moment.moment_location)) {
            view?.findViewById<LinearLayout>(R.id.ll_location)?.visibility = VISIBLE
            // Locations longer than 10 characters are cut to their first 10 characters plus "...".
            // Example: a 12-character name shows 10 characters and then "...".
            view?.findViewById<TextView>(R.id.tv_location)?.text = if (moment.moment_location.length > 10) moment.moment_location.substring(0, 10) + "..." else moment.moment_location
        } else {
            view?.findViewById<LinearLayout>(R.id.ll_location)?.visibility = GONE
        }

        // 推荐列表
        val recommendLayout = view?.findViewById<LinearLayout>(R.id.recommendLayout)
        // recommendLayout!! throws if the inflated layout has no recommendLayout.
        createAndAddRecommendView(recommendLayout!!, moment.members, moment)

        // 评论
        val commentCount: String
        val commentFontSize: Float
        val commentColorID: Int
        // Same scheme as likes: the count at 11sp when above 0, otherwise the label "评论" at 14sp,
        // each with its own colour.
        if (moment.comment_count > 0) {// 评论数大于0
            commentCount = moment.comment_count.toString()
            commentFontSize = 11f
            commentColorID = R.color.mi_text_dark_gray_color
        } else {
            commentCount = "评论"
            commentFontSize = 14f
            commentColorID = R.color.home_dialog_permission_desc
        }
        view?.findViewById<TextView>(R.id.commentCountText)?.text = commentCount
        view?.findViewById<TextView>(R.id.commentCountText)?.textSize = commentFontSize
        view?.findViewById<TextView>(R.id.commentCountText)?.setTextColor(ContextCompat.getColor(context, commentColorID))
        view?.findViewById<ImageView>(R.id.commentBtn)?.setOnClickListener(CommentClickListener(this, listener, moment))

        // 点赞按钮
        if (model === Model.LIKED_MOMENT && !moment.isCurrMemberMoment(currentMember!!.id)) {
            // Only the friend feed shows the chat-style button, and never on the current member's
            // own moment; currentMember!! throws when it is null.
            view?.findViewById<LikeButton>(R.id.btn_like)?.visibility = VISIBLE
            view?.findViewById<LikeButton>(R.id.btn_like)?.setChatStyle()
            view?.findViewById<LikeButton>(R.id.btn_like)?.setOnClickListener(ConversationClickListener(moment, context))
        } else {
            view?.findViewById<LikeButton>(R.id.btn_like)?.visibility = GONE
        }
        // The liker-avatar row gets its click listener on every bind, whatever the model.
        view?.findViewById<RelativeLayout>(R.id.laudAvatarLayout)?.setOnClickListener(FennoRiaClickListener(context, moment))

    }

    /**
     * Reuses existing child cards, trims extra ones and adds missing ones, so after binding the
     * layout holds exactly list.size children. Every child is cast to MomentRecommendView, so
     * nothing else may be added to this layout.
     */
    private fun createAndAddRecommendView(layout: LinearLayout, list: List<V2Member>?, moment: Moment) {

        // A null or empty list hides the strip and leaves the old children in place for a later
        // rebind.
        if (list == null || list.isEmpty()) {
            layout.visibility = GONE
            return
        }
        layout.visibility = VISIBLE
        if (layout.childCount > list.size) {
            // Example: 4 existing children and 2 members remove the last 2 children.
            layout.removeViews(list.size, layout.childCount - list.size)
        }
        for (index in 0 until list.size) {
            var recommendView: MomentRecommendView? = null
            if (layout.childCount > index) {
                recommendView = layout.getChildAt(index) as MomentRecommendView
                recommendView?.setLayoutAvatarSize(40)
            }
            if (recommendView == null) {
                recommendView = MomentRecommendView(context)
                recommendView.setLayoutAvatarSize(40)
                layout.addView(recommendView)
            }
            var layoutParams = recommendView.getRootLayout().layoutParams as RelativeLayout.LayoutParams
            // Only cards after the first get a left margin, so gaps appear between cards and not
            // before the first one.
            layoutParams.setMargins(if (index > 0) recommendViewMargin else 0, 0, 0, 0)
            // Example: 972 px width, a 33 px margin and 3 members give (972 − 66) / 3 = 302 px
            // each; integer division drops any remainder.
            layoutParams.width = (recommendLayoutWidth - (recommendViewMargin * (list.size - 1))) / list.size
            // The second argument is true exactly when the list has a single member.
            recommendView.setView(list[index], list.size == 1, false, RecommendViewClickListener(this, moment))
            // 主题处理
            if (PAGE_MEMBER_DETAIL == mComeFrom && ThemeControlData.theme_id > 0) {
                // Uses the mComeFrom field, so theming here depends on setComeFrom and not on
                // setView's argument.
                recommendView.getRootLayout().setNormalBackgroundColor(Color.parseColor(ThemeControlData.moment_item_bg_color))
                recommendView.getRootLayout().setPressedBackgroundColor(Color.parseColor(ThemeControlData.moment_item_bg_color))
                recommendView.findViewById<TextView>(R.id.nickname).setTextColor(Color.parseColor(ThemeControlData.textColor))
                recommendView.findViewById<TextView>(R.id.info).setTextColor(Color.parseColor(ThemeControlData.textColor))
            }
        }
    }


    /**
     * Each call shows the dialog and then resets its title, sets the second item to "删除" and hides
     * the first item. It attaches a new listener holding the current moment, so a reused dialog
     * acts on the latest moment.
     */
    internal fun showOperationDialog(context: Context?, moment: Moment, mComeFrom: String?, listener: OnClickViewListener?) {
        if (operationDialog == null) {
            operationDialog = CustomDialog(context, CustomDialog.DialogType.NO_BUTTON, null)
        }
        operationDialog!!.show()
        operationDialog!!.viewContent.setViewStyle(CustomDialogContentView.ContentType.ITEM_CONTENT, "操作")
        operationDialog!!.viewContent.secondItem.text = "删除"
        operationDialog!!.viewContent.firstItem.visibility = GONE
        operationDialog!!.viewContent.setOnItemClickListener(MomentItemViewOperationDialogListener(this, context, moment, mComeFrom, listener))
    }

    /**
     * 删除动态操作
     *
     * @param context
     * @param moment
     * @param mComeFrom
     */
    internal fun deleteMoments(context: Context?, moment: Moment, mComeFrom: String?, listener: OnClickViewListener?) {
        // context!! throws on null. The hint dialog's listener receives this view, the moment and
        // the caller's listener.
        val dialog = CustomTextHintDialog(context!!)
        val titleText = context.getString(R.string.moment_delete_desc)
        dialog.setTitleText(titleText)
                .setOnClickListener(DeleteMomentsDialogListener(this, context, moment, listener)).show()
    }

    internal fun trackDeleteMomentEvent(moment: Moment) {
        LogUtils.d(TAG, "trackDeleteMomentEvent ::\nmoment = $moment")
        // Moment type: a non-empty video url gives "短视频", otherwise any images give "图文",
        // otherwise the empty string.
        val momentType = if (!StringUtils.isEmpty(moment.moment_video?.url)) "短视频" else if (!moment.moment_images.isNullOrEmpty()) "图文" else ""
        // Release type: any share_moment_tag gives "分享", category "0" gives "普通发布", and everything
        // else gives "系统代发".
        val releaseType = if (moment.share_moment_tag != null) "分享" else if (moment.category == "0") "普通发布" else "系统代发"
        SensorsTracker.trackEvent("delete_moment", SensorsJsonObject
                .build()
                .put("moment_type", momentType)
                .put("public_type", releaseType))
    }

    internal fun apiDeleteMoment(context: Context, moment: Moment, listener: OnClickViewListener?) {
        // A null or empty moment_id, or a delete already in flight, returns without calling
        // onLoading or the API.
        val momentId: String = moment.moment_id ?: return
        if (StringUtils.isEmpty(momentId) || !requestDeleteMomentEnd) return
        // Set to false before the request, so any second call during the request returns early.
        // onLoading(0) is the delete-loading signal described on the listener.
        requestDeleteMomentEnd = false
        listener?.onLoading(0)
        ApiManager.getInstance().deleteMoment(momentId).enqueue(ApiDeleteMomentCallback(this, listener, context, moment))
    }

    /**
     * 设置直播相关样式
     *
     * @param moment
     */
    private fun setLiveStatus(moment: Moment?) {
        // A non-null live_status is handed to LiveStatusManager with the four views. Otherwise
        // those views are hidden and the avatar background is cleared, so a rebound item never
        // keeps an old live badge.
        if (moment?.live_status != null) {
            manager?.bindStatus(moment.live_status, context, view?.findViewById<TextView>(R.id.text_live_status), view?.findViewById<LiveVideoSvgView>(R.id.live_status),
                    view?.findViewById<RelativeLayout>(R.id.layout_avatar_bg), view?.findViewById<ImageView>(R.id.img_avatar_live_status))
        } else {
            view?.findViewById<TextView>(R.id.text_live_status)?.visibility = GONE
            view?.findViewById<LiveVideoSvgView>(R.id.live_status)?.visibility = GONE
            view?.findViewById<ImageView>(R.id.img_avatar_live_status)?.visibility = GONE
            view?.findViewById<RelativeLayout>(R.id.layout_avatar_bg)?.setBackgroundResource(0)
        }
    }

    /**
     * 点位页面名称
     *
     * @return
     */
    internal val dotPage: String get() {
        // The detail flag takes precedence over model. TAG_MOMENT and MEMBER_MOMENT map to an
        // empty page name, and gotoVideoFullScreen then skips its click dot.
        if (isFromMomentDetail) return "dt_blog"
        return when (model) {
            Model.LIKED_MOMENT -> { "blog_friend" }
            Model.RECOMMEND_MOMENT -> { "blog_recom" }
            Model.MEMBER_DETAIL_MOMENT -> {
                "dt_user"
            }
            else -> { "" }
        }
    }

    /**
     * 动态点击统计
     *
     * @param moment
     */
    internal fun dotClickMoment(moment: Moment?) {
        // Records a click dot under the current dotPage. A null moment or a null member sends null
        // ids instead of failing.
        AnalyticsManager.getInstance().recordDot(DotModel.build().page(dotPage)
                .action("click")
                .rid(moment?.moment_id)
                .rtype("moment")
                .blogUid(if (moment != null && moment.member != null) moment.member?.id else null)
                .recomId(if (moment != null) moment.recomId else null))
    }

    /**
     * 进入视频全屏详情页
     *
     * @param video
     * @param moment
     */
    internal fun gotoVideoFullScreen(video: SampleCoverVideo, moment: Moment) {
        // 横屏或竖屏视频进入全屏
        val videoInfo = VideoInfo()
        // Copies the inline player's position and playing state, plus the moment's video url,
        // cover and song id, into the VideoInfo that onClickVideo receives.
        videoInfo.videoProgress = video.currentPositionWhenPlaying
        videoInfo.videoUrl = moment.moment_video.url
        videoInfo.videoThumb = moment.moment_video.image_url
        videoInfo.musicId = moment.moment_video.song_original_id
        videoInfo.isPlaying = video.isInPlayingState
        listener?.onClickVideo(video, videoInfo)
        // 点击动态详情
        if (!StringUtils.isEmpty(dotPage) && moment.member != null) {
            // The dot is recorded only when dotPage is non-empty and the moment has an author.
            dotClickMoment(moment)
        }
    }

    /**
     * Must be called before setView for the member-detail theming of recommendation cards and
     * setTheme to take effect.
     */
    fun setComeFrom(mComeFrom: String?) {
        this.mComeFrom = mComeFrom
    }

    fun setIsSelectMoment(mIsSelectMoment: Boolean) {
        this.mIsSelectMoment = mIsSelectMoment
    }

    /**
     * Affects the next dot recorded through dotPage; no rebind is needed.
     */
    fun setIsFromMomentDetail(isFromMomentDetail: Boolean) {
        this.isFromMomentDetail = isFromMomentDetail
    }

    /**
     * 设置主题
     *
     */
    private fun setTheme(moment: Moment?) {
        // Applies only for the member detail page with a positive theme_id, checked against the
        // mComeFrom field. Otherwise it returns without touching any colour, so colours set by an
        // earlier themed bind remain.
        if (PAGE_MEMBER_DETAIL != mComeFrom || ThemeControlData.theme_id <= 0) return
        view!!.findViewById<ImageView>(R.id.moreButton).setColorFilter(Color.parseColor(ThemeControlData.textColor))
        view!!.findViewById<TextView>(R.id.text_nickname).setTextColor(Color.parseColor(ThemeControlData.textColor))
        view!!.findViewById<UiKitEmojiconTextView>(R.id.text_content).setTextColor(Color.parseColor(ThemeControlData.textColor))
        view!!.findViewById<TextView>(R.id.text_time).setTextColor(Color.parseColor(ThemeControlData.textColor))
        view!!.findViewById<TextView>(R.id.text_browse_count).setTextColor(Color.parseColor(ThemeControlData.textColor))
        view?.findViewById<TextView>(R.id.tv_location_pre_dot)?.setTextColor(Color.parseColor(ThemeControlData.textColor))
        view?.findViewById<TextView>(R.id.tv_location)?.setTextColor(Color.parseColor(ThemeControlData.textColor))
        view?.findViewById<ImageView>(R.id.iv_location_mark)?.setColorFilter(Color.parseColor(ThemeControlData.textColor))

        view!!.findViewById<TextView>(R.id.text_praise_count).setTextColor(Color.parseColor(ThemeControlData.textColor))
        view!!.findViewById<TextView>(R.id.commentCountText).setTextColor(Color.parseColor(ThemeControlData.textColor))
        view!!.findViewById<ImageView>(R.id.commentBtn).setColorFilter(Color.parseColor(ThemeControlData.textColor))
        // A liked moment clears the like icon's tint with setColorFilter(0) so the icon's own
        // colour shows; otherwise the icon is tinted with the theme text colour.
        if (moment != null && moment.is_like) {
            view!!.findViewById<LaudButton>(R.id.img_praise).svgaEffectButton.getCustomImageView().setColorFilter(0)
        } else {
            view!!.findViewById<LaudButton>(R.id.img_praise).svgaEffectButton.getCustomImageView().setColorFilter(Color.parseColor(ThemeControlData.textColor))
        }
        // The divider turns transparent so it blends into the themed item background set on the
        // next line.
        view!!.findViewById<View>(R.id.bottomDivide).setBackgroundResource(R.color.mi_color_transparent)
        view!!.findViewById<FrameLayout>(R.id.fl_moment_item_content).setBackgroundColor(Color.parseColor(ThemeControlData.moment_item_bg_color))
    }

    /**
     * Each of these getters looks the view up again on every access and throws if view is null or
     * the id is missing.
     */
    val laudAvatarLayout: RelativeLayout
        get() = view!!.findViewById(R.id.laudAvatarLayout)
    val laudAvatarDivide: View
        get() = view!!.findViewById(R.id.laudAvatarDivide)
    val laudMomentCount: TextView
        get() = view!!.findViewById(R.id.laudMomentCount)
    val avatarListView: AvatarListView
        get() = view!!.findViewById(R.id.avatarListView)
    val bottomDivide: View
        get() = view!!.findViewById(R.id.bottomDivide)
    val likeButton: LikeButton
        get() = view!!.findViewById(R.id.btn_like)
    val moreButton: ImageView
        get() = view!!.findViewById(R.id.moreButton)

    /**
     * Events the item raises to its host; the moment events carry the position set by setView.
     */
    interface OnClickViewListener {
        fun onCommentMoment(moment: Moment, position: Int)
        fun onLaudMoment(moment: Moment, position: Int)
        fun onDeleteMoment(moment: Moment, position: Int)
        fun onMomentDetail(moment: Moment, position: Int)
        fun onSelectMoment(moment: Moment, position: Int)
        fun onClickLike(moment: Moment, position: Int)
        fun onClickVideo(video: SampleCoverVideo, videoInfo: VideoInfo)

        /**
         * 0删除loading
         */
        fun onLoading(type: Int)
    }

    /**
     * Passed to the image grids' blank-touch listeners in setContentImage.
     */
    interface OnBlankListener {
        fun onMomentDetail(moment: Moment, position: Int)
    }

    /**
     * 显示点赞引导动画
     */
    fun showLikeTipsSVGA() {
        // Does nothing before the first setView, since no moment is bound yet.
        if (moment == null) {
            return
        }
        view?.findViewById<LaudButton>(R.id.img_praise)?.svgaEffectButton?.showEffect("like_tips.svga")
        // The loop count comes from the stored moment config's play_count, falling back to 2 when
        // the config or the count is null.
        view?.findViewById<LaudButton>(R.id.img_praise)?.svgaEffectButton?.getCustomSVGAImageView()?.setmLoops(SpUtils.getMomentConfig(context)?.play_count
                ?: 2)
    }

    /**
     * Sizes are in dp and are converted with DensityUtils.dp2px where used. DEFAULT_SCALE is the
     * height/width ratio at or above which media counts as tall.
     */
    companion object {
        const val HORIZONTAL_DETAULT_HEIGHT = 218  //横向的默认高度
        const val VERTICAL_DEFAULT_WIDTH = 192  //竖向的默认宽度
        const val VERTICAL_DEFAULT_HEIGHT = 260  //竖向的默认高度
        /**
         * Compared with comeFrom or the mComeFrom field to decide whether ThemeControlData colours
         * are applied.
         */
        const val PAGE_MEMBER_DETAIL = "page_member_detail" // 动态来自会员详情页
        const val DEFAULT_SCALE = 0.99
    }
}
