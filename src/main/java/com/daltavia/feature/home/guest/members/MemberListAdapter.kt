/*
 * Turns a list of GuestMember into RecyclerView rows. Each row's MemberHolder.bind fills the views
 * from one member. Many choices in bind depend on nearbyMode: the label view, the distance
 * formatting, how district is handled, ageInfoView, the AB text and the hobby tags. bind then
 * calls bindMemberInfo and hideExtraAlbumSlots, in that order, to finish the row. greetEnabled and
 * currentProvince are read on each bind, so a change only shows on rows bound afterwards. Rows are
 * recycled, so much of the visibility is set explicitly in both branches of each choice rather
 * than left at layout defaults.
 */
package com.daltavia.feature.home.guest.members

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.image.GlideImageLoader
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.core.uikit.view.BaseFlowLayout
import com.daltavia.feature.home.guest.R
import com.daltavia.feature.home.guest.bean.ClientLocation
import com.daltavia.feature.home.guest.bean.GuestMember
import com.daltavia.feature.home.guest.databinding.HomeGuestItemMemberBinding
import featureflags.HomeFeatureFlags
import login.LoginGuideTip
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.DisplayUtils

/**
 * 成员列表适配器，继承自RecyclerView.Adapter。
 */
class MemberListAdapter(
    private val nearbyMode: Boolean,
    private val overseas: Boolean,
    private val members: List<GuestMember>
) : RecyclerView.Adapter<MemberListAdapter.MemberHolder>() {

    /**
     * Used as the log tag for the verbose distance/district trace in bind.
     */
    private val tag: String = MemberListAdapter::class.java.simpleName

    // 是否显示兴趣标签
    var greetEnabled: Boolean = false

    // 当前所在省份（简称形式）
    private var currentProvince: String = ""

    // actionLayout 中保持显示的子视图数量
    private val maxVisibleChildren = 5

    /**
     * attachToRoot is false because RecyclerView attaches the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberHolder {
        val binding = HomeGuestItemMemberBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MemberHolder(binding)
    }

    /**
     * Logs every bind, then binds the member at this position; position stays below members.size
     * because getItemCount reports that size.
     */
    override fun onBindViewHolder(holder: MemberHolder, position: Int) {
        HomeFeatureFlags.guestFeature.info("MemberListAdapter", "onBindViewHolder :: position = $position")
        holder.bind(members[position])
    }

    /**
     * Reads the list passed to the constructor; nothing in this class adds to or removes from it.
     */
    override fun getItemCount(): Int = members.size

    /**
     * ViewHolder 类。
     */
    inner class MemberHolder(private val binding: HomeGuestItemMemberBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Fills one row in a fixed order: click handling, label, greet icon, district/online text,
         * live state, album, location text, AB text, hobby tags, then bindMemberInfo and
         * hideExtraAlbumSlots. Later steps may overwrite visibility or text set by earlier ones.
         */
        fun bind(guest: GuestMember) {
            val context = binding.root.context

            // 设置 item 可点击
            binding.root.apply {
                // Set on every bind so a recycled row always routes clicks to onItemClick.
                isClickable = true
                isFocusable = true
                setOnClickListener { onItemClick(it) }
            }

            // 设置信息
            val liveStatus = guest.live_status
            binding.vipLabel.isVisible = guest.vip

            // 在 nearbyMode 模式下显示 descText，否则显示 priceText
            val showView: TextView
            // Outside nearby mode priceText is set visible here and given text below.
            if (!nearbyMode) {
                binding.descText.isVisible = false
                binding.priceText.isVisible = true
                showView = binding.priceText
            } else {
                binding.priceText.isVisible = false
                binding.descText.isVisible = true
                showView = binding.descText
            }

            // 显示第一个标签
            val labels = guest.labels
            // Only the first label is shown; with a null or empty list the chosen text view is
            // hidden instead. A 20-character value is shown as its first 16 characters plus "...".
            if ((labels?.size ?: 0) > 0) {
                // 取出第一个标签
                var labelName = guest.labels?.get(0)?.value ?: ""
                val type = guest.labels?.get(0)?.type ?: ""
                if (labelName.length > 16) {
                    labelName = labelName.substring(0,16) + "..."
                }
                // 显示标签
                showView.text = labelName
                // 设置图标
                val drawable = when (type) {
                    "location" -> ResourcesCompat.getDrawable(context.resources, R.drawable.home_guest_ic_label_home, context.theme)
                    "hometown" -> ResourcesCompat.getDrawable(context.resources, R.drawable.home_guest_ic_label_home, context.theme)
                    "universitys" -> ResourcesCompat.getDrawable(context.resources, R.drawable.home_guest_ic_label_university , context.theme)
                    "education" -> ResourcesCompat.getDrawable(context.resources, R.drawable.home_guest_ic_label_university , context.theme)
                    "salary" -> ResourcesCompat.getDrawable(context.resources, R.drawable.home_guest_ic_label_income , context.theme)
                    "profession" -> ResourcesCompat.getDrawable(context.resources, R.drawable.home_guest_ic_label_job , context.theme)
                    "house" -> ResourcesCompat.getDrawable(context.resources, R.drawable.home_guest_ic_label_house, context.theme)
                    "nearby" -> ResourcesCompat.getDrawable(context.resources, R.drawable.home_guest_ic_label_position, context.theme)
                    else ->ResourcesCompat.getDrawable(context.resources, R.drawable.home_guest_ic_label_job, context.theme)
                }
                // setCompoundDrawables draws with the drawable's existing bounds, so the bounds
                // are set to the intrinsic size first; otherwise the icon would have empty bounds
                // and not appear.
                drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                showView.setCompoundDrawables(drawable, null, null, null)
            } else {
                // 没有标签则隐藏
                showView.isVisible = false
            }

            // 私信/打招呼按钮
            val conversationId = guest.conversation_id
            // An empty conversation id, or "0", selects the greet icon; any other id selects the
            // send-message icon.
            binding.svgaEffectButton.isVisible = false
            binding.levelIcon.isVisible = true
            binding.levelIcon.setImageResource((if (TextUtils.isEmpty(conversationId) || conversationId == "0") R.drawable.home_guest_ic_greet else R.drawable.home_guest_ic_send_msg))
            var district = guest.current_location?.district
            val distance = guest.current_location?.distance

            // 距离（米）转换为 km
            if (nearbyMode) {
                // Nearby example: distance "1234" gives 1.234 and shows as "1.23km"; distance "5"
                // gives 0.005, which is below 0.01, and shows as "0km".
                if (!TextUtils.isEmpty(distance)) {
                    // Only a distance that does not contain "nu" and parses to a number no
                    // greater than 20000 metres is shown here; a larger one leaves district as it
                    // came. The parse throws on non-numeric text.
                    if (!distance!!.toString().contains("nu") && distance.toString().toFloat() <= 20000) {
                        val distance1 = distance.toString().toFloat() / 1000
                        val dis: String = if (distance1 >= 0.01) {
                            String.format("%.2f", distance1) + "km"
                        } else {
                            "0km"
                        }
                        // The distance replaces district only when district is non-empty, so a
                        // member with no district shows no distance either.
                        if (!TextUtils.isEmpty(district)) {
                            district = dis
                        }
                    }
                }
            } else {
                // Outside nearby mode there is no 20000 limit, and a distance under 0.01 km
                // becomes an empty string rather than "0km". Non-numeric text still makes toFloat
                // throw.
                if (!TextUtils.isEmpty(distance)) {
                    if (!distance!!.toString().contains("nu")) {
                        val distance1 = distance.toString().toFloat() / 1000
                        val dis: String = if (distance1 >= 0.01) {
                            String.format("%.2f", distance1) + "km"
                        } else {
                            ""
                        }
                        if (!TextUtils.isEmpty(district)) {
                            district = dis
                        }
                    }
                }
            }
            binding.onlineText.isVisible = true
            binding.tagsLayout.isVisible = false

            // Text already containing "km" is kept as is. In nearby mode, any other district is
            // kept, except that "本地" is cleared and names longer than 6 characters are cut to 6
            // plus "..." (for example "ABCDEFGH" becomes "ABCDEF..."). Outside nearby mode, any
            // district without "km" is cleared.
            if (!TextUtils.isEmpty(district)) {
                // 地区信息
                if (nearbyMode) {
                    if (!district.toString().contains("km")) {
                        if (district == "本地") {
                            district = ""
                        } else {
                            if (district!!.length > 6) {
                                district = district!!.substring(0, 6) + "..."
                            }
                        }
                    }
                } else {
                    if (!district.toString().contains("km")) {
                        district = ""
                    }
                }
            }

            // online 1 and 2 append their status after " · ", or show the status alone when
            // district is empty. For example, "1.23km" with online 1 becomes "1.23km · 在线". Any
            // other value leaves district unchanged.
            district = when (guest.online) {
                1 -> {
                    when {
                        TextUtils.isEmpty(district) -> "在线"
                        else -> {
                            "$district · 在线"
                        }
                    }
                }

                2 -> {
                    when {
                        TextUtils.isEmpty(district) -> "刚刚在线"
                        else -> {
                            "$district · 刚刚在线"
                        }
                    }
                }

                else -> district
            }
            // Logs the computed values next to the raw location fields to help trace the
            // formatting above.
            HomeFeatureFlags.guestFeature.verbose(
                tag,
                "bind :: distance = $distance(${guest.current_location?.distance}), district = $district(${guest.current_location?.district})"
            )
            binding.onlineText.text = district ?: ""
            // 直播状态
            if (liveStatus?.is_live == true) {
                // Live rows shrink the cover to 20dp with 5dp end and bottom margins, show the
                // wave view, and hide the greet icon and online text set earlier. The layout
                // params object is changed in place.
                binding.coverImage.layoutParams.width = DensityUtils.dp2px(20)
                binding.coverImage.layoutParams.height= DensityUtils.dp2px(20)
                val layoutParams = binding.coverImage.layoutParams as RelativeLayout.LayoutParams
                layoutParams.marginEnd=DensityUtils.dp2px(5)
                layoutParams.bottomMargin=DensityUtils.dp2px(5)
                binding.distanceText.isVisible = true
                binding.coverImage.isVisible = true
                binding.waveView.setColor(Color.parseColor("#525252"))
                binding.waveView.isVisible = true
                binding.svgaEffectButton.isVisible = false
                binding.levelIcon.isVisible = false
                binding.tagsLayout.isVisible = false
                binding.onlineText.isVisible = false

            } else {
                // Non-live rows clear the live decoration, because a recycled holder may
                // previously have been bound to a live member.
                binding.contentLayout.setBackgroundResource(0)
                binding.waveView.isVisible = false
                binding.svgaEffectButton.isVisible = false
                binding.distanceText.isVisible = false
                binding.liveVideoView.isVisible = false
                binding.coverImage.isVisible = false
            }

            // 相册
            val albumBinding = binding.albumBinding
            val albumContainer = albumBinding.root
            val momentItemInfo = guest.moment_info
            // The album needs at least 3 moment entries. Each card is (screen width − dp2px(110))
            // / 3 square. For example, with a 1080 px screen and 330 px padding, each card is 250
            // px.
            if (momentItemInfo == null || momentItemInfo.size < 3) {
                albumContainer.isVisible = false
            } else {
                albumContainer.isVisible = true
                //相册部分
                val container = albumContainer as? LinearLayout
                val screenWidth = DisplayUtils.screenWidth
                val paddingPx = DensityUtils.dp2px(110)
                val itemWidth = (screenWidth - paddingPx) / 3
                // A zero width keeps the layout's own sizes instead of collapsing the cards.
                if (itemWidth != 0) albumContainer.layoutParams?.height = itemWidth
                container?.let {
                    // Each child i must be a CardView, or the cast throws. It is paired with
                    // moment entry i, and a null entry passes null type and url to bindMomentItem.
                    for (i in 0 until it.childCount) {
                        val cardView = it.getChildAt(i) as CardView
                        if (itemWidth != 0) {
                            cardView.layoutParams?.width = itemWidth
                            cardView.layoutParams?.height = itemWidth
                        }
                        val imageType = momentItemInfo[i]?.image_type
                        val imageUrl = momentItemInfo[i]?.image_url
                        bindMomentItem(cardView, imageType, imageUrl)
                    }
                }
            }
            // 当前province
            var province = ClientLocation.abbreviateProvince(guest.current_location?.province)
            // When the member's city is non-empty and their abbreviated province equals
            // currentProvince, the city is used; otherwise getLocationWithCity is used. Text of 5
            // or more characters keeps its first 5 plus two middle dots, so "ABCDEFG" becomes
            // "ABCDE··", and even "ABCDE" becomes "ABCDE··".
            val ageText = when {
                !TextUtils.isEmpty(guest.current_location?.city) && province == currentProvince -> {
                    val currentCity = guest.current_location?.city
                    if (currentCity != null && currentCity.length >= 5) {
                        currentCity.take(5) + "\u00b7\u00b7"
                    } else {
                        currentCity
                    }
                }

                else -> {
                    val locationWithCity = guest.getLocationWithCity()
                    if (locationWithCity != null && locationWithCity.length >= 5) {
                        locationWithCity.take(5) + "\u00b7\u00b7"
                    } else {
                        locationWithCity
                    }
                }
            }
            // When overseas is set and currentProvince is not "海外", the abbreviated province is
            // kept unless the raw province is empty. In every other case the text chosen above
            // replaces it, and null becomes "".
            if (overseas && currentProvince != "海外") {
                if (TextUtils.isEmpty(guest.current_location?.province)) {
                    province = ageText ?: ""
                }
            } else {
                province = ageText ?: ""
            }
            binding.ageInfoView.setInfoText(province.toString())

            // ageInfoView is visible only in nearby mode. There its text is written up to three
            // times, and the last write wins: the AB shownText takes priority over the city, which
            // takes priority over the province text.
            if (nearbyMode) {
                binding.ageInfoView.isVisible = true;
            } else {
                binding.ageInfoView.isVisible = false;
            }
            if (nearbyMode) {
                val city = guest.current_location?.city
                if (!TextUtils.isEmpty(city)) {
                    binding.ageInfoView.setInfoText(city)
                }
            }

            // AB 测试
            if (nearbyMode) {
                val abPosition = guest.ab_position
                if (abPosition != null) {
                    val shownText = abPosition.shownText
                    if (shownText != null) {
                        binding.ageInfoView.setInfoText(shownText)
                    }
                    // Any non-null ab_position hides onlineText, even when its shownText is null.
                    binding.onlineText.isVisible = false
                }
            }
            // 兴趣标签
            if (!nearbyMode && greetEnabled) {
                binding.tagLayout.isVisible = true
                addHobbyTags(context, binding.tagLayout, guest)
            } else {
                binding.tagLayout.isVisible = false
            }
            // bindMemberInfo runs after the live-state step, so its decoration check can clear the
            // background and wave view set there.
            bindMemberInfo(guest, binding)
            hideExtraAlbumSlots(guest, binding)
        }

        /**
         * 成员项点击处理。
         * 点击时仅调用LoginGuideTip.showTip()，不触发其他业务逻辑。
         */
        @SensorsDataInstrumented
        fun onItemClick(view: View) {
            // Shows the login tip whatever view was clicked; no member data is used.
            LoginGuideTip.showTip()
            return
        }
    }

    /**
     * 添加标签方法
     */
    fun addHobbyTags(
        context: Context,
        labels: BaseFlowLayout?,
        member: GuestMember
    ) {
        // Old tags are removed first because the flow layout belongs to a recycled row. With a
        // null layout, the safe calls make every layout operation a no-op.
        labels?.removeAllViews()
        labels?.lineFeedMode = false
        // 兴趣标签
        val guestLabels = member.hobby_labels
        if (guestLabels.isNullOrEmpty()) {
            return
        }

        // 限制显示的标签数量
        val maxDisplayLabels = 3
        // At most the first three hobby labels are shown; for example, 5 labels produce 3 tag
        // views.
        val displayLabels = guestLabels.take(maxDisplayLabels)

        for (label in displayLabels) {
            val textView = TextView(context)
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

            textView.setBackgroundResource(R.drawable.home_guest_bg_tag)
            textView.setPadding(DensityUtils.dp2px(8), DensityUtils.dp2px(1), DensityUtils.dp2px(8), DensityUtils.dp2px(1))
            textView.text = label.tag_name
            textView.setTextColor(Color.parseColor("#F7B500"))
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11F)
            textView.gravity = Gravity.CENTER
            textView.layoutParams = params
            (params as ViewGroup.MarginLayoutParams).marginEnd = DensityUtils.dp2px(5)
            labels?.addView(textView)
        }
    }

    /**
     * Binds avatar, nickname, age/sex badge, online badge and the bottom line of text. Visibility
     * and background are reset before each choice because the row may be recycled.
     */
    fun bindMemberInfo(guest: GuestMember, binding: HomeGuestItemMemberBinding) {
        //绑定头像
        GlideImageLoader.loadUrlIntoViewWithDefaults(
            binding.vipIcon,
            guest.avatar_url,
            R.drawable.home_guest_placeholder_avatar,
            true,
            140
        )
        //绑定昵称
        binding.statusText.text = guest.nickname
        //绑定年纪性别
        binding.heightInfoView.setInfoText(guest.age.toString())
        // sex 0 selects the blue male style; any other value, including unknown ones, selects the
        // pink female style.
        if (guest.sex == 0) {
            binding.heightInfoView.setInfoBackground(R.drawable.home_guest_bg_blue)
            binding.heightInfoView.setInfoIcon(R.drawable.home_guest_ic_male)
        } else {
            binding.heightInfoView.setInfoBackground(R.drawable.home_guest_bg_pink)
            binding.heightInfoView.setInfoIcon(R.drawable.home_guest_ic_female)
        }
        binding.nameText.isVisible = true
        // online 1 and 2 pick different badges; any other value hides nameText.
        when (guest.online) {
            1 ->  binding.nameText.setBackgroundResource(R.drawable.uikit_ic_online)
            2 -> binding.nameText.setBackgroundResource(R.drawable.uikit_ic_online_just)
            else ->binding.nameText.isVisible = false
        }

        //喜欢我
        binding.professionText.isVisible = false
        // Reset before the choice below so that a non-liked member does not keep the like styling
        // from a previous bind.
        binding.genderIcon.isVisible = false
        binding.bottomLayout.setBackgroundResource(0)
        // Priority for the bottom text: like_me first, then a monologue whose status is 0, then
        // the relationship proposal content. If none applies, professionText stays hidden.
        if(guest.like_me){
            binding.professionText.isVisible=true
            binding.professionText.text = (if(guest.sex==0)"他" else "她") + "喜欢了我"
            binding.genderIcon.isVisible=true
            binding.bottomLayout.setBackgroundResource(R.drawable.home_guest_bg_like)
        }else{
            //独白
            if( guest.monologue_status == 0 && !TextUtils.isEmpty(guest.monologue)){
                val monologue = guest.monologue?:""
                val description = when {
                    monologue.length <= 16 -> monologue
                    else -> monologue.substring(0, 16) + "..."
                }
                binding.professionText.text = description
                binding.professionText.isVisible=true
            }else{
                //情感主语
                if(guest.relationship_proposal != null && !TextUtils.isEmpty(guest.relationship_proposal?.content)){
                    val content = guest.relationship_proposal?.content ?:""
                    val description = when {
                        content.length <= 16 -> content
                        else -> content.substring(0, 16) + "..."
                    }
                    binding.professionText.text = description
                    binding.professionText.isVisible=true
                }
            }

        }
        //是否挂装饰框
        if (!TextUtils.isEmpty(guest.brand?.decorate) && guest.live_status?.is_live == true) {
            binding.contentLayout.setBackgroundResource(0)//背景
            binding.waveView.isVisible = false
        }
    }
    /**
     * Expects child 0 of the card to be an ImageView and child 1 to be the video marker. Only type
     * "video" shows the marker; null or any other type hides it.
     */
    fun bindMomentItem(cardView: CardView,type:String?,url:String?){
        val videoIcon = cardView.getChildAt(1)
        when(type){
            "video" -> videoIcon.isVisible = true
            else -> videoIcon.isVisible = false
        }
        val imageView = cardView.getChildAt(0) as ImageView
        GlideImageLoader.loadUrlIntoViewWithDefaults(
            imageView,
            url,
            R.drawable.home_guest_img_placeholder
        )
    }
    /**
     * Hides the chat icon and every actionLayout child from index maxVisibleChildren (5) upward.
     * Children 0 to 4 are not touched here.
     */
    fun hideExtraAlbumSlots(guest: GuestMember, binding: HomeGuestItemMemberBinding) {
        // 子视图数量
        val childCount = binding.actionLayout.childCount

        val visibleCount = maxVisibleChildren

        binding.chatIcon.isVisible = false

        // 隐藏超出显示数量的子视图
        for (i in visibleCount until childCount) {
            val childView = binding.actionLayout.getChildAt(i)
            childView.isVisible = false
        }
    }
}
