/*
 * Contract for an object that requests a fixed set of permissions and reports the result through
 * two callbacks.
 */
package permission2

import android.content.Context

interface PermissionRequester {

  val permissions: Array<String>

  fun request(activity: Context, onGranted: () -> Unit, onDenied: () -> Unit)

  fun grantOrDeny(deny: Boolean? = null): Boolean

  fun dismiss()
}
