/*
 * Shows a small floating avatar for a room: setView stores the room id and avatar and loads the
 * avatar as a circle, a looping SVGA ripple plays behind it, and a click enters the stored room
 * from the top activity. Changes in visibility drive the avatar rotation, starting it when the
 * view is shown and releasing it when it is hidden.
 */
package com.daltavia.ui.live.pk_dalsano.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.InviteDialogGuard
import app.talnotro.LiveRoomLauncher
import app.image.GlideImageLoader
import com.daltavia.interfaces.NoDoubleClickListener
import me.daltavia.databinding.PkLiveAudioFloatViewBinding
import text.isNullOrBlankLiteral
import ui.spin.RotateAnimator
import app.logging.Logger2

class PkLiveAudioFloatView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    companion object {
        private val TAG = PkLiveAudioFloatView::class.java.simpleName
    }

    private var mBinding: PkLiveAudioFloatViewBinding? = null
    private var mRoomId: String? = null
    private var mRoomMode: String? = null
    private var mAvatar: String? = null
    private var mRotateAnimController: RotateAnimator? = null

    init {
        mBinding = PkLiveAudioFloatViewBinding.inflate(LayoutInflater.from(context), this, true)
        initView()
    }

    private fun initListener() {
        // The room id is read when the click happens, so it reflects the latest accepted setView
        // call and is null if no call was ever accepted.
        setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                val roomId = mRoomId
                LiveRoomLauncher.enterRoom(
                    context = InviteDialogGuard.getTopActivity(),
                    roomId = roomId
                )
            }
        })
    }

    private fun initSvga() {
        mBinding?.svgaRipple?.apply {
            setmLoops(-1)
            showEffect("small_team_float_view_ripple.svga")
        }
    }

    private fun initView() {
        initSvga()
        initListener()
    }

    private fun setAvatar() {
        mBinding?.ivAvatar?.apply {
            GlideImageLoader.loadUrlIntoViewWithDefaults(
                this,
                mAvatar,
                isCircle = true
            )
        }
    }

    /**
     *  type 为 1 时开始旋转，2 时停止旋转，3 时释放动画
     */
    private fun setLogoRotateAnimation(type: Int) {
        Logger2.error(TAG, "pk_float -> setLogoRotateAnimation :: type = $type")
        val binding = mBinding ?: return
        when (type) {
            1 -> {
                if (mRotateAnimController == null) {
                    // The animator is created lazily and then reused across repeated starts; 20000
                    // ms is passed as its duration.
                    mRotateAnimController = RotateAnimator(view = binding.ivAvatar)
                        .also {
                            it.setDuration(20000L)
                        }
                }
                mRotateAnimController?.start()
            }
            2 -> {
                mRotateAnimController?.stop(resetRotation = false)
            }
            3 -> {
                // Dropping the reference after release makes the next type 1 build a fresh
                // animator instead of restarting a released one.
                mRotateAnimController?.release()
                mRotateAnimController = null

            }
        }
    }


    fun setView(roomId: String?, roomMode: String?, avatar: String?) {
        // 数据为非法值时不显示
        if (roomId.isNullOrBlankLiteral() || avatar.isNullOrBlankLiteral()) return

        mRoomId = roomId
        mRoomMode = roomMode
        mAvatar = avatar

        setAvatar()
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Only types 1 and 3 are chosen here: INVISIBLE and GONE both release the animator, and
        // becoming VISIBLE again recreates and starts it.
        setLogoRotateAnimation(
            type = if (visibility == View.VISIBLE) {
                1
            } else {
                3
            }
        )
    }
}
