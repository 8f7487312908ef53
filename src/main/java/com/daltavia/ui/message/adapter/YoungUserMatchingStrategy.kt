/*
 * Binds a reply item that shows a nickname, the reply content and a single row of tags. Tapping
 * the item opens a confirm dialog. Confirming calls service.chooseReplyUser with the reply user,
 * the message id and both texts, and then tracks a click event. Tag chips are rebuilt from scratch
 * on every full bind, while payload binds are left to the base strategy.
 */
package com.daltavia.ui.message.adapter

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import cn.iyidui.R
import com.daltavia.core.uikit.view.BaseFlowLayout
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.core.uikit.view.stateview.StateTextView
import kotlinx.android.synthetic.main.layout_item_young_user_matching.view.*
import com.daltavia.common.utils.DensityUtils
import app.common.feature.message.service.echo.EchoService as YoungUserMatchService
import app.analytics3.AnalyticsSdk
import app.event2.ClickEvent
import app.sensors.AnalyticsService
class YoungUserMatchingStrategy(val service: YoungUserMatchService) :
    BaseAdapter.ItemStrategy<CustomMsg.EchoBean.Data, BaseViewHolder> {

    override fun getLayoutRes(): Int = R.layout.layout_item_young_user_matching

    override fun onBindPayloads(
        holder: BaseViewHolder,
        data: CustomMsg.EchoBean.Data,
        position: Int,
        payload: MutableList<Any>
    ) {
        // No partial update is handled here; payload binds go straight to the base strategy.
        super.onBindPayloads(holder, data, position, payload)
    }

    override fun onBindItem(holder: BaseViewHolder, data: CustomMsg.EchoBean.Data, position: Int) {
        holder.itemView.tv_name.text = data.reply_nickname
        holder.itemView.tv_content.text = data.reply_content
        // Tags are built only when the holder has a context, because StateTextView needs one.
        val context: Context? = holder.context
        context?.also {
            // With line feed off and at most one line, tags that don't fit stay on one row instead
            // of wrapping.
            holder.itemView.layout_tags?.lineFeedMode = false
            holder.itemView.layout_tags?.maxLines = 1
            addTags(holder.itemView.layout_tags, data.reply_tag_list, context)
        }

        holder.itemView.setOnClickListener {
            // The context is read again when the item is clicked rather than captured at bind
            // time.
            val context: Context? = holder.context
            context?.let { context -> showChatDialog(data, context) }
        }
    }

    fun addTags(layoutTags: BaseFlowLayout?, tags: List<String>?, context: Context) {
        // Holders are recycled, so old chips are removed first; without this, tags would pile up
        // across binds.
        layoutTags?.removeAllViews()
        layoutTags?.lineFeedMode = false
        // A null list leaves the row empty once it has been cleared.
        tags?.forEach { item ->
            val tagView = StateTextView(context)
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // The padding is 8dp left and right and 3dp top and bottom, converted to pixels.
            tagView.setPadding(
                DensityUtils.dp2px(8f),
                DensityUtils.dp2px(3f),
                DensityUtils.dp2px(8f),
                DensityUtils.dp2px(3f)
            )
            tagView.text = item
            // The view is disabled so that the stroke and background given through the setUnable
            // setters are the ones drawn.
            tagView.isEnabled = false
            tagView.setRound(true)
            tagView.setUnableStrokeWidth(DensityUtils.dp2px(1f))
            tagView.setUnableStrokeColor(Color.parseColor("#FFF6EE"))
            tagView.setUnableBackgroundColor(Color.WHITE)
            tagView.setTextColor(Color.parseColor("#E2A46E"))
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
            tagView.gravity = Gravity.CENTER
            tagView.layoutParams = layoutParams
            // The margin is set after the params are assigned, but it is the same object, so it
            // still applies when the view is added.
            layoutParams.marginEnd = DensityUtils.dp2px(6f)
            // If layoutTags is null, the chip is built but never shown.
            layoutTags?.addView(tagView)
        }
    }


    fun showChatDialog(data: CustomMsg.EchoBean.Data, context: Context) {
        CustomTextHintDialog(context).setTitleText("选择和TA聊天？")
            .setNegativeText("取消")
            .setPositiveText("确认")
            .setOnClickListener(object : CustomTextHintDialog.DialogClickListener {
                override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                    // The reply user, message id, original content and reply content are all taken
                    // from the bound item.
                    service.chooseReplyUser(data.reply_user_id, data.msg_id, data.content, data.reply_content)
                    AnalyticsSdk.getService(AnalyticsService::class.java)?.track(
                        ClickEvent("和ta聊天对话框确定", null, null, data.reply_user_id)
                    )
                }

                // Cancelling runs no action of its own.
                override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
                }
            }).show()
    }
}
