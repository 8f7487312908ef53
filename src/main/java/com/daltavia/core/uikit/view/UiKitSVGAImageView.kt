/*
 * Plays SVGA animations loaded from an asset name, a URL or a file under the app's files
 * directory. Its many overloads all narrow down to four methods that store the callback in
 * mCallback, create one SVGAParser lazily and reuse it, and pass the parser an
 * EffectParseCompletion holding that call's arrays. When parsing finishes, the completion builds
 * the drawable. If keys, values and setup types all fit, it first fills an SVGADynamicEntity,
 * where each key gets an image, a text or a resource bitmap. It then applies mLoops and
 * mClearsAfterStop, starts the animation and calls onSuccess. The styling fields and mCallback are
 * read at completion time, so a later call changes what an earlier pending parse uses and reports
 * to.
 */
package com.daltavia.core.uikit.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.text.TextPaint
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.annotation.DimenRes
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.daltavia.core.uikit.R
import app.image.GlideImageLoader
import java.io.File
import java.io.FileInputStream
import java.net.URL
import com.daltavia.base.media.imageloader.CacheStrategy
import uikit.refresh.UiKitLogHolder

/**
 * Plays an svga from assets, a URL or a local file, optionally filling in dynamic images and texts
 * by key.
 */
open class UiKitSVGAImageView : SVGAImageView {

    /**
     * The SETUP_* values choose, for each key, how the matching dynamicValues entry is used. 0
     * passes it as an image source, 1 draws it as text with textColor and textSize, and 2 parses
     * it as a decimal drawable resource id. Any other value leaves the key unfilled.
     */
    companion object {
        private val TAG = UiKitSVGAImageView::class.java.simpleName
        val SETUP_IMAGE_TYPE = 0
        val SETUP_TEXT_TYPE = 1
        val SETUP_DRAWABLE_TYPE = 2
    }

    @ColorInt
    private var textColor = Color.WHITE
    /**
     * Read in pixels from a dimension resource; adding 0f turns the Int into the Float that
     * TextPaint needs.
     */
    private var textSize =
        resources.getDimensionPixelSize(R.dimen.uikit_svga_text_size_28) + 0f
    /**
     * Copied to the view's loops before every start, so a change applies to the next completed
     * parse, not to an animation already running.
     */
    private var mLoops = 1
    private var mClearsAfterStop = true

    private var svgaParser: SVGAParser? = null
    /**
     * Overwritten by every show call. Both the synchronous catch blocks and the asynchronous
     * completion report through whatever it holds at that moment.
     */
    private var mCallback: EffectCallback? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun setTextColor(@ColorInt textColor: Int) {
        this.textColor = textColor
    }

    fun setTextSize(@DimenRes textSizeId: Int) {
        textSize = resources.getDimensionPixelSize(textSizeId) + 0f
    }

    fun setTextSize(textSize: Float) {
        this.textSize = textSize
    }

    fun setmLoops(mLoops: Int) {
        this.mLoops = mLoops
    }

    fun setmClearsAfterStop(mClearsAfterStop: Boolean) {
        this.mClearsAfterStop = mClearsAfterStop
    }

    fun showEffect(assetsName: String, callback: EffectCallback? = null) {
        showEffect(
            assetsName = assetsName,
            dynamicImageKey = null,
            dynamicValue = null,
            callback = callback
        )
    }

    fun showEffect(
        assetsName: String,
        dynamicImageKey: String?,
        dynamicValue: String?,
        callback: EffectCallback?
    ) {
        showEffect(
            assetsName = assetsName,
            dynamicImageKey = dynamicImageKey,
            dynamicValue = dynamicValue,
            setupType = SETUP_IMAGE_TYPE,
            callback = callback
        )
    }

