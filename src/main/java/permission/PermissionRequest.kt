package permission

import android.content.Context
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.option.RuntimeOption

/**
 * Runtime permission requests through AndPermission: `with(context).permission(...).onGranted {}.start()`.
 */
object PermissionRequest {

    @JvmStatic
    fun with(context: Context): RuntimeOption = AndPermission.with(context).runtime()

    /** Whether every one of [permissions] is granted already. */
    @JvmStatic
    fun checkPermissions(context: Context?, permissions: Array<String>): Boolean =
        context != null && AndPermission.hasPermissions(context, *permissions)
}
