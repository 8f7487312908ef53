/*
 * Interface for a lite gift panel that adds nothing to the GiftPanel contract.
 */
package gift.panel

interface GiftPanelLite : GiftPanel
