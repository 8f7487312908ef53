/*
 * Handles JPush wake-up callbacks. On the first wake of type 8 seen by this receiver instance, it
 * records a JPUSH_ALIVE analytics event with the wake type, app visibility, exit state and whether
 * a top activity exists. When CheckUtils.isReady() holds, it also binds DaltaviaService, starts
 * the member's service through ServiceLauncher and refreshes PullMsgQueue. The service connections
 * mostly just log. The location one registers a callback, when the binder is a
 * LocationCallbackRegistry, that routes results to LocationWakeHandler, which uploads the location
 * and posts a location-changed event.
 */
package com.daltavia.receiver

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import cn.jpush.android.service.WakedResultReceiver
import app.InviteDialogGuard as ActivityFinder
import com.daltavia.app.AppState
import com.daltavia.base.location.model.LocationModel
import com.daltavia.base.location.service.LocationCallbackRegistry
import app.analytics2.SensorsTracker
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.base.service.ServiceLauncher
import com.daltavia.base.service.DaltaviaService
import com.daltavia.common.utils.StringUtils
import com.daltavia.event.EventBusManager
import com.daltavia.model.ext.ExtCurrentMember
import app.location.UserLocationManager
import com.daltavia.ui.location.event.EventLocationChanged
import app.message.PullMsgQueue
import com.daltavia.utils.CheckUtils
import com.daltavia.utils.LogUtils

/**
 * JPush 唤醒结果回调：首次收到类型为 8 的唤醒时上报埋点，并绑定服务、刷新消息。
 */
class JPushWakedResultReceiver : WakedResultReceiver() {

    private val TAG = JPushWakedResultReceiver::class.java.simpleName
    /**
     * Starts at -1 so the first qualifying wake passes the wakeCount < 0 check. After the
     * increment it is 0, and later wakes on the same instance skip the block.
     */
    private var wakeCount: Int = -1
    private val locationServiceConnection = LocationServiceConnection()
    private val daltaviaServiceConnection = DaltaviaServiceConnection()

    override fun onWake(context: Context?, wakeType: Int) {
        super.onWake(context, wakeType)

        LogUtils.d(TAG, "onWake :: context -> $context, wakeType -> $wakeType")

        // The check comes after the log call, so a null context is still recorded but nothing that
        // needs a Context runs.
        if (context == null) return
        // Both conditions are required. Any other wake type, or a repeat wake, only produces the
        // log line above.
        if (wakeCount < 0 && wakeType == 8) {
            val isActivityExist = ActivityFinder.getTopActivity() != null
            SensorsTracker.track(
                "JPUSH_ALIVE",
                SensorsModel.build().wake_type(wakeType)
                    .appVisible(ActivityFinder.isAppVisibleNow()).appExiting(AppState.isExiting())
                    .activityExist(isActivityExist)
            )
            // The analytics event above is sent whether or not this check passes, and wakeCount
            // advances either way. So a wake while not ready is not retried on this instance.
            if (CheckUtils.isReady()) {
                context.bindService(
                    Intent(context, DaltaviaService::class.java),
                    daltaviaServiceConnection,
                    Context.BIND_AUTO_CREATE
                )

                val member = ExtCurrentMember.mine(context)
                // The uid is turned into a string, and ServiceLauncher.start runs only when
                // StringUtils reports it non-empty.
                val user_id = member!!.uid.toString()
                if (!StringUtils.isEmpty(user_id)) {
                    ServiceLauncher.start(context, user_id)
                }
                PullMsgQueue.refresh()
            }
            wakeCount++
        }
    }

    private object LocationWakeHandler {
        fun handle(onResult: Int, locationModel: LocationModel) {
            // Only result code 16 triggers any work; every other code is ignored.
            if (onResult == 16) {
                UserLocationManager.uploadLocationAfterChanged(ActivityFinder.getCurrentContext(), locationModel, false, "jpush")
                // The upload above runs regardless, tagged with the source label jpush. The change
                // flag and event follow only when a province is stored.
                if (!UserLocationManager.getProvince(ActivityFinder.getCurrentContext()).isNullOrEmpty()) {
                    // 定位更新，通知刷新
                    UserLocationManager.setLocationChanged(true)
                    // The province is read again after the emptiness check. The elvis fallback
                    // keeps the name non-null for EventLocationChanged.
                    val locationName: String = UserLocationManager.getProvince(ActivityFinder.getCurrentContext()) ?: ""
                    EventBusManager.post(
                        EventLocationChanged(locationName, true)
                    )
                }
            }
        }
    }

    private inner class LocationServiceConnection : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            LogUtils.i(TAG, "LocationService Connected")
            (service as? LocationCallbackRegistry)?.apply {
                addCallback { onResult, locationModel ->
                    LocationWakeHandler.handle(onResult, locationModel)
                }
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            LogUtils.i(TAG, "LocationService Disconnected")
        }
    }

    /**
     * Gives bindService a connection object. It only logs and keeps no reference to the bound
     * service.
     */
    private inner class DaltaviaServiceConnection : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            LogUtils.i(TAG, "DaltaviaService Connected")
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            LogUtils.i(TAG, "DaltaviaService Disconnected")
        }
    }
}
