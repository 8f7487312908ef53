/*
 * Renders one seat tile of a multi-seat live room, where seat 0 is the host, seats 1–3 use the
 * male styling and seats 4–6 the female styling. setView is the entry point. It stores the seat,
 * member, room, listener and CDN flag, then either shows the empty-seat background with apply
 * buttons or fills the tile through the mic, camera, nickname, rose, video and noble helpers in
 * that order. onClick and the tile's click listener read the fields that setView saved. Apply and
 * camera clicks act only after requestPermission reports a grant. openCamera is shared by
 * setCameraStatus, the camera button and showSpeakEffect.
 */
package com.daltavia.ui.live.audio.seven.view

import android.Manifest
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.analytics2.SensorsTracker
import app.live.listener.DialogButtonType
import app.net.result.PermissionCallback
import permission.RecordAudioPermission
import permission.CameraPermission
import permission2.PermissionModule
import app.permission.module.ModulePermission
import app.util5.ImageLoader
import app.util5.logWarning
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.ImageUrlUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.rtc.service.IRtcService
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.isMemberOnStage
import com.daltavia.model.ext.memberCanCamera
import com.daltavia.model.ext.memberCanSpeak
import com.daltavia.model.live.LiveMember
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.base.view.TextLoadingView
import com.daltavia.ui.live.base.view.VideoBaseView
import com.daltavia.ui.live.video.bean.LiveContribution
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.NobleVipClientBean
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.core.uikit.view.stateview.StateTextView
import me.daltavia.R

