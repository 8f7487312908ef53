/*
 * Fetches VIP purchase data over Retrofit and pushes it into a NewBuyVIPDialog. fetchLikedMembers
 * loads the first page of recent visitors and hands that list, or null on any failure, to
 * showLikedMembers. showLikedMembers then loads the first page of the request-member list and
 * calls showMeMember with both results. loadProducts sends product data to showNewBuyVipUi, or
 * hides the UI when the request fails. attach must run before any request, because the dialog is
 * null until then and several callbacks read the lateinit context.
 */
package ui.vip

import android.content.Context
import api.ApiManager
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.ui.me.bean.FennoRiaMember
import com.daltavia.ui.me.bean.RequestMemberList
import com.daltavia.ui.me.view.NewBuyVIPDialog
import com.daltavia.ui.pay.bean.ProductsResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BuyVipPresenter {
    private lateinit var context: Context
    private var dialog: NewBuyVIPDialog? = null

    /**
     * Chaining this request means showMeMember gets both lists together. A bad status, a missing
     * body or a call error still calls showMeMember, with null as the second argument, so the
     * liked list can be shown alone; only onFailure skips the call once the context check fails.
     * The liked list is passed as a fresh mutable copy made by toMutableList, or as null.
     */
    fun showLikedMembers(listM: List<FennoRiaMember>?) {
        ApiManager.getInstance().getRequestMemberList(1)
                .enqueue(object : Callback<RequestMemberList> {
                    override fun onResponse(call: Call<RequestMemberList>, response: Response<RequestMemberList>) {
                        val data = response.body()
                        if (!response.isSuccessful() || data == null) {
                            dialog?.showMeMember(listM?.toMutableList(), null)
                            return
                        }
                        dialog?.showMeMember(listM?.toMutableList(), data)
                    }

                    override fun onFailure(call: Call<RequestMemberList>, t: Throwable) {
                        if (!ActivityUtils.isValid(context)) return
                        dialog?.showMeMember(listM?.toMutableList(), null)
                    }

                })
    }

    /**
     * Any failure, including a successful status with a null body, becomes null. That way the
     * request-member call in showLikedMembers is still made.
     */
    fun fetchLikedMembers(){
        ApiManager.getInstance().getRecentVisitorsPage(1)
                .enqueue(object : Callback<List<FennoRiaMember>> {
                    override fun onResponse(call: Call<List<FennoRiaMember>>, response: Response<List<FennoRiaMember>>) {
                        val data = response.body()
                        if (!response.isSuccessful() || data == null) {
                            showLikedMembers(null)
                            return
                        }
                        showLikedMembers(data)
                    }

                    override fun onFailure(call: Call<List<FennoRiaMember>>, t: Throwable) {
                        showLikedMembers(null)
                    }

                })
    }

    /**
     * Call this before starting any request: context is lateinit, so a callback that reads it
     * before this assignment throws.
     */
    fun attach(view: NewBuyVIPDialog, mContext: Context){
        this.dialog = view
        this.context = mContext
    }
    fun detach(){}

    fun loadProducts(params:Map<String, String>){
        ApiManager.getInstance().getProductsByParams(params)
                .enqueue(object : Callback<ProductsResponse> {
                    // The UI is hidden only while the context is still valid.
                    override fun onFailure(call: Call<ProductsResponse>, t: Throwable) {
                        if (!ActivityUtils.isValid(context)) return
                        dialog?.hideNewBuyVipUi("")
                    }

                    override fun onResponse(call: Call<ProductsResponse>, response: Response<ProductsResponse>) {
                        // Like onFailure, this stops when ActivityUtils.isValid rejects the
                        // context. Otherwise a bad status or a null body hides the UI with an
                        // empty message, and a body goes to showNewBuyVipUi.
                        if (!ActivityUtils.isValid(context)) return
                        val data = response.body()
                        if (!response.isSuccessful() || data == null) {
                            dialog?.hideNewBuyVipUi("")
                            return
                        }
                        dialog?.showNewBuyVipUi(data)
                    }
                })
    }
}
