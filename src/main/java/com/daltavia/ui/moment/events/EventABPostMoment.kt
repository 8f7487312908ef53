/*
 * Event that carries a moment and its display model, defaulting to the recommend-moment model.
 */
package com.daltavia.ui.moment.events

import com.daltavia.event.EventBaseModel
import com.daltavia.ui.moment.bean.Moment
import com.daltavia.ui.moment.view.MomentItemView

//AB测结果刷新
class EventABPostMoment : EventBaseModel() {
    var moment: Moment? = null
    var dataType: MomentItemView.Model = MomentItemView.Model.RECOMMEND_MOMENT
}
