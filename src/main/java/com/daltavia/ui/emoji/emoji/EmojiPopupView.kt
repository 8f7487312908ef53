/*
 * Shows an enlarged preview of one emoji in a popup, with an optional caption and an arrow
 * pointing at the pressed item. One of the set methods fills the inflated content view: the image
 * loads through ImageLoader, and the caption shows only when its text is non-empty. The
 * three-argument showAtLocation then places the popup and the arrow around the anchor point and
 * calls the four-argument override. That override and dismiss switch scrolling of the layout
 * manager given through setRecycleManager off and back on, so the manager must be set before
 * showing.
 */
package com.daltavia.ui.emoji.emoji

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import app.util5.ImageLoader
import app.util5.logWarning
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.base.view.TriangleView
import com.daltavia.ui.emoji.bean.EmojiCustom
import com.daltavia.ui.emoji.bean.EmojiGif
import com.daltavia.ui.emoji.emoji.adapter.EmojiGridLayoutManager
import java.io.File
import me.daltavia.R

/**
 * 功能描述：表情popup 默认宽高 108，箭头宽度是18
 */


class EmojiPopupView(context: Context) : PopupWindow(context){

    private val TAG = EmojiPopupView::class.java.simpleName
    /**
     * Image size in pixels. setEmojiWH changes it, and the three-argument showAtLocation reads
     * popupWidth to work out offsetX, so any size change must come before showing.
     */
    private var popupWidth = DisplayUtils.dp2px(108f)
    private var popupHeight = DisplayUtils.dp2px(108f)
    /**
     * Grid layout manager whose scrolling is locked while this popup shows; while it is null,
     * nothing is locked.
     */
    private var manager: EmojiGridLayoutManager? = null

    init {
        height = LinearLayout.LayoutParams.WRAP_CONTENT
        width = LinearLayout.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Inflated once here; every setter below looks up its child views by id inside this
        // content view.
        val contentView = LayoutInflater.from(context).inflate(cn.iyidui.R.layout.view_emoji_popup_preview, null, false)
        setContentView(contentView)
    }

    //表情显示
    fun setEmojiUrl(emoji: String){
        setEmojiContentUrl(emoji)
    }

    fun setEmojiCustom(emoji: EmojiCustom){
        //  优先显示gif
        val url = if(!StringUtils.isEmptyString(emoji.gif)) emoji.gif else emoji.png
        setEmojiContentUrl(url, emoji.name)
    }

    fun setEmojiGif(emoji: EmojiGif){
        // origin may be null, so the URL passed on can be null; no text is given, so the caption
        // is hidden.
        val url = emoji.origin?.gif
        setEmojiContentUrl(url)
    }

    /**
     * An empty or null text hides the caption instead of leaving earlier text visible, so callers
     * that pass no text get an image-only preview.
     */
    fun setEmojiContentUrl(imageUrl: String?, text: String? = ""){
        //加载图片
        ImageLoader.getInstance().loadUrl(contentView.context, contentView?.findViewById(R.id.pre_image), imageUrl)
        if (!StringUtils.isEmptyString(text)){
            //设置文字
            contentView?.findViewById<TextView?>(R.id.pre_text)?.text = text
            contentView?.findViewById<TextView?>(R.id.pre_text)?.visibility = View.VISIBLE
        }else{
            contentView?.findViewById<TextView?>(R.id.pre_text)?.visibility = View.GONE
        }
    }

    fun setEmojiContentPath(filePath: String?, text: String? = ""){
        //加载图片
        ImageLoader.getInstance().loadFile(contentView.context, contentView?.findViewById(R.id.pre_image), File(filePath))
        if (!StringUtils.isEmptyString(text)){
            //设置文字
            contentView?.findViewById<TextView?>(R.id.pre_text)?.text = text
            contentView?.findViewById<TextView?>(R.id.pre_text)?.visibility = View.VISIBLE
        }else{
            contentView?.findViewById<TextView?>(R.id.pre_text)?.visibility = View.GONE
        }
    }

