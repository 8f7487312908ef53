package image

import com.bumptech.glide.request.RequestOptions

/**
 * Glide request options shared by the avatar and cover images.
 */
object ImageOptions {

    @JvmStatic
    fun avatarOptions(): RequestOptions = RequestOptions.circleCropTransform()

    @JvmStatic
    fun centerCrop(): RequestOptions = RequestOptions.centerCropTransform()

    @JvmStatic
    fun defaultOptions(): RequestOptions = RequestOptions()
}
