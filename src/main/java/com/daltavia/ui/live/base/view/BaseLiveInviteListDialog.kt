/*
 * Shows a bottom dialog that lists members to invite, with one tab per entry of tabList, and hands
 * the checked members to a subclass hook on confirm. Each tab triple gives a scene id, a label and
 * a selection mode, and clicking a tab switches the scene and reloads from page zero. Members
 * arrive through the repository callback and are appended into memberList in place before the
 * adapter is notified. A generation counter drops responses from loads that a later refresh has
 * replaced. onCreate must run init, initRecyclerView and initListener in that order before the
 * first load, because each step depends on state the previous one set up.
 */
package com.daltavia.ui.live.base.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import cn.iyidui.R
import app.lyrics.MutualClickTracker
import app.live.listener.InviteMembersListener
import app.live.gift.LiveRoomHelper
import app.option.Position
import analytics.event.PopupClickEvent
import analytics.event.PopupExposeEvent
import app.analytics3.AnalyticsSdk
import app.sensors.AnalyticsService
import app.common2.ToastUtil
import app.analytics2.SensorsTracker
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.view.CustomBottomDialog
import com.daltavia.ui.live.base.bean.LiveInviteMember
import com.daltavia.ui.live.base.view.adapter.BaseLiveInviteListDialogAdapter
import com.daltavia.ui.live.video.widget.view.LiveInviteDialogTabView
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.view.common.RefreshLayout
import me.daltavia.databinding.ViewVideoInviteNewDialogBinding
import me.daltavia.databinding.DaltaviaViewLoadMoreBinding

