/*
 * Assembles an emoji panel from two sections stacked in fl_container: a recent section followed by
 * a full section. EmojiCache.isEmojiListLoaded() decides which kind of view is built. When it
 * returns true, both sections are EmojiBasePreviewView filled from the cache; otherwise both are
 * EmojiLayout filled from RecentEmojiCache and EmojiTable. Only the recent section is kept in a
 * field, and each setter affects just the kind that was built.
 */
package com.daltavia.ui.emoji.emoji

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.emoji.RecentEmojiCache
import emoji2.EmojiCache
import cn.iyidui.R
import com.daltavia.ui.emoji.bean.EmojiCustom
import emoji.EmojiTable
import com.daltavia.ui.emoji.emoji.EmojiLayout.EmojiType
import me.daltavia.R.id

class EmojiNormalView : RelativeLayout {

    private var mView: View? = null
    /**
     * initEmojiDatas sets exactly one of these two fields, matching the branch it takes.
     */
    private var latelyLayout: EmojiLayout? = null
    private var latelyPreviewLayout: EmojiBasePreviewView? = null

    constructor(context: Context, listener: EmojiItemListener?) : super(context) {
        init(listener, 4)
    }

    /**
     * XML constructor: no listener, and the same default count of 4 as the listener-only
     * constructor.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(null, 4)
    }

    constructor(context: Context, listener: EmojiItemListener?, emojiCount: Int) : super(context) {
        init(listener, emojiCount)
    }

    private fun init(listener: EmojiItemListener?, emojiCount: Int) {
        mView = inflate(context, R.layout.daltavia_view_emoji_normal, this)

        initEmojiDatas(emojiCount, listener)
    }

    /*
    * 初始化表情
    * */
    private fun initEmojiDatas(emojiCount: Int, listener: EmojiItemListener?) {
        val paramContainer = mView?.findViewById<LinearLayout>(R.id.fl_container)
        // A non-empty container means the sections were already added; the early return keeps a
        // second call from stacking duplicate sections.
        val containerCount = paramContainer?.childCount ?: 0
        // 如果已经添加过view，则return
        if (containerCount > 0) return

        if (EmojiCache.isEmojiListLoaded()) {
            // 表情包版本
            val recentEmojiList = EmojiCache.getRecentPreviews()
            latelyPreviewLayout =
                EmojiBasePreviewView(context, EmojiType.LATELY, listener)
            latelyPreviewLayout?.setList(recentEmojiList)
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            // On this branch the recent tab is latelyPreviewLayout, so the params go on it.
            latelyPreviewLayout?.layoutParams = layoutParams
            mView?.findViewById<LinearLayout>(R.id.fl_container)?.addView(latelyPreviewLayout)

            // The full section shows the scene EmojiCache currently marks; a null result leaves
            // that section with no items set.
            val customEmojiList = EmojiCache.getSceneEmojis(EmojiCache.currentSceneId)
            val normalPreviewLayout = EmojiBasePreviewView(context, EmojiType.NORMAL, listener)
            customEmojiList?.let { normalPreviewLayout.setList(it) }
            normalPreviewLayout.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            mView?.findViewById<LinearLayout>(R.id.fl_container)?.addView(normalPreviewLayout)
        } else {
            // 系统默认表情
            val recentEmojiList = RecentEmojiCache().addRecentEmoji("")
            // The list returned by RecentEmojiCache becomes this section's items through setList.
            latelyLayout = EmojiLayout(context, EmojiType.LATELY, listener)
            latelyLayout?.setList(recentEmojiList)
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            latelyLayout?.layoutParams = layoutParams
            mView?.findViewById<LinearLayout>(R.id.fl_container)?.addView(latelyLayout)

            val oldDatas = ArrayList<String>()
            // EmojiTable.emojiTexts is copied into an ArrayList because EmojiLayout.setList takes an
            // ArrayList<String>.
            for (i in EmojiTable.emojiTexts) {
                oldDatas.add(i)
            }
            // Full section listing every text in EmojiTable; EmojiLayout wraps each text in an
            // EmojiCustom keyed by it.
            val emojiLayout = EmojiLayout(context, EmojiType.NORMAL, listener)
            emojiLayout.setList(oldDatas)
            emojiLayout.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            mView?.findViewById<LinearLayout>(R.id.fl_container)?.addView(emojiLayout)
        }
    }

    /**
     * Takes effect only when the fallback branch built latelyLayout; otherwise the call does
     * nothing.
     */
    fun setLatelyEmojiList(list: ArrayList<String>) {
        latelyLayout?.setList(list)
    }

    /**
     * Counterpart for the cache branch; does nothing when latelyPreviewLayout was never created.
     */
    fun setLatelyEmojiListCustom(list: ArrayList<EmojiCustom>) {
        latelyPreviewLayout?.setList(list)
    }

    /**
     * One callback shared by every section; the GIF grid in EmojiLayout calls clickEmojiGif with
     * the tapped thumbnail's URL.
     */
    interface EmojiItemListener {
        fun onEmojiSelected(emoji: EmojiCustom)

        fun clickEmojiGif(url: String)
    }
}
