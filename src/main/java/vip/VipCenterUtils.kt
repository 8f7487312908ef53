package vip

import android.content.Context
import android.os.Looper

object VipCenterUtils {

    /**
     * The VIP center opens on the main thread only; a call from any other thread is posted there.
     */
    @JvmStatic
    fun shouldPostToMain(context: Context?): Boolean = Looper.myLooper() != Looper.getMainLooper()
}
