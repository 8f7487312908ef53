/*
 * Success callback that repaints the auto-invitation switch to match the closed flag captured at
 * construction. The switch view and label may be null and are then skipped, but the fragment must
 * still have a context.
 */
package com.daltavia.ui.live.video

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.iyidui.R
import live.callback.SimpleCallback

/**
 * Updates the auto-invitation switch background, label and label color
 * once the new state has been applied.
 */
class AutoInvitationCallback(
    private val view: View?,
    private val closed: Boolean,
    private val textView: TextView?,
    private val fragment: PrivateVideoMatchingRoomFragment,
) : SimpleCallback {
    override fun onSuccess() {
        view?.setBackgroundResource(
            if (closed) R.drawable.live_bottom_bg_auto_invitation_off else R.drawable.live_bottom_bg_auto_invitation_on,
        )
        textView?.text = if (closed) "关" else "开"
        // mContext is force-unwrapped, so running this after the fragment has lost its context
        // throws a NullPointerException.
        textView?.setTextColor(
            ContextCompat.getColor(
                fragment.mContext!!,
                if (closed) R.color.live_auto_invitation_close else R.color.live_auto_invitation_open,
            ),
        )
    }
}
