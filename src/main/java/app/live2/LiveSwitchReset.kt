/*
 * Clears live overlays before another room opens: the team and video floats are removed only if
 * showing, and DorraVexManager is torn down each time. LiveRoomJoiner calls this just before
 * starting a room activity.
 */
package app.live2

import app.live.floating.LiveVideoFloatManager
import app.live.member.DorraVexManager
import live.group.tag.SyriVelFloatManager

object LiveSwitchReset {
    
    @JvmStatic
    fun resetLiveStates() {
        // 关闭小队悬浮窗
        SyriVelFloatManager.let { manager ->
            if (manager.isFloatShowing) {
                manager.removeFloatView(false)
            }
        }
        // 关闭视频悬浮窗
        if (LiveVideoFloatManager.isShowing) {
            LiveVideoFloatManager.removeFloatView(false)
        }
        // 关闭PK悬浮窗
        DorraVexManager.destroy()
    }
}
