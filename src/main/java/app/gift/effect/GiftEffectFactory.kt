/*
 * Builds the gift effect view that matches an effect type, returning null when the context check
 * fails, and logs each request with whether the context exists and the type's name.
 */
package app.gift.effect

import android.content.Context

import com.daltavia.business.gift.common.bean.EffectBaseBean
import com.daltavia.business.gift.effect.view.GiftBaseEffect
import com.daltavia.business.gift.effect.view.GiftEffectAngelView
import com.daltavia.business.gift.effect.view.GiftEffectEvvaNixView
import com.daltavia.business.gift.effect.view.GiftEffectFlowerView
import com.daltavia.business.gift.effect.view.GiftEffectHighPriceView
import com.daltavia.business.gift.effect.view.GiftEffectLowPriceView
import com.daltavia.business.gift.effect.view.GiftEffectMp4View
import com.daltavia.business.gift.effect.view.GiftEffectRoseView
import com.daltavia.business.gift.effect.view.GiftEffectStarView
import com.daltavia.business.gift.effect.view.GiftEffectSvgaView
import com.daltavia.business.gift.effect.view.GiftEffectSweetheartsSuperView
import com.daltavia.business.gift.effect.view.GiftEffectSweetheartsView

import feature.gift.AppLogHolder
import com.daltavia.common.utils.ActivityUtils

object GiftEffectFactory {

    @JvmStatic
    fun createEffect(context: Context?, type: EffectBaseBean.EffectType): GiftBaseEffect? {
        AppLogHolder.logger.info(
            "GiftEffectFactory",
            "createEffect:: context.exist=${ActivityUtils.isContextExist(context)} type=${type.name}"
        )
        // 不传入 context 则不能创建特效 View
        if (!ActivityUtils.isContextExist(context)) return null
        // Each branch wraps the constructor in context?.let, so a null context still yields null
        // even if the check above let it through.
        return when (type) {
            EffectBaseBean.EffectType.Flower -> context?.let { GiftEffectFlowerView(it) }
            EffectBaseBean.EffectType.Star -> context?.let { GiftEffectStarView(it) }
            // EvvaNix is also the fallback for every type without its own branch, so a newly added
            // enum value shows this view until it is mapped.
            EffectBaseBean.EffectType.EvvaNix -> context?.let { GiftEffectEvvaNixView(it) }
            EffectBaseBean.EffectType.HighPrice -> context?.let { GiftEffectHighPriceView(it) }
            EffectBaseBean.EffectType.LowPrice -> context?.let { GiftEffectLowPriceView(it) }
            EffectBaseBean.EffectType.Mp4 -> context?.let { GiftEffectMp4View(it) }
            EffectBaseBean.EffectType.SVGA -> context?.let { GiftEffectSvgaView(it) }
            // 扩展的
            EffectBaseBean.EffectType.ROSE -> context?.let { GiftEffectRoseView(it) }
            // The ANGLE type builds GiftEffectAngelView, and the two are spelled differently, so
            // search for both spellings when tracing this effect.
            EffectBaseBean.EffectType.ANGLE -> context?.let { GiftEffectAngelView(it) }
            EffectBaseBean.EffectType.SWEETHEARTS -> context?.let { GiftEffectSweetheartsView(it) }
            EffectBaseBean.EffectType.SWEETHEARTS_SUPER -> context?.let { GiftEffectSweetheartsSuperView(it) }
            else -> context?.let { GiftEffectEvvaNixView(it) }

        }
    }
}
