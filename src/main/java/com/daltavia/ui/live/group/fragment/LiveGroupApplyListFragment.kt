/*
 * Shows a paged list of pending applications for one small team and lets the viewer approve or
 * refuse each entry. The list holds either mic requests or join requests. initView reads target
 * and mSyriVel only once, when the layout is first inflated, so setScene has to be called before
 * the view is created. getApplyList appends each successful non-empty page to
 * mSyriVelTypeListEntities, which the adapter shares, then advances mPage and toggles the
 * empty-data view. Approval calls remove the tapped entry from that same list after the server
 * reports success. The two pending approval calls are kept in fields so that setScene and refresh
 * can cancel them.
 */
package com.daltavia.ui.live.group.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiManager
import api.callback2.ApiResultCallback
import app.common2.ToastUtil
import app.util5.AppNavigator
import app.util5.logWarning
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils
import com.daltavia.event.EventBusManager
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.base.DaltaviaBaseFragment
import com.daltavia.ui.live.group.adapter.LiveGroupApplyAdapter
import com.daltavia.ui.live.group.event.EventAgreeJoinSyriVel
import com.daltavia.ui.live.group.model.STLiveMember
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.view.common.RefreshLayout
import me.daltavia.R.id
import app.common3.ResultCode
import retrofit2.Call

class LiveGroupApplyListFragment : DaltaviaBaseFragment() {

    private val TAG = LiveGroupApplyListFragment::class.java.simpleName

    private var mView: View? = null
    private var mContext: Context? = null
    /**
     * initView and initData treat any value other than "mike_apply" as the join scene, while
     * getDataWithRefresh passes this value to the server unchanged.
     */
    private var target = "mike_apply"

    private var mSyriVelTypeListEntities = ArrayList<STLiveMember>()
    private var mSyriVel: SyriVel? = null
    private var mLiveGroupApplyAdapter: LiveGroupApplyAdapter? = null
    /**
     * This is the next page to request, starting at 1. It goes up only after a successful
     * non-empty page, so an empty or failed response makes the next load ask for the same page
     * again.
     */
    private var mPage = 1

