/*
 * Shows a swipeable list of videos passed in the fragment arguments, one per ViewPager2 page, with
 * a row of indicator dots and a delete button. onCreateView inflates the layout once, then
 * initData loads the target id, the video list and the start index from the arguments, and
 * initView wires the adapter, the page callback, the dots and the delete button. Each page shows a
 * thumbnail and a player; tapping play starts the video and any background music, and the adapter
 * remembers that page so stopCurrentPlay2 can stop it on page change, delete or destroy. Deleting
 * runs showDeleteDialog, then requestRemoveData, then handleRemoveData, which shrinks the same
 * list instance the adapter reads and updates the dots.
 */
package com.daltavia.ui.message.fragment

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.VideoView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.analytics2.SensorsTracker
import app.common2.ToastUtil
import app.message.VideoPlayerManager
import app.util5.ImageLoader
import app.util5.logForced
import app.util5.logWarning
import api.ApiManager
import cn.iyidui.R
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.StatusBarUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.base.DaltaviaBaseFragment
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.base.view.EmptyControlVideoView
import com.daltavia.ui.live.video.manager.MusicPlayerManager
import com.daltavia.ui.me.bean.SplendidMomentDataBean
import com.daltavia.ui.message.event.EventDeleteSplendidMomentVideo
import com.daltavia.view.common.CustomVideoView
import com.daltavia.view.common.Loading
import com.daltavia.view.common.TitleBar2
import java.lang.ref.SoftReference
import app.logging.Logger2
import me.daltavia.R as DaltaviaR
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * desc : 精彩时刻视频查看
 */
class SplendidMomentVideosFragment : DaltaviaBaseFragment() {

    /**
     * Fragment-level log tag; the adapter declares its own with the same value and also passes it
     * to the player views.
     */
    val TAG = SplendidMomentVideosFragment::class.java.simpleName

    /**
     * Root view cached across onCreateView calls, so inflation and initialisation happen only once
     * per fragment instance.
     */
    private var mView: View? = null
    /**
     * Kept in a field so onDestroy can dismiss a dialog that is still open.
     */
    var deleteDialog: CustomTextHintDialog? = null

    /**
     * The same list instance is handed to VideoAdapter, so items removed here disappear from the
     * adapter's count without a copy being updated.
     */
    private var splendidMomentVideos: MutableList<SplendidMomentDataBean>? = null
    /**
     * Start page read from the "index" argument; it selects both the initial page and the initial
     * dot, and is lowered by one on each removal.
     */
    private var curInitIndex = 0
    /**
     * From the "target_id" argument; sent with every delete request, and an empty value makes
     * initData finish the activity.
     */
    private var targetId: String? = null

    /**
     * True only between onResume and onPause; the title bar back button finishes the activity only
     * while this is true.
     */
    private var isResume: Boolean = false
    var videoAdapter: VideoAdapter? = null

    /**
     * Created in onCreate and registered as a lifecycle observer; the play button uses it for
     * background music and stopCurrentPlay2 pauses it.
     */
    private var mMusicPlayerManager: MusicPlayerManager? = null

    /**
     * 选中指示点
     */
    private fun checkOneDot(index: Int) {
        // Resets every dot to the unselected size, then marks one; a negative index falls back to
        // dot 0.
        mView?.findViewById<LinearLayout>(DaltaviaR.id.ll_content_dots)?.let {
            val trueIndex = if (index < 0 || index > it.childCount) {
                0
            } else {
                index
            }
            val childCount = it.childCount
            for (i in 0 until childCount) {
                it.getChildAt(i)?.let { child ->
                    setDot(child, false)
                }
            }
            it.getChildAt(trueIndex)?.let { child ->
                setDot(child, true)
            }
        }

    }

