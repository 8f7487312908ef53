/*
 * Loads PK launch lists page by page and runs searches through PkLiveService, reporting each
 * outcome to a PkLaunchListView. Every reply, HTTP error or network failure ends in exactly one
 * view call. Errors pass null data next to a toast or the shared error handler.
 */
package app.live.member

import api.ApiManager
import app.InviteDialogGuard
import app.util.ToastUtils
import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.live.pk_dalsano.bean.PKLaunchBean
import live.room.view.PkLaunchListView
import network.ApiClientManager
import pk.dalsano.api.PkLiveService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PkLaunchListPresenter(val view: PkLaunchListView) {
    /**
     * Sent as the second argument to getFootList with each page. It is set to 1 and not changed in
     * this class.
     */
    var pageNum = 1

    /**
     * The page number comes from the caller; this class keeps no paging position.
     */
    fun loadLaunchList(page: Int) {
        ApiClientManager.getService<PkLiveService>(PkLiveService::class.java)
            .getFootList(page, pageNum)
            .enqueue(object : Callback<ResponseBaseBean<ArrayList<PKLaunchBean>>> {
                override fun onResponse(
                    call: Call<ResponseBaseBean<ArrayList<PKLaunchBean>>>,
                    response: Response<ResponseBaseBean<ArrayList<PKLaunchBean>>>,
                ) {
                    if (response.isSuccessful) {
                        // A missing body or code counts as 0 and so takes the success branch,
                        // where a null data list reaches the view as null.
                        if ((response.body()?.code ?: 0) <= 200) {
                            view.loadPKLiveLaunchList(response.body()?.data)
                        } else {
                            // A code above 200, such as 201 or 500, clears the list and toasts the
                            // body's error text.
                            view.loadPKLiveLaunchList(null)
                            ToastUtils.showToast(response.body()?.error)
                        }
                    } else {
                        // HTTP errors clear the list before the shared handler reports the
                        // response.
                        view.loadPKLiveLaunchList(null)
                        ApiManager.handleResponseSimple(InviteDialogGuard.getAppContext(), response)
                    }
                }

                override fun onFailure(
                    call: Call<ResponseBaseBean<ArrayList<PKLaunchBean>>>,
                    t: Throwable,
                ) {
                    // Network failures also clear the list. An empty message string goes to the
                    // error display.
                    view.loadPKLiveLaunchList(null)
                    ApiManager.showNetworkError(InviteDialogGuard.getAppContext(), "", t)
                }
            })
    }

    /**
     * Unlike loadLaunchList, the body code is not checked here. Any 2xx reply passes the data and
     * the body's error text together.
     */
    fun searchLaunchList(content: String) {
        ApiClientManager.getService<PkLiveService>(PkLiveService::class.java)
            .searchPk(content)
            .enqueue(object : Callback<ResponseBaseBean<ArrayList<PKLaunchBean>>> {
                override fun onResponse(
                    call: Call<ResponseBaseBean<ArrayList<PKLaunchBean>>>,
                    response: Response<ResponseBaseBean<ArrayList<PKLaunchBean>>>,
                ) {
                    if (response.isSuccessful) {
                        view.loadPKLiveLaunchSearchList(response.body()?.data, response.body()?.error)
                    } else {
                        // HTTP errors pass null data and an empty error string, and the shared
                        // handler reports them.
                        view.loadPKLiveLaunchSearchList(null, "")
                        ApiManager.handleResponseSimple(InviteDialogGuard.getAppContext(), response)
                    }
                }

                override fun onFailure(
                    call: Call<ResponseBaseBean<ArrayList<PKLaunchBean>>>,
                    t: Throwable,
                ) {
                    view.loadPKLiveLaunchSearchList(null, "")
                    ApiManager.showNetworkError(InviteDialogGuard.getAppContext(), "", t)
                }
            })
    }
}
