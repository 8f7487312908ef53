/*
 * Decides which web page to open in a matchmaker application flow, optionally gating it on a Zhima
 * certification check. checkAuth either asks the server for certification status through
 * ApiManager or opens the page directly, and requestEnd keeps at most one status request in
 * flight. applyRecord fetches the apply record, stores its clicked flag in primaryUrl to choose
 * between two H5 URLs, runs the certification check and saves a timestamp in MMKV. Callers that
 * use the shared companion instance also share this state.
 */
package app.permission3

import android.content.Context
import android.content.Intent
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.matchmaker.open_live.CreateLiveRoomActivity
import com.daltavia.ui.me.bean.ZhimaCertifications
import com.daltavia.ui.webview.DetailWebViewActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.util5.MmkvPrefs
import app.util5.logWarning
import app.web.url.H5UrlConfig

class ZhimaAuthChecker {

    /**
     * False while a certification request is pending; both callbacks set it back to true.
     */
    private var requestEnd = true
    /**
     * Chooses between the two page URLs in openDetailWebView; it is true until applyRecord
     * overwrites it.
     */
    private var primaryUrl = true

    companion object {
        val TAG: String = ZhimaAuthChecker::class.java.simpleName
        val instance: ZhimaAuthChecker = ZhimaAuthChecker()
    }

    fun checkAuth(context: Context, zhimaAuth: Boolean) {
        if (zhimaAuth) {
            checkZhimaAuth(context)
        } else {
            openDetailWebView(context)
        }
    }

    private fun checkZhimaAuth(c: Context) {
        logWarning(TAG, "checkZhimaAuth :: requestEnd = $requestEnd")
        // A call made while a request is pending returns silently; nothing is queued.
        if (!requestEnd) return
        requestEnd = false
        api.ApiManager.getInstance().zhimaCertifications.enqueue(object : Callback<ZhimaCertifications> {
            override fun onFailure(call: Call<ZhimaCertifications>?, t: Throwable?) {
                // The gate reopens before the aliveness check, so a destroyed activity cannot
                // leave it closed.
                requestEnd = true
                if (!ActivityUtils.isActivityAlive(c)) return
                api.ApiManager.showNetworkError(c, "请求失败", t)
            }

            override fun onResponse(
                call: Call<ZhimaCertifications>?,
                response: Response<ZhimaCertifications>?
            ) {
                requestEnd = true
                if (!ActivityUtils.isActivityAlive(c)) return

                if (response?.isSuccessful == true) {
                    val zhimaCertifications = response.body()
                    logWarning(TAG, "checkZhimaAuth :: onResponse :: zhimaCertifications = $zhimaCertifications")
                    // Only a PASS status opens the page; a null body or any other status shows the
                    // real-name dialog.
                    if (zhimaCertifications?.isCurrentStatus(ZhimaCertifications.Status.PASS) == true) {
                        openDetailWebView(c)
                    } else {
                        api.ApiManager.showRealNameAuthDialog(c, true)
                    }
                } else {
                    // Unsuccessful responses go to the shared handler, and a null response is
                    // ignored.
                    response?.let { api.ApiManager.handleResponseSimple(c, response) }
                }
            }
        })

    }

    fun applyRecord(context: Context) {
        api.ApiManager.getInstance().getCupidApplyRecord().enqueue(object : Callback<ApiResult> {
            override fun onFailure(call: Call<ApiResult>, t: Throwable) {
                logWarning(TAG, "applyRecord:: onFailure:: ${t.message}")
            }

            override fun onResponse(call: Call<ApiResult>, response: Response<ApiResult>) {
                if (response.isSuccessful) {
                    logWarning(TAG, "applyRecord:: onResponse:: success")
                    val result = response.body()
                    // Example: clicked true opens the apply URL, while clicked false or a null
                    // body or field selects the information popup URL.
                    primaryUrl = result?.clicked ?: false
                    // Always goes through the certification check, never straight to the page.
                    checkAuth(context, true)
                    // The timestamp is saved only on success; the error path stores nothing and
                    // opens no page.
                    MmkvPrefs.putLong("show_apply_cupid", System.currentTimeMillis())
                    MmkvPrefs.commit()
                } else {
                    api.ApiManager.handleResponseSimple(context, response)
                    logWarning(TAG, "applyRecord:: onResponse:: error")
                }
            }
        })
    }

    private fun openDetailWebView(context: Context) {
        context.startActivity(Intent(context, DetailWebViewActivity::class.java)
            .apply {
                if (primaryUrl) {
                    // The current time in milliseconds is appended to the URL, so each launch gets
                    // a different URL string.
                    putExtra("url", H5UrlConfig.applyForRedMomUrl + System.currentTimeMillis())
                } else {
                    putExtra(
                        "url",
                        H5UrlConfig.redMomInformationPopupUrl + System.currentTimeMillis()
                    )
                }
            })
        // When launched from CreateLiveRoomActivity, that screen is finished once the web page has
        // been started.
        if (context is CreateLiveRoomActivity) {
            context.finish()
        }
    }

}
