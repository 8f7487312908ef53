/*
 * Shows a paged list of friend conversations in a RecyclerView, filled from two sources: pages the
 * view model loads on request, and conversation lists pushed through the lifecycle event bus. Both
 * sources feed setData. It merges each batch into one shared sorted set, hands the whole set to
 * the adapter and falls back to a single empty-data row. Paging starts at offset 0 in
 * onViewCreated, then advances by loadedCount whenever the refresh layout asks for more.
 */
package com.daltavia.ui.live.video

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.conversation2.ConversationListViewModel
import app.message.RankTimeComparator
import app.message.SortedKeySet
import cn.iyidui.R
import com.daltavia.ui.live.video.adapter.EmptyDataAdapter
import com.daltavia.ui.live.video.adapter.FriendConversationAdapter
import com.daltavia.ui.message.adapter.BaseAdapter
import com.daltavia.ui.message.bean.EmptyData
import com.daltavia.ui.message.bean.v2.V2ConversationBean
import com.daltavia.ui.message.bean.v2.V2ConversationBeanAdapter
import com.daltavia.ui.message.fragment.BaseCommonFragment
import com.daltavia.ui.message.lifecycle.LifecycleEventBus
import task.scheduler.MessageCipherHelper
import kotlinx.android.synthetic.main.fragment_video_friends_conversation.*

@SuppressLint("NotifyDataSetChanged")
class ElviTecConversationFragment : BaseCommonFragment() {

    val pageSize = 20
    val adapter = BaseAdapter()
    val service = ConversationListViewModel()
    val empty = EmptyData()
    // Holds every batch passed to setData, from pages and from pushes alike; the adapter always
    // gets this whole set, not just the latest batch.
    val collection = SortedKeySet(RankTimeComparator(), 20)
    // Number of conversations received from paged loads, used as the next page offset.
    private var loadedCount = 0

    override fun initView() {
        super.initView()
        recycler?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recycler?.adapter = adapter
        adapter.addItemStrategy(FriendConversationAdapter(service))
        adapter.addItemStrategy(EmptyDataAdapter())
        // Starts with the placeholder row, so the empty state shows until the first batch arrives.
        adapter.replaceData(arrayListOf(empty))

        refresh_layout.setRefreshEnable(false)
        refresh_layout.setOnLoadMoreListener {
            loadMore()
        }

        handleRefreshAndRv()
    }

    private fun handleRefreshAndRv() {
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Nested scrolling of the refresh layout is on only while the first attached row
                // sits below the top edge; at top 0, or with no rows, it is off.
                val childTop = if (recyclerView.childCount == 0) 0 else recyclerView.getChildAt(0).top
                refresh_layout.isNestedScrollingEnabled = childTop > 0
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        service.conversationsLiveData.observe(viewLifecycleOwner) {
            // Lists pushed through the event bus do not touch this counter, so only paged results
            // move the offset.
            loadedCount += it.size
            setData(it)
            refresh_layout.finishLoadMore()
        }
        // The view model takes the offset first and the page size second.
        service.loadConversations(0, pageSize)

        LifecycleEventBus.obtainLiveData<List<V2ConversationBean>>("LifecycleEventConstant_CONVERSATION")
            .observeOptionally(false, viewLifecycleOwner, Observer<List<V2ConversationBean>> {
                setData(convert(it))
            })
    }

    private fun convert(list: List<V2ConversationBean>): List<FriendConversationAdapter.ConversationItem> {
        return list.onEach {
            MessageCipherHelper.decryptConversation(it)
        }.filterNot {
            // Keeps a conversation only when first_level is true and the user is a friend, has a
            // nameplate or has relation_define 2. For example, first_level true with
            // relation_define 2 and no nameplate is kept, while first_level null is dropped.
            !(it.first_level == true && (it.user?.friend == true || it.user?.nameplate != null || it.user?.relation_define == 2))
        }.map { V2ConversationBeanAdapter(it) }
            .map { service.toItem(it) }
    }

    private fun setData(collection: Collection<FriendConversationAdapter.ConversationItem>) {
        // The parameter shadows the field of the same name, so this. is needed to reach the shared
        // set.
        this.collection.addAll(collection)
        adapter.replaceData(this.collection)
        // If the merged set is still empty, the placeholder row goes back in its place.
        if (adapter.dataList.isEmpty()) {
            adapter.replaceData(arrayListOf(empty))
        }
    }

    private fun loadMore() {
        // The offset is the number of conversations received from paged loads, so the next page
        // starts right after the rows already loaded.
        service.loadConversations(loadedCount, pageSize)
    }

    override fun layoutId() = R.layout.fragment_video_friends_conversation

    override fun onVisible() {
        super.onVisible()
        // Asks the view model for new messages each time the fragment becomes visible.
        service.pullMessages()
    }
}
