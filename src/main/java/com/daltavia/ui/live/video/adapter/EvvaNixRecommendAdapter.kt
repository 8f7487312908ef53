/*
 * Renders one recommended live-status card from a LiveStatus. onBindItem fills in the avatar,
 * nickname, age and city, relation tag, live status with a wave ring, the team peach sign and a
 * status tag, and wires the card click to enter the live room or show a closed-room toast. The
 * sections run in a fixed order, so the peach section can override the relation tag and, when
 * grey, the age line written earlier. onViewAttached and onViewDetached pair up around a brand
 * badge: playSvgOrFallback shows it as an SVGA animation or a fallback image, and detaching hides
 * it again.
 */
package com.daltavia.ui.live.video.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.FileUtils
import com.daltavia.core.uikit.view.UiKitWaveView
import com.daltavia.core.uikit.view.stateview.StateTextView
import com.daltavia.ui.home.adapter.EvvaNixMomentAdapter
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.ui.me.bean.LiveStatus
import com.daltavia.ui.message.adapter.BaseAdapter
import com.daltavia.ui.message.adapter.BaseViewHolder
import com.daltavia.view.common.LiveVideoSvgView
import com.daltavia.common.utils.DensityUtils
import app.image.loadUrlIntoViewWithDefaults
import me.daltavia.R
import app.source.SourceManager
import app.statistics.SourceTracker
import text.isNullOrBlankLiteral
import app.common2.ToastUtil
import app.util5.LiveRoomHelper
import app.util5.LiveStatusStyler
import app.util5.PrefUtils

class EvvaNixRecommendAdapter : BaseAdapter.ItemStrategy<LiveStatus, BaseViewHolder> {

    /**
     * Parsed on first use and reused as the team name colour for a grey peach sign.
     */
    val greyColor: Int by lazy { Color.parseColor("#989898") }
    /**
     * Team name colour for a peach sign that is not grey.
     */
    val coralColor: Int by lazy { Color.parseColor("#E6604C") }
    /**
     * Fills the live status views and returns the colour string later used for the avatar wave.
     */
    private val statusStyleHelper = LiveStatusStyler()

    @SuppressLint("SetTextI18n")
    override fun onBindItem(holder: BaseViewHolder, data: LiveStatus, position: Int) {
        // 生日
        val itemView = holder.itemView
        // The birthday badge shows only when is_birthday is exactly true; null counts as false.
        itemView.findViewById<ImageView>(R.id.iv_birthday).visibility =
            if (data.member?.is_birthday == true) View.VISIBLE else View.GONE

        // 头像、昵称、年龄、城市
        data.member?.let {
            itemView.findViewById<ImageView>(R.id.avatarImage)
                .loadUrlIntoViewWithDefaults(
                    it.avatar_url,
                    cn.iyidui.R.drawable.daltavia_img_avatar_bg,
                    true
                )
            // Nicknames longer than 8 characters are cut to the first 8 plus an ellipsis, so a
            // 10-character "ABCDEFGHIJ" shows "ABCDEFGH...", while an 8-character name is shown
            // whole.
            it.nickname?.let {
                itemView.findViewById<TextView>(R.id.nickname).text =
                    if ((data.member!!.nickname?.length ?: 0) > 8) data.member!!.nickname?.substring(
                        0,
                        8
                    ) + "..." else data.member!!.nickname
            }
            // Shows the age alone when location is null, otherwise the age and the location with 市
            // and 省 removed; age 25 with "浙江省杭州市" shows "25岁 · 浙江杭州".
            itemView.findViewById<TextView>(R.id.tv_matchmaking_moment_age_and_city).text =
                if (data.member!!.location == null) "${data.member!!.age}岁" else "${data.member!!.age}岁 · ${
                    data.member!!.location?.replace("市", "")?.replace("省", "")
                }"

        } ?: run {
            // Without a member, the row is reset to the default avatar and empty texts so no
            // earlier item's data stays visible.
            itemView.findViewById<ImageView>(R.id.avatarImage)
                .setImageResource(cn.iyidui.R.drawable.daltavia_img_avatar_bg)
            itemView.findViewById<TextView>(R.id.nickname).text = ""
            itemView.findViewById<TextView>(R.id.tv_matchmaking_moment_age_and_city).text = ""
        }

