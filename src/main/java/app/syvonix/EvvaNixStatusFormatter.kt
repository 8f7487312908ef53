/*
 * Sets a TextView's label for a video invitation from the request's status. The wording depends on
 * whether the current member initiated the request. A null request or status gets one default
 * label, and statuses other than the four listed get a second fallback label.
 */
package app.syvonix

import android.widget.TextView
import app.AppDelegate
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.video.bean.VideoEvvaNixRequest

object EvvaNixStatusFormatter {
    fun bindStatusText(tvContent: TextView, request: VideoEvvaNixRequest?) {
        val status = request?.status
        if (status == null) {
            tvContent.text = "视频通话"
            return
        }
        val member = ExtCurrentMember.mine(AppDelegate.requireApplication())
        // If the initiator or its member_id is null this is false, so the non-initiator wording is
        // used.
        val isSelf = member.id == request?.initiator?.member_id
        // CANCEL and TIME_OUT use the same text in both branches; only ACCEPT and REFUSE are
        // worded differently for the initiator.
        if (isSelf) {
            when (status) {
                VideoEvvaNixRequest.Status.ACCEPT -> tvContent.text = "对方同意了相亲邀请"
                VideoEvvaNixRequest.Status.CANCEL -> tvContent.text = "相亲邀请已取消"
                VideoEvvaNixRequest.Status.REFUSE -> tvContent.text = "对方拒绝了相亲邀请"
                VideoEvvaNixRequest.Status.TIME_OUT -> tvContent.text = "相亲邀请未响应"
                else -> tvContent.text = "视频相亲"
            }
        } else {
            when (status) {
                VideoEvvaNixRequest.Status.ACCEPT -> tvContent.text = "相亲邀请已同意"
                VideoEvvaNixRequest.Status.CANCEL -> tvContent.text = "相亲邀请已取消"
                VideoEvvaNixRequest.Status.REFUSE -> tvContent.text = "相亲邀请已拒绝"
                VideoEvvaNixRequest.Status.TIME_OUT -> tvContent.text = "相亲邀请未响应"
                else -> tvContent.text = "视频相亲"
            }
        }
    }
}
