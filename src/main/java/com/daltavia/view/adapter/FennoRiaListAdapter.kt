/*
 * Binds a list of FennoRiaMember entries into RecyclerView rows. Each row shows a member's avatar,
 * nickname, monologue, gender and age badge, location, VIP icon, online or live state and a date.
 * onBindViewHolder hands each row to initItem, which fills every view and wires the row, avatar
 * and VIP icon clicks. initItem calls initLiveStatusView, which decides whether the live wave
 * shows and returns whether the row counts as living; initItem then uses that result to hide the
 * online indicators. Avatar ring effects are not set during binding: they start when a row
 * attaches to the window, and the svga view is hidden when it detaches. The current member and
 * V3Configuration are read once at construction and shared by all rows.
 */
package com.daltavia.view.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.common.utils.FileUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.uikit.emoji.view.UiKitEmojiconTextView
import com.daltavia.core.uikit.view.UiKitWaveView
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.gift.GiftDownloadManager
import com.daltavia.ui.live.group.view.CustomStageAvatarView
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.FennoRiaMember
import com.daltavia.ui.me.bean.LiveStatus
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.me.view.BaseInfoView
import com.daltavia.ui.me.view.MemberOnlineStatusTextView
import com.daltavia.ui.message.activity.VisitorRecordActivity
import com.daltavia.view.common.LiveVideoSvgView
import app.source.SourceManager
import app.common2.ToastUtil
import app.util5.AppNavigator
import app.util5.LiveRoomHelper
import app.util5.LiveStatusStyler
import app.util5.PrefUtils
import app.util5.logWarning
import com.daltavia.common.utils.DensityUtils
import text.isNullOrBlankLiteral

/**
 * fennoRiaList is kept as the caller's list reference and read by index, so the adapter sees the
 * caller's later changes. statPage is forwarded as the detail_from extra when a member detail
 * screen is opened.
 */
