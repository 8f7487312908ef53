/*
 * Drives the KTV panel of a group live room: setView receives the current syriVel state and an RTC
 * service, inflates the layout once, and moves between an empty state, a ready countdown and a
 * singing state for the current program. When the program id changes, the view shows the ready
 * screen, starts a one-second ready timer and downloads the program's audio, lyric, video and
 * background files one after another into a local cache. The singing state starts once that
 * download chain finishes or the timer runs out. Only the member named as singer plays audio
 * through the RTC service, with volume and reverb kept in fields and reapplied on each start,
 * while every viewer gets lyrics synced by a LyricSyncThread. A second timer watches an offline
 * singer and may request a song cut after fifteen ticks, and clean resets state, audio settings
 * and pending handler work.
 */
package com.daltavia.ui.live.group.view

import android.content.Context
import android.os.Build
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiManager
import app.callback.Callback
import cn.iyidui.R
import com.liulishuo.filedownloader.BaseDownloadTask
import com.daltavia.base.sensors.model.SensorsJsonObject
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.FileUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.im.bean.ImChatRoomMember
import com.daltavia.core.rtc.service.IRtcService
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.base.view.CustomNoTitleDialog
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.base.view.CustomSwitchButton
import com.daltavia.ui.base.view.EmptyControlVideoView
import com.daltavia.ui.base.view.MultiSampleVideoView
import com.daltavia.ui.gift.GiftDownloadManager
import com.daltavia.ui.live.base.model.LyricsInfo
import com.daltavia.ui.live.group.adapter.LiveGroupSoundEffectsAdapter
import com.daltavia.ui.live.group.manager.SyriVelRankManager
import com.daltavia.ui.live.group.model.GroupSoundEffects
import com.daltavia.ui.live.group.model.KTVProgram
import com.daltavia.ui.live.group.model.STLiveMember
import com.daltavia.ui.live.group.model.STOfflineMixingPosition
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.me.bean.CurrentMember
import app.common2.DownloadUtil
import app.common2.ToastUtil
import app.im.chatroom.ChatRoomRequests
import java.io.File
import java.util.HashMap
import app.lyrics.LrcLyricsParser
import app.lyrics.ZrcLyricsFileParser
import app.live.group.LyricSyncThread
import api.callback2.ApiResultCallback
import app.common3.ResultCode
import app.analytics2.SensorsTracker
import app.util5.ImageLoader
import app.util5.PrefUtils
import app.util5.logIgnoringFlag
import app.util5.logWarning
import app.message.VideoPlayerManager
import com.google.gson.Gson

/**
 * This view is its own click listener for the plain buttons registered in initListener; buttons
 * that need extra state use anonymous listeners instead. All UI lookups go through view, so
 * methods that use view!! must not run before setView has called initView.
 */
class LiveGroupKTVView : ConstraintLayout, View.OnClickListener {
    /**
     * Root returned by inflating the layout into this view. It is null until initView runs, and
     * initView uses that null check to inflate and wire listeners only once.
     */
    private var view: View? = null
    private var syriVel: SyriVel? = null
    private var agoraManager: IRtcService? = null
    private var listener: OnKtvActionListener? = null
    /**
     * Posts both timer runnables on the creating thread's looper. clean sets it to null after
     * removing all callbacks, and setKTVSingingView and setSingerOfflineTimer create a new one
     * when needed.
     */
    private var mHandler: Handler? = Handler()
    /**
     * Compared against a tick count that grows by one per 1000 ms repost, so the value 15 amounts
     * to about fifteen seconds of waiting.
     */
    private val OFFLINE_SINGER_WAIT_MILLIS = 15
    /**
     * Ticks counted by SINGER_OFFLINE_RUNNABLE since setSingerOfflineTimer last reset it to 0.
     */
    private var currOfflineSingerMillis: Int = 0
    private var currOfflineSingerId: String? = null
    /**
     * Ready countdown value, reset to 5 by stopReadyTimer. READY_TIMER_RUNNABLE shows it while it
     * is positive and keeps decrementing it into negative values while it waits for downloads.
     */
    private var readyTimerMillis = 5
    private var lyricManager: LyricSyncThread? = null
    /**
     * True when the singer's track is the voice_music file rather than the music file. It chooses
     * the track in setKTVSingingOrReady and is flipped only after switchKtvMusicType succeeds.
     */
    private var currIsVoiceMusic = false
    /**
     * Last audio-mixing state, set by startMusic, switchKtvMusicType or stopMusic. clean(true)
     * reads it in MUSIC_MODE to decide whether to stop the mix.
     */
    private var currentAudioMixingStatus: Int = AUDIO_MIXING_STOPPED
    /**
     * Full-lyric mode flag shared by the image toggle and the switch button; showLyric reads it to
     * pick which lyric view to show.
     */
    private var currIsFullLyric = false
    /**
     * Reverb preset selected in the sound-effect list; startMusic reapplies it so that a new song
     * keeps the chosen effect.
     */
    private var currSoundEffect: GroupSoundEffects = GroupSoundEffects.AUDIO_REVERB_OFF
    /**
     * Set when the last file of the current download chain finishes, pauses or fails, and cleared
     * by stopReadyTimer.
     */
    private var downloadFinished = false
    /**
     * Map instance of the most recent download chain. downloadFile compares against it by
     * identity, so callbacks from an older chain cannot mark the current one finished.
     */
    private var currDownloadUrls: HashMap<Int, HashMap<String, String>>? = null
    /**
     * Program id last rendered by setKTVSingingView. A different id restarts the ready phase and
     * the downloads, while the same id only refreshes the avatar.
     */
    private var beforeProgramId: String? = null
    private var closeKTVHintDialog: CustomNoTitleDialog? = null
    private var cutSongHintDialog: CustomNoTitleDialog? = null
    private var soundEffectsAdapter: LiveGroupSoundEffectsAdapter? = null
    /**
     * Parsed lyrics cached by getLyricsInfoWithType. It is reset to null whenever the lyric view
     * is shown again or hidden, so the next program's files are parsed afresh.
     */
    private var lyricsInfo: LyricsInfo? = null
    private var currentMember: CurrentMember? = null
    /**
     * Recording volume for the local microphone, taken from the singing seek bar; clean restores
     * 100.
     */
    private var speakVolume = 100
    /**
     * Accompaniment mixing volume, taken from the accompaniment seek bar; clean restores 50.
     */
    private var audioMixingVolume = 50

    /**
     * Runs once per second after setSingerOfflineTimer posts it. For example, when posted with a
     * count of 0, the fifteenth run raises the count to 15 and performs the check instead of
     * reposting, so the runnable stops there whatever the check finds.
     */
    private val SINGER_OFFLINE_RUNNABLE = object : Runnable {
        override fun run() {
            currOfflineSingerMillis++
            logWarning(TAG, "SINGER_OFFLINE_RUNNABLE -> run :: currOfflineSingerMillis = $currOfflineSingerMillis")
            // Below the threshold the runnable only reposts itself. At the threshold it checks
            // whether the watched member is still the singer and still in syriVel's live member
            // list, and it does nothing when either is false.
            if (currOfflineSingerMillis >= OFFLINE_SINGER_WAIT_MILLIS) {
                val isSinger = syriVel?.isSingerById(currOfflineSingerId) ?: false
                val isLiveMember = syriVel?.getSTLiveMemberWithId(currOfflineSingerId) != null
                logWarning(TAG, "SINGER_OFFLINE_RUNNABLE -> run :: isSinger = $isSinger, isLiveMember = $isLiveMember")
                if (isSinger && isLiveMember) {
                    // Searches the listener's live members for the local user. A cut is requested
                    // only on reaching an entry whose id is the local user's and differs from the
                    // offline singer's id, so this loop sends at most one request.
                    val liveMembers = listener?.getLiveMembers()
                    if (!liveMembers.isNullOrEmpty()) {
                        liveMembers.forEach {
                            val memberId = it.member?.id
                            val inLiving = syriVel?.getSTLiveMemberWithId(memberId) != null
                            logWarning(TAG, "SINGER_OFFLINE_RUNNABLE -> run :: memberId = $memberId, inLiving = $inLiving")
                            when {
                                // A member who is present in syriVel's list and not flagged
                                // offline qualifies, and so does a member absent from that list. A
                                // member who is in the list but flagged offline falls through and
                                // is skipped.
                                inLiving && !it.offline -> {
                                    if (currentMember?.id == memberId && currOfflineSingerId != memberId) {
                                        cutSongWithKTV(2, "offline_other_cut")
                                        return
                                    }
                                }
                                !inLiving -> {
                                    if (currentMember?.id == memberId && currOfflineSingerId != memberId) {
                                        cutSongWithKTV(2, "offline_other_cut")
                                        return
                                    }
                                }
                            }
                        }
                        // Ends the run without reposting, whether or not a cut was requested.
                        return
                    }
                }
            } else {
                mHandler?.postDelayed(this, 1000L)
            }
        }
    }

