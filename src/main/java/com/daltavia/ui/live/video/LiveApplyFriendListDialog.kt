/*
 * Bottom-sheet dialog fragment that lists pending friend applications page by page and lets the
 * user accept each one. onStart sizes the window and calls request, which merges results into the
 * requestMemberList object that the adapter reads directly. Pull-to-refresh resets page to 1, and
 * load-more fetches the page the last success advanced to. Accepting a row sends a follow request;
 * on success, the item is marked checked, rows are rebound and a relation refresh event is posted.
 * A single fragment-wide requestStart flag allows only one accept request at a time across all
 * rows.
 */
package com.daltavia.ui.live.video

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.DialogFragment
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiManager
import app.analytics2.SensorsTracker
import app.util5.ImageLoader
import cn.iyidui.R
import com.daltavia.base.dot.model.BriroViaModel
import brirovia.cache.BriroViaCache
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.event.EventBusManager
import com.daltavia.event.EventRefreshRelation
import com.daltavia.ui.me.bean.FollowMember
import com.daltavia.ui.me.bean.RequestMemberList
import com.daltavia.ui.message.bean.v1.ConversationId
import com.daltavia.view.common.RefreshLayout
import me.daltavia.databinding.ItemApplyFriendBinding
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LiveApplyFriendListDialog : DialogFragment() {

    private var mView: View? = null
    /**
     * Next page to fetch. It starts at 1 and advances only after a successful merge, so a failed
     * load retries the same page.
     */
    var page = 1
    /**
     * One instance shared with the adapter. Responses change its member_list in place rather than
     * replacing the object, so the adapter's reference stays current.
     */
    val requestMemberList = RequestMemberList()
    private var dotPage: String? = null
    private var recom_id: String? = null
    /**
     * True while an accept request is in flight. It is shared by every row, so accepting one
     * applicant blocks taps on the others until a callback clears it.
     */
    private var requestStart: Boolean = false

    companion object {
        private val TAG: String = LiveApplyFriendListDialog::class.java.simpleName

        /**
         * The values travel in the arguments bundle so they are restored with the fragment; if the
         * activity gives no fragment manager, nothing is shown.
         */
        fun show(activity: Activity, dotPage: String?, recomId: String?) {
            LiveApplyFriendListDialog().apply {
                this.arguments = Bundle().apply {
                    putString("dotPage", dotPage)
                    putString("recom_id", recomId)
                }
                activity.fragmentManager?.let {
                    this.show(it, "dialog")
                }
            }
        }
    }

    private fun initView() {
        mView?.findViewById<RefreshLayout>(R.id.refreshLayout)?.setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Refresh restarts at page 1; the response handler then clears the list before
                // appending.
                page = 1
                request()
            }

            override fun onLoadMore() {
                // Load more fetches whatever page holds now, already advanced by the last
                // successful load.
                request()
            }
        })
        mView?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        mView?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = ApplyFrientListAdapter(requestMemberList)
    }

    @SuppressLint("NewApi")
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // getString with a default also returns room_3xq when the stored value is null, which
        // happens when show receives a null dotPage.
        dotPage = arguments?.getString("dotPage", "room_3xq")
        recom_id = arguments?.getString("recom_id")
        // The view is inflated and wired only once per instance and returned again on later calls.
        if (mView == null) {
            mView = inflater?.inflate(R.layout.dialog_apply_friend_list, null)
            initView()
        }
        return mView
    }


    override fun onStart() {
        super.onStart()
        this.dialog.window?.apply {
            setGravity(android.view.Gravity.BOTTOM)
            setWindowAnimations(R.style.dialogStyle)
            decorView?.setPadding(0, 0, 0, 0)
            // This second setWindowAnimations call overrides the first, so
            // bottom_in_out_dialog_anim is the style in effect.
            setWindowAnimations(R.style.bottom_in_out_dialog_anim)
            setBackgroundDrawableResource(android.R.color.transparent)
            val lp = attributes
            lp?.width = WindowManager.LayoutParams.MATCH_PARENT
            lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = lp
        }
        // Every onStart loads again using the current page. After a first successful load, page is
        // 2, so a later onStart appends page 2.
        request()

        SensorsTracker.instance.apply {
            trackSensorsEvent("common_popup_expose",
                    SensorsModel.build().common_popup_position("bottom")
                            .common_popup_type("女用户申请列表").common_popup_expose_refer_event(currentReferEvent).title(currentPageName))
        }
    }

    fun request() {
        // Captures the page at send time. A response for page 2 that lands after a refresh has
        // reset page to 1 fails the check below and is dropped.
        val requestPage = page
        ApiManager.getInstance().getLikedRelations(page, 1).enqueue(object : Callback<RequestMemberList> {
            @TargetApi(Build.VERSION_CODES.M)
            override fun onFailure(call: Call<RequestMemberList>, t: Throwable) {
                ApiManager.showNetworkError(activity, "请求失败", t)
                // Failure leaves page and the list unchanged and only stops the indicators.
                mView?.findViewById<RefreshLayout>(R.id.refreshLayout)?.stopRefreshAndLoadMore()
            }

            @TargetApi(Build.VERSION_CODES.M)
            override fun onResponse(call: Call<RequestMemberList>, response: Response<RequestMemberList>) {
                // Once the host activity is no longer valid, the response is ignored and the
                // indicators are left running.
                if (!ActivityUtils.isValid(activity)) {
                    return
                }
                if (requestPage != page) {
                    return
                }
                if (response.isSuccessful) {
                    // A null body returns early, without advancing page or stopping the
                    // indicators.
                    val responseMemberList = response.body() ?: return
                    // Page 1 replaces the list and later pages append. For example, a refresh
                    // returning 3 members after 10 were shown leaves 3 rows and sets page to 2.
                    if (page == 1) {
                        requestMemberList.member_list?.clear()
                    }
                    requestMemberList.member_list?.addAll(responseMemberList.member_list)

                    // The empty view is shown only when no member remains after the merge.
                    if (requestMemberList.member_list.size > 0) {
                        mView?.findViewById<TextView>(R.id.emptyView)?.visibility = View.GONE
                    } else {
                        mView?.findViewById<TextView>(R.id.emptyView)?.visibility = View.VISIBLE
                    }
                    mView?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.notifyDataSetChanged()

                    page++
                } else {
                    // On an error status the result is reported and page stays put, so the next
                    // load retries it.
                    ApiManager.showResponseResult(activity, response)
                }
                mView?.findViewById<RefreshLayout>(R.id.refreshLayout)?.stopRefreshAndLoadMore()
            }
        })
    }

    /**
     * Reads member_list from the same object the fragment updates, so notifyDataSetChanged after a
     * merge or accept is enough to refresh the rows.
     */
    inner class ApplyFrientListAdapter(private var requestMemberList: RequestMemberList) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        inner class ItemViewHolder(val binding: ItemApplyFriendBinding) : RecyclerView.ViewHolder(binding.root)

        override fun getItemCount() = requestMemberList.member_list.size


        @TargetApi(Build.VERSION_CODES.M)
        override fun onBindViewHolder(recyclerHolder: RecyclerView.ViewHolder, position: Int) {
            var curData: FollowMember = requestMemberList.member_list[position]
            with((recyclerHolder as ItemViewHolder).binding) {
                nameText.text = curData?.member?.nickname

                // The listener is set again on every bind, so a recycled row always acts on the
                // item it currently shows.
                agreeText.setOnClickListener {
                    agreeApi(curData, it)
                }
                // Both the enabled state and the label are set in each bind, so a recycled row
                // never keeps another item's agreed state.
                agreeText.setEnabled(!curData.is_checked)
                if (curData.is_checked) agreeText.setText("已同意") else agreeText.setText("同意")
                ImageLoader.getInstance().loadCircle(avatarImage.getContext(), avatarImage, curData.member?.avatar_url, R.drawable.daltavia_img_avatar_bg)
            }
        }

        /**
         * Returns at once for a null item or while any accept is pending. Otherwise it tracks the
         * click, caches analytics data with the fragment's dotPage and recom_id, then sends the
         * follow request for the item's member.
         */
        private fun agreeApi(d: FollowMember?, c: View) {
            if (d == null) return
            if (requestStart) {
                return
            }
            requestStart = true
            SensorsTracker.instance.apply {
                trackSensorsEvent("common_popup_click",
                        SensorsModel.build().common_popup_position("bottom")
                                .common_popup_type("女用户申请列表").common_popup_button_content("接受").title(currentPageName))
            }
            val briroViaModel = BriroViaModel()
            briroViaModel.page(dotPage)
            briroViaModel.recom_id(recom_id)
            BriroViaCache.getInstance().cacheBriroVia("/relations/follow", briroViaModel)
            ApiManager.getInstance().followMember(d.member?.id, true, "0", recom_id)
                    .enqueue(object : Callback<ConversationId> {
                        @TargetApi(Build.VERSION_CODES.M)
                        override fun onFailure(call: Call<ConversationId>?, e: Throwable?) {
                            // Cleared on failure too, so the user can tap again; the item stays
                            // unchecked.
                            requestStart = false
                            ApiManager.showNetworkError(activity, "请求失败", e)
                        }

                        override fun onResponse(call: Call<ConversationId>?, response: Response<ConversationId>?) {
                            requestStart = false
                            // A null or unsuccessful response leaves the item unchecked, and only
                            // a non-null one is reported.
                            if (response?.isSuccessful != true) {
                                if (response != null) ApiManager.showResponseResult(activity, response)
                                return
                            }
                            // The item is marked is_checked and rows are rebound, so the accepted
                            // state follows the item rather than the tapped view.
                            d.is_checked = true
                            notifyDataSetChanged()
                            // The event carries the accepted member's id, which may be null.
                            EventBusManager.eventBus.post(EventRefreshRelation(d.member?.id))
                        }
                    })
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // attachToParent is false because RecyclerView adds the row to its parent itself.
            val binding: ItemApplyFriendBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_apply_friend, parent, false)
            return ItemViewHolder(binding)
        }
    }
}
