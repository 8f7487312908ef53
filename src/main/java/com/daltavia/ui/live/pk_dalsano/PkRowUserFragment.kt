/*
 * Shows members a PK live room host can act on, loaded in one of two modes picked by a fragment
 * argument. In mic mode the seat argument drives a single fetch of invite candidates for that
 * seat, and tapping a member checks invite state for that member's seat. Otherwise pages of invite
 * members are loaded, and tapping one sends an audio invite. Both modes need the current PK room
 * from LiveRoomHelper, and each load stops the refresh layout, hides loading and updates the empty
 * view.
 */
package com.daltavia.ui.live.pk_dalsano

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.eventbus.EventBusHelper
import app.live.gift.LiveRoomHelper
import app.lyrics.MutualClickTracker
import app.pklive.repository.LiveMicRepository
import app.pklive.repository.PkLiveRequests
import app.pklive.room.getRoomTitle
import app.util.ToastUtils
import com.daltavia.ui.base.BaseFragment
import com.daltavia.ui.base.view.PreLoadRecyclerView
import com.daltavia.ui.live.base.bean.LiveInviteMember
import com.daltavia.ui.live.pk_dalsano.adapter.PkRowUserAdapter
import com.daltavia.ui.live.pk_dalsano.dialog.PkLiveRowMicAndRoomDialog
import com.daltavia.ui.live.pk_dalsano.event.EventApplyingMicCount
import com.daltavia.view.common.Loading
import com.daltavia.view.common.RefreshLayout
import me.daltavia.R

class PkRowUserFragment : BaseFragment() {
	private var mAdapter: PkRowUserAdapter? = null
	var onClick: OnDismissListener? = null
	private var pk_dalsano_row_mic: Boolean = false
	/**
	 * Sent to fetchInviteList and handed to the adapter; the adapter gets the value read from
	 * arguments, before initData rewrites "2" to "22" here.
	 */
	private var pk_dalsano_mic_seat: String = "0"
	private val list = mutableListOf<LiveInviteMember>()
	private val checkList = ArrayList<String>()
	/**
	 * Next page for loadInviteMembers. Refresh and bad-data taps reset it to 1, and it advances
	 * only after a non-null result.
	 */
	private var page = 1
	private var offset = 10
	private var maxSize = 8
	
	private fun initData() {
		// Without a PK room nothing is requested, and the empty view shows the failure message
		// over whatever list is held.
		if (LiveRoomHelper.getPkLiveRoom() != null) {
			showLoading(true)
			if (pk_dalsano_row_mic) {
				// seat "2" is requested as "22"
				if (pk_dalsano_mic_seat == "2") pk_dalsano_mic_seat = "22"
				LiveMicRepository().fetchInviteList(
					context,
					LiveRoomHelper.getPkLiveRoom()?.live_id,
					LiveRoomHelper.getPkLiveRoom()?.room_id,
					pk_dalsano_mic_seat,
					{ bean ->
						if (view == null) return@fetchInviteList
						val layout = requireView().findViewById<RefreshLayout>(R.id.refreshView)
						layout?.stopRefreshAndLoadMore()
						showLoading(false)
						list.clear()
						// A null list leaves the list cleared, and
						// the empty view is shown only on this path; a non-null but empty list
						// shows no empty view.
						bean?.data?.list?.let {
							list.addAll(it)
							mAdapter?.notifyDataSetChanged()
							showEmptyDataView(false, "")
						} ?: run {
							mAdapter?.notifyDataSetChanged()
							showEmptyDataView(list.isEmpty(), "")
						}
						// Posts the number of loaded members, which is 0 when the reply has no
						// list.
						EventBusHelper.post(EventApplyingMicCount(list.size))
					},
					{ _, _ ->
						if (view == null) return@fetchInviteList
						val layout = requireView().findViewById<RefreshLayout>(R.id.refreshView)
						layout?.stopRefreshAndLoadMore()
						showLoading(false)
						// On failure the list is emptied so stale rows do not stay, and the empty
						// view carries the failure message.
						list.clear()
						mAdapter?.notifyDataSetChanged()
						showEmptyDataView(list.isEmpty(), "请求失败")
					}
				)
			} else {
				PkLiveRequests(context)
					.loadInviteMembers(
						0,
						page,
						LiveRoomHelper.getPkLiveRoom()?.room_id,
						LiveRoomHelper.getPkLiveRoom()?.live_id,
					)
					{
						if (view == null) return@loadInviteMembers
						val layout = requireView().findViewById<RefreshLayout>(R.id.refreshView)
						layout?.stopRefreshAndLoadMore()
						showLoading(false)
						if (it != null) {
							// Page 1 replaces the list and later pages append to it. For example,
							// a refresh sets page to 1, and the reply clears the list, adds the
							// rows and makes page 2. A null reply leaves both page and list
							// unchanged.
							if (page == 1) list.clear()
							page++
							list.addAll(it)
						}
						mAdapter?.notifyDataSetChanged()
						showEmptyDataView(list.isEmpty(), "")
					}
			}
		} else {
			showEmptyDataView(list.isEmpty(), "请求失败")
		}
	}

