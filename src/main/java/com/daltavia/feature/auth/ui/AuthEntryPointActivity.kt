/*
 * Hosts the identity-check screen and acts as the AuthView that the injected AuthFlow presenter
 * drives through setLoading, setError and exit. Its public fields are filled from outside by
 * AuthEntryPointActivityInjection and read once onCreate reaches initView, where the scene chooses
 * the path. In the RP_BIO_ONLY scene, an input fragment collects a real name and ID number before
 * startAuth runs. In every other scene, auth starts at once and a retry button repeats it. The
 * result is RESULT_OK only when the presenter calls exit(true).
 */
package com.daltavia.feature.auth.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import app.logging.Logger
import app.auth5.AuthFlow
import app.auth5.AuthView
import app.types.AuthMode
import auth.platform.AuthPlatform
import com.daltavia.feature.auth.R
import com.daltavia.feature.auth.databinding.AuthApiActivityAuthStartBinding
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import router.Router

class AuthEntryPointActivity: AppCompatActivity(), AuthView {

    private val TAG = AuthEntryPointActivity::class.java.simpleName

    /**
     * Re-derived from authSceneValue on every read, so a value written after onCreate affects
     * later retries but not the branch already taken in initView.
     */
    private val authScene: AuthMode
        get() = AuthMode.fromValue(authSceneValue)

    /**
     * Defaults to FV_BIO_ONLY, so without a scene value the screen takes the immediate-start path.
     */
    var authSceneValue: String = AuthMode.FV_BIO_ONLY.value

    /**
     * Auth service type
     */
    private val authServiceType: AuthPlatform?
        get() = AuthPlatform.fromValue(authServiceTypeValue)

    /**
     * Auth service type value
     */
    var authServiceTypeValue: String? = null

    var face: Boolean = true

    /**
     * authTip and buttonText are passed unchanged to AuthInputFragment and are used only in the
     * RP_BIO_ONLY scene.
     */
    var authTip: String? = ""

    var buttonText: String? = ""

    /**
     * Koin creates the presenter lazily on first use, passing this activity as both parameters.
     */
    val presenter: AuthFlow by inject {
        parametersOf(this, this)
    }

    val logger: Logger by inject()

    private var _binding: AuthApiActivityAuthStartBinding? = null

    private val binding: AuthApiActivityAuthStartBinding
        get() = _binding!!

    /**
     * Forwarded to every startAuth call, and stays 0 unless set from outside.
     */
    var source: Int = 0

    override fun setLoading(show: Boolean) {
        logger.v(TAG, "setLoading :: show = $show")
        binding.loadingGroup.isVisible = show
    }

    override fun setError(show: Boolean) {
        logger.v(TAG, "showError :: show = $show")
        // RP_BIO_ONLY never shows the error group, which matches the fact that only the other
        // scenes wire up the retry button.
        if  (authScene != AuthMode.RP_BIO_ONLY) {
            binding.errorGroup.isVisible = show
        }
    }

    override fun exit(success: Boolean) {
        logger.v(TAG, "exit :: success = $success")
        // Both failure and cancellation map to RESULT_CANCELED, so the caller sees no other detail
        // of the outcome.
        setResult(if (success) RESULT_OK else RESULT_CANCELED)
        finish()
    }

    private fun initView() {
        logger.i(TAG, "initView ::")

        binding.backBtn.setOnClickListener {
            logger.i(TAG, "initView :: click back")
            // Cancels with the presenter's default byUser value and does not call finish here,
            // unlike the system back press.
            presenter.cancel()
        }

        when (authScene) {
            AuthMode.RP_BIO_ONLY -> {
                logger.i(TAG, "initView :: display input UI")
                // The fragment is tagged "input", and auth waits until its callback delivers
                // realName and idCardNo.
                supportFragmentManager.beginTransaction()
                    .replace(R.id.input_container, AuthInputFragment.newInstance(authTip, buttonText) { realName, idCardNo ->
                        logger.i(TAG, "initView :: start auth")
                        presenter.startAuth(
                            authScene = authScene,
                            service = authServiceType,
                            realName = realName,
                            idCardNo = idCardNo,
                            source = source
                        )
                    }, "input")
                    .commit()
            }
            else -> {
                logger.i(TAG, "initView :: start auth")
                // Starts without name or ID arguments, and the retry listener below repeats
                // exactly this call.
                presenter.startAuth(
                    authScene = authScene,
                    service = authServiceType,
                    source = source
                )
                binding.retryBtn.setOnClickListener {
                    presenter.startAuth(
                        authScene = authScene,
                        service = authServiceType,
                        source = source
                    )
                }
            }
        }
    }

    override fun onBackPressed() {
        logger.i(TAG, "onBackPressed ::")
        // Back press is taken as cancel
        presenter.cancel(byUser = true)
        // super then closes the screen after the cancel, without setting a result here.
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.v(TAG, "onCreate ::")
        // Runs before inflation and initView, so any fields it fills are in place when authScene
        // and authServiceType are first read.
        Router.inject(this@AuthEntryPointActivity)
        _binding = AuthApiActivityAuthStartBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
    }
}
