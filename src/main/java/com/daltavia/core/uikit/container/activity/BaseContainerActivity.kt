/*
 * Hosts one fragment whose class name comes from the launching intent, after styling the window
 * from intent extras. onCreate reads the extras, applies the status bar theme, sets the content
 * view, and then calls initialize. initialize creates the fragment through its public no-argument
 * constructor and adds it unless the container already holds one. Subclasses such as the
 * launch-mode variants inherit all of this, and only TranslucentContainerActivity also gets a
 * coloured decor background.
 */
package com.daltavia.core.uikit.container.activity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper
import com.daltavia.core.uikit.R
import java.lang.reflect.Constructor
import uikit.refresh.logger

open class BaseContainerActivity : AppCompatActivity() {

	private val TAG = BaseContainerActivity::class.java.simpleName

	private var windowImmersive: Boolean = false

	private var lightStatus: Boolean = false

	/**
	 * Opaque white is the default when the intent carries no colour extra.
	 */
	@ColorInt
	private var statusColor: Int = 0xffffffff.toInt()

	@ColorInt
	private var windowColor: Int = 0xffffffff.toInt()

	init {
		AsmActivityHelper.recordAtConstructor(this)
	}

	@LayoutRes
	open fun getContentView(): Int = R.layout.uikit_activity_base_container

	@Override
	public override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// The extras are read once, here in onCreate; nothing re-reads them for a later intent.
		windowImmersive = intent.getBooleanExtra("container_immersive", false)
		lightStatus = intent.getBooleanExtra("container_light_status", false)
		statusColor = intent.getIntExtra("container_status_color", 0xffffffff.toInt())
		windowColor = intent.getIntExtra("container_window_color", 0xffffffff.toInt())

		logger.i(TAG, "onCreate :: windowImmersive  = $windowImmersive")
		logger.i(TAG, "onCreate :: lightStatus      = $lightStatus")
		// %8x pads to eight hex digits, so the default prints as #ffffffff.
		logger.i(TAG, "onCreate :: statusColor      = #%8x".format(statusColor))
		logger.i(TAG, "onCreate :: windowColor      = #%8x".format(windowColor))

		// The window theme is applied before setContentView so that the flags and colours are in
		// place when the content is attached.
		initWindowTheme()

		setContentView(getContentView())

		initialize()
		AsmActivityHelper.recordAtOnCreate(this)
	}

	private fun initWindowTheme() {
		val window: Window? = window
		window ?: return
		// The first matching branch wins. API 21 and above colour the status bar, API 19–20 only
		// make it translucent, and older versions change nothing.
		when {
			Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
				if (windowImmersive) {
					window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
					// This assignment replaces any earlier UI flags, and lays the content out
					// under a transparent status bar.
					window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
					window.statusBarColor = Color.TRANSPARENT
				} else {
					window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
					window.statusBarColor = statusColor
				}
				// On API 23 and above, light icons OR the flag in and dark icons AND it out with
				// its inverse. Both keep the other flags, including the fullscreen layout set
				// above.
				if (lightStatus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					logger.d(TAG, "initWindowTheme :: set light status")
					window.decorView.systemUiVisibility = window.decorView.systemUiVisibility.or(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
				} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					logger.d(TAG, "initWindowTheme :: set dark status")
					window.decorView.systemUiVisibility = window.decorView.systemUiVisibility.and(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv())
				}
			}
			Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT -> {
				window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
			}
		}
	}

	private fun initialize() {
		// This is an exact class match, so a subclass of TranslucentContainerActivity would skip
		// this branch.
		if (javaClass == TranslucentContainerActivity::class.java) {
			window.decorView.apply {
				background = ColorDrawable().apply {
					color = windowColor
				}
				isClickable = true
				isFocusable = true
				val message = "initialize :: setting decor view background color to 0x%8x"
				logger.d(TAG, message.format(windowColor))
			}
		} else {
			logger.d(TAG, "initialize :: skipped set decor view background color")
		}
		val containerFragmentClass: String? = intent.getStringExtra("container_fragment_class")
		// A null or blank class name gives no fragment at all.
		val fragmentIsClassName: Boolean = !containerFragmentClass.isNullOrBlank()
		val fragment: Fragment? = if (fragmentIsClassName) {
			try {
				val fragmentConstructors = Class.forName(containerFragmentClass).constructors
				var defaultConstructor: Constructor<*>? = null
				// first constructor without parameters
				for (constructor in fragmentConstructors) {
					val parameterizedType = constructor.parameterTypes
					if (parameterizedType.isEmpty()) {
						defaultConstructor = constructor
						break
					}
				}
				val fragmentInstance = defaultConstructor?.newInstance()
				(fragmentInstance as? Fragment)?.apply {
					arguments = intent.getBundleExtra("container_fragment_arguments")
				}
			} catch (e: Exception) {
				e.printStackTrace()
				null
			}
		} else {
			null
		}
		// If the container already holds a fragment, for example one restored after recreation, a
		// second one is not added on top.
		if (fragment != null && supportFragmentManager.findFragmentById(R.id.uiKit_fragment_container_layout) == null) {
			supportFragmentManager.beginTransaction()
				.add(R.id.uiKit_fragment_container_layout, fragment)
				.commitAllowingStateLoss()
		}
	}

	@Override
	public override fun onDestroy() {
		super.onDestroy()
		AsmActivityHelper.recordAtOnDestroy(this)
	}

	@Override
	public override fun onPause() {
		super.onPause()
		AsmActivityHelper.recordAtOnPause(this)
	}

	@Override
	public override fun onResume() {
		super.onResume()
		AsmActivityHelper.recordAtOnResume(this)
	}

}
