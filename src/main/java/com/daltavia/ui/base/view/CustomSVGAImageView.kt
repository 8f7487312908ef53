/*
 * Plays SVGA animations in an image view, taking them from the parser by asset name, from a file
 * under the app's files directory, or from a URL, and can fill named keys with images, text or
 * rich text. The many showEffect, showEffectTo and showEffectWithPath overloads only turn their
 * arguments into three parallel arrays of keys, values and setup types. They then pass them to a
 * few loaders that share one lazily created SVGAParser and store the caller's callback in
 * mCallback. Parsing finishes in the inner SvgaParseListener, which builds an SVGADynamicEntity on
 * a background task when the arrays line up. It then sets the drawable, applies mLoops and
 * mClearsAfterStop, starts playback and reports success. Because mCallback is a single field read
 * at completion, a new effect started before an earlier one finishes sends the earlier result to
 * the newer callback.
 */
package com.daltavia.ui.base.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.annotation.DimenRes
import cn.iyidui.R
import app.image.GlideImageLoader
import app.util5.logDebug
import app.util5.logWarning
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.ParseUtils
import app.util5.ThreadUtils
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

open class CustomSVGAImageView : SVGAImageView {

    /**
     * Created on first use by any loader and reused for every later parse on this view.
     */
    private var svgaParser: SVGAParser? = null
    /**
     * Replaced by every loader call before parsing starts; the listener reads it only when parsing
     * completes or fails, so it reaches the most recently supplied callback.
     */
    private var mCallback: SvgaCallback? = null

    /**
     * Copied onto clearsAfterStop in showDrawable just before playback starts, so a change affects
     * the next effect shown, not one already playing.
     */
    private var mClearsAfterStop: Boolean = true
    /**
     * Loop count copied onto loops in showDrawable before each start; with the default of 1 an
     * effect plays once.
     */
    var mLoops: Int = 1

    private var textColor = Color.WHITE
    private var textSize = (resources.getDimensionPixelSize(R.dimen.mi_text_size_28) + 0f)
    /**
     * Text size given to every TextPaint the listener builds itself, for plain text without caller
     * paints and for rich text without a paint at its index; caller-supplied paints keep their own
     * size.
     */
    private var textSize_6sp: Float = DisplayUtils.dp2px(10f).toFloat()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * This makes a blocking network request and must not run on the main thread. An IOException
     * returns the decoded default resource instead, and the connection is disconnected after use.
     */
    fun loadCircleBitmap(context: Context, imageUrl: String, default: Int): Bitmap? {
        return try {
            // A malformed URL throws MalformedURLException, a subclass of IOException, so it also
            // ends in the default resource.
            val u = URL(imageUrl)
            val conn = u.openConnection() as HttpURLConnection
            try {
                conn.doInput = true
                conn.connect()
                val `is` = conn.inputStream
                // use closes the stream even when decoding throws, before the finally block
                // disconnects; data that cannot be decoded makes decodeStream return null, which
                // is returned as is rather than replaced by the default.
                `is`.use { BitmapFactory.decodeStream(it) }
            } finally {
                conn.disconnect()
            }
        } catch (e: IOException) {
            logDebug(TAG, "loadCircleBitmap:: url=$imageUrl error")
            BitmapFactory.decodeResource(context.resources, default)
        }

    }

    /**
     * Used as the color of generated text paints when a plain-text value has no comma-separated
     * color, and for rich text without a paint at its index.
     */
    fun setTextColor(@ColorInt textColor: Int) {
        this.textColor = textColor
    }

    fun setTextSize(@DimenRes dimenRes: Int) {
        textSize = resources.getDimensionPixelSize(dimenRes) + 0f
    }

    fun setmClearsAfterStop(mClearsAfterStop: Boolean) {
        this.mClearsAfterStop = mClearsAfterStop
    }

    fun setmLoops(mLoops: Int) {
        this.mLoops = mLoops
    }

    /**
     * Null keys and values become empty arrays further down; empty arrays still pass the
     * listener's size checks, so the effect goes through the background path with an empty dynamic
     * entity.
     */
    fun showEffect(assetsName: String, callback: SvgaCallback? = null) {
        showEffect(assetsName, null, null, callback)
    }

