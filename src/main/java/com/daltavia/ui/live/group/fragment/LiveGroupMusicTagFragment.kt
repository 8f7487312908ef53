/*
 * Shows a bottom dialog with a three-column grid of music tags and asks the server to switch the
 * room's song when a tag or a local track is picked. The local tag always sits at index 0, and
 * server tags fill the rest once they load. Picking a server tag loads its first page of songs and
 * cuts to the first one. Picking the local tag opens a MusicDialog whose choices come back through
 * MusicDialogListener. A successful cut is reported to MusicTagListener and closes the dialog.
 * setMusicMamager and setListener must be called before the view is created, or loading and
 * callbacks do nothing.
 */
package com.daltavia.ui.live.group.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics2.SensorsTracker
import app.common2.DownloadUtil
import app.util.ToastUtils
import app.live.group.SyriVelMusicLoader
import app.room.RoomMode
import app.util5.PrefUtils
import app.util5.logDebug
import api.ApiManager
import api.callback2.ApiResultCallback
import app.common3.ResultCode
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.gift.widget.BaseFromBottomOutDialogFragment
import com.daltavia.ui.live.base.view.MusicDialog
import com.daltavia.ui.live.group.adapter.MusicTagAdapter
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.live.group.model.SyriVelMusicTag
import com.daltavia.business.moment.bean.Song
import me.daltavia.R.id

class LiveGroupMusicTagFragment : BaseFromBottomOutDialogFragment() {
    private val TAG = LiveGroupMusicTagFragment::class.java.simpleName
    private var mView: View? = null
    private var mMusicTags = arrayListOf<SyriVelMusicTag>()
    private var adapter: MusicTagAdapter? = null
    private var mSyriVel: SyriVel? = null
    private var mRoomId: String? = null
    internal var listener: MusicTagListener? = null
    private var musicManager: SyriVelMusicLoader? = null
    private var musicDialog: MusicDialog? = null
    private var currentClickedMusicTag: SyriVelMusicTag? = null
    /**
     * Counts failed cut requests in a row; it goes back to zero only on a successful response.
     */
    private var mRequestCutFailCount = 0
    /**
     * Default scene, replaced in onCreateView when the arguments carry a RoomMode under
     * "room_type".
     */
    private var mScene = RoomMode.SMALL_TEAM

    // 重试请求次数
    private val REQUEST_CUT_FAIL_MAX_COUNT = 5

    fun setListener(listener: MusicTagListener?) {
        this.listener = listener
    }

