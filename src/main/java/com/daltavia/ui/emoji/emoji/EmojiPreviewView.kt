/*
 * Shows the emojis of one scene, read from EmojiCache at construction, in a four-column grid, and
 * turns touches on that grid into sends and previews. A tap passes the item's GIF URL, or its PNG
 * URL when the GIF is empty, to the listener set through setOnClickEmojiListener. A long press
 * opens an EmojiPopupView above the item, and a drag while that popup shows moves the preview to
 * each new item under the finger. Every preview is a fresh popup that is given the grid's layout
 * manager, so grid scrolling stays locked while the popup is visible.
 */
package com.daltavia.ui.emoji.emoji

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.emoji.EmojiGifUtil
import emoji2.EmojiCache
import app.util5.ImageLoader
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.emoji.bean.EmojiCustom
import com.daltavia.ui.emoji.emoji.adapter.EmojiGridLayoutManager
import com.daltavia.ui.emoji.emoji.adapter.OnEmojiItemClickListener
import me.daltavia.R
import app.logging.Logger2

class EmojiPreviewView : RelativeLayout {

    private val TAG = EmojiPreviewView::class.java.simpleName

    constructor(context: Context?, sceneType: String?) : this(context, null, sceneType)
    constructor(context: Context?, attrs: AttributeSet?, sceneType: String? = "") : this(context, attrs, 0, sceneType)
    /**
     * Kotlin runs the property initializers below before this body, so emojiList already exists
     * when init fills it.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, sceneType: String? = ""):
            super(context, attrs, defStyleAttr){
        init(sceneType)
    }

    /**
     * The adapter receives this same list object, so the items added here are the ones the grid
     * shows.
     */
    private var emojiList = ArrayList<EmojiCustom>()       //数据源
    private var mView: View? = null
    private var previewAdapter: EmojiPreviewAdapter? = null
    private var manager: EmojiGridLayoutManager? = null
    private var popupView: EmojiPopupView? = null
    private var mLastPosition = -1
    private var listener: EmojiNormalView.EmojiItemListener? = null

    private fun init(sceneType: String?){
        // The list is filled before the adapter is built, so the first layout already has every
        // item.
        loadLocalEmotion(sceneType)
        mView = inflate(context, cn.iyidui.R.layout.daltavia_item_emoji, this)
        previewAdapter = EmojiPreviewAdapter(
            context,
            emojiList
        )

        mView!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = previewAdapter

        //表情
        manager = EmojiGridLayoutManager(context, 4)
        // Four columns. The same manager is handed to each popup, which switches its scrolling off
        // and on.
        mView!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = manager

        //  list监听事件
        mView!!.findViewById<RecyclerView>(R.id.recyclerView)?.addOnItemTouchListener(object : OnEmojiItemClickListener(mView?.findViewById<RecyclerView>(R.id.recyclerView)){

            override fun onItemClick(holder: RecyclerView.ViewHolder?) {
                // A missing holder maps to position 0. adapterPosition can be -1 (NO_POSITION),
                // which the click path rejects; the move and long-press paths check the position
                // against emojiList's bounds before indexing.
                val position = holder?.adapterPosition ?: 0
                Logger2.error(TAG, "recyclerView onLongClick position = $position")
                //发表情
                if (listener != null && emojiList.isNotEmpty() && position >= 0) {
                    emojiList[position].apply {
                        // The same GIF-before-PNG choice that EmojiPopupView.setEmojiCustom makes;
                        // a null URL sends nothing.
                        val url = if (!StringUtils.isEmptyString(gif)) {
                            gif
                        } else {
                            png
                        }
                        url?.let { listener?.clickEmojiGif(it) }
                    }
                }
            }

            override fun onItemTouchMove(holder: RecyclerView.ViewHolder?) {
                val position = holder?.adapterPosition ?: 0
                Logger2.error(TAG, "recyclerView onMove position = $position")
                if (position != mLastPosition) {
                    //同position 不更新
                    mLastPosition = position
                    //仅在预览已显示时切换
                    if (position in emojiList.indices && popupView != null && popupView?.isShowing == true){
                        // Global coordinates, matching the screen-based placement done in
                        // EmojiPopupView.
                        val rect = Rect()
                        holder?.itemView?.getGlobalVisibleRect(rect)
                        //展示表情预览
                        showPopup(rect, emojiList[position])
                    }
                }
            }

            // Unlike a move, a long press opens a preview even when none is showing.
            override fun onItemLongClick(holder: RecyclerView.ViewHolder?) {
                val position = holder?.adapterPosition ?: 0
                Logger2.error(TAG, "recyclerView onLongClick position = $position")
                //获取 view 绝对坐标，否则无法判断中心点
                val rect = Rect()
                holder?.itemView?.getGlobalVisibleRect(rect)
                //展示表情预览
                if (position in emojiList.indices) {
                    showPopup(rect, emojiList[position])
                }
            }

        })
    }

