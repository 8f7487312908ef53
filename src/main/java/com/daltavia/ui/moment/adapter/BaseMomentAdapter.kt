package com.daltavia.ui.moment.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.analytics2.SensorsTracker
import com.daltavia.base.sensors.model.SensorsJsonObject
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.moment.bean.Moment
import com.daltavia.ui.moment.view.MomentItemView
import com.daltavia.utils.LogUtils
import com.daltavia.utils.ObservableAdapter
import me.daltavia.R

/**
 * A list of moments, each shown in a [MomentItemView] of the given model.
 */
open class BaseMomentAdapter(
    private val context: Context?,
    private val model: MomentItemView.Model,
    private val videoManagerKey: String,
    private val momentList: List<Moment>
) : ObservableAdapter<RecyclerView.ViewHolder>() {
    private var isSelectMoment = false
    private var showLikeButton = true
    private var onClickViewListener: MomentItemView.OnClickViewListener? = null
    private var onBlankListener: MomentItemView.OnBlankListener? = null
    private var startPosition = 0
    private var pageName: String? = null
    var fromPage: String? = null

    /**
     * Rows shown ahead of the moments; a subclass with header rows keeps it current.
     */
    var headerCount = 0

    fun setSelectMoment(selectMoment: Boolean) {
        isSelectMoment = selectMoment
    }

    fun setShowLikeButton(show: Boolean) {
        showLikeButton = show
    }

    fun setOnClickViewListener(listener: MomentItemView.OnClickViewListener?) {
        onClickViewListener = listener
    }

    fun setOnBlankListener(listener: MomentItemView.OnBlankListener?) {
        onBlankListener = listener
    }

    /**
     * The position reported to the listeners is the adapter position plus this offset.
     */
    fun setStartPosition(position: Int) {
        startPosition = position
    }

    fun refreshItem(position: Int) {
        notifyItemChanged(position)
    }

    /**
     * Redraws the first [count] rows, which hold the living friends ahead of the moments.
     */
    fun updateLivingItem(count: Int) {
        notifyItemRangeChanged(0, count)
    }

    fun setPageName(name: String?) {
        pageName = name
    }

    open fun getPageName(): String? = pageName

    fun getPage(): String? = getPageName()

    override fun getItemCount(): Int = momentList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = MomentItemView(context ?: parent.context, videoManagerKey)
        itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ItemViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemView = holder.itemView as? MomentItemView ?: return
        val moment = momentList.getOrNull(position) ?: return
        itemView.setComeFrom(getPageName())
        itemView.setIsSelectMoment(isSelectMoment)
        itemView.setView(itemView.context, model, moment, startPosition + position,
            MyGridViewAdapter(itemView.context), getPageName(), onClickViewListener, onBlankListener)
        itemView.findViewById<View>(R.id.img_praise)?.visibility = if (showLikeButton) View.VISIBLE else View.GONE
    }

    override fun onItemVisible(pos: Int?) {
        onItemExposed(pos)
    }

    /**
     * Called when the item at [position] comes into view.
     */
    open fun onItemExposed(position: Int?) {
        val moment = position?.let { momentList.getOrNull(it) } ?: return
        trackMomentEvent("曝光", moment)
    }

    class ItemViewHolder(val momentItemView: MomentItemView) : RecyclerView.ViewHolder(momentItemView)

    companion object {
        const val TAG = "BaseMomentAdapter"

        /**
         * Reports an action ("曝光" when shown, "点击" when opened) on a moment, with its kind: video
         * before pictures, and the module it came from when one is set.
         */
        @JvmStatic
        fun trackMomentEvent(action: String, moment: Moment?) {
            moment ?: return
            LogUtils.d(TAG, "trackMomentEvent :: action = $action, moment_id = ${moment.moment_id}")
            val momentType = if (!StringUtils.isEmpty(moment.moment_video?.url)) "短视频"
            else if (!moment.moment_images.isNullOrEmpty()) "图文" else ""
            SensorsTracker.trackJson("moment_action", SensorsJsonObject.build()
                .put("action_type", action)
                .put("moment_id", moment.moment_id)
                .put("moment_type", momentType)
                .put("moment_source", moment.sensorType ?: moment.type)
                .put("recom_id", moment.recomId))
        }
    }
}
