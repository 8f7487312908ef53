/*
 * Binds a real-gift hint row as a tappable card. bind resolves the hint content for the current
 * member, pulls the href, act_id and city_id attributes of its a tags, and attaches a click
 * listener that passes them to onLoveCardClick. That handler opens CashierWebViewActivity on the
 * exchange-card page when all three were found, and records the click with the analytics trackers.
 */
package com.daltavia.ui.message.adapter.message.hint2

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.AppDelegate
import app.message.view.DateTimeBinder
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.common.HtmlTagUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.message.bean.MessageUIBean
import com.daltavia.ui.pay.CashierWebViewActivity
import chat.conversation.Conversation
import app.adapter.delegate.Binder2
import me.daltavia.databinding.UiLayoutItemHint2RealGiftBinding
import app.web.url.H5UrlConfig

class Hint2RealGiftViewHolder(val mBinding: UiLayoutItemHint2RealGiftBinding) :
    RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean> {

    companion object {
        @SensorsDataInstrumented
        fun onLoveCardClick(
            link: List<String>,
            actId: List<String>,
            cityId: List<String>,
            conversation: Conversation?,
            context: Context,
            view: View
        ) {
            // Only the first value of each list is used, and the page opens only when every list
            // is non-empty; the tracking calls below run either way. With act_id 7, city_id 3 and
            // other-side id u1, the url ends in ?act_id=7&city_id=3&userId=u1.
            if (link.isNotEmpty() && actId.isNotEmpty() && cityId.isNotEmpty()) {
                RoomTypeTracker.lastValue = RoomTypeTracker.ClickEvent.CONVERSATION_SEND_LOVE_CARD.value
                val actId = actId[0]
                val cityId = cityId[0]
                // A missing conversation or other-side member yields an empty userId.
                val userId = conversation?.otherSideMember()?.id ?: ""
                Intent(context, CashierWebViewActivity::class.java).apply {
                    putExtra(
                        "url",
                        "${H5UrlConfig.exchangeGiftCardUrl}?act_id=$actId&city_id=$cityId&userId=$userId"
                    )
                    context.startActivity(this)
                }
            }
            SensorsTracker.trackSensorsEvent(
                "mutual_click_template",
                SensorsModel.build()
                    .mutual_click_type("点击")
                    .mutual_object_type("conversation")
                    .element_content("赠送爱慕卡")
            )

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    override fun bind(data: MessageUIBean) {

        val mine = ExtCurrentMember.mine(AppDelegate.requireApplication())

        val content = data.mHint2?.getHint2Content(mine.id, data.mMessage?.selfMemberId)

        val context = mBinding.root.context
        val conversation = data.mConversation

        // The attributes are read once here, so the listener acts on the content as it was at bind
        // time.
        val link = HtmlTagUtils.getAttributeValues(content, "a", "href")
        val actId = HtmlTagUtils.getAttributeValues(content, "a", "act_id")
        val cityId = HtmlTagUtils.getAttributeValues(content, "a", "city_id")

        mBinding.contentLayout.setOnClickListener {
            onLoveCardClick(link, actId, cityId, conversation, context, it)
        }

        // date time
        DateTimeBinder.bindDateTime(mBinding.includeDateTime, data)
    }
}
