/*
 * Renders one guest seat in a love-video room: the guest's nickname, age and location, a mic icon,
 * gift, report, rose and add-friend controls, and either an audio panel or a video area, depending
 * on the room. Callers fill it with showDataView for an occupied seat or showEmptyInviteView for
 * an empty one. Both store the room, listener and member in fields that onClick, refreshMic and
 * the invite dialog read later. Every view lookup goes through binding, the layout inflated in
 * init. resetBackgroundMask runs after each data, refresh and clear step.
 */
package com.daltavia.ui.live.love_video.view

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.iyidui.R
import me.daltavia.R.id as ViewIds

import com.daltavia.common.utils.StringUtils
import com.daltavia.core.rtc.service.IRtcService
import com.daltavia.core.uikit.view.stateview.StateTextView
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.live.LiveMember
import com.daltavia.ui.live.base.view.SingleRepeatClickView
import com.daltavia.ui.live.base.view.TextLoadingView
import com.daltavia.ui.live.base.view.VideoBaseView
import com.daltavia.ui.live.love_video.bean.MelveRenRoom
import com.daltavia.ui.live.love_video.view.dialog.MelveRenMemberListDialog
import com.daltavia.ui.live.video.widget.view.SingleGiftButton
import com.daltavia.ui.live.video.widget.view.VideoAddFriendButton
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.V2Member

