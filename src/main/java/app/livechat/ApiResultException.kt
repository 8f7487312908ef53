/*
 * Wraps an ApiResult in a Throwable so an error handler can recover the result from it.
 */
package app.livechat

import com.daltavia.model.net.ApiResult

class ApiResultException(var apiResult: ApiResult) : Throwable()
