/*
 * Gets the device location and reports it to the server, and asks the user to turn on the location
 * service when it is off. matchLocationWithGps stores a LocationCallback, requests location
 * permissions and then asks for one location. That callback can check the location service through
 * isLocationEnabled before it passes the location to uploadLocationAfterChanged. uploadLocation
 * sends the resolved address as string parameters, saves the returned ClientLocation on the
 * current member and passes it to the registered LocationListener. The returnedFromSettings flag
 * is raised when the user is sent to the system location settings, and the caller reads and clears
 * it through its getter and setter.
 */
package app.home

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.ACCESS_NETWORK_STATE
import android.Manifest.permission.ACCESS_WIFI_STATE
import android.Manifest.permission.CHANGE_WIFI_STATE
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.widget.Toast
import app.analytics2.SensorsTracker
import api.ApiManager
import cn.iyidui.R
import com.daltavia.base.location.model.LocationModel
import com.daltavia.base.sensors.model.SensorsJsonObject
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.core.account.bean.ClientLocation
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.BaseActivity
import com.daltavia.ui.base.view.CustomTextHintDialog
import app.common3.DeviceUtils
import app.location.UserLocationManager.resolveLocation
import app.location.UserLocationManager.uploadLocationAfterChanged
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.google.gson.Gson as JsonSerializer
import location.api.LocationCallback
import location.LocationManager
import permission2.PermissionModule
import location.LocationPermissions
import app.net.result.PermissionCallback
import app.util5.ThreadUtils
import welvomex.WelvoMexManager
import app.common2.ToastUtil
import app.util5.DebugFlags
import app.util5.PrefUtils
import app.util5.logDebug
import app.util5.logForced
import app.util5.logWarning
import java.util.HashMap

/**
 * The context is held for the object's whole life, so each asynchronous callback checks it again
 * with ActivityUtils.isContextValid before it touches UI or stored data.
 */
class MatchingLocationModule(private val context: Context) {

    /**
     * Gets the location the server confirmed after a successful uploadLocation; only the listener
     * most recently passed to setListener is called.
     */
    interface LocationListener {
        fun onLocationReceived(clientLocation: ClientLocation)
    }

    /**
     * hasLocationPermission checks these as a group, so one missing grant, even a Wi-Fi or
     * network-state one, makes the result false.
     */
    private val permissions = arrayOf(
        ACCESS_COARSE_LOCATION,
        ACCESS_FINE_LOCATION,
        ACCESS_WIFI_STATE,
        CHANGE_WIFI_STATE,
        ACCESS_NETWORK_STATE
    )

    private val tag = BaseActivity::class.java.simpleName
    private var locationCallback: LocationCallback? = null
    /**
     * Kept so that a second call while the dialog is still showing returns at once instead of
     * opening another copy.
     */
    private var dialog: CustomTextHintDialog? = null
    private var listener: LocationListener? = null
    /**
     * Only the positive button sets this to true, and nothing in this class sets it back, so it
     * stays true until setReturnedFromSettings(false) is called.
     */
    private var returnedFromSettings = false

    fun hasLocationPermission() = ActivityUtils.isPermissionAllAuthorized(context, permissions)

