/*
 * Declares asynchronous fetches of recent visitor records and of products, each handing a nullable
 * result to a callback.
 */
package app.imageurl

import com.daltavia.ui.me.bean.FennoRiaMember
import com.daltavia.ui.pay.bean.ProductsResponse

interface VipDataSource {

    fun loadVisitorRecords(callback: (List<FennoRiaMember>?) -> Unit)

    fun loadProducts(params: Map<String, String>?, callback: (ProductsResponse?) -> Unit)
}
