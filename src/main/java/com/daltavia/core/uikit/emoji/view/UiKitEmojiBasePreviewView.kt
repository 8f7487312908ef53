/*
 * Shows a titled, non-scrolling 7-column grid of custom emoji, where a tap selects an emoji and a
 * long press previews it in a popup. The layout, the adapter and a shared list are set up once in
 * init, and setList later refills that list and shows or hides the title. The item touch listener
 * splits each gesture into click, long click and move. A long click opens a popup through
 * showPopup, and moves then re-show that popup over whichever cell the finger reaches.
 * mLastPosition and popupView carry that state between touch events.
 */
package com.daltavia.core.uikit.emoji.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.core.uikit.R
import com.daltavia.ui.emoji.emoji.adapter.EmojiGridLayoutManager
import com.daltavia.ui.emoji.emoji.adapter.EmojiListAdapter
import com.daltavia.ui.emoji.emoji.adapter.OnEmojiItemClickListener
import com.daltavia.ui.emoji.bean.EmojiCustom
import uikit.refresh.UiKitLogHolder

/**
 * # UiKitEmojiBasePreviewView
 *
 * emoji表情列表，长按预览
 */
class UiKitEmojiBasePreviewView : RelativeLayout {
    private var list: ArrayList<EmojiCustom>? = null
    private var mView: View? = null
    private var adapter: EmojiListAdapter? = null
    private var popupView: UiKitEmojiPopupView? = null
    private val TAG = UiKitEmojiBasePreviewView::class.java.simpleName
    /**
     * Starts at -1, which no valid position equals, so the first move is never skipped as a
     * repeat.
     */
    private var mLastPosition = -1
    private var manager: EmojiGridLayoutManager? = null

    constructor(context: Context?, emojiType: UiKitEmojiLayout.EmojiType, listener: UiKitEmojiNormalView.EmojiClickListener?) : this(context, null, emojiType, listener)

    constructor(context: Context?, attributeSet: AttributeSet?, emojiType: UiKitEmojiLayout.EmojiType, listener: UiKitEmojiNormalView.EmojiClickListener?)
            : this(context, attributeSet, 0, emojiType, listener)

    constructor(context: Context?, attributeSet: AttributeSet?, defStyleAttr: Int, emojiType: UiKitEmojiLayout.EmojiType, listener: UiKitEmojiNormalView.EmojiClickListener?)
            : super(context, attributeSet, defStyleAttr) {
        init(emojiType, listener)
    }

    private fun init(emojiType: UiKitEmojiLayout.EmojiType, listener: UiKitEmojiNormalView.EmojiClickListener?) {
        mView = View.inflate(context, R.layout.uikit_emoji_list, this)
        list = ArrayList()
        mView?.findViewById<TextView>(R.id.emoji_title)?.visibility = View.VISIBLE
        // LATELY gets the recent-emoji title, and every other type gets the all-emoji title.
        if(emojiType == UiKitEmojiLayout.EmojiType.LATELY){
            mView?.findViewById<TextView>(R.id.emoji_title)?.text = "最近表情"
        }else{
            mView?.findViewById<TextView>(R.id.emoji_title)?.text = "所有表情"
        }
        // The adapter and the view share this list instance, which setList refills in place.
        adapter = EmojiListAdapter(context, list!!, listener, true)
        manager = EmojiGridLayoutManager(context, 7)
        // Scrolling is switched off on this manager, and the same manager is later handed to each
        // popup.
        manager!!.setScrollEnabled(false)
        mView?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
        mView?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = manager

        mView!!.findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            addOnItemTouchListener(object : OnEmojiItemClickListener(mView?.findViewById<RecyclerView>(R.id.recyclerView)) {
                override fun onItemClick(holder: RecyclerView.ViewHolder?) {
                    // A null holder is read as position 0. adapterPosition can be -1 (no
                    // position), which the bounds check below drops, so nothing is selected in
                    // that case.
                    val position = holder?.adapterPosition ?: 0
                    UiKitLogHolder.getLogger().info(TAG, "recyclerView onLongClick position = " + position)
                    listener?.apply {
                        val data = list?.takeIf { position >= 0 && position < it.size }?.get(position)
                        data?.apply {
                            listener?.onEmojiSelected(data)
                        }
                    }
                }

                // A long press opens the preview popup above the pressed cell, located by its
                // on-screen rectangle.
                override fun onItemLongClick(holder: RecyclerView.ViewHolder?) {
                    val position = holder?.adapterPosition ?: 0
                    UiKitLogHolder.getLogger().info(TAG, "recyclerView onLongClick position = " + position)
                    val rect = Rect()
                    holder?.itemView?.getGlobalVisibleRect(rect)
                    list?.apply {
                        list?.takeIf { position >= 0 && position < it.size }?.get(position)?.apply {
                            showPopup(rect, this)
                        }
                    }

                }

                override fun onItemTouchMove(holder: RecyclerView.ViewHolder?) {
                    val position = holder?.adapterPosition ?: 0
                    UiKitLogHolder.getLogger().info(TAG, "recyclerView onMove position = $position")
                    // Moving within the same cell does nothing. mLastPosition is updated before
                    // the popup check, so moves made while no popup is open are recorded too.
                    if (position == mLastPosition) return
                    mLastPosition = position
                    // A drag only moves a preview that is already open to the new cell; it never
                    // opens one.
                    if (null != popupView && popupView!!.isShowing) {
                        val rect = Rect()
                        holder?.itemView?.getGlobalVisibleRect(rect)
                        list?.takeIf { position >= 0 && position < it.size }?.get(position)?.apply {
                            showPopup(rect, this)
                        }
                    }
                }
            })
        }
    }

    private fun showPopup(rect: Rect, custom: EmojiCustom) {
        // Any open popup is dismissed first, so at most one preview exists at a time. Each move to
        // a new cell builds a fresh popup.
        if (popupView != null) {
            popupView!!.dismiss()
            popupView = null
        }
        popupView = UiKitEmojiPopupView(context)
        popupView!!.setRecycleManager(manager)
        popupView!!.setEmojiCustom(custom)
        popupView!!.setEmojiWH(36f, 36f)
        // The popup is anchored at the cell's horizontal centre and top edge, in the screen
        // coordinates from getGlobalVisibleRect.
        popupView!!.showAtLocation(rootView, rect.centerX(), rect.top)
        // This keeps parent views from intercepting the rest of the gesture, so later moves still
        // reach the item touch listener and can move the preview.
        mView?.findViewById<RecyclerView>(R.id.recyclerView)?.requestDisallowInterceptTouchEvent(true)
    }

    fun setList(list: ArrayList<EmojiCustom>) {
        this.list?.clear()
        this.list?.addAll(list)
        adapter?.notifyDataSetChanged()
        // The title is hidden for an empty list, so an empty section shows no title.
        if (list.isEmpty()) {
            mView?.findViewById<TextView>(R.id.emoji_title)?.visibility = View.GONE
        }else{
            mView?.findViewById<TextView>(R.id.emoji_title)?.visibility = View.VISIBLE
        }
    }

}
