/*
 * Handles the actions a web page can trigger through the bridge. These include posting tab-switch
 * events, starting WeChat or Alipay payments through PayManager, checking a page URL's host
 * against a stored trust list, and opening native screens from JSON the page sends. Most entry
 * points take a nullable Activity or Context, and JSON parse failures are caught and printed
 * rather than thrown. isSafeUrl gates getAuthToken and shareFromH5, so the configuration model in
 * prefs must already hold the trust list for those calls to succeed. The payment helpers here only
 * react to a cancel; their success and error callbacks do nothing.
 */
package app.jsbridge

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import androidx.appcompat.app.AppCompatActivity
import app.apm.config.ModuleConfigManager
import app.common2.ToastUtil
import app.message.SharedClientHolder
import app.paycallback.PayCallback
import app.util5.PrefUtils
import app.util5.logDebug
import app.web.url.H5UrlConfig
import cn.iyidui.R
import com.google.gson.Gson
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.event.EventBusManager
import com.daltavia.event.EventShowEvvaNixTab
import com.daltavia.feature.moment.common.bean.Moment
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.getLocalRegister
import com.daltavia.ui.logout.AuditStatusActivity
import com.daltavia.ui.logout.bean.LogoutReasonEntity
import com.daltavia.ui.me.bean.Order
import com.daltavia.ui.pay.bean.Product
import com.daltavia.ui.pay.module.bean.PayData
import com.daltavia.ui.share.bean.ShareFriendsData
import com.daltavia.ui.webview.DetailWebViewActivity
import com.daltavia.ui.webview.entity.FromH5PayInfo
import com.daltavia.ui.webview.entity.WebToken
import network.report.NetworkMonitor
import app.common3.DeviceUtils
import app.pay.PayManager
import router.Router
import sharefriends.ShareFriendsHelper
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

object WebBridgeUtils {
    private val TAG = WebBridgeUtils::class.java.simpleName

    /**
     * Each tab opener only posts an event carrying the tab type; the actual switch happens in
     * whatever subscribes on EventBusManager.
     */
    @JvmStatic
    fun openVideoEvvaNixTab() {
        EventBusManager.post(EventShowEvvaNixTab(EventShowEvvaNixTab.TabType.VIDEO_BLIND_DATE))
    }

    @JvmStatic
    fun openSevenMakeFriendsTab() {
        EventBusManager.post(EventShowEvvaNixTab(EventShowEvvaNixTab.TabType.SEVEN_MAKE_FRIENDS))
    }

    /**
     * Builds a PayData for a single product id and starts pay method 0 under the "alipay" key.
     * payType defaults to Order.PAY_MODE, and swiperIndex and isVip are passed through unchanged.
     */
    fun payByAlipay(activity: Activity?, productId: String?, type: PayData.PayResultType?, payType: String? = Order.PAY_MODE, swiperIndex: String? = null, isVip: Boolean = false) {
        logDebug(TAG, "aliPay :: productId = $productId, payType = $payType")
        PayManager(activity).startPay(0, PayData.build().product(Product().apply {
            id = productId
        }).checkResult(type).payMethodKey("alipay").payType(payType).isVip(isVip).swiperIndex(swiperIndex).callback(object : PayCallback {
            override fun onPaySuccess(data: PayData?) {
            }

            override fun onPayCancel() {
                ToastUtil.showResId(R.string.mi_ali_app_pay_opening)
            }

            override fun onPayError(code: PayData.PayErrorCode) {

            }
        }))
    }

    /**
     * Reports true only when the URL passes isSafeUrl and the locally stored register has both a
     * non-empty user_id and a non-empty token. The true result is delivered from inside the
     * NetworkMonitor.collectData block, so its timing depends on that call, while every false
     * result is returned directly.
     */
    fun getAuthToken(context: Context?, url: String?, asyncCallback: (success: Boolean) -> Unit) {
        if (!isSafeUrl(context, url)) { //当前页面 URL 是否合法
            asyncCallback(false)
            return
        }

        val register = getLocalRegister()
        logDebug(TAG,
                "DetailWebAppInterface -> getAuthToken :: register user id = ${register?.user_id}, register token = ***")

        if (!StringUtils.isEmptyString(register?.user_id) && !StringUtils.isEmptyString(register?.token)) {
            NetworkMonitor.collectData {
                asyncCallback(true)
                logDebug(TAG, "getAuthToken :: token = ***")
            }
        } else {
            asyncCallback(false)
        }
    }

    /**
     * Male members get the invite reward page in DetailWebViewActivity, and everyone else gets the
     * video tab event on the UI thread. In both branches the calling activity is finished
     * afterwards.
     */
    fun openDetailPage(_activity: Activity?) {
        if (ExtCurrentMember.mine(_activity).isMale) {
            val intent = Intent(_activity, DetailWebViewActivity::class.java)
            intent.putExtra("url", H5UrlConfig.inviteRewardUrl)
            _activity?.startActivity(intent)
        } else {
            _activity?.runOnUiThread { openVideoEvvaNixTab() }
        }
        _activity?.finish()
    }