    /**
     * Despite the parameter name, the value is treated as a file path and resolved under the files
     * directory by the six-parameter showEffectWithPathTo; setupTypes needs an entry for each key
     * for the keys to be filled.
     */
    fun showEffectConfigUrls(assetsName: String,
                             dynamicImageKeys: Array<String>?,
                             dynamicValues: Array<String>?,
                             setupTypes: IntArray?,
                             callback: SvgaCallback?) {
        showEffectWithPathTo(assetsName, dynamicImageKeys, dynamicValues, setupTypes, null, callback)
    }

    fun showEffectTo(assetsName: String,
                     dynamicImageKeys: Array<String>?,
                     dynamicValues: Array<String>?,
                     callback: SvgaCallback?) {
        showEffectTo(assetsName, dynamicImageKeys, dynamicValues, false, callback)
    }

    fun showEffectWithPath(path: String?,
                           callback: SvgaCallback?) {
        showEffectWithPath(path, null, null, callback)
    }

    /**
     * Marks every key as an image key. When keys are null or empty, setupTypes stays null and the
     * listener shows the animation without dynamic content. Example: keys ["avatar"] give
     * setupTypes [image type].
     */
    fun showEffectWithPathTo(path: String,
                             dynamicImageKeys: Array<String>?,
                             dynamicValues: Array<String>?,
                             callback: SvgaCallback?) {
        val setupTypes: IntArray? = if (dynamicImageKeys?.isNotEmpty() == true) {
            IntArray(dynamicImageKeys.size)
        } else {
            null
        }
        if (setupTypes?.isNotEmpty() == true) {
            for (index in setupTypes.indices) {
                logWarning(TAG, "showEffectTo :: index = $index, value = ${setupTypes[index]}")
                setupTypes[index] = SETUP_IMAGE_TYPE
            }
        }
        // With textPaints null, six positional arguments resolve to the overload declared without
        // richTexts.
        showEffectWithPathTo(path, dynamicImageKeys, dynamicValues, setupTypes, null, callback)
    }

    /**
     * Always passes true to stopAnimation, whatever mClearsAfterStop holds; that field is applied
     * only when an effect starts.
     */
    fun stopEffect() {
        stopAnimation(true)
    }

    /**
     * Kotlin picks between the two setTextSize overloads by argument type. A Float such as 12f
     * lands here and changes the size of generated paints, while an Int resource id goes to the
     * dimension-resource overload.
     */
    fun setTextSize(textSize_6sp: Float) {
        this.textSize_6sp = textSize_6sp
    }

    /**
     * Single-key asset calls default to the image type, so the one value is read as an image URL.
     */
    fun showEffect(assetsName: String, dynamicImageKeys: String?, dynamicValues: String?, callback: SvgaCallback?) {
        showEffect(assetsName, dynamicImageKeys, dynamicValues, SETUP_IMAGE_TYPE, callback)
    }

    /**
     * Same key-to-image conversion as for paths, but for an asset-name parse. With circleCrop
     * true, the listener loads each image through the circle-cropping loader instead of passing
     * the URL to the dynamic entity.
     */
    fun showEffectTo(assetsName: String,
                     dynamicImageKeys: Array<String>?,
                     dynamicValues: Array<String>?,
                     circleCrop: Boolean,
                     callback: SvgaCallback?) {
        val setupTypes: IntArray? = if (dynamicImageKeys?.isNotEmpty() == true) {
            IntArray(dynamicImageKeys.size)
        } else {
            null
        }
        if (setupTypes?.isNotEmpty() == true) {
            for (index in setupTypes.indices) {
                logWarning(TAG, "showEffectTo :: index = $index, value = ${setupTypes[index]}")
                setupTypes[index] = SETUP_IMAGE_TYPE
            }
        }
        showEffectTo(assetsName, dynamicImageKeys, dynamicValues, circleCrop, setupTypes, callback)
    }

    /**
     * A null path stores the callback and calls onError synchronously, before any parsing.
     * Example: key "avatar" with value "u" becomes ["avatar"] and ["u"]; a null key becomes an
     * empty array, giving null setupTypes and a plain animation.
     */
    fun showEffectWithPath(path: String?, dynamicImageKeys: String?, dynamicValues: String?, callback: SvgaCallback?) {
        if (path == null) {
            this.mCallback = callback
            callback?.onError()
            return
        }
        showEffectWithPathTo(path, if (dynamicImageKeys == null) {
            arrayOf()
        } else {
            arrayOf(dynamicImageKeys)
        }, if (dynamicValues == null) {
            arrayOf()
        } else {
            arrayOf(dynamicValues)
        }, callback)
    }

