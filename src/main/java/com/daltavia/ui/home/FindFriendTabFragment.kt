/*
 * Shows one tab of rooms as a two- or three-column grid, fetched page by page through
 * FindFriendPresenter, and sends each tapped room to the entry call that fits its type. The tag id
 * read from the arguments sets the background, the adapter, the request category and the source
 * string passed on entry. Requests go out through getDataFromService and come back through the
 * loadVideoRooms callback, which replaces or appends rows depending on currentPage.
 * Pull-to-refresh resets currentPage to 1, and scroll events feed exposure reporting, which shares
 * sensorsEventReport with click reporting.
 */
package com.daltavia.ui.home

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.iyidui.R

import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.getdotPage
import com.daltavia.ui.base.BaseFragment
import com.daltavia.ui.gift.widget.GridDividerItemDecoration
import com.daltavia.ui.home.adapter.FindFriendCommonV2AdapterA
import com.daltavia.ui.home.adapter.FindFriendCommonV2AdapterB
import com.daltavia.ui.home.bean.FindFriendRoomBean
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.base.BaseLiveRoomActivity
import com.daltavia.ui.live.group.adapter.BaseRecyclerAdapter
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.view.common.RefreshLayout

import app.source.SourceManager
import app.InviteDialogGuard
import app.home.FindFriendPresenter
import app.home.FindFriendRoomsView
import app.talnotro.LiveRoomLauncher
import app.util5.LiveRoomHelper
import app.live2.LiveRoomJoiner
import app.analytics2.SensorsTracker
import com.daltavia.common.utils.DensityUtils
import app.logging.Logger2
import kotlinx.android.synthetic.main.fragment_small_team_common.view.*

class FindFriendTabFragment : BaseFragment(), FindFriendRoomsView {
    private val TAG = FindFriendTabFragment::class.java.simpleName

    private var mPresenter: FindFriendPresenter? = null
    // Set on the first qualifying onScrolled and never cleared, so the initial exposure report
    // runs once per fragment instance, even across refreshes.
    private var initScrollState = false // 是否已经初始化滚动状态，用于刚打开时的曝光上报
    // Set from outside through setIsNeedRefresh and used up in onResume, which scrolls to the top
    // and reloads once.
    private var isNeedRefresh = false
    // Next page to request. Value 1 means the next result replaces the list, and it only advances
    // when a page returns rows.
    private var currentPage = 1
    // Selects the background, the adapter and topBlankDisplay, the request category, and whether
    // getTurnFrom returns a source.
    private var syriVelTagId = ""
    private var currentTabName: String? = null
    private var mSyriVelShow: Boolean = false
    private var mMakeFriendShow: Boolean = false

