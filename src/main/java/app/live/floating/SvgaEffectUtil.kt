package app.live.floating

import android.view.View
import android.widget.ImageView
import com.daltavia.ui.base.view.CustomSVGAImageView
import java.net.URL

/**
 * 麦位说话时的动效
 */
object SvgaEffectUtil {

    /**
     * Plays the speaking effect once over a shown mic icon; a hidden icon or a blank url shows
     * nothing.
     */
    fun showSvgaEffect(micImg: ImageView?, svgaView: CustomSVGAImageView?, svgaUrl: String?) {
        if (svgaView == null || svgaUrl.isNullOrBlank() || micImg?.visibility != View.VISIBLE) return
        svgaView.visibility = View.VISIBLE
        svgaView.setmLoops(1)
        svgaView.setmClearsAfterStop(true)
        svgaView.showEffect(URL(svgaUrl), object : CustomSVGAImageView.SvgaCallback {
            override fun onSuccess(imageView: CustomSVGAImageView?) {}

            override fun onError() {
                svgaView.visibility = View.GONE
            }
        })
    }
}
