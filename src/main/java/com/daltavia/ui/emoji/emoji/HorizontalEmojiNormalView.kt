/*
 * Builds the pages in initEmojiDatas, which runs before the page-change listener is attached. The
 * emoji are split into pages of rows * 7 - 1 entries plus one empty-string cell, and the last page
 * is padded with empty strings so that every page fills its grid. Each page becomes a NORMAL
 * HorizontalEmojiLayout given the same click listener, and all the pages go to an
 * EmojiPagerAdapter. One mark view is added per page, and oldPosition records which mark is
 * currently drawn large.
 */
package com.daltavia.ui.emoji.emoji

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import cn.iyidui.R
import com.daltavia.common.utils.DensityUtils
import emoji.EmojiTable
import com.daltavia.ui.emoji.emoji.adapter.EmojiPagerAdapter
import me.daltavia.R.id as ViewIds

/**
 * Pages the emoji from EmojiTable.emojiTexts across a ViewPager and keeps a dot indicator in step with
 * the page.
 */
class HorizontalEmojiNormalView : RelativeLayout {
    private var mView: View? = null
    private var list: ArrayList<View>? = null
    private var pagerAdapter: EmojiPagerAdapter? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(null, 4)
    }

    constructor(context: Context, listener: EmojiClickListener?) : super(context) {
        init(listener, 4)
    }

    constructor(context: Context, listener: EmojiClickListener?, rows: Int) : super(context) {
        init(listener, rows)
    }

    /**
     * Index of the mark currently drawn at 7dp; it starts at 0 because initEmojiDatas draws the
     * first mark large.
     */
    private var oldPosition = 0

    private fun init(listener: EmojiClickListener?, rows: Int) {
        mView = LinearLayout.inflate(context, R.layout.daltavia_view_horizontal_emoji_normal, this)
        initEmojiDatas(rows, listener)
        mView!!.findViewById<ViewPager>(ViewIds.viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            // Enlarges the mark at the new page, shrinks the one at oldPosition back to 5dp, then
            // records the new page. Mark child indexes must equal page indexes for this to work.
            override fun onPageSelected(position: Int) {
                val textView = mView!!.findViewById<LinearLayout>(ViewIds.layout_mark).getChildAt(position)
                        .findViewById<TextView>(R.id.text_mark)
                setBottomMarkParams(textView, 7.0f, R.drawable.daltavia_shape_photo_mark3)
                val textView2 = mView!!.findViewById<LinearLayout>(ViewIds.layout_mark).getChildAt(oldPosition)
                        .findViewById<TextView>(R.id.text_mark)
                setBottomMarkParams(textView2, 5.0f, R.drawable.daltavia_shape_photo_mark4)
                oldPosition = position
            }
        })
    }


    private fun initEmojiDatas(rows: Int, listener: EmojiClickListener?) {
        // Each page has rows * 7 grid cells, and one is kept for an empty string, so rows 4 gives
        // 27 emoji in 28 cells.
        val numStart = rows * 7 - 1
        list = ArrayList()
        // Rounds the page count up: with 60 emoji and numStart 27, 60 / 27 = 2 with remainder 6,
        // so there are 3 pages. An empty table gives 0 pages.
        val size = EmojiTable.emojiTexts.size / numStart + if (EmojiTable.emojiTexts.size % numStart == 0) 0 else 1
        val listEmojiText = ArrayList<ArrayList<String>>()
        //init bottom mark
        mView!!.findViewById<LinearLayout>(ViewIds.layout_mark).removeAllViews()
        for (index in 0 until size) {
            val listSub = ArrayList<String>()
            listEmojiText.add(listSub)
            val markView = inflate(context, R.layout.daltavia_item_photo_mark, null)
            val textView = markView.findViewById<TextView>(R.id.text_mark)
            setBottomMarkParams(textView, 5.0f, R.drawable.daltavia_shape_photo_mark4)
            if (index == 0) {
                val textView2 = markView.findViewById<TextView>(R.id.text_mark)
                setBottomMarkParams(textView2, 7.0f, R.drawable.daltavia_shape_photo_mark3)
            }
            mView!!.findViewById<LinearLayout>(ViewIds.layout_mark).addView(markView)
        }
        var pageIndex = 1
        for (i in EmojiTable.emojiTexts.indices) {
            // When i reaches pageIndex * numStart, the current page gets its empty-string cell and
            // the emoji starts the next page. With numStart 27, index 27 closes page 0 at 28 cells
            // and opens page 1, then index 54 closes page 1.
            if (i < pageIndex * numStart) {
                listEmojiText[pageIndex - 1].add(EmojiTable.emojiTexts[i])
            } else {
                if (i == pageIndex * numStart) {
                    listEmojiText[pageIndex - 1].add("")
                }
                listEmojiText[pageIndex].add(EmojiTable.emojiTexts[i])
                pageIndex++
            }
            // Pads the last page up to numStart + 1 cells. With 60 emoji, page 2 holds 6 entries
            // and gets 22 empty strings. With exactly 54, page 1 gets the single empty string it
            // would otherwise lack.
            if (i == EmojiTable.emojiTexts.size - 1) {
                //add extra item
                val listSub = listEmojiText[listEmojiText.size - 1] //last list
                for (j in 0 until numStart + 1 - listSub.size) {
                    listEmojiText[listEmojiText.size - 1].add("")
                }
            }
        }
        for (index in 0 until size) {
            // setList copies this page's strings into the layout's own list.
            val view = HorizontalEmojiLayout(context, HorizontalEmojiLayout.EmojiType.NORMAL, listener)
            view.setList(listEmojiText[index])
            list!!.add(view)
        }
        pagerAdapter = EmojiPagerAdapter(list!!)
        mView!!.findViewById<ViewPager>(ViewIds.viewpager).adapter = pagerAdapter
    }


    private fun setBottomMarkParams(textView: TextView, density: Float, drawable: Int) {
        textView.setBackgroundResource(drawable)
        val params = textView.layoutParams
        params.height = DensityUtils.dp2px(density)
        params.width = DensityUtils.dp2px(density)
        textView.layoutParams = params
    }

    interface EmojiClickListener {
        fun onDeleteClick()
        fun clickEmoji(emoji: String)
        fun clickEmojiGif(url: String)
    }
}
