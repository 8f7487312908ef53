/*
 * Keeps a Baidu geofence around a named region and relays fence events to bound clients. Binding
 * or starting calls initialize once, which takes the region from EXTRA_GEO_LOCATION or
 * DEFAULT_GEO_LOCATION and calls registerGeoFenceReceiver. That method registers geoFenceReceiver
 * for GEO_BROADCAST_ACTION and has GeoFenceClient create the fence and deliver its events as that
 * broadcast. The receiver forwards each event's status and converted location to the binder's
 * callbacks, and on status 16 it rebuilds the fence for the current province.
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
import com.daltavia.utils.LogUtils as LogUtil
import location2.toLocationModel

class LocationDaemonService : Service() {

    companion object {
        const val GEO_BROADCAST_ACTION: String = "com.daltavia.baidumap.geobroadcast"
        const val EXTRA_GEO_LOCATION: String = "current_geo_location"
        const val DEFAULT_GEO_LOCATION: String = "北京市"
    }

    private val tag: String = "LocationService"
    /**
     * Returned from onBind; its callbacks collection is what the receiver notifies, and onBind
     * empties it on every bind.
     */
    private val binder = LocationCallbackRegistry()
    private var initialized: Boolean = false
    private var receiverRegistered: Boolean = false
    private var geoFenceClient: GeoFenceClient? = null
    private var geoFenceLocation: String? = null

    /**
     * 获取BaiduMap位置变化广播
     */
    private val geoFenceReceiver: BroadcastReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent?) {
            LogUtil.info(tag, "mGeoFenceReceiver(intent = $intent)")
            // Broadcasts with another action, no extras, no GeoFence or no current location are
            // dropped after logging, so callbacks only ever see a non-null location.
            if (null == intent || GEO_BROADCAST_ACTION != intent.action) {
                LogUtil.error(tag, "mGeoFenceReceiver :: intent is null")
                return
            }
            val bundle = intent.extras ?: return
            // Bundle.getInt returns 0 when this key is missing, which does not match the status 16
            // branch below.
            val status = bundle.getInt("3")
            val customId = bundle.getString("2")
            val fenceId = bundle.getString("1")
            LogUtil.info(tag, "mGeoFenceReceiver :: BroadcastReceiver -> onReceive :: status = $status, fenceId = $fenceId, customId = $customId")
            val geoFence = bundle.getParcelable<GeoFence?>("5")
            if (null == geoFence) {
                LogUtil.error(tag, "mGeoFenceReceiver :: geoFence is null")
                return
            }
            LogUtil.debug(tag, "mGeoFenceReceiver :: handling fence change")
            val currLocation = geoFence.currentLocation
            val addStr = currLocation?.run {
                "$province, $city, $district, $street"
            }
            LogUtil.info(tag, "mGeoFenceReceiver :: isIn = ${geoFence.isIn}, isOut = ${geoFence.isOut}, gps = (${currLocation?.latitude}, ${currLocation?.longitude}), addStr = $addStr")
            if (null == currLocation) {
                LogUtil.error(tag, "mGeoFenceReceiver :: currLocation is null")
                return
            }
            LogUtil.debug(tag, "mGeoFenceReceiver :: resetting fence")
            // 状态为16时按当前省份重新创建围栏
            if (16 == status) {
                // Re-registering here runs removeGeoFence from inside this receiver, which
                // unregisters it and discards the client; a fresh receiver registration and client
                // are then made for the province, and the callbacks below still run for this
                // event.
                geoFenceLocation = currLocation?.province
                registerGeoFenceReceiver()
                LogUtil.debug(tag, "mGeoFenceReceiver :: updating Province Fence : $geoFenceLocation")
            }
            binder.callbacks.forEach { callback ->
                callback?.invoke(status, currLocation.toLocationModel())
            }
        }
    }

    /**
     * 围栏创建完成回调
     *
     * @param geoFenceList List<GeoFence>
     * @param errorCode    Int
     * @param customId     String
     */
    private fun onGeoFenceCreated(geoFenceList: List<GeoFence?>?, errorCode: Int, customId: String?) {
        LogUtil.info(tag, "registerGeoFenceReceiver :: onGeoFenceCreateFinished :: geoFenceList = ${geoFenceList?.size}, errorCode = $errorCode, customId = $customId")
        // Only code 7 is logged as success; other codes are mapped to names for the log, and
        // nothing is retried.
        if (7 == errorCode) {
            LogUtil.debug(tag, "registerGeoFenceReceiver :: onGeoFenceCreateFinished : add fence success")
        } else {
            val detail = when (errorCode) {
                8 -> "ERROR_CODE_INVALID_PARAMETER"
                9 -> "ERROR_CODE_FAILURE_CONNECTION"
                10 -> "ERROR_CODE_FAILURE_PARSER"
                11 -> "ERROR_CODE_FAILURE_AUTH"
                12 -> "UNKNOWN"
                14 -> "ERROR_CODE_EXISTS"
                else -> "Failed to get error detail"
            }
            LogUtil.error(tag, "registerGeoFenceReceiver :: onGeoFenceCreateFinished : errorDetail = $detail")
        }
    }

    /**
     * 初始化
     * @param intent Intent?
     */
    private fun initialize(intent: Intent?) {
        LogUtil.info(tag, "initialize()")
        // Repeated binds or starts keep the first region: once initialized is set, the
        // EXTRA_GEO_LOCATION of a later intent is ignored.
        if (initialized) {
            LogUtil.debug(tag, "initialize :: already initialized")
            return
        }
        geoFenceLocation = intent?.getStringExtra(EXTRA_GEO_LOCATION) ?: DEFAULT_GEO_LOCATION
        LogUtil.debug(tag, "initialize :: geoFenceLocation = $geoFenceLocation")
        registerGeoFenceReceiver()
        initialized = true
    }

    private fun registerGeoFenceReceiver() {
        LogUtil.info(tag, "registerGeoFenceReceiver()")
        // 重新注册前先移除旧的接收器和围栏
        if (receiverRegistered) {
            // Removing first discards the old client and its fence, so the new fence is built on a
            // fresh client.
            removeGeoFence()
        }
        if (null == geoFenceClient) {
            geoFenceClient = GeoFenceClient(this@LocationDaemonService)
        }

        geoFenceClient?.setActivateAction(2)
        geoFenceClient?.setGeoFenceListener { geoFenceList, errorCode, customId ->
            onGeoFenceCreated(geoFenceList, errorCode, customId)
        }
        LogUtil.debug(tag, "registerGeoFenceReceiver :: register broadcast receiver $GEO_BROADCAST_ACTION")
        // The receiver is registered before the pending intent and fence are created, so the first
        // fence event already has a listener.
        registerReceiver(geoFenceReceiver, IntentFilter(GEO_BROADCAST_ACTION))
        receiverRegistered = true
        geoFenceClient?.createPendingIntent(GEO_BROADCAST_ACTION)
        geoFenceClient?.addGeoFence(geoFenceLocation, "1001")
        LogUtil.debug(tag, "registerGeoFenceReceiver :: create fence for $geoFenceLocation")
    }

    private fun removeGeoFence() {
        LogUtil.info(tag, "removeGeoFence()")
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, for example on onDestroy before any bind; the catch absorbs it and fence
            // removal still runs.
            unregisterReceiver(geoFenceReceiver)
            receiverRegistered = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
        geoFenceClient?.removeGeoFence()
        geoFenceClient = null
    }

    override fun onBind(intent: Intent?): IBinder {
        LogUtil.info(tag, "onBind()")
        // Callbacks added during earlier binds are dropped here, before initialize runs.
        binder.callbacks.clear()
        initialize(intent)
        return binder
    }

    override fun onDestroy() {
        LogUtil.info(tag, "onDestroy()")
        super.onDestroy()
        removeGeoFence()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtil.info(tag, "onStartCommand()")
        initialize(intent)
        // If the process is killed, the system does not restart the service on its own; a new
        // start or bind is needed.
        return START_NOT_STICKY
    }
}
