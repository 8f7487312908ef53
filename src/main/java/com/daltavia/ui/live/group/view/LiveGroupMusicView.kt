/*
 * Shows a floating music panel for a group room: when the current member is the room's music
 * player, it downloads or streams the current song into the RTC audio mix and offers pause,
 * resume, cut and close. setView is the entry point. It inflates the layout once, then uses the
 * LiveMusicInfo mode and player id to choose between playing, checking whether the player is still
 * online, and cleaning up. Songs come from musicList, which setMusicList fills and
 * SyriVelMusicLoader extends page by page; cutSongWithMusic asks the server for
 * musicList[nextPlayPosition] and hands the returned SyriVel to MusicViewListener.onTeamCut.
 * downloadAndStartMusic plays a cached file if one exists; otherwise it starts a download plus a
 * once-per-second wait tick that falls back to streaming the URL. resetLoadWait runs before every
 * attempt so that stale download callbacks and ticks are ignored, and currentAudioMixingStatus
 * drives the switch button, its tilt animation and the click action.
 */
package com.daltavia.ui.live.group.view

import android.os.Looper
import ui.spin.RotateAnimator
import api.ApiManager
import app.callback.Callback
import app.im.chatroom.ChatRoomRequests
import cn.iyidui.R
import com.liulishuo.filedownloader.BaseDownloadTask
import com.daltavia.common.utils.StringUtils
import com.daltavia.common.utils.ThrottleHandler
import com.daltavia.core.im.bean.ImChatRoomMember
import com.daltavia.core.rtc.service.IRtcService
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.live.base.model.LiveMusicInfo
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.live.group.model.SyriVelMusicTag
import com.daltavia.business.moment.bean.Song
import com.daltavia.ui.me.bean.CurrentMember
import app.live.group.SyriVelMusicLoader
import retrofit2.Call
import api.callback2.ApiResultCallback
import app.common3.ResultCode
import app.room.RoomMode
import app.common2.DownloadUtil
import app.common2.ToastUtil
import app.util5.ImageLoader
import app.logging.Logger
import app.util5.PrefUtils
import java.io.File

/**
 * Both constructors hide the panel, and within this class it becomes visible only in setView, when
 * the current member is the player and is on mic.
 */
class LiveGroupMusicView : androidx.constraintlayout.widget.ConstraintLayout, android.view.View.OnClickListener {
   private var agoraManager: IRtcService? = null
   private val ROTATE_ANGLE: Float = -30.0f
   private val REQUEST_CUT_FAIL_MAX_COUNT: Int = 5
   /**
    * The playlist that cutSongWithMusic walks through; setMusicList replaces it and
    * getMoreMusicsFromService appends to it.
    */
   private val musicList = ArrayList<Song>()
   private var musicTag: SyriVelMusicTag? = null
   internal var isLocalMusic = false
   /**
    * Index in musicList of the song the next cut will request, which is one past the song now
    * playing; for example, setMusicList with position 3 sets it to 4.
    */
   private var nextPlayPosition: Int = 0
   /**
    * The server page to fetch when the list runs out. setMusicList resets it to 2,
    * cutSongWithMusic sets it to 1 on an empty list, and each non-empty fetch adds 1.
    */
   private var musicsNextPage: Int = 2
   private var musicManager: SyriVelMusicLoader? = null
   /**
    * Set when a start download completes, pauses or fails, so that the wait tick does not start
    * playback a second time.
    */
   private var currentDownloadFinished: Boolean = false
   /**
    * Download ids of the current song and of the pre-cached next song, kept so resetLoadWait can
    * pause them; 0 means no task.
    */
   private var currentLoadTaskId = 0
   private var catchLoadTaskId = 0
   /**
    * Counts one-second wait ticks, not milliseconds. resetLoadWait sets it to
    * LOAD_WAIT_MAX_MILLIS, which both ends the tick chain and makes download callbacks ignore late
    * results.
    */
   private var currentLoadWaitMillis: Int = 0
   /**
    * With a 1000 ms tick, 5 means playback falls back to streaming after about five seconds of
    * downloading.
    */
   private val LOAD_WAIT_MAX_MILLIS: Int = 5
   /**
    * Holds one of the AUDIO_MIXING_* constants. It starts at 0, which matches none of them, so the
    * switch button does nothing at first and the first startMusic plays the switch-down animation.
    */
   private var currentAudioMixingStatus: Int = 0
   private var mScene: RoomMode? = RoomMode.SMALL_TEAM
   private var mMusicInfo: LiveMusicInfo? = null
   private var mHandler: ThrottleHandler? = ThrottleHandler(Looper.getMainLooper())
   private var currentMember: CurrentMember? = null
   private var listener: MusicViewListener? = null
   /**
    * The URL that setView last passed to downloadAndStartMusic; a later setView with the same URL
    * returns early so the song is not restarted. clean, setMusicList and a successful cut empty
    * it.
    */
   private var beforeMusicUrl: String? = null
   private var rotateAnimController: RotateAnimator? = null
   private var loadRotateAnimController: RotateAnimator? = null
   /**
    * Number of consecutive failed cut requests; it is reset to 0 on success, and retries stop once
    * it reaches REQUEST_CUT_FAIL_MAX_COUNT.
    */
   private var mRequestCutFailCount = 0
   /**
    * The latest cut request, which is cancelled before a new one is sent so that only one is in
    * flight.
    */
   private var cutSongCall: Call<SyriVel>? = null
   var view: android.view.View? = null

