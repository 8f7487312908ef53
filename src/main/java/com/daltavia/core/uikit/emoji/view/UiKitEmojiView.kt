/*
 * Builds a tabbed emoji picker that writes picked emoji into a bound EditText and passes picked
 * GIF URLs to a listener. init inflates the layout once and then builds the pages: standard emoji,
 * optionally the collected and hot GIF pages, then cached packs. One shared click listener serves
 * every page. Page selection recolors the tabs, toggles the delete button, loads the collection
 * the first time and may report analytics. setUpWithEditText and setListener must be called before
 * emoji insertion, deletion or GIF clicks have any effect.
 */
package com.daltavia.core.uikit.emoji.view

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.daltavia.common.utils.ActivityUtils
import app.analytics3.AnalyticsSdk
import app.event.model.LifecycleCallback
import analytics.event2.AppClickEvent
import app.image.GlideImageLoader
import com.daltavia.core.uikit.R
import com.daltavia.ui.emoji.emoji.adapter.EmojiPagerAdapter
import com.daltavia.ui.emoji.bean.EmojiCustom
import com.daltavia.ui.emoji.bean.EmojiGif
import emoji2.EmojiCache
import emoji2.GifCollector
import kotlinx.android.synthetic.main.uikit_emoji_base.view.*
import kotlinx.android.synthetic.main.uikit_emoji_custom_tablayout.view.*
import com.yanzhenjie.permission.runtime.Permission
import permission.PermissionRequest

class UiKitEmojiView : RelativeLayout {

    /**
     * Non-null after the first init call; init checks it so the view is inflated only once.
     */
    private var mView: View? = null
    /**
     * Stays null when GIFs are hidden, which makes addEmojiCollection and the collection callback
     * do nothing.
     */
    internal var emojiCollectionView: UiKitEmojiCollectionView? = null
    private var emojiGifView: UiKitEmojiGifView? = null
    private var emojiNormalView: UiKitEmojiNormalView? = null

    private var editText: EditText? = null
    /**
     * Page list owned by the pager adapter; its size is also the bound for valid tab indices in
     * setCustomTab.
     */
    private var list: ArrayList<View>? = null
    private var pagerAdapter: EmojiPagerAdapter? = null

    private var gifListener: EmojiGifListener? = null
    private var emojiSceneType: SceneType? = null

    /**
     * Cleared after the first load of the collection list, so later visits to tab 1 do not ask
     * again.
     */
    private var mIsFirstCome = true
    val permissions: Array<String> = Permission.Group.STORAGE

    constructor(context: Context, hideGif: Boolean, emojiSceneType: SceneType? = null) : super(context) {
        init(null, 0, hideGif, emojiSceneType)
    }

    constructor(context: Context, attrs: AttributeSet, emojiSceneType: SceneType? = null) : super(context, attrs) {
        init(attrs, 0, false, emojiSceneType)
    }

    fun init(attrs: AttributeSet?, defStyle: Int, hideGif: Boolean, emojiSceneType: SceneType? = null) {
        if (mView != null) return
        mView = inflate(context, R.layout.uikit_emoji_base, this)

        var hide = hideGif
        if (attrs != null){
            val a = context.obtainStyledAttributes(attrs, R.styleable.UiKitEmojiconGif, defStyle, 0)
            // When attributes are given, the XML flag replaces the hideGif argument, and it
            // defaults to false.
            hide = a.getBoolean(R.styleable.UiKitEmojiconGif_uikit_hideEmojiGif, false)
            a.recycle()
        }

        // Must be set before initTabLayout, which reads it to decide whether cached packs get
        // pages.
        this.emojiSceneType = emojiSceneType
        // 表情tab切换
        initTabLayout(hide)
        // 绑定点击事件
        initRemoveLisenter()
    }

