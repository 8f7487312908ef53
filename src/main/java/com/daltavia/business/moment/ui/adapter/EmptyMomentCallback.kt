/*
 * A Retrofit callback for Moment requests that ignores both outcomes, for calls whose result the
 * caller does not need.
 */
package com.daltavia.business.moment.ui.adapter

import com.daltavia.feature.moment.common.bean.Moment
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EmptyMomentCallback : Callback<Moment> {

    override fun onFailure(call: Call<Moment>, t: Throwable) {

    }

    override fun onResponse(
        call: Call<Moment>,
        response: Response<Moment>,
    ) {

    }
}
