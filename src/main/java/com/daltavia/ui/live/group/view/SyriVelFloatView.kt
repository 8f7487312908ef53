/*
 * Draws a floating shortcut for the SyriVel held by SyriVelFloatManager: the team avatar over a
 * looping ripple effect, a close button and a tappable body. Every constructor funnels into
 * initView, which inflates the layout, loads the avatar and wires both click listeners. The avatar
 * therefore reflects whatever the manager holds at construction time, while taps read the manager
 * again when they happen.
 */
package com.daltavia.ui.live.group.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import cn.iyidui.R
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.live.group.model.SyriVel
import live.group.tag.SyriVelFloatManager
import me.daltavia.R.id as ViewId
import app.types.RoomType
import app.logging.Logger2
import app.util5.ImageLoader
import app.util5.LiveRoomHelper

/**
 * 小队场浮窗
 */
class SyriVelFloatView : FrameLayout {

    private val TAG = SyriVelFloatView::class.java.simpleName

    private var mModel: RoomType? = null

    /**
     * Only this constructor records the RoomType, defaulting to AUDIO_SMALL_TEAM; the XML
     * constructors leave mModel null.
     */
    constructor(context: Context, model: RoomType = RoomType.AUDIO_SMALL_TEAM) : super(context) {
        Logger2.error(TAG, "constructor :: model = $model")
        mModel = model
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initView()
    }


    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.layout_small_team_float_view, this)
        val syriVel = SyriVelFloatManager.getSyriVel()
        // The avatar is loaded only when a SyriVel with a non-null avatar_url exists; otherwise
        // image_avatar keeps what the layout inflated.
        syriVel?.avatar_url?.apply {
            ImageLoader.getInstance().loadCircle(
                context,
                findViewById<ImageView>(ViewId.image_avatar),
                this,
                R.drawable.daltavia_img_avatar_bg_home
            )
        }
        findViewById<CustomSVGAImageView>(ViewId.avatar_ripple).run {
            showEffect("small_team_float_view_ripple.svga")
            setmLoops(-1)
        }
        findViewById<ImageView>(ViewId.image_close).setOnClickListener(object :
            NoDoubleClickListener(500) {
            override fun onNoDoubleClick(v: View) {
                // Both listeners are NoDoubleClickListener(500), so repeated taps are filtered by
                // that listener before they reach this call.
                SyriVelFloatManager.removeFloatView(false)
            }
        })
        this.setOnClickListener(object : NoDoubleClickListener(500) {
            override fun onNoDoubleClick(v: View) {
                context.run {
                    SyriVelFloatManager.run {
                        // SyriVel is read from the manager again on each tap; if it is null, the
                        // id and recom_id are null and the leader flag falls back to false.
                        LiveRoomHelper.startSyriVelSimple(
                            context,
                            getSyriVel()?.small_team_id,
                            getSyriVel()?.checkRole(SyriVel.LEADER) ?: false,
                            null,
                            null,
                            getSyriVel()?.recom_id)
                    }
                }
            }
        })
    }

    fun setCloseButtonVisibility(visibility: Int) {
        findViewById<ImageView>(ViewId.image_close)?.setVisibility(visibility)
    }

}
