/*
 * Shows a list of PK records, each row pairing the opponent from target_info on the left with the
 * current member on the right. onBindViewHolder reads the record at the given position for the
 * opponent avatar, rank score, timestamp and result. It also sets avatar clicks that open member
 * detail pages, tagged with the room's page name and room id. The current member is resolved once
 * at construction from the context and reused for every row, and a null records list yields zero
 * items.
 */
package com.daltavia.ui.live.pk_dalsano.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util5.ImageLoader
import app.image.GlideImageLoader
import app.pklive.room.getPageNameForMode
import app.util5.AppNavigator
import com.daltavia.common.utils.AesUtil
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRecord
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import java.text.SimpleDateFormat
import java.util.Date
import me.daltavia.R
import cn.iyidui.R as AppR

class PKLiveRecordAdapter(
        private val records: List<PkLiveRecord>?,
        private val context: Context?,
        private val room: PkLiveRoom?) : RecyclerView.Adapter<PKLiveRecordAdapter.PkLiveRecordViewHolder>() {

    private val currentMember = ExtCurrentMember.mine(context)

    override fun onBindViewHolder(holder: PkLiveRecordViewHolder, position: Int) {
        // The left avatar is the opponent. The right one always loads the current member's
        // avatar_url, so every row repeats the same right image.
        GlideImageLoader.loadUrlIntoViewWithDefaults(
            imageView = holder.rootView.findViewById<ImageView>(R.id.image_left_avatar),
            url = records?.get(position)?.target_info?.avatar,
            isCircle = true
        )
        GlideImageLoader.loadUrlIntoViewWithDefaults(
            imageView = holder.rootView.findViewById<ImageView>(R.id.image_right_avatar),
            url = currentMember.avatar_url,
            isCircle = true
        )

        val score = records?.get(position)?.rank_score ?: 0
        // Positive scores get an explicit plus sign: 5 becomes "+5", while 0 stays "0" and -3
        // stays "-3". A null record or score counts as 0.
        val result = if (score > 0) "+$score" else "$score"
        holder.rootView.findViewById<TextView>(R.id.text_rank_result)?.text = result
        holder.rootView.findViewById<TextView>(R.id.text_rank_time)?.run {
            // A new SimpleDateFormat is built on each bind, using the device's default locale and
            // time zone.
            val sdf = SimpleDateFormat("yyyy.MM.dd HH:mm:ss")
            // ts is in seconds and is scaled to milliseconds, so 1700 becomes 1700000 ms; a null
            // record or ts formats time zero.
            text = sdf.format(Date(1000L * (records?.get(position)?.ts ?: 0)))
        }
        // The lambda captures the bound position and reads records only when tapped. The
        // opponent's member_id is encrypted with the MEMBER key before being passed as targetId,
        // while the right avatar passes the current member's id unencrypted.
        holder.rootView.findViewById<ImageView>(R.id.image_left_avatar).setOnClickListener {
            AppNavigator.openMemberDetailWithOptions(
                context = context,
                targetId = AesUtil.encrypt("${records?.get(position)?.target_info?.member_id}", AesUtil.AesKeys.MEMBER),
                from = room?.getPageNameForMode(),
                videoRoomId = room?.room_id,
                false,
                ""
            )
        }
        holder.rootView.findViewById<ImageView>(R.id.image_right_avatar).setOnClickListener {
            AppNavigator.openMemberDetailWithOptions(
                context = context,
                targetId = currentMember?.id,
                from = room?.getPageNameForMode(),
                videoRoomId = room?.room_id,
                false,
                ""
            )
        }
        // The result is read from the current member's side: a win marks the right column as won
        // and the left (opponent) as lost, and a loss does the reverse. Any other value, including
        // null, shows a draw on both sides with the win background.
        when (records?.get(position)?.result) {
            "胜利" -> {
                holder.rootView.findViewById<TextView>(R.id.text_left_result)?.run {
                    text = "失败"
                    setBackgroundResource(AppR.drawable.pk_record_result_loss)
                }
                holder.rootView.findViewById<TextView>(R.id.text_right_result)?.run {
                    text = "胜利"
                    setBackgroundResource(AppR.drawable.pk_record_result_win)
                }
            }
            "失败" -> {
                holder.rootView.findViewById<TextView>(R.id.text_left_result)?.run {
                    text = "胜利"
                    setBackgroundResource(AppR.drawable.pk_record_result_win)
                }
                holder.rootView.findViewById<TextView>(R.id.text_right_result)?.run {
                    text = "失败"
                    setBackgroundResource(AppR.drawable.pk_record_result_loss)
                }
            }
            else -> {
                holder.rootView.findViewById<TextView>(R.id.text_left_result)?.run {
                    text = "平局"
                    setBackgroundResource(AppR.drawable.pk_record_result_win)
                }
                holder.rootView.findViewById<TextView>(R.id.text_right_result)?.run {
                    text = "平局"
                    setBackgroundResource(AppR.drawable.pk_record_result_win)
                }
            }
        }
    }

    override fun getItemCount(): Int = records?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PkLiveRecordViewHolder {
        // Inflated with attachToRoot false, because RecyclerView attaches the row view itself.
        val rootView =
            LayoutInflater.from(parent.context).inflate(AppR.layout.view_pk_dalsano_record, parent, false)
        return PkLiveRecordViewHolder(rootView)
    }

    /**
     * A plain holder; onBindViewHolder does every view lookup through rootView on each bind.
     */
    class PkLiveRecordViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView)
}
