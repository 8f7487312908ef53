/*
 * Bottom dialog that lists audience requests to join the mic in a room and lets the host accept
 * one. On open it wires the close button, a recycler whose adapter reads the shared list, and
 * pull-to-refresh, then loads the requests. Loading refills that list in place, or swaps the list
 * area for an empty or error text. Tapping a row sends that one request id, guarded so only one
 * update runs at a time. On success it hands the returned Room to the callback and closes.
 */
package com.daltavia.ui.live.audio.view

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiManager
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.view.BaseDialog
import com.daltavia.ui.live.audio.seven.bean.MicApply
import com.daltavia.ui.live.audio.seven.bean.MicRequests
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.audio.view.adapter.HoneyLoveApplyListAdapter
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.view.common.Loading
import com.daltavia.view.common.RefreshLayout
import app.live.listener.ActionCallback
import app.live.listener.DialogButtonType
import me.daltavia.R

/**
 蜜爱直播间 抱起新人观众列表弹框
 **/
class HoneyLoveApplyListDialog(val mContext: Context,
                               var room: Room?,
                               val callBack: ActionCallback<Room, Any>?
) : BaseDialog(mContext) {
    /**
     * Built in initDataAndView over list; null until then.
     */
    private var adapter: HoneyLoveApplyListAdapter? = null
    /**
     * The same instance is held by the adapter, so it is cleared and refilled in place rather than
     * replaced.
     */
    private var list: MutableList<MicRequests> = mutableListOf()
    /**
     * False while an update request is in flight; further taps are ignored until a callback sets
     * it back.
     */
    private var putFinish = true
    /**
     * Read when the dialog opens; its id goes with every update request.
     */
    private var currentMember: CurrentMember? = null

    override fun setUiBeforShow() {
        setLocation(1)
        // Screen width is passed through px2dp together with a fixed height of 366.
        setDialogSize(DisplayUtils.px2dp(DisplayUtils.getScreenWidth(mContext).toFloat()), 366)
        window?.setWindowAnimations(cn.iyidui.R.style.bottom_dialog_anim)
    }

    override fun getLayoutId(): Int {
        return cn.iyidui.R.layout.daltavia_dialog_honey_love_apply_list
    }

    override fun initDataAndView() {
        currentMember = ExtCurrentMember.mine(mContext)
        findViewById<RelativeLayout>(R.id.daltavia_dialog_list_close)?.setOnClickListener {
            dismiss()
        }
        findViewById<RecyclerView>(R.id.daltavia_dialog_list_recycler)?.layoutManager = LinearLayoutManager(mContext)
        // Each tapped row's MicRequests goes straight to apiPutApplyMic.
        adapter = HoneyLoveApplyListAdapter(mContext, list) { data ->
            apiPutApplyMic(data)
        }
        findViewById<RecyclerView>(R.id.daltavia_dialog_list_recycler)?.adapter = adapter
        findViewById<RefreshLayout>(R.id.daltavia_dialog_list_refresh_layout)?.setLoadMoreEnable(false)
        findViewById<RefreshLayout>(R.id.daltavia_dialog_list_refresh_layout)?.setOnRefreshListener {
            apiGetlist()
        }
        // First load on open; pull-to-refresh repeats the same call.
        apiGetlist()
    }

    /**
     * 初始化空布局
     */
    private fun initEmptyLayout(str: String) {
        // Hides the whole list area; only a successful load makes it visible again.
        findViewById<RefreshLayout>(R.id.daltavia_dialog_list_refresh_layout)?.visibility = View.GONE
        findViewById<TextView>(R.id.daltavia_dialog_list_empty)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.daltavia_dialog_list_empty)?.text = str
    }

    /**
     * 获取观众申请列表
     */
    private fun apiGetlist() {
        findViewById<Loading>(R.id.daltavia_dailog_list_loading)?.show()
        ApiManager.getInstance().getMicApplies(room?.room_id).enqueue(object : retrofit2.Callback<MicApply?> {
            override fun onFailure(call: retrofit2.Call<MicApply?>, t: Throwable) {
                // If the owning context is gone, the response is ignored and no view is touched.
                if (!ActivityUtils.isContextAlive(mContext)) {
                    return
                }
                findViewById<RefreshLayout>(R.id.daltavia_dialog_list_refresh_layout)?.stopRefreshAndLoadMore()
                findViewById<Loading>(R.id.daltavia_dailog_list_loading)?.hide()
                // The shown text starts with "请求失败" on its own line, followed by whatever
                // buildErrorMessage derives from the throwable.
                initEmptyLayout(
                        ApiManager.buildErrorMessage(context,
                                "请求失败\n", t))
            }

            override fun onResponse(call: retrofit2.Call<MicApply?>, response: retrofit2.Response<MicApply?>) {
                if (!ActivityUtils.isContextAlive(mContext)) {
                    return
                }
                findViewById<Loading>(R.id.daltavia_dailog_list_loading)?.hide()
                findViewById<RefreshLayout>(R.id.daltavia_dialog_list_refresh_layout)?.stopRefreshAndLoadMore()
                if (response.isSuccessful()) {
                    findViewById<RefreshLayout>(R.id.daltavia_dialog_list_refresh_layout)?.visibility = View.VISIBLE
                    // A null body or null request_members leaves the list empty, which then shows
                    // the empty text below.
                    list.clear()
                    response.body()?.request_members?.let { list.addAll(it) }
                    adapter?.notifyDataSetChanged()
                    if (list.isNullOrEmpty()) {
                        initEmptyLayout("暂无观众申请连麦")
                    }
                } else {
                    // A missing parsed error leaves the empty text blank.
                    initEmptyLayout(ApiManager.parseResponse(response).error ?: "")
                }
            }
        })
    }

    /**
     * 处理观众连麦申请
     *
     * @param data   申请信息
     */
    private fun apiPutApplyMic(data: MicRequests?) {
        // Null rows are ignored without touching the in-flight flag.
        if (data == null) {
            return
        }
        if (!putFinish) {
            return
        }
        // Set before the call, so a second tap during the request returns at the check above.
        putFinish = false
        val requests = mutableListOf<String>()
        // Only the tapped request is sent, as a one-element list.
        requests.add(data.requests_id)
        ApiManager.getInstance().updateRoomRequests(room?.room_id, currentMember?.id, requests).enqueue(object : retrofit2.Callback<Room?> {
            override fun onFailure(call: retrofit2.Call<Room?>, t: Throwable) {
                if (!ActivityUtils.isContextAlive(mContext)) {
                    return
                }
                putFinish = true
                ApiManager.showNetworkError(context, "请求失败", t)
            }

            override fun onResponse(call: retrofit2.Call<Room?>, response: retrofit2.Response<Room?>) {
                if (!ActivityUtils.isContextAlive(mContext)) {
                    return
                }
                putFinish = true
                if (response.isSuccessful()) {
                    // Passes the returned Room, which may be null, and the accepted request to the
                    // caller, then closes the dialog.
                    callBack?.onAction(DialogButtonType.PRESENT, response.body(), data, 0)
                    dismiss()
                } else {
                    // On a non-success response the dialog stays open and the list is not
                    // reloaded.
                    ApiManager.showResponseResult(mContext, response)
                }
            }
        })
    }
}
