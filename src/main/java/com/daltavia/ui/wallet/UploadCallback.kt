/*
 * Handles the reply to the card-image upload started by UploadingCardCameraActivity. It always
 * hides that activity's loading view first; only a successful HTTP call whose body code is 0
 * returns the photo path and side to the caller and closes the screen.
 */
package com.daltavia.ui.wallet

import android.app.Activity
import android.content.Intent
import api.ApiManager
import app.util.ToastUtils
import com.daltavia.model.net.ApiResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UploadCallback(
    private val activity: UploadingCardCameraActivity,
    private val path: String
) : Callback<ApiResult> {

    override fun onResponse(call: Call<ApiResult>, response: Response<ApiResult>) {
        activity.mBinding?.loading?.hide()

        if (response.isSuccessful) {
            // A missing body gives a null code, which is not 0, so it falls to the toast branch.
            if (response.body()?.code == 0) {
                activity.setResult(
                    Activity.RESULT_OK,
                    Intent().putExtra("path", path).putExtra("type", activity.type)
                )
                activity.finish()
            } else {
                ToastUtils.show(response.body()?.error)
            }
        } else {
            ApiManager.handleResponseSimple(activity, response)
        }
    }

    /**
     * On failure the activity stays open and sets no result.
     */
    override fun onFailure(call: Call<ApiResult>, t: Throwable) {
        activity.mBinding?.loading?.hide()
    }
}
