/*
 * Drives the bottom control strip of a PK live room: the request-mic button, the strict-mode mic
 * button, the blessed-bag icon, the room banner and a timed relation-invite panel. The host calls
 * refreshView with a room and a MicView; this stores both, and the click handlers bound in
 * initListener read them only when tapped, so clicks do nothing until the first refreshView. The
 * other refresh methods read the room's mode and seat state to choose visibility, labels, icons
 * and click actions. showRelationApply starts an RxJava countdown that updates the panel each
 * second and hides it when the countdown ends.
 */
package com.daltavia.ui.live.pk_dalsano.view

import app.analytics3.AnalyticsSdk
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.core.uikit.view.stateview.StateLinearLayout
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.live.base.model.BaseLiveRoom
import com.daltavia.ui.live.base.view.VideoRoomBannerPagerView
import com.daltavia.ui.live.group.model.BosomFriendBean
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.live.video.bean.VideoBannerModel
import com.daltavia.ui.me.bean.CurrentMember
import app.event2.ClickEvent
import java.util.concurrent.TimeUnit
import live.room.view.MicView
import me.daltavia.R
import app.pklive.room.canUserSpeak
import app.pklive.room.findMember
import app.pklive.room.hasVideoMicPermission
import app.pklive.room.isAudioHallMode
import app.pklive.room.isBlessedBagEnabled
import app.pklive.room.isEvvaNixMode as isBlindDateMode
import app.pklive.room.isSelfMember
import app.pklive.room.isVideoHallMode
import app.pklive.repository.PkLiveRequests
import app.sensors.AnalyticsService
import text.isNullOrBlankLiteral
import app.types.RoomType
import com.daltavia.common.utils.DensityUtils

