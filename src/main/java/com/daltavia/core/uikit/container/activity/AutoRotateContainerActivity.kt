/*
 * A container activity that adds nothing to BaseContainerActivity except lifecycle reporting to
 * AsmActivityHelper after each super call.
 */
package com.daltavia.core.uikit.container.activity

import com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper

class AutoRotateContainerActivity : BaseContainerActivity() {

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
