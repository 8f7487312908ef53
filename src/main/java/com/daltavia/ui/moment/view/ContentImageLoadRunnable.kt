/*
 * When run, loads the moment's first image URL into the item view's single-image view, with the
 * default avatar drawable as the placeholder.
 */
package com.daltavia.ui.moment.view

import android.content.Context
import android.widget.ImageView
import cn.iyidui.R
import com.daltavia.ui.moment.bean.Moment
import app.util5.ImageLoader

internal class ContentImageLoadRunnable(private val momentItemView: MomentItemView, private val context: Context, private val moment: Moment) : Runnable {

    override fun run() {
        // Throws NullPointerException if the item view has no view yet, so this must run after the
        // view exists.
        ImageLoader.getInstance().loadPlaceholder(context, (momentItemView.view ?: throw NullPointerException()).findViewById<ImageView>(me.daltavia.R.id.iv_single),
                moment.moment_images[0].url, R.drawable.mi_img_avatar_default)
    }
}
