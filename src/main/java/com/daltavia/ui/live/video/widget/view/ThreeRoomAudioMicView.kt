/*
 * Draws the mic seats of a voice room, keyed by seat strings "4" to "10", and the relation icons
 * between neighbouring seats. refreshView stores the seat-to-member map and the listener, then
 * redraws each seat through refreshSeatView. It also collects id pairs of adjacent occupied seats
 * through updateRelationIdPairs, and refreshRelationView sends those pairs to
 * FriendRelationRepository. mIdPair and mRelationViews are filled in the same loop, so result
 * index i belongs to relation icon i. clearRelationData bumps a sequence number so that answers to
 * older requests are dropped, and seat clicks read whatever member map is current at click time.
 */
package com.daltavia.ui.live.video.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.analytics3.AnalyticsSdk
import live.callback.LiveRoomActionListener
import app.relation.config.RelationConfigHelper
import app.event2.ClickEvent
import app.live2.LiveLoggerHolder
import app.util5.PrefUtils
import app.obtenix.FriendRelationRepository
import app.sensors.AnalyticsService

import com.daltavia.common.utils.FileUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.uikit.view.UiKitWaveView
import com.daltavia.core.uikit.view.stateview.StateRelativeLayout
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.live.base.view.VideoBaseView
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.FriendRelationIdsBean
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.me.bean.loadAudienceEffectBySex
import com.daltavia.ui.me.bean.loadMicImageResWithSex
import com.daltavia.view.common.CustomAvatarWithRole

import me.daltavia.R

/**
 * 1V3版本的语音直播麦位布局
 */
class ThreeRoomAudioMicView : VideoBaseView {

    /**
     * Log tag used by every info line in this view.
     */
    private val TAG = ThreeRoomAudioMicView::class.java.simpleName

    /**
     * Root of the inflated layout; a non-null value also stops init from inflating a second time.
     */
    var mView: View? = null

    /** mic底盘距底部的距离 **/
    var micBgBottomMargin = 0

    /** 空位占位图resId **/
    var emptyResId = 0

    private var listener: LiveRoomActionListener? = null

    /**
     * Replaced wholesale by refreshView and read later by the click listeners, showAudioMicSeat
     * and refreshRelationLine, so all of them see the latest map.
     */
    private var audio_live_members: HashMap<String, V2Member>? = null // key = seat ,value = member
    private var seatViewMap = hashMapOf<String, AudioMicItemView>()

    private var currentMember: CurrentMember? = null
    private var v3Configuration: V3Configuration? = null
    /**
     * Keyed by the left seat of each pair, so "4" is the icon between seats "4" and "5"; seat "10"
     * has no entry.
     */
    private var mRelationViewMap = hashMapOf<String, ImageView?>()
    private var mRelationPresenter: FriendRelationRepository? = null
    private val mIdPair = ArrayList<String>()
    private val mFriendRelationIdsBean = FriendRelationIdsBean()
    private val mRelationViews = ArrayList<ImageView?>()
    /**
     * Incremented on every clear; a relation callback is applied only if this value is unchanged
     * since its request.
     */
    private var mRelationRequestSeq = 0

    /**
     * Seat count at which the sixth and seventh seats are shown in refreshView.
     */
    private val MIC_SEVEN = 7
    /**
     * Seat count at which showAudioMicSeat stops looking once it reaches seat "9" or "10".
     */
    private val MIC_FIVE = 5

