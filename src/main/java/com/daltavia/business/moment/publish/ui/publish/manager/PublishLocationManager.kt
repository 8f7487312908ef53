/*
 * Keeps the publish screen's location choice, address text and coordinates in step with location
 * lookups and the views inside inputView. A request to LocationRepository asks for POIs; its
 * LocationCallback passes the result to handleLocationResult unless silent, and always sends the
 * POI list to ApplyPoiListTask on the main thread. That task refreshes poiList and nearPois, whose
 * first entry is a type "1" placeholder, and opens SelectLocationFragment when pendingShowPoiList
 * is set. Picker choices, list taps and the delete icon end in updateLocationView or clear the
 * selection. initLocationViews builds the list first, and onResume decides when lookups start.
 */
package com.daltavia.business.moment.publish.ui.publish.manager

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.base.location.model.LocationModel
import com.daltavia.business.moment.publish.R
import com.daltavia.business.moment.publish.ui.camera.adapter.CreateMomentsNearAdapter
import com.daltavia.business.moment.publish.ui.publish.SelectLocationFragment
import com.daltavia.business.moment.publish.ui.publish.view.PublishMomentInputView
import com.daltavia.interfaces.NoDoubleClickListener
import lib.shared.base.location.LocationRepository
import com.daltavia.base.location.model.LocationPoi as PoiItem
import lib.shared.base.location.request.LocationRequest
import com.daltavia.common.utils.StringUtils
import app.util5.ThreadUtils
import lib.shared.core.module.common.LogHelper
import lib.shared.core.module.common.publish.permission.manager.PublishPermissionManager
import app.util.ToastUtils
import java.util.regex.Pattern

