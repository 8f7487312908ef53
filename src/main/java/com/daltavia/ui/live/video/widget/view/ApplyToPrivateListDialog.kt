/*
 * Shows a bottom sheet dialog listing the members who can be invited to a private session in a
 * video room, and sends the invite for a tapped member. The list starts from the members passed
 * in. When none are passed, it is fetched page by page through TacitGameManager: pull-to-refresh
 * resets to page one and load-more asks for the next page. The dialog and its inner adapter share
 * one ArrayList, so each fetch changes it and then notifies the adapter. Tapping invite first
 * passes a ten-second check against the given click time, then makes a single in-flight
 * confirmCupidMale call that tells the listener and closes the dialog on success.
 */
package com.daltavia.ui.live.video.widget.view

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import api.ApiManager

import cn.iyidui.R

import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.view.common.RefreshLayout

import app.common2.ToastUtil

import app.logging.Logger2

import me.daltavia.R as DaltaviaR

import app.relation.config.NetCommonCallback
import app.relation.config.TacitGameManager

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import app.util5.ImageLoader

/**
 * members may be null or empty, in which case onCreate fetches the first page.
 * currentClickToPrivateTime is a millisecond timestamp compared with System.currentTimeMillis. A
 * null videoRoom makes both fetching and inviting do nothing.
 */
