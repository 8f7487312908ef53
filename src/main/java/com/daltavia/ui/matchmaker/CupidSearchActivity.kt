/*
 * Searches members by numeric ID or by nickname and shows the results in a list. Every search
 * path, whether the keyboard search action, pull-to-refresh, the empty-view retry or
 * getDataWithRefresh, runs getSearchVideoRoom. That method enqueues a Retrofit call whose response
 * clears and refills the in-place `list` and then decides whether to show the empty view. Say-hi
 * taps go through ConversationHelper.sendSayHi with a SayHelloCallback. The callback either posts
 * an EventSayHello, which this activity receives through EventBus between onCreate and onDestroy,
 * or writes the conversation id into the row itself. Returning from member detail with a matching
 * result also updates the row that was tapped.
 */
package com.daltavia.ui.matchmaker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.iyidui.R

import com.daltavia.base.dot.model.BriroViaModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.BaseActivity
import com.daltavia.ui.home.adapter.HomePageListAdapter
import com.daltavia.ui.home.adapter.HomePageListAdapterNew
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.bean.v1.ConversationId
import com.daltavia.view.common.EmptyDataView
import com.daltavia.view.common.RefreshLayout

import app.message.ConversationHelper

import kotlinx.android.synthetic.main.activity_cupid_search.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import app.eventbus.EventBusHelper

import moment.EventMomentSayHelloApi as EventSayHello

import app.analytics2.SensorsTracker

import app.util5.AppNavigator
import app.util5.logWarning

import app.util.CommonModule

import app.common2.ToastUtil

import api.ApiManager

import brirovia.cache.BriroViaCache

import text.isNullOrBlankLiteral

/**
 * com.daltavia.ui.matchmaker.CupidSearchActivity
 *
 * @description 红娘搜索界面
 */
class CupidSearchActivity : BaseActivity() {
    private val TAG = CupidSearchActivity::class.java.simpleName
    /**
     * Typed as the base HomePageListAdapter but built as HomePageListAdapterNew in initView;
     * because it is nullable, every use goes through `?.`.
     */
    private var adapter: HomePageListAdapter? = null // 列表数据适配器
    /**
     * Built when the field initializes, with this activity as context; initRecyclerView sets its
     * detach recycling and attaches it.
     */
    var manager: LinearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    /**
     * Never reassigned, only cleared and refilled, so the instance handed to the adapter in
     * initView stays the one being edited.
     */
    private var list: ArrayList<V2Member> = ArrayList() // 数据列表
    /**
     * Written in onItemClick and read in onActivityResult to choose which row receives the
     * returned conversation id.
     */
    private var selectPosition = 0 // 点击条目的位置
    /**
     * Recomputed on every search from the trimmed input.
     */
    private var isId = true // true: id搜索, false: 昵称搜索
    /**
     * Assigned in initEmptyView, which onCreate calls last; the text watcher and the response
     * callbacks touch it only after a text change or a search.
     */
    private lateinit var emptyDataView: EmptyDataView

