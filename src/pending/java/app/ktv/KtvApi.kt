package app.ktv

import api.callback2.ApiResultCallback
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.live.group.model.KtvSong
import com.daltavia.ui.live.group.model.SongsList
import com.daltavia.ui.live.video.ktv.bean.VideoKtvProgram
import java.util.ArrayList

/**
 * KTV network calls scoped by sceneId. Results arrive through the callback instead of a return
 * value. Paged calls take a page number, and remark is passed on as given.
 */
interface KtvApi {

    fun fetchProgram(sceneId: String, callback: ApiResultCallback<VideoKtvProgram, Any>)

    fun sendSongRequest(sceneId: String, songId: String, memberId: String, callback: ApiResultCallback<ApiResult, Any>)

    fun fetchSong(sceneId: String, memberId: String, songId: String, state: Int, callback: ApiResultCallback<KtvSong, Any>)

    fun fetchSongs(sceneId: String, remark: String, page: Int, callback: ApiResultCallback<ArrayList<KtvSong>, Any>)

    fun fetchSongList(sceneId: String, memberId: String, page: Int, callback: ApiResultCallback<SongsList, Any>)

    fun fetchSinger(sceneId: String, memberId: String, page: Int, callback: ApiResultCallback<ArrayList<KtvSong>, Any>)

    fun fetchSongAll(sceneId: String, remark: String, page: Int, callback: ApiResultCallback<ArrayList<KtvSong>, Any>)

    /**
     * Like fetchProgram but also sends the member, the optional chat room and the mode.
     */
    fun fetchProgramWith(sceneId: String, memberId: String, chatRoomId: String?, mode: String, callback: ApiResultCallback<VideoKtvProgram, Any>)

}
