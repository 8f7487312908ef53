/*
 * Lets the user pick one friend from a hosted FriendsFragment and hands that member back to the
 * calling activity. The fragment is either restored after recreation or newly added, and in both
 * cases gets a click listener that sets the result and finishes. The back icon finishes without
 * setting a result. Resume and pause are forwarded to PageLifecycleService when one is registered,
 * and each lifecycle method's duration goes to AsmFunctionHelper.
 */
package com.daltavia.ui.moment

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.apm.apmtools.monitor.jobs.function.AsmFunctionHelper
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.fragment.FriendsFragment
import com.daltavia.view.common.TitleBar
import services.ServiceLocator
import services.page.lifecycle.PageLifecycleService

class MomentRecommendUserActivity : AppCompatActivity() {
    private var fragment = FriendsFragment()

    public override fun onCreate(bundle: Bundle?) {
        val elapsedRealtime = SystemClock.elapsedRealtime()
        super.onCreate(bundle)
        setContentView(R.layout.activity_moment_recommend_user)
        // The manager is only consulted when there is saved state, since a fresh launch has no
        // restored fragment.
        val restored = if (bundle != null) supportFragmentManager.findFragmentById(R.id.fragmentLayout) as? FriendsFragment else null
        if (restored != null) {
            this.fragment = restored
        }
        // Set on every onCreate, so a restored fragment also gets a listener bound to this
        // activity instance.
        this.fragment.setListener(object : FriendsFragment.ItemClickListener {
            override fun onItemClick(member: V2Member) {
                // Return the chosen friend to the caller.
                val intent = Intent()
                // The member travels inside the Intent, so V2Member must match one of putExtra's
                // Parcelable or Serializable overloads.
                intent.putExtra("member", member)
                // -1 is Activity.RESULT_OK.
                this@MomentRecommendUserActivity.setResult(-1, intent)
                this@MomentRecommendUserActivity.finish()
            }
        })
        // Finishing without setResult leaves the caller with RESULT_CANCELED and no member.
        findViewById<TitleBar>(me.daltavia.R.id.titleBar).setLeftImg(0).setLeftMainTitleText("我的好友").getLeftImg().setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View?) {
                this@MomentRecommendUserActivity.finish()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
        // Only a new fragment is added; adding the restored one again would place a second copy in
        // the container.
        if (restored == null) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.fragmentLayout, this.fragment)
            transaction.commit()
        }
        val elapsedRealtime2 = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onCreate", elapsedRealtime, elapsedRealtime2)
    }

    public override fun onResume() {
        val elapsedRealtime = SystemClock.elapsedRealtime()
        super.onResume()
        // The service may not be registered; then the page notification is skipped and only timing
        // is recorded.
        val pageLifecycleService = ServiceLocator.getService(PageLifecycleService::class.java)
        if (pageLifecycleService != null) {
            pageLifecycleService.onPageResume(this)
        }
        val elapsedRealtime2 = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onResume", elapsedRealtime, elapsedRealtime2)
    }

    public override fun onPause() {
        val elapsedRealtime = SystemClock.elapsedRealtime()
        super.onPause()
        // Mirrors onResume so the service sees matching resume and pause calls.
        val pageLifecycleService = ServiceLocator.getService(PageLifecycleService::class.java)
        if (pageLifecycleService != null) {
            pageLifecycleService.onPagePause(this)
        }
        val elapsedRealtime2 = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onPause", elapsedRealtime, elapsedRealtime2)
    }
}
