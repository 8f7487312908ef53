/*
 * Presenter that fetches the reception configuration, opens the reception fragment, requests a
 * video room and checks a reception room, passing results to an optional view callback. Every
 * request goes through the ApiService obtained from ApiClientManager. The gotoVideoRoom and
 * checkAccount callbacks first check, through resolveContext, that the view's context is a valid
 * activity, and they reach the view only when that check passes. showReception chooses between a
 * bean it is given and one it fetches, and launchReceptionFragment starts the fragment with that
 * bean. With a null view, the results of gotoVideoRoom and checkAccount go nowhere.
 */
package app.login.presenter

import network.ApiClientManager

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import api.ApiService
import api.callback.enqueueWithBaseResponse
import api.callback.enqueueWithCallback
import app.container.ContainerLauncher
import app.container.ContainerOptions
import app.live2.LiveLoggerHolder
import com.daltavia.ui.login.RegisterLiveReceptionFragment
import com.daltavia.ui.login.bean.RegisterLiveReceptionBean
import reception.RegisterLiveReceptionCallback
import reception.RegisterReceptionApi
import com.daltavia.common.utils.ActivityUtils
class ReceptionPresenter(private val view: RegisterLiveReceptionCallback? = null) : RegisterReceptionApi {

    override fun getRegisterReceptionInfo(from: String, callback: ((Boolean, RegisterLiveReceptionBean?) -> Unit)?) {
        ApiClientManager.getService(ApiService::class.java)
            .getReceptionConfig(from)
            .enqueueWithBaseResponse(false) {
                // On success the callback gets (true, response), while an error response and a
                // transport failure both give (false, null), so callers cannot tell those two
                // apart; a null callback discards the result.
                onResponse = { _, response -> callback?.invoke(true, response) }
                onError = { _, _ -> callback?.invoke(false, null) }
                onFailure = { _, _ -> callback?.invoke(false, null) }
            }
    }

    fun showReception(context: Context?, bean: RegisterLiveReceptionBean?) {
        // Nothing is fetched or launched for an invalid context, and the fetched path checks again
        // because the context can become invalid while the request is in flight.
        if (!ActivityUtils.isActivityValid(context)) return

        if (bean == null) {
            // No bean given: fetch it and only open the reception page for new receptions
            getRegisterReceptionInfo(callback = { _, registerReceptionInfo ->
                if (ActivityUtils.isActivityValid(context) && registerReceptionInfo != null && registerReceptionInfo.isNewReception()) {
                    launchReceptionFragment(context, registerReceptionInfo)
                }
            })
        } else {
            // A supplied bean is launched directly, without the isNewReception filter that fetched
            // data must pass.
            launchReceptionFragment(context, bean)
        }
    }

    private fun launchReceptionFragment(context: Context?, bean: RegisterLiveReceptionBean?) {
        if (bean != null) {
            val bundle = Bundle()
            // The bean travels to the fragment as a Serializable extra under the "reception_info"
            // key.
            bundle.putSerializable("reception_info", bean)
            ContainerLauncher.startFragment(context = context,
                targetFragmentClass = RegisterLiveReceptionFragment::class.java,
                extraArguments = bundle,
                options = ContainerOptions(immersive = true)
            )
        }
    }


    fun gotoVideoRoom(roomId: String?) {
        LiveLoggerHolder.getLogger().info("WaitReceptionPreviewUI", "gotoVideoRoomByReception")
        ApiClientManager.getService(ApiService::class.java)
            .receiveVideoRoom(roomId)
            .enqueueWithCallback(false) {
                onResponse = { _, response ->
                    LiveLoggerHolder.getLogger().info("WaitReceptionPreviewUI", "isSuccessful = ${response.isSuccessful}")
                    if (ActivityUtils.isActivityValid(resolveContext())) {
                        // A successful response passes its body on with isReception set, while a
                        // non-successful HTTP status sends null.
                        if (response.isSuccessful) {
                            // body() can be null even on success, in which case apply is skipped
                            // and the view receives null.
                            val bean = response.body()?.apply { isReception = true }
                            LiveLoggerHolder.getLogger().info("WaitReceptionPreviewUI", "mView?.handleGotoVideoRoom")
                            view?.handleGotoVideoRoom(bean)
                        } else {
                            view?.handleGotoVideoRoom(null)
                        }
                    }
                }
                // Only onResponse and onError are set here, so the view hears about failures only
                // through this handler.
                onError { _, _ ->
                    if (ActivityUtils.isActivityValid(resolveContext())) {
                        view?.handleGotoVideoRoom(null)
                    }
                }
            }
    }

    /**
     * The room result goes to handleGotRoomResult, and an error or failure sends null instead,
     * each only while the view's context is valid.
     */
    override fun checkAccount(source_material: String?) {
        ApiClientManager.getService(ApiService::class.java)
            .getReceptionRoom(source_material)
            .enqueueWithBaseResponse {
                onResponse = { _, response ->
                    if (ActivityUtils.isActivityValid(resolveContext())) {
                        view?.handleGotRoomResult(response)
                    }
                }
                onError = { _, _ ->
                    if (ActivityUtils.isActivityValid(resolveContext())) {
                        view?.handleGotRoomResult(null)
                    }
                }
                onFailure = { _, _ ->
                    if (ActivityUtils.isActivityValid(resolveContext())) {
                        view?.handleGotRoomResult(null)
                    }
                }
            }
    }

    // Derives a Context from the view, which may be a context, fragment or dialog
    private fun resolveContext(): Context? = when (view) {
        is Context -> view
        is Activity -> view
        is Fragment -> view.context
        is Dialog -> view.context
        else -> null
    }

}
