/*
 * Loads music tags and paged song lists for a group from the server and hands them to a
 * MusicListener. Both loads need a non-empty groupId. SMALL_TEAM rooms use the music station
 * endpoints, and every other mode uses the live group endpoints. Only song requests are guarded by
 * requestsEnded, so a second song request while one is in flight is dropped silently. The listener
 * is called only on a success code.
 */
package app.live.group

import android.content.Context
import api.ApiManager
import api.callback2.ApiResultCallback
import app.common2.ToastUtil
import app.room.RoomMode
import app.util5.logDebug
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.live.group.model.SyriVelMusicTag
import com.daltavia.business.moment.bean.Song
import app.common3.ResultCode
import retrofit2.Call
import java.util.ArrayList

class SyriVelMusicLoader {

    companion object{
        private val logTag = SyriVelMusicLoader::class.java.simpleName

        /**
         * Category id given to the locally built tag, which sets it apart from tags loaded from
         * the server.
         */
        private val defaultTagId = "-1"
    }

    var context: Context? = null
    var groupId: String? = null
    /**
     * False while a song request is in flight. It is set back to true when onIResult runs,
     * whatever the result code.
     */
    private var requestsEnded = true
    /**
     * This class only logs changes to this value; callers read and write it.
     */
    var playPosition: Int = -1
        set(value) {
            logDebug("LiveGroupMusicView", "setPlayLocalPosition :: playPosition = $value")
            field = value
        }

    constructor()
    constructor(context: Context, groupId: String?) {
        this.context = context
        this.groupId = groupId
    }

    /**
     * Builds the local music tag on the device rather than loading it from the server.
     */
    fun createLocalMusicTag(): SyriVelMusicTag{
      return   SyriVelMusicTag().apply {
            category_id = defaultTagId
            name = "本地音乐"
        }
    }

    /**
     * Returns without a request when a song request is already running, or when groupId or tagId
     * is empty. It shows a toast only when withToast is set.
     */
    fun getMusicListFromService(tagId: String?, page: Int, withToast: Boolean,roomMode: RoomMode?,listener:MusicListener?) {
        logDebug(logTag,"getMusicListFromService :: requestMusicsEnd = $requestsEnded, tagId = $tagId, page = $page" + ", withToast = $withToast")

        if (!requestsEnded)
            return


        if (StringUtils.isEmptyString(groupId)) {
            if (withToast)
                ToastUtil.showResId(R.string.live_group_toast_no_id)
            return
        }

        if (StringUtils.isEmptyString(tagId)) {
            if (withToast)
                ToastUtil.showResId(R.string.live_group_toast_no_tag_id)
            return
        }

        requestsEnded = false
        logDebug(logTag,"getMusicListFromService :: start!!")
        // The equality check smart-casts roomMode to non-null, so its code is read directly. Other
        // modes send code 0 when roomMode is null.
        val call: Call<ArrayList<Song>> = if (roomMode==RoomMode.SMALL_TEAM)
            ApiManager.getInstance().getMusicStationSongList(
                groupId,
                tagId,
                roomMode.code,
                page
            )
        else
            ApiManager.getInstance().getLiveGroupSongs(groupId, tagId, page,roomMode?.code?:0)
        call.enqueue(object : ApiResultCallback<ArrayList<Song>, Any?>(context) {
            // On a non-success code the listener is not called. The return value is true only when
            // withToast is set, and false in every other case.
            override fun onIResult(list: ArrayList<Song>?, apiResult: ApiResult?, i: Int): Boolean {
                requestsEnded = true
                if (i == ResultCode.SUCCESS_CODE.code) {
                    listener?.apply { this.onMusicListLoaded(list) }
                } else {
                    if (withToast)
                        return true
                }
                return false
            }

        })
    }

    /**
     * Uses the same groupId guard and endpoint choice as the song load, without tagId, paging or
     * the in-flight flag, so several tag requests can run at once.
     */
    fun getMusicTagsFromService(withToast: Boolean, roomMode: RoomMode?, listener: MusicListener?) {
        logDebug(logTag,"getMusicTagsFromService :: withToast = $withToast")

        if (StringUtils.isEmptyString(groupId)) {
            if (withToast)
                ToastUtil.showResId(R.string.live_group_toast_no_id)
            return
        }

        val call: Call<ArrayList<SyriVelMusicTag>> = if (roomMode==RoomMode.SMALL_TEAM)
            ApiManager.getInstance().getMusicStationCategories(groupId, roomMode.code)
        else
            ApiManager.getInstance().getLiveGroupMusicTags(groupId, roomMode?.code?:0)

        call.enqueue(object : ApiResultCallback<ArrayList<SyriVelMusicTag>, Any?>(context) {
            override fun onIResult(
                list: ArrayList<SyriVelMusicTag>?,
                apiResult: ApiResult?,
                i: Int
            ): Boolean {
                if (i == ResultCode.SUCCESS_CODE.code) {
                    listener?.apply {
                        this.onMusicTagsLoaded(list)
                    }
                } else {
                    if (withToast)
                        return true
                }
                return false
            }
        })
    }

    /**
     * Receives the results of both loads; either list may be null.
     */
    interface MusicListener{
        fun onMusicTagsLoaded(list:List<SyriVelMusicTag?>?)

        fun onMusicListLoaded(list: ArrayList<Song>?)
    }

    /**
     * Empty implementation, so a caller can override just the callback it needs.
     */
    open class EmptyMusicListener:MusicListener{
        override fun onMusicTagsLoaded(list: List<SyriVelMusicTag?>?) {}
        override fun onMusicListLoaded(list: ArrayList<Song>?) {}

    }
}