        // 关系
        itemView.findViewById<TextView>(R.id.chatText).visibility =
            if (data.relation.isNullOrBlankLiteral()) View.GONE else {
                // The text is set inside the visibility expression, so a blank relation hides the
                // tag without touching its text.
                itemView.findViewById<TextView>(R.id.chatText).text = data.relation
                View.VISIBLE
            }

        // 状态
        itemView.findViewById<TextView>(R.id.tv_matchmaking_moment_live_status).visibility =
            View.GONE
        // The status label and wave ring start hidden on each bind, so only the branch below can
        // reveal them.
        itemView.findViewById<UiKitWaveView>(R.id.avatarWaveView).visibility = View.GONE
        // Live rows get a bold status styled by the helper, and non-live rows fall back to plain
        // grey desc text; with neither, the label stays hidden.
        if (data.is_live) {
            itemView.findViewById<TextView>(R.id.tv_matchmaking_moment_live_status).setTypeface(
                Typeface.defaultFromStyle(Typeface.BOLD)
            )
            val realColorString = statusStyleHelper.bindStatus(
                data,
                itemView.context,
                itemView.findViewById(R.id.tv_matchmaking_moment_live_status),
                itemView.findViewById(R.id.svg_matchmaking_moment_live_status),
                itemView.findViewById(R.id.avatarImageBg),
                null,
                itemView.findViewById(R.id.svga_live_status_bg)
            )
            // The wave ring appears only when the helper returned a colour; Color.parseColor
            // throws on a string it cannot parse.
            if (!realColorString.isNullOrBlankLiteral()) {
                itemView.findViewById<UiKitWaveView>(R.id.avatarWaveView)
                    .setColor(Color.parseColor(realColorString))
                // The initial radius is 13dp converted to pixels.
                itemView.findViewById<UiKitWaveView>(R.id.avatarWaveView)
                    .setInitialRadius(DensityUtils.dp2px(13).toFloat())
                itemView.findViewById<UiKitWaveView>(R.id.avatarWaveView).visibility = View.VISIBLE
            }
        } else if (!data.desc.isNullOrBlankLiteral()) {
            itemView.findViewById<TextView>(R.id.tv_matchmaking_moment_live_status).apply {
                text = data.desc
                setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                setTextColor(ContextCompat.getColor(itemView.context, cn.iyidui.R.color.color_989898))
                visibility = View.VISIBLE
            }
        }

        // 埋点
        EvvaNixMomentAdapter.trackExpose(data, "曝光")
        // The listener is replaced on each bind and captures this bind's data, so a recycled row
        // never acts on a previous item.
        itemView.findViewById<RelativeLayout>(R.id.itemLayout).setOnClickListener {
            if (data.is_live) {
                // The source is recorded before entering the room, and the click entry and the
                // mic-scene preference keyed by scene_id are stored afterwards.
                SourceManager.setSource(SourceManager.SourceType.EVVANIX_FRIEND.label)
                LiveRoomHelper.enterLiveScene(
                    itemView.context,
                    data,
                    VideoRoomExt.build()
                        .setFromWho(data.member?.nickname ?: "")
                        .setFromWhoID(data.member?.id ?: "")
                        .setFromSource(4)
                        .setRecomId(data.recom_id),
                    "1"
                )
                SourceTracker.instance.setEntry(SourceTracker.ClickEntry.EVVANIX_MOMENT)
                PrefUtils.saveEntryMapItem(
                    itemView.context,
                    "pref_key_save_apply_mic_scene",
                    data.scene_id,
                    SourceTracker.ClickEntry.EVVANIX_MOMENT
                )
            } else {
                // A card that is not live only shows a toast saying the room is closed; click
                // tracking below runs in both cases.
                ToastUtil.showText("直播间已关闭")
            }
            EvvaNixMomentAdapter.trackClick(data, "点击")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // 团员铭牌
        val peach = data.peach
        val peachLayout = itemView.findViewById<View>(R.id.ll_group_peach_sign)
        // This section runs after the relation and member sections, so a present peach sign hides
        // the relation tag, and a grey one replaces the age and city line with its own message.
        if (peach == null) {
            peachLayout.visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.chatText).visibility = View.GONE
            peachLayout.visibility = View.VISIBLE
            // Only an explicit true selects grey styling; null or false gets the pink styling.
            if (peach.`is_gray` == true) {
                peachLayout.setBackgroundResource(cn.iyidui.R.drawable.bg_rect_e5e5e5_corner_dp30)
                peachLayout.findViewById<TextView>(R.id.tv_sign_count)
                    .setBackgroundResource(cn.iyidui.R.drawable.icon_heart_grey)
                peachLayout.findViewById<TextView>(R.id.tv_team_name).setTextColor(greyColor)
                itemView.findViewById<TextView>(R.id.tv_matchmaking_moment_age_and_city).text =
                    "你的团员铭牌积灰了"
            } else {
                peachLayout.setBackgroundResource(cn.iyidui.R.drawable.bg_rect_ffe6e2_corner_dp30)
                peachLayout.findViewById<TextView>(R.id.tv_sign_count)
                    .setBackgroundResource(cn.iyidui.R.drawable.icon_heart_pink)
                peachLayout.findViewById<TextView>(R.id.tv_team_name).setTextColor(coralColor)
            }
            // sign_days is shown as a number inside the heart badge, and a null content becomes
            // empty text.
            peachLayout.findViewById<TextView>(R.id.tv_sign_count).text =
                peach.sign_days.toString()
            peachLayout.findViewById<TextView>(R.id.tv_team_name).text = peach.content ?: ""
        }

