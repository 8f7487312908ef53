/*
 * Binds a theme card in a recycler list, with an optional icon, a title, a description and a
 * create button. The icon loads from the URL when one is set, otherwise from the resource id, and
 * is hidden when neither is available. Tapping anywhere on the card replays a click on the create
 * button, so both paths end in handleClick. handleClick sends type -1 to onAddClick and every
 * other type to onItemClick together with the bound position.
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
import com.daltavia.business.moment.databinding.MomentThemeItemNoDataBinding
import com.daltavia.business.moment.bean.MomentTheme
import text.isNullOrBlankLiteral
import uikit.recycler.UiKitRecyclerItemType

class ThemeNoDataAdapter(
    context: Context,
    theme: MomentTheme?,
    var onAddClick: (() -> Unit)? = null,
    var onItemClick: ((MomentTheme?, Int) -> Unit)? = null
) : UiKitRecyclerItemType<MomentTheme, RecyclerView.ViewHolder>(theme) {

    private val TAG: String = ThemeNoDataAdapter::class.java.simpleName

    private var binding: MomentThemeItemNoDataBinding? = null

    override fun getLayoutId(): Int = R.layout.moment_theme_item_no_data

    override fun bind(holder: RecyclerView.ViewHolder, position: Int) {
        EventTracker.LOGGER.info(TAG, "onBindData:: position=$position")
        binding = MomentThemeItemNoDataBinding.bind(holder.itemView)

        // The icon is hidden only when img is blank and imgRes is exactly 0. With data null,
        // data?.imgRes is null and not equal to 0, so the else branch runs.
        if (data?.img.isNullOrBlankLiteral() && data?.imgRes == 0) {
            binding?.momentThemeIcon?.visibility = View.GONE
        } else {
            if (!data?.img.isNullOrBlankLiteral())
                GlideImageLoader.loadUrlIntoViewWithDefaults(binding?.momentThemeIcon, data?.img)
            else
                GlideImageLoader.loadResourceIntoViewWithDefaults(binding?.momentThemeIcon, data?.imgRes)
            binding?.momentThemeIcon?.visibility = View.VISIBLE
        }
        binding?.momentThemeTitle?.text = data?.title ?: ""
        binding?.momentThemeDesc?.text = data?.desc ?: ""
        binding?.momentThemeCreateBtn?.setOnClickListener { handleClick(position, it) }
        binding?.root?.setOnClickListener { performImageClick(it) }
    }

    @SensorsDataInstrumented
    private fun handleClick(position: Int, it: View?) {
        // onAddClick takes no arguments, so data and position reach only onItemClick.
        if (data?.type == -1) {
            onAddClick?.invoke()
        } else {
            onItemClick?.invoke(data, position)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }

    @SensorsDataInstrumented
    private fun performImageClick(it: View?) {
        // performClick runs the create button's own listener, so a card tap reaches handleClick
        // and trackViewOnClick is called for both views.
        binding?.momentThemeCreateBtn?.performClick()
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }
}
