/*
 * Wires one untyped request's handlers: a response runs onSuccess, while both an API error and a
 * transport failure run onFailure.
 */
package app.pklive.repository

import api.callback.CallbackHolder

internal class ObjectRequestBlock(private val onSuccess: (() -> Unit)?, private val onFailure: (() -> Unit)?) :
  (CallbackHolder<Any>) -> Unit {
  override fun invoke(holder: CallbackHolder<Any>) {
    holder.onResponse(ObjectSuccessCallback(onSuccess))
    holder.onError(ObjectApiErrorCallback(onFailure))
    holder.onFailure(ObjectFailureCallback(onFailure))
  }
}
