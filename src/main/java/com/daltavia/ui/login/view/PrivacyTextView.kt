/*
 * Builds the login page's agreement sentence as one SpannableString. Plain lead-in texts alternate
 * with up to four agreement titles, and each title that is present becomes a styled, optionally
 * coloured link. Tapping a link opens its URL in DetailWebViewActivity and records a tracking
 * event. Callers set the texts, titles, URLs, colour and style through the setters, then call
 * applyText. applyText reads the operator clause from JPushLoginManager, rebuilds the span and
 * enables link taps; nothing is redrawn until it runs.
 */
package com.daltavia.ui.login.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.TextAppearanceSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.analytics2.SensorsTracker
import app.callback2.JPushLoginManager
import cn.iyidui.R
import com.daltavia.ui.webview.DetailWebViewActivity
import app.logging.Logger2.defaultLogger as AppLog
import text.isNullOrBlankLiteral

/**
 * 登录页隐私协议文案
 */
class PrivacyTextView : TextView {

    private val TAG = PrivacyTextView::class.java.simpleName
    private var normalText1: String = ""
    private var normalText2: String = ""
    private var normalText3: String = ""
    private var normalText4: String = ""
    private var privacyOne: String = ""
    private var privacyTwo: String = ""
    private var privacyThree: String = ""
    private var privacyOneUrl: String = ""
    private var privacyTwoUrl: String = ""
    private var privacyThreeUrl: String = ""
    private var privacyOperators: String = ""
    private var privacyOperatorsUrl: String = ""
    /**
     * Expected as #RRGGBB; any other form gets no ForegroundColorSpan in setClickable.
     */
    private var privacyColor: String = ""
    /**
     * When false, applyText blanks the operator title, so that clause is left out of the sentence.
     */
    private var isOperatorsShow = true
    /**
     * Text appearance applied to every link range.
     */
    private var privacyStyleID = R.style.PrivacyTextAppearance

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Appends normalText1+privacyOne, then each optional normalTextN+title pair whose title passes
     * the isNullOrBlankLiteral check, in the order two, three, operators. It then marks each
     * title's range as clickable. The offsets below are running sums of the same pieces in the
     * same order, so they must change together with the appends.
     */
    private fun getSpan(): SpannableString {
        // Each listener opens its URL and then tracks the click; tracking still runs when
        // goToWebView returns early for a blank URL.
        val mListener: View.OnClickListener = View.OnClickListener {
            goToWebView(privacyOperatorsUrl)
            SensorsTracker.trackViewWithTitle("登录", "认证服务条款")
        }
        val mListener1: View.OnClickListener = View.OnClickListener {
            goToWebView(privacyOneUrl)
            SensorsTracker.trackViewWithTitle("登录", "用户服务协议")
        }
        val mListener2: View.OnClickListener = View.OnClickListener {
            goToWebView(privacyTwoUrl)
            SensorsTracker.trackViewWithTitle("登录", "用户隐私协议")
        }
        val mListener3: View.OnClickListener = View.OnClickListener {
            goToWebView(privacyThreeUrl)
            SensorsTracker.trackViewWithTitle("登录", "授权协议")
        }
        val sb = StringBuilder(normalText1).append(privacyOne)
        if (!privacyTwo.isNullOrBlankLiteral()) {
            sb.append(normalText2).append(privacyTwo)
        }
        if (!privacyThree.isNullOrBlankLiteral()) {
            sb.append(normalText3).append(privacyThree)
        }
        if (!privacyOperators.isNullOrBlankLiteral()) {
            sb.append(normalText4).append(privacyOperators)
        }
        AppLog.e(TAG, "getSpan :: sb = $sb")
        val span = SpannableString(sb)
        var len_1 = normalText1.length
        AppLog.e(TAG, "getSpan :: len_1 = $len_1")
        setClickable(span, privacyColor, len_1, len_1 + privacyOne.length, mListener1)
        var len_2: Int
        // Example: normalText1 has 6 chars, privacyOne 3 and normalText2 5, so link one is 6..9,
        // len_1 becomes 14 and link two starts at 14.
        if (!privacyTwo.isNullOrBlankLiteral()) {
            // 文案2点击
            len_2 = normalText2.length
            len_1 += len_2 + privacyOne.length
            len_2 = len_1
            AppLog.e(TAG, "getSpan :: len_2 = $len_2")
            setClickable(span, privacyColor, len_2, len_2 + privacyTwo.length, mListener2)
        } else {
            // Without title two, len_2 marks the end of privacyOne, so later offsets still count
            // from there.
            len_2 = len_1 + privacyOne.length
        }
        var len_3: Int
        // Title two's length counts only if it was appended, which matches the builder.
        val twoLength = if (privacyTwo.isNullOrBlankLiteral()) 0 else privacyTwo.length
        // 文案3点击
        if (!privacyThree.isNullOrBlankLiteral()) {
            len_3 = normalText3.length
            len_2 += len_3 + twoLength
            len_3 = len_2
            AppLog.e(TAG, "getSpan :: len_3 = $len_3")
            setClickable(span, privacyColor, len_3, len_3 + privacyThree.length, mListener3)
        } else {
            // Without title three, len_3 is the end of everything appended so far; with it, len_3
            // is title three's start.
            len_3 = len_2 + twoLength
        }
        // 运营商认证服务条款
        if (!privacyOperators.isNullOrBlankLiteral()) {
            // 文案点击
            val len_4 = normalText4.length + (if (privacyThree.isNullOrBlankLiteral()) 0 else privacyThree.length) + len_3
            // len_4 adds normalText4 and title three's length (if appended) to len_3. For example,
            // len_3 of 17, no title three and a 1-char normalText4 give 18.
            AppLog.e(TAG, "getSpan :: len_4 = $len_4")
            setClickable(span, privacyColor, len_4, len_4 + privacyOperators.length, mListener)
        }
        return span
    }

