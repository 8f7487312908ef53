/*
 * Sets up a strict-match screen with a three-column grid of labels taken from global config and an
 * age range slider, both writing into one StrictMatchModel. The model exists only when the config
 * has at least one label. It is created from the first key in onViewCreated, and the label
 * listener and slider callback change it after that. Label taps arrive as display text and are
 * mapped back to config keys, while slider positions become ages that are also shown in a text
 * view.
 */
package com.daltavia.ui.matchmaker.open_live.match

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.business.moment.ui.fragment.BaseFragment
import com.daltavia.ui.home.view.DoubleHeadedDragonBar
import com.daltavia.ui.matchmaker.adapter.CreateLiveRoomModelAdapter
import app.util5.GlobalConfigHolder
import app.match.StrictMatchModel
import com.daltavia.common.utils.DensityUtils

class StrictVideoMatchFragment : BaseFragment() {

    companion object {
        const val TAG = "StrictVideoMatchFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_strict_video_match, container, false)
    }

    /**
     * Stays null when the config has no labels, and then both the label listener and the slider
     * callback skip their writes.
     */
    var mMatchModel: StrictMatchModel? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing config or missing label map becomes an empty map, so no adapter is set and no
        // model is created.
        requireView().findViewById<RecyclerView>(me.daltavia.R.id.rl_match_labels).apply {
            layoutManager = GridLayoutManager(view.context, 3)
            val strictSelectionLabels: LinkedHashMap<String, String> =
                GlobalConfigHolder.v3Config?.strict_selection_labels ?: LinkedHashMap()
            if (strictSelectionLabels.isNotEmpty()) {
                adapter = CreateLiveRoomModelAdapter(context, strictSelectionLabels.values.toMutableList(), 0, LabelSelectListener(strictSelectionLabels, this@StrictVideoMatchFragment))
                // The first label is the default selection, and LinkedHashMap keeps config order.
                // The model is built from the first key, the same form that later
                // selections store.
                val firstKey = strictSelectionLabels.keys.first()
                mMatchModel = StrictMatchModel(firstKey)
            }
        }
        // The slider buttons are a 16 dp square image built from a decoded drawable.
        requireView().findViewById<DoubleHeadedDragonBar>(me.daltavia.R.id.dhdb_age_range).apply {
            val variousBtnControlWidth = DensityUtils.dp2px(16)
            val variousBtnControlHeight = variousBtnControlWidth

            val bitmap = BitmapFactory.decodeResource(
                context.resources,
                R.drawable.ic_boost_cupid_balance_lottery_count
            )
            valuePaint.color = context.resources.getColor(R.color.colorPrimary)
            buttonWidth = variousBtnControlWidth
            buttonHeight = variousBtnControlHeight
            buttonImg = setImgSize(
                bitmap, variousBtnControlWidth, variousBtnControlHeight
            )
            // With the offset of 18 added in the callback, this range covers ages 20 to 30.
            minValue = 2
            maxValue = 12
            setCallBack(object : DoubleHeadedDragonBar.OnRangeChangeListener {
                override fun onRangeChange(min: Float, max: Float) {
                    mMatchModel?.let {
                        // slider values are offsets from age 18
                        it.min = (min + 18).toInt()
                        // The float is truncated rather than rounded, so a position of 4.7 gives
                        // age 22, and the text then reads for example 20-30岁.
                        it.max = (max + 18).toInt()
                        requireView().findViewById<TextView>(me.daltavia.R.id.tv_match_age_range).text =
                            "${it.min}-${it.max}岁"
                    }
                }
            })
        }
    }

    /**
     * Turns the text of a tapped label back into its config key and stores that key as the model's
     * label.
     */
    private class LabelSelectListener(
        private val labels: LinkedHashMap<String, String>,
        private val fragment: StrictVideoMatchFragment
    ) :
        (String?) -> Unit {

        private fun selectMatchingLabels(text: String?) {
            // Scans every entry, so if two keys share the same text the later one wins, and text
            // that matches no value leaves the label unchanged.
            for (entry in labels.entries) {
                if (text == entry.value) {
                    fragment.mMatchModel?.label = entry.key
                }
            }
        }

        override fun invoke(text: String?) {
            selectMatchingLabels(text)
        }
    }

    override fun getDataWithRefresh() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
