/*
 * Loads the privacy switch states from the server and pushes each one to a view listener. It also
 * sends single switch changes back to the server and updates the view only after the server
 * confirms them. loadSwitchStatus, and reload, which only calls it, enqueue one request. Each
 * returned item's privacy_type, "1" to "9", is mapped to its matching view setter.
 * updatePrivacyStatus enqueues an update with a SetStatusCallback, which reads the presenter's
 * view and context when the response arrives, since the callbacks run asynchronously.
 */
package app.me

import android.content.Context
import api.ApiManager
import app.message.SharedClientHolder
import app.util5.logWarning
import cache.CacheStore
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.me.bean.SecretSwitchBean
import profile.ui.ProfileButtonStatusListener
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * view and context are nullable. Every view call goes through ?., so a null view silently skips
 * updates.
 */
class SecretPresenter(private var view: ProfileButtonStatusListener?, private var context: Context?) {

    companion object {
        private const val TAG = "SecretPresenter"
    }

    fun loadSwitchStatus() {
        val call = ApiManager.getInstance().getGuardShowSwitch("-1")
        call.enqueue(object : Callback<SecretSwitchBean> {
            override fun onFailure(call: Call<SecretSwitchBean>?, t: Throwable?) {
                // Once the activity is no longer alive, a failure is dropped without notice.
                // Otherwise the error string and the throwable go to showNetworkError.
                if (!ActivityUtils.isActivityAlive(context)) {
                    return
                }
                ApiManager.showNetworkError(context, "请求失败", t)
            }

            override fun onResponse(call: Call<SecretSwitchBean>?, response: Response<SecretSwitchBean>?) {

                if (!ActivityUtils.isActivityAlive(context)) {
                    return
                }

                // A response that is not successful, or one with a null response object, is
                // ignored with no log and no error shown.
                if (response?.isSuccessful() == true) {
                    val data = response.body()
                    logWarning(TAG, "initGuardBtnStatus :: onResponse , data = ${SharedClientHolder.getInstance().toJson(data)}")
                    // A null body or null status_list updates nothing. Items run in list order, so
                    // for a duplicated privacy_type the last item wins. Unknown types are skipped.
                    data?.status_list?.let {
                        it.forEach { item ->
                            if (item.privacy_type == "2") {
                                view?.setGuardBtnStatus(item.status)
                                logWarning(TAG, "initGuardBtnStatus :: onResponse :: data.status_list :: guard")
                            } else if (item.privacy_type == "1") {
                                view?.setGravitationBtnStatus(item.status)
                                logWarning(TAG, "initGuardBtnStatus :: onResponse :: data.status_list :: gravitation")
                            } else if (item.privacy_type == "3") {
                                view?.setWreathBtnStatus(item.status)
                                logWarning(TAG, "initGuardBtnStatus :: onResponse :: data.status_list :: wreath")
                            } else if (item.privacy_type == "4") {
                                // Loading passes false as the second argument, while a confirmed
                                // change in SetStatusCallback leaves it at its default.
                                view?.toggleRecommendationSwitch(item.status, false)
                            } else if (item.privacy_type == "5") {
                                view?.setSyriVelHonorRankStatus(item.status)
                            } else if (item.privacy_type == "6") {
                                view?.setSyriVelWreathStatus(item.status)
                            } else if (item.privacy_type == "7") {
                                view?.setSyriVelSingerWreathStatus(item.status)
                            } else if (item.privacy_type == "8") {
                                view?.setSyriVelSingerNobleStatus(item.status)
                            } else if (item.privacy_type == "9") {
                                // A null is_reached_threshold counts as false. After a confirmed
                                // change, SetStatusCallback always passes true.
                                view?.toggleIgnoreDisturbSwitch(item.status, item.is_reached_threshold == true)
                            }
                        }
                    }
                }
            }
        })
    }

    fun reload() {
        loadSwitchStatus()
    }

    /**
     * Keeps the requested type and status so that on success it applies the status the caller
     * asked for. The status is not read back from the response.
     */
    class SetStatusCallback(
            private val privacyType: String,
            private val presenter: SecretPresenter,
            private val status: String
    ) : Callback<ApiResult> {

        override fun onFailure(call: Call<ApiResult>?, t: Throwable?) {
            if (!ActivityUtils.isActivityAlive(presenter.context)) {
                return
            }
            ApiManager.showNetworkError(presenter.context, "请求失败", t)
        }

        override fun onResponse(call: Call<ApiResult>?, response: Response<ApiResult>?) {
            // Unlike loadSwitchStatus, this path does not check whether the activity is alive. It
            // relies only on the nullable view.
            if (response != null && response.isSuccessful()) {
                val result = response.body()
                // Only a body whose result is "success" updates the view. Any other result, or a
                // null body, leaves the view unchanged but still reaches the log below.
                if (result?.result == "success") {
                    if (privacyType == "2") {
                        presenter.view?.setGuardBtnStatus(status)
                    } else if (privacyType == "1") {
                        presenter.view?.setGravitationBtnStatus(status)
                    } else if (privacyType == "3") {
                        presenter.view?.setWreathBtnStatus(status)
                    } else if (privacyType == "4") {
                        // second argument left at its default value
                        presenter.view?.toggleRecommendationSwitch(status)
                    } else if (privacyType == "5") {
                        presenter.view?.setSyriVelHonorRankStatus(status)
                    } else if (privacyType == "6") {
                        presenter.view?.setSyriVelWreathStatus(status)
                    } else if (privacyType == "7") {
                        presenter.view?.setSyriVelSingerWreathStatus(status)
                    } else if (privacyType == "8") {
                        presenter.view?.setSyriVelSingerNobleStatus(status)
                        // Type "8" also caches a flag under pref_key_show_noble_vip. It is true
                        // only for status "1" and false for any other status string.
                        if (status == "1") {
                            CacheStore.cache.put("pref_key_show_noble_vip", true)
                        } else {
                            CacheStore.cache.put("pref_key_show_noble_vip", false)
                        }
                    } else if (privacyType == "9") {
                        presenter.view?.toggleIgnoreDisturbSwitch(status, true)
                    }
                }
                logWarning(TAG, "setBtnStatus :: onResponse :: isSuccessful ,result = ${result?.result}")
            } else {
                logWarning(TAG, "setBtnStatus :: onResponse :: not isSuccessful")
            }
        }
    }

    /**
     * Calls are neither cancelled nor deduplicated. Two quick updates each apply their own status
     * in the order their responses arrive.
     */
    fun updatePrivacyStatus(privacy_type: String, status: String) {
        logWarning(TAG, "setBtnStatus ,privacy_type = $privacy_type , status = $status")
        val call1 = ApiManager.getInstance().updateSecretStatus(privacy_type, status)
        call1.enqueue(SetStatusCallback(privacy_type, this@SecretPresenter, status))
    }
}
