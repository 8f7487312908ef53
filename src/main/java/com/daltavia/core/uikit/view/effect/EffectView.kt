/*
 * Plays SVGA animations inside a FrameLayout whose only child is an SVGAImageView. Each show call
 * sends its source (an asset name, a URL, a stream or a file) to a shared SVGAParser that is
 * created lazily. When parsing finishes, EffectParseCallback builds a drawable, optionally
 * replacing keyed images or text, and starts playback. The overloads for files and single
 * key/value pairs feed into the full stream, asset and URL methods. Every show call first stores
 * its callback in the inherited mCallback, which all player and parse events then use.
 */
package com.daltavia.core.uikit.view.effect

import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.daltavia.core.uikit.R
import app.image.GlideImageLoader
import text.isNullOrBlankLiteral
import uikit.refresh.UiKitLogHolder
import com.daltavia.common.utils.ActivityUtils
import json.JsonUtils
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.net.URL

/**
 * SVGA 动效播放view
 */
class EffectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : IEffectView(context, attrs, defStyleAttr) {
    private val TAG = "EffectView"

    /**
     * Built with the view's own attrs and style so that XML attributes reach the player; after
     * init it is the only child.
     */
    private var mImageView: SVGAImageView = SVGAImageView(context, attrs, defStyleAttr)
    /**
     * Created on the first show call and reused by every later one.
     */
    private var mParser: SVGAParser? = null

    override val imageView: ImageView
        get() = mImageView

    init {
        // Clears any existing children so that the frame holds only the player.
        removeAllViews()
        mImageView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        addView(mImageView)

        // Player events are relayed through mCallback, which is read when each event fires, so
        // they reach whichever callback the most recent show call stored; a null callback drops
        // them.
        mImageView.callback = object : SVGACallback {
            override fun onFinished() {
                mCallback?.onEffectStart()
            }

            override fun onPause() {
                mCallback?.onEffectStop()
            }

            override fun onRepeat() {
                mCallback?.onEffectEnd()
            }

            override fun onStep(frame: Int, percentage: Double) {
                // Frame index and percentage are passed through unchanged.
                mCallback?.onEffectProgress(frame, percentage)
            }
        }
    }

