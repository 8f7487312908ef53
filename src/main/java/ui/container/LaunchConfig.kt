/*
 * Launch mode and window styling for ContainerLauncher; the defaults give standard mode, white
 * colours and no flags.
 */
package ui.container

import android.graphics.Color

class LaunchConfig(
    val launchMode: Int = ContainerLauncher.MODE_STANDARD,
    val immersive: Boolean = false,
    val statusColor: Int = Color.WHITE,
    val lightStatus: Boolean = false,
    val windowColor: Int = Color.WHITE
)