    /**
     * Called only after the server confirms the delete. The item leaves the shared list before
     * notifyItemRemoved, so the adapter's count already matches when it is notified.
     */
    private fun handleRemoveData(index: Int) {
        Logger2.info(TAG, "handleRemoveData($index)")
        ToastUtil.showText("视频已删除")
        splendidMomentVideos!!.removeAt(index)
        // Deleting the last video leaves nothing to show, so the hosting activity is closed.
        if (splendidMomentVideos == null || splendidMomentVideos!!.isEmpty()) {
            activity?.finish()
            return
        } else {
            // Decrements the start index, floored at 0; this value is not used for the current
            // page after setup.
            curInitIndex--
            if (curInitIndex < 0) curInitIndex = 0
            videoAdapter?.notifyItemRemoved(index)
            mView?.findViewById<LinearLayout>(DaltaviaR.id.ll_content_dots)?.let {
                // With one or no videos left the dot row is cleared entirely, matching initDots,
                // which draws dots only for two or more videos.
                if (splendidMomentVideos!!.size <= 1) {
                    it.removeAllViews()
                } else if (index < it.childCount && index >= 0) {
                    it.removeViewAt(index)
                }
                it.requestLayout()
                it.postInvalidate()


                // Selects the dot at the removed position, clamped into range: removing index 0 of
                // 3 selects 0, removing index 2 of 3 selects 1.
                var select = index
                if (select < 0) {
                    select = 0
                }
                if (select >= splendidMomentVideos!!.size) {
                    select = splendidMomentVideos!!.size - 1
                }
                checkOneDot(select)
            }
        }
    }

    /**
     * Reads the arguments. A missing target id or an empty video list finishes the activity and
     * returns early; otherwise the list is cleared before refilling so a repeated call does not
     * duplicate items.
     */
    private fun initData() {
        targetId = arguments?.getString("target_id")
        if (StringUtils.isEmptyString(targetId)) {
            Logger2.error(TAG, "targetId is empty")
            activity?.finish()
            return
        }
        val videos = arguments?.getParcelableArrayList<SplendidMomentDataBean>("video_info")
        if (videos == null || videos.isEmpty()) {
            Logger2.info(TAG, "videos is null or empty")
            activity?.finish()
            return
        } else {
            if (splendidMomentVideos == null) {
                splendidMomentVideos = arrayListOf()
            }
            splendidMomentVideos?.clear()
            splendidMomentVideos?.addAll(videos)
        }
        // Defaults to 0 when absent; the value is not checked against the list size here.
        curInitIndex = arguments?.getInt("index", 0) ?: 0

        Logger2.info(TAG, "video size is ${splendidMomentVideos?.size} , video[0] is ${splendidMomentVideos?.get(0)}, curIndex = $curInitIndex")
    }

    /**
     * The selected dot is 9dp wide and the others 6dp. With isInit true it also sets the fixed 6dp
     * height, centre gravity, weight 1 and 1dp side margins; later calls change only width and
     * selected state.
     */
    private fun setDot(view: View, isSelect: Boolean, isInit: Boolean = false) {
        val params = (view.layoutParams as LinearLayout.LayoutParams)
        params.width = DensityUtils.dp2px(if (isSelect) 9f else 6f)
        if (isInit) {
            params.height = DensityUtils.dp2px(6f)
            params.gravity = Gravity.CENTER
            params.weight = 1f
            params.leftMargin = DensityUtils.dp2px(1f)
            params.rightMargin = DensityUtils.dp2px(1f)
        }
        view.layoutParams = params
        view.isSelected = isSelect
    }

    /**
     * Rebuilds the dot row from scratch, one plain View per video, and only when there are more
     * than one.
     */
    private fun initDots() {
        mView?.findViewById<LinearLayout>(DaltaviaR.id.ll_content_dots)?.removeAllViews()

        if (splendidMomentVideos != null && splendidMomentVideos!!.size > 1) {
            for (i in splendidMomentVideos!!.indices) {
                val v = View(context)
                v.setBackgroundResource(R.drawable.yd_splendid_moment_video_item)
                mView?.findViewById<LinearLayout>(DaltaviaR.id.ll_content_dots)?.addView(v, i)
                setDot(v, i == curInitIndex, true)
            }
            Logger2.info(TAG, "${splendidMomentVideos!!.size}")

            mView?.findViewById<LinearLayout>(DaltaviaR.id.ll_content_dots)?.let {
                it.requestLayout()
                it.postInvalidate()
                // Sets the selected flag again on the posted message, after the layout pass
                // requested above.
                it.post {
                    it.getChildAt(curInitIndex)?.isSelected = true
                }

            }
        }
    }


