/*
 * Renders one theme row in a feed list: a header with an optional icon and a title, plus a
 * horizontal nested list that previews up to three moments of that theme. bind fills the header
 * and wires its clicks, then calls refreshData. refreshData looks up the theme's moments by id,
 * builds displayList and pushes it into a nested adapter that initRecycleView creates once. The
 * row keeps its last bound position so that clicks from nested cells report the row's current
 * index.
 */
package com.daltavia.business.moment.ui.theme.adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.image.GlideImageLoader as ImageUtil
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.business.moment.R
import com.daltavia.business.moment.databinding.MomentThemeItemHasDataBinding
import com.daltavia.core.uikit.view.recycleview.adapter.UiKitRecyclerViewAdapter
import com.daltavia.feature.moment.common.bean.Moment
import com.daltavia.business.moment.bean.MomentTheme
import app.moment.adapter.MomentItemType
import text.TextUtil as StringUtil
import app.moment.core.EventTracker
import uikit.recycler.UiKitRecyclerItemType

/**
 * theme is passed to the base class as the item data. moments maps a theme id to its moments and
 * is only read here. Both callbacks receive the theme and the row position.
 */
class MomentThemeType(
    val context: Context,
    val theme: MomentTheme?,
    val moments: HashMap<String, List<Moment>>?,
    var onItemClick: ((MomentTheme?, Int) -> Unit)?,
    var onMoreClick: ((MomentTheme?, Int) -> Unit)?,
) : UiKitRecyclerItemType<MomentTheme, RecyclerView.ViewHolder>(theme) {

    private val TAG = MomentThemeType::class.java.simpleName

    /**
     * Preview threshold: below it, a trailing empty cell is appended and the publish button is
     * hidden; at or above it, the button is shown.
     */
    private val maxCount = 3
    private val displayList = ArrayList<Moment?>()
    private var binding: MomentThemeItemHasDataBinding? = null
    private var recyclerAdapter: UiKitRecyclerViewAdapter? = null
    private var position: Int = 0

    override fun getLayoutId(): Int = R.layout.moment_theme_item_has_data

    override fun bind(holder: RecyclerView.ViewHolder, position: Int) {
        EventTracker.logger.i(TAG, "onBindData:: position=$position")
        // Stored because the nested cell callbacks built in initRecycleView read it later, after
        // this call has returned.
        this.position = position
        binding = MomentThemeItemHasDataBinding.bind(holder.itemView).apply {
            // Only the first row shows the top separator line.
            this.momentThemeTopLine.visibility = if (position == 0) View.VISIBLE else View.GONE

            val theme = data
            // When StringUtil.isNullOrBlankLiteral accepts the image value, the icon is hidden and
            // no load is started.
            if (StringUtil.isNullOrBlankLiteral(theme?.img)) {
                momentThemeIcon.visibility = View.GONE
            } else {
                momentThemeIcon.visibility = View.VISIBLE
                ImageUtil.loadUrlIntoView(momentThemeIcon, data?.img)
            }

            momentThemeTitle.text = data?.title ?: ""

            this.momentThemePubBtn.setOnClickListener { view ->
                onItemClick?.invoke(data, position)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            this.root.setOnClickListener { view ->
                onItemClick?.invoke(data, position)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }

        // Must run after binding is assigned, since initRecycleView and refreshData reach the
        // nested list and the publish button through it.
        refreshData()
    }

    /**
     * Builds the adapter once per item and attaches it to whichever list the item is bound to, so
     * rebinding reuses it instead of stacking new adapters on the list.
     */
    private fun initRecycleView() {
        if (recyclerAdapter == null) {
            recyclerAdapter = object : UiKitRecyclerViewAdapter(context) {
                override fun createItem(i: Int): UiKitRecyclerItemType<*, out RecyclerView.ViewHolder> {
                    // Each cell wraps the entry at index i, so the null placeholder added by
                    // refreshData arrives here as a null Moment.
                    return MomentItemType(this@MomentThemeType.context, getDataList()[i] as? Moment) {
                        // An empty slot opens the theme, a moment opens the more action
                        if (it == null) {
                            onItemClick?.invoke(theme, this@MomentThemeType.position)
                        } else {
                            onMoreClick?.invoke(theme, this@MomentThemeType.position)
                        }
                    }
                }
            }
        }
        binding?.momentThemeList?.let { list ->
            if (list.layoutManager == null) {
                list.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            }
            if (list.adapter !== recyclerAdapter) {
                list.adapter = recyclerAdapter
            }
        }
    }

    /**
     * 刷新数据
     */
    private fun refreshData() {
        initRecycleView()
        // Old entries are dropped before the new list is set below.
        recyclerAdapter?.clearData()

        // A missing map and an unknown theme id both fall back to an empty list, which produces a
        // single empty cell.
        val moments = moments?.get(data?.id) ?: listOf<Moment>()
        val momentCount = moments.size

        displayList.clear()
        // Example: 2 moments give the cells [m1, m2, empty] with the button hidden; 0 moments give
        // just [empty].
        if (momentCount < maxCount) {
            displayList.addAll(moments)
            displayList.add(null)
            binding?.momentThemePubBtn?.visibility = View.GONE
        } else {
            val result = ArrayList<Moment>()
            // Example: 5 moments give the cells [m1, m2, m3], and the remaining two are not
            // previewed.
            moments.forEachIndexed { index, moment ->
                if (index < 3) {
                    result.add(moment)
                }
            }
            displayList.addAll(result)
            binding?.momentThemePubBtn?.visibility = View.VISIBLE
        }
        // displayList is a field reused on every bind, cleared above before it is refilled.
        recyclerAdapter?.setData(displayList as List<Any>, false)
        recyclerAdapter?.notifyDataSetChanged()
    }
}
