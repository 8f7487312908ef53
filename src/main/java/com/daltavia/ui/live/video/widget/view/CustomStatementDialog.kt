/*
 * Shows an agreement dialog whose confirm button stays disabled behind a seconds countdown. Its
 * agreement sentence carries two underlined links that open web pages. onCreate inflates the
 * layout and wires the close icon and confirm button to the Callback, each followed by dismiss. It
 * then starts a CountDownTimer that relabels confirm on every tick and re-enables it on finish. A
 * dismiss listener cancels the timer. The setters look views up on each call, so they must run
 * after the dialog is shown.
 */
package com.daltavia.ui.live.video.widget.view

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.iyidui.R
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.webview.DetailWebViewActivity
import me.daltavia.R as AppR
import text.isNullOrBlankLiteral
import app.web.url.H5UrlConfig

/**
 * Confirm stays unclickable until the countdown ends, so the user must wait before agreeing.
 * countdown is in seconds and is set from the time left as ticks arrive.
 */
class CustomStatementDialog(val mContext: Context?, private var countdown: Int, private val callback: Callback?) :
    AlertDialog(mContext) {
    /**
     * Each method is called just before the dialog dismisses itself, so the dialog is still
     * showing when the callback runs.
     */
    interface Callback {

        fun onClose(dialog: CustomStatementDialog)

        fun onConfirm(dialog: CustomStatementDialog)
    }

    /**
     * Created and started in onCreate; the dismiss listener cancels it and clears it.
     */
    private var timer: CountDownTimer? = null
    private var currentMember: CurrentMember? = null

    /**
     * Span offsets are character indices into the literal, with the end exclusive. 12..18 is the
     * text inside the first pair of 《》 and 21..26 the text inside the second, so they must be
     * recomputed if the sentence changes. Clicks only work because onCreate sets
     * LinkMovementMethod on the target view.
     */
    private fun getClickableSpan(): SpannableString {

        val spannableString =
            SpannableString("申请牵手服务请仔细阅读《牵手服务协议》及《单身承诺书》，点击“同意并继续”即表示您同意协议及承诺书内容。")
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                goToWebView(H5UrlConfig.handServerRuleUrl)
            }

            // Only underline is set here; super is not called, so ClickableSpan's default link
            // colour is not applied.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = true
            }
        }, 12, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                goToWebView(H5UrlConfig.aloneRuleUrl)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = true
            }
        }, 21, 26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        return spannableString
    }

    /**
     * Returns early when isNullOrBlankLiteral reports the url. Otherwise it opens
     * DetailWebViewActivity with "url" and "load_js"=false extras. With a null mContext nothing is
     * started.
     */
    private fun goToWebView(url: String?) {
        if (isNullOrBlankLiteral(url)) {
            return
        }
        val intent = Intent()
        intent.putExtra("url", url)
        intent.putExtra("load_js", false)
        if (mContext != null) {
            intent.setClass(mContext, DetailWebViewActivity::class.java)
        }
        if (mContext != null) {
            mContext.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.custom_statement_dialog)
        currentMember = ExtCurrentMember.mine(context)
        val window = window
        if (window != null) {
            // Transparent so that only the inflated layout's own background is drawn.
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }

        findViewById<ImageView>(AppR.id.image_close)?.setOnClickListener {
            callback?.onClose(this)
            dismiss()
        }

        findViewById<TextView>(AppR.id.text_confirm)?.setOnClickListener {
            callback?.onConfirm(this)
            dismiss()
        }
        findViewById<TextView>(AppR.id.text_confirm)?.setClickable(false)
        findViewById<TextView>(AppR.id.text_confirm)?.setText("同意并继续（${countdown}s）")
        // Runs for countdown seconds with a one-second tick; a countdown of 0 or less goes
        // straight to onFinish.
        timer = object : CountDownTimer(countdown * 1000L, 1000) {
            override fun onFinish() {
                findViewById<TextView>(AppR.id.text_confirm)?.setClickable(true)
                findViewById<TextView>(AppR.id.text_confirm)?.setText("同意并继续")
            }

            override fun onTick(millisUntilFinished: Long) {
                // Rounds up: 4300 ms left gives (4300+999)/1000 = 5, and 999 ms gives 1. So the
                // label never shows 0s; onFinish writes the final label instead.
                countdown = ((millisUntilFinished + 999) / 1000).toInt()
                if (countdown > 0) {
                    findViewById<TextView>(AppR.id.text_confirm)?.setText("同意并继续(${countdown}s)")
                }
            }
        }
        timer?.start()

        // Stops ticks and onFinish from touching the views after the dialog closes. This replaces
        // any dismiss listener set before show.
        setOnDismissListener {
            timer?.cancel()
            timer = null
        }
        // Overwrites whatever setContentText put there before onCreate ran.
        findViewById<TextView>(AppR.id.text_content).setText(context.getString(R.string.hook_cupid_single_agreement))
        findViewById<TextView>(AppR.id.text_content2).setText(context.getString(R.string.hook_cupid_single_agreement2))
        findViewById<TextView>(AppR.id.text_agreement).setMovementMethod(LinkMovementMethod.getInstance())
        findViewById<TextView>(AppR.id.text_agreement).setText(getClickableSpan())
    }

    /**
     * Empty content clears the text; call it after show, or onCreate's resource text replaces it.
     */
    fun setContentText(content: CharSequence): CustomStatementDialog {
        val isEmpty = TextUtils.isEmpty(content)
        findViewById<TextView>(AppR.id.text_content).text = if (isEmpty) "" else content
        return this
    }


    /**
     * An empty or null title clears the text and hides the view with GONE, so it takes no space.
     */
    fun setTitleText(text: CharSequence?): CustomStatementDialog {
        val isEmpty = TextUtils.isEmpty(text)
        findViewById<TextView>(AppR.id.text_title).text = if (isEmpty) "" else text
        findViewById<TextView>(AppR.id.text_title).visibility = if (isEmpty) View.GONE else View.VISIBLE
        return this
    }
}
