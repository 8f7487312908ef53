/*
 * Rebuilds a row of 28dp circle-cropped avatars from the room's queue on each notifyData. The row
 * hides itself when nobody is waiting.
 */
package com.daltavia.ui.live.video.widget.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.daltavia.common.utils.DensityUtils
import com.daltavia.ui.live.video.bean.VideoRoom
import me.daltavia.R

/**
 * The pairs waiting in a room's guest queue, the female then the male of each, in queue order;
 * hidden while nobody waits.
 */
class VideoLiveQueuingListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
    }

    fun notifyData(videoRoom: VideoRoom?, isMePresenter: Boolean) {
        // Clears old avatars so each call rebuilds the row instead of adding to it.
        removeAllViews()
        // A missing side is skipped: queues [(F1, M1), (F2, null)] give F1, M1, F2. A null room or
        // null queues give an empty row, which is hidden.
        val members = videoRoom?.queues.orEmpty().flatMap { listOfNotNull(it.female, it.male) }
        visibility = if (members.isEmpty()) GONE else VISIBLE
        val size = DensityUtils.dp2px(28f)
        members.forEach { member ->
            val avatar = ImageView(context)
            // Each avatar is 28dp square with 4dp after it.
            addView(avatar, LayoutParams(size, size).apply { marginEnd = DensityUtils.dp2px(4f) })
            Glide.with(context)
                .load(member.avatar_url)
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.mi_user_default_avatar))
                .into(avatar)
        }
    }
}