    private var agreeApplyMikeCall: Call<ApiResult>? = null
    private var agreeJoinGroupCall: Call<ApiResult>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is cached and returned again when the fragment's view is recreated, so
        // initView, and with it the first load, runs only on the first inflation.
        if (mView == null) {
            mView = inflater.inflate(R.layout.live_group_apply_list_fragment, null)
            initView()
        }
        return mView
    }

    /**
     * 上麦、入队场景和小队id
     */
    fun setScene(scene: String, syriVel: SyriVel?) {
        // This only affects the bottom hint and the first load if it is called before
        // onCreateView, because initView reads target only once.
        target = scene
        mSyriVel = syriVel
        agreeApplyMikeCall?.cancel()
        agreeJoinGroupCall?.cancel()
    }

    private fun initView() {
        if (target == "mike_apply") {
            mView!!.findViewById<TextView>(R.id.tv_list_apply_bottom_hint).text =
                getString(R.string.live_group_mike_upper_limit)
        } else {
            mView!!.findViewById<TextView>(R.id.tv_list_apply_bottom_hint).text =
                getString(R.string.live_group_join_upper_limit)
        }
        // The empty-data view is attached to the list's parent layout before the first load, so
        // getApplyList can show or hide it.
        addEmptyDataView(mView!!.findViewById<RelativeLayout>(R.id.rl_apply_list_parent), 0)

        initData()
    }

    private fun initData() {
        // The kind string picks which application list the server returns. The same call serves
        // both the first load and load-more, and mPage chooses the page.
        if (target == "mike_apply") {
            getApplyList(mSyriVel?.small_team_id, "mike_apply", null)
        } else {
            getApplyList(mSyriVel?.small_team_id, "join_apply", null)
        }
    }

    /**
     * 申请列表 列表初始化
     */
    private fun initList() {
        // The adapter shares mSyriVelTypeListEntities, so later loads only append to that list
        // and notify. A second adapter is never built.
        if (mLiveGroupApplyAdapter == null) {
            val layoutFileger = LinearLayoutManager(mContext)
            mView!!.findViewById<RecyclerView>(R.id.xrv_live_group_apply_list).layoutManager = layoutFileger
            mLiveGroupApplyAdapter = LiveGroupApplyAdapter(mContext!!, mSyriVelTypeListEntities, target)
            mView!!.findViewById<RecyclerView>(R.id.xrv_live_group_apply_list).adapter = mLiveGroupApplyAdapter
            // Pull-to-refresh is disabled here, so only onLoadMore is expected to fire; it
            // requests page mPage and appends the result.
            mView!!.findViewById<RefreshLayout>(R.id.refreshView).setRefreshEnable(false)
            mView!!.findViewById<RefreshLayout>(R.id.refreshView).setOnRefreshListener(object : RefreshLayout.OnRefreshListener{
                override fun onRefresh() {
                }

                override fun onLoadMore() {
                    initData()
                }
            })

            mLiveGroupApplyAdapter!!.setUserSelectListener(object : LiveGroupApplyAdapter.UserSelectListener {
                override fun onSelect(buttonText: String, position: Int) {
                    // Positions at or past the end of the list are ignored, so an index from rows
                    // that have since been removed cannot throw.
                    if (position >= mSyriVelTypeListEntities.size) return
                    // The button text decides the action. "拒绝" refuses and "同意" passes a join
                    // request by its request_id. "同意上麦" approves a mic request using the team id
                    // and the member id. Any other text does nothing.
                    when (buttonText) {
                        "拒绝" -> controlJoinRequest(mSyriVelTypeListEntities[position].request_id, "refuse", position)
                        "同意" -> controlJoinRequest(mSyriVelTypeListEntities[position].request_id, "pass", position)
                        "同意上麦" -> {
                            agreeMikeApply(mSyriVel?.small_team_id, mSyriVelTypeListEntities[position].member?.id,
                                    position)
                        }
                    }
                }

                override fun onItemClick(position: Int) {
                    if (position >= mSyriVelTypeListEntities.size) return

                    val intent = Intent()
                    // The applicant's member id, which may be null, is passed as target_id to the
                    // member detail screen whose class AppNavigator sets on the intent.
                    intent.putExtra("target_id", mSyriVelTypeListEntities[position].member?.id)
                    AppNavigator.setMemberDetailClass(mContext, intent)
                    startActivity(intent)
                }

            })
        }

        // This runs on every call, including the first one, so newly appended rows appear whether
        // or not the adapter was just built.
        mLiveGroupApplyAdapter?.notifyDataSetChanged()
    }

    override fun getDataWithRefresh() {
        // Pending approval calls are cancelled first, then page mPage is requested for the current
        // target, and the result is appended just as load-more does.
        agreeApplyMikeCall?.cancel()
        agreeJoinGroupCall?.cancel()
        getApplyList(mSyriVel?.small_team_id, target, null)
    }

    private fun getApplyList(roomId: String?, kind: String, btnList: List<String>?) {
        logWarning(TAG ,"getApplyList :: roomId = $roomId, kind = $kind, mContext = $mContext")
        // Both callers in this class pass null for btnList.
        val call = ApiManager.getInstance().getSyriVelMemberList(roomId, kind, btnList, mPage, "", 0)
        call.enqueue(object : ApiResultCallback<List<STLiveMember>, Any>(mContext) {
            override fun onIResult(body: List<STLiveMember>?, result: ApiResult?, code: Int): Boolean {
                logWarning(TAG, "getApplyList :: onIResult :: code = $code\nresult = $result\nbody = $body")
                // The spinner is stopped before any check, so it ends even for failed or empty
                // responses.
                setRequestComplete()
                // Only a success code with at least one item grows the list and moves to the next
                // page. For example, if page 2 comes back empty, mPage stays at 2.
                if (code == ResultCode.SUCCESS_CODE.code && body != null && !body.isEmpty()) {

                    mSyriVelTypeListEntities.addAll(body)

                    initList()
                    mPage += 1
                }

                // 无申请列表数据
                val isEmptyData = mSyriVelTypeListEntities.isEmpty()
                // The empty view shows whenever no rows have been loaded yet, and the server's
                // error text is passed along. Once rows exist, a later failed page does not bring
                // the empty view back.
                showEmptyDataView(isEmptyData, result?.error)
                return true
            }
        })
    }

    /**
     * 同意用户申请上麦
     */
    private fun agreeMikeApply(syriVelId: String?, targetId: String?, position: Int) {
        // Both ids are checked before any request is made; if either is missing, a toast is shown
        // and no call goes out.
        if (StringUtils.isEmptyString(syriVelId)) {
            ToastUtil.showResId(R.string.live_group_toast_no_id)
            return
        }
        if (StringUtils.isEmptyString(targetId)) {
            ToastUtil.showResId(R.string.live_group_toast_no_uid)
            return
        }

        logWarning(TAG ,"agreeMikeApply :: syriVelId = $syriVelId, targetId = $targetId")
        // getOrNull gives null for an out-of-range position. In that case the request is still
        // sent, but no row is removed afterwards.
        val entity = mSyriVelTypeListEntities.getOrNull(position)
        agreeApplyMikeCall = ApiManager.getInstance().agreeSyriVelMikeApply(syriVelId, targetId)
        agreeApplyMikeCall!!.enqueue(object : ApiResultCallback<ApiResult, Any>(mContext) {
            override fun onIResult(body: ApiResult?, result: ApiResult?, code: Int): Boolean {
                logWarning(TAG, "agreeMikeApply :: onIResult :: code = $code\nresult = $result\nbody = $body")
                // On a non-success code the list is left unchanged, so the row stays in place for
                // another try.
                if (code == ResultCode.SUCCESS_CODE.code) {
                    ToastUtil.showText("已同意上麦申请")
                    // The entry was captured at tap time and is removed by reference, so rows
                    // removed meanwhile do not shift it onto a different entry.
                    if (entity != null && mSyriVelTypeListEntities.remove(entity)) {
                        mLiveGroupApplyAdapter?.notifyDataSetChanged()
                    }
                }
                return true
            }
        })
    }

    /**
     * 同意或拒绝用户申请加入小队
     */
    private fun controlJoinRequest(requestId: String?, mResult: String?, position: Int) {
        logWarning(TAG ,"controlJoinRequest :: id = $requestId, mResult = $mResult")
        // requestId and mResult are sent to the server without being checked here.
        val entity = mSyriVelTypeListEntities.getOrNull(position)
        agreeJoinGroupCall = ApiManager.getInstance().handleSyriVelJoin(requestId, mResult)
        agreeJoinGroupCall!!.enqueue(object : ApiResultCallback<ApiResult, Any>(mContext) {
            override fun onIResult(body: ApiResult?, result: ApiResult?, code: Int): Boolean {
                logWarning(TAG, "controlJoinRequest :: onIResult :: code = $code\nresult = $result\nbody = $body")
                if (code == ResultCode.SUCCESS_CODE.code) {
                    // Only an approved join posts EventAgreeJoinSyriVel on the event bus; a
                    // refusal only shows a toast.
                    if (mResult == "pass") {
                        ToastUtil.showText("已同意入队申请")
                        EventBusManager.post(EventAgreeJoinSyriVel())
                    } else {
                        ToastUtil.showText("已拒绝入队申请")
                    }

                    if (entity != null && mSyriVelTypeListEntities.remove(entity)) {
                        mLiveGroupApplyAdapter?.notifyDataSetChanged()
                    }
                }
                return true
            }
        })
    }

    private fun setRequestComplete() {
        // Safe calls are used, so nothing happens if the view was never inflated.
        mView?.findViewById<RefreshLayout>(R.id.refreshView)?.stopRefreshAndLoadMore()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
