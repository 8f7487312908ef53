/*
 * A permission checker that grants everything: both methods return true for any permission string,
 * and only the request check writes a log line.
 */
package app.permission5

import permission2.PermissionLogs

class LocalPermissionChecker : PermissionChecker {

    val TAG = LocalPermissionChecker::class.java.simpleName

    override fun requestPermission(permission: String): Boolean {

        PermissionLogs.logger.info(TAG, "isRequestPermission:: permission=$permission , isRequest=true")

        return true

    }

    override fun hasPermission(permission: String): Boolean {

        return true
    }

}