    /**
     * Styles the title bar, attaches the adapter and the page callback, jumps to the start page,
     * draws the dots and wires the delete button.
     */
    private fun initView() {
        val titleBar2 = mView?.findViewById<TitleBar2>(DaltaviaR.id.titleBar)
        if (titleBar2 != null) {
            titleBar2.findViewById<RelativeLayout>(DaltaviaR.id.titleLayout).setBackgroundResource(R.color.mi_bg_item_normal_color)
            titleBar2.findViewById<View>(DaltaviaR.id.bottomDivide).visibility = View.GONE

            titleBar2.leftImg.layoutParams?.let { lp ->
                if (lp is RelativeLayout.LayoutParams) {
                    lp.marginStart = DensityUtils.dp2px(10f)
                }
            }
            val padding = DensityUtils.dp2px(6f)
            titleBar2.leftImg.setPadding(padding, padding, padding, padding)
            titleBar2.leftImg.scaleType = ImageView.ScaleType.FIT_CENTER
            titleBar2.setLeftImg(R.drawable.daltavia_icon_arrow_left_white)
            titleBar2.findViewById<View>(DaltaviaR.id.leftImg).setOnClickListener {
                if (isResume) {
                    activity?.finish()
                }
                SensorsTracker.instance.trackBackClick()
            }
        }

        // Receives the fragment's list reference itself, which is what lets handleRemoveData
        // change the adapter's data.
        val adapter = VideoAdapter(requireContext(), splendidMomentVideos)
        videoAdapter = adapter
        val findViewById = mView?.findViewById<ViewPager2>(DaltaviaR.id.viewpager_splendid_moment_videos)
        if (findViewById != null) {
            findViewById.adapter = adapter
            findViewById.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    Logger2.info(TAG, "onPageScrollStateChanged($state)")
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    Logger2.info(TAG, "onPageScrolled($position, $positionOffset, $positionOffsetPixels)")
                }

                // Moves the selected dot to the new page and stops whatever the previous page was
                // playing.
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    Logger2.info(TAG, "onPageSelected($position)")
                    checkOneDot(position)
                    videoAdapter?.stopCurrentPlay2()
                }
            })
            // Jumps to the start page without animation on a message posted 100 ms later, not
            // immediately after setting the adapter.
            findViewById.postDelayed({ findViewById.setCurrentItem(curInitIndex, false) }, 100)
        }

        initDots()

        // Playback is stopped first; the dialog opens only if the current page index lies inside
        // the list.
        mView?.findViewById<Button>(DaltaviaR.id.yd_btn_delete)?.setOnClickListener {
            videoAdapter?.stopCurrentPlay2()

            val pos = mView?.findViewById<ViewPager2>(DaltaviaR.id.viewpager_splendid_moment_videos)?.currentItem
            if (pos != null && splendidMomentVideos != null && pos < splendidMomentVideos!!.size && pos >= 0) {
                showDeleteDialog(pos)
            }
        }
    }

    /**
     * Left empty; this screen has nothing to refresh.
     */
    override fun getDataWithRefresh() {}

    /**
     * The music manager is registered as an observer so it receives this fragment's lifecycle
     * events.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mMusicPlayerManager = MusicPlayerManager(requireContext())
        Logger2.info(TAG, "mMusicPlayerManager is $mMusicPlayerManager")

        mMusicPlayerManager?.let {
            lifecycle.addObserver(it)
        }
    }

    /**
     * Every call turns the status bar black with light content, but only the first call inflates
     * and initialises. On later calls the cached view is removed from any previous parent first,
     * because an Android view can have only one parent.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        activity?.let { ac ->
            val window = ac.window
            if (window != null) {
                // FLAG_TRANSLUCENT_STATUS and the layout-stable flag are applied only on API 21
                // and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                }
            }
            Logger2.info(TAG, "onActivityCreated setSystem Title Black")
            StatusBarUtils.setStatusBarColorAndTextDark(ac, Color.BLACK, false)
        }
        if (mView == null) {
            mView = inflater.inflate(R.layout.daltavia_fragment_splendid_moment_videos, container, false)
            initData()
            initView()
        }
        (mView?.parent as? ViewGroup)?.removeView(mView)
        // Tags the root view with the "fragment_type" argument, which is 0 when absent.
        mView?.tag = arguments?.getInt("fragment_type")
        return mView
    }

    override fun onResume() {
        super.onResume()
        isResume = true
    }

    override fun onPause() {
        super.onPause()
        isResume = false
    }

    /**
     * Closes any open delete dialog and releases the page that is still playing.
     */
    override fun onDestroy() {
        super.onDestroy()
        deleteDialog?.dismiss()
        videoAdapter?.stopCurrentPlay2()
    }

    /**
     * Returns without a request when the index is out of range or the item has no video id, and
     * closes the activity when the list is empty. Otherwise it shows the loading view and sends
     * the delete asynchronously. Both callbacks check the context is still valid before touching
     * views and hide the loading view.
     */
    fun requestRemoveData(index: Int) {
        Logger2.info(TAG, "requestRemoveData($index)")
        if (splendidMomentVideos == null || splendidMomentVideos!!.isEmpty()) {
            activity?.finish()
            return
        }
        if (index >= splendidMomentVideos!!.size || index < 0) {
            return
        }
        val videoId = splendidMomentVideos!![index].video_id ?: return

        mView?.findViewById<Loading>(DaltaviaR.id.loading_splendid_moments)?.show()
        ApiManager.getInstance().deleteWonderfulVideoRecord(videoId.toString(), targetId).enqueue(object : Callback<ApiResult> {
            override fun onResponse(call: Call<ApiResult>?, response: Response<ApiResult>?) {
                if (!ActivityUtils.isContextValid(context)) return
                mView?.findViewById<Loading>(DaltaviaR.id.loading_splendid_moments)?.hide()
                if (response?.isSuccessful == true) {
                    // The list is checked again because it may have changed while the request was
                    // pending.
                    if (splendidMomentVideos == null || splendidMomentVideos!!.isEmpty() || index < 0 || index >= splendidMomentVideos!!.size) {
                        return
                    }
                    // The event carries the video id and is posted before the local removal; a
                    // null id at this point skips both.
                    EventBus.getDefault().post(EventDeleteSplendidMomentVideo(splendidMomentVideos!![index].video_id ?: return))
                    handleRemoveData(index)
                } else {
                    ToastUtil.showText("视频删除失败")
                }
            }

            override fun onFailure(call: Call<ApiResult>?, throwable: Throwable?) {
                if (!ActivityUtils.isContextValid(context)) return
                mView?.findViewById<Loading>(DaltaviaR.id.loading_splendid_moments)?.hide()
                ApiManager.showNetworkError(context, "请求失败", throwable)
            }
        })
    }

    /**
     * Inner class so it can reach mMusicPlayerManager. It reads the fragment's list reference
     * directly.
     */
    inner class VideoAdapter(private val context: Context, private val videos: List<SplendidMomentDataBean>?) : RecyclerView.Adapter<SplendidMomentVideoVH>() {

        val TAG = SplendidMomentVideosFragment::class.java.simpleName

        /**
         * Holds only the page started by the play button. Because it is a SoftReference, the
         * garbage collector may clear it, in which case stopCurrentPlay2 finds nothing to stop.
         */
        private var playingHolder: SoftReference<SplendidMomentVideoVH>? = null

        override fun getItemCount(): Int {
            // A null or empty list yields zero pages.
            return if (videos.isNullOrEmpty()) 0 else videos.size
        }

        /**
         * Runs on every bind. An empty URL keeps the thumbnail opaque and skips player and play
         * button setup entirely.
         */
        private fun initVideoView(v: SplendidMomentVideoVH, index: Int) {
            VideoPlayerManager.instance.setMode(0)

            Logger2.debug(TAG, "initVideoView ::")
            val data = videos?.get(index)
            val url = data?.video_url
            if (StringUtils.isEmptyString(url)) {
                setThumbAlpha(v, View.VISIBLE)
                return
            }

            val emptyControlVideoView = v.v.findViewById<EmptyControlVideoView>(DaltaviaR.id.vv_full_screen)
            emptyControlVideoView.setmKey(TAG, null)
            emptyControlVideoView.setView(data?.video_url, 0, TAG)
            emptyControlVideoView.setGSYVideoProgressListener { progress, secProgress, currentPosition, duration ->
                Logger2.debug(
                    TAG,
                    "initVideoView :: GSYVideoProgressListener -> onProgress ::\n" +
                        "progress = $progress, secProgress = $secProgress, currentPosition = $currentPosition, duration = $duration"
                )

            }
            emptyControlVideoView.setVideoAllCallBack(object : GSYSampleCallBack() {
                override fun onPrepared(url: String?, vararg objects: Any?) {
                    super.onPrepared(url, *objects)

                    setThumbAlpha(v, View.GONE)

                    // Seeks to the item's saved progress once prepared, or to 0 when none is
                    // saved.
                    val progress = data?.getVideoProgress() ?: 0
                    logForced(TAG, "initVideoView\$GSYSampleCallBack -> onPrepared :: before progress = $progress")
                    emptyControlVideoView.seekTo(progress.toLong())
                }

                override fun onStartPrepared(url: String?, vararg objects: Any?) {
                    super.onStartPrepared(url, *objects)
                    logForced(TAG, "initVideoView\$GSYSampleCallBack -> onStartPrepared ::")
                }

                override fun onPlayError(url: String?, vararg objects: Any?) {
                    super.onPlayError(url, *objects)
                    logWarning(TAG, "initVideoView :: VideoAllCallBack -> onPlayError ::\nurl = $url")

                    // Any playback error on the primary player hands this page to the spare video
                    // view.
                    setSpareVideoView(v, data)
                }
            })


            // The same play button id is looked up both as ImageButton and as
            // AppCompatImageButton.
            val ibtnPlay = v.v.findViewById<ImageButton>(DaltaviaR.id.ibn_video_play)
            v.v.findViewById<AppCompatImageButton>(DaltaviaR.id.ibn_video_play).visibility = View.VISIBLE
            // Starts the primary player and the item's background music if it has one, hides the
            // button, and records this holder as the one to stop later.
            ibtnPlay.setOnClickListener {
                logForced(TAG, "initVideoView :: playVideo")
                v.v.findViewById<EmptyControlVideoView>(DaltaviaR.id.vv_full_screen)?.startPlayLogic()

                data?.bgm_url?.let { url1 ->
                    mMusicPlayerManager?.playUrl(url1)
                }

                v.v.findViewById<AppCompatImageButton>(DaltaviaR.id.ibn_video_play).visibility = View.GONE
                playingHolder = SoftReference(v)
            }

            (emptyControlVideoView.gsyVideoManager as? VideoPlayerManager)?.setMute(false)
        }

        /**
         * Loads the thumbnail with a default placeholder, then configures the player; a null item
         * leaves the holder untouched.
         */
        override fun onBindViewHolder(holder: SplendidMomentVideoVH, position: Int) {
            videos?.get(position)?.let { data ->
                ImageLoader.getInstance()
                    .loadPlaceholder(context, holder.v.findViewById<ImageView>(DaltaviaR.id.iv_full_screen_thumb), data.pic_url, R.drawable.ic_edit_man_avatar_default)

                initVideoView(holder, position)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SplendidMomentVideoVH {
            return SplendidMomentVideoVH(LayoutInflater.from(context).inflate(R.layout.yd_splendid_moment_video_item, parent, false))
        }

        /**
         * Fallback playback: hides the primary player and shows the spare view in auto-play mode.
         * Once prepared it fades the thumbnail and seeks to the saved progress. On error it
         * restores the thumbnail, the play button and the primary player.
         */
        private fun setSpareVideoView(v: SplendidMomentVideoVH, data: SplendidMomentDataBean?) {
            logWarning(TAG, "setSpareVideoView ::")

            val url = data?.video_url
            if (StringUtils.isEmptyString(url)) {
                return
            }

            v.v.findViewById<EmptyControlVideoView>(DaltaviaR.id.vv_full_screen).visibility = View.GONE
            v.v.findViewById<CustomVideoView>(DaltaviaR.id.vv_full_screen_spare).visibility = View.VISIBLE

            v.v.findViewById<CustomVideoView>(DaltaviaR.id.vv_full_screen_spare).setCustomVideoViewListener(object : CustomVideoView.CustomVideoViewListener {
                override fun onState(mediaPlayer: VideoView?, state: Int, code: Int) {
                    logWarning(TAG, "setSpareVideoView :: CustomVideoViewListener -> onState ::\nstate = $state, code = $code")

                    if (state == CustomVideoView.ON_PREPARED_STATE) {
                        setThumbAlpha(v, View.GONE)

                        mediaPlayer?.seekTo(data?.getVideoProgress() ?: 0)
                    } else if (state == CustomVideoView.ON_ERROR_STATE) {
                        setThumbAlpha(v, View.VISIBLE)
                        v.v.findViewById<AppCompatImageButton>(DaltaviaR.id.ibn_video_play).visibility = View.VISIBLE
                        v.v.findViewById<CustomVideoView>(DaltaviaR.id.vv_full_screen_spare)?.visibility = View.GONE
                        v.v.findViewById<EmptyControlVideoView>(DaltaviaR.id.vv_full_screen).visibility = View.VISIBLE
                    }
                }
            })
            // Both non-null assertions rest on the URL check at the top of this method.
            v.v.findViewById<CustomVideoView>(DaltaviaR.id.vv_full_screen_spare).setUp(data!!.video_url!!, data.pic_url, CustomVideoView.Mode.AUTO_PLAY)
        }

        /**
         * Animates only alpha: VISIBLE maps to 1, any other value to 0. The view's own visibility
         * property is never changed.
         */
        private fun setThumbAlpha(vh: SplendidMomentVideoVH, visibility: Int) {
            vh.v.findViewById<ImageView>(DaltaviaR.id.iv_full_screen_thumb).animate().alpha(if (visibility == View.VISIBLE) 1f else 0f).start()
        }

        /**
         * Releases both players of the recorded page, pauses the music, and shows the play button
         * and thumbnail again. The reference is then cleared, so a second call does nothing.
         */
        fun stopCurrentPlay2() {
            playingHolder?.get()?.let { vh ->
                Logger2.info(TAG, " stopCurrentPlay()")

                vh.v.findViewById<EmptyControlVideoView>(DaltaviaR.id.vv_full_screen)?.release()
                vh.v.findViewById<CustomVideoView>(DaltaviaR.id.vv_full_screen_spare)?.destroy()
                mMusicPlayerManager?.pauseView()
                vh.v.findViewById<AppCompatImageButton>(DaltaviaR.id.ibn_video_play).visibility = View.VISIBLE
                setThumbAlpha(vh, View.VISIBLE)
            }
            playingHolder?.clear()
        }
    }

    /**
     * Exposes itemView as v; every lookup in the adapter goes through it.
     */
    class SplendidMomentVideoVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var v: View = itemView
    }

    /**
     * Builds a new dialog on each call and stores it in deleteDialog. The position is captured
     * when the dialog opens and is passed to requestRemoveData on confirm.
     */
    fun showDeleteDialog(pos: Int) {
        activity?.let {
            deleteDialog = CustomTextHintDialog(it)
                .setTitleText(getString(R.string.dialog_title_delete_small_video))
                .setNegativeText(getString(R.string.dialog_negative_button))
                .setPositiveText(getString(R.string.dialog_positive_button))
                .setOnClickListener(object : CustomTextHintDialog.ClickListener {
                    override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
                        deleteDialog?.dismiss()
                    }

                    override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                        deleteDialog?.dismiss()
                        requestRemoveData(pos)
                    }
                })
            deleteDialog?.show()
        }
    }

    /**
     * Only calls the superclass; the cached mView and the adapter stay referenced after the view
     * is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()

    }
}
