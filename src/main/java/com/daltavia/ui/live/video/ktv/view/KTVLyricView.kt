/*
 * Shows the KTV lyric panel and switches the playing track between the voice version and the
 * accompaniment through the RTC service. setView must run first: it inflates the layout once,
 * stores the program and the service, drops cached lyrics when the song id changes, and then shows
 * the lyric. Lyrics are parsed from a cached LRC file the first time they are needed and kept
 * until the song changes or clean runs. Playback progress comes in through setLyricPosition. The
 * buttons hand their clicks to listener objects that are built with this view.
 */
package com.daltavia.ui.live.video.ktv.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.common2.DownloadUtil
import app.common2.ToastUtil
import app.ktv.KtvApi
import app.ktv.KtvRoomState
import app.lyrics.LrcLyricsParser
import app.util5.logWarning
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.rtc.service.IRtcService
import com.daltavia.ui.live.base.model.LyricsInfo
import com.daltavia.ui.live.group.view.KtvLyricView
import com.daltavia.ui.live.video.ktv.bean.VideoKtvProgram
import ktv.KtvSongService
import me.daltavia.R
import java.io.File

/**
 * A RelativeLayout whose content is inflated only when setView first runs; until then view is null
 * and every lookup does nothing.
 */
class KTVLyricView : RelativeLayout {
    var view: View? = null
    var scene: String? = null
    var ktvRepository: KtvApi? = null
    var iVideoMusic: KtvRoomState? = null
    /**
     * When true, showLyric shows the whole text and setLyricPosition is ignored; the flag also
     * sets the switch icon's selected state.
     */
    var currIsFullLyric = false
    /**
     * Chooses the music-type button's text colour: green when true, white otherwise.
     */
    var currIsVoiceMusic = false
    /**
     * Holds one of the AUDIO_MIXING_ values: switchKtvMusicType sets it to played, and clean sets
     * it back to stopped.
     */
    var currentAudioMixingStatus: Int = AUDIO_MIXING_STOPPED
    private var agoraManager: IRtcService? = null
    private var program: VideoKtvProgram? = null
    /**
     * This cached parse belongs to the song whose musicId is held in lyricProgramId; setView
     * clears it when that id changes.
     */
    private var lyricsInfo: LyricsInfo? = null
    private var lyricProgramId: String? = null
    private var volumeShowing = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private fun initView() {
        // Ensures inflation and listener wiring happen only once, however often setView is called.
        if (view != null) return
        view = inflate(context, R.layout.video_ktv_lyric_view, this)
        view?.findViewById<ImageView>(R.id.iv_group_ktv_lrc_switch)?.setOnClickListener(LyricToggleListener(this))
        view?.findViewById<TextView>(R.id.tv_group_ktv_music_type)?.setOnClickListener(VoiceMusicToggleListener(this))
        view?.findViewById<TextView>(R.id.tv_ktv_cut_song)?.setOnClickListener(KtvSongClickListener(this))
        view?.findViewById<ImageView>(R.id.iv_ktv_volume)?.setOnClickListener {
            setKTVVolumeViewVisibility(if (volumeShowing) View.GONE else View.VISIBLE)
        }
        view?.findViewById<SeekBar>(R.id.sb_ktv_accompany_volume)?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags change the mix volume, so progress set from code never reaches
                // the RTC service.
                if (fromUser) agoraManager?.adjustAudioMixingVolume(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }

    fun setView(program: VideoKtvProgram, rtcService: IRtcService?, scene: String? = null) {
        initView()
        this.program = program
        this.agoraManager = rtcService
        this.scene = scene
        this.iVideoMusic = program
        // The song service is built once, from the first program's chatRoomId, and later programs
        // keep that same service.
        if (ktvRepository == null) {
            ktvRepository = KtvSongService(program.chatRoomId)
        }
        val programId = program.ktv?.program?.musicId
        // A new musicId drops the cached lyrics and clears the line view, so the next load reads
        // the new song's file; an unchanged id keeps the cache.
        if (programId != lyricProgramId) {
            lyricProgramId = programId
            lyricsInfo = null
            view?.findViewById<KtvLyricView>(R.id.klv_group_ktv_lyric)?.clean()
        }
        view?.findViewById<TextView>(R.id.tv_ktv_song_name)?.text = program.ktv?.program?.name
        setKTVWindowVisibility(View.VISIBLE)
        notifyLyricButtonOfTypeChanged(false)
        notifyMp3ButtonOfTypeChanged()
        showLyric()
    }

    private fun loadLyricsInfo(): LyricsInfo? {
        // Returns the cached parse when there is one. Otherwise it returns null if the lyric url
        // is empty or the cached file is missing or empty, so a later call tries again once the
        // file is there.
        if (lyricsInfo != null) return lyricsInfo
        val ktvProgram = program?.ktv?.program
        if (StringUtils.isEmptyString(ktvProgram?.lyric)) return null
        val lrcFile = DownloadUtil.resolveCacheFile(ktvProgram?.lyric, DownloadUtil.lrcDir, ktvProgram?.musicId, DownloadUtil.lrcExt)
        if (lrcFile.exists() && lrcFile.length() > 0) {
            LrcLyricsParser().apply {
                lyricsInfo = insertLyricsTopInfoToContent(parseFile(lrcFile))
            }
        }
        return lyricsInfo
    }

    fun showLyric() {
        val info = loadLyricsInfo()
        val lineView = view?.findViewById<KtvLyricView>(R.id.klv_group_ktv_lyric)
        val fullView = view?.findViewById<TextView>(R.id.tv_ktv_full_lyric)
        // Full mode joins each line's text with newlines, turning null text into an empty string.
        // If info is null or the joined text is blank, INVALID_STRING is shown instead.
        if (currIsFullLyric) {
            lineView?.visibility = View.GONE
            fullView?.visibility = View.VISIBLE
            fullView?.text = info?.lyricsLines?.joinToString("\n") { it.content ?: "" }
                ?.takeIf { it.isNotBlank() } ?: KtvLyricView.INVALID_STRING
        } else {
            fullView?.visibility = View.GONE
            lineView?.visibility = View.VISIBLE
            // In line mode, the possibly null info goes to the line view, which then tracks
            // setLyricPosition.
            lineView?.setLyricsInfo(info)
        }
        // The container is made visible in both modes, which undoes a clean(true).
        view?.findViewById<RelativeLayout>(R.id.rl_group_ktv_lyric)?.visibility = View.VISIBLE
    }

    fun setLyricPosition(position: Int) {
        // The position is passed on only in line mode, because the full-text view has no progress.
        if (!currIsFullLyric) {
            view?.findViewById<KtvLyricView>(R.id.klv_group_ktv_lyric)?.setProgressTime(position)
        }
    }

    fun notifyLyricButtonOfTypeChanged(isNeedNotifyFullLyric: Boolean) {
        // The switch icon stays selected while the full lyric shows; the parameter only controls a
        // warning log.
        view?.findViewById<ImageView>(R.id.iv_group_ktv_lrc_switch)?.isSelected = currIsFullLyric
        if (isNeedNotifyFullLyric) {
            logWarning(TAG, "notifyLyricButtonOfTypeChanged :: currIsFullLyric = $currIsFullLyric")
        }
    }

    fun notifyMp3ButtonOfTypeChanged() {
        val colorId = if (currIsVoiceMusic) R.color.text_green_color else R.color.mi_text_white_color
        view?.findViewById<TextView>(R.id.tv_group_ktv_music_type)?.setTextColor(ContextCompat.getColor(context, colorId))
    }

    fun switchKtvMusicType(isVoice: Boolean): Boolean {
        val ktvProgram = program?.ktv?.program
        // Voice mode uses voice_music from the voice music directory, and the other mode uses
        // music from the music directory; both look the file up by musicId with the mp3 extension.
        val url = if (isVoice) ktvProgram?.voice_music else ktvProgram?.music
        val dir = if (isVoice) DownloadUtil.voiceMusicDir else DownloadUtil.musicDir
        var musicFile: File? = null
        if (!StringUtils.isEmptyString(url)) {
            musicFile = DownloadUtil.resolveCacheFile(url, dir, ktvProgram?.musicId, DownloadUtil.mp3Ext)
                .takeIf { it.exists() && it.length() > 0 }
        }
        // If no usable file exists, a toast names the limit and false is returned, leaving
        // playback and the mix status untouched.
        if (musicFile == null) {
            ToastUtil.showResId(if (isVoice) R.string.live_group_toast_limit_to_voice else R.string.live_group_toast_limit_to_accompaniment)
            return false
        }
        // Starts the other track at the current mix position so the song carries on; for example,
        // at position 42000 the new file starts at 42000, or at 0 when there is no RTC service.
        val position = agoraManager?.getAudioMixingCurrentPosition() ?: 0
        agoraManager?.playMusic(musicFile.absolutePath, position)
        currentAudioMixingStatus = AUDIO_MIXING_PLAYED
        return true
    }

    private fun setKTVVolumeViewVisibility(visibility: Int) {
        // Returns quietly before inflation, when the volume panel is not there.
        val volumeView = view?.findViewById<RelativeLayout>(R.id.rl_group_ktv_volume) ?: return
        volumeShowing = visibility == View.VISIBLE
        val height = volumeView.height.toFloat()
        // Showing slides the panel from its own height up to 0, and hiding slides it from 0 down
        // by its height; for example, a 300-pixel panel moves 300→0 or 0→300.
        val animation = if (volumeShowing) TranslateAnimation(0f, 0f, height, 0f) else TranslateAnimation(0f, 0f, 0f, height)
        animation.duration = 200
        // The listener is given 0 when showing and 1 when hiding.
        animation.setAnimationListener(TranslateAnimationListener(VolumeStateListener(if (volumeShowing) 0 else 1, this)))
        // The panel is set visible even when hiding, so the slide-out animation can be seen.
        volumeView.visibility = View.VISIBLE
        // Stops any slide still running, so quick taps start from the new state.
        volumeView.clearAnimation()
        volumeView.startAnimation(animation)
    }

    fun setKTVWindowVisibility(visibility: Int) {
        // Changes the visibility of this whole view, not just the lyric area.
        this.visibility = visibility
    }

    fun getKTVWindowVisibility(): Boolean = visibility == View.VISIBLE

    fun clean(hideLyric: Boolean) {
        // After clean runs, setView must run again before lyrics load or a music switch can
        // succeed, since the program is gone. The lyric container is hidden only when hideLyric is
        // true.
        program = null
        lyricsInfo = null
        lyricProgramId = null
        currentAudioMixingStatus = AUDIO_MIXING_STOPPED
        view?.findViewById<KtvLyricView>(R.id.klv_group_ktv_lyric)?.clean()
        view?.findViewById<TextView>(R.id.tv_ktv_full_lyric)?.text = ""
        if (hideLyric) {
            view?.findViewById<RelativeLayout>(R.id.rl_group_ktv_lyric)?.visibility = View.GONE
        }
    }

    /**
     * A callback that takes an int event; startEvent and endEvent are the values it provides.
     */
    interface OnAnimationEndListener {
        fun onAnimationEvent(event: Int)

        companion object {
            const val startEvent = 0
            const val endEvent = 1
        }
    }

    companion object {
        val TAG: String = KTVLyricView::class.java.simpleName
        /**
         * The values held by currentAudioMixingStatus.
         */
        const val AUDIO_MIXING_STOPPED = 0
        const val AUDIO_MIXING_PLAYED = 1
        const val AUDIO_MIXING_PAUSED = 2
    }
}
