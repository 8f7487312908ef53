/*
 * Keeps the device's latest location fix and the server's reply to it, uploads each new fix, and
 * raises public flags that tell other screens to reload after the user's province changes.
 * uploadLocationAfterChanged stores the fix in deviceLocation, logs analytics and posts the
 * coordinates. On success it stores the reply in clientLocation and resolves a province through
 * runWithProvince, which works on an IO thread and calls back on the main thread. The callback
 * compares that province with the member's profile province, or checks how far the user moved, and
 * then notifyDataRefresh sets flags and posts EventLocationChanged. The flags are plain mutable
 * fields on this singleton, only reset() clears them all here, and every province comparison uses
 * two-way substring containment through isSameCity2.
 */
package app.location

import android.Manifest
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.widget.Toast
import api.ApiManager
import api.callback2.ApiResultCallback
import app.analytics2.SensorsTracker
import app.api.member.SayHiDialogHelper
import app.common2.ToastUtil
import app.net.result.PermissionCallback
import app.util.DistanceUtils
import app.util5.DebugFlags
import app.util5.MmkvPrefs
import app.util5.PrefUtils
import app.util5.logDebug
import app.util5.logVerbose
import app.util5.logWarning
import com.google.gson.Gson as JsonSerializer
import com.daltavia.base.location.model.LocationModel
import com.daltavia.base.sensors.model.SensorsJsonObject
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.ParseUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.account.bean.ClientLocation
import com.daltavia.event.EventBusManager
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.location.event.EventLocationChanged
import com.daltavia.ui.me.bean.MemberSmall
import com.daltavia.ui.me.bean.RelationshipProposal
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.common3.ResultCode
import env.AppEnv

/**
 * 设备定位上传及所在地变化后的刷新标志管理。
 */
object UserLocationManager {
    /**
     * Set to true by notifyDataRefresh; within this object only reset() sets it back to false.
     */
    @JvmField
    var locationRefreshPending = false

    /**
     * Raised together with provinceRefreshPending when notifyDataRefresh finds no friend-condition
     * location, and again after uploadMyInfoAboutLocation saves a new condition location.
     */
    @JvmField
    var cityRefreshPending = false

    @JvmField
    var provinceRefreshPending = false

    @JvmField
    var exclusiveVideoMode = false

    @JvmField
    val TAG = UserLocationManager::class.java.simpleName

    //需要刷新远程数据
    @JvmField
    var isNeedRefresh = false

    /**
     * 条件所在地是否改变
     */
    @JvmField
    var isConditionLocationChanged = false

    //资料所在地是否有改变
    @JvmField
    var isProfileLocationChanged = false

    //客户端定位
    private var clientLocation: ClientLocation? = null

    //设备定位
    @JvmField
    var deviceLocation: LocationModel? = null

    /**
     * Clears the refresh flags and both cached locations; isProfileLocationChanged and
     * exclusiveVideoMode keep their values.
     */
    @JvmStatic
    fun reset() {
        locationRefreshPending = false
        isNeedRefresh = false
        deviceLocation = null
        clientLocation = null
        provinceRefreshPending = false
        cityRefreshPending = false
        // Through setLocationChanged this clears isConditionLocationChanged.
        setLocationChanged(false)
    }
    //--------------- 设备定位 ----------

    /**
     * 更新定位了
     */
    @JvmStatic
    fun uploadLocationAfterChanged(context: Context?, location: LocationModel?, needJudgeProvinceForRefresh: Boolean, oneUseFromLocationInfo: String?) {
        logWarning(TAG, "uploadLocationAfterChanged ::\nlocation = $location")
        // In non-release builds a saved debug location can replace the real fix, with its province
        // blanked so that later lookups geocode it from coordinates.
        val newLocation = resolveLocation(context, location)
        // 定位信息
        deviceLocation = newLocation
        //上传定位，并再次根据返回获取显示的地址
        trackLocationChange2(context, newLocation, oneUseFromLocationInfo)
        // Missing coordinates go out as "0" and missing text fields as empty strings, so the
        // request always carries the same keys.
        val locationMap = HashMap<String, String>()
        locationMap["longitude"] = deviceLocation?.longitude?.toString() ?: "0"
        locationMap["latitude"] = deviceLocation?.latitude?.toString() ?: "0"
        locationMap["country"] = deviceLocation?.country ?: ""
        locationMap["province"] = deviceLocation?.province ?: ""
        locationMap["city"] = deviceLocation?.city ?: ""
        locationMap["district"] = deviceLocation?.district ?: ""
        locationMap["street"] = deviceLocation?.street ?: ""
        val hasLocationPermission: Boolean = ActivityUtils.hasPermissions(context, arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE
        ))
        logWarning(TAG, "uploadLocationAfterChanged :: hasPermission = $hasLocationPermission")
        // The permission check result travels as the string "true" or "false".
        locationMap["locating"] = hasLocationPermission.toString()
        logWarning(TAG, "uploadLocationAfterChanged :: context = $context\nparams = ${JsonSerializer().toJson(locationMap)}")