        // The status tag shows peach_sign when StringUtils reports it non-empty; otherwise the tag
        // is hidden and its text cleared.
        if (!com.daltavia.common.utils.StringUtils.isEmptyString(data.peach_sign)) {
            itemView.findViewById<StateTextView>(R.id.st_status).visibility = View.VISIBLE
            itemView.findViewById<StateTextView>(R.id.st_status).text = data.peach_sign
        } else {
            itemView.findViewById<StateTextView>(R.id.st_status).visibility = View.GONE
            itemView.findViewById<StateTextView>(R.id.st_status).text = ""
        }
    }

    /**
     * Adds nothing to the inherited payload handling.
     */
    override fun onBindPayloads(
        holder: BaseViewHolder,
        data: LiveStatus,
        position: Int,
        payloads: MutableList<Any>
    ) {
        super.onBindPayloads(holder, data, position, payloads)
    }

    override fun onViewAttached(holder: BaseViewHolder, data: LiveStatus) {
        holder.itemView.apply {
            // The badge is set up only when the member has a brand; the safe call on findViewById
            // skips layouts without the badge view.
            data.member?.brand?.let { brand ->
                findViewById<LiveVideoSvgView>(R.id.svgIv_manage_top)?.apply {
                    playSvgOrFallback(
                        this,
                        brand.svga_name,
                        brand.decorate,
                        holder.itemView.findViewById(R.id.iv_role_top)
                    )
                }
            }
        }
    }

    override fun onViewDetached(holder: BaseViewHolder, data: LiveStatus) {
        holder.itemView.apply {
            // Hiding both badge views on detach means the next attach starts hidden, and
            // playSvgOrFallback re-shows only what the current brand needs.
            findViewById<LiveVideoSvgView>(R.id.svgIv_manage_top)?.visibility = View.GONE
            findViewById<ImageView>(R.id.iv_role_top)?.visibility = View.GONE
        }
    }

    override fun getLayoutRes(): Int {
        return cn.iyidui.R.layout.recycle_item_blind_date_recommend_top
    }

    /**
     * Shows the image cropped to a circle when url is non-blank, otherwise hides the view.
     */
    fun loadBackgroundImage(url: String?, imageView: ImageView) {
        if (!url.isNullOrBlankLiteral()) {
            imageView.visibility = View.VISIBLE
            imageView.loadUrlIntoViewWithDefaults(url, isCircle = true)
        } else {
            imageView.visibility = View.GONE
        }
    }

    fun playSvgOrFallback(
        view: LiveVideoSvgView,
        svgaName: String?,
        decorate: String?,
        fallbackImageView: ImageView
    ) {
        // There are three outcomes: a name whose file path resolves plays the animation; a name
        // without a resolved path hides the animation view and falls back to decorate; a blank
        // name leaves the animation view's visibility unchanged and shows decorate.
        if (!svgaName.isNullOrBlankLiteral()) {
            view.visibility = View.VISIBLE
            // The path is looked up under svga_res/ with the name, so "crown" becomes
            // "svga_res/crown".
            val svg = FileUtils.getFilePath(view.context, "svga_res/${svgaName}")
            if (!svg.isNullOrBlankLiteral()) {
                view.setSvg(svg, false)
                view.play()
            } else {
                view.visibility = View.GONE
                loadBackgroundImage(decorate, fallbackImageView)
            }
        } else {
            loadBackgroundImage(decorate, fallbackImageView)
        }
    }
}
