/*
 * Shows one page of emoji as a RecyclerView grid, either of plain emoji text or of GIF URLs. The
 * type passed at construction decides which backing list and adapter are created, and the other
 * pair stays null. Because of that, only the matching setter changes anything: setList for NORMAL,
 * setGifList for GIF. Both setters refill the list the adapter already holds and then refresh it,
 * so the adapter is never replaced. GIF cells load their URL through the image loader and report
 * taps to the listener.
 */
package com.daltavia.core.uikit.emoji.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.image.GlideImageLoader
import com.daltavia.core.uikit.R
import com.daltavia.ui.emoji.emoji.adapter.HorizontalEmojiListAdapter

class HorizontalEmojiLayout : RelativeLayout {
    /**
     * Chooses the grid: NORMAL shows emoji text in 7 columns, and GIF shows image URLs in 4
     * columns.
     */
    enum class EmojiLayoutType{GIF , NORMAL}

    /**
     * View.inflate with this as root attaches the layout and returns this view, so mView is the
     * layout itself.
     */
    var mView: View? = null
    private var list : ArrayList<String>? = null
    private var adapter : HorizontalEmojiListAdapter? = null
    private var gifList :ArrayList<String>?= null
    private var gifAdapter :GifEmojiAdapter?= null

        constructor(context: Context,emojiType :EmojiLayoutType,  listener: HorizontalEmojiNormalView.EmojiNormalListener?)
            :super(context) {
        init(emojiType , listener)
    }

    /**
     * Layouts built from XML always use NORMAL mode with a null listener.
     */
    constructor(context: Context, attrs: AttributeSet)
            : super(context, attrs) {
        init(EmojiLayoutType.NORMAL, null)
    }

    private fun init(type :EmojiLayoutType, listener: HorizontalEmojiNormalView.EmojiNormalListener?){
        mView = View.inflate(context, R.layout.uikit_emoji_item_emoji, this)
        when(type){
            EmojiLayoutType.NORMAL ->{
                list = ArrayList()
                // The adapter keeps this same list instance, which setList later refills in place.
                adapter = HorizontalEmojiListAdapter(context, list!!, listener)
                mView!!.findViewById<RecyclerView>(R.id.recyclerView).setAdapter(adapter)
                mView!!.findViewById<RecyclerView>(R.id.recyclerView).setLayoutManager(GridLayoutManager(context,7))
            }
            EmojiLayoutType.GIF ->{
                gifList = ArrayList()
                gifAdapter = GifEmojiAdapter(context , gifList!! , listener)
                mView!!.findViewById<RecyclerView>(R.id.recyclerView).setAdapter(gifAdapter)
                mView!!.findViewById<RecyclerView>(R.id.recyclerView).setLayoutManager(GridLayoutManager(context,4))
            }
        }

    }

    /**
     * This has no effect on a NORMAL layout, whose gifList and gifAdapter stay null. The entries
     * are copied in, so the caller keeps its own list.
     */
    fun setGifList(list: ArrayList<String>) {
        gifList?.clear()
        gifList?.addAll(list)
        gifAdapter?.notifyDataSetChanged()
    }

    fun setList(list: ArrayList<String>) {
        this.list?.clear()
        this.list?.addAll(list)
        adapter?.notifyDataSetChanged()
    }

    class GifEmojiAdapter(var context: Context? , var list :ArrayList<String> , var listener: HorizontalEmojiNormalView.EmojiNormalListener?)
        :RecyclerView.Adapter<GifEmojiAdapter.MyViewHodler>(){
        override fun onBindViewHolder(holder: MyViewHodler, position: Int) {
            holder.itemView.findViewById<ImageView>(R.id.image_gif).apply {
                val url = list[position]
                GlideImageLoader.loadUrlIntoViewWithDefaults(this,url)
                // Rebinding a recycled cell replaces this listener, so a tap reports the URL bound
                // to the cell's current position.
                setOnClickListener {
                    listener?.clickEmojiGif(url)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHodler {
            // This needs the context given at construction, and a null one throws here.
            val itemView = View.inflate(context!!, R.layout.uikit_emoji_item_gif, null)
            val holder = MyViewHodler(itemView)
            return holder
        }

        override fun getItemCount(): Int = list.size

        inner class MyViewHodler(v :View):RecyclerView.ViewHolder(v)
    }
}
