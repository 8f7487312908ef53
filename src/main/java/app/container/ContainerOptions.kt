package app.container

import android.graphics.Color
import app.container.ContainerLauncher.MODE_STANDARD

/**
 * 容器启动配置选项
 * 用于配置容器的启动模式、外观等属性
 */
class ContainerOptions(
    val mode: Int = MODE_STANDARD,
    val immersive: Boolean = false,
    val statusColor: Int = Color.WHITE,
    val backgroundColor: Int = Color.WHITE
) {
}