    /**
     * Wraps single values into one-element arrays; a null setupType gives null setupTypes, which
     * makes the listener skip dynamic content even when a key and value are given.
     */
    fun showEffect(assetsName: String,
                   dynamicImageKeys: String?,
                   dynamicValues: String?,
                   setupType: Int?,
                   callback: SvgaCallback?) {
        showEffectTo(assetsName, if (dynamicImageKeys == null) {
            arrayOf()
        } else {
            arrayOf(dynamicImageKeys)
        }, if (dynamicValues == null) {
            arrayOf()
        } else {
            arrayOf(dynamicValues)
        }, setupType?.let {
            intArrayOf(it)
        }, callback)
    }

    fun showEffect(url: URL,
                   callback: SvgaCallback?) {
        showEffect(url, null, null, callback)
    }

    fun showEffect(url: URL, dynamicImageKeys: String?, dynamicValues: String?, callback: SvgaCallback?) {
        showEffect(url, dynamicImageKeys, dynamicValues, SETUP_IMAGE_TYPE, callback)
    }

    /**
     * Five arguments ending in an IntArray select the private URL loader rather than the public
     * four-argument overload that builds image types.
     */
    fun showEffect(url: URL, dynamicImageKeys: String?, dynamicValues: String?, setupType: Int?, callback: SvgaCallback?) {
        showEffectTo(url, if (dynamicImageKeys == null) {
            arrayOf()
        } else {
            arrayOf(dynamicImageKeys)
        }, if (dynamicValues == null) {
            arrayOf()
        } else {
            arrayOf(dynamicValues)
        }, setupType?.let {
            intArrayOf(it)
        }, callback)
    }

