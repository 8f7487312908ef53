/*
 * Creates view holders for the two audio message types. supportsViewType claims both types, and
 * createViewHolder inflates the item binding for the given type and wraps it in that type's
 * holder.
 */
package messageaudio

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.delegate.TypedViewHolderFactory
import com.daltavia.ui.message.adapter.message.audio.AudioMeViewHolder
import com.daltavia.ui.message.adapter.message.audio.AudioOtherViewHolder
import com.daltavia.ui.message.bean.MessageUIBean
import me.daltavia.databinding.UiLayoutItemAudioMeBinding
import me.daltavia.databinding.UiLayoutItemAudioOtherBinding

class AudioViewHolderFactory : TypedViewHolderFactory<MessageUIBean> {
    override fun supportsViewType(viewType: Int): Boolean =
        viewType == MessageUIBean.UI_TYPE_AUDIO_ME || viewType == MessageUIBean.UI_TYPE_AUDIO_OTHER

    /**
     * attachToRoot is false because RecyclerView adds item views itself, while parent still
     * supplies layout parameters. Any other type gives null, matching supportsViewType.
     */
    override fun createViewHolder(viewType: Int, parent: ViewGroup, layoutInflater: LayoutInflater): RecyclerView.ViewHolder? {
        return when (viewType) {
            MessageUIBean.UI_TYPE_AUDIO_ME -> AudioMeViewHolder(
                UiLayoutItemAudioMeBinding.inflate(layoutInflater, parent, false)
            )

            MessageUIBean.UI_TYPE_AUDIO_OTHER -> AudioOtherViewHolder(
                UiLayoutItemAudioOtherBinding.inflate(layoutInflater, parent, false)
            )

            else -> null
        }
    }
}
