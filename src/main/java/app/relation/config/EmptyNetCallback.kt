/*
 * Gives NetCommonCallback empty bodies, so subclasses override only the callbacks they need.
 */
package app.relation.config

import retrofit2.Response

open class EmptyNetCallback<T>: NetCommonCallback<T> {
    override fun onFail(t: Throwable?) {

    }

    override fun onError(response: Response<T>) {

    }

    override fun onResponse(data: T?) {

    }

}
