/*
 * Lets a matchmaker pick a room class and a mode tag, then opens a live room, creates or enters a
 * small team, or starts a strict-match room. getIntentData loads the current member and the
 * permitted room classes. If that class list is empty, it first fetches the member and permissions
 * and then runs init and initViews; otherwise it runs init alone. init picks the default class
 * from the launch source and fills the tag list. The class adapter's callback and setModelType
 * switch currentModel, and the create button reads it to choose an action. goLive reads roomType,
 * category, useTRTC and the name field as shared state.
 */
package com.daltavia.ui.matchmaker.open_live

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.member.SayHiDialogHelper
import api.ApiManager
import api.callback2.ApiResultCallback
import app.analytics3.AnalyticsSdk
import app.bridge.BaseBridge
import app.event2.ClickEvent
import app.sensors.AnalyticsService
import app.eventbus.EventBusHelper
import app.eventbus.TagEvent
import app.common2.ToastUtil
import app.livetype.TabType
import app.livetype.RoomType as LiveRoomType
import app.live.floating.ScreenUtils
import app.match.StrictMatchModel
import app.permission3.RoomPermissionManager
import app.syrivel.SyriVelCreator as SmallTeamCreator
import app.source.SourceManager
import app.strictmatch.StrictMatchCallback
import app.types.RoomType
import app.util5.AgoraRouteSelector
import app.util5.LiveRoomHelper
import app.util5.PrefUtils
import app.util5.logVerbose
import app.image.GlideImageLoader
import com.daltavia.common.utils.AesUtil
import com.daltavia.common.utils.StatusBarUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.live.base.model.SevenAngelCount
import com.daltavia.ui.live.group.model.CreateConditionCheckResult
import com.daltavia.ui.live.video.bean.SupportRtc
import com.daltavia.ui.matchmaker.MatchMakerModule
import com.daltavia.ui.matchmaker.adapter.CreateLiveRoomClassAdapter
import com.daltavia.ui.matchmaker.adapter.CreateLiveRoomModelAdapter
import com.daltavia.ui.matchmaker.bean.LiveSyriVelDetailBean
import com.daltavia.ui.matchmaker.open_live.match.StrictVideoMatchFragment
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.teen_mode.base.WelvoMexBaseActivity
import me.daltavia.R
import app.common3.ResultCode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import roomtype.RoomTypeSelector
import text.isNullOrBlankLiteral
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import live.group.tag.SyriVelCreator as GroupTagSyriVelCreator

/**
 * 创建直播房间、小队或缘选房间的页面
 */
class CreateLiveRoomActivity : WelvoMexBaseActivity(), StrictMatchCallback {
    /**
     * Set in getIntentData and reloaded in getMyInfos. While null, getSensorsTitle returns the
     * application title and initViews skips the network setup.
     */
    private var currentMember: CurrentMember? = null
    /**
     * Stays false until getSupportRtc succeeds. It becomes true only when the first returned
     * category is "2", and it is passed to LiveConfig in goLive.
     */
    private var useTRTC = false
    /**
     * Overwritten each time resolveRoomType runs for a selected tag. When it is null, goLive stops
     * with a toast.
     */
    private var roomType: RoomType? = RoomType.SONG_AUDIO_TYPE
    /**
     * Keeps "cdn" unless getLBHQOrRTS replaces it with a route chosen from the decrypted member
     * id.
     */
    private var transcodingLBHQ: String = "cdn"
    /**
     * "evvanix" for dating rooms, "party" for meeting rooms, empty for any other class. It is
     * computed the same way in the class callback and in initRoomType.
     */
    private var category = ""
    private val mRtcList: MutableList<String> = ArrayList()


    /**
     * The class adapter gets whichever list this field holds when initViews runs, so later
     * reassignment of the field does not reach that adapter.
     */
    private var mRoomClassList: MutableList<LiveRoomType> = ArrayList()
    /**
     * Always cleared and refilled in place, never reassigned, because the model adapter was built
     * with this instance.
     */
    private var mRoomModelList: MutableList<String> = ArrayList()
    /**
     * Zero-based indexes into the class and tag lists. Every read goes through getOrNull, so an
     * out-of-range index yields null rather than an exception.
     */
    private var mRoomClassSelectPosition = 0
    private var mRoomModelSelectPosition = 0

