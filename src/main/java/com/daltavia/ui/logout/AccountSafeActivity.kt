/*
 * Shows the account safety screen, which has a back button and one entry that opens the logout web
 * page in DetailWebViewActivity. The URL goes in the "url" extra. Analytics for page view, event
 * and stay duration are reported around onResume and onPause, all under the same page label.
 */
package com.daltavia.ui.logout

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.analytics2.SensorsTracker
import app.web.url.H5UrlConfig
import com.daltavia.ui.webview.DetailWebViewActivity
import me.daltavia.R

/**
 * 账号安全页面
 */
class AccountSafeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(cn.iyidui.R.layout.activity_account_safe)
        initView()
    }

    private fun initView() {
        findViewById<ImageButton>(R.id.mi_navi_left_img).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.mi_navi_title).text = getString(cn.iyidui.R.string.account_safe)
        findViewById<RelativeLayout>(R.id.rl_account_logout).setOnClickListener {
            val intent = Intent()
            intent.setClass(this, DetailWebViewActivity::class.java)
            // The URL is read from H5UrlConfig at click time, so each click uses its current
            // value.
            intent.putExtra("url", H5UrlConfig.logoutUrl)
            startActivity(intent)
            SensorsTracker.trackViewWithTitle("账号安全", "账号注销")
        }
    }


    override fun onResume() {
        super.onResume()
        SensorsTracker.apply {
            // The page title is cleared before this page's view and event are tracked.
            updatePageTitle("")
            trackPage("账号安全")
            trackEvent("账号安全")
        }
    }

    override fun onPause() {
        super.onPause()
        // This runs on every pause, so each resume and pause cycle reports its own stay duration
        // under the label that onResume tracks.
        SensorsTracker.trackScreenStayDuration(SensorsTracker.buildStayDurationEvent("账号安全"))
    }
}
