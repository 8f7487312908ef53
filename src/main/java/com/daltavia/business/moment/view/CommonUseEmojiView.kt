/*
 * Shows commonly used emoji strings, read from the moment configuration, in a horizontal
 * RecyclerView that fills this frame. Each constructor calls initData, which builds the list and
 * the spacing only when the configuration returns a non-empty list; otherwise the view has no
 * children. The inner Adapter reads the outer mEmojiList and mAverageSpacing. Each tap passes the
 * position and the emoji string to the listener set through setOnItemClickListener, then reports
 * the click to the Sensors analytics helper. The listener is read at click time, so it can be set
 * after construction.
 */
package com.daltavia.business.moment.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.common.utils.DensityUtils as ScreenUtils
import app.moment.config.MomentConfigLoader
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.core.uikit.emoji.view.UiKitEmojiconTextView
import java.util.ArrayList
import app.moment.core.EventTracker
/**
 * description :表情View
 */
class CommonUseEmojiView : FrameLayout {
    constructor(context: Context) : super(context) {
        initData()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initData()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initData()
    }

    private val TAG: String = "CommonUseEmojiView"

    /**
     * Holds a copy of the configured emoji strings, filled once in initView; the adapter uses it
     * for both the item count and binding.
     */
    private val mEmojiList = ArrayList<String>()
    /**
     * Pixel gap placed before every emoji except the first; it stays 0 when the configuration list
     * is empty.
     */
    private var mAverageSpacing = 0;
    private var mOnItemClickListener: OnItemClickListener? = null


    /**
     *
     * 计算掩饰表情之间的均分间距
     */
    private fun initAverageSpacing() {
        // Fits 8 emojis of 26dp across the screen minus 16dp on each side, which leaves 7 gaps.
        // For example, at 3 px per dp on a 1080 px screen: (1080 - 96 - 624) / 7 = 51 px, because
        // integer division drops the remainder.
        mAverageSpacing = (ScreenUtils.getScreenWidth(context) - 2 * ScreenUtils.dp2px(16f) - 8 * ScreenUtils.dp2px(26f)) / 7
    }

    private fun initData() {
        val emojiList = MomentConfigLoader.getMomentV3Configuration()?.common_use_emoji
        EventTracker.logger.i(TAG, "initData:: emojiList -> $emojiList")
        // When the configuration list is null or empty, the view stays blank and no RecyclerView
        // is added.
        if (emojiList.isNullOrEmpty()) {
            return
        }
        initAverageSpacing()
        initView(emojiList)
    }


    private fun initView(list: ArrayList<String>) {
        // The list is copied before the adapter is attached, so getItemCount sees the full size on
        // the first layout.
        mEmojiList.addAll(list)
        val recyclerView = RecyclerView(context)
        val adapter = Adapter()
        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = layoutManager
        adapter.notifyDataSetChanged()
        recyclerView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(recyclerView)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        mOnItemClickListener = onItemClickListener
    }

    inner class Adapter : RecyclerView.Adapter<Adapter.ItemViewHolder>() {

        inner class ItemViewHolder(private val view: UiKitEmojiconTextView) : RecyclerView.ViewHolder(view) {
            fun getView() = view
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val content = mEmojiList[position]
            holder.getView().text = content
            //设置每个item的margin
            val layoutParams = holder.getView().layoutParams as RecyclerView.LayoutParams
            // The first item sits flush at the start. This always replaces the 18dp start margin
            // set in onCreateViewHolder.
            if (position == 0) {
                layoutParams.marginStart = 0

            } else {
                layoutParams.marginStart = mAverageSpacing
            }
            holder.getView().layoutParams = layoutParams
            // The click lambda keeps the position and content from this bind.
            holder.getView().setOnClickListener {
                mOnItemClickListener?.onItemClick(position, content)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val layout = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
            // The start margin is replaced in onBindViewHolder; only the bottom margin takes
            // effect as set here.
            layout.marginStart = ScreenUtils.dp2px(18f)
            layout.bottomMargin = ScreenUtils.dp2px(9f)
            val textView = UiKitEmojiconTextView(context)
            textView.layoutParams = layout
            textView.setEmojiconSize(ScreenUtils.dp2px(26f))
            val itemViewHolder = ItemViewHolder(textView)
            return itemViewHolder
        }

        override fun getItemCount(): Int {
            return mEmojiList.size
        }

    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, content: String)
    }
}
