/*
 * Loads images from files, URLs, drawable resources and GIF files into ImageViews with Glide, or
 * decodes files and URLs into Bitmaps handed to a BitmapCallback. Every public entry point feeds
 * one of two paths. View loads check the view and its context, build a RequestBuilder and pass it
 * to loadRequestIntoView. Bitmap loads build a bitmap request and pass it to applyRequest together
 * with a BitmapTarget. Both paths attach a listener that logs failures with the caller's stack,
 * then call applyOptions, which collects the scaling, blur and circle or corner transformations,
 * sets the cache behavior and placeholder, and returns the builder for the final into call. No
 * state is kept between calls apart from the constant TAG.
 */
package app.image

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log
import android.widget.ImageView
import androidx.annotation.DrawableRes
import blur.RsBlurTransformation
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import imageloader.ImageLoaderLogs
import text.isNullOrBlankLiteral
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.base.media.imageloader.CacheStrategy
import com.daltavia.base.media.imageloader.ScaleType
import java.io.File

/**
 * Each call builds a new Glide request. Because view loads end with into(imageView), Glide
 * replaces any earlier request that is still running on the same view.
 */
object GlideImageLoader {

    @JvmStatic
    val TAG = GlideImageLoader::class.java.simpleName

    @JvmStatic
    fun load(imageView: ImageView?, file: File) {
        // Delegates to the three-argument overload, which in turn reaches the full file overload.
        load(imageView, file, placeholder = -1)
    }

    @JvmStatic
    fun load(imageView: ImageView?, file: File, @DrawableRes placeholder: Int) {
        // These named arguments do not fit the seven-parameter overload, because it requires
        // scaleType. The call therefore resolves to the full overload and takes its defaults of
        // ScaleType.AUTO and CacheStrategy.AUTO.
        load(
            imageView = imageView,
            file = file,
            placeholder = placeholder,
            circleCrop = false,
            cornerRadius = 0f,
            blurRadius = 0f
        )
    }

    @JvmStatic
    fun load(
        imageView: ImageView?,
        file: File,
        @DrawableRes placeholder: Int,
        circleCrop: Boolean,
        cornerRadius: Number,
        blurRadius: Number,
        scaleType: ScaleType,
    ) {
        // Adds only the cache strategy, so Java callers that pass an explicit scale type get the
        // AUTO cache behavior.
        load(
            imageView = imageView,
            file = file,
            placeholder = placeholder,
            circleCrop = circleCrop,
            cornerRadius = cornerRadius,
            blurRadius = blurRadius,
            scaleType = scaleType,
            cacheType = CacheStrategy.AUTO
        )
    }

    @JvmStatic
    fun load(
        imageView: ImageView?,
        file: File,
        @DrawableRes placeholder: Int = -1,
        circleCrop: Boolean = false,
        cornerRadius: Number = 0f,
        blurRadius: Number = 0f,
        scaleType: ScaleType = ScaleType.AUTO,
        cacheType: CacheStrategy = CacheStrategy.AUTO,
    ) {
        val context: Context? = imageView?.context
        // The load is skipped when the view is null, when it has no context, or when
        // ActivityUtils.isValid rejects the context. In that case nothing is set on the view, not
        // even the placeholder.
        if (imageView == null || context == null || !ActivityUtils.isValid(context)) {
            ImageLoaderLogs.imageLoaderLogger.error(TAG, "load :: context or ImageView is null")
            return
        }
        ImageLoaderLogs.imageLoaderLogger.info(TAG, "load :: file = $file")
        // Glide.with is bound to the view's context, so the request follows the lifecycle Glide
        // derives from that context.
        val requestBuilder: RequestBuilder<Drawable> = Glide.with(context)
            .load(file)
        loadRequestIntoView(
            imageView,
            requestBuilder,
            placeholder,
            circleCrop,
            cornerRadius,
            blurRadius,
            scaleType,
            cacheType
        )
    }

    @JvmStatic
    fun load(imageView: ImageView?, url: String?) {
        // As in the file variant, these arguments only fit the full URL overload, so scaleType and
        // cacheType fall back to AUTO.
        load(
            imageView = imageView,
            url = url,
            placeholder = -1,
            circleCrop = false,
            cornerRadius = 0f,
            blurRadius = 0f
        )
    }

