/*
 * Operations the requester drives: show descriptions, close, launch the system request and query
 * whether a rationale should be shown.
 */
package app.permission

import app.permission4.PermissionConfig

interface PermissionView {

    fun showDesc(configs: List<PermissionConfig?>?)

    fun close()

    fun requestPermissionsCompat(permissions: Array<String>?)

    fun shouldShowRequestPermissionRationaleCompat(permission: String): Boolean
}