class PublishLocationManager(
    val context: Context,
    val inputView: PublishMomentInputView?
) {
    private val logTag = javaClass.simpleName
    /**
     * Cached POIs from the last applied lookup; the picker shows this list, and a non-empty cache
     * lets requestSingleTimeAddress open the picker without a new request.
     */
    private var poiList = arrayListOf<PoiItem>()
    /**
     * Title of the chosen POI or city; showPoiSelectFragment marks each POI whose title equals it,
     * and an empty value means no place is chosen.
     */
    var selectedAddress: String? = null
    /**
     * Address text to publish, copied from detailAddress by updateDisplayAddress(true) and cleared
     * by the delete icon and the no-location choice.
     */
    var addressText: String? = ""
    /**
     * City and district joined as "city·district", or whichever of the two is non-empty, built in
     * handleLocationResult.
     */
    private var detailAddress: String? = ""
    /**
     * Coordinates as strings from Double.toString, set only by handleLocationResult and blanked by
     * updateDisplayAddress(false).
     */
    var longitude: String? = ""
        private set
    var latitude: String? = ""
        private set
    /**
     * City of the last handled result, passed to the picker and used for the current-location and
     * cancel choices.
     */
    private var currentCity: String? = ""
    /**
     * False until the first onResume finishes, so the first-resume branches run once.
     */
    private var hasResumed = false
    /**
     * Set by each requestSingleTimeAddress call; ApplyPoiListTask opens the picker when it is
     * true.
     */
    private var pendingShowPoiList = false
    var nearAdapter: CreateMomentsNearAdapter? = null
        private set
    /**
     * Backing list for nearAdapter: a type "1" placeholder followed by the POIs.
     */
    var nearPois: ArrayList<PoiItem> = ArrayList<PoiItem>()
        private set
    private var useLocalAddress = false

    /**
     * Receives a lookup result from LocationRepository. When silent, the result's address and
     * coordinates are not applied, only its POI list.
     */
    private inner class LocationCallback(private val silent: Boolean) : (LocationModel?) -> Unit {
        override fun invoke(model: LocationModel?) {
            onLocationLoaded(model)
        }

        private fun onLocationLoaded(model: LocationModel?) {
            // View work is posted through ThreadUtils.runOnMain, as is the POI list below.
            if (!silent) {
                ThreadUtils.runOnMain { handleLocationResult(model) }
            }
            val poiList = model?.poiList
            LogHelper.getInstance().info(
                this@PublishLocationManager.logTag,
                "getSingleTimeAddress :: poi list = ${poiList?.joinToString {
                    it.getTitle().orEmpty()
                }}"
            )
            // A null model gives a null list, which leaves the cached POIs in place.
            refreshPoiList(model?.poiList)
        }
    }

    /**
     * Posts the list to the main thread; a null list keeps the current POIs but still lets a
     * pending picker open.
     */
    fun refreshPoiList(pois: List<PoiItem>?) {
        ThreadUtils.runOnMain(ApplyPoiListTask(pois))
    }

    /**
     * Shows a chosen POI in the compact location row, or with null returns to the horizontal list
     * and prompt row and clears the selection.
     */
    fun updateLocationView(selectedPoi: PoiItem?) {
        val inputView = inputView
        if (inputView != null) {
            if (selectedPoi == null) {
                val locationLayout: LinearLayout? = inputView.findViewById(R.id.location_ll)
                if (locationLayout != null) {
                    locationLayout.visibility = View.GONE
                }
                val recyclerView: RecyclerView? = inputView.findViewById(R.id.location_rv)
                if (recyclerView != null) {
                    recyclerView.visibility = View.VISIBLE
                }
                val rvLayout: LinearLayout? = inputView.findViewById(R.id.location_what_ll)
                if (rvLayout != null) {
                    rvLayout.visibility = View.VISIBLE
                }
                selectedAddress = ""
            } else {
                val linearLayout: LinearLayout = inputView.findViewById(R.id.location_ll)
                linearLayout.visibility = View.VISIBLE

                val textView: TextView? = inputView.findViewById(R.id.location_tv)
                if (textView != null) {
                    // Titles over 6 characters are cut to 5 plus "...": a 7-letter "Harbour" shows
                    // as "Harbo...", while a 6-letter title shows whole.
                    textView.text = if ((selectedPoi.getTitle()?.length ?: 0) > 6) (selectedPoi.
                            getTitle()?.substring(0, 5) + "...") else selectedPoi.getTitle()
                }

                val recyclerView: RecyclerView = inputView.findViewById(R.id.location_rv)
                recyclerView.visibility = View.GONE

                val rvLayout: LinearLayout = inputView.findViewById(R.id.location_what_ll)
                rvLayout.visibility = View.GONE

                // The full title is kept, not the shortened text, so showPoiSelectFragment can
                // match it against POI titles.
                selectedAddress = selectedPoi.getTitle()
            }
        }
    }

    /**
     * Applies a non-silent lookup result: validates it, derives detailAddress, stores city and
     * coordinates, then sets addressText and the location views.
     */
    fun handleLocationResult(locationModel: LocationModel?) {
        LogHelper.getInstance().info(logTag,
                "doLocationResult :: address = ${locationModel?.province}, ${locationModel?.city}, ${locationModel?.district}")

        // A null model is treated as missing permission.
        var hasPermission = locationModel != null;
        if (locationModel != null) {
            val pattern = Pattern.compile("[a-zA-Z]+");
            // A longitude whose string form holds letters, such as NaN giving "NaN", counts as no
            // permission.
            val isTimeCheat = pattern.matcher(locationModel.longitude.toString() + "").find();
            if (isTimeCheat) {
                hasPermission = false;
            }
        }
        // A zero longitude with an empty province, e.g. longitude 0.0 and province "", is also
        // rejected; nothing is stored and the earlier values stay.
        if (!hasPermission || (locationModel != null && locationModel.longitude == 0.0 && StringUtils.isEmpty(locationModel.province))) {
            ToastUtils.showToastRes(R.string.moment_publish_toast_check_location_permissions, Toast.LENGTH_LONG);
            return;
        }

        // Example: city "A" and district "B" give "A·B"; city "A" with no district gives "A"; no
        // city gives the district, which may be empty.
        detailAddress = locationModel?.city;
        if (!TextUtils.isEmpty(locationModel?.city)) {
            if (!TextUtils.isEmpty(locationModel?.district)) {
                detailAddress = "${locationModel?.city}·${locationModel?.district}";
            }
        } else {
            detailAddress = locationModel?.district;
        }
        currentCity = locationModel?.city;
        // The city becomes the selection, so the picker marks a POI whose title equals the city.
        selectedAddress = locationModel?.city;
        longitude = locationModel?.longitude.toString();
        latitude = locationModel?.latitude.toString();

        if (useLocalAddress) {
            updateDisplayAddress(false);
        } else {
            updateDisplayAddress(true);
        }
        // With an address the compact row shows the city and the list stays visible; without one
        // the row is hidden and the prompt row shown.
        inputView?.apply {
            if (!TextUtils.isEmpty(detailAddress)) {
                findViewById<LinearLayout?>(R.id.location_ll)?.visibility = View.VISIBLE;

                findViewById<TextView?>(R.id.location_tv)?.text = locationModel?.city;

                findViewById<RecyclerView?>(R.id.location_rv)?.visibility = View.VISIBLE;

                findViewById<LinearLayout?>(R.id.location_what_ll)?.visibility = View.GONE;

                findViewById<RecyclerView?>(R.id.location_rv)?.visibility = View.VISIBLE;

                findViewById<LinearLayout?>(R.id.location_what_ll)?.visibility = View.GONE;
            } else {
                findViewById<LinearLayout?>(R.id.location_ll)?.visibility = View.GONE;

                findViewById<TextView?>(R.id.location_tv)?.text = locationModel?.city;

                findViewById<RecyclerView?>(R.id.location_rv)?.visibility = View.VISIBLE;

                findViewById<RecyclerView?>(R.id.location_rv)?.visibility = View.VISIBLE;

                findViewById<LinearLayout?>(R.id.location_what_ll)?.visibility = View.VISIBLE;
            }
        }
    }

    /**
     * silent skips handleLocationResult, so only POIs are refreshed; showPoiList opens the picker
     * once POIs are applied.
     */
    fun requestSingleTimeAddress(silent: Boolean = false, showPoiList: Boolean = false) {
        LogHelper.getInstance().info(logTag, "getSingleTimeAddress ::")
        // Stored before any request so ApplyPoiListTask, which runs later on the main thread,
        // knows whether to open the picker.
        pendingShowPoiList = showPoiList
        // When the picker is wanted, a non-empty cached list opens it at once and skips a new
        // location request, so the coordinates are not refreshed.
        if (showPoiList && poiList.size > 0) {
            showPoiSelectFragment()
            return
        }
        // The request includes POIs, which feed both the picker and the horizontal list.
        val request = LocationRequest(includePoi = true)
        LocationRepository.get().request(request, LocationCallback(silent))
    }

    /**
     * true copies detailAddress into addressText only when it is non-empty, so an empty result
     * keeps the previous text; false clears addressText and both coordinates.
     */
    fun updateDisplayAddress(needSetLocation: Boolean) {
        if (needSetLocation) {
            if (!StringUtils.isEmpty(detailAddress)) {
                addressText = detailAddress;
            }
        } else {
            addressText = "";
            longitude = "";
            latitude = "";
        }
    }

    /**
     * Resets every POI's selected flag to "0" and sets "1" on each whose title equals
     * selectedAddress; several POIs with the same title are all marked.
     */
    fun showPoiSelectFragment() {
        for (i in 0 until poiList.size) {
            poiList[i].setSelected("0")
            if (!TextUtils.isEmpty(selectedAddress)) {
                if (selectedAddress == poiList[i].getTitle()) {
                    poiList[i].setSelected("1")
                }
            }
        }
        // The picker gets the current city, the cached list and the text now shown in location_tv.
        val fragment = SelectLocationFragment()
        fragment.setDataAndListener(currentCity, poiList, object : SelectLocationFragment.LocationListener {
            // A null POI from the picker clears the selection, as onNoLocationClicked does.
            override fun onPoiSelected(poi: PoiItem?) {
                updateLocationView(poi)
            }

            override fun onCurrentLocationClicked() {
                // A POI is built with only the city as its title, so the compact row shows the
                // city.
                updateLocationView(PoiItem().apply { setTitle(currentCity) })
            }

            override fun onNoLocationClicked() {
                selectedAddress = ""
                addressText = ""
                inputView?.findViewById<TextView?>(R.id.location_tv)?.text = ""
                updateLocationView(null)
            }

            // Restores the city in the compact row with the same 6/5-character cut as
            // updateLocationView and selects the city again; addressText is left unchanged.
            override fun onCancelClicked() {
                inputView?.apply {
                    // 设置textView
                    findViewById<LinearLayout?>(R.id.location_ll)?.visibility = View.VISIBLE
                    findViewById<TextView?>(R.id.location_tv)?.text =
                        if ((currentCity?.length ?: 0) > 6) (currentCity?.substring(0, 5)
                            ?: "") + "..." else currentCity
                    // 设置是否显示listView和textView
                    findViewById<RecyclerView?>(R.id.location_rv)?.visibility = View.GONE
                    findViewById<LinearLayout?>(R.id.location_what_ll)?.visibility = View.GONE
                    selectedAddress = currentCity
                }
            }
        }, inputView?.findViewById<TextView?>(R.id.location_tv)?.text?.toString())
        // context must be an AppCompatActivity, or the cast throws ClassCastException.
        fragment.show((context as AppCompatActivity).supportFragmentManager, SelectLocationFragment::class.java.simpleName)
    }

    /**
     * Starts a lookup when the user returns from location settings with permission granted, or on
     * the first resume when permission is already held. Both lookups are non-silent, so
     * coordinates are applied.
     */
    fun onResume(publishPermissionManager: PublishPermissionManager) {

        val hasLocationPermissions = publishPermissionManager.hasLocationPermissions()
        val onLocationPermissionSetting = publishPermissionManager.isOnLocationPermissionSetting()
        LogHelper.getInstance().info(logTag, "onResume :: mOnLocationPermissionSetting = $onLocationPermissionSetting, hasLocationPermissions = $hasLocationPermissions")
        if (onLocationPermissionSetting && hasLocationPermissions || (!hasResumed && hasLocationPermissions)) {
            requestSingleTimeAddress()
        }
        inputView?.apply {
            // On the first resume without permission, the prompt row and list are shown instead of
            // a location.
            if (!hasResumed && !hasLocationPermissions) {
                findViewById<RecyclerView?>(R.id.location_rv)?.visibility = View.VISIBLE
                // These are looked up in inputView, alongside the RecyclerView.
                findViewById<LinearLayout?>(R.id.location_ll)?.visibility = View.GONE
                findViewById<LinearLayout?>(R.id.location_what_ll)?.visibility = View.VISIBLE
            }
        }

        // Both flags are cleared after each resume so returning later does not repeat the lookup
        // unless the settings flag is set again.
        hasResumed = true
        publishPermissionManager.setOnLocationPermissionSetting(false)
    }

    /**
     * Clears address and coordinates, then builds the list and the row's click handler;
     * nearAdapter is null until this runs, so a POI list applied earlier notifies no adapter.
     */
    fun initLocationViews() {
        updateDisplayAddress(false)
        initRecyclerView()

        bindLocationClickListener()
    }


    /**
     * Each call appends another placeholder to nearPois and replaces nearAdapter, so it is meant
     * to run once.
     */
    fun initRecyclerView() {
        val locationPoi = PoiItem().apply {
            // The entry of type "1" is the leading "current location" item. Clicks on it start a
            // location lookup instead of selecting a POI.
            setType("1")
            setSelected("")
            setAddress("")
            poiTags = ""
            setDistance(1.0)
        };
        nearPois.add(locationPoi);
        nearAdapter = CreateMomentsNearAdapter(context, nearPois, 2)
        val manager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        inputView?.apply {
            findViewById<ImageView>(R.id.location_delete).setOnClickListener {
                // Delete clears the chosen place and addressText but keeps the coordinates.
                selectedAddress = "";
                addressText = "";
                findViewById<RecyclerView?>(R.id.location_rv)?.visibility = View.VISIBLE;
                findViewById<LinearLayout?>(R.id.location_ll)?.visibility = View.GONE;
                findViewById<LinearLayout?>(R.id.location_what_ll)?.visibility = View.VISIBLE;
            }
            findViewById<RecyclerView?>(R.id.location_rv)?.adapter = nearAdapter
            findViewById<RecyclerView?>(R.id.location_rv)?.layoutManager = manager
        }
        nearAdapter?.setItemListener(object : CreateMomentsNearAdapter.OnItemClickListener {
            override fun onItemSelected(mode: Int, data: PoiItem) {
                // The leading placeholder of type "1" starts a location lookup.
                if (data.getType() == "1") {
                    // Without permission it asks first, and a grant starts a non-silent lookup
                    // without the picker; with permission a silent lookup opens the picker.
                    val publishPermissionManager = PublishPermissionManager(context as AppCompatActivity)
                    if (!publishPermissionManager.hasLocationPermissions()) {
                        publishPermissionManager.requestLocationPermission(object : PublishPermissionManager.Callback {
                            override fun onGranted() {
                                requestSingleTimeAddress()
                            }
                        })
                    } else {
                        requestSingleTimeAddress(true, true)
                    }
                } else {
                    // Any other POI is shown in the compact row.
                    updateLocationView(data)
                }
            }
        })
    }

    /**
     * Tapping the compact row opens the picker through a silent lookup, or at once from the cache.
     */
    fun bindLocationClickListener() {
        inputView?.apply {
            findViewById<LinearLayout?>(R.id.location_ll)?.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    requestSingleTimeAddress(true, true)
                }
            })
        }
    }

    /**
     * Runs on the main thread. A non-null list replaces poiList and rebuilds nearPois with a fresh
     * placeholder first; an empty list leaves only the placeholder.
     */
    private inner class ApplyPoiListTask(private val pois: List<PoiItem>?) : () -> Unit {
        override fun invoke() {
            pois?.let { data ->
                poiList.clear()
                nearPois.clear()
                val locationPoi = PoiItem().apply {
                    setType("1")
                    setSelected("")
                    setAddress("")
                    poiTags = ""
                    setDistance(1.0)
                }
                nearPois.add(locationPoi)
                nearPois.addAll(data)
                poiList.addAll(data)
                // Needed because nearPois was changed in place.
                nearAdapter?.notifyDataSetChanged()
            }
            // Checked even for a null list, so a pending picker opens with the old cache.
            if (pendingShowPoiList) {
                showPoiSelectFragment()
            }
        }
    }
}
