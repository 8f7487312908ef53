/*
 * Wraps the checkBosomFriends request of ApiService for a FriendRelationIdsBean and passes its
 * result to a caller-supplied lambda. One method hands over only the first relation, the other the
 * whole list. Each call gets the service from ApiClientManager and queues the request through
 * enqueueWithBaseResponse. The methods share no state.
 */
package app.obtenix

import android.content.Context
import api.ApiService
import api.callback.enqueueWithBaseResponse
import app.InviteDialogGuard
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.bean.FriendRelationIdsBean
import com.daltavia.ui.me.bean.FriendRelationshipBean
import network.ApiClientManager

class FriendRelationRepository {

    /**
     * Kotlin runs this block on every construction before the secondary constructor's empty body.
     * It takes the application context from InviteDialogGuard, not any context passed in.
     */
    init {
        ExtCurrentMember.mine(InviteDialogGuard.getAppContext())
    }

    /**
     * The context argument is never read, so callers may omit it or pass null.
     */
    constructor(context: Context? = null)

    fun requestFriendRelation(friendRelationIdsBean: FriendRelationIdsBean, action: (FriendRelationshipBean?) -> Unit) {
        // If checkBosomFriends returns null, let skips the request and action is never called.
        ApiClientManager.instance.getService(ApiService::class.java).checkBosomFriends(friendRelationIdsBean)?.let {
            it.enqueueWithBaseResponse {
                // A null or empty body returns without calling action. Callers therefore hear back
                // only for a first element, a failure or an error. For a body [a, b], action gets
                // a.
                onResponse = { _, body ->
                    body?.let { friendRelation ->
                        if (friendRelation.size > 0) {
                            action(friendRelation[0])
                        }
                    }
                }
                // Failure and error are not told apart; both call action with null.
                onFailure = { _, _ ->
                    action(null)
                }
                onError = { _, _ ->
                    action(null)
                }
            }
        }
    }

    /**
     * Unlike requestFriendRelation, this method passes the whole list to action, even an empty
     * one.
     */
    fun requestFriendRelationList(friendRelationIdsBean: FriendRelationIdsBean, action: (ArrayList<FriendRelationshipBean>) -> Unit) {

        ApiClientManager.instance.getService(ApiService::class.java).checkBosomFriends(friendRelationIdsBean)?.let {
            it.enqueueWithBaseResponse {
                onResponse = { _, body ->
                    body?.let { friendRelation ->
                        action(friendRelation)
                    }
                }
                // Failure and error do nothing, so action runs only when a non-null body arrives.
                onFailure = { _, _ ->

                }
                onError = { _, _ ->

                }
            }
        }
    }
}
