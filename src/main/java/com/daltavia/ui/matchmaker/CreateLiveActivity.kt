/*
 * Lets a member pick a room media kind and a room type from two spinners, name the room and start
 * a live room, or take a team path instead. onCreate loads the current member and, for
 * matchmakers, fetches RTC categories and picks a transcoding route; initSpinner then builds both
 * label lists from the member's permission flags. A pick in the first spinner sets roomMode and
 * refills the second, whose pick maps a label to roomType and may prefill and hide the name field.
 * goLive checks roomMode, roomType and the name, then passes a LiveConfig to MatchMakerModule.
 */
package com.daltavia.ui.matchmaker

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper
import com.daltavia.interfaces.NoDoubleClickListener
import app.analytics3.AnalyticsSdk
import api.ApiManager
import app.permission3.ZhimaAuthChecker
import api.callback2.ApiResultCallback
import collection.ListUtils
import live.group.tag.SyriVelCreator as CreateConditionHandler
import app.event2.ClickEvent
import app.livetype.LiveRoomNames
import app.livetype.RoomMediaType
import location.LocationManager
import location.api.LocationCallback
import location.api.LocationOptions
import me.daltavia.databinding.DaltaviaActivityCreateLiveNewBinding
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.types.RoomType
import app.analytics2.SensorsTracker
import app.syrivel.SyriVelCreator
import app.source.SourceManager
import app.analytics.Analytics
import app.common3.ResultCode
import app.common2.ToastUtil
import app.util5.AgoraRouteSelector
import app.util5.LiveRoomHelper
import app.util5.PrefUtils
import app.util5.logWarning
import java.util.ArrayList
import java.util.regex.Pattern

