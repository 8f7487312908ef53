package lib.app.module.pay.rose.config

/**
 * Whether roses are sold to the member. Every member can buy them, and no configuration turns the
 * rose shop off.
 */
object RoseModule {
    val isEnabled: Boolean = true
}
