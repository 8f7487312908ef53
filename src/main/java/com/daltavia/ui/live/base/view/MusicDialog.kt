/*
 * A bottom-anchored dialog that lists songs and plays them through an IRtcService. On create it
 * loads the saved song list from preferences. If that list is null or empty, it checks
 * read-storage permission and scans the device with MusicLoader on a background thread. The scan
 * result replaces the list on the main thread, and the completion step saves the list as JSON
 * under "local_music" and hides the loading view. Clicking a song either plays it and moves it to
 * the front, or, when clickPlayNow is false, hands the position and list to the listener; chained
 * setters choose which controls are visible.
 */
package com.daltavia.ui.live.base.view

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson as JsonSerializer
import cn.iyidui.R
import com.daltavia.core.rtc.service.IRtcService
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.ui.live.base.view.adapter.MusicAdapter
import com.daltavia.business.moment.bean.Song
import com.daltavia.view.common.Loading
import com.yanzhenjie.permission.AndPermission
import permission.PermissionRequest
import app.lyrics.MusicLoader
import com.daltavia.common.utils.ActivityUtils
import me.daltavia.R.id
import app.util5.PrefUtils
import app.util5.ThreadUtils
import app.util5.logIgnoringFlag
import app.util5.logWarning

class MusicDialog(
    val mContext: Context?,
    var agoraManager: IRtcService?,
    var playMusicListener: PlayMusicListener?,
    val clickPlayNow: Boolean = true
) : AlertDialog(mContext), MusicAdapter.OnMusicClickListener, SeekBar.OnSeekBarChangeListener {
    private val TAG = MusicDialog::class.java.simpleName
    private var list: ArrayList<Song> = ArrayList()
    /**
     * The adapter holds this same list instance, so each in-place change to list must be followed
     * by notifyDataSetChanged to reach the RecyclerView.
     */
    private var adapter: MusicAdapter = MusicAdapter(mContext, list, this, !clickPlayNow)

    // 扫描进行中时为 false，防止重复扫描
    private var hasScannerEnd = true

    /**
     * The content view must be set first, because setDialogTheme and init look up views in it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.daltavia_view_dialog_music)
        setDialogTheme()
        init()
    }

    /**
     * All three methods have empty default bodies, so an implementer overrides only the ones it
     * needs.
     */
    interface PlayMusicListener {
        // 通知开始播放了
        fun onMusicPlayed() {}

        // 不立即播放时,通知选择的歌曲
        fun onSongSelected(position: Int, musicList: ArrayList<Song>) {}

        // 通知停止播放了
        fun onMusicStopped() {}
    }

    private fun init() {
        findViewById<RecyclerView>(id.recyclerView).adapter = adapter
        findViewById<RecyclerView>(id.recyclerView).layoutManager = LinearLayoutManager(mContext)

        // 读取本地歌曲
        val spLocalMusics = PrefUtils.getLocalMusic(mContext)
        logIgnoringFlag(TAG, "init :: spLocalMusics size = ${spLocalMusics?.size}", false)
        // A non-empty saved list is shown as-is with no scan; only the refresh button rescans in
        // that case.
        if (spLocalMusics != null && spLocalMusics.isNotEmpty()) {
            list.addAll(spLocalMusics)
            adapter.notifyDataSetChanged()
        } else {
            checkPermissionWithScanner()
        }

        // 停止播放
        findViewById<Button>(id.btn_stop).setOnClickListener {
            agoraManager?.stopMusic()
            playMusicListener?.onMusicStopped()
            dismiss()
        }

        // 刷新列表
        findViewById<Button>(id.btn_refresh).setOnClickListener(object : NoDoubleClickListener(10000L) {
            override fun onNoDoubleClick(v: View?) {
                checkPermissionWithScanner()
            }

        })

        // 调整音量
        findViewById<SeekBar>(id.seekBar).setOnSeekBarChangeListener(this)

        // 关闭弹窗
        findViewById<RelativeLayout>(id.rl_title).setOnClickListener {
            dismiss()
        }
        initButtonVisibility()
    }

    private fun initButtonVisibility() {
        findViewById<RelativeLayout>(id.layout_music)?.visibility = if (_showVolumeBar) View.VISIBLE else View.GONE
        findViewById<Button>(id.btn_refresh)?.visibility = if (_showRefreshButton) View.VISIBLE else View.GONE
        findViewById<Button>(id.btn_stop)?.visibility = if (_showStopButton) View.VISIBLE else View.GONE
        // The shared container follows its two buttons: if both are hidden it is hidden too, and
        // if either shows it shows.
        findViewById<RelativeLayout>(id.layout_refresh_or_stop)?.visibility =
            if (findViewById<Button>(id.btn_refresh)?.visibility == View.VISIBLE ||
                findViewById<Button>(id.btn_stop)?.visibility == View.VISIBLE
            ) View.VISIBLE else View.GONE
    }

    /**
     * The flags are applied again after super.show, so setters called after the first creation
     * still take effect on later shows.
     */
    override fun show() {
        super.show()
        initButtonVisibility()
    }

    private fun setDialogTheme() {
        // Full width at the bottom with no dim and a transparent background, so the content behind
        // stays visible.
        window?.setGravity(Gravity.BOTTOM)
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setWindowAnimations(R.style.right_in_out_dialog_anim)
        val attributes: WindowManager.LayoutParams? = window?.attributes
        attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes?.dimAmount = 0.0f
        window?.setAttributes(attributes)
        window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun clickMusic(song: Song, position: Int) {
        try {
            if (clickPlayNow) {
                // A null url is passed as an empty string. The current seek bar progress is
                // applied so the new track starts at the chosen volume.
                agoraManager?.playMusic(song.url.orEmpty())
                agoraManager?.adjustAudioMixingVolume(findViewById<SeekBar>(id.seekBar).progress)
                playMusicListener?.onMusicPlayed()
                // Moves the clicked song to the front, e.g. clicking D in [A, B, C, D] gives [D,
                // A, B, C]. That order is then saved, so the next init reads it back the same way.
                list.remove(song)
                list.add(0, song)
                adapter.notifyDataSetChanged()
                PrefUtils.commitString(mContext, "local_music", JsonSerializer().toJson(list))
            } else {
                // Nothing plays here; the listener gets the live list reference and the clicked
                // position.
                playMusicListener?.onSongSelected(position, list)
            }
            dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only logs; the volume is applied once on release in onStopTrackingTouch, not during the
     * drag.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        logWarning(TAG, "onProgressChanged  ${seekBar?.progress}    $progress")
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        logWarning(TAG, "onStartTrackingTouch  ${seekBar?.progress}")
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        logWarning(TAG, "onStopTrackingTouch  ${seekBar?.progress}")
        agoraManager?.adjustAudioMixingVolume(seekBar!!.progress)
    }

    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        super.setOnDismissListener(listener)
        // This runs each time a dismiss listener is registered.
        adapter.stopCurrentEffect()
    }

    private fun checkPermissionWithScanner() {
        logIgnoringFlag(TAG, "checkPermissionWithScanner ::", false)

        if (!ActivityUtils.isActivityValid(mContext)) {
            logIgnoringFlag(TAG, "checkPermissionWithScanner :: mContext is not exist!", false)
            return
        }
        // When permission is already granted, the scan runs directly with no request dialog.
        if (ContextCompat.checkSelfPermission(mContext!!, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            logIgnoringFlag(TAG, "checkPermissionWithScanner :: check permission, has read permission!", false)
            scannerMusic()
            return
        }
        PermissionRequest.with(mContext)
                .permission(*storagePermissions)
                .onGranted {
                    logIgnoringFlag(TAG, "scannerMusic :: show permission dialog, read permission on granted!", false)
                    scannerMusic()
                }
                .onDenied {
                    logIgnoringFlag(TAG, "scannerMusic :: show permission dialog, read permission on denied!", false)
                    // The scan still runs after a denial. The toast then names the first
                    // permission that is still missing, or a fixed fallback label when none is
                    // found.
                    scannerMusic()

                    // 判断被拒绝的权限，提示开启指定权限
                    val deniedPermissions = storagePermissions.filterNot { p -> AndPermission.hasPermissions(context, p) }
                    val permissionName = if (!deniedPermissions.isNullOrEmpty()) deniedPermissions[0] else "读取存储"
                    Toast.makeText(mContext.applicationContext, mContext.getString(R.string.toast_no_permissions, permissionName), Toast.LENGTH_LONG).show()

                    if (!AndPermission.hasAlwaysDeniedPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        // The settings page is started only when hasAlwaysDeniedPermission returns
                        // false for read storage.
                        PermissionRequest.with(mContext).setting().start(0)
                    }
                }.start()

    }

    private fun doInBackground() {
        // A false hasScannerEnd means a scan is already running, so an overlapping call returns
        // without loading.
        if (!ActivityUtils.isActivityValid(mContext) || !hasScannerEnd) {
            logIgnoringFlag(TAG, "doInBackground :: mContext is not exist!", false)
            return
        }
        hasScannerEnd = false
        logIgnoringFlag(TAG, "doInBackground :: start getMusicData()", false)

        val songList: List<Song>? = MusicLoader.getMusicData(mContext!!)
        logWarning(TAG, "doInBackground :: songList size = ${songList?.size}")
        // The flag is cleared as soon as MusicLoader returns, before the main-thread update and
        // onPostExecute run.
        hasScannerEnd = true

        logIgnoringFlag(TAG, "doInBackground :: songList size = ${songList?.size}", false)
        // A null result keeps the previous list; an empty result clears it. The list the adapter
        // reads changes on the UI thread only.
        if (songList != null) ThreadUtils.runOnMainThread {
            list.clear()
            list.addAll(songList)
            adapter.notifyDataSetChanged()
        }
    }

    private fun scannerMusic() {
        logIgnoringFlag(TAG, "scannerMusic ::", false)
        // Shown on the calling thread before the scan starts; onPostExecute hides it.
        findViewById<Loading>(id.loading).show()
        // onPostExecute runs from the completion callback, which follows doInBackground.
        ThreadUtils.runInBackground({ doInBackground() }, object : ThreadUtils.CompleteCallback {
            override fun onComplete() {
                logIgnoringFlag(TAG, "doInBackground :: end getMusicData()", false)
                onPostExecute()
            }
        })
    }

    private fun onPostExecute() {
        if (!ActivityUtils.isActivityValid(mContext)) {
            logIgnoringFlag(TAG, "onPostExecute :: mContext is not exist!", false)
            return
        }
        logIgnoringFlag(TAG, "onPostExecute :: list size = ${list.size}", false)

        // The list is saved even when empty, and text_no_date is shown only for an empty list.
        PrefUtils.commitString(mContext, "local_music", JsonSerializer().toJson(list))
        adapter.notifyDataSetChanged()
        findViewById<TextView>(id.text_no_date).visibility = if (list.size == 0) View.VISIBLE else View.GONE
        findViewById<Loading>(id.loading).hide()
        hasScannerEnd = true
    }

    /**
     * The position indexes into list; the adapter is redrawn so the selection shows at once.
     */
    fun setPlayPosition(position: Int) {
        adapter.setSelectedPosition(position)
        adapter.notifyDataSetChanged()
    }

    /**
     * All three controls start visible. Each setter returns this for chaining, e.g.
     * showVolumeBar(false).showStopButton(false) hides the volume bar and stop button, while the
     * container stays visible because refresh still shows.
     */
    private var _showVolumeBar = true
    private var _showRefreshButton = true
    private var _showStopButton = true
    fun showVolumeBar(show: Boolean): MusicDialog {
        _showVolumeBar = show
        return this
    }
    fun showRefreshButton(show: Boolean): MusicDialog {
        _showRefreshButton = show
        return this
    }
    fun showStopButton(show: Boolean): MusicDialog {
        _showStopButton = show
        return this
    }

    /**
     * Initialized during construction, so it is already set when checkPermissionWithScanner runs
     * from onCreate or a click.
     */
    private val storagePermissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE
    )
}
