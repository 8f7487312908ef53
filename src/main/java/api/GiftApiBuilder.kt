/*
 * Builds GiftApi through ApiClientManager's default service. An optional client type is chosen by
 * config, which returns the builder so calls can be chained.
 */
package api

import gift.download2.GiftApi
import network.ApiClientManager

class GiftApiBuilder {
    private var clientType: ApiClientManager.ClientType? = null

    fun config(type: ApiClientManager.ClientType? = null): GiftApiBuilder {
        clientType = type
        return this
    }

    fun build(): GiftApi = ApiClientManager.createDefaultService(clientType, GiftApi::class.java)
}