    /**
     * Used when the intent carries no "open_live_source" extra.
     */
    private var mOpenLiveSource = TabType.TAB_HOME
    /**
     * resolveRoomType maps a tag string to a RoomType and may also adjust the room-name field and
     * its container.
     */
    private var mOpenLiveRoomPresenter = RoomTypeSelector(this)
    private var createLiveRoomTypeAdapter: CreateLiveRoomClassAdapter? = null
    private var createLiveRoomModelAdapter: CreateLiveRoomModelAdapter? = null
    /**
     * Only setModelType and updateSyriVelInfo assign it.
     */
    private var currentModel = CREATE_LIVE_MODEL   //当前选择模式，1: 创建麦上房间，2:创建小队模式（没有小队）， 3：进入小队，同时显示我的小队， 4:缘选速配
    /**
     * Taken from the fetched team detail. Enter mode needs it to be non-blank.
     */
    private var mSyriVelId: String? = null

    companion object {
        @JvmStatic
        fun startCreateLiveRoomActivity(context: Context, openSource: TabType) {
            Intent(context, CreateLiveRoomActivity::class.java).apply {
                putExtra("open_live_source", openSource)
                context.startActivity(this)
            }
        }

        /**
         * Values for currentModel; the create button's click handler switches on them.
         */
        private const val CREATE_LIVE_MODEL = 1
        private const val SMALL_TEAM_CREATE_MODEL = 2
        private const val SMALL_TEAM_ENTER_MODEL = 3
        private const val STRICT_MATCH_MODEL = 4
        private const val TAG = "CreateLiveRoomActivity"
    }

    /**
     * Reads and trims the room name, rejecting more than 8 characters, then looks up the tag
     * selected in the model adapter. "缘选速配" goes through the match fragment's model, and "缘选认证"
     * calls goLive with no model. Any other tag, or no adapter, yields no action. For example,
     * items ["缘选认证", "缘选速配"] with selectedPosition 1 lead to createStrictMatchRoom.
     */
    private fun createStrictVideoRoom() {
        //设置房间名称
        val etRoomName = findViewById<EditText>(R.id.et_room_name)

        //去除首尾空格
        val roomName = etRoomName?.text?.toString()?.trim { it <= ' ' } ?: ""

        if (roomName.length > 8) {
            ToastUtil.showText("相亲房间名称不能超过8个字")
            return
        }

        // A null adapter or an out-of-range position gives an empty string, which matches neither
        // branch below.
        val tagsAdapter = createLiveRoomModelAdapter
        // 获取标签item
        val currentTags = tagsAdapter?.items?.let { items ->
            items.getOrNull(tagsAdapter.selectedPosition)
        } ?: ""

        if (currentTags == "缘选速配") {
            createStrictMatchRoom(roomName)
        } else if (currentTags == "缘选认证") {
            goLive()
        }
    }

    /**
     * If no fragment is registered under the tag, or it has another type, goLive receives a null
     * match model.
     */
    private fun createStrictMatchRoom(roomName: String) {
        val fragment =
            supportFragmentManager.findFragmentByTag("StrictVideoMatchFragment")
        goLive((fragment as? StrictVideoMatchFragment)?.mMatchModel)
    }


    /**
     * Adds the fragment only when none is registered under its tag, so repeated class selections
     * do not stack copies. commitAllowingStateLoss lets this run even after the state has been
     * saved.
     */
    override fun displayStrictMatchRoom() {
        if (supportFragmentManager.findFragmentByTag("StrictVideoMatchFragment") == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(
                    cn.iyidui.R.id.fl_option_container,
                    StrictVideoMatchFragment(),
                    "StrictVideoMatchFragment"
                )
                .commitAllowingStateLoss()
        }
    }

    /**
     * Does nothing when the fragment is not present, which is why setModelType can call this on
     * every non-strict selection.
     */
    override fun dismissStrictMatchRoom() {
        val fragment =
            supportFragmentManager.findFragmentByTag("StrictVideoMatchFragment")
        if (fragment == null) return

        supportFragmentManager
            .beginTransaction()
            .remove(fragment).commitAllowingStateLoss()
    }

