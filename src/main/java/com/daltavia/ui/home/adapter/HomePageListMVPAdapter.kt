/*
 * Binds a list of V2Member records into home-page list cards for a RecyclerView, as a subclass of
 * HomePageListAdapter. onCreateViewHolder inflates one card layout, and onBindViewHolder hands
 * each member to initNormalItem. That method builds the distance/online text line, live-status
 * styling, tags (through bindTags, formatLocation and pickTagColor), the moment album and click
 * handlers, then finishes with bindUserInfo. Because holders are recycled, every bind sets each
 * view state explicitly instead of relying on layout defaults. The colors array must be assigned
 * before the first bind, and when a card is attached to the window it may swap the static badge
 * image for an SVGA animation.
 */
package com.daltavia.ui.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import cn.iyidui.R

import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.FileUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.account.bean.ClientLocation
import com.daltavia.core.uikit.view.UiKitWaveView
import com.daltavia.ui.home.view.MonologueTextView
import com.daltavia.ui.home.view.UserTagView
import com.daltavia.ui.me.bean.LiveStatus
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.me.view.BaseInfoView
import com.daltavia.ui.member_detail.view.BaseFlowLayout
import com.daltavia.view.common.CustomSVGAEffectButton
import com.daltavia.view.common.LiveVideoSvgView
import com.daltavia.core.uikit.view.stateview.StateLinearLayout

import app.message.ConversationHelper
import app.analytics2.SensorsTracker
import app.util5.ImageLoader
import app.util5.PrefUtils
import app.util5.logWarning
import me.daltavia.R.id

class HomePageListMVPAdapter : HomePageListAdapter() {

    @JvmField
    var tag: String = HomePageListMVPAdapter::class.java.simpleName

    // 标签高亮颜色，按索引取值
    lateinit var colors: IntArray

