package configure

import android.widget.ImageView
import app.configure.UIConfigureManager
import app.util5.ImageLoader

/**
 * Shows the image configured for [key]; with no image configured the view keeps what it has.
 */
fun ImageView.configure(key: String) {
    val url = UIConfigureManager.getInstance().getImageInfo(key)?.normalImage
    if (!url.isNullOrEmpty()) {
        ImageLoader.getInstance().loadUrl(context, this, url)
    }
}
