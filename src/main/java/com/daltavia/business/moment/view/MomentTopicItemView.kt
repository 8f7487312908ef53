package com.daltavia.business.moment.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.daltavia.business.moment.R
import com.daltavia.business.moment.bean.RecommendEntity

/**
 * One topic in the recommended topics row: its name, and how many joined when known.
 */
class MomentTopicItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val nameText = TextView(context)
    private val joinText = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = (8 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        nameText.textSize = 14f
        joinText.textSize = 11f
        addView(nameText)
        addView(joinText)
    }

    fun bindData(entity: RecommendEntity?) {
        nameText.text = "#${entity?.name.orEmpty()}"
        val joins = entity?.join_count
        if (joins.isNullOrBlank()) {
            joinText.visibility = GONE
        } else {
            joinText.visibility = VISIBLE
            joinText.text = context.getString(R.string.moment_topics_page_item_joins, joins)
        }
    }
}