    /**
     * Posted with no delay by setKTVSingingView and then reposted every 1000 ms. Values 5 down to
     * 1 show the countdown to the singer and the loading text to others. Values 0 to -9 keep
     * showing the loading text while downloadFinished is false. At -10, or at any value of 0 or
     * below once the downloads are done, it switches to the singing state.
     */
    private val READY_TIMER_RUNNABLE = object : Runnable {
        override fun run() {
            logWarning(TAG, "setKTVReadyTimer :: downloadFinished = $downloadFinished, readyTimerMillis = $readyTimerMillis")
            if (readyTimerMillis <= 0) {
                if (!downloadFinished && readyTimerMillis > -10) {
                    view!!.findViewById<TextView>(R.id.iv_group_ktv_ready_timer).setText(R.string.live_group_ktv_ready_loading)
                    mHandler?.postDelayed(this, 1000L)
                } else {
                    (syriVel)?.ktv?.program.let { setKTVSingingOrReady(it, 0) }
                }
            } else {
                var readyLoading = context.getString(R.string.live_group_ktv_ready_loading)
                // Only the singer sees the numeric countdown; other viewers see the loading text
                // for the whole ready phase.
                val currIsSinger = syriVel?.isSingerById(currentMember?.id) ?: false
                if (currIsSinger) {
                    readyLoading = context.getString(R.string.live_group_ktv_ready_timer, readyTimerMillis)
                }
                view!!.findViewById<TextView>(R.id.iv_group_ktv_ready_timer).text = readyLoading
                mHandler?.postDelayed(this, 1000L)
            }
            readyTimerMillis--
        }
    }

    /**
     * Starts hidden; setView makes the view visible only when syriVel is in KTV_MODE. The
     * setVisibility override runs here while listener is still null, so nothing is notified.
     */
    constructor(context: Context) : super(context) {
        visibility = View.GONE
    }

    /**
     * Same hidden start as the single-argument constructor, used for inflation from XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        visibility = View.GONE
    }

    /**
     * Returns the cached file for a URL only if it exists and is non-empty; a blank URL, a missing
     * file or a zero-length file gives null. Callers pair each program field with the same
     * directory and extension that downloadFile picks for it, for example lyric with lrcDir and
     * lrcExt, plus the program's musicId.
     */
    private fun checkFileExists(url: String?, dir: String, musicId: String?, ext: String): File? {
        return if (StringUtils.isEmptyString(url)) {
            null
        } else {
            val file = DownloadUtil.resolveCacheFile(url, dir, musicId, ext)
            if (file.exists() && file.length() > 0) {
                file
            } else {
                null
            }
        }
    }

    /**
     * Asks the chat room once for the singer's presence when a new program is rendered. If the
     * first returned member is not online, meaning isOnline is false or null, it starts the
     * offline timer. Blank room ids, blank accounts and the account "0" are skipped, and a failed
     * request is ignored.
     */
    private fun checkSingerOnline(account: String?) {
        val oomRoomId = syriVel?.chat_room_id
        logWarning(TAG, "checkSingerOnline :: account = $account, chatRoomId = $oomRoomId")
        if (!StringUtils.isEmptyString(oomRoomId) && !StringUtils.isEmptyString(account) && account != "0") {
            ChatRoomRequests.fetchRoomMembersByIds(oomRoomId, listOf(account ?: ""), object : Callback<List<ImChatRoomMember>> {
                override fun onSuccess(t: List<ImChatRoomMember>) {
                    if (t.isNotEmpty() && true != t[0].isOnline) {
                        setSingerOfflineTimer(account, true)
                    }
                }

                override fun onFailed(code: Int) {}
            })
        }
    }

    /**
     * Requests a song cut for the team and passes the returned syriVel to the listener on success.
     * type is 1 from the cut confirmation dialog and 2 from every automatic path, and scene names
     * the trigger for analytics. The analytics event is sent right after the request is enqueued,
     * before any response arrives, so it is recorded even when the request fails. Files that are
     * not in the cache are reported with null sizes.
     */
    internal fun cutSongWithKTV(type: Int, scene: String = "other") {
        val syriVelId = syriVel?.small_team_id
        logIgnoringFlag(TAG, "cutSongWithKTV :: syriVelId = $syriVelId, type = $type, scene = $scene", false)
        // Without a team id, no request is made and a toast is shown instead.
        if (StringUtils.isEmptyString(syriVelId)) {
            ToastUtil.showResId(R.string.live_group_toast_no_id)
        } else {
            ApiManager.getInstance().cutKtvSong(syriVelId, type).enqueue(object : ApiResultCallback<SyriVel, Any>(context) {
                override fun onIResult(body: SyriVel?, apiResult: ApiResult?, code: Int): Boolean {
                    logIgnoringFlag(TAG, "cutSongWithKTV :: onIResult :: code = $code\nresult = $apiResult\nktv = ${body?.ktv}", false)
                    if (code == ResultCode.SUCCESS_CODE.code) {
                        listener?.onCutSongSucceeded(body)
                    }
                    return true
                }
            })
            val program = syriVel?.ktv?.program
            val currMusicFile = checkFileExists(program?.music, DownloadUtil.musicDir, program?.musicId, DownloadUtil.mp3Ext)
            val currVoiceMusicFile = checkFileExists(program?.voice_music, DownloadUtil.voiceMusicDir, program?.musicId, DownloadUtil.mp3Ext)
            val currLrcFile = checkFileExists(program?.lyric, DownloadUtil.lrcDir, program?.musicId, DownloadUtil.lrcExt)
            val currWordLrcFile = checkFileExists(program?.word_lyric, DownloadUtil.wordLrcDir, program?.musicId, DownloadUtil.zrcExt)
            SensorsTracker.trackJsonEvent("small_team_live_cut_song", SensorsJsonObject.build()
                    .put("small_team_cut_song_scene", scene)
                    .put("small_team_cut_song_music_id", program?.musicId)
                    .put("small_team_cut_song_music_size", currMusicFile?.length())
                    .put("small_team_cut_song_voice_size", currVoiceMusicFile?.length())
                    .put("small_team_cut_song_lrc_size", currLrcFile?.length())
                    .put("small_team_cut_song_zrc_size", currWordLrcFile?.length()))
        }
    }

