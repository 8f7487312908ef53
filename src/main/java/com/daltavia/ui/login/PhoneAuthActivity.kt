/*
 * Lets a signed-in member verify or bind a phone number with an SMS captcha, in one of two modes
 * chosen by the stored "register_status" flag, which is read through phoneStatus. When that flag
 * is set, captchas are requested with a sorted-and-hashed sign and the number goes through
 * bindPhone, after which the member moves on to NewUIBaseInfoActivity. Otherwise captchas are sent
 * with the member id and token, and the number goes through validateCaptcha. The
 * "is_from_register" extra changes titles, swallows the back key and, after validation, routes to
 * a reception page or MainActivity. onCreate must set context and currentMember before initView
 * and initListener run, and each network callback hides the loading view or re-enables the captcha
 * button on both its success and failure paths.
 */
package com.daltavia.ui.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import app.AppUtils
import app.analytics.Analytics
import app.analytics2.SensorsTracker
import app.analytics3.AnalyticsSdk
import app.apm.config.ModuleConfigManager
import app.common2.ToastUtil
import app.logout.cancel.CaptchaCountDownTimer
import app.login.presenter.ReceptionPresenter
import app.account.AccountInfoManager
import app.util5.PrefUtils
import api.ApiManager
import cn.iyidui.R
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.Md5Utils
import com.daltavia.event.EventBusManager
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.home.MainActivity
import com.daltavia.ui.login.bean.PhoneValidateResponse
import com.daltavia.ui.login.bean.RegisterLiveReceptionBean
import com.daltavia.ui.matchmaker.MatchMakerReceptionActivity
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.Register
import com.daltavia.view.common.Loading
import com.daltavia.view.common.YDLineLoadingView
import event.EventPush
import me.daltavia.wxapi.WXEntryActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import reception.RegisterReceptionApi
import java.security.NoSuchAlgorithmException
import java.util.Arrays
import java.util.HashMap
import java.util.regex.Pattern

