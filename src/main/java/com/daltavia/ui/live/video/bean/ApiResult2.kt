/*
 * Response bean with a nested error object. getError returns the inner message only when
 * StringUtils accepts it as non-empty, and null otherwise.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.net.IApiResult

open class ApiResult2 : BaseBean(), IApiResult {
    
    class ErrorInfo : BaseBean() {
        var error_code: String? = null // 错误码
        var error_info: String? = null // 错误信息
    }
    
    var error_info: ErrorInfo? = null // 错误信息
    
    /**
     * Both a missing ErrorInfo and a missing inner message fall through to the else branch and
     * give null.
     */
    override fun getError(): String? {
        return if (!StringUtils.isEmptyString(error_info?.error_info)){
            error_info?.error_info
        } else null
    }
}
