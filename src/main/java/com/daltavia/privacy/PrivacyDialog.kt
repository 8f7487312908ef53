/*
 * Shows a blocking personal-information notice. Its text holds tappable links that open a web
 * view, and the user's choice is reported through PrivacyDialogCallback. BaseDialog drives it:
 * getLayoutId supplies the layout, initDataAndView fills the text and wires the two buttons, and
 * setUiBeforShow styles the window. setContentView builds the text from CommonModule.getAppName
 * and H5UrlConfig. It runs again when an EventEmpty arrives while the dialog is showing, through
 * the EventBus subscription held between onStart and onStop. Back presses and outside touches are
 * ignored, so only the grant or exit button closes it.
 */
package com.daltavia.privacy

import app.analytics2.SensorsTracker
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.ui.base.view.BaseDialog
import com.daltavia.ui.webview.DetailWebViewActivity
import app.util.CommonModule
import event.EventEmpty
import app.eventbus.EventBusHelper
import me.daltavia.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import text.isNullOrBlankLiteral
import app.web.url.H5UrlConfig

class PrivacyDialog(
    context: Context,
    val callback: PrivacyDialogCallback,
) : BaseDialog(context) {
    private val TAG = PrivacyDialog::class.java.simpleName
    override fun getLayoutId(): Int {
        return cn.iyidui.R.layout.dialog_permission_splash
    }

    /**
     * Called by BaseDialog to fill the layout. setContentView runs again on refresh events, but
     * the button listeners are attached only once, here.
     */
    override fun initDataAndView() {
        setContentView()
        initListener()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Outside touches do not cancel the dialog; together with onKeyDown, this means it only
        // closes through its buttons.
        setCanceledOnTouchOutside(false)
    }

    /**
     * 拦截返回键
     */
    override fun onKeyDown(i: Int, event: KeyEvent): Boolean {
        // Returning true consumes the back key so the dialog stays open; every other key falls
        // through to default handling.
        return if (i == KeyEvent.KEYCODE_BACK) {
            true
        } else super.onKeyDown(i, event)
    }

    override fun onStart() {
        super.onStart()
        // The subscription lives only while the dialog is started; unregistering in onStop stops
        // the bus from keeping a reference to the dialog after it leaves the screen.
        EventBusHelper.register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBusHelper.unregister(this)
    }

    /**
     * Runs on the main thread because it touches views. The event carries no payload and only
     * triggers a rebuild, so the current app name and H5UrlConfig URLs are read again; nothing
     * happens when the dialog is not showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveV3ModuleConfigEvent(event: EventEmpty?) {
        if (this.isShowing() == true) {
            setContentView()
        }
    }

    override fun setUiBeforShow() {
        setDialogSize(0.8, 0.0)
        val window = this.getWindow()
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }
        val window2 = this.getWindow()
        // Clearing these flags lets the dialog window take focus and interact with the input
        // method.
        window2?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
    }

    override fun show() {
        // The exposure event is sent after super.show() returns, once per call to show.
        super.show()
        SensorsTracker.instance.trackSensorsEvent(
            "common_popup_expose",
            SensorsModel.build()
                .common_popup_position("center")
                .common_popup_type("个人信息保护指引")
                .common_popup_expose_refer_event(SensorsTracker.instance.currentReferEvent)
                .title(SensorsTracker.instance.currentPageName)
        )
    }

    private fun initListener() {
        // 同意
        findViewById<TextView>(R.id.tv_grant).setOnClickListener(View.OnClickListener { v ->
            callback.onAgree(this)
            dismiss()
            SensorsTracker.instance.trackSensorsEvent(
                "common_popup_click",
                SensorsModel.build()
                    .common_popup_position("center")
                    .common_popup_type("个人信息保护指引")
                    .common_popup_button_content("同意")
                    .title(SensorsTracker.instance.currentPageName)
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        })
        // 退出
        findViewById<TextView>(R.id.tv_exit).setOnClickListener(View.OnClickListener { v ->
            callback.onDisagree(this)
            dismiss()
            SensorsTracker.instance.trackSensorsEvent(
                "common_popup_click",
                SensorsModel.build()
                    .common_popup_position("center")
                    .common_popup_type("个人信息保护指引")
                    .common_popup_button_content("不同意")
                    .title(SensorsTracker.instance.currentPageName)
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        })
    }

    private fun setContentView() {
        val tvWelcome = findViewById<TextView>(R.id.tv_welcome)
        tvWelcome.text = "欢迎您使用" + CommonModule.getAppName() + "APP！"

        // 点击链接
        val tvContent = findViewById<TextView>(R.id.tv_content)
        tvContent.text = getClickableSpan()
        // LinkMovementMethod is what routes taps to the ClickableSpans; without it the links would
        // render colored but do nothing.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tv_msg).text = "      请您知悉，您同意后代表您已了解应用提供的相关功能，以及功能运行所需的" +
                "必要个人信息，我们收集您的非必要个人信息时，将会根据您使用过程中的授权情况另行征求您的同意。如您已充分阅读上述文件并点" +
                "击“同意并继续”按钮，代表您已同意上述协议及以下约定。"
        val tvMsg1 = findViewById<TextView>(R.id.tv_msg1)
        tvMsg1.text = getClickableSpan1()
        val tvMsg2 = findViewById<TextView>(R.id.tv_msg2)
        tvMsg2.text = getClickableSpan2()
        // Both numbered paragraphs carry link spans, so each needs its own movement method to make
        // them tappable.
        tvMsg1.movementMethod = LinkMovementMethod.getInstance()
        tvMsg2.movementMethod = LinkMovementMethod.getInstance()

        // This paragraph has no spans, so it gets no movement method.
        findViewById<TextView>(R.id.tv_msg3).text =
            "3.在您使用“游客模式”时，我们不会获取您的信息，您将以游客身份选择您感兴趣的内容进行浏览。"
    }

    /**
     * Appends each document title through appendMulti, which gives the title a UrlClickSpan for
     * its H5UrlConfig URL plus a blue ForegroundColorSpan. The URLs are read at build time, so a
     * rebuild picks up changed values.
     */
    private fun getClickableSpan(): Spannable {
        val colorId = "#0091FF"
        val color = Color.parseColor(colorId)
        val builder = SpannableStringBuilder()
        builder.append(
            "        " + CommonModule.getAppName() +
                    "非常重视与保障您的个人信息，我们希望通过"
        )
        appendMulti(builder,
            "《用户服务协议》",
            UrlClickSpan(context, H5UrlConfig.agreementUrl),
            ForegroundColorSpan(color)
        )
        appendMulti(builder, "《用户隐私政策简明版》", UrlClickSpan(context, H5UrlConfig.privacyBriefUrl), ForegroundColorSpan(color))
        appendMulti(builder, "《用户隐私政策》", UrlClickSpan(context, H5UrlConfig.privacyUrl), ForegroundColorSpan(color))
        appendMulti(builder, "《sdk技术说明文档》", UrlClickSpan(context, H5UrlConfig.sdkUrl), ForegroundColorSpan(color))
        appendMulti(builder, "《" + CommonModule.getAppName() + "权限申请与使用情况说明》", UrlClickSpan(context, H5UrlConfig.permissionUrl), ForegroundColorSpan(color))
        appendMulti(builder, "《授权协议》", UrlClickSpan(context, H5UrlConfig.accountUrl), ForegroundColorSpan(color))
        builder.append("帮助您了解我们如何收集、使用您的相关信息。请您使用前充分阅读并理解。")
        return builder
    }

    private fun getClickableSpan1(): SpannableString {
        val text =
            "1.在您使用本产品过程中，在经您明示授权的前提下，为了您使用直播功能、上传发布内容，我们会申请您的存储权限、摄像头权限、相册权限、麦克风权限。为了您能便捷登录及内容分享，我们将申请您的剪贴板权限。为了您能够获得更好的匹配，在您发布的内容中显示位置，我们将申请您的地理位置权限。详细信息请查看《" + CommonModule.getAppName() +
                    "权限申请与使用情况说明》。"
        val spannableString = SpannableString(text)
        // The link range is counted back from the end and covers the 15 characters before the
        // final one. For a 200-character text it spans indices 184 to 198 and leaves the last
        // character uncolored.
        setTextSpan(spannableString, text.length - 16, text.length - 1, H5UrlConfig.permissionUrl)
        return spannableString
    }

    private fun getClickableSpan2(): SpannableString {
        val text =
            "2.在您同意上述文件后，我们将在适当场景进行集成SDK初始化工作，我们的SDK合作方将会收集您的个人信息并提供相关的服务功能，详细信息请查看"
        val sdkLinkText = "《sdk技术说明文档》"
        val spannableString = SpannableString(text + sdkLinkText + "。")
        // The range is computed from the parts, so it covers exactly the 11 characters of
        // sdkLinkText. With a prefix of length N it runs from N to N+11, leaving the trailing full
        // stop outside.
        setTextSpan(spannableString, text.length, text.length + sdkLinkText.length, H5UrlConfig.sdkUrl)
        return spannableString
    }

    private fun setTextSpan(
        spannableString: SpannableString,
        start: Int,
        end: Int,
        url: String?
    ) {
        val colorId = "#0091FF"
        val color = Color.parseColor(colorId)
        // This inline span opens url the same way UrlClickSpan does. Its updateDrawState skips
        // super, so no default link color or underline is applied, and the color comes only from
        // the ForegroundColorSpan set next.
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                goToWebView(url)
                SensorsDataAutoTrackHelper.trackViewOnClick(widget)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(
            ForegroundColorSpan(color),
            start,
            end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    private fun goToWebView(url: String?) {
        // A null or blank URL returns without launching anything, so the link simply does nothing.
        if (url.isNullOrBlankLiteral()) {
            return
        }

        val intent = Intent()
        intent.putExtra("url", url)
        intent.putExtra("load_js", false)
        intent.setClass(context, DetailWebViewActivity::class.java)
        context.startActivity(intent)
    }

    private fun appendMulti(
        builder: SpannableStringBuilder,
        sequence: CharSequence,
        vararg spans: Any
    ) {
        // The start offset is captured before the append so the spans cover exactly the new
        // sequence. With INCLUSIVE_EXCLUSIVE, text later inserted at that start would join the
        // span, but text appended after it does not.
        val length = builder.length
        builder.append(sequence)
        for (span in spans) {
            builder.setSpan(span, length, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * Implemented by the caller. Exactly one method is called per button tap, just before the
     * dialog dismisses itself.
     */
    interface PrivacyDialogCallback {
        fun onAgree(dialog: PrivacyDialog)
        fun onDisagree(dialog: PrivacyDialog)
    }

    /**
     * A clickable span with a fixed url that opens it in DetailWebViewActivity with load_js set to
     * false. Because updateDrawState does not call super, it draws with no underline and no
     * default link color.
     */
    class UrlClickSpan(val context: Context, val url: String) :
        ClickableSpan() {
        fun openWebView(link: String?) {
            if (link.isNullOrBlankLiteral()) {
                return
            }

            val intent = Intent()
            intent.putExtra("url", link)
            intent.putExtra("load_js", false)
            intent.setClass(context, DetailWebViewActivity::class.java)
            context.startActivity(intent)
        }

        override fun onClick(widget: View) {
            openWebView(url)
            SensorsDataAutoTrackHelper.trackViewOnClick(widget)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }
    }
}
