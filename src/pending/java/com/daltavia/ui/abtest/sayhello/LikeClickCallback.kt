package com.daltavia.ui.abtest.sayhello

import android.content.Context

import com.daltavia.model.net.ApiResult

import callback.ApiCallback

class LikeClickCallback(context: Context) : ApiCallback<ApiResult, Any>(context) {

    override fun onResult(data: ApiResult?, body: ApiResult?, code: Int): Boolean {
        // Returns false, unlike the other callbacks here; the like result is not handled.
        return false
    }

}
