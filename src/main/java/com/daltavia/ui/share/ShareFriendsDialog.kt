/*
 * Shows a dialog with a transparent background and the response's dialog image. Tapping the image
 * passes the stored response to the ShareCallback and then dismisses. The close button only
 * dismisses.
 */
package com.daltavia.ui.share

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import app.util5.ImageLoader
import cn.iyidui.R
import com.daltavia.ui.share.bean.ShareFriendsResponse
import me.daltavia.R.id

class ShareFriendsDialog(private val mContext: Context, private val callback: ShareCallback?) : AlertDialog(mContext) {

    private var shareFriendsResponse: ShareFriendsResponse? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.daltavia_view_share_friends_dialog)
        window?.setBackgroundDrawableResource(android.R.color.transparent)

        findViewById<ImageView>(id.closeButton).setOnClickListener {
            dismiss()
        }
        findViewById<ImageView>(id.contentImage).setOnClickListener {
            // The response is null if setData was never called, and with a null callback the tap
            // only dismisses.
            callback?.onShare(shareFriendsResponse)
            dismiss()
        }
    }

    /**
     * This finds the image view from the layout that onCreate sets, so it is meant to be called
     * after the dialog has been shown.
     */
    fun setData(shareFriendsResponse: ShareFriendsResponse) {
        this.shareFriendsResponse = shareFriendsResponse
        ImageLoader.getInstance().loadPlaceholder(mContext, findViewById<ImageView>(id.contentImage), shareFriendsResponse.dialog_image, R.drawable.daltavia_icon_default_gift)
    }

    interface ShareCallback {
        fun onShare(response: ShareFriendsResponse?)
    }
}
