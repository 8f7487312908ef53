package app.sensors

import android.os.Handler
import android.os.Looper
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

/**
 * The served SDK has no app-version option: the name goes out as the $app_version super property,
 * registered on the main thread once the caller has started the SDK with these options.
 */
fun SAConfigOptions.setAppVersionName(versionName: String?): SAConfigOptions {
    Handler(Looper.getMainLooper()).post {
        SensorsDataAPI.sharedInstance().registerSuperProperties(JSONObject().put("\$app_version", versionName))
    }
    return this
}
