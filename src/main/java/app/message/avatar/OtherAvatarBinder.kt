/*
 * Binds the avatar area of rows for messages received from the other member. Both entry points act
 * only when mIsMeSend is not true, so a null flag counts as received. bindItem runs the full bind,
 * while a message click only reapplies the wreath. bindAvatar loads the avatar, sets the
 * certificate mark from the lazily read V3 configuration, applies the wreath, and installs a click
 * handler. That handler opens a member detail page and logs the click.
 */
package app.message.avatar

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.delegate.ItemBinder
import app.adapter.delegate.MessageItemListener
import app.message.ConversationHelper
import app.message.view.ViewBinder
import app.util.ToastUtils
import app.util5.AppNavigator
import app.util5.GlobalConfigHolder
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.model.config.V3Configuration
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.bean.BubbleControlData
import com.daltavia.ui.message.bean.MessageUIBean
import app.analytics2.SensorsTracker

class OtherAvatarBinder : ItemBinder<RecyclerView.ViewHolder, MessageUIBean>, MessageItemListener {

    /**
     * The configuration is read on first use and the same value is reused for every later bind, so
     * later changes to the global config are not seen here.
     */
    @JvmField
    val configLazy = lazy { GlobalConfigHolder.getV3Config() }

    override fun onMessageClick(holder: RecyclerView.ViewHolder, data: MessageUIBean) {
        if (data.mIsMeSend != true) {
            bindWreath(holder)
        }
    }

    override fun bindItem(viewHolder: RecyclerView.ViewHolder, data: MessageUIBean) {
        if (data.mIsMeSend != true) {
            bindAvatar(viewHolder, data)
        }
    }

    fun bindAvatar(holder: RecyclerView.ViewHolder, bean: MessageUIBean) {
        val ivHead = holder.itemView.findViewById<ImageView>(R.id.iv_head)

        // If the layout has no iv_head, both the avatar load and the click listener are skipped.
        ivHead?.let { avatar ->
            ViewBinder.setAvatar(bean.mOtherHeadUrl, avatar)
        }

        val ivCert = holder.itemView.findViewById<ImageView>(R.id.iv_cert)

        ConversationHelper.updatePoliceMarkVisibility(
            getConfiguration(),
            ivCert,
            bean.mConversation?.otherSideMember()?.member_id,
        )

        bindWreath(holder)
        ivHead?.setOnClickListener {
            onAvatarClick(bean, holder, it)
        }
    }

    /**
     * Takes no message data. The wreath always comes from the shared BubbleControlData fields for
     * the other side.
     */
    fun bindWreath(holder: RecyclerView.ViewHolder) {
        val ivHead = holder.itemView.findViewById<CustomSVGAImageView>(R.id.svg_head)
        val ivRole = holder.itemView.findViewById<ImageView>(R.id.iv_role)
        // Both views must be present. Rows missing either one get no wreath update.
        if (ivHead != null && ivRole != null) {
            ViewBinder.setRoleEffect(
                ivHead,
                ivRole,
                BubbleControlData.otherWreathUrl,
                BubbleControlData.otherWreathSvgaName,
            )
        }
    }

    private fun onAvatarClick(
        data: MessageUIBean,
        holder: RecyclerView.ViewHolder,
        view: View
    ) {
        val conversation = data.mConversation
        val message = data.mMessage
        // For a system conversation the click is only tracked and nothing opens.
        if (conversation?.isSystemMsgType() == true) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        }

        val context = holder.itemView.context
        // When selfMember is flagged as logged out, only a toast is shown, but the click is still
        // logged below.
        if (message?.selfMember?.logout == true) {
            ToastUtils.showToastRes(R.string.its_account_logout)
        } else {
            val id = conversation?.otherSideMember()?.id
            // V2Member.isUnReal decides which of the two detail pages opens.
            if (V2Member.isUnReal(id)) {
                AppNavigator.openUnrealMemberDetail(
                    context,
                    message?.selfMember?.member_id,
                    "conversation",
                )
            } else {
                AppNavigator.openMemberDetailWithRelation(
                    context,
                    message?.selfMember?.member_id,
                    "conversation",
                    null,
                    message?.selfMember?.convertToV2Member()
                )
            }
        }

        // Sent on both the logout path and the navigation path.
        SensorsTracker.trackSensorsEvent(
            "mutual_click_template",
            SensorsModel.build().mutual_object_ID(message?.selfMember?.member_id)
                .mutual_object_status(message?.selfMember?.getOnlineState())
                .mutual_click_type("点击")
                .mutual_click_refer_page(SensorsTracker.getCurrentReferPage())
                .mutual_object_type("member")
                .element_content("头像")
        )
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * The first call triggers the config read. The result may be null.
     */
    fun getConfiguration(): V3Configuration? {
        return configLazy.value
    }

}
