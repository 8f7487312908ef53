/*
 * Row view that inflates view_item_say_hello_register into itself when constructed and fills the
 * avatar, nickname and description views from a SayHelloMemberBean.
 */
package com.daltavia.ui.login.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.image.GlideImageLoader
import cn.iyidui.R
import com.daltavia.ui.login.bean.SayHelloMemberBean

class SayHelloRegisterItemView : RelativeLayout {

    /**
     * The shorter constructors chain to the three-argument one, so the layout is inflated exactly
     * once whichever constructor is used.
     */
    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.view_item_say_hello_register, this)
    }

    /**
     * Looks up the child views on each call; the avatar is loaded as a circle, and the text views
     * are set through safe calls, so a missing view is skipped.
     */
    fun setData(data: SayHelloMemberBean) {
        GlideImageLoader.loadUrlIntoViewWithDefaults(
            findViewById<ImageView>(me.daltavia.R.id.sh_avatar),
            data.avatar_url,
            isCircle = true
        )
        findViewById<TextView>(me.daltavia.R.id.sh_nickname)?.text = data.nickname
        findViewById<TextView>(me.daltavia.R.id.sh_desc)?.text = data.monologue
    }
}
