/*
 * Renders one seat tile of a video room: seat 0 shows the room presenter, and any other seat shows
 * the blind guest stored under that seat number. setView is the entry point. It looks up the
 * occupant from the Room, then either shows an empty-seat background or fills in the nickname,
 * noble badge, mic icon, age and city line, rose count and contribution avatars. When an RTC
 * service is passed, it also hands the member to refreshVideo. The memberId field records whose
 * video the tile was last set up for: a new id triggers showLoading, and the same id later lets
 * hideLoading run once the first frame is reported. The CDN mode saved by the last setView
 * controls the seat background and the tile colour.
 */
package com.daltavia.ui.live.audio.seven.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.analytics2.SensorsTracker
import app.live.floating.SvgaEffectUtil
import app.live.listener.DialogButtonType
import app.live.room2.RoomMicIconBinder
import app.util5.ImageLoader
import app.util5.logWarning
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.ImageUrlUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.rtc.service.IRtcService
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.getCurrentBlindGuest
import com.daltavia.model.ext.isSevenEvvanixRoom
import com.daltavia.model.ext.memberCanSpeak
import com.daltavia.model.live.LiveMember
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.base.view.ContributionListDialog
import com.daltavia.ui.live.base.view.ContributionPersonView
import com.daltavia.ui.live.base.view.TextLoadingView
import com.daltavia.ui.live.base.view.VideoBaseView
import com.daltavia.ui.live.video.bean.LiveContribution
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.NobleVipClientBean
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.me.bean.loadAudioEffectInLive
import me.daltavia.R

/**
 * 视频嘉宾位 View，按座位展示嘉宾视频、昵称、麦克风状态及贡献信息
 */
class VideoItemView : VideoBaseView {
    private val TAG = VideoItemView::class.java.simpleName

    /**
     * Holds what View.inflate returns with this as root, which is this view itself; every child
     * lookup goes through it, and init (called by every constructor) assigns it.
     */
    private var view: View? = null
    /**
     * Read once in init and never refreshed in this class; setBreakRule and the presenter check
     * for mic toggling compare against its id.
     */
    private var currentMember: CurrentMember? = null
    /**
     * The occupant found by the last setView, or null for an empty seat; showLoading, hideLoading
     * and showSpeakEffect do nothing while it is null.
     */
    var member: V2Member? = null
    /**
     * Overwritten on every setView; showLoading reads it to decide whether the seat background
     * stays visible.
     */
    private var currentCdnMode = true
    /**
     * Id of the member whose video this tile was last prepared for; setVideo compares against it,
     * setBreakRule matches it to the signed-in member, and the empty-seat branch resets it to
     * null.
     */
    var memberId: String? = null
    /**
     * These three pixel sizes, read in init, feed the nickname right-margin calculation in
     * setView.
     */
    private var contributionFirstAvatarSize: Int = 0
    private var contributionSecondAvatarSize: Int = 0
    private var contributionAvatarMargin: Int = 0

    /**
     * In this class setView calls onSeatBackground for an empty seat, onMemberClick or
     * onEmptySeatClick on tile clicks, and onMicToggle from the presenter's mic button.
     */
    interface SeatActionListener {
        fun onSeatBackground(seat: Int)
        fun onSeatStatusChanged(status: String?, seat: Int)
        fun onSeatCleared()
        fun onMemberClick(member: V2Member)
        fun onRelease()
        fun onMicStateChanged(type: DialogButtonType, memberId: String)
        fun onMicStateChangedBySeat(type: DialogButtonType, seat: Int)
        fun onEmptySeatClick()
        fun onMicToggle(type: DialogButtonType, memberId: String)
    }

    /**
     * Every constructor ends in init, so the layout is inflated and sizes are read whichever one
     * the framework uses.
     */
    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    private fun init(attrs: AttributeSet?, defStyle: Int) {
        view = View.inflate(context, cn.iyidui.R.layout.daltavia_view_video_item, this)
        val a = context.obtainStyledAttributes(attrs, R.styleable.VideoItemView, defStyle, 0)
        a.getInt(0, 1)
        a.recycle()
        // The signed-in member is captured here only, so later changes to it are not seen by this
        // tile.
        currentMember = ExtCurrentMember.mine(context)
        contributionFirstAvatarSize = resources.getDimensionPixelSize(cn.iyidui.R.dimen.image_size_22dp)
        contributionSecondAvatarSize = resources.getDimensionPixelSize(cn.iyidui.R.dimen.image_size_17dp)
        contributionAvatarMargin = resources.getDimensionPixelSize(cn.iyidui.R.dimen.margin_width_4dp)
    }

