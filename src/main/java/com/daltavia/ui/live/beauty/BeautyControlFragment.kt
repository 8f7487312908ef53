/*
 * Shows a horizontal list of beauty adjustments and lets a seek bar owned elsewhere read and set
 * the strength of whichever one is selected. Each entry in the table pairs a getter on BeautyModel
 * with a setter on BeautyProcessor, and selectedIndex chooses which pair is used. The read path
 * (updateProgress) and the write path (updateBeautyLevel) both do nothing until
 * setBeautyController has supplied a processor. A tap in the list moves selectedIndex and pushes
 * that item's stored level to the listener. The makeup page reuses BeautyItemAdapter for its own
 * list.
 */
package com.daltavia.ui.live.beauty

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.listener.ValueChangeListener
import beauty.BeautyProcessor
import com.daltavia.base.media.processor.beauty.BeautyModel
import com.daltavia.common.utils.DensityUtils

/**
 * 美颜页：横向列出各美颜项，选中一项后，预览页的进度条读写该项的强度（0 到 1）。
 */
class BeautyControlFragment : Fragment() {

    /**
     * One adjustment. level reads its stored strength from the model, and apply writes a new
     * strength through the processor; the fragment always calls the two from the same entry.
     */
    class BeautyItem(
        val title: String,
        val level: (BeautyModel) -> Double,
        val apply: (BeautyProcessor, Double) -> Unit
    )

    /**
     * The order here is the order of the cells. The adapter gets items.map { it.title }, so
     * adapter position n always stands for items[n], and selectedIndex indexes this list.
     */
    private val items = listOf(
        BeautyItem("美肤", { it.blurLevel }, { p, v -> p.setBlurLevel(v) }),
        BeautyItem("磨皮", { it.smilesFolds }, { p, v -> p.setSmilesFolds(v) }),
        BeautyItem("瘦脸", { it.cheekThinLevel }, { p, v -> p.setCheekThin(v) }),
        BeautyItem("大眼", { it.eyeEnlargingLevel }, { p, v -> p.setEyeEnlarging(v) }),
        BeautyItem("亮眼", { it.lightEye }, { p, v -> p.setLightEye(v) }),
        BeautyItem("去黑眼圈", { it.removePouch }, { p, v -> p.setRemovePouch(v) }),
        BeautyItem("白牙", { it.whiteTooth }, { p, v -> p.setWhiteTooth(v) }),
        BeautyItem("鼻子大小", { it.deformNose }, { p, v -> p.setDeformNose(v) }),
        BeautyItem("嘴巴大小", { it.deformZoomMouth }, { p, v -> p.setDeformZoomMouth(v) }),
        BeautyItem("下巴长短", { it.chinLevel }, { p, v -> p.setChinLevel(v) }),
        BeautyItem("发际线高低", { it.hairLine }, { p, v -> p.setHairLine(v) }),
        BeautyItem("锐化", { it.sharpen }, { p, v -> p.setSharpen(v) })
    )

    private var controller: BeautyProcessor? = null
    private var listener: ValueChangeListener? = null
    /**
     * Starts at 0, matching the adapter's first highlighted cell, so before any tap the first
     * entry is the one read and written.
     */
    private var selectedIndex = 0
    private var adapter: BeautyItemAdapter? = null

    fun setBeautyController(controller: BeautyProcessor?) {
        this.controller = controller
    }

    fun setListeners(listener: ValueChangeListener?) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The callback stores the tapped position and then reports the new item's level. For
        // example, tapping the third cell makes selectedIndex 2, and updateProgress reports
        // model.cheekThinLevel.
        adapter = BeautyItemAdapter(items.map { it.title }) { position ->
            selectedIndex = position
            updateProgress()
        }
        return RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context, RecyclerView.HORIZONTAL, false)
            adapter = this@BeautyControlFragment.adapter
            // Bundle.getInt gives 0 when the key is missing, so the tag is null only when the
            // fragment has no arguments at all.
            tag = arguments?.getInt("fragment_type")
        }
    }

    /**
     * Reports the selected item's stored level, so the seek bar shows it.
     */
    fun updateProgress() {
        // The model is fetched on every call, so the value reported is whatever the processor
        // holds now.
        val model = controller?.beautyModel ?: return
        listener?.onValueChanged(items[selectedIndex].level(model), true)
    }

    fun updateBeautyLevel(value: Double) {
        // Only the processor is written. The listener is not told, since the value comes from the
        // seek bar itself.
        controller?.let { items[selectedIndex].apply(it, value) }
    }

    /**
     * The levels were put back by the caller; the list and the seek bar are shown again from them.
     */
    fun resetBeauty() {
        // Redraws the titles and colours; the highlighted cell stays as it was because the
        // adapter's selected field is not touched.
        adapter?.notifyDataSetChanged()
        updateProgress()
    }

    /**
     * One text cell per title; the selected cell is highlighted.
     */
    class BeautyItemAdapter(
        private val titles: List<String>,
        private val onSelected: (Int) -> Unit
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * The adapter's own highlight index, kept apart from the fragment's selectedIndex. Both
         * are updated on a tap, through the click handler below and its callback.
         */
        private var selected = 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // 12 dp converted to pixels for the padding on all four sides of each cell.
            val padding = DensityUtils.dp2px(12f)
            val view = TextView(parent.context).apply {
                gravity = Gravity.CENTER
                textSize = 13f
                setPadding(padding, padding, padding, padding)
            }
            // The cell is just the TextView, so an empty anonymous holder is enough.
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).apply {
                text = titles[position]
                // The selected cell is drawn yellow and every other cell white.
                setTextColor(Color.parseColor(if (position == selected) "#FEDB43" else "#FFFFFF"))
                setOnClickListener {
                    // The position is read when the click happens, not captured at bind time,
                    // because the holder may since have been rebound. NO_POSITION during a layout
                    // change makes the tap be ignored.
                    val adapterPosition = holder.adapterPosition
                    if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                    selected = adapterPosition
                    // The whole list is redrawn so that the previously highlighted cell turns
                    // white again.
                    notifyDataSetChanged()
                    onSelected(adapterPosition)
                }
            }
        }

        override fun getItemCount(): Int = titles.size
    }
}
