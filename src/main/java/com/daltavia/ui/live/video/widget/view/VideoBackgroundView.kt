/*
 * Inflates a layout holding a full-size background image and chooses what that image shows for a
 * video room. setBackground turns a DEFAULT mode into a concrete one from the room's flags. When
 * the effect-timing flag is set and the configured button mode allows it, it loads the first
 * configured gift background URL through Glide. Otherwise it sets a bundled drawable for the mode.
 * setBackgroundMode handles the love and elope modes on its own, and the companion exposes the
 * mode integers through getters.
 */
package com.daltavia.ui.live.video.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import feature.auth.AuthLogHolder
import app.util.CommonModule
import cn.iyidui.R
import com.daltavia.model.ext.hasAudienceAudioMicPermission
import com.daltavia.ui.live.video.bean.VideoRoom
import app.image.GlideImageLoader
import app.logging.Logger2
import app.util5.PrefUtils
import text.isNullOrBlankLiteral
import me.daltavia.R as DaltaviaR

class VideoBackgroundView : RelativeLayout {
    private val TAG = VideoBackgroundView::class.java.simpleName

    /**
     * Callers must set this before calling setBackground, because the remote whole background is
     * only tried while it is true.
     */
    var mIsPrivateVideoBgEffectTiming = false

    /**
     * This is read once when the view is constructed and never reassigned, so every setBackground
     * call uses that snapshot.
     */
    private var mV3Configuration = PrefUtils.getV3Configuration(CommonModule.getContext())

