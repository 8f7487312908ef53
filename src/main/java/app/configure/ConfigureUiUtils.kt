/*
 * Applies values from UIConfigureManager to views. Text comes from text info, then button info,
 * then the caller's original string. Image URLs prefer the normal image and fall back to the
 * active one. Bitmap loads go through ConfigureImageLoader and only for PNG or JPG URLs, so they
 * return null until that loader has the image cached.
 */
package app.configure

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import app.image.GlideImageLoader
import com.daltavia.core.uikit.view.configure_ui.bean.ConfigureButtonInfo
import com.daltavia.core.uikit.view.configure_ui.bean.ConfigureTextInfo

object ConfigureUiUtils {

    @JvmStatic
    fun applyText(view: TextView, key: String) {
        // The empty original means the view keeps its current text when neither text info nor
        // button info has content.
        val resolveText = resolveText("", key)
        if (!TextUtils.isEmpty(resolveText)) {
            view.text = resolveText
        }
    }

    @JvmStatic
    fun loadImageInto(context: Context, view: ImageView, key: String, preNormalImageId: Int) {
        // context is not used here, and Glide receives a possibly null URL along with the
        // placeholder resource id.
        GlideImageLoader.load(view, getImageUrl(key), preNormalImageId)
    }

    @JvmStatic
    fun getImageUrl(key: String): String? {
        val info = UIConfigureManager.getInstance().getImageInfo(key)
        var url: String? = null
        val normalImage = info?.normalImage
        // A blank normal image falls back to the active image. If both are blank, or the key has
        // no info, the result is null.
        if (info != null && normalImage != null && !normalImage.isBlank()) {
            url = info.normalImage
        } else {
            val activeImage = info?.activeImage
            if (info != null && activeImage != null && !activeImage.isBlank()) {
                url = info.activeImage
            }
        }
        return url
    }

    @JvmStatic
    fun loadNormalBitmap(context: Context?, key: String?): Bitmap? {
        context ?: return null
        val info = key?.let { UIConfigureManager.getInstance().getImageInfo(it) }
        val imageUrl = info?.normalImage
        // Only normalImage is considered here. Unlike getImageUrl, there is no fallback to the
        // active image.
        if (imageUrl.isNullOrBlank() || info == null) {
            return null
        }
        // SVGA, WEBP and unsuffixed URLs return null here without starting any download.
        val isImage = imageUrl.let { (ImageFormatDetector.isPng(it) || ImageFormatDetector.isJpg(it)) }
        if (!isImage) {
            return null
        }
        //实际应该动过configure确定判断图片类型，动态判断有风险
        val loader = ConfigureImageLoader.getInstance(context)
        // Returns null on a first request while the loader downloads in the background.
        return loader?.loadImage(imageUrl)
    }

    @JvmStatic
    fun loadActiveBitmap(context: Context?, key: String?): Bitmap? {
        context ?: return null
        val info = key?.let { UIConfigureManager.getInstance().getImageInfo(it) }
        val imageUrl = info?.activeImage
        if (imageUrl.isNullOrBlank() || info == null) {
            return null
        }
        val isImage = imageUrl.let { (ImageFormatDetector.isPng(it) || ImageFormatDetector.isJpg(it)) }
        if (!isImage) {
            return null
        }
        //实际应该动过configure确定判断图片类型，动态判断有风险
        val loader = ConfigureImageLoader.getInstance(context)
        return loader?.loadImage(imageUrl)
    }

    /**
     * 动态返回原始string
     */
    @JvmStatic
    fun resolveText(originStr: String, key: String): String {
        val textInfo: ConfigureTextInfo? = UIConfigureManager.getInstance().getTextInfo(key)
        // When text info exists but its content is empty, the original string is returned and
        // button info is never consulted.
        return if (textInfo == null) {
            getButtonText(originStr, key)
        } else {
            getTextContent(originStr, key)
        }
    }

    @JvmStatic
    fun getButtonText(originStr: String, key: String): String {
        var result = originStr
        val buttonInfo: ConfigureButtonInfo? = UIConfigureManager.getInstance().getButtonInfo(key)
        // Whitespace-only content still replaces the original, because TextUtils.isEmpty rejects
        // only null and "".
        if (null != buttonInfo && !TextUtils.isEmpty(buttonInfo.content)) {
            result = buttonInfo.content!!
        }
        return result
    }

    @JvmStatic
    fun getTextContent(originStr: String, key: String): String {
        var result = originStr
        val textInfo: ConfigureTextInfo? = UIConfigureManager.getInstance().getTextInfo(key)
        if (null != textInfo && !TextUtils.isEmpty(textInfo.content)) {
            result = textInfo.content!!
        }
        return result
    }
}
