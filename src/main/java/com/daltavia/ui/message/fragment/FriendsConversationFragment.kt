/*
 * Shows a scrollable list of conversations and keeps it in step with several live sources: paged
 * conversation loads, fixed PK rows, a top-live row, a live-fixed recommendation, dispatcher
 * callbacks and EventBus events. Every source edits the shared `mData` list in place, re-sorts it
 * and lets DiffUtil push the changes to the adapter, but only while `mState` is normal. Search
 * results swap the adapter over to `mSearchData` until `notifyDataEditTextChanged` hands `mData`
 * back. The presenter is built in `onCreate` and the view is bound once in `onCreateView`.
 * `initView` runs on the first `onVisible`, and a main-thread handler then drives periodic
 * member-status polling, a delayed top-live refresh and the Valentine button animation.
 */
package com.daltavia.ui.message.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.conversation.ConversationPresenter
import app.container.ContainerLauncher
import app.apm.ApmSdk
import app.common2.ToastUtil
import app.common2.AppHelper
import app.eventbus.EventBusHelper
import app.InviteDialogGuard
import app.fennoria.FennoRiaHelper
import app.message.ConversationBeanFactory
import app.message.ConversationHelper
import app.message.MelveRenExperiment
import app.message.MessageTracker
import app.message.bean.GuardEvent
import app.message.conversation.ConversationDeletePopup
import app.message.conversation.ViewStubInflater
import app.message.db.AppDatabaseHolder
import app.misc.LiveStatusCache
import app.misc.ConversationEventDispatcher
import app.misc.ListChangeListener
import app.sensors.AnalyticsService
import app.event2.ElementExposeEvent
import app.analytics2.SensorsTracker
import app.analytics3.AnalyticsSdk
import app.statistics.PageTabTracker
import api.ApiManager
import conversation.ConversationSortSwitcher
import experiment.VideoMatchExperiment
import app.logging.Logger2.defaultLogger as logger
import zalroto.ZalroToUtil
import app.util5.GlobalConfigHolder
import app.notify.NotificationUtil
import app.util5.logForced
import welvomex.WelvoMexManager
import text.isNullOrBlankLiteral
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.common.toPlainText
import com.daltavia.core.common.utils.lifecycle.LifecycleEventBus
import com.daltavia.core.uikit.view.recycleview.adapter.ListUpdateCallbackAdapter
import com.daltavia.event.EventBusManager
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.abtest.zalroto.bean.EventFennoRiaPreviewCountChanged
import com.daltavia.ui.home.MainActivity
import com.daltavia.ui.home.bean.EventDoubleClick
import com.daltavia.ui.home.view.ScrollLinearLayoutManager
import com.daltavia.ui.me.bean.AuditAvatarResult
import com.daltavia.ui.me.events.EventAudit
import com.daltavia.ui.message.SayHiListFragment
import com.daltavia.ui.message.activity.ChatMatchActivity
import com.daltavia.ui.message.activity.VisitorRecordActivity
import com.daltavia.ui.message.adapter.ConversationAdapter
import com.daltavia.ui.message.bean.ActionEvent
import com.daltavia.ui.message.bean.ConversationUIBean
import com.daltavia.ui.message.bean.UnreadCountRecordBean
import com.daltavia.ui.message.bean.v2.V2ConversationBean
import com.daltavia.ui.message.bean.v2.event.EventPolymerize
import com.daltavia.ui.message.bean.v2.event.EventUnreadCount
import com.daltavia.ui.message.bussiness.ConversationType
import com.daltavia.ui.message.event.EventUpdatePreview
import com.daltavia.ui.message.manager.ConversationDiffCallback
import com.daltavia.ui.message.manager.LiveStatusDiffCallback
import com.daltavia.ui.message.view.FriendSortPopMenu
import com.daltavia.ui.message.view.RelationInviteDialog
import com.daltavia.ui.message.view.ValentineButton
import com.daltavia.ui.message.viewmodel.TabConversationViewModel
import me.daltavia.databinding.UiConversationBinding
import me.daltavia.databinding.UiPartLayoutBannerBinding
import me.daltavia.databinding.UiPartLayoutPermissionBinding
import app.common3.DeviceUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import abtest.ABTestHelper
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * Also acts as the list listener that `ConversationEventDispatcher` calls through `onUpdate` and
 * `onRemove`, and as the pull-to-refresh and load-more listener of the refresh view.
 */
class FriendsConversationFragment : Fragment(), ListChangeListener<V2ConversationBean>, OnRefreshListener, OnLoadMoreListener {

    companion object {

        /**
         * Argument keys read in `onCreateView`. They are read only on the first inflation, because
         * the binding is reused after that.
         */
        const val IS_FROM_LIVE = "is_from_live"
        const val SENSOR_TIME_NAME = "sensor_time_name"
        /**
         * These four values are `what` codes for `handler`. They must stay distinct from each
         * other, since `handleMessage` and the `removeMessages` calls pick messages by this code
         * alone.
         */
        const val MEMBER_STATUS_TASK = 5
        const val HINT_MESSAGE = 3
        const val SHOW_MESSAGE = 4
        const val REFRESH_TOP_LIVE = 6
        /**
         * Values of `mState`. While it is `STATE_SEARCH`, `diff` still computes changes to `mData`
         * but does not dispatch them to the adapter.
         */
        const val STATE_NORMAL = 1
        const val STATE_SEARCH = 2
    }

    /**
     * Read once when the fragment is constructed. `initView` derives the member-status polling
     * interval from it.
     */
    private var v3Configuration: V3Configuration? = GlobalConfigHolder.getV3Config()
    private val TAG: String = FriendsConversationFragment::class.java.simpleName
    /**
     * Set by `setUserVisibleHint`. `onStart` reads it to decide whether returning to the
     * foreground counts as becoming visible.
     */
    private var mIsVisibleToUser = false
    private var mIsFromLive = false
    private var mSensorTimeName: String? = null
    private var mPresenter: ConversationPresenter? = null
    private var mViewModel: TabConversationViewModel? = null
    private var mBinding: UiConversationBinding? = null
    /**
     * Stays true until the end of the first `onVisible`. It makes `initView` run only once and
     * makes `updateMemberStatus` skip the immediate poll on that first show.
     */
    private var mFirstVisible: Boolean = true
    /**
     * Once set, `initPermissionLayout` returns at once, so the notification banner stays hidden
     * for the rest of this fragment instance.
     */
    private var onClickSettingNotifyPermission = false
    private var onClickCloseNotifyPermission = false
    /**
     * Holds 30 only until `initView` runs. After that it is a delay in milliseconds: a configured
     * value of 45 becomes 45000, and a missing value becomes 30000.
     */
    private var mMemberStatusRefreshInternal = 30
    private var manager: LinearLayoutManager? = null
    /**
     * Master list of rows shown in normal mode. It is passed to the adapter's constructor and
     * edited in place. Callers snapshot it with `ArrayList(mData)` before each edit so `diff` can
     * compare the old and new lists.
     */
    private var mData: MutableList<ConversationUIBean> = ArrayList()
    /**
     * Makes only the first top-live update scroll the list back to position 0.
     */
    private var mFirstLoadTopData = true
    /**
     * Holds only the latest search result. It is cleared and refilled on each search emission.
     */
    private var mSearchData: MutableList<ConversationUIBean> = ArrayList()

