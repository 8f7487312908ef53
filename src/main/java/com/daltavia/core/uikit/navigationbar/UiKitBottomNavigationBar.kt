/*
 * Builds a bottom tab bar that shows one fragment at a time inside a caller-supplied container and
 * can save and restore which tab is selected. Callers add tabs with addItem, then call setup,
 * which stores the FragmentManager and container id, rebuilds the tab views and posts a selection
 * of the initial position. Every selection, whether from a click, setup or a restore, goes through
 * selectTab, which posts selectTabInternal. selectTabInternal updates the shared current/last
 * positions, fires the listeners and hands off to doChangeTab, which detaches the old fragment and
 * adds or attaches the new one.
 */
package com.daltavia.core.uikit.navigationbar

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentManager
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.core.uikit.R
import com.daltavia.common.utils.DisplayUtils
import uikit.refresh.UiKitRefresh

class UiKitBottomNavigationBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val TAG = UiKitBottomNavigationBar::class.java.simpleName

    /**
     * Tab order in this list is the tab's position; addItem and cleanItems change only the list,
     * and the views are rebuilt only when createTabs runs from setup.
     */
    private var mTabList = arrayListOf<UiKitBottomNavigationTab>()
    /**
     * Stays -1 until setup or setInitialPosition sets it; onRestoreInstanceState restores a saved
     * position only while it is still -1.
     */
    private var currentSelectPosition = -1
    /**
     * Left at -1 until the first selection that gets past the placeholder check, so
     * selectTabInternal uses it to detect the first real selection.
     */
    private var lastSelectPosition = -1
    private var mSelectListener: TabSelectListener? = null
    private var mOnPlaceHolderSelectListener : PlaceHolderSelectListener? = null
    private var mFragmentManager: FragmentManager? = null
    private var mContainerId = 0
    private var tabContainer: LinearLayout ?= null
    private var layoutOverlay : FrameLayout?=null

    private var view :View? = null
    init {
        UiKitRefresh.logger.d(TAG, "init()")
        isSaveEnabled = true
        // The layout is inflated with this bar as its attached parent, so the overlay and tab
        // container below are children of this view.
        view = LayoutInflater.from(context).inflate(R.layout.uikit_view_bottom_navigation_bar, this, true)

        layoutOverlay = view?.findViewById(R.id.bottom_navigation_bar_overLay)
        tabContainer = view?.findViewById(R.id.bottom_navigation_bar_item_container)
    }

    private fun createTabs() {
        UiKitRefresh.logger.i(TAG, "createTabs ::")

        if (mTabList.size == 0) {
            return
        }

        tabContainer?.removeAllViews()
        // Tabs share the full screen width evenly, for example 1080 px over 4 tabs gives 270 px
        // each, with integer division dropping any remainder.
        val tabWidth = DisplayUtils.screenWidth / mTabList.size
        mTabList.forEach { tab ->
            UiKitRefresh.logger.v(TAG, "createTabs :: position = ${tab.position} tab = ${tab.tag}")
            val param = ViewGroup.LayoutParams(tabWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                .apply {
                    width = tabWidth
                }
            tab.layoutParams = param
            // indexOf returns the first match, so the same tab instance added twice gets the
            // earlier position both times.
            tab.position = mTabList.indexOf(tab)
            // Clicks on a tab route through selectTab so they follow the same posted path as
            // programmatic selection, then the click is reported to the analytics helper.
            tab.setOnClickListener {
                if(it is UiKitBottomNavigationTab){
                    selectTab(it.position)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }else{
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }

            }
            tabContainer?.addView(tab)
            // Every tab starts unselected; the posted selectTab below marks the chosen one.
            tab.onUnSelect()
        }
        selectTab(currentSelectPosition)
    }

    /**
     * Swaps the visible fragment in one transaction: the previous tab's fragment is detached but
     * kept on the tab, and the new tab's fragment is created through the fragment factory on first
     * use, then only re-attached on later visits.
     */
    private fun doChangeTab(lastPosition: Int, newPosition: Int) {
        val newTab = requireTab(newPosition)
        val fragmentTransaction = requireFragmentManager().beginTransaction()
        if (lastPosition != -1) {
            val lastTab = requireTab(lastPosition)
            lastTab.fragmentInstance?.let { fragmentTransaction.detach(it) }
        }
        if (newTab.fragmentInstance == null) {
            val fragmentFactory = requireFragmentManager().fragmentFactory
            newTab.fragmentInstance = fragmentFactory.instantiate(
                context.classLoader,
                newTab.fragmentClass?.name ?: throw RuntimeException("fragment classname must not be null")
            )
            newTab.fragmentInstance?.let { fragmentTransaction.add(mContainerId, it, newTab.tag) }
        } else {
            newTab.fragmentInstance?.let { fragmentTransaction.attach(it) }
        }
        // commitAllowingStateLoss lets the swap go through even after the host has saved its
        // state, at the cost of the change not being kept in that saved state.
        fragmentTransaction.commitAllowingStateLoss()
    }

    private fun requireTab(index: Int) = mTabList.getOrNull(index) ?: throw RuntimeException("tab not found at $index")

    private fun selectTabInternal(newPosition: Int) {

        // Out-of-range positions, including the -1 that reaches here when no position was set
        // before createTabs, are logged and ignored.
        if (newPosition < 0 || newPosition >= mTabList.size) {
            UiKitRefresh.logger.e(TAG, "selectTab :: invalid position $newPosition")
            return
        }

        val newTab = requireTab(newPosition)
        // Placeholder tabs only notify their own listener; the positions and the shown fragment
        // stay unchanged.
        if (newTab.justPlaceHolder) {
            mOnPlaceHolderSelectListener?.onPlaceHolderSelected(newPosition, newTab.tag)
            return
        }

        // Checked before the fields are shifted. Example: setup with position 0 makes current 0,
        // so the first call here gives last 0 and current 0 and takes the initial branch; a later
        // click on tab 2 gives last 0 and current 2 and swaps fragments; clicking tab 2 again
        // gives last 2 and current 2 and counts as a reselect.
        val initial = (lastSelectPosition == -1)
        this.lastSelectPosition = currentSelectPosition
        currentSelectPosition = newPosition
        val lastTab = requireTab(lastSelectPosition)
        val currentTab = requireTab(currentSelectPosition)

        if(initial){
            currentTab.onSelect()
            mSelectListener?.onTabSelected(newPosition, currentTab.tag)
            doChangeTab(lastSelectPosition, currentSelectPosition)
            UiKitRefresh.logger.i(
                TAG,
                "selectTab :: INITIAL : position = $currentSelectPosition, fragment = " +
                        "${currentTab.fragmentClass?.name}, instance = ${currentTab.fragmentInstance?.hashCode()}"
            )
        }else{
            if (lastSelectPosition != currentSelectPosition) {
                currentTab.onSelect()
                lastTab.onUnSelect()

                // Listeners hear onTabSelected for the new tab before onTabUnselected for the old
                // one.
                mSelectListener?.onTabSelected(currentSelectPosition, currentTab.tag)
                mSelectListener?.onTabUnselected(lastSelectPosition, lastTab.tag)

                doChangeTab(lastSelectPosition, newPosition)
                UiKitRefresh.logger.i(
                    TAG,
                    "selectTab :: SELECT : position = $currentSelectPosition, fragment = " +
                            "${currentTab.fragmentClass?.name}, instance = ${currentTab.fragmentInstance?.hashCode()}"
                )
            } else {
                mSelectListener?.onTabReselected(currentSelectPosition, currentTab.tag)
                UiKitRefresh.logger.i(
                    TAG,
                    "selectTab :: RE-SELECT : position = $currentSelectPosition, fragment = " +
                            "${currentTab.fragmentClass?.name}, instance = ${currentTab.fragmentInstance?.hashCode()}"
                )
            }
        }
    }

    fun addItem(tab: UiKitBottomNavigationTab): UiKitBottomNavigationBar {
        UiKitRefresh.logger.i(TAG, "addItem :: tab = $tab")
        mTabList.add(tab)
        return this
    }

    fun cleanItems() : UiKitBottomNavigationBar{
        mTabList.clear()
        return this
    }

    fun getCurrentPosition() = currentSelectPosition

    fun getCurrentTab(): UiKitBottomNavigationTab? {
        val itemCount = mTabList.size

        if (currentSelectPosition < 0 || currentSelectPosition >= itemCount) {
            return null
        }
        return mTabList[currentSelectPosition]
    }

    fun findTabByTag(tag: String): UiKitBottomNavigationTab? {
        return mTabList.find { it.tag == tag }
    }

    fun getTabAt(index: Int): UiKitBottomNavigationTab? = mTabList.getOrNull(index)

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Restores the selection only when the state is this bar's own type and no position has
        // been set yet; otherwise the state goes straight to the superclass, and any exception
        // that throws is logged and swallowed.
        if ((state is UiKitBottomNavigationState) && (currentSelectPosition == -1)) {
            val savedPosition = state.selectedPosition
            UiKitRefresh.logger.d(
                TAG,
                "onRestoreInstanceState :: before : savedPosition = $savedPosition, " +
                        "currentPosition = $currentSelectPosition"
            )
            super.onRestoreInstanceState(state.superState)
            UiKitRefresh.logger.d(
                TAG,
                "onRestoreInstanceState :: restore : savedPosition = $savedPosition, " +
                        "currentPosition = $currentSelectPosition"
            )
            if (savedPosition >= 0) {
                UiKitRefresh.logger.i(TAG, "onRestoreInstanceState :: restore select to $savedPosition")
                // The restore reuses the posted selectTab path, so it needs the tabs and
                // FragmentManager in place by the time the post runs.
                selectTab(savedPosition)
            }
        } else {
            try {
                super.onRestoreInstanceState(state)
            } catch (e: Exception) {
                UiKitRefresh.logger.e(TAG, "onRestoreInstanceState :: catch exception = $e")
            }
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        // Wraps the superclass state together with the current position so onRestoreInstanceState
        // can unwrap both.
        return UiKitBottomNavigationState(currentSelectPosition, superState)
    }

    fun requireFragmentManager() = mFragmentManager ?: throw RuntimeException("FragmentManager must not be null")

    fun selectTab(newPosition: Int) {
        // Posting defers selection until the view's message queue runs it, so several calls run in
        // the order they were made.
        post {
            selectTabInternal(newPosition)
        }
    }

    fun setInitialPosition(initialPosition: Int): UiKitBottomNavigationBar {
        // Sets only the field; setup writes its own initialPosition argument over this value.
        this.currentSelectPosition = initialPosition
        return this
    }

    fun setOnPlaceHolderSelectListener(listener: PlaceHolderSelectListener?): UiKitBottomNavigationBar{
        this.mOnPlaceHolderSelectListener = listener
        return this
    }

    fun setOnSelectListener(selectListener: TabSelectListener?): UiKitBottomNavigationBar {
        this.mSelectListener = selectListener
        return this
    }

    /**
     * Must be called after the tabs are added, since it is the only caller of createTabs.
     */
    fun setup(
        fragmentManager: FragmentManager,
        @IdRes containerId: Int,
        initialPosition: Int = 0
    ): UiKitBottomNavigationBar {
        UiKitRefresh.logger.i(
            TAG,
            "setup :: fragmentManager = $fragmentManager, containerId = $containerId, " +
                    "initialPosition =$initialPosition"
        )
        this.mFragmentManager = fragmentManager
        this.mContainerId = containerId
        this.currentSelectPosition = initialPosition

        createTabs()
        return this
    }

    interface TabSelectListener {
        fun onTabSelected(position: Int, tag: String?)
        fun onTabUnselected(position: Int, tag: String?)
        fun onTabReselected(position: Int, tag: String?)
    }

    interface PlaceHolderSelectListener{
        fun onPlaceHolderSelected(position: Int, tag: String?)
    }

    /**
     * The position is written before the nested state, and createFromParcel reads them back in
     * that same order.
     */
    class UiKitBottomNavigationState(
            var selectedPosition: Int = -1,
            val parcelable: Parcelable?
    ) : BaseSavedState(parcelable) {

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(selectedPosition)
            out.writeParcelable(parcelable, flags)
        }

        class StateCreator : Parcelable.Creator<UiKitBottomNavigationState> {
            override fun createFromParcel(parcel: Parcel): UiKitBottomNavigationState {
                val selectedPosition = parcel.readInt()
                val parcelable = parcel.readParcelable<Parcelable>(UiKitBottomNavigationState::class.java.classLoader)
                return UiKitBottomNavigationState(
                        selectedPosition,
                        parcelable
                )
            }

            override fun newArray(size: Int): Array<UiKitBottomNavigationState?> {
                return arrayOfNulls(size)
            }

        }

        companion object {
            @Suppress("unused")
            @JvmField
            val CREATOR: Parcelable.Creator<UiKitBottomNavigationState> = StateCreator()
        }
    }
}
