/*
 * Builds an Intent for one of several container activities and starts it, either plainly or for a
 * result. The activity is chosen by an integer mode. The Intent carries the fragment class name,
 * appearance extras and an optional argument Bundle under the KEY_ constants. Both start methods
 * go through createIntent and do nothing when it returns null, which happens when no fragment
 * class is given. ContainerOptions supplies the mode and appearance; when options are null the
 * defaults are the standard container, white colors and non-immersive. Any code that reads these
 * extras must use the same key strings.
 */
package app.container

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.daltavia.ui.container.activity.AutoRotateContainerActivity
import com.daltavia.ui.container.activity.SingleInstanceContainerActivity
import com.daltavia.ui.container.activity.SingleTaskContainerActivity
import com.daltavia.ui.container.activity.SingleTopContainerActivity
import com.daltavia.ui.container.activity.StandardContainerActivity
import app.logging.Logger2

/**
 * 统一的容器启动入口。除了启动 Activity，也负责将 Bundle 参数透传给 Fragment。
 */
object ContainerLauncher {
    /**
     * Log tag used only by createIntent's info and error messages.
     */
    private val TAG = ContainerLauncher::class.java.simpleName

    /**
     * Extra keys form the contract with whatever reads the Intent; renaming a value breaks that
     * reading even if both sides compile.
     */
    const val KEY_FRAGMENT_CLASS = "container_fragment_class"
    const val KEY_FRAGMENT_ARGUMENTS = "container_fragment_arguments"
    const val KEY_STATUS_COLOR = "container_status_color"
    const val KEY_IMMERSIVE = "container_immersive"
    const val KEY_BACKGROUND_COLOR = "container_backgrand_color"

    /**
     * Modes are not contiguous: 0 to 3, then 16. Any other value, such as 4, falls through to the
     * standard container in createIntent.
     */
    const val MODE_STANDARD = 0
    const val MODE_SINGLE_TASK = 1
    const val MODE_SINGLE_TOP = 2
    const val MODE_SINGLE_INSTANCE = 3
    const val MODE_AUTO_ROTATE = 16

    /**
     * 启动容器
     *
     * @param context 上下文
     * @param targetFragmentClass 要加载的 Fragment 类
     * @param extraArguments 传递给 Fragment 的参数
     * @param options 容器启动选项（启动模式、外观配置）
     */
    @JvmStatic
    fun startFragment(
        context: Context?,
        targetFragmentClass: Class<out Fragment?>?,
        extraArguments: Bundle? = null,
        options: ContainerOptions? = null
    ) {
        // A null result means no fragment class was given, so nothing is launched; a null context
        // also skips the start through the safe call.
        val intent = createIntent(context, targetFragmentClass, extraArguments, options)
        if (intent != null) {
            context?.startActivity(intent)
        }
    }

    /**
     * 启动容器并等待结果
     */
    @JvmStatic
    fun startFragmentForResult(
        activity: Activity?,
        targetFragmentClass: Class<out Fragment?>?,
        requestCode: Int,
        extraArguments: Bundle?,
        options: ContainerOptions?
    ) {
        val intent = createIntent(activity, targetFragmentClass, extraArguments, options)
        if (intent != null) {
            // requestCode is passed through unchanged, so the result comes back to this activity's
            // onActivityResult under that code.
            activity?.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * 构建容器 Activity 的 Intent
     */
    fun createIntent(
        context: Context?,
        targetFragmentClass: Class<out Fragment?>?,
        extraArguments: Bundle?,
        options: ContainerOptions?
    ): Intent? {
        // The default also serves as the else branch below, so unknown modes and null options both
        // resolve to StandardContainerActivity.
        var containerClass: Class<*> = StandardContainerActivity::class.java
        val fragmentClassName = targetFragmentClass?.name

        if (fragmentClassName != null) {
            Logger2.info(TAG, "start :: launching fragment $fragmentClassName")
            // When options is null, mode is null and matches no constant. Example: options = null
            // gives the else branch and the standard container.
            containerClass = when (options?.mode) {
                MODE_STANDARD -> StandardContainerActivity::class.java
                MODE_AUTO_ROTATE -> AutoRotateContainerActivity::class.java
                MODE_SINGLE_TASK -> SingleTaskContainerActivity::class.java
                MODE_SINGLE_TOP -> SingleTopContainerActivity::class.java
                MODE_SINGLE_INSTANCE -> SingleInstanceContainerActivity::class.java
                else -> containerClass
            }
            val intent = Intent(context, containerClass)
            intent.putExtra(KEY_FRAGMENT_CLASS, fragmentClassName)
            // These fallbacks match ContainerOptions' defaults, so null options and
            // ContainerOptions() produce identical extras.
            intent.putExtra(KEY_STATUS_COLOR, options?.statusColor ?: Color.WHITE)
            intent.putExtra(KEY_IMMERSIVE, options?.immersive ?: false)
            intent.putExtra(KEY_BACKGROUND_COLOR, options?.backgroundColor ?: Color.WHITE)
            // The arguments key is left out entirely when there is no Bundle, so a reader sees the
            // extra as absent rather than as a stored null.
            if (extraArguments != null) {
                intent.putExtra(KEY_FRAGMENT_ARGUMENTS, extraArguments)
            }
            return intent
        }

        // Reached only when targetFragmentClass is null; both start methods treat the null return
        // as "do not launch".
        Logger2.error(TAG, "start :: fragmentClass is empty")
        return null
    }
}
