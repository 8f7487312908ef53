/*
 * A share filter interface whose channel defaults to ShareChannel.WECHAT.
 */
package app.wechat

import com.daltavia.core.share.common.ShareChannel
import share.filter.ShareFilter

interface ShareChannelApi : ShareFilter {
    fun getShareChannel(): ShareChannel {
        return ShareChannel.WECHAT
    }
}
