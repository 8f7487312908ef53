package com.daltavia.ui.message.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.common2.ToastUtil
import app.conversation.BosomFriendsRepository
import com.daltavia.common.utils.ActivityUtils
import me.daltavia.R

/**
 * Asks to release the bosom friend relation with the member [args] in category [act], which frees
 * its slot. [fromInvite] is set when the prompt comes from an invite that failed for lack of a
 * free slot.
 */
class UnlockFriendBitDialog(
    private val fromInvite: Boolean,
    private val listener: UnlockListener? = null,
    private val args: String?,
    private val act: String?
) : DialogFragment() {

    interface UnlockListener {
        fun onSuccess()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_unlock_friend_bit, container, false)
        view.findViewById<TextView>(R.id.tv_unlock_friend_content).setText(
            if (fromInvite) R.string.unlock_friend_bit_full_content else R.string.unlock_friend_bit_content
        )
        view.findViewById<View>(R.id.btn_unlock_friend_cancel).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.btn_unlock_friend_confirm).setOnClickListener { unlock() }
        return view
    }

    private fun unlock() {
        BosomFriendsRepository().requestBosomFriendsGift(
            context,
            "unlock",
            act,
            flowService = args,
            vibratePosition = args,
            onSuccess = {
                if (ActivityUtils.isActivityAlive(activity)) {
                    listener?.onSuccess()
                    dismiss()
                }
            },
            failure = { _, msg -> ToastUtil.showText(msg) }
        )
    }
}