    @JvmStatic
    fun load(
        imageView: ImageView?,
        url: String?,
        @DrawableRes placeholder: Int,
        circleCrop: Boolean,
    ) {
        // Resolves the same way. cornerRadius and blurRadius are fixed at zero, which applyOptions
        // treats as no rounding and no blur.
        load(
            imageView = imageView,
            url = url,
            placeholder = placeholder,
            circleCrop = circleCrop,
            cornerRadius = 0f,
            blurRadius = 0f
        )
    }

    @JvmStatic
    fun load(
        imageView: ImageView?,
        url: String?,
        @DrawableRes placeholder: Int = -1,
        circleCrop: Boolean = false,
        cornerRadius: Number = 0f,
        blurRadius: Number = 0f,
        scaleType: ScaleType = ScaleType.AUTO,
        cacheType: CacheStrategy = CacheStrategy.AUTO,
    ) {
        val context: Context? = if (imageView != null) imageView.context else null
        // A null, empty or whitespace-only url takes the same early return as a missing view, so a
        // blank URL also leaves the view without a placeholder.
        if (imageView == null || context == null || !ActivityUtils.isValid(context)
            || url.isNullOrBlank()
        ) {
            ImageLoaderLogs.imageLoaderLogger.error(TAG, "load :: context or ImageView is null")
            return
        }
        ImageLoaderLogs.imageLoaderLogger.info(TAG, "load :: url = $url")
        val requestBuilder = Glide.with(imageView.context).load(url)
        loadRequestIntoView(
            imageView,
            requestBuilder,
            placeholder,
            circleCrop,
            cornerRadius,
            blurRadius,
            scaleType,
            cacheType
        )
    }

    fun load(
        imageView: ImageView?,
        @DrawableRes resId: Int?,
        @DrawableRes placeholder: Int = -1,
        circleCrop: Boolean = false,
        cornerRadius: Number = 0f,
        blurRadius: Number = 0f,
        scaleType: ScaleType = ScaleType.AUTO,
        cacheType: CacheStrategy = CacheStrategy.AUTO,
    ) {
        val context: Context? = if (imageView != null) imageView.context else null
        // A null resId is handled like a missing view: it is logged and the load is skipped.
        if (imageView == null || context == null || !ActivityUtils.isValid(context) || resId == null) {
            ImageLoaderLogs.imageLoaderLogger.error(TAG, "load :: context or ImageView is null")
            return
        }
        ImageLoaderLogs.imageLoaderLogger.info(TAG, "load :: resId = $resId")
        // Glide uses the drawable resource id as its model. The requested placeholder is added on
        // top of it later, in applyOptions.
        val requestBuilder = Glide.with(context).load(resId)

        loadRequestIntoView(
            imageView,
            requestBuilder,
            placeholder,
            circleCrop,
            cornerRadius,
            blurRadius,
            scaleType,
            cacheType
        )
    }

    @JvmStatic
    fun loadGif(
        imageView: ImageView?,
        file: File,
    ) {
        // Fills every optional argument with its neutral value, and scale and cache default to
        // AUTO.
        loadGif(
            imageView = imageView,
            file = file,
            placeholder = -1,
            circleCrop = false,
            cornerRadius = 0f,
            blurRadius = 0f
        )
    }

    @JvmStatic
    fun loadGif(
        imageView: ImageView?,
        file: File,
        @DrawableRes placeholder: Int = -1,
        circleCrop: Boolean = false,
        cornerRadius: Number = 0f,
        blurRadius: Number = 0f,
        scaleType: ScaleType = ScaleType.AUTO,
        cacheType: CacheStrategy = CacheStrategy.AUTO,
    ) {
        val context: Context? = if (imageView != null) imageView.context else null
        if (imageView == null || context == null || !ActivityUtils.isValid(context)) {
            ImageLoaderLogs.imageLoaderLogger.error(TAG, "loadGift :: context or ImageView not exist")
            return
        }
        // asGif makes the request decode to GifDrawable, so the generic loadRequestIntoView and
        // DrawableLoadListener are reused with T set to GifDrawable.
        val requestBuilder: RequestBuilder<GifDrawable> = Glide.with(context)
            .asGif()
            .load(file)
        loadRequestIntoView(
            imageView = imageView,
            requestBuilder = requestBuilder,
            placeholder = placeholder,
            circleCrop = circleCrop,
            cornerRadius = cornerRadius,
            blurRadius = blurRadius,
            scaleType = scaleType,
            cacheType = cacheType
        )
    }

