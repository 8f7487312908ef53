/*
 * Runs one real-name authentication for a screen: startAuth turns on loading, resolves the
 * platform (asking the repository when none is passed) and sends an AuthParam through the webank
 * binder, whose callback is completeAuth. completeAuth ends every success and failure path by
 * clearing loading, then either exiting with a true auth_complete result or showing the error.
 * cancel publishes a false result.
 */
package app.auth5

import android.app.Activity
import app.auth4.AuthParam
import app.event2.GoingBackEvent
import app.sensors.AnalyticsService
import app.types.AuthMode
import app.util.ToastUtils.showToastRes
import auth.platform.AuthPlatform
import auth.realname.AuthRepository
import com.daltavia.feature.auth.R
import app.logging.Logger
import router.Router
import app.util5.ThreadUtils
import webank.ActivityBinder

class AuthPresenter(
    private val activity: Activity,
    private val view: AuthView,
    private val repository: AuthRepository,
    private val webankAuthService: ActivityBinder,
    private val sensorsService: AnalyticsService,
    private val logger: Logger,
) : AuthFlow {

    private val TAG = AuthPresenter::class.java.simpleName

    /**
     * Binding the activity at construction gives the service its Activity before any request made
     * in startAuthInternal.
     */
    init {
        webankAuthService.setActivity(activity)
    }

    override fun startAuth(
        authScene: AuthMode,
        service: AuthPlatform?,
        realName: String?,
        idCardNo: String?,
        source: Int
    ) {
        // The real name and ID card number are masked as "***"; null stays null.
        logger.v(TAG, "startAuth :: scene = ${authScene.value}, service = ${service?.value}, realName = ${realName?.let { "***" }}, idCardNo = ${idCardNo?.let { "***" }}, source = $source")
        view.setLoading(true)
        // Clears an error left by an earlier failed attempt, so a retry starts from a plain
        // loading state.
        view.setError(shown = false)

        if (service == null) {
            // A failed lookup, or a reported success with a null platform, goes straight to the
            // failure branch of completeAuth.
            repository.checkRealNameAuth(authScene) { success, auth ->
                if (success && auth != null) {
                    startAuthInternal(authScene, auth, realName, idCardNo, source)
                } else {
                    logger.e(TAG, "getAuthServiceType :: failed")
                    completeAuth(isAuthApiSuccess = false)
                }
            }
        } else {
            startAuthInternal(authScene, service, realName, idCardNo, source)
        }
    }

    override fun cancel(byUser: Boolean) {
        logger.i(TAG, "trackCancel ::")

        // With byUser true the view is not told to exit here, but both cases still track the event
        // and publish a false result.
        if (!byUser) {
            view.exit(false)
        }

        sensorsService.track(GoingBackEvent())
        Router.publishBoolean("auth_complete", "success", false)
    }

    private fun startAuthInternal(
        scene: AuthMode,
        service: AuthPlatform,
        realName: String?,
        idCardNo: String?,
        source: Int
    ) {
        logger.v(TAG, "startAuthInternal :: scene = ${scene.value}, service = ${service.value}, realName = ${realName?.let { "***" }}, idCardNo = ${idCardNo?.let { "***" }}, source = $source")

        val param = AuthParam(
            scene = scene,
            realName = realName,
            idCardNo = idCardNo,
            source = source
        )

        when (service) {
            // Both platforms use the same binder with completeAuth as the callback; any other
            // platform fails at once without a request.
            AuthPlatform.WE_BANK, AuthPlatform.ALI_AUTH -> webankAuthService.request(param, ::completeAuth)
            else -> completeAuth(false)
        }
    }

    private fun completeAuth(isAuthApiSuccess: Boolean, errMsg: String? = null) {
        logger.v(TAG, "completeAuth :: success = $isAuthApiSuccess, errMsg = $errMsg")
        ThreadUtils.renderOnMain {
            view.setLoading(false)

            if (isAuthApiSuccess) {
                showToastRes(R.string.auth_api_success)
                view.exit(isAuthApiSuccess)
                Router.publishBoolean("auth_complete", "success", true)
            } else {
                showToastRes(R.string.auth_api_error)
                // On failure the view stays open with its error shown, and no auth_complete result
                // is published.
                view.setError(true)
            }
        }
    }
}