    /**
     * Fills one recycled card for member. Its order matters: location text is computed, then
     * online/active suffixes are appended, then live styling runs, and bindUserInfo runs last so
     * its badge rules can override the live styling.
     */
    private fun initNormalItem(member: V2Member, holder: MyViewHolder, position: Int) {
        val liveStatus: LiveStatus? = member.live_status
        // Stores the adapter position on the root view so code holding only the view can recover
        // which row it belongs to.
        holder.itemView.tag = position
        holder.v.findViewById<BaseInfoView>(id.info_vip).visibility =
            if (member.vip) View.VISIBLE else View.GONE
        holder.v.findViewById<BaseInfoView>(id.info_vip).setOnClickListener {
            itemClickListener?.onInfoVipClick(member, position)
        }
        // Captured once at bind time, so the chat jump below uses the id as it was when the card
        // was bound.
        val conversationId: String? = member.conversation_id
        holder.v.findViewById<CustomSVGAEffectButton>(id.effectButton).setEffectButtonListener(object : CustomSVGAEffectButton.EffectButtonListener{
            override fun onEffectEnd() {
            }

            override fun onClickButton(view: View) {
                // A conversation_id of "0" is routed to onClickHi instead of chat. The button is
                // made non-clickable, so further taps are ignored until something sets it
                // clickable again.
                if (member.conversation_id == "0"){
                    view.isClickable = false
                    itemClickListener?.onClickHi(view, member, position)
                    return
                }
                ConversationHelper.jumpToChat(context, conversationId)
                // 埋点
                val element_content = "发消息"
                // The event title is "首页同城" or "首页推荐" depending on isSameCity() at click time.
                SensorsTracker.trackSensorsEvent(
                    "mutual_click_template", SensorsModel.build()
                        .mutual_click_type("personal_message")
                        .element_content(element_content)
                        .mutual_object_type("member")
                        .mutual_click_refer_page(SensorsTracker.getCurrentReferPage())
                        .mutual_object_ID(member.id)
                        .title(if (isSameCity()) "首页同城" else "首页推荐")
                        .mutual_object_status(member.onlineState)
                )
            }
        })

        //地区展示 >> 距离卡
        var locationCity: String? = member.current_location?.district
        // The district is the starting text, and distance may replace it below. A distance only
        // replaces a non-empty district, so a member with no district never shows a distance.
        val distance: String? = member.current_location?.distance
        // 仅在有地区时以距离替换地区
        if (isSameCity()) {
            // Any distance containing "nu" is skipped. Other non-numeric text makes toFloat throw
            // NumberFormatException.
            if (!StringUtils.isEmptyString(distance)) {
                // The distance is parsed as metres. In the same-city list a member counts
                // only up to 20000 m (20 km), so "12345" becomes "12.35km" and "25000" is not
                // shown.
                if (!distance!!.contains("nu") && distance.toFloat() <= 20000) {
                    val d = distance.toFloat() / 1000
                    // For example, "5" gives 0.005 km, which is under 0.01, so the text becomes
                    // "0km".
                    val distanceText = if (d < 0.01) "0km" else String.format("%.2f", d) + "km"
                    if (!StringUtils.isEmptyString(locationCity)) {
                        locationCity = distanceText
                    }
                }
            }
        } else {
            // Outside the same-city list there is no 20 km cap: "25000" becomes "25.00km". Values
            // under 10 m yield an empty string, which then clears the district.
            if (!StringUtils.isEmptyString(distance)) {
                if (!distance!!.contains("nu")) {
                    val d = distance.toFloat() / 1000
                    val distanceText = if (d < 0.01) "" else String.format("%.2f", d) + "km"
                    if (!StringUtils.isEmptyString(locationCity)) {
                        locationCity = distanceText
                    }
                }
            }
        }

        // The line is made visible on every bind, even when the text ends up empty.
        holder.v.findViewById<TextView>(id.text_location_city).visibility = View.VISIBLE
        if (!StringUtils.isEmptyString(locationCity)) {
            // In the same-city list, non-distance text is kept but shortened. "本地" is dropped, and
            // an 8-character district becomes its first 6 characters plus "…".
            if (isSameCity()) {
                if (!locationCity!!.contains("km")) {
                    if (locationCity == "本地") {
                        locationCity = ""
                    } else {
                        if (locationCity.length > 6) {
                            locationCity = locationCity.substring(0, 6) + "…"
                        }
                    }
                }
            } else {
                // In other lists, only a distance survives; any plain district text is cleared.
                if (!locationCity!!.contains("km")) {
                    locationCity = ""
                }
            }
        }

        //活跃时间
        val v3ModuleConfig = PrefUtils.getV3ModuleConfig(context)
        // The AB group is looked up per member group. A missing config or group falls through to
        // the online-state branch.
        val homeInfoABGroup = v3ModuleConfig?.getHomeInfoABGroup(member.group)
        logWarning(
            tag, ("initNormalItem :: onlineDistance = ${homeInfoABGroup?.onlineDistance}" +
                    ", active = ${member.active}")
        )
        // When onlineDistance is 1, the member's active text is appended. Otherwise online 1
        // appends "在线" and online 2 appends "刚刚在线". For example, "3.20km" with online 1 gives
        // "3.20km · 在线", and an empty location with online 2 gives just "刚刚在线".
        if (homeInfoABGroup != null && homeInfoABGroup.onlineDistance == 1 && !StringUtils.isEmptyString(
                member.active
            )
        ) {
            if (StringUtils.isEmptyString(locationCity)) {
                locationCity = member.active
            } else {
                locationCity += " · " + member.active
            }
        } else {
            if (member.online == 1) {
                locationCity = if (StringUtils.isEmptyString(locationCity)) {
                    "在线"
                } else {
                    "$locationCity · 在线"
                }
            } else {
                if (member.online == 2) {
                    locationCity = if (StringUtils.isEmptyString(locationCity)) {
                        "刚刚在线"
                    } else {
                        "$locationCity · 刚刚在线"
                    }
                }
            }
        }
        // The text can still be null here, for example when the district and distance were both
        // missing and no suffix applied.
        holder.v.findViewById<TextView>(id.text_location_city).text = locationCity ?: ""

        val v3Config = v3Configuration
        // Visibility of iv_cert is decided by ConversationHelper from the V3 configuration and
        // member_id.
        ConversationHelper.updatePoliceMarkVisibility(
            v3Config, holder.v.findViewById(id.iv_cert), member.member_id
        )

        // If liveHelper is null, bindStatus is skipped, but the layout and visibility changes
        // below still apply.
        val liveStatusStyler = liveHelper
        if (liveStatus != null && liveStatus.is_live) {
            liveStatusStyler?.bindStatus(
                liveStatus,
                context, holder.v.findViewById(id.text_live_status),
                holder.v.findViewById(id.lottie_live_status),
                holder.v.findViewById(id.layout_avatar_bg),
                holder.v.findViewById(id.img_avatar_live_status)
            )
            // Both fetches return the same LayoutParams object, so width and height end up on one
            // instance.
            val layoutParams =
                holder.v.findViewById<ImageView>(id.img_avatar_live_status).layoutParams
            // The !! throws NullPointerException if context is null at bind time.
            layoutParams.width =
                context?.resources?.getDimension(R.dimen.avatar_live_status_size)!!.toInt()
            val layoutParams1 =
                holder.v.findViewById<ImageView>(id.img_avatar_live_status).layoutParams
            layoutParams1.height =
                context?.resources?.getDimension(R.dimen.avatar_live_status_size)!!.toInt()
            // This cast requires img_avatar_live_status to sit in a RelativeLayout; any other
            // parent throws ClassCastException.
            val params = holder.v.findViewById<ImageView>(id.img_avatar_live_status)
                .layoutParams as RelativeLayout.LayoutParams
            params.marginEnd =
                context?.resources?.getDimension(R.dimen.img_avatar_live_status_margin_a)!!.toInt()
            params.bottomMargin =
                context?.resources?.getDimension(R.dimen.img_avatar_live_status_margin_a)!!.toInt()

            holder.v.findViewById<LinearLayout>(id.layout_live).visibility = View.VISIBLE
            holder.v.findViewById<ImageView>(id.img_avatar_live_status).visibility =
                View.VISIBLE
            holder.v.findViewById<UiKitWaveView>(id.iconLiving)
                .setColor(R.color.mi_color_text_dark)
            holder.v.findViewById<UiKitWaveView>(id.iconLiving).visibility = View.VISIBLE

            // While live, the distance row is removed from the layout. The chat button is
            // INVISIBLE, so it keeps its space and the row does not shift.
            holder.v.findViewById<LinearLayout>(id.layout_distance).visibility = View.GONE
            holder.v.findViewById<CustomSVGAEffectButton>(id.effectButton).visibility = View.INVISIBLE
        } else {
            // Each value set in the live branch is reset here, because a recycled holder may still
            // carry a previous member's live styling, including the avatar background.
            holder.v.findViewById<RelativeLayout>(id.layout_avatar_bg)
                .setBackgroundResource(0)
            holder.v.findViewById<UiKitWaveView>(id.iconLiving).visibility = View.GONE
            holder.v.findViewById<LinearLayout>(id.layout_live).visibility = View.GONE
            holder.v.findViewById<ImageView>(id.img_avatar_live_status).visibility =
                View.GONE
            holder.v.findViewById<LinearLayout>(id.layout_distance).visibility =
                View.VISIBLE
            holder.v.findViewById<CustomSVGAEffectButton>(id.effectButton).visibility = View.VISIBLE
        }

        bindTags(member, holder)

        //动态相册 视图
        if (member.moment_info == null || member.moment_info!!.isEmpty() || (member.moment_info?.size ?: 0) < 3) {
            // Fewer than 3 moments hides the album. It is touched only if this holder already
            // inflated one; otherwise nothing exists to hide.
            if (holder.albumView != null) {
                holder.albumView?.visibility = View.GONE
            }
        } else {
            // A ViewStub is replaced in the hierarchy once inflated. Later binds of the same
            // holder find no stub and reuse the cached albumView instead.
            if (holder.v.findViewById<ViewStub>(id.layout_album) != null) {
                holder.albumView =
                    holder.v.findViewById<ViewStub>(id.layout_album).inflate()
            }
            if (holder.albumView != null) {
                holder.albumView?.visibility = View.VISIBLE
            }

            val albumLayout = holder.albumView as? LinearLayout
            val layoutAlbum = holder.albumView

            if (layoutAlbum != null) {
                // Every cell is forced to 60 dp square, and so is the album row's height.
                layoutAlbum.layoutParams?.height = DisplayUtils.dp2px(60f)
            }
            if (albumLayout != null) {
                for (i in 0 until albumLayout.childCount) {
                    val itemLayout = albumLayout.getChildAt(i)
                    itemLayout.layoutParams?.width = DisplayUtils.dp2px(60f)
                    itemLayout.layoutParams?.height = DisplayUtils.dp2px(60f)

                    // Each child of the album row must be a CardView, or this cast throws. Cell i
                    // shows moment i's image through loadMomentImage.
                    val item_cv_album = itemLayout as CardView
                    val imageType = member.moment_info?.get(i)?.image_type
                    val url = member.moment_info?.get(i)?.image_url

                    loadMomentImage(item_cv_album, imageType, url)
                }
            }
        }

        // Tapping the whole card passes the live status along, so handleItemClick can treat live
        // members differently.
        holder.v.findViewById<StateLinearLayout>(id.layout_item).setOnClickListener {
            handleItemClick(liveStatus, member, position)
        }

        // init userinfo
        bindUserInfo(member, holder)
    }

