/*
 * Binds one audio message to its view. The view is hidden when the message has no audio or its
 * content is empty; otherwise it gets the shared player, the URL and a duration. The player is
 * made from the application context on the first bind, so the long-lived object holds no activity.
 */
package messageaudio

import android.view.View
import app.misc.VideoPlayerManager
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.message.bean.MessageUIBean
import com.daltavia.ui.message.view.NewAudioView

/**
 * 语音消息的展示，所有语音消息共用一个播放器
 */
object AudioViewBinder {

    private var audioPlayer: VideoPlayerManager? = null

    fun bindAudioView(audioView: NewAudioView, data: MessageUIBean) {
        val audio = data.mAudio
        if (audio == null || StringUtils.isEmptyString(audio.content)) {
            audioView.visibility = View.GONE
            return
        }
        val player = audioPlayer ?: VideoPlayerManager(audioView.context.applicationContext).also { audioPlayer = it }
        audioView.setMediaPlayer(player)
        audioView.visibility = View.VISIBLE
        audioView.setUrl(audio.content)
        // duration_in_second 实为毫秒，换算成 1 到 60 秒；没有时长的按旧样式展示
        audioView.isOld = audio.duration_in_second <= 0
        // For example, 4500 gives 4, 300 gives 1 after clamping, and 90000 gives 60.
        audioView.setAudioDuration(if (audioView.isOld) 0 else (audio.duration_in_second / 1000).coerceIn(1, 60))
    }
}
