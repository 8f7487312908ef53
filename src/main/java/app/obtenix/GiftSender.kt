/*
 * Declares a single gift-sending call; every argument is nullable, and the last four default to
 * null.
 */
package app.obtenix

import com.daltavia.model.live.LiveMember

interface GiftSender {
    fun sendGifts(
        giftId: String?,
        sceneId: String?,
        member: LiveMember?,
        sceneType: String? = null,
        boxCategory: String? = null,
        pageName: String? = null,
        recomId: String? = null
    )
}
