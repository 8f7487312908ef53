/*
 * Shows a list of KTV songs with the search keyword coloured in the singer and title, and in the
 * choose-song tab lets a tap on a row's sing button pick that song. A tap calls selectSong with
 * type 1, which asks the server for the song. If the reply has usable links, the song id goes into
 * the shared downloadIngSongList and downloadSong fetches the files. Its callback tracks progress
 * for the music, voice-music, lyric and word-lyric files, and once every one of those that exists
 * has finished, it calls selectSong with type 2 to confirm the pick. Callback UI work goes through
 * the handler and only touches rows whose view tag is still the recommend tag, which
 * onBindViewHolder clears on every bind. setSceneInfo must give a non-empty sceneId first, or
 * selectSong sends no request.
 */
package com.daltavia.ui.live.video.ktv.adapter

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import cn.iyidui.R

import com.liulishuo.filedownloader.BaseDownloadTask
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.uikit.view.stateview.StateTextView
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.live.group.adapter.LiveGroupSingAdapter
import com.daltavia.ui.live.group.model.KtvSong
import com.daltavia.ui.live.video.ktv.KTVSongDialogFragment
import com.daltavia.ui.live.video.ktv.adapter.SongRecommendListAdapter.SongItemStatus.*

import app.analytics2.SensorsTracker
import app.ktv.KtvApi
import api.callback2.ApiResultCallback
import app.common2.DownloadUtil
import app.common2.ToastUtil
import live.LiveKeys
import app.util5.logWarning
import me.daltavia.R.id as ViewId
import app.common3.ResultCode
import ktv.KtvSongService
import text.isNullOrBlankLiteral

import java.io.File

/**
 * context inflates rows and reads strings. downloadIngSongList is owned by the caller and holds
 * the ids of songs whose files are being fetched; this adapter adds ids before a download and
 * removes them on success, pause or error.
 */
