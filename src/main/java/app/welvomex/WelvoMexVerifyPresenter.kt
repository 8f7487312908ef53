/*
 * Handles the captcha flow and the close request for the mode tracked by WelvoMexManager. Each
 * request shows loading, calls the model from createModel and hides loading in the callback. Only
 * sendCaptcha tells the view about failure; the other callbacks act on the success code alone.
 * sendCaptcha signs its request with Md5Utils.getSign over the sorted characters of phone and
 * timestamp, and validateCaptcha rejects an empty captcha locally before any request.
 */
package app.welvomex

import android.text.TextUtils
import api.callback2.ApiResultCallback
import app.util.CommonModule as AppContextProvider
import app.common2.ToastUtil
import app.common3.ResultCode
import app.welvomex.contract.WelvoMexVerifyModel
import app.welvomex.contract.WelvoMexVerifyView
import app.welvomex.model.WelvoMexVerifyModelImpl
import cn.iyidui.R
import com.daltavia.common.utils.Md5Utils
import com.daltavia.model.net.ApiResult
import java.security.NoSuchAlgorithmException
import java.util.Arrays
import welvomex.WelvoMexManager

/**
 * 青少年模式弹框输入验证码页面 P 层
 */
class WelvoMexVerifyPresenter : WelvoMexPresenterContract<WelvoMexVerifyView, WelvoMexVerifyModel>() {

    /**
     * 关闭青少年模式
     */
    fun closeWelvoMex(openType: String?, closeType: String?, memberId: String?) {
        showLoading()

        // Null arguments are omitted from the map instead of being sent empty.
        val params = HashMap<String, String>().apply {
            openType?.let { put("mode_type", it) }
            closeType?.let { put("close_type", it) }
            memberId?.let { put("member_id", it) }
        }
        model.closeWelvoMex(params, object : ApiResultCallback<ApiResult, Any?>(AppContextProvider.getContext()) {
            override fun onIResult(body: ApiResult?, result: ApiResult?, code: Int): Boolean {
                hideLoading()
                if (code == ResultCode.SUCCESS_CODE.code) {
                    if (isViewAttached) {
                        view.closeWelvoMexSuccess()
                    }
                    // Reports the mode as off to the manager on every success, including when the
                    // view is detached.
                    WelvoMexManager.notifyWelvoMexChanged(false,"closeWelvoMex")
                }
                return true
            }
        })
    }


    fun sendCaptcha(phone: String) {
        showLoading()
        // 获取系统时间
        var sign = ""
        // Unix time in whole seconds as a string; for example 1_700_000_000_123 ms becomes
        // "1700000000".
        val timestamp = "${System.currentTimeMillis() / 1000}"

        // phone 和 timestamp 字符串拼接（计算签名之前）
        val mStringBuilder = StringBuilder()
        mStringBuilder.append(phone)
        mStringBuilder.append(timestamp)
        try {
            // The sign covers phone plus timestamp with the characters sorted, so phone "13" and
            // timestamp "20" are signed as "0123"; the phone itself is not placed in the
            // parameters.
            sign = Md5Utils.getSign(stringSort(mStringBuilder.toString()))
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        val params = HashMap<String, String>().apply {
            put("sign", sign)
            put("timestamp", timestamp)
            put("action", "verification")
        }
        model.sendCaptcha(params, object : ApiResultCallback<ApiResult?, Any?>(AppContextProvider.getContext()) {
            override fun onIResult(body: ApiResult?, result: ApiResult?, code: Int): Boolean {
                hideLoading()
                // Unlike the other callbacks here, failure is passed to the view as
                // sendCaptchaFail, still only while the view is attached.
                if (isViewAttached) {
                    if (code == ResultCode.SUCCESS_CODE.code) {
                        view.sendCaptchaSuccess()
                    } else {
                        view.sendCaptchaFail()
                    }
                }
                return true
            }
        })
    }

    // 获取字符串排序之后的字符串
    fun stringSort(str: String): String {
        var jsonStr = str
        var temp = ""
        val sortChar = jsonStr.toCharArray()
        Arrays.sort(sortChar)
        for (i in sortChar.indices) {
            temp += sortChar[i]
        }
        return temp
    }


    fun validateCaptcha(captcha: String, jPushPhoneNumber: String) {
        // An empty captcha shows a toast and returns before loading starts, so no request is made.
        if (TextUtils.isEmpty(captcha)) {
            ToastUtil.showResIdDefault(R.string.mi_toast_captcha_null)
            return
        }
        showLoading()
        val hashMap = HashMap<String, String>().apply {
            put("captcha", captcha)
            // The phone number argument is sent under the hard_code key.
            put("hard_code", jPushPhoneNumber)
            put("action", "verification")
        }
        model.validateCaptcha(hashMap, object : ApiResultCallback<ApiResult, Any?>(AppContextProvider.getContext()) {
            override fun onIResult(body: ApiResult?, result: ApiResult?, code: Int): Boolean {
                hideLoading()
                if (code == ResultCode.SUCCESS_CODE.code) {
                    if (isViewAttached) {
                        view.validCaptchaSuccess()
                    }
                }
                return true
            }
        })
    }

    override fun createModel(): WelvoMexVerifyModel {
        return WelvoMexVerifyModelImpl()
    }
}
