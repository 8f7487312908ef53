/*
 * Presenter for the password setup flow of the mode tracked by WelvoMexManager: opening the mode,
 * loading the member's info, and changing and checking the password. Every method shows loading
 * and calls the model from createModel. In the callback it hides loading and, on the success code
 * with an attached view, calls the view; the open, modify and validate callbacks also log the
 * result first. Only openWelvoMex notifies WelvoMexManager, and it does so on success even when
 * the view is gone.
 */
package app.welvomex

import api.callback2.ApiResultCallback
import app.util.CommonModule as AppContextProvider
import app.common3.ResultCode
import app.welvomex.contract.WelvoMexModel
import app.welvomex.contract.WelvoMexSettingView
import app.welvomex.model.WelvoMexModelImpl
import app.util5.logDebug
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.me.bean.V2Member
import welvomex.WelvoMexManager

/**
 * 青少年模式弹框设置密码页面 P 层
 */
class WelvoMexPresenter : WelvoMexPresenterContract<WelvoMexSettingView, WelvoMexModel>() {

    /**
     * Log tag taken from the class's simple name.
     */
    private val TAG = WelvoMexPresenter::class.java.simpleName

    /**
     * 开启青少年模式
     */
    fun openWelvoMex(pwd: String?, openType: String?, closeType: String?) {
        showLoading()
        // Null arguments are left out of the map rather than sent as empty values, so with all
        // three null the request carries no parameters.
        val params = HashMap<String, String>().apply {
            pwd?.let { put("password", it) }
            openType?.let { put("mode_type", it) }
            closeType?.let { put("close_type", it) }
        }
        model.openWelvoMex(params, object : ApiResultCallback<ApiResult?, Any?>(AppContextProvider.getContext()) {
            override fun onIResult(body: ApiResult?, result: ApiResult?, code: Int): Boolean {
                // Logs code, result and body before any handling, so failures are recorded too.
                logDebug(TAG, "OpenWelvoMex :: onIResult :: code = $code\nresult = $result\nbody = $body")
                hideLoading()
                if (code == ResultCode.SUCCESS_CODE.code) {
                    if (isViewAttached) {
                        view.onOpenSuccess(body)
                    }
                    // The new state comes from the requested type, not from the response: openType
                    // "open" gives true, while any other value or null gives false.
                    val openSuccess = openType == "open"
                    // Runs outside the attachment check, so the manager hears about the change
                    // even if the screen has closed.
                    WelvoMexManager.notifyWelvoMexChanged(openSuccess,"OpenWelvoMex")
                }
                return true
            }
        })
    }

    /**
     * 获取我的信息
     */
    fun getMineInfo() {
        showLoading()
        model.getMineInfo(object : ApiResultCallback<V2Member?, Any?>(AppContextProvider.getContext()) {
            override fun onIResult(body: V2Member?, result: ApiResult?, code: Int): Boolean {
                hideLoading()
                if (code == ResultCode.SUCCESS_CODE.code) {
                    if (isViewAttached) {
                        view.getMineInfoSuccess(body)
                    }
                }
                return true
            }
        })
    }

    /**
     * 修改密码
     */
    fun modifyPassword(oldPwd: String, newPwd: String) {
        showLoading()
        // Reports success through onOpenSuccess, the same view callback used for opening.
        model.modifyPassword(oldPwd, newPwd, object : ApiResultCallback<ApiResult?, Any?>(AppContextProvider.getContext()) {
            override fun onIResult(body: ApiResult?, result: ApiResult?, code: Int): Boolean {
                logDebug(TAG, "welvoMexModifyPassword :: onIResult :: code = $code\nresult = $result\nbody = $body")
                hideLoading()
                if (code == ResultCode.SUCCESS_CODE.code) {
                    if (isViewAttached) {
                        view.onOpenSuccess(body)
                    }
                }
                return true
            }
        })
    }

    /**
     * 校验密码
     */
    fun validatePassword(password: String) {
        showLoading()
        // As in modifyPassword, a passing check reaches the view as onOpenSuccess, and a failure
        // reaches the view not at all.
        model.validatePassword(password, object : ApiResultCallback<ApiResult?, Any?>(AppContextProvider.getContext()) {
            override fun onIResult(body: ApiResult?, result: ApiResult?, code: Int): Boolean {
                logDebug(TAG, "welvoMexValidPassword :: onIResult :: code = $code\nresult = $result\nbody = $body")
                hideLoading()
                if (code == ResultCode.SUCCESS_CODE.code) {
                    if (isViewAttached) {
                        view.onOpenSuccess(body)
                    }
                }
                return true
            }
        })
    }

    override fun createModel(): WelvoMexModel {
        return WelvoMexModelImpl()
    }
}
