/*
 * Binds a home-page list of member cards to a RecyclerView and can insert one extra banner row at
 * adapter position 2. The banner row appears only while strictlySelectBean is set and there are at
 * least two members. Every path that touches member data converts positions with toDataPosition or
 * toAdapterPosition, so adapter positions after the banner sit one ahead of member indexes. For a
 * normal row, onBindViewHolder calls bindItem, which sets name, tags, buttons, location, labels,
 * live state and album, then calls bindBasicInfo last. bindBasicInfo reads visibilities that
 * bindItem has just set. Decoration animations start on attach and are hidden on detach; parceling
 * keeps only three flags.
 */
package com.daltavia.ui.home.adapter

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.base.dot.model.BriroViaModel
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.FileUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.account.bean.ClientLocation
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.core.uikit.view.UiKitWaveView
import com.daltavia.core.uikit.view.stateview.StateTextView
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.home.HomeFragment
import com.daltavia.ui.home.bean.StrictlySelectBean
import com.daltavia.ui.home.quality_guests.QualityGuestsConfig
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.LiveStatus
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.me.bean.onlineStatusVisible
import com.daltavia.ui.me.view.MemberOnlineStatusTextView
import com.daltavia.view.common.CustomSVGAEffectButton
import com.daltavia.view.common.LiveVideoSvgView
import app.message.ConversationHelper
import com.daltavia.common.utils.DensityUtils
import brirovia.cache.BriroViaCache
import app.image.GlideImageLoader
import java.math.BigDecimal
import app.net.result.PermissionCallback
import app.analytics2.SensorsTracker
import app.source.SourceManager
import app.statistics.SourceTracker
import app.util5.ImageLoader
import app.util5.LiveRoomHelper
import app.util5.LiveStatusStyler
import app.util5.PrefUtils
import app.util5.logWarning
/**
 * The primary constructor sets none of members, context or the configs; only the Context
 * constructor does. The parcel constructor goes through this one, so a restored instance carries
 * just the parceled flags.
 */
open class HomePageListAdapterNew() : HomePageListAdapter(), Parcelable {

    private val TAG = HomePageListAdapterNew::class.java.simpleName
    /**
     * Pixel size of 5dp, used as the unit for the recommendation icon bounds and its padding in
     * bindItem.
     */
    private var itemSpacing = DisplayUtils.dp2px(5f)
    /**
     * View type of member rows; strictlySelectViewType (0) marks the banner, and
     * onCreateViewHolder uses these two values to pick the layout.
     */
    private val normalViewType = 1
    private var strictlySelectViewType = 0
    /**
     * Adapter index of the banner. With 5 members and a banner, the count is 6: positions 0 and 1
     * are members 0 and 1, 2 is the banner, and 3 to 5 are members 2 to 4.
     */
    private val strictlySelectPosition = 2

