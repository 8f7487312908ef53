/*
 * setParams must run before the dialog is shown, because onCreate reads gender and roomId.
 * onCreate builds the content, puts a RecyclerView at index 0 of relativeLayout and starts
 * loadData. loadData refills memberList, the same list the adapter shows, and reports it to the
 * callback. invite sends the adapter's checked ids to the callback. Until onCreate runs, self is
 * null and calls that go through it do nothing.
 */
package com.daltavia.ui.live.video.widget.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiManager
import app.AppUtils
import app.common2.ToastUtil
import cn.iyidui.R
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.video.adapter.VideoInviteRecommendsAdapter
import com.daltavia.ui.me.bean.Member
import live.callback.TeamOperationCallback
import me.daltavia.databinding.ViewVideoInviteDialogBinding
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The presenter's invite dialog: lists the room's members waiting to be invited for one side (gender
 * 0 male, 1 female), and hands the checked ones to the team callback. The loaded list is also
 * reported to the callback, which counts the applicants in it.
 */
class VideoInviteDialog(context: Context?, private val callback: TeamOperationCallback?) :
    AlertDialog(context!!) {

    private var self: ViewVideoInviteDialogBinding? = null
    private var adapter: VideoInviteRecommendsAdapter? = null
    /**
     * The adapter holds this same list, so it is cleared and refilled in place and then notified.
     */
    private val memberList = ArrayList<Member>()
    private var roomId: String? = null
    /**
     * Stays 0, the male side, if setParams is never called.
     */
    private var gender = 0

    /**
     * The room and the side to invite; the room's privacy, its audio mode and whether the presenter
     * is on a seat do not change the list.
     */
    fun setParams(roomId: String?, gender: Int, unvisible: Boolean, audioEvvaNix: Boolean, onSeat: Boolean) {
        this.roomId = roomId
        this.gender = gender
    }

    /** The whole content of the dialog; the presenter decides whether it takes touches. */
    fun getMask(): View? = self?.root

    fun setLoadingViewStatus(show: Boolean) {
        if (show) self?.loadingView?.show() else self?.loadingView?.hide()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.inflate<ViewVideoInviteDialogBinding>(
            LayoutInflater.from(context), R.layout.view_video_invite_dialog, null, false
        )
        self = binding
        setContentView(binding.root)
        AppUtils.setVideoInviteDialogSize(this, 0.8, 0.8)
        // Any gender other than 0 is labelled and toasted as the female side.
        binding.inviteDialogHeader.addItem(0, if (gender == 0) "男嘉宾" else "女嘉宾")
        val recyclerView = RecyclerView(context)
        recyclerView.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
        )
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = VideoInviteRecommendsAdapter(context, memberList)
        recyclerView.adapter = adapter
        // Index 0 matters because setEmptyText hides the child at index 0 as the list.
        binding.relativeLayout.addView(recyclerView, 0)
        binding.secondTextView.setOnClickListener { dismiss() }
        binding.thirdTextView.setOnClickListener { invite() }
        loadData()
    }

    private fun loadData() {
        val memberId = ExtCurrentMember.mine(context).id
        setLoadingViewStatus(true)
        ApiManager.getInstance().getWaitInviteMembers(roomId, memberId, gender, 1).enqueue(object : Callback<Array<Member>> {
            override fun onResponse(call: Call<Array<Member>>, response: Response<Array<Member>>) {
                // A reply that arrives after the screen is gone is dropped, loading view included.
                if (!ActivityUtils.isValid(context)) return
                setLoadingViewStatus(false)
                if (response.isSuccessful) {
                    memberList.clear()
                    // A null body leaves the list empty, which leads to the "暂无数据" text below.
                    response.body()?.let { memberList.addAll(it) }
                    adapter?.notifyDataSetChanged()
                    // The callback hears even an empty list, before the empty text is set.
                    callback?.onMembersLoaded(gender, memberList)
                    if (memberList.isEmpty()) setEmptyText("暂无数据")
                } else {
                    ApiManager.showResponseResult(context, response)
                    // A failed reply shows the server's result and the failure text in place of
                    // the list.
                    setEmptyText("请求失败")
                }
            }

            override fun onFailure(call: Call<Array<Member>>, t: Throwable) {
                if (!ActivityUtils.isValid(context)) return
                setLoadingViewStatus(false)
                // A network failure puts the built error message in place of the list.
                setEmptyText(ApiManager.buildErrorMessage(context, "请求失败", t))
            }
        })
    }

    private fun invite() {
        // A missing adapter counts as nothing checked, so the hint toast shows instead.
        val ids = adapter?.checkedMemberIds ?: emptyList()
        if (ids.isEmpty()) {
            ToastUtil.showText(if (gender == 0) "请至少选择一位男嘉宾" else "请至少选择一位女嘉宾")
            return
        }
        // The checked ids go in two argument positions, and the callback passes itself as the last
        // argument.
        callback?.inviteTeamMembers(ids, 0, gender, ids, callback)
    }

    private fun setEmptyText(text: String?) {
        val binding = self ?: return
        // Hides the list so the text stands in its place.
        if (binding.relativeLayout.childCount > 0) binding.relativeLayout.getChildAt(0).visibility = View.GONE
        binding.firstTextView.text = text
        binding.firstTextView.visibility = View.VISIBLE
    }
}
