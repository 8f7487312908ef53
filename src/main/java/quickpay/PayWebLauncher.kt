/*
 * Opens QuickPayWebViewActivity for a payment URL. When a live room is available, its presenter
 * id, room id and room mode are added to the URL as query parameters. Nothing happens when the URL
 * is null or blank or when the context is null.
 */
package quickpay

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.daltavia.ui.live.base.utils.QuickPayWebViewActivity
import app.live.gift.LiveRoomHelper
import app.logging.Logger2

object PayWebLauncher {
    @JvmField
    val TAG = PayWebLauncher::class.java.simpleName

    @JvmStatic
    fun launchWebView(context: Context?, url: String?) {
        if (url != null) {
            var decoratedUrl = url
            // The context is checked only after the URL is known to be non-null. A null context
            // returns before any room lookup.
            context ?: return
            if (url.isNotBlank()) {
                // Without a current room, the URL is passed through unchanged.
                LiveRoomHelper.getLiveRoom()?.let { room ->
                    val mode = room.roomMode
                    decoratedUrl = Uri.parse(url).buildUpon().apply {
                        appendQueryParameter("cupid_id", room.presenterId)
                        appendQueryParameter("room_id", room.roomId)
                        // The same roomMode value is appended under three keys: sence_type, sence
                        // and gift_sence_type.
                        appendQueryParameter("sence_type", mode)
                        appendQueryParameter("sence", mode)
                        appendQueryParameter("gift_sence_type", mode)
                    }.build().toString()
                }
                val intent = Intent(context, QuickPayWebViewActivity::class.java).apply {
                    // The activity reads the final URL from the "url" extra.
                    putExtra("url", decoratedUrl)
                }
                Logger2.info(TAG, "startTransparentWebView :: decoratedUrl = $decoratedUrl")
                context.startActivity(intent)
            }
        }
    }

}
