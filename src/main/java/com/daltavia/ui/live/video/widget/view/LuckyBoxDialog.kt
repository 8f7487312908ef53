/*
 * Shows a bottom-sheet lucky-box lottery: a network fetch fills the view, and a prize wheel draws
 * prizes for roses. The scene type passed in comes from one of the companion mappers and is sent
 * to the wheel as a text name. After the view is created, initView wires the buttons and setDetail
 * gets the member once to pick the primary or senior box. It then fetches box data, which
 * refreshViewStep2 caches before changeView draws the chosen box. A draw goes playLottery → rose
 * check → reminder check → wheel, and the wheel's callbacks write new counts back through
 * refreshViewStep3 into the cached data.
 */
package com.daltavia.ui.live.video.widget.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import cn.iyidui.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DateUtil
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.base.utils.QuickPayWebViewActivity
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.live.video.bean.LuckieBoxData
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.widget.presenterView.LuckBoxPrizeWheelView
import com.daltavia.ui.live.video.widget.presenterView.LuckBoxPrizeWheelView.LuckieBoxType
import com.daltavia.ui.me.bean.V2Member
import me.daltavia.databinding.LayoutLuckieBoxDialogBinding
import app.logging.Logger2
import app.analytics2.SensorsTracker
import app.pklive.room.isAudioHallMode
import app.pklive.room.isAudioPkMode
import app.pklive.room.isSingleOrVideoHallMode
import app.pklive.room.isVideoHallMode
import app.relation.config.EmptyNetCallback
import app.relation.config.TacitGameManager
import app.util5.PrefUtils
import app.util5.ViewUtils
import app.web.url.H5UrlConfig

/**
 * 幸运宝箱弹窗
 */
