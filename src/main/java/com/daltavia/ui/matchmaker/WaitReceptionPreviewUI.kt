/*
 * Shows a front-camera preview with the member's avatar over it, then runs a countdown and asks
 * ReceptionPresenter whether a reception room is waiting. onCreateView inflates the binding once
 * and calls initView, which sets up the camera, the avatar and the starting count. The first
 * camera frame hides the avatar and starts mTask, which counts mCurrentCountDownTime down once a
 * second on mHandler until it drops below 1 and apiServer runs. The presenter is built with this
 * fragment as its callback, and both callback paths and the next button end in MainActivity and
 * close the host activity.
 */
package com.daltavia.ui.matchmaker

import com.daltavia.common.utils.ActivityUtils
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.AppDelegate
import camera.CameraFactory
import camera2.CameraConfig
import camera2.CameraFrameListener
import camera3.CameraFacing
import com.daltavia.core.uikit.containers.BaseFragment
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.home.MainActivity
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.login.bean.RegisterLiveReceptionRoom
import app.effect.faceunity.FaceunityFeature
import app.image.GlideImageLoader
import app.logging.Logger2.defaultLogger as logger
import media.MediaProcessorManager
import me.daltavia.databinding.UiWaitReceptionPreviewBinding
import app.login.presenter.ReceptionPresenter
import reception.RegisterLiveReceptionCallback
import text.isNullOrBlankLiteral
import video.VideoFrame

/**
 * 摄像头视频页面
 */
class WaitReceptionPreviewUI : BaseFragment(true), CameraFrameListener,
    RegisterLiveReceptionCallback {

    private val TAG = WaitReceptionPreviewUI::class.java.simpleName

    private var mBinding: UiWaitReceptionPreviewBinding? = null
    private var mSecond: Int? = null
    private var mFrom: String? = null
    private var mCurrentCountDownTime = 0
    private val mHandler = Handler(Looper.getMainLooper())
    private var mFirst = true
    /**
     * Built with this fragment as the callback, so its results arrive through handleGotRoomResult
     * and handleGotoVideoRoom.
     */
    private var mPresenter = ReceptionPresenter(this)

    private fun apiServer() {
        // When the fragment no longer has a usable context, the countdown simply ends without any
        // request or navigation.
        if (!ActivityUtils.isContextValid(context)) return
        mPresenter.checkAccount("")
    }

    private fun gotoMainActivity(videoRoom: VideoRoom? = null) {
        logger.i(TAG, "gotoMainActivity :: videoRoom = $videoRoom")
        val intent = Intent(mContext, MainActivity::class.java)
        // page_from is forwarded only when isNullOrBlankLiteral is false for mFrom.
        if (!mFrom.isNullOrBlankLiteral()) {
            intent.putExtra("page_from", mFrom)
        }
        if (videoRoom != null) {
            intent.putExtra("video_room", videoRoom)
        }
        startActivity(intent)
        // Closing the host activity keeps this preview from being shown again on back.
        finish()
    }

    private fun gotoNext() {
        // Removing the pending tick stops apiServer from firing after the user has already skipped
        // ahead; this path does not forward page_from or a room.
        mHandler.removeCallbacks(mTask)
        val intent = Intent(context, MainActivity::class.java)
        startActivity(intent)
        finish()
    }

    private fun initView() {
        // Falls back to 3 both when the "second" key is missing and when there are no arguments at
        // all.
        mSecond = arguments?.getInt("second", 3) ?: 3
        mFrom = arguments?.getString("page_from")
        mCurrentCountDownTime = mSecond?.toInt() ?: 3
        logger.i(TAG, "initView :: mSecond = $mSecond")

        val filter = MediaProcessorManager.createProcessor(FaceunityFeature::class.java)
        // The Faceunity processor is passed in as the frame filter, and the capture is requested
        // at 720x1280 from the front camera.
        val faceCamera = CameraFactory.createCamera(
            requireContext(), this, filter, CameraConfig(720, 1280, CameraFacing.FRONT)
        )
        faceCamera.let {
            it.setPreviewView(mBinding?.texturePreview)
            it.setFrameListener(this)
            it.setMute(true)
        }

        val mine = ExtCurrentMember.mine(AppDelegate.requireApplication())
        logger.i(TAG, "initView :: mine.avatar_url = ${mine.avatar_url}")

        // 设置头像
        GlideImageLoader.loadUrlIntoViewWithDefaults(mBinding?.ivAvatar, mine.avatar_url)
        // Shows the starting number while the avatar still covers the preview, before any frame
        // has arrived.
        mBinding?.tvCountDown?.text = mCurrentCountDownTime.toString()

        mBinding?.tvNext?.setOnClickListener {
            gotoNext()
        }
    }

    fun finish() {
        activity?.finish()
    }

    override fun handleGotRoomResult(room: RegisterLiveReceptionRoom?) {
        logger.i(TAG, "handleGotRoomResult :: room = ${room?.room_id}")
        // With no usable room id the user goes straight to MainActivity; otherwise the presenter
        // resolves the room, and the result comes back through handleGotoVideoRoom.
        if (room?.room_id.isNullOrBlankLiteral()) {
            gotoMainActivity()
        } else {
            mPresenter.gotoVideoRoom(room?.room_id)
        }
    }

    override fun handleGotoVideoRoom(videoRoom: VideoRoom?) {
        logger.i(TAG, "handleGotoVideoRoom :: room=${videoRoom?.room_id}")
        gotoMainActivity(videoRoom)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is never cleared, so initView and camera creation run only once per fragment
        // instance, even if the view is created again.
        if (mBinding == null) {
            mBinding = UiWaitReceptionPreviewBinding.inflate(inflater, container, false)
            initView()
        }
        return mBinding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this, a tick already queued could call apiServer or touch views after the
        // fragment is gone.
        mHandler.removeCallbacks(mTask)
    }

    override fun onFrameAvailable(frame: VideoFrame) {
        // Only the first frame starts the countdown; posting to mHandler runs the view changes on
        // the main looper.
        if (mFirst) {
            mFirst = false
            mHandler.post {
                mBinding?.ivAvatar?.visibility = View.GONE
                updateUI()
            }
        }
    }

    private fun updateUI() {
        mBinding?.tvCountDown?.text = mCurrentCountDownTime.toString()
        // Each call queues exactly one tick, and mTask calls this again after every step that does
        // not finish the countdown.
        mHandler.postDelayed(mTask, 1000L)
    }

    /**
     * With the default of 3, the ticks show 2, then 1 (the next button appears), then reach 0 and
     * call apiServer about three seconds after the first frame. With a start of 1, the first tick
     * reaches 0 at once, so the next button never appears.
     */
    private val mTask = Runnable {
        mCurrentCountDownTime--
        if (mCurrentCountDownTime < 1) {
            apiServer()
        } else {
            if (mCurrentCountDownTime == 1) {
                mBinding?.tvNext?.visibility = View.VISIBLE
            }
            mBinding?.tvCountDown?.text = mCurrentCountDownTime.toString()
            updateUI()
        }
    }

}
