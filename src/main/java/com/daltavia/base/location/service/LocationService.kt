/*
 * Keeps a Baidu geofence around a named area and passes fence events to bound callers. Binding to
 * or starting the service calls initialize once. It takes the area from an intent extra, or falls
 * back to defaultCity, and then calls registerGeoFenceReceiver. That method removes any earlier
 * receiver and client, registers geoFenceReceiver for one broadcast action, and has the client
 * send fence events as that broadcast. geoFenceReceiver unpacks each event, may move the fence to
 * the current province, and hands status and location to the callbacks held in locationCallbacks,
 * the binder that onBind returns.
 */
package com.daltavia.base.location.service

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import com.baidu.geofence.GeoFence
import com.baidu.geofence.GeoFenceClient
import com.baidu.geofence.GeoFenceListener
import location2.toLocationModel
import app.logging.Logger2.defaultLogger as AppLogger

/**
 * 基于百度地理围栏的位置监听服务
 */
class LocationService : Service() {

    /**
     * The receiver's IntentFilter, the client's PendingIntent and the check in onReceive all use
     * this action; events arrive only while the three match.
     */
    companion object {
        private var geoBroadcastAction = "com.daltavia.baidumap.geobroadcast"
        /**
         * Optional extra naming the area to fence; it is read only on the first initialize.
         */
        private var geoLocationExtraKey = "current_geo_location"
        /**
         * Used as the fence area when the first intent is null or has no extra.
         */
        private var defaultCity = "北京市"
    }

    /**
     * Makes initialize run only once, so later binds and start commands keep the current fence.
     */
    private var initialized = false
    /**
     * True after registerReceiver succeeds; registerGeoFenceReceiver checks it to tear down the
     * old receiver and client first.
     */
    private var receiverRegistered = false

    /**
     * Area name passed to addGeoFence; on status 16 it is replaced by the current province.
     */
    private var geoFenceLocation: String? = null
    /**
     * removeGeoFence sets this to null, so every re-registration builds a fresh client.
     */
    private var geoFenceClient: GeoFenceClient? = null

