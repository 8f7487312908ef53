package com.daltavia.ui.emoji.bean

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import emoji2.EmojiCache
import kotlin.jvm.Transient
import base.BaseBean

class EmojiCustom : BaseBean() {
    var id: String? = null
    var scene_id: String? = null
    var name: String? = null
    var png: String? = null
    var gif: String? = null

    /**
     * Runtime-only image; marked transient so it is skipped when the bean is serialized.
     */
    @Transient
    var drawable: Drawable? = null

    @Transient
    private var pngBitmap: Bitmap? = null

    /**
     * The png decoded on first use and kept for later spans; null while there is no readable png.
     */
    fun bitmap(): Bitmap? {
        if (pngBitmap == null && !png.isNullOrEmpty()) {
            pngBitmap = BitmapFactory.decodeFile(png)
        }
        return pngBitmap
    }

    var emoji_key: String? = null

    // Derived from name on first access and cached in emoji_key
    val key: String?
        get() {
            // A null result from wrapEmojiTag leaves emoji_key null, so the wrap is retried on the
            // next access.
            if (emoji_key == null) {
                emoji_key = EmojiCache.toBracketText(name)
            }
            return emoji_key
        }
}
