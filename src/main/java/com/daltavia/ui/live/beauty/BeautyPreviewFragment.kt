/*
 * Shows a front camera preview through an effect processor, lets the user tune beauty and makeup
 * through two tabbed child fragments that share one seek bar, and then starts or enters a live
 * room. onCreateView builds everything once, in this order: resource check, camera, tabs, then
 * listeners. Seek bar changes are sent to the fragment on the current tab, and the child fragments
 * send values back through refreshProgress, which moves the bar and its label. For strict video
 * match rooms, a handler countdown calls goStrictLive on its own unless the user taps first. The
 * requested flag stops a second request while one is still running.
 */
package com.daltavia.ui.live.beauty

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.core.uikit.containers.BaseFragment
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.matchmaker.MatchMakerModule
import com.daltavia.view.tablayout.TabLayoutManager
import camera2.CameraController
import camera2.CameraConfig
import camera3.CameraFacing
import camera.CameraFactory
import media.MediaProcessorManager
import effect.EffectProcessor
import app.processor.Renderer
import app.bridge.BaseBridge
import app.listener.ValueChangeListener
import pk.dalsano.api.PkLiveService
import network.ApiClientManager
import app.talnotro.FaceunityBundleManager
import app.talnotro.LiveRoomLauncher
import live.melveren.MelveRenLauncher
import app.live.gift.LiveRoomHelper
import app.beauty.BeautyEffectManager
import app.live2.LiveLoggerHolder
import app.types.RoomType
import app.eventbus.EventBusHelper
import app.logging.Logger2
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DensityUtils
import retrofit2.Call
import api.callback.request
import me.daltavia.databinding.FragmentBeautyPreviewBinding

class BeautyPreviewFragment : BaseFragment(true) {

    private val TAG = "BeautyPreviewFragment"

    /**
     * Read from the fragment arguments in initListener. When it is null, the start button only
     * changes its label, and goStrictLive sends null ids.
     */
    var liveConfig: MatchMakerModule.LiveConfig? = null
    /**
     * Set to true while a strict request is in flight, and cleared in every callback. Because
     * goStrictLive returns early while it is true, a tap during the countdown and the countdown
     * firing do not both send a request.
     */
    var requested = false
    private var mBinding: FragmentBeautyPreviewBinding? = null
    private val beautyTitle = "美颜"
    private val makeupTitle = "美妆"
    private var beautyFragment: BeautyControlFragment? = null
    private var makeupFragment: BeautyMakeupControlFragment? = null
    private var mTabLayoutManager: TabLayoutManager? = null
    private var mCamera: CameraController? = null
    /**
     * Stays -1 until initTabLayout reads it from the titles. While it is -1, no page index matches
     * it in the when branches.
     */
    private var beautyPosition = -1
    private var makeupPosition = -1
    /**
     * Selects the makeup sub-mode. It is passed to makeupFragment's updateProgress and
     * updateBeautyLevel, and it changes only through the filter and makeup toggles in
     * refreshBeautyMakeup.
     */
    private var makeupType = "滤镜"  // 默认选择滤镜
    /**
     * Shared by the camera and by both child fragments, which receive its settings, and by the
     * reset dialog. It is null if initCamera skipped creation.
     */
    private var processor: Renderer? = null
    /**
     * The no-argument Handler is bound to the looper of the thread that creates the fragment. It
     * drives the countdown and is cleared in onDestroy.
     */
    private val mHandler = Handler()

    private var mCurrentMember = ExtCurrentMember.mine(context)
    private var isFaceUResourceReady = false

    // 准备资源（检查模型状态，未就绪则触发下载）
    private fun checkResourceReady() {
        // 1. 检查 FaceU 模型是否已就绪
        isFaceUResourceReady = FaceunityBundleManager.isBundleReady()

        // 2. 如果未就绪，触发下载
        if (!isFaceUResourceReady) {
            // The download is only triggered here. The flag keeps the value it had at the time of
            // the check.
            FaceunityBundleManager.checkOrDownload()
        }
    }

