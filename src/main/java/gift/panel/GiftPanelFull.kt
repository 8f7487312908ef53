/*
 * Interface for a full gift panel that adds nothing to the GiftPanel contract.
 */
package gift.panel

interface GiftPanelFull : GiftPanel
