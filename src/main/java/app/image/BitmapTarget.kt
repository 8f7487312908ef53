/*
 * Hands a Glide bitmap load to a BitmapCallback. Glide asks getSize for dimensions, stores its
 * Request through setRequest and reads it back with getRequest. It then reports the result through
 * onResourceReady or onLoadFailed, and both go to the same callback, so callers tell success from
 * failure by nullness. Every other lifecycle hook only logs at verbose level.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.Request
import com.bumptech.glide.request.target.SizeReadyCallback
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.util.Util
import imageloader.ImageLoaderLogs

class BitmapTarget(
    private val width: Int = Target.SIZE_ORIGINAL,
    private val height: Int = Target.SIZE_ORIGINAL,
    private val callback: BitmapCallback? = null
): Target<Bitmap> {
    private val tag: String = BitmapTarget::class.java.simpleName
    /**
     * Kept only so Glide can read back the request it attached; nothing here clears or cancels it.
     */
    private var request: Request? = null

    override fun getSize(cb: SizeReadyCallback) {
        ImageLoaderLogs.imageLoaderLogger.verbose(tag, "getSize()")
        // Both values must be positive or SIZE_ORIGINAL; the defaults pass and request the
        // original size, while a width of 0 throws rather than waiting for a later size.
        if (Util.isValidDimensions(width, height)) {
            cb.onSizeReady(width, height)
        } else {
            throw IllegalArgumentException(
                "Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: " +
                        "$width and height: $height," +
                        " either provide dimensions in the constructor or call override()"
            )
        }
    }

    override fun onStart() {
        ImageLoaderLogs.imageLoaderLogger.verbose(tag, "onStart()")
    }

    override fun onStop() {
        ImageLoaderLogs.imageLoaderLogger.verbose(tag, "onStop()")
    }

    override fun onDestroy() {
        ImageLoaderLogs.imageLoaderLogger.verbose(tag, "onDestroy()")
    }

    override fun onLoadStarted(placeholder: Drawable?) {
        ImageLoaderLogs.imageLoaderLogger.verbose(tag, "onLoadStarted()")
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        ImageLoaderLogs.imageLoaderLogger.verbose(tag, "onLoadFailed()")
        // Null marks the failure, and the error drawable is dropped.
        callback?.onBitmapReady(null)
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        ImageLoaderLogs.imageLoaderLogger.verbose(tag, "onResourceReady()")
        callback?.onBitmapReady(resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        ImageLoaderLogs.imageLoaderLogger.verbose(tag, "onLoadCleared()")
    }

    override fun getRequest(): Request? {
        ImageLoaderLogs.imageLoaderLogger.verbose(tag, "getRequest()")
        return request
    }

    override fun setRequest(request: Request?) {
        ImageLoaderLogs.imageLoaderLogger.verbose(tag, "setRequest()")
        this.request = request
    }

    /**
     * getSize answers at once or throws, so there is never a pending size callback to remove.
     */
    override fun removeCallback(cb: SizeReadyCallback) {
        ImageLoaderLogs.imageLoaderLogger.verbose(tag, "removeCallback()")
    }
}
