/*
 * Builds one section of an emoji panel: a titled grid filled either with EmojiCustom items wrapped
 * from text keys or with GIF URLs, depending on EmojiType. NORMAL and LATELY use a seven-column,
 * non-scrolling grid fed by setList. GIF uses a four-column grid fed by setGifList, plus a touch
 * listener for tap, long press and drag. Long press and drag both go through showPopup. Both
 * setters change the list instance the adapter already holds and then notify the adapter.
 */
package com.daltavia.ui.emoji.emoji

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.util5.ImageLoader
import cn.iyidui.R
import com.daltavia.ui.emoji.bean.EmojiCustom
import com.daltavia.ui.emoji.emoji.EmojiNormalView.EmojiItemListener
import com.daltavia.ui.emoji.emoji.adapter.EmojiGridLayoutManager
import com.daltavia.ui.emoji.emoji.adapter.EmojiListAdapter
import com.daltavia.ui.emoji.emoji.adapter.OnEmojiItemClickListener
import me.daltavia.R.id
import app.logging.Logger2

class EmojiLayout : RelativeLayout {
    /**
     * Holds what inflate returns; with this as the root, that is this layout itself, so the
     * findViewById calls search the inflated children.
     */
    var mView: View? = null
    private var manager: EmojiGridLayoutManager? = null
    private var gifAdapter: GifEmojiAdapter? = null
    private var adapter: EmojiListAdapter? = null
    /**
     * Backing list for EmojiListAdapter; it is created only for NORMAL and LATELY, so it stays
     * null for GIF and setList then changes no items.
     */
    private var list: ArrayList<EmojiCustom>? = null
    private var popupView: EmojiPopupView? = null
    private val TAG = EmojiLayout::class.java.simpleName
    /**
     * Adapter position last seen by onItemTouchMove; starts at -1, which no in-range item position
     * equals.
     */
    private var mLastPosition = -1

    /**
     * The same instance is handed to GifEmojiAdapter, so setGifList must refill it in place rather
     * than reassign it.
     */
    private var gifList = ArrayList<String>()

    constructor(
        context: Context,
        type: EmojiType,
        listener: EmojiItemListener?
    ) : super(context) {
        init(type, listener)
    }

