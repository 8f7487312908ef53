/*
 * Shows a horizontal strip of gif suggestions that follows the text of an EditText. Every text
 * change hides the strip and starts GifCollector.searchGif with the new text. onSearchGifSuccess
 * shows results only when their key still equals the current text, so replies for older text are
 * dropped. setView rebuilds the row of thumbnails, and tapping one sends its origin gif URL to the
 * listener and hides the strip again. Each show or hide goes through the private
 * setVisibility(Boolean), which also notifies the WindowVisibilityListener.
 */
package com.daltavia.core.uikit.emoji.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.daltavia.common.utils.DensityUtils
import app.image.GlideImageLoader
import com.daltavia.core.uikit.R
import com.daltavia.ui.emoji.bean.EmojiGif
import emoji2.GifCollector

/**
 * 展示gif emoji  表情选择器和动图联动
 */
class UiKitEmojiHintView : HorizontalScrollView, GifCollector.CollectionListener {
    /**
     * The scroll view's single child; it holds one inflated item per result.
     */
    private var layout: LinearLayout? = null
    private var editText: EditText? = null
    private var listener: UiKitEmojiView.EmojiGifListener? = null
    private var visibilityListener: WindowVisibilityListener? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    private fun init() {
        setHorizontalScrollBarEnabled(false)
        layout = LinearLayout(context)
        // Padding of 5 dp left and right and 2 dp top and bottom, converted to pixels and
        // truncated by toInt.
        layout!!.setPadding(
            DensityUtils.dp2px(5.toFloat()).toInt(),
            DensityUtils.dp2px(2.toFloat()).toInt(),
            DensityUtils.dp2px(5.toFloat()).toInt(),
            DensityUtils.dp2px(2.toFloat()).toInt()
        )
        layout!!.setBackgroundColor(
            ContextCompat.getColor(
                context,
                android.R.color.white
            )
        )
        addView(layout)
    }

    /**
     * The inner call resolves to View's Int overload; the listener is told on every call,
     * including repeated hides.
     */
    private fun setVisibility(b: Boolean) {
        setVisibility(if (b) View.VISIBLE else View.GONE)
        if (visibilityListener != null) {
            visibilityListener!!.onWindowVisibility(b)
        }
    }

    fun setListener(listener: UiKitEmojiView.EmojiGifListener?) {
        this.listener = listener
    }

    fun setUpWithEditText(editText: EditText?) {
        this.editText = editText
        if (editText != null) {
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable) {
                    // Hiding comes before the search, so the strip stays hidden when the results
                    // are empty or arrive for stale text.
                    setVisibility(false)
                    GifCollector.getInstance()
                        .searchGif(context, s.toString(), this@UiKitEmojiHintView)
                }
            })
        }
    }

    fun setWindowVisibilityListener(visibilityListener: WindowVisibilityListener?) {
        this.visibilityListener = visibilityListener
    }

    override fun onSearchGifSuccess(list: ArrayList<EmojiGif>?, key: String?) {
        // Null or empty results leave the strip hidden, as afterTextChanged left it.
        if (list != null && !list.isEmpty()) {
            // Example: the user types "ca" and then "cat"; if the "ca" reply arrives last, its key
            // does not match and it is ignored.
            if (key == editText?.getText()?.toString()) {
                setVisibility(true)
                setView(list)
            }
        }
    }

    fun setView(list: ArrayList<EmojiGif>?) {
        if (list != null && !list.isEmpty()) {
            if (layout != null) {
                // Old thumbnails are removed so that each result set replaces the previous one
                // instead of being added to it.
                layout!!.removeAllViews()
            }
            for (i in 0 until list.size) {
                val gifView =
                    LayoutInflater.from(context).inflate(R.layout.uikit_emoji_item_gif, null, false)
                GlideImageLoader.loadUrlIntoViewWithDefaults(
                    gifView.findViewById(R.id.image_gif),
                    list[i].thumb?.gif
                )
                if (layout != null) {
                    layout!!.addView(gifView)
                }
                gifView.setOnClickListener(View.OnClickListener {
                    if (listener != null) {
                        // The click lambda captures the list passed to this call, along with its
                        // own index i.
                        listener!!.clickEmojiGif(list[i]?.origin?.gif)
                    }
                    setVisibility(false)
                })
            }
            // Returns to the start so the first new result is visible.
            scrollTo(0, 0)
        }
    }

    /**
     * Receives the same flag that the private setVisibility applies to this view.
     */
    interface WindowVisibilityListener {
        fun onWindowVisibility(isShow: Boolean)
    }
}
