/*
 * Shows or hides the read-guide strip in a message item and sends an exposure event at most once
 * per owner lifecycle. A click on the strip sends a click event and navigates through
 * AppNavigator. bindReadGuide sets visibility, the click listener and the exposure check on each
 * bind; onCreate re-arms the one-time flag and onDestroy disarms it. The flag lives in this shared
 * object, so every list that uses it shares the same single exposure.
 */
package com.daltavia.ui.message.adapter.message

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import app.analytics2.SensorsTracker
import app.util5.AppNavigator
import com.daltavia.core.common.utils.lifecycle.IBaseLifeCyclePresenter
import me.daltavia.databinding.UiPartLayoutReadGuideBinding

object ReadGuideHelper :IBaseLifeCyclePresenter{
    // The guide exposure is tracked only once until the next onCreate
    private var isFirstShow = true
    /**
     * Sends the click event first, then navigates using the strip's own context.
     */
    private fun onReadGuideClick(bind:UiPartLayoutReadGuideBinding, view: View){
        SensorsTracker.trackViewEvent("已读特权引导")
        AppNavigator.gotoCashierWithSwiper(bind.root.context, "", "2", "", 0)
    }

    fun bindReadGuide(bind:UiPartLayoutReadGuideBinding, isShow:Boolean){
        if (isShow){
            bind.rootLayout.visibility=View.VISIBLE
            bind.rootLayout.setOnClickListener{
                onReadGuideClick(bind,it)
            }
        }else{
            bind.rootLayout.visibility=View.GONE
        }
        // Fires on the first bind after onCreate that shows the guide, so the exposure event
        // means the guide was visible.
        if (isShow && isFirstShow){
            SensorsTracker.trackAppEvent("已读特权引导")
            isFirstShow = false
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        isFirstShow = true
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Binds between a destroy and the next onCreate therefore send no exposure event.
        isFirstShow = false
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