class HoneyMelveRenItemView : VideoBaseView, View.OnClickListener {
    private val TAG = HoneyMelveRenItemView::class.java.simpleName
    private var view: View? = null
    /**
     * Seat index saved by setView. 0 is the host seat, which hides the seat label, the top
     * nickname text and the speak effect.
     */
    private var currSeat = 0
    private var currentCdnMode = true
    /**
     * The signed-in user, read only in init. Id comparisons with member decide whether this tile
     * controls the local camera and mic.
     */
    private var currentMember: CurrentMember? = null
    private var member: V2Member? = null
    /**
     * Last known camera state for this seat. setCameraStatus sets it from the room, and the camera
     * button flips it locally until the next setView.
     */
    private var openCamera = false
    /**
     * Id of the member last bound in setVideo. A different id triggers the loading placeholder,
     * and null marks an empty seat.
     */
    var memberId: String? = null
    private var listener: VideoItemView.SeatActionListener? = null
    private var room: Room? = null
    /**
     * Whether the current user has already applied. setView replays it through setApplyBtn when
     * the seat becomes empty.
     */
    private var isApplyed = false

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(attrs, defStyle)
    }

    /**
     * Inflates the layout and sizes the tile to a third of the screen width, falling back to a
     * dimension resource when that width is 0. Styled attribute index 0 is the role and defaults
     * to 1, which gives a 1:1.2 tile. For example, a 1080 px screen gives 360×432, while role 0
     * gives 360×360.
     */
    private fun init(attrs: AttributeSet?, defStyle: Int) {
        view = View.inflate(context, cn.iyidui.R.layout.daltavia_view_honey_love_video_item, this)

        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.VideoItemView, defStyle, 0
        )
        val role = typedArray.getInt(0, 1)
        var videoWidth = resources.displayMetrics.widthPixels / 3
        if (videoWidth == 0) {
            videoWidth = resources.getDimensionPixelSize(cn.iyidui.R.dimen.video_item_guest_width)
        }
        val videoItemLayout = view?.findViewById<RelativeLayout>(R.id.videoItemLayout)
        val layoutParams = videoItemLayout?.layoutParams
        layoutParams?.width = videoWidth
        // role 为 0 时宽高一致
        if (role == 0) {
            layoutParams?.height = videoWidth
        } else {
            layoutParams?.height = (videoWidth * 1.2).toInt()
        }
        logWarning(
            TAG,
            "VideoItemView -> init :: role = $role, videoWidth = $videoWidth,videoHeight = ${layoutParams?.height}"
        )
        typedArray.recycle()
        currentMember = ExtCurrentMember.mine(context)
    }

    /**
     * Maps Android permission names to module permissions; names other than CAMERA and
     * RECORD_AUDIO add nothing. callback runs only from PermissionGrantCallback.onGranted, so a
     * denied request never reaches the listener.
     */
    private fun requestPermission(permissions: Array<String>, callback: () -> Unit) {
        var permissionArray = arrayOf<ModulePermission>()

        // Each passed permission adds its own module permission. If both CAMERA and RECORD_AUDIO
        // are passed, both module permissions are requested.
        if (permissions.contains(Manifest.permission.CAMERA)) {
            permissionArray = permissionArray.plus(CameraPermission.CameraLivePermission)
        }
        if (permissions.contains(Manifest.permission.RECORD_AUDIO)) {
            permissionArray = permissionArray.plus(RecordAudioPermission.RecordAudioLivePermission)
        }

        PermissionCallback.prepare()
        PermissionModule.get().requestModulePermissions(
            context, permissionArray,
            PermissionGrantCallback(callback)
        )
    }

    /**
     * setView passes canSpeek, meaning the current user is the presenter, as canCamera. The camera
     * button therefore shows and becomes clickable only on a guest seat held by the current user
     * who is not the presenter. The actual camera state comes from room.memberCanCamera, not from
     * canCamera.
     */
    private fun setCameraStatus(seat: Int, canCamera: Boolean, service: IRtcService?) {
        view?.findViewById<ImageView>(R.id.image_camera)
            ?.visibility = if (seat != 0 && !canCamera) {
            if (currentMember?.id == member?.id) View.VISIBLE else View.GONE
        } else {
            View.GONE
        }
        view?.findViewById<ImageView>(R.id.image_camera)?.isClickable = false

        if (seat != 0 && !canCamera) {
            if (currentMember?.id == member?.id) {
                view?.findViewById<ImageView>(R.id.image_camera)?.isClickable = true
                view?.findViewById<ImageView>(R.id.image_camera)?.setOnClickListener(this)
            }
        }

        val canCameraTmp = room?.let { it.memberCanCamera(member?.id) } ?: false
        logWarning(
            TAG,
            "setCameraStatus :: can_camera = ${room?.can_camera?.asList()}  seat  = $seat  member?.id = ${member?.id} canCamera = $canCameraTmp  openCamera = $openCamera"
        )

        // Only on the current user's own tile: when the room allows the camera and the stored
        // state was off, local video is switched off and then on again.
        if (currentMember?.id == member?.id && canCameraTmp && canCameraTmp != openCamera) {
            service?.enableLocalVideo(false)
            service?.enableLocalVideo(true)
        }

        // If the room does not allow the camera for the current user's own tile, local video is
        // turned off every time this runs.
        if (currentMember?.id == member?.id && !canCameraTmp) {
            service?.enableLocalVideo(false)
        }

        // Stores the room's value so the next call sees only real changes. Camera off shows the
        // close-camera cover and the avatar; camera on hides both.
        openCamera = canCameraTmp
        view?.findViewById<StateTextView>(R.id.text_close_camera_bg)?.visibility = if (openCamera) {
            View.GONE
        } else {
            View.VISIBLE
        }
        view?.findViewById<RelativeLayout>(R.id.layout_avatar)?.visibility = if (!openCamera) {
            View.VISIBLE
        } else {
            View.GONE
        }

        view?.findViewById<ImageView>(R.id.image_camera)?.setImageResource(if (openCamera) cn.iyidui.R.drawable.icon_honey_love_open_camera else cn.iyidui.R.drawable.icon_honey_love_close_camera)
    }

    /**
     * The icon follows room.memberCanSpeak for this member. The button becomes clickable on guest
     * seats, either for the member themself or when the current user is the presenter.
     */
    private fun setMicStatus(seat: Int, canSpeek: Boolean) {
        view?.findViewById<ImageView>(R.id.image_mic)
            ?.setImageResource(if (room!!.memberCanSpeak(member!!.id ?: "")) cn.iyidui.R.drawable.icon_open_mic else cn.iyidui.R.drawable.icon_close_mic)
        view?.findViewById<ImageView>(R.id.image_mic)?.isClickable = false
        if (seat != 0 && (currentMember?.id == member?.id || canSpeek)) {
            view?.findViewById<ImageView>(R.id.image_mic)?.isClickable = true
            view?.findViewById<ImageView>(R.id.image_mic)?.setOnClickListener(this)
        }
    }

    /**
     * On seat 0 the top nickname text is hidden and the bottom info bar is shown. Guest seats do
     * the reverse, and both bars carry the same nickname.
     */
    private fun setNickname(seat: Int) {
        view?.findViewById<TextView>(R.id.nicknameText)?.text = member!!.nickname
        view?.findViewById<TextView>(R.id.nicknameText)?.visibility = if (seat == 0) {
            View.GONE
        } else {
            View.VISIBLE
        }
        view?.findViewById<TextView>(R.id.nicknameText_bottom)?.text = member!!.nickname
        view?.findViewById<RelativeLayout>(R.id.layout_top_info)?.visibility = if (seat == 0) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // The top info bar is left visible for every seat, overriding the seat-based value
        // assigned just above.
        view?.findViewById<RelativeLayout>(R.id.layout_top_info)?.visibility = View.VISIBLE
        view?.findViewById<RelativeLayout>(R.id.layout_bottom_info)?.visibility = if (seat == 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Looks up noble info by the member's noble_name and loads its info_noble_url into the icon.
     * The icon is hidden when the lookup returns null.
     */
    private fun setNobleIcon(member: V2Member?) {
        val nobleClientBean = NobleVipClientBean.obtainNobleVipIcon(member?.noble_name, context)
        if (nobleClientBean != null) {
            view?.findViewById<ImageView>(R.id.noble_icon)?.visibility = View.VISIBLE
            ImageLoader.getInstance()
                .loadUrl(context, view?.findViewById(R.id.noble_icon), NobleVipClientBean.obtainNobleVipIcon(member?.noble_name, context)?.info_noble_url)
        } else {
            view?.findViewById<ImageView>(R.id.noble_icon)?.visibility = View.GONE
        }
    }

    private fun setRoseCount(seat: Int, contribution: LiveContribution?) {
        val params = view?.findViewById<LinearLayout>(R.id.rosesLayout)
            ?.layoutParams as? RelativeLayout.LayoutParams
        // The host tile places the rose row 3 dp below its anchor, and guest tiles place it 20 dp
        // below.
        params?.topMargin = DisplayUtils.dp2px(if (seat == 0) {
            3f
        } else {
            20f
        }
        )
        // A missing contribution counts as 0 and shows "0". A negative count hides the row and
        // clears its text.
        val roseCount = contribution?.rose_count ?: 0

        if (roseCount < 0) {
            view?.findViewById<LinearLayout>(R.id.rosesLayout)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.rosesCountText)?.text = ""
        } else {
            view?.findViewById<LinearLayout>(R.id.rosesLayout)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.rosesCountText)?.text = if (!StringUtils.isEmptyObject(roseCount)) {
                roseCount.toString()
            } else {
                "0"
            }
        }
    }

    /**
     * Seats form two rows of three: seats 1–3 are the male row and seats 4–6 the female row. The
     * right divider goes on seats 1, 2, 4 and 5, which are not in the last column. The bottom
     * divider goes on seats 1–3, the first row. These dividers are only ever made visible here,
     * never hidden.
     */
    private fun setSeatSerialNumber(serialNumber: Int) {
        if (serialNumber == 1 || serialNumber == 2 || serialNumber == 4 || serialNumber == 5) {
            view?.findViewById<View>(R.id.rightDivide)?.visibility = View.VISIBLE
        }
        if (serialNumber == 1 || serialNumber == 2 || serialNumber == 3) {
            view?.findViewById<View>(R.id.bottomDivide)?.visibility = View.VISIBLE
        }

        // The label is the position within the row, where a remainder of 0 maps to 3. For example,
        // seat 5 gives "2" and seat 6 gives "3". Seat 0 also yields "3" but is hidden just below.
        view?.findViewById<TextView>(R.id.leftSerialNumberText)?.text = when (serialNumber % 3) {
            0 -> {
                "3"
            }
            else -> {
                (serialNumber % 3).toString()
            }
        }
        view?.findViewById<TextView>(R.id.leftSerialNumberText)?.visibility = if (serialNumber == 0) {
            View.GONE
        } else {
            View.VISIBLE
        }

        // Seats up to 3, including 0, get the male background; seats 4 and up get the female one.
        view?.findViewById<TextView>(R.id.leftSerialNumberText)?.background =
            if (serialNumber <= 3) {
                resources.getDrawable(cn.iyidui.R.drawable.daltavia_shape_honey_love_radius_male)
            } else {
                resources.getDrawable(cn.iyidui.R.drawable.daltavia_shape_honey_love_radius_female)
            }

        // Only first-column seats (1 and 4) get a 4 dp left margin, and every other seat resets it
        // to 0.
        if (serialNumber == 1 || serialNumber == 4) {
            val params = view?.findViewById<TextView>(R.id.leftSerialNumberText)?.layoutParams as RelativeLayout.LayoutParams
            params.leftMargin = DisplayUtils.dp2px(4f)
        } else {
            val params = view?.findViewById<TextView>(R.id.leftSerialNumberText)?.layoutParams as RelativeLayout.LayoutParams
            params.leftMargin = DisplayUtils.dp2px(0f)
        }
    }

    private fun setVideo(member: V2Member, contribution: LiveContribution?, isCdnMode: Boolean) {
        logWarning(
            TAG,
            "VideoItemView -> setVideo :: memberId = $memberId, member id = ${member.id}, firstVideoFrameShowed = ${contribution?.firstVideoFrameShowed}"
        )
        // Binding a different member shows the avatar placeholder and records the new id. For the
        // same member, loading is hidden once the contribution reports that the first video frame
        // was shown.
        if (memberId != member.id) {
            showLoading()
            this.memberId = member.id
        } else {
            contribution?.let {
                if (it.firstVideoFrameShowed) {
                    logWarning(TAG, "VideoItemView -> setVideo :: firstVideoFrameShowed")
                    hideLoading()
                }
            }
        }
        if (!openCamera) {
            hideLoading()
        }
        hideLoading()
    }

    override fun getVideoLayout(): LinearLayout? {
        return view?.findViewById<LinearLayout>(R.id.videoLayout)
    }

    override fun showLoading(member: V2Member?) {
    }

    /**
     * Acts only when a member is bound. It loads the member's avatar, sized to the tile's layout
     * width and height (0 when unset), into avatarImg as a placeholder, then shows the loading
     * text with a cleared background.
     */
    override fun showLoading() {
        member?.let { member ->
            view?.let { view ->
                val layoutParams = view.findViewById<RelativeLayout>(R.id.videoItemLayout)?.layoutParams
                val url = ImageUrlUtils.getImageUrlWithSize(member.avatar_url, layoutParams?.width
                    ?: 0, layoutParams?.height ?: 0)
                view.findViewById<ImageView>(R.id.avatarImg)?.visibility = View.VISIBLE
                ImageLoader.getInstance().loadPlaceholder(
                    context,
                    view.findViewById<ImageView>(R.id.avatarImg), url, 0
                )
                view.findViewById<TextLoadingView>(R.id.textLoadingView)?.setVisibilityWithClearBg()
            }
        }
    }

    /**
     * Hides the avatar placeholder and the loading text, but only while a member is bound.
     */
    override fun hideLoading() {
        member?.let {
            view?.findViewById<ImageView>(R.id.avatarImg)?.visibility = View.GONE
            view?.findViewById<TextLoadingView>(R.id.textLoadingView)?.visibility = View.GONE
        }
    }

    fun setApplyBtn(isApplyed: Boolean) {
        // && binds tighter than ||, so this reads as "male user and seat 1–3, or female user and
        // seat 4–6". A null current member gives false. For example, a female user viewing empty
        // seat 2 gets no apply layout.
        val isApplySeat = (currentMember?.let { it.isMale }
            ?: false) && (currSeat == 1 || currSeat == 2 || currSeat == 3) || (currentMember?.let { it.isFemale }
            ?: false) && (currSeat == 4 || currSeat == 5 || currSeat == 6)

        this.isApplyed = isApplyed
        // The apply layout also requires the seat to be empty, the current user to be off stage
        // and the current user not to be the presenter.
        view?.findViewById<RelativeLayout>(R.id.layout_apply)
            ?.visibility = if (isApplySeat && member == null && !(room?.isMemberOnStage(currentMember?.id)
                    ?: false) && room?.presenter?.id != currentMember?.id) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Once applied, both apply buttons give way to the applied text. Click listeners are
        // attached only in the not-applied branch.
        if (this.isApplyed) {
            view?.findViewById<StateTextView>(R.id.text_audio_apply)?.visibility = View.GONE
            view?.findViewById<StateTextView>(R.id.text_video_apply)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.text_applyed)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<StateTextView>(R.id.text_audio_apply)?.visibility = View.VISIBLE
            view?.findViewById<StateTextView>(R.id.text_video_apply)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.text_applyed)?.visibility = View.GONE
            view?.findViewById<StateTextView>(R.id.text_audio_apply)?.setOnClickListener(this)
            view?.findViewById<StateTextView>(R.id.text_video_apply)?.setOnClickListener(this)
        }
    }

    /**
     * The break-rule icon can appear only on the current user's own tile, matched by memberId;
     * every other tile keeps it hidden.
     */
    override fun setBreakRule(showBreakRule: Boolean) {
        if (currentMember != null && memberId != null && currentMember?.id == memberId) {
            view?.findViewById<ImageView>(R.id.breakRuleLocalIv)?.run {
                visibility = if (showBreakRule) View.VISIBLE else View.GONE
            }
        } else {
            view?.findViewById<ImageView>(R.id.breakRuleLocalIv)?.run {
                visibility = View.GONE
            }
        }
    }

    /**
     * Called for each refresh of this seat. All fields are assigned before the helpers run,
     * because they and the click handlers read room, member and currSeat from the fields.
     */
    fun setView(
        currSeat: Int,
        member: V2Member?,
        room: Room?,
        contribution: LiveContribution?,
        service: IRtcService?,
        listener: VideoItemView.SeatActionListener?,
        currentCdnMode: Boolean,
    ) {
        this.listener = listener
        this.room = room

        this.currSeat = currSeat
        this.currentCdnMode = currentCdnMode
        this.member = member
        setSeatSerialNumber(currSeat)
        logWarning(
            TAG, "VideoItemView -> setView :: seat = " +
                    "$currSeat, member = ${this.member}  , cdnMode :  $currentCdnMode"
        )
        // Empty seat: video views and the avatar are cleared, the empty image for the seat's side
        // is shown, and the listener is told through onSeatBackground. memberId is reset so the
        // next bound member triggers the loading placeholder.
        if (member == null) {
            view?.findViewById<LinearLayout>(R.id.videoLayout)?.removeAllViews()
            view?.findViewById<ImageView>(R.id.avatarImg)?.visibility = View.GONE

            view?.findViewById<RelativeLayout>(R.id.contentLayout)?.visibility = View.GONE
            view?.findViewById<TextLoadingView>(R.id.textLoadingView)?.visibility = View.GONE
            view?.findViewById<RelativeLayout>(R.id.layout_top_info)?.visibility = View.GONE
            view?.findViewById<ImageView>(R.id.noble_icon)?.visibility = View.GONE
            view?.findViewById<ImageView>(R.id.image_empty_bg)?.visibility = View.VISIBLE
            view?.findViewById<ImageView>(R.id.image_empty_bg)
                ?.setImageResource(if (currSeat <= 3) cn.iyidui.R.drawable.icon_honey_love_empty_male else cn.iyidui.R.drawable.icon_honey_love_empty_female)

            isClickable = false
            listener?.onSeatBackground(currSeat)
            memberId = null
            logWarning(
                TAG,
                "VideoItemView -> setView :: show background，hide content!"
            )
            clearVideoViews()
            // Apply buttons are offered only on guest seats, never on the host seat 0.
            if (currSeat != 0) {
                setApplyBtn(isApplyed)
            }

        } else {
            logWarning(
                TAG,
                "VideoItemView -> setView :: show content，hide background!"
            )

            view?.findViewById<RelativeLayout>(R.id.contentLayout)?.visibility = View.VISIBLE
            view?.findViewById<RelativeLayout>(R.id.layout_apply)?.visibility = View.GONE
            view?.findViewById<ImageView>(R.id.image_empty_bg)?.visibility = View.GONE
            // true only when the current user is the room presenter; the same flag feeds both the
            // mic and the camera helpers.
            val canSpeek = currentMember?.id == room?.presenter?.id
            setMicStatus(currSeat, canSpeek)
            setCameraStatus(currSeat, canSpeek, service)
            setNickname(currSeat)
            setRoseCount(currSeat, contribution)
            setVideo(member, contribution, currentCdnMode)
            setNobleIcon(member)
            isClickable = true
            // refreshVideo receives a LiveMember carrying only the member id, and it is skipped
            // when no RTC service is passed.
            val mLiveMember = LiveMember()
            mLiveMember.member_id = member.id
            service?.let {
                refreshVideo(currentCdnMode, mLiveMember, it)
            }
            logWarning(TAG, "setView :: currentMember?.id = ${currentMember?.id}  memberid = ${member.id}")
            // 显示头像
            ImageLoader.getInstance().loadCircle(context, view?.findViewById(R.id.image_avatar), member.avatar_url, cn.iyidui.R.drawable.daltavia_img_avatar_bg)
        }
        // Non-CDN mode gives the tile a solid video background, and CDN mode leaves it
        // transparent.
        view?.findViewById<RelativeLayout>(R.id.videoItemLayout)?.run {
            setBackgroundResource(if (!currentCdnMode) cn.iyidui.R.color.daltavia_more_video_bg else cn.iyidui.R.color.transparent)
        }

        // The click listener is replaced on every setView. It reads this.member when clicked, so
        // it follows the latest binding. It then sends an analytics event whose element label is
        // fixed for seat 0 and built from the seat number otherwise.
        setOnClickListener {
            logWarning(TAG, "VideoItemView -> setView :: on click item, member = ${this.member}")

            if (this.member != null) {
                listener?.onMemberClick(this.member!!)
            } else {
                listener?.onEmptySeatClick()
            }
            SensorsTracker.instance.trackSensorsEvent(
                "mutual_click_template", SensorsModel.build()
                    .mutual_click_type("点击")
                    .mutual_object_type("member")
                    .mutual_click_refer_page(SensorsTracker.instance.currentReferPage)
                    .element_content("${if (currSeat == 0) "主持人" else "${currSeat}号嘉宾"}视频框")
                    .mutual_object_ID(this.member?.id)
                    .mutual_object_status(this.member?.onlineState)
            )
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Applying for audio asks only for the microphone. The listener hears about the seat
            // only after the permission is granted.
            cn.iyidui.R.id.text_audio_apply -> {
                // 申请上麦
                requestPermission(arrayOf(Manifest.permission.RECORD_AUDIO)) {
                    listener?.onMicStateChangedBySeat(DialogButtonType.APPLY_AUDIO_MIC, currSeat)
                }
            }
            // Applying for video asks for both microphone and camera before notifying the listener
            // with the seat.
            cn.iyidui.R.id.text_video_apply -> {
                // 申请上麦上视频
                requestPermission(
                    arrayOf(
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.CAMERA
                    )
                ) {
                    listener?.onMicStateChangedBySeat(DialogButtonType.APPLY_VIDEO_MIC, currSeat)
                }
            }
            // Sends CLOSE_MICROPHONE when the member can currently speak and OPEN_MICROPHONE
            // otherwise. No permission request is made here.
            cn.iyidui.R.id.image_mic -> {
                // 禁麦
                val canSpeek = room?.let { it.memberCanSpeak(member!!.id ?: "") } ?: false
                listener?.onMicToggle(if (canSpeek) DialogButtonType.CLOSE_MICROPHONE else DialogButtonType.OPEN_MICROPHONE, member!!.id ?: "")
            }
            // After a camera grant, this flips openCamera locally and updates the cover, avatar
            // and icon the same way setCameraStatus does, then reports the new state. The next
            // setView overwrites openCamera with the room's value.
            cn.iyidui.R.id.image_camera -> {
                requestPermission(arrayOf(Manifest.permission.CAMERA)) {
                    logWarning(TAG, "setView :: click  currentMember?.id = ${currentMember?.id}  memberid = ${member?.id}")
                    // 切换摄像头
                    openCamera = !openCamera
                    view?.findViewById<StateTextView>(R.id.text_close_camera_bg)?.visibility = if (openCamera) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                    view?.findViewById<RelativeLayout>(R.id.layout_avatar)?.visibility = if (!openCamera) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    view?.findViewById<ImageView>(R.id.image_camera)?.setImageResource(if (openCamera) cn.iyidui.R.drawable.icon_honey_love_open_camera else cn.iyidui.R.drawable.icon_honey_love_close_camera)

                    listener?.onMicStateChanged(if (!openCamera) DialogButtonType.CLOSE_CAMERA else DialogButtonType.OPEN_CAREMA, member!!.id ?: "")
                }
            }
        }
    }

    /**
     * Plays on guest tiles only while the camera is off. It uses the male or female animation by
     * seat side and loops it twice.
     */
    fun showSpeakEffect() {
        if (!openCamera && currSeat != 0) {
            view?.findViewById<CustomSVGAImageView>(R.id.svgaview_speaker)?.showEffect(if (currSeat <= 3) "honey_love_male_speak.svga" else "honey_love_female_speak.svga")
            view?.findViewById<CustomSVGAImageView>(R.id.svgaview_speaker)?.setmLoops(2)
        }
    }

}
