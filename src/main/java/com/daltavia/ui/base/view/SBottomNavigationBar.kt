/*
 * A bottom tab bar built on the BottomNavigationBar library that also swaps fragments in a
 * container, one fragment per tab. Each addTab call creates a TabInfo describing the tab's
 * fragment class, tag, icons, colors and badges, and adds a matching library item, so list
 * positions and tab positions stay aligned. Selecting a tab attaches that tab's fragment and
 * detaches the previous one, using the FragmentManager and container id given to setup, and only
 * while the view is attached to a window. Icons, text and colors can be refreshed later through
 * reflection on the library's private members, with the looked-up handles cached per index in
 * TabItemRef.
 */
package com.daltavia.ui.base.view

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.configure.ConfigureUiUtils
import app.image.GlideImageLoader
import app.util5.ImageLoader
import app.util5.PrefUtils
import app.util5.logDebug
import app.util5.logVerbose
import cn.iyidui.R
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.ashokvarma.bottomnavigation.BottomNavigationItem
import com.ashokvarma.bottomnavigation.ShapeBadgeItem
import com.ashokvarma.bottomnavigation.TextBadgeItem
import com.opensource.svgaplayer.SVGAImageView
import com.daltavia.common.utils.ApkInstallUtils
import com.daltavia.event.EventBusManager
import com.daltavia.ui.configure_ui.event.EventUiConfigTab
import java.lang.ref.WeakReference
import java.lang.reflect.Field
import java.lang.reflect.Method
import io.reactivex.Observable
import text.equalsNonNull
import text.isNullOrBlankLiteral

/**
 * Registers itself as the library's tab listener, so every library selection arrives in
 * onTabSelected, onTabReselected or onTabUnselected here.
 */
class SBottomNavigationBar : BottomNavigationBar, BottomNavigationBar.OnTabSelectedListener {

    private val TAG = "SBottomNavigationBar"

    /**
     * The library's private mContainer frame, found lazily by the first background change and
     * cleared by clearAll.
     */
    private var mTabContainer: FrameLayout? = null
    private var mOnTabSelectListener: OnTabSelectListener? = null
    /**
     * Reflection handles and child views per tab position, filled by changeItem and read by
     * showBadge; keyed by index, so they follow mTabInfoList order.
     */
    private val mRefItemCache = HashMap<Int, TabItemRef>()
    private var mFragmentManager: FragmentManager? = null
    private var mContainerId = 0
    /**
     * Index-aligned with the library's items, because addTab appends here and then adds the
     * library item.
     */
    private var mTabInfoList = ArrayList<TabInfo>()
    /**
     * The tab whose fragment is currently attached; doTabChanged compares it by identity to decide
     * whether any transaction is needed.
     */
    private var mLastTab: WeakReference<TabInfo>? = null
    /**
     * Starts at 0, so on first attach getCurrentTabTag returns the first tab's tag.
     */
    private var mCurrentTab = 0
    /**
     * True between onAttachedToWindow and onDetachedFromWindow; onTabChanged commits fragment
     * transactions only while this is true.
     */
    private var mAttached = false