        logWarning("UserLocation","LocatinoChangeManager -> uploadLocatinoAfterChange[API]")

        // clientLocation is nulled before the code is checked, so a failed upload leaves no stale
        // server location for getProvince or checkConditionLocationChanged to fall back on.
        ApiManager.getInstance().updateGeoLocation(locationMap).enqueue(object : ApiResultCallback<ClientLocation, Any>(context) {
            override fun onIResult(body: ClientLocation?, result: ApiResult?, code: Int): Boolean {
                logWarning(TAG, "uploadLocationAfterChanged :: onIResult :: context = $context, code = $code\nresult = $result\nbody = $body")
                // 重置客户端定位
                clientLocation = null
                if (code == ResultCode.SUCCESS_CODE.code && body != null) {
                    clientLocation = body
                    // The profile province is read now, before the asynchronous province lookup,
                    // and is compared with the lookup result inside the callback.
                    val province = getMemberProvince(context)
                    runWithProvince(context) { bdProvince ->
                        logWarning(TAG, "uploadLocationAfterChanged :: onIResult :: memberProvince = $province, bdProvince = $bdProvince")
                        var isLongDistance = "false"
                        var isProvinceChanged = false
                        /**
                         * 判断距离变化
                         */
                        if (needJudgeProvinceForRefresh) {
                            // This compares the new fix with the last fix saved in preferences. It
                            // must run before the new fix is saved further down, or the two would
                            // always be equal and give null.
                            val distance = getDistanceChanged(context)
                            if (distance == null) {
                                isLongDistance = "null"
                            } else {
                                // Example: a distance of 72.3 gives "true" and 30 leaves "false";
                                // a null distance is reported as "null".
                                if (distance > 50) {
                                    isLongDistance = "true"
                                }
                            }
                            logWarning(TAG, "uploadLocationAfterChanged :: onIResult :: distance = $distance, isLongDistance = $isLongDistance")
                            // Counts as a province change only when the lookup found a province
                            // and neither name contains the other; for example, profile "广东省" and
                            // lookup "广东" match, so this branch is skipped.
                            if (!StringUtils.isEmptyString(bdProvince)
                                    && !isSameCity2(bdProvince, province)) {
                                notifyDataRefresh(context, bdProvince)
                                SayHiDialogHelper.instance.fetchMember(context!!, null)
                                isProvinceChanged = true
                            } else {
                                // Without a province change only a move of more than 50 km can
                                // trigger a refresh; a null distance becomes 0.0 and never does.
                                notifyIfLongDistance(context, distance
                                        ?: 0.0, bdProvince)
                            }
                        } else {
                            // When the caller does not ask for the province check, every
                            // successful upload triggers a refresh.
                            notifyDataRefresh(context, bdProvince)
                        }
                        // 保存当前定位到本地
                        PrefUtils.commitString(context, "baidu_loaction", JsonSerializer().toJson(deviceLocation))

                        // Debug-only toast comparing the uploaded fix with the location the server
                        // returned.
                        if (DebugFlags.isDebugMode()) {
                            ToastUtil.showTextWithDuration("上传位置成功：${deviceLocation?.longitude}，${deviceLocation?.latitude}，${deviceLocation?.province}，${deviceLocation?.city}，${deviceLocation?.district}\n返回信息：${body.province}，${body.city}，${body.district}", Toast.LENGTH_LONG)
                        }
                        // The event reuses the string coordinates that were actually sent, not the
                        // raw doubles.
                        SensorsTracker.instance.trackJsonEvent("upload_location_success", SensorsJsonObject.build()
                                .put("upload_location_longitude", locationMap["longitude"])
                                .put("upload_location_latitude", locationMap["latitude"])
                                .put("upload_location_province", body.province)
                                .put("upload_location_city", body.city)
                                .put("upload_location_district", body.district)
                                .put("upload_location_permissions", hasLocationPermission)
                                .put("upload_location_service", PermissionCallback.getInstance().isProviderEnabled(context))
                                .put("upload_location_scene", oneUseFromLocationInfo)
                                .put("is_province_changed", isProvinceChanged) //是否跨省
                                .put("is_long_distance", isLongDistance)) //是否长距离移动
                    }
                } else {
                    // 上传失败时同样保存当前定位到本地
                    PrefUtils.commitString(context, "baidu_loaction", JsonSerializer().toJson(deviceLocation))
                }
                return false
            }
        })
    }

    /**
     * 根据省份更新交友条件所在地
     */
    @JvmStatic
    fun uploadMyInfoAboutLocation(context: Context?, province: String?) {
        logWarning(TAG, "uploadMyInfoAboutLocation :: province = $province")
        // An empty province is first resolved asynchronously, and the method runs again only with
        // a non-empty result, so it recurses at most once.
        if (StringUtils.isEmptyString(province)) {
            runWithProvince(context) { pro ->
                if (!StringUtils.isEmptyString(pro)) {
                    uploadMyInfoAboutLocation(context, pro)
                }
            }
            return
        }
        // 云端获取的Province信息，保存在configuration，通过设备定位的Province获取云端的Province
        val configuration = PrefUtils.getConfigurationModel(context)
        // The server-provided province list comes from the cached configuration; with no list
        // nothing is uploaded.
        val provinceModelList = configuration?.provinces
        logWarning(TAG, "uploadMyInfoAboutLocation :: provinces size = ${provinceModelList?.size}")
        if (provinceModelList == null || provinceModelList.isEmpty()) {
            return
        }
        // Zero means no match. The first list entry whose name contains the province, or is
        // contained in it, wins, so list order decides ties; for example, "广东省" matches an entry
        // named "广东".
        var locationId = 0
        for (item in provinceModelList) {
            val provinceName = item.name
            logWarning(TAG, "uploadMyInfoAboutLocation :: province = $province, provinceName = $provinceName")
            // The earlier empty check makes province non-null here.
            if (province!!.contains(provinceName) || provinceName.contains(province)) {
                locationId = item.location_id
                break
            }
        }
        logWarning(TAG, "uploadMyInfoAboutLocation :: provinceId = $locationId")
        if (locationId == 0) {
            return
        }
        val api = ApiManager.getInstance()
        val conditionMap = HashMap<String, Int>()
        // Only the location condition is sent, under a nested form key, with an empty second map.
        conditionMap["member_relation_proposal[location_id]"] = locationId
        val member = ExtCurrentMember.mine(context)
        api.updateMemberWithToken(member.id, member.token, conditionMap, java.util.HashMap()).enqueue(object : ApiResultCallback<MemberSmall, Any>(context) {
            override fun onIResult(body: MemberSmall?, result: ApiResult?, code: Int): Boolean {
                logWarning(TAG, "uploadMyInfoAboutLocation :: onIResult :: code = $code\nresult = $result\nbody = $body")
                if (code == ResultCode.SUCCESS_CODE.code && body != null && body.relationship_proposal != null) {
                    //刷新用户交友条件
                    val relations: RelationshipProposal = body.relationship_proposal
                    // The cached member is updated and saved before the flags are raised, so
                    // screens that reload on these flags read the new condition.
                    member.relationshipProposal = relations
                    ExtCurrentMember.save(context, member)

                    //刷新界面
                    isNeedRefresh = true
                    provinceRefreshPending = true
                    cityRefreshPending = true
                    // The condition now follows the resolved province, so the profile mismatch
                    // flag is dropped.
                    isProfileLocationChanged = false

                    //选中了所在地条件
                    EventBusManager.post(EventLocationChanged(body.relationship_proposal.location, false))
                }
                return true
            }
        })
    }

    /**
     * Analytics only: records each fix received, with null coordinates sent as "0.0", and does
     * nothing without a context.
     */
    @JvmStatic
    private fun trackLocationChange2(context: Context?, model: LocationModel?, str: String?) {
        logWarning(TAG, "trackLocationChange()")
        if (context == null) {
            logDebug(TAG, "trackLocationChange :: context is null")
            return
        }
        val hasLocationPermission: Boolean = ActivityUtils.hasPermissions(context, arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE))
        SensorsTracker.instance.trackJsonEvent("get_location_finish", SensorsJsonObject.build()
                .put("got_location_longitude", (model?.longitude ?: 0.0).toString())   //经度
                .put("got_location_latitude", (model?.latitude ?: 0.0).toString())    //纬度
                .put("got_location_province", model?.province)                                  //省
                .put("got_location_city", model?.city)                                          //市
                .put("got_location_district", model?.district)                                  //区
                .put("got_location_permissions", hasLocationPermission)                         //定位权限开关
                .put("got_location_service", PermissionCallback.getInstance().isProviderEnabled(context))     //网络定位服务
                .put("got_location_scene", str)) //获取位置场景
    }

    /**
     * Can only keep or clear the flag, never raise it. With a null context it returns the current
     * value unchanged, and when the flag is already false it returns false without checking.
     */
    @JvmStatic
    fun updateLocationChangedFlag(context: Context?, bdProvince: String?): Boolean {
        if (context == null) {
            return isConditionLocationChanged
        }
        if (isConditionLocationChanged) {
            isConditionLocationChanged = checkConditionLocationChanged(context, bdProvince)
            return isConditionLocationChanged
        }
        return false
    }

    /**
     * The province is taken first from the device fix, then from the given lookup result, then
     * from the server's client location. The result is true only when both names are non-empty and
     * neither contains the other.
     */
    @JvmStatic
    fun checkConditionLocationChanged(context: Context, bdProvince: String?): Boolean {
        val relationshipProposal = ExtCurrentMember.mine(context).relationshipProposal
        val conditionProvince = relationshipProposal?.location
        var province = deviceLocation?.province
        if (StringUtils.isEmptyString(province)) {
            province = bdProvince
        }
        if (StringUtils.isEmptyString(province)) {
            province = clientLocation?.province
        }
        logWarning(TAG, "checkConditionLocationChanged :: conditionProvince = $conditionProvince, bdProvince = $province")
        if (StringUtils.isEmptyString(conditionProvince) || StringUtils.isEmptyString(province)) {
            return false
        }
        if (!conditionProvince!!.contains(province!!) && !province.contains(conditionProvince)) {
            return true
        }
        return false
    }

    /**
     * Always raises isNeedRefresh and locationRefreshPending, then posts EventLocationChanged
     * whose second argument is true only when the friend condition names a different province.
     */
    private fun notifyDataRefresh(context: Context?, provinceName: String?) {
        logWarning(TAG, "shouldNotifyDataRefresh")
        if (context == null) {
            logDebug(TAG, "shouldNotifyDataRefresh :: context is Null")
            return
        }
        //是否需要刷新
        isNeedRefresh = true
        locationRefreshPending = true
        var isSameCity = true
        val member = ExtCurrentMember.mine(context)
        val relationshipProposal = member.relationshipProposal
        val friendConditionLocation = relationshipProposal?.location
        logVerbose(TAG, "notifyDataRefresh :: friendConditionLocation = $friendConditionLocation, province = $provinceName, showDialog = ${!isSameCity}")
        // With an empty province, only the two general flags are set and the event is posted with
        // false.
        if (!StringUtils.isEmptyString(provinceName)) {
            // A member with no condition location gets a full province and city refresh instead of
            // a mismatch.
            if (StringUtils.isEmptyString(friendConditionLocation)) {
                isNeedRefresh = true
                provinceRefreshPending = true
                cityRefreshPending = true
            } else if (!isSameCity2(friendConditionLocation, provinceName)) {
                //设置条件所在地改变标志
                isConditionLocationChanged = true
                //判断所在地是否一致
                isSameCity = false
            }
            //判断个人资料所在地是否一致
            val conditionProvince = getMemberProvince(context)
            // isSameCity2 returns false when either value is blank, so a member with no profile
            // province is always marked as changed here.
            isProfileLocationChanged = !isSameCity2(conditionProvince, provinceName)
        }
        EventBusManager.post(EventLocationChanged(provinceName, !isSameCity))
    }

    // 距离超过 50km 时，在未设置条件所在地或与条件所在地一致的情况下通知刷新
    private fun notifyIfLongDistance(context: Context?, currentDistance: Double, provinceName: String?) {
        // The check is strictly greater than 50, so a move of exactly 50 km does not notify.
        if (currentDistance > 50) {
            val relationshipProposal = ExtCurrentMember.mine(context).relationshipProposal
            val friendConditionLocation = relationshipProposal?.location
            // A blank condition location, or one that matches the new province, refreshes. A
            // differing condition is left alone so that it is not flagged as changed.
            if (friendConditionLocation.isNullOrBlank() || isSameCity2(friendConditionLocation, provinceName)) {
                notifyDataRefresh(context, provinceName)
            }
        }
    }

    @JvmStatic
    fun setLocationChanged(changed: Boolean) {
        isConditionLocationChanged = changed
    }

    /**
     * Get province, from device location, geocoded address, or client location.
     */
    fun getProvince(context: Context?): String? {
        // GPS既有信息转为省
        var province = deviceLocation?.province
        // When the fix carries no province, the coordinates are reverse-geocoded.
        if (StringUtils.isEmptyString(province)) {
            // A missing fix becomes 0.0 here, which getAddress rejects without calling the
            // geocoder.
            val longitude = deviceLocation?.longitude ?: 0.0
            val latitude = deviceLocation?.latitude ?: 0.0
            // 获取座标所在省
            val address = getAddress(context, longitude, latitude)
            province = address?.adminArea
        }
        if (StringUtils.isEmptyString(province)) {
            // The server's last reply is the final fallback, so the result can still be null.
            province = clientLocation?.province
        }
        logWarning(TAG, "getProvince :: context = $context, province = $province")
        return province
    }

    /**
     * A first argument of "不限", "不选" or an empty string counts as a match. Only city1 gets this
     * treatment, so a real city1 with an empty city2 returns false.
     */
    fun isSameCityFilter(city1: String, city2: String): Boolean {
        logWarning(TAG, "isSameCity(city1 = $city1, city2 = $city2)")
        var result = true
        if (city1 != "不限" && city1 != "不选" && city1.isNotEmpty()) {
            result = isSameCity2(city1, city2)
        }
        return result
    }

    /**
     * 是否是同一座城市
     *
     * @return 是返回true，否返回false
     */
    fun isSameCity2(city1: String?, city2: String?): Boolean {
        logWarning(TAG, "isSameCity(city1 = $city1, city2 = $city2)")
        // A blank or null argument on either side is never a match. Otherwise containment in
        // either direction counts, so "杭州市" and "杭州" match.
        return if (city1 == null || city1.isBlank() || city2 == null || city2.isBlank()) {
            false
        } else city1.contains(city2.toString()) || city2.contains(city1.toString())
    }

    /**
     * Prefers the member's current location province and falls back to the member's location
     * field.
     */
    private fun getMemberProvince(context: Context?): String? {
        val member = ExtCurrentMember.mine(context)
        val current_location = member.current_location
        var province = current_location?.province
        if (StringUtils.isEmptyString(province)) {
            province = member.location
        }
        return province
    }

    @JvmStatic
    private fun latitudeText(locationModel: LocationModel?): String? {
        // A null model compares as not equal to 0.0, so it yields the text "null", which is left
        // to parseDoubleOrDefault.
        if (locationModel?.latitude != 0.0) {
            val text = locationModel?.latitude.toString()
            // 4.9E-324 为 Double.MIN_VALUE，按无效坐标处理
            if (!StringUtils.isEmptyString(text) && text != "4.9E-324") {
                return text
            }
        }
        return "0.0"
    }

    @JvmStatic
    private fun longitudeText(locationModel: LocationModel?): String? {
        if (locationModel?.longitude != 0.0) {
            val text = locationModel?.longitude.toString()
            // 4.9E-324 为 Double.MIN_VALUE，按无效坐标处理
            if (!StringUtils.isEmptyString(text) && text != "4.9E-324") {
                return text
            }
        }
        return "0.0"
    }

    private fun getDistanceChanged(context: Context?): Double? {
        // 获取保存的上一次定位成功的地址
        val savedLocation = PrefUtils.getString(context, "baidu_loaction")
        val jsonSerializer = JsonSerializer()
        val oldLocation = jsonSerializer.fromJson(savedLocation, LocationModel::class.java)
        // Coordinates pass through text and back so that zero and minimum-value coordinates end up
        // as 0.0 for the check below.
        val to_lon = ParseUtils.parseDoubleOrDefault(longitudeText(oldLocation))
        val to_lat = ParseUtils.parseDoubleOrDefault(latitudeText(oldLocation))
        val from_lon = ParseUtils.parseDoubleOrDefault(longitudeText(deviceLocation))
        val from_lat = ParseUtils.parseDoubleOrDefault(latitudeText(deviceLocation))
        logWarning(TAG, "getDistanceChanged :: 目标位置：$to_lon, $to_lat, 当前位置：$from_lon, $from_lat")
        // isEmpty or same
        if (to_lon == 0.0 || to_lat == 0.0 || from_lon == 0.0 || from_lat == 0.0 || (to_lon == from_lon && to_lat == from_lat)) {
            return null
        }
        // The arguments are longitude then latitude for each point. The result is treated as
        // kilometres here and in the 50 km threshold.
        val distance = DistanceUtils.calculate(to_lon, to_lat, from_lon, from_lat)
        logWarning(TAG, "getDistanceChanged :: distance = $distance")
        // Non-release builds show the old place, the new place and the distance.
        if (!AppEnv.isRelease) {
            Toast.makeText(context?.applicationContext, "之前位置：${oldLocation?.province} ${oldLocation?.city} ${oldLocation?.district}\n当前位置：${deviceLocation?.province} ${deviceLocation?.city} ${deviceLocation?.district}\n距离：${distance}km", Toast.LENGTH_LONG).show()
        }
        return distance
    }

    @JvmStatic
    fun resolveLocation(context: Context?, location: LocationModel?): LocationModel? {
        // Release builds always use the fix they are given.
        return if (AppEnv.isRelease) {
            location
        } else {
            val str = MmkvPrefs.getString(context, "setting_location")
            if (!StringUtils.isEmptyString(str)) {
                val locationModel = JsonSerializer().fromJson(str, LocationModel::class.java)
                if (locationModel != null) {
                    // Blanking the province makes getProvince derive it from the override's
                    // coordinates.
                    locationModel.province = null
                    locationModel
                } else {
                    location
                }
            } else {
                location
            }
        }
    }

    fun getAddress(context: Context?, longitude: Double, latitude: Double): Address? {
        logWarning(TAG, "getAddress :: context = $context, longitude = $longitude, latitude = $latitude")
        // Zero in either coordinate is treated as no fix and skips the geocoder.
        if (context == null || longitude == 0.0 || latitude == 0.0) {
            return null
        }
        var address: Address? = null
        val geocoder = Geocoder(context)
        try {
            // Geocoder takes latitude first and makes a blocking lookup, which is why
            // runWithProvince calls getProvince on an IO thread.
            val addresses = geocoder.getFromLocation(
                    latitude,
                    longitude,
                    1)
            if (addresses != null && addresses.isNotEmpty()) {
                address = addresses[0]
            }
        } catch (e: Exception) {
            // Lookup failures are swallowed, and the method returns null just as it does when
            // there is no result.
            e.printStackTrace()
        }
        return address
    }

    @JvmStatic
    fun runWithProvince(context: Context?, runUi: ((bdProvince: String) -> Unit)) {
        // Only one value is ever emitted: a null province becomes an empty string, so callers must
        // test for empty rather than null.
        Observable.create<String> {
            val province = getProvince(context)
            it.onNext(province ?: "")
            it.onComplete()
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Runs on the main thread, so callbacks can post events and show toasts
                    // directly.
                    runUi(it)
                }
    }
}
