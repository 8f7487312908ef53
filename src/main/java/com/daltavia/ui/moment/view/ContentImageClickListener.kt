/*
 * Opens the image viewer when the moment's single image is tapped. It then tracks a moment click
 * if the item view has a dot page and the moment has a member, and records the view click.
 */
package com.daltavia.ui.moment.view

import android.content.Context
import android.content.Intent
import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.ui.moment.bean.Moment
import com.daltavia.ui.picture_viewer.ImageViewerActivity
import com.daltavia.common.utils.StringUtils

internal class ContentImageClickListener(private val momentItemView: MomentItemView, private val context: Context, private val moment: Moment) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(view: View) {
        val intent = Intent(context, ImageViewerActivity::class.java)
        val list = arrayListOf<String>()
        // Only the first image goes into the list, so the viewer gets a one-item list at index 0;
        // the moment needs at least one image for this line.
        list.add(moment.moment_images[0].url)
        intent.putStringArrayListExtra("imgList", list)
        intent.putExtra("position", 0)
        context.startActivity(intent)
        if (!StringUtils.isEmpty(momentItemView.dotPage) && moment.member != null) {
            momentItemView.dotClickMoment(moment)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
