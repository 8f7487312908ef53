/*
 * Declares the product and visitor-record loads that a VIP screen triggers.
 */
package app.imageurl

interface VipPresenter {

    fun loadProducts(params: Map<String, String>?)

    fun loadVisitorRecords(enableToast: Boolean)
}
