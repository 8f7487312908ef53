/*
 * Returns the channel string by delegating straight to HumeSDK.getChannel with the given context,
 * caching nothing.
 */
package attribution

import android.content.Context
import com.bytedance.hume.readapk.HumeSDK

/**
 * desc : 获取渠道号
 */
object ChannelUtil {

    /**
     * 获取 Channel 的值
     *
     */
    @JvmStatic
    fun getChannel(mContext: Context): String? {
        return HumeSDK.getChannel(mContext)
    }
}