class LuckyBoxDialog(
    private val mContext: Context,
    /*对应 companion 中的 TYPE_ 常量*/
    private val senceType: Int,
) : BottomSheetDialogFragment() {

    companion object {
        const val TYPE_THREE_VIDEO = 1 //  三人视频 房间
        const val TYPE_THREE_VIDEO_PRIVATE = 2 // 三人视频 私密房间
        const val TYPE_THREE_AUDIO = 3 //三人语音房间
        const val TYPE_FIVE_AUDIO = 4 // 五人语音房间
        const val TYPE_SEVEN_ANGLE = 5
        const val TYPE_SEVEN_FRIEND = 6
        const val TYPE_SEVEN_LOVE = 7
        const val TYPE_SMALL_TEAM = 8 // 小队房间
        const val TYPE_SWEET_HEART = 9
        const val TYPE_PK_VIDEO = 10
        const val TYPE_PK_AUDIO = 11
        const val TYPE_PK_AUDIO_HALL = 12
        const val TYPE_PK_VIDEO_HALL = 13

        /**
         * 房间样式 为基础 房间场景type
         */
        fun roomSceneType(slotMode: Room?): Int {
            // Branches are tried in order and the first mode that matches wins. A null room or an
            // unknown mode gives -1, and sceneTypeName(-1) turns that into an empty string.
            return when {
                slotMode?.isCurrentMode(Room.Mode.VIDEO) == true -> LuckyBoxDialog.TYPE_SEVEN_ANGLE
                slotMode?.isCurrentMode(Room.Mode.SEVEN_BLIND_DATE) == true -> LuckyBoxDialog.TYPE_SEVEN_FRIEND
                slotMode?.isCurrentMode(Room.Mode.AUDIO_BLIND_DATE) == true -> LuckyBoxDialog.TYPE_FIVE_AUDIO
                slotMode?.isCurrentMode(Room.Mode.SWEET_HEART) == true -> LuckyBoxDialog.TYPE_SWEET_HEART
                slotMode?.isCurrentMode(Room.Mode.HONEY_LOVE) == true -> LuckyBoxDialog.TYPE_SEVEN_LOVE
                else -> -1
            }
        }

        /**
         * pk 为基础 房间场景type
         */
        fun pkSceneType(slotMode: PkLiveRoom?): Int {
            // Order matters, because a room can satisfy more than one predicate and the hall
            // checks come first. A null room, or one that matches none, falls back to
            // TYPE_PK_VIDEO, so this never returns -1.
            return when {
                slotMode?.isAudioHallMode() == true -> LuckyBoxDialog.TYPE_PK_AUDIO_HALL
                slotMode?.isAudioPkMode() == true -> LuckyBoxDialog.TYPE_PK_AUDIO
                slotMode?.isVideoHallMode() == true -> LuckyBoxDialog.TYPE_PK_VIDEO_HALL
                slotMode?.isSingleOrVideoHallMode() == true -> LuckyBoxDialog.TYPE_PK_VIDEO
                else -> LuckyBoxDialog.TYPE_PK_VIDEO
            }
        }

        /**
         * 视频房 为基础 房间场景type
         */
        fun videoSceneType(slotMode: VideoRoom?): Int {
            // The audio check runs before the visibility check, so an audio room that is also
            // unvisible maps to TYPE_THREE_AUDIO and not to the private video type.
            return when {
                slotMode?.isAudioEvvaNix() == true -> LuckyBoxDialog.TYPE_THREE_AUDIO
                slotMode?.unvisible == true -> LuckyBoxDialog.TYPE_THREE_VIDEO_PRIVATE
                else -> LuckyBoxDialog.TYPE_THREE_VIDEO
            }
        }

        /**
         * 场景type对应的名称
         */
        fun sceneTypeName(sceneType: Int): String {
            // Maps each TYPE_ constant to the text that initView gives to the prize wheel's
            // senceType. For example, 12 becomes "audio_hall". Any value not listed, including -1
            // from roomSceneType, gives "".
            return when (sceneType) {
                TYPE_THREE_VIDEO -> "three_video_public"
                TYPE_THREE_VIDEO_PRIVATE -> "three_video_private"
                TYPE_THREE_AUDIO -> "three_audio"
                TYPE_FIVE_AUDIO -> "five_audio"
                TYPE_SEVEN_ANGLE -> "seven_angle"
                TYPE_SEVEN_FRIEND -> "seven_friend"
                TYPE_SEVEN_LOVE -> "seven_love"
                TYPE_SMALL_TEAM -> "small_team"
                TYPE_SWEET_HEART -> "sweetheart"
                TYPE_PK_VIDEO -> "pk_video"
                TYPE_PK_AUDIO -> "pk_audio"
                TYPE_PK_AUDIO_HALL -> "audio_hall"
                TYPE_PK_VIDEO_HALL -> "video_hall"
                else -> ""
            }
        }
    }

    val TAG: String = "LuckyBoxDialog"
    private var fitsRatio: Float = -1f
    /**
     * Taken from the BottomSheetDialog in onCreateDialog, so it stays null until the dialog is
     * built, and onStart's use of it is null-safe.
     */
    private var mBehavior: BottomSheetBehavior<FrameLayout>? = null
    /**
     * Set in onCreateView. Every use goes through ?. so that calls made before inflation, or after
     * the view is gone, do nothing.
     */
    var binding: LayoutLuckieBoxDialogBinding? = null

    /**
     * Cached after the first member fetch in setDetail, so later calls skip the network and only
     * re-pick the box type.
     */
    private var myInfo: V2Member? = null //自己的信息
    /**
     * Parsed from the server's rose_count string. It becomes null when that string is not a
     * number, and then checkRouse skips the balance check completely.
     */
    private var roseCount: Long? = 0L //玫瑰花数目
    /**
     * Selects which pool, prices, artwork and wheel data every view method uses. It changes only
     * in initSetBoxType and in the two tab listeners.
     */
    var boxType: LuckieBoxType = LuckieBoxType.PRIMARY_BOX //默认基础宝箱

    /**
     * The last response from getBoxData(). refreshViewStep3 changes its pools in place, so later
     * tab switches show the updated counts.
     */
    private var mLuckieBoxData: LuckieBoxData? = null

    private var historyDialog: LuckieBoxHistoryDialog? = null //历史记录

    /**
     * Draw counts parsed from the pools, defaulting to 0. changeView passes them to the wheel's
     * fillData, and refreshViewStep3 updates them after each draw.
     */
    private var seniorluckieValue: Int? = 0
    private var primaryluckieValue: Int? = 0


    /**
     * Resizes the sheet here rather than in onCreateDialog, because the design_bottom_sheet
     * container exists only once the dialog window is shown.
     */
    override fun onStart() {
        super.onStart()
        val dialog =
            dialog as? BottomSheetDialog
        val bottomSheet: FrameLayout? =
            dialog?.window?.findViewById(R.id.design_bottom_sheet)
        bottomSheet?.let {
            // Clears the container's default background so only the inflated layout's own
            // background is drawn.
            it.setBackgroundColor(Color.TRANSPARENT)
            view?.measure(
                0, 0
            )
            val params = bottomSheet.layoutParams as CoordinatorLayout.LayoutParams
            // Fixes the sheet at 90% of screen height; a 2000 px screen gives 1800 px. Setting it
            // not hideable and expanded opens the sheet fully and stops it being dragged away.
            params.height = (DisplayUtils.getScreenHeight(context) * 0.9f).toInt()
            bottomSheet.layoutParams = params
            mBehavior?.isHideable = false
            mBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
        Logger2.debug(TAG, "onStart()")
        Logger2.debug(TAG, "onStart()::sceneType=$senceType")
    }

    /**
     * Returns false when no dialog has been created. Once one exists, it returns true if the
     * dialog is showing or the fragment is still added.
     */
    fun isDialogShowing(): Boolean = dialog?.let { it.isShowing || isAdded } ?: false


    /**
     * 选择tab
     */
    private fun changeTabs() {

        // The resources lookups below need the fragment attached to a live activity, so the method
        // returns early when the host activity is gone.
        if (!ActivityUtils.isActivityAlive(context)) return

        // Only one tab gets its highlight drawable and white text. The other has its background
        // cleared with 0 and is drawn in purple_luckie.
        when (boxType) {

            LuckieBoxType.PRIMARY_BOX -> {
                binding?.tvTabPrimaryBox?.setBackgroundResource(R.drawable.img_luck_box_primary_tab_bg)
                binding?.tvTabPrimaryBox?.setTextColor(resources.getColor(R.color.white_color))
                binding?.tvTabSeniorBox?.setBackgroundResource(0)
                binding?.tvTabSeniorBox?.setTextColor(resources.getColor(R.color.purple_luckie))
            }
            LuckieBoxType.SENIOR_BOX -> {
                binding?.tvTabSeniorBox?.setBackgroundResource(R.drawable.img_luck_box_senior_tab_bg)
                binding?.tvTabSeniorBox?.setTextColor(resources.getColor(R.color.white_color))
                binding?.tvTabPrimaryBox?.setBackgroundResource(0)
                binding?.tvTabPrimaryBox?.setTextColor(resources.getColor(R.color.purple_luckie))
            }
            else -> {
            }
        }
    }

    /**
     * 切换界面
     */
    private fun changeView() {
        Logger2.debug(TAG, "changeView()")
        // The price texts set here (10/100 and 100/1000 roses) must match the costs hard-coded in
        // checkRouse, or the labels will differ from what is actually checked.
        when (boxType) {
            LuckieBoxType.PRIMARY_BOX -> {
                binding?.btnPlayOne?.setBackgroundResource(R.drawable.img_primary_box_play_one) //按钮背景图
                binding?.btnPlayTen?.setBackgroundResource(R.drawable.img_primary_box_play_ten)
                binding?.tvPlayOneTip?.text = "10玫瑰" //抽卡花费价格
                binding?.tvPlayTenTip?.text = "100玫瑰"
                binding?.ivIconRecordsBanner?.setImageResource(R.drawable.img_primary_box_bg)  //大图

                // Returns null when no data is cached or no pool has this box's typeName. In that
                // case the progress bar, marquee and wheel keep whatever they showed before.
                val primaryBoxData = getBoxData(boxType)
                primaryBoxData?.let {
                    Logger2.debug(TAG, "changeView::primaryBoxData:: $it")
                    binding?.valueView?.visibility = View.VISIBLE
                    binding?.valueView?.setTags(it.must_reach_list) //进度条 上面key tips

                    binding?.valueView?.setTagValue(it.count) //进度条 上面value tips
                    showMarquee(it) //跑马灯数据
                    val prizeData = it.prize_list
                    triggleTvPopTips(it.is_first, boxType)
                    prizeData?.let { data ->
                        if (data.isNotEmpty()) {

                            binding?.prizeWheelLuckbox?.fillData(
                                data,
                                primaryluckieValue,
                                boxType,
                                object : LuckBoxPrizeWheelView.LuckiePrizeClickListener {
                                    // Inside this callback, roseCount is the parameter and not the
                                    // field; refreshViewStep3 copies it into the field. boxType is
                                    // read when the callback runs, which matches the drawn box
                                    // because the tabs are locked during a spin.
                                    override fun onCountsUpdated(
                                        lotteryCount: Int?,
                                        roseCount: Int?,
                                    ) {
                                        Logger2.debug(
                                            TAG,
                                            "primary::LuckiePrizeBtnClickLIstener::drawLotterySuccess::lotteryCount=$lotteryCount, roseCount = $roseCount"
                                        )
                                        //转盘停止则重新激活点击事件
                                        setPlayClickable(true)
                                        refreshViewStep3(lotteryCount, roseCount, boxType)
                                    }

                                    // Passes the wheel's flag to setPlayClickable exactly as
                                    // received.
                                    override fun onDrawStatusChanged(isRunning: Boolean) {
                                        Logger2.debug(
                                            TAG,
                                            "primary::LuckiePrizeBtnClickLIstener::changeStatus"
                                        )
                                        //转盘转动停止回调
                                        setPlayClickable(isRunning)
                                    }
                                })
                        }
                    }
                }
            }
            LuckieBoxType.SENIOR_BOX -> {
                binding?.btnPlayOne?.setBackgroundResource(R.drawable.img_senior_box_play_one)
                binding?.btnPlayTen?.setBackgroundResource(R.drawable.img_senior_box_play_ten)
                binding?.tvPlayOneTip?.text = "100玫瑰"
                binding?.tvPlayTenTip?.text = "1000玫瑰"
                // Unlike the primary branch, the prize list is pulled out of the let block, and
                // the senior banner image is set even when no senior pool was found.
                var prizeData: ArrayList<LuckieBoxData.LuckieBoxItem>? = null
                val seniorBoxData = getBoxData(boxType)
                seniorBoxData?.let {
                    Logger2.debug(TAG, "changeView::seniorBoxData:: $it")
                    binding?.valueView?.visibility = View.VISIBLE
                    binding?.valueView?.setTags(it.must_reach_list) //进度条 上面key tips
                    binding?.valueView?.setTagValue(it.count) //进度条 上面value tips
                    prizeData = it.prize_list
                    showMarquee(it)
                    triggleTvPopTips(it.is_first, boxType)
                }
                binding?.ivIconRecordsBanner?.setImageResource(R.drawable.img_senior_box_bg)

                prizeData?.let { prize ->
                    if (prize.isNotEmpty()) {
                        binding?.prizeWheelLuckbox?.fillData(
                            prize,
                            seniorluckieValue,
                            boxType,
                            object : LuckBoxPrizeWheelView.LuckiePrizeClickListener {
                                override fun onCountsUpdated(
                                    lotteryCount: Int?,
                                    roseCount: Int?,
                                ) {
                                    Logger2.debug(
                                        TAG,
                                        "senior::LuckiePrizeBtnClickLIstener::drawLotterySuccess::lotteryCount=$lotteryCount, roseCount = $roseCount"
                                    )
                                    //转盘停止则重新激活点击事件
                                    setPlayClickable(true)
                                    //刷新界面一些初步设置
                                    refreshViewStep3(lotteryCount, roseCount, boxType)
                                }

                                override fun onDrawStatusChanged(isRunning: Boolean) {
                                    Logger2.debug(
                                        TAG,
                                        "senior::LuckiePrizeBtnClickLIstener::changeStatus"
                                    )
                                    //转盘转动停止回调
                                    setPlayClickable(isRunning)
                                }
                            })
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * 检查玫瑰是否足够
     * @param flag 转盘点击的抽取的个数 只能是1，10
     * @return 点击点击的标识 true表示不刷执行后续动画
     */
    private fun checkRouse(flag: Int): Boolean {
        // Any count other than 1 or 10 throws. Only the two play buttons call this path, and they
        // pass exactly these values.
        if (flag != 1 && flag != 10) {
            throw IllegalAccessException("checkRouse($flag), flag is not 1 or 10")
        }

        var num = 10 //默认基础1次花费10

        // When roseCount is null the block is skipped and the method returns false, so the draw
        // goes ahead without a balance check.
        roseCount?.let {
            if (flag == 1) {
                // The cost depends on both the count and the box. For example, senior with count
                // 10 costs 1000; with 500 roses, 500 < 1000 opens the top-up dialog and the draw
                // is blocked.
                num = if (boxType == LuckieBoxType.PRIMARY_BOX) {
                    10
                } else {
                    100
                }
            } else {
                num = if (boxType == LuckieBoxType.PRIMARY_BOX) {
                    100
                } else {
                    1000
                }
            }

            // 缺少玫瑰所需要的个数
            val needRose = num

            if (it < needRose) {
                context?.let {
                    LuckieBoxNoRoseDialog(it, roseCount!!.toInt()).show()
                    SensorsTracker.trackClickWithTarget("温馨提示-开箱充值","center")

                }
                // Returns true even when context is null and no dialog was shown, so the draw is
                // still blocked.
                return true
            }
            return false
        }
        return false
    }

    /**
     * 玩法配置，判断提醒弹窗
     * @return 点击点击的标识 true表示不刷执行后续动画
     */
    private fun checkTipsDialog(count: Int): Boolean {
        // The stored string is compared with DateUtil.nowTimestamp(). When they are equal the
        // reminder is skipped and the draw goes ahead. This method only reads the pref and never
        // writes it.
        var prefStr = PrefUtils.getString(
            context, "pref_local_show_luckbox_consume_rose_dialog"
        )

        //当前日期判断
        if (!StringUtils.isEmptyString(prefStr) && prefStr == DateUtil.nowTimestamp()) return false

        context?.let {
            // The confirm dialog's callback calls playLottery(count) again, so the rose check and
            // this reminder check both run a second time before the wheel starts.
            LuckieBoxConsumeRoseTipsDialog(it) { playLottery(count) }.show()
            SensorsTracker.trackClickWithTarget("温馨提示-开箱继续","center")
        }
        // Returns true even when context is null, which cancels the draw without showing anything.
        return true
    }

    /**
     * 切换宝箱类型
     */
    private fun initSetBoxType() {
        // Wealth is a string. Anything above 1000 selects the senior box: "1000" stays primary,
        // "1000.5" goes senior, and a null or non-numeric value such as "abc" stays primary.
        val wealth = myInfo?.let { it.wealth }
        //默认基础宝箱
        val wealthFloat = wealth?.toFloatOrNull()
        boxType = if (wealthFloat != null && wealthFloat > 1000) LuckieBoxType.SENIOR_BOX else LuckieBoxType.PRIMARY_BOX
    }

    /**
     * 抽奖
     */
    private fun playLottery(count: Int) {
        // The order matters: the balance check comes before the reminder, so a user without enough
        // roses never sees the consume reminder.
        if (checkRouse(count)) return
        if (checkTipsDialog(count)) return

        // Buttons and tabs are locked right after the wheel starts. This keeps a second draw or a
        // box switch from starting while it spins, until a wheel callback unlocks them.
        binding?.prizeWheelLuckbox?.startLottery(count)
        setPlayClickable(false)
    }

    /**
     * 刷新ui
     */
    private fun refreshViewStep3(lotteryCount: Int?, roseNum: Int?, type: LuckieBoxType) {

        Logger2.error(TAG, "refreshViewStep3 :: luckieCount = $lotteryCount, roseCount = $roseNum")
        // With no cached data there are no pools to update, so the whole refresh, including the
        // progress value, is skipped.
        val mLuckieBoxData = mLuckieBoxData ?: return

        //更新用户剩余的玫瑰数
        roseNum?.let {
            mLuckieBoxData.rose_count = it.toString()
            roseCount = it.toLong()
        }

        lotteryCount?.let { lotter ->
            val lotteryCount = lotter
            val poolItems = mLuckieBoxData.pool_item_list
            if (poolItems != null && poolItems.size > 0) {
                // Only pools whose name equals the given type's typeName are updated. A pool with
                // no match leaves the per-box counters unchanged, but the progress bar below is
                // still set.
                for (pool in poolItems) {
                    if ((type == LuckieBoxType.SENIOR_BOX) && (pool.name == LuckieBoxType.SENIOR_BOX.typeName)) {

                        pool.count = lotteryCount.toString()

                        seniorluckieValue = lotteryCount
                        //首次情况
                        val isFirst = pool.is_first
                        // The first-time flag is cleared in the cached pool, and triggleTvPopTips
                        // is called with 0, which hides the pop tip. Switching tabs later reads
                        // the cleared flag and keeps it hidden.
                        if (isFirst != null && isFirst == 1) {
                            pool.is_first = 0
                            triggleTvPopTips(pool.is_first, LuckieBoxType.SENIOR_BOX)
                        }
                    } else if ((type == LuckieBoxType.PRIMARY_BOX) && (pool.name == LuckieBoxType.PRIMARY_BOX.typeName)) {

                        pool.count = lotteryCount.toString()

                        primaryluckieValue = lotteryCount
                        //首次情况
                        val isFirst = pool.is_first
                        if (isFirst != null && isFirst == 1) {
                            pool.is_first = 0
                            triggleTvPopTips(pool.is_first, LuckieBoxType.PRIMARY_BOX)
                        }
                    }
                }
            }

            // Runs whenever lotteryCount is non-null, even when the cached data has no pools.
            binding?.valueView?.setTagValue(lotteryCount.toString())
        }
    }

    /**
     * 处理转盘开启，动画运动时候的按钮操作
     * @param flag true表示可操作  false表示不可操作
     */
    private fun setPlayClickable(flag: Boolean) {
        Logger2.debug(TAG, "setPlayClickable :: flag = $flag")
        // The two play buttons and both tabs are always switched together, so the box cannot
        // change while a draw is locked out.
        if (flag) {
            binding?.btnPlayOne?.isClickable = true
            binding?.btnPlayTen?.isClickable = true
            binding?.tvTabPrimaryBox?.isClickable = true
            binding?.tvTabSeniorBox?.isClickable = true
        } else {
            binding?.btnPlayOne?.isClickable = false
            binding?.btnPlayTen?.isClickable = false
            binding?.tvTabPrimaryBox?.isClickable = false
            binding?.tvTabSeniorBox?.isClickable = false
        }
    }

    /**
     * Unlike getBoxData(type), this overload does not read the cache. It fetches fresh data, and
     * only onResponse is overridden, so a failed request leaves the view as it was.
     */
    fun getBoxData() {
        Logger2.debug(TAG, "getBoxData()")
        TacitGameManager.getLuckieBoxData(context, object : EmptyNetCallback<LuckieBoxData>() {
            override fun onResponse(t: LuckieBoxData?) {
                refreshViewStep2(t)
            }
        })
    }

    /**
     * A null response is ignored, which keeps any earlier cached data and view.
     */
    fun refreshViewStep2(luckieBoxData: LuckieBoxData?) {
        if (null == luckieBoxData) return

        mLuckieBoxData = luckieBoxData

        //更新用户剩余的玫瑰数
        roseCount = luckieBoxData.rose_count?.let { it.toLongOrNull() }

        //高级
        val luckieBoxPool =
            mLuckieBoxData?.pool_item_list?.filter { it.name == LuckieBoxData.SENIOR_BOX }
        // Pools are matched here by the LuckieBoxData constants, while getBoxData(type) and
        // refreshViewStep3 match by LuckieBoxType.typeName. The first match's count is parsed, and
        // 0 is used when there is none or it is not a number.
        seniorluckieValue = luckieBoxPool?.getOrNull(0)?.count?.let { it.toIntOrNull() } ?: 0

        //初级
        val primaryLuckieBoxPool =
            mLuckieBoxData?.pool_item_list?.filter { it.name == LuckieBoxData.PRIMARY_BOX }
        primaryluckieValue =
            primaryLuckieBoxPool?.getOrNull(0)?.count?.let { it.toIntOrNull() } ?: 0

        Logger2.debug(TAG, "refreshViewStep2 :: boxType = $boxType")

        //界面初始化的设置
        changeView()
    }

    /*设置历史记录*/
    private fun showMarquee(it: LuckieBoxData.LuckieBoxPool) {
        // A null or empty history list leaves the marquee's previous text in place.
        val list: ArrayList<String> = it.recent_history_list ?: return
        if (list.isNotEmpty()) {
            val strBuilder = StringBuilder()
            list.forEach { str ->
                strBuilder.append(str).append("　　　　") // 四个全角空格
            }
            binding?.marqueeRecordsBanner?.text = strBuilder.toString()
        }
    }

    //获取对应类型宝箱的数据
    private fun getBoxData(type: LuckieBoxType): LuckieBoxData.LuckieBoxPool? {
        // Only the first pool whose name equals typeName is used. Duplicate entries with the same
        // name are ignored.
        val poolItems =
            mLuckieBoxData?.pool_item_list?.filter { it.name == type.typeName } ?: return null
        if (poolItems.isEmpty()) {
            return null
        }
        return poolItems[0]
    }

    //显示或隐藏弹出提示
    private fun triggleTvPopTips(isFirst: Int?, type: LuckieBoxType) {

        // Returns early if the binding, or the view inside it, is missing.
        binding?.tvPopTips ?: return
        if (isFirst == 1) {
            // isSelected is true only for the senior box, so the view's selected state tells the
            // two boxes' tips apart.
            binding?.tvPopTips?.isSelected = type == LuckieBoxType.SENIOR_BOX
            binding?.tvPopTips?.visibility = View.VISIBLE
        } else {
            binding?.tvPopTips?.visibility = View.GONE
        }
    }

    fun initView() {
        Logger2.debug(TAG, "initView()")

        //关闭
        binding?.ibnClose?.setOnClickListener {
            dismiss()
        }

        //切换宝箱类型 基础
        binding?.tvTabPrimaryBox?.setOnClickListener {

            SensorsTracker.trackViewEvent("初级宝箱")

            // Tapping the tab that is already active does nothing except send the tracking event.
            if (boxType == LuckieBoxType.SENIOR_BOX) {
                boxType = LuckieBoxType.PRIMARY_BOX
                changeTabs()
                changeView()
            }

        }
        binding?.tvTabSeniorBox?.setOnClickListener {

            SensorsTracker.trackViewEvent("高级宝箱")

            if (boxType == LuckieBoxType.PRIMARY_BOX) {
                boxType = LuckieBoxType.SENIOR_BOX
                changeTabs()
                //切换ui
                changeView()
            }
        }

        //转盘
        binding?.prizeWheelLuckbox?.let {
            // Passes the ratio 0.9111111 and 75% of screen width to ViewUtils.postResize; a 1080
            // px wide screen gives 810.
            ViewUtils.postResize(
                it, 0.9111111f, (DisplayUtils.getScreenWidth(
                    context
                ) * 0.75).toInt()
            )
        }

        // Sends the text name of the scene passed to the constructor to the wheel, and "" for an
        // unknown type.
        binding?.prizeWheelLuckbox?.senceType = sceneTypeName(senceType)

        //抽取一次
        binding?.btnPlayOne?.setOnClickListener {
            // The tracking event is sent after playLottery returns, even when the draw was blocked
            // by the rose check or the reminder.
            playLottery(1)
            SensorsTracker.trackViewEvent(
                if (boxType == LuckieBoxType.PRIMARY_BOX)
                    "10玫瑰开一次" else "100玫瑰开一次"
            )
        }
        //抽取十次
        binding?.btnPlayTen?.setOnClickListener {
            playLottery(10)
            SensorsTracker.trackViewEvent(
                if (boxType == LuckieBoxType.PRIMARY_BOX)
                    "100玫瑰开10次" else "1000玫瑰开10次"
            )
        }

        binding?.tvRecordHistory?.setOnClickListener {

            SensorsTracker.trackViewEvent("开箱记录")

            context?.let {
                // The history dialog is built from the box type that is active at the time of the
                // tap, and it replaces any earlier instance.
                historyDialog = LuckieBoxHistoryDialog(it, boxType)
                historyDialog?.show()
            }
        }

        binding?.tvReadme?.setOnClickListener {
            QuickPayWebViewActivity.launch(context, H5UrlConfig.luckDrawRulesUrl)
            SensorsTracker.trackViewEvent("玩法说明")
        }
    }

    /**
     * Calls this class's dismiss first, then adds the fragment with a plain commit. The add
     * happens only when the fragment is not added and has no dialog yet.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        dismiss()
        if (!isAdded && dialog == null) {
            manager.beginTransaction().run {
                add(this@LuckyBoxDialog, tag)
                commit()
            }
        }
    }

    fun setDetail() {
        Logger2.debug(TAG, "setDetail()")

        // The member is fetched only while myInfo is null; both branches then run the same three
        // steps in the same order.
        if (myInfo == null) {
            TacitGameManager.getMemberInfo(
                context, object : EmptyNetCallback<V2Member>() {
                    override fun onResponse(t: V2Member?) {
                        super.onResponse(t)
                        t?.let { v2Member ->
                            myInfo = v2Member
                            // The box type must be set before changeTabs and the box-data fetch,
                            // because both read boxType to decide which box to draw.
                            initSetBoxType()
                            //设置myInfo值后更新tab
                            changeTabs()
                            //更新宝箱数据 刷新界面
                            getBoxData()
                        }
                    }
                })
        } else {
            initSetBoxType()
            changeTabs()
            getBoxData()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Uses the constructor's context rather than the fragment's, with the BottomLivingDialog
        // style. A tap outside the sheet cancels it.
        val bottomSheet = BottomSheetDialog(mContext, R.style.BottomLivingDialog)
        bottomSheet.setCanceledOnTouchOutside(true)
        // Saved here so onStart can expand the sheet and make it non-hideable once the window is
        // shown.
        mBehavior = bottomSheet.behavior
        return bottomSheet
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflates through LayoutInflater.from(context) instead of the inflater parameter.
        val from = DataBindingUtil.inflate<LayoutLuckieBoxDialogBinding>(
            LayoutInflater.from(context),
            R.layout.layout_luckie_box_dialog, container, false
        )

        binding = from
        return binding?.root
    }

    /**
     * The dismiss listener is cleared before the dialog closes. The fragment is then removed with
     * its own transaction, and DialogFragment's default dismiss is not called.
     */
    override fun dismiss() {
        dialog?.let {
            if (it.isShowing) {
                it.setOnDismissListener(null)
                it.dismiss()
            }
        }
        if (isAdded) {
            requireFragmentManager().beginTransaction().run {
                remove(this@LuckyBoxDialog)
                commit()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are wired before setDetail starts the network requests, so the buttons are
        // ready when the data arrives.
        initView()
        setDetail()

        with(SensorsTracker) {
            trackSensorsEvent(
                "AppPageView",
                SensorsModel.build().title("幸运宝箱").common_refer_event(currentReferEvent)
                    .refer_page(currentReferPage)
            )
        }
    }
}
