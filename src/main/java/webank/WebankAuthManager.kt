/*
 * Runs an auth request in two steps. The repository first returns a verification config; with that
 * config, face verification runs on the bound Activity. The callback gets the verification result,
 * and the result is then posted back by order number. If the config fetch fails, the callback gets
 * a fixed error message.
 */
package webank

import android.app.Activity
import app.auth4.AuthParam
import app.face.FaceVerifier
import app.webank.WebankAuth
import java.lang.ref.WeakReference
import app.logging.Logger

class WebankAuthManager(
    private val repository: WebankAuth,
    private val webankAuth: FaceVerifier,
    private val logger: Logger
) : ActivityBinder {

    private val tag: String = WebankAuthManager::class.java.simpleName
    /**
     * Held weakly so an Activity that was never set, or has been collected, shows up as null
     * rather than being kept alive.
     */
    private var activityRef: WeakReference<Activity> = WeakReference(null)

    override fun setActivity(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    override fun request(param: AuthParam, cb: (Boolean, String) -> Unit) {
        logger.verbose(tag, "startAuth :: scene = ${param.scene.value}, source = ${param.source}")
        repository.getAuth(param) { success, data ->
            if (success && data != null) {
                webankAuth.startVerify(activityRef.get(), data) { success: Boolean, errorMsg: String? ->
                    logger.info(tag, "startAuth :: start : success = $success, errorMsg = $errorMsg")
                    cb(success, errorMsg ?: "")
                    // The result is posted only when the config carries an order number, and only
                    // after the caller's callback has run.
                    data.order_no?.let { orderNo ->
                        repository.postAuthResult(orderNo, errorMsg)
                    }
                }
            } else {
                logger.error(tag, "startAuth :: getAuth failed, api error")
                cb(false, "type: webank, errorReason: get auth config error")
            }
        }
    }
}