    /**
     * 获取搜索列表数据
     */
    private fun getSearchVideoRoom() {
        // Trimming makes whitespace-only input count as empty, so it is rejected below.
        val searchValue = editText.text.trim().toString()
        if (StringUtils.isEmptyString(searchValue)) {
            ToastUtil.showText("请输入${CommonModule.getAppName()}ID/昵称")
            // Stops the refresh spinner, because this path can be entered from pull-to-refresh.
            refreshView?.stopRefreshAndLoadMore()
            return
        }
        // The pattern matches digits only, so "10086" searches by userid and "abc12" by nickname;
        // the empty match the `*` allows was already returned above.
        val regex = Regex("^[0-9]*$")
        isId = regex.matches(searchValue)
        progressBar.show()
        val params = hashMapOf<String, String>()
        if (isId) {
            params["userid"] = searchValue
        } else {
            params["nickname"] = searchValue
        }
        // True when the current member is not a matchmaker; it is passed as the second argument of
        // searchVideoRooms.
        val hasHide = !ExtCurrentMember.mine(this).isMatchmaker
        ApiManager.getInstance().searchVideoRooms(params, hasHide).enqueue(object : Callback<List<V2Member>> {
            override fun onResponse(call: Call<List<V2Member>>, response: Response<List<V2Member>>?) {
                // The reply can arrive after the activity is gone, so views are touched only while
                // it is still valid.
                if (ActivityUtils.isValid(this@CupidSearchActivity)) {
                    progressBar.hide()
                    msgLayout.visibility = View.GONE
                    refreshView?.stopRefreshAndLoadMore()
                    // A null response only stops the progress indicators and leaves the list and
                    // empty view as they were.
                    if (response != null) {
                        if (response.isSuccessful) {
                            val data = response.body()
                            logWarning(TAG, "cupid result is $data")
                            // A new search replaces the old results. A null body leaves the list
                            // empty, and passing "" to showEmptyDataView then selects
                            // CUPID_NO_DATA.
                            list.clear()
                            data?.let { nonNullList ->
                                list.addAll(nonNullList)
                            }
                            adapter?.notifyDataSetChanged()
                            showEmptyDataView(list.isEmpty(), "")
                        } else {
                            // On a non-success status the previous rows and empty view stay
                            // unchanged.
                            ApiManager.showResponseResult(this@CupidSearchActivity, response)
                        }
                    }
                }
            }

            override fun onFailure(call: Call<List<V2Member>>, t: Throwable) {
                if (ActivityUtils.isValid(this@CupidSearchActivity)) {
                    progressBar.hide()
                    refreshView?.stopRefreshAndLoadMore()
                    // "请求失败" is the fallback text. The same message is shown as a toast and also
                    // picks the empty-view model, but the empty view appears only if no earlier
                    // results remain.
                    val errMsg = ApiManager.buildErrorMessage(this@CupidSearchActivity, "请求失败", t)
                    ToastUtil.showText(errMsg)
                    showEmptyDataView(list.isEmpty(), errMsg)
                    msgLayout.visibility = View.GONE
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cupid_search)
        // Paired with the unregister in onDestroy, so say-hi events are received for the whole
        // life of the activity.
        EventBusHelper.register(this)
        // initView creates the adapter and list wiring before the edit box and empty view are set
        // up.
        initView()
        initEditText()
        initEmptyView()
    }

    override fun onResume() {
        super.onResume()
        SensorsTracker.instance.trackPage("搜索红娘页")
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    /**
     * editText 搜索相关操作
     */
    private fun initEditText() {
        editText.requestFocus()
        editText.hint = "输入${CommonModule.getAppName()}ID/昵称进行搜索"
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Typing never searches on its own; it only toggles the clear button or resets the
            // results when the field becomes empty.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                notifyDataEditTextChanged(s)
            }
        })
        // Only IME_ACTION_SEARCH starts a search and is consumed; other actions return false and
        // are left to default handling.
        editText.setOnEditorActionListener { _, actionId, _ ->
            return@setOnEditorActionListener when (actionId) {
                // 键盘 搜索 的事件
                EditorInfo.IME_ACTION_SEARCH -> {
                    getSearchVideoRoom()
                    return@setOnEditorActionListener true
                }
                else -> {
                    false
                }
            }
        }

        clearImgButton.setOnClickListener {
            // Clearing the text fires onTextChanged, so notifyDataEditTextChanged also empties the
            // list.
            editText.setText("")
            emptyDataView.visibility = View.GONE
            msgLayout.visibility = View.VISIBLE
        }
    }

    /**
     * 空数据视图初始化,添加到 emptyLayout 中
     */
    private fun initEmptyView() {
        // The guard keeps repeated calls from adding a second view to emptyLayout.
        if (!::emptyDataView.isInitialized) {
            emptyDataView = EmptyDataView(this)
            val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            params.gravity = Gravity.CENTER
            params.setMargins(0, 0, 0, 0)
            emptyDataView.layoutParams = params
            if (emptyLayout != null) {
                emptyLayout.addView(emptyDataView)
            }
        }
    }

    /**
     * View初始化
     */
    private fun initView() {
        adapter = HomePageListAdapterNew(this, list)
        // Tracking is turned off for this list's items.
        adapter?.setTrackEnabled(false)
        msg_search_role_hint_tv?.text = "${CommonModule.getAppName()}主持人"
        adapter?.setItemClickListener(object : HomePageListAdapter.ItemClickListener {
            override fun onClickHi(view: View, member: V2Member?, position: Int) {
                logWarning(TAG, "initView -> OnClickViewListener :: onClickLike :: position = $position")
                // Before sending, caches a model with page "cupid_search" and the member's recomId
                // under the "/relations/sayhello" key.
                val briroViaModel = BriroViaModel().page("cupid_search").recom_id(member?.recomId)
                BriroViaCache.instance.cacheBriroVia("/relations/sayhello", briroViaModel)
                // sendMessage is true, so a usable conversation id returned for this say-hi is
                // broadcast as an EventSayHello rather than written directly.
                ConversationHelper.sendSayHi(this@CupidSearchActivity,
                        member?.id, "11", "", "",
                        SayHelloCallback(view, member, this@CupidSearchActivity, position, true))
            }

            override fun onItemClick(member: V2Member?, position: Int) {
                // Remembered so that onActivityResult can update this row when detail returns.
                selectPosition = position
                AppNavigator.openMemberDetailForResult(this@CupidSearchActivity, member?.id, "page_cupid_search", member)
            }

            override fun onInfoVipClick(member: V2Member?, position: Int) {
            }
        })
        initRecyclerView(recyclerView, adapter)
    }

    /**
     * recyclerView 相关初始化
     *
     * @param recyclerView
     * @param adapter
     */
    private fun initRecyclerView(recyclerView: RecyclerView?, adapter: HomePageListAdapter?) {
        recyclerView?.adapter = adapter
        manager.recycleChildrenOnDetach = true
        recyclerView?.layoutManager = manager
        adapter?.setHeaderCount(0)
        // Paging is off. Refresh and load-more both repeat the same full search, which replaces
        // the list.
        refreshView?.setLoadMoreEnable(false)
        refreshView?.setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                getSearchVideoRoom()
            }

            override fun onLoadMore() {
                getSearchVideoRoom()
            }
        })
        (recyclerView?.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
    }

    /**
     * editText内容变化时, 更改控件显示
     *
     * @param s 输入内容
     */
    private fun notifyDataEditTextChanged(s: CharSequence?) {
        // An empty field drops all results, hides the empty view and brings the msgLayout hint
        // back.
        if (StringUtils.isEmptyString(s)) {
            clearImgButton.visibility = View.GONE
            list.clear()
            emptyDataView.visibility = View.GONE
            msgLayout.visibility = View.VISIBLE
            adapter?.notifyDataSetChanged()
        } else {
            clearImgButton.visibility = View.VISIBLE
        }
    }

    /**
     * 刷新当前数据
     */
    override fun getDataWithRefresh() {
        // Also used as the empty view's retry action.
        getSearchVideoRoom()
    }


    /**
     * The row position and view are captured when the tap happens; sendMessage decides whether a
     * returned id is broadcast or stored on the row.
     */
    inner class SayHelloCallback(private val view: View, private val member: V2Member?, private val context: Context, private val position: Int, private val sendMessage: Boolean) : ConversationHelper.FollowCallback(context) {
        override fun onFailure(call: Call<ConversationId>?, throwable: Throwable?) {
            super.onFailure(call, throwable)
            // On failure the button becomes clickable again and the row is redrawn.
            view.isClickable = true
            adapter?.notifyItemViewChanged(position)
        }

        override fun onResponse(call: Call<ConversationId>?, response: Response<ConversationId>?) {
            if (ActivityUtils.isValid(context)) {
                if (response != null && response.isSuccessful) {
                    view.isClickable = true
                    val conversation = response.body()
                    if (conversation != null) {
                        // An id counts as usable only if it is not blank and not "0". The posted
                        // event reaches receiveEventMomentSayHelloApi, which updates every row for
                        // that member.
                        if (sendMessage && !isNullOrBlankLiteral(conversation.id) && conversation.id != "0") {
                            EventBusHelper.post(EventSayHello(memberId = member?.id, conversationId = conversation.id))
                        } else {
                            // The list may have been replaced while the request ran, so position
                            // is checked against the current size; position 3 with 2 rows is
                            // skipped.
                            if (list.size > 0 && list.size > position) {
                                list[position].conversation_id = conversation.id
                            }
                        }
                    }
                } else {
                    ApiManager.handleResponseSimple(context, response)
                }
                // The row is redrawn after any reply while the activity is valid, whether it
                // succeeded or not.
                adapter?.notifyItemViewChanged(position)
            }
        }
    }

    /**
     * 收到打招呼事件时,更新对方的会话id
     *
     * @param event 打招呼事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEventMomentSayHelloApi(event: EventSayHello) {
        logWarning(TAG, "receiveEventMomentSayHelloApi :: memberId = ${event.memberId}, conversationId = ${event.conversationId}")
        // The event is ignored when there are no rows, when the conversation id is blank or "0",
        // or when the member id is blank.
        if (list.isNotEmpty() && !isNullOrBlankLiteral(event.conversationId) && event.conversationId != "0" && !isNullOrBlankLiteral(event.memberId)) {
            // The loop does not stop at the first match, so every row with this member id is
            // updated.
            for (i in list.indices) {
                if (list[i].id == event.memberId) {
                    list[i].conversation_id = event.conversationId!!
                    adapter?.notifyItemChanged(i)
                }
            }
        }
    }

    override fun showEmptyDataView(showEmpty: Boolean, errorMsg: String?) {
        emptyDataView?.let {
            if (showEmpty) {
                // Successful searches pass "" and keep CUPID_NO_DATA. An exact match on either
                // network string gives NETWORK_ERROR, text containing "对方已设置隐私" gives
                // PRIVATE_ERROR, and any other message gives REQUEST_ERROR.
                var viewModel = EmptyDataView.Model.CUPID_NO_DATA
                if (!StringUtils.isEmptyString(errorMsg)) {
                    viewModel = when {
                        getString(R.string.daltavia_toast_network_timeout) == errorMsg || getString(R.string.daltavia_toast_network_break) == errorMsg -> EmptyDataView.Model.NETWORK_ERROR
                        errorMsg?.contains("对方已设置隐私") == true -> EmptyDataView.Model.PRIVATE_ERROR
                        else -> EmptyDataView.Model.REQUEST_ERROR
                    }
                }

                emptyDataView.setView(viewModel, object : EmptyDataView.OnClickViewListener {
                    override fun onClick(view: View) {
                        getDataWithRefresh()
                    }
                })
            } else {
                // When showEmpty is false the view is only hidden and no model is set.
                emptyDataView.visibility = View.GONE
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 212 with RESULT_OK is handled; every other result is ignored.
        if (requestCode == 212 && resultCode == Activity.RESULT_OK) {
            if (!TextUtils.isEmpty(data?.getStringExtra("conversationId"))) {
                // An empty or "0" id is ignored, and selectPosition is checked against the current
                // list size because results may have changed while detail was open.
                if (data?.getStringExtra("conversationId") != "0" && selectPosition < list.size) {
                    list[selectPosition].conversation_id = data?.getStringExtra("conversationId") ?: "0"
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }
}
