/*
 * Shows a bottom dialog listing PK live room members in one of three modes: the audience ranking,
 * the current challenge's contribution ranking, or the weekly ranking. Callers set the room,
 * target id and mode through the constructor or setData before the view is created. onCreateView
 * inflates the layout, and onViewCreated hands off to initView, which builds the adapter, sets up
 * the header for the mode and starts the first fetch. Pull-to-refresh reruns the same fetch. Each
 * fetch clears and refills one shared list in place, so the adapter keeps its backing list and
 * only needs notifyDataSetChanged.
 */
package com.daltavia.ui.live.pk_dalsano.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.pk_dalsano.adapter.PkLiveAudienceListAdapter
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.view.common.RefreshLayout
import app.util5.GlobalConfigHolder
import me.daltavia.R
import app.pklive.repository.PkLiveRequests
import app.pklive.room.getCurrentMemberId
import app.pklive.room.getPageNameForMode

class PkLiveAudienceListDialog() : BaseBottomDialogFragment() {
    private var adapter: PkLiveAudienceListAdapter? = null
    private var currentMember: CurrentMember? = null
    /**
     * Backing list shared with the adapter by reference; callbacks replace its contents, never the
     * list object, which is how new rows reach the adapter.
     */
    private var list: ArrayList<V2Member>? = null
    private var mView: View? = null
    /**
     * Read once when the dialog object is built; getHideContribution checks its pk_show_contribute
     * flag.
     */
    private val v3Config = GlobalConfigHolder.getV3Config()
    var targetId: String? = null
    var videoRoom: PkLiveRoom? = null
    /**
     * -1 matches none of the companion modes, so with it initView fetches nothing and refresh does
     * nothing.
     */
    var mode = -1

    constructor(videoRoom: PkLiveRoom? = null, targetId: String? = null, mode: Int = -1) : this() {
        setData(videoRoom, mode, targetId)
    }

    /**
     * Requests the room's audience ranking; unlike getcontributionList it does not pass targetId.
     */
    private fun getAudidenceList() {
        val context = context
        PkLiveRequests(context).fetchAudienceList(videoRoom) { audienceList ->
            audienceList?.let {
                // A null response or null list leaves the previous rows shown instead of clearing
                // them.
                it.list?.let {
                    list?.clear()
                    list?.addAll(it)
                    adapter?.notifyDataSetChanged()
                }
            }
            // Runs inside the request callback; the view may already be destroyed when the
            // response arrives, in which case nothing is stopped. The refresh spinner stops whether or not a
            // list came back.
            view?.findViewById<RefreshLayout>(R.id.xrefreshView)?.stopRefresh()
        }
    }

    /**
     * pkIndex 0 serves CONTRIBUTION and 1 serves WEEK_RANK; both pass targetId with the room.
     */
    private fun getcontributionList(pkIndex: Int = 0) {
        val context = context
        PkLiveRequests(context).fetchRoomAudience(videoRoom, targetId, pkIndex) { response ->
            response?.let {
                it.list?.let {
                    list?.clear()
                    list?.addAll(it)
                    adapter?.notifyDataSetChanged()
                }
            }
            view?.findViewById<RefreshLayout>(R.id.xrefreshView)?.stopRefresh()
        }
    }

    // Contribution values are hidden in rank modes unless the viewer is the room's member or the config allows showing them
    private fun getHideContribution(): Boolean {
        // CONTRIBUTION mode always returns false. Example: AUDIENCE_RANK, room member id "a",
        // viewer id "b", flag 0 gives true; the same case with flag 1 gives false.
        if (mode == AUDIENCE_RANK || mode == WEEK_RANK) {
            val videoRoomId = videoRoom?.getCurrentMemberId()
            val compliantFlag = v3Config?.pk_compliant_setting?.pk_show_contribute == 1
            if (videoRoomId != currentMember?.id && !compliantFlag) {
                return true
            }
        }
        return false
    }

    private fun initView() {
        // Must run before getHideContribution below, which compares the room's member id against
        // this member.
        this.currentMember = ExtCurrentMember.mine(context)
        list = arrayListOf()
        adapter = PkLiveAudienceListAdapter(context, list, videoRoom?.getPageNameForMode(), videoRoom?.room_id)
        if (getHideContribution()) {
            val pkContributionTv = requireView().findViewById<TextView>(R.id.text_rose)
            pkContributionTv?.visibility = View.GONE
            adapter?.hideSpend = true
        }
        // Only in contribution mode does a tap on the root background dismiss the dialog; the
        // click is also reported to the analytics helper.
        if (mode == CONTRIBUTION) {
            mView?.findViewById<RelativeLayout>(R.id.root)?.setOnClickListener { view ->
                dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            adapter = this@PkLiveAudienceListDialog.adapter
            layoutManager = LinearLayoutManager(this@PkLiveAudienceListDialog.context)
        }
        requireView().findViewById<RefreshLayout>(R.id.xrefreshView)?.apply {
            // With load-more off, each list is a single page and onLoadMore stays empty.
            setLoadMoreEnable(false)
            setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    if (mode == AUDIENCE_RANK) {
                        getAudidenceList()
                    } else if (mode == CONTRIBUTION) {
                        getcontributionList()
                    } else if (mode == WEEK_RANK) {
                        getcontributionList(1)
                    }
                }
                override fun onLoadMore() { }
            })
        }
        // Rank modes hide the title and clear both backgrounds, while contribution mode shows a
        // title; each branch ends with the first fetch for its mode.
        when (mode) {
            AUDIENCE_RANK -> {
                requireView().findViewById<TextView>(R.id.text_title)?.visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.layout_root)?.setBackgroundResource(0)
                requireView().findViewById<RelativeLayout>(R.id.root)?.setBackgroundResource(0)
                requireView().findViewById<TextView>(R.id.text_rose)?.text = "贡献值"
                getAudidenceList()
            }
            CONTRIBUTION -> {
                requireView().findViewById<TextView>(R.id.text_title)?.apply {
                    visibility = View.VISIBLE
                    text = "本场挑战贡献榜"
                }
                requireView().findViewById<TextView>(R.id.text_rose)?.text = "助力值"
                getcontributionList()
            }
            WEEK_RANK -> {
                requireView().findViewById<TextView>(R.id.text_title)?.visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.layout_root)?.setBackgroundResource(0)
                requireView().findViewById<RelativeLayout>(R.id.root)?.setBackgroundResource(0)
                requireView().findViewById<TextView>(R.id.text_rose)?.text = "贡献值"
                getcontributionList(1)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reuses a view this instance already inflated rather than inflating a second one.
        if (mView == null) mView = inflater.inflate(cn.iyidui.R.layout.view_pk_dalsano_audience_list, container, false)
        // Null arguments give a null tag; a missing key gives 0.
        mView?.tag = arguments?.getInt("fragment_type")
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * Only stores values; to affect the first load it must be called before onViewCreated, since
     * initView reads mode and videoRoom then.
     */
    fun setData(videoRoom: PkLiveRoom?, mode: Int, targetId: String? = null) {
        this.videoRoom = videoRoom
        this.targetId = targetId
        this.mode = mode
    }
    companion object {
        /**
         * Mode codes compared against mode in getHideContribution and initView.
         */
        val AUDIENCE_RANK = 1
        val CONTRIBUTION = 2
        val WEEK_RANK = 3
    }
}