    /**
     * Wraps a single key and value into one-element arrays. A null key or value gives an empty
     * array, and a null setupType gives null types, which makes onComplete play without dynamic
     * content. For example, key "k", value "v" and setupType 1 become [k], [v] and [1], so "v" is
     * drawn as text in the slot "k".
     */
    fun showEffect(
        assetsName: String,
        dynamicImageKey: String?,
        dynamicValue: String?,
        setupType: Int?,
        callback: EffectCallback?
    ) {
        val dynamicImageKeys =
            if (dynamicImageKey != null) arrayOf(dynamicImageKey) else emptyArray()
        val dynamicValues = if (dynamicValue != null) arrayOf(dynamicValue) else emptyArray()
        val setupTypes = setupType?.let { intArrayOf(it) }

        showEffectTo(
            assetsName = assetsName,
            dynamicImageKeys = dynamicImageKeys,
            dynamicValues = dynamicValues,
            setupTypes = setupTypes,
            callback = callback
        )
    }

    fun showEffect(url: URL, callback: EffectCallback?) {
        showEffect(
            url = url,
            dynamicImageKey = null,
            dynamicValue = null,
            callback = callback
        )
    }

    fun showEffect(
        url: URL,
        dynamicImageKey: String?,
        dynamicValue: String?,
        callback: EffectCallback?
    ) {
        showEffect(
            url = url,
            dynamicImageKey = dynamicImageKey,
            dynamicValue = dynamicValue,
            setupType = SETUP_IMAGE_TYPE,
            callback = callback
        )
    }

    /**
     * Same wrapping as the asset version, but the result is decoded from the URL instead of from
     * assets.
     */
    fun showEffect(
        url: URL,
        dynamicImageKey: String?,
        dynamicValue: String?,
        setupType: Int?,
        callback: EffectCallback?
    ) {
        val dynamicImageKeys =
            if (dynamicImageKey != null) arrayOf(dynamicImageKey) else emptyArray()
        val dynamicValues = if (dynamicValue != null) arrayOf(dynamicValue) else emptyArray()
        val setupTypes = setupType?.let { intArrayOf(it) }

        showEffectTo(
            url = url,
            dynamicImageKeys = dynamicImageKeys,
            dynamicValues = dynamicValues,
            setupTypes = setupTypes,
            callback = callback
        )
    }

    fun showEffectTo(
        assetsName: String,
        dynamicImageKeys: Array<String>?,
        dynamicValues: Array<String>?,
        callback: EffectCallback?,
    ) {
        showEffectTo(
            assetsName = assetsName,
            dynamicImageKeys = dynamicImageKeys,
            dynamicValues = dynamicValues,
            loadAsync = false,
            callback = callback
        )
    }

    /**
     * Every key is treated as an image. The setupTypes array has one slot per key, and null or
     * empty keys give null, which plays the animation without dynamic content.
     */
    fun showEffectTo(
        assetsName: String,
        dynamicImageKeys: Array<String>?,
        dynamicValues: Array<String>?,
        loadAsync: Boolean,
        callback: EffectCallback?,
    ) {
        val setupTypes: IntArray? =
            if (dynamicImageKeys?.isNotEmpty() == true)
                IntArray(dynamicImageKeys.size)
            else null
        setupTypes?.apply {
            // A new IntArray holds zeros, so the log always prints value 0 before each slot is set
            // to SETUP_IMAGE_TYPE.
            this.forEachIndexed { index, value ->
                UiKitLogHolder.getLogger().info(TAG, "showEffectTo :: index = $index, value = $value")
                this[index] = SETUP_IMAGE_TYPE
            }
        }
        return showEffectTo(
            assetsName = assetsName,
            dynamicImageKeys = dynamicImageKeys,
            dynamicValues = dynamicValues,
            loadAsync = loadAsync,
            setupTypes = setupTypes,
            callback = callback
        )
    }

