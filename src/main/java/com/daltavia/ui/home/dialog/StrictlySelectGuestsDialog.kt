/*
 * Shows a full-screen dialog of swipeable guest cards: a paged stack of members, or one member
 * when a member id argument is given. onCreateView reads that argument, builds the card view and
 * adapter, and then starts loading through the view model. Observed member pages are appended to
 * the adapter, while an observed selected member replaces its data with a single card. Swiping a
 * card out to the left removes it, asks for the next page when two cards remain, and closes the
 * dialog when none remain. mLastMemberId is the paging cursor and also tells whether a page has
 * arrived yet.
 */
package com.daltavia.ui.home.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import cn.iyidui.R
import com.lorentzos.flingswipe.SwipeFlingAdapterView
import com.daltavia.ui.home.adapter.StrictlySelectGuestsAdapter
import com.daltavia.ui.home.bean.MatchmakerRecommendBean
import com.daltavia.ui.home.viewmodel.StrictlySelectViewModel
import me.daltavia.databinding.DialogStrictlySelectGuestsBinding
import router.Router
import text.isNullOrBlankLiteral
import app.web.url.H5UrlConfig
import app.analytics2.SensorsTracker

class StrictlySelectGuestsDialog : DialogFragment() {
    companion object {
        const val STRICTLY_SELECT_MEMBER_ID = "strictly_select_member_id"
        const val STRICTLY_SELECT_CONVERSATION_ID = "strictly_select_conversation_id"
    }

    private var mAdapter: StrictlySelectGuestsAdapter? = null
    /**
     * Cursor for loadMemberList: the id of the last member in the most recent page. It stays null
     * until a page has set it.
     */
    private var mLastMemberId: String? = null
    private var mMemberId: String? = null
    private var mViewModel: StrictlySelectViewModel? = null
    var onMatchmakerRecommendUpdate: ((MatchmakerRecommendBean) -> Unit)? = null
    private var binding: DialogStrictlySelectGuestsBinding? = null
    /**
     * True when no member id was passed. Single-member mode hides the two background cards.
     */
    private var isMulti = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogFullScreen2)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated once and then reused, so setup and loading run only on the first
        // call.
        if (binding == null) {
            binding = DataBindingUtil.inflate(
                inflater,
                R.layout.dialog_strictly_select_guests,
                container,
                false
            )
            // A missing argument becomes an empty string, so isMulti ends up true.
            mMemberId = arguments?.getString(STRICTLY_SELECT_MEMBER_ID) ?: ""
            isMulti = mMemberId.isNullOrBlankLiteral()
            initView()
            initViewModel()
        }
        return binding?.root
    }

    private fun initView() {
        binding?.apply {
            if (!isMulti) {
                binding?.cardBackground1?.visibility = View.GONE
                binding?.cardBackground2?.visibility = View.GONE
            }
            cardContainer.setOnClickListener {
                dismiss()
            }
            mAdapter = StrictlySelectGuestsAdapter(context).apply {
                isMulti = this@StrictlySelectGuestsDialog.isMulti
            }
            slideCardView.adapter = mAdapter
            // The adapter's "next" action flings the top card left with no rotation. This reaches
            // onLeftCardExit just as a swipe does.
            mAdapter?.onClickNextListener = {
                slideCardView.topCardListener.setRotationDegrees(0f)
                slideCardView.topCardListener.selectLeft()
            }
            mAdapter?.onMatchmakerRecommendEditFinish = {
                onMatchmakerRecommendUpdate?.invoke(it)
                dismiss()
            }
            slideCardView.setFlingListener(object : SwipeFlingAdapterView.onFlingListener {
                override fun removeFirstObjectInAdapter() {}
                override fun onScroll(p0: Float) {}
                override fun onLeftCardExit(p0: Any?) {
                    val firstMember = mAdapter?.data?.get(0)
                    if (firstMember != null) {
                        mAdapter?.data?.remove(firstMember)
                        mAdapter?.notifyDataSetChanged()
                    }
                    val count = mAdapter?.data?.count()
                    // Example: with a first page of 10 cards, after eight swipes the count is 2
                    // and the next page is requested after the last loaded id. If no more cards
                    // arrive, the dialog closes when the count reaches 0.
                    when (count) {
                        // load the next page while two cards are still left
                        2 -> mViewModel?.loadMemberList(mLastMemberId)
                        0 -> {
                            binding?.cardBackground1?.visibility = View.GONE
                            binding?.cardBackground2?.visibility = View.GONE
                            dismiss()
                        }
                    }
                }

                override fun onRightCardExit(p0: Any?) {}
                override fun onAdapterAboutToEmpty(p0: Int) {}
            })
        }
    }

    private fun initViewModel() {
        mViewModel = ViewModelProvider(this)[StrictlySelectViewModel::class.java].apply {
            // In single mode loadMember is called, and its result arrives through selectedMember,
            // not members.
            if (mMemberId.isNullOrBlankLiteral()) loadMemberList(mLastMemberId) else loadMember(mMemberId)
            members?.observe(this@StrictlySelectGuestsDialog) {
                val isEmpty = it.isNullOrEmpty()
                // An empty result before any page has set the cursor opens the strict-selection
                // web page with role=0 instead of showing cards.
                if (isEmpty && mLastMemberId == null) {
                    binding?.cardBackground2?.visibility = View.GONE
                    binding?.cardBackground1?.visibility = View.GONE
                    val url = H5UrlConfig.strictSelectionUrl + "?role=0"
                    Router.build("/webview")
                        .with("page_url", url)
                        .execute()

                    dismiss()
                    return@observe
                }
                val size = it?.size ?: 0
                // The background cards are turned on only for the first non-empty page. Later
                // pages leave their visibility unchanged.
                if (mLastMemberId == null && size > 0){
                    binding?.cardBackground2?.visibility = View.VISIBLE
                    binding?.cardBackground1?.visibility = View.VISIBLE
                }
                it?.let { list ->
                    mLastMemberId = list.lastOrNull()?.id
                    mAdapter?.data?.addAll(list)
                    mAdapter?.notifyDataSetChanged()
                }
            }
            selectedMember?.observe(this@StrictlySelectGuestsDialog) {
                it?.let {
                    // Replaces the data rather than appending, so only this one member's card is
                    // shown.
                    mAdapter?.data = arrayListOf(it)
                    mAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.attributes?.let {
            // Lightens the dim behind the dialog to 0.3.
            it.dimAmount = 0.3f
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        // Records a page view each time the dialog is shown.
        SensorsTracker.trackPage("缘选嘉宾个人资料页")
    }
}
