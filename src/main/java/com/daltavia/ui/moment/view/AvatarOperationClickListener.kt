/*
 * Forwards a tap on the avatar's operation control to the item view's operation dialog, with the
 * moment, page stat and listener. It then records the view click with the Sensors auto-track
 * helper.
 */
package com.daltavia.ui.moment.view

import android.content.Context
import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.ui.moment.bean.Moment

internal class AvatarOperationClickListener(private val momentItemView: MomentItemView, private val context: Context, private val moment: Moment, private val pageStat: String?,
                                            private val listener: MomentItemView.OnClickViewListener?) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(view: View) {
        // The dialog is built in MomentItemView; this listener only carries the values that call
        // needs.
        momentItemView.showOperationDialog(context, moment, pageStat, listener)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
