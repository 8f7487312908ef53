/*
 * Declares one readable and writable flag for guest recommendations.
 */
package guest.recommend

interface GuestRecommendSettings {
    var isEnabled: Boolean
}
