/*
 * Picks the open or closed microphone icon for a stage member and loads it into an ImageView. The
 * member's challenge_gift_type selects an entry from the global gold_mic_source config. When such
 * an entry exists, its mic_open or mic_close URL is loaded; otherwise a bundled drawable is used.
 */
package app.live.room2

import android.widget.ImageView
import cn.iyidui.R
import com.daltavia.model.ext.getStageMember
import com.daltavia.model.ext.memberCanSpeak
import com.daltavia.ui.live.audio.seven.bean.Room
import app.util5.GlobalConfigHolder
import app.image.GlideImageLoader

/**
 * [RoomMicIconBinder]
 * 根据金麦配置绑定麦位图标
 */
object RoomMicIconBinder {

    /**
     * 绑定麦位图标，有金麦配置时使用配置图标，否则使用默认图标
     */
    @JvmStatic
    fun bindMicIcon(room: Room, memberId: String?, imageView: ImageView) {
        val stageMember = room.getStageMember(memberId)
        // gold_mic stays null when the config or its source map is absent, and otherwise holds
        // whatever the map returns for the member's gift type.
        val gold_mic = GlobalConfigHolder.v3Config?.gold_mic_source?.let {
            return@let it[stageMember?.challenge_gift_type]
        }
        // A null memberId is checked as an empty string.
        if (room.memberCanSpeak(memberId ?: "")) {
            if (gold_mic != null) {
                GlideImageLoader.loadUrlIntoViewWithDefaults(imageView, gold_mic.mic_open)
            } else {
                GlideImageLoader.loadResourceIntoViewWithDefaults(imageView, R.drawable.ic_seven_room_open_mic)
            }
        } else {
            if (gold_mic != null) {
                GlideImageLoader.loadUrlIntoViewWithDefaults(imageView, gold_mic.mic_close)
            } else {
                GlideImageLoader.loadResourceIntoViewWithDefaults(imageView, R.drawable.ic_seven_room_close_mic)
            }
        }
    }
}