open class FennoRiaListAdapter(
    val context: Context,
    private val fennoRiaList: ArrayList<FennoRiaMember>,
    val statPage: String?
) : RecyclerView.Adapter<FennoRiaListAdapter.MyViewHolder>() {

    private val TAG = FennoRiaListAdapter::class.java.simpleName
    /**
     * Read once when the adapter is built. Only isFemale is used, to choose the VIP icon rule; if
     * it is null, every row follows the member's is_vip flag.
     */
    var mCurrentMember: CurrentMember? = ExtCurrentMember.mine(context)
    /**
     * Assigned in init. If it were null, bindStatus would yield no color, and live rows would show
     * no wave and count as not living.
     */
    private var mLiveStatusManager: LiveStatusStyler? = null
    /**
     * When null, VIP icon taps and visitor-record callbacks do nothing; navigation and toasts
     * still happen.
     */
    var onFennoRiaListAdapterItemClick: FennoRiaListAdapterItemClick? = null
    /**
     * Read once. When buy_vip_privilege.like_open is 1, female viewers never see the VIP icon.
     */
    var v3Configuration: V3Configuration? = PrefUtils.getV3Configuration(context)

    /**
     * onClickVipIcon fires on VIP icon taps. onFennoRiaListAdapterItemClick fires after a row or
     * avatar tap only when the context is a VisitorRecordActivity and the entry has a member.
     */
    interface FennoRiaListAdapterItemClick {
        fun onClickHi(view: View?, member: V2Member?, position: Int)
        fun onClickVipIcon(member: FennoRiaMember)
        fun onFennoRiaListAdapterItemClick(member: FennoRiaMember)
    }

    override fun getItemCount(): Int = fennoRiaList.size

    init {
        mLiveStatusManager = LiveStatusStyler()
    }

    fun setFennoRiaListAdapterItemClick(onFennoRiaListAdapterItemClick: FennoRiaListAdapterItemClick) {
        this.onFennoRiaListAdapterItemClick = onFennoRiaListAdapterItemClick
    }

    /**
     * Keeps the inflated row root. Every child is looked up with findViewById on each bind.
     */
    inner class MyViewHolder(var v: View) : RecyclerView.ViewHolder(v)

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        initItem(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): MyViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.daltavia_item_list_common, parent, false)
        return MyViewHolder(view)
    }

    /**
     * adapterPosition is -1 while the holder has no position. The indices check skips that case
     * and any position past the current list size.
     */
    override fun onViewAttachedToWindow(holder: MyViewHolder) {
        super.onViewAttachedToWindow(holder)
        val position = holder.adapterPosition
        if (position in fennoRiaList.indices) {
            initAvatarRingEffectView(holder, position)
        }
    }

    /**
     * Stops the ring effect from showing while the row is off-screen. On the next attach,
     * initAvatarRingEffectView sets the effect up again.
     */
    override fun onViewDetachedFromWindow(holder: MyViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.v.findViewById<CustomStageAvatarView>(R.id.avatarView)?.getSvgaView()?.visibility = View.GONE
    }

    /**
     * The role is cleared first, so a recycled holder does not keep the previous member's
     * decoration when this member has no brand. A cached svga file takes priority; otherwise the
     * brand's decorate value is used as the avatar role.
     */
    private fun initAvatarRingEffectView(holder: MyViewHolder, position: Int) {
        val avatarView = holder.v.findViewById<CustomStageAvatarView>(R.id.avatarView) ?: return
        avatarView.setStageAvatarRole(null)
        val member = fennoRiaList[position].member ?: return
        val effect = member.brand ?: return

        // 1) svga 特效（优先）
        if (!isNullOrBlankLiteral(effect.svga_name)) {
            // Looks up the svga under the gift download directory. A blank result means no cached
            // file, so control falls through to the decorate fallback.
            val path = FileUtils.getCachedFilePath(
                avatarView.context,
                "${GiftDownloadManager.svgaDirName}/${effect.svga_name}"
            )
            if (!isNullOrBlankLiteral(path)) {
                avatarView.getSvgaView()?.setSvg(path, false)
                avatarView.getSvgaView()?.play()
                // Returning here skips the decorate step, so a member with a playing svga keeps a
                // null role.
                return
            }
        }

        // 2) decorate 装饰（兜底）
        avatarView.setStageAvatarRole(effect.decorate)
    }

    /**
     * Both the member and null-member branches set every view they touch. Without that, a recycled
     * row would show the previous entry's text, badges and icons.
     */
    private fun initItem(holder: MyViewHolder, position: Int) {
        val placeholder = holder.v.findViewById<View>(R.id.view_placeholder)
        // Only the first row shows the placeholder view.
        placeholder.visibility = if (position == 0) View.VISIBLE else View.GONE

        val contactInfo = fennoRiaList[position]
        val mCurrentMember = this.mCurrentMember
        val member = contactInfo.member

        logWarning(TAG, "initItem :: distance = ${member?.current_location?.distance}")

        if (member != null) {
            holder.v.findViewById<CustomStageAvatarView>(R.id.avatarView).setStageAvatar(member.avatar_url)
            holder.v.findViewById<TextView>(R.id.nickname).text = member.nickname

            // The monologue is shown only if it is non-empty, is not the literal 保密 value and has
            // monologue_status 0. Any other case clears the text.
            if (!StringUtils.isEmptyString(member.monologue)
                    && "保密" != member.monologue
                    && member.monologue_status == 0) {
                holder.v.findViewById<UiKitEmojiconTextView>(R.id.chatText).text = member.monologue
            } else {
                holder.v.findViewById<UiKitEmojiconTextView>(R.id.chatText).text = ""
            }

            // live status
            val isLiving = initLiveStatusView(holder, contactInfo.live_status)

            // online status
            holder.v.findViewById<TextView>(R.id.onlineStatus).visibility =
                    if (!isLiving && member.online == 1) View.VISIBLE else View.GONE
            // A living row hides the online dot and passes -1 here. For a non-living member with
            // online 1, the dot shows and 1 is passed.
            holder.v.findViewById<MemberOnlineStatusTextView>(R.id.onlineText)
                    .updateMemberStatus(if (!isLiving) member.online else -1)

            // The badge icon and background follow isMale: male gets the blue background,
            // otherwise pink. The age is shown as plain text.
            holder.v.findViewById<BaseInfoView>(R.id.info_sex_age).visibility = View.VISIBLE
            holder.v.findViewById<BaseInfoView>(R.id.info_sex_age).setInfoIcon(
                    if (member.isMale)
                        R.drawable.daltavia_icon_sex_male
                    else R.drawable.daltavia_icon_sex_female
            )
            holder.v.findViewById<BaseInfoView>(R.id.info_sex_age).setInfoBackground(
                    if (member.isMale)
                        R.drawable.daltavia_shape_blue_info_bg
                    else R.drawable.daltavia_shape_pink_info_bg
            )
            holder.v.findViewById<BaseInfoView>(R.id.info_sex_age).setInfoText(member.age.toString())

            val location = member.location
            // The location badge is hidden for an empty location, so rows without one take no
            // space for it.
            if (StringUtils.isEmptyString(location)) {
                holder.v.findViewById<BaseInfoView>(R.id.info_location).visibility = View.GONE
            } else {
                holder.v.findViewById<BaseInfoView>(R.id.info_location).visibility = View.VISIBLE
                holder.v.findViewById<BaseInfoView>(R.id.info_location).setInfoText(location)
            }

            // Example: a female viewer with like_open 1 never sees the icon, even for a VIP
            // member. With like_open 0, or any non-female or unknown viewer, the icon matches
            // member.is_vip.
            if (mCurrentMember != null && mCurrentMember.isFemale) {
                val isLikeBlock = v3Configuration?.buy_vip_privilege?.like_open == 1
                if (isLikeBlock) {
                    holder.v.findViewById<ImageView>(R.id.vipIcon).visibility = View.GONE
                } else {
                    holder.v.findViewById<ImageView>(R.id.vipIcon).visibility =
                            if (member.is_vip) View.VISIBLE else View.GONE
                }
            } else {
                holder.v.findViewById<ImageView>(R.id.vipIcon).visibility =
                        if (member.is_vip) View.VISIBLE else View.GONE
            }
        } else {
            // An entry without a member shows an empty row with badges, the VIP icon, live views
            // and online views cleared.
            holder.v.findViewById<CustomStageAvatarView>(R.id.avatarView).setStageAvatar(null)
            holder.v.findViewById<TextView>(R.id.nickname).text = ""
            holder.v.findViewById<UiKitEmojiconTextView>(R.id.chatText).text = ""
            holder.v.findViewById<BaseInfoView>(R.id.info_sex_age).visibility = View.GONE
            holder.v.findViewById<BaseInfoView>(R.id.info_location).visibility = View.GONE
            holder.v.findViewById<ImageView>(R.id.vipIcon).visibility = View.GONE
            initLiveStatusView(holder, null)
            holder.v.findViewById<TextView>(R.id.onlineStatus).visibility = View.GONE
            holder.v.findViewById<MemberOnlineStatusTextView>(R.id.onlineText).updateMemberStatus(-1)
        }

        // A missing or empty created_at shows as an empty string.
        holder.v.findViewById<TextView>(R.id.dateText).text =
                if (!StringUtils.isEmptyString(contactInfo.created_at)) contactInfo.created_at else ""

        // Tapping a logged-out member shows a toast. Otherwise it opens member detail with
        // target_id, detail_from and recommend_id, using the class that
        // AppNavigator.setMemberDetailClass sets. The visitor-record callback runs in both cases.
        holder.v.findViewById<RelativeLayout>(R.id.itemLayout).setOnClickListener {
            if (member != null) {
                if (member.logout) {
                    ToastUtil.showResId(R.string.its_account_logout)
                } else {
                    val intent = Intent()
                    intent.putExtra("target_id", member.id)
                    intent.putExtra("detail_from", statPage)
                    intent.putExtra("recommend_id", contactInfo.recom_id)
                    AppNavigator.setMemberDetailClass(context, intent)
                    context.startActivity(intent)
                }

                if (context is VisitorRecordActivity) {
                    onFennoRiaListAdapterItemClick?.onFennoRiaListAdapterItemClick(contactInfo)
                }
            }
        }

        // The avatar acts like the row, except that a member who is live goes to the live room
        // instead of the detail screen.
        holder.v.findViewById<CustomStageAvatarView>(R.id.avatarView)
                .setOnClickViewListener(object : CustomStageAvatarView.AvatarClickListener {
            override fun onClickAvatar() {
                if (member != null) {
                    if (member.logout) {
                        ToastUtil.showResId(R.string.its_account_logout)
                    } else {

                        val liveStatus = contactInfo.live_status
                        if (liveStatus != null && liveStatus.is_live) {
                            // The chat-list-avatar source is recorded before entering the room.
                            // The ext carries the system_invite string as from type, source 9 and
                            // the live status's own recom_id.
                            SourceManager.setSource(SourceManager.SourceType.CHAT_LIST_AVATAR.label)
                            LiveRoomHelper.enterLiveStatusWithExt(
                                    context,
                                    contactInfo.live_status,
                                    VideoRoomExt.build()
                                        .setFromType(context.resources.getString(R.string.system_invite))
                                        .setFromSource(9)
                                        .setRecomId(contactInfo.live_status?.recom_id))
                        } else {
                            val intent = Intent()
                            intent.putExtra("target_id", member.id)
                            intent.putExtra("detail_from", statPage)
                            intent.putExtra("recommend_id", contactInfo.recom_id)
                            AppNavigator.setMemberDetailClass(context, intent)
                            context.startActivity(intent)
                        }
                    }

                    if (context is VisitorRecordActivity) {
                        onFennoRiaListAdapterItemClick?.onFennoRiaListAdapterItemClick(contactInfo)
                    }
                }
            }
        })

        // Passes the whole list entry, not just the member, to the callback.
        val vipIconView = holder.v.findViewById<ImageView>(R.id.vipIcon)
        vipIconView.setOnClickListener {
            onFennoRiaListAdapterItemClick?.onClickVipIcon(contactInfo)
        }
    }

    /**
     * Returns true only when the status is live and bindStatus gives a non-blank color. The caller
     * uses that result to suppress the online indicators.
     */
    private fun initLiveStatusView(holder: MyViewHolder, liveStatus: LiveStatus?): Boolean {
        return holder.v.run {
            // A null or non-live status hides the wave, status and svga views and clears the ring
            // background, undoing any earlier live binding on a recycled row.
            if (liveStatus == null || !liveStatus.is_live) {
                findViewById<UiKitWaveView>(R.id.livingWave).visibility = View.GONE
                findViewById<View>(R.id.livingRing).setBackgroundResource(0)
                findViewById<View>(R.id.livingStatus).visibility = View.GONE
                findViewById<View>(R.id.livingSvga).visibility = View.GONE
                false

            } else {
                // bindStatus receives the svga, ring and status views, with null in its other two
                // view slots. It returns a color string for the wave.
                val color = mLiveStatusManager?.bindStatus(
                        liveStatus,
                        context,
                        null,
                        findViewById<LiveVideoSvgView>(R.id.livingSvga),
                        findViewById<RelativeLayout>(R.id.livingRing),
                        null,
                        findViewById<RelativeLayout>(R.id.livingStatus))

                // The color string is turned into a color int with Color.parseColor, and the wave
                // starts at a 20dp radius converted to pixels.
                if (!isNullOrBlankLiteral(color)) {
                    findViewById<UiKitWaveView>(R.id.livingWave).setColor(Color.parseColor(color))
                    findViewById<UiKitWaveView>(R.id.livingWave).setInitialRadius(DensityUtils.dp(20))
                    findViewById<UiKitWaveView>(R.id.livingWave).visibility = View.VISIBLE
                    true
                } else {
                    // A live status with no color hides the wave and returns false. The row then
                    // shows the member's online state as if not live.
                    findViewById<UiKitWaveView>(R.id.livingWave).visibility = View.GONE
                    false
                }
            }
        }
    }
}
