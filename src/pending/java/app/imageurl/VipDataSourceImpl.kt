package app.imageurl

import api.Api
import api.callback.enqueueWithBaseResponse
import api.callback.enqueueWithCallback
import com.daltavia.ui.me.bean.FennoRiaMember
import com.daltavia.ui.pay.bean.ProductsResponse
import api.ApiService

class VipDataSourceImpl : VipDataSource {

    override fun loadVisitorRecords(callback: (List<FennoRiaMember>?) -> Unit) {
        // The argument 1 is passed to getVisitorRecord without further meaning here.
        ApiService.getInstance(Api::class.java).getVisitorRecord(1)
            .enqueueWithCallback(false) { onSuccess { _, response ->
                if (response.isSuccessful) {
                    callback(response.body())
                } else {
                    callback(null)
                }
            }
                onFailure { _, _ -> callback(null) } }
    }

    /**
     * Null params are forwarded to the API call as they are.
     */
    override fun loadProducts(params: Map<String, String>?, callback: (ProductsResponse?) -> Unit) {
        ApiService.getInstance(Api::class.java).productsList(params)
            .enqueueWithBaseResponse {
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
