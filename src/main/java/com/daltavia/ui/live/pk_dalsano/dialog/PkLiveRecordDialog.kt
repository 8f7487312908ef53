/*
 * Bottom sheet listing PK records. It reads its mode flags and room from fragment arguments and
 * builds the list only once per fragment instance. The view is inflated on the first onCreateView
 * and cached in mView, so later calls reuse it without fetching again. One fetch clears the
 * backing list, refills it with whatever records arrive and notifies the adapter, which holds that
 * same list object. Pull-to-refresh only resets page to 1.
 */
package com.daltavia.ui.live.pk_dalsano.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.ui.home.view.ScrollLinearLayoutManager
import com.daltavia.ui.live.pk_dalsano.adapter.PKLiveRecordAdapter
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRecord
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.view.common.RefreshLayout
import app.pklive.repository.PkLiveRequests
import me.daltavia.R
import app.logging.Logger2

class PkLiveRecordDialog : BaseBottomDialogFragment(), RefreshLayout.OnRefreshListener {

    private val TAG: String = PkLiveRecordDialog::class.java.simpleName
    private var videoRoom: PkLiveRoom? = null
    private var mView: View? = null
    private var isPk: Boolean = false
    private var isAudio: Boolean = false
    private var pkAdapter: PKLiveRecordAdapter? = null
    private var manager: LinearLayoutManager? = null
    /**
     * The adapter holds this exact object, so it must be changed in place and never reassigned, or
     * the adapter stops seeing updates.
     */
    private var list = mutableListOf<PkLiveRecord>()
    private var page = 1

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Arguments, listeners and the first fetch happen only on the first inflation; later calls
        // return the cached view.
        if (mView == null) {
            mView = inflater.inflate(cn.iyidui.R.layout.dialog_pk_dalsano_record, container, false)
            // A missing flag reads as false. A missing room, or one of another type, leaves
            // videoRoom null.
            isPk = arguments?.getBoolean(FRAGMENT_TYPE) ?: false
            isAudio = arguments?.getBoolean(PK_ROOM_TYPE) ?: false
            videoRoom = arguments?.getSerializable(PK_LIVE_ROOM) as? PkLiveRoom
            Logger2.error(TAG, "onCreateView isPk = $isPk  isAudio = $isAudio")
            mView?.findViewById<ImageView?>(R.id.image_back)
                ?.setOnClickListener { dismiss() }
            initRecyclerView()
        }
        // This runs on every call, even for the cached view. A missing "fragment_type" int reads
        // as 0, and missing arguments give a null tag.
        mView?.tag = arguments?.getInt("fragment_type")
        return mView
    }

    private fun getPkRecord() {
        // A null result still clears the list, so the sheet shows no records.
        PkLiveRequests().fetchPkRecords { recordList ->
            list.clear()
            recordList?.let { list.addAll(it) }
            pkAdapter?.notifyDataSetChanged()
        }
    }

    private fun initRecyclerView() {
        manager = ScrollLinearLayoutManager(
            context,
            RecyclerView.VERTICAL,
            false
        ).apply {
            // Lets the layout manager recycle its child views into the pool when the RecyclerView
            // is detached from the window.
            recycleChildrenOnDetach = true
        }
        pkAdapter = PKLiveRecordAdapter(list, context, videoRoom)
        val mRecyclerView = mView?.findViewById<RecyclerView?>(R.id.pk_recyclerView)
        mRecyclerView?.adapter = pkAdapter
        mRecyclerView?.layoutManager = manager
        val refreshView = mView?.findViewById<RefreshLayout>(R.id.pk_refreshView)
        refreshView?.setOnRefreshListener(this)
        // The fetch starts only after the adapter is attached, so its notifyDataSetChanged has a
        // target.
        getPkRecord()
    }

    override fun onRefresh() {
        page = 1
    }

    override fun onLoadMore() {

    }

    companion object {
        const val FRAGMENT_TYPE = "fragment_type_is_pk"
        const val PK_ROOM_TYPE = "pk_room_type"
        const val PK_LIVE_ROOM = "pk_dalsano_room"
    }
}
