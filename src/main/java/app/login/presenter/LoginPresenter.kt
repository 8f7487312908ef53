package app.login.presenter

import android.content.Context
import api.ApiManager
import com.daltavia.common.utils.Md5Utils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.login.bean.AccountStatusRequestBody
import com.daltavia.ui.login.bean.AccountStatusResponseBody
import com.daltavia.ui.login.bean.PhoneValidateResponse
import com.daltavia.ui.login.view.LoginListener
import com.daltavia.ui.me.bean.Register
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The sign-in flow's requests: the logout status of a phone, the captcha, and the phone login or
 * bind. Results go to the attached view; nothing is delivered once it is detached.
 */
class LoginPresenter(private val context: Context) {

    /** Why the phone page is opened: to sign in with the phone, or to bind a phone to the account. */
    enum class LoginType {
        PHONE_LOGIN, PHONE_BIND
    }

    private var view: LoginListener? = null

    fun attachView(view: LoginListener) {
        this.view = view
    }

    fun detachView() {
        view = null
    }

    fun getAccountStatus(body: AccountStatusRequestBody) {
        ApiManager.getInstance().getLogoutStatus(body).enqueue(object : Callback<AccountStatusResponseBody> {
            override fun onResponse(call: Call<AccountStatusResponseBody>, response: Response<AccountStatusResponseBody>) {
                val data = if (response.isSuccessful) response.body() else null
                view?.getAccountStatus(data != null, data)
            }

            override fun onFailure(call: Call<AccountStatusResponseBody>, t: Throwable) {
                view?.getAccountStatus(false)
            }
        })
    }

    /**
     * The sign is the md5 of the phone and the timestamp (in seconds) with their characters sorted.
     */
    fun requestCaptcha(phone: String?) {
        val timeStamp = (System.currentTimeMillis() / 1000).toString()
        val params = HashMap<String, String>()
        params["sign"] = Md5Utils.getSign(String((phone.orEmpty() + timeStamp).toCharArray().apply { sort() }))
        params["timestamp"] = timeStamp
        params["phone"] = phone.orEmpty()
        ApiManager.getInstance().sendPhoneCaptcha(params).enqueue(object : Callback<PhoneValidateResponse> {
            override fun onResponse(call: Call<PhoneValidateResponse>, response: Response<PhoneValidateResponse>) {
                if (response.isSuccessful) view?.getCaptchaSuccess(response) else view?.getCaptchaError(response)
            }

            override fun onFailure(call: Call<PhoneValidateResponse>, t: Throwable) {
                view?.getCaptchaFailure(t)
            }
        })
    }

    /**
     * A bind goes out for the account of [authId], or the current member's when it is empty;
     * [phoneMember] tells whether the phone holds an operator-assigned card.
     */
    fun login(type: LoginType, phone: String, captcha: String, phoneMember: String, authId: String) {
        val params = HashMap<String, String>()
        params["phone"] = phone
        params["captcha"] = captcha
        params["phone_member"] = phoneMember
        val call = if (type == LoginType.PHONE_BIND) {
            params["auth_id"] = authId.ifEmpty { ExtCurrentMember.mine(context).auth_id.orEmpty() }
            ApiManager.getInstance().bindPhone(params)
        } else {
            ApiManager.getInstance().postCaptchaLogin(params)
        }
        call.enqueue(object : Callback<Register> {
            override fun onResponse(call: Call<Register>, response: Response<Register>) {
                if (response.isSuccessful) view?.loginSuccess(response) else view?.loginError(response)
            }

            override fun onFailure(call: Call<Register>, t: Throwable) {
                view?.loginFailure(t)
            }
        })
    }
}