    @JvmStatic
    fun loadBitmap(
        context: Context?,
        file: File?,
        callback: BitmapCallback,
    ) {
        // Unlike the view loads, this one also requires the file to exist. A null file, a missing
        // file or a rejected context returns before applyRequest, so the callback is never
        // invoked.
        if (context == null || !ActivityUtils.isValid(context) || file == null || !file.exists()) {
            ImageLoaderLogs.imageLoaderLogger
                .e(TAG, "customLoad(Context, File?, ImageCallback) :: context or file not exist")
            return
        }
        val requestBuilder: RequestBuilder<Bitmap> = Glide.with(context)
            .asBitmap()
            .load(file)

        // Relies on applyRequest's defaults: no explicit size, no crop, no blur and AUTO cache.
        applyRequest(
            context = context,
            requestBuilder = requestBuilder,
            callback = callback
        )
    }

    @JvmStatic
    fun loadBitmap(
        context: Context?,
        url: String?,
        callback: BitmapCallback,
    ) {
        // Int.MIN_VALUE for both sizes means no explicit size. applyRequest turns any non-positive
        // size into Int.MIN_VALUE anyway.
        loadBitmap(
            context = context,
            url = url,
            width = Int.MIN_VALUE,
            height = Int.MIN_VALUE,
            circleCrop = false,
            cornerRadius = 0f,
            blurRadius = 0f,
            cacheType = CacheStrategy.AUTO,
            callback = callback
        )
    }

    @JvmStatic
    fun loadBitmap(
        context: Context?,
        url: String?,
        width: Int = Int.MIN_VALUE,
        height: Int = Int.MIN_VALUE,
        circleCrop: Boolean = false,
        cornerRadius: Number = 0f,
        blurRadius: Number = 0f,
        cacheType: CacheStrategy = CacheStrategy.AUTO,
        callback: BitmapCallback,
    ) {
        // The URL is checked with isNullOrBlankLiteral instead of the isNullOrBlank used by the
        // view URL load. On rejection the callback is never called.
        if (context == null || !ActivityUtils.isValid(context) || url.isNullOrBlankLiteral()) {
            ImageLoaderLogs.imageLoaderLogger
                .e(
                    TAG,
                    "customLoad(Context, String, Int, Int, Boolean, Number, Number, CacheType, ImageCallback) :: context is Null"
                )
            return
        }
        // Logged at verbose level, while the view loads log their source at info level.
        ImageLoaderLogs.imageLoaderLogger.verbose(TAG, "customLoad :: url = $url")
        val requestBuilder: RequestBuilder<Bitmap> = Glide.with(context)
            .asBitmap()
            .load(url)
        applyRequest(
            context = context,
            requestBuilder = requestBuilder,
            width = width,
            height = height,
            circleCrop = circleCrop,
            cornerRadius = cornerRadius,
            blurRadius = blurRadius,
            cacheType = cacheType,
            callback = callback
        )
    }

    @JvmStatic
    @JvmOverloads
    fun loadUrlIntoViewWithDefaults(
        imageView: ImageView?,
        url: String?,
        @DrawableRes placeholder: Int = -1,
        isCircle: Boolean = false,
        cornerRadius: Number = 0f,
        blurRadius: Number = 0f,
        scaleType: ScaleType = ScaleType.AUTO,
        cacheType: CacheStrategy = CacheStrategy.AUTO,
    ) = load(imageView, url, placeholder, isCircle, cornerRadius, blurRadius, scaleType, cacheType)

    /**
     * Forwards the first five arguments, so blur, scale type and cache keep their defaults.
     */
    @JvmStatic
    @JvmOverloads
    fun loadUrlIntoView(imageView: ImageView?, url: String?, @DrawableRes placeholder: Int = -1, isCircle: Boolean = false,
                        cornerRadius: Number = 0f) =
        loadUrlIntoViewWithDefaults(imageView, url, placeholder, isCircle, cornerRadius)

