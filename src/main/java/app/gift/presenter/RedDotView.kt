/*
 * Contract for a view that shows, hides, labels and refreshes a red-dot badge; showRedDotOrHide
 * defaults force to true.
 */
package app.gift.presenter

import app.panel.BadgeStyle

/**
 * 红点 View 接口
 */
interface RedDotView {
    fun setRedDotVisible(visible: Boolean)
    fun hideRedDot()
    fun showRedDotOrHide(subPanelMode: BadgeStyle?, isShopEnter: Boolean, force: Boolean = true)
    fun setRedDotText(text: String?)
    fun refreshRucksack()
}
