/*
 * Page callbacks from the interest-tag presenter: the tags, the next step, the reception room and
 * error toasts.
 */
package lib.shared.module.login.tag

import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.me.bean.InterestTagsResult

interface InterestTagView {

    fun showInterestTag(data: InterestTagsResult?)

    fun goNextPage()

    fun gotoMatchmakerPage(videoRoom: VideoRoom?)

    fun showToast(msg: String?)
}
