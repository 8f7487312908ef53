/*
 * Hosts YoungUserMatchMainFragment in layout_container and reports how long onCreate took to
 * AsmFunctionHelper.
 */
package com.daltavia.ui.message.activity

import android.os.Bundle
import android.os.SystemClock
import androidx.appcompat.app.AppCompatActivity
import cn.iyidui.R
import com.daltavia.apm.apmtools.monitor.jobs.function.AsmFunctionHelper
import com.daltavia.ui.message.fragment.YoungUserMatchMainFragment

class YoungUserMatchMainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        val onCreateStartTime = SystemClock.elapsedRealtime()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_young_user_match_main)

        // Adds the fragment only on first creation; after recreation the fragment manager restores
        // the existing one, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().run {
                add(R.id.layout_container, YoungUserMatchMainFragment())
                commit()
            }
        }
        val onCreateEndTime = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onCreate", onCreateStartTime, onCreateEndTime)
    }
}