    private var mView: View? = null

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        mView = View.inflate(context, R.layout.view_video_background, this)
    }

    /**
     * 视频房间的背景样式
     *
     * @param mode 房间类型
     */
    fun setBackground(mode: Int, room: VideoRoom? = null) {
        // The first matching check wins, so a room that is both unvisible and has audience mic
        // permission gets PRIVATE_VIDEO. A null room falls through to PUBLIC_VIDEO.
        val mMode = if (DEFAULT == mode) {
            if (room?.isAudioEvvaNix() == true) {
                PRIVATE_AUDIO
            } else if (room?.unvisible == true) {
                PRIVATE_VIDEO
            } else if (room?.hasAudienceAudioMicPermission() == true) {
                PUBLIC_MIC_VIDEO
            } else {
                PUBLIC_VIDEO
            }
        } else {
            mode
        }

        AuthLogHolder.logger.info(TAG, "setBackground :: mMode=${mMode}")
        // A room with a null mode is looked up as 0. A null result, for example when no settings
        // exist, still lets the effect path run.
        val buttonMode = mV3Configuration?.bg_gift_resource_settings?.getButtonMode(room?.mode ?: 0)
        var isSetEffectBackground = if (mIsPrivateVideoBgEffectTiming && (buttonMode == null || buttonMode != 0)) {
            var wholeBgUrl: String? = null
            run ins_bg_gifts_resource_whole_bg@{
                val backgrounds = mV3Configuration?.bg_gift_resource_settings?.bg_gifts ?: return@ins_bg_gifts_resource_whole_bg
                if (!mIsPrivateVideoBgEffectTiming) return@ins_bg_gifts_resource_whole_bg
                // Only the first bg_gifts entry is used. An empty list or a blank-literal URL
                // leaves wholeBgUrl null, which sends control to the drawable fallback.
                wholeBgUrl = if (backgrounds.isNotEmpty() && !backgrounds[0].whole_background.isNullOrBlankLiteral())
                    backgrounds[0].whole_background else null
            }
            Logger2.error(TAG, "BackgroundEffect -> setBackground :: wholeBgUrl = ${wholeBgUrl}")
            if (wholeBgUrl != null) {
                GlideImageLoader.loadUrlIntoViewWithDefaults(mView?.findViewById<ImageView>(DaltaviaR.id.iv_whole_bg), wholeBgUrl)
                // Returning true means a Glide load was requested, so the bundled drawable below
                // is skipped and does not overwrite the remote image.
                true
            } else false
        } else false
        Logger2.error(TAG, "BackgroundEffect -> setBackground :: setEffectBackground = ${isSetEffectBackground}")
        if(! isSetEffectBackground){
            if (mMode == PRIVATE_AUDIO) {
                mView?.findViewById<ImageView>(DaltaviaR.id.iv_whole_bg)?.setImageResource(R.drawable.bg_video_room_audio)
            } else if (mMode == PUBLIC_MIC_VIDEO) {
                mView?.findViewById<ImageView>(DaltaviaR.id.iv_whole_bg)?.setImageResource(R.drawable.bg_video_room_with_mic)
            } else if (mMode == PRIVATE_VIDEO) {
                mView?.findViewById<ImageView>(DaltaviaR.id.iv_whole_bg)?.setImageResource(R.drawable.bg_video_room_public_with_private)
            } else if (mMode == STRICT_1V1){
                mView?.findViewById<ImageView>(DaltaviaR.id.iv_whole_bg)?.setImageResource(R.drawable.bg_video_room_strict_video_1v1)
            } else {
                // PUBLIC_VIDEO and any unrecognised mode share the same drawable as PRIVATE_VIDEO.
                mView?.findViewById<ImageView>(DaltaviaR.id.iv_whole_bg)?.setImageResource(R.drawable.bg_video_room_public_with_private)
            }
        }

    }

    /**
     * 视频房间的背景样式
     *
     * @param mode 房间类型
     */
    fun setBackgroundMode(mode: Int) {
        // Any other value, including DEFAULT, leaves the current image unchanged.
        if (mode == LOVE_AUDIO) {
            mView?.findViewById<ImageView>(DaltaviaR.id.iv_whole_bg)?.setImageResource(R.drawable.icon_love_audio_bg)
        } else if (mode == LOVE_VIDEO) {
            mView?.findViewById<ImageView>(DaltaviaR.id.iv_whole_bg)?.setImageResource(R.drawable.icon_love_video_bg)
        } else if (mode == LOVE_VIDEO_ELOPE) {
            mView?.findViewById<ImageView>(DaltaviaR.id.iv_whole_bg)?.setImageResource(R.drawable.icon_elope_video_bg)
        }
    }

    /**
     * TODO value 模式换成枚举类型
     */
    companion object {
        /**
         * When passed to setBackground, this value makes it derive the mode from the VideoRoom.
         */
        private const val DEFAULT = -1
        private const val PUBLIC_VIDEO = 0
        private const val PRIVATE_VIDEO = 1
        private const val PRIVATE_AUDIO = 2
        private const val PUBLIC_MIC_VIDEO = 3
        /**
         * This has the same value 3 as PUBLIC_MIC_VIDEO, so setBackground treats it as
         * PUBLIC_MIC_VIDEO and shows the with-mic drawable.
         */
        private const val SEVEN_HONEY_LOVE_VIDEO = 3
        private const val SEVEN_ANGEL_VIDEO = 4
        private const val LOVE_AUDIO = 5
        private const val LOVE_VIDEO = 6
        private const val LOVE_VIDEO_ELOPE = 7
        private const val STRICT_1V1 = 8

        /**
         * The constants are private, so callers outside this class obtain mode values through
         * these getters.
         */
        fun getDefault(): Int {
            return DEFAULT
        }

        fun getPublicVideo(): Int {
            return PUBLIC_VIDEO
        }

        fun getPrivateVideo(): Int {
            return PRIVATE_VIDEO
        }

        fun getPrivateAudio(): Int {
            return PRIVATE_AUDIO
        }

        fun getPublicMicVideo(): Int {
            return PUBLIC_MIC_VIDEO
        }

        fun getLoveAudio(): Int {
            return LOVE_AUDIO
        }

        fun getMelveRen(): Int {
            return LOVE_VIDEO
        }

        fun getMelveRenElope(): Int {
            return LOVE_VIDEO_ELOPE
        }

        fun getStrict1v1(): Int {
            return STRICT_1V1
        }
    }
}
