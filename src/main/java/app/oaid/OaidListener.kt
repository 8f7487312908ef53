package app.oaid

import model.DeviceIdResult

/**
 * OAID 监听
 */
public interface OaidListener {
    /**
     * 回调
     */
    fun onResult(success: Boolean, error: String, deviceIdResult: DeviceIdResult?)
}