    fun isSafeUrl(context: Context?, url: String?): Boolean {
        logDebug(TAG, "DetailWebAppInterface -> isSafeUrl :: currentLoadUrl = $url")
        if (StringUtils.isEmptyString(url)) return false

        val uri: Uri? = url?.let { Uri.parse(it) }
        val model = PrefUtils.getConfigurationModel(context)
        logDebug(TAG, "DetailWebAppInterface -> isSafeUrl :: uri = $uri, configuration = $model")
        if (uri != null) {
            val host = uri?.host
            val added = model?.configurationAdded
            val trustUrl = added?.trust_url
            logDebug(TAG, "DetailWebAppInterface -> isSafeUrl :: host = ${host}, trustUrl size = ${trustUrl?.size}")
            if (!StringUtils.isEmptyString(host)) {
                // trustUrl may be null, which makes contains yield null, and the "!= true" test
                // treats null the same as false, so both reject the URL.
                return if (trustUrl?.contains(host!!) != true) {
                    false
                } else {
                    true
                }
            }
        }

        return false
    }

    /**
     * Uses the same exact-host check as isSafeUrl, but reads the list from the "trust_url" string
     * list in prefs instead of the configuration model. A null or empty list rejects every URL.
     */
    fun isTrustedUrl(context: Context?, url: String?): Boolean {
        logDebug(TAG, "DetailWebAppInterface -> isSafeUrl :: currentLoadUrl = $url")
        if (StringUtils.isEmptyString(url)) return false

        val uri: Uri? = url?.let { Uri.parse(it) }
        val trustUrl = PrefUtils.getStringList(context, "trust_url")
        if (trustUrl?.isNotEmpty() == true) {
            val host = uri?.host
            if (!StringUtils.isEmptyString(host)) {
                return if (trustUrl.contains(host!!)) true else false
            }
        }

        return false
    }

