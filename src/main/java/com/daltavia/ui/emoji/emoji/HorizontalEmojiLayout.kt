/*
 * Wraps a RecyclerView from an inflated layout whose adapter and column count depend on the
 * EmojiType given at construction: NORMAL uses HorizontalEmojiListAdapter in a 7-column grid of
 * emoji strings, and GIF uses the nested GifEmojiAdapter in a 4-column grid of image URLs. Each
 * adapter holds a list created by this view, and setList or setGifList refill that list in place
 * and notify the adapter. Only the setter matching the construction type has an effect, because
 * the other list and adapter stay null and the safe calls skip them. The XML constructor always
 * builds a NORMAL grid with no listener.
 */
package com.daltavia.ui.emoji.emoji

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util5.ImageLoader
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.ui.emoji.emoji.adapter.HorizontalEmojiListAdapter
import me.daltavia.R.id as ViewIds

class HorizontalEmojiLayout : RelativeLayout {
    var mView: View? = null
    private var adapter: HorizontalEmojiListAdapter? = null
    private var gifAdapter: GifEmojiAdapter? = null
    /**
     * The adapter is handed this exact list object, so its contents must be changed in place;
     * assigning a new list here would leave the adapter showing the old one.
     */
    private var list: ArrayList<String>? = null
    private var gifList: ArrayList<String>? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(EmojiType.NORMAL, null)
    }

    constructor(context: Context, type: EmojiType, listener: HorizontalEmojiNormalView.EmojiClickListener?) : super(context) {
        init(type, listener)
    }

    private fun init(type: EmojiType, listener: HorizontalEmojiNormalView.EmojiClickListener?) {
        mView = inflate(context, R.layout.daltavia_item_emoji, this)
        when (type) {
            EmojiType.NORMAL -> {
                list = ArrayList()
                adapter = HorizontalEmojiListAdapter(context, list!!, listener)
                mView!!.findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter
                // Seven columns line up with HorizontalEmojiNormalView, which fills each page in
                // whole rows of seven cells.
                mView!!.findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = GridLayoutManager(context, 7)
            }
            EmojiType.GIF -> {
                gifList = ArrayList()
                gifAdapter = GifEmojiAdapter(context, gifList!!, listener)
                mView!!.findViewById<RecyclerView>(ViewIds.recyclerView).adapter = gifAdapter
                mView!!.findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = GridLayoutManager(context, 4)
            }
        }
    }

    fun setGifList(list: ArrayList<String>) {
        // Copies the caller's entries into the list the adapter already holds, then forces a full
        // rebind, so the caller may reuse or change its own list afterwards.
        gifList?.clear()
        gifList?.addAll(list)
        gifAdapter?.notifyDataSetChanged()
    }

    fun setList(list: ArrayList<String>) {
        this.list?.clear()
        this.list?.addAll(list)
        adapter?.notifyDataSetChanged()
    }

    class GifEmojiAdapter(var context: Context?, var list: ArrayList<String>, var listener: HorizontalEmojiNormalView.EmojiClickListener?) : RecyclerView.Adapter<GifEmojiAdapter.MyViewHodler>() {

        /**
         * Each bind loads the URL into the item's image and sets a fresh click listener that
         * passes that URL to clickEmojiGif and records the click with the SensorsData tracker.
         */
        override fun onBindViewHolder(holder: MyViewHodler, position: Int) {
            val url = list[position]
            ImageLoader.getInstance().loadUrl(context, holder.itemView.findViewById<ImageView>(ViewIds.image_gif), url)
            holder.itemView.findViewById<ImageView>(ViewIds.image_gif)
                .setOnClickListener {
                    listener?.clickEmojiGif(url)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHodler {
            val view = View.inflate(context!!, R.layout.daltavia_item_gif_emoji, null)
            return MyViewHodler(view)
        }

        override fun getItemCount(): Int {
            return list.size
        }

        inner class MyViewHodler(v: View) : RecyclerView.ViewHolder(v)
    }

    enum class EmojiType {
        GIF, NORMAL
    }

}
