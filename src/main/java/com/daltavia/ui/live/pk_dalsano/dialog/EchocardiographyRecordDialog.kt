/*
 * Shows a bottom sheet that loads a room's mutual-choice records into a two-column grid and lets
 * the user invite a guest to flash chat, start flash-chat matches or send a like from an avatar
 * double tap. onViewCreated calls initView, initListener and then getData in that order. initView
 * hands the shared `list` to the adapter, and getData later refills that same list in place before
 * notifying the adapter, so the list object must never be replaced. The invite and match requests
 * close the sheet when they succeed while it is still showing.
 */
package com.daltavia.ui.live.pk_dalsano.dialog

import analytics.event.BaseEvent
import android.content.Context
import app.AppDelegate
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import app.event2.ClickEvent
import app.pklive.repository.PkVisitorApi
import app.sensors.AnalyticsService
import app.analytics3.AnalyticsSdk
import app.strict.api.QuickRoomApi
import app.util.CommonModule
import app.util.ToastUtils
import cn.iyidui.R
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.base.BaseBottomSheetDialogFragment
import com.daltavia.ui.live.pk_dalsano.adapter.EchocardiographyRecordAdapter
import com.daltavia.ui.live.pk_dalsano.bean.StrictHeartRecord
import com.daltavia.ui.live.strict.flash.bean.FlashInviteBean
import com.daltavia.view.common.RefreshLayout
import com.daltavia.common.utils.DensityUtils
import me.daltavia.R as RId
import me.daltavia.databinding.ViewPkLiveRecordListBinding
import pk.dalsano.api.PkLiveService
import app.util5.TimeUtils
import api.callback.enqueueWithBaseResponse
import network.ApiClientManager
import app.moment.core.EventTracker

/**
 * `type` is sent to the server to choose which records come back and also picks the title; a value
 * other than the three constants still gets sent but sets no title.
 */
