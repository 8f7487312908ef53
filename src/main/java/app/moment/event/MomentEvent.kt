package app.moment.event

import app.eventbus.BaseComponent
import com.daltavia.feature.moment.common.bean.Moment

/**
 * Carries the moment an event refers to, or the action that happened ("createNomalMoment",
 * "deleteMoment"). Either may be null, so subscribers must check it before use.
 */
class MomentEvent(var moment: Moment?) : BaseComponent() {

    var action: String? = null

    constructor(action: String?) : this(null as Moment?) {
        this.action = action
    }
}