    /**
     * Downloads the entries of urls one at a time, starting at index and moving to index + 1 from
     * each paused, error or complete callback, so one failure does not stop the chain. Each entry
     * maps a single URL to its cache directory, and an index missing from the map ends the chain.
     * For example, a singer's map with music, voice, lrc, zrc, video and background has indices 0
     * to 5, and the callback for index 5 marks downloadFinished because 5 >= 6 - 1. An empty map
     * never reaches a callback, so the ready timer falls back to its -10 limit.
     */
    private fun downloadFile(urls: HashMap<Int, HashMap<String, String>>, index: Int) {
        logWarning(TAG, "downloadFile :: urls size = ${urls.size}, index = $index, readyTimerMillis = $readyTimerMillis")
        if (!urls.isNullOrEmpty() && urls.containsKey(index)) {
            val currMap = urls[index]!!
            var keys: String? = null
            // Takes the last key of the inner map. Maps built by setKTVSingingView hold exactly
            // one entry, so that key is the URL.
            currMap.keys.forEach {
                keys = it
                logWarning(TAG, "downloadFile :: key = $keys")
            }
            if (!StringUtils.isEmptyString(keys) && currMap.containsKey(keys)) {
                val value = currMap[keys]
                logWarning(TAG, "downloadFile :: value = $value")
                // The directory decides the extension, and any directory not listed here falls
                // back to txtExt.
                val fileExt = when (value) {
                    DownloadUtil.pictureDir -> DownloadUtil.jpgExt
                    DownloadUtil.videoDir -> DownloadUtil.mp4Ext
                    DownloadUtil.musicDir -> DownloadUtil.mp3Ext
                    DownloadUtil.voiceMusicDir -> DownloadUtil.mp3Ext
                    DownloadUtil.lrcDir -> DownloadUtil.lrcExt
                    DownloadUtil.wordLrcDir -> DownloadUtil.zrcExt
                    else -> DownloadUtil.txtExt
                }
                // Audio and lyric files are cached under the program's musicId, while pictures and
                // videos use null, which matches the lookups in setBackgroundImage and
                // setBackgroundVideo.
                val musicId = if ((fileExt == DownloadUtil.mp3Ext) || (fileExt == DownloadUtil.lrcExt) || (fileExt == DownloadUtil.zrcExt)) syriVel?.ktv?.program?.musicId else null
                DownloadUtil.downloadFile(keys, value, musicId, fileExt, object : DownloadUtil.EmptyCallback() {
                    // A pause is treated like an error or a completion: the chain moves on and may
                    // still mark the download finished.
                    override fun onPaused(task: BaseDownloadTask?, url: String?, soFar: Int, total: Int) {
                        downloadFile(urls, index + 1)
                        // The identity check against currDownloadUrls ignores chains from a
                        // program that has since been replaced. If the ready countdown has already
                        // reached zero, this switches straight to singing instead of waiting for
                        // the next timer tick.
                        if (index >= urls.size - 1 && urls === currDownloadUrls) {
                            downloadFinished = true
                            if (readyTimerMillis <= 0) {
                                setKTVSingingOrReady(syriVel!!.ktv?.program, 0)
                            }
                        }
                    }

                    override fun onError(task: BaseDownloadTask?, url: String?, code: Int, e: Throwable?) {
                        downloadFile(urls, index + 1)
                        if (index >= urls.size - 1 && urls === currDownloadUrls) {
                            downloadFinished = true
                            if (readyTimerMillis <= 0) {
                                setKTVSingingOrReady(syriVel!!.ktv?.program, 0)
                            }
                        }
                    }

                    override fun onComplete(task: BaseDownloadTask?, url: String?, file: File?) {
                        downloadFile(urls, index + 1)
                        if (index >= urls.size - 1 && urls === currDownloadUrls) {
                            downloadFinished = true
                            if (readyTimerMillis <= 0) {
                                setKTVSingingOrReady(syriVel!!.ktv?.program, 0)
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * Reads the applying singer's ksong rank from syriVel's mic member map; the result is null
     * when the map, the member or any step along the way is missing.
     */
    private fun getApplySingerRank(memberId: String?): Int? {
        return syriVel?.micMembersMap?.let {
            it[memberId]?.member?.activity?.ksong?.rank
        }
    }

    /**
     * Returns the cached lyrics if there are any; otherwise it parses the cached file of the
     * requested type and stores the result. Because of this cache, the call order in showLyric
     * makes ZRC win: the LRC branch only runs when no ZRC file was cached or when it parsed to
     * null. Any other type only returns the current cache.
     */
    private fun getLyricsInfoWithType(lyricType: Int): LyricsInfo? {
        if (lyricsInfo != null) {
            return lyricsInfo
        }
        val course_name = "歌词"
        when (lyricType) {
            LyricsInfo.LRC_TYPE -> {
                val program = syriVel?.ktv?.program
                val lrcFile = checkFileExists(program?.lyric, DownloadUtil.lrcDir, program?.musicId, DownloadUtil.lrcExt)
                if (lrcFile != null) {
                    LrcLyricsParser().apply {
                        // The parser's charset property receives the song name in 《》 brackets, or
                        // the fallback literal when the name is blank.
                        charset = "《${if (StringUtils.isEmptyString(program?.name)) course_name else program?.name}》"
                        this@LiveGroupKTVView.lyricsInfo = this.parseFile(lrcFile)
                        // The LRC result is passed through insertLyricsTopInfoToContent and
                        // replaces the cached value.
                        this@LiveGroupKTVView.lyricsInfo = this.insertLyricsTopInfoToContent(this@LiveGroupKTVView.lyricsInfo)
                    }
                }
                return lyricsInfo
            }
            LyricsInfo.ZRC_TYPE -> {
                val program = syriVel?.ktv?.program
                val zrcFile = checkFileExists(program?.word_lyric, DownloadUtil.wordLrcDir, program?.musicId, DownloadUtil.zrcExt)
                if (zrcFile != null) {
                    lyricsInfo = ZrcLyricsFileParser().apply {
                        charset = "《${if (StringUtils.isEmptyString(program?.name)) course_name else program?.name}》"
                    }.parseFile(zrcFile)
                }
                return lyricsInfo
            }
            else -> {
                return lyricsInfo
            }
        }

    }

    /**
     * Stops the rank SVGA effect started by showKtvRankSvga; clean calls it.
     */
    private fun hideKtvRankSvga() {
        view?.findViewById<CustomSVGAImageView>(R.id.svga_ktv)?.stopEffect()
    }

    /**
     * Hides the lyric container and stops the lyric sync thread; setKTVLyricView clears the cached
     * lyrics right after this.
     */
    private fun hideLyric() {
        logWarning(TAG, "hideLyric ::")
        view?.findViewById<RelativeLayout>(R.id.rl_group_ktv_lyric)?.visibility = View.GONE
        lyricManager?.stop()
    }

    /**
     * Registers every control once, since initView runs this only after the first inflation. The
     * choose, tune-up, song-list, close and volume controls go to onClick, while the cut button,
     * the music-type toggle, the seek bars and the lyric toggles use their own listeners.
     */
    private fun initListener() {
        view!!.findViewById<Button>(R.id.bt_group_ktv_choose).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.ll_group_ktv_cut_song).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showCutSongHintDialog()
            }
        })
        view!!.findViewById<LinearLayout>(R.id.ll_group_ktv_tune_up).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.ll_group_ktv_choose_song).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.ll_group_ktv_choose_song2).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.ll_group_ktv_selected_songs).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.ll_group_ktv_selected_songs2).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_group_ktv_music_type).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Switch between accompaniment and original vocal track
                if (switchKtvMusicType(!currIsVoiceMusic)) {
                    currIsVoiceMusic = !currIsVoiceMusic
                    notifyMp3ButtonOfTypeChanged()
                }
            }
        })
        view!!.findViewById<TextView>(R.id.tv_group_ktv_close).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.rv_group_ktv_close_volume).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.rl_group_ktv_volume).setOnClickListener(this)
        view!!.findViewById<SeekBar>(R.id.sb_group_ktv_sing_volume).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                logWarning(TAG, "initListener :: OnSeekBarChangeListener -> onProgressChanged :: progress = $progress, fromUser = $fromUser")
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                logWarning(TAG, "initListener :: OnSeekBarChangeListener -> onStartTrackingTouch ::")
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                logWarning(TAG, "initListener :: OnSeekBarChangeListener -> onStopTrackingTouch ::")
                // The volume reaches the RTC service only when the drag ends, not on every
                // progress step. The fallback of 100 matches the default that clean restores.
                speakVolume = seekBar?.progress ?: 100
                agoraManager?.adjustRecordingSignalVolume(speakVolume)
            }
        })
        view!!.findViewById<SeekBar>(R.id.sb_group_ktv_accompany_volume).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                logWarning(TAG, "initListener :: OnSeekBarChangeListener -> onProgressChanged :: progress = $progress, fromUser = $fromUser")
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                logWarning(TAG, "initListener :: OnSeekBarChangeListener -> onStartTrackingTouch ::")
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                logWarning(TAG, "initListener :: OnSeekBarChangeListener -> onStopTrackingTouch ::")
                // The accompaniment volume follows the same end-of-drag rule, with 50 as the
                // fallback.
                audioMixingVolume = seekBar?.progress ?: 50
                agoraManager?.adjustAudioMixingVolume(audioMixingVolume)
            }
        })
        view!!.findViewById<ImageView>(R.id.iv_group_ktv_lrc_switch).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                currIsFullLyric = !currIsFullLyric
                // Passes true so that the switch button is set to match the new mode.
                notifyLyricButtonOfTypeChanged(true)
                showLyric()
            }
        })

        view!!.findViewById<CustomSwitchButton>(R.id.switchButton).setSwitchButtonListener(object : CustomSwitchButton.SwitchListener {
            override fun onCheckedChangedByUser(isChecked: Boolean) {
                logWarning(TAG, "initListener :: SwitchButtonListener -> onClick :: isChecked = $isChecked")
                currIsFullLyric = isChecked
                // The switch already shows the new state, so only the image button is updated.
                notifyLyricButtonOfTypeChanged(false)
                showLyric()
                // The analytics label is the fixed prefix plus the on or off literal for the new
                // state.
                val msg = "查看完整歌词开关_${if (currIsFullLyric) "开" else "关"}"
                SensorsTracker.trackViewWithTitle("小队直播间", msg)
            }

            // Toggling is always allowed.
            override fun canToggle(): Boolean {
                return true
            }
        })
    }

    /**
     * Calls initKtv with type 2 for the team and passes the returned syriVel to the listener on
     * success. The close button calls it directly when the empty view is showing; otherwise it is
     * reached through the close confirmation dialog.
     */
    private fun initSyriVelKTV() {
        val syriVelId = syriVel?.small_team_id
        logWarning(TAG, "initSyriVelKTV :: syriVelId = $syriVelId")
        if (StringUtils.isEmptyString(syriVelId)) {
            ToastUtil.showResId(R.string.live_group_toast_no_id)
        } else {
            ApiManager.getInstance().initKtv(syriVelId, 2).enqueue(object : ApiResultCallback<SyriVel, Any>(context) {
                override fun onIResult(body: SyriVel?, apiResult: ApiResult?, code: Int): Boolean {
                    logWarning(TAG, "initSyriVelKTV :: onIResult :: code = $code\nresult = $apiResult\nbody = $body")
                    if (code == ResultCode.SUCCESS_CODE.code) {
                        listener?.onKtvInitialized(body)
                    }
                    return true
                }
            })
        }
    }

    /**
     * Builds the horizontal reverb list with five presets in a fixed order. Selecting one applies
     * it at once through the RTC service and stores it in currSoundEffect, so that later
     * startMusic calls reapply it.
     */
    private fun initSoundEffectsList() {
        view!!.findViewById<RecyclerView>(R.id.rv_group_ktv_sound_effects).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val list = mutableListOf<GroupSoundEffects>().apply {
            this.add(GroupSoundEffects.AUDIO_REVERB_OFF)
            this.add(GroupSoundEffects.AUDIO_REVERB_POPULAR)
            this.add(GroupSoundEffects.AUDIO_REVERB_KTV)
            this.add(GroupSoundEffects.AUDIO_REVERB_VOCAL_CONCERT)
            this.add(GroupSoundEffects.AUDIO_REVERB_STUDIO)
        }
        val k = object : LiveGroupSoundEffectsAdapter.EffectSelectListener {
            override fun onEffectSelected(soundEffect: GroupSoundEffects) {
                logWarning(TAG, "initSoundEffectsList :: OnClickViewListener -> onClickItem :: key = ${soundEffect.key}, value = ${soundEffect.value}")
                agoraManager?.setLocalVoiceReverbPreset(soundEffect.key)
                currSoundEffect = soundEffect
                SensorsTracker.trackViewWithTitle("小队直播间", "调音_${currSoundEffect.value}")
            }
        }
        soundEffectsAdapter = LiveGroupSoundEffectsAdapter(getContext(), list, k)
        view!!.findViewById<RecyclerView>(R.id.rv_group_ktv_sound_effects).adapter = soundEffectsAdapter
    }

    /**
     * Inflates the layout into this view the first time only, reads the starting volumes from the
     * seek bars' initial progress, and wires the sound-effect list and the listeners. On every
     * call it shows the KTV window again.
     */
    private fun initView() {
        if (this.view == null) {
            this.view = inflate(context, R.layout.live_group_ktv_view, this)
            (this.view!!.findViewById(R.id.vv_group_ktv_video) as MultiSampleVideoView).setmKey(TAG, null)
            currentMember = ExtCurrentMember.mine(context)
            speakVolume = this.view!!.findViewById<SeekBar>(R.id.sb_group_ktv_sing_volume).progress
            audioMixingVolume = this.view!!.findViewById<SeekBar>(R.id.sb_group_ktv_accompany_volume).progress
            // Below Lollipop, the card gets a negative content padding of 5 dp on every side.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                val padding = (-DensityUtils.dp2px(5f)).toInt()
                this.view!!.findViewById<CardView>(R.id.cv_group_ktv_window).setContentPadding(padding, padding, padding, padding)
            }
            initSoundEffectsList()
            initListener()
        }
        setKTVWindowVisibility(View.VISIBLE)
    }

    /**
     * Sets the lyric image button's background from currIsFullLyric. When the flag is true it also
     * pushes the state into the switch button, which callers avoid when the switch itself was the
     * source of the change.
     */
    internal fun notifyLyricButtonOfTypeChanged(isNeedNotifyFullLyric: Boolean) {
        val btn_bg = if (currIsFullLyric) R.drawable.live_group_full_screen_button_bg else R.drawable.live_group_not_full_button_bg
        view!!.findViewById<ImageView>(R.id.iv_group_ktv_lrc_switch).apply {
            this.setBackgroundResource(btn_bg)
        }
        if (isNeedNotifyFullLyric) {
            view!!.findViewById<CustomSwitchButton>(R.id.switchButton).apply {
                isChecked = currIsFullLyric
            }
        }
    }

    /**
     * Colours the music-type label green while the voice track is selected and white otherwise;
     * the colour is only set while the hosting activity is alive.
     */
    internal fun notifyMp3ButtonOfTypeChanged() {
        val colorId = if (currIsVoiceMusic) R.color.text_green_color else R.color.mi_text_white_color
        if (ActivityUtils.isActivityAlive(context)) {
            view?.findViewById<TextView>(R.id.tv_group_ktv_music_type)?.setTextColor(ContextCompat.getColor(context, colorId))
        }
    }

    /**
     * Shows the background picture: the default drawable for a blank URL, the cached file when it
     * is present, or else the URL loaded with the default drawable as a placeholder. goneVideo
     * also hides and releases the background video.
     */
    private fun setBackgroundImage(lrc: String?, goneVideo: Boolean) {
        logWarning(TAG, "setBackgroundImage :: url = $lrc, goneVideo = $goneVideo")
        if (StringUtils.isEmptyString(lrc)) {
            view!!.findViewById<ImageView>(R.id.iv_group_ktv_bg).setImageResource(R.drawable.live_group_img_ktv_default_bg)
        } else {
            val lrcFile = checkFileExists(lrc, DownloadUtil.pictureDir, null, DownloadUtil.jpgExt)
            if (lrcFile != null) {
                ImageLoader.getInstance().loadFile(context, view!!.findViewById<ImageView>(R.id.iv_group_ktv_bg), lrcFile)
            } else {
                ImageLoader.getInstance().loadPlaceholder(context, view!!.findViewById<ImageView>(R.id.iv_group_ktv_bg), lrc, R.drawable.live_group_img_ktv_default_bg)
            }
        }
        if (goneVideo) {
            setBackgroundVideo(null, View.GONE)
        }
    }

    /**
     * Plays the background video when visibility is VISIBLE and a URL is given, preferring the
     * cached file's path over the URL. Any other combination hides the video view and releases its
     * player. The background image is set first with goneVideo false, which avoids calling back
     * into this method.
     */
    private fun setBackgroundVideo(video: String?, visibility: Int) {
        var videoUrl = video
        logWarning(TAG, "setBackgroundVideo :: url = $videoUrl, visibility = $visibility")
        if (visibility == View.VISIBLE && !StringUtils.isEmptyString(videoUrl)) {
            val lrc = syriVel?.ktv?.program?.background
            setBackgroundImage(lrc, false)
            view!!.findViewById<EmptyControlVideoView>(R.id.vv_group_ktv_video).visibility = View.VISIBLE
            val videoFile = checkFileExists(videoUrl, DownloadUtil.videoDir, null, DownloadUtil.mp4Ext)
            if (videoFile != null) {
                logWarning(TAG, "setBackgroundVideo :: videoFile exists，so use catch video!")
                videoUrl = videoFile.absolutePath
            } else {
                logWarning(TAG, "setBackgroundVideo :: videoFile not exists，so use url!")
            }
            logWarning(TAG, "setBackgroundVideo :: videoPath = $videoUrl")
            view!!.findViewById<EmptyControlVideoView>(R.id.vv_group_ktv_video).apply {
                this.setView(videoUrl, 0, TAG)
            }.startPlayLogic()
        } else {
            view!!.findViewById<EmptyControlVideoView>(R.id.vv_group_ktv_video).visibility = View.GONE
            VideoPlayerManager.release(view!!.findViewById<EmptyControlVideoView>(R.id.vv_group_ktv_video).getmKey(), false)
        }
    }

    /**
     * Showing the empty view also resets the title to the default text.
     */
    private fun setKTVEmptyView(visibility: Int) {
        if (visibility == View.VISIBLE) {
            setKTVTitle(context.getString(R.string.live_group_ktv_default_title))
        }
        view!!.findViewById<LinearLayout>(R.id.ll_group_ktv_empty).visibility = visibility
    }

    /**
     * Showing the lyrics clears the cache first, so the current program's files are parsed. The
     * lrc switch image shows only when lyrics exist, the music-type label is hidden and the local
     * user is not the singer; the switch row shows whenever lyrics exist. Hiding stops the sync
     * thread, clears the cache and hides both switches.
     */
    private fun setKTVLyricView(visibility: Int) {
        logWarning(TAG, "setKTVLyricView :: visibility = $visibility")
        if (visibility == View.VISIBLE) {
            notifyLyricButtonOfTypeChanged(true)
            lyricsInfo = null
            showLyric()
            if (lyricsInfo != null) {
                val currIsSinger = syriVel?.isSingerById(currentMember?.id)
                val showTypeTextView = view?.findViewById<TextView>(R.id.tv_group_ktv_music_type)?.visibility == View.VISIBLE
                if (!showTypeTextView && !(currIsSinger == true)) {
                    view?.findViewById<ImageView>(R.id.iv_group_ktv_lrc_switch)?.visibility = View.VISIBLE
                }
                view?.findViewById<LinearLayout>(R.id.ll_group_ktv_lyric_switch)?.visibility = View.VISIBLE
            } else {
                view?.findViewById<ImageView>(R.id.iv_group_ktv_lrc_switch)?.visibility = View.GONE
                view?.findViewById<LinearLayout>(R.id.ll_group_ktv_lyric_switch)?.visibility = View.GONE
            }
        } else {
            hideLyric()
            lyricsInfo = null
            view?.findViewById<ImageView>(R.id.iv_group_ktv_lrc_switch)?.visibility = View.GONE
            view?.findViewById<LinearLayout>(R.id.ll_group_ktv_lyric_switch)?.visibility = View.GONE

        }
    }

    /**
     * type 0 enters the singing state and any other value shows the ready screen; both paths end
     * by stopping the ready timer. In the singing state the singer must have at least one audio
     * file and at least one lyric file cached; otherwise a type 2 cut is requested and a toast is
     * shown instead. For example, with music cached, voice_music missing and lrc cached, the
     * singer gets the music track and the music-type label is hidden.
     */
    private fun setKTVSingingOrReady(program: KTVProgram?, type: Int) {
        logWarning(TAG, "setKTVSingingOrReady :: program = $program\n, type = $type")
        if (type == 0) {
            view!!.findViewById<LinearLayout>(R.id.ll_group_ktv_ready).visibility = View.GONE
            setKTVTitle(context.getString(R.string.live_group_ktv_singing_title, program?.name ?: ""))
            val currIsSinger = syriVel?.isSingerById(currentMember?.id) ?: false
            logWarning(TAG, "setKTVSingingOrReady :: isMeSinger = $currIsSinger")
            val currMusicFile = checkFileExists(program?.music, DownloadUtil.musicDir, program?.musicId, DownloadUtil.mp3Ext)
            val currVoiceMusicFile = checkFileExists(program?.voice_music, DownloadUtil.voiceMusicDir, program?.musicId, DownloadUtil.mp3Ext)
            val currLrcFile = checkFileExists(program?.lyric, DownloadUtil.lrcDir, program?.musicId, DownloadUtil.lrcExt)
            val currWordLrcFile = checkFileExists(program?.word_lyric, DownloadUtil.wordLrcDir, program?.musicId, DownloadUtil.zrcExt)
            if (currIsSinger && ((currMusicFile == null && currVoiceMusicFile == null) || (currLrcFile == null && currWordLrcFile == null))) {
                logWarning(TAG, "setKTVSingingOrReady :: mp3 not exists，or lyric not exists，so cut next song!")
                cutSongWithKTV(2, "ready_nofile_cut")
                ToastUtil.showResId(R.string.live_group_toast_load_music_fail)
            } else {
                setKTVLyricView(View.VISIBLE)
                setBackgroundVideo(program?.video, View.VISIBLE)
                if (currIsSinger) {
                    // The guard above rules out both audio files being null for the singer, so a
                    // missing music file means the voice file is present.
                    val absolutePath = if (currMusicFile == null) {
                        view!!.findViewById<TextView>(R.id.tv_group_ktv_music_type).visibility = View.GONE
                        currVoiceMusicFile!!.absolutePath
                    } else {
                        when {
                            currVoiceMusicFile == null -> {
                                view!!.findViewById<TextView>(R.id.tv_group_ktv_music_type).visibility = View.GONE
                                currMusicFile.absolutePath
                            }
                            // With both tracks cached, the music-type label is shown so the singer
                            // can switch, the lrc switch image is hidden, and currIsVoiceMusic
                            // picks the track.
                            currIsVoiceMusic -> {
                                view!!.findViewById<TextView>(R.id.tv_group_ktv_music_type).visibility = View.VISIBLE
                                view?.findViewById<ImageView>(R.id.iv_group_ktv_lrc_switch)?.visibility = View.GONE
                                currVoiceMusicFile.absolutePath
                            }
                            else -> {
                                view!!.findViewById<TextView>(R.id.tv_group_ktv_music_type).visibility = View.VISIBLE
                                view?.findViewById<ImageView>(R.id.iv_group_ktv_lrc_switch)?.visibility = View.GONE
                                currMusicFile.absolutePath
                            }
                        }
                    }
                    logWarning(TAG, "setKTVSingingOrReady :: absolutePath = $absolutePath")
                    // A saved JSON position lets the singer resume a song. It is used only when
                    // its program_id matches this program and its position is above 0, and the
                    // preference is cleared on use so that the resume happens once; otherwise
                    // playback starts at 0.
                    val offlineMixingPositionStr = PrefUtils.getString(context, "group_offline_mixing_position")
                    logWarning(TAG, "setKTVSingingOrReady :: offlineMixingPositionStr = $offlineMixingPositionStr")
                    val offlineMixingPosition = if (!StringUtils.isEmptyString(offlineMixingPositionStr)) {
                        Gson().fromJson(offlineMixingPositionStr, STOfflineMixingPosition::class.java)
                    } else null
                    // For example, a saved program_id equal to this id with position 30000 starts
                    // at 30000 and empties the preference. A position of 0, or another program id,
                    // starts at 0 and leaves the preference as it is.
                    val toPosition = if (offlineMixingPosition != null && offlineMixingPosition.program_id == program?.id && (offlineMixingPosition.position ?: 0) > 0) {
                        PrefUtils.commitString(context, "group_offline_mixing_position", "")
                        offlineMixingPosition.position
                    } else 0
                    startMusic(absolutePath, toPosition ?: 0)
                }
            }
        } else {
            view!!.findViewById<TextView>(R.id.tv_group_ktv_music_type).visibility = View.GONE
            setKTVLyricView(View.GONE)
            view!!.findViewById<LinearLayout>(R.id.ll_group_ktv_ready).visibility = View.VISIBLE
            setBackgroundImage(program?.background, true)
            setKTVTitle(context.getString(R.string.live_group_ktv_ready_title, program?.name ?: ""))
            val currIsSinger = syriVel?.isSingerById(currentMember?.id) ?: false
            // The singer and the other viewers get different description literals, and only the
            // other viewers have the timer text set to loading here.
            val desc = if (currIsSinger == true) {
                "\t请准备"
            } else {
                view!!.findViewById<TextView>(R.id.iv_group_ktv_ready_timer).text = context.getString(R.string.live_group_ktv_ready_loading)
                "\t正在演唱"
            }
            view!!.findViewById<TextView>(R.id.iv_group_ktv_ready_desc).text = context.getString(R.string.live_group_ktv_ready_desc, (program?.member?.nickname
                    ?: "歌手"), desc)
            // The ready state always stops any audio mix.
            stopMusic()
        }
        stopReadyTimer()
    }

    /**
     * Restarts the ready phase only when the program id differs from beforeProgramId, so repeated
     * setView calls for the same program leave the timers and downloads alone and only refresh the
     * avatar. On a new program it shows the ready screen, starts the ready timer, builds the
     * download map and checks the singer's presence.
     */
    private fun setKTVSingingView(syriVel: SyriVel) {
        val program = syriVel.ktv?.program
        val currProgramId = program?.id
        logWarning(TAG, "setKTVSingingView :: beforeProgramId = $beforeProgramId, currProgramId = $currProgramId")
        if (StringUtils.isEmptyString(beforeProgramId) || beforeProgramId != currProgramId) {
            setKTVSingingOrReady(program, 1)
            // Resets the counter to 5 and downloadFinished to false before the new timer and
            // download chain start, so neither carries over from the previous program.
            stopReadyTimer()
            if (mHandler == null) mHandler = Handler()
            mHandler!!.postDelayed(READY_TIMER_RUNNABLE, 0L)

            // Indices are assigned in order of presence, so they stay contiguous from 0. Audio is
            // queued only for the local singer, while lyrics, video and background are queued for
            // everyone. For example, a non-singer whose program has a lyric and a background gets
            // {0: lyric, 1: background}.
            var index = 0
            val map = hashMapOf<Int, HashMap<String, String>>()
            if (syriVel.isSingerById(currentMember?.id) && !StringUtils.isEmptyString(program?.music)) {
                val musicMap = hashMapOf<String, String>()
                musicMap[program?.music!!] = DownloadUtil.musicDir
                map[index++] = musicMap
            }
            if (syriVel.isSingerById(currentMember?.id) && !StringUtils.isEmptyString(program?.voice_music)) {
                val musicMap = hashMapOf<String, String>()
                musicMap[program?.voice_music!!] = DownloadUtil.voiceMusicDir
                map[index++] = musicMap
            }
            if (!StringUtils.isEmptyString(program?.lyric)) {
                val lyricMap = hashMapOf<String, String>()
                lyricMap[program?.lyric!!] = DownloadUtil.lrcDir
                map[index++] = lyricMap
            }
            if (!StringUtils.isEmptyString(program?.word_lyric)) {
                val wordLrcMap = hashMapOf<String, String>()
                wordLrcMap[program?.word_lyric!!] = DownloadUtil.wordLrcDir
                map[index++] = wordLrcMap
            }
            if (!StringUtils.isEmptyString(program?.video)) {
                val videoMap = hashMapOf<String, String>()
                videoMap[program?.video!!] = DownloadUtil.videoDir
                map[index++] = videoMap
            }
            if (!StringUtils.isEmptyString(program?.background)) {
                val lrcMap = hashMapOf<String, String>()
                lrcMap[program?.background!!] = DownloadUtil.pictureDir
                map[index++] = lrcMap
            }
            // Old files in the KTV cache directory are cleared before the new chain starts. The
            // map is stored before downloading begins, so that the identity check in downloadFile
            // recognises it.
            DownloadUtil.clearExpiredCache(context, DownloadUtil.ktvDir, 419430400L)
            currDownloadUrls = map
            downloadFile(map, 0)

            checkSingerOnline(program?.member?.id)
        }
        val avatarUrl = program?.member?.avatar_url
        if (StringUtils.isEmptyString(avatarUrl)) {
            view!!.findViewById<ImageView>(R.id.iv_group_ktv_singer_avatar).setImageResource(R.drawable.daltavia_img_avatar_bg)
        } else {
            ImageLoader.getInstance().loadCircle(context, view!!.findViewById<ImageView>(R.id.iv_group_ktv_singer_avatar), avatarUrl, R.drawable.daltavia_img_avatar_bg)
        }
        // Recorded last, after all the work for this program id has been started.
        beforeProgramId = currProgramId
    }

    /**
     * When there is a program, leaders, sub-leaders and the singer get the cut buttons and
     * everyone else gets the choose buttons; only the singer gets a usable tune-up button. A
     * singer missing from the live member list stops singing and requests a type 2 cut instead of
     * rendering. Without a program, or when hiding, the volume panel closes and either the button
     * bar slides down before the content hides or everything hides at once.
     */
    private fun setKTVSingingViewVisibility(syriVel: SyriVel?, visibility: Int) {
        logWarning(TAG, "setKTVSingingViewVisibility :: syriVel = $syriVel, visibility = $visibility")
        if (visibility == View.VISIBLE && syriVel != null && !StringUtils.isEmptyString(syriVel.ktv?.program?.id)) {
            val isLeader = syriVel.checkRole(SyriVel.LEADER)
            val isSubLeader = syriVel.checkRole(SyriVel.SUB_LEADER)
            val isMeSinger = syriVel.isSingerById(currentMember?.id)
            logWarning(TAG, "setKTVSingingViewVisibility :: isLeader = $isLeader, isSubLeader = $isSubLeader, isMeSinger = $isMeSinger")
            if (isLeader || isSubLeader || isMeSinger) {
                view!!.findViewById<LinearLayout>(R.id.ll_group_ktv_choose_buttons).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.ll_group_ktv_cut_buttons).visibility = View.VISIBLE
                if (isMeSinger) {
                    view!!.findViewById<ImageView>(R.id.iv_group_ktv_tune_up).apply {
                        this.setImageResource(R.drawable.live_group_icon_tune_up)
                    }
                    view!!.findViewById<TextView>(R.id.tv_group_ktv_tune_up).apply {
                        this.setTextColor(ContextCompat.getColor(context, R.color.mi_text_white_color))
                    }
                    view!!.findViewById<LinearLayout>(R.id.ll_group_ktv_tune_up).apply {
                        isClickable = true
                    }
                } else {
                    view!!.findViewById<ImageView>(R.id.iv_group_ktv_tune_up).apply {
                        this.setImageResource(R.drawable.live_group_icon_tune_up2)
                    }
                    view!!.findViewById<TextView>(R.id.tv_group_ktv_tune_up).apply {
                        this.setTextColor(ContextCompat.getColor(context, R.color.live_group_ktv_tune_up_unusable))
                    }
                    view!!.findViewById<LinearLayout>(R.id.ll_group_ktv_tune_up).apply {
                        isClickable = false
                    }
                }
            } else {
                view!!.findViewById<LinearLayout>(R.id.ll_group_ktv_cut_buttons).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.ll_group_ktv_choose_buttons).visibility = View.VISIBLE
            }
            // The button bar slides up from its own height only when the content first becomes
            // visible, not on each refresh.
            if (view!!.findViewById<RelativeLayout>(R.id.rl_group_ktv_content).visibility != View.VISIBLE) {
                view!!.findViewById<RelativeLayout>(R.id.rl_group_ktv_content).visibility = View.VISIBLE
                var fromYDelta = 0f
                fromYDelta += view!!.findViewById<RelativeLayout>(R.id.rl_group_ktv_buttons).height.toFloat()
                startTranslateAnimation(view!!.findViewById(R.id.rl_group_ktv_buttons), 0f, 0f, fromYDelta, 0f, null)
            }
            if (isMeSinger && syriVel.getSTLiveMemberWithId(currentMember?.id) == null) {
                stopSinging()
                cutSongWithKTV(2, "offline_me_cut")
            } else {
                setKTVSingingView(syriVel)
            }
        } else {
            setKTVVolumeViewVisibility(View.GONE)
            // Animates out only when the content is visible and at least one of the two button
            // rows is visible.
            if (view!!.findViewById<RelativeLayout>(R.id.rl_group_ktv_content).visibility == View.VISIBLE && !(view!!.findViewById<LinearLayout>(R.id.ll_group_ktv_cut_buttons).visibility != View.VISIBLE
                            && view!!.findViewById<LinearLayout>(R.id.ll_group_ktv_choose_buttons).visibility != View.VISIBLE)) {
                var toYDelta = 0f
                toYDelta += view!!.findViewById<RelativeLayout>(R.id.rl_group_ktv_buttons).height.toFloat()
                startTranslateAnimation(view!!.findViewById(R.id.rl_group_ktv_buttons), 0f, 0f, 0f, toYDelta, object : AnimationEndListener {
                    override fun onAnimationEnd(animationState: Int) {
                        if (animationState == AnimationEndListener.END_STATE) {
                            // At the end of the slide, the content is hidden only if the empty
                            // view is showing at that moment.
                            if (view!!.findViewById<LinearLayout>(R.id.ll_group_ktv_empty).visibility == View.VISIBLE) {
                                view!!.findViewById<RelativeLayout>(R.id.rl_group_ktv_content).visibility = View.GONE
                                setKTVLyricView(View.GONE)
                            }
                        }
                    }
                })
                setBackgroundVideo(null, View.GONE)
                stopMusic()
            } else {
                view!!.findViewById<RelativeLayout>(R.id.rl_group_ktv_content).visibility = View.GONE
                setKTVLyricView(View.GONE)
                setBackgroundVideo(null, View.GONE)
                stopMusic()
            }
        }
    }

    /**
     * A blank title falls back to the default title text.
     */
    private fun setKTVTitle(title: String?) {
        logWarning(TAG, "setKTVTitle :: title = $title")
        view!!.findViewById<TextView>(R.id.tv_group_ktv_title).text = if (StringUtils.isEmptyString(title)) context.getString(R.string.live_group_ktv_default_title) else title
    }

    /**
     * Slides the volume panel. Showing makes it visible and moves it up from its own height;
     * hiding moves it down by its height and sets the requested visibility when the animation
     * ends. Hiding a panel that is not visible returns without animating.
     */
    private fun setKTVVolumeViewVisibility(visibility: Int) {
        logWarning(TAG, "setKTVVolumeViewVisibility :: visibility = $visibility")
        var fromYDelta = 0f
        var toYDelta = 0f
        if (visibility == View.VISIBLE) {
            fromYDelta += view!!.findViewById<RelativeLayout>(R.id.rl_group_ktv_volume).height.toFloat()
            view!!.findViewById<RelativeLayout>(R.id.rl_group_ktv_volume).visibility = View.VISIBLE
        } else {
            toYDelta += view!!.findViewById<RelativeLayout>(R.id.rl_group_ktv_volume).height.toFloat()
            if (view!!.findViewById<RelativeLayout>(R.id.rl_group_ktv_volume).visibility != View.VISIBLE) {
                logWarning(TAG, "setKTVVolumeViewVisibility :: current volume is GONE，so return!")
                return
            }
        }
        logWarning(TAG, "setKTVVolumeViewVisibility :: fromYDelta = $fromYDelta, toYDelta = $toYDelta")
        startTranslateAnimation(view!!.findViewById(R.id.rl_group_ktv_volume), 0f, 0f, fromYDelta, toYDelta, object : AnimationEndListener {
            override fun onAnimationEnd(animationState: Int) {
                if (animationState == AnimationEndListener.END_STATE) {
                    view!!.findViewById<RelativeLayout>(R.id.rl_group_ktv_volume).visibility = visibility
                }
            }
        })
    }


    /**
     * Creates the close dialog once and reuses it; its positive button calls initSyriVelKTV and
     * its negative button does nothing. The content is set after show on each call.
     */
    private fun showCloseKTVHintDialog() {
        if (closeKTVHintDialog == null) {
            closeKTVHintDialog = CustomNoTitleDialog(context, CustomNoTitleDialog.DOUBLE_BUTTON_MODE, object : CustomNoTitleDialog.ClickListener {
                override fun onPositiveClick() {
                    initSyriVelKTV()
                }

                override fun onNegativeClick() {

                }
            })
        }
        closeKTVHintDialog!!.show()
        closeKTVHintDialog!!.setContent(R.string.live_group_dialog_close_ktv_hint)
    }

    /**
     * Creates the cut dialog once; confirming requests a type 1 cut with the leader_cut scene. The
     * text is rebuilt on every show from the current singer's nickname, or a fallback literal, and
     * the song name, which is wrapped in 《》 only when it is not blank.
     */
    internal fun showCutSongHintDialog() {
        if (cutSongHintDialog == null) {
            cutSongHintDialog = CustomNoTitleDialog(context, CustomNoTitleDialog.DOUBLE_BUTTON_MODE, object : CustomNoTitleDialog.ClickListener {
                override fun onPositiveClick() {
                    cutSongWithKTV(1, "leader_cut")
                }

                override fun onNegativeClick() {
                }
            })
        }
        cutSongHintDialog!!.show()
        val userName = syriVel?.ktv?.program?.member?.nickname ?: "用户"
        var songName = syriVel?.ktv?.program?.name ?: ""
        songName = if (!StringUtils.isEmptyString(songName)) "《$songName》" else songName
        cutSongHintDialog!!.apply {
            this.setContent(context.getString(R.string.live_group_dialog_cut_song_hint, userName, songName))
            this.setPositiveText(R.string.live_group_dialog_cut_song)
            this.setPositiveColor(R.color.dialog_no_title_positive_red)
        }
    }

    /**
     * Looks up the SVGA file for the rank and plays it from the gift download directory. It
     * returns quietly when the rank has no SVGA name or no file path is found, and setmLoops
     * receives -1 before the effect starts.
     */
    private fun showKtvRankSvga(rank: Int) {
        val ktvRank = SyriVelRankManager.getKtvRank(rank)
        val svga = ktvRank?.ktvSvga
        if (svga.isNullOrEmpty()) {
            return
        }
        val svgaPath = FileUtils.getFilePath(
            context,
            GiftDownloadManager.svgaDirName + "/" + svga)
        if (svgaPath == null || StringUtils.isEmptyString(svgaPath)) {
            return
        }
        view?.findViewById<CustomSVGAImageView>(R.id.svga_ktv)
                ?.setmLoops(-1)
        view?.findViewById<CustomSVGAImageView>(R.id.svga_ktv)
                ?.showEffectWithPath(svgaPath, null, null, null)
    }

    /**
     * Loads lyrics with ZRC preferred over LRC, then picks one view: the full-lyric view in full
     * mode, the word-by-word view only for the singer with ZRC lyrics, and the line view
     * otherwise. The chosen view and the lyrics go to the sync thread with a flag telling whether
     * the local user is the singer. With no lyrics, the container is still shown and the sync
     * thread receives null.
     */
    internal fun showLyric() {
        getLyricsInfoWithType(LyricsInfo.ZRC_TYPE)
        getLyricsInfoWithType(LyricsInfo.LRC_TYPE)
        val lyricView: BaseLyricView?
        if (currIsFullLyric) {
            view?.findViewById<KtvLyricView>(R.id.klv_group_ktv_lyric)?.visibility = View.GONE
            view?.findViewById<GroupWordLyricView>(R.id.cl_group_ktv_word_lyric)?.visibility = View.GONE
            view?.findViewById<KtvLyricView>(R.id.klv_group_ktv_full_lyric)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.tv_group_ktv_lrc_top_bg)?.visibility = View.VISIBLE
            lyricView = view?.findViewById<KtvLyricView>(R.id.klv_group_ktv_full_lyric)
        } else {
            view?.findViewById<KtvLyricView>(R.id.klv_group_ktv_full_lyric)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.tv_group_ktv_lrc_top_bg)?.visibility = View.GONE
            val currIsSinger = syriVel?.isSingerById(currentMember?.id)
            if ((currIsSinger == true) && (lyricsInfo?.lyricsType == LyricsInfo.ZRC_TYPE)) {
                view?.findViewById<KtvLyricView>(R.id.klv_group_ktv_lyric)?.visibility = View.GONE
                view?.findViewById<GroupWordLyricView>(R.id.cl_group_ktv_word_lyric)?.visibility = View.VISIBLE
                lyricView = view?.findViewById<GroupWordLyricView>(R.id.cl_group_ktv_word_lyric)
            } else {
                view?.findViewById<GroupWordLyricView>(R.id.cl_group_ktv_word_lyric)?.visibility = View.GONE
                view?.findViewById<KtvLyricView>(R.id.klv_group_ktv_lyric)?.visibility = View.VISIBLE
                lyricView = view?.findViewById<KtvLyricView>(R.id.klv_group_ktv_lyric)
            }
        }
        view?.findViewById<RelativeLayout>(R.id.rl_group_ktv_lyric)?.visibility = View.VISIBLE
        lyricManager?.lyricView = lyricView
        lyricManager?.setLyricsInfo(lyricsInfo, (syriVel?.isSingerById(currentMember?.id) == true))
    }

    /**
     * Starts the mix at position and reapplies the stored volumes and reverb, so settings changed
     * before this song carry into it. It then marks the mix as played for clean.
     */
    private fun startMusic(path: String, position: Int = 0) {
        agoraManager?.playMusic(path, position)
        agoraManager?.adjustRecordingSignalVolume(speakVolume)
        agoraManager?.adjustAudioMixingVolume(audioMixingVolume)
        agoraManager?.setLocalVoiceReverbPreset(currSoundEffect.key)
        currentAudioMixingStatus = AUDIO_MIXING_PLAYED
    }

    /**
     * Runs a 200 ms translate animation on the given view after clearing any running one. It
     * reports START_STATE at the start and END_STATE at the end through the single onAnimationEnd
     * callback. Without fillAfter, the view returns to its layout position afterwards, so callers
     * change visibility in the END_STATE callback.
     */
    private fun startTranslateAnimation(view: View, fromXDelta: Float, toXDelta: Float, fromYDelta: Float, toYDelta: Float, e: AnimationEndListener?) {
        logWarning(TAG, "startTranslateAnimation :: fromXDelta = $fromXDelta, toXDelta = $toXDelta, fromYDelta = $fromYDelta, toYDelta = $toYDelta")
        val translateAnimation = TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta)
        translateAnimation.duration = 200L
        translateAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationStart(animation: Animation?) {
                e?.onAnimationEnd(AnimationEndListener.START_STATE)
            }

            override fun onAnimationEnd(animation: Animation?) {
                e?.onAnimationEnd(AnimationEndListener.END_STATE)
            }
        })
        view.clearAnimation()
        view.startAnimation(translateAnimation)
    }

    /**
     * Stops the RTC audio mix and records the stopped state.
     */
    private fun stopMusic() {
        agoraManager?.stopMusic()
        currentAudioMixingStatus = AUDIO_MIXING_STOPPED
    }

    /**
     * Cancels the pending ready tick and resets the countdown to 5 and downloadFinished to false.
     */
    private fun stopReadyTimer() {
        logWarning(TAG, "stopReadyTimer ::")
        mHandler?.removeCallbacks(READY_TIMER_RUNNABLE)
        readyTimerMillis = 5
        downloadFinished = false
    }

    /**
     * Returns the view to a non-singing state without changing the program: the video, lyrics and
     * ready panel are hidden, and the music and ready timer are stopped.
     */
    private fun stopSinging() {
        logWarning(TAG, "stopSinging ::")
        setBackgroundVideo(null, View.GONE)
        setKTVLyricView(View.GONE)
        view!!.findViewById<LinearLayout>(R.id.ll_group_ktv_ready).visibility = View.GONE
        stopMusic()
        stopReadyTimer()
    }

    /**
     * Switches the singer's track to the voice file or the music file, continuing from the mix's
     * current position. It succeeds only when the URL is present and its file is cached. Otherwise
     * a toast is shown and false is returned, so the caller leaves currIsVoiceMusic unchanged.
     */
    internal fun switchKtvMusicType(isVoice: Boolean): Boolean {
        val program = syriVel?.ktv?.program
        val url = if (isVoice) program?.voice_music else program?.music
        val type = if (isVoice) DownloadUtil.voiceMusicDir else DownloadUtil.musicDir
        var isSwitchSucceeded = false
        var mixingPosition = 0
        if (!StringUtils.isEmptyString(url)) {
            val musicFile = checkFileExists(url, type, program?.musicId, DownloadUtil.mp3Ext)
            if (musicFile != null) {
                isSwitchSucceeded = true
                agoraManager?.let {
                    mixingPosition = it.getAudioMixingCurrentPosition()
                }
                logWarning(TAG, "switchKtvMusicType :: mixingPosition = $mixingPosition")
                agoraManager?.switchMusicType(musicFile.absolutePath, mixingPosition)
                currentAudioMixingStatus = AUDIO_MIXING_PLAYED
            }
        }
        if (!isSwitchSucceeded) {
            ToastUtil.showResId(if (isVoice) R.string.live_group_toast_limit_to_voice else R.string.live_group_toast_limit_to_accompaniment)
        }
        return isSwitchSucceeded
    }

    /**
     * Resets with an unconditional music stop.
     */
    fun clean() {
        clean(false)
    }

    /**
     * Returns the window height plus the title row height, taken as 14 dp when the row has not
     * been laid out, plus 8 dp.
     */
    fun getKTVViewHeight(): Int {
        var ktvTitleHeight = view?.findViewById<LinearLayout>(R.id.ll_group_ktv_title)?.height ?: 0
        if (ktvTitleHeight == 0) {
            ktvTitleHeight = DensityUtils.dp2px(14f).toInt()
        }
        logWarning(TAG, "getKTVViewHeight :: ktvTitleHeight = $ktvTitleHeight")
        return getKTVWindowHeight() + ktvTitleHeight + DensityUtils.dp2px(8f).toInt()
    }

    /**
     * Uses the card's measured height, or before layout estimates it as (screen width - 2 × 13 dp)
     * × 0.559, rounded. For example, a 1080 px screen at 3 px per dp gives (1080 - 78) × 0.559 +
     * 0.5 = 560.6, so 560. A non-positive estimate becomes 0.
     */
    fun getKTVWindowHeight(): Int {
        var ktvWindowHeight = view?.findViewById<CardView>(R.id.cv_group_ktv_window)?.height ?: 0
        if (ktvWindowHeight == 0) {
            ktvWindowHeight = ((PrefUtils.getScreenWidth(context) - DensityUtils.dp2px(13f) * 2) * 0.559 + 0.5f).toInt()
            if (ktvWindowHeight > 0) {
            } else ktvWindowHeight = 0
        }
        logWarning(TAG, "getKTVWindowHeight :: ktvWindowHeight = $ktvWindowHeight")
        return ktvWindowHeight
    }

    /**
     * A negative count shows as 0, and both selected-song labels get the same text.
     */
    fun notifyKTVSelectedCount(count: Int) {
        logWarning(TAG, "notifyKTVSelectedCount :: view = $view, count = $count")
        val currCount = if (count >= 0) count else 0
        val str = context.getString(R.string.live_group_ktv_selected_songs, currCount)
        view?.findViewById<TextView>(R.id.tv_group_ktv_selected_songs)?.text = str
        view?.findViewById<TextView>(R.id.tv_group_ktv_selected_songs2)?.text = str
    }

    /**
     * Routes the plain controls registered in initListener. Several song buttons share the same
     * listener actions and differ only in their analytics.
     */
    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.bt_group_ktv_choose -> {
                listener?.onSingRequested()
            }

            R.id.ll_group_ktv_tune_up -> {
                setKTVVolumeViewVisibility(View.VISIBLE)
                SensorsTracker.trackViewWithTitle("小队直播间", "调音")
            }

            R.id.ll_group_ktv_choose_song -> {
                listener?.onSingRequested()
            }

            R.id.ll_group_ktv_choose_song2 -> {
                listener?.onSingRequested()
                SensorsTracker.trackViewWithTitle("小队直播间", "我要唱歌")
            }

            R.id.ll_group_ktv_selected_songs -> {
                listener?.onSelectedSongsClicked()
            }

            R.id.ll_group_ktv_selected_songs2 -> {
                listener?.onSelectedSongsClicked()
                SensorsTracker.trackViewWithTitle("小队直播间", "已点")
            }

            // With the empty view showing, the close action calls initSyriVelKTV straight away;
            // otherwise the user confirms first.
            R.id.tv_group_ktv_close -> {
                if (view!!.findViewById<LinearLayout>(R.id.ll_group_ktv_empty).visibility == View.VISIBLE) {
                    this.initSyriVelKTV()
                } else {
                    this.showCloseKTVHintDialog()
                }
                SensorsTracker.trackViewWithTitle("小队直播间", "关闭")
            }

            R.id.rv_group_ktv_close_volume -> {
                setKTVVolumeViewVisibility(View.GONE)
            }

        }
    }

    /**
     * Sets the lyric sync thread's streamId to 0.
     */
    fun resetStreamId() {
        lyricManager?.streamId = 0
    }

    /**
     * Shows or hides the KTV card and the rank SVGA together.
     */
    fun setKTVWindowVisibility(visibility: Int) {
        view?.findViewById<CardView>(R.id.cv_group_ktv_window)?.visibility = visibility
        view?.findViewById<CustomSVGAImageView>(R.id.svga_ktv)?.visibility = visibility
    }

    /**
     * Forwards the playback position to the lyric sync thread.
     */
    fun setLyricPosition(position: Int) {
        logWarning(TAG, "setLyricPosition :: position = $position")
        lyricManager?.setProgressTime(position)
    }

    fun setOnClickViewListener(listener: OnKtvActionListener) {
        this.listener = listener
    }

    /**
     * Starts or cancels the offline watch. An offline report for the current singer, while that
     * singer is still in the live member list, restarts the count from 0, posts the first tick
     * after 1000 ms and stops the ready timer. An online report cancels the watch only for the
     * member being watched, and all other reports are ignored.
     */
    fun setSingerOfflineTimer(memberId: String?, offline: Boolean) {
        val isSinger = syriVel?.isSingerById(memberId) ?: false
        val isLiveMember = syriVel?.getSTLiveMemberWithId(memberId) != null
        logWarning(TAG, "setSingerOfflineTimer :: offline = $offline, memberId = $memberId, currOfflineSingerId = $currOfflineSingerId, isSinger = $isSinger, isLiveMember = $isLiveMember")
        if (offline && isSinger && isLiveMember) {
            mHandler?.removeCallbacks(SINGER_OFFLINE_RUNNABLE)
            if (mHandler == null) mHandler = Handler()
            currOfflineSingerMillis = 0
            mHandler!!.postDelayed(SINGER_OFFLINE_RUNNABLE, 1000L)
            currOfflineSingerId = memberId
            stopReadyTimer()
        } else if (!offline && currOfflineSingerId == memberId) {
            mHandler?.removeCallbacks(SINGER_OFFLINE_RUNNABLE)
            currOfflineSingerId = null
        }
    }

    /**
     * Main entry, called with each new syriVel state. It creates the lyric sync thread once an RTC
     * service is available and inflates the layout on first use. In KTV_MODE it shows either the
     * empty state or the program state, plus the close button for leaders and sub-leaders, the
     * selected count and the singer's rank effect. Outside KTV_MODE it cleans with the MUSIC_MODE
     * check and then hides the view; clean runs first because it resets the panels only while the
     * view is still visible.
     */
    fun setView(syriVel: SyriVel?, agoraManager: IRtcService?) {
        this.syriVel = syriVel
        this.agoraManager = agoraManager
        if (lyricManager == null && agoraManager != null) {
            lyricManager = LyricSyncThread(agoraManager)
        }
        initView()
        logWarning(TAG, "setView :: syriVel = $syriVel")
        if (syriVel != null && syriVel.checkMode(SyriVel.KTV_MODE)) {
            // Non-singers have the microphone volume reset to 100 and the reverb turned off, so
            // settings left from singing do not carry over.
            if (!syriVel.isSingerById(currentMember?.id)) {
                agoraManager?.adjustRecordingSignalVolume(100)
                agoraManager?.setLocalVoiceReverbPreset(GroupSoundEffects.AUDIO_REVERB_OFF.key)
            }
            val isEmpty = StringUtils.isEmptyString(syriVel.ktv?.program?.id)
            if (isEmpty) {
                setKTVEmptyView(View.VISIBLE)
                setKTVSingingViewVisibility(syriVel, View.GONE)
                setBackgroundImage(null, true)
            } else {
                setKTVEmptyView(View.GONE)
                setKTVSingingViewVisibility(syriVel, View.VISIBLE)
            }
            if (syriVel.checkRole(SyriVel.LEADER) || syriVel.checkRole(SyriVel.SUB_LEADER)) {
                view!!.findViewById<TextView>(R.id.tv_group_ktv_close).visibility = View.VISIBLE
            } else {
                view!!.findViewById<TextView>(R.id.tv_group_ktv_close).visibility = View.GONE
            }
            notifyKTVSelectedCount(syriVel.ktv?.selected_count ?: 0)
            // When the view turns visible, any current audio mix is stopped first.
            if (this.visibility != View.VISIBLE) {
                this.visibility = View.VISIBLE
                stopMusic()
            }
            // The rank comes from the program's singer in the mic member map; when there is no
            // rank, any effect already playing is left as it is.
            val memberId = syriVel.ktv?.program?.member?.id
            val applySingerRank = getApplySingerRank(memberId)
            if (applySingerRank != null) {
                showKtvRankSvga(applySingerRank)
            }
        } else {
            this.clean(true)
            this.visibility = View.GONE
        }
    }

    /**
     * Every visibility change, including those made in the constructors and in setView, is
     * reported to the listener once one is set.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        listener?.onVisibilityChanged(visibility)
    }

    /**
     * Resets the lyric mode, track choice, cached lyrics and program tracking, and cancels all
     * handler work. With stopWithCheck true and syriVel in MUSIC_MODE, the audio reset happens
     * only if this view last recorded the mix as played. Otherwise the music stops and the
     * volumes, seek bars and reverb go back to 100, 50 and off.
     */
    fun clean(stopWithCheck: Boolean) {
        logWarning(TAG, "clean :: stopWithCheck = $stopWithCheck")
        // Read before the resets below, because hiding the singing view calls stopMusic and would
        // change the status.
        val wasMixingPlayed = currentAudioMixingStatus == AUDIO_MIXING_PLAYED
        if (view != null && visibility == View.VISIBLE) {
            setKTVEmptyView(View.VISIBLE)
            setKTVSingingViewVisibility(syriVel, View.GONE)
            setBackgroundImage(null, true)
        }
        beforeProgramId = null
        speakVolume = 100
        audioMixingVolume = 50
        currIsVoiceMusic = false
        notifyMp3ButtonOfTypeChanged()
        currIsFullLyric = false
        lyricsInfo = null
        val needStopMusic = if (stopWithCheck) {
            if (syriVel != null && syriVel!!.checkMode(SyriVel.MUSIC_MODE)) {
                wasMixingPlayed
            } else {
                true
            }
        } else {
            true
        }
        logWarning(TAG, "clean :: needStopMusic = $needStopMusic")
        if (needStopMusic) {
            stopMusic()
            agoraManager?.adjustRecordingSignalVolume(speakVolume)
            agoraManager?.adjustAudioMixingVolume(audioMixingVolume)
            view?.findViewById<SeekBar>(R.id.sb_group_ktv_sing_volume)?.progress = speakVolume
            view?.findViewById<SeekBar>(R.id.sb_group_ktv_accompany_volume)?.progress = audioMixingVolume
            soundEffectsAdapter?.selectEffect(GroupSoundEffects.AUDIO_REVERB_OFF)
            currSoundEffect = GroupSoundEffects.AUDIO_REVERB_OFF
            agoraManager?.setLocalVoiceReverbPreset(currSoundEffect.key)
        }
        hideKtvRankSvga()
        // Removing all callbacks and dropping the handler stops both timers; later calls to
        // setKTVSingingView and setSingerOfflineTimer create a new handler.
        mHandler?.removeCallbacksAndMessages(null)
        mHandler = null
    }

    /**
     * Callbacks to the host: getLiveMembers feeds the offline check, onKtvInitialized and
     * onCutSongSucceeded receive server results, and the rest report user actions and visibility
     * changes.
     */
    interface OnKtvActionListener {
        fun onVisibilityChanged(visibility: Int)
        fun getLiveMembers(): List<STLiveMember>?
        fun onSingRequested()
        fun onKtvInitialized(bean: SyriVel?)
        fun onSelectedSongsClicked()
        fun onCutSongSucceeded(bean: SyriVel?)
    }

    /**
     * A single callback receives both animation moments, which are told apart by START_STATE and
     * END_STATE.
     */
    interface AnimationEndListener {
        companion object {
            val START_STATE = 0
            val END_STATE = 1
        }

        fun onAnimationEnd(animationState: Int)
    }

    companion object {
        private val TAG = LiveGroupKTVView::class.java.simpleName
        /**
         * Values for currentAudioMixingStatus.
         */
        private val AUDIO_MIXING_PLAYED = 1
        private val AUDIO_MIXING_STOPPED = 2
    }

}
