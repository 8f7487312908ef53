/*
 * Implements MomentService by issuing calls through the shared API client and turning each
 * response into a callback. Each method logs, builds a call and enqueues its own callback object:
 * one for a created theme, one for the theme list, and one for a theme's moments. Every callback
 * calls cb before it passes an HTTP error or exception to ApiErrorHandler with the app context.
 * Only the theme-list path returns an error message, and both list paths drop null entries.
 */
package app.moment

import api.callback.ApiErrorHandler
import app.util.CommonModule
import com.daltavia.feature.moment.common.bean.Moment
import com.daltavia.business.moment.bean.MomentTheme
import network.ApiClientManager
import app.moment.core.EventTracker.logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import moment.api.MomentApi

class MomentServiceImpl : MomentService {
    private val tag = MomentServiceImpl::class.java.simpleName

    override fun createTheme(title: String, cb: (Boolean, MomentTheme?) -> Unit) {
        logger.i(tag, "createTheme:: title=$title")
        ApiClientManager.instance.getService(MomentApi::class.java).createTheme(title).enqueue(MomentThemeCallback(cb))
    }

    override fun loadMomentThemes(cb: (Boolean, List<MomentTheme>?, String?) -> Unit) {
        logger.i(tag, "getMomentThemeList:: ")
        ApiClientManager.instance.getService(MomentApi::class.java).getMomentThemeList().enqueue(MomentThemesCallback(cb, this))
    }

    override fun loadMomentsByTheme(themeId: String?, cb: (Boolean, List<Moment>?) -> Unit) {
        logger.i(tag, "getMomentListByTheme:: id=$themeId")
        // The after value is fixed at "0" on every request, so callers cannot choose a different
        // starting point.
        val after = "0"
        ApiClientManager.instance.getService(MomentApi::class.java).getMomentListByTheme(themeId, after).enqueue(MomentListCallback(cb, this))
    }

    /**
     * Maps a single created theme; a successful response with an empty body still reports true
     * with a null theme.
     */
    class MomentThemeCallback(
        private val cb: (Boolean, MomentTheme?) -> Unit
    ) : Callback<MomentTheme?> {

        override fun onResponse(call: Call<MomentTheme?>, response: Response<MomentTheme?>) {
            if (response.isSuccessful) {
                cb(true, response.body())
            } else {
                cb(false, null)
                ApiErrorHandler.handleResponseError(CommonModule.getContext(), response)
            }
        }

        override fun onFailure(call: Call<MomentTheme?>, t: Throwable) {
            cb(false, null)
            ApiErrorHandler.handleException(CommonModule.getContext(), t)
        }

    }

    class MomentThemesCallback(
        private val cb: (Boolean, List<MomentTheme>?, String?) -> Unit,
        private val service: MomentServiceImpl
    ) : Callback<List<MomentTheme>?> {

        override fun onResponse(call: Call<List<MomentTheme>?>, response: Response<List<MomentTheme>?>) {
            if (response.isSuccessful) {
                // filterNotNull removes null entries, so the list can be shorter than the
                // server's. A null body reaches cb as null with success true.
                cb(true, response.body()?.filterNotNull(), null)
            } else {
                // The parsed error's text becomes the message argument; if parsing yields null,
                // the message is null too.
                val error = ApiErrorHandler.parseApiError(response)
                cb(false, null, error?.error)
                logger.e(service.tag, "getMomentThemeList:: onFailure msg=${error?.error}")
                ApiErrorHandler.handleApiError(CommonModule.getContext(), error)
            }
        }

        override fun onFailure(call: Call<List<MomentTheme>?>, t: Throwable) {
            logger.e(service.tag, "getMomentThemeList:: onFailure msg=${t.message}")
            // On a transport failure the exception's message, which may itself be null, becomes
            // the error text.
            cb(false, null, t.message)
            ApiErrorHandler.handleException(CommonModule.getContext(), t)
        }

    }

    class MomentListCallback(
        private val cb: (Boolean, List<Moment>?) -> Unit,
        private val service: MomentServiceImpl
    ) : Callback<List<Moment>?> {

        override fun onResponse(call: Call<List<Moment>?>, response: Response<List<Moment>?>) {
            if (response.isSuccessful) {
                cb(true, response.body()?.filterNotNull())
            } else {
                cb(false, null)
                // Unlike the theme-list callback, the parsed error here is only logged and handled
                // and is never returned through cb.
                val error = ApiErrorHandler.parseApiError(response)
                logger.e(service.tag, "getMomentThemeList:: onFailure msg=${error?.error}")
                ApiErrorHandler.handleApiError(CommonModule.getContext(), error)
            }
        }

        override fun onFailure(call: Call<List<Moment>?>, t: Throwable) {
            logger.e(service.tag, "getMomentListByTheme:: onFailure msg=${t.message}")
            cb(false, null)
            ApiErrorHandler.handleException(CommonModule.getContext(), t)
        }

    }
}