    fun setMusicMamager(musicManager: SyriVelMusicLoader?) {
        this.musicManager = musicManager
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        // The view is inflated once and kept, so on later calls the arguments, the local tag and
        // the tag request are not handled again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.live_group_music_tag_fragment, null)
            mRoomId = arguments?.getString("room_id")
            (arguments?.getSerializable("room_type") as? RoomMode)?.let { mScene = it }
            musicManager?.run {
                // Puts the local tag at index 0 so the click handler can treat index 0 as local
                // music.
                mMusicTags.add(0, musicManager!!.createLocalMusicTag())
            }
            initView()
            getMusicTagsFromService(true, mScene)
        }
        return mView
    }

    /**
     * type 0 is a server recommended list and type 1 is a local pick from MusicDialogListener; the
     * other values only skip both branches below.
     */
    internal fun cutSongWithMusic(info: ArrayList<Song>, type: Int, playPosition: Int) {
        logDebug(
            TAG,
            "cutSongWithMusic :: stype = $type, " +
                "playPosition = $playPosition, music list size = ${info.size}"
        )
        if (StringUtils.isEmptyString(mRoomId)) {
            ToastUtils.showResId(R.string.live_group_toast_no_id)
            return
        }
        if (info.isEmpty()) {
            return
        }
        val count: Int = info.size
        // An out-of-range position falls back to 0, so with 3 songs a position of 3 or -1 plays
        // info[0].
        val mPlayPosition: Int = if (playPosition >= 0 && playPosition < count) {
            playPosition
        } else {
            0
        }
        val song = info[mPlayPosition]
        var name = song.name
        var singer = song.singer
        var url = ""
        // For server lists the next song's id is sent in the url field so it can be fetched ahead;
        // with 3 songs at position 2 there is no next song and url stays empty.
        if (type == 0 && mPlayPosition + 1 < info.size) {
            val nextSong = info[mPlayPosition + 1]
            val downLoadUtil = DownloadUtil
            val file = downLoadUtil.resolveCacheFile(
                nextSong.url,
                DownloadUtil.songDir,
                nextSong.id,
                downLoadUtil.mp3Ext
            )
            // If the next song is already cached as a non-empty file, no id is sent.
            url = if (file.exists() && file.length() != 0L) {
                ""
            } else {
                nextSong.id.orEmpty() // 下一首的ID
            }
        } else if (type == 1) {
            val context = mContext!!
            // Local tracks are announced with a fixed title and no singer or next id.
            name = context.getString(R.string.live_group_music_local_title, "队友")
            url = ""
            singer = ""
        }
        (if (mScene == RoomMode.SMALL_TEAM) {
            ApiManager.getInstance().nextSyriVelSong(
                mRoomId,
                mScene.code,
                song.id, // 当前ID
                url, // 下一首的ID
                name,
                singer,
                type
            )
        } else {
            ApiManager.getInstance().nextSheetSong(
                mRoomId,
                mScene.code,
                song.id, // 当前ID
                url, // 下一首的ID
                name,
                singer,
                type
            )
        }).enqueue(object : ApiResultCallback<SyriVel?, Any>(mContext) {
            override fun onIResult(team: SyriVel?, result: ApiResult?, code: Int): Boolean {
                if (code == ResultCode.SUCCESS_CODE.code) {
                    mRequestCutFailCount = 0
                    if (team != null) {
                        val isLocal = type == 1
                        if (isLocal) {
                            // The local index is kept so the local dialog can mark the playing
                            // track (see onTagClick), and -1 clears that mark for server songs.
                            musicManager?.playPosition = mPlayPosition
                            // Replaces the server's music url with the local song url.
                            team.music?.url = song.url
                        } else {
                            musicManager?.playPosition = -1
                        }
                        listener?.onMusicCut(
                            team,
                            info,
                            mPlayPosition,
                            currentClickedMusicTag,
                            isLocal
                        )
                        dismissAllowingStateLoss()
                    }
                } else if (mRequestCutFailCount < REQUEST_CUT_FAIL_MAX_COUNT) {
                    // 请求失败时换下一首重试
                    mRequestCutFailCount++
                    cutSongWithMusic(info, type, mPlayPosition + 1)
                }
                return true
            }
        })
    }

    private fun getMusicListFromService(categoryID: String?, page: Int, usePullLoading: Boolean) {
        musicManager?.getMusicListFromService(
            categoryID,
            page,
            usePullLoading,
            mScene,
            object : SyriVelMusicLoader.EmptyMusicListener() {
                override fun onMusicListLoaded(music: ArrayList<Song>?) {
                    if (!music.isNullOrEmpty()) {
                        // Only a non-empty list starts a cut, always from the first song of page
                        // 1.
                        cutSongWithMusic(music, 0, 0)
                    }
                }
            })
    }

    private fun getMusicTagsFromService(reqCacheTag: Boolean, mScene: RoomMode? = null) {
        val configurationAdded = (PrefUtils.getConfigurationModel(mContext))?.configurationAdded
        logDebug(TAG, "getMusicTagsFromService :: configurationAdded = $configurationAdded")
        // A missing config or only_local_music of 0 loads server tags; any other value leaves only
        // the local tag.
        if ((configurationAdded?.only_local_music ?: 0) == 0) {
            musicManager?.getMusicTagsFromService(
                reqCacheTag,
                mScene,
                object : SyriVelMusicLoader.EmptyMusicListener() {
                    override fun onMusicTagsLoaded(musicTags: List<SyriVelMusicTag?>?) {
                        logDebug(TAG, "getMusicTagsFromService :: onRequestTagsSuccess :: musicTags = $musicTags")
                        // Tags are rebuilt in place because the adapter holds this same list, so
                        // notifyDataSetChanged shows the change.
                        mMusicTags.clear()
                        if (!musicTags.isNullOrEmpty()) {
                            mMusicTags.addAll(musicTags.filterNotNull())
                        }
                        // Adds the local tag again after clearing, keeping it at index 0.
                        mMusicTags.add(0, musicManager!!.createLocalMusicTag())
                        adapter?.notifyDataSetChanged()
                    }
                })
        }
    }

    private fun initListView() {
        adapter = MusicTagAdapter(mContext!!, mMusicTags, mSyriVel)
        adapter?.setOnTagClickListener(
            object : MusicTagAdapter.OnTagClickListener {
                override fun onTagClick(index: Int, tag: SyriVelMusicTag) {
                    currentClickedMusicTag = tag
                    // Index 0 is the local tag that onCreateView and onMusicTagsLoaded put first.
                    if (index == 0) {
                        // 本地音乐, 打开本地音乐选择框
                        if (musicDialog == null) {
                            // The dialog is built lazily once and reused on later clicks.
                            val musicDialogListener = MusicDialogListener(this@LiveGroupMusicTagFragment)
                            musicDialog = MusicDialog(context, null, musicDialogListener, false)
                        }
                        musicDialog?.showVolumeBar(false)?.showStopButton(false)?.show()
                        // -1 is used when there is no music manager or no local song has been cut.
                        val playPosition: Int = musicManager?.playPosition ?: -1
                        musicDialog?.setPlayPosition(playPosition)
                    } else {
                        getMusicListFromService(tag.category_id, 1, true)
                    }
                    SensorsTracker.instance.trackViewWithTitle("小队直播间", tag.name)
                }
            })
        mView?.apply {
            findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                GridLayoutManager(this@LiveGroupMusicTagFragment.context, 3)

            findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        }
    }

    private fun initView() {
        initListView()
        setVolumeView()
    }

    private fun setVolumeView() {
        // The volume button is shown only in MASKED_BALL rooms; clicking it passes the event to
        // the listener and closes this dialog.
        mView?.findViewById<TextView>(R.id.buttonMaskMusicVolume)?.visibility =
            if (mScene == RoomMode.MASKED_BALL) View.VISIBLE else View.GONE
        mView?.findViewById<TextView>(R.id.buttonMaskMusicVolume)?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                listener?.onVolumeClick()
                dismiss()
            }
        })
    }

    /**
     * Callbacks to the host: a successful cut with the room state, the list, the clamped index,
     * the clicked tag and whether it was local, plus a volume-button click.
     */
    interface MusicTagListener {
        fun onMusicCut(
            mSyriVel: SyriVel,
            recommendMusicList: List<Song>,
            index: Int,
            syriVelMusicTag: SyriVelMusicTag?,
            isLocal: Boolean
        )

        fun onVolumeClick()
    }

    companion object {
        const val MUSIC_TAGS_FRAGMENT_TAG = "music_tags_fragment"
    }
}