    private val logTag = "LocationService"
    private val locationCallbacks = LocationCallbackRegistry()
    private val geoFenceReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            AppLogger.i(logTag, "mGeoFenceReceiver(intent = $intent)")
            // Ignores null intents and broadcasts carrying any other action.
            if (intent == null || geoBroadcastAction != intent.action) {
                AppLogger.e(logTag, "mGeoFenceReceiver :: intent is null")
                return
            }
            // With no extras, nothing happens and no callback runs.
            val bundle = intent.extras
            if (bundle != null) {
                // 获取围栏行为：
                val status = bundle.getInt("3")
                // 获取自定义的围栏标识：
                val customId = bundle.getString("2")
                // 获取围栏ID:
                val fenceId = bundle.getString("1")

                AppLogger.i(logTag, "mGeoFenceReceiver :: BroadcastReceiver -> onReceive :: status = $status, " +
                        "fenceId = $fenceId, customId = $customId")

                // Events with no fence object, or with no current location below, stop here and
                // reach no callback.
                val fence = bundle.getParcelable<GeoFence>("5")
                if (fence == null) {
                    AppLogger.e(logTag, "mGeoFenceReceiver :: geoFence is null")
                    return
                }

                AppLogger.d(logTag, "mGeoFenceReceiver :: handling fence change")

                val currBDLocation = fence.currentLocation
                // Address text used only for logging; it is null when there is no current
                // location.
                val addStr = currBDLocation?.run {
                    "$province, $city, $district, $street"
                }
                AppLogger.i(logTag, "mGeoFenceReceiver :: isIn = ${fence.isIn}, isOut = ${fence.isOut}, " +
                        "gps = (${currBDLocation?.latitude}, ${currBDLocation?.longitude}), addStr = $addStr")

                if (currBDLocation == null) {
                    AppLogger.e(logTag, "mGeoFenceReceiver :: currLocation is null")
                    return
                }

                AppLogger.d(logTag, "mGeoFenceReceiver :: resetting fence")

                // Only this status moves the fence: the area becomes the current province and the
                // whole setup is rebuilt. Every other status leaves the fence as it is, and all
                // statuses still reach the callbacks.
                if (16 == status) {
                    // 到了省围栏，重新设置
                    geoFenceLocation = currBDLocation.province
                    // Runs inside onReceive, so it unregisters this same receiver, drops the
                    // client and registers everything again for the new area.
                    registerGeoFenceReceiver()
                    AppLogger.d(logTag, "mGeoFenceReceiver :: updating Province Fence : $geoFenceLocation")
                }

                // 回调receiver注册的接口
                locationCallbacks.callbacks.forEach { it?.invoke(status, currBDLocation.toLocationModel()) }
            }
        }
    }

    /**
     * Every bind empties the registry before returning it as the binder, so callbacks added
     * through an earlier bind are lost; initialize only acts the first time.
     */
    override fun onBind(intent: Intent?): IBinder {
        AppLogger.i(logTag, "onBind()")
        locationCallbacks.callbacks.clear()
        initialize(intent)
        return locationCallbacks
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        AppLogger.i(logTag, "onStartCommand()")
        initialize(intent)
        // After a kill, the system does not recreate the service to redeliver this intent.
        return Service.START_NOT_STICKY
    }

    override fun onDestroy() {
        AppLogger.i(logTag, "onDestroy()")
        super.onDestroy()
        // Also runs when no receiver was ever registered; removeGeoFence catches the unregister
        // error in that case.
        removeGeoFence()
    }

    /**
     * The initialized flag is set after the first call, so a second call keeps the existing
     * fence.
     */
    private fun initialize(intent: Intent?) {
        AppLogger.i(logTag, "initialize()")
        if (initialized) {
            AppLogger.d(logTag, "initialize :: already initialized")
            return
        }
        // 外部若有指定省，则优先使用
        geoFenceLocation = intent?.getStringExtra(geoLocationExtraKey) ?: defaultCity
        AppLogger.d(logTag, "initialize :: geoFenceLocation = $geoFenceLocation")
        registerGeoFenceReceiver()
        initialized = true
    }

    /**
     * 注册位置变动的监听
     */
    private fun registerGeoFenceReceiver() {
        AppLogger.i(logTag, "registerGeoFenceReceiver()")
        // 重新注册前先清除旧的广播和围栏客户端
        if (receiverRegistered) removeGeoFence()
        // The field is null after removeGeoFence and on the first call, so in practice this builds
        // a new client.
        geoFenceClient = geoFenceClient ?: GeoFenceClient(this)
        geoFenceClient?.setActivateAction(2)
        geoFenceClient?.setGeoFenceListener(object : GeoFenceListener {
            override fun onGeoFenceCreateFinished(geoFenceList: List<GeoFence>?, errorCode: Int, customId: String?) {
                AppLogger.i(logTag, "registerGeoFenceReceiver :: onGeoFenceCreateFinished :: " +
                        "geoFenceList = ${geoFenceList?.size}, errorCode = $errorCode, customId = $customId")
                // Only 7 is logged as success; any other code is logged as an error using the
                // names below, with no retry.
                if (errorCode == 7) {
                    AppLogger.d(logTag, "registerGeoFenceReceiver :: onGeoFenceCreateFinished : add fence success")
                } else {
                    val errorDetail = when (errorCode) {
                        11 -> "ERROR_CODE_FAILURE_AUTH"         //鉴权失败
                        9 -> "ERROR_CODE_FAILURE_CONNECTION" //连接服务器超时
                        10 -> "ERROR_CODE_FAILURE_PARSER"       //解析服务器返回值失败
                        8 -> "ERROR_CODE_INVALID_PARAMETER"  //输入参数不正确
                        14 -> "ERROR_CODE_EXISTS"                  //围栏重复
                        12 -> "UNKNOWN"
                        else -> "Failed to get error detail"
                    }
                    AppLogger.e(logTag, "registerGeoFenceReceiver :: onGeoFenceCreateFinished : errorDetail = $errorDetail")
                }
            }
        })

        AppLogger.d(logTag, "registerGeoFenceReceiver :: register broadcast receiver $geoBroadcastAction")
        // 注册广播，提醒行为如果是进入指定围栏，进行动作
        registerReceiver(geoFenceReceiver, IntentFilter(geoBroadcastAction))
        receiverRegistered = true

        // 向GeoFenceMonitor服务注册地理围栏
        // 每个用户添加一个地图围栏
        // step 1 创建PendingIntent对象
        geoFenceClient?.createPendingIntent(geoBroadcastAction)
        // step 2 添加围栏信息,1001：自定标识符，辨别创建了哪个围栏
        geoFenceClient?.addGeoFence(geoFenceLocation, "1001")
        AppLogger.d(logTag, "registerGeoFenceReceiver :: create fence for $geoFenceLocation")
    }

    private fun removeGeoFence() {
        AppLogger.i(logTag, "removeGeoFence()")
        try {
            // unregisterReceiver throws IllegalArgumentException if the receiver is not
            // registered; catching it lets the client still be cleared.
            unregisterReceiver(geoFenceReceiver)
            receiverRegistered = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
        geoFenceClient?.removeGeoFence()
        // With the reference gone, the next registerGeoFenceReceiver creates a new client.
        geoFenceClient = null
    }
}
