/*
 * Picks the microphone icon for a mic seat and loads it into an ImageView through
 * GlideImageLoader. All three functions look up a gold mic skin in the global v3Config by
 * challenge gift type. They load its mic_open or mic_close URL when an entry exists, and a local
 * drawable otherwise. They differ only in how speaking is decided: the member's can_speak flag,
 * the room's canUserSpeak for the member id, or a flag from the caller.
 */
package app.talnotro

import android.widget.ImageView
import androidx.annotation.DrawableRes
import app.image.GlideImageLoader
import app.pklive.room.canUserSpeak
import app.util5.GlobalConfigHolder
import cn.iyidui.R
import com.daltavia.model.config.V3Configuration
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveSampleMember
import com.daltavia.ui.me.bean.V2Member

/**
 * 管理公用mic icon
 */
object MicIconHelper {


    @JvmStatic
    fun setSampleMicIcon(member: PkLiveSampleMember, imageView: ImageView) {
        val sex = member.sex
        // The open icon depends on sex: 0 picks the blue drawable and any other value the other
        // one. The closed icon is gray for every sex.
        val iconRes: Int = if (sex == 0) R.drawable.icon_video_on_blue else R.drawable.icon_video_on_read

        // 获取金钻麦位皮肤配置
        val v3Config = GlobalConfigHolder.v3Config
        // The config is read on every call, so an update shows on the next call. A missing config,
        // map or entry gives null and falls back to drawables.
        val goldMicConfig: V3Configuration.MicSourceBean? = v3Config?.gold_mic_source?.get(member.challenge_gift_type)

        if (member.can_speak) {
            if (goldMicConfig != null) {
                GlideImageLoader.loadUrlIntoViewWithDefaults(imageView, goldMicConfig.mic_open)
            } else {
                GlideImageLoader.loadResourceIntoViewWithDefaults(imageView, iconRes)
            }
        } else {
            if (goldMicConfig != null) {
                GlideImageLoader.loadUrlIntoViewWithDefaults(imageView, goldMicConfig.mic_close)
            } else {
                GlideImageLoader.loadResourceIntoViewWithDefaults(
                    imageView,
                    R.drawable.icon_video_on_gray
                )
            }
        }
    }

    /**
     * 根据是否禁麦显示禁麦icon
     *
     * @param pkLiveRoom
     * @param member
     * @param imageView
     */
    @JvmStatic
    fun setMicIcon(
        pkLiveRoom: PkLiveRoom?,
        member: V2Member?,
        imageView: ImageView,
        @DrawableRes openMarkRes: Int,
        @DrawableRes closeMarkRes: Int
    ) {


        // 获取金钻麦位皮肤配置
        val v3Config = GlobalConfigHolder.v3Config
        val goldMicConfig: V3Configuration.MicSourceBean? = v3Config?.gold_mic_source?.get(member?.challenge_gift_type)

        // A null room counts as not speaking, so the close icon or skin is shown.
        if (pkLiveRoom != null && pkLiveRoom.canUserSpeak(member?.id)) {
            if (goldMicConfig != null) {
                GlideImageLoader.loadUrlIntoViewWithDefaults(imageView, goldMicConfig.mic_open)
            } else {
                GlideImageLoader.loadResourceIntoViewWithDefaults(imageView, openMarkRes)
            }
        } else {
            if (goldMicConfig != null) {
                GlideImageLoader.loadUrlIntoViewWithDefaults(imageView, goldMicConfig.mic_close)
            } else {
                GlideImageLoader.loadResourceIntoViewWithDefaults(imageView, closeMarkRes)
            }
        }
    }

    /**
     * 根据是否禁麦显示禁麦icon
     *
     * @param imageView
     */
    @JvmStatic
    fun setMicIconByType(
        challengeGiftType: String?,
        usable: Boolean,
        imageView: ImageView,
        @DrawableRes openMarkRes: Int,
        @DrawableRes closeMarkRes: Int
    ) {
        // 获取金钻麦位皮肤配置
        val v3Config = GlobalConfigHolder.v3Config
        val goldMicConfig: V3Configuration.MicSourceBean? = v3Config?.gold_mic_source?.get(challengeGiftType)
        // The caller decides usability here, so no room or member is needed.
        if (usable) {
            if (goldMicConfig != null) {
                GlideImageLoader.loadUrlIntoViewWithDefaults(imageView, goldMicConfig.mic_open)
            } else {
                GlideImageLoader.loadResourceIntoViewWithDefaults(imageView, openMarkRes)
            }
        } else {
            if (goldMicConfig != null) {
                GlideImageLoader.loadUrlIntoViewWithDefaults(imageView, goldMicConfig.mic_close)
            } else {
                GlideImageLoader.loadResourceIntoViewWithDefaults(imageView, closeMarkRes)
            }
        }
    }
}
