/*
 * Collects tab titles, fragment classes, per-tab argument Bundlers and tab styling, then in
 * setView turns them into FragmentPagerItems, wraps those in a CustomFragmentPagerAdapter on the
 * ViewPager and binds the UiKitTabLayout to that pager. Titles and fragment classes must be added
 * in matching order before setView, and each addItemTitle creates the Bundler that setBundler
 * later fills by the same index. Styling, offscreen limit and current item set beforehand are
 * stored and applied inside setView. After that, setCurrentItem moves the pager directly and the
 * dot, count and text setters change the live tab views. Fragment creation and page selection are
 * both forwarded to the one InitAndPageChangedListener.
 */
package com.daltavia.view.tablayout

import android.content.Context
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import cn.iyidui.R
import com.ogaclejapan.smarttablayout.utils.v4.Bundler
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.uikit.view.UiKitTabLayout
import com.daltavia.ui.home.adapter.CustomFragmentPagerAdapter
import base.BaseBean
import text.isNullOrBlankLiteral
import java.io.Serializable

/**
 * 封装 ViewPage 和 Tablayout
 *
 */
class TabLayoutManager(private val mContext: Context) {
    /**
     * Index i in this list, mTitleList and mBundlerList describes the same tab. setView loops over
     * the title indices and reads this list at each index, so it needs at least as many classes as
     * titles.
     */
    private val mFragmentClassList = ArrayList<Class<out Fragment>>()
    private val mTitleList = ArrayList<String>()
    /**
     * Filled only by addItemTitle, so its size always equals the title count.
     */
    private val mBundlerList = ArrayList<Bundler>()
    /**
     * mAdapter, mViewPager and mTabLayout stay null until setView passes its guard; while
     * mTabLayout is null, the tab setters do nothing.
     */
    private var mAdapter: CustomFragmentPagerAdapter? = null
    private var mViewPager: ViewPager? = null
    private var mTabLayout: UiKitTabLayout? = null

    // 状态记录
    private var mCurrentItem = 0
    /**
     * Used for the first setCurrentItem inside setView and as the default animation flag for later
     * setCurrentItem calls.
     */
    private var mIsSmoothScroll = false
    /**
     * Set only after setView's guard passes; setCurrentItem reads it to decide whether to move the
     * pager now or only store the index.
     */
    private var mIsCreated = false
    private var mInitFragmentListener: InitAndPageChangedListener? = null
    /**
     * Read only in setView, so a change made afterwards is not applied until setView runs again.
     */
    private var mTabMode: String = "scale"

    // 设置
    private var mOffscreenPageLimit = 0
    private var mSelectedTextColor: String? = null
    private var mDefaultTextColor: String? = null
    /**
     * mDefaultSize and mSelectedSize are passed to the tab layout only when both are nonzero;
     * leaving either at 0 keeps the layout's own sizes.
     */
    private var mDefaultSize = 0f
    private var mSelectedSize = 0f
    /**
     * Passed as the last argument of tabLayout.setViewPager in setView.
     */
    private var tabMarginWidth = 0
    private fun increaseBundlerList() {
        mBundlerList.add(Bundler())
    }

    /**
     * 给 Fragment 传 Bundler 用的
     *
     * @param type  Item 的下标
     */
    fun setBundler(type: Int, key: String, value: Any?) {
        // Only negative indexes are filtered; an index at or past the number of added titles makes
        // mBundlerList throw IndexOutOfBoundsException.
        if (type < 0) {
            return
        }
        // Branch order decides the storage type: a value that is both Serializable and Parcelable
        // is stored as Serializable. Null and values of any other type are dropped without error.
        // setView is where each Bundler's arguments are handed to the pager items.
        when (value) {
            is Int -> {
                mBundlerList[type].putInt(key, value)
            }
            is String -> {
                mBundlerList[type].putString(key, value)
            }
            is Boolean -> {
                mBundlerList[type].putBoolean(key, value)
            }
            is BaseBean -> {
                mBundlerList[type].putSerializable(key, value as Serializable)
            }
            is Serializable -> {
                mBundlerList[type].putSerializable(key, value)
            }
            is Parcelable -> {
                mBundlerList[type].putParcelable(key, value)
            }
            else -> {
            }
        }
    }

    fun getTargetBundler(type: Int): Bundler? {
        // Bounds-checked read: any index outside the added titles, such as -1 or the title count,
        // gives null.
        return if (type in 0 until mBundlerList.size) {
            mBundlerList[type]
        } else null
    }
    /* ------------------- 设置 ------------------- */

    /**
     * 设置 TabLayout 的模式
     */
    fun setTabLayoutMode(tabMode: String) {
        mTabMode = tabMode
    }

    /**
     * 设置child fragment初始事件监听
     */
    fun setInitAndPageChangedListener(initFragmentListener: InitAndPageChangedListener) {
        mInitFragmentListener = initFragmentListener
    }