    private var syriVelAdapter: BaseRecyclerAdapter<FindFriendRoomBean>? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_small_team_common
    }

    // Arguments must be read before initRecyclerView, because the adapter choice depends on
    // syriVelTagId. Missing arguments fall back to an empty tag and false flags.
    override fun initDataAndView() {
        syriVelTagId = arguments?.getString("small_team_tag_id") ?: ""
        currentTabName = arguments?.getString("small_team_tag_name") ?: ""
        mSyriVelShow = arguments?.getBoolean("show_syrivel") ?: false
        mMakeFriendShow = arguments?.getBoolean("show_makefriend") ?: false
        mPresenter = FindFriendPresenter(this)
        mPresenter?.onRefreshChanged(mSyriVelShow)
        mPresenter?.onVisibleChanged(mMakeFriendShow)
        // 更新背景
        if (syriVelTagId == "all" || syriVelTagId == "makefriend_openly" || syriVelTagId == "good_voice") {
            mView?.baseLayout?.setBackgroundColor(Color.TRANSPARENT)
        } else {
            mView?.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_find_love_tab3)
        }
        initRecyclerView()
        getDataFromService(true)
    }

    private fun initRecyclerView() {
        val layoutParams = mView?.recyclerView?.layoutParams
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams.setMargins(DensityUtils.dp2px(12), 0, DensityUtils.dp2px(12), 0)
        }
        // Tablets get three columns and phones two; changeSpanCount applies the same rule after a
        // configuration change.
        val spanCount = if (DisplayUtils.isTablet(context)) 3 else 2
        val gridLayoutManager = mView?.recyclerView?.run {
            GridLayoutManager(mContext, spanCount)
        }
        mView?.recyclerView?.layoutManager = gridLayoutManager

        val space = DensityUtils.dp2px(4)
        mView?.recyclerView?.addItemDecoration(GridDividerItemDecoration(space))
        // With no item animator, adapter updates are applied without change animations.
        mView?.recyclerView?.itemAnimator = null

        //render list
        val topBlankDisplay = syriVelTagId == "all" || syriVelTagId == "makefriend_openly" || syriVelTagId == "good_voice"
        syriVelAdapter = when {
            syriVelTagId == "good_voice"
                    || syriVelTagId == "ktv"
                    || syriVelTagId == "chat"
                    || syriVelTagId == "cp_room"
                    || syriVelTagId == "audio_hall" -> {
                FindFriendCommonV2AdapterB(requireContext(), arrayListOf(), topBlankDisplay)
            }
            else -> {
                FindFriendCommonV2AdapterA(requireContext(), arrayListOf(), topBlankDisplay)
            }
        }
        mView?.recyclerView?.adapter = syriVelAdapter
        syriVelAdapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<FindFriendRoomBean> {
            // Checks run in order, so a bean of audio type takes the first branch even if
            // isPkVideo would also match; a null bean matches no branch. Only the PK video,
            // makefriend-many and video room branches set SourceManager.source.
            override fun onItemClick(position: Int, bean: FindFriendRoomBean?) {
                if (bean?.isAudioType() == true) {
                    if (bean.isPk()) {
                        LiveRoomLauncher.enterRoom(
                            requireContext(),
                            bean.room_id,
                            bean.room_type,
                            ext = VideoRoomExt().setRecomId(bean.recom_id).from(getTurnFrom())
                        )
                        sensorsEventReport(bean, "点击")
                    } else {
                        // A missing member gives null, which differs from the current member's id
                        // whenever that id is non-null.
                        val isSelf = bean.member?.member_id == ExtCurrentMember.mine(mContext).member_id
                        LiveRoomHelper.startSyriVelSimple(mContext, bean.room_id, isSelf, null, null, bean.recom_id)
                        sensorsEventReport(bean, "点击")
                    }
                } else if (bean?.isPkVideo() == true) {
                    LiveRoomLauncher.enterRoom(
                        requireContext(),
                        bean.room_id,
                        bean.room_type,
                        ext = VideoRoomExt().setRecomId(bean.recom_id).from(getTurnFrom())
                    )
                    sensorsEventReport(bean, "点击")
                    SourceManager.source = SourceManager.SourceType.CUPID_TAB.label
                } else if (bean?.isMakeFriendMany() == true) {
                    // Only the room id, seven_angel_record_id and recom_id are copied into the
                    // Room handed to the joiner.
                    val room = Room()
                    room.room_id = bean.room_id
                    room.seven_angel_record_id = bean.seven_angel_record_id
                    room.recom_id = bean.recom_id
                    LiveRoomJoiner.joinRoom(requireContext(), room, VideoRoomExt.build().from(getTurnFrom()))
                    sensorsEventReport(bean, "点击")
                    SourceManager.source = SourceManager.SourceType.CUPID_TAB.label
                } else if (bean?.isVideoRoom() == true) {
                    val videoRoomExt =
                        VideoRoomExt.build().setFromType("找对象页面").setFromSource(3).setRecomId(bean.recom_id)
                            .from(getTurnFrom())
                    LiveRoomHelper.enterVideoRoomById(requireContext(), bean.room_id, videoRoomExt)
                    sensorsEventReport(bean, "点击")
                    SourceManager.source = SourceManager.SourceType.CUPID_TAB.label
                }
            }
        })
        mView?.refreshView?.setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
            // Load more leaves currentPage as it is, so the result is appended; refresh resets it
            // to 1 first.
            override fun onLoadMore() {
                getDataFromService()
            }

            override fun onRefresh() {
                refreshData()
            }
        })
        mView?.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Exposure is reported each time scrolling settles. The MainActivity mini moment view
            // gets every state change, but only if that activity is found.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    handleVisibleItems()
                }
                val activity = InviteDialogGuard.findActivity(MainActivity::class.java)
                activity?.showMiniEvvaNixMomentView(newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Runs on every scroll step, but reports only until initScrollState is set.
                handleFirstVisibleItems()
            }
        })
    }

    // Only the all tag forwards the live room activity's source; every other tag passes an empty
    // string.
    private fun getTurnFrom(): String {
        return if (syriVelTagId == "all") {
            BaseLiveRoomActivity.getFromSource()
        } else {
            ""
        }
    }

    private fun handleFirstVisibleItems() {
        // 神策打点曝光埋点
        if (mView?.recyclerView != null && mView?.recyclerView?.visibility == View.VISIBLE && mView?.recyclerView?.isShown != false && mView?.recyclerView?.getGlobalVisibleRect(
                Rect()
            ) != false
        ) {
            // The list must be non-null, VISIBLE, shown and partly on screen before this one-time
            // report runs.
            if (!initScrollState) {
                handleVisibleItems()
                initScrollState = true
            }
        }
    }

    private fun handleVisibleItems() {
        setSensorsViewIds(true)
    }

    // Gives the party tab label, a hyphen, then the tab name. With a null context the first part
    // becomes the text null.
    fun getSensorsTitle(): String {
        return "${context?.getString(R.string.daltavia_tab_item_party)}-${currentTabName}"
    }

    private fun getDataFromService(showLoading: Boolean = false) {
        // Only the first load in initDataAndView shows the loading view; refresh and load more
        // call this without it.
        if (showLoading) {
            mView?.loading?.show()
        }
        mPresenter?.loadVideoRooms(currentPage, syriVelTagId)
    }

    // Called by the presenter with one page of rows. The indicators are stopped first, whatever
    // the result. A null list leaves the rows and currentPage unchanged. For example, page 1 with
    // 10 rows sets currentPage to 2, and a later page with 0 rows keeps the old rows and leaves
    // currentPage at 2.
    override fun loadVideoRooms(list: ArrayList<FindFriendRoomBean>?, category: String) {
        mView?.loading?.hide()
        mView?.refreshView?.stopRefreshAndLoadMore()
        list?.apply {
            if (currentPage == 1) {
                syriVelAdapter?.setDataList(this, false)
            } else {
                syriVelAdapter?.appendData(this)
            }
            if (isNotEmpty()) {
                currentPage++
            }
        }
        // The empty view follows the adapter's whole list, not just this page, so an empty later
        // page does not show it.
        mView?.empty_layout?.visibility = if (syriVelAdapter?.dataList.isNullOrEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Logger2.info(TAG, "onConfigurationChanged :: ")
        changeSpanCount()
    }

    private fun changeSpanCount() {
        val spanCount = if (DisplayUtils.isTablet(context)) 3 else 2
        (mView?.recyclerView?.layoutManager as GridLayoutManager).spanCount = spanCount
    }

    override fun onResume() {
        super.onResume()
        // Scrolling to the top before reloading means the new first page is seen from its start.
        if (isNeedRefresh) {
            mView?.recyclerView?.scrollToPosition(0)
            refreshData()
            isNeedRefresh = false
        }
    }

    fun setIsNeedRefresh(isNeedRefresh: Boolean) {
        this.isNeedRefresh = isNeedRefresh
    }

    // Callable from outside to force a reload from page 1. The list is only replaced once
    // loadVideoRooms returns.
    fun refreshData() {
        currentPage = 1
        getDataFromService()
    }

    fun setSensorsViewIds(enable: Boolean = false) {
        // Calls using the default do nothing; handleVisibleItems passes true.
        if (!enable) {
            return
        }
        // 开始取值，准备打点
        var firstVisible = (mView?.recyclerView?.layoutManager as? GridLayoutManager)?.findFirstVisibleItemPosition() ?: -1
        val lastVisible = (mView?.recyclerView?.layoutManager as? GridLayoutManager)?.findLastVisibleItemPosition() ?: -1
        // The loop covers firstVisible through lastVisible inclusive, because the post-increment
        // compares the old value. With first 3 and last 5 it checks 3, 4 and 5, then stops.
        // Positions past the adapter's list and rows with an empty room_id are skipped.
        if (firstVisible >= 0 && lastVisible >= 0 && firstVisible <= lastVisible) {
            do {
                if (firstVisible < (syriVelAdapter?.dataList?.size ?: 0)) {
                    val roomId = syriVelAdapter?.dataList?.get(firstVisible)?.room_id
                    if (!StringUtils.isEmptyString(roomId)) {
                        sensorsEventReport(syriVelAdapter?.dataList?.get(firstVisible), "曝光")
                    }
                }
            } while (firstVisible++ != lastVisible)
        }
    }

    private fun sensorsEventReport(bean: FindFriendRoomBean?, action: String) {
        var categoryName = ""
        // Unknown or null categories leave the label empty. makefriend_many and video_room take
        // their label from the bean's getdotPage.
        when (bean?.category) {
            "makefriend_many" -> categoryName = bean.getdotPage()
            "video_room" -> categoryName = bean.getdotPage()
            "makefriend_openly" -> categoryName = "视频PK单人直播间"
            "audio_hall" -> categoryName = "多人语音厅"
            "good_voice" -> categoryName = "语音PK单人直播间"
            "ktv" -> categoryName = "小队KTV"
            "chat" -> categoryName = "小队语聊"
            "video_hall" -> categoryName = "视频演播室"
            "cp_room" -> categoryName = "贴贴语音直播间"
        }
        // The sixth argument is always an empty string, and the title comes from getSensorsTitle
        // for both clicks and exposures.
        SensorsTracker.trackMakingFriendsCard(
            action,
            categoryName,
            bean?.cupid_id,
            bean?.online_num,
            bean?.room_id,
            "",
            bean?.recom_id,
            getSensorsTitle(),
            bean?.member?.id,
            bean?.guest_list
        )
    }
}
