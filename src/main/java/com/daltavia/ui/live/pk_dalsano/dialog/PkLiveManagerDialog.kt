/*
 * Bottom sheet that lists a room's managers and lets the user revoke one. After the view is
 * created, initView builds an adapter over a shared list, turns off refresh and load-more, and
 * fetches the list once; the response fills that list in place or shows the empty layout. Tapping
 * an entry calls showConfirmDialog with that member's id, and confirming sends a room-policy
 * request whose callback shows a toast and dismisses this sheet.
 */
package com.daltavia.ui.live.pk_dalsano.dialog

import android.content.Context
import app.AppDelegate
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.pklive.repository.PkLiveRequests
import app.pklive.room.getPageNameForMode
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.live.base.BaseBottomSheetDialogFragment
import com.daltavia.ui.live.pk_dalsano.adapter.PkLiveManagerListAdapter
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.view.common.RefreshLayout
import me.daltavia.R

class PkLiveManagerDialog(private val mContext: Context, val videoRoom: PkLiveRoom?) : BaseBottomSheetDialogFragment(mContext) {

    /** The system's rebuild uses this one; onCreate then closes the sheet. */
    constructor() : this(AppDelegate.requireApplication(), null)

    /**
     * The adapter keeps this same instance, so it must be changed in place rather than reassigned.
     */
    private var list: ArrayList<V2Member>? = null
    private var adapter: PkLiveManagerListAdapter? = null
    /**
     * Created on first use and reused for later confirmations; only its title, buttons and
     * listener are set again on each call.
     */
    private var cancelManagerDialog: CustomTextHintDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(cn.iyidui.R.layout.view_pk_dalsano_manager_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * Runs from onViewCreated, so requireView is available; the list and adapter are rebuilt
     * whenever the view is recreated.
     */
    private fun initView() {
        list = ArrayList()
        // Room id and page name come from videoRoom and are null when the no-argument constructor
        // was used.
        adapter = PkLiveManagerListAdapter(mContext, list, videoRoom?.getPageNameForMode(), videoRoom?.room_id) { confirmManagerId -> showConfirmDialog(confirmManagerId) }

        requireView().findViewById<RecyclerView?>(R.id.recyclerView)?.adapter = adapter
        requireView().findViewById<RecyclerView?>(R.id.recyclerView)?.layoutManager = LinearLayoutManager(context)

        // With both gestures off, the single fetch at the end of this method is the only load.
        requireView().findViewById<RefreshLayout?>(R.id.xrefreshView)?.setLoadMoreEnable(false)
        requireView().findViewById<RefreshLayout?>(R.id.xrefreshView)?.setRefreshEnable(false)
        getManagerList()
    }

    private fun getManagerList() {
        // Both callbacks skip view updates when the response arrives after the view is
        // destroyed.
        PkLiveRequests(context).fetchPkManagerList(videoRoom?.room_id, videoRoom?.mode, {
            // Set before the empty check so the limit text appears whether or not any managers
            // came back.
            view?.findViewById<TextView?>(R.id.text_desc)?.text = "管理员拥有禁言特权；最多设置${it?.max_num}个管理员"
            if (it != null && it.members?.isNotEmpty() == true) {
                view?.findViewById<LinearLayout?>(R.id.layout_empty)?.visibility = View.GONE
                // Clearing before adding means a repeated response replaces the entries instead of
                // duplicating them.
                list?.clear()
                list?.addAll(it.members!!)
                adapter?.notifyDataSetChanged()
            } else {
                view?.findViewById<LinearLayout?>(R.id.layout_empty)?.visibility = View.VISIBLE
            }
        }, {
            // On failure only the empty layout is shown; any entries already in the list stay.
            view?.findViewById<LinearLayout?>(R.id.layout_empty)?.visibility = View.VISIBLE
        })
    }

    private fun showConfirmDialog(confirmManagerId: String?) {
        // A second tap while the confirmation is on screen is ignored.
        if (cancelManagerDialog?.isShowing == true) {
            return
        }
        if (cancelManagerDialog == null) {
            cancelManagerDialog = mContext?.let { CustomTextHintDialog(it) }
        }
        // The listener is replaced on every call so the positive click captures this call's
        // confirmManagerId; the negative click does nothing here.
        cancelManagerDialog?.setTitleText("是否要取消管理")
            ?.setPositiveText("确定")?.setNegativeText("取消")
            ?.setOnClickListener(object : CustomTextHintDialog.ClickListener {
                override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                    // The result goes to CancelManagerCallback, which dismisses this whole sheet
                    // rather than reloading the list.
                    PkLiveRequests(context).setRoomPolicy(
                        videoRoom?.room_id, videoRoom?.mode, -1, confirmManagerId, CancelManagerCallback(this@PkLiveManagerDialog)
                    )
                }

                override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
                }
            })?.show()
    }
}
