/*
 * Binds the avatar area of rows for messages the current user sent. It acts only when mIsMeSend is
 * exactly true, which is the complement of OtherAvatarBinder. bindItem loads mMeHeadUrl, applies
 * the self wreath from BubbleControlData, and makes the avatar open the current member's detail
 * page. onMessageClick only reapplies the wreath.
 */
package app.message.avatar

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.AppDelegate
import app.adapter.delegate.ItemBinder
import app.adapter.delegate.MessageItemListener
import app.message.view.ViewBinder
import app.util5.AppNavigator
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.message.bean.BubbleControlData
import com.daltavia.ui.message.bean.MessageUIBean

class SelfAvatarBinder : ItemBinder<RecyclerView.ViewHolder, MessageUIBean>, MessageItemListener {

    override fun onMessageClick(holder: RecyclerView.ViewHolder, data: MessageUIBean) {
        if (data.mIsMeSend == true) {
            bindWreath(holder)
        }
    }

    override fun bindItem(viewHolder: RecyclerView.ViewHolder, data: MessageUIBean) {
        if (data.mIsMeSend == true) {
            bindAvatar(viewHolder, data)
        }
    }

    fun bindAvatar(holder: RecyclerView.ViewHolder, bean: MessageUIBean) {
        val ivHead = holder.itemView.findViewById<ImageView>(R.id.iv_head)

        // If the layout has no iv_head, both the avatar load and the click listener are skipped.
        ivHead?.let { avatar ->
            ViewBinder.setAvatar(bean.mMeHeadUrl, avatar)
        }

        bindWreath(holder)

        // The current member is read once per bind and captured by the listener, so a click uses
        // the member as it was at bind time.
        val member = ExtCurrentMember.mine(AppDelegate.requireApplication())
        ivHead?.setOnClickListener { view ->
            AppNavigator.openMemberDetail(view.context, member.id, "conversation")
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    fun bindWreath(holder: RecyclerView.ViewHolder) {
        val svgHead = holder.itemView.findViewById<CustomSVGAImageView>(R.id.svg_head)
        val ivRole = holder.itemView.findViewById<ImageView>(R.id.iv_role)

        // Rows missing svg_head or iv_role get no wreath update. The URL and SVGA name are shared
        // across all self rows.
        if (svgHead != null && ivRole != null) {
            ViewBinder.setRoleEffect(
                svgHead,
                ivRole,
                BubbleControlData.selfWreathUrl,
                BubbleControlData.selfWreathSvgaName,
            )
        }
    }

}
