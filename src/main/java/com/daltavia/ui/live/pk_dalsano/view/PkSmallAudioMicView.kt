/*
 * Shows a row of audio mic seats for a PK live room, one AudioMicItemView per seat, with avatars,
 * mic state, manager badges, speaking effects and relation lines between neighbouring seats.
 * Callers set the seat range with setMaxCounts and setStartSeat, then call refreshView.
 * refreshView builds the seats once, stores the member map, speaking list and click callback, and
 * redraws every seat. Seat keys are decimal strings counting up from startSeat, and the same
 * strings index the member map, so seat n pairs with seat n+1 for relation lines.
 * refreshManagerView, refreshRelationLine and showSpeakEffect later update parts of the row from
 * the state refreshView stored.
 */
package com.daltavia.ui.live.pk_dalsano.view

import app.analytics3.AnalyticsSdk
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.FileUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.uikit.view.UiKitWaveView
import com.daltavia.core.uikit.view.stateview.StateRelativeLayout
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.live.base.view.VideoBaseView
import com.daltavia.ui.live.video.widget.view.AudioMicItemView
import com.daltavia.ui.me.bean.FriendRelationIdsBean
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.me.bean.loadAudienceEffectBySex
import com.daltavia.view.common.CustomAvatarWithRole
import com.daltavia.common.utils.DensityUtils
import app.event2.ClickEvent
import app.live2.LiveLoggerHolder
import me.daltavia.R as DaltaviaR
import app.talnotro.MicIconHelper
import app.obtenix.FriendRelationRepository
import app.relation.config.RelationConfigHelper
import app.sensors.AnalyticsService
import text.TextUtil as TextCheckUtils

/**
 * PK 连麦信息
 */
class PkSmallAudioMicView : VideoBaseView {

