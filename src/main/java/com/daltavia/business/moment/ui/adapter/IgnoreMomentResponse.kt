/*
 * A success callback, usable as a function value, that accepts a Moment response and does nothing
 * with it.
 */
package com.daltavia.business.moment.ui.adapter

import com.daltavia.feature.moment.common.bean.Moment
import retrofit2.Response

internal object IgnoreMomentResponse : Function1<Response<Moment>, Unit> {

    override fun invoke(response: Response<Moment>) {
        onSuccess(response)
    }

    private fun onSuccess(response: Response<Moment>) {

    }
}
