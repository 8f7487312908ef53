/*
 * Binds one row of a PK launch list to a PKLaunchBean. It sets the section title, live indicators,
 * avatar, nickname, mode tag, action button and info chips from the bean's flags and member
 * fields. Callers pass two callbacks: action fires only from the button of a living candidate,
 * while onClickItem serves the row tap and the other button states. The switchMode and lastAudio
 * fields are set from outside and read at the end of bind, where they can override the button and
 * avatar background chosen earlier, so those trailing blocks must stay after the main status
 * branches.
 */
package com.daltavia.ui.live.pk_dalsano.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util5.ImageLoader
import app.image.GlideImageLoader
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.uikit.view.UiKitWaveView
import com.daltavia.core.uikit.view.stateview.StateTextView
import com.daltavia.ui.live.pk_dalsano.bean.PKLaunchBean
import com.daltavia.ui.me.view.BaseInfoView
import com.daltavia.view.common.LiveVideoSvgView
import me.daltavia.R
import cn.iyidui.R as AppR

class LaunchLivingPKViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {

    /**
     * When true, bind runs its two trailing blocks. These can replace the button of a live
     * candidate whose audio mode differs from lastAudio, and strip the avatar background of a
     * not-live candidate.
     */
    var switchMode = false

    // Compared with each live candidate's audio mode while in switch mode
    var lastAudio = false

