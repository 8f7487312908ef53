/*
 * Marks success only for a non-null, successful response with a non-null body.
 */
package app.home

import retrofit2.Response

class GetConfigListJob {
    var isSuccessful = false
        private set

    fun handleResponse(response: Response<GetConfigListJob>?) {
        isSuccessful = response?.isSuccessful == true && response.body() != null
    }
}