   constructor(context: android.content.Context) : super(context) {
      visibility = android.view.View.GONE
   }

   constructor(context: android.content.Context, attrs: android.util.AttributeSet?) : super(context, attrs) {
      visibility = android.view.View.GONE
   }

   /**
    * Handles each music info update. A null mScene keeps the scene from earlier calls. A member
    * who is not the player only triggers a presence check of the player, and any mode other than
    * MUSIC_MODE closes the panel through clean(true).
    */
   fun setView(mMusicInfo: LiveMusicInfo?, mScene: RoomMode? = null, agoraManager: IRtcService?, musicManager: SyriVelMusicLoader?) {
      this.mMusicInfo = mMusicInfo
      if (mScene != null) {
         this.mScene = mScene
      }
      this.agoraManager = agoraManager
      this.musicManager = musicManager
      initView()
      Logger.d(TAG, "setView :: mode = " + mMusicInfo?.mode + ", beforeMusicUrl = " + beforeMusicUrl)
      if (mMusicInfo?.mode == SyriVel.MUSIC_MODE) {
         // A player who is not on mic sends the station-mode request instead of playing, and the
         // result goes to listener.onTeamLoaded.
         if (mMusicInfo.isPlayerById(currentMember?.id)) {
            if (!mMusicInfo.isInMic) {
               initSyriVelMusic(mMusicInfo.roomId)
               return
            }
            // The same URL as the one already started means a repeated update, so returning here
            // keeps the song from restarting.
            if (!StringUtils.isEmptyString(beforeMusicUrl) && beforeMusicUrl == mMusicInfo.music?.url) {
               return
            }
            // Visibility has to be set first, because setMusicViewVisibility returns early unless
            // the panel is already visible; the panel then slides in from the right by its own
            // width.
            if (visibility != android.view.View.VISIBLE) {
               visibility = android.view.View.VISIBLE
               setMusicViewVisibility(android.view.View.VISIBLE)
            }
            var url = mMusicInfo.music?.image
            // Falls back to the cover of the song just before nextPlayPosition, which is the one
            // last requested. With nextPlayPosition 4 it uses musicList[3]; with 0 the range check
            // skips the fallback.
            if (StringUtils.isEmptyString(url) && nextPlayPosition - 1 >= 0 && nextPlayPosition - 1 < musicList.size) {
               url = musicList[nextPlayPosition - 1].image
            }
            if (StringUtils.isEmptyString(url)) {
               view!!.findViewById<android.widget.ImageView>(me.daltavia.R.id.iv_group_music_logo).setImageResource(R.drawable.live_group_img_music_logo)
            } else {
               ImageLoader.getInstance().loadCircle(context, view!!.findViewById<android.widget.ImageView>(me.daltavia.R.id.iv_group_music_logo), url, R.drawable.live_group_img_music_logo)
            }
            downloadAndStartMusic(mMusicInfo.music, false)
            // Recorded after starting, so the next setView with the same URL returns at the check
            // above.
            beforeMusicUrl = mMusicInfo.music?.url
         } else {
            val memberId = mMusicInfo.music?.member?.id
            checkPlayerOnline(memberId)
         }
      } else {
         clean(true)
      }
   }

   /**
    * Looks up the player among the chat room's members. setPlayerOffline is called only for a
    * successful, non-empty answer whose first entry has isOnline false; an empty room id, an empty
    * member id, the id "0" and a failed request all do nothing.
    */
   private fun checkPlayerOnline(memberId: String?) {
      val roomId = mMusicInfo?.chatRoomId
      Logger.d(TAG, "checkPlayerOnline :: account = $memberId, chatRoomId = $roomId")
      if (!StringUtils.isEmptyString(roomId) && !StringUtils.isEmptyString(memberId) && memberId != "0") {
         ChatRoomRequests.fetchRoomMembersByIds(roomId, mutableListOf(memberId.orEmpty()), object : Callback<List<ImChatRoomMember>> {
            override fun onSuccess(param: List<ImChatRoomMember>) {
               if (param.isNotEmpty()) {
                  val item = param[0]
                  Logger.d(TAG, "checkPlayerOnline :: RequestCallbackWrapper -> onResult :: nick = ${item.nick}, enterTime = ${item.enterTime}, isOnline = ${item.isOnline}")
                  if (!item.isOnline) {
                     setPlayerOffline(memberId, true)
                  }
               }
            }

            override fun onFailed(code: Int) {
            }
         })
      }
   }

   /**
    * Public, so presence events can also be passed in. It acts only when the offline member is the
    * current player. Then, if the current member is in the stage list and is not that member, it
    * sends the station-mode request once and stops scanning.
    */
   fun setPlayerOffline(memberId: String?, offline: Boolean) {
      Logger.d(TAG, "setPlayerOffline :: memberId = $memberId, offline = $offline")
      if (offline && mMusicInfo != null && mMusicInfo?.isPlayerById(memberId) == true) {
         val stageList = listener?.getStageMemberIds()
         Logger.d(TAG, "setPlayerOffline :: stageList size = ${stageList?.size}")
         if (!stageList.isNullOrEmpty()) {
            stageList.forEach {
               Logger.d(TAG, "setPlayerOffline :: memberId = $it, currentMember id = ${currentMember?.id}")
               if (currentMember?.id == it && memberId != it) {
                  initSyriVelMusic(mMusicInfo?.roomId)
                  return
               }
            }
         }
      }
   }

