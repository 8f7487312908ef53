package app.oaid

import android.content.Context
import com.daltavia.base.common.utils.DeviceUtil
import model.DeviceIdResult

/**
 * 获取设备 id
 */
interface DeviceIdProvider {
    /**
     * 添加监听
     */
    fun addListener(listener: OaidListener)

    /**
     * 获取结果
     */
    fun getResult(): DeviceIdResult?

    /**
     * 初始化
     */
    fun init(context: Context, config: DeviceUtil.Config)

    /**
     * 校验配置，默认不做处理
     */
    fun verifyConfig(config: DeviceUtil.Config) {
    }
}
