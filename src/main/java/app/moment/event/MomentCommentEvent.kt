package app.moment.event

import app.eventbus.BaseComponent
import com.daltavia.feature.moment.common.bean.Moment
import com.daltavia.feature.moment.common.bean.MomentComment

/**
 * A comment-related event. The position defaults to -1 and selected to false when the poster
 * leaves them out, and the moment may be omitted. The poster passes its from-page name as the
 * content, and the readers read it back as fromPage.
 */
class MomentCommentEvent(var content: String?,
                         var comment: MomentComment?,
                         var moment: Moment? = null,
                         var position: Int = -1,
                         var selected: Boolean = false) : BaseComponent() {
    val fromPage get() = content
    val isSelected get() = selected
}
