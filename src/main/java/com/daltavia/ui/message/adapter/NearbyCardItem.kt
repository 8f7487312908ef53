/*
 * Binds a nearby-user card. Each bind sets the avatar with 8 dp rounded corners, an optional label
 * and an age and distance line. It installs a click that opens the user's live room when
 * live_status is present and otherwise opens the member detail page, and it reports an exposure
 * event while the click reports a click event with the same fields. The companion object holds
 * state shared by all instances and subclasses: a LiveStatusStyler and a cache of tint lists keyed
 * by hex color string. Subclasses swap the layout and override bindLabel.
 */
package com.daltavia.ui.message.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.util.ArrayMap
import android.view.View
import analytics.event.BaseEvent
import cn.iyidui.R
import com.daltavia.core.uikit.view.recycleview.adapter.UiKitBaseStrategyAdapter
import com.daltavia.core.uikit.view.recycleview.adapter.UiKitBaseViewHolder
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.ui.message.bean.NearbyBean
import app.InviteDialogGuard
import app.image.GlideImageLoader
import kotlinx.android.synthetic.main.item_nearby_card.view.*
import app.util5.LiveRoomHelper
import app.util5.LiveStatusStyler
import router.Router
import app.analytics3.AnalyticsSdk
import app.sensors.AnalyticsService
import text.isNullOrBlankLiteral
import com.daltavia.common.utils.DensityUtils

open class NearbyCardItem : UiKitBaseStrategyAdapter.ItemStrategy<NearbyBean, UiKitBaseViewHolder> {
    override fun getLayoutRes(): Int {
        return R.layout.item_nearby_card
    }

    /**
     * Open so subclasses can replace the label. Here an empty or null label hides the view.
     */
    open fun bindLabel(holder: UiKitBaseViewHolder, data: NearbyBean, i: Int) {
        if (TextUtils.isEmpty(data.label)) {
            holder.itemView.tv_label.visibility = View.GONE
        } else {
            holder.itemView.tv_label.visibility = View.VISIBLE
            holder.itemView.tv_label.text = data.label
        }
    }

    fun bindInfoText(holder: UiKitBaseViewHolder, bean: NearbyBean) {
        //bean.distance: 平台圆心到用户的直线距离，单位m
        //显示规范 年龄 · 距离
        val stringBuilder = StringBuilder()
        bean.age?.toInt()?.let {
            stringBuilder.append(it)
            stringBuilder.append("岁")
            stringBuilder.append(" · ")
        }
        var distance: String? = ""
        // Distance is bucketed in three ways. From 2 to 1999 m it shows <2km. From 2000 to 49999 m
        // it shows whole kilometres rounded by Math.rint, so 12400 gives 12km and 2500 gives 2km
        // because rint rounds halves to even. Anything else, including values below 2 m, falls
        // back to the location text.
        if (2 <= bean.distance && bean.distance < 2000) {
            distance = "<2km"
        } else if (2000 <= bean.distance && bean.distance < 50000) {
            distance = "${Math.rint(bean.distance.toDouble() / 1000).toInt()}km"
        } else {
            distance = bean.location
        }
        // A blank location appends nothing, leaving any age part with its trailing separator.
        if (!distance.isNullOrBlankLiteral()) {
            stringBuilder.append(distance.toString())
        }
        holder.itemView.tv_info.text = stringBuilder
    }

    override fun bind2(holder: UiKitBaseViewHolder, data: NearbyBean, i: Int) {
        GlideImageLoader.loadUrlIntoView(
            imageView = holder.itemView.iv_nearby_cover,
            url = data.avatar_url,
            cornerRadius = DensityUtils.dp2px(8)
        )

        bindLabel(holder, data, i)
        bindInfoText(holder, data)

        // The push type label depends only on data.type (1, 2 or any other value) and is sent with
        // both analytics events.
        val pushType = when (data.type) {
            1 -> {
                "她在线"
            }
            2 -> {
                "她已认证"
            }
            else -> {
                "她真心找对象"
            }
        }


        // The listener captures this bind's data, so a recycled holder reports and navigates for
        // its newest bean.
        holder.itemView.setOnClickListener { v ->
            val liveStatus = data.live_status
            if (liveStatus != null) {
                LiveRoomHelper.enterLiveScene(
                    v.context,
                    liveStatus,
                    VideoRoomExt.build().setRecomId(liveStatus.recom_id),
                    ""
                )
            } else {
                Router.build2("/member/detail")
                    .addParameter("target_id", data.id)
                    .execute()
            }

            val event = BaseEvent("msg_module_card_operation")
            event.put("like_me_card_operation_type", "点击")
            event.put("\$title", "附近的人")
            event.put("like_me_push_type", pushType)
            event.put("msg_module_card_user_age", data.age ?: 0)
            event.put("msg_module_card_user_id", data.id)
            event.put("msg_module_card_user_location", data.location)
            AnalyticsSdk.getService(AnalyticsService::class.java)
                ?.bindCallback(event)
        }

        // Exposure is reported on every bind, so a card that is bound again after scrolling back
        // into view is reported again.
        val event = BaseEvent("msg_module_card_operation")
        event.put("like_me_card_operation_type", "曝光")
        event.put("\$title", "附近的人")
        event.put("like_me_push_type", pushType)
        event.put("msg_module_card_user_age", data.age ?: 0)
        event.put("msg_module_card_user_id", data.id)
        event.put("msg_module_card_user_location", data.location)
        AnalyticsSdk.getService(AnalyticsService::class.java)
            ?.bindCallback(event)
    }

    companion object {
        val validTypes = setOf(1, 2, 4, 6)

        val cardHelper = LiveStatusStyler()

        /**
         * Shared across all instances. Entries are added, including for a null key, and are never
         * removed.
         */
        val colorCache = ArrayMap<String?, ColorStateList>()

        private val isSelfMale = ExtCurrentMember.mine(InviteDialogGuard.getCurrentContext()).isMale

        /**
         * Returns a cached tint list for each hex string. If parsing throws, a fixed fallback
         * color is cached under the same key, so a bad value is parsed only once. The value is
         * always assigned before the final non-null assertion.
         */
        fun getColorStateList(hexColor: String?): ColorStateList {
            var colorStateList = colorCache[hexColor]
            if (colorStateList == null) {
                try {
                    val intColor = Color.parseColor(hexColor) and 0.inv()
                    colorStateList = ColorStateList.valueOf(intColor)
                } catch (e: Exception) {
                    val defaultColor = "#6626231b"
                    colorStateList = ColorStateList.valueOf(Color.parseColor(defaultColor))
                }
                colorCache[hexColor] = colorStateList
            }
            return colorStateList!!
        }

    }


}
