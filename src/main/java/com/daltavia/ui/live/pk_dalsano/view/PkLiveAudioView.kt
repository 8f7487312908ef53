/*
 * Renders one guest seat in a PK audio room: a circular avatar, a nickname cut to five characters,
 * a mic icon, speaking and wreath SVGA effects, and a single-team button. showDataView is the
 * entry point; it stores the room, member and MicView listener and calls setView, which binds the
 * widgets and, for any member other than the room's member, asks SingleTeamPresenter for team
 * info. The presenter answers through the SingleTeamListener callbacks refreshSingleTeamInfo and
 * joinSingleTeamSuccess, which update or hide the button. The sizing and margin setters return the
 * view so callers can chain them after inflation.
 */
package com.daltavia.ui.live.pk_dalsano.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.FileUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.live.video.single_team.SingleTeamBtnView
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.SingleTeamInfo
import com.daltavia.ui.me.bean.V2Member
import app.talnotro.MicIconHelper
import app.image.GlideImageLoader
import app.pklive.room.getRoomTitle
import app.pklive.room.isAudioHallMode
import app.pklive.room.isAudioPkMode
import app.singleteam.SingleTeamPresenter
import app.singleteam2.SingleTeamListener
import app.util5.ImageLoader
import com.daltavia.common.utils.DensityUtils
import live.room.view.MicView

class PkLiveAudioView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), SingleTeamListener {
    private var mView: View? = null
    private var member: V2Member? = null
    private var listener: MicView? = null
    private var videoRoom: PkLiveRoom? = null
    private var currentMember: CurrentMember? = null
    private var singleTeamPresenter: SingleTeamPresenter? = null
    /**
     * Id of the bound member; it selects whose team info is fetched and whether the team button
     * applies to this seat.
     */
    private var targetId: String? = null

    private fun init() {
        // The null check keeps inflation, the current-member lookup and presenter creation to a
        // single run even if init is called again.
        if (null == mView) {
            mView = View.inflate(this.context, R.layout.pk_dalsano_audio_guest_view, this)
            currentMember = ExtCurrentMember.mine(context)
            singleTeamPresenter = SingleTeamPresenter()
        }
    }

