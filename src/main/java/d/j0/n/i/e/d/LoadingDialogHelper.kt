/*
 * One lazily made instance records whether the member is inside the mask room.
 */
package d.j0.n.i.e.d

/**
 * 是否身在蒙面房：加入频道时进入，退出或被踢时离开
 */
class LoadingDialogHelper private constructor() {

    private var inRoom = false

    fun isInRoom(): Boolean = inRoom

    fun enterRoom() {
        inRoom = true
    }

    fun exitRoom(finish: Boolean) {
        inRoom = false
    }

    companion object {
        /**
         * Created on first access.
         */
        val instance: LoadingDialogHelper by lazy { LoadingDialogHelper() }
    }
}
