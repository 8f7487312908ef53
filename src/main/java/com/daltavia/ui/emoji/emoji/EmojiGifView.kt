/*
 * Shows GIF emojis in a four-column grid and turns touches on it into actions. A tap sends the
 * item's origin GIF to the listener given to the constructor. A long press opens an EmojiPopupView
 * preview over the item, and dragging while that preview is open moves it to the item under the
 * finger. The adapter and the touch callbacks share one list, indexed by adapter position, and
 * setList refills it in place.
 */
package com.daltavia.ui.emoji.emoji

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.ui.emoji.bean.EmojiGif
import com.daltavia.ui.emoji.emoji.adapter.EmojiGridLayoutManager
import com.daltavia.ui.emoji.emoji.adapter.OnEmojiItemClickListener
import me.daltavia.R.id
import app.logging.Logger2
import app.util5.ImageLoader

class EmojiGifView(context: Context, e: EmojiNormalView.EmojiItemListener?) : RelativeLayout(context) {
    private var adapter: GifEmojiAdapter? = null
    private val TAG = EmojiGifView::class.java.simpleName
    private var manager: EmojiGridLayoutManager? = null
    /**
     * -1 matches no index, so the first move onto any item, item 0 included, counts as a change.
     */
    private var mLastPosition = -1
    private var mView: View? = null
    /**
     * The adapter is built on this same instance, so setList must mutate it rather than assign a
     * new list.
     */
    private val list = ArrayList<EmojiGif>()
    private var popupView: EmojiPopupView? = null

    init {
        init(e)
    }

    private fun init(e: EmojiNormalView.EmojiItemListener?) {
        if (mView == null) {
            // Inflating with this as root attaches the layout here and returns this view, so the
            // later findViewById calls search the inflated children.
            mView = LinearLayout.inflate(context, R.layout.daltavia_view_gif_emoji, this)
        }
        adapter = GifEmojiAdapter(context, list, e)
        mView!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        mView!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(context, 4)

        // Kept in a field so showPopup can hand it to each new preview.
        manager = EmojiGridLayoutManager(context, 4)
        mView!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = manager

        mView!!.findViewById<RecyclerView>(R.id.recyclerView)?.addOnItemTouchListener(object : OnEmojiItemClickListener(mView?.findViewById<RecyclerView>(R.id.recyclerView)) {
            override fun onItemClick(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder?) {
                val position = holder?.adapterPosition ?: 0
                Logger2.error(TAG, "recyclerView onLongClick position = $position")
                // adapterPosition is -1 when the holder no longer maps to an item, which the
                // negative check screens out.
                if (e == null || list.size <= 0 || position < 0) {
                    return
                }
                val emojiGif = list[position]
                // Nothing is sent when the item has no origin GIF.
                emojiGif.origin?.gif?.let { e?.clickEmojiGif(it) }
            }

            override fun onItemLongClick(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder?) {
                val position = holder?.adapterPosition ?: 0
                Logger2.error(TAG, "recyclerView onLongClick position = $position")
                val rect = Rect()
                // showPopup anchors the preview at the horizontal centre and top edge of this
                // screen-coordinate rectangle.
                holder?.itemView?.getGlobalVisibleRect(rect)
                // Like the click path, an empty list or a negative position shows no preview.
                if (position !in list.indices) return
                showPopup(rect, list[position])
            }

            override fun onItemTouchMove(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder?) {
                val position = holder?.adapterPosition ?: 0
                Logger2.error(TAG, "recyclerView onMove position = $position")
                if (position !in list.indices) return
                if (position == mLastPosition) {
                    return
                }
                mLastPosition = position
                // While the preview is open, moving the finger onto another item moves the preview along
                if (popupView != null && popupView!!.isShowing) {
                    val rect = Rect()
                    holder?.itemView?.getGlobalVisibleRect(rect)
                    showPopup(rect, list[position])
                }
            }
        })
    }

    private fun showPopup(rect: Rect, gif: EmojiGif) {
        // Closing the old preview first keeps one popup on screen: dragging from item 2 to item 5
        // dismisses item 2's preview before item 5's opens.
        if (popupView != null) {
            popupView!!.dismiss()
            popupView = null
        }
        popupView = EmojiPopupView(context)
        popupView!!.setRecycleManager(manager)
        popupView?.setEmojiGif(gif)
        popupView?.showAtLocation(rootView, rect.centerX(), rect.top)
        // Stops ancestors from intercepting the rest of this gesture, so the move events that
        // drive onItemTouchMove keep arriving.
        mView?.findViewById<RecyclerView>(R.id.recyclerView)?.requestDisallowInterceptTouchEvent(true)
    }

    fun setList(list: ArrayList<EmojiGif>?) {
        // A null or empty list keeps the current items rather than clearing the grid.
        if (list == null || list.isEmpty()) {
            return
        }
        this.list.clear()
        this.list.addAll(list)
        adapter?.notifyDataSetChanged()
    }

    class GifEmojiAdapter(var context: Context?, var gifs: ArrayList<EmojiGif>, var listener: EmojiNormalView.EmojiItemListener?) : androidx.recyclerview.widget.RecyclerView.Adapter<GifEmojiAdapter.MyViewHodler>() {
        override fun onBindViewHolder(holder: MyViewHodler, i: Int) {
            val emojiGif = gifs[i]
            // The grid loads the thumbnail's gif_still field, and a null thumb passes null to the
            // loader.
            ImageLoader.getInstance().loadBitmapDrawable(context, holder.itemView.findViewById<ImageView>(R.id.image_gif), emojiGif.thumb?.gif_still)
        }

        override fun onCreateViewHolder(parent: ViewGroup, i: Int): MyViewHodler {
            return MyViewHodler(View.inflate(context!!, R.layout.daltavia_item_gif_emoji, null))
        }

        override fun getItemCount(): Int {
            return gifs.size
        }

        inner class MyViewHodler(v: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(v)
    }
}