    // 打开 QQ 聊天
    fun openQqConversation(context: Context?, qqNum: String?, content: String?) {
        logDebug(TAG, "openQQConversation :: QQnum  = $qqNum content = $content")
        // Only a non-blank, digits-only number gets past this check, so nothing but digits reaches
        // the uin parameter of the URL built below.
        if (qqNum.isNullOrBlank() || !TextUtils.isDigitsOnly(qqNum)) return

        var encodedContent = ""
        val charsetName = "UTF-8"
        try {
            encodedContent = when {
                // The message is Base64 encoded with NO_WRAP, which keeps line breaks out of the
                // query parameter. A blank message leaves attach_content empty.
                !content.isNullOrBlank() -> Base64.encodeToString(content.toByteArray(Charset.forName(charsetName)), Base64.NO_WRAP)
                else -> ""
            }
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }


        // The positional placeholders take the number first and the encoded content second.
        val url = "mqqwpa://im/chat?chat_type=wpa&uin=%1\$s&attach_content=%2\$s"
        val newUrl = String.format(url, qqNum, encodedContent)
        logDebug(TAG, "QQConversation :: url = $newUrl")
        context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(newUrl)))
    }

    /**
     * When the webview module is enabled, the page opens through the router with the loading
     * indicator off, appbar_type set to -1 and zoom enabled. Otherwise DetailWebViewActivity is
     * started with the is_kefu flag.
     */
    fun openKefuPage(context: Context?, url: String?) {
        if (ModuleConfigManager.isWebviewEnabled()) {
            Router.build("/webview")
                    .addParameter("page_url", url)
                    .addParameter("flag_show_loading", false)
                    .addParameter("appbar_type", -1)
                    .addParameter("zoom_enable", true)
                    .execute()
        } else {
            val intent = Intent(context, DetailWebViewActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("is_kefu", true)
            context?.startActivity(intent)
        }
    }

    /**
     * Empty JSON does nothing. JSON that Gson cannot parse prints the trace and returns without
     * starting AuditStatusActivity.
     */
    fun openAuditStatus(context: Context?, json: String?) {
        if (!StringUtils.isEmptyString(json)) {
            val jsonSerializer = Gson()
            val entity: LogoutReasonEntity? = try {
                jsonSerializer.fromJson(json, LogoutReasonEntity::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                return
            }
            val intent = Intent(context, AuditStatusActivity::class.java)
            intent.putExtra("logout_reason", entity)
            context?.startActivity(intent)
        }
    }

    /**
     * method is the numeric pay method handed to PayManager, and resId is the toast text, shown
     * only when the payment is cancelled.
     */
    fun payOrder(activity: Activity?, method: Int, order: Order?, resId: Int) {
        PayManager(activity).startPay(method, PayData.build().order(order).callback(object : PayCallback {
            override fun onPaySuccess(data: PayData?) {
            }

            override fun onPayCancel() {
                ToastUtil.showResId(resId)
            }

            override fun onPayError(code: PayData.PayErrorCode) {

            }
        }))
    }

    /**
     * Parses the page JSON with the shared client. A pay_method of "weixin" maps to method 6 and
     * "alipay" maps to method 7; any other value, or a missing pays order, does nothing. Parse
     * errors are caught and printed.
     */
    fun payFromH5(activity: AppCompatActivity?, json: String?) {
        try {
            val info: FromH5PayInfo = SharedClientHolder.getInstance().fromJson(json,
                    FromH5PayInfo::class.java)

            if (info.pays == null) {
                return
            }

            if (TextUtils.equals(info.pay_method, "weixin")) {
                payOrder(activity, 6, info.pays, R.string.mi_wx_app_pay_opening)
            } else if (TextUtils.equals(info.pay_method, "alipay")) {
                payOrder(activity, 7, info.pays, R.string.mi_ali_app_pay_opening)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stores the two tokens from the page under "web_umid_token" and "ua_token". A null token
     * field is stored as an empty string, which overwrites any earlier value.
     */
    fun setLocalToken(activity: AppCompatActivity?, json: String?) {
        if (StringUtils.isEmptyString(json) || !ActivityUtils.isActivityValid(activity)) return

        try {
            val jsonSerializer = Gson()
            val webToken = jsonSerializer.fromJson(json, WebToken::class.java)
            logDebug(TAG, "DetailWebAppInterface -> setLocalToken :: webtoken = $webToken")
            PrefUtils.commitString(activity, "web_umid_token", webToken.webUmidToken ?: "")
            PrefUtils.commitString(activity, "ua_token", webToken.uaToken ?: "")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sharing runs only outside the restricted period, from a page whose host passes isSafeUrl,
     * and with non-empty share JSON. Failing the URL or JSON check shows an error toast, while the
     * restriction check returns silently. The share is tagged with the OTHER scene before the
     * dialog opens.
     */
    fun shareFromH5(activity: AppCompatActivity?, url: String?, shareJson: String?) {

        //判断是否处于限制期内
        if (DeviceUtils.isRestricted(true)) {
            return
        }

        if (isSafeUrl(activity, url) && !StringUtils.isEmptyString(shareJson)) {
            try {
                val jsonSerializer = Gson()
                val data = jsonSerializer.fromJson(shareJson, ShareFriendsData::class.java)
                // A null activity throws here; the catch below prints it, so nothing is shared.
                val helper = ShareFriendsHelper(activity!!)
                helper.handlePathShareScene(ShareFriendsHelper.ShareScene.OTHER)
                helper.shareModularDataFromDialog(data)


            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            ToastUtil.showText("分享错误")
        }

    }


    /**
     * If this is called on the UI thread, the event posts immediately. Otherwise it is queued, and
     * finish may run before the event is posted.
     */
    fun openSevenMakeFriendsTabOnUi(activity: Activity?) {
        activity?.runOnUiThread { openSevenMakeFriendsTab() }
        activity?.finish()
    }

    /**
     * Empty or unparseable JSON opens nothing. A parsed moment is routed to the detail page
     * together with its recomId and fixed page labels.
     */
    fun openMomentDetail(context: Context?, json: String?) {
        if (!StringUtils.isEmptyString(json)) {
            val jsonSerializer = Gson()
            val moment: Moment? = try {
                jsonSerializer.fromJson(json, Moment::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            if (moment == null) return
            Router.build("/moment/detail")
                    .addParameter("moment", moment)
                    .addParameter("recomId", moment.recomId)
                    .addParameter("dot_page", "hot_topic")
                    .addParameter("delete_comment_from_page", "H5页")
                    .execute()
            logDebug(TAG, "web_enter_momentPage")
        }
    }

    // 获取并保存省份信息
    fun saveProvince(context: Context?, province: String?) {
        // Overwrites "province" with whatever the page sent, including null.
        PrefUtils.commitString(context, "province", province)
    }


    /**
     * Starts WeChat pay method 1 for one product and returns the PayManager so the caller can keep
     * it. An empty product id shows an error toast and returns null without starting any payment.
     */
    fun payWeixinProduct(activity: Activity?, productId: String?, type: PayData.PayResultType?): PayManager? {
        if (StringUtils.isEmptyString(productId)) {
            ToastUtil.showResId(R.string.mi_wx_pay_error)
            return null
        }
        val payManager = PayManager(activity)
        payManager.startPay(1, PayData.build().product(Product().apply {
            id = productId
        }).checkResult(type).payMethodKey("weixin").callback(object : PayCallback {
            override fun onPaySuccess(data: PayData?) {
            }

            override fun onPayCancel() {
                ToastUtil.showResId(R.string.mi_wx_app_pay_opening)
            }

            override fun onPayError(code: PayData.PayErrorCode) {
            }

        }))
        return payManager
    }
}
