/*
 * Shows a lottery board with a junior and a senior prize box tab. setView requests lottery details
 * asynchronously. On a successful reply it fills the prize history and picks a default tab, and
 * the tab choice loads that level's gifts and count into the prize wheel. The shared isJuniorTab
 * flag decides which box count the wheel's count callback updates, which tab is highlighted, and
 * which lottery type the wheel gets. The tab click handlers refuse to switch while the wheel
 * reports a draw in progress.
 */
package com.daltavia.ui.live.video.widget.presenterView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import api.ApiManager
import app.util5.logWarning
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.ui.live.video.bean.BoostLotteryDetail
import me.daltavia.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BoostDrawLotteryBoard : ConstraintLayout {
	
	companion object {
		private const val TAG = "BoostDrawLotteryBoard"
	}
	
	private var role: BoostRole? = null
	private var onBoostCupidDetailVisibility: BoostCupidSubmitBoardView.VisibilityListener? = null
	private var boostCupidDetailLaunchMode: BoostCupidDetailView.LaunchMode? = null
	private var view: View? = null
	private var boostLotteryDetail: BoostLotteryDetail? = null
	private var isJuniorTab: Boolean = false// true为初级 false为高级
	private var onDrawLotteryBtnListener: DrawPrizeWheelView.OnLotteryCountListener? = null
	
	constructor(context: Context) : super(context) {
		init()
	}
	
	constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
		init()
	}
	
	private fun fillLotteryHistory(list: List<String>?) {
		//中奖历史
		if (!list.isNullOrEmpty()) {
			view?.run {
				findViewById<BoostPrizeHistoryVerticalViewPager>(R.id.prizeHistoryViewPager)?.apply {
					setAutoPlay()
				}
			}
			view?.run {
				findViewById<BoostPrizeHistoryVerticalViewPager>(R.id.prizeHistoryViewPager)?.apply {
					setView(this@BoostDrawLotteryBoard.context, list, null)
				}
			}
		}
	}
	
	private fun generateDrawLotteryType(): BoostLotteryType? {
		// Returns null when role is null or is neither User nor Matcher.
		var type: BoostLotteryType? = null
		if (role == BoostRole.User) {
			type = if (isJuniorTab) BoostLotteryType.BOOST_MEMBER else BoostLotteryType.BOOST_MEMBER_SENIOR
		} else if (role == BoostRole.Matcher) {
			type = if (isJuniorTab) BoostLotteryType.BOOST_CUPID else BoostLotteryType.BOOST_CUPID_SENIOR
		}
		return type
	}
	
	private fun init() {
		// Inflating with this as the root attaches the layout to the board, so the returned view
		// is the board itself. The listeners must be set up afterwards because they look up its
		// children.
		view = View.inflate(context, cn.iyidui.R.layout.layout_draw_lottery_board, this)
		initListeners()
	}
	
	/**
	 * 初始化默认Tab
	 */
	private fun initDefaultTab(basicBoxCount: Int = 0, seniorBoxCount: Int = 0): LotteryLevel {
		var lotteryLevel = LotteryLevel.JUNIOR
		// Senior wins whenever it has boxes. For example, basic 0 and senior 2 gives senior, and
		// basic 3 and senior 1 also gives senior. Basic 3 and senior 0 gives junior, and so does 0
		// and 0. The method also sets isJuniorTab as a side effect.
		if (basicBoxCount <= 0 && seniorBoxCount > 0) {
			// 默认的高级Tab
			logWarning(TAG, "initDefaultTab :: senior , basicBoxCount = $basicBoxCount" + " ,seniorBoxCount = $seniorBoxCount")
			isJuniorTab = false
			lotteryLevel = LotteryLevel.SENIOR
		} else if (basicBoxCount > 0 && seniorBoxCount > 0) {
			// 两个盒子都有时选择高级
			logWarning(TAG, "initDefaultTab :: senior , basicBoxCount = $basicBoxCount" + " ,seniorBoxCount = $seniorBoxCount")
			isJuniorTab = false
			lotteryLevel = LotteryLevel.SENIOR
		} else {
			// 默认的初级Tab
			logWarning(TAG, "initDefaultTab :: junior , basicBoxCount = $basicBoxCount" + " ,seniorBoxCount = $seniorBoxCount")
			isJuniorTab = true
			lotteryLevel = LotteryLevel.JUNIOR
		}
		return lotteryLevel
	}
	
	private fun initListeners() {
		onDrawLotteryBtnListener = object : DrawPrizeWheelView.OnLotteryCountListener {
			// The wheel reports the remaining count for the current tab. That count is written
			// back into the detail, with null treated as 0, so the tab badge and later tab
			// switches use it.
			override fun onLotteryCountChanged(count: Int?) {
				// 初级Tab
				if (isJuniorTab) {
					boostLotteryDetail?.basic_box_count = count ?: 0
					view?.findViewById<BoostChestTabView>(R.id.juniorBoxTab)?.apply {
						updateLotteryCount(boostLotteryDetail?.basic_box_count ?: 0)
					}
				} else { //高级Tab
					boostLotteryDetail?.senior_box_count = count ?: 0
					view?.findViewById<BoostChestTabView>(R.id.seniorBoxTab)?.apply {
						updateLotteryCount(boostLotteryDetail?.senior_box_count ?: 0)
					}
				}
			}
		}
		view?.findViewById<FrameLayout>(R.id.flDrawPrizeBack)?.setOnClickListener {
			// Any role other than User, including null, opens the matcher view.
			onBoostCupidDetailVisibility?.onStatusChanged(
				if (role == BoostRole.User) BoostCupidDetailView.ViewType.UserSeeBoard else BoostCupidDetailView.ViewType.MatcherSeeBoard,
				boostCupidDetailLaunchMode
			)
		}
		view?.findViewById<TextView>(R.id.tvPrizeHistory)?.setOnClickListener {
			onBoostCupidDetailVisibility?.onStatusChanged(
				BoostCupidDetailView.ViewType.PrizeHistory,
				boostCupidDetailLaunchMode
			)
		}
		// 初级宝箱
		view?.findViewById<BoostChestTabView>(R.id.juniorBoxTab)?.setOnClickListener {
			// 有正在执行的抽奖不可切换
			val isDrawLotterying: Boolean? = view?.findViewById<DrawPrizeWheelView>(R.id.clPrizeWheel)?.isDrawLotterying()
			if (isDrawLotterying == true) {
				return@setOnClickListener
			}
			// The flag must be set before switchLotteryLevel, because switchBoxTabView and
			// generateDrawLotteryType both read it.
			isJuniorTab = true
			switchLotteryLevel(LotteryLevel.JUNIOR)
		}
		// 高级宝箱
		view?.findViewById<BoostChestTabView>(R.id.seniorBoxTab)?.setOnClickListener {
			// 有正在执行的抽奖不可切换
			val isDrawLotterying: Boolean? = view?.findViewById<DrawPrizeWheelView>(R.id.clPrizeWheel)?.isDrawLotterying()
			if (isDrawLotterying == true) {
				return@setOnClickListener
			}
			isJuniorTab = false
			switchLotteryLevel(LotteryLevel.SENIOR)
		}
	}
	
	private fun switchBoxTabView() {
		//初级宝箱
		view?.findViewById<BoostChestTabView>(R.id.juniorBoxTab)?.apply {
			// The highlight flags are complementary, so exactly one tab is shown as selected.
			setView(LotteryLevel.JUNIOR, boostLotteryDetail?.basic_box_count ?: 0, isJuniorTab)
		}
		// 高级宝箱
		view?.findViewById<BoostChestTabView>(R.id.seniorBoxTab)?.apply {
			setView(LotteryLevel.SENIOR, boostLotteryDetail?.senior_box_count ?: 0, !isJuniorTab)
		}
	}
	
	private fun switchLotteryLevel(level: LotteryLevel) {
		// If the detail is still null, the wheel gets null gifts and a null count.
		val prizeBoxGifts = if (level == LotteryLevel.JUNIOR) boostLotteryDetail?.basic_box_gift_list else boostLotteryDetail?.senior_box_gift_list
		val boxCount = if (level == LotteryLevel.JUNIOR) boostLotteryDetail?.basic_box_count else boostLotteryDetail?.senior_box_count
		view?.findViewById<DrawPrizeWheelView>(R.id.clPrizeWheel)?.apply {
			fillData(prizeBoxGifts, boxCount, level, onDrawLotteryBtnListener,
				generateDrawLotteryType())
		}
		switchBoxTabView()
		val lotteryLevel = if (level == LotteryLevel.JUNIOR) "初级宝箱" else "高级宝箱"
		val tipTxt = if (level == LotteryLevel.JUNIOR) "以下" else "及以上"
		// The tip text is only updated for the User and Matcher roles.
		if (role == BoostRole.User) {
			view?.findViewById<TextView>(R.id.tvGiftLevelTip)?.apply {
				text = "单次送出${boostLotteryDetail?.box_threshold_count}玫瑰${tipTxt}助力礼物时可开启$lotteryLevel"
			}
		} else if (role == BoostRole.Matcher) {
			view?.findViewById<TextView>(R.id.tvGiftLevelTip)?.apply {
				text = "完成当日助力单且助力礼物价值在${boostLotteryDetail?.box_threshold_count}玫瑰${tipTxt}时可开启$lotteryLevel"
			}
		}
	}
	
	fun destroy() {
		// 停止轮播
		view?.run {
			findViewById<BoostPrizeHistoryVerticalViewPager>(R.id.prizeHistoryViewPager)?.apply { stopPlay() }
		}
	}
	
	/**
	 * 重置为初级Tab，异步请求boostLotteryDetail数据后填充面板并切换到默认Tab
	 */
	fun setView(role: BoostRole?, listener: BoostCupidSubmitBoardView.VisibilityListener?, boostCupidDetailLaunchMode: BoostCupidDetailView.LaunchMode?) {
		// Resets to the junior tab before the request. initDefaultTab may move it to senior once
		// the reply arrives.
		isJuniorTab = true
		this.role = role
		this.boostCupidDetailLaunchMode = boostCupidDetailLaunchMode
		onBoostCupidDetailVisibility = listener
		// The request always uses the junior type for the role, and the reply carries both the
		// basic and senior box data.
		val param: BoostLotteryType = if (role == BoostRole.User) BoostLotteryType.BOOST_MEMBER else BoostLotteryType.BOOST_CUPID
		logWarning(TAG, "setView , param = ${param.value}")
		ApiManager.getInstance().getBoostLotteryDetail(param.value).enqueue(object : Callback<BoostLotteryDetail?> {
			// On failure nothing changes, so the board keeps its current visibility and content.
			override fun onFailure(call: Call<BoostLotteryDetail?>, t: Throwable) {
			}
			
			override fun onResponse(call: Call<BoostLotteryDetail?>, response: Response<BoostLotteryDetail?>?) {
				if (!ActivityUtils.isActivityValid(context)) {
					return
				}
				// The board is shown and the listener is notified even when the response is
				// unsuccessful. Only a successful response fills the panels.
				if (visibility == View.GONE) {
					visibility = View.VISIBLE
				}
				listener?.onBoardVisibleChanged(true)
				if (response?.isSuccessful == true) {
					// A successful response with no body leaves both counts at 0, which selects
					// the junior tab with no gifts.
					boostLotteryDetail = response.body()
					fillLotteryHistory(boostLotteryDetail?.lottery_history_list)
					switchLotteryLevel(initDefaultTab(boostLotteryDetail?.basic_box_count ?: 0,
						boostLotteryDetail?.senior_box_count ?: 0))
				}
			}
		})
	}
}
