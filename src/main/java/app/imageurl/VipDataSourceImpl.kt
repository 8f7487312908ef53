/*
 * Fetches recent visitors and products through ApiService. Each request calls back once: with the
 * response body on HTTP success, otherwise with null.
 */
package app.imageurl

import network.ApiClientManager

import api.callback.enqueueWithBaseResponse
import api.callback.enqueueWithCallback
import com.daltavia.ui.me.bean.FennoRiaMember
import com.daltavia.ui.pay.bean.ProductsResponse
import api.ApiService

class VipDataSourceImpl : VipDataSource {

    override fun loadVisitorRecords(callback: (List<FennoRiaMember>?) -> Unit) {
        ApiClientManager.getService(ApiService::class.java).getRecentVisitors(1, "")
            .enqueueWithCallback(false) { onSuccess { _, response ->
                if (response.isSuccessful) {
                    callback(response.body())
                } else {
                    callback(null)
                }
            }
                onFailure { _, _ -> callback(null) } }
    }

    override fun loadProducts(params: Map<String, String>?, callback: (ProductsResponse?) -> Unit) {
        // params is passed to the service unchanged, null included.
        ApiClientManager.getService(ApiService::class.java).getProductsByParams(params)
            .enqueueWithCallback {
                onSuccess { _, response ->
                    if (response.isSuccessful) {
                        callback(response.body())
                    } else {
                        callback(null)
                    }
                }
                onFailure { _, _ -> callback(null) }

            }
    }
}
