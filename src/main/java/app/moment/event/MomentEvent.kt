package app.moment.event

import app.eventbus.BaseComponent
import com.daltavia.feature.moment.common.bean.Moment

/**
 * Carries the moment an event refers to. It may be null, so subscribers must check it before use.
 */
class MomentEvent(var moment: Moment?) : BaseComponent()
