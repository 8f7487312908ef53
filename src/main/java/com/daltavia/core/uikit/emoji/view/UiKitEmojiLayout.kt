/*
 * Builds one emoji grid panel inside a RelativeLayout. The constructor inflates a list layout and
 * then, depending on EmojiType, wires one of two grids: a seven-column EmojiListAdapter over
 * EmojiCustom items for NORMAL and LATELY, or a four-column GifEmojiAdapter over URL strings for
 * GIF. Callers supply data afterwards through setList for the text grids or setGifList for the GIF
 * grid. Each of these changes the list the adapter already holds and then notifies it, so the
 * adapter is never replaced. In GIF mode a touch listener turns taps into clickEmojiGif callbacks,
 * and long press and drag into a floating preview built by showPopup.
 */
package com.daltavia.core.uikit.emoji.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.core.uikit.R
import com.daltavia.ui.emoji.emoji.adapter.EmojiGridLayoutManager
import com.daltavia.ui.emoji.emoji.adapter.EmojiListAdapter
import com.daltavia.ui.emoji.emoji.adapter.OnEmojiItemClickListener
import com.daltavia.ui.emoji.bean.EmojiCustom
import com.daltavia.core.uikit.emoji.view.UiKitEmojiNormalView.EmojiClickListener
import app.image.GlideImageLoader
import uikit.refresh.UiKitLogHolder

class UiKitEmojiLayout : RelativeLayout {
    private val TAG = UiKitEmojiLayout::class.java.simpleName

    private var adapter: EmojiListAdapter? = null
    var mView: View? = null
    private var popupView: UiKitEmojiPopupView? = null
    private var manager: EmojiGridLayoutManager? = null
    /**
     * Backing list shared with EmojiListAdapter. It is created only for NORMAL and LATELY; in GIF
     * mode it stays null, so setList then changes only the title visibility.
     */
    private var list: ArrayList<EmojiCustom>? = null

    /**
     * The same instance is handed to GifEmojiAdapter, so it must be mutated in place and never
     * reassigned, or the adapter would keep showing the old list.
     */
    private var gifList = ArrayList<String>()
    private var gifAdapter: GifEmojiAdapter? = null
    /**
     * Last adapter position seen by onItemTouchMove. It starts at -1, so the first move always
     * counts as a new cell.
     */
    private var mLastPosition = -1

    /**
     * XML inflation always builds a NORMAL grid with no click listener.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(EmojiType.NORMAL, null)
    }

    constructor(context: Context, emojiType: EmojiType, listener: EmojiClickListener?) : super(context) {
        init(emojiType, listener)
    }

    /**
     * @param type Emoji类型
     */
    private fun init(type: EmojiType, listener: EmojiClickListener?) {
        // Inflating with this as root attaches the layout to this view and returns this view, so
        // mView lookups search the inflated children.
        mView = LinearLayout.inflate(context, R.layout.uikit_emoji_list, this)

        /**
         * 初始化
         */
        when (type) {
            // NORMAL and LATELY share the whole setup; only the title text differs between them.
            EmojiType.NORMAL, EmojiType.LATELY -> {
                list = ArrayList()
                mView?.findViewById<TextView>(R.id.emoji_title)?.run {
                    visibility = View.VISIBLE
                }
                if (type == EmojiType.LATELY) {
                    mView?.findViewById<TextView>(R.id.emoji_title)?.text = "最近表情"
                } else {
                    mView?.findViewById<TextView>(R.id.emoji_title)?.text = "所有表情"
                }

                adapter = EmojiListAdapter(context, list!!, listener)
                // Seven columns with scrolling turned off; the same manager is later handed to
                // each popup in showPopup.
                manager = EmojiGridLayoutManager(context, 7)
                manager?.setScrollEnabled(false)
                mView?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
                mView?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = manager
            }
            EmojiType.GIF -> {
                mView?.findViewById<TextView>(R.id.emoji_title)?.run {
                    visibility = View.GONE
                }
                // GIF mode hides the title and gives the adapter gifList by reference.
                gifAdapter = GifEmojiAdapter(context, gifList, listener)
                mView?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = gifAdapter
                manager = EmojiGridLayoutManager(context, 4)
                mView?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = manager

                mView?.findViewById<RecyclerView>(R.id.recyclerView)?.addOnItemTouchListener(object : OnEmojiItemClickListener(mView?.findViewById(R.id.recyclerView)) {
                    override fun onItemClick(holder: RecyclerView.ViewHolder?) {
                        // A null holder is treated as position 0.
                        val position = holder?.adapterPosition ?: 0
                        UiKitLogHolder.getLogger().info(TAG, "recyclerView onLongClick position = $position")
                        if (listener != null && gifList.size > 0 && position >= 0) {
                            val gif = gifList[position]
                            listener.clickEmojiGif(gif)
                        }
                    }

                    override fun onItemTouchMove(holder: RecyclerView.ViewHolder?) {
                        val position = holder?.adapterPosition ?: 0
                        UiKitLogHolder.getLogger().info(TAG, "recyclerView onMove position = $position")

                        // Example: repeated moves over cell 3 are skipped. Moving on to cell 4
                        // rebuilds the preview for cell 4, but only while a popup is still
                        // showing.
                        if (position != mLastPosition) {
                            mLastPosition = position
                            popupView?.run {
                                if (this.isShowing && position in gifList.indices) {
                                    val rect = Rect()
                                    holder?.itemView?.getGlobalVisibleRect(rect)
                                    val gif = gifList[position]
                                    showPopup(rect, gif)
                                }
                            }
                        }
                    }

                    // Long press opens the preview; later moves reuse it through onItemMove. A
                    // position outside gifList opens none.
                    override fun onItemLongClick(holder: RecyclerView.ViewHolder?) {
                        val position = holder?.adapterPosition ?: 0
                        UiKitLogHolder.getLogger().info(TAG, "recyclerView onLongClick position = $position")
                        if (position !in gifList.indices) {
                            return
                        }
                        val rect = Rect()
                        holder?.itemView?.getGlobalVisibleRect(rect)
                        val gif = gifList[position]
                        showPopup(rect, gif)
                    }
                })
            }
            else -> {
            }
        }
    }

