/*
 * Lists themes, choosing for each row between a has-data card and an empty card. getItemViewType
 * decides from the theme's type and from whether momentMap holds moments under the theme's id, and
 * onBindViewHolder works out the same choice again to pick the binding. The has-data card nests a
 * horizontal ThemeMomentsAdapter whose cells are the theme's moments plus, when there are fewer
 * than three, a null add cell. Clicks go out through OnThemeActionListener: a moment cell or the
 * card opens the theme, the add cell or publish button adds a photo, and the empty card either
 * creates a theme or adds a photo, depending on its type.
 */
package com.daltavia.ui.moment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.image.GlideImageLoader
import com.daltavia.business.moment.bean.MomentTheme
import com.daltavia.business.moment.databinding.MomentThemeItemHasDataBinding
import com.daltavia.business.moment.databinding.MomentThemeItemNoDataBinding
import com.daltavia.business.moment.databinding.MomentThemeMomentItemBinding
import com.daltavia.ui.moment.bean.Moment
import me.daltavia.R
import text.isNullOrBlankLiteral

/**
 * The themes of the life-mark page. A theme with moments shows up to three of them in a row; a theme
 * without moments, and the create entry (type -1), show the empty card.
 */
class MomentThemeAdapter(
    private val context: Context,
    private val themeList: List<MomentTheme>,
    private val momentMap: Map<String, List<Moment>>,
    private val listener: OnThemeActionListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnThemeActionListener {
        fun onCreateThemeClick()
        fun onThemeClick(theme: MomentTheme?, position: Int)
        fun onAddPhotoClick(theme: MomentTheme?, position: Int)
    }

    /**
     * A theme with a null id, or with no entry in the map, has no moments.
     */
    private fun momentsOf(theme: MomentTheme): List<Moment> = theme.id?.let { momentMap[it] } ?: emptyList()

    override fun getItemViewType(position: Int): Int {
        val theme = themeList[position]
        // Type -1 always gets the empty card, even if moments exist under its id.
        return if (theme.type != -1 && momentsOf(theme).isNotEmpty()) TYPE_HAS_DATA else TYPE_NO_DATA
    }

    override fun getItemCount(): Int = themeList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == TYPE_HAS_DATA) R.layout.moment_theme_item_has_data else R.layout.moment_theme_item_no_data
        return ThemeViewHolder(LayoutInflater.from(context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val theme = themeList[position]
        // The type is computed again here, so the binding class matches the layout that
        // onCreateViewHolder inflated for the same data.
        if (getItemViewType(position) == TYPE_HAS_DATA) {
            bindHasData(MomentThemeItemHasDataBinding.bind(holder.itemView), theme, position)
        } else {
            bindNoData(MomentThemeItemNoDataBinding.bind(holder.itemView), theme, position)
        }
    }

    private fun bindHasData(binding: MomentThemeItemHasDataBinding, theme: MomentTheme, position: Int) {
        // The top line shows only above the first theme.
        binding.momentThemeTopLine.visibility = if (position == 0) View.VISIBLE else View.GONE
        if (theme.img.isNullOrBlankLiteral()) {
            binding.momentThemeIcon.visibility = View.GONE
        } else {
            binding.momentThemeIcon.visibility = View.VISIBLE
            GlideImageLoader.loadUrlIntoView(binding.momentThemeIcon, theme.img)
        }
        binding.momentThemeTitle.text = theme.title ?: ""
        binding.momentThemePubBtn.setOnClickListener { listener?.onAddPhotoClick(theme, position) }
        binding.root.setOnClickListener { listener?.onThemeClick(theme, position) }

        // Up to three moments; with fewer, a trailing add cell takes the place of the publish button.
        val moments = momentsOf(theme)
        // For example, 2 moments give cells [m1, m2, null] and hide the publish button; 5 moments
        // give [m1, m2, m3] and show it; 0 moments never reach here, since that theme gets the
        // empty card.
        val cells = ArrayList<Moment?>(moments.take(MAX_MOMENT_COUNT))
        if (moments.size < MAX_MOMENT_COUNT) {
            cells.add(null)
            binding.momentThemePubBtn.visibility = View.GONE
        } else {
            binding.momentThemePubBtn.visibility = View.VISIBLE
        }
        // The layout manager is set only once per view, so a recycled card keeps the one it
        // already has.
        if (binding.momentThemeList.layoutManager == null) {
            binding.momentThemeList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        }
        // Each bind attaches a new inner adapter. A null cell adds a photo, and any moment cell
        // opens the theme.
        binding.momentThemeList.adapter = ThemeMomentsAdapter(cells) { moment ->
            if (moment == null) {
                listener?.onAddPhotoClick(theme, position)
            } else {
                listener?.onThemeClick(theme, position)
            }
        }
    }

    private fun bindNoData(binding: MomentThemeItemNoDataBinding, theme: MomentTheme, position: Int) {
        // The icon comes from the URL first, otherwise from the resource id. It is hidden only
        // when neither is set.
        if (theme.img.isNullOrBlankLiteral() && theme.imgRes == 0) {
            binding.momentThemeIcon.visibility = View.GONE
        } else {
            if (!theme.img.isNullOrBlankLiteral()) {
                GlideImageLoader.loadUrlIntoViewWithDefaults(binding.momentThemeIcon, theme.img)
            } else {
                GlideImageLoader.loadResourceIntoViewWithDefaults(binding.momentThemeIcon, theme.imgRes)
            }
            binding.momentThemeIcon.visibility = View.VISIBLE
        }
        binding.momentThemeTitle.text = theme.title ?: ""
        binding.momentThemeDesc.text = theme.desc ?: ""
        binding.momentThemeCreateBtn.setOnClickListener {
            // The create entry (type -1) creates a theme. Any other theme on this card adds a
            // photo instead.
            if (theme.type == -1) {
                listener?.onCreateThemeClick()
            } else {
                listener?.onAddPhotoClick(theme, position)
            }
        }
        // A tap anywhere on the empty card does the same as the create button.
        binding.root.setOnClickListener { binding.momentThemeCreateBtn.performClick() }
    }

    /**
     * An inner class, so its cells use the outer adapter's context to inflate and load.
     */
    private inner class ThemeMomentsAdapter(
        private val cells: List<Moment?>,
        private val onCellClick: (Moment?) -> Unit
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int = cells.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            ThemeViewHolder(LayoutInflater.from(context).inflate(R.layout.moment_theme_moment_item, parent, false))

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val binding = MomentThemeMomentItemBinding.bind(holder.itemView)
            val moment = cells[position]
            // Both badges are hidden before every bind, because the cell may be recycled from
            // another moment.
            binding.momentMoreImgIcon.visibility = View.GONE
            binding.momentVideoIcon.visibility = View.GONE
            // Every cell but the first gets a leading gap.
            binding.momentThemeMargin.visibility = if (position == 0) View.GONE else View.VISIBLE
            if (moment != null) {
                val imageCount = moment.moment_images?.size ?: 0
                // A cell with images shows the first one, plus the more-images badge when there
                // are two or more. A cell with no images is treated as video and shows the video
                // cover with the video badge.
                if (imageCount > 0) {
                    if (imageCount > 1) {
                        binding.momentMoreImgIcon.visibility = View.VISIBLE
                    }
                    GlideImageLoader.loadUrlIntoViewWithDefaults(binding.momentImg, moment.moment_images.firstOrNull()?.url)
                } else {
                    binding.momentVideoIcon.visibility = View.VISIBLE
                    GlideImageLoader.loadUrlIntoViewWithDefaults(binding.momentImg, moment.moment_video?.image_url)
                }
                binding.momentContent.text = moment.content ?: ""
            } else {
                // The null cell is the add tile: a fixed icon and no text.
                GlideImageLoader.loadResourceIntoViewWithDefaults(binding.momentImg, R.drawable.moment_add_icon)
                binding.momentContent.text = ""
            }
            binding.root.setOnClickListener { onCellClick(moment) }
        }
    }

    private class ThemeViewHolder(view: View) : RecyclerView.ViewHolder(view)

    companion object {
        private const val TYPE_HAS_DATA = 0
        private const val TYPE_NO_DATA = 1
        private const val MAX_MOMENT_COUNT = 3
    }
}
