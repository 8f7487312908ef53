/*
 * Holds the paged list of candidates a host can invite to a PK or a link-up in a live room.
 * `refreshData` either replaces the list or appends a page to it. While doing so it records where
 * the first non-recommended item and the first recommended item sit, and `onBindViewHolder` marks
 * those rows as section headers. Each holder gets an invite callback that forwards to
 * `inviteListener` and logs an analytics event, plus a profile callback that opens member detail
 * with the room's page name and id.
 */
package com.daltavia.ui.live.pk_dalsano.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.analytics2.SensorsTracker
import cn.iyidui.R
import app.pklive.room.getPageNameForMode
import app.pklive.room.isAudioPkMode
import app.util5.AppNavigator
import com.daltavia.ui.live.pk_dalsano.bean.PKLaunchBean
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import live.room.view.StatusCallback
import app.logging.Logger2

class LaunchLivingPKAdapter(val mContext: Context?, val pkLiveRoom: PkLiveRoom?) : RecyclerView.Adapter<LaunchLivingPKViewHolder>() {

    private val TAG = LaunchLivingPKAdapter::class.java.simpleName

    private val dataList = mutableListOf<PKLaunchBean>()
    /**
     * This is an absolute position in `dataList` of the first item whose `is_recommend` is not
     * true, or -1 if there is none yet. It is reset only when the list is refreshed.
     */
    private var firstNormalIndex = -1
    /**
     * This is the absolute position of the first item with `is_recommend == true`, or -1 if there
     * is none.
     */
    private var firstRecommendIndex = -1

    var isPkMode: Boolean = false

    /**
     * When this is true, `refreshData` records no header positions. The flag is also passed to
     * each holder as `switchMode`.
     */
    var skipRecommendSort = false
    var inviteListener: StatusCallback? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LaunchLivingPKViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_view_pk_living_launch, parent, false)
        return LaunchLivingPKViewHolder(view)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: LaunchLivingPKViewHolder, position: Int) {
        val pkLaunchBean = dataList[position]
        // At most two rows can be headers: one at each recorded start position.
        val isTextHeader = position == firstNormalIndex || position == firstRecommendIndex
        holder.switchMode = skipRecommendSort
        // If there is no room, the holder is treated as not being in audio mode.
        holder.lastAudio = pkLiveRoom?.isAudioPkMode() ?: false
        holder.bind(pkLaunchBean, isTextHeader, isPkMode, { memberId, isSelected ->
            inviteListener?.onStatusUpdate(memberId, isSelected)
            // The tracked event name depends on whether the list is in PK mode or link-up mode.
            val eventName = if (isPkMode) "发起pk_邀请pk" else "发起连线_邀请连线"
            SensorsTracker.trackViewEvent(eventName)
        }) { memberId ->
            AppNavigator.openMemberDetailWithOptions(
                mContext,
                memberId,
                pkLiveRoom?.getPageNameForMode(),
                pkLiveRoom?.room_id,
                false,
                "")
        }
    }

    /**
     * Passing `isRefresh = true` replaces the contents, and `false` appends `data` after the
     * existing items. A null `data` still triggers a redraw.
     */
    fun refreshData(data: ArrayList<PKLaunchBean>?, isRefresh: Boolean) {
        if (isRefresh) {
            dataList.clear()
            firstNormalIndex = -1
            firstRecommendIndex = -1
        }

        // Remember where the first normal and the first recommended items start, for the section headers
        data?.forEachIndexed { index, pkLaunchBean ->
            if (!skipRecommendSort) {
                if (firstNormalIndex == -1 && pkLaunchBean.is_recommend != true) {
                    // The page has not been added yet, so the page index is offset by the current
                    // size. For example, with 10 items already held and the first non-recommended
                    // item at index 2 of the new page, the position becomes 12, but only if no
                    // earlier page already set it.
                    firstNormalIndex = index + dataList.size
                }

                if (firstRecommendIndex == -1 && pkLaunchBean.is_recommend == true) {
                    firstRecommendIndex = index + dataList.size
                }
            }
        }

        // Items are added after the scan because the scan relies on the size before appending.
        data?.let { dataList.addAll(it) }
        // The whole list is redrawn, since the header positions may have changed.
        notifyDataSetChanged()

        Logger2.error(TAG, "data size = ${dataList.size}")
    }
}