    /**
     * This helper, loadImage and loadUrl share the same signature and behavior: they pass only the
     * placeholder and the circle flag.
     */
    @JvmStatic
    @JvmOverloads
    fun loadUrlIntoViewWithRes(imageView: ImageView?, url: String?, @DrawableRes placeholder: Int = -1, isCircle: Boolean = false) =
        loadUrlIntoViewWithDefaults(imageView, url, placeholder, isCircle)

    /**
     * scaleType is passed by name because blurRadius sits between cornerRadius and scaleType in
     * the target's parameter list.
     */
    @JvmStatic
    @JvmOverloads
    fun loadUrlIntoViewWithOptions(imageView: ImageView?, url: String?, @DrawableRes placeholder: Int = -1, isCircle: Boolean = false,
                                   cornerRadius: Number = 0f, scaleType: ScaleType = ScaleType.AUTO) =
        loadUrlIntoViewWithDefaults(imageView, url, placeholder, isCircle, cornerRadius, scaleType = scaleType)

    /**
     * Same forwarding as loadUrlIntoViewWithRes.
     */
    @JvmStatic
    @JvmOverloads
    fun loadImage(imageView: ImageView?, url: String?, @DrawableRes placeholder: Int = -1, isCircle: Boolean = false) =
        loadUrlIntoViewWithDefaults(imageView, url, placeholder, isCircle)

    @JvmStatic
    @JvmOverloads
    fun loadUrl(imageView: ImageView?, url: String?, @DrawableRes placeholder: Int = -1, isCircle: Boolean = false) =
        loadUrlIntoViewWithDefaults(imageView, url, placeholder, isCircle)

    @JvmStatic
    fun loadCircle(imageView: ImageView?, url: String?, @DrawableRes placeholder: Int, isCircle: Boolean) =
        loadUrlIntoViewWithDefaults(imageView, url, placeholder, isCircle)

    /**
     * Blur is fixed at 0f and scale at ScaleType.AUTO, so the view's own scaleType chooses the
     * scaling transformation.
     */
    @JvmStatic
    @JvmOverloads
    fun loadResourceIntoViewWithDefaults(
        imageView: ImageView?,
        @DrawableRes resId: Int?,
        @DrawableRes placeholder: Int = -1,
        isCircle: Boolean = false,
        cornerRadius: Number = 0f,
        cacheStrategy: CacheStrategy = CacheStrategy.AUTO,
    ) = load(imageView, resId, placeholder, isCircle, cornerRadius, 0f, ScaleType.AUTO, cacheStrategy)

    /**
     * cacheStrategy is passed by name because isCircle and cornerRadius are skipped.
     */
    @JvmStatic
    @JvmOverloads
    fun loadResourceIntoView(imageView: ImageView?, @DrawableRes resId: Int?, @DrawableRes placeholder: Int = -1,
                             cacheStrategy: CacheStrategy = CacheStrategy.AUTO) =
        loadResourceIntoViewWithDefaults(imageView, resId, placeholder, cacheStrategy = cacheStrategy)

    /**
     * Goes through the two-argument file overload and ends at the full one with all defaults.
     */
    @JvmStatic
    fun loadFileIntoViewWithDefaults(imageView: ImageView?, file: File) = load(imageView, file)

    /**
     * callback is named because it follows parameters that have defaults. width and height stay at
     * Int.MIN_VALUE.
     */
    @JvmStatic
    @JvmOverloads
    fun loadBitmapFromUrlWithDefaults(
        context: Context?,
        url: String?,
        circleCrop: Boolean = false,
        cornerRadius: Number = 0f,
        callback: BitmapCallback,
    ) = loadBitmap(context, url, circleCrop = circleCrop, cornerRadius = cornerRadius, callback = callback)

    @JvmStatic
    fun loadBitmapFromUrl(context: Context?, url: String?, callback: BitmapCallback) = loadBitmap(context, url, callback)

    /**
     * circleCrop is passed by position as the fifth argument of the full loadBitmap, right after
     * width and height.
     */
    @JvmStatic
    @JvmOverloads
    fun loadBitmapFromUrlWithOptions(
        context: Context?,
        url: String?,
        width: Int = Int.MIN_VALUE,
        height: Int = Int.MIN_VALUE,
        circleCrop: Boolean = false,
        callback: BitmapCallback,
    ) = loadBitmap(context, url, width, height, circleCrop, callback = callback)

