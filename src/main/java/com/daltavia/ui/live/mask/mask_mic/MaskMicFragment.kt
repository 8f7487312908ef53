/*
 * Shows the microphone seats of a mask room as a five-column grid and passes per-member state
 * changes to its adapter. newInstance puts the room into the arguments and sets the listener
 * directly on the instance. The first onCreateView reads the room from those arguments and builds
 * the adapter from it. After that, bindingData swaps in a new room, notifyUserOffline flips one
 * member's flag and redraws, and notifyUserSpeakChanged marks speaking members on rows that are on
 * screen. Seat clicks come back through mAdapterListener to the host's listener. The lifecycle
 * overrides only add timing and analytics calls around the framework callbacks.
 */
package com.daltavia.ui.live.mask.mask_mic

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager

import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper as SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.apm.apmtools.monitor.jobs.activity.AsmActivityHelper
import com.daltavia.apm.apmtools.monitor.jobs.function.AsmFunctionHelper
import com.daltavia.ui.live.mask.bean.MaskRoomDetail
import com.daltavia.ui.live.mask.mask_mic.adapter.MaskMicAdapter

import com.daltavia.utils.LogUtils
import app.core.feature.live.mask.mic.listener.MaskMicAdapterListener
import base.app.live.room.mask.mic.listener.MaskMicListener

import java.util.ArrayList

import me.daltavia.databinding.LiveMaskMicFragmentBinding

class MaskMicFragment : Fragment() {

    private var mContext: Context? = null
    private var mBinding: LiveMaskMicFragmentBinding? = null
    private var mListener: MaskMicListener? = null
    private var mMaskRoom: MaskRoomDetail? = null
    private var mLayoutManager: GridLayoutManager? = null
    private var mAdapter: MaskMicAdapter? = null

    companion object {
        private val TAG = MaskMicFragment::class.java.simpleName

        fun newInstance(data: MaskRoomDetail?, listener: MaskMicListener?): MaskMicFragment {
            val fragment = MaskMicFragment()
            // With null data no arguments are set, so initView leaves mMaskRoom unchanged.
            if (data != null) {
                val bundle = Bundle()
                bundle.putSerializable("mask_mic_data", data)
                fragment.arguments = bundle
            }
            // The listener is stored on the instance, not in the bundle.
            fragment.setMaskMicFragmentListener(listener)
            return fragment
        }
    }

    /**
     * Forwards seat clicks from the adapter to the host; a click is dropped if no host listener
     * was set.
     */
    private val mAdapterListener = object : MaskMicAdapterListener {
        override fun onMemberClick(memberId: String) {
            mListener?.onMemberClick(memberId)
        }
    }

    private fun initRecyclerView() {
        mBinding?.recyclerView?.apply {
            mLayoutManager = GridLayoutManager(mContext, 5)
            layoutManager = mLayoutManager
            mAdapter = MaskMicAdapter(mContext, mMaskRoom, mAdapterListener)
            adapter = mAdapter
            (itemAnimator as? DefaultItemAnimator)?.apply { supportsChangeAnimations = false }
        }
    }

    private fun initView() {
        // Reading the arguments here replaces any room passed to bindingData before the first
        // onCreateView, or sets it to null if the stored value is missing or not a MaskRoomDetail.
        arguments?.let { bundle ->
            mMaskRoom = bundle.getSerializable("mask_mic_data") as? MaskRoomDetail
        }
        initRecyclerView()
    }

    private fun setMaskMicFragmentListener(listener: MaskMicListener?) {
        mListener = listener
    }

    fun bindingData(chatRoom: MaskRoomDetail?) {
        mMaskRoom = chatRoom
        // Before the view exists mAdapter is null, so only the stored room is updated.
        mAdapter?.setRoomDetail(roomDetail = chatRoom)
    }

    fun notifyUserOffline(memberId: String?, offline: Boolean) {
        LogUtils.e(TAG, "notifyUserOffline :: memberId = $memberId, offline = $offline")
        // An id the room does not resolve leaves the grid unchanged; otherwise the flag is set on
        // the member object and every row is redrawn.
        val member = mMaskRoom?.getMicMemberById(memberId)
        if (member != null) {
            member.offline = offline
            mAdapter?.notifyDataSetChanged()
        }
    }

    fun notifyUserSpeakChanged(speakIds: ArrayList<String>) {
        LogUtils.e(TAG, "notifyUserSpeakChanged :: speakIds size = ${speakIds.size}")
        if (speakIds.isEmpty()) return
        for (id in speakIds) {
            val member = mMaskRoom?.getMicMemberById(id)
            if (member != null) {
                // The row is taken as the member's index in membersMap.values. For example, the
                // third value gives position 2, which is skipped if the grid has only two items.
                val position = mMaskRoom?.membersMap?.values?.indexOf(member) ?: -1
                if (position < 0 || position >= (mLayoutManager?.itemCount ?: 0)) continue
                // The check above skips every id when mLayoutManager is null, because itemCount
                // falls back to 0, so this line runs only with a layout manager.
                val layoutManager = mLayoutManager!!
                // Rows that are not currently laid out return null and are skipped, so off-screen
                // speakers get no indicator.
                val itemView = layoutManager.findViewByPosition(position) ?: continue
                LogUtils.e(TAG, "notifyUserSpeakChanged :: " +
                        "${member.nickname} -> 检测到说话状态，位置 -> $position")
                // This call only ever passes isSpeaking = true; nothing here sets a member back to
                // silent.
                mAdapter?.setUserSpeakStatus(view = itemView, isSpeaking = true, member = member)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val startTime = SystemClock.elapsedRealtime()
        super.onCreate(savedInstanceState)
        // The hosting activity is kept as the context for the layout manager and adapter.
        mContext = activity
        val endTime = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onCreate", startTime, endTime)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AsmActivityHelper.recordFragmentInflateStart()
        val startTime = SystemClock.elapsedRealtime()
        // The binding is kept across view recreation, so initView and the adapter setup run once
        // per fragment instance.
        if (mBinding == null) {
            mBinding = LiveMaskMicFragmentBinding.inflate(inflater, container, false)
            initView()
        }
        val view = mBinding?.root
        val endTime = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onCreateView", startTime, endTime)
        AsmActivityHelper.recordFragmentInflateEnd(MaskMicFragment::class.java.name)
        return view
    }

    /**
     * These overrides call the superclass first and then notify the analytics helper.
     */
    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        val startTime = SystemClock.elapsedRealtime()
        super.onResume()
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
        val endTime = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onResume", startTime, endTime)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val startTime = SystemClock.elapsedRealtime()
        super.onViewCreated(view, savedInstanceState)
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
        val endTime = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onViewCreated", startTime, endTime)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
