/*
 * Keeps a crash-safe flag for a native library in CacheStore.cache. The flag is driven by a remote
 * switch and reset when the stored app version string differs. checkWhiteListCrash sets the flag
 * for members on a remote list, and scanFuCrash sets it when local crash records mention the
 * library. Both clear the flag when the switch is off and report through ApmSdk only after privacy
 * consent. fixFinalizerWatchdog separately stops the finalizer watchdog thread by reflection on
 * some older devices.
 */
package solbemex

import android.util.Log
import app.apm.ApmSdk
import app.util5.GlobalConfigHolder
import app.util.CommonModule
import cache.CacheStore
import com.daltavia.apm.apmremote.utils.DeviceUtils
import com.daltavia.base.common.utils.DeviceUtil
import com.daltavia.model.ext.ExtCurrentMember
import crash.CrashReporter
import java.util.Locale
import privacy.PrivacyManager

object SolbeMexUtil {

    private const val TAG = "SolbeMexUtil"
    private const val LIBRARY_NAME = "libnama.so"
    private const val APP_VERSION_NAME = "daltavia-7.7.448"
    /**
     * Cache key holding the app version string at which the flag was last set.
     */
    private var versionKey = (LIBRARY_NAME + "_version")

    /**
     * 白名单逻辑，由后台配置 fu_crash_white_list 控制
     */
    fun checkWhiteListCrash() {
        val whiteList = GlobalConfigHolder.getV3ModuleConfig().fu_crash_white_list
        if (whiteList?.isEnabled() == true) {
            //app升级后重置缓存
            val versionCache = CacheStore.cache.getString(versionKey)
            // Only false is written on a mismatch; the version key is updated solely when the flag
            // is set to true.
            if (versionCache != APP_VERSION_NAME) {
                CacheStore.cache.putBoolean(LIBRARY_NAME,false)
            }
            val currentUserId =
                ExtCurrentMember.mine(CommonModule.context).id ?: ""
            // With the switch on but no member list, the function returns after any version reset.
            val list = whiteList?.member_list ?: return

            if (currentUserId in list) {
                CacheStore.cache.putBoolean(LIBRARY_NAME,true)
                CacheStore.cache.putString(versionKey,APP_VERSION_NAME)

                PrivacyManager.runWhenAgreed("SolbeMexUtil"){
                    ApmSdk.cache.track("/faceUnity/crash_safe") {
                        put("type", "config")
                    }
                }
            }
        }else{
            CacheStore.cache.putBoolean(LIBRARY_NAME,false)
        }
    }

    /**
     * 根据本地崩溃记录检查 fu sdk 是否发生过崩溃，若有则记录崩溃标记
     */
    fun scanFuCrash() {
        if ( GlobalConfigHolder.getV3ModuleConfig().fu_crash_white_list?.isEnabled() == true) {
            //app升级后重置缓存
            val versionCache = CacheStore.cache.getString(versionKey)
            if (versionCache != APP_VERSION_NAME) {
                CacheStore.cache.putBoolean(LIBRARY_NAME,false)
            }

            // When the flag is already set, the event is tracked with no type; otherwise crash
            // records are fetched through a callback and checked for the library name.
            val isCrashed =  CacheStore.cache.getBoolean(LIBRARY_NAME,false)
            Log.i(TAG, "doFuCrashScan:: isCrashed=${isCrashed}")
            if (!isCrashed) {
                crash.CrashReporter.getLocalRecords({
                    // A null or non-matching record set leaves the flag false.
                    if (it?.contains(LIBRARY_NAME) == true) {
                        CacheStore.cache.putBoolean(LIBRARY_NAME,true)
                        setFuCrashed(true)
                        CacheStore.cache.putString(versionKey,APP_VERSION_NAME)
                        Log.i(TAG, "doFuCrashScan:: FUManager is crashed")
                        PrivacyManager.runWhenAgreed("SolbeMexUtil"){
                            ApmSdk.cache.track("/faceUnity/crash_safe") {
                                put("type", "doFuCrashScan")
                            }
                        }
                    }
                }, {})
            } else {
                PrivacyManager.runWhenAgreed("SolbeMexUtil"){
                    ApmSdk.cache.track("/faceUnity/crash_safe") {
                    }
                }
            }
        }else{
            CacheStore.cache.putBoolean(LIBRARY_NAME,false)
        }
    }

    private fun setFuCrashed(crashed: Boolean) {
    }

    /**
     * 在 OPPO/VIVO/HUAWEI 的 Android 5、6 设备上通过反射停止 FinalizerWatchdogDaemon
     */
    fun fixFinalizerWatchdog() {
        val fixVersionCrash = GlobalConfigHolder.getV3ModuleConfig().fix_version_crash
        // A null setting counts as open, so the workaround runs unless the setting holds some
        // other value.
        if ((fixVersionCrash == null) || (fixVersionCrash == "open")) {
            val deviceModelArray = arrayOf("OPPO", "VIVO", "HUAWEI")
            val version = DeviceUtil.osVersion
            // True for OS version strings beginning with 5 or 6, such as 6.0.1 or 5.1.
            val isAndroid6 = version.startsWith("6") || version.startsWith("5")
            if (isAndroid6) {
                // The manufacturer is upper-cased so that it matches the three names regardless of
                // case.
                val deviceModel = DeviceUtils.getManufacturer().uppercase(Locale.getDefault())
                if (deviceModelArray.contains(deviceModel)) {
                    try {
                        // stop is looked up on the superclass of the watchdog class and invoked on
                        // its static INSTANCE; any reflection failure is printed and ignored.
                        val watchdogClass = Class.forName("java.lang.Daemons\$FinalizerWatchdogDaemon")
                        val stopMethod = watchdogClass.superclass.getDeclaredMethod("stop")
                        stopMethod.isAccessible = true
                        val thisField = watchdogClass.getDeclaredField("INSTANCE")
                        thisField.isAccessible = true
                        stopMethod.invoke(thisField.get(null))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
