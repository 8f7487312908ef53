/*
 * Lists the cover-face rooms the user follows and opens the room that is tapped. initData fetches
 * the follow list through FollowListManager, refills mList and notifies the adapter, which was
 * given mList when it was built. initData runs on first display and on every pull-to-refresh. A
 * tap picks one of two room launchers by room_type.
 */
package com.daltavia.ui.message

import androidx.recyclerview.widget.LinearLayoutManager
import com.daltavia.common.utils.StringUtils
import app.util.ToastUtils
import app.common.module.message.follow.FollowListManager
import app.common.utils.RoomLogUtils
import app.common.utils.startMaskRoom
import app.util5.LiveRoomHelper
import com.daltavia.core.uikit.view.UiKitRefreshLayout
import com.daltavia.core.uikit.view.recycleview.UiKitPreLoadRecyclerView
import com.daltavia.ui.base.BaseFragment
import com.daltavia.ui.live.group.adapter.BaseRecyclerAdapter
import com.daltavia.ui.live.group.model.RecomCoverFaceBean
import com.daltavia.ui.live.mask.bean.MaskRoomRequestBody
import com.daltavia.ui.message.adapter.RecomGroupAdapter
import com.daltavia.core.uikit.view.UiKitTitleBar
import me.daltavia.R

/**
 * 功能描述: 蒙面房间关注列表页
 */
class CoverFaceFollowListFragment : BaseFragment() {
    private val mManager = FollowListManager()
    private var mAdapter: RecomGroupAdapter? = null

    /**
     * This list is handed to the adapter, and initData refills this same instance instead of
     * replacing it.
     */
    private val mList = ArrayList<RecomCoverFaceBean>()

    override fun getLayoutId() = cn.iyidui.R.layout.fragment_coverface_common

    override fun initDataAndView() {
        // The empty view sits on the refresh layout, so showEmptyDataView in initData can switch
        // it on and off.
        addEmptyDataView(mView?.findViewById<UiKitRefreshLayout>(R.id.refreshView), 0)
        setRefreshView()
        initListView()
        initTitle()
        initData()
    }

    private fun initListView() {
        context?.let { cxt ->
            mAdapter = RecomGroupAdapter(cxt, mList)
            mAdapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<RecomCoverFaceBean> {
                override fun onItemClick(position: Int, data: RecomCoverFaceBean?) {
                    val coverRoomType = data?.room_type
                    // room_type 1 opens a mask room and 2 opens a live room through
                    // LiveRoomHelper. Any other value, or a null item, does nothing.
                    if (coverRoomType == 1) {
                        // Either launcher first needs a room id; an empty id only shows a toast.
                        if (StringUtils.isEmpty(data?.room_id)) {
                            ToastUtils.showToastRes(cn.iyidui.R.string.live_group_toast_no_id)
                        } else {
                            RoomLogUtils.startMaskRoom(getContext(), MaskRoomRequestBody(data?.room_id))
                        }
                    } else if (coverRoomType == 2) {
                        if (StringUtils.isEmpty(data?.room_id)) {
                            ToastUtils.showToastRes(cn.iyidui.R.string.live_group_toast_no_id)
                        } else {
                            LiveRoomHelper.startSyriVel(getContext(), data?.room_id, null)
                        }
                    }
                }
            })
            mView?.findViewById<UiKitPreLoadRecyclerView>(R.id.recyclerView)?.adapter = mAdapter
            mView?.findViewById<UiKitPreLoadRecyclerView>(R.id.recyclerView)?.layoutManager = LinearLayoutManager(cxt)

        }
    }

    /**
     * Load-more is off because the follow list comes in one fetch; pull-to-refresh simply fetches
     * it again.
     */
    private fun setRefreshView() {
        mView?.findViewById<UiKitRefreshLayout>(R.id.refreshView)
                ?.setLoadMoreEnable(false)

        mView?.findViewById<UiKitRefreshLayout>(R.id.refreshView)
                ?.setOnRefreshListener { initData() }
    }

    private fun initTitle() {
        mView?.findViewById<UiKitTitleBar>(R.id.titleBar)?.setMiddleTitle("关注的群聊房间")
                ?.getLeftImg()
                ?.setOnClickListener {
                    activity?.finish()
                }
    }

    private fun initData() {
        // The refresh spinner stops before the result is checked, so it stops on success, on
        // failure and on an empty list.
        mManager.getFollowList { result, list ->
            mView?.findViewById<UiKitRefreshLayout>(R.id.refreshView)?.stopRefreshAndLoadMore()
            // Only a successful, non-empty result replaces mList's contents. A failed or empty
            // fetch leaves mList unchanged and only shows the empty view.
            if (result && !list.isNullOrEmpty()) {
                mList.clear()
                mList.addAll(list)
                mAdapter?.notifyDataSetChanged()
                showEmptyDataView(false, null)
            } else {
                showEmptyDataView(true, null)
            }
        }
    }
}