    /**
     * Shared final step of every view load. The CheckResult suppression covers builder calls whose
     * returned builder is ignored, because the code relies on those calls changing requestBuilder
     * itself.
     */
    @SuppressLint("CheckResult")
    fun <T : Any> loadRequestIntoView(
        imageView: ImageView,
        requestBuilder: RequestBuilder<T>,
        @DrawableRes placeholder: Int,
        circleCrop: Boolean,
        cornerRadius: Number,
        blurRadius: Number,
        scaleType: ScaleType,
        cacheType: CacheStrategy,
    ) {
        // Example: a view set to FIT_XY or CENTER falls to the else branch and is scaled with
        // FIT_CENTER. Any explicit scaleType other than AUTO overrides the view's own setting.
        val realScaleType = if (scaleType == ScaleType.AUTO) {
            when (imageView.scaleType) {
                ImageView.ScaleType.CENTER_CROP -> ScaleType.CENTER_CROP
                ImageView.ScaleType.FIT_CENTER -> ScaleType.FIT_CENTER
                ImageView.ScaleType.CENTER_INSIDE -> ScaleType.CENTER_INSIDE
                else -> ScaleType.FIT_CENTER
            }
        } else {
            scaleType
        }

        // Captures the caller's stack so a failed load can be traced back.
        val errorStackTrace = RuntimeException()
        // addListener adds to any listeners already on requestBuilder instead of replacing them.
        requestBuilder.addListener(
            DrawableLoadListener(errorStackTrace)
        )
        val context: Context = imageView.context
        // Example: cornerRadius 12.7 and blurRadius 3 become RoundedCorners(12) and a blur of 3f.
        // A cornerRadius of 0.9 truncates to 0, so no rounding is added.
        applyOptions(
            context = context,
            scaleType = realScaleType,
            requestBuilder = requestBuilder,
            supportCenterCrop = true,
            circleCrop = circleCrop,
            cornerRadius = cornerRadius.toInt(),
            blurRadius = blurRadius.toFloat(),
            placeholder = placeholder,
            cacheType = cacheType,
        ).into(imageView)
    }

    /**
     * Bitmap counterpart of loadRequestIntoView. The result goes to a BitmapTarget that wraps the
     * callback instead of a view, and scaling is always FIT_CENTER.
     */
    @SuppressLint("CheckResult")
    fun applyRequest(
        context: Context,
        requestBuilder: RequestBuilder<Bitmap>,
        width: Int = Int.MIN_VALUE,
        height: Int = Int.MIN_VALUE,
        circleCrop: Boolean = false,
        cornerRadius: Number = 0f,
        blurRadius: Number = 0f,
        cacheType: CacheStrategy = CacheStrategy.AUTO,
        callback: BitmapCallback,
    ) {
        // Example: width 300 and height 0 give realWidth 300 and realHeight Int.MIN_VALUE, and
        // both are passed to BitmapTarget as its size.
        val realWidth = if (width <= 0) Int.MIN_VALUE else width
        val realHeight = if (height <= 0) Int.MIN_VALUE else height
        val target = BitmapTarget(realWidth, realHeight, callback)

        // Captures the caller's stack so a failed load can be traced back.
        val errorStackTrace = RuntimeException()
        // Logs failures with the stack captured just above, so the log points at the code that
        // requested the bitmap.
        requestBuilder.addListener(BitmapLoadListener(errorStackTrace))
        applyOptions(
            context = context,
            scaleType = ScaleType.FIT_CENTER,
            requestBuilder = requestBuilder,
            supportCenterCrop = width > 0 && height > 0,
            circleCrop = circleCrop,
            cornerRadius = cornerRadius.toInt(),
            blurRadius = blurRadius.toFloat(),
            placeholder = -1,
            cacheType = cacheType,
        ).into(target)
    }

