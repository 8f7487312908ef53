/*
 * Listener for the hello-topic dialog. The chosen topic text is sent as a message, and the list
 * scrolls to position 0. The dialog is then closed through the shared reference, which the caller
 * fills before showing it.
 */
package com.daltavia.ui.message.activity

import androidx.recyclerview.widget.RecyclerView
import com.daltavia.ui.message.view.ChatMessageHelloDialog
import kotlin.jvm.internal.Ref.ObjectRef
import me.daltavia.R

internal class HelloTopicListener(
    private val activity: ConversationActivity2,
    private val dialogRef: ObjectRef<ChatMessageHelloDialog>
) : ChatMessageHelloDialog.OnHotAndHelloTopicListener {
    override fun onTopicSelected(s: String?) {
        activity.sendMessageContent(s)
        // The !! throws if the layout has no recyclerView.
        activity.findViewById<RecyclerView>(R.id.recyclerView)!!.scrollToPosition(0)
        dialogRef.element?.dismiss()
    }
}
