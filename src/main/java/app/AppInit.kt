/*
 * Starts the app's components in a fixed order, then keeps the push SDK login in step with the
 * logged-in member. init stores the Application and starts each SDK. It hands UI configuration and
 * location start-up to PrivacyManager under a tag, then registers IM. It fills the share config
 * from the saved member, calls onLogin once directly, and finally subscribes to login events.
 */
package app

import android.app.Application
import app.apm.init.ApmInitializer
import app.apm.init.BeautyInitializer
import app.apm.init.SdkLauncher
import app.apm.init.SecureSessionInit
import app.apm.init.WebViewFixer
import app.common3.DeviceUtils
import app.configure.UIConfigureManager
import app.eventbus.EventBusHelper
import app.im.ImServiceManager
import app.util5.logWarning
import com.daltavia.model.ext.ExtCurrentMember
import com.liulishuo.filedownloader.FileDownloader
import events.LoginSuccessEvent
import im.attachment.AttachmentParser
import location.LocationManager
import me.daltavia.R
import org.greenrobot.eventbus.Subscribe
import permission2.PermissionModule
import privacy.PrivacyManager
import router.Router
import share.runtime.ShareConfigHolder

/**
 * Starts the application's components once Koin is up.
 */
object AppInit {

    private const val TAG = "AppInit"

    /**
     * Set first in init. onLogin reads it, so calling onLogin before init throws.
     */
    private lateinit var application: Application
    /**
     * The member id last logged in to the push SDKs; null until the first login.
     */
    private var pushMemberId: String? = null

    fun init(application: Application) {
        this.application = application
        logWarning(TAG, "init ::")
        WebViewFixer.setup(application)
        Router.initialize3(application)
        PermissionModule.initialize(application)
        ApmInitializer.init(application)
        FileDownloader.setup(application)
        SecureSessionInit.init(application)
        // The post-init step runs here only when the privacy agreement was already given at start.
        if (PrivacyManager.isAgreed()) PrivacyManager.runPostInit()
        PrivacyManager.runWhenAgreedLater("UiConfigInit") { UIConfigureManager.getInstance().init(application) }
        PrivacyManager.runAfterAgreePrivacy("LocationInit", true) { LocationManager.initialize(application, null) }
        ImServiceManager.init(application, ImServiceManager.ImConfig(
            appKey = application.getString(R.string.nim_app_key),
            attachmentParser = AttachmentParser(),
        ))
        // The effect processors need their licence asset; without it the app runs without effects.
        try {
            // A failure here is logged and swallowed, so start-up continues without effects.
            BeautyInitializer.init(application)
        } catch (e: Exception) {
            logWarning(TAG, "init :: effects unavailable, exp = ${e.message}")
        }
        // The share config takes the member saved at this moment; later logins do not update it.
        val member = ExtCurrentMember.mine(application)
        ShareConfigHolder.setConfig {
            appId = DeviceUtils.getWxAppId(application)
            memberId = member.id
            inviteCode = member.invite_code
        }
        // Called directly before registering, so a member already saved at start logs in to push
        // without waiting for an event.
        onLogin(null)
        EventBusHelper.register(this)
    }

    /** At start and after each log-in, the saved member logs in to the push SDKs, once per member. */
    @Subscribe
    fun onLogin(event: LoginSuccessEvent?) {
        val member = ExtCurrentMember.mine(application)
        // Example: at start member "42" sets pushMemberId to "42". A later event for "42" is
        // ignored, while one for "43" initializes again. A blank id is skipped and leaves
        // pushMemberId unchanged.
        if (!member.id.isNullOrBlank() && member.id != pushMemberId) {
            pushMemberId = member.id
            SdkLauncher.initialize(application, member.id, member.auth_id.orEmpty())
        }
    }
}