    // 删除表情点击事件
    private fun initRemoveLisenter() {
        val clear: ImageView? = mView?.findViewById(R.id.bt_clear)
        // Sends a DEL key-down to the bound EditText, so the button deletes like backspace; with
        // no EditText bound nothing happens.
        clear?.setOnClickListener { editText?.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) }
    }

    /** 初始化 emoji Tab */
    private fun initTabLayout(hideGif: Boolean) {
        list = ArrayList()
        pagerAdapter = EmojiPagerAdapter(list!!)
        // Tabs come from the adapter through setupWithViewPager, so the page list below fixes the
        // tab order.
        mView!!.viewPager.setAdapter(pagerAdapter)
        mView!!.tabLayout.setupWithViewPager(mView!!.viewPager)
        mView?.tabLayout?.setSelectedTabIndicator(0)

        emojiNormalView = UiKitEmojiNormalView(context, listener)

        list!!.add(emojiNormalView!!)
        if (!hideGif) {
            emojiCollectionView = UiKitEmojiCollectionView(context, listener)
            emojiGifView = UiKitEmojiGifView(context, listener)
            list!!.add(emojiCollectionView!!)
            list!!.add(emojiGifView!!)

            // Hot GIFs load as soon as the view opens, unlike the collection list.
            getHotEmojiGif()
        }

        // 添加缓存的已下载表情包
        val cachedTabs = EmojiCache.getCachedTabs()
        // In MOMENT_INPUT, no pages are added for packs; the icon loop below still runs, but the
        // size check in setCustomTab skips those positions.
        if (emojiSceneType != SceneType.MOMENT_INPUT) {
            cachedTabs.forEach {
                val uiKitEmojiPreviewView = UiKitEmojiPreviewView(context, it.id)
                uiKitEmojiPreviewView.setOnClickEmojiListener(listener)
                list?.add(uiKitEmojiPreviewView)
            }
        }

        // Custom tab views are set only after this refresh, so they go onto the tabs built for the
        // full page list.
        pagerAdapter!!.notifyDataSetChanged()

        // 设置 tab 图标
        setCustomTab(0, R.drawable.uikit_emoji_icon_normal, ContextCompat.getColor(context, R.color.uikit_emoji_bg))
        if (!hideGif) {
            setCustomTab(1, R.drawable.uikit_emoji_icon_collection, ContextCompat.getColor(context, R.color.uikit_emoji_bg3))
            setCustomTab(2, R.drawable.uikit_emoji_icon_hot, ContextCompat.getColor(context, R.color.uikit_emoji_bg3))
        }
        // Pack icons start at index 3 (index 1 when GIFs are hidden), so with two cached packs they
        // go on tabs 3 and 4.
        // setCustomTab skips any index at or past the page count, which drops positions that have
        // no page.
        var tabPosition = if (hideGif) 0 else 2
        cachedTabs?.forEach {
            setCustomTab(++tabPosition, icon = it.icon, bgResId = ContextCompat.getColor(context, R.color.uikit_emoji_bg3))
        }

        mView!!.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                val size = list!!.size
                for (index in 0 until size) {
                    // The selected tab gets uikit_emoji_bg and every other tab gets
                    // uikit_emoji_bg3.
                    mView!!.tabLayout.getTabAt(index)?.customView?.layout?.setBackgroundColor(ContextCompat.getColor(context, if (position == index) R.color.uikit_emoji_bg else R.color.uikit_emoji_bg3))
                    when (position) {
                        // The delete button shows only on the standard emoji page.
                        0 -> mView?.bt_clear?.visibility = View.VISIBLE
                        1 -> {
                            // The collection list is loaded the first time tab 1 is selected, not
                            // on open, because loading it needs the storage permission request; with
                            // GIFs hidden, tab 1 is a pack.
                            if (mIsFirstCome && !hideGif){
                                getCollectionGif()
                                mIsFirstCome = false
                            }
                            mView?.bt_clear?.visibility = View.INVISIBLE
                        }
                        else -> mView?.bt_clear?.visibility = View.INVISIBLE
                    }
                }
                // Only SMALL_TEAM and MESSAGE_INPUT send a click event; positions past 2 send an
                // empty element name.
                when(emojiSceneType){
                    SceneType.SMALL_TEAM -> AnalyticsSdk.getService(LifecycleCallback::class.java)?.bindCallback(AppClickEvent("小队直播间", getElementContent(position)))
                    SceneType.MESSAGE_INPUT -> AnalyticsSdk.getService(LifecycleCallback::class.java)?.bindCallback(AppClickEvent("私信详情", getElementContent(position)))
                    else -> {}
                }
            }
        })
    }

    private fun getElementContent(position: Int): String{
        return when(position){
            0 -> "表情_表情"
            1 -> "表情_收藏"
            2 -> "表情_HOT"
            else -> ""
        }
    }

    private val listener = object : UiKitEmojiNormalView.EmojiClickListener {
        override fun clickEmojiGif(url: String) {
            // Empty URLs are dropped before they reach the GIF listener.
            if (!TextUtils.isEmpty(url)) {
                gifListener?.clickEmojiGif(url)
            }
        }

        override fun onEmojiSelected(text: EmojiCustom) {
            // A null key inserts an empty string.
            setEmojiText(text.key ?: "")

            //Record recent emoji
            if (EmojiCache.isEmojiListLoaded()) {
                EmojiCache.addRecentPreview(text)
            } else {
                EmojiCache.addRecentEmojiId(text.key)
            }
        }
    }

    /** 初始化 emoji tab icon */
    private fun setCustomTab(position: Int, @DrawableRes resId: Int = 0, @ColorInt bgResId: Int, icon: String? = null) {
        // Does nothing when ActivityUtils.hasActivity is false for this context.
        if(!ActivityUtils.hasActivity(context)){
            return
        }
        if (position >= list!!.size) {
            return
        }
        val customView = LayoutInflater.from(context).inflate(R.layout.uikit_emoji_custom_tablayout, null, false)
        // bgResId receives a resolved color int, not a resource id.
        customView.layout.setBackgroundColor(bgResId)

        // A non-zero resId shows a bundled drawable; otherwise the icon URL is loaded. A tab with
        // neither keeps an empty image.
        if (resId != 0) {
            customView.findViewById<ImageView>(R.id.image).setImageResource(resId)
        } else {
            if (!TextUtils.isEmpty(icon)) GlideImageLoader.loadUrlIntoViewWithDefaults(customView.findViewById<View>(R.id.image) as ImageView, icon)
        }
        mView!!.tabLayout.getTabAt(position)?.customView = customView
    }

    private fun setEmojiText(emoji: String) {
        if (editText == null) return
        val editable: Editable? = editText?.text
        var start: Int = editText?.selectionStart ?: 0
        var end: Int = editText?.selectionEnd ?: 0
        // A negative selection, meaning no cursor, is clamped to 0, so the emoji goes in at the
        // start.
        if (start < 0) start = 0
        if (end < 0) end = 0

        // Replaces the selected range, or inserts at the cursor. For example, "ab" with the cursor
        // at 1 and key ":x:" becomes "a:x:b".
        editable?.replace(minOf(start, end), maxOf(start, end), emoji)
        editText?.setText(editable)
        // The cursor goes to the end of the whole text, not just after the new emoji; in the
        // example it ends at 5.
        editText?.setSelection(editText?.text?.length ?: 0)
    }

    /**
     * Takes a drawable resource, although the name says color.
     */
    fun setTabLayoutBgColor(@DrawableRes resId: Int) {
        mView?.tabLayout?.setBackgroundResource(resId)
    }

    fun setUpWithEditText(editText: EditText?) {
        this.editText = editText
    }

    fun setListener(gifListener: EmojiGifListener?) {
        this.gifListener = gifListener
    }

    /**
     * Changes only which analytics event later page selections send; the pack pages were already
     * chosen during init.
     */
    fun setSceneType(emojiSceneType: SceneType) {
        this.emojiSceneType = emojiSceneType
    }

    interface EmojiGifListener {
        fun clickEmojiGif(url: String?)
    }

    /**
     * Sends the loaded collection URLs to the collection page, if that page exists.
     */
    class CollectionGifCallback(private val emojiView: UiKitEmojiView) : GifCollector.CollectionListener {

        override fun getCollectionGif(urls: ArrayList<String>?) {
            emojiView.emojiCollectionView?.setList(urls)
        }
    }

    fun getCollectionGif() {
        // The collection loads only after the storage permissions are granted; if they are denied,
        // the page stays empty.
        PermissionRequest.with(context)
                .permission(permissions)
                .onGranted {
                    GifCollector.getInstance().loadCollection(context, CollectionGifCallback(this@UiKitEmojiView))
                }.start()
    }

    fun getHotEmojiGif() {
        GifCollector.getInstance().loadHotGifs(context, object : GifCollector.CollectionListener {
            override fun onSuccess(gifs: ArrayList<EmojiGif>?) {
                emojiGifView?.setList(gifs)
            }
        })
    }

    fun addEmojiCollection(url: String?) {
        emojiCollectionView?.addCollectionGif(url)
    }

    fun clearEditText() {
        editText?.text?.clear()
    }

    enum class SceneType {
        SMALL_TEAM,
        MESSAGE_INPUT,
        MOMENT_INPUT
    }
}
