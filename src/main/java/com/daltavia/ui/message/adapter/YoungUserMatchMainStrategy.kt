/*
 * Renders one match card in a list adapter and opens a replay screen when the card is tapped. A
 * full bind (onBindItem) applies the optional card style and fills each text field that is
 * present. A payload bind (onBindPayloads) only refreshes the countdown text. Both binds end by
 * calling click, which routes to the replay path with the wrapped bean and sends a click analytics
 * event. Data compares by its bean alone, so a changed countDown does not make it a different
 * item.
 */
package com.daltavia.ui.message.adapter

import cn.iyidui.R
import com.daltavia.ui.message.bean.YoungUserMatchMainBean
import kotlinx.android.synthetic.main.layout_item_young_user_match_main.view.*
import lib.base.feature.message.style.MatchCardStyles
import app.analytics3.AnalyticsSdk
import app.event2.ClickEvent
import app.sensors.AnalyticsService
import router.Router

class YoungUserMatchMainStrategy :
    BaseAdapter.ItemStrategy<YoungUserMatchMainStrategy.Data, BaseViewHolder> {

    override fun getLayoutRes(): Int = R.layout.layout_item_young_user_match_main

    override fun onBindPayloads(
        holder: BaseViewHolder,
        data: Data,
        position: Int,
        payload: MutableList<Any>
    ) {
        // A non-empty payload means a partial refresh: only the countdown changes, so the style
        // and the other texts are not applied again.
        if (payload.isNotEmpty()) {
            // A null countdown leaves the text already shown on the view.
            data.countDown?.let {
                holder.itemView.tv_time_count_down.text = it
            }
            // The listener is set again so that it captures the Data passed to this bind.
            click(holder, data)
        } else {
            super.onBindPayloads(holder, data, position, payload)
        }
    }

    fun click(holder: BaseViewHolder, data: Data) {
        // Each call replaces the card's previous listener, so only the latest Data is navigated
        // with.
        holder.itemView.layout_card.setOnClickListener {
            //跳转到回放界面
            val routePath = "/replay_young_user"
            val request = Router.build(routePath)
            request.withParam("data", data.data)
            request.navigate()
            // getService may return null, in which case no event is tracked.
            AnalyticsSdk.getService(AnalyticsService::class.java)?.track(
                ClickEvent("首页回应", null, null, data.data?.member_id)
            )
        }
    }

    /**
     * Each style value and text is applied only when it is non-null, so a null leaves the view as
     * a recycled holder last set it.
     */
    override fun onBindItem(holder: BaseViewHolder, data: Data, position: Int) {
        //控件样式
        data.style?.also {
            // Colors are turned into ints with toInt() before they are handed to the view setters.
            it.strokeColor?.let { color ->
                holder.itemView.layout_card.setNormalStrokeColor(color.toInt())
            }
            it.typeBackground?.let { drawable ->
                holder.itemView.tv_type.background = drawable
            }
            it.textColor?.let { color ->
                holder.itemView.tv_time_count_down.setTextColor(color.toInt())
                // The one text color is shared by the countdown and the replay label.
                holder.itemView.tv_replay.setTextColor(color.toInt())
            }
            it.replayBackgroundColor?.let { color ->
                holder.itemView.tv_replay.setUnableBackgroundColor(color.toInt())
            }
            it.backgroundColor?.let { color ->
                holder.itemView.layout_card.setNormalBackgroundColor(color.toInt())
            }
        }
        data.type?.let {
            holder.itemView.tv_type.text = it
        }
        data.tags?.let {
            holder.itemView.tv_tags.text = it
        }
        data.countDown?.let {
            holder.itemView.tv_time_count_down.text = it
        }
        data.name?.let {
            holder.itemView.tv_name.text = it
        }
        data.content?.let {
            holder.itemView.tv_content.text = it
        }
        click(holder, data)
    }

    /**
     * countDown is a var so it can be updated in place before a payload bind.
     */
    class Data(
        val type: String?,
        val tags: String?,
        var countDown: String?,
        val name: String?,
        val content: String?,
        val style: MatchCardStyles.CardStyle?,
        val data: YoungUserMatchMainBean.Data?
    ) {
        // Items are equal when they wrap the same bean
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (javaClass != other?.javaClass) {
                return false
            }
            other as Data
            // Two items with the same bean are equal even if their countdown or style differ, and
            // two items with null beans are equal.
            return data == other.data
        }

        override fun hashCode(): Int {
            // This matches equals: a null bean hashes to 0.
            return data?.hashCode() ?: 0
        }
    }
}
