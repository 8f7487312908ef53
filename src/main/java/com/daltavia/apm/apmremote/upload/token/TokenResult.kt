/*
 * Gson-mapped STS reply; checkValid reads expiration as epoch seconds.
 */
package com.daltavia.apm.apmremote.upload.token

class TokenResult {
    var status_code: String?=null
    var access_token: String? = null
    var access_key_id: String? = null
    var access_key_secret: String? = null
    var expiration: Long? = null
}
