/*
 * Configures and starts the APM SDK: init logs a line and hands ApmSdk a configuration callback,
 * and each nested object fills one section of the config tree. ApmConfigInit sets the top-level
 * fields and passes the uploader and collect sections to their own callbacks, and
 * CollectConfigInit then passes one singleton callback per collector section. The callbacks hold
 * no state, so every value is written only when a callback is invoked. Only the build type and
 * channel come from runtime state; all other values are fixed in this file.
 */
package app.apm.init

import android.content.Context
import app.apm.ApmSdk
import app.config2.AppConfig
import app.util5.getVersionFromCodeTag
import app.util5.isDebugTag
import app.channel.ChannelManager
import com.daltavia.apm.core.config.ApmConfig
import com.daltavia.apm.core.config.BlockConfig
import com.daltavia.apm.core.config.CollectConfig
import com.daltavia.apm.core.config.DbConfig
import com.daltavia.apm.core.config.FunctionConfig
import com.daltavia.apm.core.config.OkHttpConfig
import com.daltavia.apm.core.config.PerformConfig
import com.daltavia.apm.core.config.RenderConfig
import com.daltavia.apm.core.config.StartupConfig
import com.daltavia.apm.core.config.TemperatureConfig
import com.daltavia.apm.core.config.UploaderConfig
import com.daltavia.ui.home.MainActivity
import com.daltavia.ui.live.base.BaseLiveRoomActivity
import com.daltavia.ui.live.group.LiveGroupActivity
import com.daltavia.ui.login.GuideActivity
import com.daltavia.ui.login.SplashActivity
import com.daltavia.ui.message.MessageDialogUI
import com.daltavia.ui.message.MessageUI
import app.logging.Logger2

object ApmInitializer {
    val TAG: String = this.javaClass.simpleName

    /**
     * Expects a Context; ApmConfigInit is passed as an object, so AppConfig and ChannelManager are
     * not read until the callback runs.
     */
    fun init(app: Context) {
        Logger2.info(TAG, "init ::")
        ApmSdk.init(app, ApmConfigInit)
    }

    private object ApmConfigInit : (ApmConfig) -> Unit {
        override fun invoke(config: ApmConfig) {
            config.debug = false
            // Only two build types are reported: release when AppConfig.IS_PUBLISH is true, and
            // test for every other build.
            config.buildType = if (AppConfig.IS_PUBLISH) "release" else "test"
            // orEmpty turns a missing channel into an empty string, so the field is never set to
            // null.
            config.channel = ChannelManager.getInstance().getChannel().orEmpty()
            // The same tag string is repeated in BuglyConfigInit, so both must be changed together
            // for a new version.
            config.codeTag = "daltavia-7.7.448"
            config.abi = "arm64"
            // Each section is filled by its own callback object below, which keeps that section's
            // values in one place.
            config.uploader(UploaderConfigInit)
            config.collect(CollectConfigInit)
        }

        private object UploaderConfigInit : (UploaderConfig) -> Unit {
            override fun invoke(config: UploaderConfig) {
                config.tokenServerUrl = "https://api.service-main.example/v3/aliyun/sts"
                // Both timing values are Long, and the interval is ten times the initial delay.
                config.initialDelay = 3000L
                config.interval = 30000L
            }
        }

        private object CollectConfigInit : (CollectConfig) -> Unit {
            /**
             * Nine sections are configured here, one callback each.
             */
            override fun invoke(config: CollectConfig) {
                config.startupConfig(StartupConfigInit)
                config.renderConfig(RenderConfigInit)
                config.okHttpConfig(OkHttpConfigInit)
                config.blockConfig(BlockConfigInit)
                config.functionConfig(FunctionConfigInit)
                config.dbConfig(DbConfigInit)
                config.performConfig(PerformConfigInit)
                config.temperatureConfig(TemperatureConfigInit)
                config.buglyConfig(BuglyConfigInit)
            }

            private object StartupConfigInit : (StartupConfig) -> Unit {
                override fun invoke(config: StartupConfig) {
                    // Activities are stored by fully qualified class name rather than as Class
                    // objects, so any match on them is by name string.
                    config.launchActivity = SplashActivity::class.java.name
                    config.mainActivity = MainActivity::class.java.name
                }
            }

            private object RenderConfigInit : (RenderConfig) -> Unit {
                override fun invoke(config: RenderConfig) {
                    // With the include rule on, render collection is limited to the six screen
                    // class names in this set; being a HashSet, it ignores duplicates.
                    config.useIncludeRule = true
                    config.includes = hashSetOf(
                        GuideActivity::class.java.name,
                        MainActivity::class.java.name,
                        BaseLiveRoomActivity::class.java.name,
                        LiveGroupActivity::class.java.name,
                        MessageUI::class.java.name,
                        MessageDialogUI::class.java.name
                    )
                }
            }

            private object OkHttpConfigInit : (OkHttpConfig) -> Unit {
                override fun invoke(config: OkHttpConfig) {
                    // The same include rule is applied to HTTP calls, using URL prefixes for the
                    // test, staging, production and market hosts; the market entry has no trailing
                    // slash.
                    config.useIncludeRule = true
                    config.includes = hashSetOf(
                        "https://test1-api.service-main.example/",
                        "https://api-staging.service-main.example/",
                        "https://api.service-main.example/",
                        "https://market.service-main.example"
                    )
                }
            }

            private object BlockConfigInit : (BlockConfig) -> Unit {
                override fun invoke(config: BlockConfig) {
                    // The block threshold is 5000, against 10 for function timing below, so the
                    // two collectors use thresholds 500 times apart.
                    config.minBlockMills = 5000L
                }
            }

            private object FunctionConfigInit : (FunctionConfig) -> Unit {
                override fun invoke(config: FunctionConfig) {
                    config.minBlockMills = 10L
                }
            }

            private object DbConfigInit : (DbConfig) -> Unit {
                override fun invoke(config: DbConfig) {
                    // Database collection is limited to four named tables, with a minimum time of
                    // 20.
                    config.minTime = 20L
                    config.tables = hashSetOf("msg", "conversation", "member", "sync_result")
                }
            }

            private object PerformConfigInit : (PerformConfig) -> Unit {
                override fun invoke(config: PerformConfig) {
                    config.enableUpload = true
                }
            }

            private object TemperatureConfigInit : (TemperatureConfig) -> Unit {
                override fun invoke(config: TemperatureConfig) {
                    config.scanInterval = 5000L
                }
            }

            private object BuglyConfigInit : (AppConfig) -> Unit {
                override fun invoke(config: AppConfig) {
                    config.debug = false
                    config.channel = "YOUR_BUGLY_APP_ID"
                    val codeTag: String = "daltavia-7.7.448"
                    // A debug tag forces the version to 9.9.9; otherwise getVersionFromCodeTag
                    // derives the version from the tag.
                    val versionName = if (isDebugTag(codeTag)) "9.9.9" else getVersionFromCodeTag(codeTag)
                    config.version = versionName
                }
            }
        }
    }
}