import app.AppUtils
import app.analytics2.RoomTypeTracker
import app.image.GlideImageLoader
import app.melveren.canSpeak
import app.melveren.isVoiceRoom
import app.live.callback.MemberClickListener
import app.live.floating.ScreenUtils
import app.util5.AppNavigator
import app.util5.PrefUtils
import app.util5.logWarning
import gift.apm.PageNameHolder
import com.daltavia.common.utils.ActivityUtils
class MelveRenGuestView : VideoBaseView, View.OnClickListener {
    var binding: View? = null
    /**
     * Built with the no-argument constructor, so it is tied to the looper of the thread that
     * creates the view; destroy empties its queue.
     */
    private val mHandler = Handler()
    private var videoRoom: MelveRenRoom? = null
    /**
     * The member fields are replaced on every showDataView or showEmptyInviteView call, so click
     * handlers act on the most recently shown seat.
     */
    private var listener: MemberClickListener? = null
    private var member: V2Member? = null
    /**
     * Read once in init and never refreshed, so isMe compares against the signed-in member as it
     * was at construction.
     */
    private var currentMember: CurrentMember? = null
    private var isRequestFreeAddFriend = 0
    private val TAG = MelveRenGuestView::class.java.simpleName

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    private fun init(context: Context) {
        binding = View.inflate(context, R.layout.view_love_video_guest, this)
        val metrics: DisplayMetrics = resources.displayMetrics
        // Width falls back from the screen params to the stored preference. If both give 0, the
        // audience view keeps its layout size from XML.
        var width = ScreenUtils.getScreenParams(context).first
        if (width == 0) {
            width = PrefUtils.getScreenWidth(context)
        }
        if (width != 0) {
            // half the screen width, height derived from a fixed aspect ratio
            val audienceView: RelativeLayout? = binding?.findViewById(ViewIds.audienceView)
            val params: ViewGroup.LayoutParams? = audienceView?.layoutParams
            val newWidth = (width / 2.0f).toInt()
            // Example: a 1080 px screen gives newWidth 540, and 540 / 0.6428… gives a height of
            // about 840; toInt truncates any fraction.
            val newHeight = (newWidth / 0.6428571428571429).toInt()
            params?.width = newWidth
            params?.height = newHeight
            logWarning(TAG, "init :: width = $width, params width = $newWidth, params height = $newHeight")
        }
        binding?.findViewById<ImageView?>(ViewIds.imgLoadingBg)?.apply {
            setOnClickListener(this@MelveRenGuestView)
        }
        // NoDoubleClickListener filters rapid repeat taps. The dialog receives whatever videoRoom
        // holds at click time, not at init, and is skipped once the hosting activity is no longer
        // alive.
        binding?.findViewById<ImageView?>(ViewIds.love_video_invite_bt)?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                if (ActivityUtils.isActivityAlive(context)) {
                    MelveRenMemberListDialog.showDialog(context, videoRoom)
                }
            }
        })
        currentMember = ExtCurrentMember.mine(context)
    }

    /**
     * Ignores its member argument and does nothing.
     */
    override fun showLoading(member: V2Member?) {
    }

    private fun isMe(): Boolean {
        // Compares ids with ==, so two null ids count as a match. With no member set and no id on
        // currentMember, this returns true.
        return currentMember?.id == member?.id
    }

    private fun isMePresenter(): Boolean {
        // An empty or null presenterId always gives false, so a missing id can never match the
        // current member's id.
        return if (!StringUtils.isEmptyString(videoRoom?.presenterId)) {
            videoRoom?.presenterId == currentMember?.id
        } else false
    }

    override fun showLoading() {
        binding?.findViewById<ImageView?>(ViewIds.imgLoadingBg)?.visibility = View.VISIBLE
        binding?.findViewById<TextLoadingView?>(ViewIds.textLoadingView)?.setVisibilityWithClearBg()
    }


    /**
     * Shows the loading layer first, then sets its text, so the text is applied to an already
     * visible loading view.
     */
    fun showLoading(text: String?) {
        showLoading()
        binding?.findViewById<TextLoadingView?>(ViewIds.textLoadingView)?.setLoadingText(text)
    }

    override fun hideLoading() {
        binding?.findViewById<ImageView?>(ViewIds.imgLoadingBg)?.visibility = View.GONE
        binding?.findViewById<TextLoadingView?>(ViewIds.textLoadingView)?.visibility = View.GONE
        // Hiding the loader also resets the audience background, like the data and refresh paths.
        resetBackgroundMask()
    }

    private fun resetBackgroundMask() {
        val audienceView: RelativeLayout? = binding?.findViewById(ViewIds.audienceView)
        if (audienceView != null) {
            if (cdnMode) {
                liveMember
            }
            // Whenever the audience view exists, its background ends up transparent, whatever
            // cdnMode is.
            audienceView.setBackgroundResource(R.drawable.mi_shape_transparent_bg)
        }
    }

    fun showDataView(room: MelveRenRoom?, member: V2Member?, isShowGift: Boolean, listener: MemberClickListener) {
        // A null room only resets the flag and returns. The views, listener and member from the
        // previous call stay as they were.
        if (room == null) {
            isRequestFreeAddFriend = 0
            return
        }
        this.listener = listener
        videoRoom = room
        this.member = member
        binding?.findViewById<RelativeLayout?>(ViewIds.bottomLayout)?.visibility = View.VISIBLE
        binding?.findViewById<ImageView?>(ViewIds.love_video_invite_bt)?.visibility = View.GONE
        binding?.findViewById<RelativeLayout?>(ViewIds.bottomInfoLayout)?.visibility = if (isMe()) View.GONE else View.VISIBLE
        binding?.findViewById<LinearLayout?>(ViewIds.videoLayout)?.isEnabled = true

        // Your own seat hides the info bar, gift and report buttons, and rose layout. The
        // add-friend button gets an empty id and no callback.
        if (isMe()) {
            binding?.findViewById<VideoAddFriendButton?>(ViewIds.bottomAddFriend)?.showView("", false, null, "love_video")
            binding?.findViewById<LinearLayout?>(ViewIds.layout_single_rose)?.visibility = View.GONE
        } else {
            binding?.findViewById<TextView?>(ViewIds.bottomNickname)?.apply {
                // Names longer than 5 characters are cut to 5 and end with "..": "Abcdefgh"
                // becomes "Abcde..". A null or empty name shows as empty.
                text = if (member != null && !StringUtils.isEmptyString(member.nickname)) {
                    if ((member.nickname?.length ?: 0) > 5) {
                        member.nickname?.substring(0, 5) + ".."
                    } else member.nickname
                } else ""
            }
            val age: Int? = member?.age
            var location: String? = member?.location
            binding?.findViewById<TextView?>(ViewIds.bottomBaseInfo)?.apply {
                // Age 0 or null is left out, but a location still keeps its leading " 丨 "
                // separator. Locations longer than 3 characters are cut: age 25 with location
                // "Hangzhou" gives "25岁 丨 Han..".
                var baseInfo = if (age != null && age != 0) "${age}岁" else ""
                baseInfo += if (!StringUtils.isEmptyString(location)) {
                    " 丨 ${if ((location?.length ?: 0) > 3)
                        location?.substring(0, 3) + ".." else location}"
                } else ""
                setText(baseInfo)
            }
            GlideImageLoader.loadUrlIntoViewWithDefaults(binding?.findViewById<ImageView?>(ViewIds.circleAvatar), member?.avatar_url,
                R.drawable.daltavia_img_avatar_bg, true)
            binding?.findViewById<RelativeLayout?>(ViewIds.bottomInfoLayout)?.setOnClickListener(this)
            // The callback captures listener and member as they are now. A later member change
            // needs another showDataView call to reach the add-friend button.
            binding?.findViewById<VideoAddFriendButton?>(ViewIds.bottomAddFriend)?.showView(
                    member?.id, false, AddFriendCallback(listener, member), "love_video"
            )
            binding?.findViewById<LinearLayout?>(ViewIds.layout_single_rose)?.visibility = View.VISIBLE
        }
        // Mic state is read from the room for this member's id. refreshMic updates the same icon
        // later without resetting the rest of the card.
        binding?.findViewById<ImageView?>(ViewIds.micImg)?.setImageResource(
            if (room.canSpeak(member?.id)) R.drawable.icon_video_on_white else R.drawable.icon_video_off_white)
        resetBackgroundMask()
        binding?.findViewById<ImageView?>(ViewIds.sendGiftBtn)?.visibility = if (isMe()) View.GONE else View.VISIBLE
        binding?.findViewById<StateTextView?>(ViewIds.text_report)?.setVisibility(if (isMe()) View.GONE else View.VISIBLE)
        binding?.findViewById<LinearLayout?>(ViewIds.videoLayout)?.setOnClickListener(this)
        binding?.findViewById<ImageView?>(ViewIds.sendGiftBtn)?.setOnClickListener(this)
        binding?.findViewById<StateTextView?>(ViewIds.text_report)?.setOnClickListener(this)
        // SingleRoseCallback captures this view, so it can look up btn_single_rose at click time.
        binding?.findViewById<SingleRepeatClickView?>(ViewIds.btn_single_rose)?.setListener(
            SingleRoseCallback(listener, member,this)
        )

        // Voice rooms show LoveAudioGuestView and hide the video area. Other rooms do the reverse.
        if (room.isVoiceRoom()) {
            binding?.findViewById<LoveAudioGuestView?>(ViewIds.audio_view)?.visibility = View.VISIBLE
            binding?.findViewById<LoveAudioGuestView?>(ViewIds.audio_view)?.setView(context, member, room, listener)
            binding?.findViewById<RelativeLayout?>(ViewIds.video_view)?.visibility = View.GONE
        } else {
            binding?.findViewById<LoveAudioGuestView?>(ViewIds.audio_view)?.visibility = View.GONE
            binding?.findViewById<RelativeLayout?>(ViewIds.video_view)?.visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The loading background opens the member detail dialog for the current member's id,
            // which may be null.
            R.id.imgLoadingBg -> {
                listener?.onClickShowDetailDialog(member?.id)
            }
            R.id.videoLayout -> {
                // The video area and the gift button record different tracker and page values
                // before making the same gift-view call.
                RoomTypeTracker.lastValue = RoomTypeTracker.ClickEvent.VIDEO_VIEW_CLICK_GUEST.value
                PageNameHolder.currentPage = PageNameHolder.ApmPageType.VIDEO_FRAME_CLICK.value
                if (listener != null) listener?.onClickOpenGiftView(member, false)
            }
            R.id.bottomInfoLayout -> {
                member?.let {
                    // Member details open only for a non-empty id. The room and recom ids come
                    // from the last stored room.
                    if (!StringUtils.isEmptyString(it.id)) {
                        AppNavigator.openMemberDetailWithOptions(context, it.id, "page_love_video", videoRoom?.room_id, false, videoRoom?.recom_id)
                    }
                }
            }
            R.id.sendGiftBtn -> {
                RoomTypeTracker.lastValue = RoomTypeTracker.ClickEvent.VIDEO_VIEW_GIFT_BTN_GUEST.value
                PageNameHolder.currentPage = PageNameHolder.ApmPageType.VIDEO_FRAME_GIFT_BOX.value
                listener?.onClickOpenGiftView(member, false)
            }
            R.id.text_report -> AppUtils.jumpToReportCenter(context, member, "2", videoRoom?.room_id)
        }
    }

    /**
     * Calls super first, then resets the mask, so the audience background is transparent after
     * every video refresh.
     */
    override fun refreshVideo(isSurface: Boolean, member: LiveMember, agoraManager: IRtcService) {
        super.refreshVideo(isSurface, member, agoraManager)
        resetBackgroundMask()
    }

    fun refreshMic(videoRoom: MelveRenRoom?, userId: String?) {
        // A null room is ignored. Otherwise the room is stored for later clicks, and the icon
        // follows userId, which may differ from the stored member.
        if (videoRoom == null) return
        this.videoRoom = videoRoom
        binding?.findViewById<ImageView?>(ViewIds.micImg)?.setImageResource(
            if (videoRoom.canSpeak(userId)) R.drawable.icon_video_on_white else R.drawable.icon_video_off_white)
    }

    fun showEmptyInviteView(videoRoom: MelveRenRoom?, isFreeDate: Boolean, listener: MemberClickListener?) {
        logWarning(TAG, "1v1_private -> showEmptyInviteView ::")
        this.videoRoom = videoRoom
        this.listener = listener
        // Clearing member and liveMember makes the later click handlers act on no guest, and
        // disabling videoLayout keeps it from reacting to taps.
        this.member = null
        liveMember = null
        isRequestFreeAddFriend = 0
        binding?.findViewById<RelativeLayout?>(ViewIds.bottomLayout)?.visibility = View.GONE
        binding?.findViewById<LinearLayout?>(ViewIds.videoLayout)?.isEnabled = false
        binding?.findViewById<ImageView?>(ViewIds.localNoNameAuthIv)?.visibility = View.GONE
        resetBackgroundMask()
        binding?.findViewById<ImageView?>(ViewIds.sendGiftBtn)?.visibility = View.GONE
        binding?.findViewById<SingleGiftButton?>(ViewIds.singleRoseBtn)?.visibility = View.GONE
        binding?.findViewById<RelativeLayout?>(ViewIds.video_view)?.visibility = View.GONE

        // A null room falls into the non-voice branch. The invite button then stays hidden,
        // because is_private cannot be true.
        if (videoRoom != null && videoRoom.isVoiceRoom()) {
            binding?.findViewById<LoveAudioGuestView?>(ViewIds.audio_view)?.visibility = View.VISIBLE
            binding?.findViewById<LoveAudioGuestView?>(ViewIds.audio_view)?.setEmptyView(videoRoom)
        } else {
            binding?.findViewById<LoveAudioGuestView?>(ViewIds.audio_view)?.visibility = View.GONE
            // The invite button shows only for a free date in a private, non-voice room.
            binding?.findViewById<ImageView?>(ViewIds.love_video_invite_bt)?.visibility = if (isFreeDate && videoRoom?.is_private == true)
                View.VISIBLE else View.GONE
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching also drops the pending callbacks on mHandler, so nothing it posted runs
        // against a removed view.
        isRequestFreeAddFriend = 0
        destroy()
    }

    fun destroy() {
        // Passing null removes every pending callback and message on this handler.
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Calls super first, then resets the mask, so the audience background stays transparent after
     * the video views are cleared.
     */
    override fun clearVideoViews() {
        super.clearVideoViews()
        resetBackgroundMask()
    }

    /**
     * Returns null if the layout was not inflated or has no videoLayout.
     */
    override fun getVideoLayout(): LinearLayout? {
        return binding?.findViewById(ViewIds.videoLayout)
    }

    /**
     * Expects a View visibility constant such as View.VISIBLE or View.GONE.
     */
    fun setTextLoadingView(visible: Int) {
        binding?.findViewById<TextLoadingView?>(ViewIds.textLoadingView)?.visibility = visible
    }

    override fun setBreakRule(show: Boolean) {
        // Toggles only the local break-rule icon; GONE also frees its layout space.
        binding?.findViewById<ImageView?>(ViewIds.breakRuleLocalIv)?.apply {
            visibility = if (show) View.VISIBLE else View.GONE
        }
    }
}
