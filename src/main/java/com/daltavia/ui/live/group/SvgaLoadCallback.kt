/*
 * SVGA load callback whose error and success handlers both do nothing and ignore the loaded view.
 */
package com.daltavia.ui.live.group

import com.daltavia.ui.base.view.CustomSVGAImageView

class SvgaLoadCallback : CustomSVGAImageView.SvgaCallback {

    override fun onError() {
    }

    override fun onSuccess(view: CustomSVGAImageView?) {
    }
}
