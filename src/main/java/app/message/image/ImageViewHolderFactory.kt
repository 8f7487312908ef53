/*
 * Creates view holders for image message rows: ImageMeViewHolder for type 14 and
 * ImageOtherViewHolder for type 15. These are the same values MessageImageProcessor.getViewType
 * returns from mIsMeSend.
 */
package app.message.image

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.delegate.TypedViewHolderFactory
import com.daltavia.ui.message.adapter.message.image.ImageMeViewHolder
import com.daltavia.ui.message.adapter.message.image.ImageOtherViewHolder
import com.daltavia.ui.message.bean.MessageUIBean
import me.daltavia.databinding.UiLayoutItemImageMeBinding
import me.daltavia.databinding.UiLayoutItemImageOtherBinding

class ImageViewHolderFactory : TypedViewHolderFactory<MessageUIBean> {
    // 14: image sent by me, 15: image from the other side
    override fun supportsViewType(viewType: Int): Boolean =
        viewType == 14 || viewType == 15

    override fun createViewHolder(viewType: Int, parent: ViewGroup, layoutInflater: LayoutInflater): RecyclerView.ViewHolder? {
        // Types other than 14 and 15 fall through to null, which are the same cases
        // supportsViewType rejects.
        return when (viewType) {
            // Inflated with attachToParent false because RecyclerView attaches the item view
            // itself.
            14 -> ImageMeViewHolder(
                UiLayoutItemImageMeBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
            )

            15 -> ImageOtherViewHolder(
                UiLayoutItemImageOtherBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
            )

            else -> null
        }
    }
}
