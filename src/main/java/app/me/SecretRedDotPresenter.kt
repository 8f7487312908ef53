/*
 * Tracks, per user, whether the privacy settings red dot was already shown. A boolean is stored in
 * MmkvPrefs under the MD5 of the current uid plus a fixed suffix. shouldShowReddot returns the
 * inverse of that flag, so saveReddot(true) hides the dot.
 */
package app.me

import app.InviteDialogGuard
import app.util5.MmkvPrefs
import app.util5.logWarning
import com.daltavia.common.utils.Md5Utils
import com.daltavia.model.ext.ExtCurrentMember

/**
 * 隐私设置按钮红点的显示状态
 */
object SecretRedDotPresenter {

    private const val TAG = "SecretRedDotPresenter"

    @JvmStatic
    fun shouldShowReddot(): Boolean {
        val key = ExtCurrentMember.uid() + "setting_secret_reddot"
        val reddotShown = MmkvPrefs.getBoolean(InviteDialogGuard.getAppContext(), Md5Utils.md5(key))
        logWarning(TAG, "showReddot ,result = $reddotShown")
        return !reddotShown
    }

    @JvmStatic
    fun saveReddot(value: Boolean) {
        MmkvPrefs.putBoolean(Md5Utils.md5(ExtCurrentMember.uid() + "setting_secret_reddot"), value)
        logWarning(TAG, "updateReddot ,value = $value")
    }
}
