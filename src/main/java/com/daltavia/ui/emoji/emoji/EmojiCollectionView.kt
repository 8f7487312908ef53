/*
 * Keeps collected gif urls and shows them through one GIF-type EmojiLayout, with a no-data text
 * until items arrive. setList merges incoming urls and addCollectionGif prepends one after storage
 * permission is granted; both end in setView, which passes the whole list to the layout and puts
 * it in the container.
 */
package com.daltavia.ui.emoji.emoji

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils
import app.common2.ToastUtil
import kotlinx.android.synthetic.main.daltavia_view_emoji_normal.view.*
import com.yanzhenjie.permission.runtime.Permission
import permission.PermissionRequest

class EmojiCollectionView : RelativeLayout {
    private var emojiLayout: EmojiLayout? = null
    private var mView: View? = null
    /**
     * Urls in display order, handed whole to the layout on every refresh.
     */
    private var gifList = arrayListOf<String>()
    val permissions: Array<String> = Permission.Group.STORAGE
    private var listener: EmojiNormalView.EmojiItemListener? = null

    constructor(context: Context, listener: EmojiNormalView.EmojiItemListener?) : super(context) {
        this.listener = listener
        init()
    }

    /**
     * This path leaves listener null, so the EmojiLayout built in init gets no listener.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    private fun init() {
        mView = LinearLayout.inflate(context, R.layout.daltavia_view_emoji_normal, this)
        mView!!.text_nodata.visibility = View.VISIBLE

        if (emojiLayout == null) {
            emojiLayout = EmojiLayout(context, EmojiLayout.EmojiType.GIF, listener)
        }
    }

    /**
     * Removing all views first also detaches the layout, so each call can add it again without
     * stacking it.
     */
    private fun setView() {
        emojiLayout?.setGifList(gifList)

        mView!!.text_nodata.visibility = View.GONE
        mView?.fl_container?.removeAllViews()
        mView?.fl_container?.addView(emojiLayout)
    }

    fun getEmojiLayout(): EmojiLayout? {
        return emojiLayout
    }

    fun setEmojiLayout(emojiLayout: EmojiLayout?) {
        this.emojiLayout = emojiLayout
    }

    /**
     * Null or empty input changes nothing; only unseen urls are appended, e.g. [a, b] then [b, c]
     * gives [a, b, c].
     */
    fun setList(list: ArrayList<String>?) {
        if (list == null || list.isEmpty()) return

        for (image in list) {
            if (!gifList.contains(image)) {
                gifList.add(image)
            }
        }
        setView()
    }

    fun addCollectionGif(url: String?) {
        if (StringUtils.isEmptyString(url)) return
        // Only the granted path touches the list; a blank url there shows a failure toast.
        PermissionRequest.with(context).permission(permissions).onGranted {
            val image = url

            if (image.isNullOrBlank()) {
                ToastUtil.showText("收藏失败")
            } else {
                // The newest collected gif is shown first.
                gifList.add(0, image)
                setView()
            }
        }.start()
    }
}
