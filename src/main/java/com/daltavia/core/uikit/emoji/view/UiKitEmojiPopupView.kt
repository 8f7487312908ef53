/*
 * Shows a floating preview of one emoji above a touched grid cell: an image, an optional name
 * label and an arrow. Callers fill it through setEmojiCustom, setEmojiGif or setEmojiUrl, which
 * all go through setEmojiContentUrl, then call the three-argument showAtLocation. That method
 * keeps the popup inside the screen edges, keeps the arrow over x, and hands off to the
 * four-argument override. The grid layout manager passed in is shared state: its scrolling is off
 * while the popup shows and back on at dismiss.
 */
package com.daltavia.core.uikit.emoji.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.daltavia.common.utils.DisplayUtils as ScreenUtils
import app.file.ImageLoader
import com.daltavia.core.uikit.R
import com.daltavia.ui.emoji.emoji.adapter.EmojiGridLayoutManager
import com.daltavia.ui.emoji.bean.EmojiCustom
import com.daltavia.ui.emoji.bean.EmojiGif
import com.daltavia.core.uikit.view.UiKitTriangleView
import uikit.refresh.UiKitLogHolder

class UiKitEmojiPopupView(context: Context) : PopupWindow(context) {

    private val TAG = UiKitEmojiPopupView::class.java.simpleName
    /**
     * Image size in pixels. It also drives the horizontal placement in showAtLocation, so
     * setEmojiWH must run before showing to change where the popup lands.
     */
    private var popupWidth = ScreenUtils.dp2px(108f)
    private var popupHeight = ScreenUtils.dp2px(108f)
    private var manager: EmojiGridLayoutManager? = null
    init{
        height = WindowManager.LayoutParams.WRAP_CONTENT
        width = WindowManager.LayoutParams.WRAP_CONTENT
        // Focusable and outside-touchable with a non-null background, so a tap outside closes the
        // popup through dismiss.
        isOutsideTouchable = true
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        contentView = LayoutInflater.from(context).inflate(R.layout.uikit_emoji_popup_preview, null, false)
    }

    fun setEmojiContentUrl(emojiUrl: String?, emojiName: String? = "") {
        val preImageView: ImageView? = contentView?.findViewById(R.id.pre_image)
        if (preImageView != null){
            ImageLoader.loadImage(contentView?.context, preImageView, emojiUrl)
        }
        // A null or empty name hides the label, so setEmojiGif and setEmojiUrl show the image
        // alone because they rely on the empty default.
        if (!TextUtils.isEmpty(emojiName)){
            contentView?.findViewById<TextView>(R.id.pre_text)?.text = emojiName
            contentView?.findViewById<TextView>(R.id.pre_text)?.visibility = View.VISIBLE
        }else{
            contentView?.findViewById<TextView>(R.id.pre_text)?.visibility = View.GONE
        }
    }

    fun setEmojiCustom(emoji: EmojiCustom) {
        // The animated source wins when present, and the png is only the fallback.
        val url = if (!TextUtils.isEmpty(emoji.gif)) {
            emoji.gif
        } else {
            emoji.png
        }
        setEmojiContentUrl(url, emoji.name)
    }

    fun setEmojiGif(emoji: EmojiGif?) {
        setEmojiContentUrl(emoji?.origin?.gif)
    }

    fun setEmojiUrl(emoji: String){
        setEmojiContentUrl(emoji)
    }

    fun setEmojiWH(emojiWidth: Float, emojiHeight: Float) {
        popupWidth = ScreenUtils.dp2px(emojiWidth)
        popupHeight = ScreenUtils.dp2px(emojiHeight)
        contentView?.findViewById<ImageView>(R.id.pre_image)?.layoutParams?.width = popupWidth
        contentView?.findViewById<ImageView>(R.id.pre_image)?.layoutParams?.height = popupHeight
    }

    fun setRecycleManager(manager: EmojiGridLayoutManager?) {
        this.manager = manager
    }

    override fun dismiss() {
        super.dismiss()
        UiKitLogHolder.getLogger().info(TAG, "dismiss")
        // Pairs with the override below so the grid can scroll again once the preview closes.
        manager?.setScrollEnabled(true)
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        UiKitLogHolder.getLogger().info(TAG, "showAtLocation")
        // Grid scrolling stops while the preview is up, so finger movement picks cells instead of
        // scrolling the list.
        manager?.setScrollEnabled(false)
    }

    fun showAtLocation(parent: View?, x: Int, y: Int) {
        UiKitLogHolder.getLogger().info(TAG, "showAtLocation parent = $parent ,before x = $x , y = $y")
        // 计算偏移量,控制箭头指向
        val pToMLeft = (popupWidth / 2) + ScreenUtils.dp2px(16f)
        val triangleMargin = ScreenUtils.dp2px(8f)
        // If the touch x is closer than this to either screen edge, the popup is pinned to that
        // edge instead of centred on x.
        val pToLeftBoder = pToMLeft + triangleMargin
        val mScreenWidth = ScreenUtils.getScreenWidth(contentView?.context)
        val mScreenHeight = ScreenUtils.getScreenHeight(contentView?.context)
        // 箭头的偏移量
        val arrowWidth = ScreenUtils.dp2px(18f)
        // Example at density 1 with the default size: pToMLeft is 54+16=70, the threshold is 78
        // and the arrow half-width is 9. On a 1080-wide screen, x=40 gives popup left 8 and arrow
        // 23; x=200 gives popup left 130 and arrow 61; x=1050 gives popup left 932 and arrow 109.
        // In each branch the arrow centre lands at x on screen.
        val arrowXOffset = if (x < pToLeftBoder) {
            // 靠左临界点
            (x - triangleMargin - (arrowWidth / 2)).toFloat()
        }else if (mScreenWidth - x < pToLeftBoder) {
            // 靠右临界点
            (x - (mScreenWidth - (pToMLeft * 2 + triangleMargin))  - (arrowWidth / 2)).toFloat()
        }else{
            (pToMLeft - (arrowWidth / 2)).toFloat()
        }
        UiKitLogHolder.getLogger().info(TAG, "showAtLocation arrowX = $arrowXOffset ")
        // The arrow's x is relative to the content view, so this offset is measured from the popup
        // left edge chosen below.
        contentView?.findViewById<UiKitTriangleView>(R.id.pre_arrow)?.x = arrowXOffset

        // 控制PopupWindow的位置
        contentView?.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        // The content is measured unconstrained first because its height is needed before the
        // popup is laid out.
        val contentViewH = contentView?.measuredHeight ?: 0
        // Setting the top to y minus the content height puts the popup's bottom at y, the touched
        // cell's top, so the popup opens above the cell.
        val mlTop = y - contentViewH
        val mlX = if (x < pToLeftBoder){
            //左部贴边，三角形跟随x
            triangleMargin
        }else if (mScreenWidth - x < pToLeftBoder){
            //右部贴边，三角形跟随x
            mScreenWidth - (pToMLeft * 2 + triangleMargin)
        }else{
            //三角形固定，popupview跟随x
            x - pToMLeft
        }
        UiKitLogHolder.getLogger().info(TAG, "showAtLocation parent = $parent ,after x = $mlX , y = $mlTop")
        showAtLocation(parent, Gravity.NO_GRAVITY, mlX, mlTop)
    }
}