    fun showEffectWithPathTo(path: String,
                             dynamicImageKeys: Array<String>?,
                             dynamicValues: Array<String>?,
                             setupTypes: IntArray?,
                             textPaints: List<TextPaint>? = null,
                             callback: SvgaCallback?) {
        var p = path
        logWarning(TAG, "showEffectWithPath :: path = $p, dynamicImageKeys = $dynamicImageKeys, dynamicValues = $dynamicValues")
        this.mCallback = callback
        try {
            val documents = context.filesDir.absolutePath
            // Path resolution, taking the files directory as "/d/files": "gift.svga" becomes
            // "/d/files/svga_res/gift.svga", "/svga_res/gift.svga" becomes the same path, and a
            // path already containing "/d/files" is kept.
            if (!p.contains(documents)) {
                p = if (!p.contains("svga_res"))
                    "$documents/svga_res/$p"
                else
                    "$documents$p"
            }
            logWarning(TAG, "showEffectWithPath :: filePath = $p")

            val svgaFile = File(p)
            // A missing or zero-length file reports onError synchronously, without creating the
            // parser.
            if (svgaFile.exists() && svgaFile.length() != 0L) {
                if (svgaParser == null) {
                    svgaParser = SVGAParser(context)
                }
                // The file name between the last slash and the last dot is the cache key, so
                // "/d/files/svga_res/gift.svga" gives "gift". A path with no dot after its last
                // slash makes substring throw, and the catch below turns that into onError.
                val index = p.substring(p.lastIndexOf("/") + 1, p.lastIndexOf("."))
                logWarning(TAG, "showEffectWithPath :: cacheKey = $index")
                svgaParser!!.parse(FileInputStream(svgaFile), index, SvgaParseListener(dynamicImageKeys, dynamicValues,
                        textPaints = textPaints, setupTypes = setupTypes), true)
            } else {
                mCallback?.onError()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            mCallback?.onError()
        }
    }

    /**
     * Parses by asset name without circle cropping or text paints; the single-key showEffect
     * overloads end here.
     */
    fun showEffectTo(assetsName: String,
                     dynamicImageKeys: Array<String>?,
                     dynamicValues: Array<String>?,
                     setupTypes: IntArray?,
                     callback: SvgaCallback?) {
        this.mCallback = callback
        try {
            if (svgaParser == null) svgaParser = SVGAParser(context)
            svgaParser!!.parse(assetsName, SvgaParseListener(dynamicImageKeys, dynamicValues,
                    setupTypes = setupTypes))
        } catch (e: Exception) {
            e.printStackTrace()
            mCallback?.onError()
        }
    }

    fun showEffectTo(assetsName: String,
                     dynamicImageKeys: Array<String>?,
                     dynamicValues: Array<String>?,
                     circleCrop: Boolean,
                     setupTypes: IntArray?,
                     callback: SvgaCallback?) {
        this.mCallback = callback
        try {
            if (svgaParser == null) {
                svgaParser = SVGAParser(context)
            }
            svgaParser!!.parse(assetsName,
                    SvgaParseListener(dynamicImageKeys, dynamicValues, circleCrop, setupTypes))
        } catch (e: Exception) {
            e.printStackTrace()
            mCallback?.onError()
        }
    }

    /**
     * The asset-name variant that also forwards caller text paints. When textPaints is non-empty,
     * every text-type index needs a paint at the same index.
     */
    fun showEffectTo(assetsName: String,
                     dynamicImageKeys: Array<String>?,
                     dynamicValues: Array<String>?,
                     circleCrop: Boolean,
                     setupTypes: IntArray?,
                     textPaints: List<TextPaint>?,
                     callback: SvgaCallback?) {
        this.mCallback = callback
        try {
            if (svgaParser == null) {
                svgaParser = SVGAParser(context)
            }
            svgaParser!!.parse(assetsName, SvgaParseListener(dynamicImageKeys, dynamicValues,
                    circleCrop, setupTypes, textPaints))
        } catch (e: Exception) {
            e.printStackTrace()
            mCallback?.onError()
        }
    }

    /**
     * Same path resolution and cache key as the six-parameter overload, plus richTexts for
     * rich-text keys. Kotlin prefers the candidate that leaves fewer defaults unused, so a call
     * naming only the shared parameters resolves to the other overload, and richTexts must be
     * passed for this one to run.
     */
    fun showEffectWithPathTo(path: String,
                             dynamicImageKeys: Array<String>?,
                             dynamicValues: Array<String>?,
                             setupTypes: IntArray?,
                             textPaints: List<TextPaint>? = null,
                             richTexts: ArrayList<SpannableStringBuilder>? = null,
                             callback: SvgaCallback?) {
        var p = path
        logWarning(TAG, "showEffectWithPath :: path = $p, dynamicImageKeys = $dynamicImageKeys, dynamicValues = $dynamicValues")
        this.mCallback = callback
        try {
            val documents = context.filesDir.absolutePath
            if (!p.contains(documents)) {
                p = if (!p.contains("svga_res"))
                    "$documents/svga_res/$p"
                else
                    "$documents$p"
            }
            logWarning(TAG, "showEffectWithPath :: filePath = $p")
            val svgaFile = File(p)
            if (svgaFile.exists() && svgaFile.length() != 0L) {
                if (svgaParser == null) svgaParser = SVGAParser(context)
                val index = p.substring(p.lastIndexOf("/") + 1, p.lastIndexOf("."))
                logWarning(TAG, "showEffectWithPath :: cacheKey = $index")
                svgaParser!!.parse(FileInputStream(svgaFile), index, SvgaParseListener(dynamicImageKeys, dynamicValues,
                        textPaints = textPaints, setupTypes = setupTypes,
                        richTexts = richTexts), true)
            } else {
                mCallback?.onError()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            mCallback?.onError()
        }
    }

    /**
     * Builds one image type per key and hands off to the private URL loader; null or empty keys
     * give null setupTypes and a plain animation.
     */
    fun showEffectTo(url: URL,
                     dynamicImageKeys: Array<String>?,
                     dynamicValues: Array<String>?,
                     callback: SvgaCallback?) {
        val setupTypes: IntArray? = if (dynamicImageKeys?.isNotEmpty() == true) {
            IntArray(dynamicImageKeys.size)
        } else {
            null
        }
        if (setupTypes?.isNotEmpty() == true) {
            for (index in setupTypes.indices) {
                logWarning(TAG, "showEffectTo :: index = $index, value = ${setupTypes[index]}")
                setupTypes[index] = SETUP_IMAGE_TYPE
            }
        }
        showEffectTo(url, dynamicImageKeys, dynamicValues, setupTypes, callback)
    }

    private fun showEffectTo(url: URL,
                             dynamicImageKeys: Array<String>?,
                             dynamicValues: Array<String>?,
                             setupTypes: IntArray?,
                             callback: SvgaCallback?) {
        this.mCallback = callback
        try {
            if (svgaParser == null) svgaParser = SVGAParser(context)
            // Completion and errors for the URL arrive through the same listener as for the file
            // and asset loaders.
            svgaParser!!.parse(url, SvgaParseListener(dynamicImageKeys, dynamicValues, setupTypes = setupTypes))
        } catch (e: Exception) {
            e.printStackTrace()
            mCallback?.onError()
        }
    }

    /**
     * onError is also called synchronously by the loaders for a null path, a missing or empty
     * file, or an exception while starting the parse. Neither method is called when the activity
     * is no longer alive at completion.
     */
    interface SvgaCallback {
        fun onSuccess(imageView: CustomSVGAImageView?)
        fun onError()
    }

    companion object {
        fun getImageType() = SETUP_IMAGE_TYPE

        fun getTextType() = SETUP_TEXT_TYPE

        @JvmStatic
        fun getImageSetupTypes(dynamicImageKeys: Array<String>?): IntArray? {
            val setupTypes: IntArray? = if (dynamicImageKeys?.isNotEmpty() == true) {
                IntArray(dynamicImageKeys.size)
            } else {
                null
            }
            if (setupTypes != null && setupTypes.isNotEmpty()) {
                for (index in setupTypes.indices) {
                    setupTypes[index] = getImageType()
                }
            }
            return setupTypes
        }

        fun getDrawableType() = SETUP_DRAWABLE_TYPE

        fun getRichTextType() = SETUP_RICH_TEXT_TYPE

        private val TAG = CustomSVGAImageView::class.java.simpleName

        private val SETUP_IMAGE_TYPE = 0 // 图片类型
        private val SETUP_TEXT_TYPE = 1 // 文字类型
        private val SETUP_DRAWABLE_TYPE = 2 // 本地资源图片类型
        private var SETUP_RICH_TEXT_TYPE = 3 // 富文本类型
    }

    /**
     * Holds the parallel arrays for one parse: imageKeys[i] names the slot, dynamicValues[i] holds
     * its content and setupTypes[i] says how that content is read; textPaints and richTexts, when
     * given, are read at the same index.
     */
    inner class SvgaParseListener(val imageKeys: Array<String>?,
                                  val dynamicValues: Array<String>?,
                                  val circleCrop: Boolean? = false,
                                  val setupTypes: IntArray?,
                                  val textPaints: List<TextPaint>? = null,
                                  val richTexts: ArrayList<SpannableStringBuilder>? = null) : SVGAParser.ParseCompletion {

        override fun onComplete(videoItem: SVGAVideoEntity) {
            logWarning(TAG, "SVGAParseCompletion -> onComplete :: "
                    + "videoItem = $videoItem, dynamicImageKeys = $imageKeys, dynamicValues = $dynamicValues, setupTypes = $setupTypes")
            // If the hosting activity is gone, the result is dropped without calling onSuccess or
            // onError.
            if (!ActivityUtils.isActivityAlive(context)) {
                return
            }
            // 判断参数是否存在
            if (imageKeys != null && dynamicValues != null && setupTypes != null
                    && imageKeys.size <= dynamicValues.size && imageKeys.size <= setupTypes.size
            ) {
                // Dynamic content is built only when all three arrays exist and values and types
                // are at least as long as keys; extra values or types are ignored. The entity is
                // filled on a background task and shown through renderOnMain.
                ThreadUtils.runInBackgroundTask {
                    SVGADynamicEntity().apply {
                        for (index in imageKeys.indices) {
                            val setupType = setupTypes[index]
                            logWarning(TAG, "SVGAParseCompletion -> onComplete :: setupType = $setupType")
                            // Image type: the value is an image URL. Without circleCrop it goes
                            // straight to the entity; with circleCrop the bitmap comes from
                            // GlideImageLoader, and a null result falls back to a bundled
                            // drawable.
                            if (setupType == getImageType()) {
                                if (circleCrop == true) {
                                    GlideImageLoader.loadBitmapFromUrlWithDefaults(context, dynamicValues[index], circleCrop = true, callback = {
                                        val bitmap = it ?: BitmapFactory.decodeResource(resources, R.drawable.daltavia_img_avatar_bg_home)
                                        setDynamicImage(bitmap, imageKeys[index])
                                    })
                                } else {
                                    setDynamicImage(dynamicValues[index], imageKeys[index])
                                }
                            } else if (setupType == getTextType()) {
                                // When any caller paints are given, the paint at this index is
                                // used and the value is kept unchanged; otherwise the value may
                                // carry a color after a comma.
                                if (!textPaints.isNullOrEmpty()) {
                                    setDynamicText(dynamicValues[index], textPaints[index], imageKeys[index])
                                } else {
                                    var text = dynamicValues[index]
                                    val textPaint = TextPaint().apply {
                                        // Example: "Gift,#FF0000" shows "Gift" in red, and "Gift"
                                        // alone uses textColor. "Hi, there" shows "Hi" with the
                                        // paint's default color, because text is reassigned before
                                        // parseColor throws on " there". With three or more parts
                                        // only the first two are used.
                                        val array = text.split(",")
                                        if (array.size < 2) {
                                            color = textColor
                                        } else {
                                            try {
                                                text = array[0]
                                                color = Color.parseColor(array[1])
                                            } catch (e: Exception) {
                                                e.stackTrace
                                            }
                                        }
                                        textSize = textSize_6sp
                                    }
                                    setDynamicText(text, textPaint, imageKeys[index])
                                }
                            } else if (setupType == getDrawableType()) {
                                // Drawable type: the value is parsed as a resource id; if
                                // decodeResource returns null, the key is left without an image.
                                val bitmap = BitmapFactory.decodeResource(this@CustomSVGAImageView.context.resources, ParseUtils.parseInt(dynamicValues[index]))
                                if (bitmap != null) setDynamicImage(bitmap, imageKeys[index])
                            } else if (setupType == getRichTextType()) {
                                // A rich-text entry is used only when one exists at the same
                                // index; otherwise the step falls through to the plain-text
                                // handling below. The layout takes its paint from textPaints at
                                // that index, or a default paint when there is none at that
                                // index.
                                if (richTexts != null && richTexts.isNotEmpty() && index < richTexts.size) {
                                    val spannableStringBuilder = richTexts[index]
                                    if (spannableStringBuilder != null) {
                                        val layoutPaint = textPaints?.getOrNull(index) ?: TextPaint().apply {
                                            color = textColor
                                            textSize = textSize_6sp
                                        }
                                        // The layout spans the whole builder, centered, with
                                        // spacing multiplier 1.0 and no extra spacing; continue
                                        // then skips the plain-text fallback for this index.
                                        val staticLayout = StaticLayout(spannableStringBuilder, 0, spannableStringBuilder.length, layoutPaint, 0, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false)
                                        setDynamicText(staticLayout, imageKeys[index])
                                        continue
                                    }
                                }
                                // 没有可用的富文本时按普通文本处理
                                if (!textPaints.isNullOrEmpty()) {
                                    // Same plain-text rules as the text type above, including the
                                    // optional comma-separated color.
                                    setDynamicText(dynamicValues[index], textPaints[index], imageKeys[index])
                                } else {
                                    var text = dynamicValues[index]
                                    val textPaint = TextPaint().apply {
                                        val array = text.split(",")
                                        if (array.size < 2) {
                                            color = textColor
                                        } else {
                                            try {
                                                text = array[0]
                                                color = Color.parseColor(array[1])
                                            } catch (e: Exception) {
                                                e.stackTrace
                                            }
                                        }
                                        textSize = textSize_6sp
                                    }
                                    setDynamicText(text, textPaint, imageKeys[index])
                                }
                            }
                        }
                    }.let {
                        // The filled entity is wrapped in the drawable and shown on the main
                        // thread.
                        ThreadUtils.renderOnMain {
                            showDrawable(this@CustomSVGAImageView, SVGADrawable(videoItem, it))
                        }
                    }
                }
            } else {
                // Without complete arrays the animation plays unmodified, on the thread that
                // delivered completion, with no background step.
                showDrawable(this@CustomSVGAImageView, SVGADrawable(videoItem))
            }
        }

        /**
         * Forwards to whichever callback mCallback holds when the failure arrives.
         */
        override fun onError() {
            logWarning(TAG, "SVGAParseCompletion -> onError ::")
            mCallback?.onError()
        }

        /**
         * Order matters: loops and clearsAfterStop are set before startAnimation so they apply to
         * this run, and onSuccess is called only after playback has started.
         */
        private fun showDrawable(view: CustomSVGAImageView, drawable: SVGADrawable) {
            view.apply {
                this.setImageDrawable(drawable)
                loops = mLoops
                clearsAfterStop = mClearsAfterStop
                startAnimation()
                mCallback?.onSuccess(this)
            }

        }

    }
}
