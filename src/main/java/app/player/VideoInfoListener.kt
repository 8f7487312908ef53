/*
 * Playback callbacks for start, end, pause and error, each carrying the affected VideoInfo.
 */
package app.player

import com.obrovan.base.player.common.VideoInfo

interface VideoInfoListener {
    //视频播放开始
    fun onVideoStart(videoInfo: VideoInfo)

    //视频播放结束
    fun onVideoEnd(videoInfo: VideoInfo)

    //视频播放异常
    fun onVideoError(videoInfo: VideoInfo, error: String)

    //视频播放暂停
    fun onVideoPause(videoInfo: VideoInfo)
}
