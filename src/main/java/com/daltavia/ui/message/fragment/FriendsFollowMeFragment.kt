/*
 * Shows a two-column grid of members who follow the current user, loaded page by page through
 * FriendFollowMeViewModel, with a search mode on top. A user who is VIP, matchmaker, guest or
 * union member gets member details and search. Anyone else has item taps routed to a matching
 * dialog and an unlock banner that opens the cashier. Refresh and load-more call the view model,
 * and its LiveData observers append results to the adapter and advance the page counters. An
 * EventBus VIP event unlocks the screen in place, and a delayed check in onResume resumes a
 * pending purchase.
 */
package com.daltavia.ui.message.fragment

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cache.CacheStore
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.uikit.containers.BaseFragment
import com.daltavia.event.EventBusManager
import com.daltavia.model.config.BannerType
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.view.LikeMatchingDialog
import com.daltavia.ui.live.video.bean.EventABPost
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.FollowMember
import com.daltavia.ui.message.activity.FriendsActivity
import com.daltavia.ui.message.adapter.FriendsFollowMeAdapter
import com.daltavia.ui.message.viewmodel.FriendFollowMeViewModel
import com.daltavia.ui.pay.PayResultActivity
import com.daltavia.view.common.RefreshLayout
import app.logging.Logger2
import me.daltavia.R
import app.util5.AppNavigator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import text.TextUtil
import app.common2.ToastUtil
import app.analytics2.RoomTypeTracker.ClickEvent
import com.daltavia.common.utils.ActivityUtils