    /**
     * Fills avatar, name, online dot, monologue and badge. Each block first resets its views so
     * recycled holders do not keep old content.
     */
    private fun bindUserInfo(member: V2Member, holder: MyViewHolder) {
        ImageLoader.instance.loadCircle(
            context,
            holder.v.findViewById(id.img_avatar),
            member.avatar_url,
            R.drawable.daltavia_img_avatar_bg_home
        )
        // 用户名称
        holder.v.findViewById<TextView>(id.text_name).text = member.nickname
        // 在线状态
        holder.v.findViewById<TextView>(id.img_avatar_online_status).visibility =
            View.VISIBLE
        // online 1 shows the online icon, online 2 shows the just-online icon, and any other value
        // hides the dot.
        if (member.online == 1) {
            holder.v.findViewById<TextView>(id.img_avatar_online_status)
                .setBackgroundResource(R.drawable.uikit_ic_online)
        } else if (member.online == 2) {
            holder.v.findViewById<TextView>(id.img_avatar_online_status)
                .setBackgroundResource(R.drawable.uikit_ic_online_just)
        } else {
            holder.v.findViewById<TextView>(id.img_avatar_online_status).visibility =
                View.GONE
        }

        //独白模块
        holder.v.findViewById<MonologueTextView>(id.tv_monologue).visibility = View.GONE
        // The monologue appears only when monologue_status is 0 and the text is non-empty;
        // otherwise it stays hidden.
        if (member.monologue_status == 0 && !StringUtils.isEmptyString(member.monologue)) {
            holder.v.findViewById<MonologueTextView>(id.tv_monologue)
                .setTextContent(member.monologue)
            holder.v.findViewById<MonologueTextView>(id.tv_monologue).visibility =
                View.VISIBLE
        }

        //勋章
        holder.v.findViewById<RelativeLayout>(id.imgRole_rls).visibility = View.GONE
        // A non-null brand shows the badge container even when decorate is empty. A null brand
        // hides the container and leaves imgRoles as it was.
        if (member.brand != null) {
            holder.v.findViewById<RelativeLayout>(id.imgRole_rls).visibility = View.VISIBLE
            if (!StringUtils.isEmptyString(member.brand?.decorate)) {
                holder.v.findViewById<ImageView>(id.imgRoles).visibility = View.VISIBLE
                ImageLoader.instance.loadCircle(
                    context,
                    holder.v.findViewById(id.imgRoles),
                    member.brand?.decorate,
                    R.drawable.daltavia_icon_default_gift
                )

                // 直播中时隐藏头像背景和直播图标
                if (member.live_status != null && member.live_status!!.is_live) {
                    // This runs after initNormalItem's live branch, so for a live member with a
                    // badge image it wins and clears the avatar background and wave icon set
                    // there.
                    holder.v.findViewById<RelativeLayout>(id.layout_avatar_bg)
                        .setBackgroundResource(0)
                    holder.itemView.findViewById<UiKitWaveView>(id.iconLiving).visibility =
                        View.GONE
                }
            } else {
                holder.v.findViewById<ImageView>(id.imgRoles).visibility = View.GONE
            }
        }
    }


