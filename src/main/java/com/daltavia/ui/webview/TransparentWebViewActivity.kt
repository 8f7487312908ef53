/*
 * Extends DetailWebViewActivity only to report construction, pause, resume and destroy to
 * AsmActivityHelper. Each lifecycle record is made after the parent has handled that callback.
 */
package com.daltavia.ui.webview

import com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper

class TransparentWebViewActivity : DetailWebViewActivity() {
    init {
        AsmActivityHelper.recordAtConstructor(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        AsmActivityHelper.recordAtOnDestroy(this)
    }

    override fun onPause() {
        super.onPause()
        AsmActivityHelper.recordAtOnPause(this)
    }

    override fun onResume() {
        super.onResume()
        AsmActivityHelper.recordAtOnResume(this)
    }

}