    /**
     * Does nothing for a blank URL. Otherwise it starts DetailWebViewActivity from the view's
     * context, with the URL and load_js set to false.
     */
    private fun goToWebView(url: String) {
        if (url.isNullOrBlankLiteral()) return
        Intent().apply {
            putExtra("url", url)
            putExtra("load_js", false)
            setClass(context, DetailWebViewActivity::class.java)
        }.also { context.startActivity(it) }
    }

    private fun setClickable(span: SpannableString, start: Int, end: Int, listener: View.OnClickListener) {
        if (start == end) {
            return
        }
        span.setSpan(
            TextAppearanceSpan(context, privacyStyleID),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        span.setSpan(PrivacyLinkSpan(listener), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Skips empty ranges (start == end, e.g. an empty title), then adds the style span and a
     * PrivacyLinkSpanAlt over start..end. The colour span is added only for an exact #RRGGBB
     * string, so #AARRGGBB or named colours are ignored.
     */
    private fun setClickable(
        span: SpannableString,
        color: String,
        start: Int,
        end: Int,
        listener: View.OnClickListener
    ) {
        AppLog.e(TAG, "setClickable :: start = $start, end = $end, span = $span")
        if (start == end) {
            return
        }
        span.setSpan(
            TextAppearanceSpan(context, privacyStyleID),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        span.setSpan(PrivacyLinkSpanAlt(listener), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (!TextUtils.isEmpty(color) && color.matches(Regex("^#([A-Fa-f0-9]{6})$"))) {
            span.setSpan(
                ForegroundColorSpan(Color.parseColor(color)),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * Must run after the setters, because getSpan reads the fields only here.
     */
    fun applyText() {
        textSize = 12F
        // A transparent highlight means a tapped link shows no pressed background.
        highlightColor = ContextCompat.getColor(context, android.R.color.transparent)
        if (isOperatorsShow) {
            // The operator title is the clause name wrapped in 《》, with an empty name when
            // JPushLoginManager has no operator.
            privacyOperators =
                "《${JPushLoginManager.getInstance().operator?.clauseName ?: ""}》"
            privacyOperatorsUrl =
                JPushLoginManager.getInstance().operator?.clauseUrl ?: ""
        } else {
            privacyOperators = ""
        }
        text = getSpan()
        // LinkMovementMethod routes touches to the ClickableSpans; without it the links would not
        // respond.
        movementMethod = LinkMovementMethod.getInstance()
    }

    fun setAppPrivacyOne(privacyOne: String, privacyOneUrl: String) {
        this.privacyOne = privacyOne
        this.privacyOneUrl = privacyOneUrl
    }

    fun setAppPrivacyThree(privacyThree: String, privacyThreeUrl: String) {
        this.privacyThree = privacyThree
        this.privacyThreeUrl = privacyThreeUrl
    }

    fun setAppPrivacyTwo(privacyTwo: String, privacyTwoUrl: String) {
        this.privacyTwo = privacyTwo
        this.privacyTwoUrl = privacyTwoUrl
    }

    fun setOperatorsShow(isOperatorsShow: Boolean) {
        this.isOperatorsShow = isOperatorsShow
    }

    fun setPrivacyColor(color: String) {
        privacyColor = color
    }

    fun setPrivacyStyleID(privacyStyleID: Int) {
        this.privacyStyleID = privacyStyleID
    }

    /**
     * Lead-in texts placed before title one, title two, title three and the operator title. text1
     * is always used; each other text is used only if the title after it is appended.
     */
    fun setPrivacyText(text1: String, text2: String, text3: String, text4: String) {
        normalText1 = text1
        normalText2 = text2
        normalText3 = text3
        normalText4 = text4
    }
}
