/*
 * Rate-limits the return-gift popup per user by storing the last show time under an MD5 key built
 * from the uid.
 */
package app.obtenix

import app.InviteDialogGuard
import com.daltavia.common.utils.Md5Utils
import com.daltavia.model.ext.ExtCurrentMember
import app.util5.MmkvPrefs
import app.util5.logWarning

class ReturnGiftWinRateMonitor(private var intervalMillis: Long) {

	fun shouldShowReturnGiftWin(): Boolean {
		logWarning(TAG, "config ,interval = ${intervalMillis / 60 / 1000f}分钟")
		val key = Md5Utils.md5("${ExtCurrentMember.uid()}$LAST_SHOW_TAG")
		val lastShowTime = MmkvPrefs.getLong(InviteDialogGuard.getAppContext(), key)
		val nowMillis = System.currentTimeMillis()

		val interval = nowMillis - lastShowTime

		// A true answer also stores now, so the check consumes the slot. With intervalMillis
		// 1,800,000 and a show 20 minutes ago, interval is 1,200,000, so the call returns false
		// and writes nothing.
		return if (interval >= intervalMillis) {
			logWarning(TAG, "showReturnGiftWin , interval = ${interval / 1000f / 60}分钟 ，show")
			MmkvPrefs.putLong(key, nowMillis)
			true
		} else {
			logWarning(TAG, "showReturnGiftWin , , interval = ${interval / 1000f / 60}分钟，not show")
			false
		}
	}

	companion object {
		private const val TAG = "ReturnGiftWinRateMonitor"
		private const val LAST_SHOW_TAG = "last_show_return_gift_win"
	}

}
