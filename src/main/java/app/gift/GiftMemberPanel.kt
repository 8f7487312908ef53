package app.gift

import android.content.res.Resources
import app.panel.PageName
import com.daltavia.business.gift.view.panel.R
import com.daltavia.core.account.bean.BaseMemberBean
import gift.panel.MemberBannerView
import feature.gift.AppLogHolder
class GiftMemberPanel {
    private val tag = "GiftMemberPanel"
    var panel: MemberBannerView? = null
    var scene: PageName? = null

    /**
     * Does nothing but log when panel was never assigned; the scene description is only set for
     * conversation and video room pages.
     */
    fun <T : BaseMemberBean?> showMember(member: T?) {
        if (panel == null) {
            AppLogHolder.logger.error(tag, "showMemberPanel:: member == null need setMemberPanel()")
        }
        member?.let { panel?.setData(it) }
        if (scene === PageName.CONVERSATION || scene === PageName.VIDEO_ROOM) {
            // Resources.getSystem() only holds framework resources, so an app string id resolved
            // through it may not be found.
            panel?.setDesc(Resources.getSystem().getString(R.string.gift_video_send_gift_desc))
        }
    }

    fun hide() {
        if (panel == null) {
            AppLogHolder.logger.error(tag, "hideMemberPanel:: member == null need setMemberPanel()")
        }
        panel?.hide()
    }

}
