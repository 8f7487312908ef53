/*
 * Starts a fragment inside a container activity picked by launch mode, and passes the fragment
 * class, its arguments and window styling as intent extras. Callers either pass a LaunchConfig
 * directly or go through startRoute. startRoute reads the same settings from route parameters and
 * picks between a start that returns a result and a plain start. buildIntent alone maps the config
 * onto an activity class and its extras; with no fragment class it logs and yields null, so
 * nothing starts.
 */
package ui.container

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.daltavia.core.uikit.container.activity.AutoRotateContainerActivity
import com.daltavia.core.uikit.container.activity.SingleInstanceContainerActivity
import com.daltavia.core.uikit.container.activity.SingleTaskContainerActivity
import com.daltavia.core.uikit.container.activity.SingleTopContainerActivity
import com.daltavia.core.uikit.container.activity.StandardContainerActivity
import com.daltavia.core.uikit.container.activity.TranslucentContainerActivity
import app.logging.Logger2
import parameters.fillWith
import route.Route
import router.Router
import uikit.refresh.UiKitLogHolder

object ContainerLauncher {

    /**
     * Route parameter key read by startRoute; its value selects one of the MODE_ constants.
     */
    const val KEY_LAUNCH_MODE = "container_launch_mode"

    const val MODE_STANDARD = 0x00000000

    const val MODE_SINGLE_TASK = 0x00000001

    const val MODE_SINGLE_TOP = 0x00000002

    const val MODE_SINGLE_INSTANCE = 0x00000003

    /**
     * These two modes are private, so callers reach them only by passing the raw int value.
     */
    private const val MODE_AUTO_ROTATE = 0x00000010

    private const val MODE_TRANSLUCENT = 0x00000011

    private val TAG = ContainerLauncher::class.java.simpleName

    @JvmStatic
    fun launchFragment(
        context: Context?,
        fragmentClass: Class<out Fragment>?,
        bundle: Bundle? = null,
        config: LaunchConfig? = null
    ) {
        buildIntent(context, fragmentClass, bundle, config)?.also {
            // A non-Activity context has no task to join, so NEW_TASK is added; without it Android
            // refuses the start.
            if (context is Activity) {
                context.startActivity(it)
            } else {
                context?.startActivity(it?.apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
            }
        }
    }

    @JvmStatic
    fun startFragmentForResult(
        fragment: Fragment?,
        fragmentClass: Class<out Fragment>?,
        requestCode: Int,
        bundle: Bundle?,
        config: LaunchConfig?
    ) {
        buildIntent(fragment?.context, fragmentClass, bundle, config)?.also {
            // The result comes back to this fragment with requestCode; a null fragment starts
            // nothing.
            fragment?.startActivityForResult(it, requestCode)
        }
    }

    private fun buildIntent(
        context: Context?,
        fragmentClass: Class<out Fragment>?,
        bundle: Bundle?,
        config: LaunchConfig?
    ) = fragmentClass?.name?.let {
        Logger2.error(TAG, "start :: launching fragment $it")
        // A null config or an unknown mode falls back to the standard container; for example,
        // launchMode 0x10 selects the auto-rotate activity.
        val activityClass = when (config?.launchMode) {
            MODE_AUTO_ROTATE -> AutoRotateContainerActivity::class.java
            MODE_TRANSLUCENT -> TranslucentContainerActivity::class.java
            MODE_SINGLE_TASK -> SingleTaskContainerActivity::class.java
            MODE_SINGLE_TOP -> SingleTopContainerActivity::class.java
            MODE_SINGLE_INSTANCE -> SingleInstanceContainerActivity::class.java
            else -> StandardContainerActivity::class.java
        }
        // A null config or unset field yields white colours and false flags.
        Intent(context, activityClass).apply {
            putExtra("container_fragment_class", it)
            putExtra("container_status_color", config?.statusColor ?: Color.WHITE)
            putExtra("container_immersive", config?.immersive ?: false)
            putExtra("container_light_status", config?.lightStatus ?: false)
            putExtra("container_window_color", config?.windowColor ?: Color.WHITE)
            bundle?.let { putExtra("container_fragment_arguments", it) }
        }
    } ?: null.also { UiKitLogHolder.getLogger().error(TAG, "start :: fragmentClass is empty") }

    @JvmStatic
    fun startRoute(route: Route): Any? {
        (route.info?.getComponentClass() as? Class<out Fragment>)?.let {
            // With no callback this is -1, which fails the requestCode > 0 check below and leads
            // to a plain launch.
            val requestCode = route.callback?.requestCode ?: -1
            val fragment = route.callback?.fragment
            val launchMode = route.getInt(KEY_LAUNCH_MODE, MODE_STANDARD)
            val statusColor = route.getInt("container_status_color", Color.WHITE)
            val immersive = route.getParamValue("container_immersive") as? Boolean ?: false
            val lightStatus = route.getParamValue("container_light_status") as? Boolean ?: false
            val windowColor = route.getInt("container_window_color", Color.WHITE)
            val bundle = Bundle().fillWith(route.parameters)
            val config = LaunchConfig(launchMode, immersive, statusColor, lightStatus, windowColor)
            // A result launch needs both a positive request code and a Fragment; otherwise
            // Router.context starts it.
            if (requestCode > 0 && fragment is Fragment) {
                startFragmentForResult(fragment, it, requestCode, bundle, config)
            } else {
                launchFragment(Router.context, it, bundle, config)
            }
        } ?: null.also {
            UiKitLogHolder.getLogger().error(TAG, "startFragment :: fragment class not found for route $route")
        }
        // Returns null whether or not a launch happened.
        return null
    }
}
