package app.webank

import app.auth4.AuthParam
import webank.param.DefaultWebankParam

/**
 * Contract for the webank liveness check: request the auth parameters, then report the result back
 * keyed by an order number.
 */
interface WebankAuth {
    /**
     * 微众活体检测认证结果
     *
     * @param idCardNo 身份证号码
     * @param message 认证结果：业务传给微众的错误信息，通过异步回调
     */
    fun postAuthResult(idCardNo: String, message: String?)

    /**
     * 获取认证信息的结果
     */
    fun getAuth(authParam: AuthParam, callback: ((success: Boolean, response: DefaultWebankParam?) -> Unit))
}
