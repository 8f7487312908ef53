package app.message

import java.util.HashMap

object SceneFlagStore {
    /**
     * This is a plain HashMap with no locking, and it is only changed through the two methods
     * below.
     */
    private val flags = HashMap<String, Boolean>()

    /**
     * 设置场景标志
     *
     * @param scene 场景标识
     * @param value 标志值
     */
    fun putSceneFlag(scene: String, value: Boolean) {
        // Writing the same scene again overwrites its previous value.
        flags[scene] = value
    }

    /**
     * 移除场景标志
     *
     * @param scene 场景标识
     */
    fun removeSceneFlag(scene: String) {
        flags.remove(scene)
    }
}
