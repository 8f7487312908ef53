package com.daltavia.ui.gift

import app.gift.repository.GiftRepository
import com.daltavia.ui.gift.widget.GiftPageType
import gift2.GiftRequest

/**
 * Keeps the gift scene of the panel last set up, and reloads that scene's gift list past the
 * cache.
 */
object GiftSceneManager {

    private var currentScene: GiftPageType? = null

    fun getCurrentScene(): GiftPageType? = currentScene

    fun setCurrentScene(scene: GiftPageType?) {
        currentScene = scene
    }

    fun refreshGifts(scene: GiftPageType?, flag: Int) {
        if (scene == null) return
        GiftRepository.getInstance().getCommonGifts(GiftRequest(scene = scene.value, flag = flag), false) { }
    }
}
