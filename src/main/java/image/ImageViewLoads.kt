/*
 * Extensions that forward an ImageView load to GlideImageLoader; loadAvatar passes no corner
 * radius, while loadUrlIntoViewWithOptions also forwards one, defaulting to zero.
 */
package image

import android.widget.ImageView
import androidx.annotation.DrawableRes
import app.image.GlideImageLoader

fun ImageView.loadAvatar(url: String?, @DrawableRes placeholder: Int = -1, isCircle: Boolean = false) =
    GlideImageLoader.loadUrlIntoViewWithDefaults(this, url, placeholder, isCircle)

fun ImageView.loadUrlIntoViewWithOptions(
    url: String?,
    @DrawableRes placeholder: Int = -1,
    circleCrop: Boolean = false,
    cornerRadius: Number = 0f
) = GlideImageLoader.loadUrlIntoViewWithDefaults(this, url, placeholder, circleCrop, cornerRadius)