    /**
     * The !! is reached only when getItemCount reported rows, which needs members to be non-null.
     * The cast holds because onCreateViewHolder returns only MyViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        initNormalItem(members!![position], holder as MyViewHolder, position)
    }

    /**
     * viewType is ignored: every row uses the same card layout.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.daltavia_view_new_home_page_list3,
            parent, false
        )
        return MyViewHolder(view)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        // The position is checked against the list because the holder may report -1 or a stale
        // index after the data changes.
        val position = holder.position
        if (position < 0 || (members?.size ?: 0) <= position) {
            return
        }
        val member = members!![position]
        // Attach happens after bind. When the SVGA file resolves, hiding imgRoles here overrides
        // the static badge image bindUserInfo may have shown.
        if (!StringUtils.isEmptyString(member.brand?.svga_name)) {
            val manageSvgIv = holder.itemView.findViewById<LiveVideoSvgView>(id.manage_svgIv)
            manageSvgIv?.visibility = View.VISIBLE
            // The animation file is looked up under "svga_res/" plus the badge's svga_name. An
            // empty path falls back to the static badge image, although the SVGA view has already
            // been made visible.
            val file =
                FileUtils.getFilePath(context, "svga_res/" + member.brand?.svga_name)
            if (!StringUtils.isEmptyString(file)) {
                holder.itemView.findViewById<ImageView>(id.imgRoles).visibility = View.GONE
                holder.itemView.findViewById<LiveVideoSvgView>(id.manage_svgIv)
                    ?.setSvg(file, false)
                holder.itemView.findViewById<LiveVideoSvgView>(id.manage_svgIv)?.play()
            } else {
                holder.itemView.findViewById<ImageView>(id.imgRoles).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Only hides the SVGA view; it becomes visible again on the next attach if the member still
     * has an svga_name.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        val manageSvgIv = holder.itemView.findViewById<LiveVideoSvgView>(id.manage_svgIv)
        manageSvgIv?.visibility = View.GONE
    }

    /**
     * Picks the location tag text. By default this is the member's shortened province. The city
     * form is used when the list is not domestic, when the adapter province is "海外", or when the
     * member has no province. In the same-city list, the raw city replaces it, without truncation.
     */
    fun formatLocation(member: V2Member): String? {
        val memberLocation = member.current_location
        val memberLocationProvince =
            ClientLocation.shortenProvince(memberLocation?.province)

        // 官方给定的城市地区名
        val cityLocation: String? =
            if (!StringUtils.isEmptyString(member.current_location?.city) && memberLocationProvince == province) {
                // City text longer than 5 characters keeps its first 5 plus "…": a 7-character
                // city yields 6 characters. The city is used only when the member's shortened
                // province equals the adapter's province; otherwise locationWithCity is used,
                // truncated the same way.
                if ((member.current_location?.city?.length ?: 0) > 5) {
                    "${member.current_location?.city?.substring(0, 5)}…"
                } else member.current_location?.city
            } else {
                if (!StringUtils.isEmptyString(member.locationWithCity)) {
                    if (member.locationWithCity!!.length > 5) {
                        "${member.locationWithCity?.substring(0, 5)}…"
                    } else member.locationWithCity
                } else member.locationWithCity
            }

        var location: String? = memberLocationProvince
        // In a domestic list with a province other than "海外", the province stays unless the
        // member's raw province is empty.
        if (isDomesticLocation() && "海外" != province) {
            if (StringUtils.isEmptyString(member.current_location?.province)) {
                location = cityLocation
            }
        } else {
            location = cityLocation
        }

        // Same-city mode uses the full current_location.city whenever it is present.
        if (isSameCity()) {
            val current_city = member.current_location?.city

            if (!StringUtils.isEmptyString(current_city)) {
                location = current_city
            }
        }

        return location
    }

