/*
 * Applies a ThemeState to the host fragment's activity window: bar colors, translucency flags,
 * light-bar system UI flags, layout-no-limit and the root view's fitsSystemWindows. attach must
 * run first; it keeps the state object and a weak reference to the fragment, and registers the
 * wrapper as a lifecycle observer. On every ON_START a non-embedded wrapper replays the state
 * through restoreState and loadState, which call the public setters in a fixed order. Each setter
 * works inside inWindow, and all but the two translucency setters record their value in state, so
 * a later replay repeats it. An embedded wrapper leaves window-wide settings alone and applies
 * only the light-bar flags and a positive systemUiVisibility.
 */
package com.daltavia.core.uikit.containers.theme

import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import java.lang.ref.WeakReference
import uikit.refresh.logger
import theme.ThemeHost
import theme.ThemeState

/**
 * 对 [ThemeHost] 基础功能的扩展包装
 */
class ThemeWrapper(private val embedded: Boolean) : ThemeHost, LifecycleObserver {

    companion object;

    private val tag = ThemeWrapper::class.java.simpleName

    /**
     * attach replaces this with the caller's own object rather than a copy, so setter writes also
     * show in the ThemeState passed in; restoreState replays whatever it holds.
     */
    override var state: ThemeState = ThemeState()
    /**
     * Starts as an empty reference, so any setter called before attach only logs an error in
     * inWindow.
     */
    private var hostRef: WeakReference<Fragment?> = WeakReference(null)
    /**
     * Kept apart from the weak reference so log lines still name the fragment after it is
     * collected; null until attach.
     */
    private var hostName: String? = null


    override fun attach(fragment: Fragment, rootTheme: ThemeState) {
        state = rootTheme
        hostName = fragment.javaClass.simpleName
        logger.verbose(tag, "$hostName.attach ::")
        hostRef = WeakReference(fragment)
        fragment.lifecycle.addObserver(this)
    }

    /**
     * Sets flags only when some of its bits are missing; e.g. origin 0b0101 with flags 0b0010
     * gives 0b0111 and "enabled", while 0b0111 comes back unchanged with "already enabled".
     */
    private fun enableFlags(origin: Int, flags: Int): Pair<Int, String> {
        val isEnabled = (origin and flags) == flags
        return if (isEnabled) {
            origin to "already enabled"
        } else {
            (origin or flags) to "enabled"
        }
    }

    /**
     * Clears by xor only when every bit of flags is set, since xor on a partly set mask would turn
     * the unset bits on; e.g. 0b0111 with 0b0010 gives 0b0101, and a partly set mask is returned
     * unchanged.
     */
    private fun disableFlags(origin: Int, flags: Int): Pair<Int, String> {
        val isEnabled = (origin and flags) == flags
        return if (isEnabled) {
            (origin xor flags) to "disabled"
        } else {
            origin to "already disabled"
        }
    }

    /**
     * The window is looked up fresh on each call through fragment, activity and window; if any
     * link is null the action is skipped, so the setter's state write inside the action is skipped
     * too.
     */
    private fun inWindow(operation: String, action: (Window) -> Unit) {
        val window = hostRef.get()?.activity?.window
        if (window == null) {
            logger.error(tag, "$hostName.inWindow :: window not exist, op = $operation")
            return
        }
        action.invoke(window)
    }

    private fun loadState(c: ThemeState) {
        inWindow("loadState") { window ->
            logger.info(tag, "$hostName.loadState :: state = $c")
            // A zero or negative value leaves the decor view's current flags alone instead of
            // clearing them.
            if (c.systemUiVisibility > 0) {
                window.decorView.systemUiVisibility = c.systemUiVisibility
            }
            if (!embedded) {
                setNavbarColor(c.navbarColor)
                setTranslucentNavbar(c.translucentNavbar)
                setStatusColor(c.statusColor)
                setTranslucentStatus(c.translucentStatus)
                setImmersive(c.immersive)
                setLayoutNoLimit(c.layoutNoLimit)
            }
            // The light-bar setters run last because they read the decor view's current flags and
            // set or clear single bits, so the wholesale write above cannot undo them.
            setLightNavbar(c.lightNavbar)
            setLightStatus(c.lightStatus)
        }
    }

    /**
     * Reapplies on every start, so whatever this host recorded is put back on the shared activity
     * window after it was changed while the host was stopped.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        if (!embedded) {
            logger.debug(tag, "$hostName.onStart ::")
            restoreState()
        } else {
            logger.verbose(tag, "$hostName.onStart :: embedded host no need restore")
        }
    }

    /**
     * 重新应用已保存的状态
     */
    override fun restoreState() {
        logger.debug(tag, "$hostName.restoreDefault ::")
        loadState(this.state)
    }

    /**
     * 沉浸式
     */
    override fun setImmersive(c: Boolean) {
        // The value is recorded before the embedded and view checks, so a later restoreState
        // retries it once the view exists.
        inWindow("setImmersive") { _ ->
            state.immersive = c
            if (!embedded) {
                val view = hostRef.get()?.view
                if (null == view) {
                    logger.error(
                        tag,
                        "$hostName.setImmersive :: enable = $c : failed, view is null, save has been saved for load"
                    )
                    return@inWindow
                }
                // Immersive means fitsSystemWindows is false, so the view is flipped only when it
                // currently equals c; e.g. c = true with fitsSystemWindows true sets it to false,
                // while fitsSystemWindows false is left as is.
                if (view.fitsSystemWindows == c) {
                    logger.verbose(tag, "$hostName.setImmersive :: enable = $c")
                    view.fitsSystemWindows = !c
                } else {
                    logger.verbose(
                        tag,
                        "$hostName.setImmersive :: enable = $c : state no need change"
                    )
                }
            } else {
                logger.warn(
                    tag,
                    "$hostName.setImmersive :: enable = $c, embedded host can't perform this operation"
                )
            }
        }
    }

