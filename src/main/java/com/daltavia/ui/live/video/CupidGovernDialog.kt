/*
 * Shows a full-screen dialog with the content of a MelriRio, whose level picks the header
 * background, the title text and the rule button colour. onCreate inflates the layout, stretches
 * the window to the whole screen, turns off dismissal by outside touch and then calls initView to
 * style and wire the views. The rule button dismisses the dialog and opens the punishment rules
 * page in DetailWebViewActivity. The close icon and the back key both invoke closeCallBack, while
 * opening the rules does not.
 */
package com.daltavia.ui.live.video

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.iyidui.R

import com.daltavia.ui.live.video.bean.MelriRio
import com.daltavia.ui.webview.DetailWebViewActivity
import com.daltavia.core.uikit.view.stateview.StateTextView

import app.web.url.H5UrlConfig

import me.daltavia.R.id

/**
 * 丘比特建议处理
 */
class CupidGovernDialog(context: Context, val melriRio: MelriRio?,
                        var closeCallBack: () -> Unit) : AlertDialog(context, R.style.fullScreenTranslucentStyle) {
    private val TAG = CupidGovernDialog::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutInflater.from(context).inflate(R.layout.fragment_cupid_govern_dialog, null, false))
        val window = window
        val attrs = window?.attributes
        // Both dimensions are set to MATCH_PARENT and then applied through setLayout, so the
        // translucent style covers the whole screen.
        attrs?.height = ViewGroup.LayoutParams.MATCH_PARENT
        attrs?.width = ViewGroup.LayoutParams.MATCH_PARENT
        // Outside taps are ignored, so the dialog leaves only through the close icon, the rule
        // button or back, and a tap outside cannot skip closeCallBack.
        setCanceledOnTouchOutside(false)
        window?.setLayout(attrs?.width
                ?: 0, attrs?.height ?: 0)
        initView()
    }

    private fun initView() {
        // Levels 1, 2 and 3 each set their own header drawable, title and rule colour; a null
        // melriRio or any other level keeps the layout's defaults.
        when (melriRio?.level) {
            1 -> {
                findViewById<RelativeLayout>(id.ly_top)?.background = ContextCompat.getDrawable(context, R.drawable.cupid_govern_top_level1_bg)
                findViewById<TextView>(id.tv_top)?.text = "警告"
                findViewById<StateTextView>(id.tv_rule)?.setNormalBackgroundColor(Color.parseColor("#FF76D9FF"))
            }

            2 -> {
                findViewById<RelativeLayout>(id.ly_top)?.background = ContextCompat.getDrawable(context, R.drawable.cupid_govern_top_level2_bg)
                findViewById<TextView>(id.tv_top)?.text = "处罚"
                findViewById<StateTextView>(id.tv_rule)?.setNormalBackgroundColor(Color.parseColor("#FFFEDB43"))
            }

            3 -> {
                findViewById<RelativeLayout>(id.ly_top)?.background = ContextCompat.getDrawable(context, R.drawable.cupid_govern_top_level3_bg)
                findViewById<TextView>(id.tv_top)?.text = "危险"
                findViewById<StateTextView>(id.tv_rule)?.setNormalBackgroundColor(Color.parseColor("#FFFF6758"))
            }

            else -> {
            }
        }
        // The message is set for every level; a null melriRio gives null text, which shows as
        // empty.
        findViewById<TextView>(id.tv_message).text = melriRio?.content
        // This path dismisses the dialog and then starts the web page with the rules URL under the
        // "url" extra; unlike the close icon, it does not call closeCallBack.
        findViewById<StateTextView>(id.tv_rule).setOnClickListener {
            dismiss()
            val intent = Intent(context, DetailWebViewActivity::class.java).apply {
                putExtra("url", H5UrlConfig.punishmentRulesUrl)
            }
            context?.startActivity(intent)
        }
        findViewById<ImageView>(id.iv_close)?.setOnClickListener {
            dismiss()
            closeCallBack.invoke()
        }
    }

    /**
     * The default back handling runs first, then the caller is notified, just as with the close
     * icon.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        closeCallBack.invoke()
    }
}
