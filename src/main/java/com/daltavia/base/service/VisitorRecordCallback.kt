/*
 * Opens the recent visitors screen after the visitor request succeeds, choosing the screen by an
 * A/B test, and reports failures through ApiManager.
 */
package com.daltavia.base.service

import android.content.Context
import android.content.Intent
import api.ApiManager
import app.container.ContainerLauncher
import app.message.AbTestHelper
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.ui.me.bean.FennoRiaMember
import com.daltavia.ui.message.activity.VisitorRecordActivity
import com.daltavia.ui.message.fragment.RecentVisitorCardUI
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// Opens the visitor list once the request succeeds.
class VisitorRecordCallback(private val context: Context) : Callback<List<FennoRiaMember>> {
    override fun onFailure(call: Call<List<FennoRiaMember>>, t: Throwable) {
        // An invalid context suppresses the error display here, just as it blocks navigation in
        // onResponse.
        if (!ActivityUtils.isContextValid(context))
            return

        ApiManager.showNetworkError(context, "", t)
    }

    override fun onResponse(call: Call<List<FennoRiaMember>>, response: Response<List<FennoRiaMember>>) {
        if (!ActivityUtils.isContextValid(context))
            return

        if (response.isSuccessful) {
            // Users for whom AbTestHelper.isMaleInAbTest() is true get the RecentVisitorCardUI
            // fragment through ContainerLauncher; all others get VisitorRecordActivity. The list
            // in the body is not passed on.
            if (AbTestHelper.isMaleInAbTest())
                ContainerLauncher.startFragment(context, RecentVisitorCardUI::class.java)
            else
                context.startActivity(Intent(context, VisitorRecordActivity::class.java))
        } else {
            ApiManager.handleResponseSimple(context, response)
        }
    }
}
