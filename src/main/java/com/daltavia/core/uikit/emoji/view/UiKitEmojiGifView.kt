/*
 * Shows a 4-column grid of gif thumbnails and lets the user press and hold one to preview it. init
 * inflates the grid and binds a GifEmojiAdapter over the same list instance that setList later
 * refills in place, so notifyDataSetChanged is enough to refresh it. A touch listener maps
 * gestures to items. A long press opens a UiKitEmojiPopupView above the pressed item. Dragging
 * while that popup is showing replaces it with one for the item under the finger. A tap passes the
 * item's origin gif URL to the click listener. mLastPosition records the last item reached during
 * a drag, so the popup is rebuilt only when the finger enters a new item.
 */
package com.daltavia.core.uikit.emoji.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.image.GlideImageLoader
import com.daltavia.core.uikit.R
import com.daltavia.ui.emoji.emoji.adapter.EmojiGridLayoutManager
import com.daltavia.ui.emoji.emoji.adapter.OnEmojiItemClickListener
import com.daltavia.ui.emoji.bean.EmojiGif
import uikit.refresh.UiKitLogHolder

class UiKitEmojiGifView : RelativeLayout {
 private val TAG = UiKitEmojiGifView::class.java.simpleName
 private var mView: View? = null
 /**
  * The adapter holds this same instance, so it must be mutated and never reassigned.
  */
 private var list: ArrayList<EmojiGif> = ArrayList()
 private var adapter: UiKitEmojiGifView.GifEmojiAdapter? = null
 /**
  * -1 means no item has been reached yet, so the first move over any item counts as a change.
  */
 private var mLastPosition = -1
 private var manager: EmojiGridLayoutManager? = null

 constructor(context: Context, listener: UiKitEmojiNormalView.EmojiClickListener?) :
  super(context) {
  init(listener)
 }

 private var popupView: UiKitEmojiPopupView? = null
 private fun init(listener: UiKitEmojiNormalView.EmojiClickListener?) {
  if (mView == null) {
   mView = LinearLayout.inflate(context, R.layout.uikit_emoji_gif_emoji, this)
  }
  adapter = UiKitEmojiGifView.GifEmojiAdapter(context, list, listener)
  mView!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
  mView!!.findViewById<RecyclerView>(R.id.recyclerView)
   .layoutManager = GridLayoutManager(context, 4)
  // This is the manager that stays on the RecyclerView, and showPopup passes it on to each popup.
  manager = EmojiGridLayoutManager(context, 4)
  mView!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = manager
  val recyclerView = mView!!.findViewById<RecyclerView>(R.id.recyclerView)
  recyclerView?.addOnItemTouchListener(object : OnEmojiItemClickListener(
   mView?.findViewById(R.id.recyclerView)
  ) {
   override fun onItemLongClick(holder: RecyclerView.ViewHolder?) {
    // With a null holder the position stays 0, so a press that missed every item still previews
    // the first gif; an empty list or an unbound holder (-1) previews nothing.
    var position = 0
    if (holder != null) {
     position = holder.adapterPosition
    }
    UiKitLogHolder.logger.i(
     TAG,
     "recyclerView onLongClick position = $position"
    )
    // With a null holder the rect stays at zero, so the popup is anchored at the screen origin.
    val rect = Rect()
    holder?.itemView?.getGlobalVisibleRect(rect)
    if (position !in list.indices) return
    showPopup(rect, list[position])
   }

   override fun onItemTouchMove(holder: RecyclerView.ViewHolder?) {
    var position = 0
    if (holder != null) {
     position = holder.adapterPosition
    }
    UiKitLogHolder.logger.i(TAG, "recyclerView onMove position = $position")
    if (position !in list.indices) return
    // Example: a drag over items 2, 2, 3 rebuilds the popup once, at 3; moves made while no popup
    // is showing still update mLastPosition.
    if (position != mLastPosition) {
     mLastPosition = position
     if (popupView != null && popupView!!.isShowing()) {
      val rect = Rect()
      holder?.itemView?.getGlobalVisibleRect(rect)
      showPopup(rect, list[position])
     }
    }
   }

   override fun onItemClick(holder: RecyclerView.ViewHolder?) {
    var position = 0
    if (holder != null) {
     position = holder.adapterPosition
    }
    UiKitLogHolder.logger
     .i(TAG, "recyclerView onLongClick position = $position")
    // An unbound holder reports -1 and is caught here; as with a long press, a null holder taps
    // the first gif.
    if (listener == null || list.size <= 0 || position < 0) {
     return
    }
    val gif = list[position]
    // A gif with no origin, or an origin without a gif URL, is ignored without calling the
    // listener.
    listener.clickEmojiGif(gif.origin?.gif ?: return)
   }
  })
 }

 private fun showPopup(rect: Rect, gif: EmojiGif?) {
  // Any earlier popup is dismissed and a new one is built for every preview, rather than the old
  // one being updated.
  if (popupView != null) {
   if (popupView != null) popupView?.dismiss()
   popupView = null
  }
  popupView = UiKitEmojiPopupView(context)
  popupView!!.setRecycleManager(manager)
  popupView?.setEmojiGif(gif)
  popupView?.showAtLocation(
   rootView,
   rect.centerX(),
   rect.top
  )
  // Stops parent views from intercepting the moves that follow, so the drag keeps reaching this
  // touch listener while the preview is open.
  mView?.findViewById<RecyclerView>(R.id.recyclerView)?.requestDisallowInterceptTouchEvent(true)
 }

 /**
  * A null or empty list keeps the items already shown.
  */
 fun setList(list: ArrayList<EmojiGif>?) {
  if (list == null || list.isEmpty()) {
   return
  }
  if (this.list != null) this.list.clear()
  if (this.list != null) this.list.addAll(list)
  if (adapter != null) adapter!!.notifyDataSetChanged()
 }

 class GifEmojiAdapter(
  private var context: Context?,
  var list: ArrayList<EmojiGif>,
  var listener: UiKitEmojiNormalView.EmojiClickListener?
 ) : RecyclerView.Adapter<GifEmojiAdapter.MyViewHodler>() {
  override fun onCreateViewHolder(parent: ViewGroup, i: Int): GifEmojiAdapter.MyViewHodler {
   // With no parent given, the item root's layout params are not resolved against the
   // RecyclerView.
   val inflate = View.inflate(context!!, R.layout.uikit_emoji_item_gif, null)
   return MyViewHodler(inflate)
  }

  public override fun onBindViewHolder(holder: MyViewHodler, position: Int) {
   val gif = list[position]
   // The tag records the gif this holder currently shows, and the load callback compares it by
   // identity. Example: a holder bound to A and then to B drops A's late bitmap.
   holder.itemView.tag = gif
   GlideImageLoader.loadBitmapFromUrlWithDefaults(
    context,
    gif.thumb?.gif_still
   ) { bitmap -> if (holder.itemView.tag === gif) setGifBitmap(holder, bitmap) }
  }

  override fun getItemCount(): Int {
   return list.size
  }

  private fun setGifBitmap(holder: MyViewHodler, bitmap: Bitmap?) {
   (holder.itemView.findViewById(R.id.image_gif) as ImageView)
    .setImageBitmap(bitmap)
  }

  inner class MyViewHodler(v: View) :
   RecyclerView.ViewHolder(v)
 }
}
