/*
 * Shows the teen mode status screen and sends each action to WelvoMexSettingPasswordActivity.
 * getIntentData reads whether the mode is open from the launching intent, and initViews then picks
 * the title and shows either the open button or the layout holding the change-password and close
 * buttons. onNewIntent repeats that read-then-render sequence, so a relaunch of an existing
 * instance refreshes the screen with the new flag.
 */
package com.daltavia.ui.teen_mode

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import cn.iyidui.R
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.ui.teen_mode.base.WelvoMexBaseActivity

class WelvoMexDetailActivity : WelvoMexBaseActivity() {

    companion object {
        /**
         * Extra key for the open flag; when it is absent the screen shows the closed state.
         */
        private const val INTENT_IS_TEEN_MODE_OPEN = "isWelvoMexOpen"

        fun start(context: Context, isWelvoMexOpen: Boolean) {
            val intent = Intent(context, WelvoMexDetailActivity::class.java).apply {
                putExtra(INTENT_IS_TEEN_MODE_OPEN, isWelvoMexOpen)
            }

            context.startActivity(intent)
        }

        @JvmStatic
        fun startWelvoMexDetailActivity(context: Context, isWelvoMexOpen: Boolean) {
            start(context, isWelvoMexOpen)
        }
    }

    private var mIsWelvoMexOpen: Boolean = false

    override fun getContentViewId() = R.layout.activity_teen_mode_detail

    override fun getIntentData() {
        mIsWelvoMexOpen = intent.getBooleanExtra(INTENT_IS_TEEN_MODE_OPEN, false)
    }

    override fun initListeners() {
        // 关闭
        findViewById<ImageButton>(R.id.daltavia_btn_back).setOnClickListener {
            this@WelvoMexDetailActivity.finish()
        }

        // 开启青少年模式
        findViewById<Button>(R.id.btn_open_teen_mode).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // Each button passes its own type code (1 here, 4 and 3 below) to startWithType,
                // which decides what the password screen does with it.
                WelvoMexSettingPasswordActivity.startWithType(this@WelvoMexDetailActivity, 1)
            }
        })

        // 修改密码
        findViewById<Button>(R.id.btn_change_password).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                WelvoMexSettingPasswordActivity.startWithType(this@WelvoMexDetailActivity, 4)
            }
        })

        // 关闭青少年模式
        findViewById<Button>(R.id.btn_close_teen_mode).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                WelvoMexSettingPasswordActivity.startWithType(this@WelvoMexDetailActivity, 3)
            }
        })
    }

    override fun initViews() {
        // Exactly one of the open button and the open-state layout is visible at a time.
        if (mIsWelvoMexOpen) {
            // 显示修改密码、关闭青少年模式
            findViewById<TextView>(R.id.teen_mode_title).text = getText(R.string.teen_mode_open_title)
            findViewById<Button>(R.id.btn_open_teen_mode).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llay_teen_mode_open).visibility = View.VISIBLE
        } else {
            // 显示开启青少年模式
            findViewById<TextView>(R.id.teen_mode_title).text = getText(R.string.teen_mode_close_title)
            findViewById<Button>(R.id.btn_open_teen_mode).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llay_teen_mode_open).visibility = View.GONE
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Without setIntent, getIntent would still return the first intent and getIntentData would
        // read the old flag.
        setIntent(intent)
        getIntentData()
        initViews()
    }
}