    @JvmOverloads
    constructor(context: Context) : super(context) {
        init(context)
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    private val TAG = PkSmallAudioMicView::class.java.simpleName
    /**
     * Seat views keyed by seat number as a string, "11" to "17" with the defaults; empty until the
     * first refreshView builds the seats.
     */
    private val seatViewMap = HashMap<String, AudioMicItemView>()
    private var initSeatView = false
    /**
     * Members by seat string as last passed to refreshView; click handlers, refreshRelationLine
     * and refreshManagerView read it again later.
     */
    private var audio_live_members: Map<String, V2Member>? = null
    private var onClickCb: ((id: String, seat: String) -> Unit)? = null
    /**
     * Member ids whose mic is shown lit; a member not listed, or a null array, gets the closed
     * icon.
     */
    private var can_speak: Array<String>? = null
    var mView: View? = null
    private var relationPresenter: FriendRelationRepository? = null


    /**
     * Returns null, so this view offers no video container to the base class.
     */
    override fun getVideoLayout(): LinearLayout? {
        return null
    }

    /**
     * Seat keys are fixed from these two values on the first refreshView, so the setters must run
     * before it; later changes only shift seat labels and the first/last seat checks.
     */
    private var maxCounts = 7
    private var startSeat = 11

    /**
     * Inflates only while mView is null, creates the relation repository and keeps the view hidden
     * until refreshView shows it.
     */
    private fun init(context: Context) {
        if (mView == null) {
            mView = View.inflate(context, R.layout.daltavia_view_pk_small_audio_mic, this)
            relationPresenter = FriendRelationRepository()
            visibility = View.GONE
        }
    }

    /**
     * Replaces the click listener on every seat now in seatViewMap. A filled seat reports its
     * member id; an empty seat reports an empty id and also sends a voice-seat click event to the
     * analytics service.
     */
    private fun initListener() {
        for ((seat, itemView) in seatViewMap) {
            itemView.findViewById<ConstraintLayout>(DaltaviaR.id.root_layout).setOnClickListener {
                val member = audio_live_members?.get(seat)
                if (member != null) {
                    onClickCb?.invoke(member.id, seat)
                } else {
                    onClickCb?.invoke("", seat)

                    AnalyticsSdk.getService(AnalyticsService::class.java)?.bindCallback(ClickEvent("点击语音麦位"))
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    /**
     * The flag makes this run once per view, so later calls never rebuild or re-key the seats.
     */
    private fun initSeatView() {
        if (initSeatView) return
        initSeatView = true
        mView?.findViewById<LinearLayout>(DaltaviaR.id.root)?.removeAllViews()

        // initListener runs inside the loop, so each pass re-binds the seats added so far, and
        // after the last pass every seat has one listener.
        for (i in 0 until maxCounts) {
            val itemView = AudioMicItemView(context)
            mView?.findViewById<LinearLayout>(DaltaviaR.id.root)?.addView(itemView)
            val params = itemView.layoutParams as ViewGroup.LayoutParams
            // Each seat takes one seventh of the screen width less 4dp; a 1080px screen at 3x
            // density gives (1080 - 12) / 7 = 152px.
            params.width =
                (DisplayUtils.getScreenWidth(context) - DensityUtils.dp2px(4)) / 7
            itemView.layoutParams = params
            // With the defaults, index 0 becomes key "11" and index 6 becomes "17".
            seatViewMap["${startSeat + i}"] = itemView
            initListener()
        }
    }

    /**
     * 获取头像表情 svga view
     */
    fun getAvatarSvgaView(seat: String?): CustomSVGAImageView? {
        // Returns null before seats are built, and for a blank or unknown seat.
        if (TextCheckUtils.isBlank(seat) || seatViewMap.isEmpty()) {
            return null
        }
        return seatViewMap[seat]?.mView?.findViewById(DaltaviaR.id.live_pk_avatar_emoji_svga)
    }

    /**
     * 刷新语音
     */
    fun refreshView(
        audio_live_members: Map<String, V2Member>?,
        can_speak: Array<String>?,
        onClick: (id: String, seat: String) -> Unit,
    ) {
        initSeatView()
        visibility = View.VISIBLE
        onClickCb = onClick
        this.can_speak = can_speak
        this.audio_live_members = audio_live_members
        for ((seat, _) in seatViewMap) {
            refreshSeatView(seat, audio_live_members?.get(seat))
            LiveLoggerHolder.getLogger()
                .i(TAG, "refreshView seatViewMap :: seat = $seat")

            // Pairs each seat with the member on the next seat number; for the last seat that
            // neighbour is looked up in the member map even though it has no view in this row.
            refreshRelationView(seat, audio_live_members?.get(seat), audio_live_members?.get((seat.toInt() + 1).toString()))
        }
    }

    /**
     * 刷新麦位上麦成员
     */
    fun refreshSeatView(seat: String, member: V2Member?, playSvga: Boolean = false) {
        // When a member is given, seat must be a numeric string because the seat label parses it;
        // an unknown seat turns every step into a no-op through the null item view.
        val itemView = seatViewMap.get(seat)
        itemView?.visibility = View.VISIBLE
        if (member != null) {
            itemView?.findViewById<CustomAvatarWithRole>(DaltaviaR.id.avatar)?.setAvatar(member.avatar_url)
            // The brand svga runs only on request, from the asset the brand names; an empty name
            // or a missing asset path falls back to the static decorate role.
            if (playSvga) {
                if (!StringUtils.isEmptyString(member.brand?.svga_name)) {
                    val path = FileUtils.getAssetPath(context, "svga_res/${member.brand?.svga_name}")
                    if (!StringUtils.isEmptyString(path)) {
                        itemView?.findViewById<CustomAvatarWithRole>(DaltaviaR.id.avatar)
                            ?.setStartSvgIcon(path, member.brand?.decorate)
                    } else {
                        itemView?.findViewById<CustomAvatarWithRole>(DaltaviaR.id.avatar)
                            ?.setAvatarRole(member.brand?.decorate)
                    }
                } else {
                    itemView?.findViewById<CustomAvatarWithRole>(DaltaviaR.id.avatar)
                        ?.setAvatarRole(member.brand?.decorate)
                }
            }

            itemView?.findViewById<ImageView>(DaltaviaR.id.image_audio_mic)?.let { imageView ->
                val gift_type = member.challenge_gift_type
                // Lit only when can_speak lists this member; sex 0 picks the male icons and any
                // other value the female ones, and MicIconHelper then chooses by the challenge
                // gift type.
                val isLight = can_speak?.contains(member.id) == true
                val lightIconId =
                    if (member.sex == 0) R.drawable.icon_live_male_mic_open
                    else R.drawable.icon_live_female_mic_open

                val closeIconId =
                    if (member.sex == 0) R.drawable.icon_live_male_mic_close
                    else R.drawable.icon_live_female_mic_close
                MicIconHelper.setMicIconByType(
                    gift_type,
                    isLight,
                    imageView,
                    lightIconId,
                    closeIconId
                )
            }

            // Shows the position within the row: seat "13" with startSeat 11 displays 3.
            itemView?.findViewById<TextView>(DaltaviaR.id.text_audio_mic_seat)
                ?.text = "${seat.toInt() - startSeat + 1}"
            itemView?.findViewById<StateRelativeLayout>(DaltaviaR.id.layout_seat_order)?.visibility =
                View.VISIBLE
            itemView?.findViewById<CustomAvatarWithRole>(DaltaviaR.id.avatar)?.visibility = View.VISIBLE

            // Badge follows the list last given to refreshManagerView; it stays hidden while that
            // list is null.
            managerMembers?.firstOrNull { it.id == member.id }?.let {
                itemView?.findViewById<ImageView>(DaltaviaR.id.image_manager)?.visibility = View.VISIBLE
            } ?: run {
                itemView?.findViewById<ImageView>(DaltaviaR.id.image_manager)?.visibility = View.GONE
            }
        } else {
            // An empty seat hides its animation, wave, order label, avatar and badge, and clears
            // the svga icon and role so a later member does not inherit them.
            itemView?.findViewById<CustomSVGAImageView>(DaltaviaR.id.svga_speaking)?.visibility =
                View.GONE
            itemView?.findViewById<StateRelativeLayout>(DaltaviaR.id.layout_seat_order)?.visibility =
                View.GONE
            itemView?.findViewById<UiKitWaveView>(DaltaviaR.id.wv_audio_mic_speak)?.stop()
            itemView?.findViewById<UiKitWaveView>(DaltaviaR.id.wv_audio_mic_speak)?.visibility =
                View.GONE
            itemView?.findViewById<CustomAvatarWithRole>(DaltaviaR.id.avatar)?.visibility = View.GONE
            itemView?.findViewById<ImageView>(DaltaviaR.id.image_manager)?.visibility = View.GONE
            itemView?.findViewById<CustomAvatarWithRole>(DaltaviaR.id.avatar)?.setStopSvgIcon()
            itemView?.findViewById<CustomAvatarWithRole>(DaltaviaR.id.avatar)?.setAvatarRole("")
        }
    }


    /**
     * 刷新麦位上麦成员关系线
     */
    fun refreshRelationView(seat: String, member: V2Member?, member2: V2Member?) {
        // itemViewNext is the view for seat + 1, so it is null for the last seat.
        val itemView = seatViewMap.get(seat)
        val itemViewNext = seatViewMap.get((seat.toInt() + 1).toString())

        // Picks the half-line to hide so the link to the next seat starts cleared. The first seat
        // also hides both its own halves, and the last seat takes only its own right half. Middle
        // seats hide their right half and the next seat's left half.
        val hideLeft =
            if (seat.toInt() == startSeat) {
                itemView?.findViewById<ImageView>(DaltaviaR.id.iv_relation_half_left)?.visibility =
                    View.GONE
                itemView?.findViewById<ImageView>(DaltaviaR.id.iv_relation_half_right)?.visibility =
                    View.GONE
                itemViewNext?.findViewById<ImageView>(DaltaviaR.id.iv_relation_half_left)
            } else if (seat.toInt() == startSeat + maxCounts - 1) {
                itemView?.findViewById<ImageView>(DaltaviaR.id.iv_relation_half_right)
            } else {
                itemView?.findViewById<ImageView>(DaltaviaR.id.iv_relation_half_right)?.visibility =
                    View.GONE
                itemViewNext?.findViewById<ImageView>(DaltaviaR.id.iv_relation_half_left)
            }
        hideLeft?.visibility = View.GONE

        // Only a filled pair is looked up, as one comma-joined id string; if either seat is empty
        // the line stays hidden.
        if (member != null && member2 != null) {
            val ids = ArrayList<String>()
            ids.add("${member.id},${member2.id}")
            val idBean = FriendRelationIdsBean().apply { this.ids = ids }
            // When the repository answers, a config for the relation category and high-friend flag
            // shows both halves with its two images; no config hides them.
            relationPresenter?.requestFriendRelation(idBean) { relationBean ->
                val lineConfig = RelationConfigHelper.getRelationLineImgConfig(
                    relationBean?.category,
                    relationBean?.is_high_friend_level,
                )
                if (lineConfig != null) {
                    itemView?.findViewById<ImageView>(DaltaviaR.id.iv_relation_half_right)?.visibility = View.VISIBLE
                    itemViewNext?.findViewById<ImageView>(DaltaviaR.id.iv_relation_half_left)?.visibility = View.VISIBLE
                    itemView?.findViewById<ImageView>(DaltaviaR.id.iv_relation_half_right)?.setImageResource(lineConfig.relationHalfLine1)
                    itemViewNext?.findViewById<ImageView>(DaltaviaR.id.iv_relation_half_left)?.setImageResource(lineConfig.relationHalfLine2)
                } else {
                    itemView?.findViewById<ImageView>(DaltaviaR.id.iv_relation_half_right)?.visibility = View.GONE
                    itemViewNext?.findViewById<ImageView>(DaltaviaR.id.iv_relation_half_left)?.visibility = View.GONE
                }
            }
        }

    }


    /**
     * 刷新所有麦位关系线
     */
    fun refreshRelationLine() {
        // Redraws only the relation lines, from the stored member map, leaving seat contents as
        // they are.
        for ((seat, _) in seatViewMap) {
            LiveLoggerHolder.getLogger()
                .i(TAG, "refreshView seatViewMap :: seat = $seat")
            refreshRelationView(seat, audio_live_members?.get(seat), audio_live_members?.get((seat.toInt() + 1).toString()))
        }
    }

    /**
     * Latest manager list, read by refreshSeatView when it draws a filled seat.
     */
    private var managerMembers: List<V2Member>? = null


    /**
     * Stores the list for later seat refreshes and at once shows the badge on each seat whose
     * current member id appears in it.
     */
    fun refreshManagerView(managerMembers: List<V2Member>) {
        this.managerMembers = managerMembers
        for ((seat, itemView) in seatViewMap) {
            val member = audio_live_members?.get(seat)
            val isManager = managerMembers.firstOrNull { it.id == member?.id }
            if(isManager != null) {
                itemView.findViewById<ImageView>(DaltaviaR.id.image_manager)?.visibility = View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(DaltaviaR.id.image_manager)?.visibility = View.GONE
            }
        }
    }

    override fun hideLoading() {

    }

    override fun showLoading() {

    }

    override fun showLoading(member: V2Member?) {

    }

    override fun setBreakRule(breakRule: Boolean) {
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }


    /**
     * The effect source comes from loadAudienceEffectBySex: an empty path falls back to the named
     * asset, otherwise the file path is played. An unknown seat or a null member does nothing.
     */
    fun showSpeakEffect(seat: String, member: V2Member?) {
        seatViewMap[seat]?.let {
            member?.loadAudienceEffectBySex { path, assetsName ->
                if (path.isNullOrEmpty()) {
                    it.showSpeakEffect(assetsName)
                } else {
                    it.showSpeakEffectWithPath(path)
                }
            }
        }
    }


    /**
     * Returns this so the setters can be chained before refreshView.
     */
    fun setMaxCounts(maxCounts: Int): PkSmallAudioMicView {
        this.maxCounts = maxCounts
        return this
    }

    fun setStartSeat(startSeat: Int): PkSmallAudioMicView {
        this.startSeat = startSeat
        return this
    }
}