    /**
     * The countdown decrements before it displays, so starting at 6 shows "5s" first. It reaches 0
     * on the sixth tick, about 5 seconds after startStrictLive, and that tick calls goStrictLive.
     * It is never reset, so posting the runnable again would not restart from 6.
     */
    var time = 6

    var runnable: Runnable = object : Runnable {
        override fun run() {
            time--
            mBinding?.textStartLive?.text = "进入房间 (${time}s)"
            if (time > 0) {
                mHandler.postDelayed(this, 1000)
            } else {
                goStrictLive()
            }
        }
    }

    /**
     * Picks the endpoint from the category: "home_banner" uses ghostOnMic, and anything else uses
     * operateStrict with 0. A response or an error both enter the room unless LiveRoomHelper
     * reports a PK room, in which case the activity just finishes. A failure only finishes the
     * activity.
     */
    private fun goStrictLive() {
        if (requested) {
            return
        }
        requested = true

        val call: Call<ResponseBaseBean<PkLiveRoom>> =
            if (liveConfig?.category == "home_banner") {
                ApiClientManager
                    .getService(PkLiveService::class.java).ghostOnMic(liveConfig?.roomId, liveConfig?.liveId)
            } else {
                ApiClientManager.getService(PkLiveService::class.java).operateStrict(liveConfig?.roomId, liveConfig?.liveId, 0)
            }
        call.request(true) {
            onResponse = { _, _ ->
                requested = false

                if (!LiveRoomHelper.getIsPkRoom()) {
                    MelveRenLauncher.initAfterLaunch(activity)

                    // The activity finishes in the enterRoom callback, not right after the call,
                    // so it stays open until the launcher calls back.
                    LiveRoomLauncher.enterRoom(activity, liveConfig?.roomId, liveConfig?.liveId) {
                        activity?.finish()
                    }
                } else {
                    activity?.finish()
                }
            }
            onError = { _, _ ->
                requested = false

                if (!LiveRoomHelper.getIsPkRoom()) {
                    MelveRenLauncher.initAfterLaunch(activity)

                    LiveRoomLauncher.enterRoom(activity, liveConfig?.roomId, liveConfig?.liveId) {
                        activity?.finish()
                    }
                } else {
                    activity?.finish()
                }
            }
            onFailure = { _, _ ->
                requested = false
                activity?.finish()
            }
        }
    }

