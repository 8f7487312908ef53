/*
 * A bottom sheet that lists the members returned by fetchPkManager for the room. Picking one sends
 * closePkRoom with that member's id and dismisses the sheet on success. onCreateView inflates the
 * layout once and reuses it. onViewCreated then wires a tap-to-dismiss root, builds the list and
 * starts the load. Empty or failed loads show the empty layout instead.
 */
package com.daltavia.ui.live.pk_dalsano.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.ui.live.pk_dalsano.adapter.PkLiveChangePresenterAdapter
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.view.common.RefreshLayout
import me.daltavia.R
import app.pklive.repository.PkLiveRequests

class PkChangePresenterDialog(val videoRoom: PkLiveRoom? = null) : BaseBottomDialogFragment() {
    private val TAG = PkChangePresenterDialog::class.java.simpleName
    /**
     * The same instance is given to the adapter, and getMembers fills it in place before notifying
     * the adapter.
     */
    private var mList: ArrayList<V2Member>? = null
    /**
     * Cached root view, so a later onCreateView call reuses it instead of inflating again.
     */
    private var mView: View? = null
    private var adapter: PkLiveChangePresenterAdapter? = null

    private fun getMembers() {
        PkLiveRequests(context).fetchPkManager(
            videoRoom?.room_id, videoRoom?.live_id,
            {
                // A null response, null members and an empty list are all treated as empty.
                if (it?.members?.isNotEmpty() == true) {
                    mList?.clear()
                    // clear followed by addAll replaces the contents while keeping the list
                    // instance the adapter received.
                    mList?.addAll(it.members!!)
                    adapter?.notifyDataSetChanged()
                    showEmptyData(false)
                } else {
                    showEmptyData(true)
                }
            }, {
                showEmptyData(true)
            })
    }

    private fun initRecyclerView() {
        mList = ArrayList()
        mView?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = LinearLayoutManager(context)
        adapter = PkLiveChangePresenterAdapter(context, mList, { member ->
            PkLiveRequests(context).closePkRoom(
                videoRoom?.room_id, videoRoom?.live_id, member?.id, {
                    // The close request can finish after the fragment has been removed, so dismiss
                    // runs only while it is added. The failure lambda is empty, so a failed close
                    // leaves the sheet open.
                    if (isAdded) {
                        dismiss()
                    }
                }, {}
            )
        }, {})
        mView?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
        // Pull-to-refresh and load-more are both turned off, so the members load only once, when
        // the view is set up.
        mView?.findViewById<RefreshLayout>(R.id.xrefreshView)?.setRefreshEnable(false)
        mView?.findViewById<RefreshLayout>(R.id.xrefreshView)?.setLoadMoreEnable(false)
        // The load starts after the adapter exists so that its success callback has something to
        // notify.
        getMembers()
    }

    private fun initView() {
        mView?.findViewById<RelativeLayout>(R.id.root)?.setOnClickListener {
            dismiss()
        }
        initRecyclerView()
    }

    private fun showEmptyData(show: Boolean) {
        mView?.findViewById<LinearLayout>(R.id.layout_empty)?.run {
            visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (mView == null) {
            mView = inflater.inflate(cn.iyidui.R.layout.view_pk_dalsano_change_presenter_list, container, false)
        }
        mView?.apply {
            // getInt returns 0 when the key is absent, and the tag becomes null when there are no
            // arguments at all.
            tag = arguments?.getInt("fragment_type")
        }
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView looks up children of mView, which onCreateView has already set by the time this
        // runs.
        initView()
    }
}
