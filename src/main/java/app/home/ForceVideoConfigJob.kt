/*
 * Success needs a non-null response that succeeded and carried a non-null body.
 */
package app.home

import retrofit2.Response

class ForceVideoConfigJob {
    var isSuccessful = false
        private set

    fun handleResponse(response: Response<ForceVideoConfigJob>?) {
        isSuccessful = response?.isSuccessful == true && response.body() != null
    }
}
