/*
 * Binds SenderDanmakuData to an inflated card that shows an avatar and text, and gives the base
 * view the card's width for its scroll. setDanmaku writes the text and starts a circular avatar
 * load with a placeholder. getTextLength measures the first child when it is needed. create builds
 * a view from the app context and fills it.
 */
package com.daltavia.ui.live.video.widget.view.danmaku

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.AppDelegate
import app.util5.ImageLoader
import cn.iyidui.R
import com.daltavia.ui.live.video.widget.view.danmaku.core.IDanmakuView

/**
 * A danmaku of the live room: the sender's round avatar and the text.
 */
class DanmakuView(context: Context) : IDanmakuView<SenderDanmakuData>(context) {

    private val avatar: ImageView
    private val content: TextView

    init {
        View.inflate(context, R.layout.view_live_danmaku, this)
        avatar = findViewById(R.id.iv_danmaku_avatar)
        content = findViewById(R.id.tv_danmaku_content)
    }

    override fun getDanmaku(): SenderDanmakuData? = mDanmaku

    override fun setDanmaku(danmaku: SenderDanmakuData?) {
        mDanmaku = danmaku
        // A null danmaku or null text clears the text instead of keeping the old one, so a reused
        // view shows nothing stale.
        content.text = danmaku?.text ?: ""
        ImageLoader.getInstance().loadCircle(context, avatar, danmaku?.url, R.drawable.daltavia_img_avatar_bg)
    }

    override fun getTextLength(): Int {
        val card = getChildAt(0) ?: return 0
        // Before layout the card's width is 0, so it is measured unbounded to get its natural
        // width. That width sets how far the view scrolls: a 300 px card in a 1080 px parent
        // travels 1380 px.
        if (card.measuredWidth == 0) card.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        return card.measuredWidth
    }

    companion object {
        /** A danmaku showing content beside the avatar at headerUrl; null before the app has a context. */
        fun create(content: String?, headerUrl: String?): DanmakuView? {
            val context = AppDelegate.getContext() ?: return null
            return DanmakuView(context).apply {
                setDanmaku(SenderDanmakuData().also {
                    it.text = content
                    it.url = headerUrl
                })
            }
        }
    }
}
