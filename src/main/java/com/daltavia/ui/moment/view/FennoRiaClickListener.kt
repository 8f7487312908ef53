/*
 * On a tap, starts FennoRiaActivity with the whole moment under the extra key "moment", then
 * records the view click.
 */
package com.daltavia.ui.moment.view

import android.content.Context
import android.content.Intent
import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.ui.moment.FennoRiaActivity
import com.daltavia.ui.moment.bean.Moment

internal class FennoRiaClickListener(private val context: Context, private val moment: Moment) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(view: View) {
        // 对于点赞我的跳转到对应的页面
        val intent = Intent(context, FennoRiaActivity::class.java)
        // putExtra needs Moment to be Serializable or Parcelable, and the receiving activity must
        // read it back under the same key.
        intent.putExtra("moment", moment)
        context.startActivity(intent)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