    /**
     * Any open preview is dismissed and replaced, never updated. The new one is anchored at the
     * cell's horizontal centre and top edge: a global rect of (100,200,300,400) gives x 200, y
     * 200.
     */
    private fun showPopup(rect: Rect, gif: String) {
        popupView?.run {
            dismiss()
            popupView = null
        }
        popupView = UiKitEmojiPopupView(context)
        popupView?.setRecycleManager(manager)
        popupView?.setEmojiUrl(gif)
        popupView?.showAtLocation(rootView, rect.centerX(), rect.top)
        // Stops parent views from intercepting the gesture, so drag events keep reaching
        // onItemTouchMove while the preview is open.
        mView?.findViewById<RecyclerView>(R.id.recyclerView)?.requestDisallowInterceptTouchEvent(true)
    }

    /**
     * Copies the caller's contents, so later edits to the caller's list do not reach the grid
     * until this is called again.
     */
    fun setGifList(list: ArrayList<String>) {
        this.gifList.clear()
        this.gifList.addAll(list)
        gifAdapter?.notifyDataSetChanged()
    }

    /**
     * @param list ArrayList<String>
     */
    fun setList(list: ArrayList<String>) {
        // Each string becomes an EmojiCustom with only emoji_key set. Example: ["a","b"] gives two
        // cells and a visible title; an empty list clears the grid and hides the title.
        this.list?.clear()

        list.forEach {
            val emoji = EmojiCustom()
            emoji.emoji_key = it
            this.list?.add(emoji)
        }

        adapter?.notifyDataSetChanged()

        if (list.isEmpty()) {
            mView?.findViewById<TextView>(R.id.emoji_title)?.run {
                visibility = View.GONE
            }
        } else {
            mView?.findViewById<TextView>(R.id.emoji_title)?.run {
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Loads each GIF URL as a bitmap into the cell's image_gif view; click handling is done by the
     * touch listener in init, not here.
     */
    class GifEmojiAdapter constructor(val context: Context?, val gifUrls: ArrayList<String>, val clickListener: EmojiClickListener?) : RecyclerView.Adapter<GifEmojiAdapter.MyViewHolder>() {
        inner class MyViewHolder(v: View) : RecyclerView.ViewHolder(v)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            /**
             * Inflating with a null parent means the item root's XML layout params are not applied
             * at this point.
             */
            val view = View.inflate(context, R.layout.uikit_emoji_item_gif, null)
            return MyViewHolder(view)
        }

        override fun getItemCount(): Int {
            return gifUrls.size
        }

        private fun bindBitmap(holder: MyViewHolder, bitmap: Bitmap?) {
            holder.itemView.findViewById<ImageView>(R.id.image_gif).setImageBitmap(bitmap)
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            val gifUrl = gifUrls[position]
            // The bitmap arrives in a callback; a recycled holder may already show another
            // position when it lands, so it is applied only if the holder still shows this url.
            holder.itemView.setTag(R.id.image_gif, gifUrl)
            // Clearing first keeps a recycled holder from showing the previous bitmap while the
            // new one loads.
            bindBitmap(holder, null)
            GlideImageLoader.loadBitmapFromUrl(context, gifUrl) { bitmap ->
                if (holder.itemView.getTag(R.id.image_gif) == gifUrl) {
                    bindBitmap(holder, bitmap)
                }
            }
        }

    }

    /**
     * GIF selects the four-column URL grid; NORMAL and LATELY select the seven-column text grid.
     */
    enum class EmojiType {
        GIF, NORMAL, LATELY
    }
}
