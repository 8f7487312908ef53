/*
 * Clickable span for a moment's tag text, drawn in the primary blue with no underline. On click it
 * starts DetailWebViewActivity with the tag's href, title type 1 and the tag id, unless the item
 * view's model is TAG_MOMENT.
 */
package com.daltavia.ui.moment.view

import android.content.Context
import android.content.Intent
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.ui.moment.bean.Moment
import com.daltavia.ui.webview.DetailWebViewActivity

class MomentItemViewContentTextSpan(
        private val momentItemView: MomentItemView, private val context: Context, private val moment: Moment
) : ClickableSpan() {

    @SensorsDataInstrumented
    override fun onClick(widget: View) {
        // In TAG_MOMENT model nothing starts and only the tracking below runs.
        if (momentItemView.model != MomentItemView.Model.TAG_MOMENT) {
            val intent = Intent(context, DetailWebViewActivity::class.java)
            // The concatenation makes a null tag or href arrive as the text "null".
            intent.putExtra("url", "" + moment.moment_tag?.href)
            intent.putExtra("webpage_title_type", 1)
            // A missing tag sends id 0.
            intent.putExtra("share_recommand_tag_id", moment.moment_tag?.id ?: 0)
            context.startActivity(intent)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }

    override fun updateDrawState(ds: TextPaint) {
        // The underline is turned off, and the color comes from resources for each draw.
        ds.isUnderlineText = false
        ds.color = ContextCompat.getColor(context, R.color.mi_primary_blue_color)
    }
}