    /**
     * Maps a tag slot to a colour. Males use colors[index], and females use the reversed order
     * colors[2 - index]. For example, a female at index 0 gets colors[2]. Any slot outside 0..2
     * returns 0. colors must be assigned and hold at least 3 entries.
     */
    fun pickTagColor(isMale: Boolean, index: Int): Int {
        var color = 0

        val finalIndex = if (isMale) index else 2 - index

        if (finalIndex in 0..2) {
            color = colors[finalIndex]
        }

        return color
    }

    /**
     * Rebuilds the tag row from scratch. The views are removed first because a recycled holder
     * still holds the previous member's tags.
     */
    fun bindTags(member: V2Member, holder: MyViewHolder) {
        var highlightIndex = 0
        holder.v.findViewById<BaseFlowLayout>(id.view_tags).removeAllViews()

        // With no labels, an age tag is built in colour slot 0, followed by a location tag in slot
        // 1 when formatLocation returns text.
        if (member.mvp_labels == null || member.mvp_labels!!.isEmpty()) {
            // 年龄
            val age_view = UserTagView(context)
            age_view.setViewContent(member.age.toString())
            age_view.setViewIcon(if (member.isMale) R.drawable.daltavia_icon_sex_male2 else R.drawable.daltavia_icon_sex_female2)

            val ageColor = pickTagColor(member.isMale, 0)
            age_view.setViewBackgroundStrokeColor(ageColor)
            age_view.setViewContentColor(ageColor)

            // 添加进去
            val ageLayoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            ageLayoutParams.rightMargin = DisplayUtils.dp2px(6f)
            ageLayoutParams.topMargin = DisplayUtils.dp2px(6f)
            age_view.layoutParams = ageLayoutParams

            // maxLines is set to 2 each time a tag is added.
            holder.v.findViewById<BaseFlowLayout>(id.view_tags).maxLines = 2
            holder.v.findViewById<BaseFlowLayout>(id.view_tags).addView(age_view)

            val location = formatLocation(member)

            if (!StringUtils.isEmptyString(location)) {
                // 地区
                val location_view = UserTagView(context)
                location_view.setViewContent(location)

                val locationColor = pickTagColor(member.isMale, 1)
                location_view.setViewBackgroundStrokeColor(locationColor)
                location_view.setViewContentColor(locationColor)

                // 添加进去
                val locationLayoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                locationLayoutParams.rightMargin = DisplayUtils.dp2px(6f)
                locationLayoutParams.topMargin = DisplayUtils.dp2px(6f)
                location_view.layoutParams = locationLayoutParams

                holder.v.findViewById<BaseFlowLayout>(id.view_tags).maxLines = 2
                holder.v.findViewById<BaseFlowLayout>(id.view_tags).addView(location_view)
            }

        } else {
            // Labels are shown in list order. Only "age" labels get the sex icon.
            for (item in member.mvp_labels!!) {
                val tag = UserTagView(context)
                tag.setViewContent(item.value)

                when (item.type) {
                    "age" -> {
                        tag.setViewIcon(if (member.isMale) R.drawable.daltavia_icon_sex_male2 else R.drawable.daltavia_icon_sex_female2)
                    }
                }

                // is_hight_light is compared with true, so a null value counts as not highlighted.
                // Highlighted tags take colour slots 0, 1, 2 in turn, and a fourth highlighted tag
                // gets slot 3, which pickTagColor turns into 0.
                if (true == item.is_hight_light) {
                    val color = pickTagColor(member.isMale, highlightIndex)
                    tag.setViewBackgroundStrokeColor(color)
                    tag.setViewContentColor(color)

                    highlightIndex++
                }

                // 添加进去
                val tagLayoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                tagLayoutParams.rightMargin = DisplayUtils.dp2px(6f)
                tagLayoutParams.topMargin = DisplayUtils.dp2px(6f)
                tag.layoutParams = tagLayoutParams

                holder.v.findViewById<BaseFlowLayout>(id.view_tags).maxLines = 2
                holder.v.findViewById<BaseFlowLayout>(id.view_tags).addView(tag)
            }
        }
    }

    /**
     * A null list counts as empty, so no bind is requested.
     */
    override fun getItemCount(): Int = members?.size ?: 0

    /**
     * albumView caches the inflated album per holder, since the ViewStub can be inflated only
     * once.
     */
    inner class MyViewHolder(var v: View) : RecyclerView.ViewHolder(v) {
        var albumView: View? = null
    }
}