    /**
     * 展开到系统栏
     */
    override fun setLayoutNoLimit(c: Boolean) {
        inWindow("setLayoutNoLimit") { window ->
            if (!embedded) {
                // Unlike setImmersive, the value is recorded only for non-embedded hosts.
                state.layoutNoLimit = c
                logger.verbose(tag, "$hostName.setLayoutNoLimit :: enable = $c")
                if (c) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                }
            } else {
                logger.warn(
                    tag,
                    "$hostName.setLayoutNoLimit :: enable = $c, embedded host can't perform this operation"
                )
            }
        }
    }

    /**
     * 深色导航栏
     */
    override fun setLightNavbar(c: Boolean) {
        inWindow("setLightNavbar") { window ->
            state.lightNavbar = c
            // The light navigation bar flag needs API 26; below that only the state is recorded,
            // and restoreState will skip it again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val origin = window.decorView.systemUiVisibility
                val targetVisibility: Int
                val reason: String
                if (c) {
                    val result = enableFlags(origin, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
                    targetVisibility = result.first
                    reason = result.second
                } else {
                    val result = disableFlags(origin, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
                    targetVisibility = result.first
                    reason = result.second
                }
                // The full int is written back; only the target bit can differ from origin.
                window.decorView.systemUiVisibility = targetVisibility
                logger.verbose(
                    tag,
                    "$hostName.setLightNavigation :: enable = $c : result = $reason"
                )
            } else {
                logger.warn(
                    tag,
                    "$hostName.setLightNavigation :: enable = $c, system not support, skipped"
                )
            }
        }
    }

    /**
     * 深色顶部栏
     */
    override fun setLightStatus(c: Boolean) {
        inWindow("setLightStatus") { window ->
            state.lightStatus = c
            // The light status bar flag needs API 23; on older systems the value is only recorded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // This local shadows the state property, so in this block state is the visibility
                // int, not the ThemeState.
                val state = window.decorView.systemUiVisibility
                val targetVisibility: Int
                val reason: String
                if (c) {
                    val result = enableFlags(state, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                    targetVisibility = result.first
                    reason = result.second
                } else {
                    val result = disableFlags(state, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                    targetVisibility = result.first
                    reason = result.second
                }
                window.decorView.systemUiVisibility = targetVisibility
                // Logs the flags read back from the decor view after the write, not the computed
                // target.
                logger.verbose(
                    tag, String.format(
                        "$hostName.setLightStatus :: enable = $c, visibility = 0x%08x, result = $reason",
                        window.decorView.systemUiVisibility
                    )
                )
            } else {
                logger.warn(
                    tag,
                    "$hostName.setLightStatus :: enable = $c, system not support, skipped"
                )
            }
        }
    }

    /**
     * 设置导航栏背景色
     */
    override fun setNavbarColor(@ColorInt c: Int) {
        // Embedded hosts change neither the window color nor state.
        inWindow("setNavbarColor") { window ->
            if (!embedded) {
                // -1, ThemeState's unset default, leaves the window's own color; every other int,
                // including opaque colors whose value is negative, is stored and applied.
                if (c != -1) {
                    state.navbarColor = c
                    window.navigationBarColor = c
                    logger.verbose(tag, String.format("$hostName.setNavbarColor :: color = 0x%08x", c))
                } else {
                    logger.error(
                        tag,
                        "$hostName.setNavbarColor :: invalid color : color = $c"
                    )
                }
            } else {
                logger.warn(
                    tag, String.format(
                        "$hostName.setNavbarColor :: color = 0x%08x, embedded host can't perform this operation",
                        c
                    )
                )
            }
        }
    }

    override fun setStatusColor(@ColorInt c: Int) {
        inWindow("setStatusColor") { window ->
            if (!embedded) {
                // Same rule as the navbar color: any value but the unset -1 is stored and applied.
                if (c != -1) {
                    state.statusColor = c
                    window.statusBarColor = c
                    logger.verbose(tag, String.format("$hostName.setStatusColor :: color = 0x%08x", c))
                } else {
                    logger.error(
                        tag,
                        "$hostName.setStatusColor :: invalid color : color = $c"
                    )
                }
            } else {
                logger.warn(
                    tag, String.format(
                        "$hostName.setStatusColor :: color = 0x%08x, embedded host can't perform this operation",
                        c
                    )
                )
            }
        }
    }

    /**
     * Neither translucency setter writes to state, so restoreState keeps reapplying whatever the
     * stored ThemeState holds for it.
     */
    override fun setTranslucentNavbar(c: Boolean) {
        inWindow("setTranslucentNavbar") { window ->
            if (!embedded) {
                logger.verbose(tag, "$hostName.setTranslucentNavbar :: enable = $c")
                if (c) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                }
            } else {
                logger.warn(
                    tag,
                    "$hostName.setTranslucentNavbar :: enable = $c, embedded host can't perform this operation"
                )
            }
        }
    }

    /**
     * Same as setTranslucentNavbar for the status bar, and likewise not recorded in state.
     */
    override fun setTranslucentStatus(c: Boolean) {
        inWindow("setTranslucentStatus") { window ->
            if (!embedded) {
                logger.verbose(tag, "$hostName.setTranslucentStatus :: enable = $c")
                if (c) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                }
            } else {
                logger.warn(
                    tag,
                    "$hostName.setTranslucentStatus :: enable = $c, embedded host can't perform this operation"
                )
            }
        }
    }
}
