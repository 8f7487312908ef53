/*
 * Empty EffectCallback for callers of showEffect that need no success or error notice.
 */
package com.daltavia.core.uikit.view

class SvgCallbackAdapter: UiKitSVGAImageView.EffectCallback {
    override fun onSuccess(view: UiKitSVGAImageView) {
    }

    override fun onError() {
    }
}
