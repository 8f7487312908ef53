/*
 * Shows the VIP privilege management menu, with a title bar and two entries that each open another
 * screen and send a tracking event tagged with the current page name. The expiry time passed in
 * under pref_vip_expire_time is read once when the VIP listener is set up and forwarded unchanged
 * to AutoRenewalManagerActivity. onCreate sets the layout before the setup methods run, because
 * they look up their views in it.
 */
package com.daltavia.ui.me

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import cn.iyidui.R as LayoutR
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.ui.pay.AutoRenewalManagerActivity
import com.daltavia.view.common.TitleBar2
import com.daltavia.core.uikit.view.stateview.StateRelativeLayout
import app.analytics2.SensorsTracker
import me.daltavia.R

class VipManagerCenterActivity : AppCompatActivity() {

    private fun initView() {
        // The left image is the only way back wired here; it just finishes this activity.
        findViewById<TitleBar2>(R.id.titleBar).setMiddleTitle("会员特权管理").setLeftImg(View.VISIBLE)
            .leftImg.setOnClickListener { finish() }
    }

    private fun setGoToBubblePage() {
        val rlBubble = findViewById<StateRelativeLayout>(R.id.rl_bubble)
        // The navigation runs in onNoDoubleClick of NoDoubleClickListener, which is built with
        // 1000, rather than in a plain onClick.
        rlBubble.setOnClickListener(object : NoDoubleClickListener(1000) {
            override fun onNoDoubleClick(v: View?) {
                startActivity(Intent(this@VipManagerCenterActivity, MsgBubbleShopActivity::class.java))
                SensorsTracker.instance.trackViewWithTitle(
                    SensorsTracker.instance.currentPageName,
                    "气泡商城"
                )
            }

        })
    }

    private fun setGoToVipPage() {
        val intent = intent
        // Null when the activity was started without this extra; the null is then forwarded as it
        // is.
        val limitDate = intent?.getStringExtra("pref_vip_expire_time")
        val rlVip = findViewById<StateRelativeLayout>(R.id.rl_vip)
        rlVip.setOnClickListener(object : NoDoubleClickListener(1000) {
            override fun onNoDoubleClick(v: View?) {
                val intent =
                    Intent(this@VipManagerCenterActivity, AutoRenewalManagerActivity::class.java)
                intent.putExtra(
                    "pref_vip_expire_time",
                    limitDate
                )
                startActivity(intent)
                SensorsTracker.instance.trackViewWithTitle(
                    SensorsTracker.instance.currentPageName,
                    "自动续费管理"
                )
            }

        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout comes from the cn.iyidui R, while view ids come from me.daltavia.R.
        setContentView(LayoutR.layout.activity_vip_manager_center)
        initView()
        setGoToVipPage()
        setGoToBubblePage()
    }

    override fun onResume() {
        super.onResume()
        // Tracked on every resume, including on return from either child screen.
        SensorsTracker.instance.trackPage("会员特权管理")
    }

}