    /**
     * Shows the badge only when a noble icon resolves for member?.noble_name, loading its
     * info_noble_url; a null member or unknown name hides the badge.
     */
    private fun setNobleIcon(member: V2Member?) {
        if (NobleVipClientBean.obtainNobleVipIcon(member?.noble_name, context) != null) {
            view?.findViewById<ImageView?>(R.id.noble_icon)?.visibility = View.VISIBLE
            ImageLoader.getInstance().loadUrl(context,
                view?.findViewById<ImageView>(R.id.noble_icon),
                NobleVipClientBean.obtainNobleVipIcon(member?.noble_name, context)?.info_noble_url)
        } else {
            view?.findViewById<ImageView?>(R.id.noble_icon)?.visibility = View.GONE
        }
    }

    /**
     * On a new member id it shows the loading placeholder and stores the id. For the same id it
     * hides loading only when the contribution reports firstVideoFrameShowed == true. Example: the
     * first call for member A shows loading; a later call for A with the flag set removes it; a
     * null contribution leaves loading as it is.
     */
    private fun setVideo(member: V2Member, contribution: LiveContribution?, cdnMode: Boolean) {
        logWarning(TAG,
            "VideoItemView -> setVideo :: memberId = $memberId, member id = ${member.id}, firstVideoFrameShowed = ${contribution?.firstVideoFrameShowed}")
        if (memberId != member.id) {
            showLoading()
            memberId = member.id
        } else {
            if (contribution?.firstVideoFrameShowed == true) {
                logWarning(TAG, "VideoItemView -> setVideo :: firstVideoFrameShowed")
                hideLoading()
            }
        }
    }

    /**
     * Returns the container that the base class uses for video.
     */
    override fun getVideoLayout(): LinearLayout {
        return view!!.findViewById(R.id.videoLayout)
    }

