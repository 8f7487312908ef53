/*
 * Implementations report a Boolean and a String through one callback lambda.
 */
package request

import app.auth4.AuthParam

interface Prompter {

    /**
     * 使用指定身份验证参数发送请求，结果通过回调返回
     */
    fun request(authParam: AuthParam, callback: (Boolean, String) -> Unit)

}
