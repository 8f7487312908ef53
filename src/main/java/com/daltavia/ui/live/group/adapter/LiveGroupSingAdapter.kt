/*
 * Lists KTV songs in a RecyclerView, highlights a search key in song and singer names, and runs a
 * two-step song selection for a group live room. A tap on a row labelled "点歌" calls
 * requestSelectSong with type 1. On success, SelectSongCallback starts downloadSongFiles, whose
 * callbacks track combined progress across the music, vocal, line-lyric and word-lyric files; once
 * every present one has finished, it requests again with type 2. A type 2 success marks the row as
 * selected, notifies the listener and records the song through saveSungSong, while
 * downloadIngSongList holds ids of songs still downloading and caps selections in progress at two.
 */
package com.daltavia.ui.live.group.adapter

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
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.analytics2.SensorsTracker
import app.common2.DownloadUtil
import app.common2.ToastUtil
import app.util5.PrefUtils
import app.util5.logWarning
import api.ApiManager
import api.callback2.ApiResultCallback
import com.google.gson.Gson
import cn.iyidui.R
import com.liulishuo.filedownloader.BaseDownloadTask
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.live.group.LiveGroupActivity
import com.daltavia.ui.live.group.model.KtvSong
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.live.group.view.KTVSelectSongView
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.IntRef
import me.daltavia.R.id
import app.common3.ResultCode
import app.util5.ThreadUtils
import java.io.File
import com.google.gson.reflect.TypeToken

/**
 * Renders each song through live_group_sing_item. syriVel supplies the small_team_id sent with
 * every selection request. downloadIngSongList is stored as given, so additions and removals made
 * here are visible to whoever passed it in.
 */
