/*
 * Shows one conversation list, either acquaintance or 1v1-match conversations, chosen by the
 * IS_ACQUAINTANCE argument, and is filled by a ConversationPresenter that calls back into
 * loadMessageList and loadMessageListSearch. Paged results are merged into conversationData, with
 * conversationIdMap acting as a seen-set so repeated ids are dropped, then handed to the adapter
 * and enriched with live status. A search points the adapter at conversationDataSearch and
 * disables refresh and load-more until the search box is emptied, which restores the main list
 * without a new request. refreshListToCache lets outside code insert, replace or drop cached
 * entries by the isAdd filter, then re-sorts them.
 */
package com.daltavia.ui.message.fragment

import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.uikit.containers.BaseFragment
import com.daltavia.ui.me.bean.LiveStatus
import com.daltavia.ui.message.TabConversationFragment
import com.daltavia.ui.message.adapter.BaseConversationAdapter
import com.daltavia.ui.message.bean.v2.V2ConversationBean
import com.daltavia.ui.message.bean.v2.V2ConversationBeanAdapter
import com.daltavia.ui.message.bean.v2.V2HttpMsgBean
import com.daltavia.ui.message.bean.v2.event.EventExitConversationActivity2
import com.daltavia.view.common.EmptyDataView
import java.util.concurrent.CopyOnWriteArrayList
import app.common2.ToastUtil
import app.eventbus.EventBusHelper
import event.ConversationPullEvent
import app.message.list.ConversationPresenter
import app.message.list.MessageListView
import app.misc.ConversationLiveStateManager
import app.util5.AppNavigator
import app.util5.logWarning
import chat.conversation.Conversation
import me.daltavia.databinding.FragmentConversationList1v1Binding
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ConversationList1v1Fragment : BaseFragment(), MessageListView {

    companion object {
        /**
         * Argument key read in onCreateView: true selects the acquaintance list, while false or
         * absent selects the 1v1 list.
         */
        const val IS_ACQUAINTANCE = "Acquaintance"
    }

    private val TAG: String = ConversationList1v1Fragment::class.java.simpleName
    private var binding: FragmentConversationList1v1Binding? = null
    private var presenter: ConversationPresenter? = null

    private var isResume = false
    private var isSearch = false
    private var isAcquaintance = false
    private var adapter: BaseConversationAdapter? = null
    /**
     * Keys are ids already present in conversationData and the values are always empty strings, so
     * the map works as a set; it is cleared together with conversationData on a page-0 load.
     */
    private var conversationIdMap = HashMap<String?, String>()
    private var conversationData = CopyOnWriteArrayList<Conversation>()
    /**
     * Holds only the latest search results, so the main list stays intact and can be shown again
     * when the search text is cleared.
     */
    private var conversationDataSearch = CopyOnWriteArrayList<Conversation>()
    private var liveStateManager = ConversationLiveStateManager()
    private var conversationStatus = ArrayList<LiveStatus>()

    private fun getSearchContent(): String? {
        // Strips every leading and trailing character whose code is at or below a space; yields
        // null once the binding is gone.
        return binding?.editText?.text?.toString()?.trim { it <= ' ' }
    }

    private fun initView() {
        binding?.run {
            adapter = BaseConversationAdapter(requireContext()).apply {
                setConversationClickListener(object : BaseConversationAdapter.ConversationClickListener {
                    override fun onConversationClick(conversation: Conversation) {
                        conversation.conversationId?.let { AppNavigator.openConversation(requireContext(), it) }
                        // Resets the unread count locally after navigating; the row shows it when
                        // the adapter next rebinds.
                        conversation.unreadMsgCount = 0
                    }
                })
            }
            recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            recyclerView.adapter = adapter
            refreshView.setListener({
                // Offset 0 makes loadMessageList clear the cached list and id set before adding
                // the new page.
                presenter?.loadConversations(isAcquaintance, 0)
            }, {
                // Load-more uses the cached size as the offset, e.g. 20 cached rows request
                // entries from 20 on.
                presenter?.loadConversations(isAcquaintance, conversationData.size)
            })
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                }

                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                    notifyDataEditTextChanged(charSequence)
                }

                override fun afterTextChanged(editable: Editable?) {}
            })
            editText.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val searchContent = getSearchContent()
                    if (!StringUtils.isEmptyString(searchContent)) {
                        // Paging is switched off while search results are shown and switched back
                        // on in notifyDataEditTextChanged when the text becomes empty.
                        isSearch = true
                        binding?.refreshView?.setEnableRefresh(false)
                        binding?.refreshView?.setEnableLoadMore(false)
                        hideSoft()
                        presenter?.searchConversations(searchContent)
                    } else {
                        ToastUtil.showText("请输入搜索内容")
                    }
                    // Only the IME search action is consumed; other actions return false and keep
                    // their default handling.
                    true
                } else false
            }
            clearImgButton.setOnClickListener {
                // Setting empty text fires onTextChanged, which leaves search mode through
                // notifyDataEditTextChanged.
                editText.setText("")
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    // 判断会话是否属于当前列表（熟人 / 1v1）
    private fun isAdd(bean: V2ConversationBean?): Boolean {
        if (bean == null) {
            return false
        }
        // Both branches require first_level true. Acquaintance needs intimacy_level of at least 3
        // (null counts as 0) and a tag list lacking "1v1_live_match"; e.g. level 3 with tags ["a"]
        // passes, but null tags fail because null == false is false. The 1v1 list needs the tag
        // and ignores intimacy.
        return if (isAcquaintance) {

            (bean.intimacy_level ?: 0) >= 3 && bean.tags?.contains("1v1_live_match") == false && bean.first_level == true
        } else {
            bean.tags?.contains("1v1_live_match") == true && bean.first_level == true
        }
    }

    private fun notifyDataEditTextChanged(charSequence: CharSequence?) {
        if (charSequence.isNullOrEmpty()) {
            //非搜索
            isSearch = false
            binding?.clearImgButton?.visibility = View.GONE
            binding?.refreshView?.setEnableRefresh(true)
            binding?.refreshView?.setEnableLoadMore(true)
            adapter?.setConversations(conversationData)
            showEmptyView()
        } else {
            // Non-empty text only reveals the clear button; searching starts from the IME search
            // action.
            binding?.clearImgButton?.visibility = View.VISIBLE
        }
    }

    private fun notifyUnread() {
        // Does nothing unless the parent fragment is a TabConversationFragment.
        if (isAcquaintance) {
            (parentFragment as? TabConversationFragment)?.notifyAcquaintanceUnread()
        } else {
            (parentFragment as? TabConversationFragment)?.notify1v1Unread()
        }
    }

    private fun sortList() {
        // From API 26 the list is sorted in place; on older versions it is sorted through an
        // ArrayList copy and then refilled. Order follows Conversation's natural ordering.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            conversationData.sort()
        } else {
            val list = ArrayList<Conversation>()
            list.addAll(conversationData)
            list.sort()
            conversationData.clear()
            conversationData.addAll(list)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun conversationExit(exit: EventExitConversationActivity2) {
        notifyUnread()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun conversationPull(event: ConversationPullEvent) {
        throw NullPointerException()
    }

    fun hideSoft() {
        DensityUtils.hideSoftInput(requireActivity())
    }

    override fun loadMessageList(data: List<Conversation>?, page: Int) {
        // Stops both indicators, whichever one started the request.
        binding?.refreshView?.stopRefreshAndLoadMore()
        //去重
        if (page == 0) {
            conversationData.clear()
            conversationIdMap.clear()
        }
        data?.forEach {
            // Keeps only the first occurrence of each id, so an entry that moved from one page
            // into the next between requests is shown once.
            if (!conversationIdMap.containsKey(it.conversationId)) {
                conversationIdMap[it.conversationId] = ""
                conversationData.add(it)
            }
        }
        adapter?.setConversations(conversationData)

        // Success and failure both redraw the list, so each row shows either the fetched live
        // state or its previous one.
        liveStateManager.fetchLiveStatus(object : ConversationLiveStateManager.ConversationStatusListener {
            override fun onStatusLoaded() {
                adapter?.notifyDataSetChanged()
            }

            override fun onStatusError() {
                adapter?.notifyDataSetChanged()
            }
        }, conversationData, conversationStatus)
        showEmptyView()
    }

    override fun loadMessageListSearch(data: List<Conversation>?) {
        // Replaces rather than appends, since search results have no paging.
        conversationDataSearch.clear()
        conversationDataSearch.addAll(data.orEmpty())
        adapter?.setConversations(conversationDataSearch)
        showEmptyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding survives view recreation, so creating the presenter, the first load,
        // EventBus registration and listener setup run once per fragment instance.
        if (binding == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.fragment_conversation_list_1v1, container, false)
            binding?.root?.tag = arguments?.getInt("fragment_type")
            // Must be set before the first loadConversations call below, which passes it.
            isAcquaintance = arguments?.getBoolean(IS_ACQUAINTANCE) ?: false
            presenter = ConversationPresenter(this)
            presenter?.loadConversations(isAcquaintance, 0)
            EventBusHelper.register(this)
            initView()
        }
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreateView, which also runs once per instance.
        EventBusHelper.unregister(this)
    }

    /**
     * Only the cached data and id set change here; the adapter is not notified by this method.
     */
    fun refreshListToCache(list: List<V2HttpMsgBean>?) {
        list?.forEach {
            if (isAdd(it.conversation)) {
                if (conversationIdMap.containsKey(it.conversation_id)) {
                    conversationData.forEachIndexed { index, conversation2 ->
                        if (conversation2.conversationId == it.conversation_id) {
                            if (it.conversation != null) conversationData[index] = V2ConversationBeanAdapter(it.conversation)
                        }
                    }
                } else {
                    if (it.conversation != null) conversationData.add(V2ConversationBeanAdapter(it.conversation))
                    conversationIdMap[it.conversation_id ?: ""] = ""
                }
            } else {
                if (conversationIdMap.containsKey(it.conversation_id)) {
                    conversationIdMap.remove(it.conversation_id)
                    conversationData.forEachIndexed { index, conversation2 ->
                        if (conversation2.conversationId == it.conversation_id) conversationData.removeAt(index)

                    }
                }
            }
        }
        sortList()
        logWarning(TAG, " refreshListToCache 处理过缓存的数据大小 ===== ${conversationData.size}")
    }


    fun showEmptyView() {
        // Counts whatever list the adapter currently shows, main or search; with no adapter the
        // empty view stays hidden.
        if (adapter?.itemCount == 0) {
            binding?.emptyDataView?.visibility = View.VISIBLE
            binding?.emptyDataView?.setView(EmptyDataView.Model.NO_DATA, null)
        } else {
            binding?.emptyDataView?.visibility = View.GONE
        }
    }


}