   /**
    * Slides the float panel horizontally for 200 ms: for VISIBLE it moves in from its width to 0,
    * and for any other value it moves out from 0 to its width. It does nothing unless the panel
    * itself is visible.
    */
   private fun setMusicViewVisibility(visibility: Int) {
      if (getVisibility() != android.view.View.VISIBLE) {
         return
      }
      Logger.d(TAG, "setMusicViewVisibility :: visibility = $visibility")
      val fromXDelta: Float
      val toXDelta: Float
      if (visibility == android.view.View.VISIBLE) {
         fromXDelta = getMusicViewWidth()
         toXDelta = 0.0F
      } else {
         toXDelta = getMusicViewWidth()
         fromXDelta = 0.0F
      }
      Logger.d(TAG, "setMusicViewVisibility :: fromXDelta = $fromXDelta, toXDelta = $toXDelta")
      startTranslateAnimation(view!!.findViewById<androidx.constraintlayout.widget.ConstraintLayout>(me.daltavia.R.id.cl_group_music_float), fromXDelta, toXDelta, 0.0F, 0.0F, object : OnAnimationStateListener {
         override fun onStateChanged(state: Int) {
            // startTranslateAnimation delivers the start-state value from onAnimationEnd, so the
            // panel is set GONE only after the slide-out has finished; here visibility is the
            // parameter, not the view property.
            if (state == OnAnimationStateListener.getStateStart() && visibility != android.view.View.VISIBLE) {
               setVisibility(android.view.View.GONE)
            }
         }
      })
   }

   /**
    * Before layout the width is 0, so half the screen width is used instead; on a 1080 px wide
    * screen this gives 540.
    */
   private fun getMusicViewWidth(): Float {
      var width = view!!.findViewById<androidx.constraintlayout.widget.ConstraintLayout>(me.daltavia.R.id.cl_group_music_float).width
      Logger.d(TAG, "getMusicViewWidth :: width = $width")
      if (width <= 0) {
         width = PrefUtils.getScreenWidth(context) / 2
      }
      Logger.d(TAG, "getMusicViewWidth :: final width = $width")
      return width + 0.0F
   }

