/*
 * Writes the access token, the channel id (empty when null) and the error code into a parameter
 * map; a null code is stored as the text "null".
 */
package com.daltavia.core.rtc.service

internal class ApmErrorTagger(
    private val accessToken: String,
    private val channelId: String?,
    private val errorCode: Int?
) : (HashMap<String, String>) -> Unit {
    override fun invoke(params: HashMap<String, String>) {
        params["accessToken"] = accessToken
        params["channel_id"] = channelId ?: ""
        params["error_code"] = errorCode.toString()
    }
}
