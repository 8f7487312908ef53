/*
 * Static text and image helpers: dp2px passes through to ActivityHelper, format parses style tags
 * with legacy HTML mode, and getBitmap decodes a drawable through the view's resources.
 */
package com.daltavia.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.Spanned
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.text.HtmlCompat
import app.core.utils.activity.ActivityHelper

object TextStyleUtils {

    /**
     * The context may be null; it is passed on as is.
     */
    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Int = ActivityHelper.dp2px(context, dp)

    /**
     * 按 html 解析文案中的样式标签，null 得到空文本。
     */
    @JvmStatic
    fun format(text: String?): Spanned = HtmlCompat.fromHtml(text ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)

    /**
     * Null when the resource is not a bitmap image.
     */
    @JvmStatic
    fun getBitmap(view: View, @DrawableRes resId: Int): Bitmap? = BitmapFactory.decodeResource(view.resources, resId)
}
