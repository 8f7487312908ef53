/*
 * Click listener for a moment's content text that calls onSelectMoment on the optional
 * OnClickViewListener, then reports the click to Sensors Data.
 */
package com.daltavia.ui.moment.view

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.ui.moment.bean.Moment

class MomentItemViewContentTextClickListener(
        private val momentItemView: MomentItemView,
        private val listener: MomentItemView.OnClickViewListener?, private val moment: Moment
) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // The position is read when the click happens, not when the listener is built.
        listener?.onSelectMoment(moment, momentItemView.position)
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
