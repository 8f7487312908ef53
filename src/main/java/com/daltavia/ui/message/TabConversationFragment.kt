package com.daltavia.ui.message

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.misc.UnreadManager
import com.daltavia.ui.message.fragment.FriendsConversationFragment
import me.daltavia.R

/**
 * The message tab: the conversation list, with the friend guide and the chat prompt above it.
 */
class TabConversationFragment : Fragment() {
    private var mView: View? = null
    private var conversationFragment: FriendsConversationFragment? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = mView ?: inflater.inflate(R.layout.fragment_tab_conversation, container, false).also { mView = it }
        (view.parent as? ViewGroup)?.removeView(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val fragment = childFragmentManager.findFragmentByTag(TAG_CONVERSATIONS) as? FriendsConversationFragment
                ?: FriendsConversationFragment()
        if (!fragment.isAdded) {
            childFragmentManager.beginTransaction().replace(R.id.layoutConversations, fragment, TAG_CONVERSATIONS).commitNow()
        }
        conversationFragment = fragment
        fragment.userVisibleHint = !isHidden
        view.findViewById<View>(R.id.friendGuide)?.setOnClickListener { hideFriendGuide() }
    }

    /**
     * The tab was selected: the list loads what changed meanwhile.
     */
    fun notifyDataSetTabChanged() {
        conversationFragment?.takeIf { it.isAdded }?.onVisible()
    }

    /**
     * The tab was left: guides and prompts that belong to it go away.
     */
    fun currentTabOnPause() {
        hideFriendGuide()
        mView?.findViewById<View>(R.id.chatPrompt)?.visibility = View.GONE
    }

    /**
     * The acquaintance list's unread counts changed: the tab's unread total is counted again.
     */
    fun notifyAcquaintanceUnread() {
        UnreadManager.refresh()
    }

    /**
     * The 1v1 list's unread counts changed: the tab's unread total is counted again.
     */
    fun notify1v1Unread() {
        UnreadManager.refresh()
    }

    fun hideFriendGuide() {
        mView?.findViewById<View>(R.id.friendGuide)?.visibility = View.GONE
    }

    /**
     * Whether the prompt to send a voice or picture message is on screen.
     */
    fun checkChatToMicPromptShowing(): Boolean {
        return mView?.findViewById<View>(R.id.chatPrompt)?.visibility == View.VISIBLE
    }

    companion object {
        private const val TAG_CONVERSATIONS = "conversations"
    }
}
