/*
 * Turns the shared invite list into a matchmaking list. Invites go through
 * StrictMatchInviteViewModel, tapping a row opens a chat, and a true result from the view model is
 * posted on the event bus as ExtraShell. The view model is created lazily on first use and is
 * scoped to this fragment.
 */
package com.daltavia.ui.live.strict.match.dialog.invite

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.daltavia.common.utils.ActivityUtils
import app.extra.ExtraShell
import app.util5.AppNavigator
import com.daltavia.common.utils.StringUtils
import com.daltavia.event.EventBusManager
import com.daltavia.ui.live.strict.auth.dialog.invite.AuthInviteUserBean
import com.daltavia.ui.live.strict.auth.dialog.invite.StrictAuthInviteListFragment

class StrictMatchInviteListFragment : StrictAuthInviteListFragment() {

    private val mMatchViewModel by lazy {
        ViewModelProvider(this)[StrictMatchInviteViewModel::class.java]
    }

    override fun inviteUser(userBean: AuthInviteUserBean) {
        // Only the member is passed on, and both id arguments are empty strings.
        mMatchViewModel.inviteGuest(userBean.user, "", "")
    }

    // Opens the known chat directly, otherwise fetches the conversation id first
    override fun onItemClick(userBean: AuthInviteUserBean, position: Int) {
        val chatId = userBean.chat_id

        // A null chat_id, one that StringUtils treats as empty, or "0" means there is no chat yet.
        // So "0" starts a lookup by the member's id, while "42" opens the chat at once.
        if (chatId == null || StringUtils.isEmptyString(chatId) || "0" == chatId) {
            val member = userBean.user
            mMatchViewModel.fetchConversationId(member?.id) { chatId ->
                if (StringUtils.isEmptyString(chatId)) {
                    return@fetchConversationId
                }

                val context = context
                // The lookup answers later, when the fragment may already be detached. So the
                // context and its activity are checked first, and a null id from a failed lookup
                // is dropped.
                if (context != null && ActivityUtils.isActivityAlive(context) && chatId != null) {
                    AppNavigator.openConversation(requireContext(), chatId)
                }
            }
        } else {
            AppNavigator.openConversation(requireContext(), chatId)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so a
        // recreated view does not stack up observers.
        mMatchViewModel.liveResult.observe(viewLifecycleOwner) {
            if (it) {
                EventBusManager.eventBus.post(ExtraShell())
            }
        }
    }
}
