/*
 * Shows a titled, seven-column grid of custom emoji and turns touches on it into selection and
 * preview. Every constructor ends in init, which inflates the layout, builds the adapter over this
 * view's own list and installs a touch listener. A tap hands the item to the EmojiItemListener; a
 * long press opens an EmojiPopupView over the item, and dragging while it shows moves it to each
 * new item. setList refills that shared list in place.
 */
package com.daltavia.ui.emoji.emoji

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.ui.emoji.bean.EmojiCustom
import com.daltavia.ui.emoji.emoji.adapter.EmojiGridLayoutManager
import com.daltavia.ui.emoji.emoji.adapter.EmojiListAdapter
import com.daltavia.ui.emoji.emoji.adapter.OnEmojiItemClickListener
import kotlinx.android.synthetic.main.daltavia_item_emoji.view.*
import app.logging.Logger2

public class EmojiBasePreviewView : RelativeLayout {
    private val TAG = EmojiBasePreviewView::class.java.simpleName
    private var mView: View? = null
    private var adapter: EmojiListAdapter? = null
    private var manager: EmojiGridLayoutManager? = null
    private var list: ArrayList<EmojiCustom>? = null

    /**
     * Last position seen by a move, so a drag that stays on one item does not rebuild the popup;
     * -1 lets the first move through.
     */
    private var mLastPosition = -1

    private var popupView: EmojiPopupView? = null

    constructor(context: Context?, emojiType: EmojiLayout.EmojiType, listener: EmojiNormalView.EmojiItemListener?) : this(context, null, emojiType, listener)
    constructor(context: Context?, set: AttributeSet?, emojiType: EmojiLayout.EmojiType, listener: EmojiNormalView.EmojiItemListener?) : this(context, set, 0, emojiType, listener)
    constructor(context: Context?, set: AttributeSet?, i: Int, emojiType: EmojiLayout.EmojiType, listener: EmojiNormalView.EmojiItemListener?) : super(context, set, i) {
        init(emojiType, listener)
    }

    private fun init(emojiType: EmojiLayout.EmojiType, listener: EmojiNormalView.EmojiItemListener?) {
        mView = LinearLayout.inflate(context, R.layout.daltavia_item_emoji, this)
        list = arrayListOf()

        mView?.emoji_title?.visibility = View.VISIBLE

        // LATELY gets the recent-emoji title, every other type the all-emoji title.
        if (emojiType == EmojiLayout.EmojiType.LATELY) {
            mView?.emoji_title?.text = "最近表情"
        } else {
            mView?.emoji_title?.text = "所有表情"
        }

        // The adapter holds this same list instance, which is why setList mutates it instead of
        // replacing it.
        adapter = EmojiListAdapter(context, list!!, listener, true)
        manager = EmojiGridLayoutManager(context, 7)
        manager?.setScrollEnabled(false)
        mView?.recyclerView?.adapter = adapter
        mView?.recyclerView?.layoutManager = manager

        mView!!.recyclerView?.apply {
            addOnItemTouchListener(object: OnEmojiItemClickListener(mView?.recyclerView) {
                override fun onItemClick(holder: RecyclerView.ViewHolder?) {
                    // A null holder falls back to position 0; a holder with no adapter position
                    // gives -1, which the bounds check rejects.
                    val position = holder?.adapterPosition?:0
                    Logger2.error(TAG, "recyclerView onLongClick position = $position")
                    val l = listener?:return
                    list?.let {
                        if (position >= 0 && position < it.size) {
                            l.onEmojiSelected(it[position])
                        }
                    }
                }

                override fun onItemLongClick(holder: RecyclerView.ViewHolder?) {
                    val position = holder?.adapterPosition?:0
                    Logger2.error(TAG, "recyclerView onLongClick position = $position")
                    val rect = Rect()
                    holder?.itemView?.getGlobalVisibleRect(rect)

                    list?.let {
                        if (position >= 0 && position < it.size) {
                            showPopup(rect, it[position])
                        }
                    }
                }

                override fun onItemTouchMove(holder: RecyclerView.ViewHolder?) {
                    val position = holder?.adapterPosition?:0
                    Logger2.error(TAG, "recyclerView onMove position = $position")
                    if (position == mLastPosition) return
                    mLastPosition = position
                    // Only a change of item while the popup is open moves the preview; otherwise
                    // the move is ignored.
                    if (popupView != null && popupView?.isShowing == true) {
                        val rect = Rect()
                        holder?.itemView?.getGlobalVisibleRect(rect)
                        list?.let {
                            if (position >= 0 && position < it.size) {
                                showPopup(rect, it[position])
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Keeps one popup at a time: any open one is dismissed first, then a new one is placed at the
     * top centre of the item's rect in global screen coordinates.
     */
    private fun showPopup(rect: Rect, custom: EmojiCustom) {
        if (popupView != null) {
            popupView?.dismiss()
            popupView = null
        }
        popupView = EmojiPopupView(context)
        popupView?.setRecycleManager(manager)
        popupView?.setEmojiCustom(custom)
        popupView?.setEmojiWH(36f, 36f)
        popupView?.showAtLocation(rootView, rect.centerX(), rect.top)

        // Stops parent views from intercepting the rest of the gesture, so move events keep
        // reaching the grid's touch listener.
        mView?.recyclerView?.requestDisallowInterceptTouchEvent(true)
    }

    /**
     * Copies the items into the adapter's list and redraws; an empty list hides the title, a
     * non-empty one shows it again.
     */
    fun setList(list: ArrayList<EmojiCustom>) {
        this.list?.clear()
        this.list?.addAll(list)
        adapter?.notifyDataSetChanged()
        if (list.isEmpty()) {
            mView?.emoji_title?.visibility = View.GONE
        } else {
            mView?.emoji_title?.visibility = View.VISIBLE
        }
    }
}