    // 加载本地自带 表情
    private fun loadLocalEmotion(sceneType: String?) {
        // A null or empty result leaves the grid empty, and taps then send nothing.
        val list = EmojiCache.getSceneEmojis(sceneType)
        if (!list.isNullOrEmpty()) {
            emojiList.addAll(list)
        }
    }

    /**
     * Holds the list by reference and neither copies nor changes it.
     */
    class EmojiPreviewAdapter(private var context: Context?, private var emojiList: ArrayList<EmojiCustom>?) : RecyclerView.Adapter<EmojiPreviewAdapter.MyViewHolder>() {
        inner class MyViewHolder(v: View) : RecyclerView.ViewHolder(v)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            val view: View = View.inflate(context, cn.iyidui.R.layout.daltavia_item_gif_emoji, null)
            return MyViewHolder(view)
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            val emoji = emojiList?.get(position)
            // The check looks at png, not gif: a png field holding a GIF URL goes through
            // loadBitmapDrawable, and anything else goes through loadUrl.
            if (EmojiGifUtil.instance.isEmojiGifUrl(emoji?.png)) {
                ImageLoader.getInstance().loadBitmapDrawable(context, holder.itemView.findViewById<ImageView>(R.id.image_gif), emoji?.png)
            } else {
                ImageLoader.getInstance().loadUrl(context, holder.itemView.findViewById<ImageView>(R.id.image_gif), emoji?.png)
            }
            // Both branches set visibility, because a recycled holder may still show the previous
            // item's name.
            val emojiName = emoji?.name
            //显示文字
            if (!StringUtils.isEmptyString(emojiName)){
                holder.itemView.findViewById<TextView>(R.id.image_name).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.image_name).text = emojiName
            }else{
                holder.itemView.findViewById<TextView>(R.id.image_name).visibility = View.GONE
            }
        }

        override fun getItemCount(): Int {
            // A null list counts as zero items.
            return emojiList?.size ?: 0
        }
    }

    /**
     * Anchors the popup at the item's horizontal centre and top edge. It then asks the grid not to
     * let itself or its parents intercept the rest of the gesture; Android clears that request
     * when the gesture ends.
     */
    private fun showPopup(rect: Rect, customEmoji: EmojiCustom){
        // Dismissing the old popup re-enables grid scrolling, and the new popup's showAtLocation
        // turns it off again.
        if (popupView != null) {
            popupView?.dismiss()
            popupView = null
        }
        // A new popup for each preview, so the caption and size from the previous emoji never
        // carry over.
        popupView = EmojiPopupView(context)
        popupView?.setRecycleManager(manager)
        popupView?.setEmojiCustom(customEmoji)
        //在中心点对齐 箭头箭头的时候要需要控制左右边。
        popupView?.showAtLocation(rootView, rect.centerX(), rect.top)
        //不拦截自己的滑动事件
        mView?.findViewById<RecyclerView>(R.id.recyclerView)?.requestDisallowInterceptTouchEvent(true)
    }

    /**
     * With a null listener, taps do nothing.
     */
    fun setOnClickEmojiListener(listener: EmojiNormalView.EmojiItemListener?){
        this.listener = listener
    }
}
