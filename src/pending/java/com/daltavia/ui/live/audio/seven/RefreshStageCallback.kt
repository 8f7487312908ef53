package com.daltavia.ui.live.audio.seven

/**
 * Sevens Room refresh stage layout
 *
 */
class RefreshStageCallback(private val fragment: SevensRoomFragment) : ((Boolean) -> Unit) {
    /**
     * The stage is refreshed only when the mic update reports false.
     */
    override fun invoke(result: Boolean) {
        if (!result) fragment.refreshStage()
    }
}