    /**
     * Returns true only when the location provider is enabled; every other path returns false.
     * Before returning false it shows the settings dialog if the device is not restricted, the
     * context is valid and no earlier dialog is still showing. The location argument plays no part
     * in the check; the negative button uses it so the location can still be uploaded when the
     * user declines.
     */
    fun isLocationEnabled(location: LocationModel?): Boolean {
        logWarning("UserLocation", "MatchingLocationModule -> isProviderEnabled :: context = $context")
        if (PermissionCallback.getInstance().isProviderEnabled(context)) {
            return true
        } else if (!DeviceUtils.isRestrictedDevice() && ActivityUtils.isContextValid(context)) {
            dialog?.let {
                if (it.isShowing) return false
            }
            // Each new dialog replaces the stored reference; right after it is shown, the shown
            // flag is saved to preferences and an exposure event is tracked.
            dialog = CustomTextHintDialog(context)
                .setTitleText(context.getString(R.string.location_service_dialog_title_text))
                .setContentText(context.getString(R.string.location_service_dialog_content_text))
                .setPositiveText(context.getString(R.string.location_service_dialog_positive_text))
                .setNegativeText(context.getString(R.string.location_service_dialog_negative_text))
                .setCancelabelTouchOutside(false)
                .setOnClickListener(object : CustomTextHintDialog.ClickListener {
                    override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
                        uploadLocationAfterChanged(context, location, true, "location")
                        SensorsTracker.instance.trackJsonEvent(
                            "common_popup_click", SensorsJsonObject.build()
                                .put("common_popup_type", "未开启定位服务提示弹窗")
                                .put("common_popup_button_content", "取消")
                                .put("\$title", context.toString())
                        )
                    }

                    override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                        // The flag is raised after the settings screen is launched, so a later
                        // isReturnedFromSettings call can tell that this path was taken.
                        context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                        returnedFromSettings = true
                        SensorsTracker.instance.trackJsonEvent(
                            "common_popup_click", SensorsJsonObject.build()
                                .put("common_popup_type", "未开启定位服务提示弹窗")
                                .put("common_popup_button_content", "去开启")
                                .put("\$title", context.toString())
                        )
                    }
                })
            dialog?.show()
            PrefUtils.commitBoolean(context, "showed_location_service_dialog", true)
            SensorsTracker.instance.trackJsonEvent(
                "common_popup_expose", SensorsJsonObject.build()
                    .put("common_popup_type", "未开启定位服务提示弹窗")
                    .put("\$title", context.toString())
            )
        }
        return false
    }

    fun isReturnedFromSettings() = returnedFromSettings

    fun matchLocationWithGps(withCheckLocationService: Boolean) {
        logWarning(
            "UserLocation",
            "MatchingLocationModule -> matchingLocationWithGPS -> withCheckLocationService = $withCheckLocationService"
        )
        // The callback is stored in a field and started from the location request below, so each
        // call replaces the previous one. If withCheckLocationService is false or the permissions
        // are missing, the location is uploaded without a provider check; a disabled service stops
        // the upload only through isLocationEnabled returning false.
        locationCallback = object : LocationCallback {
            override fun onLocation(location: LocationModel?) {
                logWarning("UserLocation", "MatchingLocationModule -> mLocationCallback()")
                logForced(tag, "matchingLocationWithGPS :: getLocation ::\nlocation = $location")
                if (!ActivityUtils.isContextValid(context)) return
                if (withCheckLocationService && hasLocationPermission()) {
                    if (!isLocationEnabled(location)) return
                }
                uploadLocationAfterChanged(context, location, true, "location")
            }
        }
        logDebug(tag, "welvoMex = ${WelvoMexManager.isWelvoMex()}")
        // When isWelvoMex() is true the method stops after creating the callback, so it makes no
        // permission or location request.
        if (WelvoMexManager.isWelvoMex()) {
            return
        }
        PermissionModule.getLogger().requestPermission(
            context,
            LocationPermissions.getPermissions()
        ) {
            // The permission result is only logged, and the location request follows in the same
            // handler.
            onBooleanResult { hasPermission ->
                logWarning(tag, "matchingLocationWithGPS :: hasPermission = $hasPermission")
                LocationManager.locationService.requestLocation { locationCallback?.onLocation(it) }
            }
        }
        logWarning("UserLocation", "MatchingLocationModule -> :getSingleAddressByGPSOrNetwork[API]")
    }

    fun setListener(listener: LocationListener) {
        this.listener = listener
    }

    fun setReturnedFromSettings(returnedFromSettings: Boolean) {
        this.returnedFromSettings = returnedFromSettings
    }

    /**
     * Sends the location to the server; scene is passed on only to the success analytics event.
     */
    fun uploadLocation(model: LocationModel?, scene: String?) {
        logWarning(
            "UserLocation",
            "MatchingLocationModule -> uploadLocation(location = [${model?.latitude}, ${model?.longitude}, ${model?.province}])"
        )
        logWarning(tag, "uploadLocation :: location = $model")
        // The parameters come from what resolveLocation returns, not from model directly.
        val location = resolveLocation(context, model)
        val params = HashMap<String, String>().apply {
            // Missing coordinates are sent as "0" and missing address parts as empty strings, so
            // each key is always present; a null location gives longitude "0", latitude "0" and
            // five empty fields.
            put("longitude", "${location?.longitude ?: 0}")
            put("latitude", "${location?.latitude ?: 0}")
            put("country", location?.country ?: "")
            put("province", location?.province ?: "")
            put("city", location?.city ?: "")
            put("district", location?.district ?: "")
            put("street", location?.street ?: "")
        }
        val ss = arrayOf(
            ACCESS_COARSE_LOCATION,
            ACCESS_FINE_LOCATION,
            ACCESS_WIFI_STATE,
            CHANGE_WIFI_STATE,
            ACCESS_NETWORK_STATE
        )
        val hasPermission = ActivityUtils.isPermissionAllAuthorized(context, ss)
        logWarning(tag, "uploadLocation :: hasPermission = $hasPermission")
        // locating is "true" only when all five permissions are granted, otherwise "false".
        params["locating"] = hasPermission.toString()
        logForced(tag, "uploadLocation ::\nparams = ${JsonSerializer().toJson(params)}")
        // The call is asynchronous; both handlers return early if the context is no longer valid.
        ApiManager.getInstance().updateGeoLocation(params).enqueue(object : Callback<ClientLocation> {
            override fun onFailure(call: Call<ClientLocation>?, error: Throwable?) {
                logWarning("UserLocation", "MatchingLocationModule -> uploadLocation -> onFailure(exp = ${error?.message})")
                if (!ActivityUtils.isContextValid(context)) return
                logForced(tag, "uploadLocation :: onFailure ::\nmessage = ${error?.message}")
            }

            override fun onResponse(
                call: Call<ClientLocation>?,
                response: Response<ClientLocation>?
            ) {
                logWarning("UserLocation", "MatchingLocationModule -> uploadLocation -> onResponse(success = ${response?.isSuccessful()})")
                if (!ActivityUtils.isContextValid(context)) return
                if (response?.isSuccessful() == true) {
                    // A successful response with no body ends here, with no saving, listener call
                    // or tracking.
                    val body = (response.body()) ?: return
                    logForced(tag, "uploadLocation :: onResponse ::\nbody = $body")
                    // The member is updated in memory first and then saved on a background thread,
                    // so the new location is in memory before the save finishes.
                    ExtCurrentMember.mine(context).apply {
                        current_location = body
                        ThreadUtils.runInBackgroundTask { ExtCurrentMember.save(context, this) }
                    }
                    listener?.onLocationReceived(body)

                    // Debug builds show a toast that compares the address sent with the one the
                    // server returned.
                    if (DebugFlags.isDebugMode()) {
                        ToastUtil.showTextWithDuration(
                            "上传位置成功：${location?.longitude}，${location?.latitude}，" +
                                    "${location?.province}，${location?.city}，${location?.district}" +
                                    "\n返回信息：${body.province}，${body.city}，${body.district}",
                            Toast.LENGTH_LONG
                        )
                    }

                    // Longitude and latitude come from the parameters that were sent, and
                    // province, city and district from the server's body; the service state is
                    // read again when the response arrives.
                    SensorsTracker.instance.trackJsonEvent(
                        "upload_location_success", SensorsJsonObject.build()
                            .put("upload_location_longitude", params["longitude"])
                            .put("upload_location_latitude", params["latitude"])
                            .put("upload_location_province", body.province)
                            .put("upload_location_city", body.city)
                            .put("upload_location_district", body.district)
                            .put("upload_location_permissions", hasPermission)
                            .put(
                                "upload_location_service",
                                PermissionCallback.getInstance().isProviderEnabled(context)
                            )
                            .put(
                                "upload_location_scene",
                                scene
                            )
                    )
                } else {
                    // A response that is not successful only logs the server's error message; the
                    // listener is not called.
                    logForced(
                        tag,
                        "uploadLocation :: onResponse ::\nerror body = ${ApiManager.getErrorMessage(
                            context,
                            response
                        )}"
                    )
                }
            }
        })
    }
}
