/*
 * Drives music in a mask room. The music button asks for storage permission and then opens the
 * music picker, but only for a member who holds a mic seat. Anyone else gets an apply-mic dialog,
 * which leads to the audio permission request and then the applyMic call; when that call succeeds,
 * a member whose role is not the common role is sent straight to the picker. When the picker
 * switches a song, it writes the music and mode back into the shared roomDetail and notifies
 * mView. updateRoomDetail refreshes the title and the player, while setRoomDetail only stores the
 * detail. Every path needs mView to be a FragmentActivity.
 */
package com.daltavia.ui.live.mask.manager

import network.ApiClientManager

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import cn.iyidui.R
import com.daltavia.core.common.api.ApiResult
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.view.CustomNoTitleDialog
import com.daltavia.ui.live.base.model.LiveMusicInfo
import com.daltavia.ui.live.group.fragment.LiveGroupMusicTagFragment
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.live.group.model.SyriVelMusicTag
import com.daltavia.business.moment.bean.Song
import com.daltavia.ui.live.group.view.LiveGroupMusicView
import com.daltavia.ui.live.mask.bean.MaskRoomDetail
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.common.utils.StringUtils
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.utils.LogUtils
import permission2.PermissionModule as PermissionManager
import api.callback.ApiErrorHandler as HttpErrorHandler
import app.util.ToastUtils
import lib.app.feature.live.agora.AgoraManager
import app.live.group.SyriVelMusicLoader as MusicController
import app.room.RoomMode
import base.app.live.room.mask.MaskRoomView
import app.types.RoomType
import app.common.live.mask.room.api.MaskRoomApi
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 管理房间内的音乐播放
 */