    /**
     * Undoes showLoading by hiding the avatar placeholder, the seat background and the loading
     * text, but only while a member is set.
     */
    override fun hideLoading() {
        member?.let {
            view?.let { currentView ->
                currentView.findViewById<ImageView?>(R.id.avatarImg)?.visibility = GONE
                currentView.findViewById<LinearLayout?>(R.id.backgroundLayout)?.visibility = GONE
                view!!.findViewById<TextLoadingView>(R.id.textLoadingView).visibility = GONE
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        view?.findViewById<ImageView?>(R.id.micImg)?.removeCallbacks(null)
    }

    override fun showLoading(teamWarType: V2Member?) {

    }

    /**
     * The break-rule icon can show only on the tile holding the signed-in member; the early return
     * keeps that result, and every other case (no current member, null memberId, another member)
     * falls through to hiding it.
     */
    override fun setBreakRule(breakRule: Boolean) {
        currentMember?.let {
            if (memberId != null && it.id == memberId) {
                view?.findViewById<ImageView?>(R.id.breakRuleLocalIv)?.apply {
                    visibility = if (breakRule) VISIBLE else GONE
                }
                return
            }
        }
        view?.findViewById<ImageView?>(R.id.breakRuleLocalIv)?.apply {
            visibility = GONE
        }
    }

    /**
     * 设置嘉宾显示
     * @param seat 位置的序号
     * @param room 房间信息
     * @param contribution 礼物贡献
     * @param service 连麦服务
     * @param listener 座位交互回调
     * @param currentCdnMode 是否是CDN模式
     */
    fun setView(
        seat: Int, room: Room?,
        contribution: LiveContribution?,
        service: IRtcService?,
        listener: SeatActionListener?,
        currentCdnMode: Boolean,
    ) {
        // 分割线处理
        if (seat == 1 || seat == 2 || seat == 4 || seat == 5) {
            // Seats 1, 2, 4 and 5 get a right divider, and seats 1, 2 and 3 a bottom divider.
            view!!.findViewById<View>(R.id.rightDivide).visibility = VISIBLE
        }
        if (seat == 1 || seat == 2 || seat == 3) {
            view!!.findViewById<View>(R.id.bottomDivide).visibility = VISIBLE
        }
        this.currentCdnMode = currentCdnMode
        // Clearing first means a null room lands in the empty-seat branch instead of keeping the
        // previous occupant.
        member = null
        room?.let {
            // Seat 0 takes the presenter; any other seat is looked up by its number as a string,
            // e.g. seat 3 uses key "3".
            member = if (seat == 0) room.presenter else room.getCurrentBlindGuest(seat.toString())
        }
        // 展示用户信息
        logWarning(TAG,
            "VideoItemView -> setView :: seat = $seat, member = $member  , cdnMode :  $currentCdnMode")
        if (member == null) {
            // 展示背景
            view!!.findViewById<LinearLayout>(R.id.videoLayout).removeAllViews()
            view!!.findViewById<ImageView>(R.id.avatarImg).visibility = GONE
            view!!.findViewById<RelativeLayout>(R.id.contentLayout).visibility = GONE
            view!!.findViewById<TextLoadingView>(R.id.textLoadingView).visibility = GONE
            //勋章标识
            view?.findViewById<ImageView?>(R.id.noble_icon)?.visibility = GONE
            view!!.findViewById<TextView>(R.id.middleSerialNumberText).text = "$seat"
            view!!.findViewById<LinearLayout>(R.id.backgroundLayout).visibility =
                if (currentCdnMode) GONE else VISIBLE

            this.isClickable = false
            listener?.onSeatBackground(seat)
            // Resetting the id makes the next occupant, even the same member, go through
            // showLoading in setVideo.
            memberId = null
            logWarning(TAG, "VideoItemView -> setView :: show background，hide content!")
            clearVideoViews()
        } else {
            logWarning(TAG, "VideoItemView -> setView :: show content，hide background!")
            view!!.findViewById<LinearLayout>(R.id.backgroundLayout).visibility = GONE
            view!!.findViewById<RelativeLayout>(R.id.contentLayout).visibility = VISIBLE
            // Runs after member is assigned so that showLoading can read the member's avatar.
            setVideo(member!!, contribution, currentCdnMode)
            //勋章标识
            setNobleIcon(member)
            view!!.findViewById<TextView>(R.id.leftSerialNumberText).text = "$seat"
            // The presenter's tile (seat 0) shows no seat number.
            view!!.findViewById<TextView>(R.id.leftSerialNumberText).visibility = if (seat == 0) GONE else VISIBLE
            view!!.findViewById<TextView>(R.id.lineStateText).visibility =
                if (room!!.isMemberOffLine(member!!.id)) VISIBLE else GONE
            // This local shadows the field; setVideo has already updated the field.
            val memberId = member!!.id
            val micImg = view!!.findViewById<ImageView>(R.id.micImg)
            RoomMicIconBinder.bindMicIcon(room, memberId, micImg)
            view!!.findViewById<TextView>(R.id.nicknameText).text = member!!.nickname

            // 云音七号房 显示年龄，区域
            if (room.isSevenEvvanixRoom() && seat != 0) {
                val ageStr = "${if (member?.age == 0) "" else member?.age}${
                    if (!StringUtils.isEmptyString(member?.locationWithCity)) {
                        "  " + member?.locationWithCity
                    } else {
                        ""
                    }
                }"
                view?.findViewById<TextView>(R.id.text_info)?.text = ageStr
                view?.findViewById<TextView>(R.id.text_info)?.visibility = VISIBLE
                view?.findViewById<View>(R.id.image_bottom_bg)?.layoutParams?.apply {
                    height = DensityUtils.dp2px(context, 45.0f)
                }
            } else {
                view?.findViewById<TextView>(R.id.text_info)?.visibility = GONE
                view?.findViewById<View>(R.id.image_bottom_bg)?.layoutParams?.apply {
                    height = DensityUtils.dp2px(context, 35.0f)
                }
            }
            // A null contribution or a zero rose count hides the roses row and clears its text.
            if (contribution != null && contribution.rose_count != 0) {
                view!!.findViewById<LinearLayout>(R.id.rosesLayout).visibility = VISIBLE
                view!!.findViewById<TextView>(R.id.rosesCountText).text = "${contribution.rose_count}"
            } else {
                view!!.findViewById<LinearLayout>(R.id.rosesLayout).visibility = GONE
                view!!.findViewById<TextView>(R.id.rosesCountText).text = ""
            }
            // The room type passed is SEVEN_BLIND_DATE when room.mode matches that mode's value,
            // and LIVE otherwise.
            view!!.findViewById<ContributionPersonView>(R.id.contributionView)
                .setView(contribution,
                    room.room_id,
                    member!!,
                    if (Room.Mode.SEVEN_BLIND_DATE.value == room.mode)
                        ContributionListDialog.RoomType.SEVEN_BLIND_DATE
                    else
                        ContributionListDialog.RoomType.LIVE
                    , seat, null)

            // 调整昵称布局 margin right
            val nicknameLayout = view!!.findViewById<LinearLayout>(R.id.nicknameLayout)
            val nicknameLayoutParams = nicknameLayout.layoutParams as RelativeLayout.LayoutParams
            // Reserves room for the overlapping contributor avatars. Example with first size 22,
            // second 17 and overlap 4: one contributor gives 22, two give 22+17-4=35, and three or
            // more give 22+(17-4)*2=48; none gives 0.
            val rightMargin =
                if (contribution?.contributions.isNullOrEmpty()) {
                    0
                } else {
                    when (contribution?.contributions?.size) {
                        1 -> contributionFirstAvatarSize
                        2 -> contributionFirstAvatarSize + contributionSecondAvatarSize - contributionAvatarMargin
                        else -> {
                            contributionFirstAvatarSize +
                                    (contributionSecondAvatarSize - contributionAvatarMargin) * 2
                        }
                    }
                }
            logWarning(TAG, "VideoItemView -> setView :: nickname layout margin right = $rightMargin")
            // Clamps to zero, which matters only if the overlap exceeds the second avatar size.
            nicknameLayoutParams.setMargins(0, 0, if (rightMargin > 0) rightMargin else 0, 0)
            nicknameLayout.layoutParams = nicknameLayoutParams

            // Only the presenter, whose own id equals room.presenter.id, gets a clickable mic
            // button on each tile.
            micImg.isClickable = false
            if ((currentMember!!.id == room.presenter?.id)) {
                view!!.findViewById<ImageView>(R.id.micImg).isClickable = true
                view!!.findViewById<ImageView>(R.id.micImg).setOnClickListener {
                    // A member who can currently speak gets CLOSE_MICROPHONE and anyone else
                    // OPEN_MICROPHONE; a null id is sent as "".
                    val buttonType =
                        if (room.memberCanSpeak(member!!.id.orEmpty())) DialogButtonType.CLOSE_MICROPHONE else DialogButtonType.OPEN_MICROPHONE
                    listener?.onMicToggle(buttonType, member!!.id.orEmpty())
                }
            }
            this.isClickable = true
            // Video refresh gets a LiveMember carrying only the member id, and is skipped when no
            // RTC service is passed.
            LiveMember().let { liveMember ->
                liveMember.member_id = member!!.id
                service?.let {
                    refreshVideo(currentCdnMode, liveMember, service)
                }
            }
        }

        // In CDN mode the tile background is transparent; otherwise it gets the video background
        // colour.
        view!!.findViewById<RelativeLayout>(R.id.videoItemLayout)
            .setBackgroundResource(
                if (currentCdnMode)
                    cn.iyidui.R.color.transparent
                else cn.iyidui.R.color.daltavia_more_video_bg
            )

        // Replaced on each setView. The click reads the member field at click time, so it reflects
        // the latest setView. The tracked element text is "主持人视频框" for seat 0 and "N号嘉宾视频框" for
        // seat N.
        setOnClickListener {
            logWarning(TAG, "VideoItemView -> setView :: on click item, member = $member")
            member?.let { listener?.onMemberClick(it) } ?: listener?.onEmptySeatClick()
            SensorsTracker.instance.run {
                trackSensorsEvent("mutual_click_template", SensorsModel.build()
                    .mutual_click_type("点击")
                    .mutual_object_type("member")
                    .mutual_click_refer_page(getCurrentReferPage())
                    .element_content((if (seat == 0) "主持人" else "${seat}号嘉宾") + "视频框")
                    .mutual_object_ID(member?.id)
                    .mutual_object_status(member?.onlineState)
                )
            }
        }
    }

    /**
     * Loads the member's avatar, sized to the tile's layout width and height, as a placeholder.
     * The seat background shows only outside CDN mode, and the loading text is made visible;
     * hideLoading reverses all three.
     */
    override fun showLoading() {
        member?.let {
            view?.let { currentView ->
                val layoutParams =
                    currentView.findViewById<RelativeLayout>(R.id.videoItemLayout).layoutParams
                val avatarUrl = ImageUrlUtils.getImageUrlWithSize(it.avatar_url,
                    layoutParams.width, layoutParams.height)
                currentView.findViewById<ImageView>(R.id.avatarImg).run {
                    visibility = View.VISIBLE
                    ImageLoader.getInstance().loadPlaceholder(this@VideoItemView.context,
                        this,
                        avatarUrl,
                        0)
                }
                // Two statements share this line: setting the background visibility, then showing
                // the loading text.
                currentView.findViewById<LinearLayout>(R.id.backgroundLayout).visibility =
                    if (currentCdnMode) View.GONE else View.VISIBLE; view!!.findViewById<TextLoadingView>(
                    R.id.textLoadingView).setVisibilityWithClearBg()
            }
        }
    }

    /**
     * 显示说话特效
     */
    fun showSpeakEffect(){
        member?.loadAudioEffectInLive {
            SvgaEffectUtil.showSvgaEffect(
                view?.findViewById(R.id.micImg),
                view?.findViewById(R.id.svgaMicSpeaking),
                it
            )
        }
    }
}
