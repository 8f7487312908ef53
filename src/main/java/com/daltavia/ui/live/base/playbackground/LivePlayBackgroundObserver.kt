/*
 * Toggles mute on two optional players as the lifecycle owner changes state: both are muted on
 * resume, and on stop both are unmuted unless willActive reports foreground or membership. The
 * other lifecycle callbacks only forward to the interface defaults. Safe calls skip any null
 * player, so either player can be absent.
 */
package com.daltavia.ui.live.base.playbackground

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import app.AppDelegate
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.video.manager.IBaseLifeCyclePresenter
import membership.BackgroundPlaySetting
import membership.MembershipCheck
import mute.MuteControl

/**
 * 直播切换后台与会员静音切换统一逻辑
 */
class LivePlayBackgroundObserver(
    private var currentPlayer: MuteControl?,
    private var switchPlayer: MuteControl?,
    private var checkMember: MembershipCheck?
) : IBaseLifeCyclePresenter {

    init {
        ExtCurrentMember.mine(AppDelegate.getContext())
    }

    /**
     * Created once per observer and read only by willActive.
     */
    private var backgroundPlaySetting: BackgroundPlaySetting = BackgroundPlaySetting()

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun onStart(owner: LifecycleOwner) = super.onStart(owner)

    /**
     * Both players get setMuted(true) on every resume, whatever the membership state.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        currentPlayer?.setMuted(true)
        switchPlayer?.setMuted(true)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause(owner: LifecycleOwner) = super.onPause(owner)

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        // This early return leaves both players unchanged whenever willActive is true, for example
        // for a member in the background; otherwise both get setMuted(false).
        if (willActive()) return
        currentPlayer?.setMuted(false)
        switchPlayer?.setMuted(false)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun onDestroy(owner: LifecycleOwner) = super.onDestroy(owner)

    /**
     * True if any one source holds: the app is in the foreground, the background setting
     * reports a member, or checkMember does. A null checkMember counts as false.
     */
    fun willActive(): Boolean {
        // The checks short-circuit left to right, so neither membership source is queried while
        // the app is in the foreground.
        return AppDelegate.isInForeground() || backgroundPlaySetting.isMember() || checkMember?.isMember() == true
    }

}