class MusicPlayerManager(
    private val mView: MaskRoomView,
    private val mMusicButton: View,
    private val mMusicPlayerView: LiveGroupMusicView,
    private val mMusicTitleView: TextView,
    private val applyButton: View?,
    private var roomDetail: MaskRoomDetail?,
    private val musicCallback: AgoraManager?
) {
    // 日志前缀
    private val logTag = MusicPlayerManager::class.java.simpleName

    /**
     * Kept so that showApplyMicDialog can skip building a second dialog while this one is still
     * showing.
     */
    private var micDialog: CustomNoTitleDialog? = null
    /**
     * Built lazily by getMusicController. Once created it is kept, even if updateRoomDetail later
     * brings a room with another id.
     */
    private var musicController: MusicController? = null
    private var activity: FragmentActivity? = null
    /**
     * Resolved once, at construction. Kotlin runs initializers in declaration order, so activity
     * already exists here, and this value is set before the init block calls refreshMusicPlayer.
     */
    private var currentMember: CurrentMember? = ExtCurrentMember.mine(getActivity())

    init {
        refreshMusicPlayer()
        /* 听音乐的点击事件（歌词组件点击后显示选择歌曲界面）*/
        mMusicButton.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                // Storage permission comes first; only a grant leads on to
                // startMusicChooseFragment, which then checks the mic seat.
                checkStoragePermission()
            }
        })
    }

    /**
     * 申请麦位
     */
    fun applyMic() {

        LogUtils.e(logTag, "applyMic :: ")
        // With no room id there is no request and no loading view, so nothing has to be restored
        // afterwards.
        if (StringUtils.isEmpty(roomDetail?.id)) {
            ToastUtils.show(R.string.live_group_toast_no_id)
            return
        }

        // 显示麦上lodaing图
        mView.setLoadingVisibility(View.VISIBLE)

        // 防止重复点击
        applyButton?.isClickable = false

        ApiClientManager.getService(MaskRoomApi::class.java).applyMic(
            roomDetail?.id,
            1
        )?.enqueue(object : Callback<ApiResult> {
            // Loading and clickability are restored before the activity check, so the button is
            // usable again even if the activity has gone.
            override fun onResponse(call: Call<ApiResult>, response: Response<ApiResult>) {
                LogUtils.e(logTag, "applyMic :: onResponse ::")

                // 隐藏麦上lodaing图
                mView.setLoadingVisibility(View.GONE)
                // 恢复申请麦位点击事件
                applyButton?.isClickable = true

                val activity = getActivity()
                if (activity == null || !ActivityUtils.isValid(activity))
                    return

                // On success mView shows the applying state. A member found in the room who is not
                // a common role opens the picker with isInMic = true, which skips the seat check.
                // Any other response goes to the error handler.
                if (response.isSuccessful) {
                    // 显示申请中
                    mView.notifyApplyMicChanged(true)

                    val room = getRoomDetail()
                    if (room != null) {

                        // The member is looked up with the id fixed at construction; if
                        // currentMember is null, the lookup gets a null id.
                        val user = room.getMemberById(currentMember?.id)
                        if (user != null && !user.isMaskCommonRole()) {
                            // 一麦用户直接上麦听音乐
                            startMusicChooseFragment(true)
                        }
                    }

                } else
                    HttpErrorHandler.handleResponseError(getActivity(), response)
            }

            // On failure the loading view is hidden and applyButton is clickable again.
            override fun onFailure(call: Call<ApiResult>, t: Throwable) {
                mView.setLoadingVisibility(View.GONE)
                applyButton?.isClickable = true
                HttpErrorHandler.handleException(getActivity(), t, "请求失败")
            }
        })
    }


    /**
     * 检查录音权限
     */
    protected fun checkAudioPermission() {
        // Only a grant leads on to applyMic. A denial is left to the default PermissionCallback
        // behaviour.
        LogUtils.e(logTag, "checkAudioPermission ::")
        val activity = getActivity() ?: return
        val permissions = arrayOf(Manifest.permission.RECORD_AUDIO)
        PermissionManager.getInstance()
            .requestPermissions(activity, permissions, object : app.permission5.PermissionCallback() {
                override fun onGranted(permissions: MutableList<String>?): Boolean {
                    LogUtils.e(logTag, "checkAudioPermission :: onGranted ::")
                    // 申请麦位
                    applyMic()
                    return super.onGranted(permissions)
                }
            })
    }

    /**
     * 检查读取音乐权限
     */
    protected fun checkStoragePermission() {
        LogUtils.e(logTag, "checkStoragePermission ::")

        val activity = getActivity() ?: return
        val permissions = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        PermissionManager.getInstance()
            .requestPermissions(activity, permissions, object : app.permission5.PermissionCallback() {
                override fun onGranted(permissions: MutableList<String>?): Boolean {
                    LogUtils.e(logTag, "checkStoragePermission :: onGranted ::")

                    // 获取音乐列表
                    startMusicChooseFragment()

                    return super.onGranted(permissions)
                }

                override fun onDenied(list: MutableList<String>?): Boolean {
                    LogUtils.e(logTag, "checkStoragePermission :: onDenied ::")
                    // Returning true here ends the handling even when the activity is gone and no
                    // toast is shown.
                    val activity = getActivity() ?: return true
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.toast_no_permissions, "存储"),
                        Toast.LENGTH_LONG
                    ).show()
                    // Here permissions is the outer array of both storage permissions, not the
                    // denied list passed in as list. The settings page opens if either one is
                    // permanently denied.
                    val needGoToSetting = permissions.any { PermissionManager.getInstance().isPermanentlyDenied(activity, it) }
                    if (needGoToSetting) {
                        PermissionManager.getInstance().openAppSetting(activity)
                    }
                    return true
                }
            })
    }

    /**
     * 获取当前页面
     */
    fun getActivity(): FragmentActivity? {
        // The cast is retried on every call while it fails, so when mView is not a
        // FragmentActivity this always returns null.
        if (activity == null) {
            activity = mView as? FragmentActivity
        }
        return activity
    }

    fun getRoomDetail(): MaskRoomDetail? {
        return roomDetail
    }

    private fun getMusicController(): MusicController? {
        // Gives null until both an activity and a non-empty room id exist; refreshMusicPlayer and
        // the picker then get no controller.
        if (musicController == null && getActivity() != null) {
            val room = roomDetail
            if (!StringUtils.isEmpty(room?.id)) {
                musicController = MusicController(getActivity()!!, room?.id)
            }
        }
        return musicController
    }

    /**
     * 初始化音乐控制器
     */
    protected fun initMusicChooseFragment() {
        LogUtils.e(logTag, "initMusicChooseFragment ::")
        // A new fragment is built on every call and added without a container under the same tag,
        // so repeated calls add more instances.
        val musicTagsFragment = LiveGroupMusicTagFragment()
        val bundle = Bundle()
        bundle.putString("room_id", getRoomDetail()?.id)
        bundle.putSerializable("room_type", RoomType.AUDIO_MASK_ROOM)
        musicTagsFragment.arguments = bundle
        musicTagsFragment.setMusicMamager(getMusicController())
        musicTagsFragment.setListener(object : LiveGroupMusicTagFragment.MusicTagListener {

            override fun onVolumeClick() {
            }

            // Mutates the roomDetail object in place, setting its music and mode, so every holder
            // of that object sees the new song. The player list is updated and mView is notified
            // with the same object.
            override fun onMusicCut(
                syriVel: SyriVel,
                musicList: List<Song>,
                playPosition: Int,
                musicTag: SyriVelMusicTag?,
                isMyMusic: Boolean
            ) {
                LogUtils.e(
                    logTag, "initMusicChooseFragment -> OnCutMusicListener :: onCutMusic :: "
                            + "mode = ${syriVel.mode}, musicList size = ${musicList?.size}, "
                            + "playPosition = $playPosition, musicTag = $musicTag, isLocalMusic = $isMyMusic"
                            + "\nmusic = ${syriVel.music}"
                )

                getRoomDetail()?.ext?.music = syriVel.music
                getRoomDetail()?.mode = syriVel.mode
                mMusicPlayerView.setMusicList(musicList, playPosition, musicTag, isMyMusic)

                mView.notifyMusicViewChanged(getRoomDetail())
            }
        })

        // The fragment is fully set up before this check; with no activity it is simply dropped.
        // commitAllowingStateLoss lets the add go through even after the state has been saved.
        val activity = getActivity() ?: return
        activity.supportFragmentManager.beginTransaction()
            .apply {
                add(musicTagsFragment, "music_tags_fragment")
            }.commitAllowingStateLoss()
    }

    /**
     * Unlike setRoomDetail, this also redraws the title and the player from the new detail.
     */
    fun updateRoomDetail(detail: MaskRoomDetail?) {
        roomDetail = detail
        setMusicTitleView()
        refreshMusicPlayer()
    }

    /**
     * Stores the detail only; the title and the player keep showing the old one until the next
     * refresh.
     */
    fun setRoomDetail(detail: MaskRoomDetail?) {
        roomDetail = detail
    }

    /**
     * 设置音乐标题
     */
    private fun setMusicTitleView() {
        LogUtils.e(logTag, "setMusicTitleView ::" + "\nmMaskRoom = " + roomDetail)
        // Example: in music mode, name "A" with singer "B" shows "A - B", and name "A" with an
        // empty singer shows "A". When the player view holds local music and the current member is
        // the player, the text becomes the local-music title string instead. An empty name hides
        // the view.
        if (roomDetail?.checkMode(SyriVel.MUSIC_MODE) == true) {
            var musicName = roomDetail?.ext?.music?.name
            val musicSinger = roomDetail?.ext?.music?.singer
            LogUtils.e(logTag, "setMusicTitleView :: musicName = $musicName, musicSinger = $musicSinger")
            if (StringUtils.isEmpty(musicName)) {
                mMusicTitleView.visibility = View.GONE
            } else {
                if (!StringUtils.isEmpty(musicSinger)) {
                    musicName = "$musicName - $musicSinger"
                }
                if (mMusicPlayerView.isLocalMusic()
                    && roomDetail?.isPlayerById(currentMember?.id) == true
                ) {
                    // 点歌者 - 本地音乐
                    musicName = getActivity()?.getString(R.string.live_group_music_local_title, "当前")
                }
                mMusicTitleView.text = musicName
                mMusicTitleView.visibility = View.VISIBLE
            }
        } else {
            mMusicTitleView.visibility = View.GONE
        }
    }

    /**
     * 显示申请麦位弹窗
     */
    protected fun showApplyMicDialog() {
        LogUtils.e(logTag, "showApplyMicDialog ::")

        val activity = getActivity()
        if (activity == null || !ActivityUtils.isValid(activity))
            return

        // A new dialog replaces the stored one only when none exists or the old one is no longer
        // showing.
        if (micDialog == null || !micDialog!!.isShowing) {
            val activity = getActivity()!!
            micDialog = CustomNoTitleDialog(activity,
                CustomNoTitleDialog.DOUBLE_BUTTON_MODE,
                object : CustomNoTitleDialog.ClickListener {

                    override fun onNegativeClick() {
                        // 留在原处围观
                    }

                    override fun onPositiveClick() {

                        // A pending application only shows a toast. Otherwise the audio permission
                        // request runs, and a grant calls applyMic.
                        val isApplyingMic = getRoomDetail()?.isApplyingMic ?: false

                        LogUtils.e(logTag, "showApplyMicDialog :: onClickPositive ::")
                        when {
                            isApplyingMic -> {
                                // 申请中
                                ToastUtils.show(R.string.live_group_toast_applying_mic)
                            }
                            else -> {
                                // 检测录音权限
                                checkAudioPermission()
                            }
                        }
                    }
                })
            micDialog?.show()
            // The content is set after show().
            micDialog?.setContent(R.string.live_group_dialog_play_music)
        }
    }

    /**
     * 开始音乐选择界面
     */
    fun startMusicChooseFragment(isInMic: Boolean = false) {
        LogUtils.e(logTag, "startMusicChooseFragment :: isInMic = $isInMic")
        // With the default false, a missing room, a member not found, or a member without a mask
        // mic seat gets the apply dialog instead of the picker.
        if (!isInMic) {
            // 不在麦位，显示申请弹窗
            val room = getRoomDetail()
            if (room == null) {
                showApplyMicDialog()
                return;
            }
            val user = room.getMemberById(currentMember?.id)
            if (user == null || !user.isInMaskMic()) {
                showApplyMicDialog()
                return;
            }
        }
        // 在麦位，初始化音乐选择界面
        initMusicChooseFragment()
    }

    fun refreshMusicPlayer() {
        // Nothing happens without a controller or a room detail. A member who is not found counts
        // as not in the mic.
        getMusicController()?.let {
            val room = roomDetail
            if (room != null) {
                val user = room.getMemberById(currentMember?.id)
                val musicInfo = LiveMusicInfo(
                    roomId = room.id,
                    chatRoomId = room.chat_room_id,
                    mode = room.mode,
                    isInMic = user?.isInMaskMic() ?: false,
                    music = room.ext?.music
                )
                mMusicPlayerView.setView(
                    musicInfo,
                    RoomMode.MASKED_BALL,
                    musicCallback?.getRtcEngine(),
                    it
                )
            }
        }
    }
}