    /**
     * Changes requestBuilder and returns the same instance, so callers can chain into(...)
     * directly.
     */
    @SuppressLint("CheckResult")
    fun <T : Any> applyOptions(
        context: Context,
        scaleType: ScaleType,
        requestBuilder: RequestBuilder<T>,
        supportCenterCrop: Boolean,
        circleCrop: Boolean,
        cornerRadius: Int,
        blurRadius: Float,
        @DrawableRes placeholder: Int,
        cacheType: CacheStrategy,
    ): RequestBuilder<T> {
        prepareContext(context)
        // Glide applies these transformations in list order: scaling first, then blur, then circle
        // or rounded corners. The shape is therefore cut from the already scaled and blurred
        // bitmap.
        val transformations: MutableList<Transformation<Bitmap>> = mutableListOf()
        when (scaleType) {
            ScaleType.FIT_CENTER -> {
                transformations.add(FitCenter())
            }

            ScaleType.CENTER_CROP -> {
                transformations.add(CenterCrop())
            }

            ScaleType.CENTER_INSIDE -> {
                transformations.add(CenterInside())
            }

            else -> {
                if (supportCenterCrop) {
                    transformations.add(CenterCrop())
                }
            }
        }
        // A blur radius of zero or below adds no blur step.
        if (blurRadius > 0) {
            transformations.add(RsBlurTransformation(context, blurRadius))
        }
        // circleCrop takes precedence: when it is set, cornerRadius is ignored.
        if (circleCrop) {
            transformations.add(CircleCrop())
        } else if (cornerRadius > 0) {
            transformations.add(RoundedCorners((cornerRadius)))
        }
        // Maps the app's cache strategies onto Glide. AUTO and ALL only choose the disk strategy
        // and leave memory caching at the builder's current setting.
        when (cacheType) {
            CacheStrategy.AUTO -> {
                requestBuilder.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            }

            CacheStrategy.ALL -> {
                requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL)
            }

            CacheStrategy.MEM -> {
                // MEM writes nothing to disk but keeps the memory cache.
                requestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE)
                requestBuilder.skipMemoryCache(false)
            }

            CacheStrategy.DISK -> {
                // DISK uses the automatic disk strategy but bypasses the memory cache.
                requestBuilder.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                requestBuilder.skipMemoryCache(true)
            }

            CacheStrategy.NONE -> {
                // NONE bypasses both the disk cache and the memory cache.
                requestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE)
                requestBuilder.skipMemoryCache(true)
            }
        }
        // transform is called only when at least one transformation was collected. With an empty list the
        // builder keeps whatever it already had.
        if (transformations.isNotEmpty()) {
            requestBuilder.transform(*transformations.toTypedArray())
        }
        // Only 0 skips this call. The default -1 used by the overloads is not 0, so it still
        // reaches placeholder.
        if (placeholder != 0) requestBuilder.placeholder(placeholder)
        // Returns the same builder it received, now carrying the cache, transformation and
        // placeholder settings.
        return requestBuilder
    }

    // Hook run before the options are built; currently does nothing.
    fun prepareContext(context: Context) {
    }

    /**
     * Logs failures of bitmap requests with the stack captured in applyRequest. It never consumes
     * an event.
     */
    class BitmapLoadListener(private val exception: RuntimeException) :
        RequestListener<Bitmap> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Bitmap>?,
            isFirstResource: Boolean,
        ): Boolean {
            ImageLoaderLogs.imageLoaderLogger.error(
                TAG,
                "customLoad :: error with ${e?.message}, model = $model, call_stack = ${
                    Log.getStackTraceString(exception)
                }"
            )
            // Returning false leaves failure handling to Glide, so the target still receives its
            // failure callback.
            return false
        }

        override fun onResourceReady(
            resource: Bitmap,
            model: Any?,
            target: Target<Bitmap>?,
            dataSource: DataSource?,
            isFirstResource: Boolean,
        ): Boolean {
            // Returning false lets the bitmap reach BitmapTarget and, through it, the callback.
            return false
        }
    }

    /**
     * Generic so that one listener class serves the Drawable requests from load and the
     * GifDrawable requests from loadGif.
     */
    class DrawableLoadListener<T>(private val exception: RuntimeException) : RequestListener<T> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<T>?,
            isFirstResource: Boolean,
        ): Boolean {
            ImageLoaderLogs.imageLoaderLogger.error(
                TAG,
                "load :: error with ${e?.message}, model = ${model}, call_stack = ${
                    Log.getStackTraceString(exception)
                }"
            )
            // Returning false lets Glide carry on with its normal failure handling for the view.
            return false
        }

        override fun onResourceReady(
            resource: T,
            model: Any?,
            target: Target<T>?,
            dataSource: DataSource?,
            isFirstResource: Boolean,
        ): Boolean {
            // Returning false lets Glide set the loaded resource on the ImageView.
            return false
        }
    }
}
