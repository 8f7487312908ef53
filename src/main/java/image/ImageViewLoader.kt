/*
 * Loads a URL into a possibly null ImageView with circle cropping always on; placeholder defaults
 * to -1 and radius to 0.
 */
package image

import android.widget.ImageView
import androidx.annotation.DrawableRes
import app.image.GlideImageLoader

object ImageViewLoader {

    @JvmStatic
    fun loadCircle(imageView: ImageView?, url: String?, @DrawableRes placeholder: Int = -1, cornerRadius: Number = 0f) =
        GlideImageLoader.loadUrlIntoViewWithDefaults(imageView, url, placeholder, true, cornerRadius)
}
