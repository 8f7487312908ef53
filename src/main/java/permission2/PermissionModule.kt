/*
 * Process-wide holder for permission setup. initialize keeps the application context weakly and
 * lets the caller edit Config. Config's map overrides the per-permission defaults in
 * getPermissionConfig. Only appContext requires initialize to have run.
 */
package permission2

import android.content.Context
import app.permission4.PermissionConfig
import app.permission5.LocalPermissionChecker
import app.permission5.PermissionChecker
import app.permission5.PermissionManager
import java.lang.ref.WeakReference

object PermissionModule {

  @get:JvmName("manager")
  val logger: app.permission5.PermissionModule = PermissionManager()

  /**
   * All three static getters return this same PermissionManager instance.
   */
  @JvmStatic fun getLogger(): app.permission5.PermissionModule = logger
  @JvmStatic fun getInstance(): app.permission5.PermissionModule = logger
  @JvmStatic fun get(): app.permission5.PermissionModule = logger

  private val TAG = PermissionModule::class.java.simpleName

  private var defaultHandler: PermissionChecker = LocalPermissionChecker()

  private var appContextRef: WeakReference<Context>? = null

  /**
   * Throws if initialize has not run or the weakly held context was collected.
   */
  val appContext: Context
    get() = appContextRef?.get() ?: throw RuntimeException("PermissionModule not initialized yet!")

  private var config: Config = Config()

  val permissions: PermissionChecker
    get() = defaultHandler

  /**
   * A null name gives null; an entry from Config takes precedence over PermissionConfig.fromPermission
   * for the same name.
   */
  fun getPermissionConfig(permission: String?): PermissionConfig? {
    return permission?.let {
      config.permissionConfigs[it] ?: PermissionConfig.fromPermission(it)
    }
  }

  fun initialize(context: Context, configBlock: (Config.() -> Unit)? = null) {
    PermissionLogs.logger.info(TAG, "initialize ::")
    this.appContextRef = WeakReference(context.applicationContext)
    // The block edits the existing Config in place, so a second initialize keeps earlier settings
    // unless it overwrites them.
    configBlock?.invoke(config)
  }

  data class Config(
    var permissionConfigs: Map<String, PermissionConfig> = emptyMap(),
  )

}
