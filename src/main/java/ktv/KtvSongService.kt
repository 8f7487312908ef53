/*
 * Wraps the KTV song requests of ApiManager behind the KtvApi interface and tags each request with
 * a room key chosen when the service is built. One shared instance lives in the companion object.
 * getOrCreateInstance builds it once, and later calls return it unchanged. clearInstance drops it,
 * so the next call builds a new instance with a fresh key. Each override forwards its arguments to
 * one ApiManager call, adds roomId as the last argument and enqueues the request, leaving the
 * result to the callback it was given.
 */
package ktv

import api.ApiManager
import api.callback2.ApiResultCallback
import app.AppUtils
import app.InviteDialogGuard
import app.ktv.KtvApi
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.live.group.model.KtvSong
import com.daltavia.ui.live.group.model.SongsList
import com.daltavia.ui.live.video.ktv.bean.VideoKtvProgram
import live.LiveKeys

class KtvSongService(private val roomId: String?) : KtvApi {
    companion object {

        /**
         * The shared instance; it is null until getOrCreateInstance first runs and again after
         * clearInstance.
         */
        private var instance: KtvSongService? = null

        fun getCurrentInstance(): KtvSongService? {
            return this.instance
        }

        fun setCurrentInstance(ktvSongService: KtvSongService?) {
            this.instance = ktvSongService
        }

        @JvmStatic
        fun getOrCreateInstance(roomId: String? = ""): KtvSongService? {
            var roomKey = roomId
            if (getCurrentInstance() == null) {
                // 未指定房间时，按当前所在的房间取 key
                if (StringUtils.isEmptyString(roomKey)) {
                    // When both rooms are present the seven room key wins, because its check runs
                    // second; when neither is present the key stays as passed, for example the
                    // default empty string.
                    if (AppUtils.getVideoRoom(InviteDialogGuard.getAppContext()) != null) {
                        roomKey = LiveKeys.getVideoRoomKey()
                    }
                    if (AppUtils.getSevenRoom(InviteDialogGuard.getAppContext()) != null) {
                        roomKey = LiveKeys.getSevenRoomKey()
                    }
                }
                setCurrentInstance(KtvSongService(roomKey))
            }
            return getCurrentInstance()
        }

        /**
         * After this, getOrCreateInstance builds a new instance and works out its room key again.
         */
        fun clearInstance() {
            if (getCurrentInstance() != null) {
                setCurrentInstance(null)
            }
        }

    }

    override fun sendSongRequest(
        liveId: String?,
        id: String?,
        type: String?,
        callbackImpl: ApiResultCallback<ApiResult, Any>
    ) {
        // Forwards to ApiManager.closeKtv with this instance's room key.
        ApiManager.getInstance().closeKtv(liveId, id, type, roomId).enqueue(callbackImpl)
    }

    override fun fetchSongList(
        liveId: String?,
        sessionId: String?,
        page: Int,
        callbackImpl: ApiResultCallback<java.util.ArrayList<KtvSong>, Any>
    ) {
        // Forwards to getKtvSungList with the page size fixed at 20 per request.
        ApiManager.getInstance().getKtvSungList(
            liveId,
            page,
            20,
            roomId
        ).enqueue(callbackImpl)
    }

    override fun fetchProgram(
        liveId: String?,
        callbackImpl: ApiResultCallback<VideoKtvProgram, Any>
    ) {
        ApiManager.getInstance().getCurrentKtv(
            liveId,
            roomId
        ).enqueue(callbackImpl)
    }

    override fun fetchSong(
        liveId: String?,
        songId: String?,
        sessionId: String?,
        fullVideo: Int,
        callbackImpl: ApiResultCallback<KtvSong, Any>
    ) {
        ApiManager.getInstance().chooseKtvSong(
            liveId,
            songId,
            sessionId,
            fullVideo,
            roomId
        ).enqueue(callbackImpl)
    }

    override fun fetchSongsByType(
        liveId: String?,
        sceneId: String?,
        id: Int,
        callbackImpl: ApiResultCallback<java.util.ArrayList<KtvSong>, Any>
    ) {
        // Forwards to getKtvMusicListByScene with the numeric id and this instance's room key.
        ApiManager.getInstance().getKtvMusicListByScene(liveId, id, roomId).enqueue(callbackImpl)
    }

    override fun fetchSingerSongs(
        liveId: String?,
        key: String,
        page: Int,
        callbackImpl: ApiResultCallback<java.util.ArrayList<KtvSong>, Any>
    ) {
        // Forwards the search key and page to searchKtvMusicByScene.
        ApiManager.getInstance().searchKtvMusicByScene(
            liveId,
            key,
            page,
            roomId
        ).enqueue(callbackImpl)
    }

    override fun fetchSongPage(
        liveId: String?,
        sceneId: String?,
        page: Int,
        callbackImpl: ApiResultCallback<SongsList, Any>
    ) {
        ApiManager.getInstance().getVideoKtvSelectedList(
            liveId, page, sceneId, roomId
        ).enqueue(callbackImpl)
    }

    override fun fetchProgramByScene(
        liveId: String?,
        songId: String?,
        sceneId: String?,
        endTimeStampStr: String?,
        callbackImpl: ApiResultCallback<VideoKtvProgram, Any>
    ) {
        // Forwards to cutVideoKtvSong; the end timestamp is passed on as a string without being
        // parsed here.
        ApiManager.getInstance().cutVideoKtvSong(
            liveId,
            songId,
            sceneId,
            endTimeStampStr,
            roomId
        ).enqueue(callbackImpl)
    }
}
