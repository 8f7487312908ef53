/*
 * Hosts a tabbed emoji keyboard: one pager whose pages are a normal emoji grid, optionally a
 * collected-GIF page and a hot-GIF page, then one preview page per tab cached in EmojiCache.
 * Selecting an emoji edits an attached EditText at its selection, while GIF clicks are passed on
 * to an outside GifClickListener. The page list is shared with the pager adapter, so pages must be
 * added before notifyDataSetChanged and before custom tab views are attached. Page changes
 * recolour the tabs, toggle the delete button, load collected GIFs lazily and send analytics
 * according to the scene type.
 */
package com.daltavia.ui.emoji.emoji

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import cn.iyidui.R
import me.daltavia.R as DaltaviaR
import com.google.android.material.tabs.TabLayout
import com.daltavia.ui.emoji.bean.EmojiCustom
import com.daltavia.ui.emoji.bean.EmojiGif
import com.daltavia.ui.emoji.emoji.adapter.EmojiPagerAdapter
import app.analytics2.PrivateInfoStore
import app.analytics2.SensorsTracker
import app.emoji.EmojiGifUtil
import app.emoji.RecentEmojiCache
import emoji2.EmojiCache
import app.util5.ImageLoader
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission

class EmojiView : RelativeLayout {
    private var editText: EditText? = null
    private var emojiNormalView: EmojiNormalView? = null
    private var emojiCollectionView: EmojiCollectionView? = null
    private var emojiGifView: EmojiGifView? = null
    private var pagerAdapter: EmojiPagerAdapter? = null
    /**
     * Pager pages in tab order; the adapter holds this same list, so adding to it and then
     * notifying the adapter is how pages appear.
     */
    private var list: ArrayList<View>? = null
    private var gifListener: GifClickListener? = null
    private var mView: View? = null
    /**
     * Guards the one-time load of collected GIFs the first time page 1 is selected.
     */
    private var mIsFirstCome = true
    private var emojiSceneType: EmojiSceneType? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Layout-inflated views start with hideTabs false, but init may override it from the
        // styled attribute.
        init(attrs, 0, false)
    }

    constructor(context: Context, hideTabs: Boolean, emojiSceneType: EmojiSceneType? = null) : super(context) {
        init(null, 0, hideTabs, emojiSceneType)
    }

    @SuppressLint("CheckResult")
    fun init(attrs: AttributeSet?, defStyle: Int, hideTabs: Boolean, emojiSceneType: EmojiSceneType? = null) {
        // Re-entry guard: a second init call neither re-inflates the layout nor adds duplicate
        // pages or listeners.
        if (mView == null) {
            mView = LinearLayout.inflate(context, R.layout.daltavia_view_base_emoji, this)
            var initHideTabs = hideTabs
            if (attrs != null) {
                val arr = context.obtainStyledAttributes(attrs, DaltaviaR.styleable.EmojiconGif,
                    defStyle, 0)
                // Index 0 of the EmojiconGif attribute set replaces the hideTabs argument whenever
                // attrs are given, defaulting to false.
                initHideTabs = arr.getBoolean(0, false)
                arr.recycle()
            }
            this.emojiSceneType = emojiSceneType
            initTabLayout(initHideTabs)
            initRemoveLisenter()
        }
    }

    private fun initRemoveLisenter() {
        val btnClear = mView?.findViewById<ImageView>(DaltaviaR.id.bt_clear)
        // Sends a single DEL key-down to the attached EditText, which deletes like the soft
        // keyboard's backspace; with no EditText set it does nothing.
        btnClear?.setOnClickListener { editText?.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) }
    }

    fun setSceneType(emojiSceneType: EmojiSceneType) {
        this.emojiSceneType = emojiSceneType
    }

    fun setUpWithEditText(editText: EditText?) {
        this.editText = editText
    }

    private fun initTabLayout(hideTabs: Boolean) {
        list = ArrayList()
        pagerAdapter = EmojiPagerAdapter(list!!)
        val viewPager = mView?.findViewById<ViewPager>(DaltaviaR.id.viewPager)
        viewPager?.adapter = pagerAdapter
        // Ties the tab strip to the pager so there is one tab per adapter page; the indicator is
        // hidden because selection is shown by background colour.
        mView?.findViewById<TabLayout>(DaltaviaR.id.tabLayout)?.setupWithViewPager(mView?.findViewById(DaltaviaR.id.viewPager))
        mView?.findViewById<TabLayout>(DaltaviaR.id.tabLayout)?.setSelectedTabIndicatorHeight(0)

        emojiNormalView = EmojiNormalView(context, listener)
        list?.add(emojiNormalView!!)
        if (!hideTabs) {
            emojiCollectionView = EmojiCollectionView(context, listener)
            emojiGifView = EmojiGifView(context, listener)
            list?.add(emojiCollectionView!!)
            list?.add(emojiGifView!!)
            // Only the hot-GIF page is filled eagerly; the collected page waits until it is first
            // selected.
            getHotEmojiGif()
        } else {
            // INVISIBLE keeps the tab strip's space in the layout while hiding it.
            mView?.findViewById<TabLayout>(DaltaviaR.id.tabLayout)?.visibility = View.INVISIBLE
        }
        val pendingGiftRes = EmojiCache.getCachedTabs()

        for (i in pendingGiftRes.indices) {
            val emojiPreviewView = EmojiPreviewView(context, pendingGiftRes[i].id)
            emojiPreviewView.setOnClickEmojiListener(listener)
            list?.add(emojiPreviewView)
        }
        // Must run after every page is added so the tabs exist for the setCustomTab calls below.
        pagerAdapter!!.notifyDataSetChanged()
        setCustomTab(0, R.drawable.daltavia_icon_emoji_normal, ContextCompat.getColor(context, R.color.emoji_bg))
        setCustomTab(1, R.drawable.daltavia_icon_emoji_collection, ContextCompat.getColor(context, R.color.emoji_bg2))
        setCustomTab(2, R.drawable.daltavia_icon_emoji_hot, ContextCompat.getColor(context, R.color.emoji_bg2))
        // Preview tabs follow the three fixed tabs, so the first cached tab gets index 3, the
        // second 4, and so on.
        var index = 2
        for (res in pendingGiftRes) {
            index++
            setCustomTab(index, icon = res.icon, bgColor = ContextCompat.getColor(context, R.color.emoji_bg2))
        }
        mView!!.findViewById<ViewPager>(DaltaviaR.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // Selected tab gets emoji_bg and every other tab emoji_bg2, e.g. selecting page 2
                // of 5 colours only tab 2 differently.
                for (i in 0 until list!!.size) {
                    val bgColor = if (position == i) R.color.emoji_bg else R.color.emoji_bg2
                    mView!!.findViewById<TabLayout>(DaltaviaR.id.tabLayout).getTabAt(i)?.customView?.findViewById<RelativeLayout>(DaltaviaR.id.layout)
                            ?.setBackgroundColor(ContextCompat.getColor(context, bgColor))
                    when (position) {
                        0 -> mView?.findViewById<ImageView>(DaltaviaR.id.bt_clear)?.visibility = View.VISIBLE
                        1 -> {
                            // Flag is cleared whether or not the storage permission is later
                            // granted, so the load is attempted once.
                            if (mIsFirstCome) {
                                getCollectionGif()
                                mIsFirstCome = false
                            }
                            mView?.findViewById<ImageView>(DaltaviaR.id.bt_clear)?.visibility = View.INVISIBLE
                        }
                        else -> mView?.findViewById<ImageView>(DaltaviaR.id.bt_clear)?.visibility = View.INVISIBLE
                    }
                }
                // A null scene type sends no analytics; page indices above 2 send an empty element
                // label.
                when (emojiSceneType) {
                    EmojiSceneType.SMALL_TEAM -> SensorsTracker.trackViewWithTitle("小队直播间", getElementContent(position))
                    EmojiSceneType.MESSAGE_INPUT -> SensorsTracker.trackViewWithTitle(PrivateInfoStore.privateInfo, getElementContent(position))
                    else -> {
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * Maps the three fixed page positions to analytics labels; preview pages fall to the empty
     * string.
     */
    private fun getElementContent(position: Int): String {
        return when (position) {
            0 -> "表情_表情"
            1 -> "表情_收藏"
            2 -> "表情_HOT"
            else -> ""
        }
    }

    val permissions: Array<String> = Permission.Group.STORAGE

    fun getCollectionGif() {
        // Collected GIFs are read only after the storage permission group is granted; on denial
        // the collection page stays as it was.
        AndPermission.with(context).runtime().permission(permissions).onGranted {
            EmojiGifUtil.instance.loadCachedGifs(object : EmojiGifUtil.GifResultListener {
                override fun getCollectionGif(collections: ArrayList<String>?) {
                    emojiCollectionView?.setList(collections)
                }
            })
        }.start()
    }

    fun getHotEmojiGif() {
        EmojiGifUtil.instance.fetchHotEmojiGifs(context, object : EmojiGifUtil.GifResultListener {
            override fun onSuccess(collections: ArrayList<EmojiGif>?) {
                emojiGifView?.setList(collections)
            }
        })
    }

    /**
     * Shared by the normal grid, the collection, hot GIF and preview pages so every page routes
     * selections the same way.
     */
    private val listener = object : EmojiNormalView.EmojiItemListener {
        override fun onEmojiSelected(text: EmojiCustom) {
            // A null key inserts an empty string, which still replaces any selected text.
            setEmojiText(text.key ?: "")
            // Recent emojis go to EmojiCache when its list is loaded, otherwise to
            // RecentEmojiCache keyed by text, and the normal page is refreshed from whichever was
            // used.
            if (EmojiCache.isEmojiListLoaded()) {
                EmojiCache.addRecentPreview(text)
                val list = EmojiCache.getRecentPreviews()
                emojiNormalView?.setLatelyEmojiListCustom(list)
            } else {
                val list = RecentEmojiCache().addRecentEmoji(text.key)
                emojiNormalView?.setLatelyEmojiList(list)
            }
        }

        override fun clickEmojiGif(gifStr: String) {
            // Empty GIF strings are dropped before reaching the outside listener.
            if (!TextUtils.isEmpty(gifStr)) gifListener?.clickEmojiGif(gifStr)
        }
    }

    @SuppressLint("InflateParams")
    private fun setCustomTab(position: Int, iconRes: Int = 0, bgColor: Int, icon: String? = null) {
        // Positions past the page count are skipped, so a hidden-tabs view, which has no
        // collection or hot page, gets fewer custom tabs.
        if (position >= list!!.size) return
        val imageView = LayoutInflater.from(context).inflate(R.layout.daltavia_view_custom_tablayout, null, false)
        imageView.findViewById<RelativeLayout>(DaltaviaR.id.layout).setBackgroundColor(bgColor)
        // A resource icon wins; a URL icon is loaded only when no resource id is given.
        if (iconRes != 0) {
            imageView.findViewById<ImageView>(DaltaviaR.id.image).setImageResource(iconRes)
        } else if (!TextUtils.isEmpty(icon)) {
            ImageLoader.getInstance().loadUrl(context, imageView.findViewById(DaltaviaR.id.image), icon)
        }
        mView!!.findViewById<TabLayout>(DaltaviaR.id.tabLayout).getTabAt(position)?.customView = imageView
    }

    // 添加该emoji到editText中
    private fun setEmojiText(emojiString: String) {
        // Negative selection values become 0, and replace uses the ordered range, so "abc"
        // selected 2..1 with ":)" becomes "a:)c" and the cursor then moves to the end, 4.
        val editText = editText ?: return
        val editable = editText.text
        var start = editText.selectionStart
        var selectionEnd = editText.selectionEnd
        if (start < 0) start = 0
        if (selectionEnd < 0) selectionEnd = 0
        editable.replace(minOf(start, selectionEnd), maxOf(start, selectionEnd), emojiString)
        // Resetting the text from the edited Editable and moving the cursor to its end keeps the
        // next insertion at the end of the text.
        editText.setText(editable)
        editText.setSelection(editText.text.length)
    }

    fun clearEditText() {
        editText?.text?.clear()
    }

    /**
     * Has no effect when tabs are hidden, since the collection page then does not exist.
     */
    fun addEmojiCollection(gifStr: String?) {
        emojiCollectionView?.addCollectionGif(gifStr)
    }

    interface GifClickListener {
        fun clickEmojiGif(gifStr: String?)
    }

    fun setListener(gifListener: GifClickListener?) {
        this.gifListener = gifListener
    }

    enum class EmojiSceneType {
        SMALL_TEAM,
        MESSAGE_INPUT
    }
}
