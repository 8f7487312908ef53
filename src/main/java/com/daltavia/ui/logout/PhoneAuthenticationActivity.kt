/*
 * Runs the SMS check that must pass before an account is closed. On creation it reads the logout
 * reason from the intent, shows the member's phone and asks the server to send a code, signing the
 * request with the phone number and a seconds timestamp. The confirm button sends the typed code.
 * Only a successful check calls logoutAccount, which submits the reason, and only a successful
 * submit runs the local logout, so the chain is code sent, code checked, logout submitted, session
 * ended.
 */
package com.daltavia.ui.logout

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.AppUtils
import app.analytics2.SensorsTracker
import app.common2.ToastUtil
import app.util5.logVerbose
import app.util5.logWarning
import api.ApiManager
import cn.iyidui.R
import com.daltavia.common.utils.Md5Utils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.login.bean.PhoneValidateResponse
import com.daltavia.ui.logout.bean.LogoutReasonEntity
import com.daltavia.ui.me.bean.Register
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.security.NoSuchAlgorithmException
import java.util.HashMap

/**
 * 注销之验证手机
 * 本选项为短信验证码输入页.*/
class PhoneAuthenticationActivity : AppCompatActivity() {
    /**
     * Reason picked on the previous screen. While it is null, logoutAccount sends nothing.
     */
    private var mLogoutReasonEntity: LogoutReasonEntity? = null
    val TAG = PhoneAuthenticationActivity::class.java.name
    private var context: Context? = null
    /**
     * Stays at its initial value when the member has no phone; it is used only for the tips text.
     */
    private var phoneNum: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_authentication)
        context = this@PhoneAuthenticationActivity
        initView()
        initData()
    }

    override fun onResume() {
        super.onResume()
        SensorsTracker.instance.updatePageTitle("")
    }

    private fun initView() {
        // The safe cast leaves this null if the extra is missing or of another type.
        mLogoutReasonEntity =
            (intent.getSerializableExtra("logout_reason")) as? LogoutReasonEntity
        findViewById<ImageButton>(R.id.mi_navi_left_img).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.mi_navi_title).text = getString(R.string.logout_account)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // Surrounding spaces are trimmed so a code entered with stray blanks still passes the
            // empty check in verifyPhoneNumber.
            val code = findViewById<EditText>(R.id.et_verify_code).text.trim().toString()
            verifyPhoneNumber(code)
        }
    }

    private fun logoutAccount() {
        // Without a reason the method returns quietly and no request is made.
        mLogoutReasonEntity
            ?: return
        // The two reasons are joined with a semicolon: must_reason "A" and other_reason "B" give
        // "A;B", and an empty other_reason gives just "A".
        val reason = if (TextUtils.isEmpty(mLogoutReasonEntity?.other_reason)) {
            "${mLogoutReasonEntity?.must_reason}"
        } else {
            "${mLogoutReasonEntity?.must_reason};${mLogoutReasonEntity?.other_reason}"
        }
        ApiManager.getInstance().submitLogout(reason).enqueue(object : Callback<ApiResult> {
            override fun onResponse(call: Call<ApiResult>?, response: Response<ApiResult>?) {
                // The account is logged out locally only on a successful response; a failed
                // request or failure callback leaves the session untouched and shows an error.
                if (response!!.isSuccessful()) {
                    AppUtils.logout(context, true)
                } else {
                    ApiManager.handleResponseSimple(context, response)
                }
            }

            override fun onFailure(call: Call<ApiResult>?, t: Throwable?) {
                ApiManager.showNetworkError(context, "请求失败", t)
            }
        })
    }

    private fun initData() {
        val member = ExtCurrentMember.mine(this)
        if (member.phone != null) {
            phoneNum = member.phone ?: ""
            findViewById<TextView>(R.id.tv_authentication_tips).text =
                getString(R.string.authentication_tips, phoneNum)
        }
        // Unix time in seconds, sent as the timestamp and also mixed into the signature so the two
        // agree.
        val time: String = (System.currentTimeMillis() / 1000).toString() + ""
        var signature = ""
        // If the digest algorithm is missing, the exception is only printed and the request still
        // goes out with the signature's initial value.
        try {
            // The phone number and timestamp are concatenated, their characters sorted, and the
            // result signed.
            signature = Md5Utils.getSign(stringSort(member.phone + time))
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        val params: MutableMap<String, String> = HashMap()
        params["sign"] = signature
        params["timestamp"] = time
        params["action"] = "verification"

        // Only the key names are logged, so the signature and timestamp values stay out of the
        // log.
        Log.i(TAG, "apiPutCaptcha :: params = ${params.keys}")
        ApiManager.getInstance().validateCaptcha(params)
            .enqueue(object : Callback<PhoneValidateResponse> {
                override fun onResponse(
                    call: Call<PhoneValidateResponse>,
                    response: Response<PhoneValidateResponse>
                ) {
                    Log.i(TAG, "apiPutCaptcha :: onResponse $response")
                    if (response.isSuccessful()) {
                        Log.i(TAG, "apiPutCaptcha :: onResponse " + response.body().toString())
                        // A successful HTTP response can still report failure in msg; then the
                        // server's result text is shown instead of the sent notice.
                        if ("fail" == response.body()!!.msg) {
                            ToastUtil.showText(response.body()!!.result)
                        } else {
                            ToastUtil.showText("验证码已发送")
                        }
                    } else {
                        Log.i(TAG, "apiPutCaptcha :: onResponse " + response.message())
                        ApiManager.handleResponseSimple(context, response)
                    }
                }

                override fun onFailure(call: Call<PhoneValidateResponse>, t: Throwable) {
                    Log.e(TAG, "apiPutCaptcha :: onFailure " + t.message)
                    ApiManager.showNetworkError(context, "请求失败", t)
                }
            })
    }

    /*** 字符串按ASCII排序*/
    private fun stringSort(str: String): String {
        // Sorts by char code, so digits come before letters: "b1a2" becomes "12ab".
        val chars = str.toCharArray()
        java.util.Arrays.sort(chars)
        var result = ""
        for (`val` in chars) {
            result += `val`
        }
        return result
    }

    // 短信验证服务
    private fun verifyPhoneNumber(captcha: String) {
        // An empty code is rejected locally with a toast, and no request is made.
        if(TextUtils.isEmpty(captcha)){
            ToastUtil.showResId(R.string.mi_toast_captcha_null)
            return
        }
        // The button is disabled while the request is in flight so repeated taps can't send
        // duplicate checks; both callbacks enable it again.
        findViewById<TextView>(R.id.tv_confirm).isClickable=false
        val params: MutableMap<String, String> = HashMap()
        params["captcha"] = captcha
        params["action"] = "verification"
        logWarning(TAG, "apiPostLogin :: params = ${params.keys}")
        ApiManager.getInstance().putValidate(params)
            .enqueue(object : Callback<Register> {
                override fun onResponse(call: Call<Register>, response: Response<Register>) {
                    findViewById<TextView>(R.id.tv_confirm).isClickable=true
                    logVerbose(TAG, "$response")
                    if (response.isSuccessful()) {
                        /*
                         * 注销
                         */
                        logoutAccount()
                    } else {
                        // HTTP 400 is treated as a wrong code and gets its own message; other
                        // error codes go to the shared handler.
                        if (response.code() == 400) {
                            ToastUtil.showResId(R.string.mi_toast_captcha_error)
                        } else {
                            ApiManager.handleResponseSimple(context, response)
                        }
                    }
                }
                override fun onFailure(call: Call<Register>, t: Throwable) {
                    findViewById<TextView>(R.id.tv_confirm).isClickable=true
                    Log.e(TAG, "apiPutValidate :: onFailure " + t.message)
                    ApiManager.showNetworkError(context, "请求失败", t)
                }
            })
    }
}