    private var mState = STATE_NORMAL

    /**
     * Bound to the main looper, so `handleMessage` runs on the UI thread and may touch views and
     * `mData` directly.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                MEMBER_STATUS_TASK -> {
                    // Polls statuses for every row that has a non-blank target user id, whatever
                    // the row type. The next poll is not scheduled here; it is queued when the
                    // action stream emits 1 in `initAction`.
                    val userIdList = mData.map { it.mTargetUserId ?: "" }.filter { !it.isNullOrBlankLiteral() }
                    mPresenter?.updateAllMemberStatus(userIdList)
                }
                // Slides the button into its hint position, then queues its return to the shown
                // position two seconds later.
                HINT_MESSAGE -> {
                    getValentineButton()?.moveToHint()
                    sendEmptyMessageDelayed(SHOW_MESSAGE, 2000)
                }
                SHOW_MESSAGE -> getValentineButton()?.moveToShow()
                // A one-shot refresh. Only `onVisible` queues it, and only for users in the
                // experiment group.
                REFRESH_TOP_LIVE -> {
                    mPresenter?.refreshTopLive()
                }
                else -> {}
            }
        }
    }

    var recyclerAdapter: ConversationAdapter? = null

    /**
     * `ViewModelProvider(this)` scopes the view model to this fragment. The presenter and the
     * fragment share that instance, so the LiveData streams observed in the `init*` methods are
     * the ones the presenter fills. This runs in `onCreate`, so `mPresenter` exists before any
     * view work.
     */
    private fun initPresenter() {
        val viewModel = ViewModelProvider(this)[TabConversationViewModel::class.java]
        mPresenter = ConversationPresenter(viewModel)
        mViewModel = viewModel
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        logger.i(TAG, "initView :: ")
        // Example: a `member_status_config` of 10 gives a 10000 ms polling delay.
        mMemberStatusRefreshInternal = (v3Configuration?.member_status_config ?: 30) * 1000
        // Closes any delete popup that may still be showing before the list is rebuilt.
        ConversationDeletePopup.dismissPopup()
        recyclerAdapter = ConversationAdapter(mData).apply {
            // The edit mode follows `mIsFromLive`, the argument read in `onCreateView`.
            setEditMode(mIsFromLive)
        }
        recyclerAdapter?.setPageSource(mSensorTimeName)
        mBinding?.recyclerView?.adapter = recyclerAdapter
        // With no item animator, the many `notifyItemChanged` calls and diff dispatches update
        // rows without change animations.
        mBinding?.recyclerView?.itemAnimator = null
        manager = ScrollLinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        mBinding?.recyclerView?.layoutManager = manager

        // recyclerView 滚动监听，隐藏情人节 icon
        mBinding?.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {}

            // Any drag or fling hides the Valentine button and restarts a single two-second timer
            // to show it again. Because the old messages are removed first, continuous scrolling
            // keeps postponing the show. Every scroll state, including idle, is also forwarded to
            // `MainActivity` when it can be found.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    getValentineButton()?.moveToHint()
                    handler.apply {
                        removeMessages(SHOW_MESSAGE)
                        removeMessages(HINT_MESSAGE)
                        sendEmptyMessageDelayed(SHOW_MESSAGE, 2000)
                    }
                }

