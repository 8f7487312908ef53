/*
 * Hosts a four-column grid of scene emojis with a press-and-hold preview built on
 * UiKitEmojiPopupView. The list is filled from EmojiCache once during construction and shared by
 * reference with EmojiPreviewAdapter. One touch listener drives the interaction. A long press
 * opens a preview over the cell. Dragging onto another cell while the preview shows replaces it. A
 * tap passes the emoji's gif or png url to the click listener. showPopup dismisses the old popup
 * before creating a new one, so at most one is open at a time.
 */
package com.daltavia.core.uikit.emoji.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.file.ImageLoader
import com.daltavia.core.uikit.R
import com.daltavia.ui.emoji.emoji.adapter.EmojiGridLayoutManager
import com.daltavia.ui.emoji.emoji.adapter.OnEmojiItemClickListener
import com.daltavia.ui.emoji.bean.EmojiCustom
import emoji2.EmojiCache
import emoji2.GifCollector
import uikit.refresh.UiKitLogHolder

class UiKitEmojiPreviewView : RelativeLayout {

    private val TAG = UiKitEmojiPreviewView::class.java.simpleName
    private var mView: View? = null
    private var previewAdapter: EmojiPreviewAdapter? = null
    private var manager: EmojiGridLayoutManager? = null
    private var popupView: UiKitEmojiPopupView? = null
    private var listener: UiKitEmojiNormalView.EmojiClickListener? = null
    private val emojiList: ArrayList<EmojiCustom> = ArrayList()
    /**
     * Holds the last cell reported by a drag, so moving within the same cell does not rebuild the
     * popup.
     */
    private var mLastPosition = -1

