package event

import app.eventbus.BaseComponent
import com.daltavia.ui.gift.bean.GiftConsumeRecord

/**
 * A blessed bag [bagId] was opened; [record] is the gift it gave.
 */
class RalnoLinOpenedEvent(val bagId: String?, val record: GiftConsumeRecord?) : BaseComponent()
