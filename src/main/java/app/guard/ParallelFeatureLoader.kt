/*
 * Runs the native checks that GuardConfig enables and fetches a feature string from PtService over
 * a bound-service connection. getParallelFeatures stores the callback and binds.
 * onServiceConnected then calls getData through AIDL, and its IPtCallback reply unbinds and
 * delivers the string, or "" when it is null. A failed bind or any exception on the way also
 * delivers "". The connected flag is set but never cleared, so only the first call ever binds.
 */
package app.guard

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.SystemClock
import elderen.isMainProcess
import com.daltavia.rs.nsi.Nsi1
import com.daltavia.rs.nsi.Nsi2
import com.daltavia.rs.pl.PtService
import app.common.ipc.IPtCallback
import app.common.ipc.IPtService
import sdk.core.SdkConstants

/**
 * 文件描述：获取并行特征，执行安全检查
 */

class ParallelFeatureLoader(
    private val context: Context,
    private val config: GuardConfig,
) : GuardController, ServiceConnection {

    private val tag = ParallelFeatureLoader::class.java.simpleName

    // connect start time
    @Volatile
    private var connectStartTime = SystemClock.elapsedRealtime()

    // connect flag
    @Volatile
    private var connected = false

    private var service: GuardController? = null

    private var callback: ((String) -> Unit)? = null

    // forward command
    override fun forwardCommand(command: Int) {
        service?.forwardCommand(command)
    }

    // get data
    override fun getParallelFeatures(cb: (String) -> Unit) {
        // Later calls return here without ever invoking their own cb.
        if (connected) return // 仅建立一次连接
        // store callback
        callback = cb
        // toggle flag
        connected = true
        // start load
        try {
            // record start time
            connectStartTime = SystemClock.elapsedRealtime()
            // start service
            val result = context.bindService(Intent(context, PtService::class.java), this, 1)
            SdkConstants.logger.info(tag, "getParallelFeatures :: result = $result")
            // A false result means no onServiceConnected will follow, so cb gets "" at once. The
            // stored callback field still holds cb.
            if (!result) {
                cb.invoke("")
            }
        } catch (e: Exception) {
            // Any exception thrown while binding ends the request with "".
            SdkConstants.logger.error(tag, "getParallelFeatures :: error, exp = ${e.message}")
            e.printStackTrace()
            cb.invoke("")
        }
    }

    // run security checks
    override fun runSecurityChecks(app: Application) {
        // signing verify
        if (config.enableSigningVerify && isMainProcess(app)) {
            // Signature verification runs only in the main process. The other two checks run in
            // every process where their flags are set.
            Nsi1.verifySig()
        }

        // process detect
        if (config.enableProcessProtect) {
            Nsi2.traceMe()
        }

        if (config.enableSpamScan) {
            // start spam detect
            Nsi2.detectRisk()
        }
    }

    // on service connected
    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        // Logs the binder's implementing class name, or "null" when there is none.
        SdkConstants.logger.info(
            tag,
            "onServiceConnected :: component name = $name, service = ${binder?.javaClass?.canonicalName ?: "null"}"
        )
        try {
            // The result arrives asynchronously in onResult below, not as this call's return
            // value.
            IPtService.Stub.asInterface(binder).getData(0, object : IPtCallback.Stub() {
                override fun onResult(data: String?) {
                    // Measured from the time recorded just before bindService, so it includes bind
                    // time. For example, a start at 1000 ms and a reply at 1350 ms gives a cost of
                    // 350.
                    val cost = SystemClock.elapsedRealtime() - connectStartTime
                    SdkConstants.logger.info(tag, "getData :: cost = $cost, data = $data")
                    // un-bind service
                    connected = true
                    try {
                        // this@ParallelFeatureLoader is needed because a plain this here means the
                        // IPtCallback. An unbind failure is only logged, so the callback is still
                        // delivered and then cleared.
                        context.unbindService(this@ParallelFeatureLoader)
                    } catch (e: Exception) {
                        SdkConstants.logger.info(
                            tag,
                            "getData :: service un-bind failed, exp = ${e.message}"
                        )
                        e.printStackTrace()
                    }

                    // callback
                    callback?.invoke(data ?: "")

                    // reset
                    callback = null
                }
            })
        } catch (e: Exception) {
            // If the binder call fails, the service is un-bound and the callback gets an empty
            // string.
            e.printStackTrace()
            // runCatching swallows any unbind failure so the callback still fires once. Clearing
            // it afterwards stops a second delivery.
            runCatching { context.unbindService(this) }
            callback?.invoke("")
            callback = null
        }
    }

    // on service disconnected
    override fun onServiceDisconnected(name: ComponentName?) {
        // Only logs. There is no reconnect, and any pending callback stays stored.
        SdkConstants.logger.info(tag, "onServiceDisconnected")
    }
}