    fun setOffscreenPageLimit(offscreenPageLimit: Int) {
        mOffscreenPageLimit = offscreenPageLimit
    }

    fun setSelectedTabTextColor(colorHexString: String?) {
        mSelectedTextColor = colorHexString
    }

    fun setTabTextColor(defaultColor: String?) {
        mDefaultTextColor = defaultColor
    }

    fun setTabSize(defaultSize: Float, selectedSize: Float) {
        mDefaultSize = defaultSize
        mSelectedSize = selectedSize
    }

    fun setTabText(position: Int, desc: String) {
        // Compares against the number of tabs. Empty text
        // is ignored.
        if (position < mTitleList.size && !StringUtils.isEmptyString(desc)) {
            if (mTabLayout != null) {
                mTabLayout!!.setTabText(position, desc)
            }
        }
    }

    /**
     * 设置 默认的 DotText 给无消息数字的 Dot 使用
     *
     * @param position Tab 的下标
     * @param text     要设置的文本
     */
    fun setDotText(position: Int, text: String?) {
        // Looks up tv_count inside the tab view at position. Empty text hides it with INVISIBLE,
        // so it keeps its layout space; otherwise it is shown with the text. A missing tab or view
        // makes the call do nothing.
        var textView: TextView? = null
        val indicatorView =
            if (mTabLayout != null) mTabLayout!!.getTabAt(position) else null
        if (indicatorView != null) {
            textView = indicatorView.findViewById<TextView>(R.id.tv_count)
        }
        if (StringUtils.isEmptyString(text)) {
            if (textView != null) {
                textView.visibility = View.INVISIBLE
            }
        } else {
            if (textView != null) {
                textView.visibility = View.VISIBLE
            }
            if (textView != null) {
                textView.text = text
            }
        }
    }

    /**
     * 设置 默认的 DotText 给无消息数字的 Dot 使用
     *
     * @param position Tab 的下标
     * @param text     要设置的文本
     */
    fun setDotText2(position: Int, text: String?) {
        // Same flow as setDotText, but it acts on the tv_count2 view.
        var textView: TextView? = null
        val indicatorView =
            if (mTabLayout != null) mTabLayout!!.getTabAt(position) else null
        if (indicatorView != null) {
            textView = indicatorView.findViewById<TextView>(R.id.tv_count2)
        }
        if (StringUtils.isEmptyString(text)) {
            if (textView != null) {
                textView.visibility = View.INVISIBLE
            }
        } else {
            if (textView != null) {
                textView.visibility = View.VISIBLE
            }
            if (textView != null) {
                textView.text = text
            }
        }
    }

    /**
     * 设置 Tab 上的计数文本
     *
     * @param position Tab 的下标
     * @param text     要设置的文本
     */
    fun setCountText(position: Int, text: String?) {
        // Unlike setDotText, the count view is made visible even when text is null or empty.
        var textView: TextView? = null
        val indicatorView =
            if (mTabLayout != null) mTabLayout!!.getTabAt(position) else null
        if (indicatorView != null) {
            textView = indicatorView.findViewById<TextView>(R.id.tv_tab_count)
        }
        if (textView != null) {
            textView.visibility = View.VISIBLE
        }
        if (textView != null) {
            textView.text = text
        }
    }

    /**
     * Toggles tv_dot between VISIBLE and INVISIBLE; nothing happens before setView or when the tab
     * lacks that view.
     */
    fun setIsShowRedDot(position: Int, isShowRedDot: Boolean) {
        var redView: View? = null
        val indicatorView =
            if (mTabLayout != null) mTabLayout!!.getTabAt(position) else null
        if (indicatorView != null) {
            redView = indicatorView.findViewById(R.id.tv_dot)
        }
        if (isShowRedDot) {
            if (redView != null) {
                redView.visibility = View.VISIBLE
            }
        } else {
            if (redView != null) {
                redView.visibility = View.INVISIBLE
            }
        }
    }

    fun setShowDotTextTabIndex(index: Int = -1) {
        // The default -1 is passed through unchanged, and nothing happens before setView.
        mTabLayout?.setShowDotTextTabIndex(index)
    }

    /**
     * 根据下标动态改变 Tab 的颜色
     *
     * @param position Tab 下标
     * @param color    要设置的颜色
     */
    fun setTabTextColorNow(position: Int, color: String) {
        // Rejects a blank color, as judged by isNullOrBlankLiteral, or a negative position; the
        // upper bound is left to the tab layout.
        if (color.isNullOrBlankLiteral() || position < 0) {
            return
        }
        if (mTabLayout != null) {
            mTabLayout!!.setTabTextColor(position, color)
        }
    }

    fun setTabMarginWidth(tabMarginWidth: Int) {
        this.tabMarginWidth = tabMarginWidth
    }

    /**
     * 添加 Fragment Class
     */
    fun addItemFragment(fragment: Class<out Fragment>) {
        // Unlike addItemTitle, this adds no Bundler, so the two lists only stay aligned if callers
        // add one of each per tab.
        mFragmentClassList.add(fragment)
    }

