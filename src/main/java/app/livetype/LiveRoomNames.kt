/*
 * Gives display names for the PK room modes from the global V3 config, falling back to built-in
 * labels.
 */
package app.livetype

import app.util5.GlobalConfigHolder
import com.daltavia.ui.matchmaker.bean.LiveRoomNameConfig

object LiveRoomNames {

    var config: LiveRoomNameConfig? = null

    init {
        config = GlobalConfigHolder.getV3Config()?.creat_pk_dalsano_mode
    }

    val pkAudioName: String get() = config?.pk_audio ?: "好声音"

    val pkVideoHallName: String get() = config?.pk_video_hall ?: "演播室"

    val pkVideoName: String get() = config?.pk_video ?: "娱乐房"

    /**
     * Getters read config on every access, so refreshed names apply immediately.
     */
    fun refreshConfig() {
        config = GlobalConfigHolder.getV3Config()?.creat_pk_dalsano_mode
    }

}