    /**
     * Runs only for a non-empty member id. The id is decrypted with the MEMBER key, a route is
     * chosen from it, and that route is saved under "cupid_open_lbhq".
     */
    private fun getLBHQOrRTS() {
        if (!StringUtils.isEmptyString(currentMember?.id)) {
            transcodingLBHQ =
                AgoraRouteSelector.selectRoute(AesUtil.decrypt(currentMember?.id, AesUtil.AesKeys.MEMBER))
            PrefUtils.commitString(this, "cupid_open_lbhq", "$transcodingLBHQ")
        }
    }

    /**
     * Yields the matchmaker settings title only for a loaded member with isMatchmaker set.
     * Otherwise it yields the application title.
     */
    private fun getSensorsTitle(): String {
        currentMember ?: return "申请成为红娘月老"
        return if (currentMember?.isMatchmaker == true) "红娘开播设置" else "申请成为红娘月老"
    }

    /**
     * Sizes the top spacer to the status bar height and builds both grids and adapters. Only for
     * matchmakers does it start the RTC query and the route selection.
     */
    override fun initViews() {
        if (StatusBarUtils.getStatusBarHeight(this) > 0) {
            findViewById<View>(R.id.view_top)?.layoutParams?.height = StatusBarUtils.getStatusBarHeight(this)
        }

        // Four columns on large screens, three otherwise, for both grids.
        findViewById<RecyclerView>(R.id.rv_class).layoutManager =
            GridLayoutManager(this, if (ScreenUtils.isLargeScreen(this)) 4 else 3)
        findViewById<RecyclerView>(R.id.rv_model).layoutManager =
            GridLayoutManager(this, if (ScreenUtils.isLargeScreen(this)) 4 else 3)
        createLiveRoomTypeAdapter = CreateLiveRoomClassAdapter(
            context = this,
            items = mRoomClassList,
            selectedPosition = mRoomClassSelectPosition,
            action = { roomClass ->
                logVerbose(TAG, "roomClass = ${roomClass?.className}")
                mRoomModelList.clear()
                setModelType(roomClass)
                category = when (roomClass) {
                    LiveRoomType.DATING_ROOM -> {
                        "evvanix"
                    }

                    LiveRoomType.MEETING_ROOM -> {
                        "party"
                    }

                    else -> {
                        ""
                    }
                }
            }
        )

        // Handles a tag tap. roomType is resolved from the tapped tag without resetting the tag
        // list.
        createLiveRoomModelAdapter = CreateLiveRoomModelAdapter(
            this, mRoomModelList, mRoomModelSelectPosition
        ) { model ->
            findViewById<TextView>(R.id.daltavia_live_angel_hint)?.visibility = View.GONE
            roomType = mOpenLiveRoomPresenter.resolveRoomType(
                model,
                findViewById<EditText>(R.id.et_room_name),
                findViewById<LinearLayout>(R.id.llyout_room_name)
            )
        }

        findViewById<RecyclerView>(R.id.rv_class).adapter = createLiveRoomTypeAdapter
        findViewById<RecyclerView>(R.id.rv_model).adapter = createLiveRoomModelAdapter

        // Non-matchmakers keep useTRTC false and transcodingLBHQ "cdn".
        currentMember?.takeIf { it.isMatchmaker }?.let {
            getSupportRtc()
            getLBHQOrRTS()
        }
    }

    /**
     * Queries RTC support with "android" and "1,2". On success, each returned category is
     * converted to a string and inserted at its own index in mRtcList. An HTTP error shows the
     * server result, and a failure shows a network error. In both of those cases useTRTC keeps its
     * value.
     */
    private fun getSupportRtc() {
        ApiManager.getInstance().getSupportRtc("android", "1,2").enqueue(object : Callback<SupportRtc> {
            override fun onResponse(call: Call<SupportRtc>, response: Response<SupportRtc>) {
                if (response.isSuccessful) {
                    val supportRtc = response.body()
                    val rtcCategory = supportRtc?.rtc_category
                    if (rtcCategory?.isNotEmpty() == true) {
                        val categorySize = rtcCategory.size
                        for (i in 0 until categorySize) {
                            mRtcList.add(i, "${rtcCategory[i]}")
                        }
                    }
                    // For example, categories [2, 1] become "2", "1", so useTRTC is true. A null
                    // or empty category list leaves mRtcList as it was.
                    useTRTC = mRtcList.firstOrNull() == "2"
                } else {
                    ApiManager.showResponseResult(this@CreateLiveRoomActivity, response)
                }
            }

            override fun onFailure(call: Call<SupportRtc>, t: Throwable) {
                ApiManager.showNetworkError(this@CreateLiveRoomActivity, "请求失败:", t)
            }
        })
    }

