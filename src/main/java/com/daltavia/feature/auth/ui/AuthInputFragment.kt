/*
 * Collects a name and an ID card number for real-name verification and passes them to a
 * caller-supplied callback. The factory methods put an optional tip and button label in the
 * arguments and attach the callback. onCreateView inflates the binding and wires the listeners.
 * The commit button requests camera permission, hides the keyboard and runs submit. submit
 * validates the input and requests the permission again before calling back. Analytics events are
 * tracked on field focus, on submit and on resume, and a duration event runs from onResume to
 * onPause.
 */
package com.daltavia.feature.auth.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.auth3.InputInfoTask
import app.auth3.RealNameAuthTask
import app.auth3.SubmitInfoTask
import permission2.PermissionModule
import app.sensors.AnalyticsService
import app.util.ToastUtils
import analytics.event.DurationEvent
import com.daltavia.core.uikit.containers.BaseFragment
import com.daltavia.feature.auth.databinding.AuthApiFragmentAuthInputBinding
import identity.verify.IdCardValidator
import app.core.utils.activity.ActivityHelper as KeyboardUtils
import org.koin.android.ext.android.inject
import permission.CameraPermission
import router.Router
import verify.RealNameLabel
import app.logging.Logger

/**
 * 实名认证信息输入页面
 */
class AuthInputFragment : BaseFragment() {

  companion object {
    private const val AUTH_TIP: String = "auth_tip"
    private const val BUTTON_TEXT: String = "button_text"
    private val TAG: String = AuthInputFragment::class.java.simpleName

    @JvmStatic
    fun newInstance(): AuthInputFragment {
      return createFull()
    }

    @JvmStatic
    fun newInstance(authTip: String?): AuthInputFragment {
      return createFull(authTip = authTip)
    }

    @JvmStatic
    fun newInstance(authTip: String?, buttonText: String?): AuthInputFragment {
      return createFull(authTip, buttonText)
    }

    @JvmStatic
    fun newInstance(authTip: String?, buttonText: String?, callback: Callback?): AuthInputFragment {
      return createFull(authTip, buttonText, callback)
    }

    /**
     * Every newInstance overload routes here; null defaults store null under the keys, and
     * initView treats that the same as a missing value.
     */
    private fun createFull(
      authTip: String? = null,
      buttonText: String? = null,
      callback: Callback? = null
    ): AuthInputFragment {
      return AuthInputFragment().apply {
        arguments = Bundle().apply {
          putString(AUTH_TIP, authTip)
          putString(BUTTON_TEXT, buttonText)
        }
        // The callback is held only in this field, not in the arguments Bundle.
        this.callback = callback
      }
    }
  }

  fun interface Callback {
    fun onSubmitted(name: String, id: String)
  }

  private var _binding: AuthApiFragmentAuthInputBinding? = null
  /**
   * Valid only between onCreateView and onDestroyView; access outside that window throws.
   */
  private val binding: AuthApiFragmentAuthInputBinding get() = _binding!!

  private var callback: Callback? = null

  val sensorsService: AnalyticsService by inject()
  val logger: Logger by inject()

  /**
   * Created once per fragment instance; onResume starts it and onPause ends it, so each visible
   * stretch is measured separately.
   */
  private val exposeDurationEvent = DurationEvent(RealNameLabel.getLabel())

  private fun initView() {
    logger.i(TAG, "init ::")
    // A missing or blank tip keeps the text defined in the layout; the button label follows the
    // same rule.
    arguments?.getString(AUTH_TIP)?.also {
      if (!it.isBlank()) {
        logger.i(TAG, "initView :: custom auth tip = $it")
        binding.authTipTv.text = it
      }
    }
    arguments?.getString(BUTTON_TEXT)?.also {
      if (!it.isBlank()) {
        logger.i(TAG, "initView sutom button text = $it")
        binding.commitBtn.text = it
      }
    }
    // submit runs only inside the grant handler, so no validation or toast happens until the
    // permission is granted.
    binding.commitBtn.setOnClickListener {
      PermissionModule.getLogger().requestModulePermission(
        requireContext(),
        arrayOf(CameraPermission.CameraRealNamePermission)
      ) {
        onGranted {
          KeyboardUtils.hideSoftInput(requireActivity(), null)
          submit()
        }
      }
    }
    binding.authInputNameEtv.setOnFocusChangeListener { _, hasFocus ->
      if (hasFocus) {
        logger.i(TAG, "initView :: onclick : track auth input event(name)")
        sensorsService.track(InputInfoTask())
      }
    }
    binding.authInputIdEtv.setOnFocusChangeListener { _, hasFocus ->
      if (hasFocus) {
        logger.i(TAG, "initView :: onclick : track auth input event(id)")
        sensorsService.track(InputInfoTask())
      }
    }
  }

  private fun submit() {
    sensorsService.track(SubmitInfoTask())
    // Trimming turns whitespace-only input into an empty string, which the emptiness check then
    // rejects.
    val name: String? = binding.authInputNameEtv.text?.toString()?.trim()
    val id: String? = binding.authInputIdEtv.text?.toString()?.trim()

    // The checkbox is checked first, so with the box unchecked and empty fields only the agreement
    // toast is shown.
    if (!binding.cbPrivacy.isChecked) {
      ToastUtils.showToast("请勾选并同意“认证协议”后再进行认证")
      return
    }

    if (name.isNullOrEmpty() || id.isNullOrEmpty()) {
      logger.e(TAG, "submit :: name or id card number is empty")
      ToastUtils.showToast("请填写完整的资料")
      return
    }

    // After the emptiness check, name and id are smart-cast to non-null String, which the callback
    // signature requires.
    if (IdCardValidator.isValidIdCard(id)) {
      logger.i(TAG, "submit :: name and id card number entered")
      // Only a grant invokes the callback; no denial handler is registered here.
      PermissionModule.getLogger().requestModulePermission(
        requireContext(),
        arrayOf(CameraPermission.CameraRealNamePermission)
      ) {
        onGranted {
          callback?.onSubmitted(name, id)
        }
      }
    } else {
      logger.e(TAG, "submit :: id card number verify failed")
      ToastUtils.showToast("请检查身份证号")
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    Router.inject(this)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // Inflates with the fragment's own layoutInflater and does not attach to container.
    _binding = AuthApiFragmentAuthInputBinding.inflate(layoutInflater)
    // Must follow the assignment above, because initView reads binding and would throw while
    // _binding is null.
    initView()
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    _binding = null
  }

  override fun onDestroy() {
    super.onDestroy()
    // The binding is cleared in onDestroyView, so it does not outlive the view while the
    // fragment sits in the back stack.
    _binding = null
  }

  override fun onPause() {
    super.onPause()
    // The value returned by end() is what gets tracked, so onPause needs a prior start() from
    // onResume.
    sensorsService.track(exposeDurationEvent.end())
  }

  override fun onResume() {
    super.onResume()
    sensorsService.track(RealNameAuthTask())
    exposeDurationEvent.start()
  }
}
