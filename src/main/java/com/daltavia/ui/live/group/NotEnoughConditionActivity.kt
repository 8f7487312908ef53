/*
 * Screen that shows each string from the "desc" string-list extra as a tag chip in a flow layout.
 * Its back and confirm buttons both close it. The constructor and each lifecycle callback report
 * to AsmActivityHelper, and the callbacks do so after calling super.
 */
package com.daltavia.ui.live.group

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper
import com.daltavia.common.utils.DisplayUtils
import com.nex3z.flowlayout.FlowLayout

class NotEnoughConditionActivity : AppCompatActivity() {

    /**
     * Holds the received descriptions and stays empty when the extra is absent.
     */
    private var list: List<String> = ArrayList()

    init {
        // Runs at construction time, before onCreate.
        AsmActivityHelper.recordAtConstructor(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_not_enough_condition)

        // The click is tracked after finish is requested; both buttons behave the same way.
        findViewById<ImageView>(me.daltavia.R.id.tv_back).setOnClickListener {
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        findViewById<TextView>(me.daltavia.R.id.tv_i_know).setOnClickListener {
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // Without the extra, the flow layout is left as the layout file defines it.
        intent.getStringArrayListExtra("desc")?.let {
            list = it
            // One params object, with 3dp horizontal and 6dp vertical margins, is shared by every
            // chip.
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(
                DisplayUtils.dp2px(3f),
                DisplayUtils.dp2px(6f),
                DisplayUtils.dp2px(3f),
                DisplayUtils.dp2px(6f)
            )

            // Removes any children the layout already holds before the chips are added.
            if (findViewById<FlowLayout>(me.daltavia.R.id.tag_flow_layout) != null) {
                findViewById<FlowLayout>(me.daltavia.R.id.tag_flow_layout).removeAllViews()
            }

            for (i in list.indices) {
                val tv = TextView(this)
                tv.setPadding(
                    DisplayUtils.dp2px(18f),
                    DisplayUtils.dp2px(7f),
                    DisplayUtils.dp2px(18f),
                    DisplayUtils.dp2px(7f)
                )
                tv.text = list[i]
                tv.setTextColor(this.resources.getColor(R.color.live_group_tag_text))
                // Each chip is limited to one line at most 10 ems wide, with 18dp horizontal and
                // 7dp vertical padding.
                tv.maxEms = 10
                tv.setSingleLine()
                tv.setBackgroundResource(R.drawable.small_team_tag_bg)
                tv.layoutParams = params
                // Chips are appended in list order, so their order matches the extra.
                findViewById<FlowLayout>(me.daltavia.R.id.tag_flow_layout).addView(tv, params)
            }
        }
        // Recorded only after the content and chips are built.
        AsmActivityHelper.recordAtOnCreate(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        AsmActivityHelper.recordAtOnDestroy(this)
    }

    override fun onPause() {
        super.onPause()
        AsmActivityHelper.recordAtOnPause(this)
    }

    override fun onResume() {
        super.onResume()
        AsmActivityHelper.recordAtOnResume(this)
    }
}