    constructor(context: Context?, sceneId: String?) : this(context, null, sceneId)
    constructor(context: Context?, attrs: AttributeSet?, sceneId: String? = "") : this(
        context, attrs, 0, sceneId
    )

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, sceneId: String? = "") : super(context, attrs, defStyleAttr) {
        init(sceneId)
    }

    private fun init(sceneId: String?) {
        // The list is filled before the adapter is built, and the adapter reads this same list, so
        // it starts populated without a notify call.
        loadLocalEmotion(sceneId)
        mView = LinearLayout.inflate(context, R.layout.uikit_emoji_list, this)
        previewAdapter = EmojiPreviewAdapter(context, emojiList)
        mView!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = previewAdapter
        // Kept in a field because each popup receives it to pause grid scrolling.
        manager = EmojiGridLayoutManager(context, 4)
        mView!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = manager

        mView!!.findViewById<RecyclerView>(R.id.recyclerView)?.run {
            //条目点击点击事件
            this.addOnItemTouchListener(object :
                OnEmojiItemClickListener(this@UiKitEmojiPreviewView.mView?.findViewById<RecyclerView>(R.id.recyclerView)) {
                override fun onItemTouchMove(holder: RecyclerView.ViewHolder?) {
                    val position = holder?.adapterPosition ?: 0
                    UiKitLogHolder.getLogger().info(TAG, "recyclerView onMove position = $position")
                    if (position != mLastPosition) {
                        mLastPosition = position
                        // Only replaces a preview that is already visible, so dragging without a
                        // prior long press shows nothing. The index check rejects missing or stale
                        // positions, and a null holder falls back to position 0.
                        val popupViewShow = popupView != null && popupView?.isShowing ?: false && position in emojiList.indices
                        if (popupViewShow) {
                            val rect = Rect()
                            // Uses global coordinates because the popup is placed against the
                            // window root, aimed at the cell's horizontal centre with its bottom
                            // at the cell's top.
                            holder?.itemView?.getGlobalVisibleRect(rect)
                            showPopup(rect, emojiList[position])
                        }
                    }
                }

                override fun onItemLongClick(holder: RecyclerView.ViewHolder?) {
                    val position = holder?.adapterPosition ?: 0
                    UiKitLogHolder.getLogger().info(TAG, "recyclerView onLongClick position = $position")
                    val rect = Rect()
                    holder?.itemView?.getGlobalVisibleRect(rect)
                    if (position in emojiList.indices) {
                        showPopup(rect, emojiList[position])
                    }
                }

                override fun onItemClick(holder: RecyclerView.ViewHolder?) {
                    val position = holder?.adapterPosition ?: 0
                    UiKitLogHolder.getLogger().info(TAG, "recyclerView onLongClick position = $position")
                    // An empty list or a negative position such as NO_POSITION skips the callback.
                    if (listener != null && emojiList.size > 0 && position>=0){
                        val emojiCustom = emojiList[position]
                        val url =
                            if (!TextUtils.isEmpty(emojiCustom.gif)) emojiCustom.gif else emojiCustom.png
                        url?.let { listener?.clickEmojiGif(it) }
                    }
                }
            })
        }
    }

    private fun loadLocalEmotion(sceneId: String?) {
        EmojiCache.getSceneEmojis(sceneId)?.let {
            emojiList.addAll(it)
        }
    }

    private fun showPopup(
        rect: Rect, emoji: EmojiCustom
    ) {
        // Dismissing the old popup turns scrolling back on through its override, and the new popup
        // turns it off again when shown.
        popupView?.dismiss()
        popupView = null
        val mPopupWindow = UiKitEmojiPopupView(context)
        mPopupWindow.setRecycleManager(manager)
        popupView = mPopupWindow
        popupView?.setEmojiCustom(emoji)
        popupView?.showAtLocation(rootView, rect.centerX(), rect.top)
        // Also stops ancestors from taking over the drag while the finger moves across cells.
        mView?.findViewById<RecyclerView>(R.id.recyclerView)?.requestDisallowInterceptTouchEvent(true)// 拦截外层View滑动
    }

    class EmojiPreviewAdapter(
        var context: Context?,
        var emojis: ArrayList<EmojiCustom>?
    ) :
        RecyclerView.Adapter<EmojiPreviewAdapter.MyViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            val view = View.inflate(context, R.layout.uikit_emoji_item_gif, null)
            return MyViewHolder(view)
        }

        override fun getItemCount(): Int {
            return emojis?.size ?: 0
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            val entityBean = emojis?.get(position)
            val imageView = holder.itemView.findViewById<ImageView>(R.id.image_gif)
            // The url tag records which emoji this recycled holder shows, so onSuccess drops a
            // late bitmap from an earlier bind.
            imageView.setTag(R.id.image_gif, entityBean?.png)
            if (GifCollector.getInstance().isGifUrl(entityBean?.png)){
                // Cleared first so a recycled cell does not keep showing the previous emoji while
                // the bitmap loads.
                imageView.setImageDrawable(null)
                ImageLoader.loadBitmap(context, entityBean?.png, callback = object : ImageLoader.ImageLoadCallback<Bitmap> {
                    override fun onSuccess(bitmap: Bitmap) {
                        if (imageView.getTag(R.id.image_gif) == entityBean?.png) {
                            imageView.setImageBitmap(bitmap)
                        }
                    }
                })
            }else{
                ImageLoader.loadImage(
                    context, holder.itemView.findViewById(R.id.image_gif), entityBean?.png
                )
            }
            val nameTxt = entityBean?.name
            if (!TextUtils.isEmpty(nameTxt)){
                holder.itemView.findViewById<TextView>(R.id.image_name).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.image_name).text = nameTxt
            }else{
                holder.itemView.findViewById<TextView>(R.id.image_name).visibility = View.GONE
            }
        }

        inner class MyViewHolder(v: View) : RecyclerView.ViewHolder(v)

    }

    /**
     * May be null, and onItemClick then ignores taps.
     */
    fun setOnClickEmojiListener(listener: UiKitEmojiNormalView.EmojiClickListener?) {
        this.listener = listener
    }
}
