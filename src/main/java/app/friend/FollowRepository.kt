/*
 * Wraps two ApiManager calls, a paged list of followed relations and a paged friend search, and
 * hands each asynchronous result to an optional callback. A network failure delivers null, and a
 * null callback simply drops the result.
 */
package app.friend

import api.ApiManager
import api.callback.enqueue
import com.daltavia.ui.me.bean.FollowMember
import com.daltavia.ui.me.bean.RequestMemberList

class FollowRepository {
    /**
     * The page number goes straight into the request, and the response body, which may itself be
     * null, is passed through unchanged.
     */
    fun loadBeFollowList(page: Int, callback: ((RequestMemberList?) -> Unit)?) {
        ApiManager.getInstance().getFollowedRelations(page).enqueue {
            onResponse { _, response ->
                if (response.isSuccessful()) {
                    callback?.invoke(response.body())
                }
            }
            onFailure { _, _ ->
                callback?.invoke(null)
            }
        }
    }

    fun searchMyFriends2(page: Int, key: String, callback: ((List<FollowMember>?) -> Unit)?) {
        ApiManager.getInstance().searchFriends(key, page, 2).enqueue {
            onResponse { _, response ->
                if (response.isSuccessful()) {
                    callback?.invoke(response.body())
                }
            }
            onFailure { _, _ ->
                callback?.invoke(null)
            }
        }
    }
}