class FriendsFollowMeFragment : BaseFragment() {
    private val TAG: String = FriendsFollowMeFragment::class.java.simpleName
    /**
     * Set only by the host through isCurrChecked; gates the pending-purchase check in onResume.
     */
    private var mIsCurrChecked: Boolean = false
    /**
     * Keeps the cashier from being opened automatically more than once per fragment instance,
     * whether from onCreateView or showVipDialog.
     */
    private var showVipDialog: Boolean = false
    private var isNoLimit: Boolean = false
    private var isFollowMeTab: Boolean = false
    /**
     * Next page to request for the normal list; page 1 tells the observer to clear the adapter
     * before appending.
     */
    private var mPage: Int = 1
    /**
     * Same role as mPage, but for search results; reset to 1 by refresh and by each new search.
     */
    private var mSearchPage: Int = 1
    /**
     * Copy of the unfiltered loaded list, restored into the adapter when the search text is
     * emptied.
     */
    private val mFollowMeData = ArrayList<FollowMember>()
    private var mAdapter: FriendsFollowMeAdapter? = null
    private var mView: View? = null
    private var mViewModel: FriendFollowMeViewModel? = null
    /**
     * Together with mKey, decides whether refresh and load-more call loadFollowList or
     * loadMemberList.
     */
    private var isSearch: Boolean = false
    private var mKey: String = ""
    private var mLikeMatchingDialog: LikeMatchingDialog? = null
    /**
     * Nulled in onDestroy after its callbacks are removed, so later postDelayed calls become
     * no-ops.
     */
    private var mHandle: Handler? = Handler(Looper.getMainLooper())
    private var currentMember: CurrentMember? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated once and cached, so EventBus registration, listeners and the first
        // load run only on the first call.
        if (mView == null) {
            mView = inflater.inflate(cn.iyidui.R.layout.fragment_card_liked_people, container, false)
            mView?.tag = arguments?.getInt("fragment_type")
            isFollowMeTab = arguments?.getBoolean(IS_FOLLOW_ME) ?: false
            currentMember = ExtCurrentMember.mine(context)
            // VIPs, matchmakers, guests and union members see the full list
            isNoLimit = currentMember?.is_vip == true || currentMember?.isMatchmaker == true || currentMember?.guest == true || currentMember?.union == true

            EventBusManager.register(this)
            initView()
            initViewModel()
            // A locked user on the follow-me tab is sent to the cashier straight away, and the
            // flag stops showVipDialog from repeating it.
            if (!isNoLimit && isFollowMeTab) {
                gotoVipDialog()
                showVipDialog = true
            }
        }
        return mView
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.unregister(this)
        // Cancels the pending one-second purchase check posted by onResume.
        mHandle?.removeCallbacksAndMessages(null)
        mHandle = null
    }

    

    override fun onResume() {
        super.onResume()

        Logger2.error(TAG, "buy_vip -> onResume :: mIsCurrChecked = $mIsCurrChecked")
        // Shortly after returning, check for a pending VIP purchase made with an agreement
        mHandle?.postDelayed({
            // Both conditions are required. If the stored order number is empty, the agreement
            // flag is cleared so the check stops repeating. Otherwise the flag stays set until
            // receiveVip clears it.
            if (mIsCurrChecked && CacheStore.cache.getBoolean("buy_vip_with_agreement")) {
                val transactionId = CacheStore.cache.getString("out_trade_no")
                Logger2.error(TAG, "buy_vip -> onResume :: outTradeNo = $transactionId")
                if (!TextUtil.isEmpty(transactionId)) {
                    PayResultActivity.showDetail(requireContext(), transactionId, null, null, "alipay")
                } else {
                    CacheStore.cache.putBoolean("buy_vip_with_agreement", false)
                }
            }
        }, 1000L)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveVip(eventABPost: EventABPost?) {
        // Only events whose payForVip is "vip" unlock. The member is marked VIP and saved, then
        // the adapter, the unlock banner, the search bar and any open matching dialog are updated
        // to match.
        if (eventABPost?.payForVip == "vip") {
            CacheStore.cache.putBoolean("buy_vip_with_agreement", false)

            currentMember?.is_vip = true

            currentMember?.let {
                ExtCurrentMember.save(context, currentMember)
            }
            isNoLimit = true
            mAdapter?.setMemberMode(true)
            mAdapter?.notifyDataSetChanged()
            // isNoLimit was just set to true, so this always hides the banner.
            mView?.findViewById<RelativeLayout>(R.id.layout_unlock)?.visibility = if (isNoLimit) View.GONE else View.VISIBLE
            initSearchLayout()
            if (mLikeMatchingDialog?.isShowing == true) {
                mLikeMatchingDialog?.dismiss()
            }

        }
    }


    /**
     * Called by the host to report whether this tab is currently selected.
     */
    fun isCurrChecked(mIsCurrChecked: Boolean) {
        this.mIsCurrChecked = mIsCurrChecked
    }

    /**
     * Opens the cashier for a locked user, at most once.
     */
    fun showVipDialog() {
        if (!isNoLimit && !showVipDialog) {
            gotoVipDialog()
            showVipDialog = true
        }
    }


    private fun gotoVipDialog() {
        AppNavigator.gotoCashierWithSwiper(context, "", "5", ClickEvent.CLICK_LIKE_ME_PEOPLE.index, BannerType.FOLLOW_ME_TYPE)
    }

    private fun initRecyclerView() {
        val view = mView ?: return

        mAdapter = FriendsFollowMeAdapter()
        mAdapter?.setMemberMode(isNoLimit)
        // Unlocked users open the member's detail page. Locked users see the matching dialog with
        // that member's showing_avatar.
        mAdapter?.setOnItemClickListener { member, _ ->
            if (isNoLimit) {
                AppNavigator.openMemberDetail(view.context, member.member?.id, TAG)
            } else {
                showLikeMatchingDialog(member.showing_avatar)
            }
        }
        val recyclerManager = GridLayoutManager(view.context, 2)
        view.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = recyclerManager
        view.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter

        view.findViewById<RefreshLayout>(R.id.refreshView)?.setLoadMoreEnable(true)
        view.findViewById<RefreshLayout>(R.id.refreshView)?.setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
            // Requests whatever page the observer last advanced to. After an empty page the
            // counter does not move, so the same page is asked for again.
            override fun onLoadMore() {
                if (isSearch) {
                    mViewModel?.loadFollowList(mSearchPage, mKey)
                } else {
                    mViewModel?.loadMemberList(mPage)
                }

            }

            // Resetting the counter to 1 makes the matching observer clear the list before the
            // fresh results are added.
            override fun onRefresh() {
                if (isSearch) {
                    mSearchPage = 1
                    mViewModel?.loadFollowList(mSearchPage, mKey)
                } else {
                    mPage = 1
                    mViewModel?.loadMemberList(mPage)
                }
            }
        })
    }

    private fun initSearchLayout() {
        val view = mView ?: return
        view.findViewById<LinearLayout>(R.id.searchLayout).visibility = View.VISIBLE

        view.findViewById<EditText>(R.id.editText)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Runs on every keystroke. Empty text leaves search mode and restores the snapshot.
            // Any other text, including null, shows the clear button.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                notifyDataEditTextChanged(s)
            }
        })

        view.findViewById<EditText>(R.id.editText)?.setOnEditorActionListener { _, actionId, _ ->

            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                mSearchPage = 1
                searchData()
                return@setOnEditorActionListener true
            }

            false
        }
        // Setting empty text fires onTextChanged, which restores the unfiltered list and clears
        // the search state.
        view.findViewById<ImageView>(R.id.clearImgButton)?.setOnClickListener {
            mView?.findViewById<EditText>(R.id.editText)?.setText("")
        }

    }

    private fun initView() {
        mView?.let {
            it.findViewById<RelativeLayout>(R.id.layout_unlock)?.visibility = if (isNoLimit) View.GONE else View.VISIBLE
            it.findViewById<TextView>(R.id.tv_unlock)?.text = "查看谁关注我"
            it.findViewById<TextView>(R.id.tv_unlock)?.setTextColor(Color.parseColor("#623626"))
            it.findViewById<LinearLayout>(R.id.ll_unlock)?.setOnClickListener {
                gotoVipDialog()
            }
        }
        initRecyclerView()
        // Locked users never get the search bar or its listeners from here.
        if (isNoLimit) {
            initSearchLayout()
        }
    }

    private fun initViewModel() {
        mViewModel = ViewModelProvider(this).get(FriendFollowMeViewModel::class.java)

        // Requests the first page before the observers are attached. LiveData hands its latest
        // value to an observer when it becomes active, so an early result is still delivered.
        mViewModel?.loadMemberList(mPage)
        mViewModel?.memberListLive?.observe(this) { response ->
            mView?.findViewById<RefreshLayout>(R.id.refreshView)?.stopRefreshAndLoadMore()
            response?.member_list?.let {
                if (it.isNotEmpty()) {
                    // Example: page 1 returns 20 items, so prePos is 0, items 0–19 are inserted
                    // and mPage becomes 2. Page 2 returns 20 more, so prePos is 20 and mPage
                    // becomes 3.
                    if (mPage == 1) {
                        mAdapter?.memberList?.clear()
                        mAdapter?.notifyDataSetChanged()
                    }
                    val prePos = mAdapter?.memberList?.size ?: 0
                    mAdapter?.memberList?.addAll(it)
                    mAdapter?.notifyItemRangeInserted(prePos, it.size)
                    mPage += 1
                }
            }
            // Falls back to 0 when the response is null. The count is passed with the constant 2
            // only when the host is a FriendsActivity.
            val follow_me_count = response?.total_count ?: 0
            (context as? FriendsActivity)?.notifyFriendsCount(2, follow_me_count)
            mView?.findViewById<LinearLayout>(R.id.layout_empty_data)?.visibility = if (mAdapter?.memberList?.isEmpty() == true) View.VISIBLE else View.GONE
            // The snapshot is refreshed after every normal-list response, so it holds every
            // non-search page loaded so far.
            mFollowMeData.clear()
            mFollowMeData.addAll(mAdapter?.memberList ?: arrayListOf())
        }

        mViewModel?.followListLive?.observe(this) { response ->

            mView?.findViewById<RefreshLayout>(R.id.refreshView)?.stopRefreshAndLoadMore()
            // A non-empty result is appended. An empty result on the first search page clears the
            // grid, so no match shows no items. An empty later page leaves the list unchanged.
            if (!response.isNullOrEmpty()) {
                if (mSearchPage == 1) {
                    mAdapter?.memberList?.clear()
                    mAdapter?.notifyDataSetChanged()
                }
                val prePos = mAdapter?.memberList?.size ?: 0
                mAdapter?.memberList?.addAll(response)
                mAdapter?.notifyItemRangeInserted(prePos, response.size)
                mSearchPage += 1
            } else {
                if (mSearchPage == 1) {
                    mAdapter?.memberList?.clear()
                    mAdapter?.notifyDataSetChanged()
                }
            }
        }

    }

    private fun notifyDataEditTextChanged(s: CharSequence?) {
        if (s?.isEmpty() == true) {
            mView?.findViewById<ImageView>(R.id.clearImgButton)?.visibility = View.GONE
            mAdapter?.memberList?.clear()
            mAdapter?.memberList?.addAll(mFollowMeData)
            mAdapter?.notifyDataSetChanged()
            mKey = ""
            isSearch = false
        } else {
            mView?.findViewById<ImageView>(R.id.clearImgButton)?.visibility = View.VISIBLE
        }
    }

    private fun searchData() {
        val text = mView?.findViewById<EditText>(R.id.editText)?.text
        // Text is trimmed of characters up to the space code before the check. Blank input shows a
        // toast and sends no request.
        if (text == null || StringUtils.isEmptyString(mView?.findViewById<EditText>(R.id.editText)?.text.toString().trim { it <= ' ' })) {
            ToastUtil.showText("请输入搜索内容")
            return
        } else {
            // mSearchPage is not reset here, so callers set it first.
            mKey = mView?.findViewById<EditText>(R.id.editText)?.text.toString().trim()
            isSearch = true
            mViewModel?.loadFollowList(mSearchPage, mKey)
        }

    }

    private fun showLikeMatchingDialog(targetAvatar: String?) {
        // Returns early if the fragment is not available or the dialog is already showing, so taps
        // never stack dialogs.
        if (!ActivityUtils.isFragmentAvailable(this)) return
        if (mLikeMatchingDialog?.isShowing == true) return

        // The dialog's callback sends the user to the cashier, and receiveVip dismisses it after a
        // successful purchase.
        mLikeMatchingDialog = LikeMatchingDialog(requireContext()) {
            gotoVipDialog()
        }
        mLikeMatchingDialog?.isFollowMe = true
        mLikeMatchingDialog?.setTargetAvatar(targetAvatar)
        mLikeMatchingDialog?.show()
    }

    companion object {
        /**
         * Argument key read in onCreateView; it defaults to false when arguments are missing.
         */
        const val IS_FOLLOW_ME = "is_follow_me"
    }

}