    /**
     * 解析 SVGA 文件完成监听器
     */
    inner class EffectParseCallback(
            val dynamicImageKeys: Array<out String>?,
            val dynamicValues: Array<out String>?,
            val loadRemoteImages: Boolean?,
            val setupTypes: IntArray?,
            val dynamicTexts: List<TextPaint>?
    ) : SVGAParser.ParseCompletion {
        override fun onComplete(videoItem: SVGAVideoEntity) {
            UiKitLogHolder.logger.i(TAG, "SVGAParseCompletion -> onComplete :: videoItem = $videoItem, " +
                    "dynamicImageKeys = ${JsonUtils.toJson(dynamicImageKeys)}, dynamicValues = ${JsonUtils.toJson(dynamicValues)}," +
                    " setupTypes = ${JsonUtils.toJson(setupTypes)}")

            // Returns without setting a drawable or calling any callback when the hosting activity
            // is gone.
            if (!ActivityUtils.isActivityAlive(context))
                return

            val tempDynamicImageKeys = dynamicImageKeys
            val tempDynamicValues = dynamicValues // 值有可能是URL、颜色值（sp,#FF22BA）或者是nil。根据type判断
            val tempSetupTypes = setupTypes
            // Replacement needs all three arrays, with values and types each at least as long as
            // keys. For example, 2 keys, 3 values and 2 types qualify, while 3 keys with 2 values
            // fall back to the plain drawable. dynamicTexts is not part of this check.
            val hasReplace: Boolean = tempDynamicImageKeys != null && tempDynamicValues != null && tempSetupTypes != null && tempDynamicImageKeys.size <= tempDynamicValues.size && tempDynamicImageKeys.size <= tempSetupTypes.size
            var mDrawable: SVGADrawable? = null
            if (hasReplace) {
                val dynamicEntity = SVGADynamicEntity()
                tempDynamicImageKeys!!.indices.forEach { index ->

                    UiKitLogHolder.logger.i(TAG, "SVGAParseCompletion -> onComplete :: setupType = ${tempSetupTypes!![index]} index=$index")
                    // 0：图片地址，1：文本，2：本地图片资源id
                    when (tempSetupTypes[index]) {
                        // Type 0 treats the value as an image location.
                        0 -> applyDynamicImage(tempDynamicValues!!, index, dynamicEntity, tempDynamicImageKeys)
                        // Type 1 styles the value with the TextPaint at the same index when
                        // dynamicTexts is non-empty; otherwise the value is parsed as
                        // "content,colour".
                        1 -> if (!dynamicTexts.isNullOrEmpty()) {
                            dynamicEntity.setDynamicText(tempDynamicValues!![index], dynamicTexts[index], tempDynamicImageKeys[index])
                        } else {
                            applyDynamicText(tempDynamicValues!!, index, dynamicEntity, tempDynamicImageKeys)
                        }
                        2 -> {
                            // Type 2 requires the value string to be a decimal integer, which is
                            // used as a drawable resource id.
                            val mBitmap = loadBitMap(tempDynamicValues!![index].toInt())
                            if (mBitmap != null)
                                dynamicEntity.setDynamicImage(mBitmap, tempDynamicImageKeys[index])
                        }
                    }
                }
                // The entity is combined with the parsed video so that the keyed layers draw their
                // replacements.
                mDrawable = SVGADrawable(videoItem, dynamicEntity)
            } else {
                mDrawable = SVGADrawable(videoItem)
            }
            mImageView.setImageDrawable(mDrawable)
            // Loop count, clear-after-stop and fill mode come from inherited fields as they stand
            // when parsing completes; any FillMode other than Forward maps to Backward.
            mImageView.loops = mLoopCount
            mImageView.clearsAfterStop = mClearsAfterStop
            mImageView.startAnimation()
            mImageView.fillMode = if (mFillMode == IEffectView.FillMode.Forward) SVGAImageView.FillMode.Forward else SVGAImageView.FillMode.Backward
            // Attach is reported only after playback has been started.
            mCallback?.onEffectAttach(this@EffectView)
        }

        override fun onError() {
            UiKitLogHolder.logger.i(TAG, "SVGAParseCompletion -> onError ::")
            // Parse failures reach the caller as a stop event, the same signal used for
            // synchronous exceptions and missing files.
            mCallback?.onEffectStop()
        }

        fun applyDynamicImage(dynamicValues: Array<out String>, index: Int, dynamicEntity: SVGADynamicEntity, tempDynamicImageKeys: Array<out String>) {
            // Only the asset path can pass true here; the URL and stream loads always build this
            // callback with false.
            if (loadRemoteImages == true) {
                // 加载网络图片
                GlideImageLoader.loadBitmapFromUrlWithOptions(context, dynamicValues[index], circleCrop = true, callback = { bitmap ->
                    if (bitmap != null) {
                        dynamicEntity.setDynamicImage(bitmap, tempDynamicImageKeys[index])
                    } else {
                        val defaultBmp = loadBitMap(R.drawable.uikit_img_avatar_default_circle)
                        if (defaultBmp != null) {
                            dynamicEntity.setDynamicImage(defaultBmp, tempDynamicImageKeys[index])
                        }
                    }
                }
                )
            } else {
                // Hands the value to the entity as a string, with no loading done here.
                dynamicEntity.setDynamicImage(dynamicValues[index], tempDynamicImageKeys[index])
            }
        }

        fun applyDynamicText(dynamicValues: Array<out String>, index: Int, dynamicEntity: SVGADynamicEntity, tempDynamicImageKeys: Array<out String>) {
            // 文本值格式为 "内容,颜色值"
            val textPaint = TextPaint()
            val textContent: String

            val text = dynamicValues[index]
            // Splits on every comma: "Hello,#FF22BA" gives content "Hello" with that colour,
            // "Hello" alone uses mTextColor, and "a,b,c" gives content "a" and tries "b" as the
            // colour.
            val arrays: List<String> = text.split(",")

            if (arrays.size < 2) {
                textPaint.color = mTextColor
                textContent = text
            } else {
                textContent = arrays[0]
                try {
                    // When the colour cannot be parsed, the paint keeps its default colour rather
                    // than mTextColor.
                    textPaint.color = Color.parseColor(arrays[1])
                } catch (e: Exception) {
                    e.stackTrace
                }
            }
            // Size is always mTextSize_6sp, whichever branch set the colour.
            textPaint.textSize = mTextSize_6sp.toFloat()

            dynamicEntity.setDynamicText(textContent, textPaint, tempDynamicImageKeys[index])
        }
    }

    override fun showEffect(assetsName: String, callback: EffectCallback?) {
        // Passes only the name and callback, so there is no replacement, remote loading or dynamic
        // text.
        showEffectWithAsset(assetsName, callback = callback)
    }

    /**
     * 展示特效
     *
     * @param assetsName        配置文件名称
     * @param dynamicImageKeys  图片Key数组
     * @param dynamicValues     图片地址数组
     * @param setupTypes        图片设置类型数组
     * @param callback          动画播放回调
     */
    override fun showEffectWithAsset(
            assetsName: String,
            dynamicImageKeys: Array<String>?,
            dynamicValues: Array<String>?,
            dynamicTexts: ArrayList<TextPaint>?,
            loadRemoteImages: Boolean?,
            setupTypes: IntArray?,
            callback: EffectCallback?
    ) {
        // Overwrites the shared callback even if an earlier effect is still playing.
        mCallback = callback
        try {
            if (mParser == null) {
                mParser = SVGAParser(context)
            }
            // Parsing completes later through EffectParseCallback; the catch covers only
            // exceptions thrown while starting it.
            mParser?.parse(assetsName, EffectParseCallback(dynamicImageKeys, dynamicValues, loadRemoteImages, setupTypes, dynamicTexts))
        } catch (e: Exception) {
            e.printStackTrace()
            mCallback?.onEffectStop()
        }
    }