    /**
     * The binding is kept across view recreation, so setup runs only on the first call and later
     * calls return the same root. initTabLayout needs the binding's viewPager and tabLayout, and
     * initListener reads liveConfig, which the countdown and click handlers depend on.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (mBinding == null) {
            mBinding = FragmentBeautyPreviewBinding.inflate(inflater, container, false)

            // 准备资源
            checkResourceReady()

            initCamera()
            initTabLayout()
            initListener()
        }
        return mBinding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a pending countdown tick so that goStrictLive cannot fire after the fragment is
        // destroyed.
        mHandler.removeCallbacks(runnable)
    }

    private fun initCamera() {
        // If the context is invalid or the fragment is not added, processor and mCamera stay null.
        // The child fragments then get no controller, and the reset dialog passes null settings.
        if (ActivityUtils.isValid(context) && isAdded) {

            // 创建处理器
            processor = MediaProcessorManager.createProcessor(EffectProcessor::class.java)

            // The camera renders frames through the shared processor, with a 720 by 1280 config on
            // the front camera.
            mCamera = CameraFactory.createCamera(
                requireContext(),
                this,
                processor,
                CameraConfig(720, 1280, CameraFacing.FRONT)
            )

            // 设置当前的 PreviewView
            mCamera?.let {
                it.setPreviewView(mBinding?.texturePreview)
            }

            mCamera?.setMute(true)
        }
    }

    private fun initListener() {
        // The safe cast turns a missing value, or one of another type, into null instead of
        // throwing.
        liveConfig = arguments?.getSerializable(BeautyPriviewActivity.getLiveConfigKey()) as? MatchMakerModule.LiveConfig

        mBinding?.textStartLive?.setOnClickListener {
            // beautyPreview is cleared before leaving the page, so the config handed to goLive no
            // longer marks this step.
            liveConfig?.beautyPreview = false

            // The click is ignored while the fragment has no context.
            context?.let {
                when (liveConfig?.roomType) {
                    RoomType.STRICT_VIDEO_MATCH_ROOM -> {
                        goStrictLive()
                    }
                    else -> {
                        val config = liveConfig
                        if (config != null) {
                            MatchMakerModule.goLive(it, config)
                            EventBusHelper.post(BaseBridge())
                        } else {
                            activity?.finish()
                        }
                    }
                }
            }
        }

        // Strict rooms start the countdown as soon as the listeners are wired.
        when (liveConfig?.roomType) {
            RoomType.STRICT_VIDEO_MATCH_ROOM -> {
                startStrictLive()
            }
            else -> {
                if (liveConfig == null) {
                    mBinding?.textStartLive?.text = "确定保存"
                }
            }
        }

        // 严格视频匹配房间隐藏美颜入口
        if (liveConfig?.roomType == RoomType.STRICT_VIDEO_MATCH_ROOM) {
            mBinding?.imageBeauty?.visibility = View.GONE
            mBinding?.textBeauty?.visibility = View.GONE
        }

        mBinding?.textBeauty?.setOnClickListener {
            mBinding?.imageBack?.visibility = View.GONE
            showBeautyControl(true)
        }

        mBinding?.imageBeauty?.setOnClickListener {
            mBinding?.imageBack?.visibility = View.GONE
            showBeautyControl(true)
        }

        // Tapping outside closes the panel only if it is open, and it restores the back button
        // that was hidden when the panel opened.
        mBinding?.viewPlaceholder?.setOnClickListener {
            if (isBeautyControlShow()) {
                showBeautyControl(false)
                mBinding?.imageBack?.visibility = View.VISIBLE
            }
        }

        mBinding?.imageBack?.setOnClickListener {
            activity?.finish()
        }

        mBinding?.layoutReset?.setOnClickListener {
            showResetBeautyDialog()
        }

        initSeekBar()
    }

    /**
     * onProgressChanged does not check fromUser. Programmatic changes from refreshProgress
     * therefore also move the label and push the level back to the current tab's fragment.
     */
    private fun initSeekBar() {
        mBinding?.seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                LiveLoggerHolder.getLogger().info(TAG, "onProgressChanged :: progress = $progress")
                moveProgress()
                // 当前页面
                updateBeautyLevel(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                LiveLoggerHolder.getLogger().info(TAG, "onStartTrackingTouch :: ")
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                LiveLoggerHolder.getLogger().info(TAG, "onStopTrackingTouch :: ")
            }

        })
    }

    /**
     * The tab positions come from the titles rather than fixed indexes. The offscreen limit of 2
     * keeps both pages alive, so the beautyFragment and makeupFragment references stay usable
     * after a swipe.
     */
    private fun initTabLayout() {
        mTabLayoutManager = TabLayoutManager(requireContext())
        mTabLayoutManager?.apply {
            addItemTitle(beautyTitle)
            addItemFragment(BeautyControlFragment::class.java) // 美颜
            addItemTitle(makeupTitle)
            addItemFragment(BeautyMakeupControlFragment::class.java) // 美妆
            beautyPosition = getTitlePosition(beautyTitle)
            makeupPosition = getTitlePosition(makeupTitle)

            setTabLayoutMode("scale")

            setTabSize(14f, 14f) // Tab字体大小
            setTabMarginWidth(DensityUtils.dp2px(8)) // 两个tab的间距的一半
            setOffscreenPageLimit(2)

            setTabTextColor("#FFFFFF")
            setSelectedTabTextColor("#FEDB43")
            setView(childFragmentManager, mBinding?.viewPager, mBinding?.tabLayout)
            setCurrentItem(0) // 默认选中第一项
            setInitAndPageChangedListener(object : TabLayoutManager.InitAndPageChangedListener {
                // These are hard casts: a fragment of another type at that index throws. Both tabs
                // report value changes to the same refreshProgress.
                override fun initFragment(fragment: Fragment?, index: Int) {
                    Logger2.error(TAG, "initTabLayout initFragment  i = $index")
                    // 设置Item的相关属性
                    when (index) {
                        beautyPosition -> {
                            beautyFragment = fragment as BeautyControlFragment
                            processor?.let {
                                beautyFragment?.setBeautyController(it.settings)
                            }
                            beautyFragment?.setListeners(object : ValueChangeListener {
                                override fun onValueChanged(value: Double, isDefault: Boolean) {
                                    refreshProgress(value, isDefault)
                                }
                            })
                        }
                        makeupPosition -> {
                            makeupFragment = fragment as BeautyMakeupControlFragment
                            processor?.let {
                                makeupFragment?.setBeautyController(it.settings)
                            }
                            makeupFragment?.setListeners(object : ValueChangeListener {
                                override fun onValueChanged(value: Double, isDefault: Boolean) {
                                    refreshProgress(value, isDefault)
                                }
                            })
                        }
                    }
                }

                // The reset entry shows only on the beauty tab. The filter and makeup toggles show
                // only on the makeup tab, through refreshBeautyMakeup.
                override fun onPageSelected(position: Int) {
                    when {
                        beautyPosition == position -> {
                            mBinding?.layoutReset?.visibility = View.VISIBLE
                            beautyFragment?.updateProgress()

                        }
                        makeupPosition == position -> {
                            mBinding?.layoutReset?.visibility = View.GONE
                            makeupFragment?.updateProgress(makeupType)
                        }
                    }

                    // 更改布局样式
                    refreshBeautyMakeup(makeupPosition == position)
                }

            })
        }
    }

    /**
     * Centers the progress label over the thumb. For example, with seekBar.left 30, a thumb left
     * of 200 and a thumb width of 40, moveX is 250. With a 60 px label, translationX is 220.
     * xPosition is only logged.
     */
    private fun moveProgress() {
        val seekBar = mBinding?.seekBar ?: return

        mBinding?.textProgress?.text = seekBar.progress.toString()

        val xPosition =
            (seekBar.right - seekBar.left) / seekBar.max * seekBar.progress + seekBar.left
        LiveLoggerHolder.getLogger().info(TAG,
            "onProgressChanged :: it.right = ${seekBar.right}" + "  it.left = ${seekBar.left}" + "  seekBar.left = ${seekBar.left}")
        LiveLoggerHolder.getLogger()
            .i(TAG,
                "onProgressChanged ::xPosition = $xPosition" + "   width = ${mBinding?.textProgress?.layoutParams?.width}" + " right = ${mBinding?.textProgress?.right}" + "  left = ${mBinding?.textProgress?.left}")

        val thumbWidth = seekBar.thumb.bounds.width()
        val thumbLeft = seekBar.thumb.bounds.left

        val moveX = seekBar.left + thumbLeft + thumbWidth / 2

        val textWidth = mBinding?.textProgress?.width ?: 0

        val middleX = moveX - (textWidth / 2)
        mBinding?.textProgress?.translationX = middleX.toFloat()
    }

    /**
     * The toggle listeners are set again on every page change, and each call replaces the previous
     * ones. The selected option gets opaque white, and the other gets white with alpha 0x80.
     */
    private fun refreshBeautyMakeup(visual: Boolean) {
        if (!visual) {
            mBinding?.layoutFilter?.visibility = View.GONE
            mBinding?.layoutMakeup?.visibility = View.GONE
        } else {
            mBinding?.layoutFilter?.visibility = View.VISIBLE
            mBinding?.layoutMakeup?.visibility = View.VISIBLE
        }

        mBinding?.layoutFilter?.setOnClickListener {
            mBinding?.textFilter?.setTextColor(Color.parseColor("#ffffff"))
            mBinding?.textFilterLogo?.visibility = View.VISIBLE
            mBinding?.textMakeup?.setTextColor(Color.parseColor("#80ffffff"))
            mBinding?.textMakeupLogo?.visibility = View.INVISIBLE

            makeupType = "滤镜"
            makeupFragment?.updateProgress("滤镜")
        }

        mBinding?.layoutMakeup?.setOnClickListener {
            mBinding?.textFilter?.setTextColor(Color.parseColor("#80ffffff"))
            mBinding?.textFilterLogo?.visibility = View.INVISIBLE
            mBinding?.textMakeup?.setTextColor(Color.parseColor("#ffffff"))
            mBinding?.textMakeupLogo?.visibility = View.VISIBLE

            makeupType = "妆容"
            makeupFragment?.updateProgress("妆容")
        }
    }

    /**
     * Converts a value from 0 to 1 into a progress from 0 to 100 by truncating: 0.35 gives 35, but
     * 0.29 times 100 is 28.999..., which gives 28. moveProgress runs before the new progress is
     * set. onProgressChanged runs it again only if the progress actually changes. isDefault true
     * makes the progress views visible.
     */
    fun refreshProgress(value: Double, isDefault: Boolean) {
        moveProgress()
        mBinding?.seekBar?.progress = (value * 100).toInt()
        mBinding?.layoutProgress?.visibility = if (isDefault) View.VISIBLE else View.INVISIBLE
        mBinding?.textProgress?.visibility = if (isDefault) View.VISIBLE else View.INVISIBLE
        mBinding?.layoutLayerBg?.visibility = if (!isDefault) View.INVISIBLE else View.VISIBLE
    }

    private fun startStrictLive() {
        // Posting with no delay runs the first tick at once, so the label updates immediately.
        mHandler.post(runnable)
    }

    /**
     * Maps 0 to 100 back to 0 to 1, so 35 becomes 0.35. The value goes only to the fragment on the
     * current tab. If neither position matches, nothing is updated.
     */
    private fun updateBeautyLevel(progress: Int) {
        val value = progress.toDouble() / 100
        LiveLoggerHolder.getLogger().info(TAG, "onProgressChanged :: updateBeautyLevel = $progress" + "  double = $value")
        val currentItem = mTabLayoutManager?.getCurrentItem()
        when {
            currentItem == beautyPosition -> {
                beautyFragment?.updateBeautyLevel(progress.toDouble()/100)
            }
            currentItem == makeupPosition -> {
                makeupFragment?.updateBeautyLevel(value, makeupType)
            }
        }
    }

    fun isBeautyControlShow(): Boolean {
        return mBinding?.layoutBeautyControl?.visibility == View.VISIBLE
    }

    fun showBeautyControl(isShow: Boolean) {
        mBinding?.layoutBeautyControl?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * The positive button applies BeautyEffectManager's state to the processor settings, or to
     * null if the camera was not created, and then resets only the beauty page. The makeup page is
     * not touched here.
     */
    fun showResetBeautyDialog() {
        context?.let {
            CustomTextHintDialog(it)
            .setTitleText("确认恢复默认效果吗")
            ?.setPositiveText("确定")
            ?.setNegativeText("取消")
            ?.setOnClickListener(object : CustomTextHintDialog.DialogClickListener {
                override fun onPositiveClick(dialog: CustomTextHintDialog) {
                    // 恢复默认美颜值
                    BeautyEffectManager.applyBeautyState(processor?.settings)
                    // 美颜页面恢复默认的效果
                    beautyFragment?.resetBeauty()
                }

                // Cancelling leaves all values as they are.
                override fun onNegativeClick(dialog: CustomTextHintDialog) {
                }
            })
            ?.show()
        }

    }

}
