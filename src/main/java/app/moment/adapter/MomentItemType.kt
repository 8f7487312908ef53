/*
 * Renders one moment as a recycler cell with a thumbnail, a content text and a click that hands
 * the moment back to the caller. With a moment present, the thumbnail comes from its first image,
 * with a badge when there are several, or from the video cover when it has no images. A null
 * moment shows an add icon and empty text. The binding is rebuilt from the holder's view on every
 * bind and kept in a field for later use.
 */
package app.moment.adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.image.GlideImageLoader
import app.moment.core.EventTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.business.moment.R
import com.daltavia.business.moment.databinding.MomentThemeMomentItemBinding
import com.daltavia.feature.moment.common.bean.Moment
import uikit.recycler.UiKitRecyclerItemType

class MomentItemType(
    context: Context,
    moment: Moment?,
    private val onItemClick: (Moment?) -> Unit
) : UiKitRecyclerItemType<Moment, RecyclerView.ViewHolder>(moment) {
    private val TAG: String = MomentItemType::class.java.simpleName

    override fun getLayoutId(): Int = R.layout.moment_theme_moment_item

    private var binding: MomentThemeMomentItemBinding? = null

    override fun bind(holder: RecyclerView.ViewHolder, position: Int) {
        EventTracker.LOGGER.info(TAG, "onBindData:: position= $position")
        binding = MomentThemeMomentItemBinding.bind(holder.itemView)
        // Both badges are hidden first because a recycled view may still show them from the item
        // it held before.
        binding?.momentMoreImgIcon?.visibility = View.GONE
        binding?.momentVideoIcon?.visibility = View.GONE
        // The margin view is hidden only at position 0 and shown for every later cell.
        if (position == 0) {
            binding?.momentThemeMargin?.visibility = View.GONE
        } else {
            binding?.momentThemeMargin?.visibility = View.VISIBLE
        }
        if (data != null) {
            (data?.moment_images?.size ?: 0).let {
                if (it > 0) {
                    if (it > 1) {
                        binding?.momentMoreImgIcon?.visibility = View.VISIBLE
                    }
                    GlideImageLoader.loadUrlIntoViewWithDefaults(
                        binding?.momentImg,
                        data?.moment_images?.firstOrNull()?.url
                    )
                } else {
                    binding?.momentVideoIcon?.visibility = View.VISIBLE
                    GlideImageLoader.loadUrlIntoViewWithDefaults(binding?.momentImg, data?.moment_video?.image_url)
                }
            }
            binding?.momentContent?.text = data?.content ?: ""
        } else {
            GlideImageLoader.loadResourceIntoViewWithDefaults(binding?.momentImg, R.drawable.moment_add_icon)
            binding?.momentContent?.text = ""
        }
        // handleClick passes the current data, which is null for the add cell, to onItemClick and
        // then reports the click.
        binding?.root?.setOnClickListener { handleClick(it) }
    }

    @SensorsDataInstrumented
    private fun handleClick(it: View?) {
        onItemClick(data)
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }
}