class CreateLiveActivity : AppCompatActivity() {
    /**
     * Set by the RTC category reply and passed into LiveConfig by goLive; stays false until that
     * reply arrives, and also whenever the joined category list is anything other than exactly 2.
     */
    private var useTRTC = false
    private var currentMember: com.daltavia.ui.me.bean.CurrentMember? = null
    /**
     * Data binding for the layout; every view access goes through safe calls on it, so a null
     * binding silently skips the view updates.
     */
    private var self: DaltaviaActivityCreateLiveNewBinding? = null
    private var context: android.content.Context? = null
    private val TAG = CreateLiveActivity::class.java.simpleName
    /**
     * Defaults to audio and the song audio type; initSpinner switches matchmakers to video, and
     * each spinner pick overwrites both fields.
     */
    private var roomMode: RoomMediaType? = RoomMediaType.AUDIO
    private var roomType: RoomType? = RoomType.SONG_AUDIO_TYPE
    private var mIsHasSyriVelCreatePermissions = false
    private var mIsFromCupidTab = false
    private var roomTypeAdapter: ArrayAdapter<String?>? = null
    /**
     * Labels for the first spinner. Its listener matches entries by exact text against two
     * literals, so any label put here must equal one of those literals to change roomMode.
     */
    private var room: Array<String?>? = arrayOf("语音房间")
    /**
     * RTC categories as strings; the seed added in onCreate is replaced only when the server reply
     * has at least one entry.
     */
    private val mRtcList: MutableList<String?> = ArrayList()
    /**
     * Label lists for the second spinner, filled in initSpinner. setRoomTypeSpinner keeps the same
     * list reference inside its listener, so the labels shown and the labels matched come from one
     * list.
     */
    private val videoRoomType: MutableList<String?> = ArrayList()
    private val audioRoomType: MutableList<String?> = ArrayList()
    private var mLocation: com.daltavia.base.location.model.LocationModel? = null
    /**
     * Read from the is_start_week extra; when true, the team path in goLive starts the week
     * mission instead of team creation.
     */
    private var is_start_week = false
    /**
     * Compared in goLive to pick the apply branch or the team branch before normal room creation.
     */
    private var currentModel = CREATE_LIVE_MODEL
    /**
     * Keeps cdn unless getLBHQOrRTS chooses a route from the member id; the chosen value is also
     * saved under cupid_open_lbhq.
     */
    private var transcodingLBHQ = "cdn"
    /**
     * Read and then cleared in onResume; only a true value together with all location permissions
     * starts the location lookup.
     */
    private var mOnPermissionSetting = false
    private val locationPermissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE,
        Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE
    )

    init {
        // Reports construction; the lifecycle overrides below report onCreate, onResume, onPause
        // and onDestroy to the same helper.
        AsmActivityHelper.recordAtConstructor(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(null)
        // The binding must be set here because initView and every listener below read views
        // through it.
        self = DataBindingUtil.setContentView(this, R.layout.daltavia_activity_create_live_new)
        com.daltavia.common.utils.StatusBarUtils.setStatusBarColor(this, android.graphics.Color.parseColor("#80000000"))
        // The member's isMatchmaker and permission flags decide every branch in initSpinner and
        // the title in sensorsTitle.
        currentMember = com.daltavia.model.ext.ExtCurrentMember.mine(this)
        context = this
        // Seeds the list with "1". The response handler replaces it when the server sends values.
        mRtcList.add(0, "1")
        if (currentMember?.isMatchmaker == true) {
            // Reading supportRtc runs its getter, which enqueues the RTC request; the Unit value
            // is discarded and the reply arrives later on the callback.
            supportRtc
            getLBHQOrRTS()
        }
        // initData must run before initView, because initSpinner reads mIsFromCupidTab and
        // mIsHasSyriVelCreatePermissions set there.
        initData()
        initView()
        AsmActivityHelper.recordAtOnCreate(this)
    }

    /**
     * Property whose getter sends an asynchronous RTC category request for android with 1,2 each
     * time it is read, and fills mRtcList and useTRTC when the reply comes.
     */
    private val supportRtc: Unit
        private get() {
            ApiManager.getInstance().getSupportRtc("android", "1,2").enqueue(object : Callback<com.daltavia.ui.live.video.bean.SupportRtc?> {
                override fun onResponse(call: Call<com.daltavia.ui.live.video.bean.SupportRtc?>, response: Response<com.daltavia.ui.live.video.bean.SupportRtc?>) {
                    if (response.isSuccessful) {
                        val supportRtc = response.body()
                        val rtcArrays = supportRtc?.rtc_category
                        // A null or empty category array keeps whatever mRtcList already holds,
                        // normally the seed.
                        if (rtcArrays != null && rtcArrays.size > 0) {
                            mRtcList.clear()
                            val size = rtcArrays.size
                            for (i in 0 until size) {
                                // Inserts at index i, so the server values keep their order. For
                                // example, a reply of [2] gives ["2"].
                                mRtcList.add(i, rtcArrays[i].toString())
                            }
                        }
                        // True only when the joined list equals exactly "2". The seed "1" remains
                        // only when the server sent no values.
                        useTRTC = ListUtils.join(mRtcList) == "2"
                    } else {
                        // A non-success reply leaves mRtcList and useTRTC unchanged.
                        ApiManager.handleResponseSimple(context, response)
                    }
                }

                override fun onFailure(call: Call<com.daltavia.ui.live.video.bean.SupportRtc?>, t: Throwable) {
                    // A network failure also leaves useTRTC at its earlier value, false on first
                    // load.
                    ApiManager.showNetworkError(context, "请求失败:", t)
                }
            })
        }

    private fun getLBHQOrRTS() {
        // With an empty member id nothing is chosen or saved, so transcodingLBHQ stays cdn.
        if (!com.daltavia.common.utils.StringUtils.isEmptyString(currentMember?.id)) {
            // Decrypts the member id with the MEMBER key and lets AgoraRouteSelector choose the
            // route from that value.
            transcodingLBHQ = AgoraRouteSelector.selectRoute(com.daltavia.common.utils.AesUtil.decrypt(currentMember?.id, com.daltavia.common.utils.AesUtil.AesKeys.MEMBER))
            PrefUtils.commitString(this, "cupid_open_lbhq", transcodingLBHQ)
        }
    }

    private fun initData() {
        // Refreshes the PK room names before initSpinner uses them both as spinner labels and as
        // match keys in the type listener.
        LiveRoomNames.refreshConfig()
        val bundle = intent.extras
        // The containsKey check keeps is_start_week false when the extra is absent.
        if (bundle != null && bundle.containsKey("is_start_week")) {
            is_start_week = bundle.getBoolean("is_start_week")
        }
        // Both flags default to false when missing; together they decide whether the team label is
        // added to the audio list.
        mIsHasSyriVelCreatePermissions = intent.getBooleanExtra(TEAM_CREATE_PERMISSIONS, false)
        mIsFromCupidTab = intent.getBooleanExtra(TEAM_CREATE_FROM_TAB_CUPID, false)
    }

    /**
     * Runs once from onCreate and again after the week mission reply, rebuilding spinners, watcher
     * and button from the current member.
     */
    private fun initView() {
        initSpinner()
        initEditText()
        initButton()
    }

    private fun initEditText() {
        // The watcher only shows a toast past 8 characters; goLive is where the length limit
        // actually stops creation.
        self?.createEdit?.addTextChangedListener(EditTextLengthWatcher())
    }

    private fun initButton() {
        // Clicks go through NoDoubleClickListener with a 1000 ms argument and reach goLive from
        // onNoDoubleClick.
        self?.createButton?.setOnClickListener(object : NoDoubleClickListener(1000L) {
            public override fun onNoDoubleClick(view: View) {
                goLive()
            }
        })
    }

    /**
     * 正式跳进直播间
     */
    private fun goLive() {
        // Tracking and the source are set before any check, so both happen even when validation
        // below stops the flow.
        AnalyticsSdk.getLoginService().track(ClickEvent("申请月老", sensorsTitle, ""))
        SourceManager.setSource(SourceManager.SourceType.CUPID_OPEN.label)
        // Apply mode only runs the authentication check and never reaches room creation.
        if (currentModel == APPLY_CUPID_MODEL) {
            ZhimaAuthChecker.instance.checkAuth(this, true)
            return
        }
        // Team path, taken in team mode or when the audio team label is selected; it skips the
        // mode, type and name checks below.
        if (currentModel == SMALL_TEAM_CUPID_MODEL || roomType == RoomType.AUDIO_SMALL_TEAM) {
            if (is_start_week) {
                startSevenMission()
            } else {
                SyriVelCreator.createSyriVel(this, sensorsTitle)
            }
            return
        }
        // roomMode is null when the first spinner reports nothing selected or a position past the
        // end of room.
        if (roomMode == null) {
            ToastUtil.showText("请选择一个相亲房间类型")
            return
        }
        // roomType is null when the second list was empty, the pick matched no label, or nothing
        // is selected.
        if (roomType == null) {
            ToastUtil.showText("请选择相亲房间模式")
            return
        }
        val roomName: String
        // trim with it <= ' ' removes spaces and control characters at both ends, so a name of
        // only spaces counts as empty.
        val roomNameTextView = self?.createEdit?.text.toString().trim { it <= ' ' }
        roomName = if (!com.daltavia.common.utils.StringUtils.isEmptyString(roomNameTextView)) {
            roomNameTextView
        } else {
            // Only the three PK room types may start with an empty name; every other type stops
            // here with a prompt.
            if (!(roomType == RoomType.PK_AUDIO_ROOM || roomType == RoomType.PK_VIDEO_ROOM || roomType == RoomType.PK_VIDEO_HALL_ROOM)) {
                ToastUtil.showText("请输入相亲房间名称")
                return
            }
            ""
        }
        // Length counts UTF-16 units: a 9-character name stops here, an 8-character one passes.
        if (roomName.length > 8) {
            ToastUtil.showText("相亲房间名称不能超过8个字")
            return
        }
        if (roomType != null) {
            // The last argument is true only for video with a PK video or PK video hall type; for
            // example VIDEO with PK_VIDEO_ROOM gives true, AUDIO with PK_AUDIO_ROOM gives false.
            val config = MatchMakerModule.LiveConfig(roomName, roomType!!, useTRTC,
                roomMode == RoomMediaType.VIDEO && (roomType == RoomType.PK_VIDEO_ROOM || roomType == RoomType.PK_VIDEO_HALL_ROOM))
            MatchMakerModule.goLive(this, config)
        }
    }

    /**
     * Builds both label lists from the member's flags, installs the first spinner and its
     * listener, then fills the second spinner with the default list.
     */
    private fun initSpinner() {
        // Matchmakers get fixed labels first; permission flags add the private audio and
        // seven-person video labels, and the teaching flag adds the training label.
        if (currentMember?.isMatchmaker == true) {
            room = arrayOf("视频房间", "语音房间")
            // 语音房设置，5人交友 || 5人锁定 || 三方语音 || 小队
            audioRoomType.clear()
            audioRoomType.add("5人交友")
            audioRoomType.add("5人锁定")
            audioRoomType.add("小队")
            if (haveAudioPrivatePermission()) {
                audioRoomType.add("三方语音")
            }
            // 视频房间设置，三方公开 || 三方专属 || 7人交友 || 7人天使场 || 7人培训场
            videoRoomType.clear()
            videoRoomType.add("三方公开")
            videoRoomType.add("三方专属")
            if (haveRoomVideoPermission()) {
                videoRoomType.add("7人交友")
                videoRoomType.add("7人天使场")
                if (currentMember?.is_teach == true) {
                    videoRoomType.add("7人培训场")
                }
            }
            // Matchmakers start on video, matching the video list shown by default at the end of
            // this method.
            roomMode = RoomMediaType.VIDEO
            roomType = RoomType.NORMAL_VIDEO_TYPE
        } else {
            // For non-matchmakers the first spinner offers video, audio or both, depending on
            // which PK, hall or 1v1 permissions exist; the lists are cleared here and filled by
            // the checks after this block.
            if ((havePkLiveVideoPermission() || haveMelveRenPermission() || havePkLiveVideoHallPermission()) && (havePkLiveAudioPermission() || haveLoveAudioPermission())) { // 视频和语音都有权限
                room = arrayOf("视频房间", "语音房间")
                videoRoomType.clear()
                audioRoomType.clear()
            } else if (havePkLiveVideoPermission() || haveMelveRenPermission() || havePkLiveVideoHallPermission()) { // 只有视频权限
                room = arrayOf("视频房间")
                videoRoomType.clear()
            } else if (havePkLiveAudioPermission() || haveLoveAudioPermission()) { // 只有语音权限
                room = arrayOf("语音房间")
                audioRoomType.clear()
            } else {
                // With none of those permissions, room changes only for guest-video members opened
                // from the cupid tab; otherwise it keeps its single audio label.
                if (haveVideoThreeWithMic() && mIsFromCupidTab) {
                    // 有小队权限时才显示语音房间
                    room = if (mIsHasSyriVelCreatePermissions) arrayOf("视频房间", "语音房间") else arrayOf("视频房间")
                    videoRoomType.clear()
                    audioRoomType.clear()
                }
            }
        }
        // These checks run for every member, so a matchmaker with PK or 1v1 permissions gets those
        // labels appended after the fixed ones.
        if (havePkLiveAudioPermission()) {
            audioRoomType.add(LiveRoomNames.pkAudioName)
        }
        if (haveLoveAudioPermission()) {
            audioRoomType.add("1v1专属")
        }
        if (havePkLiveVideoPermission()) {
            videoRoomType.add(LiveRoomNames.pkVideoName)
        }
        if (havePkLiveVideoHallPermission()) {
            videoRoomType.add(LiveRoomNames.pkVideoHallName)
        }
        if (haveMelveRenPermission()) {
            videoRoomType.add("1v1专属")
        }
        // Adds the public three-party video label for guest-video members opened from the cupid
        // tab.
        if (haveVideoThreeWithMic() && mIsFromCupidTab) {
            videoRoomType.add("三方公开")
        }
        logWarning(TAG, "mIsFromCupidTab = $mIsFromCupidTab" + "   mIsHasSyriVelCreatePermissions = $mIsHasSyriVelCreatePermissions")
        // Adds the team label only when absent, so a matchmaker, whose list already has it, keeps
        // a single copy.
        if (mIsFromCupidTab && mIsHasSyriVelCreatePermissions) {
            if (audioRoomType.contains("小队")) { //如果存在就不再添加
            } else {
                audioRoomType.add("小队")
            }
        }
        // Guards the !! on room below; returns before any adapter or listener is installed.
        if (room.isNullOrEmpty()) {
            return
        }
        val adapterSpinner = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, room!!)
        // Below API 23 the spinner background is removed.
        if (Build.VERSION.SDK_INT < 23) { //Android SDK 版本小于 6.0
            self?.roomSpinner?.setBackgroundResource(0)
        }
        self?.roomSpinner?.adapter = adapterSpinner
        self?.roomSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            @SensorsDataInstrumented
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // A position past the end of room clears roomMode, so goLive prompts for a media
                // kind.
                if (position < room!!.size) {
                    val roomMode = room!![position]
                    // A video pick resets roomType to NORMAL_VIDEO_TYPE and an audio pick to
                    // SONG_AUDIO_TYPE, before the second spinner's listener sets the type matching
                    // its own pick.
                    if (roomMode == "视频房间") {
                        this@CreateLiveActivity.roomMode = RoomMediaType.VIDEO
                        this@CreateLiveActivity.roomType = RoomType.NORMAL_VIDEO_TYPE
                        setRoomTypeSpinner(videoRoomType)
                    } else if (roomMode == "语音房间") {
                        this@CreateLiveActivity.roomMode = RoomMediaType.AUDIO
                        this@CreateLiveActivity.roomType = RoomType.SONG_AUDIO_TYPE
                        setRoomTypeSpinner(audioRoomType)
                    }
                } else {
                    this@CreateLiveActivity.roomMode = null
                }
                com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackListView(parent, view, position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                roomMode = null
            }
        }
        // Fills the second spinner directly: matchmakers see the video list, everyone else the
        // audio list.
        if (currentMember?.isMatchmaker == true) {
            setRoomTypeSpinner(videoRoomType)
        } else {
            setRoomTypeSpinner(audioRoomType)
        }
    }

    /**
     * Installs a new adapter and listener for the given list; an empty list only clears roomType
     * and leaves the previous adapter and listener in place.
     */
    private fun setRoomTypeSpinner(roomTypeArray: MutableList<String?>) {
        if (roomTypeArray.isEmpty()) {
            roomType = null
            return
        }
        logWarning(TAG, "setRoomTypeSpinner :: this.roomType = $roomType  roomType = $roomTypeArray ")
        // The adapter wraps the list passed in, so the labels shown are that list's current
        // entries.
        roomTypeAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, roomTypeArray)
        if (Build.VERSION.SDK_INT < 23) { //Android SDK 版本小于 6.0
            self?.roomTypeSpinner?.setBackgroundResource(0)
        }
        self?.roomTypeSpinner?.adapter = roomTypeAdapter
        self?.roomTypeSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            @SensorsDataInstrumented
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                logWarning(TAG, "onItemSelected :: position = $position roomType = $roomTypeArray ")
                if (roomTypeArray.isNotEmpty()) {
                    if (position < roomTypeArray.size) {
                        val maleRoom = roomTypeArray[position]
                        // Each pick first shows the name field, hides the angel hint and enables
                        // the button; fixed-name branches below hide the field again.
                        self?.createEdit?.visibility = View.VISIBLE
                        self?.angelHintText?.visibility = View.GONE
                        self?.createButton?.isEnabled = true
                        // roomMode from the first spinner decides which label table applies; the
                        // 1v1 label is in both lists and maps to the video or audio 1v1 type by
                        // this mode.
                        if (roomMode === RoomMediaType.VIDEO) {
                            // Prefills the name with the last saved video room name, or empty when
                            // none is stored.
                            val lastVideoType = PrefUtils.getStringWithDefault(context, "last_video_room_name", "")
                            self?.createEdit?.setText(if (com.daltavia.common.utils.StringUtils.isEmptyString(lastVideoType)) "" else lastVideoType)
                            if ("三方公开" == maleRoom) {
                                roomType = RoomType.NORMAL_VIDEO_TYPE
                            } else if ("三方专属" == maleRoom) {
                                roomType = RoomType.PRIVATE_VIDEO_TYPE
                            } else if ("7人交友" == maleRoom) {
                                roomType = RoomType.SEVEN_BLIND_DATE_TYPE
                            } else if ("7人天使场" == maleRoom) {
                                // The angel room gets a fixed name and a server check of remaining
                                // openings, which may disable the create button.
                                roomType = RoomType.SEVEN_SWEET_HEART
                                self?.createEdit?.setText("7人天使场")
                                self?.createEdit?.visibility = View.GONE
                                checkSevenAngel()
                            } else if ("7人培训场" == maleRoom) {
                                roomType = RoomType.SEVEN_PEOPLE_TRAIN
                                self?.createEdit?.setText("7人徒弟培训场")
                                self?.createEdit?.visibility = View.GONE
                            } else if ("7人蜜恋场" == maleRoom) { //蜜恋场名称写死
                                roomType = RoomType.SEVEN_HONEY_LOVE
                                self?.createEdit?.setText("7人蜜恋场")
                                self?.createEdit?.visibility = View.GONE
                            } else if (LiveRoomNames.pkVideoName == maleRoom) {
                                roomType = RoomType.PK_VIDEO_ROOM
                            } else if (LiveRoomNames.pkVideoHallName == maleRoom) {
                                roomType = RoomType.PK_VIDEO_HALL_ROOM
                            } else if ("1v1专属" == maleRoom) {
                                roomType = RoomType.LOVE_VIDEO_PRIVATE
                                self?.createEdit?.setText("1v1专属")
                                self?.createEdit?.visibility = View.GONE
                            } else {
                                // An unmatched label leaves roomType null, so goLive prompts for a
                                // room mode.
                                roomType = null
                            }
                        } else if (roomMode === RoomMediaType.AUDIO) {
                            // Prefills the name with the last saved audio room name, or empty when
                            // none is stored.
                            val lastAudioType = PrefUtils.getStringWithDefault(context, "last_audio_room_name", "")
                            self?.createEdit?.setText(if (com.daltavia.common.utils.StringUtils.isEmptyString(lastAudioType)) "" else lastAudioType)
                            if ("5人交友" == maleRoom) {
                                roomType = RoomType.AUDIO_BLIND_DATE_TYPE
                            } else if ("5人锁定" == maleRoom) {
                                roomType = RoomType.AUDIO_BLIND_SWEET_HEART
                                self?.createEdit?.setText("锁定情侣场")
                                self?.createEdit?.visibility = View.GONE
                            } else if ("小队" == maleRoom) {
                                // This type sends goLive down the team path, so the fixed name is
                                // never checked there.
                                roomType = RoomType.AUDIO_SMALL_TEAM
                                self?.createEdit?.setText("小队")
                                self?.createEdit?.visibility = View.GONE
                            } else if ("三方语音" == maleRoom) {
                                roomType = RoomType.AUDIO_PRIVATE_TYPE
                            } else if (LiveRoomNames.pkAudioName == maleRoom) {
                                roomType = RoomType.PK_AUDIO_ROOM
                            } else if ("1v1专属" == maleRoom) {
                                roomType = RoomType.LOVE_AUDIO_PRIVATE
                                self?.createEdit?.setText("1v1专属")
                                self?.createEdit?.visibility = View.GONE
                            } else {
                                roomType = null
                            }
                        } else {
                            // When roomMode is neither video nor audio, falls back to the song
                            // audio type with an empty name.
                            roomType = RoomType.SONG_AUDIO_TYPE
                            self?.createEdit?.setText("")
                        }
                    } else {
                        roomType = RoomType.SONG_AUDIO_TYPE
                    }
                }
                com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackListView(parent, view, position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                roomType = null
            }
        }
    }

    /**
     * Asks the server for seven-angel opening counts and shows them in the hint. The reply is
     * dropped if the activity is gone or the member has since picked another type, so a late
     * answer cannot disable the button for a different room.
     */
    private fun checkSevenAngel() {
        ApiManager.getInstance().sevenAngelCount.enqueue(object : Callback<com.daltavia.ui.live.base.model.SevenAngelCount?> {
            override fun onResponse(call: Call<com.daltavia.ui.live.base.model.SevenAngelCount?>, response: Response<com.daltavia.ui.live.base.model.SevenAngelCount?>) {
                if (response.isSuccessful) {
                    if (!com.daltavia.common.utils.ActivityUtils.isActivityAlive(context)) {
                        return
                    }
                    if (roomType != RoomType.SEVEN_SWEET_HEART) {
                        return
                    }
                    val sevenAngelCountBean = response.body()
                    if (sevenAngelCountBean != null) {
                        // Example: 0 remaining disables the button; 2 remaining keeps it enabled,
                        // and in both cases the hint shows total and remaining counts.
                        if (sevenAngelCountBean.left_seven_angle_count <= 0) { //剩余天使场开通次数已用完，禁用创建按钮
                            self?.createButton?.isEnabled = false
                        }
                        self?.angelHintText?.visibility = View.VISIBLE
                        self?.angelHintText?.text = resources.getString(R.string.create_live_seven_angel_hint,
                            sevenAngelCountBean.seven_angle_count, sevenAngelCountBean.left_seven_angle_count)
                    }
                } else {
                    ApiManager.handleResponseSimple(context, response)
                }
            }

            // Failures are ignored, leaving the hint hidden and the button enabled.
            override fun onFailure(call: Call<com.daltavia.ui.live.base.model.SevenAngelCount?>, t: Throwable) {}
        })
    }

    private fun getSingleTimeAddress() {
        // Requests one location with default options; the callback starts the team lookup only
        // when the result looks valid.
        LocationManager.locationService.requestLocation(LocationOptions.DEFAULT, object : LocationCallback {
            override fun onLocation(location: com.daltavia.base.location.model.LocationModel?) {
                if (!com.daltavia.common.utils.ActivityUtils.isActivityAlive(context)) {
                    return
                }
                val regex = "[a-zA-Z]+"
                val pattern = Pattern.compile(regex)
                // Rejects a null location, a longitude whose text contains letters such as NaN, or
                // longitude 0.0 with an empty province; 0.0 with a province passes.
                if (location == null || pattern.matcher("" + location.longitude).find() || (location.longitude == 0.0 && com.daltavia.common.utils.StringUtils.isEmptyString(location.province))) {
                    ToastUtil.showResIdWithDuration(R.string.toast_check_location_permissions, Toast.LENGTH_LONG)
                    return
                }
                mLocation = location
                // Reloads the member so the id compared in getGroupMemberList is current.
                currentMember = com.daltavia.model.ext.ExtCurrentMember.mine(context)
                getGroupMemberList(1)
            }
        })
    }

    //检测是否存在符合条件的小队，并加入
    private fun getGroupMemberList(type: Int) {
        // Without a location the request sends an empty city and 0 for both coordinates.
        val city = if (mLocation == null) "" else mLocation!!.city
        val lat = if (mLocation == null) "0" else mLocation!!.latitude.toString()
        val lon = if (mLocation == null) "0" else mLocation!!.longitude.toString()
        ApiManager.getInstance().getSyriVelList(type, city, lat, lon).enqueue(object : Callback<MutableList<com.daltavia.ui.live.group.model.SyriVel>?> {
            override fun onResponse(call: Call<MutableList<com.daltavia.ui.live.group.model.SyriVel>?>,
                                    response: Response<MutableList<com.daltavia.ui.live.group.model.SyriVel>?>) {
                if (response.isSuccessful) {
                    val syriVelList: MutableList<com.daltavia.ui.live.group.model.SyriVel?> = ArrayList()
                    val smallTeams = response.body()
                    if (smallTeams != null && !smallTeams.isEmpty()) {
                        syriVelList.addAll(smallTeams)
                    }
                    if (syriVelList.isNotEmpty()) {
                        // Looks for a team where this member holds a role other than audience; for
                        // each match it opens that team room, passing whether the role is leader,
                        // and finishes the activity.
                        for (syriVel in syriVelList) {
                            val member = syriVel?.small_teams_live_member
                            if (member != null) {
                                if (member.member != null && !com.daltavia.common.utils.StringUtils.isEmptyString(member.member?.id)) {
                                    if (member.member?.id == currentMember?.id && !member.checkRole(com.daltavia.ui.live.group.model.STLiveMember.Role.AUDIENCE)) {
                                        val isLeader = syriVel!!.small_teams_live_member?.checkRole(com.daltavia.ui.live.group.model.STLiveMember.Role.LEADER) == true
                                        logWarning(TAG, "getGroupMemberList :: onIResult :: isLeader = $isLeader")
                                        LiveRoomHelper.startSyriVelSimple(context, syriVel.small_team_id, isLeader, null, null, null)
                                        finish()
                                    }
                                }
                            }
                        }
                    }
                    // Runs after the loop whether or not a team matched, but only for a successful
                    // reply.
                    checkCreateGroupCondition()
                }
            }

            // Failures are ignored, so the condition check never runs.
            override fun onFailure(call: Call<MutableList<com.daltavia.ui.live.group.model.SyriVel>?>,
                                   t: Throwable) {
            }
        })
    }

    //检查开启群聊资质
    private fun checkCreateGroupCondition() {
        // Type 0 condition check; the result reaches CreateConditionHandler only for the success
        // code with a non-null body.
        ApiManager.getInstance().checkSyriVelByType(0).enqueue(object : ApiResultCallback<com.daltavia.ui.live.group.model.CreateConditionCheckResult?, Any?>(this) {
            override fun onIResult(body: com.daltavia.ui.live.group.model.CreateConditionCheckResult?, result: com.daltavia.model.net.ApiResult?, code: Int): Boolean {
                logWarning(TAG, "checkCreateGroupCondition :: onIResult :: code = $code" + "\nresult = " + result + "\nbody = " + body)
                if (code == ResultCode.SUCCESS_CODE.code) {
                    body ?: return true
                    CreateConditionHandler.handleConditionCheckResult(this@CreateLiveActivity, body, result, true, sensorsTitle, true, null, true, null, null)
                }
                // Returns true on every path; what that value means is up to ApiResultCallback.
                return true
            }
        })
    }

    /**
     * Initializes the week mission on the server, saves the returned member and rebuilds the view
     * so the spinners reflect the updated member.
     */
    private fun startSevenMission() {
        ApiManager.getInstance().initializeCupidWeek().enqueue(object : Callback<com.daltavia.ui.live.base.model.WeekMissionModel?> {
            override fun onResponse(call: Call<com.daltavia.ui.live.base.model.WeekMissionModel?>, response: Response<com.daltavia.ui.live.base.model.WeekMissionModel?>) {
                if (response.isSuccessful) {
                    val weekMissionModel = response.body()
                    if (weekMissionModel != null && weekMissionModel.member != null) {
                        com.daltavia.model.ext.ExtCurrentMember.save(context, weekMissionModel.member)
                        currentMember = com.daltavia.model.ext.ExtCurrentMember.mine(context)
                        // Skipped when the reply or its member is null, leaving the screen as it
                        // was.
                        initView()
                    }
                } else {
                    ApiManager.handleResponseSimple(context, response)
                }
            }

            override fun onFailure(call: Call<com.daltavia.ui.live.base.model.WeekMissionModel?>, t: Throwable) {
                ApiManager.showNetworkError(context, "请求失败:", t)
            }
        })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Tracks the back press after the default handling.
        SensorsTracker.trackDefaultEvent()
    }

    override fun onResume() {
        super.onResume()
        val sensor = AnalyticsSdk.getService(Analytics::class.java)
        sensor?.onResumeContext(this)
        val tracker = SensorsTracker
        tracker.trackPage(sensorsTitle)
        tracker.trackEvent(sensorsTitle)
        // Starts the location lookup only after returning from permission settings with every
        // location permission granted.
        if (mOnPermissionSetting && com.daltavia.common.utils.ActivityUtils.hasAllPermissions(this, locationPermissions)) {
            getSingleTimeAddress()
        }
        mOnPermissionSetting = false
        AsmActivityHelper.recordAtOnResume(this)
    }

    override fun onPause() {
        super.onPause()
        val sensor = AnalyticsSdk.getService(Analytics::class.java)
        sensor?.onPause(this)
        val tracker = SensorsTracker
        // Reports stay duration using the event count for this screen's title.
        tracker.trackScreenStayDuration(tracker.getEventCount(sensorsTitle))
        AsmActivityHelper.recordAtOnPause(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        AsmActivityHelper.recordAtOnDestroy(this)
    }

    private val sensorsTitle: String
        /**
         * Matchmakers get the setup title; a null member or a non-matchmaker gets the apply title.
         * Used for analytics and passed to the team handlers.
         */
        private get() = if (currentMember == null) "申请成为红娘月老" else if (currentMember!!.isMatchmaker) "红娘开播设置" else "申请成为红娘月老"

    /**
     * Each permission check is true only when the member, its permission object and the flag are
     * all present and true; a null member gives false.
     */
    private fun haveAudioPrivatePermission(): Boolean {
        return currentMember?.permission?.audio_private_permission == true
    }

    private fun haveVideoThreeWithMic(): Boolean {
        return currentMember?.permission?.guest_video_room == true
    }

    private fun haveRoomVideoPermission(): Boolean {
        return currentMember?.permission?.room_video == true
    }

    private fun havePkLiveVideoPermission(): Boolean {
        return currentMember?.permission?.pk_video_permission == true
    }

    private fun havePkLiveVideoHallPermission(): Boolean {
        return currentMember?.permission?.video_hall_permission == true
    }

    private fun havePkLiveAudioPermission(): Boolean {
        return currentMember?.permission?.pk_audio_permission == true
    }

    private fun haveMelveRenPermission(): Boolean {
        return currentMember?.permission?.private_1v1_video == true
    }

    private fun haveLoveAudioPermission(): Boolean {
        return currentMember?.permission?.private_1v1_audio == true
    }

    companion object {
        /**
         * Intent extra keys read in initData.
         */
        const val TEAM_CREATE_PERMISSIONS = "TeamCreatePermissions"
        const val TEAM_CREATE_FROM_TAB_CUPID = "TeamCreateFromTabCupid"
        /**
         * Values compared with currentModel in goLive.
         */
        private const val CREATE_LIVE_MODEL = 1 // 普通模式
        private const val APPLY_CUPID_MODEL = 2 // 申请成为红娘月老模式
        private const val SMALL_TEAM_CUPID_MODEL = 3 // 月老创建小队
    }
}