    /**
     * Rows are recycled, so some views, such as the tag visibility and the avatar background, are
     * set unconditionally before a branch may change them, and each bind starts those from the
     * default.
     */
    fun bind(
        pkLaunchBean: PKLaunchBean,
        showTitle: Boolean,
        showShortLabel: Boolean,
        action: (pkId: String?, driveStyle: Int) -> Unit,
        onClickItem: (pkId: String?) -> Unit
    ) {
        when {
            showTitle -> {
                rootView.findViewById<TextView>(R.id.pk_title)?.visibility = View.VISIBLE
                // is_recommend is nullable; only true selects the recommend heading, and false or
                // null selects the friend heading.
                if (pkLaunchBean.is_recommend == true)
                    rootView.findViewById<TextView>(R.id.pk_title)?.text = "为你推荐"
                else
                    rootView.findViewById<TextView>(R.id.pk_title)?.text =
                        "好友主播"
            }
            else -> {
                rootView.findViewById<TextView>(R.id.pk_title)?.visibility = View.GONE
            }
        }

        // Any one of living, battling or connecting shows both the wave icon and the live badge
        // over the avatar; otherwise both are hidden.
        if (pkLaunchBean.isLiving || pkLaunchBean.isBattling || pkLaunchBean.isConnecting) {
            rootView.findViewById<UiKitWaveView>(R.id.pk_iconLiving)?.visibility = View.VISIBLE
            rootView.findViewById<UiKitWaveView>(R.id.pk_iconLiving)
                ?.setColor(Color.parseColor("#409EFF"))
            rootView.findViewById<RelativeLayout>(R.id.pk_avatar_live_status)
                ?.setBackgroundResource(AppR.drawable.shape_pk_living_bottom_avatar_bg2)
            rootView.findViewById<LiveVideoSvgView>(R.id.pk_svg_live_status)
                ?.setSvg("live_status_white_new.svga")
            rootView.findViewById<RelativeLayout>(R.id.pk_avatar_live_status)?.visibility =
                View.VISIBLE
        } else {
            rootView.findViewById<RelativeLayout>(R.id.pk_avatar_live_status)?.visibility =
                View.GONE
            rootView.findViewById<UiKitWaveView>(R.id.pk_iconLiving)?.visibility = View.GONE
        }

        // The avatar is loaded as a circle from the member's avatar_url, which is null when member
        // is null.
        val ivAvatar = rootView.findViewById<ImageView>(R.id.pk_iv_avatar)
        GlideImageLoader.loadUrlIntoViewWithDefaults(
            imageView = ivAvatar,
            url = pkLaunchBean.member?.avatar_url,
            isCircle = true
        )

        // Set on every bind so that a background removed for not-live rows in switch mode comes
        // back when the holder is reused.
        rootView.findViewById<ImageView>(R.id.pk_iv_avatar)
            ?.setBackgroundResource(AppR.drawable.bg_item_list_pk_living_avatar_launch)

        rootView.findViewById<TextView>(R.id.pk_tv_nickname)?.text = pkLaunchBean.member?.nickname

        rootView.findViewById<StateTextView>(R.id.pk_tv_tag)?.visibility = View.VISIBLE
        when {
            pkLaunchBean.isAudio -> {
                rootView.findViewById<StateTextView>(R.id.pk_tv_tag)?.text = "语音"
            }
            pkLaunchBean.isVideo -> {
                rootView.findViewById<StateTextView>(R.id.pk_tv_tag)?.text = "视频"
            }
            else -> {
                // The tag is hidden here; it is made visible again before this when on every bind,
                // so a recycled row that once hid it shows it for audio or video items.
                rootView.findViewById<StateTextView>(R.id.pk_tv_tag)?.visibility = View.GONE
            }
        }
        when {
            // Branch order matters: a bean flagged both living and battling gets the invite
            // button, since isLiving is tested first.
            pkLaunchBean.isLiving -> {
                rootView.findViewById<TextView>(R.id.item_btn_pk)
                    ?.setBackgroundResource(AppR.drawable.bg_btn_pk_dalsano_list_item_connect)
                rootView.findViewById<TextView>(R.id.item_btn_pk)?.text =
                    if (showShortLabel) "邀请" else "邀请连线"
                rootView.findViewById<TextView>(R.id.item_btn_pk)
                    ?.setTextColor(Color.parseColor("#FFFFFF"))
                rootView.findViewById<TextView>(R.id.item_btn_pk)?.setOnClickListener {
                    action.invoke(pkLaunchBean.member?.id, if (showShortLabel) 0 else 1)
                }
            }
            // Battling and connecting share background, colour and click; only the text differs,
            // and connecting is checked first for it.
            pkLaunchBean.isBattling || pkLaunchBean.isConnecting -> {
                rootView.findViewById<TextView>(R.id.item_btn_pk)
                    ?.setBackgroundResource(AppR.drawable.bg_btn_pk_dalsano_list_item_pk)
                rootView.findViewById<TextView>(R.id.item_btn_pk)?.text =
                    if (pkLaunchBean.isConnecting) "连线中" else "挑战中"
                rootView.findViewById<TextView>(R.id.item_btn_pk)
                    ?.setTextColor(Color.parseColor("#CBB0FF"))
                rootView.findViewById<TextView>(R.id.item_btn_pk)?.setOnClickListener {
                    onClickItem.invoke(pkLaunchBean.member?.id)
                }
            }
            pkLaunchBean.isNoLiving -> {
                // Resource 0 clears the button background, leaving plain text; tapping still
                // reports the member through onClickItem.
                rootView.findViewById<TextView>(R.id.item_btn_pk)?.setBackgroundResource(0)
                rootView.findViewById<TextView>(R.id.item_btn_pk)?.text = "暂未开播"
                rootView.findViewById<TextView>(R.id.item_btn_pk)
                    ?.setTextColor(Color.parseColor("#CBB0FF"))
                rootView.findViewById<TextView>(R.id.item_btn_pk)?.setOnClickListener {
                    onClickItem.invoke(pkLaunchBean.member?.id)
                }
            }
        }

        // Starts from the female icon and pink background; only sex equal to 0 switches to male
        // and blue, so a null member or any other value stays female.
        var sexDrawable = AppR.drawable.daltavia_icon_sex_female
        var sexBackgroundDrawable = AppR.drawable.daltavia_shape_pink_info_bg
        if (pkLaunchBean.member?.sex == 0) {
            sexDrawable = AppR.drawable.daltavia_icon_sex_male
            sexBackgroundDrawable = AppR.drawable.daltavia_shape_blue_info_bg
        }
        rootView.findViewById<BaseInfoView>(R.id.ll_item_age)
            ?.setInfoBackground(sexBackgroundDrawable)
        rootView.findViewById<BaseInfoView>(R.id.ll_item_age).setInfoIcon(sexDrawable)
        rootView.findViewById<BaseInfoView>(R.id.ll_item_age)
            .setInfoText((pkLaunchBean.member?.age ?: 25).toString())
        // A null member or locationWithProvince becomes an empty string, and
        // StringUtils.isEmptyString then hides the location chip.
        val locationText = pkLaunchBean.member?.locationWithProvince ?: ""
        rootView.findViewById<BaseInfoView>(R.id.ll_item_location).setInfoText(locationText)
        rootView.findViewById<BaseInfoView>(R.id.ll_item_location).visibility =
            if (StringUtils.isEmptyString(locationText)) View.GONE else View.VISIBLE
        rootView.findViewById<BaseInfoView>(R.id.ll_item_online_num)
            .setInfoText("${pkLaunchBean.room_in_people_num}人在线")

        // Runs after the status branches and overrides them. Example: lastAudio is true and a
        // living bean has isAudio false; the button loses its background, shows the live-mode
        // text, and its click calls onClickItem instead of action.
        if (switchMode && (pkLaunchBean.isConnecting || pkLaunchBean.isBattling || pkLaunchBean.isLiving) &&
            lastAudio != pkLaunchBean.isAudio
        ) {
            rootView.findViewById<TextView>(R.id.item_btn_pk)?.setBackgroundResource(0)
            rootView.findViewById<TextView>(R.id.item_btn_pk)
                ?.text = "${if (pkLaunchBean.isVideo) "视频" else "语音"}开播中"
            rootView.findViewById<TextView>(R.id.item_btn_pk)
                ?.setTextColor(Color.parseColor("#CBB0FF"))
            rootView.findViewById<TextView>(R.id.item_btn_pk)?.setOnClickListener {
                onClickItem.invoke(pkLaunchBean.member?.id)
            }
        }

        // Drops the avatar background for not-live candidates in switch mode; the unconditional
        // background set earlier in bind restores it on the next bind.
        if (switchMode && pkLaunchBean.isNoLiving) {
            rootView.findViewById<ImageView>(R.id.pk_iv_avatar)?.setBackgroundResource(0)
        }

        // A row tap always reports the member id through onClickItem, whatever the button shows.
        rootView.findViewById<LinearLayout>(R.id.layout_item)?.setOnClickListener {
            onClickItem.invoke(pkLaunchBean.member?.id)
        }
    }
}
