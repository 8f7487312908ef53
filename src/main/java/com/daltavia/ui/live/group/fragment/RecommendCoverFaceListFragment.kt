/*
 * Shows a list of recommended rooms that the user can pull to refresh and tap to enter.
 * initDataAndView sets up the empty-data view, title bar, refresh listener and list adapter, then
 * calls getData for the first load. getData fills mList, which the adapter reads directly, and
 * then notifies the adapter. Tapping a row starts a mask room using that row's room_id.
 */
package com.daltavia.ui.live.group.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.daltavia.ui.base.BaseFragment
import com.daltavia.ui.live.group.adapter.BaseRecyclerAdapter
import com.daltavia.ui.live.group.adapter.RecommendCoverFaceListAdapter
import com.daltavia.ui.live.group.model.RecomCoverFaceBean
import com.daltavia.ui.live.mask.bean.MaskRoomRequestBody
import app.misc.RecomCoverFaceLoader as CoverFaceManager
import app.common.utils.RoomLogUtils
import app.common.utils.startMaskRoom
import cn.iyidui.R
import kotlinx.android.synthetic.main.fragment_coverface_common.view.*

/**
 * desc：推荐的群聊房间列表
 */
class RecommendCoverFaceListFragment : BaseFragment() {

    private val mManager = CoverFaceManager()
    // The adapter holds this same list, so getData changes it in place and never replaces it.
    private val mList = ArrayList<RecomCoverFaceBean>()
    private var mAdapter: RecommendCoverFaceListAdapter?=null

    override fun getLayoutId(): Int = R.layout.fragment_coverface_common


    private fun getData(isRefresh: Boolean) {
            // A refresh clears the old rows first, while the first load only appends. A null or
            // empty result counts as failure: it shows the empty view and keeps any rows already
            // shown.
            mManager.loadRecomCoverFaces { isSuccess, list ->
                if (isSuccess && list!=null && list.isNotEmpty()){
                    if (isRefresh){
                        mList.clear()
                    }
                    mList.addAll(list)
                    mAdapter?.notifyDataSetChanged()
                }else{
                    showEmptyDataView(true, "请求失败")
                }
                // Runs after both branches, so the pull-to-refresh indicator stops whatever the
                // outcome.
                mView?.refreshView?.stopRefreshAndLoadMore()
            }
    }

    private fun initListView() {
        //初始化列表
        context?.let {
            // Skipped when context is null, which leaves mAdapter null, so later notify calls do
            // nothing.
            mAdapter = RecommendCoverFaceListAdapter(it, mList)
            mAdapter?.apply {
                setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<RecomCoverFaceBean> {
                    override fun onItemClick(i: Int, t: RecomCoverFaceBean?) {
                        val reqBean = MaskRoomRequestBody(t?.room_id)
                        RoomLogUtils.startMaskRoom(context, reqBean)
                    }
                })
            }

            mView?.recyclerView?.adapter = mAdapter
            mView?.recyclerView?.layoutManager = LinearLayoutManager(it)
        }
    }

    private fun initRefreshView() {
        mView?.refreshView?.setLoadMoreEnable(false)
        mView?.refreshView?.setOnRefreshListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {}
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData(true)
            }

        })
    }

    private fun initTitle() {
        mView?.titleBar?.setMiddleTitle("关注的群聊房间")?.getLeftImg()?.setOnClickListener {
            activity?.finish()
        }
    }

    override fun initDataAndView() {
        addEmptyDataView(mView?.refreshView, 0)
        initTitle()
        initRefreshView()
        initListView()
        getData(false)
    }


}
