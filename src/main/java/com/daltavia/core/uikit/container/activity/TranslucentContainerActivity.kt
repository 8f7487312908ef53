/*
 * The only container that BaseContainerActivity.initialize matches by exact class, so its decor
 * view gets the container_window_color background; otherwise it only reports lifecycle events to
 * AsmActivityHelper.
 */
package com.daltavia.core.uikit.container.activity

import com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper

class TranslucentContainerActivity : BaseContainerActivity() {

	init {
		// This runs after the base class init, which also records the constructor, so each
		// instance records it twice.
		AsmActivityHelper.recordAtConstructor(this)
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
