/*
 * Assembles an emoji keyboard panel by stacking two grids, recent first and then all, into the
 * fl_container LinearLayout. The grid type depends on EmojiCache.isEmojiListLoaded(). When it is
 * loaded, UiKitEmojiBasePreviewView instances are filled with EmojiCustom items from the cache;
 * otherwise UiKitEmojiLayout instances are filled with string ids from the recent ids and
 * EmojiTable.emojiTexts. Only the recent grid is kept in a field, so later refreshes go through
 * setLatelyEmojiList or setLatelyEmojiListCustom, and only the one matching the branch taken has a
 * target.
 */
package com.daltavia.core.uikit.emoji.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import emoji.EmojiTable
import com.daltavia.core.uikit.R
import com.daltavia.ui.emoji.bean.EmojiCustom
import com.daltavia.ui.emoji.emoji.EmojiNormalView
import emoji2.EmojiCache

class UiKitEmojiNormalView : RelativeLayout {

    private var mView: View? = null
    /**
     * Set only on the branch where the cache is not loaded; otherwise it stays null and
     * setLatelyEmojiList has no effect.
     */
    private var latelyLayout: UiKitEmojiLayout? = null
    private var latelyPreviewLayout: UiKitEmojiBasePreviewView? = null   //从远端拉取数据为最新表情的数据集合

    constructor(context: Context, listener: EmojiClickListener?) : super(context) {
        init(listener, 4)

    }

    constructor(context: Context, listener: EmojiClickListener?, count: Int) : super(context) {
        init(listener, count)
    }

    /**
     * XML inflation passes no listener, so emoji taps reach no callback.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(null, 4)

    }

    private fun init(listener: EmojiClickListener?, count: Int) {
        mView = LinearLayout.inflate(context, R.layout.uikit_emoji_view_normal_view, this)

        /**
         * 初始化
         */
        initEmojiDatas(count, listener)
    }

    /**
     * 初始化数据
     */
    private fun initEmojiDatas(count: Int, listener: EmojiClickListener?) {
        // If the container already has children, nothing is added again, so the two grids are
        // never stacked twice.
        val numTabs = mView?.findViewById<LinearLayout>(R.id.fl_container)?.childCount ?: 0
        if (numTabs > 0) return
        // The cache decides both the view class and the data source used for both grids.
        if (EmojiCache.isEmojiListLoaded()) {
            //判断是否已经加载到远端的数据(EmojiCache 里面有两组，为了区分跟获取最近表情的数据以及全部表情的数据)
            val latelyData: ArrayList<EmojiCustom> = EmojiCache.getRecentPreviews()
            latelyPreviewLayout = UiKitEmojiBasePreviewView(context, UiKitEmojiLayout.EmojiType.LATELY, listener)
            latelyPreviewLayout?.setList(latelyData)
            // latelyLayout is never assigned on this branch, so these params are applied to
            // latelyPreviewLayout.
            latelyPreviewLayout?.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            mView?.findViewById<LinearLayout>(R.id.fl_container)?.addView(latelyPreviewLayout)

            //加载全部表情
            val normalData: ArrayList<EmojiCustom>? = EmojiCache.getSceneEmojis(EmojiCache.currentSceneId)
            val normalLayout = UiKitEmojiBasePreviewView(context, UiKitEmojiLayout.EmojiType.NORMAL, listener)
            normalData?.run { normalLayout.setList(normalData) }
            normalLayout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            mView?.findViewById<LinearLayout>(R.id.fl_container)?.addView(normalLayout)
        } else {
            //读取最近表情的
            val lately: ArrayList<String> = EmojiCache.getRecentEmojiIds()
            latelyLayout = UiKitEmojiLayout(context, UiKitEmojiLayout.EmojiType.LATELY, listener)
            latelyLayout?.setList(lately)
            latelyLayout?.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            mView?.findViewById<LinearLayout>(R.id.fl_container)?.addView(latelyLayout)

            //全部表情的数据集合
            val normalList = ArrayList<String>()
            // Copies every text in the table into a fresh list, which setList then wraps one
            // EmojiCustom per entry.
            EmojiTable.emojiTexts.forEach {
                normalList.add(it)
            }

            //加载全部的表情
            val normalLayout = UiKitEmojiLayout(context, UiKitEmojiLayout.EmojiType.NORMAL, listener)
            normalLayout.setList(normalList)
            normalLayout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            mView?.findViewById<LinearLayout>(R.id.fl_container)?.addView(normalLayout)
        }
    }

    /**
     * 设置最近表情的数据
     */
    fun setLatelyEmojiList(list: ArrayList<String>) {
        // Has an effect only when the panel was built from recent ids, that is, when the cache was
        // not loaded.
        latelyLayout?.setList(list)
    }

    /**
     * Has an effect only when the panel was built from the loaded cache.
     */
    fun setLatelyEmojiListCustom(list: ArrayList<EmojiCustom>) {
        latelyPreviewLayout?.setList(list)
    }

    /**
     * Emoji选择监听器
     */
    interface EmojiClickListener : EmojiNormalView.EmojiItemListener
}