    /**
     * The XML path cannot pass a type, so it builds a NORMAL section with no listener.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(EmojiType.NORMAL, null)
    }

    private fun init(type: EmojiType, listener: EmojiItemListener?) {
        mView = inflate(context, R.layout.daltavia_item_emoji, this)
        when (type) {
            EmojiType.NORMAL, EmojiType.LATELY -> {
                list = ArrayList()
                mView?.findViewById<TextView>(R.id.emoji_title)?.visibility = View.VISIBLE
                if (type == EmojiType.LATELY) mView?.findViewById<TextView>(R.id.emoji_title)?.text =
                    "最近表情" else mView?.findViewById<TextView>(R.id.emoji_title)?.text = "所有表情"
                adapter = EmojiListAdapter(context, list!!, listener)
                manager = EmojiGridLayoutManager(context, 7).apply { setScrollEnabled(false) }
                mView?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
                mView?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = manager
            }
            EmojiType.GIF -> {
                mView?.findViewById<TextView>(R.id.emoji_title)?.visibility = View.GONE
                gifAdapter = GifEmojiAdapter(context, gifList, listener)
                mView!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = gifAdapter
                manager = EmojiGridLayoutManager(context, 4)
                mView!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = manager
                // Tap sends the GIF, long press opens a preview popup that follows the finger
                mView!!.findViewById<RecyclerView>(R.id.recyclerView)
                    ?.addOnItemTouchListener(object : OnEmojiItemClickListener(mView?.findViewById(R.id.recyclerView)) {
                        override fun onItemClick(viewHolder: ViewHolder?) {
                            val position: Int = viewHolder?.adapterPosition ?: 0
                            Logger2.error(TAG, "recyclerView onLongClick position = $position")
                            // A tap on the third thumbnail passes gifList[2] to clickEmojiGif.
                            if (listener != null && gifList.isNotEmpty() && position >= 0) {
                                listener.clickEmojiGif(gifList[position])
                            }
                        }

                        override fun onItemLongClick(viewHolder: ViewHolder?) {
                            val position: Int = viewHolder?.adapterPosition ?: 0
                            Logger2.error(TAG, "recyclerView onLongClick position = $position")
                            val rect = Rect()
                            // Screen coordinates of the pressed cell; showPopup anchors the
                            // preview at the cell's horizontal centre and top edge.
                            viewHolder?.itemView?.getGlobalVisibleRect(rect)
                            if (position in gifList.indices) {
                                showPopup(rect, gifList[position])
                            }
                        }

                        override fun onItemTouchMove(viewHolder: ViewHolder?) {
                            val position: Int = viewHolder?.adapterPosition ?: 0
                            Logger2.error(TAG, "recyclerView onMove position = $position")
                            // Reacts only when the finger enters a different cell: moving from
                            // position 2 to 3 sets mLastPosition to 3 and redraws the popup over
                            // cell 3, while further moves inside cell 3 do nothing.
                            if (position != mLastPosition) {
                                mLastPosition = position
                                // Dragging only moves an open preview; without a prior long press
                                // popupView is null and nothing is shown.
                                if (popupView != null && popupView!!.isShowing && position in gifList.indices) {
                                    val rect = Rect()
                                    viewHolder?.itemView?.getGlobalVisibleRect(rect)
                                    showPopup(rect, gifList[position])
                                }
                            }
                        }
                    })
            }
        }
    }

    private fun showPopup(rect: Rect, url: String) {
        // Dismisses the previous preview first, so at most one popup is on screen while the finger
        // slides between cells.
        if (popupView != null) {
            popupView!!.dismiss()
            popupView = null
        }
        popupView = EmojiPopupView(context)
        popupView!!.setRecycleManager(manager)
        popupView!!.setEmojiUrl(url)
        popupView!!.showAtLocation(rootView, rect.centerX(), rect.top)
        // Asks the grid's ancestors not to intercept the ongoing gesture, so later moves keep
        // reaching the item touch listener instead of being taken by a parent view.
        mView?.findViewById<RecyclerView>(R.id.recyclerView)?.requestDisallowInterceptTouchEvent(true)
    }

    fun setGifList(list: ArrayList<String>) {
        gifList.clear()
        gifList.addAll(list)
        gifAdapter?.notifyDataSetChanged()
    }

    internal class GifEmojiAdapter(
        val context: Context?,
        val gifUrls: ArrayList<String>,
        val listener: EmojiItemListener?
    ) : RecyclerView.Adapter<GifEmojiAdapter.MyViewHodler>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHodler {
            // Inflated with no parent, so the XML layout attributes on the item root are not
            // applied.
            @SuppressLint("InflateParams") val inflate =
                View.inflate(context!!, R.layout.daltavia_item_gif_emoji, null)
            return MyViewHodler(inflate)
        }

        override fun onBindViewHolder(holder: MyViewHodler, position: Int) {
            // The view holder keeps no references, so the image view is looked up again on every
            // bind before the URL at this position is loaded into it.
            ImageLoader.getInstance().loadBitmapDrawable(
                context,
                holder.itemView.findViewById<ImageView>(R.id.image_gif),
                gifUrls[position]
            )
        }

        override fun getItemCount(): Int {
            return gifUrls.size
        }

        internal inner class MyViewHodler(itemView: View) :
            RecyclerView.ViewHolder(itemView)
    }

    /**
     * Wraps each key in an EmojiCustom with only emoji_key set, then sets the title's visibility
     * from the input size: three keys give three cells and a visible title, zero keys give an
     * empty grid and no title.
     */
    fun setList(list: ArrayList<String>) {
        this.list?.clear()
        for (i in list.indices) {
            val custom = EmojiCustom()
            custom.emoji_key = list[i]
            this.list?.add(custom)
        }
        adapter?.notifyDataSetChanged()
        if (list.isEmpty()) {
            mView?.findViewById<TextView>(R.id.emoji_title)?.visibility = View.GONE
        } else {
            mView?.findViewById<TextView>(R.id.emoji_title)?.visibility = View.VISIBLE
        }
    }

    enum class EmojiType {
        GIF, NORMAL, LATELY
    }
}