class PkLiveBottomView : RelativeLayout {
    /**
     * Last room given to refreshView.
     */
    private var videoRoom: PkLiveRoom? = null
    /**
     * Receiver of every mic and dialog action; stays null, so taps do nothing, until refreshView
     * sets it.
     */
    private var listener: MicView? = null
    /**
     * The view's own copy of the banner items, refilled on each non-empty banner refresh.
     */
    private val mBannerModelList = ArrayList<VideoBannerModel.DataBean>()
    /**
     * Root of the inflated layout; every widget lookup goes through it.
     */
    internal var mView: View? = null
    private val repository = PkLiveRequests(context)
    /**
     * Read once in init and never refreshed, so seat checks always use the member known when the
     * view was built.
     */
    private var currentMember: CurrentMember? = null
    /**
     * Handle of the running relation-invite countdown, kept so it can be stopped before a new one
     * starts or when the panel is closed.
     */
    private var mCountdownDisposable: io.reactivex.disposables.Disposable? = null
    /**
     * Invite shown in the relation panel; the countdown writes the remaining seconds back into it.
     */
    internal var mBosomFriendBean: BosomFriendBean? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        init(context)
    }

    /**
     * Shared by both constructors; inflating with this view as root attaches the layout and
     * returns this view, so mView is the view itself.
     */
    private fun init(context: Context) {
        if (mView == null) {
            mView = inflate(context, cn.iyidui.R.layout.view_pk_dalsano_bottom, this)
        }
        currentMember = ExtCurrentMember.mine(context)
        // Listeners are bound after inflation because they look up views through mView.
        initListener()
    }

    private fun initListener() {
        mView?.findViewById<StateLinearLayout>(R.id.layout_request_mic)?.setOnClickListener {
            listener?.requestMic("", "")
        }
        // Tapping the panel hides it but leaves the countdown running, so the bean handed to the
        // dialog keeps counting down.
        mView?.findViewById<RelativeLayout>(R.id.rl_pk_relation_apply)?.setOnClickListener {
            mView?.findViewById<RelativeLayout>(R.id.rl_pk_relation_apply)?.visibility = View.GONE
            mBosomFriendBean?.let {
                listener?.showRelationApplyDialog(it)
            }
        }
        // Closing the panel also stops the countdown, so its completion and per-second writes no
        // longer touch the bean or the panel.
        mView?.findViewById<ImageView>(R.id.iv_pk_relation_apply_close)?.setOnClickListener {
            mView?.findViewById<RelativeLayout>(R.id.rl_pk_relation_apply)?.visibility = View.GONE
            mCountdownDisposable?.let {
                if (!it.isDisposed()) {
                    it.dispose()
                }
            }
        }
        mView?.findViewById<ImageView>(R.id.image_blessed_bag)?.setOnClickListener {
            listener?.showRalnoLinDialog()
        }
    }

    /**
     * intervalRange emits 0 to contDown-1, one value per second starting at once, and completes
     * after the last. For contDown = 5 the label shows 5s, 4s, 3s, 2s, 1s and the panel then
     * hides; for 0 it completes at once and hides the panel.
     */
    private fun startCountdown(contDown: Long, isInvite: Boolean) {
        // Ticks are produced on the io scheduler but delivered on the main thread, because the
        // callbacks change views.
        mCountdownDisposable = io.reactivex.Flowable.intervalRange(0, contDown, 0, 1, TimeUnit.SECONDS)
                .onBackpressureBuffer()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnNext {
                    // isInvite picks between the two label wordings; both show contDown minus the
                    // tick as remaining seconds.
                    mView?.findViewById<TextView>(R.id.tv_pk_countdown)?.text = if (isInvite) "已发出(${contDown - it}s)" else "等你确认(${contDown - it}s)"
                    mBosomFriendBean?.countdown_length = (contDown - it)
                }.doOnComplete {
                    mView?.findViewById<RelativeLayout>(R.id.rl_pk_relation_apply)?.visibility = View.GONE
                }.subscribe()
    }

    fun hindRelationApply() {
        mView?.findViewById<RelativeLayout>(R.id.rl_pk_relation_apply)?.visibility = View.GONE
    }

    /**
     * Loads the banner for the room's mode and shows it, or hides it when the response or its data
     * is null.
     */
    fun refreshBanner(userId: String?, room: PkLiveRoom?) {
        // The mode checks run in order, so a room matching several modes takes the first match; a
        // null room falls to the plain PK type.
        val bannerType = when {
            room?.isAudioHallMode() == true -> RoomType.PK_AUDIO_HALL.value
            room?.isVideoHallMode() == true -> RoomType.PK_VIDEO_HALL_ROOM.value
            room?.isBlindDateMode() == true -> RoomType.PK_VIDEO_STRICT_ROOM.value
            else -> RoomType.PK.value
        }
        repository.fetchVideoBanner(userId, bannerType, {
            it?.data?.let { data ->
                showRoomBanner(data as ArrayList<VideoBannerModel.DataBean>, room.bannerClickListener())
            } ?: showRoomBanner(arrayListOf(), null)
        })
    }

    /**
     * Used for audio hall rooms. The button shows only for a member not in the room's seats, and
     * its tap joins the queue instead of requesting the mic.
     */
    fun refreshRequestMicBtn(currentMemberID: String?, room: PkLiveRoom?) {
        mView?.findViewById<LinearLayout>(R.id.layout_request_mic)?.visibility = View.GONE

        // Occupied and locked seats together count as taken; with 6 members and 2 locks the total
        // is 8 and the check passes, with 5 and 2 it is 7 and the button stays hidden.
        val existMemberSize = room?.live_members?.size ?: 0

        val existLockSize = room?.lock?.size ?: 0

        // The request button only shows when all seats are taken and the member is not seated yet
        if (existMemberSize + existLockSize >= 8 && room?.isSelfMember(currentMemberID) != true) {
            // A member found here is already in the room, so the code falls through and hides the
            // button.
            val member = room?.findMember(currentMemberID)
            if (member == null) {
                mView?.findViewById<StateLinearLayout>(R.id.layout_request_mic)?.visibility = View.VISIBLE

                mView?.findViewById<TextView>(R.id.text_request_mic)?.text = "申请上麦"
                mView?.findViewById<ImageView>(R.id.image_request_mic)?.setImageResource(cn.iyidui.R.drawable.icon_pk_dalsano_request_mic)
                mView?.findViewById<TextView>(R.id.text_request_mic)?.setTextColor(Color.parseColor("#ffffff"))
                mView?.findViewById<StateLinearLayout>(R.id.layout_request_mic)?.setOnClickListener {
                    listener?.queueMic()
                }
                return
            }
        }

        mView?.findViewById<StateLinearLayout>(R.id.layout_request_mic)?.visibility = View.GONE
    }

    /**
     * Sets the label, icon, color and tap action for mic status 0, 1 or 2; any other status leaves
     * the button as it was. isInQueue is not read.
     */
    fun refreshRequestMicBtn(isInQueue: Boolean, micStatus: Int) {
        when (micStatus) {
            1 -> {
                mView?.findViewById<TextView>(R.id.text_request_mic)?.text = "已申请"
                mView?.findViewById<ImageView>(R.id.image_request_mic)?.setImageResource(cn.iyidui.R.drawable.icon_pk_dalsano_requested_mic)
                mView?.findViewById<TextView>(R.id.text_request_mic)?.setTextColor(Color.parseColor("#80ffffff"))
                mView?.findViewById<StateLinearLayout>(R.id.layout_request_mic)?.setOnClickListener {
                    listener?.requestMic("", "")
                }
            }
            0 -> {
                mView?.findViewById<TextView>(R.id.text_request_mic)?.text = "连麦"
                mView?.findViewById<ImageView>(R.id.image_request_mic)?.setImageResource(cn.iyidui.R.drawable.icon_pk_dalsano_request_mic)
                mView?.findViewById<TextView>(R.id.text_request_mic)?.setTextColor(Color.parseColor("#ffffff"))
                mView?.findViewById<StateLinearLayout>(R.id.layout_request_mic)?.setOnClickListener {
                    AnalyticsSdk.getService(AnalyticsService::class.java)?.track(ClickEvent("连麦"))
                    listener?.requestMic("", "")
                }
            }
            2 -> {
                mView?.findViewById<TextView>(R.id.text_request_mic)?.text = "下麦"
                mView?.findViewById<ImageView>(R.id.image_request_mic)?.setImageResource(cn.iyidui.R.drawable.icon_pk_dalsano_requested_mic)
                mView?.findViewById<TextView>(R.id.text_request_mic)?.setTextColor(Color.parseColor("#80ffffff"))
                mView?.findViewById<StateLinearLayout>(R.id.layout_request_mic)?.setOnClickListener {
                    AnalyticsSdk.getService(AnalyticsService::class.java)?.track(ClickEvent("下麦"))
                    listener?.offMic()
                }
            }
        }
    }

    /**
     * Acts only in blind-date mode; in other modes the strict button is left untouched. The click
     * handler uses the listener passed here, not the stored field.
     */
    fun refreshStrictRequestBtn(room: PkLiveRoom?, isCreator: Boolean, allowSpeak: Boolean, listener: MicView?) {
        if (room?.isBlindDateMode() == true) {
            mView?.findViewById<StateLinearLayout>(R.id.pk_strict_request_mic)?.visibility = View.VISIBLE
            when {
                isCreator -> {
                    mView?.findViewById<TextView>(R.id.text_operate_mic)?.visibility = View.VISIBLE
                    // When the creator's allowSpeak is true, the label and icon are not changed
                    // here and keep whatever they showed before.
                    if (!allowSpeak) {
                        mView?.findViewById<TextView>(R.id.text_operate_mic)?.text = "一键闭麦"
                        mView?.findViewById<ImageView>(R.id.image_operate_mic)?.setImageResource(cn.iyidui.R.drawable.icon_operate_all_mic_open)
                    }
                }
                else -> {
                    // A non-creator not found among the members has the button hidden.
                    mView?.findViewById<StateLinearLayout>(R.id.pk_strict_request_mic)?.visibility = if (room.findMember(currentMember?.id) == null) View.GONE else View.VISIBLE

                    if (room.canUserSpeak(currentMember?.id)) {
                        mView?.findViewById<TextView>(R.id.text_operate_mic)?.text = "闭麦"
                        mView?.findViewById<ImageView>(R.id.image_operate_mic)?.setImageResource(cn.iyidui.R.drawable.icon_operate_all_mic_open)
                    } else {
                        mView?.findViewById<TextView>(R.id.text_operate_mic)?.text = "申请开麦"
                        mView?.findViewById<ImageView>(R.id.image_operate_mic)?.setImageResource(cn.iyidui.R.drawable.icon_operate_all_mic_close)
                    }
                }
            }

            // Re-bound on each call, so the latest room and listener replace the previous handler.
            mView?.findViewById<StateLinearLayout>(R.id.pk_strict_request_mic)?.setOnClickListener {
                when {
                    isCreator -> {
                        listener?.operateAllMic {}
                        AnalyticsSdk.getService(AnalyticsService::class.java)?.track(ClickEvent("一键闭麦"))
                    }
                    else -> {
                        // Whether the user can speak is checked again at tap time, so the tap
                        // follows the room state at that moment, not at binding time.
                        if (room.canUserSpeak(currentMember?.id)) {
                            listener?.switchMic(currentMember?.id)
                        } else {
                            listener?.requestMic("", "2")
                        }
                    }
                }
            }
        }
    }

    /**
     * A null room returns before anything is stored, so the previous room and listener stay in
     * effect.
     */
    fun refreshView(room: PkLiveRoom?, isCreator: Boolean, listener: MicView?) {
        if (room == null) return
        this.videoRoom = room
        this.listener = listener

        // Audio hall rooms use the seat-count rule; other rooms hide the button for the creator,
        // blind-date mode, rooms without video mic permission and video hall rooms.
        val isAudioRoom = room.isAudioHallMode()
        if (isAudioRoom) {
            refreshRequestMicBtn(currentMember?.id, room)
        } else {
            mView?.findViewById<StateLinearLayout>(R.id.layout_request_mic)?.visibility = when {
                isCreator || room.isBlindDateMode() || !room.hasVideoMicPermission() || room.isVideoHallMode() -> View.GONE
                else -> View.VISIBLE
            }
        }
        // Moves the blessed-bag icon and its animation down by 40dp; assigning layoutParams back
        // makes the new margin take effect.
        if (room.isBlessedBagEnabled()) {
            mView?.findViewById<ImageView>(R.id.image_blessed_bag)?.let {
                (it.layoutParams as ViewGroup.MarginLayoutParams).topMargin = DensityUtils.dpToPx(40)
                it.layoutParams = it.layoutParams
            }
            mView?.findViewById<CustomSVGAImageView>(R.id.image_blessed_bag_svga)?.let {
                (it.layoutParams as ViewGroup.MarginLayoutParams).topMargin = DensityUtils.dpToPx(40)
                it.layoutParams = it.layoutParams
            }
        }
        // Visibility is decided 500ms later against the room captured by this call, so an older
        // delayed post can run after a newer refresh and use its own room.
        mView?.findViewById<ImageView>(R.id.image_blessed_bag)?.postDelayed({
            mView?.findViewById<ImageView>(R.id.image_blessed_bag)?.visibility = when {
                room.isSelfMember(currentMember?.id) || room.isAudioHallMode() -> View.GONE
                else -> View.VISIBLE
            }
        }, 500)
    }

    /**
     * Shows the panel and starts the countdown from the bean's countdown_length, which the
     * countdown then lowers each second.
     */
    fun showRelationApply(bosom: BosomFriendBean) {
        this.mBosomFriendBean = bosom
        mView?.findViewById<RelativeLayout>(R.id.rl_pk_relation_apply)?.visibility = View.VISIBLE
        mView?.findViewById<TextView>(R.id.tv_pk_category)?.text = "${bosom.category_name}邀请"
        // Each call stops any previous countdown before starting a new one.
        mCountdownDisposable?.dispose()
        startCountdown(bosom.countdown_length, bosom.isInvitation())
    }

    /**
     * Shows the blessed-bag animation and plays it in two loops.
     */
    fun startSvgaAnimation() {
        findViewById<CustomSVGAImageView>(R.id.image_blessed_bag_svga)?.visibility = View.VISIBLE
        mView?.findViewById<CustomSVGAImageView>(R.id.image_blessed_bag_svga)?.setmLoops(2)
        mView?.findViewById<CustomSVGAImageView>(R.id.image_blessed_bag_svga)?.showEffect("live_blessed_bag.svga", null)
    }

    /**
     * The incoming list is copied into mBannerModelList before being passed to the pager.
     */
    private fun showRoomBanner(bannerModelList: ArrayList<VideoBannerModel.DataBean>, itemClickListener: VideoRoomBannerPagerView.BannerItemClickListener?) {
        // An empty list hides the banner.
        if (bannerModelList.size > 0) {
            mView?.findViewById<VideoRoomBannerPagerView>(R.id.banner_view)?.setAutoPlay()
            mView?.findViewById<VideoRoomBannerPagerView>(R.id.banner_view)?.setItemClickListener(itemClickListener)

            mBannerModelList.clear()
            mBannerModelList.addAll(bannerModelList)
            mView?.findViewById<VideoRoomBannerPagerView>(R.id.banner_view)?.visibility = View.VISIBLE
            mView?.findViewById<VideoRoomBannerPagerView>(R.id.banner_view)?.setView(context, mBannerModelList, 5f, DisplayUtils.dp2px(4f), "pk轮播banner")
        } else {
            mView?.findViewById<VideoRoomBannerPagerView>(R.id.banner_view)?.visibility = View.GONE
        }
    }

    /**
     * Builds the banner click hook for this room; a null room still yields a listener, and its
     * mode then reads as null.
     */
    private fun PkLiveRoom?.bannerClickListener(): VideoRoomBannerPagerView.BannerItemClickListener? {
        return object : VideoRoomBannerPagerView.BannerItemClickListener {
            override fun shouldIntercept(bean: VideoBannerModel.DataBean?): Boolean {
                bean?.let {
                    // Appends the room mode as a query parameter to the detail page link
                    if (!it.skip_url.isNullOrBlankLiteral() && it.name?.contains("开播明细") == true && !it.skip_url!!.endsWith("mode=${this@bannerClickListener?.mode}")) {
                        // Adds "mode=<room mode>" with the right joiner. For "a?x=1" it adds "&",
                        // for "a?" nothing, for "a" it adds "?". The URL is written back into the
                        // bean, and a link already ending in this mode parameter is left as it is.
                        it.skip_url = "${it.skip_url}${if (it.skip_url!!.contains("?")) { if (it.skip_url!!.endsWith("?")) "" else "&" } else "?"}mode=${this@bannerClickListener?.mode}"
                    }
                }
                // Never claims the click; its only effect is the URL rewrite above.
                return false
            }
        }
    }
}
