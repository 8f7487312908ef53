/*
 * Read-only view of a KTV room: the current singer, chat room, mode and scene, plus role and
 * singer checks per member.
 */
package app.ktv

import com.daltavia.ui.live.group.model.SyriVelKTV

interface KtvRoomState {
    fun inLiving(memberId: String): Boolean

    val singerId: String?

    val currentKtv: SyriVelKTV?

    fun getCurrentRole(memberId: String): String

    val chatRoomId: String?

    val currentMode: String

    val sceneId: String

    fun isSinger(memberId: String?): Boolean
}
