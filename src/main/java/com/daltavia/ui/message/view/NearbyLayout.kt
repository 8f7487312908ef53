/*
 * A nearby-person row that inflates its layout into itself and fills a circular avatar, nickname
 * and distance through independent setters.
 */
package com.daltavia.ui.message.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.iyidui.R
import me.daltavia.R.id as Ids
import app.util5.ImageLoader

class NearbyLayout : LinearLayout {
    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs)
    }

    /**
     * attrs is accepted but not read, so XML attributes do not change the row.
     */
    private fun init(attrs: AttributeSet?) {
        inflate(context, R.layout.item_near_by, this)
    }

    fun setHead(url: String) {
        // An empty url skips loading, so the avatar keeps whatever image it already shows.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().loadCircle(context, findViewById<ImageView>(Ids.iv_head), url, R.drawable.icon_liked_people_default_center)
        }
    }

    fun setDistance(distance: String?) {
        // null becomes an empty string, which clears any previous text.
        findViewById<TextView>(Ids.tv_distance)?.text = distance ?: ""
    }

    fun setNickname(nickname: String?) {
        findViewById<TextView>(Ids.tv_nickname)?.text = nickname ?: ""
    }
}
