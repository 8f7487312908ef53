/*
 * Pages the whole emoji table horizontally inside a ViewPager, with a row of indicator marks below
 * it. The emoji texts are cut into pages of 7 × rows cells, and each page is shown by a
 * HorizontalEmojiLayout in NORMAL mode. initEmojiDatas builds the pages and the marks in the same
 * loop count, so mark i belongs to page i. The page-change listener added afterwards relies on
 * that pairing to enlarge the selected mark and shrink the previous one, whose index it keeps in
 * oldPosition. The listener given to the view is passed unchanged to every page.
 */
package com.daltavia.core.uikit.emoji.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.daltavia.core.uikit.R
import com.daltavia.ui.emoji.emoji.adapter.EmojiPagerAdapter
import com.daltavia.common.utils.DensityUtils
import emoji.EmojiTable

class HorizontalEmojiNormalView : RelativeLayout {
    private var mView: View? = null
    private var pagerAdapter : EmojiPagerAdapter? = null
    private var list: ArrayList<View>? = null
    /**
     * Index of the mark that is currently enlarged. It starts at 0 because the first mark is built
     * enlarged.
     */
    private var oldPosition :Int = 0

    constructor(context: Context, listener: EmojiNormalListener?)
            : super(context) {
        // Defaults to 4 rows, which gives 28 cells per page.
        init(listener,4)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(null, 4)
    }

    constructor(context: Context, listener: EmojiNormalListener?, rows: Int) : super(context) {
        init(listener, rows)
    }


    private fun init(listener: EmojiNormalListener?, rows: Int) {
        mView = View.inflate(context, R.layout.uikit_emoji_view_horizontal, this)
        initEmojiDatas(rows, listener)
        mView!!.findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // The new page's mark becomes 7dp with mark3, and the previous mark goes back to 5dp
            // with mark4. getChildAt(position) relies on there being one mark per page.
            override fun onPageSelected(position: Int) {
                setBottomMarkParams(mView!!.findViewById<LinearLayout>(R.id.layout_mark).getChildAt(position).findViewById<View>(R.id.text_mark) as TextView,7f,R.drawable.uikit_emoji_shape_photo_mark3)
                setBottomMarkParams(mView!!.findViewById<LinearLayout>(R.id.layout_mark).getChildAt(oldPosition).findViewById<View>(R.id.text_mark) as TextView,5f,R.drawable.uikit_emoji_shape_photo_mark4)
                oldPosition = position
            }

        })

    }

    private fun initEmojiDatas(rows: Int, listener: EmojiNormalListener?) {
        // Each page holds 7 × rows cells, and one of them is left for an empty entry. For example,
        // rows 4 gives 27 emoji per page. pageNum rounds up, so 60 emoji make 3 pages.
        val numPerPg = 7 * rows - 1
        list = ArrayList()
        val emojiTexts = EmojiTable.emojiTexts
        val quotient = emojiTexts.size / numPerPg
        val remain = emojiTexts.size % numPerPg
        val pageNum = quotient + if (remain == 0) 0 else 1
        val emojiLists = ArrayList<ArrayList<String>>()
        mView!!.findViewById<LinearLayout>(R.id.layout_mark).removeAllViews()
        // Every mark starts small, and only page 0's mark is enlarged to match the pager's first
        // page.
        for (i in 0 until pageNum) {
            emojiLists.add(ArrayList<String>())
            val view = View.inflate(this@HorizontalEmojiNormalView.context, R.layout.uikit_item_photo_mark, null)
            setBottomMarkParams(view.findViewById<TextView>(R.id.text_mark), 5f, R.drawable.uikit_emoji_shape_photo_mark4)
            if (i == 0) {
                setBottomMarkParams(view.findViewById<TextView>(R.id.text_mark), 7f, R.drawable.uikit_emoji_shape_photo_mark3)
            }
            mView!!.findViewById<LinearLayout>(R.id.layout_mark).addView(view)
        }
        // pagerCont is the 1-based page being filled. When index i reaches numPerPg × pagerCont,
        // the current page gets a trailing empty cell and filling moves to the next page. For
        // example, with 27 per page, index 27 closes page 0 at 28 cells and starts page 1.
        var pagerCont = 1
        for (i in emojiTexts.indices) {
            if (i < numPerPg * pagerCont) {
                emojiLists[pagerCont - 1].add(emojiTexts[i])
            } else if (i == numPerPg * pagerCont) {
                emojiLists[pagerCont - 1].add("")
                emojiLists[pagerCont].add(emojiTexts[i])
                ++pagerCont
            } else {
                emojiLists[pagerCont].add(emojiTexts[i])
                ++pagerCont
            }
            // On the last emoji, the last page is padded with empty strings up to 7 × rows cells.
            // With 60 emoji and 27 per page, page 2 holds 6 emoji and gets 22 blanks. An empty
            // table makes no pages and never reaches this step.
            if (i == EmojiTable.emojiTexts.size - 1) {
                //不足一屏，用空填充
                val fillNum = numPerPg + 1 - emojiLists[emojiLists.size - 1].size
                for (j in 0 until fillNum) {
                    emojiLists[emojiLists.size - 1].add("")
                }
            }
        }
        for (i in 0 until pageNum) {
            // Each page's 7-column grid turns its 7 × rows entries into exactly rows rows.
            val emojiView = HorizontalEmojiLayout(context,HorizontalEmojiLayout.EmojiLayoutType.NORMAL , listener)
            emojiView.setList(emojiLists[i])
            list!!.add(emojiView)
        }

        pagerAdapter = EmojiPagerAdapter(list!!)
        mView!!.findViewById<ViewPager>(R.id.viewpager).setAdapter(pagerAdapter)
    }

    /**
     * Sets the mark's background and makes it a square of dp × dp, converted to pixels.
     */
    private fun setBottomMarkParams(view: TextView, dp: Float, resId: Int) {
        view.setBackgroundResource(resId)
        val params = view.getLayoutParams()
        params.height = DensityUtils.dp2px(dp)
        params.width = DensityUtils.dp2px(dp)
        view.setLayoutParams(params)
    }

    /**
     * Redeclares clickEmojiGif from the parent listener and adds the other emoji callbacks.
     */
    interface EmojiNormalListener : com.daltavia.ui.emoji.emoji.HorizontalEmojiNormalView.EmojiClickListener {
        fun onEmojiClick()

        override fun clickEmojiGif(gifUrl: String)

        fun onGifSelected(gifUrl :String)
    }


}
