package ui.vip

import android.content.Context
import androidx.fragment.app.Fragment
import app.util.CommonModule
import app.friend.FriendRequestRepository
import app.message.MessageHelper
import com.daltavia.common.utils.ActivityUtils as ContextUtil
import com.daltavia.ui.me.bean.FriendsCountBean
import com.daltavia.ui.message.bean.NewFriendRequestList
import com.daltavia.ui.message.bussiness.ConversationType
import app.friends2.AppEventManager
import friends.FriendsPresenter
import friends.FriendsView

class NewFriendPresenter(
    private val view: FriendsView,
    private val model: AppEventManager
) : FriendsPresenter {
    private val repository = FriendRequestRepository()
    private var requestList: NewFriendRequestList? = null

    /**
     * Picks a usable context from whatever the view is, falling back to the app-wide context when
     * the view is none of these types.
     */
    private fun resolveContext(): Context {
        return when (view) {
            is Context -> view
            is android.app.Activity -> view
            is Fragment -> view.requireContext()
            is android.app.Dialog -> view.context
            else -> CommonModule.getContext()
        }
    }

    fun setRequestList(value: NewFriendRequestList?) {
        requestList = value
    }

    override fun reloadData() {
        model.postFollowedRead()
    }

    override fun observeFriendsCount() {
        // The result arrives untyped, so anything that is not a FriendsCountBean is dropped, and
        // nothing is shown once the resolved context is no longer valid.
        model.fetchFriendsCount { _, target ->
            if (!ContextUtil.isContextValid(resolveContext())) return@fetchFriendsCount
            (target as? FriendsCountBean)?.let {
                view.setFriendsCount(it)
            }
        }
    }

    override fun getRequestList(): NewFriendRequestList? {
        return requestList
    }

    override fun loadVisitorUnreadCount() {
        // The count goes straight to the view with no context check, so the view must tolerate
        // late calls.
        MessageHelper.fetchUnreadCountAsync(ConversationType.RECENT_VISITOR.value, object : MessageHelper.UnreadCountCallback {
            override fun onUnreadCount(count: Int) {
                view.setVisitorUnreadCount(count)
            }
        })
    }

    /**
     * The query result is only stored, not pushed to the view; callers read it later through
     * getRequestList, which stays null until the callback runs.
     */
    override fun loadNewFriendRequests() {
        repository.queryNewFriendRequests(0, { result ->
            setRequestList(result)
        })
    }
}
