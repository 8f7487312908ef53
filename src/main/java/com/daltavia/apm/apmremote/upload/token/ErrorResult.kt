/*
 * Plain holder for the status and error fields of a server error reply.
 */
package com.daltavia.apm.apmremote.upload.token

class ErrorResult {
    var status_code: String? = null
    var error_code: String? = null
    var error_message: String? = null
}