class EchocardiographyRecordDialog(
    val mContext: Context,
    val roomId: String?,
    val liveId: String?,
    val targetId: String? = null,
    val isMePresenter: Boolean = false,
    val type: String = HEART_SELECT_TYPE,
) : BaseBottomSheetDialogFragment(mContext) {

    /** The system's rebuild uses this one; onCreate then closes the sheet. */
    constructor() : this(AppDelegate.requireApplication(), null, null)

    /**
     * Created once in onCreateView and kept, so a later onCreateView returns the same root.
     */
    private var binding: ViewPkLiveRecordListBinding? = null
    private var mAdapter: EchocardiographyRecordAdapter? = null
    /**
     * The adapter holds this exact list, so it is changed only in place with clear, addAll or
     * field updates.
     */
    private var list = arrayListOf<StrictHeartRecord>()

    companion object {
        // Private, so callers choose a value through the getters below.
        private const val HEART_SELECT_TYPE = "0" //心动互选记录
        private const val FLASH_CAHT_SELECT_TYPE = "1" //闪聊双选记录
        private const val FLASH_CAHT_START_TYPE = "2" //闪聊发起记录

        /** 闪聊双选记录 */
        val flashSelectType: String
            get() = FLASH_CAHT_SELECT_TYPE

        /** 闪聊发起记录 */
        val flashStartType: String
            get() = FLASH_CAHT_START_TYPE

        /** 心动互选记录 */
        val heartSelectType: String
            get() = HEART_SELECT_TYPE
    }

    private fun initListener() {
        binding?.closeImage?.setOnClickListener {
            dismiss()
        }

        // With no item, startFlashChat builds requests from every loaded record, and the callback
        // does nothing.
        binding?.submitText?.setOnClickListener {
            startFlashChat {}
        }
    }

    private fun initView() {
        binding?.submitText?.visibility =
            if (isMePresenter) View.VISIBLE else View.GONE

        // The submit button is only visible to the presenter, so only then is 80dp kept free below
        // the list.
        if (isMePresenter) {
            val layoutParams = binding?.refreshLayout?.layoutParams as? ConstraintLayout.LayoutParams
            layoutParams?.bottomMargin = DensityUtils.dp2px(80)
        }

        // The adapter's type comes from getTypeFirst, not from this dialog's `type`.
        mAdapter = EchocardiographyRecordAdapter(
            mContext = mContext,
            records = list,
            type = EchocardiographyRecordAdapter.getTypeFirst(),
            isSending = isMePresenter,
            sendCallback = {
                startFlashChat(it) { }
            },
            inviteCallback = {
                inviteFlashChat(it)
            },
            avatarDoubleTapCallback = { toMemberId, position ->
                heartBeat(toMemberId, position)
            },
        )

        binding?.recyclerView?.adapter = mAdapter
        binding?.recyclerView?.layoutManager = GridLayoutManager(mContext, 2)

        // view!! is non-null here only because initView runs from onViewCreated.
        view!!.findViewById<RefreshLayout?>(RId.id.xrefreshView)?.setLoadMoreEnable(false)
        view!!.findViewById<RefreshLayout?>(RId.id.xrefreshView)?.setRefreshEnable(false)

        mAdapter?.notifyDataSetChanged()

        // An unknown type leaves whatever title the layout already has.
        if (type == HEART_SELECT_TYPE) {
            binding?.titleText?.text = "心动互选记录"
        } else if (type == FLASH_CAHT_START_TYPE) {
            binding?.titleText?.text = "闪聊发起记录"
        } else if (type == FLASH_CAHT_SELECT_TYPE) {
            binding?.titleText?.text = "闪聊双选记录"
        }
    }

    /**
     * Picks the other party of the record: if the record's member is the current user, the target
     * is invited, otherwise the member is, so with member X (me) and target Y the invite goes to
     * Y.
     */
    private fun inviteFlashChat(item: StrictHeartRecord? = null) {
        //邀请闪聊
        val targetId =
            if (item?.member?.id == ExtCurrentMember.mine(CommonModule.context).id) {
                item?.target
            } else {
                item?.member
            }

        // A null item gives a null target, and a null id is still sent.
        val call = ApiClientManager.instance
            .getService(QuickRoomApi::class.java)
            .inviteQuickRoom(TimeUtils.getCurrentTime(), targetId?.id?.trim(), roomId, liveId)
        call?.enqueueWithBaseResponse(true) {
            onResponse = { _, _ ->
                ToastUtils.show("发送邀请成功")
                if (mIsShowing) {
                    dismiss()
                }
            }
        }

        // Tracking runs right after the request is queued, whether or not it succeeds.
        EventTracker.track(
            BaseEvent("mutual_click_template")
                .put("mutual_object_ID", targetId?.id)
                .put("mutual_object_type", "member")
                .put("\$element_content", "邀请闪聊")
        )
    }

    //数据为空时显示空View
    private fun showEmptyView() {
        // Called after every load, success or error, so it reflects whatever the list holds at
        // that point.
        binding?.emptyDataView?.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        binding?.emptyDataView?.setViewMainText("暂无数据")
        binding?.emptyDataView?.setViewSubText("")
        binding?.emptyDataView?.setViewIcon(R.drawable.ic_friend_no_data)
        binding?.emptyDataView?.setButtonVisibility(View.INVISIBLE)
    }

    /**
     * With an item, only that record is tried; with none, every record in the list is. In both
     * cases only records with status 2 become requests.
     */
    private fun startFlashChat(
        item: StrictHeartRecord? = null,
        callback: () -> Unit,
    ) {
        val requestList = arrayListOf<FlashInviteBean>()

        if (item != null) {
            addFlashChatData(item)?.apply {
                requestList.add(this)
            }
        } else {
            list.forEach { record ->
                addFlashChatData(record)?.apply {
                    requestList.add(this)
                }
            }
        }

        // When no record has status 2, the user sees a toast, no request is sent and `callback` is
        // not called.
        if (requestList.isEmpty()) {
            ToastUtils.show("暂无双向心动嘉宾，无法发起闪聊")
            return
        }

        val analyticsService: AnalyticsService? = AnalyticsSdk.getService(AnalyticsService::class.java)

        analyticsService?.track(ClickEvent("发起闪聊"))

        ApiClientManager.instance
            .getService(QuickRoomApi::class.java)
            .matchQuickRoom(requestList)
            .enqueueWithBaseResponse(true) {
                // `callback` runs only on a success response, before the sheet is dismissed.
                onResponse = { requestCall, response ->
                    callback()
                    if (mIsShowing) {
                        dismiss()
                    }
                }
            }
    }

    /**
     * On success the list is cleared and refilled, and a null response leaves it empty; on error
     * the previous records stay.
     */
    fun getData() {
        ApiClientManager.instance.getService(PkLiveService::class.java)
            .getStrictHeartBeatMembers(roomId, liveId, type, targetId)
            .enqueueWithBaseResponse(true) {
                onResponse = { _, response ->
                    list.clear()
                    response?.let {
                        list.addAll(response)
                    }
                    mAdapter?.notifyDataSetChanged()
                    showEmptyView()
                }
                onError = { _, _ ->
                    showEmptyView()
                }
            }
    }

    private fun heartBeat(toMemberId: String?, position: Int) {
        // On completion the record is set to status 2 locally, which makes it eligible for
        // addFlashChatData; getOrNull skips a position that is no longer in the list after a
        // reload.
        PkVisitorApi().submitPkAction(roomId, liveId, toMemberId, "1") {
            list.getOrNull(position)?.status = 2
            mAdapter?.notifyItemChanged(position)
        }
    }

    /**
     * Only status 2 records make a pair. If the member is male, member A and target B give male=A
     * and female=B. If isMale is false or null, the member becomes female and the target male.
     */
    private fun addFlashChatData(record: StrictHeartRecord): FlashInviteBean? {
        if (record.status == 2) {
            return FlashInviteBean().apply {
                if (record.member?.isMale == true) {
                    male = record.member?.id
                    female = record.target?.id
                } else {
                    female = record.member?.id
                    male = record.target?.id
                }
            }
        }
        return null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The binding is inflated only the first time, so the views and their listeners carry over
        // if the view is created again.
        if (binding == null) {
            binding = ViewPkLiveRecordListBinding.inflate(inflater, container, false)
        }
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
        getData()
    }
}