    /**
     * Takes dp values, stores them as pixels, and writes them into the image's existing layout
     * params object.
     */
    fun setEmojiWH(width: Float, height: Float){
        popupWidth = DisplayUtils.dp2px(width)
        popupHeight = DisplayUtils.dp2px(height)
        var params = contentView?.findViewById<ImageView>(R.id.pre_image)?.layoutParams
        params?.width = popupWidth
        params = contentView?.findViewById<ImageView>(R.id.pre_image)?.layoutParams
        params?.height = popupHeight
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        logWarning(TAG, "showAtLocation")
        // Grid scrolling stays locked as long as the popup shows; dismiss below turns it back on.
        manager?.setScrollEnabled(false)
    }

    override fun dismiss() {
        super.dismiss()
        logWarning(TAG, "dismiss")
        manager?.setScrollEnabled(true)
    }

    fun setRecycleManager(manager: EmojiGridLayoutManager?) {
        this.manager = manager
    }


    //传入锚点的中心 x 和顶部 y，计算弹窗与箭头的位置
    fun showAtLocation(parent: View?, x: Int, y: Int) {
        logWarning(TAG, "showAtLocation parent = $parent ,before x = $x , y = $y")
        // offsetX is half the image width plus 16dp and 8dp. With the default 108dp it is 54 + 16
        // + 8 = 78dp (figures in dp here and below).
        val offsetX = popupWidth / 2 + DisplayUtils.dp2px(16f) + DisplayUtils.dp2px(8f)
        val screenWidth = DisplayUtils.getScreenWidth(contentView?.context)
        val screenHeight = DisplayUtils.getScreenHeight(contentView?.context)
        //确定箭头坐标
        val arrowX = when {
            //表情长按离左边比较近
            x < offsetX -> (x - DisplayUtils.dp2px(8f) - DisplayUtils.dp2px(18f) / 2).toFloat()
            // arrowX is measured from the popup's left edge and puts the 18dp arrow's centre over
            // x. On a 360dp screen, x = 180 takes this branch: popupX = 180 - 78 + 8 = 110 and
            // arrowX = 78 - 8 - 9 = 61, so the centre sits at 110 + 61 + 9 = 180.
            screenWidth - x >= offsetX -> (offsetX - DisplayUtils.dp2px(8f) - DisplayUtils.dp2px(18f) / 2).toFloat()
            else -> (x - (screenWidth - 2 * offsetX) - DisplayUtils.dp2px(8f) -  DisplayUtils.dp2px(18f) / 2).toFloat()
        }
        logWarning(TAG, "showAtLocation arrowX = $arrowX ")
        contentView?.findViewById<TriangleView>(R.id.pre_arrow)?.x = arrowX
        //  先调用 measure，否则 measuredHeight 为 0
        contentView?.measure(0, 0)
        // measure(0, 0) passes UNSPECIFIED specs, so this is the content's natural height, which
        // counts the caption only while it is visible.
        val measuredHeight = contentView?.measuredHeight ?: 0
        // The branches clamp the popup near the left edge, centre it on x, or pin it toward the
        // right edge. For x = 40 the popup starts at 8 and arrowX = 40 - 8 - 9 = 23. For x = 330
        // it starts at 360 - 156 + 8 = 212 and arrowX = 330 - 204 - 8 - 9 = 109. In both cases the
        // arrow centre lands on x.
        val popupX = when {
            x < offsetX -> DisplayUtils.dp2px(8f)
            screenWidth - x >= offsetX -> x - offsetX + DisplayUtils.dp2px(8f)
            else -> screenWidth - 2 *  offsetX + DisplayUtils.dp2px(8f)
        }
        // Puts the popup's bottom edge at y, so the whole preview sits above that point.
        val popupY = y - measuredHeight
        logWarning(TAG, "showAtLocation parent = $parent ,after x = $popupX , y = $popupY")
        // Goes through the override above, which also locks grid scrolling.
        showAtLocation(parent, Gravity.NO_GRAVITY, popupX, popupY)
    }


}
