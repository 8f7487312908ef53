package com.opensource.svgaplayer

import android.graphics.Bitmap
import android.text.StaticLayout
import android.text.TextPaint

/**
 * Images and texts that replace or overlay the sprites of the given image keys.
 */
class SVGADynamicEntity {
    internal val dynamicImages = HashMap<String, Bitmap>()
    internal val dynamicImageUrls = HashMap<String, String>()
    internal val dynamicTexts = HashMap<String, String>()
    internal val dynamicTextPaints = HashMap<String, TextPaint>()
    internal val dynamicStaticLayoutTexts = HashMap<String, StaticLayout>()

    fun setDynamicImage(bitmap: Bitmap, forKey: String) {
        dynamicImages[forKey] = bitmap
    }

    fun setDynamicImage(url: String, forKey: String) {
        dynamicImageUrls[forKey] = url
    }

    fun setDynamicText(text: String, textPaint: TextPaint, forKey: String) {
        dynamicTexts[forKey] = text
        dynamicTextPaints[forKey] = textPaint
    }

    fun setDynamicText(layoutText: StaticLayout, forKey: String) {
        dynamicStaticLayoutTexts[forKey] = layoutText
    }

    fun clearDynamicObjects() {
        dynamicImages.clear()
        dynamicImageUrls.clear()
        dynamicTexts.clear()
        dynamicTextPaints.clear()
        dynamicStaticLayoutTexts.clear()
    }
}
