/*
 * Shows the user's collected gif URLs through one shared UiKitEmojiLayout. setList appends URLs
 * that are not already present, and addCollectionGif asks for storage permission, collects the URL
 * through GifCollector and puts the result at the front. Both paths end in setView, which passes
 * the list to the layout, hides the empty-state text and re-attaches the layout to the container.
 * Both constructors run init first, because setView needs the inflated view and the layout that
 * init creates.
 */
package com.daltavia.core.uikit.emoji.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.ToastUtils
import com.daltavia.core.uikit.R
import emoji2.GifCollector
import com.yanzhenjie.permission.runtime.Permission
import permission.PermissionRequest

/**
 * 自定义表情 视图
 */
class UiKitEmojiCollectionView : RelativeLayout {
    private var mView: View? = null
    private var listener: UiKitEmojiNormalView.EmojiClickListener? = null
    var emojiLayout: UiKitEmojiLayout? = null
    /**
     * Ordered list shared by both add paths: a newly collected gif goes to index 0, and entries
     * from setList go to the end.
     */
    private var gifList: ArrayList<String> = ArrayList()
    val permissions: Array<String> = Permission.Group.STORAGE

    // 点击动态表情回调处理
    constructor(context: Context, listener: UiKitEmojiNormalView.EmojiClickListener?) : super(context) {
        this.listener = listener
        init()
    }

    // 添加收藏的GIF 表情
    fun addCollectionGif(url: String?) {
        // A null or empty URL returns before any permission request, so the url!! inside onGranted
        // only ever sees a non-empty value.
        if (TextUtils.isEmpty(url)) {
            return
        }
        val listener: GifCollector.CollectionListener = object : GifCollector.CollectionListener {
            override fun onCollectionSuccess(url: String) {
                if (!TextUtils.isEmpty(url)) {
                    // Example: with gifList [a, b], collecting c gives [c, a, b].
                    gifList.add(0, url)
                    setView()
                } else {
                    // An empty URL in the success callback counts as a failure: the list is left
                    // unchanged and a toast is shown.
                    ToastUtils.show("收藏失败")
                }
            }
        }
        // 获取全部权限后执行
        PermissionRequest.with(context).permission(permissions).onGranted {
            GifCollector.getInstance().collect(
                context, url!!, listener
            )
        }.start()
    }

    // 设置 收藏的 gif数据
    fun setList(list: ArrayList<String>?) {
        // Null or empty input leaves both the list and the view unchanged, so the empty-state text
        // stays visible.
        if (list != null && !list.isEmpty()) {
            for (url in list) {
                // Example: gifList [a] merged with [b, a, c] becomes [a, b, c]; contains scans the
                // list, so each merge costs list size times input size.
                if (!gifList.contains(url)) gifList.add(url)
            }
            setView()
        }
    }

    internal fun setView() {
        if (emojiLayout != null) {
            emojiLayout!!.setGifList(gifList)
        }
        mView!!.findViewById<TextView>(R.id.text_nodata).setVisibility(View.GONE)
        if (mView != null) {
            val container = mView!!.findViewById<LinearLayout>(R.id.fl_container)
            if (container != null) {
                // Clearing the container before addView keeps emojiLayout attached at most once,
                // because adding a view that already has a parent throws IllegalStateException.
                container.removeAllViews()
            }
        }
        if (mView != null) {
            val container = mView!!.findViewById<LinearLayout>(R.id.fl_container)
            if (container != null) {
                container.addView(emojiLayout)
            }
        }
    }

    private fun init() {
        // Because this view is passed as the root, the layout is attached here and the call
        // returns this view itself, so later findViewById calls search the inflated children.
        mView = LinearLayout.inflate(context, R.layout.uikit_emoji_view_normal_view, this)
        mView!!.findViewById<TextView>(R.id.text_nodata).setVisibility(View.VISIBLE)
        // 收藏gif
        if (emojiLayout == null) {
            // Created once and reused on every setView; the attrs constructor never sets listener,
            // so a layout built through that constructor gets a null listener.
            emojiLayout = UiKitEmojiLayout(
                context,
                UiKitEmojiLayout.EmojiType.GIF,
                listener
            )
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }
}
