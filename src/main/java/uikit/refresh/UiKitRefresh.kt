/*
 * Sets up the global pull-to-refresh look: initialize or configure stores a Config, then
 * applyRefreshResource registers SmartRefreshLayout default header and footer creators that build
 * the uikit classics views. The creators capture the animation resource at registration, so only
 * headers and footers created after a call see a new value.
 */
package uikit.refresh

import android.content.Context
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.daltavia.core.uikit.view.UiKitClassicsRefreshFooter
import com.daltavia.core.uikit.view.UiKitClassicsRefreshHeader
import app.configure.UIConfigureManager
import app.logging.Logger
import app.logging.Logger2

object UiKitRefresh {

    private val TAG = UiKitRefresh::class.java.simpleName

    internal val logger: Logger = Logger2.newLogger("core:uikit")

    data class Config(
        var debug: Boolean = false,
        var memberAge: Int = 25,
        var loadingSvgResource: String? = null,
        var enableConfigUi: Boolean = true
    )

    var config: Config = Config()

    @JvmStatic
    fun initialize(context: Context?, config: Config? = null) {
        logger.info(TAG, "initialize :: context = $context, config = $config")
        // A null context returns before anything is stored or registered, even when a config is
        // given.
        if (context == null) return
        config?.let { this.config = it }

        if (this.config.enableConfigUi) { // 根据配置决定是否启动UI配置
            UIConfigureManager.getInstance().init(context)
        }

        // The argument, not the stored config, is passed, so initialize with a null config
        // registers creators without an animation resource even if one was configured earlier.
        applyRefreshResource(config?.loadingSvgResource)
    }

    fun configure(init: Config.() -> Unit) {
        config.apply(init)
        applyRefreshResource(config.loadingSvgResource)
    }

    /**
     * 使用[SmartRefreshLayout]实现的刷新视图组件
     */
    private fun applyRefreshResource(loadingAnim: String?) {
        logger.info(TAG, "setRefreshLayout :: setRefresh anim res to $loadingAnim")
        //全局设置刷新 header
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context: Context, _: RefreshLayout ->
            UiKitClassicsRefreshHeader(context).apply {
                if (loadingAnim != null) {
                    setResources(loadingAnim, loadingAnim)
                }
            }
        }

        //全局设置刷新 footer
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context: Context, _: RefreshLayout ->
            UiKitClassicsRefreshFooter(context).apply {
                if (loadingAnim != null) {
                    setResources(loadingAnim, loadingAnim)
                }
            }
        }
    }
}