    constructor(context: Context) : super(context) {
        init(context)

    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    /**
     * Returns null for a seat key not in seatViewMap or a seat without that child view.
     */
    fun getMicAvatar(micSeat: String): View? {
        return seatViewMap[micSeat]?.findViewById<CustomAvatarWithRole>(R.id.avatar)
    }

    fun getMicSvga(micSeat: String): View? {
        return seatViewMap[micSeat]?.findViewById<CustomSVGAImageView>(R.id.live_pk_avatar_emoji_svga)
    }

    /**
     * No-op overrides; this layout has no loading state and no video container, so getVideoLayout
     * returns null.
     */
    override fun setBreakRule(breakRule: Boolean) {}

    override fun showLoading() {}

    override fun showLoading(member: V2Member?) {}

    override fun hideLoading() {}

    override fun getVideoLayout(): LinearLayout? = null

    private fun clearRelationData() {
        // Bumping first makes any in-flight callback fail the check in refreshRelationView; after
        // the assignment there, ids is the same list as mIdPair, so the two clears empty one list.
        mRelationRequestSeq++
        mIdPair.clear()
        mRelationViews.clear()
        mFriendRelationIdsBean.ids?.clear()
    }

    private fun init(context: Context) {
        if (mView == null) {
            mView = View.inflate(context, cn.iyidui.R.layout.daltavia_view_video_audio_mic, this)
            // The view stays hidden until refreshView sets it visible.
            visibility = View.GONE
        }

        currentMember = ExtCurrentMember.mine(context)
        v3Configuration = PrefUtils.getV3Configuration(context)

        // 初始化关系图标
        mRelationViewMap = hashMapOf(
            "4" to mView?.findViewById<ImageView>(R.id.iv_relation1), //1和2
            "5" to mView?.findViewById<ImageView>(R.id.iv_relation2), //2和3
            "6" to mView?.findViewById<ImageView>(R.id.iv_relation3), //3和4
            "7" to mView?.findViewById<ImageView>(R.id.iv_relation4), //4和5
            "8" to mView?.findViewById<ImageView>(R.id.iv_relation5), //5和6
            "9" to mView?.findViewById<ImageView>(R.id.iv_relation6)  //6和7
        )

        // 初始化麦位
        mView?.findViewById<AudioMicItemView>(R.id.audio_mic_seat1)?.let { seatViewMap.put("4", it) }
        // Seat keys start at "4", so layout seat N maps to key N+3; refreshSeatView reverses this
        // for the visible number.
        mView?.findViewById<AudioMicItemView>(R.id.audio_mic_seat2)?.let { seatViewMap.put("5", it) }
        mView?.findViewById<AudioMicItemView>(R.id.audio_mic_seat3)?.let { seatViewMap.put("6", it) }
        mView?.findViewById<AudioMicItemView>(R.id.audio_mic_seat4)?.let { seatViewMap.put("7", it) }
        mView?.findViewById<AudioMicItemView>(R.id.audio_mic_seat5)?.let { seatViewMap.put("8", it) }
        mView?.findViewById<AudioMicItemView>(R.id.audio_mic_seat6)?.let { seatViewMap.put("9", it) }
        mView?.findViewById<AudioMicItemView>(R.id.audio_mic_seat7)?.let { seatViewMap.put("10", it) }


        mRelationPresenter = FriendRelationRepository()
        initListener()

    }

    private fun initListener() {
        // Each click looks up the member when it happens, so one listener per seat stays valid
        // across refreshes.
        seatViewMap.forEach { (seat: String, view: AudioMicItemView) ->
            view.findViewById<ConstraintLayout>(R.id.root_layout).setOnClickListener {
                // 用户头像闪亮点击事件，
                val member = this.audio_live_members?.get(seat)

                LiveLoggerHolder.getLogger().info(TAG, "initListener :: setOnClickListener seat = $seat view = $view  member = $member")

                // An occupied seat opens that member's detail dialog; an empty seat asks to join
                // that seat and records a click event.
                if (member != null) {
                    listener?.onClickShowDetailDialog(member.id)
                } else {
                    listener?.onClickApplyAudioMic(seat)
                    AnalyticsSdk.getService(AnalyticsService::class.java)?.track(ClickEvent("点击语音麦位"))

                }
            }

        }
    }


    /**
     * 刷新连线关系
     */
    private fun refreshRelationView() {
        // With no adjacent occupied pairs, no request is sent and the icons keep the visibility
        // set in updateRelationIdPairs.
        if (mIdPair.size > 0) {
            mFriendRelationIdsBean.ids = mIdPair
            val requestSeq = mRelationRequestSeq
            mRelationPresenter?.requestFriendRelationList(mFriendRelationIdsBean) { result ->
                if (requestSeq != mRelationRequestSeq) return@requestFriendRelationList
                result?.let {
                    // The result is applied only when its size matches the number of requested
                    // icons; any other size leaves the icons unchanged.
                    if (it.size > 0 && it.size == mRelationViews.size) {
                        for (i in it.indices) {
                            // The icon is made visible first and then hidden again if no line
                            // config exists for that relation category and level.
                            mRelationViews.getOrNull(i)?.visibility = View.VISIBLE
                            val config = RelationConfigHelper.getRelationLineImgConfig(it[i].category, it[i].is_high_friend_level)
                            config?.let {
                                mRelationViews.getOrNull(i)?.visibility = View.VISIBLE
                                mRelationViews.getOrNull(i)?.setImageResource(config.relationCompleteLeftLine)
                            } ?: run {
                                mRelationViews.getOrNull(i)?.visibility = View.INVISIBLE
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 更新用户id组成的对（作为刷新关系链的入参）
     * 相邻麦位缺少用户时，隐藏对应的连线
     * @param   curSeat  当前用户的麦位
     * @param   pre 左麦位用户
     * @param   next 右麦位用户
     */

    private fun updateRelationIdPairs(curSeat: String, pre: V2Member?, next: V2Member?) {
        //如果当前用户为空，则对应的上麦请求id也为空
        if (pre != null && next != null) {
            // Both neighbours are present, so the pair's icon is queued and keeps its current
            // visibility until the relation result arrives.
            val view = mRelationViewMap[curSeat]

            // Pair format is "leftId,rightId"; its position in mIdPair matches the icon added to
            // mRelationViews on the next line.
            mIdPair.add("${pre?.id},${next?.id}")
            mRelationViews.add(view)
        } else {
            val view = mRelationViewMap[curSeat]
            // A missing neighbour hides the line at once; for seat "10" there is no icon, so
            // nothing changes.
            view?.visibility = View.INVISIBLE
        }
    }

    /**
     * Rebuilds only the relation lines from the stored map, without redrawing the seats.
     */
    fun refreshRelationLine() {
        clearRelationData()

        seatViewMap.forEach { (seat, view) ->
            LiveLoggerHolder.getLogger().info(TAG, "refreshView seatViewMap :: seat = ${seat}")
            val member1 = this.audio_live_members?.get("${seat}")
            // The right neighbour is the next seat number, for example "9" gives "10".
            val seatLineIndex = (seat.toInt() + 1).toString()
            val member2 = this.audio_live_members?.get(seatLineIndex)
            updateRelationIdPairs(seat, member1, member2)
        }
        refreshRelationView()
    }

    /**
     * An unknown seat makes view null, so every step becomes a no-op; a null member turns the seat
     * into its empty style.
     */
    fun refreshSeatView(seat: String, member: V2Member?) {
        val view = seatViewMap[seat]

        view?.visibility = View.VISIBLE
        member?.let {
            view?.findViewById<CustomAvatarWithRole>(R.id.avatar)?.setAvatarRole(member.brand?.decorate)
            view?.findViewById<CustomAvatarWithRole>(R.id.avatar)?.setAvatar(member.avatar_url)
            // A brand SVGA name plays the file only if FileUtils finds a non-empty local path;
            // otherwise just the avatar role decoration is set.
            if (!StringUtils.isEmptyString(member.brand?.svga_name)) {
                val path = FileUtils.getFilePath(context, "svga_res/" + member.brand?.svga_name)
                if (!StringUtils.isEmptyString(path)) {
                    view?.findViewById<CustomAvatarWithRole>(R.id.avatar)?.setStartSvgIcon(path, member.brand?.decorate)
                } else {
                    view?.findViewById<CustomAvatarWithRole>(R.id.avatar)?.setAvatarRole(member.brand?.decorate)
                }
            } else {
                view?.findViewById<CustomAvatarWithRole>(R.id.avatar)?.setAvatarRole(member.brand?.decorate)
            }

            view?.findViewById<ImageView>(R.id.image_audio_mic)?.let { imageView ->
                it.loadMicImageResWithSex(imageView)
            }

            // A member who cannot speak has any running speaking animation stopped.
            if (!member.canSpeak) view?.findViewById<CustomSVGAImageView>(R.id.svga_speaking)?.let {
                if (it.isAnimating) it.stopEffect()
            }
            // Shows the seat's position rather than its key: "4" shows 1 and "10" shows 7.
            view?.findViewById<TextView>(R.id.text_audio_mic_seat)?.text = (seat.toInt() - 3).toString()
            view?.findViewById<StateRelativeLayout>(R.id.layout_seat_order)?.visibility = View.VISIBLE
            // A margin of 0 or less keeps the layout's own bottom margins for the seat badge and
            // speaking animation.
            if (micBgBottomMargin > 0) {
                (view?.findViewById<StateRelativeLayout>(R.id.layout_seat_order)?.layoutParams as? ConstraintLayout.LayoutParams)?.let {
                    it.bottomMargin = micBgBottomMargin
                }
                (view?.findViewById<CustomSVGAImageView>(R.id.svga_speaking)?.layoutParams as? ConstraintLayout.LayoutParams)?.let {
                    it.bottomMargin = micBgBottomMargin
                }
            }
            // The manager badge is shown only for members whose isMicManagerRole is true.
            if (it.isMicManagerRole()) view?.findViewById<ImageView>(R.id.image_manager)?.visibility = View.VISIBLE
            else view?.findViewById<ImageView>(R.id.image_manager)?.visibility = View.GONE
            view?.findViewById<CustomAvatarWithRole>(R.id.avatar)?.visibility = View.VISIBLE
        } ?: run {
            // An empty seat hides the speaking effects, seat badge, avatar and manager badge, and
            // stops the wave and avatar SVGA.
            view?.findViewById<CustomSVGAImageView>(R.id.svga_speaking)?.visibility = View.GONE

            view?.findViewById<StateRelativeLayout>(R.id.layout_seat_order)?.visibility = View.GONE

            view?.findViewById<UiKitWaveView>(R.id.wv_audio_mic_speak)?.stop()
            view?.findViewById<UiKitWaveView>(R.id.wv_audio_mic_speak)?.visibility = View.GONE
            view?.findViewById<CustomAvatarWithRole>(R.id.avatar)?.visibility = View.GONE
            view?.findViewById<ImageView>(R.id.image_manager)?.visibility = View.GONE
            view?.findViewById<CustomAvatarWithRole>(R.id.avatar)?.setStopSvgIcon()

            // With emptyResId left at 0, the empty image keeps the layout's own drawable.
            if (emptyResId != 0) {
                view?.findViewById<ImageView>(R.id.image_empty)?.setImageResource(emptyResId)
            }
        }
    }

    /**
     * 刷新所有麦位
     * @param audioMemberMap
     * @param listener
     */
    fun refreshView(
        audioMemberMap: HashMap<String, V2Member>?,
        listener: LiveRoomActionListener?,
        count: Int
    ) {
        visibility = View.VISIBLE
        this.listener = listener
        audio_live_members = audioMemberMap

        // Relation state is reset before the loop, which rebuilds the pairs while it redraws each
        // seat.
        clearRelationData()
        seatViewMap.forEach { (seat, view) ->
            refreshSeatView(seat, audio_live_members?.get(seat))
            LiveLoggerHolder.getLogger().info(TAG, "refreshView seatViewMap :: seat = ${seat}")
            val member1 = audio_live_members?.get("$seat")
            val seatLineIndex = (seat.toInt() + 1).toString()
            val member2 = audio_live_members?.get(seatLineIndex)
            updateRelationIdPairs(seat, member1, member2)
        }

        refreshRelationView()
        // Runs after the seat loop, so it overrides the VISIBLE set in refreshSeatView; INVISIBLE
        // still reserves the space of the sixth and seventh seats.
        if (count == MIC_SEVEN) {
            mView?.findViewById<AudioMicItemView>(R.id.audio_mic_seat6)?.visibility = View.VISIBLE
            mView?.findViewById<AudioMicItemView>(R.id.audio_mic_seat7)?.visibility = View.VISIBLE
        } else {
            mView?.findViewById<AudioMicItemView>(R.id.audio_mic_seat6)?.visibility = View.INVISIBLE
            mView?.findViewById<AudioMicItemView>(R.id.audio_mic_seat7)?.visibility = View.INVISIBLE
        }
    }


    /**
     * 判断有座位是否能show， 有人就不能，
     * 返回值为第一个空麦位
     */
    fun showAudioMicSeat(mSeatNumber: Int): String? {
        // A seat number of 0 always gives null without checking any seat.
        if (mSeatNumber == 0) return null
        seatViewMap.forEach { (seat, view) ->
            val member = this.audio_live_members?.get("$seat")
            LiveLoggerHolder.getLogger().info(TAG, "initListener :: setOnClickListener seat = ${seat} view = $view  member = $member")
            if (mSeatNumber == MIC_FIVE && (seat == "9" || seat == "10")) return null
            // Returns the first seat, in map iteration order, that has no member in
            // audio_live_members.
            member ?: return seat
        }
        return null
    }

    /**
     * 展示说话特效
     */
    fun showSpeakEffect(micKey: String, member: V2Member?) {
        // An unknown seat key ends the call; a null member plays no effect.
        val view = seatViewMap[micKey] ?: return
        // A non-empty file path plays the effect from that file; an empty path falls back to the
        // asset name.
        member?.loadAudienceEffectBySex { filePath, assetsName ->
            if (filePath.isNotEmpty()) {
                view.showSpeakEffectWithPath(filePath)
            } else {
                view.showSpeakEffect(assetsName)
            }
        }
    }


    /**
     * Only calls the superclass; relation callbacks and seat views are not released here.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }
}