   /**
    * Calls clearAnimation first so that a running slide is replaced rather than overlapped.
    */
   private fun startTranslateAnimation(view: android.view.View, fromXDelta: Float, toXDelta: Float, fromYDelta: Float, toYDelta: Float, onAnimationStateListener: OnAnimationStateListener?) {
      Logger.d(TAG, "startTranslateAnimation :: fromXDelta = $fromXDelta, toXDelta = $toXDelta, fromYDelta = $fromYDelta, toYDelta = $toYDelta")
      val animation = android.view.animation.TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta)
      animation.duration = 200L
      animation.setAnimationListener(object : android.view.animation.Animation.AnimationListener {
         override fun onAnimationRepeat(animation: android.view.animation.Animation?) {
         }

         override fun onAnimationEnd(animation: android.view.animation.Animation?) {
            Logger.d(TAG, "startTranslateAnimation :: onAnimationEnd ::")
            onAnimationStateListener?.onStateChanged(OnAnimationStateListener.getStateStart())
         }

         override fun onAnimationStart(animation: android.view.animation.Animation?) {
            Logger.d(TAG, "startTranslateAnimation :: onAnimationStart ::")
            onAnimationStateListener?.onStateChanged(OnAnimationStateListener.getStateEnd())
         }
      })
      view.clearAnimation()
      view.startAnimation(animation)
   }

   /**
    * Inflates only once; later setView calls reuse the same view, the same current member and the
    * listeners already attached.
    */
   private fun initView() {
      if (view == null) {
         view = android.view.View.inflate(context, R.layout.live_group_music_view, this)
         currentMember = ExtCurrentMember.mine(context)
         initListener()
      }
   }

   private fun initListener() {
      view!!.findViewById<android.widget.RelativeLayout>(me.daltavia.R.id.rl_group_music_logo).setOnClickListener(this)
      view!!.findViewById<android.widget.ImageView>(me.daltavia.R.id.iv_group_music_switch_bt).setOnClickListener(this)
      // Cut clicks are throttled to one per second and refused while the loading spinner is
      // visible, which setLoadRotateAnimation(1) shows during a download wait.
      view!!.findViewById<android.widget.ImageView>(me.daltavia.R.id.iv_group_music_cut).setOnClickListener(object : com.daltavia.interfaces.NoDoubleClickListener(1000L) {
         override fun onNoDoubleClick(v: android.view.View?) {
            if (view!!.findViewById<android.widget.ImageView>(me.daltavia.R.id.iv_group_music_loading).visibility == android.view.View.VISIBLE) {
               ToastUtil.showResId(R.string.live_group_toast_loading_music)
            } else {
               cutSongWithMusic()
            }
         }
      })
      view!!.findViewById<android.widget.TextView>(me.daltavia.R.id.tv_group_music_close).setOnClickListener(this)
   }

   /**
    * 下载并播放音乐
    *
    * @param loadFinished 是否下载完成
    */
   private fun downloadAndStartMusic(music: Song?, loadFinished: Boolean) {
      Logger.d(TAG, "downloadAndStartMusic :: music = $music\n, isLocalMusic = $isLocalMusic, loadFinished = $loadFinished")
      // Hides the spinner and resets the wait state before each attempt, so the callbacks and
      // ticks of an earlier song can no longer restart playback.
      setLoadRotateAnimation(2)
      // 重置下载加载等待状态
      resetLoadWait()
      // A song without a URL cannot play, so the next song is requested instead.
      if (StringUtils.isEmptyString(music?.url)) {
         cutSongWithMusic()
         return
      }
      // Songs without an id, and all local music, play straight from their URL, because the cache
      // file is keyed by the song id.
      if (StringUtils.isEmptyString(music!!.id) || isLocalMusic) {
         startMusic(music.url!!)
         // 预下载下一首音乐
         downloadMusicForCatch(music.next_id, music.next_url)
         return
      }
      // 优先从缓存中获取文件
      val file = DownloadUtil.resolveCacheFile(music.url, DownloadUtil.songDir, music.id!!, DownloadUtil.mp3Ext)
      // A zero-length file counts as missing.
      if (file.exists() && file.length() > 0) {
         // 文件存在
         Logger.d(TAG, "downloadAndStartMusic :: music file exists，so start music!")
         // 文件存在开始播放音乐
         startMusic(file.absolutePath)
         downloadMusicForCatch(music.next_id, music.next_url)
         return
      }
      // Download callbacks and the wait timeout call this with true, so if no cache file exists by
      // then the URL is streamed.
      if (loadFinished) {
         Logger.d(TAG, "downloadAndStartMusic :: music file not exists，and load finished，so start music!")
         startMusic(music.url!!)
         downloadMusicForCatch(music.next_id, music.next_url)
         return
      }
      // 等待下载完成，最多 LOAD_WAIT_MAX_MILLIS 等待时间
      currentLoadWaitMillis = 0
      // clean's delayed runnable sets the handler to null, so it is recreated here.
      if (mHandler == null) {
         mHandler = ThrottleHandler(Looper.getMainLooper())
      }
      // The first wait tick comes after 1000 ms, and LOADING_MUSIC_RUNNABLE reposts itself every
      // second until the limit is reached.
      mHandler!!.postDelayed(LOADING_MUSIC_RUNNABLE, 1000L)
      setLoadRotateAnimation(1)
      // 开始下载音乐
      downloadMusic(true, music)
   }

   /**
    * withStart true marks the download of the song to play, and its callbacks re-enter
    * downloadAndStartMusic; false marks a pre-cache download with no follow-up. A missing id or
    * URL means nothing is downloaded. Expired cache is cleared first, with a size argument of 200
    * MiB (209,715,200 bytes).
    */
   private fun downloadMusic(withStart: Boolean, music: Song?) {
      Logger.d(TAG, "downloadMusic :: music = $music\n, withStart = $withStart")
      if (StringUtils.isEmptyString(music?.id) || StringUtils.isEmptyString(music?.url)) {
         return
      }
      // 清除过期音乐缓存文件
      DownloadUtil.clearExpiredCache(context, DownloadUtil.musicRootDir, 200 * 1024 * 1024L)
      val task = DownloadUtil.downloadFile(music!!.url, DownloadUtil.songDir, music.id, DownloadUtil.mp3Ext, object : DownloadUtil.EmptyCallback() {
         override fun onError(task: BaseDownloadTask?, path: String?, soFar: Int, e: Throwable?) {
            Logger.d(TAG, "downloadMusic :: DownloadCallbackImpl -> onError :: withStart = $withStart, currentLoadWaitMillis = $currentLoadWaitMillis")
            // The counter check drops results that arrive after a reset or a timeout. The paused
            // branch also compares task ids, because resetLoadWait pauses old tasks and their
            // pause callback can arrive after a new wait has set the counter back to 0.
            if (withStart && currentLoadWaitMillis < LOAD_WAIT_MAX_MILLIS) {
               currentDownloadFinished = true
               downloadAndStartMusic(music, true)
            }
         }

         override fun onPaused(task: BaseDownloadTask?, path: String?, soFar: Int, total: Int) {
            Logger.d(TAG, "downloadMusic :: DownloadCallbackImpl -> onPaused :: withStart = $withStart, currentLoadWaitMillis = $currentLoadWaitMillis")
            if (withStart && currentLoadWaitMillis < LOAD_WAIT_MAX_MILLIS && task?.id == currentLoadTaskId) {
               currentDownloadFinished = true
               downloadAndStartMusic(music, true)
            }
         }

         override fun onComplete(task: BaseDownloadTask?, path: String?, file: File?) {
            Logger.d(TAG, "downloadMusic :: DownloadCallbackImpl -> onCompleted :: withStart = $withStart, currentLoadWaitMillis = $currentLoadWaitMillis")
            if (withStart && currentLoadWaitMillis < LOAD_WAIT_MAX_MILLIS) {
               currentDownloadFinished = true
               // 下载完成直接走开始逻辑
               downloadAndStartMusic(music, true)
            }
         }
      })
      // A null task is stored as id 0.
      val taskId = task?.id ?: 0
      Logger.d(TAG, "downloadMusic :: taskId = $taskId")
      if (withStart) {
         currentLoadTaskId = taskId
      } else {
         catchLoadTaskId = taskId
      }
   }

   /**
    * Pre-downloads the next song without starting it; a null id or URL ends in downloadMusic's
    * early return.
    */
   private fun downloadMusicForCatch(id: String?, url: String?) {
      Logger.d(TAG, "downloadMusicForCatch :: id = $id, url = $url")
      val music = Song().apply {
         this.id = id
         this.url = url
      }
      downloadMusic(false, music)
   }

   /**
    * Cancels any wait in progress: it removes the pending tick, turns later download callbacks
    * into no-ops by setting the counter to the limit, pauses both tracked downloads and clears
    * their ids.
    */
   fun resetLoadWait() {
      Logger.d(TAG, "resetLoadWait ::")
      currentLoadWaitMillis = LOAD_WAIT_MAX_MILLIS
      mHandler?.removeCallbacks(LOADING_MUSIC_RUNNABLE)
      currentDownloadFinished = false
      DownloadUtil.pauseTask(currentLoadTaskId)
      DownloadUtil.pauseTask(catchLoadTaskId)
      currentLoadTaskId = 0
      catchLoadTaskId = 0
   }

   /**
    * Starts the RTC audio mix from a file path or a URL; the switch tilts down only when the
    * previous state was not played.
    */
   fun startMusic(musicUrl: String) {
      if (view == null) {
         return
      }
      Logger.d(TAG, "startMusic :: musicUrl = $musicUrl")
      agoraManager?.startAudioMixing(musicUrl, false, false, 1)
      view!!.findViewById<android.widget.ImageView>(me.daltavia.R.id.iv_group_music_switch_bt).setImageResource(R.drawable.live_group_img_music_pause)
      setLogoRotateAnimation(1)
      if (currentAudioMixingStatus != AUDIO_MIXING_PLAYED) {
         startMusicSwitchDownAnim()
      }
      currentAudioMixingStatus = AUDIO_MIXING_PLAYED
   }

   /**
    * Ignored when the music is already paused or stopped, so the tilt-up animation does not
    * repeat.
    */
   fun pauseMusic() {
      Logger.d(TAG, "pauseMusic :: currentAudioMixingStatus = $currentAudioMixingStatus")
      if (view == null || currentAudioMixingStatus == AUDIO_MIXING_PAUSED || currentAudioMixingStatus == AUDIO_MIXING_STOPPED) {
         return
      }
      agoraManager?.pauseAudioMixing()
      view!!.findViewById<android.widget.ImageView>(me.daltavia.R.id.iv_group_music_switch_bt).setImageResource(R.drawable.live_group_img_music_play)
      setLogoRotateAnimation(2)
      if (currentAudioMixingStatus != AUDIO_MIXING_PAUSED && currentAudioMixingStatus != AUDIO_MIXING_STOPPED) {
         startMusicSwitchUpAnim()
      }
      currentAudioMixingStatus = AUDIO_MIXING_PAUSED
   }

   /**
    * Unlike pauseMusic it has no early return for the current state; the tilt-down plays only if
    * the status was not already played.
    */
   fun resumeMusic() {
      if (view == null) {
         return
      }
      Logger.d(TAG, "resumeMusic ::")
      agoraManager?.resumeAudioMixing()
      view!!.findViewById<android.widget.ImageView>(me.daltavia.R.id.iv_group_music_switch_bt).setImageResource(R.drawable.live_group_img_music_pause)
      setLogoRotateAnimation(1)
      if (currentAudioMixingStatus != AUDIO_MIXING_PLAYED) {
         startMusicSwitchDownAnim()
      }
      currentAudioMixingStatus = AUDIO_MIXING_PLAYED
   }

   /**
    * The button shows play afterwards, and the tilt-up runs only if the music was still playing or
    * in the initial state.
    */
   fun stopMusic() {
      if (view == null) {
         return
      }
      Logger.d(TAG, "stopMusic ::")
      agoraManager?.stopAudioMixing()
      view!!.findViewById<android.widget.ImageView>(me.daltavia.R.id.iv_group_music_switch_bt).setImageResource(R.drawable.live_group_img_music_play)
      if (currentAudioMixingStatus != AUDIO_MIXING_PAUSED && currentAudioMixingStatus != AUDIO_MIXING_STOPPED) {
         startMusicSwitchUpAnim()
      }
      currentAudioMixingStatus = AUDIO_MIXING_STOPPED
   }

   fun setVolume(volume: Int) {
      if (view == null) {
         return
      }
      Logger.d(TAG, "setVolume :: volume -> $volume")
      agoraManager?.adjustAudioMixingVolume(volume)
   }

   fun getCurrentVolume(): Int {
      // Returns 50 when no RTC service has been set.
      return agoraManager?.getAudioMixingVolume() ?: 50
   }

   fun isLocalMusic(): Boolean = isLocalMusic

   fun clean() {
      clean(false)
   }

   /**
    * setView passes true for a mode other than music. The panel slides out after a 250 ms
    * throttled delay, and that runnable also drops the handler; stopping playback, resetting the
    * wait and releasing the animations happen right away.
    */
   fun clean(exitMusic: Boolean) {
      if (view == null) {
         return
      }
      Logger.d(TAG, "clean ::")
      if (mHandler == null) {
         mHandler = ThrottleHandler(Looper.getMainLooper())
      }
      // 关闭音乐界面
      mHandler!!.postDelayedThrottled(Runnable {
         setMusicViewVisibility(android.view.View.GONE)
         mHandler?.removeCallbacksAndMessages(null)
         mHandler = null
      }, 250L)
      // The stop is skipped only when exiting in KTV mode with the mix already stopped; every
      // other case stops the audio mix.
      val needStopMusic = !(exitMusic && mMusicInfo?.mode == SyriVel.KTV_MODE && currentAudioMixingStatus == AUDIO_MIXING_STOPPED)
      Logger.d(TAG, "clean :: needStopMusic = $needStopMusic")
      if (needStopMusic) {
         stopMusic()
      }
      beforeMusicUrl = ""
      if (isLocalMusic) {
         // For local music the loader's play position is cleared here, while setMusicList clears
         // it for lists that are not local.
         musicManager?.playPosition = -1
      }
      // 关闭加载动画
      resetLoadWait()
      setLogoRotateAnimation(3)
      setLoadRotateAnimation(3)
   }

   interface OnAnimationStateListener {
      fun onStateChanged(state: Int)

      companion object {
         // State values are reachable only through the two getters: 1 for start and 0 for end.
         private val STATE_END = 0
         private val STATE_START = 1

         fun getStateStart(): Int {
            return STATE_START
         }

         fun getStateEnd(): Int {
            return STATE_END
         }
      }
   }

   /**
    * Host callbacks: onTeamLoaded receives the station-mode result, onTeamCut receives the cut
    * result, and getStageMemberIds supplies the ids checked in setPlayerOffline.
    */
   interface MusicViewListener {
      fun onLogoClick()
      fun getStageMemberIds(): List<String>?
      fun onTeamLoaded(team: SyriVel?)
      fun onTeamCut(team: SyriVel?)
   }

   override fun onClick(v: android.view.View?) {
      when (v?.id) {
         R.id.rl_group_music_logo -> {
            listener?.onLogoClick()
         }
         // Acts on currentAudioMixingStatus; with the initial value 0 no branch matches and
         // nothing happens.
         R.id.iv_group_music_switch_bt -> {
            // 音乐开关
            when (currentAudioMixingStatus) {
               AUDIO_MIXING_PLAYED -> {
                  // 播放状态且点击此按钮，完成暂停操作
                  pauseMusic()
               }
               AUDIO_MIXING_PAUSED -> {
                  // 暂停状态且点击此按钮，完成重播操作
                  resumeMusic()
               }
               AUDIO_MIXING_STOPPED -> {
                  // 停止状态且点击此按钮，提示无音乐播放
                  ToastUtil.showResId(R.string.live_group_toast_no_playing_music)
               }
            }
         }
         R.id.tv_group_music_close -> {
            // Closing sends the same station-mode request that initSyriVelMusic sends in every
            // other case.
            initSyriVelMusic(mMusicInfo?.roomId)
         }
      }
   }

   /**
    * 设置音乐列表
    */
   fun setMusicList(musicList: List<Song>?, position: Int, musicTag: SyriVelMusicTag? = null, isLocalMusic: Boolean = false) {
      // position is the index now playing, so the next cut takes position + 1. A null or empty
      // list leaves musicsNextPage unchanged, and clearing beforeMusicUrl lets the next setView
      // start even the same URL again.
      this.musicList.clear()
      if (!musicList.isNullOrEmpty()) {
         this.musicList.addAll(musicList)
         this.musicsNextPage = 2
      }
      this.nextPlayPosition = position + 1
      this.musicTag = musicTag
      this.isLocalMusic = isLocalMusic
      if (!isLocalMusic) {
         musicManager?.playPosition = -1
      }
      agoraManager?.setIsPlayAudioMixing(false)
      beforeMusicUrl = ""
      resetLoadWait()
   }

   fun setOnClickViewListener(listener: MusicViewListener) {
      this.listener = listener
   }

   /**
    * 初始化小队音乐
    */
   fun initSyriVelMusic(syriVelId: String?) {
      Logger.d(TAG, "initSyriVelMusic :: syriVelId = $syriVelId")
      // An empty id only shows a toast, and no request is sent.
      if (StringUtils.isEmptyString(syriVelId)) {
         ToastUtil.showResId(R.string.live_group_toast_no_id)
         return
      }
      // Sends mode 0 with the scene code, or 0 when there is no scene; only a success code reaches
      // listener.onTeamLoaded, and other codes are not forwarded.
      ApiManager.getInstance().setMusicStationMode(syriVelId, 0, mScene?.code ?: 0).enqueue(object : ApiResultCallback<SyriVel, Any>(context) {
         override fun onIResult(body: SyriVel?, result: ApiResult?, code: Int): Boolean {
            Logger.d(TAG, "initSyriVelMusic :: onIResult :: code = $code\nresult = $result\nbody = $body")
            if (code == ResultCode.SUCCESS_CODE.code) {
               listener?.onTeamLoaded(body)
            }
            return true
         }
      })
   }

   /**
    * 切歌
    */
   fun cutSongWithMusic() {
      // The room id serves as the team id. An empty list resets the position to 0 and the page to
      // 1, so a later list starts from the beginning.
      val syriVelId = mMusicInfo?.roomId
      Logger.d(TAG, "cutSongWithMusic :: syriVelId = $syriVelId, isLocalMusic = $isLocalMusic")
      if (StringUtils.isEmptyString(syriVelId)) {
         ToastUtil.showResId(R.string.live_group_toast_no_id)
         return
      }
      if (musicList.isEmpty()) {
         nextPlayPosition = 0
         musicsNextPage = 1
         ToastUtil.showResId(R.string.live_group_toast_empty_musics)
         return
      }
      Logger.d(TAG, "cutSongWithMusic :: nextPlayPosition = $nextPlayPosition")
      // Wraps to the start when the end has been reached; for example, position 10 with 10 songs
      // requests musicList[0].
      if (nextPlayPosition >= musicList.size) {
         Logger.d(TAG, "cutSongWithMusic :: current play position than music list size，so begin zero!")
         nextPlayPosition = 0
      }
      val song = musicList[nextPlayPosition]
      Logger.d(TAG, "cutSongWithMusic :: song = $song")
      var name = song.name
      var singer = song.singer
      //获取预缓存下一首歌曲信息
      var nextId = ""
      // nextId is sent only for a remote next song that is not yet cached. It stays empty when the
      // next song is already cached, when the current song is last, or for local music.
      if (!isLocalMusic && nextPlayPosition + 1 < musicList.size) {
         val nextSong = musicList[nextPlayPosition + 1]
         val file = DownloadUtil.resolveCacheFile(nextSong.url, DownloadUtil.songDir, nextSong.id, DownloadUtil.mp3Ext)
         if (!file.exists() || file.length() == 0L) {
            nextId = nextSong.id.orEmpty()
         }
         Logger.d(TAG, "cutSongWithMusic :: nextSong = $nextSong\n, nextId = $nextId")
      } else if (isLocalMusic) {
         // Local songs are announced with a localized title and no singer, instead of their own
         // name and singer.
         name = context.getString(R.string.live_group_music_local_title, "队友")
         singer = ""
      }
      // Cancelling first means a slower earlier response cannot be applied after this one.
      cutSongCall?.cancel()
      // SMALL_TEAM scenes use the team song endpoint and all other scenes use the sheet endpoint,
      // with the same arguments.
      cutSongCall = if (mScene == RoomMode.SMALL_TEAM) {
         ApiManager.getInstance().nextSyriVelSong(syriVelId, mScene?.code ?: 0, song.id, nextId, name, singer, if (isLocalMusic) 1 else 0)
      } else {
         ApiManager.getInstance().nextSheetSong(syriVelId, mScene?.code ?: 0, song.id, nextId, name, singer, if (isLocalMusic) 1 else 0)
      }
      cutSongCall?.enqueue(object : ApiResultCallback<SyriVel, Any>(context) {
         override fun onIResult(body: SyriVel?, result: ApiResult?, code: Int): Boolean {
            when {
               // 成功
               code == ResultCode.SUCCESS_CODE.code -> {
                  mRequestCutFailCount = 0
                  // On success with a body, the current song is paused and the wait is reset
                  // before the listener receives the new state.
                  if (body != null) {
                     // 暂停当前歌曲
                     pauseMusic()
                     // 清空上一首音乐地址
                     beforeMusicUrl = ""
                     // 重置缓冲逻辑
                     resetLoadWait()
                     // 保存本地标记
                     if (isLocalMusic) {
                        // Local songs keep their own URL in the returned state, and the loader
                        // records which index is playing.
                        body.music?.url = song.url
                        musicManager?.playPosition = nextPlayPosition
                     }
                     // The position advances only on success, so a failed request does not skip a
                     // song on this path.
                     nextPlayPosition++
                     Logger.d(TAG, "cutSongWithMusic :: onResponse :: nextPlayPosition = $nextPlayPosition")
                     // 切歌成功回调
                     listener?.onTeamCut(body)
                     // 非本地歌曲检查，缓存音乐是否不足
                     if (!isLocalMusic && nextPlayPosition >= musicList.size) {
                        // When the remote list is used up, more songs are fetched. If the page
                        // arrives, nextPlayPosition already points at its first song; if it does
                        // not, the next cut wraps to index 0.
                        getMoreMusicsFromService(mScene)
                     }
                  }
               }
               // 失败未达到最大次数时，切下一首重试
               mRequestCutFailCount < REQUEST_CUT_FAIL_MAX_COUNT -> {
                  // On failure it skips to the following song and retries at once, up to 5 times
                  // in a row. A failure at the limit ends silently, and only a later success
                  // clears the count.
                  mRequestCutFailCount++
                  nextPlayPosition++
                  cutSongWithMusic()
               }
            }
            return true
         }
      })
   }

   /**
    * Appends the next page for the current tag's category, pre-downloads its first song (the one
    * nextPlayPosition now points to) and advances the page number; an empty page leaves the page
    * number unchanged.
    */
   private fun getMoreMusicsFromService(scene: RoomMode?) {
      Logger.d(TAG, "getMoreMusicsFromService :: musicManager = $musicManager")
      musicManager?.getMusicListFromService(musicTag?.category_id, musicsNextPage, false, scene, object : SyriVelMusicLoader.EmptyMusicListener() {
         override fun onMusicListLoaded(musicList: java.util.ArrayList<Song>?) {
            Logger.d(TAG, "getMoreMusicsFromService :: SyriVelMusicManagerCallbackImpl -> onRequestMusicsSuccess :: music list size = ${musicList?.size}")
            if (!musicList.isNullOrEmpty()) {
               this@LiveGroupMusicView.musicList.addAll(musicList)
               musicList[0].let {
                  this@LiveGroupMusicView.downloadMusicForCatch(it.id, it.url)
               }
               musicsNextPage++
            }
         }
      })
   }

   /**
    * 音乐旋转动画
    */
   private fun startRotateAnim(target: android.view.View?, pivotX: Float, pivotY: Float, fromDegree: Float, toDegree: Float, duration: Long) {
      // The pivot is set on the target before the animator starts, so the rotation turns around
      // the given point; AccelerateInterpolator makes the swing speed up towards its end.
      target?.pivotX = pivotX
      target?.pivotY = pivotY
      val animator = android.animation.ObjectAnimator.ofFloat(target, "rotation", fromDegree, toDegree)
      animator.duration = duration
      animator.interpolator = android.view.animation.AccelerateInterpolator()
      animator.start()
   }

   private fun startMusicSwitchDownAnim() {
      view!!.findViewById<android.widget.ImageView>(me.daltavia.R.id.iv_group_music_switch).let {
         // The switch arm swings from -30 to 0 degrees in 300 ms around its top center; the up
         // animation at the next method reverses this.
         startRotateAnim(it, (it.width / 2).toFloat(), 0.0F, ROTATE_ANGLE, 0.0F, 300L)
      }
   }

   private fun startMusicSwitchUpAnim() {
      view!!.findViewById<android.widget.ImageView>(me.daltavia.R.id.iv_group_music_switch).let {
         startRotateAnim(it, (it.width / 2).toFloat(), 0.0F, 0.0F, ROTATE_ANGLE, 300L)
      }
   }

   /**
    * logo旋转动画
    *
    * @param type 1 开始，2 停止，3 释放
    */
   private fun setLogoRotateAnimation(type: Int) {
      // The controller is built on the first start with setDuration of 10,000 ms and survives a
      // stop; release drops it, so the next start builds a new one.
      Logger.d(TAG, "setLogoRotateAnimation :: type = $type")
      when (type) {
         1 -> {
            if (rotateAnimController == null) {
               rotateAnimController = RotateAnimator(view!!.findViewById<android.widget.RelativeLayout>(me.daltavia.R.id.rl_group_music_logo))
               rotateAnimController!!.setDuration(10 * 1000L)
            }
            rotateAnimController!!.start()
         }
         2 -> {
            rotateAnimController?.stop(false)
         }
         3 -> {
            rotateAnimController?.release()
            rotateAnimController = null
         }
      }
   }

   /**
    * loading旋转动画
    *
    * @param type 1 开始，2 停止，3 释放
    */
   private fun setLoadRotateAnimation(type: Int) {
      // Besides running the animation, this sets the spinner's visibility, which the cut button
      // checks before cutting.
      Logger.d(TAG, "setLoadRotateAnimation :: type = $type")
      when (type) {
         1 -> {
            view!!.findViewById<android.widget.ImageView>(me.daltavia.R.id.iv_group_music_loading).visibility = android.view.View.VISIBLE
            if (loadRotateAnimController == null) {
               loadRotateAnimController = RotateAnimator(view!!.findViewById<android.widget.ImageView>(me.daltavia.R.id.iv_group_music_loading))
               loadRotateAnimController!!.setDuration(600L)
            }
            loadRotateAnimController!!.start()
         }
         2 -> {
            loadRotateAnimController?.stop(true)
            view!!.findViewById<android.widget.ImageView>(me.daltavia.R.id.iv_group_music_loading).visibility = android.view.View.GONE
         }
         3 -> {
            loadRotateAnimController?.release()
            loadRotateAnimController = null
            view!!.findViewById<android.widget.ImageView>(me.daltavia.R.id.iv_group_music_loading).visibility = android.view.View.GONE
         }
      }
   }

   /**
    * 加载逻辑 runnable
    * 等待一段时间依然没下载完成，则直接播放
    */
   private val LOADING_MUSIC_RUNNABLE = object : Runnable {
      // Each run adds one tick. At the limit it plays only if the panel is still visible and no
      // download callback has already finished the wait, passing true so that the cache file or
      // the URL is used without waiting again.
      override fun run() {
         currentLoadWaitMillis++
         Logger.d(TAG, "LOADING_MUSIC_RUNNABLE -> run :: currentLoadWaitMillis = " + currentLoadWaitMillis + ", currentDownloadFinished = " + currentDownloadFinished)
         if (currentLoadWaitMillis >= LOAD_WAIT_MAX_MILLIS) {
            // 等待超时，若仍可见且未下载完成则直接播放
            if (visibility == android.view.View.VISIBLE && !currentDownloadFinished) {
               downloadAndStartMusic(mMusicInfo?.music, true)
            }
         } else {
            // Below the limit, it waits one more second.
            mHandler!!.postDelayed(this, 1000L)
         }
      }
   }

   companion object {
      private val TAG = LiveGroupMusicView::class.java.simpleName
      /**
       * Play states for currentAudioMixingStatus; 0 is the unset starting value and matches none
       * of them.
       */
      private const val AUDIO_MIXING_PLAYED = 1
      private const val AUDIO_MIXING_PAUSED = 2
      private const val AUDIO_MIXING_STOPPED = 3
   }
}
