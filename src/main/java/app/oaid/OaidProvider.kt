/*
 * Resolves the device's OAID by choosing one vendor path from the ROM checks in init: the Honor
 * client, the Huawei client, or the open SDK's DeviceID callback. Each path writes the raw id into
 * the volatile oaid field and reports through the inherited notifyListeners, so getResult and
 * listeners reflect the same fetch. The Honor and Huawei paths run on a ThreadUtils background
 * task, and the open SDK path reports from its IGetter callback. AutoService registers the class
 * as a DeviceIdProvider implementation for ServiceLoader lookup.
 */
package app.oaid

import android.app.Application
import android.content.Context
import android.util.Log
import com.github.gzuliyujiang.oaid.DeviceID
import com.github.gzuliyujiang.oaid.DeviceIdentifier
import com.github.gzuliyujiang.oaid.IGetter
import com.github.gzuliyujiang.oaid.OAIDLog
import com.google.auto.service.AutoService
import com.hihonor.ads.identifier.AdvertisingIdClient as HonorAdvertisingIdClient
import com.huawei.hms.ads.identifier.AdvertisingIdClient as HuaweiAdvertisingIdClient
import com.daltavia.base.common.utils.DeviceUtil
import com.github.gzuliyujiang.oaid.OAIDRom
import model.DeviceIdResult
import app.util5.ThreadUtils
import com.daltavia.common.utils.ActivityUtils
import java.lang.ref.WeakReference

/**
 * 获取 oaid
 */
@AutoService(DeviceIdProvider::class)
internal class OaidProvider : AbstractDeviceIdProvider() {
    private var weakContext: WeakReference<Context?> = WeakReference(null)
    private val tag = OaidProvider::class.java.simpleName

    /**
     * The Honor and Huawei paths set this before the validity check, so it can hold an id the
     * listeners were told failed, such as an all-zero one.
     */
    @Volatile
    private var oaid = ""

    /**
     * 是否有效 oaid
     */
    private fun isValidOaid(oaid: String): Boolean = !oaid.isBlank() && !Regex("^[-0]+$").matches(oaid)

    /**
     * 获取结果
     */
    override fun getResult(): DeviceIdResult? {
        logger.v(tag, "getDeviceId :: oaid = $oaid")
        // Returns a result for any non-blank stored id. It does not apply the ^[-0]+$ check that
        // isValidOaid uses.
        return if (!oaid.isBlank()) {
            DeviceIdResult.of(oaid)
        } else {
            null
        }
    }

    /**
     * 初始化
     */
    override fun init(context: Context, config: DeviceUtil.Config) {
        // When the context is rejected, no fetch starts and no listener is ever notified, so
        // addListener keeps queueing.
        if (!ActivityUtils.isValid(context)) {
            return
        }
        weakContext = WeakReference(context)

        // The first matching branch wins, so OAIDRom.isHonor() takes precedence even when OAIDRom.isHuawei() or OAIDRom.isEmui()
        // is also true.
        when {
            OAIDRom.isHonor() -> {
                fetchHonorOaid(context)
            }

            OAIDRom.isHuawei() || OAIDRom.isEmui() -> {
                fetchHuaweiOaid(context)
            }

            else -> {
                // config.debug only matters on this path, where it turns on OAIDLog.
                fetchOpenSdkOaid(context, config.debug)
            }
        }
    }

    /**
     * 获取荣耀 oaid
     */
    private fun fetchHonorOaid(context: Context) {
        // The client calls run off the calling thread, so init returns before any listener is
        // notified.
        ThreadUtils.runInBackgroundTask {
            try {
                // support only feeds the failure message and the log line. It does not decide
                // success.
                val support = HonorAdvertisingIdClient.isAdvertisingIdAvailable(context)
                val info = HonorAdvertisingIdClient.getAdvertisingIdInfo(context)
                val id = info?.id ?: ""
                oaid = id
                // A non-blank id made only of zeros and dashes, such as 0000-0000, matches ^[-0]+$
                // and is reported as a failure.
                if (isValidOaid(id)) {
                    notifyListeners(true, "", DeviceIdResult.of(id))
                } else {
                    notifyListeners(
                        false, "HonorClient :: error, support = $support, limited = ${info?.isLimit}", null,
                    )
                }

                logger.i(tag, "getHonorOaid :: support = $support}, limited = ${info?.isLimit}, id = ${info?.id}")
            } catch (e: Exception) {
                // When OAIDRom.isEmui() also holds, the Huawei client is tried instead, and its outcome
                // becomes the only notification.
                if (OAIDRom.isEmui()) {
                    // 降级到华为 oaid
                    fetchHuaweiOaid(context)
                } else {
                    // Without EMUI, the exception message and full stack trace become the failure
                    // message.
                    notifyListeners(false, "HonorClient :: error, message = ${e.message}, exp = ${Log.getStackTraceString(e)}", null)
                }
            }
        }
    }

    /**
     * 获取华为 oaid
     */
    private fun fetchHuaweiOaid(context: Context) {
        // As on the Honor path, the client calls run off the calling thread.
        ThreadUtils.runInBackgroundTask {
            try {
                val support = HuaweiAdvertisingIdClient.isAdvertisingIdAvailable(context)
                val info = HuaweiAdvertisingIdClient.getAdvertisingIdInfo(context)
                val id = info?.id ?: ""
                oaid = id
                if (isValidOaid(id)) {
                    notifyListeners(true, "", DeviceIdResult.of(id))
                } else {
                    notifyListeners(
                        false, "HuaweiClient :: error, support = $support, limited = ${info?.isLimitAdTrackingEnabled}", null,
                    )
                }

                logger.i(tag, "getHuaweiOaid :: support = $support, limited = ${info?.isLimitAdTrackingEnabled}, id = ${info?.id}")
            } catch (e: Exception) {
                // Any exception from either client call ends in a single failure notification, and
                // oaid keeps whatever value it last held.
                notifyListeners(false, "HuaweiClient :: error, message = ${e.message}, exp = ${Log.getStackTraceString(e)}", null)
            }
        }
    }

    /**
     * 获取其他 oaid
     */
    private fun fetchOpenSdkOaid(context: Context, isDebug: Boolean) {
        if (isDebug) {
            OAIDLog.enable()
        }
        DeviceIdentifier.register(context.applicationContext as Application)

        // This call is not wrapped in ThreadUtils, and its result arrives only through the IGetter
        // callbacks below.
        DeviceID.getOAID(
            context, object : IGetter {
            override fun onOAIDGetComplete(oaid: String?) {
                logger.v(tag, "getOaidFromOpenSdk : onOAIDGetComplete :: oaid = $oaid")

                // This repeats the isValidOaid test inline. On a reject the field is left
                // unchanged, so the message shows the previously stored oaid.
                if (oaid == null || oaid.isBlank() || Regex("^[-0]+$").matches(oaid)) {
                    notifyListeners(false, "OpenSDk :: empty oaid ${this@OaidProvider.oaid}", null)
                    return
                }

                this@OaidProvider.oaid = oaid ?: ""
                notifyListeners(true, "", DeviceIdResult.of(oaid ?: ""))
            }

            override fun onOAIDGetError(error: Exception?) {
                logger.e(tag, "getOaidFromOpenSdk : onOAIDGetError, ${error?.message}")
                // Errors report the exception message, or null when no exception was passed.
                notifyListeners(false, "OpenSdk :: get oaid error ${error?.message}", null)
            }
        },
        )
    }
}
