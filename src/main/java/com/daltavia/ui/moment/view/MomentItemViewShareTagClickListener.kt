/*
 * Click listener for a moment's shared tag that starts DetailWebViewActivity with the tag's href,
 * title type 1 and the tag id, then reports the click to Sensors Data.
 */
package com.daltavia.ui.moment.view

import android.content.Context
import android.content.Intent
import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.ui.moment.bean.Moment
import com.daltavia.ui.webview.DetailWebViewActivity

class MomentItemViewShareTagClickListener(private val context: Context, private val moment: Moment) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val intent = Intent(context, DetailWebViewActivity::class.java)
        intent.putExtra("url", "" + moment.share_moment_tag.href)
        intent.putExtra("webpage_title_type", 1)
        // It uses the same extras keys as MomentItemViewContentTextSpan.
        intent.putExtra("share_recommand_tag_id", moment.share_moment_tag.id)
        context.startActivity(intent)
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