class SongRecommendListAdapter(val context: Context, val downloadIngSongList: ArrayList<String>) :
    RecyclerView.Adapter<SongRecommendListAdapter.MyViewHolder>() {
    /**
     * Told through onSongListUpdated only after a type-2 confirmation succeeds.
     */
    private var listener: KTVSongDialogFragment.SongListListener? = null
    /**
     * Compared with LiveKeys.chooseSongTab(); only that tab shows the sing controls and reacts to
     * taps on the sing button.
     */
    private var tabType: String? = ""
    /**
     * setSongList stores the caller's list reference itself, and successful selections write
     * SELECTED back into its items so later binds show them as picked.
     */
    private var songList = ArrayList<KtvSong>()
    private var keyword = ""
    /**
     * An empty sceneId makes selectSong return before any request.
     */
    private var sceneId: String? = ""
    /**
     * The no-argument Handler binds to the looper of the thread that builds the adapter, so posted
     * download updates run on that thread.
     */
    private var handler: Handler? = Handler()

    /**
     * Provides fetchSong, the server call behind both type 1 and type 2 selections.
     */
    private var songRepository: KtvApi? = KtvSongService.getOrCreateInstance()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(context).inflate(R.layout.ktv_song_item, parent, false))
    }

    /**
     * Rebinds the row from the song's status and the tab. A download that is still running keeps
     * writing to this holder only if a new tap tags it again.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val song = songList[position]
        // Clearing the tag cuts a recycled view off from an earlier song's download, because
        // postSingText and the status resets in the callbacks skip untagged rows.
        holder.view.tag = null
        holder.view.findViewById<LinearLayout>(ViewId.ll_sing).setOnClickListener {
            if (tabType == LiveKeys.chooseSongTab()) {
                // Reacts only while the button shows the unselect label and the music text equals
                // the fixed literal, so rows showing picked, singing or a percentage ignore taps.
                if (holder.view.findViewById<TextView>(ViewId.text_sing).text.toString() == SONG_STATUS_UNSELECT.getLabel() &&
                    holder.view.findViewById<StateTextView>(ViewId.text_music).text.toString() == "听歌"
                ) {
                    logWarning(TAG, "downloadIngSongList:: downloadIngSongList.size = ${downloadIngSongList.size}")
                    // A song already being fetched is not fetched again; the row is just shown and
                    // stored as selected.
                    if (downloadIngSongList.contains(songList[position].id)) {
                        updateItemStatus(SONG_STATUS_SELECT, holder)
                        songList[position].status = KtvSong.SongStatus.SELECTED.value
                    } else {
                        // Set before selectSong so that the download callbacks and the server
                        // reply recognise this holder as the one to update.
                        holder.view.tag = LiveKeys.recommendSongTag()
                        selectSong(songList[position], position, 1, holder)
                    }

                    // Logged for every tap that passes the label check, whichever branch ran.
                    SensorsTracker.apply {
                        trackPageClickWithExtra(currentPageName, "K歌", song.name)
                    }
                }
            }
        }
        // The singer colour is reset on each bind, because bindHighlightText only colours the
        // matched part.
        bindHighlightText(holder.view.findViewById<TextView>(ViewId.text_song_singer).apply {
            setTextColor(ContextCompat.getColor(context, R.color.live_group_ktv_song_singer))
        }, song.author)
        bindHighlightText(holder.view.findViewById<TextView>(ViewId.text_song_name), song.name)
        holder.view.findViewById<RelativeLayout>(ViewId.rl_sing).visibility =
            if (tabType == LiveKeys.chooseSongTab()) View.VISIBLE else View.GONE

        // Any status other than SELECTED or SINGING, including unknown values, shows the unselect
        // look.
        when {
            song.status == KtvSong.SongStatus.SELECTED.value -> updateItemStatus(SONG_STATUS_SELECT, holder)
            song.status == KtvSong.SongStatus.SINGING.value -> updateItemStatus(SONG_STATUS_SINGING, holder)
            else -> updateItemStatus(SONG_STATUS_UNSELECT, holder)
        }
        if (tabType != LiveKeys.chooseSongTab()) {
            holder.view.findViewById<TextView>(ViewId.text_sing)?.visibility = View.GONE
        } else {
            holder.view.findViewById<TextView>(ViewId.text_sing)?.visibility = View.VISIBLE
        }

        // Outside the choose-song tab a tap on the row only shows a notice; inside it the root
        // click does nothing.
        holder.view.findViewById<RelativeLayout?>(ViewId.root)?.setOnClickListener {
            if (tabType != LiveKeys.chooseSongTab()) {
                ToastUtil.showText(context?.getString(R.string.ktv_not_choose_music_notice))
            }
        }
    }

    override fun getItemCount(): Int {
        return songList.size
    }

    /**
     * Keeps only the root view; every child is looked up by id when needed.
     */
    inner class MyViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    companion object {
        val TAG: String = SongRecommendListAdapter::class.java.simpleName
    }

    fun setListener(listener: KTVSongDialogFragment.SongListListener?) {
        this.listener = listener
    }

    fun setSceneInfo(sceneId: String?, tabType: String?) {
        this.sceneId = sceneId
        this.tabType = tabType
    }

    /**
     * A null list keeps the old one. Nothing is redrawn here, so the caller must notify the
     * adapter.
     */
    fun setSongList(songs: ArrayList<KtvSong>?) {
        if (songs != null) {
            this.songList = songs
        }
    }

    /**
     * Used by bindHighlightText and by selectSong, which skips writing status back when the
     * keyword is not blank; it only takes effect on the next bind.
     */
    fun setKeyword(key: String) {
        this.keyword = key
    }

    /**
     * Sets the label, colour, background and icon of the sing button. DOWNLOADING leaves the text
     * as is, because postSingText writes the waiting text and percentages. Only UNSELECT shows
     * iv_sing.
     */
    private fun updateItemStatus(status: SongItemStatus, holder: MyViewHolder) {
        when (status) {
            SONG_STATUS_SELECT -> {
                holder.view.findViewById<TextView>(ViewId.text_sing).text = SONG_STATUS_SELECT.getLabel()
                holder.view.findViewById<TextView>(ViewId.text_sing).setTextColor(Color.parseColor("#FF7E7E7E"))
                holder.view.findViewById<LinearLayout>(ViewId.ll_sing).setBackgroundResource(R.drawable.bg_ktv_song_select_shape)
                holder.view.findViewById<ImageView>(ViewId.iv_sing).visibility = View.GONE
            }

            SONG_STATUS_UNSELECT -> {
                holder.view.findViewById<TextView>(ViewId.text_sing).text = SONG_STATUS_UNSELECT.getLabel()
                holder.view.findViewById<TextView>(ViewId.text_sing).setTextColor(Color.parseColor("#FF32C5FF"))
                holder.view.findViewById<LinearLayout>(ViewId.ll_sing).setBackgroundResource(R.drawable.bg_ktv_song_normal_shape)
                holder.view.findViewById<ImageView>(ViewId.iv_sing).visibility = View.VISIBLE
            }

            SONG_STATUS_DOWNLOADING -> {
                holder.view.findViewById<TextView>(ViewId.text_sing).setTextColor(Color.parseColor("#FF32C5FF"))
                holder.view.findViewById<LinearLayout>(ViewId.ll_sing).setBackgroundResource(R.drawable.bg_ktv_song_normal_shape)
                holder.view.findViewById<ImageView>(ViewId.iv_sing).visibility = View.GONE
            }

            SONG_STATUS_SINGING -> {
                holder.view.findViewById<TextView>(ViewId.text_sing).text = SONG_STATUS_SINGING.getLabel()
                holder.view.findViewById<TextView>(ViewId.text_sing).setTextColor(Color.parseColor("#FF32C5FF"))
                holder.view.findViewById<LinearLayout>(ViewId.ll_sing).setBackgroundResource(R.drawable.bg_ktv_song_normal_shape)
                holder.view.findViewById<ImageView>(ViewId.iv_sing).visibility = View.GONE
            }
        }
    }

    /**
     * Colours only the first match. For keyword "ab" in "xabyab", start is 1 and end is 3, so
     * characters 1 and 2 are coloured and the second "ab" is not. An empty keyword, or one not
     * found, gives plain text.
     */
    private fun bindHighlightText(textView: TextView, text: String?) {
        if (!StringUtils.isEmptyString(keyword) && text != null && text.contains(keyword)) {
            val start = text.indexOf(keyword)
            val end = start.plus(keyword.length)
            val spannableString = SpannableString("$text")
            spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#F99400")), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            textView.text = spannableString
        } else {
            textView.text = "$text"
        }
    }

    /**
     * Builds four parallel lists, so urls, dirs, fileNames and fileExts have the same length and
     * index i describes one file.
     */
    private fun downloadSong(
        song: KtvSong?,
        holder: MyViewHolder,
        position: Int
    ) {
        // Returns with nothing started and the row left as the caller set it.
        if (StringUtils.isEmptyString(song?.id)) return

        val urls = arrayListOf<String>()
        val dirs = arrayListOf<String>()
        val fileNames = arrayListOf<String>()
        val fileExts = arrayListOf<String>()

        var hasMusic = false
        var hasVoiceMusic = false
        var hasLyric = false
        var hasWordLyric = false

        // The four tracked files are saved under the song id. Video and background get an empty
        // file name, and they are fetched without counting toward progress or completion. The has
        // flags record which tracked files were queued.
        song?.let {
            if (!StringUtils.isEmptyString(it.music)) {
                urls.add(it.music!!)
                dirs.add(DownloadUtil.musicDir)
                fileNames.add(it.id!!)
                fileExts.add(DownloadUtil.mp3Ext)
                hasMusic = true
            }

            if (!StringUtils.isEmptyString(it.voice_music)) {
                urls.add(it.voice_music!!)
                dirs.add(DownloadUtil.voiceMusicDir)
                fileNames.add(it.id!!)
                fileExts.add(DownloadUtil.mp3Ext)
                hasVoiceMusic = true
            }

            if (!StringUtils.isEmptyString(it.lyric)) {
                urls.add(it.lyric!!)
                dirs.add(DownloadUtil.lrcDir)
                fileNames.add(it.id!!)
                fileExts.add(DownloadUtil.lrcExt)
                hasLyric = true
            }

            if (!StringUtils.isEmptyString(it.word_lyric)) {
                urls.add(it.word_lyric!!)
                dirs.add(DownloadUtil.wordLrcDir)
                fileNames.add(it.id!!)
                fileExts.add(DownloadUtil.zrcExt)
                hasWordLyric = true
            }

            if (!StringUtils.isEmptyString(it.video)) {
                urls.add(it.video!!)
                dirs.add(DownloadUtil.videoDir)
                fileNames.add("")
                fileExts.add(DownloadUtil.mp4Ext)
            }

            if (!StringUtils.isEmptyString(it.background)) {
                urls.add(it.background!!)
                dirs.add(DownloadUtil.pictureDir)
                fileNames.add("")
                fileExts.add(DownloadUtil.jpgExt)
            }
        }

        // 下载进度
        var musicLoadProgress = 0
        // Local vars are captured by the callback object and change across its calls; they hold
        // bytes received and the first reported total for each tracked file.
        var musicTotalBytes = 0
        var voiceMusicLoadProgress = 0
        var voiceMusicTotalBytes = 0
        var lyricLoadProgress = 0
        var lyricTotalBytes = 0
        var wordLyricLoadProgress = 0
        var wordLyricTotalBytes = 0
        // Last percentage shown, used to keep the text moving only forward.
        var progress = 0
        // Set on completion, or marked done up front when that file is absent, so the all-done
        // check can succeed.
        var musicDownloadFinish = false
        var voiceMusicDownloadFinish = false
        var lyricDownloadFinish = false
        var wordLyricDownloadFinish = false
        DownloadUtil.downloadFiles(urls, dirs, fileNames, fileExts, false, object : DownloadUtil.DownloadCallback {
            override fun onStart(task: BaseDownloadTask?, url: String?, file: File?) {
                logWarning(TAG, "downloadFile :: DownloadCallback -> onStart ::")
                // Runs for each file start, so the waiting text can briefly replace a percentage
                // already shown.
                postSingText(holder, "等待")
            }

            override fun onPaused(task: BaseDownloadTask?, url: String?, soFar: Int, total: Int) {
                // Only the four tracked urls count. A pause puts the unselect label back, shows a
                // toast and removes the id, so a later tap can start over.
                if (url == song?.music || url == song?.voice_music || url == song?.lyric || url == song?.word_lyric) {
                    postSingText(holder, SONG_STATUS_UNSELECT.getLabel())
                    handler?.post { if (holder.view.tag == LiveKeys.recommendSongTag()) updateItemStatus(SONG_STATUS_UNSELECT, holder) }
                    ToastUtil.showText("下载失败")
                    if (downloadIngSongList.contains(song?.id)) song?.id?.let { id -> downloadIngSongList.remove(id) }
                }
            }

            override fun onProgress(task: BaseDownloadTask?, url: String?, soFar: Int, total: Int) {
                logWarning(
                    TAG,
                    "downloadFile :: DownloadCallback -> onProgress ::" +
                            "\nurl = $url" +
                            "\nmusic = ${song?.music}" +
                            "\nlyric = ${song?.lyric}" +
                            "\nvoiceMusic = ${song?.voice_music}" +
                            "\nwordLyric = ${song?.word_lyric}"
                )

                // The total is kept from the first progress report for each file and not updated
                // after.
                if (url == song?.music) {
                    musicLoadProgress = soFar
                    if (musicTotalBytes == 0) musicTotalBytes = total
                } else if (url == song?.voice_music) {
                    voiceMusicLoadProgress = soFar
                    if (voiceMusicTotalBytes == 0) voiceMusicTotalBytes = total
                } else if (url == song?.lyric) {
                    lyricLoadProgress = soFar
                    if (lyricTotalBytes == 0) lyricTotalBytes = total
                } else if (url == song?.word_lyric) {
                    wordLyricLoadProgress = soFar
                    if (wordLyricTotalBytes == 0) wordLyricTotalBytes = total
                }

                // sing 更新
                val currentProgress =
                    Math.round((musicLoadProgress + voiceMusicLoadProgress + lyricLoadProgress + wordLyricLoadProgress) * 1f / (musicTotalBytes + voiceMusicTotalBytes + lyricTotalBytes + wordLyricTotalBytes) * 100)
                // Shows a new percentage only when it rises by at least 1 and stays at or below
                // 100, so the text never goes back.
                if (progress < 100 && progress + 1 <= currentProgress && currentProgress < 101) {
                    progress = currentProgress
                    postSingText(holder, currentProgress.toString() + "%")
                }

                logWarning(
                    LiveGroupSingAdapter.TAG,
                    "downloadFile :: DownloadCallback -> onProgress ::" +
                            "\nmusicLoadProgress = $musicLoadProgress, voiceMusicLoadProgress = $voiceMusicLoadProgress" +
                            "\nlyricLoadProgress = $lyricLoadProgress, wordLyricLoadProgress = $wordLyricLoadProgress" +
                            "\nmusicTotalBytes = $musicTotalBytes, voiceMusicTotalBytes = $voiceMusicTotalBytes" +
                            "\nlyricTotalBytes = $lyricTotalBytes, wordLyricTotalBytes = $wordLyricTotalBytes"
                            + "\nprogress = $progress"
                )
            }

            // Handled like a pause: the row goes back to unselect, a toast shows and the id leaves
            // the shared list.
            override fun onError(task: BaseDownloadTask?, url: String?, currentSoFarBytes: Int, error: Throwable?) {
                if (url == song?.music || url == song?.voice_music || url == song?.lyric || url == song?.word_lyric) {
                    postSingText(holder, SONG_STATUS_UNSELECT.getLabel())
                    handler?.post { if (holder.view.tag == LiveKeys.recommendSongTag()) updateItemStatus(SONG_STATUS_UNSELECT, holder) }
                    ToastUtil.showText("下载失败")
                    if (downloadIngSongList.contains(song?.id)) song?.id?.let { id -> downloadIngSongList.remove(id) }
                }
            }

            override fun onComplete(task: BaseDownloadTask?, url: String?, file: File?) {
                logWarning(
                    TAG,
                    "downloadFile :: DownloadCallback -> onCompleted ::" +
                            "\nurl = $url" +
                            "\nmusic = ${song?.music}" +
                            "\nvoiceMusic = ${song?.voice_music}" +
                            "\nlyric = ${song?.lyric}" +
                            "\nwordLyric = ${song?.word_lyric}"
                )
                logWarning(TAG, "onCompleted :: tag = ${holder.view.tag}")

                // Each tracked completion marks its file done, sets its bytes to the total and
                // marks absent files done. Example: with only music and lyric, music finishing
                // leaves lyric pending; lyric finishing then sets allowSelectSong.
                var allowSelectSong = false
                if (url == song?.music) {
                    musicDownloadFinish = true
                    musicLoadProgress = musicTotalBytes
                    if (!hasVoiceMusic) voiceMusicDownloadFinish = true
                    if (!hasLyric) lyricDownloadFinish = true
                    if (!hasWordLyric) wordLyricDownloadFinish = true
                    if (voiceMusicDownloadFinish && lyricDownloadFinish && wordLyricDownloadFinish) allowSelectSong = true
                } else if (url == song?.voice_music) {
                    voiceMusicDownloadFinish = true
                    voiceMusicLoadProgress = voiceMusicTotalBytes
                    if (!hasMusic) musicDownloadFinish = true
                    if (!hasLyric) lyricDownloadFinish = true
                    if (!hasWordLyric) wordLyricDownloadFinish = true
                    if (musicDownloadFinish && lyricDownloadFinish && wordLyricDownloadFinish) allowSelectSong = true
                } else if (url == song?.lyric) {
                    lyricDownloadFinish = true
                    lyricLoadProgress = lyricTotalBytes
                    if (!hasMusic) musicDownloadFinish = true
                    if (!hasVoiceMusic) voiceMusicDownloadFinish = true
                    if (!hasWordLyric) wordLyricDownloadFinish = true
                    if (musicDownloadFinish && voiceMusicDownloadFinish && wordLyricDownloadFinish) allowSelectSong = true
                } else if (url == song?.word_lyric) {
                    wordLyricDownloadFinish = true
                    wordLyricLoadProgress = wordLyricTotalBytes
                    if (!hasMusic) musicDownloadFinish = true
                    if (!hasVoiceMusic) voiceMusicDownloadFinish = true
                    if (!hasLyric) lyricDownloadFinish = true
                    if (musicDownloadFinish && voiceMusicDownloadFinish && lyricDownloadFinish) allowSelectSong = true
                }

                logWarning(
                    TAG,
                    "downloadFile :: DownloadCallback -> onCompleted ::" +
                            "musicDownloadFinish = $musicDownloadFinish, voiceMusicDownloadFinish = $voiceMusicDownloadFinish, lyricDownloadFinish = $lyricDownloadFinish, wordLyricDownloadFinish = $wordLyricDownloadFinish, allowSelectSong = $allowSelectSong"
                )
                // Shows 100%, posts the type-2 confirmation to the handler thread and frees the id
                // in the shared list.
                if (allowSelectSong) {
                    progress = 100
                    postSingText(holder, progress.toString() + "%")
                    handler?.post {
                        selectSong(song, position, 2, holder)
                    }
                    if (downloadIngSongList.contains(song?.id)) song?.id?.let { id -> downloadIngSongList.remove(id) }
                }
            }
        })
    }

    /**
     * Sends the song choice to the server: type 1 starts downloading the song files,
     * type 2 confirms the selection once the files are ready.
     */
    private fun selectSong(song: KtvSong?, position: Int, type: Int, holder: MyViewHolder) {
        // A rebound row has lost its tag, so the confirmation (type 2) sends the recommend tag
        // that its download was started with.
        val tag = if (type == 2) LiveKeys.recommendSongTag() else holder.view.tag
        logWarning(TAG, "selectSong ::tag = $tag  type = $type, position = $position\nsong = $song  sceneId = $sceneId")
        // Both the song id and sceneId must be non-empty; otherwise no request is sent and the row
        // is not updated.
        if (StringUtils.isEmptyString(song?.id) || StringUtils.isEmptyString(sceneId)) return
        songRepository?.fetchSong(
            sceneId, tag as? String, song?.id, type, object : ApiResultCallback<KtvSong, Any>(context) {
                override fun onIResult(body: KtvSong?, result: ApiResult?, code: Int): Boolean {
                    logWarning(TAG, "selectSong :: onIResult :: code = $code\nresult = $result\nbody = $body")
                    // Elvis binds tighter than ==, so a null body code counts as 0 and is treated
                    // as success alongside SUCCESS_CODE.
                    if (code == ResultCode.SUCCESS_CODE.code && body?.code ?: 0 == 0) {
                        if (type == 1) {
                            // Type 1 needs at least one audio link (music or voice_music) and at
                            // least one lyric link (lyric or word_lyric); otherwise it only shows
                            // a toast.
                            if ((StringUtils.isEmptyString(body?.music) && StringUtils.isEmptyString(body?.voice_music)) || (StringUtils.isEmptyString(
                                    body?.lyric
                                )
                                        && StringUtils.isEmptyString(body?.word_lyric))
                            ) {
                                ToastUtil.showText("未获取到歌曲下载链接")
                            } else {
                                // Added before the download starts, so a second tap on the same
                                // song takes the already-downloading branch in onBindViewHolder.
                                if (!StringUtils.isEmptyString(
                                        body?.id
                                    ) && !downloadIngSongList.contains(body?.id)
                                ) body?.id?.let { it1 -> downloadIngSongList.add(it1) }
                                // 100 * 4 * 1024 * 1024 = 419430400 bytes is the limit passed for
                                // the KTV directory before new files arrive.
                                DownloadUtil.clearExpiredCache(this@SongRecommendListAdapter.context, DownloadUtil.ktvDir, 100L * 4 * 1024 * 1024)
                                // Downloads from the server's reply body, not the bound song, so
                                // the links and the id are the ones just returned.
                                downloadSong(body, holder, position)
                                updateItemStatus(SONG_STATUS_DOWNLOADING, holder)
                            }
                        } else if (type == 2) {
                            // Shows the picked label through the tag-checked post, then updates
                            // the style only if the row is still tagged.
                            postSingText(holder, SONG_STATUS_SELECT.getLabel())
                            if (holder.view.tag == LiveKeys.recommendSongTag()) updateItemStatus(SONG_STATUS_SELECT, holder)
                            // Stored only when no keyword is set and position is still inside
                            // songList.
                            if (keyword.isNullOrBlankLiteral() && position < songList.size) songList[position].status = KtvSong.SongStatus.SELECTED.value
                            listener?.onSongListUpdated("${holder.view.tag}", 1)
                            ToastUtil.showText(this@SongRecommendListAdapter.context.getString(R.string.live_group_select_song_success))
                        }
                    } else {
                        // A type-2 reply with body code 5001010 still shows and stores the row as
                        // picked. Other type-2 failures reset a still-tagged row to unselect.
                        // Type-1 failures change nothing but the error toast.
                        if (type == 2 && body != null && body.code == 5001010) {
                            if (holder.view.tag == LiveKeys.recommendSongTag()) updateItemStatus(SONG_STATUS_SELECT, holder)
                            if (keyword.isNullOrBlankLiteral() && position < songList.size) songList[position].status = KtvSong.SongStatus.SELECTED.value
                        } else if (type == 2 && holder.view.tag == LiveKeys.recommendSongTag()) {
                            updateItemStatus(SONG_STATUS_UNSELECT, holder)
                        }

                        if (!StringUtils.isEmptyString(body?.error)) ToastUtil.showText(body?.error)
                    }
                    // Always returns true, whatever the outcome.
                    return true
                }
            })

    }

    /**
     * Writes the text later on the handler thread, and only if the row still carries the recommend
     * tag and not the excluded tag, so recycled rows are left alone.
     */
    private fun postSingText(holder: MyViewHolder, text: String) {
        handler?.post {
            logWarning(TAG, "setSingSongLayout :: str = ${text} holder.view.tag = ${holder.view.tag}")
            if (holder.view.tag != LiveKeys.excludedSongTag() && holder.view.tag == LiveKeys.recommendSongTag()) {
                holder.view.findViewById<TextView>(ViewId.text_sing).text = text
            }
        }
    }

    /**
     * getLabel both sets the button text and is compared with it in onBindViewHolder, so the tap
     * check depends on these exact labels.
     */
    enum class SongItemStatus(private val value: String) {
        SONG_STATUS_SELECT("已点"), SONG_STATUS_UNSELECT("点歌"),
        SONG_STATUS_SINGING("演唱中"), SONG_STATUS_DOWNLOADING("下载中");

        fun getLabel(): String {
            return value
        }
    }
}