class LiveGroupSingAdapter(
    val context: Context,
    private val syriVel: SyriVel?,
    val downloadIngSongList: ArrayList<String>,
) : RecyclerView.Adapter<LiveGroupSingAdapter.MyViewHolder>() {
    private var songs = ArrayList<KtvSong>()
    private var listener: KTVSelectSongView.SongCountListener? = null
    /**
     * An empty or null key turns highlighting off in binHighlightText.
     */
    private var highlightKey: String? = ""
    /**
     * Only used to build the tracking event name on a tap; an empty title skips the event.
     */
    private var title: String? = ""
    /**
     * Built with the no-argument Handler constructor, so it posts to the looper of the thread that
     * creates the adapter; postStatus and the type 2 request both go through it.
     */
    private var handler: Handler? = Handler()

    fun setListener(listener: KTVSelectSongView.SongCountListener?) {
        this.listener = listener
    }

    fun setHighlightKey(key: String) {
        this.highlightKey = key
    }
    
    /**
     * Sets the row's label and mic icon through handler, which lets download callbacks update the
     * row. Passing sing as true shows the mic and is used whenever the row goes back to the "点歌"
     * state.
     */
    private fun postStatus(holder: MyViewHolder, text: String, sing: Boolean) {
        handler?.post {
            holder.view.findViewById<ImageView>(id.image_mic).visibility =
                if (sing) View.VISIBLE else View.GONE
            holder.view.findViewById<TextView>(id.text_sing).text = text
        }
    }

    /**
     * A null argument keeps the current list; otherwise the given list is stored by reference, so
     * getItemCount and binding see later changes the caller makes to it.
     */
    fun setSongs(songs: ArrayList<KtvSong>?) {
        if (songs != null) {
            this.songs = songs
        }
    }

    /**
     * Colors only the first occurrence of highlightKey. Example: key "ab" in "xaby" gives start 1
     * and end 3, so just "ab" turns blue. With no key or no match the plain text is shown, and a
     * null str shows an empty string.
     */
    private fun binHighlightText(textView: TextView, str: String?) {
        if (!StringUtils.isEmptyString(highlightKey) && str?.contains(highlightKey!!) == true) {
            val start = str.indexOf(highlightKey!!)
            val end = start + highlightKey!!.length
            val spanString = SpannableString(str.toString())
            spanString.setSpan(
                ForegroundColorSpan(Color.parseColor("#0091FF")),
                start,
                end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            textView.text = spanString
        } else {
            textView.text = str ?: ""
        }
    }

    fun setTitle(title: String) {
        this.title = title
    }

    /**
     * Keeps a most-recent-first history of sung songs under the "my_sung_song" preference, read
     * back with Gson as a KtvSong list.
     */
    private fun saveSungSong(song: KtvSong) {
        val spGson = Gson()
        var sungSongs: ArrayList<KtvSong>? = spGson.fromJson(
            PrefUtils.getStringWithDefault(context, "my_sung_song", ""),
            object : TypeToken<ArrayList<KtvSong?>?>() {}.type
        )
        // Gson returns null for an empty stored value, so a new list is started in that case.
        // Otherwise any entry with the same id is removed, so the song moves to the front instead
        // of appearing twice.
        if (sungSongs != null) {
            for (i in sungSongs.indices) {
                if (sungSongs[i].id == song.id) {
                    sungSongs.removeAt(i)
                    break
                }
            }
        } else {
            sungSongs = ArrayList()
        }
        //最多只保存100首歌曲
        if (sungSongs.size >= 100) {
            // New songs go in at index 0, so removing the last entry drops the oldest one. At 100
            // entries one is removed and the insert brings the count back to 100.
            sungSongs.removeAt(sungSongs.size - 1)
        }
        // The status of the passed song object itself is blanked before it is stored.
        song.status = ""
        sungSongs.add(0, song)
        // The preference commit runs as a background task rather than on the calling thread.
        ThreadUtils.runInBackgroundTask {
            PrefUtils.commitString(
                context,
                "my_sung_song",
                sungSongs.toString()
            )
        }
    }

    override fun getItemCount(): Int {
        return songs.size
    }

    /**
     * Builds four index-aligned lists (url, directory, file name, extension), one entry per
     * non-empty file of the song, and starts one DownloadUtil batch. Only the music, vocal,
     * line-lyric and word-lyric files count toward progress and completion. Video and background
     * files are downloaded but never change the percent or trigger the type 2 request.
     */
    private fun downloadSongFiles(song: KtvSong?, holder: MyViewHolder, position: Int) {
        // Songs without an id are skipped, since the id names the tracked files and is the key in
        // downloadIngSongList.
        if (StringUtils.isEmptyString(song?.id)) {
            return
        }
        val urls = ArrayList<String>()
        val dirs = ArrayList<String>()
        val names = ArrayList<String>()
        val exts = ArrayList<String>()
        //是否有下载文件的子项
        val hasMusic = BooleanRef()
        val hasVoice = BooleanRef()
        val hasLyric = BooleanRef()
        val hasWordLyric = BooleanRef()
        if (!StringUtils.isEmptyString(song?.music)) {
            urls.add(song?.music!!)
            dirs.add(DownloadUtil.musicDir)
            names.add(song.id!!)
            exts.add(DownloadUtil.mp3Ext)
            hasMusic.element = true
        }
        if (!StringUtils.isEmptyString(song?.voice_music)) {
            urls.add(song?.voice_music!!)
            dirs.add(DownloadUtil.voiceMusicDir)
            names.add(song.id!!)
            exts.add(DownloadUtil.mp3Ext)
            hasVoice.element = true
        }
        if (!StringUtils.isEmptyString(song?.lyric)) {
            urls.add(song?.lyric!!)
            dirs.add(DownloadUtil.lrcDir)
            names.add(song.id!!)
            exts.add(DownloadUtil.lrcExt)
            hasLyric.element = true
        }
        if (!StringUtils.isEmptyString(song?.word_lyric)) {
            urls.add(song?.word_lyric!!)
            dirs.add(DownloadUtil.wordLrcDir)
            names.add(song.id!!)
            exts.add(DownloadUtil.zrcExt)
            hasWordLyric.element = true
        }
        if (!StringUtils.isEmptyString(song?.video)) {
            urls.add(song?.video!!)
            dirs.add(DownloadUtil.videoDir)
            names.add("")
            exts.add(DownloadUtil.mp4Ext)
        }
        if (!StringUtils.isEmptyString(song?.background)) {
            urls.add(song?.background!!)
            dirs.add(DownloadUtil.pictureDir)
            names.add("")
            exts.add(DownloadUtil.jpgExt)
        }
        // One finish flag per tracked file. On each completion the flags of files the song lacks
        // are also set, so the last present file to finish sees all four flags true.
        val musicFinish = BooleanRef()
        val voiceFinish = BooleanRef()
        val lrcFinish = BooleanRef()
        val wordLrcFinish = BooleanRef()
        // Bytes so far and total bytes per tracked file. A total is filled in from the first
        // progress event that reports a non-zero value, so a file adds nothing to the percent
        // until its first event arrives.
        val musicProgress = IntRef()
        val voiceProgress = IntRef()
        val lrcProgress = IntRef()
        val wordLrcProgress = IntRef()
        val musicTotal = IntRef()
        val voiceTotal = IntRef()
        val lrcTotal = IntRef()
        val wordLrcTotal = IntRef()
        // The last percent shown. It only increases, and once it reaches 100 further progress
        // events are ignored.
        val lastPercent = IntRef()
        DownloadUtil.downloadFiles(
            urls,
            dirs,
            names,
            exts,
            false,
            object : DownloadUtil.DownloadCallback {
                // Each file start, tracked or not, resets the label to "等待" and hides the mic.
                override fun onStart(task: BaseDownloadTask?, url: String?, absolutePath: File?) {
                    logWarning(TAG, "downloadFile :: DownloadCallback -> onStart ::")
                    postStatus(holder, "等待", false)
                }

                override fun onPaused(
                    task: BaseDownloadTask?,
                    url: String?,
                    soFarBytes: Int,
                    totalBytes: Int
                ) {
                    // A pause on a tracked file is handled like a failure. The row returns to
                    // "点歌", and the id leaves downloadIngSongList, so the song can be picked again
                    // and no longer counts toward the two-song limit. Pauses of video or
                    // background files are ignored.
                    if (url == song?.music || url == song?.voice_music || url == song?.lyric || url == song?.word_lyric) {
                        postStatus(holder, "点歌", true)
                        ToastUtil.showText("下载失败")
                        if (downloadIngSongList.contains(song?.id)) {
                            downloadIngSongList.remove(song?.id)
                        }
                    }

                }

                override fun onProgress(
                    task: BaseDownloadTask?,
                    url: String?,
                    soFarBytes: Int,
                    totalBytes: Int
                ) {
                    // Matches the callback URL to one tracked file. Untracked URLs still reach the
                    // percent update below, with the sums unchanged.
                    if (url == song?.music) {
                        musicProgress.element = soFarBytes
                        if (musicTotal.element == 0) {
                            musicTotal.element = totalBytes
                        }
                    } else if (url == song?.voice_music) {
                        voiceProgress.element = soFarBytes
                        if (voiceTotal.element == 0) {
                            voiceTotal.element = totalBytes
                        }
                    } else if (url == song?.lyric) {
                        lrcProgress.element = soFarBytes
                        if (lrcTotal.element == 0) {
                            lrcTotal.element = totalBytes
                        }
                    } else if (url == song?.word_lyric) {
                        wordLrcProgress.element = soFarBytes
                        if (wordLrcTotal.element == 0) {
                            wordLrcTotal.element = totalBytes
                        }
                    }
                    // The percent is the sum of bytes over the sum of totals, rounded. Example:
                    // music 900 of 1000 and lyric 100 of 100 give 1000 / 1100 * 100 = 90.9, shown
                    // as 91%. A value is posted only if it beats the last one by at least 1 and is
                    // at most 100, so the label never moves backward. While all totals are zero
                    // the division yields NaN or Infinity, which round to 0 or Int.MAX_VALUE and
                    // are both rejected.
                    if (lastPercent.element < 100) {
                        val currentPercent = Math.round(
                            (musicProgress.element + voiceProgress.element + lrcProgress.element + wordLrcProgress.element) * 1.0f / (musicTotal.element + voiceTotal.element + lrcTotal.element + wordLrcTotal.element) * 100
                        )
                        if (lastPercent.element + 1 <= currentPercent && currentPercent < 101) {
                            lastPercent.element = currentPercent
                            postStatus(holder, "${lastPercent.element}%", false)
                        }
                    }
                }

                override fun onError(
                    task: BaseDownloadTask?,
                    url: String?,
                    soFarBytes: Int,
                    throwable: Throwable?
                ) {
                    // Same handling as onPaused for tracked files; a failed video or background
                    // file leaves the row and the list untouched.
                    if (url == song?.music || url == song?.voice_music || url == song?.lyric || url == song?.word_lyric) {
                        postStatus(holder, "点歌", true)
                        ToastUtil.showText("下载失败")
                        if (downloadIngSongList.contains(song?.id)) {
                            downloadIngSongList.remove(song?.id)
                        }
                    }
                }

                override fun onComplete(
                    task: BaseDownloadTask?,
                    url: String?,
                    absolutePath: File?
                ) {
                    // Each branch marks its own file done, sets its progress to its total and
                    // marks absent files done. Example: for a song with only music and lyric,
                    // music finishing first marks voice and word-lyric done, but lyric is still
                    // pending, so nothing more happens. When lyric then finishes, all flags hold,
                    // the row shows 100% and the confirmation is sent.
                    if (url == song?.music) {
                        musicFinish.element = true
                        musicProgress.element = musicTotal.element
                        if (!hasVoice.element) {
                            voiceFinish.element = true
                        }
                        if (!hasLyric.element) {
                            lrcFinish.element = true
                        }
                        if (!hasWordLyric.element) {
                            wordLrcFinish.element = true
                        }
                        if (voiceFinish.element && lrcFinish.element && wordLrcFinish.element) {
                            lastPercent.element = 100
                            postStatus(holder, "${lastPercent.element}%", false)
                            // The type 2 request is posted through handler instead of being called
                            // inside the download callback. The id is removed from
                            // downloadIngSongList right after posting, before that request has
                            // answered.
                            handler?.post { requestSelectSong(song, position, 2, holder) }
                            if (downloadIngSongList.contains(song?.id)) {
                                downloadIngSongList.remove(song?.id)
                            }
                        }
                    } else if (url == song?.voice_music) {
                        // Same steps as the music branch, applied to the vocal file.
                        voiceFinish.element = true
                        voiceProgress.element = voiceTotal.element
                        if (!hasMusic.element) {
                            musicFinish.element = true
                        }
                        if (!hasLyric.element) {
                            lrcFinish.element = true
                        }
                        if (!hasWordLyric.element) {
                            wordLrcFinish.element = true
                        }
                        if (musicFinish.element && lrcFinish.element && wordLrcFinish.element) {
                            lastPercent.element = 100
                            postStatus(holder, "${lastPercent.element}%", false)
                            handler?.post { requestSelectSong(song, position, 2, holder) }
                            if (downloadIngSongList.contains(song?.id)) {
                                downloadIngSongList.remove(song?.id)
                            }
                        }
                    } else if (url == song?.lyric) {
                        lrcFinish.element = true
                        lrcProgress.element = lrcTotal.element
                        if (!hasMusic.element) {
                            musicFinish.element = true
                        }
                        if (!hasVoice.element) {
                            voiceFinish.element = true
                        }
                        if (!hasWordLyric.element) {
                            wordLrcFinish.element = true
                        }
                        if (musicFinish.element && voiceFinish.element && wordLrcFinish.element) {
                            lastPercent.element = 100
                            postStatus(holder, "${lastPercent.element}%", false)
                            handler?.post { requestSelectSong(song, position, 2, holder) }
                            if (downloadIngSongList.contains(song?.id)) {
                                downloadIngSongList.remove(song?.id)
                            }
                        }
                    } else if (url == song?.word_lyric) {
                        wordLrcFinish.element = true
                        wordLrcProgress.element = wordLrcTotal.element
                        if (!hasMusic.element) {
                            musicFinish.element = true
                        }
                        if (!hasVoice.element) {
                            voiceFinish.element = true
                        }
                        if (!hasLyric.element) {
                            lrcFinish.element = true
                        }
                        if (musicFinish.element && voiceFinish.element && lrcFinish.element) {
                            lastPercent.element = 100
                            postStatus(holder, "${lastPercent.element}%", false)
                            handler?.post { requestSelectSong(song, position, 2, holder) }
                            if (downloadIngSongList.contains(song?.id)) {
                                downloadIngSongList.remove(song?.id)
                            }
                        }
                    }
                }

            }
        )

    }


    /**
     * Reads the mode from the hosting LiveGroupActivity's manager state at call time, not from the
     * syriVel given to the constructor. Any other context type, or a missing state, counts as not
     * in KTV mode.
     */
    private fun isKtvMode(): Boolean {
        if (context is LiveGroupActivity) {
            val manager = context.liveGroupManager
            val syriVelInfo = manager?.syriVelState
            val syriVel = syriVelInfo?.syriVel
            if (syriVel != null) {
                return syriVel.checkMode(SyriVel.KTV_MODE)
            }
        }
        return false
    }

    /**
     * Holds only the inflated row; every child view is looked up with findViewById each time it is
     * used.
     */
    inner class MyViewHolder internal constructor(val view: View) : RecyclerView.ViewHolder(view)

    /**
     * Each bind sets a new click listener and restores the label, colors and mic from song.status,
     * so a recycled row does not keep the state of a previous song.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val song = songs[position]
        holder.view.findViewById<RelativeLayout>(id.rl_sing)
            .setOnClickListener {
                // Taps only act while the label reads "点歌"; rows showing "等待", a percent or "已点"
                // ignore them.
                if (holder.view.findViewById<TextView>(id.text_sing).text.toString() == "点歌") {
                    // With two ids in downloadIngSongList, no further song can be picked until a
                    // download completes, pauses or fails.
                    if (downloadIngSongList.size >= 2) {
                        ToastUtil.showText("最多只能点两首歌")
                        return@setOnClickListener
                    }
                    // A song that is already downloading is only restyled as selected; no new
                    // request or download starts.
                    if (downloadIngSongList.contains(songs[position].id)) {
                        holder.view.findViewById<TextView>(id.text_sing).text = "已点"
                        holder.view.findViewById<ImageView>(id.image_mic).visibility = View.GONE
                        holder.view.findViewById<RelativeLayout>(id.rl_sing).setBackgroundResource(R.drawable.live_group_ktv_sing_bg_gray)
                        holder.view.findViewById<TextView>(id.text_sing)
                            .setTextColor(ContextCompat.getColor(context, R.color.live_group_content_color))
                    } else {
                        // Type 1 is the first request, and its callback starts the file download.
                        requestSelectSong(songs[position], position, 1, holder)
                    }

                    if (!StringUtils.isEmptyString(title)) {
                        SensorsTracker.trackViewWithTitle(
                            "小队直播间",
                            "${title}_点歌"
                        )
                    }
                }
            }
        binHighlightText(holder.view.findViewById<TextView>(id.text_song_singer), song.author)
        holder.view.findViewById<TextView>(id.text_song_singer).setTextColor(
            ContextCompat.getColor(
                context,
                R.color.live_group_ktv_song_singer
            )
        )
        binHighlightText(holder.view.findViewById<TextView>(id.text_song_name), song.name)
        /**
         * Status SELECTED shows the gray "已点" style without the mic; any other status shows the
         * active "点歌" style.
         */
        if (song.status == KtvSong.SongStatus.SELECTED.value) {
            holder.view.findViewById<TextView>(id.text_sing).text = "已点"
            holder.view.findViewById<TextView>(id.text_sing).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.live_group_content_color
                )
            )
            holder.view.findViewById<RelativeLayout>(id.rl_sing)
                .setBackgroundResource(R.drawable.live_group_ktv_sing_bg_gray)
            holder.view.findViewById<ImageView>(id.image_mic).visibility = View.GONE
        } else {
            holder.view.findViewById<TextView>(id.text_sing).text =
                "点歌"
            holder.view.findViewById<ImageView>(id.image_mic).visibility = View.VISIBLE
            holder.view.findViewById<TextView>(id.text_sing).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.live_group_ktv_sing
                )
            )
            holder.view.findViewById<RelativeLayout>(id.rl_sing)
                .setBackgroundResource(R.drawable.live_group_ktv_sing_bg)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.live_group_sing_item, parent, false)
        return MyViewHolder(view)
    }


    /**
     * Serves both request types. Type 1 checks the returned song and starts downloading it; type 2
     * confirms the selection in the row. selectedSong is the song that was sent in the request,
     * while actionResult is the song the server returned.
     */
    class SelectSongCallback(
        private val type: Int,
        private val adapter: LiveGroupSingAdapter,
        private val holder: MyViewHolder,
        private val position: Int,
        private val selectedSong: KtvSong,
        context: Context,
    ) : ApiResultCallback<KtvSong, Any>(context) {
        override fun onIResult(actionResult: KtvSong?, result: ApiResult?, code: Int): Boolean {
            if (code == ResultCode.SUCCESS_CODE.code) {
                // Type 1 needs at least one audio URL (music or vocal) and at least one lyric URL
                // (line or word). Example: music present but both lyric URLs empty fails the
                // check, so only a toast is shown and nothing is queued.
                if (type == 1) {
                    //首次点歌，开始下载歌曲文件
                    if ((StringUtils.isEmptyString(actionResult?.music)
                                && StringUtils.isEmptyString(actionResult?.voice_music)) ||
                        (StringUtils.isEmptyString(actionResult?.lyric)
                                && StringUtils.isEmptyString(actionResult?.word_lyric))
                    ) {
                        ToastUtil.showText("未获取到歌曲下载链接")
                    } else {
                        // An id already in the list is not added again, so the two-song cap counts
                        // distinct songs.
                        if (!StringUtils.isEmptyString(actionResult?.id) && !adapter.downloadIngSongList.contains(
                                actionResult?.id
                            )
                        ) {
                            //添加到下载队列中
                            adapter.downloadIngSongList.add(actionResult?.id!!)
                        }
                        //清理缓存文件夹
                        DownloadUtil.clearExpiredCache(adapter.context, DownloadUtil.ktvDir, 419430400L)
                        // Downloads the returned song, not selectedSong, so the file URLs come
                        // from the response, and the later type 2 request sends this same object's
                        // id.
                        adapter.downloadSongFiles(
                            actionResult,
                            holder,
                            position
                        )
                    }
                } else if (type == 2) {
                    //文件下载完成后确认点歌
                    holder.view.findViewById<TextView>(id.text_sing).text = "已点"
                    holder.view.findViewById<ImageView>(id.image_mic).visibility = View.GONE
                    holder.view.findViewById<RelativeLayout>(id.rl_sing)
                        .setBackgroundResource(R.drawable.live_group_ktv_sing_bg_gray)
                    holder.view.findViewById<TextView>(id.text_sing).setTextColor(
                        ContextCompat.getColor(
                            adapter.context,
                            R.color.live_group_content_color
                        )
                    )
                    // The listener gets 1, and saveSungSong puts selectedSong at the front of the
                    // stored history.
                    adapter.listener?.refreshSelected(1)
                    ToastUtil.showText(adapter.context.getString(R.string.live_group_select_song_success))
                    adapter.saveSungSong(selectedSong)
                }
            } else {
                // Only a failed type 2 request resets the row to "点歌"; a failed type 1 request
                // changes nothing, and downloadIngSongList is left as it was in both cases.
                if (type == 2) {
                    adapter.postStatus(holder, "点歌", true)
                }
            }
            return true
        }

    }

    /**
     * A missing song id or team id drops the request without notice. When KTV mode is off, only a
     * user tap (type 1) shows a toast; a type 2 call from a finished download returns quietly.
     */
    private fun requestSelectSong(song: KtvSong?, position: Int, type: Int, holder: MyViewHolder) {
        if (StringUtils.isEmptyString(song?.id) || StringUtils.isEmptyString(syriVel?.small_team_id)) {
            return
        }
        if (!isKtvMode()) {
            if (type == 1) {
                ToastUtil.showText("KTV模式已关闭")
            }
            return
        }
        // Sends the team id, song id and type; the non-null assertions are covered by the empty
        // checks above.
        ApiManager.getInstance().chooseSyriVelKtvSong(
            syriVel!!.small_team_id, song!!.id, type
        )
            .enqueue(
                SelectSongCallback(
                    type,
                    this,
                    holder,
                    position,
                    song,
                    context
                )
            )

    }

    companion object {
        /**
         * Used as the log tag in the download start callback.
         */
        val TAG: String = LiveGroupSingAdapter::class.java.simpleName
    }
}
