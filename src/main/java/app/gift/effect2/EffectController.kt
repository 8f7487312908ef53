/*
 * Contract for feeding effect beans to a player, starting it and clearing it.
 */
package app.gift.effect2

import com.daltavia.business.gift.common.bean.EffectBaseBean

interface EffectController {

    fun <T : EffectBaseBean> show(bean: T?)

    fun clear()

    fun start()
}