    constructor(context: Context, members: ArrayList<V2Member>) : this() {
        this.members = members
        this.context = context
        currentMember2 = ExtCurrentMember.mine(context)
        v3Configuration = PrefUtils.getV3Configuration(context)
        moduleConfig = PrefUtils.getV3ModuleConfig(context)
        liveHelper = LiveStatusStyler()
        // Album cell width is one third of the screen width minus 126dp. For example, a 1080px
        // screen at density 3 gives (1080 - 378) / 3 = 234px.
        imageSize = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(126f)) / 3
        // 1 / fontScale is below 1 only when fontScale exceeds 1. A scale of 1.15 gives about
        // 0.87, so the text budget drops from 16 to 14 characters.
        big_font_size = 1 / context.resources.configuration.fontScale < 1f
        if (big_font_size) {
            maxTextLength = 14
        }
    }

    /**
     * Runs the Context constructor first, then stores the flags. A non-null qualityGuestsType
     * switches bindNameAndTags to the quality-guest layout, and it makes bindItem skip live
     * styling.
     */
    constructor(context: Context, members: ArrayList<V2Member>, haslive: Boolean, qualityGuestsType: QualityGuestsConfig.CertificationType? = null) : this(context, members) {
        this.haslive = haslive
        this.qualityGuestsType = qualityGuestsType
    }

    /**
     * Gates trackClickEvent; it is set through setTrackEnabled and survives parceling.
     */
    var tracking_enabled = false
    /**
     * When true, bindItem shows the plain image_say_hi icon and hides effectButton. When false, it
     * configures effectButton instead.
     */
    var show_say_hi_button = true
    private var currentMember2: CurrentMember? = null
    private var big_font_size = false
    /**
     * Character budget shared by the age, location and active-label line in bindItem; the Context
     * constructor lowers it to 14 for enlarged fonts.
     */
    private var maxTextLength = 16
    /**
     * Passed to ActivityUtils.hasPermissions in bindItem. Only after that check, together with an
     * enabled location provider, may a computed distance replace the place name.
     */
    private val locationPermissions = arrayOf(
        "android.permission.ACCESS_COARSE_LOCATION",
        "android.permission.ACCESS_FINE_LOCATION",
        "android.permission.ACCESS_WIFI_STATE",
        "android.permission.CHANGE_WIFI_STATE",
        "android.permission.ACCESS_NETWORK_STATE"
    )
    /**
     * Both getItemCount and the position mapping depend on this value. Changing it adds or removes
     * the banner and shifts every later row by one, so the list must be refreshed afterwards.
     */
    var strictlySelectBean: StrictlySelectBean? = null
    /**
     * Called with the current banner bean when the banner is tapped.
     */
    var strictlySelectListener: ((StrictlySelectBean?) -> Unit)? = null
    var haslive: Boolean? = null
    var qualityGuestsType: QualityGuestsConfig.CertificationType? = null

    /**
     * Reads values in the same order writeToParcel writes them: haslive, tracking_enabled, then
     * show_say_hi_button. Members and context are not restored.
     */
    constructor(parcel: Parcel) : this() {
        haslive = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        tracking_enabled = parcel.readByte() != 0.toByte()
        show_say_hi_button = parcel.readByte() != 0.toByte()
    }

    open fun onFontScaleChanged(big_font_size: Boolean) {
    }

    /**
     * Binds the banner row. With no bean, it collapses the root to zero height instead of removing
     * the row; otherwise it restores wrap_content height and loads pic_url with 8dp corners. The
     * click handler is built with 1000L and reads strictlySelectBean when tapped, not when bound,
     * so it always passes the current bean.
     */
    fun initStrictlySelectItem(holder: StrictlySelectViewHolder) {
        if (strictlySelectBean == null) {
            holder.itemView.findViewById<ConstraintLayout>(R.id.root_strictly_select).layoutParams.height = 0
            return
        }
        holder.itemView.findViewById<ConstraintLayout>(R.id.root_strictly_select).layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        val bg = holder.itemView.findViewById<ImageView>(R.id.bg_strictly_select)
        val url = strictlySelectBean?.pic_url
        GlideImageLoader.loadUrlIntoViewWithDefaults(
            bg,
            url,
            cornerRadius = DensityUtils.dp2px(8)
        )
        holder.itemView.setOnClickListener(object: NoDoubleClickListener(1000L) {
            override fun onNoDoubleClick(view: View?) {
                strictlySelectListener?.invoke(strictlySelectBean)
            }

        })
    }

    /**
     * Needs both a bean and more than one member. With a bean and a single member, there is no
     * banner and getItemCount returns 1.
     */
    fun shouldShowStrictlySelect(): Boolean {
        return strictlySelectBean != null && (members?.size ?: 0) > 1
    }

    /**
     * Chooses between the regular and quality-guest name areas. A non-null qualityGuestsType shows
     * tv_view_info, hides the button container and widens layout_like's end margin to 70dp;
     * otherwise those are reversed with a 16dp margin. Both branches must set every view they
     * touch because holders are recycled.
     */
    fun bindNameAndTags(item: V2Member, holder: MyViewHolder) {
        // Clears tags left by a recycled holder; otherwise strict tags from earlier rows would
        // pile up.
        holder.itemView.findViewById<LinearLayout>(R.id.layout_tags).removeAllViews() //优选理由，清空index
        if (qualityGuestsType != null) {
            holder.itemView.findViewById<StateTextView>(R.id.tv_view_info).visibility = View.VISIBLE
            holder.itemView.findViewById<FrameLayout>(R.id.button_container).visibility = View.GONE
            val linearLayout = holder.itemView.findViewById<LinearLayout>(R.id.layout_like)
            val layoutParams = linearLayout.layoutParams as LinearLayout.LayoutParams
            layoutParams.marginEnd = DensityUtils.dp2px(70)
            linearLayout.layoutParams = layoutParams

            val certificationType = qualityGuestsType
            //优选嘉宾
            if (certificationType?.type == QualityGuestsConfig.CertificationType.CERTIFIED.type) {

                holder.itemView.findViewById<ConstraintLayout>(R.id.cl_name_container).visibility = View.GONE
                holder.itemView.findViewById<ConstraintLayout>(R.id.cl_name_container2).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.text_name2).text = item.nickname
               holder.itemView.findViewById<LinearLayout>(R.id.layout_tags).visibility = View.VISIBLE
                // Inflates one tag view per strict tag. A null or empty list adds nothing, which
                // leaves the just-cleared layout empty.
                item.strictTags?.takeIf{it.isNotEmpty()}?.forEach { it ->
                    val tagView =
                        LayoutInflater.from(context).inflate(R.layout.daltavia_quality_guest_tag_item, null, false)
                    val tvTag = tagView.findViewById<TextView>(R.id.tv_tag)
                    val ivTag = tagView.findViewById<ImageView>(R.id.iv_tag)
                    tvTag.text = it.tag
                    // Looks up the icon by the tag id as a string. With no matching config,
                    // resource 0 is passed, which leaves the tag without an image.
                    val icon: Int? = QualityGuestsConfig.bgConfigs[it.id.toString()]?.homeListIcon
                    ivTag.setImageResource(icon  ?:0)
                    holder.itemView.findViewById<LinearLayout>(R.id.layout_tags).addView(tagView)
                }
            } else if (certificationType?.type == QualityGuestsConfig.CertificationType.NOT_CERTIFIED.type) {
                holder.itemView.findViewById<ConstraintLayout>(R.id.cl_name_container).visibility = View.VISIBLE
                holder.itemView.findViewById<ConstraintLayout>(R.id.cl_name_container2).visibility = View.GONE
            }

        } else {
            holder.itemView.findViewById<ConstraintLayout>(R.id.cl_name_container).visibility = View.VISIBLE
            holder.itemView.findViewById<ConstraintLayout>(R.id.cl_name_container2).visibility = View.GONE
            holder.itemView.findViewById<StateTextView>(R.id.tv_view_info).visibility = View.GONE
            holder.itemView.findViewById<FrameLayout>(R.id.button_container).visibility = View.VISIBLE
            val linearLayout = holder.itemView.findViewById<LinearLayout>(R.id.layout_like)
            val layoutParams = linearLayout.layoutParams as LinearLayout.LayoutParams
            layoutParams.marginEnd = DensityUtils.dp2px(16)
            linearLayout.layoutParams = layoutParams
        }
    }


    /**
     * Fills avatar, name, online state and the one-line text under the name. It must run after
     * bindItem has set text_tag and layout_online_new visibility, because both are read here.
     */
    fun bindBasicInfo(item: V2Member, holder: MyViewHolder) {

        //头像
        ImageLoader.getInstance().loadCircleWithError(context, holder.itemView.findViewById<ImageView>(R.id.img_avatar), item.avatar_url, R.drawable.daltavia_img_avatar_bg_home, 140, 140)

        //名字
        holder.itemView.findViewById<TextView>(R.id.text_name).text = item.nickname


        // layout_online_new has already been set by bindItem, which hides it for live members, so
        // the online hint follows that choice.
        bindOnlineStatus(holder, item)

        // Resets the monologue and like views before the branches below, so a recycled row does
        // not keep a previous member's text or like background.
        holder.itemView.findViewById<TextView>(R.id.text_monologue).visibility = View.GONE
        holder.itemView.findViewById<ImageView>(R.id.image_liked).visibility = View.GONE
        holder.itemView.findViewById<LinearLayout>(R.id.layout_like).setBackgroundResource(0)
        holder.itemView.findViewById<LinearLayout>(R.id.layout_like).visibility = View.GONE

        //独白
        run {
            val textView = holder.itemView.findViewById<TextView>(R.id.text_monologue)
            if (textView != null) {
                // Male viewers get one monologue line and all others get two.
                val maxLines = if (currentMember2?.isMale == true) 1 else 2
                textView.maxLines = maxLines
            }

        }
        // Priority for the text line: a male viewer whose row shows a match reason sees nothing.
        // Otherwise the line shows "liked me", then an approved monologue (status 0, non-empty),
        // then a relationship proposal, and otherwise nothing.
        val isTagMode = currentMember2?.isMale == true
        val hasTags = holder.itemView.findViewById<TextView>(R.id.text_tag)?.run {
            visibility == View.VISIBLE
        } ?: false
        if (isTagMode && hasTags) {
            holder.itemView.findViewById<TextView>(R.id.text_monologue).visibility = View.GONE
        } else if (item.like_me) {
            holder.itemView.findViewById<TextView>(R.id.text_monologue).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.text_monologue).text =
                (if (item.sex == 0) "他" else "她") + "喜欢了我"
            holder.itemView.findViewById<ImageView>(R.id.image_liked).visibility = View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.layout_like).visibility = View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.layout_like)
                .setBackgroundResource(R.drawable.daltavia_shape_home_like_bg)
        } else if (item.monologue_status == 0 && !StringUtils.isEmptyString(item.monologue)) {
            holder.itemView.findViewById<TextView>(R.id.text_monologue).text = item.monologue
            holder.itemView.findViewById<TextView>(R.id.text_monologue).visibility = View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.layout_like).visibility = View.VISIBLE
        } else {
            if (item.relationship_proposal != null && !StringUtils.isEmptyString(item.relationship_proposal!!.content)) {
                holder.itemView.findViewById<TextView>(R.id.text_monologue).text =
                    item.relationship_proposal!!.content
                holder.itemView.findViewById<TextView>(R.id.text_monologue).visibility = View.VISIBLE
                holder.itemView.findViewById<LinearLayout>(R.id.layout_like).visibility = View.VISIBLE
            }
        }

        //装饰
        val brand = item.brand
        // Runs after bindItem's live styling. For a live member with a non-empty decorate, it
        // removes the avatar background and wave icon that bindItem just set.
        if (!StringUtils.isEmptyString(brand?.decorate)) {
            val liveStatus = item.live_status
            if (liveStatus != null && liveStatus.is_live) {
                holder.itemView.findViewById<RelativeLayout>(R.id.layout_avatar_bg)
                    .setBackgroundResource(0)
                holder.itemView.findViewById<UiKitWaveView>(R.id.iconLiving).visibility =
                    View.GONE
            }
        }
    }

    /**
     * Converts a member index into an adapter position before notifying. With the banner shown,
     * member 2 becomes position 3. Any exception from notifyItemChanged is printed instead of
     * thrown.
     */
    override fun notifyItemViewChanged(dataPosition: Int) {
        val position = dataPosition.toAdapterPosition()
        try {
            notifyItemChanged(position)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only reports when tracking_enabled is set. The reason list holds every labels_v2 type
     * followed by the first labels entry's type, with nulls dropped. A member without live_status
     * is reported as "没在直播".
     */
    override fun trackClickEvent(member: V2Member?, element_content: String?) {
        if (tracking_enabled) {
            val recommend_reason_type = mutableListOf<String?>()
            // 填入 主动标签
            member?.labels_v2?.forEach { model ->
                recommend_reason_type.add(model.type)
            }
            // 填入 推荐标签
            member?.labels?.firstOrNull()?.run {
                if (type != null) recommend_reason_type.add(type)
            }

            SensorsTracker.trackRecommendUserCard(
                element_content,
                member?.id,
                member?.getSensorsOnlineState(),
                member?.locationWithCity,
                member?.live_status?.roomType ?: "没在直播",
                member?.live_status?.scene_id,
                member?.age,
                member?.vip,
                member?.recomId,
                member?.current_location?.distance,
                member?.request_id,
                member?.exp_id,
                member?.real_person == 1,
                recommend_reason_type.filterNotNull()
            )
        }
    }

    /**
     * Adds one row for the banner, so 5 members with a banner gives 6.
     */
    override fun getItemCount(): Int {
        val count = members?.size ?: 0
        return if (shouldShowStrictlySelect()) count + 1 else count
    }

    /**
     * Only position 2 becomes the banner type, and only while shouldShowStrictlySelect holds;
     * every other position is a member row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == strictlySelectPosition && shouldShowStrictlySelect()) {
            strictlySelectViewType
        } else {
            normalViewType
        }
    }

    /**
     * For a live member, records a join source under "/video_room/join", with page "tc" for
     * same-city lists and "recom" otherwise. It then enters the room, saves the entry for the
     * scene and sets the source tab. Otherwise it passes the tap to itemClickListener. The click
     * is tracked in both cases.
     */
    override fun handleItemClick(liveStatus: LiveStatus?, member: V2Member, position: Int) {
        if (liveStatus != null && liveStatus.is_live) {
            if (isSameCity()) {
                val briroViaModel =
                    BriroViaModel().page("tc").recom_id(member.recomId).muid(member.id)
                BriroViaCache.instance.cacheBriroVia("/video_room/join", briroViaModel)
            } else {
                val recomApiModel =
                    BriroViaModel().page("recom").recom_id(member.recomId).muid(member.id)
                BriroViaCache.instance.cacheBriroVia("/video_room/join", recomApiModel)
            }
            LiveRoomHelper.enterLiveStatusWithExt(
                context, liveStatus,
                VideoRoomExt.build()
                    .setFromType("首页")
                    .setFromSource(6)
                    .setRecomId(member.recomId)
                    .setExpId(member.exp_id).setFromWhoID(member.id ?: "")
            )
            PrefUtils.saveEntryMapItem(
                context,
                "pref_key_save_apply_mic_scene", liveStatus.scene_id, SourceTracker.ClickEntry.MAIN_HOME
            )
            SourceTracker.instance.setEntry(SourceTracker.ClickEntry.MAIN_HOME)
            // Only a comeFrom equal to HomeFragment's simple name counts as the home tab; any
            // other value, including null, is recorded as the cupid tab.
            when (comeFrom) {
                HomeFragment::class.java.simpleName -> SourceManager.source = SourceManager.SourceType.HOME_TAB.label
                else -> SourceManager.source = SourceManager.SourceType.CUPID_TAB.label
            }
        } else {
            itemClickListener?.let {
                it.onItemClick(member, position)
            }
        }
        trackClickEvent(member, "点击")
    }

    override fun setTrackEnabled(tracking_enabled: Boolean) {
        this.tracking_enabled = tracking_enabled
    }

    /**
     * Member rows map the adapter position back to a member index: with the banner shown, position
     * 3 reads members[2].
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is StrictlySelectViewHolder) {
            initStrictlySelectItem(holder)
        } else {
            val dataPosition = position.toDataPosition()
            val item = members!![dataPosition]
            Log.e(TAG, "onBindViewHolder: pos = $dataPosition, nickname = ${item.nickname}")
            bindItem(item, holder as MyViewHolder, dataPosition)
        }
    }

    /**
     * View type 0 inflates the banner layout, and every other type inflates the member card
     * layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == strictlySelectViewType) {
            StrictlySelectViewHolder(LayoutInflater.from(context).inflate(R.layout.daltavia_view_home_strictly_select_item, parent, false))
        } else {
            MyViewHolder(LayoutInflater.from(context).inflate(R.layout.daltavia_view_new_home_page_list4, parent, false))
        }
    }

    /**
     * Starts the decoration once the row is visible. Banner rows and out-of-range indexes are
     * skipped. A member with an svga_name plays the file found under "svga_res/". If no path is
     * found, or there is no svga_name, the decorate image is loaded instead.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        val position = holder.position
        if (position == strictlySelectPosition && shouldShowStrictlySelect()) {
            return
        }
        val dataPosition = position.toDataPosition()
        if (dataPosition >= 0 && (members?.size ?: 0) > dataPosition) {
            val member = members!![dataPosition]
            if (!StringUtils.isEmptyString(member.brand?.svga_name)) {
                holder.itemView.findViewById<LiveVideoSvgView>(R.id.manage_svgIv)?.visibility = View.VISIBLE
                val svgPath = FileUtils.getSvgaFilePath(context, "svga_res/" + member.brand?.svga_name)
                if (!StringUtils.isEmptyString(svgPath)) {
                    holder.itemView.findViewById<LiveVideoSvgView>(R.id.manage_svgIv)?.setSvg(svgPath, false)
                    holder.itemView.findViewById<LiveVideoSvgView>(R.id.manage_svgIv)?.play()
                } else {
                    loadDecorateImage2(member.brand?.decorate, holder.itemView.findViewById(R.id.imgRole))
                }
            } else {
                loadDecorateImage2(member.brand?.decorate, holder.itemView.findViewById(R.id.imgRole))
            }
        }
    }


    /**
     * Hides both decoration views. onViewAttachedToWindow shows them again, but loadDecorateImage2
     * does so only for a non-empty URL.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.itemView.findViewById<LiveVideoSvgView>(R.id.manage_svgIv)?.visibility = View.GONE
        holder.itemView.findViewById<ImageView>(R.id.imgRole)?.visibility = View.GONE
    }

    /**
     * Member index to adapter position. With the banner shown, indexes 2 and above move up by one:
     * 2 becomes 3 and 1 stays 1.
     */
    fun Int.toAdapterPosition(): Int {
        return if (shouldShowStrictlySelect() && this >= strictlySelectPosition) this + 1 else this
    }
    /**
     * Adapter position to member index, the reverse of the function above. Position 2 would give
     * 1, so callers check for the banner position first.
     */
    fun Int.toDataPosition(): Int {
        return if (shouldShowStrictlySelect() && this >= strictlySelectPosition) this - 1 else this
    }

    /**
     * albumView keeps the view inflated from the album ViewStub. Once inflated, the stub is gone
     * from the hierarchy, so later binds reuse this reference.
     */
    inner class MyViewHolder(var v: View) : RecyclerView.ViewHolder(v) {
        var albumView: View? = null
    }
    inner class StrictlySelectViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView)

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match the reads in the parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(haslive)
        parcel.writeByte(if (tracking_enabled) 1 else 0)
        parcel.writeByte(if (show_say_hi_button) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<HomePageListAdapterNew> {
        override fun createFromParcel(parcel: Parcel): HomePageListAdapterNew {
            return HomePageListAdapterNew(parcel)
        }

        override fun newArray(size: Int): Array<HomePageListAdapterNew?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The avatar online dot shows only when layout_online_new is visible and online is 1. If that
     * layout is hidden, the hint is hidden too; otherwise the hint is updated with the online
     * value.
     */
    fun bindOnlineStatus(holder: MyViewHolder, item: V2Member) {
        val onlineVisible = holder.itemView.findViewById<LinearLayout>(R.id.layout_online_new).visibility == View.VISIBLE

        holder.itemView.findViewById<TextView>(R.id.img_avatar_online_status).visibility =
            if (onlineVisible && item.online == 1) View.VISIBLE else View.GONE
        if (holder.itemView.findViewById<LinearLayout>(R.id.layout_online_new).visibility == View.VISIBLE) {
            holder.itemView.findViewById<MemberOnlineStatusTextView>(R.id.online_hint).updateMemberStatus(item.online)
        } else {
            holder.itemView.findViewById<MemberOnlineStatusTextView>(R.id.online_hint).visibility = View.GONE
        }

    }

    /**
     *  发消息/打招呼
     */
    private fun onSayHiClick(member: V2Member, view: View, position: Int, conversationId: String?) {
        // Uses the greeting path when a recommended message is flagged "1" or there is no usable
        // conversation id (empty or "0"). Otherwise it opens the existing chat and tracks a
        // personal-message click. This matches the sendMsg rule bindItem uses to pick the icon.
        if (member.recommended_match_message == "1"
            || StringUtils.isEmptyString(member.conversation_id)
            || member.conversation_id == "0"
        ) {
            // Makes the tapped view unclickable before handing it to onClickHi.
            view.isClickable = false
            itemClickListener?.onClickHi(view, member, position)
        } else {
            ConversationHelper.jumpToChat(context, conversationId)
            SensorsTracker.trackMutualClickEvent(
                "mutual_click_template",
                SensorsModel.build()
                    .mutual_click_type("personal_message")
                    .element_content("发消息")
                    .mutual_object_type("member")
                    .mutual_click_refer_page(SensorsTracker.getCurrentReferPage())
                    .mutual_object_ID(member.id)
                    .title(if (isSameCity()) "首页同城" else "首页推荐")
                    .mutual_object_status(member.onlineState)
            )
        }
    }

    /**
     * 给普通的用户item bind 数据
     */
    fun bindItem(item: V2Member, holder: MyViewHolder, position: Int) {
        bindNameAndTags(item, holder = holder)

        holder.itemView.findViewById<LinearLayout>(R.id.layout_item)
            .setBackgroundResource(R.drawable.daltavia_selector_chat_bg_2)
        val liveStatus = item.live_status
        holder.itemView.findViewById<ImageView>(R.id.image_info_vip).visibility = if(item.vip) View.VISIBLE else View.GONE
        holder.itemView.findViewById<ImageView>(R.id.image_info_vip).setOnClickListener {
            itemClickListener?.onInfoVipClick(item,position)
        }
        holder.itemView.findViewById<TextView>(R.id.text_age).text = "${item.age}岁"
        // 是否真人认证
        holder.itemView.findViewById<ImageView>(R.id.tv_home_auth_icon).visibility =
            if (item.real_person == 1) View.VISIBLE else View.GONE
        // Starts visible; the distance, label and count checks below may hide it again.
        var matchReason: TextView = holder.itemView.findViewById(R.id.text_tag)
        matchReason.visibility = View.VISIBLE
        val conversationId = item.conversation_id
        val hasConversation = !StringUtils.isEmptyString(conversationId) && "0" != conversationId
        val recommendMessage = item.recommended_match_message == "1"
        // Shows the message icon only when a conversation exists and no recommended message is
        // flagged. For example, conversation "abc" with flag "1" still shows the greeting icon.
        val sendMsg = !recommendMessage &&  hasConversation
        if (show_say_hi_button) {
            holder.itemView.findViewById<CustomSVGAEffectButton>(R.id.effectButton).visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.image_say_hi).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.image_say_hi)
                .setImageResource(if (sendMsg) R.drawable.icon_home_send_msg else R.drawable.icon_home_say_hi)
            holder.itemView.findViewById<ImageView>(R.id.image_say_hi).setOnClickListener {
                onSayHiClick(item, it, position, conversationId)
            }
        } else {
            holder.itemView.findViewById<CustomSVGAEffectButton>(R.id.effectButton).run {
                setLikeButton(sendMsg, R.drawable.daltavia_icon_like_hi, R.drawable.daltavia_icon_send_msg_n)
                setEffectButtonListener(object : CustomSVGAEffectButton.EffectButtonListener {
                    override fun onClickButton(view: View) {
                        onSayHiClick(item, view, position, conversationId)
                    }

                    override fun onEffectEnd() {
                    }
                })
            }
        }

        // Prefers the district and falls back to the city. This place name may later be replaced
        // by a distance or cleared by the length budget.
        var location = if (!StringUtils.isEmptyString(item.current_location?.district)) {
            item.current_location?.district
        } else {
            item.current_location?.city
        }
        // Distance in metres becomes text. Anything above 0 and below 1000 shows "1km". At 1000
        // and above it is rounded half-up in km: 2500 gives "3km" and 1499 gives "1km". Zero or
        // negative gives "". Strings containing "nu" are skipped, and non-numeric text makes
        // toFloat throw.
        var onlineDistance = "1km"
        val distance = item.current_location?.distance
        if (!StringUtils.isEmptyString(distance) && !distance!!.contains("nu")) {
            val _distance = distance?.toFloat()
            if (_distance!! > 0 && _distance < 1000) {
                onlineDistance = "1km"
            } else if (_distance >= 1000){
                onlineDistance = BigDecimal(_distance / 1000.0).setScale(0, BigDecimal.ROUND_HALF_UP).toString() + "km"
            } else {
                onlineDistance = ""
            }
            val hasPermissions = ActivityUtils.hasPermissions(context, locationPermissions)
            // The distance replaces the place name and hides the match reason only with the
            // permissions, an enabled provider and non-empty distance text. Otherwise the default
            // "1km" is never shown.
            if (hasPermissions && PermissionCallback.getInstance().isProviderEnabled(context) && !StringUtils.isEmptyString(onlineDistance)) {
                matchReason.visibility = View.GONE
                location = onlineDistance
            }
        }
        holder.itemView.findViewById<TextView>(R.id.text_location_city).visibility = View.VISIBLE

        holder.itemView.findViewById<LinearLayout>(R.id.layout_online_new).visibility = item.onlineStatusVisible()

        // In same-city lists the place "本地" is dropped.
        if (!StringUtils.isEmptyString(location)) {
            if (isSameCity()) {
                if (!location!!.contains("km") && location == "本地") {
                    location = ""
                }
            }
        }
        val groupConfig = moduleConfig?.getHomeInfoABGroup(item.group)
        logWarning(TAG, "initNormalItem :: onlineDistance = ${groupConfig?.onlineDistance}, active = ${item.active}  bigFontSize = $big_font_size")
        // Length budget: text_age (for example "25岁", 3 characters) plus " · " and the place.
        // "朝阳区" gives 3 + 6 = 9 and is kept. A 14-character place gives 3 + 17 = 20, which is over
        // 16, so it is cleared.
        val age_length = if (holder.itemView.findViewById<TextView>(R.id.text_age)?.visibility == View.VISIBLE) {
            holder.itemView.findViewById<TextView>(R.id.text_age)?.length() ?: 0
        } else {
            0
        }
        val think_length = age_length + (" · $location").length
        if (think_length > maxTextLength) {
            location = ""
        }
        holder.itemView.findViewById<TextView>(R.id.text_location_city).text =
            if (!StringUtils.isEmptyString(location) && "0km" != location) " · $location" else ""
        // Uses the first label. If a place is shown and that label is "nearby", it switches to the
        // second label, or hides the reason when there is none. Text longer than 16 characters is
        // cut to 16 plus "...".
        if ((item.labels?.size ?: 0) > 0) {
            var str_recommend_reason: String
            var str_type: String?
            str_recommend_reason = item.labels!![0]?.value ?: ""
            str_type = item.labels!![0]?.type ?: ""
            if (!StringUtils.isEmptyString(location) && "nearby" == str_type) {
                if ((item.labels?.size ?: 0) > 1) {
                    str_recommend_reason = item.labels!![1]?.value ?: ""
                    str_type = item.labels!![1]?.type ?: ""
                } else {
                    matchReason.visibility = View.GONE
                    str_recommend_reason = ""
                    str_type = ""
                }
            }
            if (str_recommend_reason.length > 16) {
                str_recommend_reason = str_recommend_reason.substring(0, 16) + "..."
            }
            matchReason.text = str_recommend_reason

            var iconRecommendReason = R.drawable.ic_label_just_to_new
            // Maps the label type to an icon; any type not listed keeps the default just_to icon.
            when(str_type) {
                "nearby" -> {
                    iconRecommendReason = R.drawable.ic_label_position_new
                }
                "browse_just" -> {
                    iconRecommendReason = R.drawable.ic_label_just_to_new
                }
                "browse_more" -> {
                    iconRecommendReason = R.drawable.ic_label_look_new
                }
                "creat_at" -> {
                    iconRecommendReason = R.drawable.ic_label_just_to_new
                }
                "hometown" -> {
                    iconRecommendReason = R.drawable.ic_label_home_new
                }
                "location" -> {
                    iconRecommendReason = R.drawable.ic_label_home_new
                }
                "universitys" -> {
                    iconRecommendReason = R.drawable.ic_label_university_new
                }
                "education" -> {
                    iconRecommendReason = R.drawable.ic_label_university_new
                }
                "profession" -> {
                    iconRecommendReason = R.drawable.ic_label_job_new
                }
                "salary" -> {
                    iconRecommendReason = R.drawable.ic_label_income_new
                }
                "height" -> {
                    iconRecommendReason = R.drawable.ic_label_height_new
                }
                "house" -> {
                    iconRecommendReason = R.drawable.ic_label_house_new
                }
            }

            // The icon is drawn with explicit bounds. If itemSpacing were 15px, it spans from 3 at
            // the top to 15 + width on the right and 18 + height at the bottom. Padding is 15 / 2
            // = 7 by integer division.
            val drawable = ResourcesCompat.getDrawable(context!!.resources, iconRecommendReason, context!!.theme)
            drawable?.run {
                val top = itemSpacing / 4
                val end = itemSpacing + intrinsicWidth
                val bottom = itemSpacing + itemSpacing / 4 + intrinsicHeight
                setBounds(0, top, end, bottom)
            }
            matchReason.compoundDrawablePadding = itemSpacing / 2
            matchReason.setCompoundDrawables(drawable, null, null, null)
        } else {
            matchReason.visibility = View.GONE
        }
        ConversationHelper.updatePoliceMarkVisibility(
            v3Configuration,
            holder.itemView.findViewById<ImageView>(R.id.iv_cert),
            item.member_id
        )
        //没直播或者优选嘉宾
        if (liveStatus == null || !liveStatus.is_live || qualityGuestsType  !== null) {
            holder.itemView.findViewById<RelativeLayout>(R.id.layout_avatar_bg)
                .setBackgroundResource(0)
            holder.itemView.findViewById<CustomSVGAEffectButton>(R.id.effectButton).visibility =
                if ((show_say_hi_button)) View.GONE else View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.text_live_status).visibility = View.GONE
            holder.itemView.findViewById<LiveVideoSvgView>(R.id.lottie_live_status).visibility =
                View.GONE
            holder.itemView.findViewById<RelativeLayout>(R.id.img_avatar_live_status).visibility =
                View.GONE
            holder.itemView.findViewById<UiKitWaveView>(R.id.iconLiving).visibility = View.GONE
        } else {
            liveHelper?.bindStatus(
                liveStatus,
                context,
                holder.itemView.findViewById<TextView>(R.id.text_live_status),
                holder.itemView.findViewById<LiveVideoSvgView>(R.id.lottie_live_status),
                holder.itemView.findViewById<RelativeLayout>(R.id.layout_avatar_bg),
                null,
                holder.itemView.findViewById<RelativeLayout>(R.id.img_avatar_live_status)
            )
            holder.itemView.findViewById<TextView>(R.id.text_live_status).visibility = View.VISIBLE
            holder.itemView.findViewById<RelativeLayout>(R.id.img_avatar_live_status)
                .visibility = View.VISIBLE
            holder.itemView.findViewById<CustomSVGAEffectButton>(R.id.effectButton).visibility =
                View.GONE
            holder.itemView.findViewById<ImageView>(R.id.image_say_hi).visibility = View.GONE
            holder.itemView.findViewById<LinearLayout>(R.id.layout_online_new).visibility =
                View.GONE
            holder.itemView.findViewById<TextView>(R.id.text_location_city).visibility = View.GONE
            holder.itemView.findViewById<UiKitWaveView>(R.id.iconLiving).setColor(R.color.mi_color_text_dark)
            holder.itemView.findViewById<UiKitWaveView>(R.id.iconLiving).visibility = View.VISIBLE
        }

        logWarning(TAG, "imageSize = $imageSize")
        val momentList = item.moment_info
        val momentSize = item.moment_info?.size ?: 0
        // The album is shown only with at least three moments. The ViewStub is found only on the
        // first bind, and later binds reuse albumView. Each card child at index i loads moment i.
        if (momentList != null && momentList.isNotEmpty() && momentSize >= 3) {
            if (holder.itemView.findViewById<ViewStub>(R.id.layout_album) != null) {
                holder.albumView = holder.itemView.findViewById<ViewStub>(R.id.layout_album).inflate()
            }
            holder.albumView?.visibility = View.VISIBLE
            val layoutAlbum = holder.albumView as ConstraintLayout
            for (index in 0 until layoutAlbum.childCount) {
                val child = layoutAlbum.getChildAt(index)
                val viewInfo = child as CardView

                loadMomentImage(viewInfo, item.moment_info?.get(index)?.image_type,item.moment_info?.get(index)?.image_url)
            }
        } else {
            holder.albumView?.visibility = View.GONE
        }

        // Taps on the card and on the info-tag row both go through handleItemClick with the same
        // member index.
        holder.itemView.findViewById<LinearLayout>(R.id.layout_item).setOnClickListener {
            handleItemClick(liveStatus, item, position)
        }
        holder.itemView.findViewById<LinearLayout>(R.id.ll_home_info_tags).setOnClickListener {
            handleItemClick(liveStatus, item, position)
        }
        // Picks a short place: the city when the member's shortened province equals province,
        // otherwise locationWithCity. Either is cut to its first five characters when it is five
        // or longer, so "哈尔滨市" stays whole.
        var normalShor = ClientLocation.shortenProvince(item.current_location?.province)
        val positionText = if (!StringUtils.isEmptyString(item.current_location?.city) && normalShor == province) {
            if ((item.current_location?.city?.length ?: 0) >= 5) item.current_location?.city?.substring(0, 5) else item.current_location?.city
        } else {
            if (!StringUtils.isEmptyString(item.locationWithCity)) {
                if ((item.locationWithCity?.length ?: 0) >= 5) item.locationWithCity?.substring(0, 5) else item.locationWithCity
            } else {
                item.locationWithCity
            }
        }
        val isHideText = isDomesticLocation() && "海外" != province && StringUtils.isEmptyString(item.current_location?.province)
        val isSameCityWithoutCity = isSameCity() && StringUtils.isEmptyString(item.current_location?.city)
        // This hides the location before the label budget below measures it, so its length then
        // counts as zero.
        if (isSameCity() && item.ab_position != null) {
            holder.itemView.findViewById<TextView>(R.id.text_location_city).visibility = View.GONE
        }

        // Builds active labels greedily, each starting with " · ". A label is added only if age,
        // location, labels so far and the new label stay within maxTextLength, and later shorter
        // labels may still fit. With 3 + 6 already used, " · 本科" (5) fits at 14, but a 6-character
        // addition would reach 20 and is skipped.
        if (item.labels_v2?.isNotEmpty() == true) {
            //年龄和位置占位，拼接后总长度超过maxTextLength时不展示该主动标签
            val age_length = if (holder.itemView.findViewById<TextView>(R.id.text_age)?.visibility == View.VISIBLE) {
                holder.itemView.findViewById<TextView>(R.id.text_age)?.length() ?: 0
            } else {
                0
            }
            val location_length = if (holder.itemView.findViewById<TextView>(R.id.text_location_city)?.visibility == View.VISIBLE) {
                holder.itemView.findViewById<TextView>(R.id.text_location_city)?.length() ?: 0
            } else {
                0
            }
            //是否有上大学标签
            var hasOldUniversity = false
            item.labels_v2?.forEach {
                if ("universitys" == it.type) {
                    hasOldUniversity = true
                }
            }
            val labels_v2 = item.labels_v2?.toList()
            var add_json = ""
            labels_v2?.forEach {
                //已经有上大学了，忽略
                if ("education" == it.type && hasOldUniversity) {
                } else {
                    if (!StringUtils.isEmptyString(it.value)) {
                        val think_length = age_length + location_length + add_json.length + (" · ${it.value}").length
                        if (think_length <= maxTextLength) {
                            add_json = "$add_json · ${it.value}"
                        }
                    }
                }
            }
            holder.itemView.findViewById<TextView>(R.id.tv_labels)?.visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_labels)?.text = add_json

        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_labels)?.visibility = View.GONE
        }
        bindBasicInfo(item, holder)
    }

    /**
     * Loads the decoration into iconView and makes it visible only for a non-empty URL. An empty
     * URL leaves the view as detach left it, which is hidden.
     */
    private fun loadDecorateImage2(url: String?, iconView: ImageView?) {
        if (!StringUtils.isEmptyString(url)) {
            iconView?.visibility = View.VISIBLE
            ImageLoader.getInstance().loadPlaceholder(context, iconView, url, R.drawable.daltavia_icon_default_gift)
        }
    }

}
