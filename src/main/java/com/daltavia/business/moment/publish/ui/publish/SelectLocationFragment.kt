/*
 * Shows a bottom sheet for picking where a post is located: a "no location" row, a row for the
 * current city, and a list of nearby places, or only an empty-state row when there are no places.
 * The caller must call setDataAndListener before the sheet's view is built, because
 * initDataAndView reads the stored city, check value and list once to decide which rows show and
 * which one is highlighted. Each choice reports to the LocationListener and dismisses the sheet.
 * The "no location" row dismisses before it reports; the other choices report first.
 */
package com.daltavia.business.moment.publish.ui.publish

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.base.location.model.LocationPoi
import com.daltavia.business.moment.publish.R
import com.daltavia.business.moment.publish.ui.camera.adapter.CreateMomentsNearAdapter
import com.daltavia.business.moment.publish.ui.publish.base.BaseFullBottomSheetFragment

class SelectLocationFragment : BaseFullBottomSheetFragment() {
    /**
     * Callbacks raised by the sheet's rows and its list; onPoiSelected is only called here with
     * the non-null place the adapter hands back.
     */
    interface LocationListener {
        fun onPoiSelected(poi: LocationPoi?)
        fun onNoLocationClicked()
        fun onCancelClicked()
        fun onCurrentLocationClicked()
    }

    override fun getLayoutId(): Int {
        return R.layout.create_moments_near
    }

    /**
     * When empty, the "no location" row is highlighted. Otherwise the city row is highlighted only
     * when this equals city.
     */
    private var cityCheck: String? = null
    private var city: String? = null
    /**
     * A null or empty list hides every choice row and shows only no_location_rl.
     */
    private var list: List<LocationPoi>? = null
    private var adapter: CreateMomentsNearAdapter? = null
    private var lister: LocationListener? = null

    override fun initDataAndView() {
        initRecyclerView()
    }

    private fun initRecyclerView() {
        // Elvis binds tighter than the comparison, so a null list counts as size 0 and takes the
        // empty branch.
        if (list?.size ?: 0 > 0) {
            requireView().findViewById<RelativeLayout>(R.id.location_no_rl)?.visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.location_check_rl)?.visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.no_location_rl)?.visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.address_rv)?.visibility = View.VISIBLE
            // The city row, made visible just above, is hidden again when there is no city name;
            // location_tv still receives the empty value.
            if (TextUtils.isEmpty(city)) {
                requireView().findViewById<RelativeLayout>(R.id.location_check_rl)?.visibility = View.GONE
            }
            requireView().findViewById<TextView>(R.id.location_tv)?.text = city
            // Example: city "A" and cityCheck "A" highlight the city row; city "A" and cityCheck
            // "B" highlight neither row.
            if (TextUtils.isEmpty(cityCheck)) {
                requireView().findViewById<ImageView>(R.id.location_iv)?.setImageResource(R.drawable.location_topic)
                requireView().findViewById<TextView>(R.id.location_no_tv)?.setTextColor(Color.parseColor("#F7B500"))
                requireView().findViewById<ImageView>(R.id.location_no)?.visibility = View.VISIBLE
            } else {
                if (city == cityCheck) {
                    requireView().findViewById<ImageView>(R.id.location_check_iv)?.setImageResource(R.drawable.location_topic)
                    requireView().findViewById<TextView>(R.id.location_tv)?.setTextColor(Color.parseColor("#F7B500"))
                    requireView().findViewById<ImageView>(R.id.location_check)?.visibility = View.VISIBLE
                }
            }
            // The adapter is built only while a context is attached. The list is non-null here
            // because its size was above zero, and toMutableList hands the adapter a new list.
            context?.let {
                adapter = CreateMomentsNearAdapter(it, list!!.toMutableList(), 1)
                requireView().findViewById<RecyclerView>(R.id.address_rv)?.layoutManager = LinearLayoutManager(it)
                requireView().findViewById<RecyclerView>(R.id.address_rv)?.adapter = adapter
                adapter?.setItemListener(object : CreateMomentsNearAdapter.OnItemClickListener {
                    // A tapped place is reported first and then the sheet closes.
                    override fun onItemSelected(position: Int, poi: LocationPoi) {
                        lister?.onPoiSelected(poi)
                        dismiss()
                    }
                })
            }
        } else {
            requireView().findViewById<RecyclerView>(R.id.address_rv)?.visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.location_check_rl)?.visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.location_no_rl)?.visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.no_location_rl)?.visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.address_rv)?.visibility = View.GONE
        }
        // These listeners are set in both branches, including on rows hidden above.
        requireView().findViewById<RelativeLayout>(R.id.location_no_rl)?.setOnClickListener {
            dismiss()
            lister?.onNoLocationClicked()
        }
        requireView().findViewById<RelativeLayout>(R.id.location_check_rl)?.setOnClickListener {
            lister?.onCurrentLocationClicked()
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.cancel_tv)?.setOnClickListener {
            lister?.onCancelClicked()
            dismiss()
        }
    }

    /**
     * Stores the values for initDataAndView to read. It must run before the sheet's view is built,
     * or the sheet treats the list as empty.
     */
    fun setDataAndListener(
        city: String?,
        list: List<LocationPoi>,
        lister: LocationListener,
        cityCheck: String?
    ) {
        this.lister = lister
        this.city = city
        this.list = list
        this.cityCheck = cityCheck
    }
}