	override fun getLayoutId(): Int {
		return cn.iyidui.R.layout.fragment_pk_row_user_item
	}

	override fun initDataAndView() {

	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Comparing with true turns a missing arguments bundle into false.
		pk_dalsano_row_mic = arguments?.getBoolean(PkLiveRowMicAndRoomDialog.getRowMicKey(), false) == true
		pk_dalsano_mic_seat = arguments?.getString(PkLiveRowMicAndRoomDialog.getMicSeatKey(), "0").toString()
		addEmptyDataView(requireView().findViewById<ConstraintLayout>(R.id.baseLayout), 0)
		requireView().findViewById<PreLoadRecyclerView>(R.id.recyclerView)?.layoutManager = LinearLayoutManager(context)
		context?.let {
			val showFlag = arguments?.getBoolean(PkLiveRowMicAndRoomDialog.getCanOperationKey(), true) ?: true
			mAdapter = PkRowUserAdapter(it, list, pk_dalsano_mic_seat,showFlag, object :
					PkRowUserAdapter.OnMemberClickListener {
				override fun onMemberClick(member: LiveInviteMember) {
					if (pk_dalsano_row_mic) {
						// A null or -1 seat counts as bad data: show a toast, reset to page 1 and
						// reload.
						val micSeat = member?.mic_seat ?: run {
							ToastUtils.showToast("当前数据异常")
							page = 1
							initData()
							return
						}
						if (member?.mic_seat == -1) {
							ToastUtils.showToast("当前数据异常")
							page = 1
							initData()
							return
						}
						// Seats 1 and 2 become "1" and "22", matching the seat initData requests.
						// Any other seat is sent as its number, so 3 becomes "3".
						val seat = when {
							member?.mic_seat == 1 -> "1"
							member?.mic_seat == 2 -> "22"
							else -> micSeat.toString()
						}
						LiveMicRepository().checkInviteState(
							LiveRoomHelper.getPkLiveRoom()?.room_id,
							LiveRoomHelper.getPkLiveRoom()?.live_id,
							seat,
							member?.id,
						)
						{ _ ->
							onClick?.onDismiss()
						}
						MutualClickTracker.trackMutualClick(listOf(member!!.id), LiveRoomHelper.getPkLiveRoom()?.getRoomTitle())
					} else {
						// checkList is reused, so it is cleared to make each invite carry only the
						// tapped member.
						checkList.clear()
						member?.id?.let { checkList.add(it) }
						MutualClickTracker.trackMutualClick(checkList, LiveRoomHelper.getPkLiveRoom()?.getRoomTitle())
						PkLiveRequests(context)
							.inviteUsers(
								checkList,
								0,
								LiveRoomHelper.getPkLiveRoom()?.room_id,
								LiveRoomHelper.getPkLiveRoom()?.live_id,
								true,
								"audio",
							)
						{ _ -> }
						// Here dismissal happens right after sending, without waiting for the
						// reply; mic mode dismisses only in checkInviteState's callback.
						onClick?.onDismiss()
					}
				}

			})
		}
		requireView().findViewById<PreLoadRecyclerView>(R.id.recyclerView)?.setAdapter(mAdapter)
		// The mic-mode list is not paged, so load more is off there; refresh still reloads from
		// page 1.
		if (pk_dalsano_row_mic) requireView().findViewById<RefreshLayout>(R.id.refreshView)?.setLoadMoreEnable(false)
		requireView().findViewById<RefreshLayout>(R.id.refreshView)?.setOnRefreshListener(object :
				RefreshLayout.OnRefreshListener {
			override fun onRefresh() {
				page = 1
				initData()
			}

			override fun onLoadMore() {

			}
		})
		initData()
	}

	/**
	 * Looks up the Loading view on every call. requireView throws if no view exists.
	 */
	fun showLoading(show: Boolean) {
		if (show) requireView().findViewById<Loading>(R.id.loading)?.show()
		else requireView().findViewById<Loading>(R.id.loading)?.hide()
	}

	interface OnDismissListener {
		fun onDismiss()
	}

}
