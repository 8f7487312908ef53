/*
 * Lists three named filters, applies the tapped one to the processor at once, and lets a seek bar
 * read or write either that filter's filter strength or its makeup strength. Levels are kept per
 * filter in the model's makeupMap, keyed by name; a filter with no entry yet is read from a fresh
 * MakeupModel. A write copies the map, puts the edited entry in and hands the whole map to
 * setMakeupMap. makeupType remembers the type from the last updateProgress or updateBeautyLevel
 * call, and a tap reuses it to refresh the seek bar.
 */
package com.daltavia.ui.live.beauty

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.listener.ValueChangeListener
import beauty.BeautyProcessor
import com.daltavia.base.media.processor.beauty.MakeupModel

/**
 * 美妆页：横向列出滤镜（白皙，杏仁白，可爱），选中即应用；预览页的进度条按 makeupType（"滤镜" 或 "妆容"）
 * 读写所选滤镜的滤镜强度或妆容强度。
 */
class BeautyMakeupControlFragment : Fragment() {

    private val filterNames = listOf("白皙", "杏仁白", "可爱")

    private var controller: BeautyProcessor? = null
    private var listener: ValueChangeListener? = null
    private var selectedIndex = 0
    /**
     * Stays the filter type until a caller passes a type; a tap then reads filterLevel.
     */
    private var makeupType = TYPE_FILTER

    fun setBeautyController(controller: BeautyProcessor?) {
        this.controller = controller
    }

    fun setListeners(listener: ValueChangeListener?) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val adapter = BeautyControlFragment.BeautyItemAdapter(filterNames) { position ->
            selectedIndex = position
            controller?.setFilterName(filterNames[position])
            // Reports using the type last given by the caller, not a type chosen by the tap.
            updateProgress(makeupType)
        }
        return RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context, RecyclerView.HORIZONTAL, false)
            this.adapter = adapter
            tag = arguments?.getInt("fragment_type")
        }
    }

    private fun selectedMakeup(): MakeupModel? {
        val model = controller?.beautyModel ?: return null
        val name = filterNames[selectedIndex]
        // The fallback MakeupModel is not stored here; it enters the map only when
        // updateBeautyLevel writes it.
        return model.makeupMap[name] ?: MakeupModel(filterName = name)
    }

    /**
     * Reports the selected filter's level of the given type, so the seek bar shows it.
     */
    fun updateProgress(type: String) {
        makeupType = type
        val makeup = selectedMakeup() ?: return
        // Only an exact TYPE_MAKEUP reads makeupLevel; any other string, unknown ones included,
        // reads filterLevel.
        listener?.onValueChanged(if (type == TYPE_MAKEUP) makeup.makeupLevel else makeup.filterLevel, true)
    }

    fun updateBeautyLevel(value: Double, type: String) {
        makeupType = type
        val processor = controller ?: return
        val makeup = selectedMakeup() ?: return
        if (type == TYPE_MAKEUP) makeup.makeupLevel = value else makeup.filterLevel = value
        // The changed entry is put into a new HashMap, and the processor gets the whole map
        // through its setter. The entry is the object from selectedMakeup, which may be the one
        // already in the model's map.
        val makeupMap = HashMap(processor.beautyModel.makeupMap)
        makeupMap[makeup.filterName] = makeup
        processor.setMakeupMap(makeupMap)
    }

    companion object {
        /**
         * Types are compared with ==, so callers must pass exactly these strings.
         */
        private const val TYPE_FILTER = "滤镜"
        private const val TYPE_MAKEUP = "妆容"
    }
}
