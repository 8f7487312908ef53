/*
 * Shows a page of friends' moments by hosting a LikedMomentFragment in the fragment container,
 * with a title bar whose back icon closes the page. onCreate either adopts the fragment the
 * manager restored or adds the new one, so the fragment field always points at the displayed
 * instance. Each resume starts a browse dot and a page-start event, and each pause ends them with
 * the same page values. Every lifecycle method's duration is reported to AsmFunctionHelper.
 */
package com.daltavia.ui.moment

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.apm.apmtools.monitor.jobs.function.AsmFunctionHelper
import com.daltavia.base.dot.model.DotModel
import com.daltavia.view.common.TitleBar2
import app.common.base.dot.AnalyticsManager
import app.analytics2.SensorsTracker

class MomentFriendActivity : FragmentActivity() {
    val TAG: String = MomentFriendActivity::class.java.simpleName
    /**
     * Created together with the activity and added in onCreate, or replaced there by the restored
     * instance; dotStartOrEnd calls into this same instance.
     */
    private var fragment = LikedMomentFragment()

    public override fun onCreate(bundle: Bundle?) {
        // Taken before super so the reported span includes the superclass work and the fragment
        // setup up to the matching reading at the end.
        val elapsedRealtime = SystemClock.elapsedRealtime()
        super.onCreate(bundle)
        setContentView(R.layout.activity_moment)
        // Yields null on a fresh launch, and also when the container holds a fragment of another
        // type, in which case a new fragment is added.
        val restored = supportFragmentManager.findFragmentById(R.id.fragmentLayout) as? LikedMomentFragment
        if (restored != null) {
            // A recreation after a configuration change reuses the fragment restored by the manager.
            this.fragment = restored
        } else {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.fragmentLayout, this.fragment)
            transaction.commit()
        }
        // The back icon is looked up through the chained title-bar calls; a click finishes the
        // page first and then tracks the back click.
        findViewById<TitleBar2>(me.daltavia.R.id.titleBar).setLeftImg(0).setMiddleTitle("好友动态")
            .findViewById<ImageView>(me.daltavia.R.id.leftImg).setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(view: View?) {
                    this@MomentFriendActivity.finish()
                    SensorsTracker.instance.trackClickBack()
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            })
        val elapsedRealtime2 = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onCreate", elapsedRealtime, elapsedRealtime2)
    }

    public override fun onResume() {
        val elapsedRealtime = SystemClock.elapsedRealtime()
        super.onResume()
        // Paired with onPause, so each resume–pause cycle makes one browse interval.
        dotStartOrEnd(true)
        val elapsedRealtime2 = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onResume", elapsedRealtime, elapsedRealtime2)
    }

    public override fun onPause() {
        val elapsedRealtime = SystemClock.elapsedRealtime()
        super.onPause()
        dotStartOrEnd(false)
        val elapsedRealtime2 = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onPause", elapsedRealtime, elapsedRealtime2)
    }

    // Starts the page browse dot when isStart is true, otherwise ends it and reports the duration.
    private fun dotStartOrEnd(isStart: Boolean) {
        // A fresh model is built on every call, and the start and end paths fill it with identical
        // action, rtype and page values.
        val dotModel = DotModel()
        dotModel.action("browse")
        dotModel.rtype("moment")
        dotModel.page("blog_friend")
        if (isStart) {
            SensorsTracker.instance.trackPageStart("动态好友")
            // Runs on every resume against whichever fragment instance onCreate kept, restored or
            // new.
            this.fragment.dotViewIds()
            AnalyticsManager.getInstance().startDot(dotModel)
            return
        }
        // The value from endBrowse is narrowed to Int before it goes to trackPageEnd.
        SensorsTracker.instance.trackPageEnd(AnalyticsManager.getInstance().endBrowse(dotModel).toInt())
    }
}