    /**
     * 添加 Fragment 对应的 Tab title
     */
    fun addItemTitle(itemTitle: String) {
        mTitleList.add(itemTitle)
        // Keeps the Bundler count equal to the title count, which setView and setBundler index by.
        increaseBundlerList()
    }

    /* ------------------- 初始化 ------------------- */

    /**
     * 通过设置好的参数，创建 TabLayout
     *
     * @param fragmentManager fragment 管理类
     * @param viewPager       ViewPager
     * @param tabLayout       TabLayout
     */
    fun setView(fragmentManager: FragmentManager, viewPager: ViewPager?, tabLayout: UiKitTabLayout?, offscreenPageLimit: Int = mOffscreenPageLimit) {
        // Returns without changing any state when there is nothing to show or a view is missing,
        // so mIsCreated stays false and later setCurrentItem calls are only stored.
        if (mTitleList.isEmpty() || mFragmentClassList.isEmpty() || viewPager == null || tabLayout == null) {
            return
        }
        mIsCreated = true
        mViewPager = viewPager
        mTabLayout = tabLayout
        val creator = FragmentPagerItems.with(mContext)
        for (i in mTitleList.indices) {
            // "fragment_type" is written last, so a setBundler value under that key is replaced by
            // the tab index.
            mBundlerList[i].putInt("fragment_type", i)
            creator.add(mTitleList[i], mFragmentClassList[i], mBundlerList[i].get())
        }
        val adapter =
            CustomFragmentPagerAdapter(mContext, fragmentManager, creator.create())
        mAdapter = adapter.also {
            // mInitFragmentListener is read when each fragment is created, so a listener set after
            // setView still receives later events.
            it.setInitFragmentListener(object : CustomFragmentPagerAdapter.FragmentInitListener {
                override fun onInstanceFragment(fragment: Fragment?, position: Int) {
                    mInitFragmentListener?.initFragment(fragment, position)
                }
            })
        }
        viewPager.adapter = adapter
        // The default argument is read from mOffscreenPageLimit at call time.
        viewPager.offscreenPageLimit = offscreenPageLimit
        // Applies the index and animation flag stored by earlier setCurrentItem calls.
        viewPager.setCurrentItem(mCurrentItem, mIsSmoothScroll)
        tabLayout.setTabLayoutMode(mTabMode)
        if (mDefaultSize != 0f && mSelectedSize != 0f) {
            tabLayout.setTabSize(mDefaultSize, mSelectedSize)
        }
        tabLayout.defaultTextColor = mDefaultTextColor
        tabLayout.selectedTextColor = mSelectedTextColor
        // Called after the mode, sizes and colors are assigned to the tab layout.
        tabLayout.setViewPager(mContext, viewPager, mTitleList, tabMarginWidth)
        // Each successful setView call adds one more listener to the same pager.
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                mInitFragmentListener?.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * 获取当前的 item
     * @return 当前的 item
     */
    fun getCurrentItem(): Int {
        // Returns 0 before setView, the same value as the first tab.
        return mViewPager?.currentItem ?: 0
    }

    /**
     * 获取 Tab item 的数目
     */
    fun getItemCount(): Int {
        return mTitleList.size
    }

    fun getTitlePosition(title: String): Int {
        // Returns the first match, so for titles ["A", "B", "A"], "A" gives 0. A title that is not
        // present gives -1.
        for (i in mTitleList.indices) {
            if (title == mTitleList[i]) {
                return i
            }
        }
        return -1
    }

    fun getTitles(): ArrayList<String> {
        // Returns the internal list itself, so changes through it also affect getItemCount and the
        // next setView.
        return mTitleList
    }

    /**
     * 获取设置在ViewPager里fragment的数目
     */
    val viewPagerChildCount: Int
        get() = mViewPager?.childCount ?: 0

    /**
     * 选择 Tab
     *
     * @param item         选择下标
     * @param isSmoothScrollStatus  是否带动画
     */
    @JvmOverloads
    fun setCurrentItem(item: Int, isSmoothScrollStatus: Boolean = mIsSmoothScroll) {
        // Negative indexes are ignored; indexes past the last tab are not checked here.
        if (item < 0) {
            return
        }
        mCurrentItem = item
        mIsSmoothScroll = isSmoothScrollStatus
        // Before setView has run, the index is only stored and applied once the pager is built,
        // together with the stored animation flag.
        if (mIsCreated) {
            mViewPager?.setCurrentItem(item, isSmoothScrollStatus)
        }
    }

    /**
     * 设置child fragment初始事件监听的接口
     */
    interface InitAndPageChangedListener {
        /**
         * child fragment初始化通知
         *
         * @param fragment child fragment初始事件
         * @param position child fragment对应tab
         */
        fun initFragment(fragment: Fragment?, position: Int)

        /**
         * child fragment切换通知
         *
         * @param position child fragment对应tab
         */
        fun onPageSelected(position: Int)
    }
}
