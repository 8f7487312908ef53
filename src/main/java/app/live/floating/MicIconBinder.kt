/*
 * Each bind method passes MicIconHelper the member's challenge gift type, a can-speak flag and an
 * open and closed drawable pair; loadGoldMicVideo instead looks the gift type up in the global v3
 * config.
 */
package app.live.floating

import android.widget.ImageView
import app.talnotro.MicIconHelper
import app.util5.GlobalConfigHolder
import cn.iyidui.R
import com.daltavia.model.ext.inVideoRoom
import com.daltavia.model.ext.memberCanSpeak
import com.daltavia.model.live.LiveMember
import com.daltavia.ui.live.video.bean.AudiencenSampleMember
import com.daltavia.ui.live.video.bean.VideoRoom

/**
 * 视频房麦位图标：有金麦配置时用配置的图标，否则用默认图标
 */
object MicIconBinder {

    @JvmStatic
    fun bindMicIcon(videoRoom: VideoRoom?, memberId: String?, imageView: ImageView) {
        // The gift type comes from the member the room holds for this id; speaking is true only
        // when memberCanSpeak returns true, so a null room gives a null type and the closed state.
        MicIconHelper.setMicIconByType(
            videoRoom?.inVideoRoom(memberId)?.challenge_gift_type,
            videoRoom?.memberCanSpeak(memberId) == true,
            imageView,
            R.drawable.ic_seven_room_open_mic,
            R.drawable.ic_seven_room_close_mic
        )
    }

    /**
     * The viewer's own seat shows the large golden mic icons, other seats the small ones.
     */
    @JvmStatic
    fun bindAudienceMicIcon(member: AudiencenSampleMember?, canSpeak: Boolean, imageView: ImageView, isMe: Boolean) {
        // Here canSpeak comes from the caller, not from room state.
        MicIconHelper.setMicIconByType(
            member?.challenge_gift_type,
            canSpeak,
            imageView,
            if (isMe) R.drawable.ic_live_golden_mic_big_on else R.drawable.ic_seven_room_open_mic,
            if (isMe) R.drawable.ic_live_golden_mic_big_off else R.drawable.ic_seven_room_close_mic
        )
    }

    /**
     * Hands the member's golden mic speaking effect to [onLoaded]; nothing happens without one.
     */
    @JvmStatic
    fun loadGoldMicVideo(member: LiveMember?, onLoaded: (String) -> Unit) {
        // Any null along the chain, whether no config, no member or no entry for the gift type,
        // ends in null.
        val url = GlobalConfigHolder.v3Config?.gold_mic_source?.get(member?.challenge_gift_type)?.video_stage
        // Blank URLs count as absent, so onLoaded only ever receives non-blank text.
        if (!url.isNullOrBlank()) {
            onLoaded(url)
        }
    }
}