    /**
     * 展示特效-本地资源
     *
     * @param file          资源文件
     * @param imageKey      图片key
     * @param imageValue    图片地址
     * @param setupType     图片设置类型
     * @param callback      动画播放回调
     */
    override fun showEffectWithFile(file: File, imageKey: String?, imageValue: String?, setupType: Int, loop: Boolean?, callback: EffectCallback?) {
        // Wraps each single key and value in a one-element array, or passes null when
        // isNullOrBlankLiteral reports it empty.
        showEffectWithFile(
            file,
            if (imageKey.isNullOrBlankLiteral()) null else arrayOf(imageKey!!),
            if (imageValue.isNullOrBlankLiteral()) null else arrayOf(imageValue!!),
            loop = loop,
            callback = callback
        )
    }

    /**
     * 展示特效-本地资源
     *
     * @param inputStream   资源流
     * @param cacheKey      缓存key
     * @param imageKey      图片key
     * @param imageValue    图片地址
     * @param callback      动画播放回调
     */
    override fun showEffectWithInputStream(inputStream: InputStream, cacheKey: String?, imageKey: String?, imageValue: String?, loop: Boolean?, callback: EffectCallback?) {
        // A null cacheKey becomes an empty string and a null key or value becomes an empty array;
        // no setup types are passed on.
        showEffectWithInputStream(
            inputStream,
            cacheKey ?: "",
            if (imageKey == null) arrayOf() else arrayOf(imageKey),
            if (imageValue == null) arrayOf() else arrayOf(imageValue),
            loop = loop, callback = callback
        )
    }

    /**
     * 展示特效
     *
     * @param url
     * @param dynamicImageKeys  图片Key数组
     * @param dynamicValues     图片地址数组
     * @param setupTypes        图片设置类型数组
     * @param callback          动画播放回调
     */
    override fun showEffectWithURL(
            url: URL,
            dynamicImageKeys: Array<String>?,
            dynamicValues: Array<String>?,
            dynamicTexts: ArrayList<TextPaint>?,
            setupTypes: IntArray?,
            loop: Boolean?,
            callback: EffectCallback?
    ) {
        mCallback = callback
        try {
            if (mParser == null) {
                mParser = SVGAParser(context)
            }
            // Remote image loading is fixed to false on this path, so type 0 values go to the
            // entity as strings.
            mParser?.decodeFromURL(url, EffectParseCallback(dynamicImageKeys, dynamicValues, false, setupTypes, dynamicTexts))
        } catch (e: Exception) {
            e.printStackTrace()
            mCallback?.onEffectStop()
        }
    }

    override fun stopEffect() {
        // Stops the inner player; mCallback stays set.
        mImageView.stopAnimation(true)
    }

    override fun showEffect(url: URL, callback: EffectCallback?) {
        // Delegates with only the URL and callback, so there is no dynamic content.
        showEffectWithURL(url, callback = callback)
    }

    override fun showEffectWithInputStream(inputStream: InputStream, cacheKey: String?, dynamicImageKeys: Array<String>?, dynamicValues: Array<String>?, dynamicTexts: ArrayList<TextPaint>?, setupTypes: IntArray?, loop: Boolean?, callback: EffectCallback?) {
        // Unlike the asset and URL paths, there is no try/catch here, so an exception while
        // starting the decode reaches the caller instead of producing onEffectStop.
        mCallback = callback
        if (mParser == null) {
            mParser = SVGAParser(context)
        }
        mParser?.decodeFromInputStream(
            inputStream,
            cacheKey, EffectParseCallback(dynamicImageKeys, dynamicValues, false, setupTypes, dynamicTexts), true
        )
    }

    override fun showEffectWithFile(file: File, dynamicImageKeys: Array<String>?, dynamicValues: Array<String>?, dynamicTexts: ArrayList<TextPaint>?, setupTypes: IntArray?, loop: Boolean?, callback: EffectCallback?) {
        if (file.exists()) {
            val input = FileInputStream(file)
            // 去掉扩展名作为缓存key
            val dotIndex = file.name.lastIndexOf(".")
            // The cache key is the file name up to its last dot: "gift.svga" gives "gift",
            // "a.b.svga" gives "a.b", and a name with no dot is used whole.
            showEffectWithInputStream(
                input,
                if (dotIndex < 0) file.name else file.name.substring(0, dotIndex),
                dynamicImageKeys,
                dynamicValues,
                dynamicTexts,
                setupTypes,
                loop,
                callback
            )
        } else {
            // A missing file is reported as a stop event, then logged, and no parse is started.
            callback?.onEffectStop()
            UiKitLogHolder.logger.e(TAG, "${file.absolutePath} file is not exist ")
        }
    }
}