public class ApplyToPrivateListDialog(
    public val mContext: Context?,
    public val members: List<V2Member>?,
    public val currentClickToPrivateTime: Long,
    public val videoRoom: VideoRoom?,
    private val listener: InviteSuccessListener?
) : AlertDialog(mContext) {
    private val TAG: String = ApplyToPrivateListDialog::class.java.simpleName

    /**
     * Set while an invite request is in flight so that repeat taps are ignored; the response path
     * and the failure path both clear it.
     */
    private var requestStart: Boolean = false

    private var adapter: ApplyToPrivateListAdapter? = null

    /**
     * Next page to request. It starts at 1, moves forward only when a fetch returns members, and
     * goes back to 1 on refresh.
     */
    private var page: Int = 1

    /**
     * Backing data for the adapter, which holds this same instance, so changes made here appear
     * after notifyDataSetChanged.
     */
    private var list: ArrayList<V2Member> = ArrayList()

    /**
     * Loads the stored page into list: page 1 replaces the contents and later pages append. A null
     * or empty result leaves both list and page unchanged, so the next load-more asks for the same
     * page again. The refresh indicators stop on success, error response and failure alike.
     */
    private fun getData() {
        if (videoRoom == null) {
            return
        }
        val context = getContext()
        TacitGameManager.getTargetMembers(context, videoRoom.room_id, videoRoom.presenterId, videoRoom.getFemaleId(), videoRoom.getMaleId(), page, object : NetCommonCallback<List<V2Member>> {
            override fun onResponse(members: List<V2Member>?) {
                val refreshLayout = findViewById<RefreshLayout>(DaltaviaR.id.refreshLayout)
                if (refreshLayout != null) {
                    refreshLayout.stopRefreshAndLoadMore()
                }
                if (page == 1) {
                    list.clear()
                }
                if (!members.isNullOrEmpty()) {
                    list.addAll(members)
                    page = page + 1
                }
                val listAdapter = adapter
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged()
                }
            }

            override fun onError(response: Response<List<V2Member>>) {
                val refreshLayout = findViewById<RefreshLayout>(DaltaviaR.id.refreshLayout)
                if (refreshLayout != null) {
                    refreshLayout.stopRefreshAndLoadMore()
                }
            }

            override fun onFail(throwable: Throwable?) {
                val refreshLayout = findViewById<RefreshLayout>(DaltaviaR.id.refreshLayout)
                if (refreshLayout != null) {
                    refreshLayout.stopRefreshAndLoadMore()
                }
            }
        })
    }

    private fun inviteToPrivate(memberId: String?) {
        if (videoRoom != null && !requestStart) {
            requestStart = true
            ApiManager.getInstance().confirmCupidMale(videoRoom.room_id, videoRoom.presenterId, memberId, videoRoom.getFemaleId(), videoRoom.getMaleId()).enqueue(object : Callback<ApiResult> {
                override fun onResponse(call: Call<ApiResult>?, response: Response<ApiResult>) {
                    // Cleared before the activity check so that a later tap can retry even when
                    // this response arrives after the activity is gone.
                    requestStart = false
                    // Stops here when the hosting activity is gone, so no dialog or toast work
                    // uses a dead context.
                    if (!ActivityUtils.isActivityAlive(mContext)) {
                        return
                    }
                    if (response.isSuccessful) {
                        if (listener != null) {
                            listener.onInviteSuccess()
                        }
                        if (isShowing) {
                            dismiss()
                        }
                        return
                    }
                    // A response that is not successful goes to the shared handler, and the dialog
                    // stays open.
                    ApiManager.handleResponseSimple(mContext, response)
                }

                override fun onFailure(call: Call<ApiResult>?, t: Throwable?) {
                    requestStart = false
                    if (!ActivityUtils.isActivityAlive(mContext)) {
                        return
                    }
                    ApiManager.showNetworkError(mContext, "请求失败:", t)
                }
            })
        }
    }

    /**
     * Anchors the dialog to the bottom edge at full screen width and content height, with no decor
     * padding and a transparent window background so that the layout's own shape shows.
     */
    private fun initTheme() {
        val window: Window? = getWindow()
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
        }
        if (window != null) {
            window.setWindowAnimations(R.style.dialogStyle)
        }
        if (window != null) {
            val decorView: View? = window.decorView
            if (decorView != null) {
                decorView.setPadding(0, 0, 0, 0)
            }
        }
        if (window != null) {
            window.setWindowAnimations(R.style.bottom_in_out_dialog_anim)
        }
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }
        val params: WindowManager.LayoutParams? = if (window != null) window.attributes else null
        if (params != null) {
            params.width = WindowManager.LayoutParams.MATCH_PARENT
        }
        if (params != null) {
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        if (window != null) {
            window.setAttributes(params)
        }
    }

    private fun initView() {
        adapter = ApplyToPrivateListAdapter(list)
        val recyclerView1 = findViewById<RecyclerView>(DaltaviaR.id.recyclerView)
        if (recyclerView1 != null) {
            // Orientation 1 is LinearLayoutManager.VERTICAL, which gives a top-to-bottom list.
            recyclerView1.layoutManager = LinearLayoutManager(mContext, 1, false)
        }
        val recyclerView2 = findViewById<RecyclerView>(DaltaviaR.id.recyclerView)
        if (recyclerView2 != null) {
            recyclerView2.adapter = adapter
        }
        val imageView2 = findViewById<ImageView>(DaltaviaR.id.image_close)
        if (imageView2 != null) {
            imageView2.setOnClickListener {
                if (isShowing) {
                    dismiss()
                }
            }
        }
        val refreshLayout = findViewById<RefreshLayout>(DaltaviaR.id.refreshLayout)
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
                // Load-more fetches the stored page, which has already moved past the last page
                // that returned members.
                override fun onLoadMore() {
                    getData()
                }

                override fun onRefresh() {
                    // Refresh goes back to page 1, which also makes getData clear the list before
                    // adding.
                    page = 1
                    getData()
                }
            })
        }
    }

    /**
     * Blocks the invite with a toast while fewer than ten whole seconds have passed since
     * currentClickToPrivateTime. For example, 9500 ms elapsed gives 9 after integer division and
     * is blocked, while 10000 ms gives 10 and proceeds. The timestamp comes from the constructor
     * and is not updated by this method.
     */
    private fun onInviteClick(member: V2Member) {
        if ((System.currentTimeMillis() - currentClickToPrivateTime) / 1000 < 10L) {
            ToastUtil.showText("一分钟可点击一次")
        } else {
            inviteToPrivate(member.id)
        }
    }

    /**
     * setContentView must run before initTheme and initView because they look up the dialog's
     * views. initView must run before members are added so that the adapter exists to be notified.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_apply_to_private_list)
        val window: Window? = getWindow()
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }
        initTheme()
        initView()
        // Passed-in members stand for page 1, so page moves to 2 and the first load-more asks for
        // the next page; when none are passed, page 1 is fetched instead.
        if (!members.isNullOrEmpty()) {
            list.addAll(members)
            page++
            val listAdapter = adapter
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged()
            }
            val tag = TAG
            Logger2.info(tag, "onCreate::members.isNotEmpty()")
        } else {
            getData()
        }
    }

    /**
     * Called once an invite request gets a successful response, before the dialog is dismissed.
     */
    public interface InviteSuccessListener {
        public fun onInviteSuccess()
    }

    /**
     * Renders each member's nickname, age, optional location and avatar, and routes the invite
     * button to the enclosing dialog's onInviteClick.
     */
    public inner class ApplyToPrivateListAdapter(private var list: ArrayList<V2Member>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
            val view2: View = View.inflate(context, R.layout.item_apply_to_private, null)
            return MyViewHolder(view2)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
            val member = list[i]
            val myHolder = holder as MyViewHolder
            myHolder.v.findViewById<TextView>(DaltaviaR.id.text_nickname).text = member.nickname
            // Each bind sets a new click listener in place of the old one, so a recycled row
            // invites the member now bound to it.
            myHolder.v.findViewById<TextView>(DaltaviaR.id.text_invite).setOnClickListener {
                onInviteClick(member)
            }
            // A member aged 25 with location X shows "25岁 | X"; with an empty location the row
            // shows only "25岁".
            val str = if (StringUtils.isEmptyString(member.location)) "" else " | " + member.location
            myHolder.v.findViewById<TextView>(DaltaviaR.id.text_info).text = "${member.age}岁$str"
            ImageLoader.getInstance().loadCircle(mContext, myHolder.v.findViewById<ImageView>(DaltaviaR.id.image_avatar), member.avatar_url, R.drawable.daltavia_img_avatar_bg)
        }

        override fun getItemCount(): Int {
            return list.size
        }

        public inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            public val v: View = view
        }
    }
}
