/*
 * Maps the centerCrop flag to a ScaleType and hands loading to GlideImageLoader, passing the
 * placeholder, default -1, unchanged.
 */
package app.image

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.daltavia.base.media.imageloader.ScaleType

fun ImageView?.loadUrlIntoViewWithDefaults(
    url: String?,
    @DrawableRes placeholder: Int = -1,
    isCircle: Boolean = false,
    centerCrop: Boolean = false
) = GlideImageLoader.loadUrlIntoViewWithDefaults(
    this, url, placeholder, isCircle,
    scaleType = if (centerCrop) ScaleType.CENTER_CROP else ScaleType.AUTO
)
