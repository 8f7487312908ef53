/*
 * Topic card for a recommendation list: init inflates moment_topic_card and keeps the background
 * image, name, label and join-count views in fields. bindData fills them from a RecommendEntity,
 * formats the join count through showCount and sets a click handler that opens the webview route
 * with the topic href and records a click event.
 */
package com.daltavia.business.moment.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AttrRes
import app.image.GlideImageLoader
import com.daltavia.business.moment.R
import com.daltavia.core.uikit.view.stateview.StateTextView
import com.daltavia.business.moment.bean.RecommendEntity
import router.Router
import app.moment.core.EventTracker
import tracking.AppClickEvent
import java.math.RoundingMode
import java.text.DecimalFormat

class MomentTopicCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val TAG = MomentTopicCardView::class.java.name
    private val topicBg: ImageView
    private val topicName: StateTextView
    private val topicType: StateTextView
    private val topicJoinCount: TextView

    init {
        inflate(context, R.layout.moment_topic_card, this)
        topicBg = findViewById(R.id.topic_bg)
        topicName = findViewById(R.id.topic_name)
        topicType = findViewById(R.id.topic_type)
        topicJoinCount = findViewById(R.id.topic_join_count)
    }

    /**
     * Only decimal text with an optional minus sign is parsed; null or anything else shows "0人参加"
     * and logs an error. Counts of 10000 or more are shown in units of 万 with one decimal, rounded
     * half up, e.g. 123456 gives "12.3万人参加". Smaller counts are rounded to whole numbers with
     * grouping, e.g. 9999 gives "9,999人参加".
     */
    private fun showCount(countStr: String?) {
        val numberReg = "-?\\d+(\\.\\d+)?"
        if (countStr != null && Regex(numberReg).matches(countStr)) {
            val count = countStr.toDouble()
            if (count >= 10000) {
                val df = DecimalFormat("#,##0.0")
                df.roundingMode = RoundingMode.HALF_UP
                topicJoinCount.text = "${df.format(count / 10000)}万人参加"
            } else {
                val df = DecimalFormat("#,##0")
                df.roundingMode = RoundingMode.HALF_UP
                topicJoinCount.text = "${df.format(count)}人参加"
            }
        } else {
            topicJoinCount.text = "0人参加"
            EventTracker.logger.e(TAG, "showCount :: $countStr 为空或不是数字 ")
        }
    }

    fun bindData(entity: RecommendEntity?) {
        EventTracker.logger.i(TAG, "setData:: $entity")
        GlideImageLoader.loadUrlIntoViewWithDefaults(
            topicBg,
            entity?.img,
            R.drawable.moment_topic_bg
        )
        // The label chip shows only for a non-empty label.
        if (entity?.label.isNullOrEmpty()) {
            topicType.visibility = View.GONE
        } else {
            topicType.visibility = View.VISIBLE
            topicType.text = entity?.label
        }
        topicName.text = entity?.name

        // A null join_count stays null through the safe call, so showCount displays zero
        // participants.
        showCount(entity?.join_count?.toString())

        // The handler captures this entity, so each bindData replaces the previous target.
        setOnClickListener {
            Router.build("/webview")
                    .addParameterWithSerializer("appbar_type", 1)
                    .addParameterWithSerializer("page_url", entity?.href)
                    .execute()
            EventTracker.track(AppClickEvent("动态推荐", "话题卡片"))
        }
    }


}
