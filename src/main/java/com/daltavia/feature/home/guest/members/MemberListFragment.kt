/*
 * Shows a paged list of guest members that a presenter fetches, with pull-to-refresh, load-more
 * and overlays for loading and empty states. The presenter is built with this fragment as its view
 * and reports back through setMembers, appendMembers, showError and cancelAllLoading, which update
 * the shared mMemberList, the adapter and the refresh layout. The category read from the arguments
 * sets the adapter flags and is passed to the presenter before the first refresh. While the view
 * exists, a gender update event triggers another refresh.
 */
package com.daltavia.feature.home.guest.members

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.eventbus.EventBusHelper
import event.GenderUpdateEvent
import com.daltavia.common.utils.ActivityUtils
import app.util.ToastUtils
import app.guest.GuestMemberRepositoryImpl
import com.daltavia.feature.home.guest.bean.GuestMember
import com.daltavia.feature.home.guest.databinding.HomeGuestFragmentMemberListBinding
import home.guest.GuestPresenter
import home.guest.GuestPresenterImpl
import home.guest.GuestView
import featureflags.HomeFeatureFlags
import login.LoginGuideTip
import org.greenrobot.eventbus.Subscribe

class MemberListFragment : Fragment(), GuestView {

    companion object {
        const val PARAM_CATEGORY = "param_category"
    }

    private var binding: HomeGuestFragmentMemberListBinding? = null
    private var mMemberListAdapter: MemberListAdapter? = null
    private val TAG: String = MemberListFragment::class.java.simpleName
    private var presenter: GuestPresenter = GuestPresenterImpl(this, GuestMemberRepositoryImpl())
    private var mMemberList = ArrayList<GuestMember>()
    private var category = "home"

    private fun initView() {
        // With the default "home" category the first flag is false and the second true; with
        // "same_city" it is the reverse. The adapter gets mMemberList itself, so the later insert
        // notifications refer to items added to that list.
        mMemberListAdapter = MemberListAdapter(category == "same_city", category == "home", mMemberList)
        binding?.recyclerView?.adapter = mMemberListAdapter
        // Pulling down ends the refresh animation at once and shows the login tip; it does not ask
        // the presenter for new data.
        binding?.refreshLayout?.setOnRefreshListener {
            binding?.refreshLayout?.finishRefresh()
            LoginGuideTip.showTip()
        }
        binding?.refreshLayout?.setOnLoadMoreListener {
            presenter.loadMore()
        }
        // setCategory must run before refresh so that the first request uses the category read in
        // onCreateView.
        presenter.setCategory(category)
        presenter.refresh()

        // The loading overlay stays up until setMembers or showError hides it.
        setLoading(true)
    }

    /**
     * true shows the placeholder over the overlay, while false hides the overlay and loader but
     * leaves the placeholder's visibility unchanged.
     */
    private fun setEmptyView(isVisible: Boolean) {
        if (ActivityUtils.isAlive(this)) {
            if (isVisible) {
                binding?.placeholderView?.visibility = View.VISIBLE
                binding?.overlayLayout?.visibility = View.VISIBLE
                binding?.loadingView?.visibility = View.GONE
            } else {
                binding?.overlayLayout?.visibility = View.GONE
                binding?.loadingView?.visibility = View.GONE
            }
        }
    }

    private fun setLoading(isVisible: Boolean) {
        if (!ActivityUtils.isAlive(this)) return
        if (isVisible) {
            binding?.overlayLayout?.visibility = View.VISIBLE
            binding?.placeholderView?.visibility = View.GONE
            binding?.loadingView?.visibility = View.VISIBLE
            binding?.loadingView?.show()
        } else {
            binding?.overlayLayout?.visibility = View.GONE
            binding?.loadingView?.visibility = View.GONE
            binding?.loadingView?.hide()
        }
    }

    override fun appendMembers(list: List<GuestMember>) {
        HomeFeatureFlags.guestFeature.info(TAG, "appendMembers :: size = ${list.size}, list = $list")
        if (!ActivityUtils.isAlive(this)) return
        // Example: with 20 items held and a page of 10 arriving, positions 20 to 29 are reported
        // as inserted.
        val startPosition = mMemberList.size
        mMemberList.addAll(list)
        mMemberListAdapter?.notifyItemRangeInserted(startPosition, list.size)
        binding?.refreshLayout?.finishLoadMore()
    }

    override fun cancelAllLoading() {
        if (!ActivityUtils.isAlive(this)) return
        binding?.refreshLayout?.finishLoadMore()
        binding?.refreshLayout?.finishRefresh()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // binding is not cleared in onDestroyView, so a recreated view reuses the first binding,
        // and category and initView are set up only once per fragment instance.
        if (binding == null) {
            category = arguments?.getString(PARAM_CATEGORY) ?: "home"
            binding = HomeGuestFragmentMemberListBinding.inflate(inflater)
            initView()
        }
        // Registering here and unregistering in onDestroyView keep subscription tied to the view's
        // lifetime.
        EventBusHelper.register(this)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusHelper.unregister(this)
    }

    @Subscribe
    fun onGenderUpdate(event: GenderUpdateEvent) {
        HomeFeatureFlags.guestFeature.info(TAG, "onGenderUpdate ::")
        // A gender change reloads the first page, which arrives through setMembers.
        presenter.refresh()
    }

    override fun setMembers(list: List<GuestMember>) {
        HomeFeatureFlags.guestFeature.info(TAG, "setMembers :: size = ${list.size}, list = $list")
        if (!ActivityUtils.isAlive(this)) return
        mMemberList.clear()
        mMemberList.addAll(list)
        // A fresh adapter replaces the old one instead of notifying changes, so every row is
        // rebound.
        mMemberListAdapter = MemberListAdapter(category == "same_city", category == "home", mMemberList)
        binding?.recyclerView?.adapter = mMemberListAdapter
        binding?.refreshLayout?.finishRefresh()
        // Hiding the loading state runs before setEmptyView, so the overlay that setEmptyView
        // shows stays visible.
        setLoading(false)
        setEmptyView(mMemberList.isEmpty())
    }

    override fun showError(msg: String) {
        if (!ActivityUtils.isAlive(this)) return
        // Both indicators are ended because the failing request may have been either a refresh or
        // a load-more; a blank message is only logged.
        binding?.refreshLayout?.finishRefresh()
        binding?.refreshLayout?.finishLoadMore()
        if (!msg.isBlank()) {
            HomeFeatureFlags.guestFeature.info(TAG, "showError :: msg = $msg")
            ToastUtils.showToast(msg)
        } else {
            HomeFeatureFlags.guestFeature.error(TAG, "showError :: msg is null")
        }
        // The same ordering applies here: the final setEmptyView(true) leaves the overlay and
        // placeholder visible after an error.
        setLoading(false)
        setEmptyView(true)
    }
}