    private fun setView(
        context: Context,
        member: V2Member?,
        videoRoom: PkLiveRoom?,
        listener: MicView?
    ) {
        this.listener = listener
        this.videoRoom = videoRoom
        targetId = member?.id
        ImageLoader.getInstance().loadCircle(
            context,
            (findViewById<View>(R.id.image_avatar) as ImageView?),
            member?.avatar_url,
            R.drawable.daltavia_img_avatar_bg
        )
        val layoutAvatar = findViewById<RelativeLayout>(R.id.layout_avatar)
        layoutAvatar?.setOnClickListener { v ->
            if (listener != null) {
                listener.onClickShowDetailDialog(member?.id)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        val layoutInfo = findViewById<RelativeLayout>(R.id.layout_info)
        layoutInfo?.setVisibility(View.VISIBLE)
        val textNickname = findViewById<TextView>(R.id.text_nickname)
        // Elvis binds tighter than >, so a null nickname counts as length 0 and is shown as null;
        // "abcdefgh" (8 chars) becomes "abcde...", while a 5-char name is shown whole.
        textNickname?.text = if (member?.nickname?.length ?: 0 > 5) {
            member?.nickname?.substring(0, 5).toString() + "..."
        } else {
            member?.nickname
        }
        val layoutAvata2 = findViewById<RelativeLayout>(R.id.layout_avatar_bg)
        // The avatar background is applied 100 ms later, and the view is looked up again when the
        // task runs.
        layoutAvata2?.postDelayed({
            findViewById<RelativeLayout>(R.id.layout_avatar_bg)
                ?.setBackgroundResource(R.drawable.shape_pk_dalsano_audio_avatar_bg)
        }, 100)

        val imageMic = findViewById<ImageView>(R.id.image_mic)
        MicIconHelper.setMicIcon(
            videoRoom,
            member,
            imageMic,
            R.drawable.ic_seven_room_open_mic,
            R.drawable.ic_seven_room_close_mic
        )
        val layoutMic = findViewById<RelativeLayout?>(R.id.layout_mic)
        layoutMic?.setOnClickListener { v ->
            val currentMemberId = currentMember?.id
            val videoRoomMemberId = videoRoom?.member?.id
            // switchMic is called only when the viewer's id matches the room's member id; two null
            // ids also compare equal and pass this check.
            if (currentMemberId == videoRoomMemberId && listener != null) {
                listener.switchMic(member?.id)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        // The team button is offered only for seats whose member is not the room's member;
        // teamInfo here is whatever the presenter already holds, so on a first bind it is null,
        // the check is not true and the button is shown before the fetch below.
        if (videoRoom?.member?.id != targetId) {
            val teamInfo = singleTeamPresenter?.teamInfo
            if (teamInfo?.inFreeSingleGroup() != true) {
                findViewById<SingleTeamBtnView>(R.id.single_team_btn)
                    .visibility = View.VISIBLE
                val mainSingleTeamBtn = findViewById<SingleTeamBtnView>(R.id.single_team_btn)
                mainSingleTeamBtn?.setListener(this)
                getSingleTeamInfo()
            } else {
                findViewById<SingleTeamBtnView>(R.id.single_team_btn).visibility = View.GONE
            }
        } else {
            findViewById<SingleTeamBtnView>(R.id.single_team_btn).visibility = View.GONE
        }
    }

    fun getEmojiSvgaView(): CustomSVGAImageView? {
        return mView?.findViewById(R.id.live_pk_audio_emoji_svga)
    }

    fun stopSvgaEffect() {
        findViewById<CustomSVGAImageView>(R.id.svga_imageview)?.stopEffect()
    }

    fun showSpeakEffect() {
        // Skipping while the effect is still animating keeps repeated speak events from restarting
        // it.
        if (findViewById<CustomSVGAImageView>(R.id.svga_imageview)?.isAnimating == true) return
        findViewById<CustomSVGAImageView>(R.id.svga_imageview)?.showEffect("pk_audio_speak_effect.svga")
    }

    fun showDataView(
        videoRoom: PkLiveRoom?,
        member: V2Member?,
        removeFlag: Boolean,
        listener: MicView?
    ) {
        // A null room or an audio hall room leaves the view as it was, neither shown nor rebound.
        if (videoRoom != null && !videoRoom.isAudioHallMode()) {
            this.listener = listener
            this.videoRoom = videoRoom
            this.member = member

            visibility = View.VISIBLE
            setView(context, member, videoRoom, listener)
        }
    }

    fun showEmptyInviteView(videoRoom: PkLiveRoom?, removeFlag: Boolean, listener: MicView?) {
        this.videoRoom = videoRoom
        this.listener = listener
        // Clearing member and hiding the role image and wreath SVGA turns the seat into an empty
        // slot; the room and listener are kept for later calls.
        member = null

        hidWreath()
    }

    override fun getSingleTeamInfo() {
        // Registering as listener first routes the presenter's results back to
        // refreshSingleTeamInfo; the scene name is "PkAudioRoom" only when the room reports audio
        // PK mode, and a null room falls to "PkVideoRoom".
        singleTeamPresenter?.listener = this
        singleTeamPresenter?.init(
            context,
            videoRoom?.room_id,
            targetId,
            if (videoRoom?.isAudioPkMode() == true) "PkAudioRoom" else "PkVideoRoom",
            videoRoom?.recom_id,
            videoRoom?.getRoomTitle()
        )
        // Runs after init so the fetch uses the room and target just set.
        singleTeamPresenter?.fetchSingleTeamInfo("n", false)
    }

    fun showWreath(svgaName: String?, roleUrl: String?) {
        // Each fallback leads to the role image: an empty svgaName, an empty resolved file path
        // under svga_res, or an error while playing the SVGA, which also hides the SVGA view.
        if (!StringUtils.isEmpty(svgaName)) {
            val filePath = FileUtils.getFilePath(context, "svga_res/$svgaName")
            if (!StringUtils.isEmpty(filePath)) {
                findViewById<CustomSVGAImageView>(R.id.svgIv_manage)?.visibility = View.VISIBLE
                findViewById<CustomSVGAImageView>(R.id.svgIv_manage)?.setmLoops(-1)
                findViewById<CustomSVGAImageView>(R.id.svgIv_manage)?.showEffectWithPath(
                    filePath,
                    object : CustomSVGAImageView.SvgaCallback {
                        override fun onError() {
                            findViewById<CustomSVGAImageView>(R.id.svgIv_manage)?.visibility =
                                View.GONE
                            setSvgaRole(findViewById<ImageView>(R.id.iv_role), roleUrl)
                        }

                        override fun onSuccess(view: CustomSVGAImageView?) {
                        }
                    })
            } else {
                setSvgaRole(findViewById<ImageView>(R.id.iv_role), roleUrl)
            }
        } else {
            setSvgaRole(findViewById<ImageView>(R.id.iv_role), roleUrl)
        }
    }

    fun setSvgaRole(view: ImageView?, avatarUrl: String?) {
        // An empty url leaves the view's visibility and image unchanged rather than hiding it.
        if (!StringUtils.isEmpty(avatarUrl)) {
            view?.visibility = View.VISIBLE
            GlideImageLoader.loadUrlIntoViewWithDefaults(view, avatarUrl)
        }
    }

    fun hidWreath() {
        findViewById<ImageView>(R.id.iv_role).visibility =
            View.GONE
        findViewById<CustomSVGAImageView>(R.id.svgIv_manage).visibility = View.GONE
        findViewById<CustomSVGAImageView>(R.id.svgIv_manage).stopEffect()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only the speaking effect is stopped on detach; the wreath SVGA keeps its state until
        // hidWreath runs.
        stopSvgaEffect()
    }

    override fun refreshSingleTeamInfo(teamInfo: SingleTeamInfo?, isTeamRank: Boolean, isMine: Boolean) {
        // When the viewer is both the seat's member and the room's member no button is refreshed;
        // a null teamInfo is ignored as well.
        if (currentMember?.id == targetId && videoRoom?.member?.id == currentMember?.id) {
            return
        }
        teamInfo?.run {
            val singleTeamBtn = findViewById<SingleTeamBtnView>(R.id.single_team_btn)
            singleTeamBtn?.refreshView(this, false, targetId, false, false)
        }
    }

    override fun joinSingleTeam() {
        singleTeamPresenter?.openJoinDialog()
    }

    override fun joinSingleTeamSuccess() {
        // After a successful join the button is hidden for this binding; a later setView may show
        // it again.
        findViewById<SingleTeamBtnView>(R.id.single_team_btn)?.visibility = View.GONE
    }

    fun setImageAvatarsize(mWidth: Int): PkLiveAudioView {
        // Non-positive widths are ignored. The emoji SVGA is set to 70% of the avatar, rounded by
        // Math.rint: 100 gives 70, and 45 gives 31.5, which rounds half to even to 32.
        if (mWidth > 0) {
            val avatarView =
                mView?.findViewById<ImageView>(R.id.image_avatar)?.layoutParams
            if (null != avatarView) {
                avatarView.height = mWidth
                avatarView.width = mWidth
            }
            val imageView =
                mView?.findViewById<CustomSVGAImageView>(R.id.live_pk_audio_emoji_svga)?.layoutParams
            if (null != imageView) {
                val imageViewWidth = Math.rint(mWidth * 0.7).toInt()
                imageView.height = imageViewWidth
                imageView.width = imageViewWidth
            }
        }
        return this
    }

    /**
     * Layout Avatar bg
     */
    fun setLayoutAvatarBgsize(mWidth: Int): PkLiveAudioView {
        mView?.findViewById<RelativeLayout>(R.id.layout_avatar_bg)?.layoutParams?.width = mWidth
        mView?.findViewById<RelativeLayout>(R.id.layout_avatar_bg)?.layoutParams?.height = mWidth
        return this
    }

    fun setLayoutAvatarsize(mWidth: Int): PkLiveAudioView {
        // The avatar container, role image and wreath SVGA share one square size so the overlays
        // line up with the avatar.
        mView?.findViewById<RelativeLayout>(R.id.layout_avatar)?.layoutParams?.width = mWidth
        mView?.findViewById<RelativeLayout>(R.id.layout_avatar)?.layoutParams?.height = mWidth
        mView?.findViewById<ImageView>(R.id.iv_role)?.layoutParams?.width = mWidth
        mView?.findViewById<ImageView>(R.id.iv_role)?.layoutParams?.height = mWidth
        mView?.findViewById<CustomSVGAImageView>(R.id.svgIv_manage)?.layoutParams?.width = mWidth
        mView?.findViewById<CustomSVGAImageView>(R.id.svgIv_manage)?.layoutParams?.height = mWidth
        return this
    }

    fun setLayoutInfoVisibility(visibility: Int): PkLiveAudioView {
        mView?.findViewById<RelativeLayout>(R.id.layout_info)?.visibility = visibility
        return this
    }

    fun setLayoutTopMargin(mTopMargin: Int): PkLiveAudioView {
        val mLayoutParam = mView?.findViewById<RelativeLayout>(R.id.layout_root)?.layoutParams
        // The value is taken in dp and converted to pixels, and it is applied only when the root
        // sits in a ConstraintLayout; other parents leave it unchanged.
        if (mLayoutParam is ConstraintLayout.LayoutParams) {
            mLayoutParam.topMargin = DensityUtils.dpToPx(mTopMargin)
        }
        return this
    }

    fun setNicknameSize(mSize: Float): PkLiveAudioView {
        // mSize is interpreted in sp.
        mView?.findViewById<TextView>(R.id.text_nickname)?.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            mSize
        )
        return this
    }

    /**
     * mic
     */
    fun setMicMargin(mRight: Int, mBottom: Int): PkLiveAudioView {
        val mLayoutParam = mView?.findViewById<RelativeLayout>(R.id.layout_mic)?.layoutParams
        if (mLayoutParam is RelativeLayout.LayoutParams) {
            // Left and top margins are reset to 0 every time this runs.
            mLayoutParam.setMargins(0, 0, mRight, mBottom)
        }
        return this
    }

    /**
     * This block sits after the property declarations, so their null initializers have already run
     * and do not overwrite what init() sets.
     */
    init {
        init()
    }
}
