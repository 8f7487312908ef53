/*
 * Binds each entry of dataList to a video cell. A member found in the room's video_members gets
 * its data view and video, and every other cell gets the invite view. setLiveParams supplies the
 * controller, RTC service, current user and listener that binding reads, so it has to run before
 * items are bound.
 */
package com.daltavia.ui.live.pk_dalsano.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.live.member.PkLiveController
import app.pklive.room.getCurrentMemberId
import com.daltavia.core.rtc.service.IRtcService
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.V2Member
import live.room.view.MicView
import me.daltavia.databinding.StrictMicPageAdapterItemBinding

/**
 * 严选房麦位宫格：上麦的嘉宾显示视频，其余格子显示邀请上麦
 */
class StrictMicPageAdapter : RecyclerView.Adapter<StrictMicPageAdapter.MicPageHolder>() {

    class MicPageHolder(val binding: StrictMicPageAdapterItemBinding) : RecyclerView.ViewHolder(binding.root)

    private var dataList: ArrayList<V2Member>? = null
    private var liveManager: PkLiveController? = null
    private var rtcService: IRtcService? = null
    private var currentMember: CurrentMember? = null
    private var listener: MicView? = null

    /**
     * Returns the held list itself, not a copy.
     */
    fun getDataList(): ArrayList<V2Member>? = dataList

    /**
     * Replaces the list without notifying, so the caller must dispatch the change to the
     * RecyclerView.
     */
    fun setDataList(list: ArrayList<V2Member>?) {
        dataList = list
    }

    fun setLiveParams(liveManager: PkLiveController?, rtcService: IRtcService?, currentMember: CurrentMember?, listener: MicView?) {
        this.liveManager = liveManager
        this.rtcService = rtcService
        this.currentMember = currentMember
        this.listener = listener
    }

    override fun getItemCount(): Int = dataList?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MicPageHolder =
        MicPageHolder(StrictMicPageAdapterItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: MicPageHolder, position: Int) {
        val room = liveManager?.currentRoom
        val member = dataList?.getOrNull(position)
        // Requires a non-empty presenter id, so two missing ids do not count as the current user
        // being the presenter.
        val isMePresenter = !TextUtils.isEmpty(room?.getCurrentMemberId()) && room?.getCurrentMemberId() == currentMember?.id
        val view = holder.binding.liveVideoView
        // Padding cells carry only a seat index as id; a seat is taken only by one of the room's video members.
        val onMic = member != null && room?.getVideo_members()?.any { it.id == member.id } == true
        if (!onMic) {
            view.showEmptyInviteView(room, isMePresenter, listener)
            return
        }
        view.showDataView(liveManager, room, member, isMePresenter, listener)
        // member is non-null here because onMic requires it. Without an RTC service the data view
        // still shows, but no video is attached.
        rtcService?.let { view.refreshVideo(false, member!!.toLiveMember(), it) }
    }
}
