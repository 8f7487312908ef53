/*
 * Hosts the member lists in a child fragment and keeps the location label above them in step with
 * the viewer's relationship proposal. initDataAndView reuses the HomeParentFragment already held
 * under its tag, or adds a new one. It then fills the label and hands the location manager a
 * province action. Location changes arrive through refreshTopSelectLocation and refreshData, which
 * rewrite the label and reload the lists. Both the label and the filter button open the location
 * dialog.
 */
package com.daltavia.ui.home

import android.view.View
import android.widget.TextView
import api.ApiManager
import app.gray.GrayTabEvent
import app.location.UserLocationManager
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.BaseFragment
import com.daltavia.ui.me.bean.ClientLocation
import me.daltavia.R

/**
 * The home tab: the member lists of [HomeParentFragment] under a bar with the filter location.
 */
class TabHomeFragment : BaseFragment() {
    val TAG: String = TabHomeFragment::class.java.simpleName

    private var homeParentFragment: HomeParentFragment? = null
    private var textSelect: TextView? = null

    override fun getLayoutId(): Int = R.layout.fragment_tab_home

    override fun initDataAndView() {
        textSelect = mView?.findViewById(R.id.textSelect)
        textSelect?.setOnClickListener { showLocationChoiceDialog() }
        mView?.findViewById<View>(R.id.filterButton)?.setOnClickListener { showLocationChoiceDialog() }

        // Looking the child up by tag keeps a single list host when this view is rebuilt. The item
        // callback is set again on every build, whether the child is reused or new.
        val parent = childFragmentManager.findFragmentByTag(TAG_PARENT) as? HomeParentFragment ?: HomeParentFragment()
        parent.setOnItemSelectListener(ParentFragmentCallback(this))
        if (!parent.isAdded) {
            // commitNow adds the child at once, before homeParentFragment is stored and used.
            childFragmentManager.beginTransaction().replace(R.id.layoutHomeContainer, parent, TAG_PARENT).commitNow()
        }
        homeParentFragment = parent

        refreshTopSelectLocation()
        UserLocationManager.runWithProvince(mContext, ProvinceSelectedAction(this))
    }

    fun getTextSelect(): TextView? = textSelect

    fun isShowSelectLocation(show: Boolean) {
        textSelect?.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun refreshData() {
        homeParentFragment?.refreshData()
    }

    /**
     * 0 for the recommend list, 1 for the same-city list.
     */
    fun getCurTabIndex(): Int = if (homeParentFragment?.isSameCity() == true) 1 else 0

    fun relocateTab(event: GrayTabEvent) {
        // SUB_TABS gives 0 for recommend and 1 for same city. An unknown sub-tab gives -1, and
        // nothing is switched.
        val index = SUB_TABS.indexOf(event.subTab)
        if (event.tab == "home" && index >= 0 && ActivityUtils.isActivityAlive(mContext)) {
            homeParentFragment?.showFragment(index)
        }
    }

    fun refreshTopSelectLocation() {
        val location = ExtCurrentMember.mine(mContext).relationshipProposal?.location
        // An empty or absent location shows the all-locations text rather than a blank label.
        textSelect?.text = if (location.isNullOrEmpty()) {
            getString(R.string.home_select_location_all)
        } else {
            ClientLocation.matchProvince(location)
        }
    }

    /**
     * Looks up the city of the member's filter location, then shows and loads it.
     */
    fun updateMemberRefreshTopSelectLocation() {
        val proposal = ExtCurrentMember.mine(mContext).relationshipProposal
        val location = proposal?.location
        if (location.isNullOrEmpty()) {
            refreshTopSelectLocation()
            return
        }
        // Reaching this line means a location exists, so proposal is present. The reply is handled
        // in LocationResponseCallback.
        ApiManager.getInstance().getCityInfo(proposal.city, location).enqueue(LocationResponseCallback(this))
    }

    fun upgradeFilterLocation() {
        refreshTopSelectLocation()
        refreshData()
    }

    fun refreshDataWithLocationChanged(province: String, needShowDialog: Boolean) {
        if (!ActivityUtils.isActivityAlive(mContext)) return
        refreshTopSelectLocation()
        refreshData()
        // An empty province never opens the dialog, even when needShowDialog is true.
        if (needShowDialog && province.isNotEmpty()) {
            showLocationChoiceDialog()
        }
    }

    private fun showLocationChoiceDialog() {
        // Skips when the fragment is detached or a dialog under the same tag already exists, so
        // repeated taps do not stack dialogs.
        if (!isAdded || childFragmentManager.findFragmentByTag(TAG_LOCATION_DIALOG) != null) return
        LocationChoiceDialogFactory().show(childFragmentManager, TAG_LOCATION_DIALOG)
    }

    companion object {
        private const val TAG_PARENT = "home_parent"
        private const val TAG_LOCATION_DIALOG = "location_choice"
        private val SUB_TABS = listOf("recommend", "same_city")
    }
}
