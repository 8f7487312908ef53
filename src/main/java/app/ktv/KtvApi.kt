package app.ktv

import api.callback2.ApiResultCallback
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.live.group.model.KtvSong
import com.daltavia.ui.live.group.model.SongsList
import com.daltavia.ui.live.video.ktv.bean.VideoKtvProgram
import java.util.ArrayList

/**
 * KTV network calls scoped by the live id. Results arrive through the callback instead of a return
 * value. Paged calls take a page number.
 */
interface KtvApi {

    fun fetchProgram(liveId: String?, callbackImpl: ApiResultCallback<VideoKtvProgram, Any>)

    fun sendSongRequest(liveId: String?, id: String?, type: String?, callbackImpl: ApiResultCallback<ApiResult, Any>)

    fun fetchSong(liveId: String?, songId: String?, sessionId: String?, fullVideo: Int, callbackImpl: ApiResultCallback<KtvSong, Any>)

    fun fetchSongList(liveId: String?, sessionId: String?, page: Int, callbackImpl: ApiResultCallback<ArrayList<KtvSong>, Any>)

    fun fetchSongsByType(liveId: String?, sceneId: String?, id: Int, callbackImpl: ApiResultCallback<ArrayList<KtvSong>, Any>)

    fun fetchSingerSongs(liveId: String?, key: String, page: Int, callbackImpl: ApiResultCallback<ArrayList<KtvSong>, Any>)

    fun fetchSongPage(liveId: String?, sceneId: String?, page: Int, callbackImpl: ApiResultCallback<SongsList, Any>)

    /**
     * Like fetchProgram but for one song of the scene, with the end time stamp of the current one.
     */
    fun fetchProgramByScene(liveId: String?, songId: String?, sceneId: String?, endTimeStampStr: String?, callbackImpl: ApiResultCallback<VideoKtvProgram, Any>)

}
