/*
 * Hides or restores the static button icon passed to it as an SVGA load finishes: shown again on
 * error, hidden on success.
 */
package com.daltavia.ui.live.video.widget.view

import android.view.View
import android.widget.ImageView

import com.daltavia.ui.base.view.CustomSVGAImageView

internal class SvgLoadListener(val ivImage: ImageView?) :
    CustomSVGAImageView.SvgaCallback {

    override fun onError() {
        //加载失败
        ivImage?.visibility = View.VISIBLE
    }

    override fun onSuccess(svgImageView: CustomSVGAImageView?) {
        //加载成功
        ivImage?.visibility = View.GONE
    }
}
