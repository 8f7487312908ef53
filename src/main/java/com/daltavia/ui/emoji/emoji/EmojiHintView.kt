/*
 * Shows a horizontal strip of GIF suggestions for the text typed into an EditText. Every text
 * change hides the strip and asks EmojiGifUtil to search with this view as callback.
 * onSearchGifSuccess fills and reveals it through setView, and tapping an item passes its origin
 * GIF to the GifClickListener. Each show or hide is also reported to the VisibilityListener.
 */
package com.daltavia.ui.emoji.emoji

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.DensityUtils
import com.daltavia.ui.emoji.bean.EmojiGif
import app.emoji.EmojiGifUtil
import me.daltavia.R.id
import app.util5.ImageLoader

class EmojiHintView : HorizontalScrollView, EmojiGifUtil.GifResultListener {

    private var editText: EditText? = null
    private var layout: LinearLayout? = null
    private var listener: EmojiView.GifClickListener? = null
    private var visibilityListener: VisibilityListener? = null

    interface VisibilityListener {
        fun onWindowVisibility(visible: Boolean)
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    private fun init() {
        this.isHorizontalScrollBarEnabled = false
        // HorizontalScrollView hosts a single direct child, so every item goes into this row.
        layout = LinearLayout(context)
        layout!!.setPadding(DensityUtils.dp2px(5f), DensityUtils.dp2px(2f), DensityUtils.dp2px(5f),
                DensityUtils.dp2px(2f))
        layout!!.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        addView(layout)

    }

    /**
     * Takes a Boolean, so it overloads rather than overrides View.setVisibility(Int).
     */
    private fun setVisibility(show: Boolean) {
        val vi = if (show) View.VISIBLE else View.GONE
        visibility = vi
        if (visibilityListener != null) {
            visibilityListener!!.onWindowVisibility(show)
        }
    }

    override fun onSearchGifSuccess(list: ArrayList<EmojiGif>?, key: String?) {
        // A reply whose key no longer equals the field's text is dropped, so results for "ha"
        // arriving after the user typed "hap" are ignored.
        if (list != null && !list.isEmpty() && key == editText?.text?.toString()) {
            setVisibility(true)
            setView(list)
        }
    }

    fun setListener(listener: EmojiView.GifClickListener?) {
        this.listener = listener
    }

    fun setUpWithEditText(editText: EditText?) {
        this.editText = editText
        this.editText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // The strip stays hidden until a result matching the new text arrives.
                setVisibility(false)
                EmojiGifUtil.instance.searchEmojiGifIfAllowed(context, s.toString(), this@EmojiHintView)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
    }

    fun setView(list: ArrayList<EmojiGif>?) {
        if (list == null || list.isEmpty()) {
            return
        }

        layout?.removeAllViews()
        for (i in list.indices) {
            val view = LayoutInflater.from(context).inflate(R.layout.daltavia_item_gif_emoji, null, false)
            ImageLoader.getInstance()
                    .loadUrl(context, view.findViewById<ImageView>(R.id.image_gif), list[i].thumb?.gif)
            layout?.addView(view)
            view.setOnClickListener { v ->
                if (listener != null)
                    list[i].origin?.gif?.let { listener!!.clickEmojiGif(it) }
                // The strip hides after every tap, even with no listener or no origin GIF.
                setVisibility(false)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
        // Each new result list starts scrolled to its first item.
        scrollTo(0, 0)

    }

    fun setWindowVisibilityListener(visibilityListener: VisibilityListener?) {
        this.visibilityListener = visibilityListener
    }
}