    constructor(context: Context) : super(context) {
        setMode(BottomNavigationBar.MODE_FIXED)
        setTabSelectedListener(this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setMode(BottomNavigationBar.MODE_FIXED)
        setTabSelectedListener(this)
    }

    /**
     * Must run before a tab switch can create fragments; otherwise mFragmentManager stays null and
     * no transaction is ever begun.
     */
    fun setup(manager: FragmentManager, containerId: Int): SBottomNavigationBar {
        mFragmentManager = manager
        mContainerId = containerId
        return this
    }

    /**
     * When true, doRef skips loading the selected tab's animation unless its activeIconRes is 0;
     * onTabSelected resets it once the icon view is cached.
     */
    var isNotLoadSvgFirst: Boolean = false
    /**
     * The action block runs before anything else, so the tag it sets is used for the lookup. If
     * the bar is already attached, a fragment the manager still holds under that tag is detached,
     * and doTabChanged reattaches it when the tab is selected.
     */
    fun addTab(clss: Class<*>, action: TabInfo.() -> Unit): SBottomNavigationBar {
        val info = TabInfo(context, clss)
        info.action()
        if (mAttached) {
            info.fragment = mFragmentManager?.findFragmentByTag(info.tag)
            if (info.fragment != null && !info.fragment!!.isDetached) {
                var ft: FragmentTransaction? = null
                if (mFragmentManager != null) {
                    ft = mFragmentManager!!.beginTransaction()
                }
                if (info.fragment != null) {
                    ft?.detach(info.fragment!!)
                    ft?.commit()
                }
            }
        }
        // Appended before addRealTab so the new TabInfo's index equals the library item's index.
        mTabInfoList.add(info)

        addRealTab(info)

        return this
    }

    /**
     * 动态修改某一个tab信息
     * @param i：修改的tab的位置从0开始，
     * @param item： 修改后的tabinfo,注意要符合逻辑
     */
    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    fun change(i: Int, item: TabInfo): SBottomNavigationBar {
        // An out-of-range index leaves the bar unchanged.
        if (i < 0 || i >= mTabInfoList.size) {
            return this
        }
        // If the new item's fragment is null, the next switch to this tab instantiates a new
        // fragment in doTabChanged.
        mTabInfoList[i] = item
        // Reads the library's private list of tab views; the lookup throws NoSuchFieldException
        // when the field is absent, as the @Throws annotation declares.
        val field = SBottomNavigationBar::class.java.superclass?.getDeclaredField("mBottomNavigationTabs")
        if (field != null && !field.isAccessible) {
            field.isAccessible = true
        }
        var mBottomNavigationTabs: List<*>? = null
        val result = field?.get(this)
        if (result is List<*>) {
            mBottomNavigationTabs = result
        }
        if (mBottomNavigationTabs == null || mBottomNavigationTabs.isEmpty()) {
            return this
        }
        val tab = mBottomNavigationTabs[i] ?: return this
        // Passing true reloads the icon drawables from the item's resource ids, not only from
        // configured bitmaps.
        changeItem(tab, i, true)
        return this
    }

    /**
     * 更改所有tab，而不需要重设
     */
    fun changeAll(): SBottomNavigationBar {
        // Refreshes every tab from mTabInfoList without rebuilding the bar.
        val field = SBottomNavigationBar::class.java.superclass?.getDeclaredField("mBottomNavigationTabs")
        if (field != null && !field.isAccessible) {
            field.isAccessible = true
        }
        var mBottomNavigationTabs: List<*>? = null
        val result = field?.get(this)
        if (result is List<*>) {
            mBottomNavigationTabs = result
        }
        if (mBottomNavigationTabs == null || mBottomNavigationTabs.isEmpty()) {
            return this
        }
        // Indexes the library list by mTabInfoList positions, relying on addTab keeping both lists
        // the same length.
        val size = mTabInfoList.size
        for (i in 0 until size) {
            val item = mBottomNavigationTabs[i] ?: continue
            // Uses loadRes false, so the drawable map is empty and icons change only when
            // configured bitmaps exist for the item.
            changeItem(item, i)
        }
        return this
    }

    /**
     * Reconciles fragments the manager still holds. The current tab's live fragment is kept and
     * remembered as mLastTab, the other live fragments are detached, and doTabChanged then
     * attaches or creates the current one. executePendingTransactions makes the result take effect
     * right away.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val currentTag = getCurrentTabTag()
        var ft: FragmentTransaction? = null
        for (i in mTabInfoList.indices) {
            val info = mTabInfoList[i]
            info.fragment = mFragmentManager?.findFragmentByTag(info.tag)
            if (info.fragment != null && !info.fragment!!.isDetached) {
                if (info.tag == currentTag) {
                    // The fragment for this tab is already there and
                    // active, and it is what we really want to have
                    // as the current tab. Nothing to do.
                    mLastTab = WeakReference(info)
                } else {
                    // The transaction is begun only when there is something to detach.
                    if (ft == null) {
                        ft = mFragmentManager?.beginTransaction()
                    }
                    if (info.fragment != null) {
                        ft?.detach(info.fragment!!)
                    }
                }
            }
        }
        // Set before doTabChanged so that later selections through onTabChanged commit their
        // transactions.
        mAttached = true
        // If mLastTab already equals the current tab, doTabChanged returns ft unchanged, possibly
        // null, and nothing is committed.
        ft = doTabChanged(currentTag, ft)
        if (ft != null) {
            ft.commit()
            mFragmentManager?.executePendingTransactions()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // While detached, selections still notify the listener but make no fragment changes.
        mAttached = false
    }

    override fun onTabReselected(position: Int) {
        mOnTabSelectListener?.onTabReselected(position)
    }

    /**
     * Makes the first selection notify the listener even when it picks position 0, which already
     * equals mCurrentTab.
     */
    private var isFirstSelected = true
    override fun onTabSelected(position: Int) {
        val refItem = mRefItemCache[position]
        val item = mTabInfoList[position]
        // Once changeItem has cached this tab's icon view, later doRef calls load the selected
        // tab's animation again.
        if (refItem?.iconView != null) {
            isNotLoadSvgFirst = false
        }
        if (position < mTabInfoList.size) {
            // Example: with mCurrentTab 1 after the first selection, selecting 1 again skips the
            // listener's onTabSelected, and selecting 2 calls it.
            if (mCurrentTab != position || isFirstSelected) {
                mOnTabSelectListener?.onTabSelected(mTabInfoList[position].tag)
                isFirstSelected = false
            }

            mCurrentTab = position
            // Runs on every selection; doTabChanged does nothing when the tab's TabInfo is already
            // mLastTab.
            onTabChanged(mTabInfoList[position].tag)
        }
    }

    /**
     * Linear search that returns the first tab with an equal tag, or null when none matches.
     */
    private fun getTabInfoForTag(tag: String?): TabInfo? {
        for (i in mTabInfoList.indices) {
            val item = mTabInfoList[i]
            if (item.tag == tag) {
                return item
            }
        }
        return null
    }

    override fun onTabUnselected(position: Int) {
        val refItem = mRefItemCache[position]
        val item = mTabInfoList[position]
    }

    /**
     * Follows the library's selected position rather than mCurrentTab, and yields null when that
     * position is past the list.
     */
    val currentItem: TabInfo?
        get() = if (currentSelectedPosition < mTabInfoList.size) mTabInfoList[currentSelectedPosition] else null
    val currentTab: Int
        get() = mCurrentTab

    open fun getItem(index: Int): TabInfo? {
        return if (index >= 0 && index < mTabInfoList.size) {
            mTabInfoList[index]
        } else null
    }

    /**
     * 只有在修改了之后，或者是changeAll之后用此方法才能有效，否则不确保能获取tab中的图片资源
     */
    fun getTab(tag: String?): View? {
        var index = -1
        // The last matching tab wins.
        if (!tag.isNullOrBlankLiteral()) {
            mTabInfoList.forEachIndexed { i, it ->
                if (it.tag?.equalsNonNull(tag) == true) {
                    index = i
                }
            }
        }
        var tab: View? = null
        if (index >= 0) {
            try {
                var field = SBottomNavigationBar::class.java.superclass?.getDeclaredField("mTabContainer")
                field?.isAccessible = true
                tab = (field?.get(this) as? LinearLayout?)?.getChildAt(index)
            } catch (e: Exception) {
                logDebug(TAG, "getTab:: ${e.message}")
            }
        }
        logVerbose(TAG, "getTab:: tag=$tag tab=${tab?.javaClass?.name}")
        return tab
    }

    /**
     * Null when mCurrentTab is outside the list, for example before any tab is added.
     */
    open fun getCurrentTabTag(): String? {
        return if (mCurrentTab >= 0 && mCurrentTab < mTabInfoList.size) {
            mTabInfoList[mCurrentTab].tag
        } else null
    }

    /**
     * Ignores an out-of-range index and the index already current; otherwise it asks the library
     * to select the tab and records the index.
     */
    open fun setCurrentTab(index: Int) {
        if (index < 0 || index >= mTabInfoList.size) {
            return
        }
        if (index == mCurrentTab) {
            return
        }
        selectTab(index)
        mCurrentTab = index
    }

    open fun setmOnTabSelectListener(l: OnTabSelectListener?): SBottomNavigationBar {
        mOnTabSelectListener = l
        return this
    }

    /**
     * 设置生效，否则仍然沿用之前的样式
     */
    open fun changeContainerBgImg(img: String?): SBottomNavigationBar {
        // A null or empty URL leaves the current background in place.
        if (TextUtils.isEmpty(img)) {
            return this
        }
        // Looks up the private container once; on failure the stack trace is printed and
        // mTabContainer stays null, so nothing changes.
        if (mTabContainer == null) {
            try {
                val field = SBottomNavigationBar::class.java.superclass?.getDeclaredField("mContainer")
                field?.isAccessible = true
                mTabContainer = field?.get(this) as? FrameLayout
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
        }
        if (mTabContainer != null) {
            // The bitmap is loaded asynchronously, and the background is replaced only inside the
            // callback.
            GlideImageLoader.loadBitmapFromUrlWithDefaults(context, img) { bitmap ->
                mTabContainer?.background = BitmapDrawable(resources, bitmap)
            }
        }
        return this
    }

    /**
     * 设置生效，否则仍然沿用之前的样式
     */
    open fun changeContainerColor(color: Int): SBottomNavigationBar {
        // Uses the same lazy container lookup as changeContainerBgImg; any int is applied as the
        // color.
        if (mTabContainer == null) {
            try {
                val field = SBottomNavigationBar::class.java.superclass?.getDeclaredField("mContainer")
                field?.isAccessible = true
                mTabContainer = field?.get(this) as? FrameLayout
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
        }
        if (mTabContainer != null) {
            mTabContainer?.setBackgroundColor(color)
        }
        return this
    }

    private fun addRealTab(info: TabInfo) {
        // Configured bitmaps from iconPath win only when both the normal and active bitmaps exist.
        // Otherwise resource ids are used: with activeIconRes 0 and inactiveIconRes R, the item is
        // built from R and R is also set as its inactive icon.
        val text = configureText(info)
        var inActiveIcon: BitmapDrawable? = null
        val icon: BitmapDrawable?
        if (configureInActiveIcon(info) != null && configureActiveIcon(info) != null) {
            inActiveIcon = BitmapDrawable(configureInActiveIcon(info)!!)
            icon = BitmapDrawable(configureActiveIcon(info)!!)
        } else {
            icon = null
        }
        val item: BottomNavigationItem
        if (icon != null && inActiveIcon != null) {
            item = BottomNavigationItem(icon, text)
            item.setInactiveIcon(inActiveIcon)
        } else {
            item = if (info.activeIconRes == 0) BottomNavigationItem(info.inactiveIconRes, text) else BottomNavigationItem(info.activeIconRes, text)
            if (info.inactiveIconRes != 0) {
                item.setInactiveIconResource(info.inactiveIconRes)
            }
        }
        // A color of 0 is treated as unset, so the library's own color is kept.
        if (info.selectedTextColor != 0) {
            item.setActiveColor(info.selectedTextColor)
        }
        if (info.normalTextColor != 0) {
            item.setInActiveColor(info.normalTextColor)
        }
        if (info.badgeItem != null)
            item.setBadgeItem(info.badgeItem!!)
        // The oval badge is applied after the text badge when both exist.
        if (info.ovalBadgeItem != null)
            item.setBadgeItem(info.ovalBadgeItem!!)
        addItem(item)
    }

    /**
     * Refreshes a tab without reloading drawables from resource ids.
     */
    private fun changeItem(tab: Any, index: Int) {
        changeItem(tab, index, false)
    }

    /**
     * Ensures a TabItemRef exists for the index, loads drawables on the io scheduler, then applies
     * everything in doRef on the main thread, where views may be touched.
     */
    private fun changeItem(tab: Any, index: Int, loadRes: Boolean) {
        val item = mTabInfoList[index]
        if (mRefItemCache[index] == null) {
            mRefItemCache[index] = TabItemRef()
        }
        val ref = mRefItemCache[index]
        // 异步加载图标资源，再通过反射刷新tab
        Observable.just("").flatMap { _: String ->
            logDebug(TAG, "======changeItem====current name=== " + Thread.currentThread().name)
            val map = HashMap<String, Drawable?>()
            if (loadRes) {
                map["inIcon"] = ImageLoader.getInstance().getDrawableRes(context, item.inactiveIconRes)
                // Example: activeIconRes 0 with inactiveIconRes R puts R's drawable under both
                // keys.
                map["icon"] = if (item.activeIconRes != 0) ImageLoader.getInstance().getDrawableRes(context, item.activeIconRes) else map["inIcon"]
            }
            Observable.just(map)
        }.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe { map ->
            doRef(map, tab, ref, item, index)
        }
    }

    /**
     * 通过反射更新tab的图标、文字与颜色
     */
    private fun doRef(map: HashMap<String, Drawable?>, tab: Any, ref: TabItemRef?, item: TabInfo, index: Int) {
        // Configured bitmaps override the loaded drawables. Members are looked up on the
        // superclass of the tab's class, because getDeclaredField and getDeclaredMethod see only
        // members declared on that exact class.
        var inActiveIcon: Drawable? = map["inIcon"]
        var icon: Drawable? = map["icon"]
        val tabClass = tab.javaClass
        if (configureInActiveIcon(item) != null && configureActiveIcon(item) != null) {
            inActiveIcon = BitmapDrawable(configureInActiveIcon(item))
            icon = BitmapDrawable(configureActiveIcon(item))
        }
        if (icon != null && inActiveIcon != null) {
            // Each handle is looked up once per index and then reused from the TabItemRef.
            if (ref?.activeIconMethod == null && ref != null) {
                val c = tabClass.superclass
                ref.activeIconMethod = if (c != null) getDeclaredMethod(c, "setIcon", Drawable::class.java) else null
            }
            if (ref?.inactiveIconMethod == null && ref != null) {
                val c = tabClass.superclass
                ref.inactiveIconMethod = if (c != null) getDeclaredMethod(c, "setInactiveIcon", Drawable::class.java) else null
            }
            ref?.activeIconMethod?.invoke(tab, icon)
            ref?.inactiveIconMethod?.invoke(tab, inActiveIcon)
            if (ref?.initialiseMethod == null && ref != null) {
                val c = tabClass.superclass
                ref.initialiseMethod = if (c != null) getDeclaredMethod(c, "initialise", Boolean::class.java) else null
            }
            // Calls the tab's initialise with false after the icons are swapped, so the tab
            // redraws with them.
            ref?.initialiseMethod?.invoke(tab, false)
        }
        if (ref?.iconView == null) {
            val c = tabClass.superclass
            val field = if (c != null) getDeclaredField(c, "iconView") else null
            if (ref != null) {
                ref.iconView = field?.get(tab) as SVGAImageView
            }
        }
        if (ref?.labelView == null) {
            val labelField = tabClass.superclass?.let { getDeclaredField(it, "labelView") }
            if (ref != null) {
                ref.labelView = labelField?.get(tab) as TextView
            }
        }
        // The label text is recomputed on every refresh, including any font transformation from
        // configureText.
        ref?.labelView?.text = configureText(item)
        if (ref?.badgeView == null) {
            val c = tabClass.superclass
            val field = if (c != null) getDeclaredField(c, "badgeView") else null
            if (ref != null) {
                ref.badgeView = field?.get(tab) as TextView
            }
        }
        if (ref?.inactiveColorField == null && ref != null) {
            val c = tabClass.superclass
            ref.inactiveColorField = if (c != null) getDeclaredField(c, "mInActiveColor") else null
        }
        // The colors are written into the tab's private fields so later selection changes made by
        // the library use them.
        ref?.inactiveColorField?.set(tab, item.normalTextColor)
        if (ref?.activeColorField == null && ref != null) {
            val c = tabClass.superclass
            ref.activeColorField = if (c != null) getDeclaredField(c, "mActiveColor") else null
        }
        ref?.activeColorField?.set(tab, item.selectedTextColor)
        // The selected tab gets the selected text color and may load its animation from linkUrl.
        // Example: isNotLoadSvgFirst true with activeIconRes 5 skips the load, but activeIconRes 0
        // loads it anyway.
        if (currentSelectedPosition == index) {
            ref?.iconView?.isSelected = true
            if (!isNotLoadSvgFirst || item.activeIconRes == 0) {
                ImageLoader.getInstance().loadSvgaAsync(context, ref?.iconView, item.linkUrl)
            }
            ref?.labelView?.setTextColor(item.selectedTextColor)
        } else {
            ref?.iconView?.isSelected = false
            ref?.labelView?.setTextColor(item.normalTextColor)
        }
    }

    /**
     * Starts from the title, or an empty string. Only when both configured bitmaps exist does it
     * apply the font path and, if iconPath is set, save iconPath as a true preference and post
     * EventUiConfigTab. That happens on every call, so each addRealTab and doRef call for such a
     * tab repeats it.
     */
    private fun configureText(info: TabInfo): String {
        var text = info.title ?: ""
        if (configureInActiveIcon(info) != null && configureActiveIcon(info) != null) {
            val fontPath = info.fontPath
            if (fontPath != null) {
                ConfigureUiUtils.getTextContent(text, fontPath)
                        ?.let { text = it }
            }
            val iconPath = info.iconPath
            if (iconPath != null) {
                PrefUtils.saveBoolean(iconPath, true)
                PrefUtils.commit()
                EventBusManager.post(EventUiConfigTab())
            }
        }
        return text
    }

    /**
     * Clears the index-keyed caches together with the library items, so newly added tabs start
     * again at index 0.
     */
    override fun clearAll() {
        super.clearAll()
        mRefItemCache.clear()
        mTabInfoList.clear()
        mTabContainer = null
        ImageLoader.getInstance().releaseSvgaParser()
    }

    /**
     * Both bitmap loaders are keyed by iconPath; a null info passes a null path.
     */
    private fun configureInActiveIcon(info: TabInfo?): Bitmap? {
        return ConfigureUiUtils.loadNormalBitmap(context, info?.iconPath)
    }

    private fun configureActiveIcon(info: TabInfo?): Bitmap? {
        return ConfigureUiUtils.loadActiveBitmap(context, info?.iconPath)
    }

    /**
     * Returns null after printing the trace when the field is missing; otherwise the field is made
     * accessible.
     */
    private fun getDeclaredField(c: Class<*>, key: String): Field? {
        var field: Field? = null
        try {
            field = c.getDeclaredField(key)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        }
        if (field != null && !field!!.isAccessible) {
            field!!.isAccessible = true
        }
        return field
    }

    /**
     * Same contract as getDeclaredField, for methods with the given parameter types.
     */
    private fun getDeclaredMethod(c: Class<*>, key: String, vararg variables: Class<*>): Method? {
        var method: Method? = null
        try {
            method = c.getDeclaredMethod(key, *variables)
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }
        if (method != null && !method.isAccessible) {
            method.isAccessible = true
        }
        return method
    }

    /**
     * The listener's onTabChanged is called whether or not the bar is attached.
     */
    private fun onTabChanged(tag: String?) {
        if (mAttached) {
            val ft = doTabChanged(tag, null)
            ft?.commit()
        }
        if (mOnTabSelectListener != null) {
            mOnTabSelectListener?.onTabChanged(tag)
        }
    }

    /**
     * Builds a transaction that is returned uncommitted, leaving the commit to the caller.
     * Example, switching from A to B: A's fragment is detached; if B has no fragment yet, one is
     * instantiated from B.clazz by the manager's fragment factory, given B.arguments and added to
     * the container under B's tag; otherwise B's fragment is reattached. An unknown tag still
     * detaches A and leaves mLastTab pointing to null.
     */
    private fun doTabChanged(tag: String?, ft: FragmentTransaction?): FragmentTransaction? {
        var ft = ft
        val newTab = getTabInfoForTag(tag)
        // Identity comparison, so a TabInfo replaced by change counts as a different tab.
        if (mLastTab?.get() !== newTab) {
            if (ft == null) {
                ft = mFragmentManager?.beginTransaction()
            }
            if (mLastTab != null) {
                val lastTab = mLastTab?.get()
                if (lastTab?.fragment != null) {
                    if (ft != null) {
                        ft?.detach(this.mLastTab?.get()?.fragment!!)
                    }
                }
            }
            if (newTab != null) {
                if (newTab.fragment == null) {
                    newTab.fragment =
                            mFragmentManager?.fragmentFactory?.instantiate(context.classLoader, newTab.clazz.name)
                    newTab.fragment?.arguments = newTab.arguments
                    if (newTab.fragment != null) {
                        if (ft != null) {
                            ft?.add(mContainerId, newTab.fragment!!, newTab.tag)
                        }
                    }
                } else {
                    if (newTab.fragment != null) {
                        if (ft != null) {
                            ft.attach(newTab.fragment!!)
                        }
                    }
                }
            }
            // Updated even when no manager exists and nothing was added.
            mLastTab = WeakReference(newTab)
        }
        return ft
    }

    /**
     * Rebuilds the library's tab views for the new configuration, then restores the selection from
     * mCurrentTab.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        logVerbose(TAG, "onConfigurationChanged  :: newConfig.screenHeightDp:${newConfig!!.screenHeightDp}, newConfig.screenWidthDp${newConfig.screenWidthDp}")
        initialise()
        selectTab(mCurrentTab)
    }

    /**
     * Returns the live list; adding or removing entries here desynchronises it from the library
     * items and from mRefItemCache.
     */
    fun getmTabInfoList(): ArrayList<TabInfo> {
        return mTabInfoList
    }

    /**
     * Holds one tab's reflection handles and views, so doRef performs each lookup only once per
     * index.
     */
    inner class TabItemRef {
        var activeIconMethod: Method? = null
        var inactiveIconMethod: Method? = null
        var initialiseMethod: Method? = null
        var iconView: SVGAImageView? = null
        var labelView: TextView? = null
        var badgeView: TextView? = null
        var activeColorField: Field? = null
        var inactiveColorField: Field? = null
    }

    /**
     * Describes one tab; the context resolves colors, and the init block sets the default text
     * colors.
     */
    class TabInfo(var context: Context, clazz: Class<*>) {
        //用于定位fragment的tag
        var tag: String? = null
        val clazz: Class<*>
        var fragment: Fragment? = null
        var title: String? = null

        //配置的图标路径
        var iconPath: String? = null
        /**
         * Setting linkUrl zeroes activeIconRes. In an addTab block, an activeIconRes assigned
         * after linkUrl is kept, but one assigned before it is lost.
         */
        var linkUrl: String? = null
            set(linkUrl) {
                field = linkUrl
                activeIconRes = 0
            }

        //改字体为字体库的字体
        var fontPath: String? = null
        var activeIconRes = 0
        var inactiveIconRes: Int = 0
        var selectedTextColor: Int = 0
        var normalTextColor: Int = 0
        var badgeEnabled = false
        /**
         * True means the text badge is not known to be showing and may be shown; showBadge clears
         * it after showing.
         */
        var badgeVisible = true
        /**
         * Plays the same role for the oval badge as badgeVisible does for the text badge.
         */
        var badgeShowOnce = true
        var badgeText: String? = null
        var arguments: Bundle? = null

        /**
         * Enabling creates a hidden text badge and drops any oval badge; passing false leaves
         * existing badge items in place.
         */
        fun enableBadge(enabled: Boolean) {
            badgeEnabled = enabled
            if (badgeEnabled) {
                badgeItem = TextBadgeItem()
                        .setBorderWidth(2)
                        .setBackgroundColor(resolveColor(R.color.mi_bg_tab_oval_color))
                        .setHideOnSelect(false)
                        .hide()
                badgeVisible = true
                ovalBadgeItem = null
            }
        }

        fun resolveColor(@ColorRes color: Int): Int {
            return ContextCompat.getColor(context, color);
        }

        /**
         * Enabling creates a hidden 20 by 20 pixel shape badge at the top right; any existing text
         * badge is kept.
         */
        fun enableOvalBadge(enabled: Boolean) {
            ovalBadgeEnabled = enabled
            if (ovalBadgeEnabled) {
                ovalBadgeItem = ShapeBadgeItem()
                        .setShape(0)
                        .setShapeColor(resolveColor(R.color.mi_bg_tab_oval_color))
                        .setGravity(Gravity.TOP or Gravity.RIGHT)
                        .setSizeInPixels(20, 20)
                        .hide()
            }
        }

        var ovalBadgeEnabled = false
        var badgeItem: TextBadgeItem? = null
        var ovalBadgeItem: ShapeBadgeItem? = null

        /**
         * Normal text color comes from a color resource and selected text color from the theme
         * attribute's data value.
         */
        init {
            this.clazz = clazz
            normalTextColor = resolveColor(R.color.mi_text_tab_normal_color)
            selectedTextColor = ApkInstallUtils.resolveThemeAttr(context, R.attr.miTabTextColor).data
        }
    }

    /**
     * Tab callbacks reported by tag, except reselection, which is reported by index.
     */
    interface OnTabSelectListener {
        fun onTabSelected(tag: String?)
        fun onTabReselected(index: Int)
        fun onTabChanged(tag: String?)
    }

    fun getTabIndex(tabId: String): Int {
        // Returns -1 when no tab has the given tag.
        return mTabInfoList.indexOf(getTabInfoForTag(tabId))
    }

    /**
     * 显示badge
     */
    fun showBadge(index: Int) {
        // Runs 100 ms later on the view's queue. A cached badge view that is not GONE counts as
        // already showing, so the badge is not shown again. The index is compared with the number
        // of cached entries, not with their keys.
        val tabInfo = getItem(index)
        if (tabInfo != null) {
            this.postDelayed({
                if (tabInfo!!.badgeItem != null) {
                    if (index < mRefItemCache.size) {
                        tabInfo!!.badgeVisible = mRefItemCache[index]?.badgeView == null || mRefItemCache[index]?.badgeView?.visibility == View.GONE
                    }
                    if (tabInfo!!.badgeVisible) {
                        tabInfo!!.badgeItem?.show()
                        tabInfo!!.badgeVisible = false
                    }
                }
                if (tabInfo!!.ovalBadgeItem != null) {
                    if (index < mRefItemCache.size) {
                        tabInfo!!.badgeShowOnce = mRefItemCache[index]?.badgeView == null || mRefItemCache[index]?.badgeView?.visibility == View.GONE
                    }
                    if (tabInfo!!.badgeShowOnce) {
                        tabInfo!!.ovalBadgeItem?.show()
                        tabInfo!!.badgeShowOnce = false
                    }
                }
            }, 100)
        }
    }

    /**
     * 隐藏badge
     */
    fun hideBadge(index: Int) {
        // Also runs 100 ms later; hides both badge kinds and marks each as showable again.
        val tabInfo = getItem(index)
        if (tabInfo != null) {
            this.postDelayed({
                if (tabInfo!!.badgeItem != null) {
                    tabInfo!!.badgeVisible = true
                    tabInfo!!.badgeItem?.hide()
                }
                if (tabInfo!!.ovalBadgeItem != null) {
                    tabInfo!!.badgeShowOnce = true
                    tabInfo!!.ovalBadgeItem?.hide()
                }
            }, 100)
        }
    }

    private fun getBadgeText(index: Int): String? {
        val tabInfo = getItem(index)
        return if (tabInfo != null) tabInfo!!.badgeText else null
    }


    /**
     * True when the index has no tab; null when the tab has neither badge item.
     */
    fun isHiddenBadge(index: Int): Boolean? {
        val tabInfo = getItem(index)
        if (tabInfo != null) {
            return if (tabInfo!!.badgeItem != null) {
                tabInfo!!.badgeItem?.isHidden()
            } else tabInfo!!.ovalBadgeItem?.isHidden()
        }
        return true
    }

    /**
     * 设置badgeText
     */
    fun setBadgeText(index: Int, text: String) {
        // Only tabs with a text badge are affected. The text is replaced only when it differs from
        // the stored one, but showBadge is scheduled every time.
        val tabInfo = getItem(index)
        if (tabInfo != null && tabInfo!!.badgeItem != null) {
            if (getBadgeText(index) != text) {
                tabInfo!!.badgeItem?.setText(text)
                tabInfo!!.badgeText = text
            }
            showBadge(index)
        }
    }
}