open class BaseLiveInviteListDialog(
    private val mContext: Context,
    private val roomId: String?,
    private val liveId: String?,
    private val tabList: List<Triple<Int, String,Int>>?,
    var repository: InviteMembersListener?,
) :
    CustomBottomDialog(mContext), View.OnClickListener {

    /**
     * Popup type string sent with both the exposure event and the button click events; subclasses
     * can overwrite it before onCreate runs.
     */
    public var dialogType = "邀请列表弹窗"
    private val TAG = BaseLiveInviteListDialog::class.java.simpleName
    private var adapter: BaseLiveInviteListDialogAdapter? = null
    private var currentMember: CurrentMember? = null
    private var memberList: MutableList<LiveInviteMember>? = null
    private var mSelectedTabView: LiveInviteDialogTabView? = null
    /**
     * Zero-based page index: reset to 0 by refresh or a tab click, and advanced by one for each
     * load-more, so the pages go 0, 1, 2.
     */
    private var page = 0
    /**
     * Raised only by refreshing loads, so a load-more keeps the current generation and its result
     * is still appended.
     */
    private var requestGeneration = 0
    /**
     * Scene id of the selected tab, and the value actually sent to the repository.
     */
    private var sceneId = 0
    /**
     * View binding created in onBindContentView; every view access goes through it with ?. and
     * does nothing while it is null.
     */
    private var self: ViewVideoInviteNewDialogBinding? = null

    // Selection modes a tab can carry as the third value of its tab triple
    public companion object {
        public val DEFAULT_SELECT = 0;
        public val MULTI_SELECT = 1;
        public val SELECT_ALL = 2
    }

    /**
     * Adds an equal-width tab to the container (width 0 with weight 1 splits the row evenly) and
     * wires its click to switch the scene, select-all controls, selection mode and data.
     */
    private fun createAndAddTabView(id: Int, tabName: String,tabType:Int=0): LiveInviteDialogTabView {
        val tabView = LiveInviteDialogTabView(mContext)
        tabView.setTabName(id, tabName)

        self?.tabContainer?.addView(tabView)
        val lp = tabView.layoutParams as LinearLayout.LayoutParams
        lp.width = 0
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        lp.weight = 1f

        tabView.setOnClickViewListener(object : LiveInviteDialogTabView.OnTabClickListener {
            override fun onTabClick(tabId: Int) {

                sceneId = tabId
                // Clicking the tab that is already selected deselects nothing, but it still resets
                // paging and reloads.
                if (mSelectedTabView != null && tabView != mSelectedTabView) {

                    mSelectedTabView?.setTabSelected(false)
                }
                // Only SELECT_ALL tabs show the select-all controls, and the label is reset so the
                // toggle starts in its select state.
                if(tabType== SELECT_ALL) {
                    self?.selectAllText?.visibility = View.VISIBLE
                    self?.selectAllText?.text = "全选"
                    self?.selectAllTipText?.visibility = View.VISIBLE
                    self?.selectAllExtraText?.visibility = View.VISIBLE
                }else{
                    self?.selectAllText?.visibility = View.GONE
                    self?.selectAllTipText?.visibility = View.GONE
                    self?.selectAllExtraText?.visibility = View.GONE
                }
                page = 0
                // The adapter flag is true exactly when this tab's mode is MULTI_SELECT.
                adapter?.setSingleChoice(tabType== MULTI_SELECT)
                loadData(sceneId, page)
                mSelectedTabView = tabView;

            }
        })
        return tabView;

    }

    /**
     * Loads the current member, creates the list shared with the adapter and builds the tabs,
     * marking the first one as selected and as the initial scene.
     */
    private fun init() {
        currentMember = ExtCurrentMember.mine(context)
        memberList = ArrayList()

        var tabIndex = 0;
        // With a null or empty tabList no tab is created, and sceneId stays 0.
        tabList?.forEach {(id,tabName,tabType )->
            val tabView =
                createAndAddTabView(id,tabName,tabType).setTabSelected(tabIndex == 0)
            if (tabIndex == 0) {
                mSelectedTabView = tabView;
                sceneId = id;
            }
            tabIndex++
        }
        val loadMoreBinding =
            DataBindingUtil.inflate<DaltaviaViewLoadMoreBinding>(
                LayoutInflater.from(context),
                R.layout.daltavia_view_load_more,
                null,
                false
            )
        loadMoreBinding?.loading?.show()
    }

    /**
     * The select-all toggle decides what to do by comparing the text it currently shows, so its
     * label must equal the literal set by the tab click and by loadData.
     */
    private fun initListener() {
        self?.cancelText?.setOnClickListener(this)
        self?.confirmText?.setOnClickListener(this)
        self?.baseLayout?.setOnClickListener(this)
        self?.contentLayout?.setOnClickListener(this)

        self?.selectAllText?.setOnClickListener {
            if ("全选" == "${self?.selectAllText?.text}") {
                adapter?.selectDefault();
                self?.selectAllText?.text = "取消";
            } else {
                adapter?.clearSelection();
                self?.selectAllText?.text = "全选"
            }
            // A full refresh is used because selecting or clearing all can change every row.
            this.adapter?.notifyDataSetChanged();
        }
    }

    /**
     * The adapter takes its initial selection flag from the first tab, matching the tab init
     * selected; init must run first so memberList is not null.
     */
    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        layoutManager.recycleChildrenOnDetach = true
        self?.recyclerView?.layoutManager = layoutManager
        self?.refreshLayout?.setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
            override fun onLoadMore() {
                // A load-more keeps the existing rows and the current generation, so its result is
                // appended.
                page++
                loadData(sceneId, page, false)
            }

            override fun onRefresh() {
                page = 0
                loadData(sceneId, page)
            }
        })
        adapter = BaseLiveInviteListDialogAdapter(
            context, memberList,
            tabList?.firstOrNull()?.third==MULTI_SELECT
        )
        self?.recyclerView?.adapter = adapter
    }

    /**
     * A refreshing load raises the generation, clears the selection, the rows and the toggle
     * label, and then fetches; a load-more only fetches and appends.
     */
    open fun loadData(tapId:Int,page: Int, isRefresh: Boolean = true) {

        // Without a room id or a current member nothing happens, and the loading indicator is not
        // shown.
        if (StringUtils.isEmptyString(roomId) || currentMember == null) return
        showLoading(true)
        if (isRefresh) {
            requestGeneration++
            adapter?.clearSelection()
            memberList?.clear()
            self?.selectAllText?.text = "全选"
            adapter?.notifyDataSetChanged()
        }
        // The generation is captured per request. Example: a load-more starts at generation 2,
        // then a tab click raises it to 3; when the older reply arrives, 2 != 3, so it is ignored
        // and does not add rows to the new tab.
        val generation = requestGeneration
        repository?.loadInviteMembers(sceneId, page, roomId, liveId) {
            if (generation != requestGeneration) return@loadInviteMembers
            self?.refreshLayout?.stopRefreshAndLoadMore()
            showLoading(false)
            it?.let { itt -> memberList?.addAll(itt) }
            this?.adapter?.notifyDataSetChanged()
            // The empty state depends on the whole list, so an empty load-more page after earlier
            // rows leaves it hidden.
            setNoDataLayoutStatus(memberList?.isEmpty() == true, "暂无数据")

        }
    }

    /**
     * Reports a bottom-positioned popup button click, with its label and popup type, to the
     * analytics service when one is available.
     */
    private fun sensorsDialogClick(buttonContent: String, popType: String) {
        val buttonClickEvent = PopupClickEvent()
        buttonClickEvent.setPosition(Position.BOTTOM)
        buttonClickEvent.setPopupType(popType)
        buttonClickEvent.setButtonContent(buttonContent)
        AnalyticsSdk.getService(
            AnalyticsService::class.java
        )?.bindCallback(buttonClickEvent)
    }

    /**
     * Reports the popup exposure, together with the current refer event, once per onCreate.
     */
    private fun sensorsDialogExpose(popType: String) {
        val exposeEvent = PopupExposeEvent()
            .setExposeReferEvent(SensorsTracker.getCurrentReferEvent())
            .setPopupType(popType)
            .setPositionName("bottom")
        AnalyticsSdk.getService(
            AnalyticsService::class.java
        )?.bindCallback(exposeEvent)
    }

    private fun setNoDataLayoutStatus(isNoData: Boolean, tips: String) {
        self?.noDataText?.text = tips
        self?.noDataLayout?.setVisibility(if (isNoData) View.VISIBLE else View.GONE)
    }
    /**
     * Hook for subclasses, which does nothing by default; it receives the checked ids and the
     * adapter's checked members.
     */
    open fun onClickInivte(checkIdList:List<String>,list: List<LiveInviteMember>?){}

    /**
     * Collects the ids of the checked members, skipping members whose id is null.
     */
    fun getCheckList(list:List<V2Member>): List<String> {
        var tempList = ArrayList<String>()
        list?.forEach {
            it.id?.let { it1 -> tempList.add(it1) }
        }
        return tempList
    }
    fun getRequestedCheckList(list:List<V2Member>): List<String> {
        var tempList = ArrayList<String>()
        return tempList
    }

    /**
     * Inflates the layout without a parent and keeps the binding, so the views exist before
     * onCreate wires them.
     */
    override fun onBindContentView(): View? {
        self =
            DataBindingUtil.inflate<ViewVideoInviteNewDialogBinding>(
                LayoutInflater.from(context),
                R.layout.view_video_invite_new_dialog, null, false
            )
        return self?.root
    }

    override fun onBindContentLayout(): Int {
        return R.layout.view_video_invite_new_dialog;
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Tapping the backdrop only dismisses the dialog; unlike cancel, it sends no click
            // event.
            R.id.invite_dialog_base_cl -> {
                dismiss()
            }
            R.id.view_invite_dialog_cancel -> {
                dismiss()
                sensorsDialogClick("取消",dialogType)
            }
            R.id.view_invite_dialog_confirm -> {
                val checkList = adapter?.getCheckList()?.let { checkList ->
                    getCheckList(checkList)
                }
                val requestList = adapter?.getCheckList()?.let { checkList ->
                    getRequestedCheckList(checkList)
                }
                // This is true when the list is null (no adapter) or empty, so a toast is shown
                // instead of calling the hook; for example, zero checked members gives an empty
                // list and shows the toast.
                if (checkList?.isEmpty() != false) {
                    ToastUtil.showText("请至少选择一位用户")
                } else {
                    onClickInivte(checkList, adapter?.getCheckList())
                }
                MutualClickTracker.trackMutualClick(checkList, LiveRoomHelper.getBaseLiveRoom()?.title)
                sensorsDialogClick("邀请",dialogType)
            }
        }
    }

    /**
     * Stretches the window to full height, then builds the tabs, list and listeners before
     * starting the first load and the exposure event.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val p = this.window
        val attr = p?.attributes

        attr?.height = ViewGroup.LayoutParams.MATCH_PARENT;
        if (p != null && attr != null) p.attributes = attr

        init();
        initRecyclerView()
        initListener()
        loadData(sceneId, page)
        sensorsDialogExpose(dialogType)
    }

    /**
     * Shows or hides the dialog's own loading view; it is turned off only by a reply from the
     * current generation.
     */
    fun showLoading(show:Boolean){
        if(show){
            self?.loading?.show()
        }else{
            self?.loading?.hide()
        }
    }
}