    override fun initListeners() {
        findViewById<ImageView>(R.id.iv_back)?.setOnClickListener {
            finish()
        }

        // Runs the small-team build check with the scene label "其他", independent of currentModel.
        findViewById<TextView>(R.id.tv_create_small_team)?.setOnClickListener(object :
            NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                SmallTeamCreator.checkBuildConditionAndCreate(this@CreateLiveRoomActivity, "其他")
            }
        })

        findViewById<TextView>(R.id.tv_create_room)?.setOnClickListener(object :
            NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // Dispatches on the mode that setModelType or updateSyriVelInfo last set.
                when (currentModel) {
                    CREATE_LIVE_MODEL -> {  //创建麦上房间
                        goLive()
                    }

                    SMALL_TEAM_CREATE_MODEL -> {  //没有小队，需要创建小队
                        // A team name may be up to 10 characters, while room names elsewhere are
                        // capped at 8.
                        val roomName =
                            findViewById<EditText>(R.id.et_room_name)?.text.toString().trim { it <= ' ' }

                        if (roomName.isNullOrBlankLiteral()) {
                            ToastUtil.showText("请输入小队名称")
                            return
                        }

                        if (roomName.length > 10) {
                            ToastUtil.showText("小队名称不能超过10个字")
                            return
                        }
                        // Asks the server whether a team may be created. The creator handles the
                        // check result only on SUCCESS_CODE.
                        ApiManager.getInstance().checkSyriVelConditions().enqueue(object :
                            ApiResultCallback<CreateConditionCheckResult, Any>(this@CreateLiveRoomActivity) {
                            override fun onIResult(
                                creatCheckResultData: CreateConditionCheckResult?,
                                errorResult: ApiResult?,
                                code: Int
                            ): Boolean {
                                if (code == ResultCode.SUCCESS_CODE.code) {
                                    GroupTagSyriVelCreator.handleConditionCheckResult(
                                        context = this@CreateLiveRoomActivity,
                                        result = creatCheckResultData,
                                        apiResult = errorResult,
                                        finishActivity = false,
                                        scene = "小队tab",
                                        createType = false,
                                        name = roomName,
                                        notify = true,
                                        model = PrefUtils.getLocationModel(this@CreateLiveRoomActivity),
                                        callback = object :
                                            GroupTagSyriVelCreator.CreateSyriVelCallback {
                                            // Closes this page, then posts
                                            // "refresh_small_team_entry" so other listeners can
                                            // refresh their small-team entry.
                                            override fun onSuccess() {
                                                finish()
                                                EventBusHelper.post(TagEvent("refresh_small_team_entry"))
                                            }
                                        }
                                    )
                                }
                                // Returns true for every code; non-success codes get no handling
                                // here.
                                return true
                            }
                        })
                    }
                    //创建速配房
                    STRICT_MATCH_MODEL -> {
                        createStrictVideoRoom()
                    }

                    SMALL_TEAM_ENTER_MODEL -> {
                        // A null or blank team id shows the no-id toast instead of starting the
                        // team room.
                        if (!mSyriVelId.isNullOrBlankLiteral()) {
                            LiveRoomHelper.startSyriVel(this@CreateLiveRoomActivity, mSyriVelId, "")
                        } else {
                            ToastUtil.showResId(cn.iyidui.R.string.live_group_toast_no_id)
                        }
                    }
                }
            }
        })
    }

    /**
     * Fills the class list if it is still empty and reads the launch source. It then chooses the
     * default class and tag positions, loads that class's tags and sets the initial room type.
     */
    private fun init() {
        if (mRoomClassList.isEmpty()) {
            mRoomClassList = RoomPermissionManager.roomTypes
        }

        (intent.getSerializableExtra("open_live_source") as? TabType)?.let {
            mOpenLiveSource = it
        }

        when (mOpenLiveSource) {
            TabType.TAB_ODE_TO_JOY -> {
                // For example, a list of size 2 that contains DATING_ROOM selects index 1. A list
                // with only DATING_ROOM falls back to 0.
                if (mRoomClassList.contains(LiveRoomType.DATING_ROOM) && mRoomClassList.size > 1) {
                    mRoomClassSelectPosition = 1
                    mRoomModelSelectPosition = 0
                } else {
                    mRoomClassSelectPosition = 0
                    mRoomModelSelectPosition = 0
                }
            }

            TabType.TAB_HOME -> {
                mRoomClassSelectPosition = 0
                mRoomModelSelectPosition = 0
            }

            else -> Unit
        }

        logVerbose(
            TAG,
            "classPosition = $mRoomClassSelectPosition    class = ${mRoomClassList.getOrNull(mRoomClassSelectPosition)?.className}"
        )
        // Appends without clearing. A null class from an empty list is passed straight to
        // getTagsFor.
        mRoomModelList.addAll(RoomPermissionManager.getTagsFor(mRoomClassList.getOrNull(mRoomClassSelectPosition)))
        initRoomType()
        logVerbose(TAG, "$mRoomModelList")
    }

    /**
     * For any class but the small team, resolves roomType from the selected tag ("" if none) and
     * prefills the name saved under "last_video_room_name". setModelType then refreshes the tags
     * again, and for non-team classes that resets the tag selection to 0.
     */
    private fun initRoomType() {
        if (mRoomClassList.getOrNull(mRoomClassSelectPosition) != LiveRoomType.SMALL_TEAM_ROOM) {
            roomType = mOpenLiveRoomPresenter.resolveRoomType(
                mRoomModelList.getOrNull(mRoomModelSelectPosition) ?: "",
                findViewById<EditText>(R.id.et_room_name),
                findViewById<LinearLayout>(R.id.llyout_room_name)
            )
            val defName = PrefUtils.getStringWithDefault(this, "last_video_room_name", "")
            findViewById<EditText>(R.id.et_room_name)?.setText(if (StringUtils.isEmptyString(defName)) "" else defName)
        }

        setModelType(mRoomClassList.getOrNull(mRoomClassSelectPosition))


        // Must stay in step with the mapping in the class adapter callback in initViews.
        category = when (mRoomClassList.getOrNull(mRoomClassSelectPosition)) {
            LiveRoomType.DATING_ROOM -> {
                "evvanix"
            }

            LiveRoomType.MEETING_ROOM -> {
                "party"
            }

            else -> {
                ""
            }
        }
    }

    /**
     * Switches the panels for the chosen class. The small team hides the tag grid and name row and
     * fetches team info, so currentModel changes only when that fetch answers. Any other class
     * sets the strict or plain live mode at once and reloads its tags.
     */
    private fun setModelType(type: LiveRoomType?) {
        if (type == LiveRoomType.SMALL_TEAM_ROOM) {
            findViewById<TextView>(R.id.tv_model_title)?.visibility = View.GONE
            findViewById<View>(R.id.rv_model)?.visibility = View.GONE
            findViewById<View>(R.id.llyout_room_name)?.visibility = View.GONE
            findViewById<View>(R.id.llyout_small_team)?.visibility = View.VISIBLE
            updateSyriVelInfo()
        } else {
            currentModel = if (type == LiveRoomType.STRICT_ROOM) STRICT_MATCH_MODEL else CREATE_LIVE_MODEL
            findViewById<TextView>(R.id.tv_model_title)?.visibility = View.VISIBLE
            findViewById<View>(R.id.rv_model)?.visibility = View.VISIBLE
            findViewById<View>(R.id.llyout_room_name)?.visibility = View.VISIBLE
            findViewById<View>(R.id.llyout_small_team)?.visibility = View.GONE
            upDateRoomType(type)
        }
        // The match fragment is shown only for the strict class when the strict tags include
        // "缘选速配". Every other case removes it.
        if (type == LiveRoomType.STRICT_ROOM && RoomPermissionManager.strictTags.contains("缘选速配")) {
            displayStrictMatchRoom()
        } else {
            dismissStrictMatchRoom()
        }
    }


    /**
     * 显示已存在的小队的头像、名称和简介
     */
    private fun setSyriVelInfo(syriVelDetailBean: LiveSyriVelDetailBean) {
        // Loads the team avatar as a circle.
        GlideImageLoader.loadUrlIntoViewWithDefaults(
            findViewById<ImageView>(R.id.iv_small_team_avatar),
            syriVelDetailBean.avatar_url,
            isCircle = true
        )
        findViewById<TextView>(R.id.tv_small_team_name)?.text = syriVelDetailBean.nickname
        findViewById<TextView>(R.id.tv_small_team_des)?.text = syriVelDetailBean.desc
    }

    /**
     * Restores the room labels that team mode overwrites and reloads the tags for the class. It
     * selects the first tag, so roomType comes from getOrNull(0), which is null when the class has
     * no tags. The adapter's selection is synced to 0 and the grid is redrawn.
     */
    private fun upDateRoomType(type: LiveRoomType?) {
        findViewById<TextView>(R.id.tv_room_title)?.text = "房间名称"
        findViewById<EditText>(R.id.et_room_name)?.hint = "给你的房间取名字"
        findViewById<TextView>(R.id.tv_create_room)?.text = "创建房间"

        mRoomModelList.clear()
        mRoomModelList.addAll(RoomPermissionManager.getTagsFor(type))
        mRoomModelSelectPosition = 0
        roomType = mOpenLiveRoomPresenter.resolveRoomType(
            mRoomModelList.getOrNull(0),
            findViewById<EditText>(R.id.et_room_name),
            findViewById<LinearLayout>(R.id.llyout_room_name)
        )
        logVerbose(TAG, "mRoomModelList = $mRoomModelList")
        createLiveRoomModelAdapter?.selectedPosition = 0
        createLiveRoomModelAdapter?.notifyDataSetChanged()
    }

    /**
     * 需要显示小队信息时，调用本方法更新UI信息
     */
    private fun updateSyriVelInfo() {
        // Fetches the member's team. A null result changes nothing. Type 0 means there is no team
        // and switches to create mode. Type 1 is the member's own team and hides the create-team
        // button. Type 2 is a joined team and shows that button. Any other type only updates
        // mSyriVelId.
        RoomTypeSelector().fetchSyriVelDetail { syriVelDetailBean ->
            syriVelDetailBean?.run {
                // Stored before the branch, so enter mode can use it.
                mSyriVelId = this.small_team_id
                when (this.small_team_type) {
                    0 -> {
                        //需要创建小队
                        findViewById<LinearLayout>(R.id.llyout_room_name)?.visibility = View.VISIBLE
                        findViewById<View>(R.id.llyout_small_team)?.visibility = View.GONE
                        // Clears any room name still typed so it does not become the team name.
                        findViewById<EditText>(R.id.et_room_name)?.setText("")
                        findViewById<EditText>(R.id.et_room_name)?.hint = "填写小队名称后才能创建~"
                        findViewById<TextView>(R.id.tv_room_title)?.text = "创建我的小队"
                        findViewById<TextView>(R.id.tv_create_room)?.text = "创建小队"
                        currentModel = SMALL_TEAM_CREATE_MODEL
                    }

                    1 -> {
                        findViewById<LinearLayout>(R.id.llyout_room_name)?.visibility = View.GONE
                        findViewById<View>(R.id.llyout_small_team)?.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_small_team_title)?.text = "我的小队"
                        findViewById<TextView>(R.id.tv_create_small_team)?.visibility = View.GONE
                        findViewById<TextView>(R.id.tv_create_room)?.text = "进入小队"
                        currentModel = SMALL_TEAM_ENTER_MODEL
                        setSyriVelInfo(this)
                    }

                    2 -> {
                        findViewById<LinearLayout>(R.id.llyout_room_name)?.visibility = View.GONE
                        findViewById<View>(R.id.llyout_small_team)?.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_small_team_title)?.text = "我加入的小队"
                        findViewById<TextView>(R.id.tv_create_small_team)?.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_create_room)?.text = "进入小队"
                        currentModel = SMALL_TEAM_ENTER_MODEL
                        setSyriVelInfo(this)
                    }
                }
            }
        }
    }

    /**
     * Registers for bus events, which onDestroy undoes, and reads the stored member. If no class
     * list is available yet, it fetches the member and permissions before building the page.
     */
    override fun getIntentData() {
        EventBusHelper.register(this)
        this.currentMember = ExtCurrentMember.mine(this)

        mRoomClassList = RoomPermissionManager.roomTypes
        if (mRoomClassList.isNullOrEmpty()) {
            getMyInfos()
        } else {
            init()
        }
    }

    override fun setStatusBar() {
        StatusBarUtils.setLayoutFullscreenStatusBar(this, 0, true)
    }

    override fun getContentViewId() = cn.iyidui.R.layout.activity_create_live_room_layout

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Any BaseBridge event received on the main thread closes this page. The isFinishing check
     * skips a second finish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun createSuccessPKRoom(baseBridge: BaseBridge) {
        if (isFinishing) return
        finish()
    }

    /**
     * Records the click and sets the source, then requires a roomType and validates the name. An
     * empty name is accepted only for PK and strict types, and names over 8 characters are
     * rejected. For example, PK_AUDIO_ROOM with an empty name proceeds with "" and beautyPreview
     * false. PK_VIDEO_ROOM gets beautyPreview true.
     */
    private fun goLive(strictMatchModel: StrictMatchModel? = null) {
        AnalyticsSdk.getService(AnalyticsService::class.java)?.track(
            ClickEvent(
                elementContent = "申请月老", title = getSensorsTitle(), desc = ""
            )
        )
        // Set before validation, so it is also set when a check below returns early.
        SourceManager.setSource(SourceManager.SourceType.CUPID_OPEN.label)
        val type = roomType ?: run {
            ToastUtil.showText("请选择相亲房间模式")
            return
        }

        var roomName =
            findViewById<EditText>(R.id.et_room_name)?.text.toString().trim { it <= ' ' }

        if (StringUtils.isEmptyString(roomName) && type !in listOf(
                RoomType.PK_AUDIO_ROOM,
                RoomType.PK_VIDEO_ROOM,
                RoomType.PK_VIDEO_HALL_ROOM,
                RoomType.STRICT_VIDEO_AUTH_ROOM,
                RoomType.STRICT_VIDEO_MATCH_ROOM
            )
        ) {
            ToastUtil.showText("请输入相亲房间名称")
            return
        }
        if (StringUtils.isEmptyString(roomName)) {
            roomName = ""
        }
        //名称长度
        if (roomName.length > 8) {
            ToastUtil.showText("相亲房间名称不能超过8个字")
            return
        }
        // Passes the match model only when createStrictMatchRoom supplied one; every other caller
        // passes null.
        MatchMakerModule.goLive(
            this, MatchMakerModule.LiveConfig(
                roomName = roomName, roomType = type, useTrtc = useTRTC,
                beautyPreview = type == RoomType.PK_VIDEO_ROOM || type == RoomType.PK_VIDEO_HALL_ROOM,
                category = category,
                matchModel = strictMatchModel
            )
        )
    }

    /**
     * Fetches the member. On success it stores and reloads the member, then loads permissions
     * before running init and initViews, so the class list exists first. On failure it shows the
     * error and still loads permissions. A null or unsuccessful response runs neither.
     */
    fun getMyInfos() {
        /** 加载自己的信息  */
        SayHiDialogHelper.fetchCurrentMember(this,
            object : SayHiDialogHelper.MemberCallback {
                override fun onResponse(call: Call<V2Member>?, r: Response<V2Member>?) {
                    if (r != null && r.isSuccessful) {
                        val data: V2Member? = r.body()
                        ExtCurrentMember.save(this@CreateLiveRoomActivity, data)
                        currentMember = ExtCurrentMember.mine(this@CreateLiveRoomActivity)
                        RoomPermissionManager.loadPermissions {
                            init()
                            initViews()
                        }

                    }
                }

                override fun onFailure(call: Call<V2Member>?, t: Throwable?) {
                    ApiManager.showNetworkError(this@CreateLiveRoomActivity, "请求失败:", t)
                    RoomPermissionManager.loadPermissions {
                        init()
                        initViews()
                    }
                }
            })
    }

    /**
     * A null count does nothing. With no remaining uses, the create button is disabled, and
     * nothing in this class enables it again. The hint shows the total and the remaining counts.
     */
    override fun getSevenAngelCount(count: SevenAngelCount?) {
        count?.run {
            if (count.left_seven_angle_count <= 0) findViewById<TextView>(R.id.tv_create_room).isEnabled =
                false
            findViewById<TextView>(R.id.daltavia_live_angel_hint)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.daltavia_live_angel_hint)?.text =
                resources.getString(
                    cn.iyidui.R.string.create_live_seven_angel_hint,
                    count.seven_angle_count,
                    count.left_seven_angle_count
                )
        }
    }
}
