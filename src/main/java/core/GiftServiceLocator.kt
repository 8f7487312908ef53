/*
 * Resolves a requested gift panel type by scanning a fixed table of concrete panel classes and
 * reflectively instantiating the first one assignable to it. It also hands out a new
 * GiftEffectFragment, typed as EffectView2. Apart from that table, nothing is kept between calls.
 */
package core

import app.gift.effect2.EffectView2
import com.daltavia.business.gift.api.ui.GiftEffectFragment
import com.daltavia.business.gift.view.panel.panel.GiftCallPanel
import com.daltavia.business.gift.view.panel.panel.GiftChatPanel
import com.daltavia.business.gift.view.panel.panel.GiftRoomPanel
import gift.panel.GiftPanel
import feature.gift.AppLogHolder
object GiftServiceLocator {
    private val tag: String = GiftServiceLocator::class.java.simpleName
    /**
     * Order matters: getService stops at the first assignable entry, so a type matching several
     * entries resolves to the earliest.
     */
    private val panelClasses = arrayOf(
        GiftChatPanel::class.java,
        GiftCallPanel::class.java,
        GiftRoomPanel::class.java
    )

    @JvmStatic
    fun createEffectFragment(): EffectView2 {
        return GiftEffectFragment()
    }

    @JvmStatic
    fun <T : GiftPanel> getService(clazz: Class<T>): T? {
        AppLogHolder.logger.info(tag, "getService:: ")
        var implClass: Class<*>? = null
        for (panelClass in panelClasses) {
            if (clazz.isAssignableFrom(panelClass)) {
                implClass = panelClass
                break
            }
        }
        // Returns null when no entry matches; newInstance needs an accessible no-arg constructor
        // and builds a new panel on every call.
        return implClass?.newInstance() as? T
    }
}