    /**
     * Same as the next overload, except that loadAsync is fixed to false, so images are always
     * passed to the entity as strings.
     */
    fun showEffectTo(
        assetsName: String,
        dynamicImageKeys: Array<String>?,
        dynamicValues: Array<String>?,
        setupTypes: IntArray?,
        callback: EffectCallback?,
    ) {
        mCallback = callback
        try {
            // The parser is created on first use and shared by every later show call on this view.
            if (null == svgaParser) {
                svgaParser = SVGAParser(context)
            }
            svgaParser!!.parse(
                assetsName,
                EffectParseCompletion(
                    dynamicImageKeys = dynamicImageKeys,
                    dynamicValues = dynamicValues,
                    loadAsync = false,
                    setupTypes = setupTypes
                )
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
            mCallback?.onError()
        }
    }

    fun showEffectTo(
        assetsName: String,
        dynamicImageKeys: Array<String>?,
        dynamicValues: Array<String>?,
        loadAsync: Boolean,
        setupTypes: IntArray?,
        callback: EffectCallback?,
    ) {
        mCallback = callback
        try {
            if (null == svgaParser) {
                svgaParser = SVGAParser(context)
            }
            svgaParser!!.parse(
                assetsName,
                EffectParseCompletion(
                    dynamicImageKeys = dynamicImageKeys,
                    dynamicValues = dynamicValues,
                    loadAsync = loadAsync,
                    setupTypes = setupTypes
                )
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
            mCallback?.onError()
        }
    }

    fun showEffectTo(
        url: URL,
        dynamicImageKeys: Array<String>?,
        dynamicValues: Array<String>?,
        callback: EffectCallback?
    ) {
        val setupTypes: IntArray? =
            if (dynamicImageKeys?.isNotEmpty() == true)
                IntArray(dynamicImageKeys.size)
            else null
        setupTypes?.apply {
            this.forEachIndexed { index, value ->
                UiKitLogHolder.getLogger().info(TAG, "showEffectTo :: index = $index, value = $value")
                this[index] = SETUP_IMAGE_TYPE
            }
        }
        return showEffectTo(
            url = url,
            dynamicImageKeys = dynamicImageKeys,
            dynamicValues = dynamicValues,
            setupTypes = setupTypes,
            callback = callback
        )
    }

    fun showEffectTo(
        url: URL,
        dynamicImageKeys: Array<String>?,
        dynamicValues: Array<String>?,
        setupTypes: IntArray?,
        callback: EffectCallback?
    ) {
        mCallback = callback
        try {
            if (svgaParser == null) {
                svgaParser = SVGAParser(context)
            }
            svgaParser!!.decodeFromURL(
                url,
                EffectParseCompletion(
                    dynamicImageKeys = dynamicImageKeys,
                    dynamicValues = dynamicValues,
                    loadAsync = false,
                    setupTypes = setupTypes
                )
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
            mCallback?.onError()
        }
    }

    /**
     * loadAsync is nullable; only true switches image keys to GlideImageLoader, so null behaves
     * like false.
     */
    fun showEffectTo(
        url: URL,
        dynamicImageKeys: Array<String>?,
        dynamicValues: Array<String>?,
        setupTypes: IntArray?,
        loadAsync: Boolean?,
        callback: EffectCallback?
    ) {
        mCallback = callback
        try {
            if (svgaParser == null) {
                svgaParser = SVGAParser(context)
            }
            svgaParser!!.decodeFromURL(
                url,
                EffectParseCompletion(
                    dynamicImageKeys = dynamicImageKeys,
                    dynamicValues = dynamicValues,
                    loadAsync = loadAsync,
                    setupTypes = setupTypes
                )
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
            mCallback?.onError()
        }
    }

    /**
     * Always uses image type for the single key, because it goes through showEffectWithPathTo,
     * which fills every setup type with SETUP_IMAGE_TYPE.
     */
    fun showEffectWithPath(
        path: String,
        dynamicImageKey: String?,
        dynamicValue: String?,
        callback: EffectCallback?
    ) {
        val dynamicImageKeys =
            if (dynamicImageKey != null) arrayOf(dynamicImageKey) else emptyArray()
        val dynamicValues = if (dynamicValue != null) arrayOf(dynamicValue) else emptyArray()

        showEffectWithPathTo(
            path = path,
            dynamicImageKeys = dynamicImageKeys,
            dynamicValues = dynamicValues,
            callback = callback
        )
    }

    fun showEffectWithPathTo(
        path: String,
        dynamicImageKeys: Array<String>?,
        dynamicValues: Array<String>?,
        callback: EffectCallback?
    ) {
        val setupTypes: IntArray? =
            if (dynamicImageKeys?.isNotEmpty() == true)
                IntArray(dynamicImageKeys.size)
            else null
        setupTypes?.apply {
            this.forEachIndexed { index, value ->
                UiKitLogHolder.getLogger().info(TAG, "showEffectTo :: index = $index, value = $value")
                this[index] = SETUP_IMAGE_TYPE
            }
        }
        return showEffectWithPathTo(
            path = path,
            dynamicImageKeys = dynamicImageKeys,
            dynamicValues = dynamicValues,
            setupTypes = setupTypes,
            callback = callback
        )
    }

    fun showEffectWithPathTo(
        path: String,
        dynamicImageKeys: Array<String>?,
        dynamicValues: Array<String>?,
        setupTypes: IntArray?,
        callback: EffectCallback?
    ) {
        UiKitLogHolder.getLogger().info(
            TAG,
            "showEffectWithPath :: path = $path, dynamicImageKeys = $dynamicImageKeys, dynamicValues = $dynamicValues"
        )

        mCallback = callback
        try {
            // Paths outside the app's files dir are resolved under <filesDir>/svga_res.
            val selfDir = context.filesDir.absolutePath
            // With filesDir D, "a.svga" becomes D/svga_res/a.svga, "svga_res/a.svga" becomes
            // D/svga_res/a.svga, and D/x/a.svga stays unchanged.
            val filePath = if (path.startsWith(selfDir)) {
                path
            } else {
                if (path.startsWith("svga_res")) {
                    "$selfDir/$path"
                } else {
                    "$selfDir/svga_res/$path"
                }
            }
            UiKitLogHolder.getLogger().info(TAG, "showEffectWithPath :: filePath = $filePath")
            val file = File(filePath)
            // A missing or zero-length file is reported at once, before any parser is created.
            if (!file.exists() || file.length() == 0L) {
                mCallback?.onError()
                return
            }
            if (svgaParser == null) {
                svgaParser = SVGAParser(context)
            }
            // The cache key is the file name without its extension, so D/svga_res/gift.svga gives
            // "gift". If the last segment has no '.', the end index falls before the start,
            // substring throws, and the catch calls onError.
            val cacheKey =
                filePath.substring(filePath.lastIndexOf("/") + 1, filePath.lastIndexOf("."))
            UiKitLogHolder.getLogger().info(TAG, "showEffectWithPath :: cacheKey = $cacheKey")
            svgaParser!!.decodeFromInputStream(
                FileInputStream(file),
                cacheKey,
                EffectParseCompletion(
                    dynamicImageKeys = dynamicImageKeys,
                    dynamicValues = dynamicValues,
                    loadAsync = false,
                    setupTypes = setupTypes
                ),
                true
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
            mCallback?.onError()
        }
    }

    /**
     * Passes true to stopAnimation whatever mClearsAfterStop holds.
     */
    fun stopEffect() {
        stopAnimation(true)
    }

    /**
     * onSuccess runs after the drawable is set and the animation has started. onError covers a
     * missing or empty file, an exception while starting a parse and a parser failure.
     */
    interface EffectCallback {
        fun onSuccess(view: UiKitSVGAImageView)
        fun onError()
    }

    /**
     * Holds the arrays for one show call. textColor, textSize, mLoops, mClearsAfterStop and
     * mCallback are read from the view only when onComplete runs.
     */
    private inner class EffectParseCompletion(
        val dynamicImageKeys: Array<String>?,
        val dynamicValues: Array<String>?,
        val loadAsync: Boolean?,
        val setupTypes: IntArray?
    ) : SVGAParser.ParseCompletion {
        override fun onComplete(videoItem: SVGAVideoEntity) {
            UiKitLogHolder.getLogger().info(
                TAG,
                "SVGAParseCompletion -> onComplete :: videoItem = $videoItem, dynamicImageKeys = $dynamicImageKeys, dynamicValues = $dynamicValues, setupTypes = $setupTypes"
            )
            // Dynamic content is used only if all three arrays are non-null and values and types
            // are at least as long as keys; extra values or types are ignored. For example, keys
            // [a, b] with values [x] fail the check, and the plain drawable is used.
            val drawable = if (dynamicImageKeys != null &&
                dynamicValues != null &&
                setupTypes != null &&
                dynamicImageKeys.size <= dynamicValues.size &&
                dynamicImageKeys.size <= setupTypes.size
            ) {
                val entity = SVGADynamicEntity()
                // Index i of keys, values and types form one entry; the size check above keeps
                // both lookups in range.
                dynamicImageKeys.indices.forEach { index ->
                    val setupType = setupTypes[index]
                    UiKitLogHolder.getLogger().info(TAG, "SVGAParseCompletion -> onComplete :: setupType = $setupType")
                    when (setupType) {
                        SETUP_IMAGE_TYPE -> {
                            // The bitmap is set on the entity from the loader's callback, which
                            // may run after the drawable is built and the animation started. A
                            // null bitmap leaves that key unfilled.
                            if (loadAsync == true) {
                                GlideImageLoader.loadBitmap(
                                    context,
                                    dynamicValues[index],
                                    cacheType = CacheStrategy.NONE
                                ) { bitmap: Bitmap? ->
                                    bitmap?.let {
                                        entity.setDynamicImage(it, dynamicImageKeys[index])
                                    }
                                }
                            } else {
                                entity.setDynamicImage(dynamicValues[index], dynamicImageKeys[index])
                            }
                        }
                        SETUP_TEXT_TYPE -> {
                            // A new paint is built for each text key, taking textColor and
                            // textSize as they are when parsing completes.
                            val textPaint = TextPaint()
                            textPaint.color = textColor
                            textPaint.textSize = textSize
                            entity.setDynamicText(
                                dynamicValues[index],
                                textPaint,
                                dynamicImageKeys[index]
                            )
                        }
                        SETUP_DRAWABLE_TYPE -> {
                            try {
                                // A value that is not a number throws here, and the catch logs it
                                // and skips the key. A resource that decodes to null is skipped
                                // too.
                                val bitmap = BitmapFactory.decodeResource(
                                    resources,
                                    dynamicValues[index].toInt()
                                )
                                bitmap?.let { entity.setDynamicImage(bitmap, dynamicImageKeys[index]) }
                            } catch (ex: Exception) {
                                UiKitLogHolder.getLogger().error(
                                    TAG,
                                    "SVGAParseCompletion::onComplete::decodeResource ${ex.message}"
                                )
                            }
                        }
                    }
                }
                SVGADrawable(videoItem, entity)
            } else {
                SVGADrawable(videoItem)
            }

            // Loop count and clear-after-stop are set before startAnimation so that this run uses
            // them. onSuccess comes last, once playback has begun.
            setImageDrawable(drawable)
            loops = mLoops
            clearsAfterStop = mClearsAfterStop
            startAnimation()
            mCallback?.onSuccess(this@UiKitSVGAImageView)
        }

        override fun onError() {
            UiKitLogHolder.getLogger().info(TAG, "SVGAParseCompletion -> onError ::")
            mCallback?.onError()
        }
    }
}
