/*
 * Shows a horizontal strip of friends' live statuses, each as an avatar that also carries a live
 * badge while the friend is live. The badge's icon and background are chosen from the room's scene
 * type. A click on a live friend enters the room through RoomLogUtils, and any other click opens
 * the member's detail page. Every click is also reported as a page click.
 */
package com.daltavia.ui.moment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.core.uikit.view.UiKitWaveView as WaveView
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.ui.me.bean.LiveStatus
import app.analytics2.SensorsTracker
import app.util5.ImageLoader
import app.util5.AppNavigator
import app.common.utils.RoomLogUtils
import me.daltavia.R.id

class LivingFriendAdapter(private val context: Context, livingFringdLists: List<LiveStatus>) : RecyclerView.Adapter<LivingFriendAdapter.ItemViewHolder>() {
    private val liveStatuses = livingFringdLists

    inner class ItemViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int {
        return liveStatuses.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_friend_living, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val livingFriend = liveStatuses[position]
        ImageLoader.getInstance().loadPlaceholder(context, holder.view.findViewById<ImageView>(id.iv_avatar), livingFriend?.member?.avatar_url, R.drawable.daltavia_img_avatar_bg)
        // apply returns the non-null status, so the fallback after ?: runs only when the entry is
        // null or not live. It hides the badge views a recycled holder may still show.
        livingFriend?.takeIf { it.is_live }?.apply {
            // Icon and background depend on the room type: video room, private video room or other
            var bottomTypeResId = R.drawable.daltavia_icon_home_page_more_video3
            var liveStatusBgId = R.drawable.daltavia_shape_avatar_bg2
            // The defaults cover every scene other than a video room; a video room switches to the
            // video icon and background, and visible == 1 switches further to the private
            // variants.
            if (livingFriend.isCurrentSceneType(LiveStatus.SceneType.VIDEO_ROOM)) {
                bottomTypeResId = R.drawable.daltavia_icon_home_page_video3
                liveStatusBgId = R.drawable.daltavia_shape_avatar_bg
                // let runs even when video_room_info or visible is null; it then gets null, which
                // fails the == 1 check and keeps the plain video-room look.
                livingFriend.video_room_info?.visible.let {
                    if (it == 1) {
                        bottomTypeResId = R.drawable.daltavia_icon_home_page_private_video3
                        liveStatusBgId = R.drawable.daltavia_shape_avatar_bg3
                    }
                }
            }
            // All three badge views are made visible again because a recycled holder may have
            // hidden them in the fallback branch.
            holder.view.findViewById<ImageView>(id.iv_bottom_type).visibility = View.VISIBLE
            holder.view.findViewById<RelativeLayout>(id.rl_live_status).visibility = View.VISIBLE
            holder.view.findViewById<WaveView>(id.wv_type).visibility = View.VISIBLE
            holder.view.findViewById<ImageView>(id.iv_bottom_type).setImageResource(bottomTypeResId)
            holder.view.findViewById<RelativeLayout>(id.rl_live_status).setBackgroundResource(liveStatusBgId)
            holder.view.findViewById<WaveView>(id.wv_type).setColor(R.color.mi_color_text_dark)
        } ?: let {
            holder.view.findViewById<ImageView>(id.iv_bottom_type).visibility = View.GONE
            holder.view.findViewById<RelativeLayout>(id.rl_live_status).visibility = View.GONE
            holder.view.findViewById<WaveView>(id.wv_type).visibility = View.GONE
        }
        holder.view.setOnClickListener {
            // Same live test as the badge. The room entry falls back to an empty nickname, and a
            // non-live or null entry opens the detail page with a possibly null member id.
            livingFriend?.takeIf { it.is_live }?.apply {
                RoomLogUtils.startLiveRoom(context, livingFriend, VideoRoomExt.build().setFromWho(livingFriend.member?.nickname
                        ?: "").setFromSource(12))
            } ?: AppNavigator.openMemberDetail(context, livingFriend?.member?.id, null)

            // Sent after either navigation, on every click.
            SensorsTracker.instance.trackPageClick("动态好友", "顶部直播间")
        }


    }
}
