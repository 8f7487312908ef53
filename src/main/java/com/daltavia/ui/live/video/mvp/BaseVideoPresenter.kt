/*
 * Shared base for video-room presenters. It holds the room view and room controller, and at
 * construction it loads the current member and both configuration models from the app context. The
 * membership checks below all compare the current member's id against the room state, which they
 * read from the controller on each call. The lifecycle callbacks only forward to the interface's
 * own implementations.
 */
package com.daltavia.ui.live.video.mvp

import android.app.Dialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import app.InviteDialogGuard
import app.obtenix.LiveRoomCallbacks
import app.live.LiveVideoManager
import app.util5.PrefUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.config.ConfigurationModel
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.inVideoInvide
import com.daltavia.model.ext.inVideoRoom
import com.daltavia.ui.live.video.manager.IBaseLifeCyclePresenter
import com.daltavia.ui.me.bean.CurrentMember

open class BaseVideoPresenter(
    var roomView: LiveRoomCallbacks?,
var roomController: LiveVideoManager?) : IBaseLifeCyclePresenter {
    open val presenterName: String? = javaClass.simpleName
    /**
     * Read once at construction. Every membership check below uses its id as the lookup key.
     */
    var currentMember: CurrentMember? = ExtCurrentMember.mine(InviteDialogGuard.getAppContext())
    var configuration: ConfigurationModel? =
        PrefUtils.getConfigurationModel(InviteDialogGuard.getAppContext())
    var v3Configuration: V3Configuration? = PrefUtils.getV3Configuration(InviteDialogGuard.getAppContext())
    
    fun addDialog(dialog: Dialog?) {
        dialog?.let { roomView?.addToDialogSet(it) }
    }
    
    /**
     * Re-read on every access, so it follows the controller's current room state. It is null when
     * the controller, its state or its video room is missing.
     */
    val room get() = roomController?.getRoomState()?.videoRoom
    
    /**
     * A member sex value of 0 counts as male; a missing room or member gives false.
     */
    val isPresenterMale: Boolean get() = room?.member?.sex == 0
    
    /**
     * A missing room gives false. Otherwise the result is true only when inVideoInvide returns a
     * non-null value for the current member's id.
     */
    val isInVideoInvide: Boolean get() {
        return room?.inVideoInvide(currentMember?.id) != null
    }
    
    /**
     * Same pattern as isInVideoInvide, using the inVideoRoom lookup instead.
     */
    fun isInVideoRoom(): Boolean {
        return room?.inVideoRoom(currentMember?.id) != null
    }
    
    /**
     * The == true comparison makes a null controller, room state or result count as not on seat.
     */
    val isOnSeat: Boolean get() {
        return roomController?.getRoomState()?.isRoomMember(currentMember?.id) == true
    }
    
    fun isCurrentMemberMaleOwner(): Boolean {
        // The emptiness check stops an empty male id from matching a current member whose id is
        // also empty.
        return !StringUtils.isEmptyString(room?.getMaleId()) && room?.getMaleId() == currentMember?.id
    }
    
    /**
     * Each annotated callback only calls the interface's implementation, so behaviour for these
     * events lives there.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }
    
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }
    
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }
    
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }
    
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }
    
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }
}