class PhoneAuthActivity : Activity(), View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Member loaded in onCreate, from AccountInfoManager or ExtCurrentMember; apiPutCaptcha and
     * apiPhoneBind read it, while apiPutValidate loads its own copy.
     */
    private var currentMember: CurrentMember? = null
    /**
     * Taken from the "is_from_register" extra; when true, back presses are ignored and a
     * successful validation leads to the reception check instead of going back.
     */
    private var isFromRegister = false
    private val TAG = PhoneAuthActivity::class.java.simpleName
    /**
     * Assigned to this activity in onCreate; phoneStatus, PrefUtils calls and callbacks read it,
     * so any use before onCreate would throw.
     */
    protected lateinit var context: Context
    /**
     * Overwritten in onCreate with the rounded pixel size of the edit padding dimension.
     */
    private var padding = 20
    private var left = 160
    /**
     * Its queued callbacks are cleared in onDestroy.
     */
    private val handler = Handler()
    /**
     * Holds the running 60-second resend countdown, so a new captcha request can cancel the old
     * one and onDestroy can stop it.
     */
    private var captchaTimer: CaptchaCountDownTimer? = null

    /**
     * 更新用户绑定的手机号
     */
    private fun apiPhoneBind(phone: String, captcha: String) {
        // Bind request: auth_id comes from the member loaded in onCreate and is sent as an empty
        // string if that member is null.
        val params = HashMap<String, String>()
        params["auth_id"] = currentMember?.auth_id ?: ""
        params["phone"] = phone
        params["captcha"] = captcha
        Log.e("auth_id:", "auth_id::::" + currentMember?.auth_id)
        val call = ApiManager.getInstance().bindPhone(params)
        call.enqueue(object : Callback<Register> {
            override fun onResponse(call: Call<Register>?, response: Response<Register>?) {
                // Runs on every response, successful or not, so the loading view never stays up
                // after the call returns.
                findViewById<Loading>(R.id.daltavia_login_loading).hide()
                if (response?.isSuccessful == true) {
                    Log.i(TAG, "apiPutValidate :: onResponse " + response.body().toString())
                    // The flag is only set on a non-null member, but the possibly null member is
                    // still passed to save.
                    if (currentMember != null) {
                        currentMember!!.phoneValidate = true
                    }
                    ExtCurrentMember.save(context, currentMember)
                    ToastUtil.showResId(R.string.mi_toast_validate_bind_success)
                    // Records that a phone is now bound; onBackPressed resets this flag when the
                    // user leaves bind mode by the back key.
                    PrefUtils.commitBoolean(context, "phone_status", true)
                    if (phoneStatus) {
                        val i = Intent(this@PhoneAuthActivity, NewUIBaseInfoActivity::class.java)
                        startActivity(i)
                        // Clears the mode flag after it has been checked, so later reads of
                        // phoneStatus see validation mode.
                        PrefUtils.commitBoolean(context, "register_status", false)
                        // Finishes the earlier login screens, so that going back from the next
                        // page does not return into the login flow.
                        AppUtils.finishActivity(context, WXEntryActivity::class.java)
                        AppUtils.finishActivity(context, GuideActivity::class.java)
                        finish()
                    } else {
                        // With phoneStatus false, this goes through onBackPressed, which does
                        // nothing when the screen was opened from registration.
                        onBackPressed()
                    }

                    SensorsTracker.instance.trackSensorsEvent("usr_auth", SensorsModel.build().fail_reason("").is_success(true));
                } else {
                    // Shows the server error and returns a result whose code becomes fail_reason;
                    // a null result is tracked as the text "null".
                    val apiResult = ApiManager.showResponseResult(context, response)
                    SensorsTracker.instance.trackSensorsEvent("usr_auth", SensorsModel.build().fail_reason(apiResult?.code.toString()).is_success(false));
                }
            }

            override fun onFailure(call: Call<Register>?, t: Throwable?) {
                Log.e(TAG, "apiPutValidate :: onFailure " + t?.message)
                findViewById<Loading>(R.id.daltavia_login_loading).hide()
                ApiManager.showNetworkError(context, "绑定失败", t)
            }
        })
    }

    /**
     * 发送手机验证码
     */
    private fun apiPutCaptcha(phone: String) {
        // Disables the button before the call so repeated taps cannot send duplicate captcha
        // requests while one is pending.
        setCaptchaBtn(false)
        Log.i(TAG, "apiPutCaptcha :: id = " + currentMember?.id + ", phone = " + phone)
        // Missing token or id are sent as empty strings rather than stopping the request.
        val call = ApiManager.getInstance().sendCaptcha(currentMember?.token ?: "", currentMember?.id ?: "", phone)
        call.enqueue(object : Callback<PhoneValidateResponse?> {
            override fun onResponse(call: Call<PhoneValidateResponse?>, response: Response<PhoneValidateResponse?>) {
                Log.i(TAG, "获取的值" + response.code() + "他的信息：" + response.message())
                if (response.isSuccessful) {
                    Log.i(TAG, "apiPutCaptcha :: onResponse " + response.body().toString())
                    // A 2xx reply can still be a refusal: msg equal to "fail" means no captcha was
                    // sent, and result carries the text to show.
                    if ("fail" == response.body()?.msg) {
                        ToastUtil.showText(response.body()?.result ?: "")
                    } else {
                        ToastUtil.showText("验证码已发送")
                        captchaTimer?.cancel()
                        // Starts a 60 000 ms countdown ticking every 1 000 ms on the captcha
                        // button, cancelling any earlier timer first so two never drive the same
                        // view.
                        val cdt = CaptchaCountDownTimer(context, findViewById<View>(R.id.daltavia_btn_captcha) as TextView, 60000, 1000)
                        captchaTimer = cdt
                        cdt.start()
                    }
                } else {
                    Log.i(TAG, "apiPutCaptcha :: onResponse " + response.errorBody())
                    ApiManager.showResponseResult(context, response)
                }
                // Reached after both the refusal and the success branch and after HTTP errors, so
                // the button's clickable state and idle text are always restored here.
                setCaptchaBtn(true)
            }

            override fun onFailure(call: Call<PhoneValidateResponse?>, t: Throwable) {
                Log.e(TAG, "apiPutCaptcha :: onFailure " + t.message)
                setCaptchaBtn(true)
                ApiManager.showNetworkError(context, "请求失败", t)
            }
        })
    }
    /**
     * 发送手机验证码
     */
    private fun apiPutCaptchaA(phone: String) {
        // Bind-mode variant: instead of member credentials it sends a sign built from the phone
        // number and the current time.
        setCaptchaBtn(false)
        // Unix time in seconds, for example 1 234 567 890 123 ms becomes "1234567890".
        val timeStamp = (System.currentTimeMillis() / 1000).toString() + ""
        var sign = ""
        try {
            // The sign is the hash of the characters of phone + timestamp sorted by stringSort; if
            // MD5 is unavailable the sign stays empty and the request is still sent.
            sign = Md5Utils.getSign(stringSort(phone + timeStamp))
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        val params = HashMap<String, String?>()
        params["sign"] = sign
        params["timestamp"] = timeStamp
        params["phone"] = phone
        Log.i(TAG, "apiPutCaptcha :: params = $params")
        val call = ApiManager.getInstance().sendPhoneCaptcha(params)
        call.enqueue(object : Callback<PhoneValidateResponse?> {
            override fun onResponse(call: Call<PhoneValidateResponse?>, response: Response<PhoneValidateResponse?>) {
                if (response.isSuccessful) {
                    Log.i(TAG, "apiPutCaptcha :: onResponse " + response.body().toString())
                    if ("fail" == response.body()?.msg) {
                        ToastUtil.showText(response.body()?.result ?: "")
                    } else {
                        ToastUtil.showText("验证码已发送")
                        captchaTimer?.cancel()
                        val cdt = CaptchaCountDownTimer(context, findViewById<View>(R.id.daltavia_btn_captcha) as TextView, 60000, 1000)
                        captchaTimer = cdt
                        cdt.start()
                    }
                } else {
                    Log.i(TAG, "apiPutCaptcha :: onResponse " + response.message())
                    // Non-2xx replies here go through handleResponseSimple rather than
                    // showResponseResult as in apiPutCaptcha.
                    ApiManager.handleResponseSimple(context, response)
                }
                setCaptchaBtn(true)
            }

            override fun onFailure(call: Call<PhoneValidateResponse?>, t: Throwable) {
                Log.e(TAG, "apiPutCaptcha :: onFailure " + t.message)
                setCaptchaBtn(true)
                ApiManager.showNetworkError(context, "请求失败", t)
            }
        })
    }

    /**
     * 提交绑定手机信息
     */
    private fun apiPutValidate(phone: String, captcha: String) {
        // Reads the stored member afresh rather than the currentMember field.
        val current: CurrentMember = ExtCurrentMember.mine(this)
        // Without both id and token the method returns silently: no loading view, no toast, no
        // request.
        if (!TextUtils.isEmpty(current.id) && !TextUtils.isEmpty(current.token)) {
            findViewById<Loading>(R.id.daltavia_login_loading).show()
            val params = HashMap<String, String>()
            params.put("id", current.id ?: "")
            params.put("token", current.token ?: "")
            params.put("phone", phone)
            params.put("captcha", captcha)
            val call = ApiManager.getInstance().validateCaptcha(params)
            call.enqueue(object : Callback<PhoneValidateResponse?> {
                override fun onResponse(call: Call<PhoneValidateResponse?>, response: Response<PhoneValidateResponse?>) {
                    findViewById<Loading>(R.id.daltavia_login_loading).hide()
                    if (response.isSuccessful) {
                        Log.i(TAG, "apiPutValidate :: onResponse " + response.body().toString())
                        // The updated member is saved locally and EventPush is posted, so other
                        // screens listening on the event bus can refresh.
                        current.phoneValidate = true
                        ExtCurrentMember.save(context, current)
                        EventBusManager.post(EventPush())
                        if (isFromRegister) {
                            ToastUtil.showResId(R.string.mi_toast_validate_bind_success)
                            // Clears the flag that initView set on entry from registration,
                            // marking the phone as bound.
                            PrefUtils.saveBoolean("register_unbind_phone", false)
                            // Only the registration path continues to a reception page; other
                            // entries show a toast and go back.
                            checkGoingReceptionPage()
                        } else {
                            ToastUtil.showResId(R.string.mi_toast_validate_request_success)
                            onBackPressed()
                        }
                    } else {
                        ApiManager.showResponseResult(context, response)
                    }
                }

                override fun onFailure(call: Call<PhoneValidateResponse?>, t: Throwable) {
                    Log.e(TAG, "apiPutValidate :: onFailure " + t.message)
                    findViewById<Loading>(R.id.daltavia_login_loading).hide()
                    ApiManager.showNetworkError(context, "认证失败", t)
                }
            })
        }
    }

    /**
     * 检查是否是 新版视频相亲当前是否在进行中
     */
    private fun checkGoingReceptionPage() {
        // Asks ReceptionPresenter for a pending registration reception; the isSuccess flag is
        // ignored and only the entity decides the route.
        val p = ReceptionPresenter()
        p.getRegisterReceptionInfo { isSuccess: Boolean, entity: RegisterLiveReceptionBean? ->
            if (entity != null) {
                // A new-style reception opens through the presenter, tagged with from =
                // "register", and this screen closes.
                if (entity.isNewReception()) {
                    entity.from = "register"
                    p.showReception(context, entity)
                    finish()
                } else {
                    // Any other non-null entity opens the video reception, with the room mode from
                    // video_room_info or 0 when that is missing.
                    checkGoingSyriVelReceptionPage(true, entity.video_room_info?.mode ?: 0)
                }
            } else {
                // No entity means no reception, so the user goes to MainActivity.
                checkGoingSyriVelReceptionPage(false)
            }
        }
    }

    /**
     * Only forwards to checkGoingVideoReceptionPage with the same arguments.
     */
    fun checkGoingSyriVelReceptionPage(isGoingVideoRoom: Boolean, videoRoomMode: Int = 0) {
        checkGoingVideoReceptionPage(isGoingVideoRoom, videoRoomMode)
        //此处不跳转小队相亲了，只跳转到视频相亲
    }

    private fun checkGoingVideoReceptionPage(isGoingVideoRoom: Boolean, videoRoomMode: Int = 0) {
        // True opens MatchMakerReceptionActivity and false opens MainActivity; both receive
        // video_room_mode and page_from "register", and this screen then finishes.
        val intent = Intent()
        if (isGoingVideoRoom) {
            intent.setClass(this, MatchMakerReceptionActivity::class.java)
        } else {
            intent.setClass(this, MainActivity::class.java)
        }
        intent.putExtra("video_room_mode", videoRoomMode)
        intent.putExtra("page_from","register")
        startActivity(intent)
        finish()
    }

    /**
     * Re-read from preferences on every access, so a change to "register_status" made during this
     * screen takes effect at the next check.
     */
    private val phoneStatus: Boolean
        private get() = PrefUtils.getBoolean(context, "register_status")

    /**
     * The captcha, submit and back views all go to onClick; both input fields report focus changes
     * to onFocusChange.
     */
    private fun initListener() {
        findViewById<View>(R.id.daltavia_btn_captcha).setOnClickListener(this)
        findViewById<View>(R.id.daltavia_btn_register).setOnClickListener(this)
        findViewById<View>(R.id.mi_navi_left_img).setOnClickListener(this)
        findViewById<View>(R.id.daltavia_phone_number).onFocusChangeListener = this
        findViewById<View>(R.id.daltavia_edit_captcha).onFocusChangeListener = this
    }

    private fun initView() {
        // Bind mode shows the safety hint and hides the login title; validation mode shows the
        // back button, title and description.
        if (phoneStatus) {
            (findViewById<View>(R.id.mi_navi_title) as TextView).text = "绑定手机"
            (findViewById<View>(R.id.daltavia_safe_hint) as TextView).visibility = View.VISIBLE
            (findViewById<View>(R.id.daltavia_login_describe) as TextView).visibility = View.INVISIBLE
            (findViewById<View>(R.id.daltavia_login_title) as TextView).visibility = View.GONE
        } else {
            (findViewById<View>(R.id.mi_navi_title) as TextView).text = "手机认证"
            (findViewById<View>(R.id.mi_navi_left_img) as ImageButton).visibility = View.VISIBLE
            (findViewById<View>(R.id.daltavia_login_describe) as TextView).visibility = View.VISIBLE
            (findViewById<View>(R.id.daltavia_login_title) as TextView).visibility = View.VISIBLE
            (findViewById<View>(R.id.daltavia_safe_hint) as TextView).visibility = View.GONE
        }
        // Applied after the mode branch, so entry from registration overrides its title and
        // visibility settings and hides the back button.
        if (isFromRegister) {
            (findViewById<View>(R.id.mi_navi_title) as TextView).text = "绑定手机"
            (findViewById<View>(R.id.daltavia_safe_hint) as TextView).visibility = View.GONE
            (findViewById<View>(R.id.daltavia_login_describe) as TextView).visibility = View.VISIBLE
            (findViewById<View>(R.id.daltavia_login_title) as TextView).visibility = View.VISIBLE
            (findViewById<View>(R.id.mi_navi_left_img) as ImageButton).visibility = View.GONE
            // Marks that registration is waiting for a phone; apiPutValidate clears it after a
            // successful validation.
            PrefUtils.saveBoolean("register_unbind_phone", true)
        }

        // When a validated number is passed in, it is shown read-only and the input form is hidden
        // until the change button is tapped.
        val phone = intent.getStringExtra("validated_phone")
        if (!TextUtils.isEmpty(phone)) {
            DensityUtils.hideKeyboard(this, null)
            findViewById<View>(R.id.login_layout).visibility = View.GONE
            findViewById<View>(R.id.show_phone_layout).visibility = View.VISIBLE
            (findViewById<View>(R.id.validated_phone) as TextView).text = phone
            findViewById<View>(R.id.btn_change).setOnClickListener { v: View? ->
                SensorsTracker.instance.trackViewWithTitle("手机认证", "更换手机号");
                findViewById<View>(R.id.login_layout).visibility = View.VISIBLE
                findViewById<View>(R.id.show_phone_layout).visibility = View.GONE
                // The keyboard is shown only in validation mode; bind mode keeps it hidden, both
                // here and when no phone is passed.
                if (phoneStatus) {
                    DensityUtils.hideKeyboard(this, null)
                } else {
                    showSoftInput()
                }
            }
        } else {
            if (phoneStatus) {
                DensityUtils.hideKeyboard(this, null)
            } else {
                showSoftInput()
            }
        }
    }

    /**
     * Sends the event only in bind mode.
     */
    private fun sensorsStat(ev: String) {
        if (phoneStatus) {
            SensorsTracker.instance.trackEventOnly(ev);
        }
    }

    private fun showSoftInput() {
        // Uses the window's decor view, which may be null before the window is laid out.
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(window.peekDecorView(), 0)
    }

    /**
     * Returns the characters of s in ascending code order, for example "139520" becomes "012359".
     */
    private fun stringSort(s: String): String {
        val c = s.toCharArray()
        Arrays.sort(c)
        var newS = ""
        for (i in c.indices) {
            newS = newS + c[i]
        }
        return newS
    }

    /**
     * Accepts exactly 11 digits starting with 1: "13800001111" passes, while "2380000111" and the
     * 10-digit "1380000111" fail. An empty input and a bad format get different toasts.
     */
    private fun verifyPhoneNumber(phone: String): Boolean {
        var result = false
        val pattern = Pattern.compile("^1\\d{10}$")
        val matcher = pattern.matcher(phone)
        val isPhoneNull = TextUtils.isEmpty(phone)
        if (isPhoneNull) {
            ToastUtil.showResId(R.string.mi_toast_phone_number_null)
        } else if (matcher.matches()) {
            result = true
        } else {
            ToastUtil.showResId(R.string.mi_toast_phone_number_error)
        }
        return result
    }

    override fun onBackPressed() {
        // Opened from registration, the back key is swallowed, so the user cannot leave before
        // binding a phone.
        if (isFromRegister) {
        } else {
            SensorsTracker.instance.trackDefaultEvent();
            DensityUtils.hideKeyboard(this, null)
            // Leaving bind mode this way also closes WXEntryActivity and resets "phone_status" to
            // false.
            if (phoneStatus) {
                AppUtils.finishActivity(context, WXEntryActivity::class.java)
                PrefUtils.commitBoolean(context, "phone_status", false)
                finish()
            } else {
                finish()
            }
            // Called after finish in both branches, so the default back handling still runs.
            super.onBackPressed()
        }
    }

    /**
     * Both fields are trimmed of leading and trailing characters whose code is at most that of a
     * space, as String.trim does.
     */
    override fun onClick(v: View) {
        var phone = (findViewById<View>(R.id.daltavia_phone_number) as EditText).text.toString()
        val len = phone.length
        var st = 0
        var en = len - 1
        var forwardFlag = true
        var reverseFlag = true
        // The loop moves st forward past blanks, then moves en backward; for "  138 " st goes from
        // 0 to 2 and en from 5 to 4, giving "138".
        while (st <= en) {
            val checkIndex = if (forwardFlag) st else en
            val disableClip = phone[checkIndex].code <= ' '.code
            if (forwardFlag) {
                if (disableClip) {
                    ++st
                } else {
                    forwardFlag = false
                }
            } else if (reverseFlag) {
                if (disableClip) {
                    --en
                } else {
                    reverseFlag = false
                }
            }
            if (!forwardFlag && !reverseFlag) {
                break
            }
        }
        // An all-blank or empty input leaves st greater than en, so the substring is "".
        phone = phone.subSequence(st, en + 1).toString()
        // The captcha field is trimmed the same way as the phone field.
        var captcha = (findViewById<View>(R.id.daltavia_edit_captcha) as EditText).text.toString()
        val leng = captcha.length
        var str = 0
        var ent = leng - 1
        var forwardFl = true
        var reverseFl = true
        while (str <= ent) {
            val checkInx = if (forwardFl) str else ent
            val disableClp = captcha[checkInx].code <= ' '.code
            if (forwardFl) {
                if (disableClp) {
                    ++str
                } else {
                    forwardFl = false
                }
            } else if (reverseFl) {
                if (disableClp) {
                    --ent
                } else {
                    reverseFl = false
                }
            }
            if (!forwardFl && !reverseFl) {
                break
            }
        }
        captcha = captcha.subSequence(str, ent + 1).toString()
        // Both API paths depend on the mode: bind mode uses the signed captcha and bindPhone,
        // validation mode uses id/token and validateCaptcha.
        when (v.id) {
            R.id.daltavia_btn_captcha -> if (verifyPhoneNumber(phone)) {
                if (phoneStatus) {
                    apiPutCaptchaA(phone);
                    // The get_code event is tracked only in bind mode.
                    SensorsTracker.instance.trackEventOnly("get_code");
                } else {
                    apiPutCaptcha(phone);
                }
            }
            // verifyPhoneNumber already showed a toast on failure, so the empty branch needs
            // nothing more.
            R.id.daltavia_btn_register -> if (!verifyPhoneNumber(phone)) {
            } else if (TextUtils.isEmpty(captcha)) {
                ToastUtil.showResId(R.string.mi_toast_captcha_null)
            } else {
                if (phoneStatus) {
                    apiPhoneBind(phone, captcha)
                } else {
                    apiPutValidate(phone, captcha)
                }
            }
            R.id.mi_navi_left_img -> onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.daltavia_activity_login)
        val intent = intent
        // Must be read before initView, which hides the back button and sets
        // "register_unbind_phone" from it.
        isFromRegister = intent.getBooleanExtra("is_from_register", false)
        // Must be assigned before phoneStatus or PrefUtils are used below.
        context = this
        // With the account module enabled, a blank member id or token causes a reload from the
        // stored "current_member" JSON before the member is read back.
        currentMember = if (ModuleConfigManager.isAccountEnabled()) {
            val memberId = AccountInfoManager.memberId
            if (memberId.isNullOrBlank()) {
                AccountInfoManager.saveUserInfoJson(PrefUtils.getString(context, "current_member"))
            }else if (AccountInfoManager.token.isNullOrBlank()){
                AccountInfoManager.saveUserInfoJson(PrefUtils.getString(context, "current_member"))
            }
            AccountInfoManager.getMemberInfoAs(CurrentMember::class.java)
        } else {
            ExtCurrentMember.mine(this)
        }
        // Adding 0.5 before truncating rounds to the nearest pixel, for example 19.6 becomes 20.1
        // and then 20.
        padding = (resources.getDimension(R.dimen.daltavia_login_edit_padding) + 0.5f).toInt()
        left = (resources.getDimension(R.dimen.daltavia_login_edit_padding_left) + 0.5f).toInt()
        initView()
        initListener()
    }

    override fun onDestroy() {
        // Cancels queued handler work and the countdown so neither touches this activity's views
        // after it is destroyed.
        handler.removeCallbacksAndMessages(null)
        captchaTimer?.cancel()
        captchaTimer = null
        DensityUtils.hideKeyboard(this, null)
        super.onDestroy()
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // The animated line is shown and started under the field that gains focus and hidden under
        // the other; loss of focus changes nothing.
        when (v.id) {
            //手机号焦点改变
            R.id.daltavia_phone_number ->
                if (hasFocus) {
                    (findViewById<View>(R.id.daltavia_loading_top) as YDLineLoadingView).visibility = View.VISIBLE
                    (findViewById<View>(R.id.daltavia_loading_top) as YDLineLoadingView).start()
                    (findViewById<View>(R.id.daltavia_loading_bottom) as YDLineLoadingView).visibility = View.INVISIBLE
                    // Only counted in bind mode, through sensorsStat.
                    sensorsStat("input_tel");
                }
            //验证码焦点改变
            R.id.daltavia_edit_captcha ->
                if (hasFocus) {
                    (findViewById<View>(R.id.daltavia_loading_top) as YDLineLoadingView).visibility = View.INVISIBLE
                    (findViewById<View>(R.id.daltavia_loading_bottom) as YDLineLoadingView).visibility = View.VISIBLE
                    (findViewById<View>(R.id.daltavia_loading_bottom) as YDLineLoadingView).start()
                }
        }
    }

    override fun onPause() {
        super.onPause()
        AnalyticsSdk.getService(Analytics::class.java)?.onPause(this)
        // Records how long this screen was shown, using the event count kept under the same title
        // that onResume tracks.
        SensorsTracker.instance.trackScreenStayDuration(SensorsTracker.instance.getEventCount("手机认证"));
    }

    override fun onResume() {
        super.onResume()
        AnalyticsSdk.getService(Analytics::class.java)?.onResumeContext(this)
        SensorsTracker.instance.trackPage("手机认证");
        SensorsTracker.instance.trackEvent("手机认证");
    }

    /**
     * True makes the button clickable with its default text and background; false blocks taps and
     * shows the in-progress text while a captcha request is pending.
     */
    fun setCaptchaBtn(isFinish: Boolean) {
        if (isFinish) {
            (findViewById<View>(R.id.daltavia_btn_captcha) as TextView).isClickable = true
            (findViewById<View>(R.id.daltavia_btn_captcha) as TextView).setText(R.string.mi_button_get_captcha)
            (findViewById<View>(R.id.daltavia_btn_captcha) as TextView).setBackgroundResource(R.drawable.shape_btn_login_countdown_normal)
        } else {
            (findViewById<View>(R.id.daltavia_btn_captcha) as TextView).isClickable = false
            (findViewById<View>(R.id.daltavia_btn_captcha) as TextView).setText(R.string.mi_button_geting_captcha)
            (findViewById<View>(R.id.daltavia_btn_captcha) as TextView).setBackgroundResource(R.drawable.shape_btn_login_countdown_getting)
        }
    }

}
