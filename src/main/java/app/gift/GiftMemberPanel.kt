/*
 * Shows a member in the banner view and, on conversation and video-room pages, adds a send-gift
 * description. Both panel and scene must be assigned before showMember or hide is called; if panel
 * is unset, an error is logged and every panel call becomes a no-op.
 */
package app.gift

import android.view.View
import app.panel.PageName
import com.daltavia.business.gift.view.panel.R
import com.daltavia.core.account.bean.BaseMemberBean
import gift.panel.MemberBannerView
import feature.gift.AppLogHolder
class GiftMemberPanel {
    private val tag = "GiftMemberPanel"
    var panel: MemberBannerView? = null
    var scene: PageName? = null

    fun <T : BaseMemberBean?> showMember(member: T?) {
        if (panel == null) {
            AppLogHolder.logger.error(tag, "showMemberPanel:: member == null need setMemberPanel()")
        }
        // A null member leaves the panel's data as it was, but the description step below still
        // runs.
        member?.let { panel?.setData(it) }
        if (scene === PageName.CONVERSATION || scene === PageName.VIDEO_ROOM) {
            // The app string id is resolved through the panel's own context.
            (panel as? View)?.let { panel?.setDesc(it.context.getString(R.string.gift_video_send_gift_desc)) }
        }
    }

    fun hide() {
        if (panel == null) {
            AppLogHolder.logger.error(tag, "hideMemberPanel:: member == null need setMemberPanel()")
        }
        panel?.hide()
    }

}
