package monitor

import com.daltavia.apm.core.tools.monitor.jobs.temperature.service.ITemperatureTask
import com.daltavia.ui.live.monitor.VideoTemperatureData

/**
 * 视频升温服务
 *
 */
interface IVideoTemperatureTask : ITemperatureTask {

    /**
     * 设置视频升温触发和恢复回调
     */
    fun setActionCallback(callback: (action: VideoTemperatureData.Action) -> Unit)

}