                InviteDialogGuard.findActivity(MainActivity::class.java)?.showMiniEvvaNixMomentView(newState)
            }
        })

        // The loading view stays up until `requestComplete` or another `loadingShow(false)` call
        // hides it.
        loadingShow(true)
        initRefreshView()
        initConversation()
        initSearchConversation()
        initVideoRecommend()
        initFixedPkConversation()
        initTopLive()
        initAction()
        initAvatar()
        // The banner observer is registered only when the fragment was not opened from live.
        if (!mIsFromLive) {
            initOldBanner()
        }
        initLikeCount()
        initChatMatch()
        initApiResult()
        initRecentVisitor()
        initEventObserver()
        initHeartBeat()
        initUnreadCheck()
        initRelationShip()
    }

    private fun initRelationShip() {
        // Returns early without a presenter. The non-null `presenter` captured here is what the
        // dismiss listener uses later.
        val presenter = mPresenter ?: return
        // Each emission opens a relation invite dialog. Dismissing it calls
        // `requestBosomFriend(0)`, the same request `onVisible` makes, so another emission can
        // open the next dialog.
        presenter.mViewModel.bosomFriendLiveData().observeConditional(false, this) {
            RelationInviteDialog(requireContext(), false, it.isInvitation(), it.target?.toMember(), it)
                .apply {
                    setOnDismissListener {
                        presenter.requestBosomFriend(0)
                    }
                }.show()
        }
    }

    private fun initUnreadCheck() {
        // Checks that the sum of unread counts in the adapter matches `record.mSum`. The check
        // only counts as a mismatch once `mDbDataFinish` is true. On a mismatch it logs every
        // unread row, sends a tracking map and reports exception code "1" to APM; otherwise it
        // reports "0". Example: rows with 2 and 3 unread give a total of 5; a record sum of 6 is
        // then a mismatch. The adapter data may be the search list, which is why `mode` is
        // recorded.
        LifecycleEventBus.liveDataFor<UnreadCountRecordBean>("OBSERVABLE_APM_KEY").observeConditional(true, this) { record ->
            val totalCount = recyclerAdapter?.getData()?.sumBy { it.mUnreadCount } ?: 0
            logger.i("unread_check", "initUnreadCheck observerSticky :: " +
                    "ui total count=$totalCount,manager sum=${record.mSum},mDbDataFinish=$mDbDataFinish,mState = $mState")
            if (totalCount != record.mSum && mDbDataFinish) {
                logger.infoPersist("unread_check", "initUnreadCheck observerSticky :: totalCount=$totalCount", true)
                logForced("unread_check", "initUnreadCheck observerSticky :: totalCount=$totalCount")
                val hashMap = LinkedHashMap<String, String>()
                recyclerAdapter?.getData()?.filter { it.mUnreadCount > 0 }?.forEach {
                    logger.infoPersist("unread_check", "initUnreadCheck observerSticky :: nickname=${it.mName},count=${it.mUnreadCount}", true)
                    logForced("unread_check", "initUnreadCheck observerSticky :: nickname=${it.mName},count=${it.mUnreadCount}")
                    // The map is keyed by display name, so two rows with the same name keep only
                    // the later count.
                    hashMap[it.mName.toString()] = it.mUnreadCount.toString()
                }
                hashMap["inAb"] = record.mInAb.toString()
                hashMap["sum"] = record.mSum.toString()
                hashMap["showNearby"] = record.mShowNearby.toString()
                hashMap["showLove"] = record.mShowLove.toString()
                hashMap["uiTotalCount"] = totalCount.toString()
                hashMap["daoTotal"] = record.mDaoTotal.toString()
                hashMap["daoReadCount"] = record.mDaoHeartReadCount.toString()
                hashMap["daoUnreadCount"] = record.mDaoHeartUnreadCount.toString()
                hashMap["selectId"] = FriendSortPopMenu.selectedSort.toString()
                hashMap["mode"] = mState.toString()
                // When the database total is larger than the UI total, the report is sent from
                // inside `AppDatabaseHolder.execute` instead of directly.
                if ((record.mDaoTotal ?: 0) > totalCount) {
                    logForced("unread_check", "db unread gt ui total...")
                    AppDatabaseHolder.execute {
                        hashMap["daoTotal"] = record.mDaoTotal.toString()
                        MessageTracker.trackUnreadCheck(hashMap)
                    }
                } else {
                    MessageTracker.trackUnreadCheck(hashMap)
                }

                // The APM event carries the record sum as `unread_count` and the adapter total as
                // `badge_count`.
                val countMap = LinkedHashMap<String, String>()
                countMap.put("unread_count", record.mSum.toString())
                countMap.put("badge_count", totalCount.toString())

                ApmSdk.getSceneProvider().trackEvent("conversation_monitor", "unread_count_exception_code", "1", countMap)
            } else {
                ApmSdk.getSceneProvider().trackEvent("conversation_monitor", "unread_count_exception_code", "0", null)
            }
        }
    }

    private fun initHeartBeat() {
        // Writes the count into the first chat-match row and rebinds only that row. If no such row
        // exists and the count is positive, an unread exception is tracked instead.
        mViewModel?.heartBeatLiveData()?.observeConditional(true, this) {
            logger.i(TAG, "initHeartBeat observerSticky :: count = $it")
            mData.forEachIndexed { index, data ->
                if (data.mUIType == ConversationUIBean.UI_TYPE_CHAT_MATCH) {
                    logger.i(TAG, "initHeartBeat observerSticky :: find index = $index")
                    data.mUnreadCount = it
                    recyclerAdapter?.notifyItemChanged(index)
                    // Leaves the observer after the first match, which also skips the exception
                    // tracking below.
                    return@observeConditional
                }
            }

            if (it > 0) {
                MessageTracker.trackUnreadException("heartBeat", "unFind")
            }
        }
    }

    private fun initEventObserver() {
        // A value of 2 re-sorts the current rows locally and diffs them. Any other value reloads
        // conversations from offset 0. In both cases the list scrolls back to the top.
        LifecycleEventBus.liveDataFor<Long>("LifecycleEventConstant_CONVERSATION_SORT_CHANGE").observeConditional(false, this) {
            if (it == 2L) {
                val oldData = ArrayList(mData)
                sort(mData)
                diff(oldData, mData)
            } else {
                mPresenter?.loadConversationsByType(0)
            }
            mBinding?.recyclerView?.layoutManager?.scrollToPosition(0)
        }
    }

    private fun initRecentVisitor() {
        // Action 1 opens the visitor record screen with the row's name as its title, and action 3
        // opens the recent-visitor card UI. Other actions are ignored.
        mViewModel?.recentVisitorLiveData()?.observeConditional(false, this) {
            logger.i(TAG, "initRecentVisitor observerSticky :: it=$it")
            if (it.mAction == 1) {
                val intent = Intent(context, VisitorRecordActivity::class.java)
                intent.putExtra("conversation_title", it.mName)
                context?.startActivity(intent)
            } else if (it.mAction == 3) {
                ContainerLauncher.startFragment(context, RecentVisitorCardUI::class.java)
            }
        }
    }

    private fun initApiResult() {
        // Every API error is shown to the user. Code 50056 also records the recent-visitor page
        // tab.
        mViewModel?.apiResultLiveData()?.observeConditional(false, this) {
            ApiManager.showApiResultError(requireContext(), null, it)
            if (it.code == 50056) {
                PageTabTracker.instance.recordPage(PageTabTracker.PageTab.RECENT_VISITOR)
            }
        }
    }

    private fun initChatMatch() {
        // Opens the chat match screen only when the message is exactly "success". The refresh and
        // loading state are closed in either case.
        mViewModel?.chatMatchLiveData()?.observeConditional(false, this) {
            if ("success" == it.msg) {
                val intent = Intent(context, ChatMatchActivity::class.java)
                context?.startActivity(intent)
            }
            requestComplete()
        }
    }

    private fun initLikeCount() {
        // Rebinds each like-me row whose stored `mLikeMeCount` differs from the new count. The new
        // count is not written into the bean here.
        LifecycleEventBus.liveDataFor<EventFennoRiaPreviewCountChanged>("ZalroToUtil_COUNT_UPDATE").observeConditional(true, this) {
            logger.i(TAG, "initLikeCount observerSticky :: count = ${it.count}")
            mData.forEachIndexed { index, data ->
                if (data.mUIType == ConversationUIBean.UI_TYPE_LIKE_ME) {
                    if (data.mLikeMeCount != it.count) {
                        recyclerAdapter?.notifyItemChanged(index)
                    }
                }
            }
        }
    }

    private fun initOldBanner() {
        // A blank image URL hides the banner stub's root view. Otherwise the banner data is passed
        // to the Valentine button, and fetching that button may inflate the stub.
        mViewModel?.bannerLiveData()?.observeConditional(true, this) {
            logger.i(TAG, "initOldBanner :: it = ${it.name},url=${it.img_url}")
            if (it.img_url.isNullOrBlankLiteral()) {
                mBinding?.bannerViewStub?.binding?.root?.visibility = View.GONE
            } else {
                getValentineButton()?.setViewShow(requireContext(), it)
            }
        }
    }

    private fun initAvatar() {
        // 头像审核拒绝
        LifecycleEventBus.liveDataFor<EventAudit>("avatar_result").observeConditional(true, this) {
            // `requireContext()` throws if the fragment is no longer attached, so a detached
            // fragment stops here before any dialog logic runs.
            requireContext()
            if (!WelvoMexManager.isWelvoMex()) {
                if (AuditAvatarResult.isShowRefuseDialog(it.audit, true) && !mIsFromLive) {
                    AuditAvatarResult.showAvatarRefuseDialog(requireContext(), it.audit)
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initAction() {
        // Action 2 opens the say-hi list. Action 5 leaves delete mode, hides loading and posts an
        // `ActionEvent` with action 15. Action 1 applies live-status changes and queues the next
        // member-status poll, which forms the polling loop together with the handler's
        // `MEMBER_STATUS_TASK`.
        mViewModel?.actionLiveData()?.observeConditional(false, this) {
            logger.i(TAG, "initAction mActionLiveData :: action=$it")
            when (it) {
                2 -> {
                    ContainerLauncher.startFragment(context, SayHiListFragment::class.java)
                }
                5 -> {
                    cancelAll()
                    loadingShow(false)
                    val action = ActionEvent()
                    action.mAction = 15
                    EventBusHelper.post(action)
                }
                1 -> {
                    memberStatusDiff()
                    handler.removeMessages(MEMBER_STATUS_TASK)
                    // Removing the pending message first keeps at most one poll queued.
                    handler.sendEmptyMessageDelayed(MEMBER_STATUS_TASK, mMemberStatusRefreshInternal.toLong())
                }
                else -> {
                }
            }
        }
    }

    /**
     * Compares a snapshot of `mData` with `mData` through `LiveStatusDiffCallback`. Only
     * `onChanged` is overridden, and it forwards each changed range with its payload to the
     * adapter.
     */
    private fun memberStatusDiff() {
        val oldData = ArrayList(mData)
        val diffCallback = LiveStatusDiffCallback(oldData, mData)
        val diffResult = DiffUtil.calculateDiff(diffCallback, true)
        diffResult.dispatchUpdatesTo(object : ListUpdateCallbackAdapter() {
            override fun onChanged(position: Int, count: Int, payload: Any?) {
                logger.i(TAG, "initAction :: onChanged :: position=$position,count=$count")
                recyclerAdapter?.notifyItemRangeChanged(position, count, payload)
            }
        })
    }

    private fun loadFollowUp() {
        mPresenter?.loadRequestMembers()
    }

    /**
     * 取消选择所有
     */
    private fun cancelAll() {
        mData.forEachIndexed { index, data ->
            if (data.mUIType == ConversationUIBean.UI_TYPE_NORMAL) {
                data.mDeleteEnable = false
                data.mDeleteSelected = false
                recyclerAdapter?.notifyItemChanged(index)
            }
        }
    }

    /**
     * 取消所有选择
     */
    private fun cancelAllSelect() {
        mData.forEachIndexed { index, data ->
            if (data.mUIType == ConversationUIBean.UI_TYPE_NORMAL) {
                data.mDeleteEnable = true
                data.mDeleteSelected = false
                recyclerAdapter?.notifyItemChanged(index)
            }
        }
    }

    /**
     * 选择操作
     */
    private fun selectAll() {

        var result = 0
        mData.forEachIndexed { index, data ->
            if (data.mUIType == ConversationUIBean.UI_TYPE_NORMAL) {
                if (result < 50) {
                    data.mDeleteEnable = true
                    data.mDeleteSelected = true
                    recyclerAdapter?.notifyItemChanged(index)
                    ++result
                }
            }
        }

        updateDeleteSum()
    }

    /**
     * 显示所有可操作框
     */
    private fun showAllDeleteBox() {
        mData.forEachIndexed { index, data ->
            if (data.mUIType == ConversationUIBean.UI_TYPE_NORMAL) {
                data.mDeleteEnable = true
                data.mDeleteSelected = false
                recyclerAdapter?.notifyItemChanged(index)
            }
        }
    }

    /**
     * Toggles the row at `position`; a null position does nothing. Ticking is refused once 50 rows
     * are already selected. The `return` inside `let` then exits the whole method, so
     * `updateDeleteSum` is skipped. Unticking is always allowed.
     */
    private fun showDeleteSum(position: Int?) {
        position?.let {
            // `position` indexes `mData`, so it has to match the adapter position, as it does in
            // normal mode.
            val data = mData[it]
            if (!data.mDeleteSelected) {
                val result = mData.count {
                    it.mDeleteEnable && it.mDeleteSelected
                }
                logger.i(TAG, "showDeleteSum :: position = $position,result = $result")
                if (result >= 50) {
                    ToastUtil.showText("批量删除每次最多支持50条会话")
                    return
                }
                data.mDeleteSelected = true
                recyclerAdapter?.notifyItemChanged(it)
            } else {
                data.mDeleteSelected = false
                recyclerAdapter?.notifyItemChanged(it)
            }
            updateDeleteSum()
        }
    }

    /**
     * A null query becomes empty, and a query that is blank after trimming only shows a prompt.
     * Otherwise loading is shown and the result arrives through `initSearchConversation`.
     */
    private fun getSearchDataFromService(searchContent: String?) {
        val content = searchContent ?: ""
        if (content.trim().isNullOrBlankLiteral()) {
            ToastUtil.showText("请输入搜索内容")
            return
        }
        loadingShow(true)
        mPresenter?.searchConversations(content)
    }

    @Keep
    @Subscribe
    fun actionProtocol(action: ActionEvent) {
        when (action.mAction) {
            1 -> loadFollowUp()
            14 -> cancelAllSelect()
            11 -> cancelAll()
            12 -> selectAll()
            13 -> deleteAll()
            8 -> showAllDeleteBox()
            9 -> showDeleteSum(action.mPosition)
            3 -> loadVisitorRecord(action.mNickName)
            7 -> mPresenter?.deleteConversation(action.mConversationId)
            18 -> updateMember(action)
            16 -> getSearchDataFromService(action.mSearchContent)
            17 -> notifyDataEditTextChanged()
            6 -> {
                mPresenter?.refreshConversations(true)
            }
            5 -> {
                mPresenter?.refreshHttpConversations(true)
            }
            else -> {
            }
        }
    }

    /**
     * Merge pipeline for new rows. The snapshot must be taken before `duplicate` changes `mData`,
     * or `diff` would see no change. Filtering after the merge also removes newly merged rows that
     * are not allowed. Reloading the heartbeat count afterwards feeds `initHeartBeat`, which
     * updates the chat-match row.
     */
    private fun dataStream(newData: List<ConversationUIBean>) {
        val oldData = ArrayList(mData)
        duplicate(newData, mData)
        filter(mData)
        sort(mData)
        diff(oldData, mData)
        mPresenter?.loadHeartBeatCount()
    }

    /**
     * Merges rows by `mConversationId`: a match replaces the old row at the same index, and a row
     * with no match is appended and its target user id recorded. Example: old rows [A, B] and new
     * rows [B', C] give [A, B', C]. Each new row scans the whole old list.
     */
    private fun duplicate(newData: List<ConversationUIBean>, oldData: MutableList<ConversationUIBean>) {
        out@ for (data in newData) {
            for (index in oldData.indices) {
                val oldItem = oldData[index]
                if (data.mConversationId == oldItem.mConversationId) {
                    oldData[index] = data
                    logger.i(TAG, "duplicate update:: id=${data.mConversationId}")
                    // Skips the append and moves on to the next new row once a replacement has
                    // been made.
                    continue@out
                }
            }

            oldData.add(data)
            val userId = data.mTargetUserId ?: ""
            logger.i(TAG, "duplicate active :: userId=$userId，conversation userId = ${data.mConversation?.otherSideMember()?.id}")
            if (!userId.isNullOrBlankLiteral()) {
                LiveStatusCache.recordRecentId(userId)
            }
            logger.i(TAG, "duplicate add :: id=${data.mConversationId}")
        }
    }

    /**
     * Page offset for load-more: the number of rows minus the fixed live, PK and top-live rows.
     * Example: 25 rows that include 1 top-live row and 2 PK rows give an offset of 22.
     */
    private fun realSizeNew(): Int {
        val list = mData.filter {
            it.mUIType == ConversationUIBean.UI_TYPE_FIX_LIVE_ROOM ||
                    it.mUIType == ConversationUIBean.UI_TYPE_PK_VIDEO ||
                    it.mUIType == ConversationUIBean.UI_TYPE_PK_AUDIO ||
                    it.mUIType == ConversationUIBean.UI_TYPE_TOP_LIVE
        }
        logger.i(TAG, "realSizeNew :: filterSize = ${list.size},mData size = ${mData.size}")
        return mData.size - list.size
    }

    /**
     * The first call builds the view through `initView` before any presenter call that needs
     * observers. Every call then refreshes data, rechecks the notification banner, restarts the
     * member-status timer and requests banner, like-count and relation data. `mFirstVisible` is
     * cleared last so that `updateMemberStatus` skips its immediate poll on the first show.
     */
    fun onVisible() {
        logger.i(TAG, "onVisible :: ")
        if (mFirstVisible) {
            initView()
        }
        mPresenter?.refreshHttpConversations(false)
        mPresenter?.refreshTopLive()
        initPermissionLayout()
        updateMemberStatus()
        mPresenter?.clearConversationCache()
        handler.removeMessages(MEMBER_STATUS_TASK)
        handler.sendEmptyMessageDelayed(MEMBER_STATUS_TASK, mMemberStatusRefreshInternal.toLong())
        // For this experiment group, one extra top-live refresh is queued after 180000 ms (three
        // minutes).
        if (ABTestHelper.isInGroup("b6fb127c95", "B")) {
            handler.removeMessages(REFRESH_TOP_LIVE)
            handler.sendEmptyMessageDelayed(REFRESH_TOP_LIVE, 3 * 60 * 1000.toLong())
        }
        // The banner request is skipped on low-end devices.
        if (!DeviceUtils.isLowEndDevice()) {
            mPresenter?.loadBanner()
        }
        preloadLikeCount()
        mFirstVisible = false
        mPresenter?.requestBosomFriend(0)
    }

    private fun updateMemberStatus() {
        // On the first show only the delayed poll queued in `onVisible` runs. Later shows also
        // poll at once.
        if (mFirstVisible) {
            return
        }
        handler.sendEmptyMessage(MEMBER_STATUS_TASK)
    }

    /**
     * Refreshes like counts by only one route: the chat-likes-me helper when the user matches it,
     * otherwise the female-member route. If neither applies, nothing is refreshed.
     */
    private fun preloadLikeCount() {
        val currentMember = ExtCurrentMember.mine(requireContext())
        if (FennoRiaHelper.isChatLikesMeMatched(requireContext(), currentMember)) {
            FennoRiaHelper.refreshFennoRiaCounts(requireContext())
        } else if (ZalroToUtil.isFemaleMember(requireContext(), currentMember)) {
            ZalroToUtil.refreshFennoRiaCount(requireContext())
        }
    }

    /**
     * Runs on every `onVisible` unless the user closed the banner. While notifications are
     * disabled, the stub is inflated, shown and given fresh click listeners, and an exposure event
     * is tracked on each call. Once notifications are enabled, the banner is hidden and the
     * settings-click flag is reset.
     */
    private fun initPermissionLayout() {
        if (onClickCloseNotifyPermission) return
        val enable = NotificationUtil.isNotificationChannelEnabled2(null)
        if (!enable) {
            (ViewStubInflater.ensureBinding<Any?>(mBinding?.permissionViewStub) as UiPartLayoutPermissionBinding?)?.run {
                root.visibility = View.VISIBLE
                setButton.setOnClickListener {
                    AppHelper.openNotificationSettings(context)
                    onClickSettingNotifyPermission = true
                    SensorsTracker.trackSensorsEvent("common_popup_click", SensorsModel.build()
                        .common_popup_position("top")
                        .common_popup_type("消息页推送弹窗")
                        .common_popup_button_content("去开启")
                        .title(SensorsTracker.getCurrentPageName()))
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
                closeButton.setOnClickListener {
                    onClickCloseNotifyPermission = true
                    mBinding?.permissionViewStub?.binding?.root?.visibility = View.GONE
                    SensorsTracker.trackSensorsEvent("common_popup_click", SensorsModel.build()
                        .common_popup_position("top")
                        .common_popup_type("消息页推送弹窗")
                        .common_popup_button_content("关闭")
                        .title(SensorsTracker.getCurrentPageName()))
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
            SensorsTracker.trackSensorsEvent("common_popup_expose", SensorsModel.build()
                .common_popup_position("top")
                .common_popup_type("消息页推送弹窗")
                .common_popup_expose_refer_event(SensorsTracker.getCurrentReferEvent())
                .title(SensorsTracker.getCurrentPageName()))
        } else {
            mBinding?.permissionViewStub?.binding?.root?.visibility = View.GONE
            onClickSettingNotifyPermission = false
        }
        logger.i(TAG, "initPermissionLayout :: enable = $enable,onClickSettingNotifyPermission=$onClickSettingNotifyPermission")
    }

    private fun loadMemberStatus(newData: List<ConversationUIBean>) {
        // Only normal rows with a non-blank target user id are polled. An empty list makes no
        // request.
        val filterList = newData.filter { it.mUIType != null && it.mUIType == ConversationUIBean.UI_TYPE_NORMAL }
            .map { it.mTargetUserId ?: "" }
            .filter { !it.isNullOrBlankLiteral() }
        if (filterList.isNotEmpty()) {
            mPresenter?.loadMemberStatusList(filterList)
        }
    }

    private fun sort(data: MutableList<ConversationUIBean>?) {
        // Sorts in place using the sort option currently selected in `FriendSortPopMenu`.
        ConversationSortSwitcher.getStrategy().sort(FriendSortPopMenu.selectedSort, data)
    }

    /**
     * Removes rows from `data` in place in three passes. The first pass depends on the experiment:
     * in the like-me experiment it removes be-liked conversations, and otherwise it removes
     * like-me rows. The second pass drops rows by chat source, and the third hides LOVING_1v1 rows
     * outside the friction experiment. Row counts and timing are logged.
     */
    private fun filter(data: MutableList<ConversationUIBean>?) {
        val start = System.currentTimeMillis()
        val fromSize = data?.size ?: 0
        val member = ExtCurrentMember.mine(context)
        val isMatchMaker = member.isMatchmaker
        val isFennoRiaOptExp = FennoRiaHelper.isChatLikesMeMatched(context, member)
        logger.verbose("filterTag", "isMatchMaker = $isMatchMaker,isFennoRiaOptExp=$isFennoRiaOptExp")
        if (isFennoRiaOptExp) {
            val removeList = data?.removeAll { it.mConversation?.conversationType == ConversationType.BE_LIKED }
            logger.i("filterTag", "isLikeFame false remove result=$removeList")
            logForced("unread_check", "isLikeFame false remove result=$removeList")
        } else {
            val removeList = data?.removeAll { it.mUIType == ConversationUIBean.UI_TYPE_LIKE_ME }
            logger.i("filterTag", "isFennoRiaOptExp false remove result=$removeList")
            logForced("unread_check", "isFennoRiaOptExp false remove result=$removeList")
        }
        val isInExpGroupB = VideoMatchExperiment.isInExpGroupB()
        val chatSources = GlobalConfigHolder.getV3Config()?.chatMatch_sources?.chat_sources ?: ArrayList()
        val systemMsgSources = GlobalConfigHolder.getV3Config()?.chatMatch_sources?.systemMsg_chat_sources ?: ArrayList()
        // Example for the source pass: with chat sources [1, 2] and system sources [3], a
        // matchmaker loses rows with source 1, 2 or 3. Users in group B lose only source 3, and
        // everyone else loses 1 and 2.
        val ids = chatSources.union(systemMsgSources.toSet()).toIntArray()
        data?.removeAll { bean ->
            val source = (bean.mConversation?.data as? V2ConversationBean)?.chat_source ?: return@removeAll false
            when {
                isMatchMaker -> source in ids
                isInExpGroupB -> source in systemMsgSources
                else -> source in chatSources
            }
        }
        // LOVING_1v1 conversations are shown only inside the friction experiment.
        if (!MelveRenExperiment.inFrictionExperiment()) {
            data?.removeAll { it.mConversation?.conversationType == ConversationType.LOVING_1v1 }
        }
        logger.verbose("filterTag", "filter :: remove ${fromSize - (data?.size ?: 0)},cost ${System.currentTimeMillis() - start}")
        logForced("unread_check", "filter :: remove ${fromSize - (data?.size ?: 0)},cost ${System.currentTimeMillis() - start}")
    }

    /**
     * The diff is computed with move detection every time but applied only in normal mode. During
     * a search, `mData` changes silently, and `notifyDataEditTextChanged` later resets the adapter
     * in full.
     */
    private fun diff(first: List<ConversationUIBean>, second: List<ConversationUIBean>) {
        logger.i(TAG, "diff :: oldData = ${first.size},newData = ${second.size}")
        val diffCallback = ConversationDiffCallback(first, second)
        val calculateTime = System.currentTimeMillis()
        val diffResult = DiffUtil.calculateDiff(diffCallback, true)
        if (mState == STATE_NORMAL) {
            recyclerAdapter?.let { diffResult.dispatchUpdatesTo(it) }
        }
        logger.i(TAG, "diff :: calculateTime = ${System.currentTimeMillis() - calculateTime},mState=$mState")
    }

    /**
     * True once a conversation page holds fewer than 20 rows. `initUnreadCheck` only reports
     * mismatches after that.
     */
    private var mDbDataFinish = false
    /**
     * Subscribes to the dispatcher for `onUpdate` and `onRemove`, observes paged loads, and then
     * requests the page at offset 0.
     */
    private fun initConversation() {
        ConversationEventDispatcher.subscribe(this)

        mViewModel?.conversationLiveData()?.observeConditional(true, this) {
            logger.i(TAG, "mConversationLiveData observerSticky :: data size = ${it.size}")
            // Example: a page of 20 rows leaves the flag false, while a page of 7 rows sets it
            // true.
            mDbDataFinish = it.size < 20
            // An empty page only ends the refresh and leaves `mData` unchanged.
            if (it.isEmpty()) {
                requestComplete()
                return@observeConditional
            }
            it.forEach { data ->
                ConversationBeanFactory.enableDelete(data)
            }
            dataStream(it)
            requestComplete()
            loadMemberStatus(it)
            updateDeleteSum()
        }

        mPresenter?.loadConversationsByType(0)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initSearchConversation() {
        mViewModel?.searchConversationLiveData()?.observeConditional(false, this) {
            logger.i(TAG, "mSearchConversationLiveData observerSticky ::  receive data=${it.size}")
            // 切换到搜索状态
            mState = STATE_SEARCH
            mSearchData.clear()
            mSearchData.addAll(it)
            mSearchData.forEach { value ->
                value.mDeleteSwitch = false
                value.mDeleteEnable = false
                value.mDeleteSelected = false
            }
            recyclerAdapter?.setData(mSearchData)
            recyclerAdapter?.notifyDataSetChanged()
            requestComplete()
        }
    }

    private fun initFixedPkConversation() {
        // Replaces all fixed PK audio and video rows with the new list, so an empty list removes
        // them. Exposure events are bound before the rows are added and the list is re-sorted.
        mViewModel?.fixedPkLiveData()?.observeConditional(true, this) {
            logger.i(TAG, "initFixedPkConversation observerSticky :: data = ${it.size}")
            val oldData = ArrayList(mData)
            mData.removeAll { item ->
                item.mConversation?.conversationType == ConversationType.FIXED_RECOMMEND_PK_USER_AUDIO ||
                        item.mConversation?.conversationType == ConversationType.FIXED_RECOMMEND_PK_USER_VIDEO
            }
            pkSensor(it)
            mData.addAll(it)
            sort(mData)
            diff(oldData, mData)
        }
        mPresenter?.refreshConversations(true)
    }

    /**
     * Binds one exposure event for each fixed PK row, keyed by room id. For video rows, a `mode`
     * equal to "113" picks one of two labels.
     */
    private fun pkSensor(it: List<ConversationUIBean>?) {
        it?.forEach { data ->
            val v2ConversationBean = data.mConversation?.data as? V2ConversationBean
            logger.i(TAG, "pkSensor :: mode=${v2ConversationBean?.mode},roomId=${v2ConversationBean?.room_id}")
            if (data.mConversation?.conversationType == ConversationType.FIXED_RECOMMEND_PK_USER_AUDIO) {
                AnalyticsSdk.getService(AnalyticsService::class.java)?.let {
                    it.bindCallback(ElementExposeEvent("消息固定位_语音PK单人直播间").put("hongniang_ID", v2ConversationBean?.room_id.toString()))
                }
            } else if (data.mConversation?.conversationType == ConversationType.FIXED_RECOMMEND_PK_USER_VIDEO) {
                AnalyticsSdk.getService(AnalyticsService::class.java)?.let {
                    val vidSourceType = if (v2ConversationBean?.mode.toString() == "113") "消息固定位_视频演播室" else "消息固定位_视频PK单人直播间"
                    it.bindCallback(ElementExposeEvent(vidSourceType).put("hongniang_ID", v2ConversationBean?.room_id.toString()))
                }
            }
        }
    }

    private fun initTopLive() {
        // Skips the update when the existing top-live row has the same flags and both live lists
        // are empty. Otherwise the old row is removed, and the new one is inserted at index 0 if
        // any flag is set or it has lives. Sorting may then move it.
        mViewModel?.topLiveLiveData()?.observeConditional(true, this) {
            logger.i(TAG, "initTopLive observerSticky data=$it")
            val top22 = mData.firstOrNull { it.mUIType == ConversationUIBean.UI_TYPE_TOP_LIVE }
            // Example: an old row with showST false and no lives, followed by a new one with the
            // same values, triggers no change at all.
            if (top22 != null && top22.showST == it.showST && top22.liveList.size == 0 && it.liveList.size == 0 && top22.showStrictly == it.showStrictly) {
                logger.i(TAG, "initTopLive :: not refresh...")
                return@observeConditional
            }
            val oldData = ArrayList(mData)
            mData.removeAll { item -> item.mUIType == ConversationUIBean.UI_TYPE_TOP_LIVE }
            if (it.showST || it.liveList.isNotEmpty() || it.showStrictly) {
                mData.add(0, it)
            }
            sort(mData)
            diff(oldData, mData)
            if (mFirstLoadTopData) {
                mBinding?.recyclerView?.scrollToPosition(0)
                mFirstLoadTopData = false
            }
        }
        mPresenter?.refreshTopLive()
    }

    private fun initVideoRecommend() {
        // Keeps at most one live-fixed row. Each emission removes the current one and adds the new
        // one only if it is live-fixed itself.
        mViewModel?.videoRecommendLiveData()?.observeConditional(true, this) {
            logger.i(TAG, "mVideoRecommendLiveData observerSticky :: data = $it")
            val oldData = ArrayList(mData)
            mData.removeAll { item -> item.mConversation?.isLiveFixed() == true }
            if (it.mConversation?.isLiveFixed() == true) {
                mData.add(it)
            }
            sort(mData)
            diff(oldData, mData)
        }
        mPresenter?.refreshHttpConversations(true)
    }

    /**
     * 更新删除选项
     */
    private fun updateDeleteSum() {
        if (!ConversationDeletePopup.batchMode) {
            return
        }
        val result = mData.count {
            it.mDeleteEnable && it.mDeleteSelected
        }
        logger.i(TAG, "showDeleteSum :: result = $result")
        val action = ActionEvent()
        action.mAction = 10
        action.mSum = result
        EventBusManager.post(action)
    }

    private fun loadVisitorRecord(nickname: String?) {
        mPresenter?.queryRecentVisitors(nickname)
    }

    /**
     * For a row with the same conversation id, copies the nickname and avatar when the new value
     * is non-blank and different. The row is rebound only if one of them changed.
     */
    private fun updateMember(action: ActionEvent) {
        mData.forEachIndexed { index, data ->
            logger.i(TAG, "updateMember :: ")
            if (data.mConversationId == action.mConversationId) {
                val updateNickName = !action.mMember?.nickname.isNullOrBlankLiteral() && !TextUtils.equals(data.mName, action.mMember?.nickname)
                if (updateNickName) {
                    data.mName = action.mMember?.nickname
                }
                val updateAvatarUrl = !action.mMember?.avatar_url.isNullOrBlankLiteral() && !TextUtils.equals(data.mHeadUrl, action.mMember?.avatar_url)
                if (updateAvatarUrl) {
                    data.mHeadUrl = action.mMember?.avatar_url
                }
                logger.i(TAG, "updateMember :: param1 = $updateNickName,param2 = $updateAvatarUrl")
                if (updateNickName || updateAvatarUrl) {
                    recyclerAdapter?.notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * 删除所有选中的会话
     */
    private fun deleteAll() {
        val deleteList = mData.filter {
            it.mDeleteSelected
        }.map {
            it.mConversationId ?: ""
        }.filter {
            !it.isNullOrBlankLiteral()
        }
        loadingShow(true)
        mPresenter?.batchDeleteConversations(deleteList)
    }

    /**
     * Returns 0 before the view is bound.
     */
    fun getRecycleViewHeight(): Int = mBinding?.recyclerView?.height ?: 0

    fun loadingShow(isShow: Boolean) {
        if (isShow) {
            mBinding?.loading?.show()
        } else {
            mBinding?.loading?.hide()
        }
    }

    /**
     * 刷新数据
     */
    @SuppressLint("NotifyDataSetChanged")
    fun notifyDataEditTextChanged() {
        mData.filter { it.mUIType != null && it.mUIType == ConversationUIBean.UI_TYPE_NORMAL }.forEach {
            it.mDeleteSwitch = true
            it.mDeleteEnable = false
            it.mDeleteSelected = false
        }
        recyclerAdapter?.setData(mData)
        recyclerAdapter?.notifyDataSetChanged()
        // 退出搜索状态
        mState = STATE_NORMAL
    }

    /**
     * Ends both the loading view and any refresh or load-more animation.
     */
    private fun requestComplete() {
        logger.i(TAG, "requestComplete ::")
        loadingShow(false)
        mBinding?.refreshView?.stopRefreshAndLoadMore()
    }

    private fun initRefreshView() {
        mBinding?.refreshView?.setOnRefreshListener(this)
        mBinding?.refreshView?.setOnLoadMoreListener(this)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Loads the next page at the offset from `realSizeNew`, which leaves out the pinned rows.
        mPresenter?.loadConversationsByType(realSizeNew())
    }

    /**
     * Pull-to-refresh repeats the data part of `onVisible`: clear the cache, refresh HTTP
     * conversations and top live, and poll statuses unless this is still the first show.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        mPresenter?.clearConversationCache()
        mPresenter?.refreshHttpConversations(false)
        mPresenter?.refreshTopLive()
        updateMemberStatus()
    }

    /**
     * Calling this may inflate the banner stub. Before binding, or if the stub has no binding, it
     * returns null.
     */
    private fun getValentineButton(): ValentineButton? {
        val binding = ViewStubInflater.ensureBinding<Any?>(mBinding?.bannerViewStub) as UiPartLayoutBannerBinding?
        return binding?.valentineButton
    }

    override fun onStart() {
        super.onStart()
        logger.i(TAG, "onStart :: mIsVisibleToUser=$mIsVisibleToUser")
        // Returning to the foreground counts as becoming visible only if the last visibility hint
        // was true.
        if (mIsVisibleToUser) {
            onVisible()
        }
    }

    override fun onStop() {
        super.onStop()
        onInvisible()
    }

    /**
     * Drops every pending handler message, which includes the Valentine show and hint steps as
     * well as the polling and top-live tasks.
     */
    fun onInvisible() {
        logger.i(TAG, "onInvisible :: ")
        handler.removeCallbacksAndMessages(null)
        handler.removeMessages(MEMBER_STATUS_TASK)
        handler.removeMessages(REFRESH_TOP_LIVE)
    }

    /**
     * Undoes the EventBus registration from `onCreate` and the dispatcher subscription from
     * `initConversation`.
     */
    override fun onDestroy() {
        super.onDestroy()
        logger.i(TAG, "onDestroy :: ")
        EventBusManager.unregister(this)
        handler.removeCallbacksAndMessages(null)
        ConversationEventDispatcher.unsubscribe(this)
    }

    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateTop(topEvent: GuardEvent) {
        // An event without a conversation id is ignored. Each matching row gets the new rank, and
        // the show style when one is present.
        if (topEvent.conversationId.isNullOrEmpty()) {
            return
        }
        mData.forEachIndexed { index, uiBean ->

            if (uiBean.mConversationId == topEvent.conversationId) {
                topEvent.showStyle?.let { uiBean.mConversation?.setShowStyle(it) }
                uiBean.mConversation?.rank = topEvent.rank
                uiBean.mRank = topEvent.rank
                recyclerAdapter?.notifyItemChanged(index)
            }
        }
    }

    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updatePreview(previewEvent: EventUpdatePreview) {
        // A null preview leaves the row unchanged. A blank preview falls back to the last message,
        // and any other text is wrapped with the draft tag.
        if (TextUtils.isEmpty(previewEvent.conversationId)) {
            return
        }
        mData.forEachIndexed { index, uiBean ->

            if (uiBean.mConversationId == previewEvent.conversationId) {
                val content = ConversationHelper.getConversationPreview(requireContext(), uiBean.mConversationId ?: "")
                if (null != content) {
                    uiBean.mPreview = if (content.isBlank()) {
                        toPlainText(uiBean.mConversation?.lastMsg)
                    } else {
                        toPlainText(ConversationHelper.wrapDraftTag(content))
                    }
                    recyclerAdapter?.notifyItemChanged(index)
                    logger.i(TAG, "updatePreview :: content=$content,index=$index，preview=${uiBean.mPreview}")
                }
            }
        }
    }

    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateMsgUnreadCount(unreadCount: EventUnreadCount) {
        // Clears the unread count and hides the badge on every row with the given id.
        if (TextUtils.isEmpty(unreadCount.conversationId)) {
            return
        }
        mData.forEachIndexed { index, uiBean ->
            if (uiBean.mConversationId == unreadCount.conversationId) {
                uiBean.mUnreadCount = 0
                uiBean.mUnreadVisible = View.GONE
                recyclerAdapter?.notifyItemChanged(index)
                logger.i(TAG, "updateMsgUnreadCount :: index=$index")
            }
        }
    }

    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updatePolymerize(event: EventPolymerize) {
        // Matches rows by conversation type rather than by id, so every row of that type is
        // updated.
        mData.forEachIndexed { index, uiBean ->
            if (uiBean.mConversationType == event.conversationType) {
                logger.i(TAG, "updatePolymerize polymerize = ${event.polymerize}")
                uiBean.mConversation?.setPolymerize(event.polymerize)
                recyclerAdapter?.notifyItemChanged(index)
            }
        }
    }

    /**
     * scroll to the first conversation message which is unread.
     */
    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun scrollVisibleFirstUnread(event: EventDoubleClick) {
        // Searches for an unread row in wrap-around order: from just after the first visible row
        // to the end, then from 0 through the first visible row. Example: with 10 rows and a first
        // visible row of 4, it checks 5 to 9, then 0 to 4. A position of -1 checks 0 to 9 only. If
        // nothing is unread, it does not scroll.
        val findFirstVisibleItemPosition = manager?.findFirstVisibleItemPosition() ?: -1
        logger.i(TAG, "scrollVisibleFirstUnread :: findFirstVisibleItemPosition=$findFirstVisibleItemPosition")
        val indices = ArrayList<Int>()
        for (i in findFirstVisibleItemPosition + 1 until mData.size) indices.add(i)
        if (findFirstVisibleItemPosition >= 0) {
            for (i in 0..findFirstVisibleItemPosition) indices.add(i)
        }
        val index = indices.firstOrNull {
            mData[it].mUnreadCount > 0
        }
        index?.let {
            mBinding?.recyclerView?.smoothScrollToPosition(index)
            logger.i(TAG, "scrollVisibleFirstUnread :: index=$index")
        }
    }

    /**
     * Acts only once the binding exists. Before view creation, only the flag is stored, and
     * `onStart` uses it later.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.mIsVisibleToUser = isVisibleToUser
        logger.i(TAG, "setUserVisibleHint :: isVisibleToUser=$isVisibleToUser.mBinding=$mBinding")
        mBinding?.let {
            if (isVisibleToUser) {
                onVisible()
            } else {
                onInvisible()
            }
        }
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers for EventBus early enough that the subscribers receive events before the view
        // exists. `onDestroy` unregisters.
        EventBusManager.register(this)
        initPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates and binds only the first time, so a recreated view reuses the same binding and
        // the arguments are not read again.
        if (mBinding == null) {
            val view = inflater.inflate(R.layout.ui_conversation, container, false)
            mIsFromLive = arguments?.getBoolean(IS_FROM_LIVE, false) ?: false
            mSensorTimeName = arguments?.getString(SENSOR_TIME_NAME)
            mBinding = UiConversationBinding.bind(view)
        }

        mBinding?.root?.setTag(0)
        return mBinding?.root
    }

    /**
     * Removes every row whose conversation id matches a removed bean, then re-sorts and diffs
     * against the snapshot.
     */
    override fun onRemove(data: List<V2ConversationBean>) {
        logger.i(TAG, "onRemove :: data=${data.size}")
        val oldData = ArrayList(mData)
        data.forEach { bean ->
            mData.removeAll { it.mConversationId == bean.id }
        }
        logger.i(TAG, "onRemove :: oldData=${oldData.size},newData=${mData.size}")
        sort(mData)
        diff(oldData, mData)
    }

    override fun onUpdate(data: List<V2ConversationBean>) {
        logger.i(TAG, "onUpdate :: data=${data.size}")
        // Only first-level beans are converted into rows. They then go through the same merge
        // pipeline as paged loads.
        val convertList = data.filter { it.first_level == true }
                .map {
                    ConversationBeanFactory.buildConversationBean(it)
                }

        dataStream(convertList.toMutableList())
        requestComplete()
    }

    /**
     * This and the lifecycle overrides below only forward their events to the fragment tracking
     * helper.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }
}
