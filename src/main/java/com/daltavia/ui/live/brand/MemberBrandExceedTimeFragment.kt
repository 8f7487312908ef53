/*
 * Ten seconds after creation, checks a per-day count limit and a minimum interval since the last
 * run. If both allow it, the fragment subscribes to ExceedTimeViewModel's result and then asks the
 * view model to fetch. ExceedResultCollector shows each fetched result as a dialog.
 */
package com.daltavia.ui.live.brand

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.live2.LiveLoggerHolder
import app.util5.GlobalConfigHolder
import brand.ExceedStore
import java.util.Date

class MemberBrandExceedTimeFragment : Fragment() {

    private val TAG = MemberBrandExceedTimeFragment::class.java.simpleName
    private var mViewModel: ExceedTimeViewModel? = null
    private val mHandler = Handler(Looper.getMainLooper())

    private fun init() {
        mViewModel =
            ViewModelProvider(viewModelStore, ViewModelProvider.NewInstanceFactory()).get(
                ExceedTimeViewModel::class.java
            )
        // Collection is launched before the fetch below, because the shared flow keeps no value
        // for late subscribers.
        lifecycleScope.launchWhenStarted {
            LiveLoggerHolder.getLogger().info(TAG, "collect :: launchWhenStarted...")
            mViewModel?.exceedResult?.collect(ExceedResultCollector(this@MemberBrandExceedTimeFragment))
        }

        mViewModel?.fetchExceedResult()
    }

    private fun startTask() {
        var todayCount = ExceedStore.getTodayCount()
        val brandExceed = GlobalConfigHolder.v3ModuleConfig?.brand_exceed
        val count = brandExceed?.count ?: 3
        val interval = brandExceed?.interval ?: (60 * 60)
        // With the defaults of 3 and 3600 s, a todayCount of 2 with a last run 5400 s ago passes
        // both checks, while a todayCount of 3 stops here.
        if (todayCount < count) {
            val lastTime = ExceedStore.getLastTime()
            val intervalSecond = (Date().time - lastTime) / 1000
            LiveLoggerHolder.getLogger().info(TAG, "lastTime = $lastTime,interval = $intervalSecond")
            if (intervalSecond > interval) {
                init()
                // The count and time are recorded as soon as the fetch starts, whether or not a
                // result ever arrives.
                ExceedStore.setTodayCount(++todayCount)
                ExceedStore.recordLastTime()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mHandler.postDelayed({
            startTask()
        }, 10000L)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending delayed startTask so that it cannot run after destroy.
        mHandler.removeCallbacksAndMessages(null)
    }
}
