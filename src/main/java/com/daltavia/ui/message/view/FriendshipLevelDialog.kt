/*
 * Shows a full-screen, top-anchored dialog that lists the friendship levels returned by
 * FriendshipLevelManager, marked against the user's current level and intimacy. Callers set that
 * level and intimacy with bindLevel before the view is created. onCreateView inflates the binding
 * once and calls initView, which turns each level into a FriendshipLevelDialogBean whose state (1
 * unlocked, 2 current, 3 next, 4 locked) picks its icons, colors and backgrounds, and feeds the
 * list to the adapter through one FriendshipLevelItem strategy. Tapping the bottom cover toggles
 * the list between a 300dp height and height 0 with an animated transition. Scrolling more than
 * 50px in total, or destroying the fragment, releases that strategy's animators, and level and
 * intimacy are kept across recreation in the saved-state bundle.
 */
package com.daltavia.ui.message.view

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import cn.iyidui.R
import com.daltavia.core.uikit.view.recycleview.adapter.UiKitBaseStrategyAdapter
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.message.adapter.FriendshipLevelDialogBean
import com.daltavia.ui.message.adapter.FriendshipLevelItem
import app.message.FriendshipLevelManager
import com.daltavia.common.utils.DensityUtils
import app.live.floating.ScreenUtils
import text.isNullOrBlankLiteral
import me.daltavia.databinding.DialogFriendshipLevelBinding
import kotlin.math.abs

/**
 * @comment: 亲密度等级弹窗
 */
class FriendshipLevelDialog : DialogFragment() {

    /**
     * Set once in onCreateView and never cleared, so a later onCreateView returns the same view
     * tree without running initView again.
     */
    private var mBinding: DialogFriendshipLevelBinding? = null
    private var mAdapter = UiKitBaseStrategyAdapter()
    /**
     * True while the list is expanded, so the next tap on the bottom cover collapses it; flipped
     * after every tap.
     */
    private var mCollapse = true
    /**
     * Read only while initView builds the beans; set by bindLevel or restored in onCreate.
     */
    private var mCurrentFriendshipLevel = 0
    private var mCurrentFriendshipIntimacy = 0
    private var mCurrentMember: CurrentMember? = null
    private var mFriendshipRuleStrategy: FriendshipLevelItem? = null
    /**
     * Running sum of absolute vertical scroll distances; it never resets, so once past 50 every
     * later scroll calls releaseAnimators again.
     */
    private var mTotalY = 0

    @SuppressLint("SetTextI18n")
    private fun initView() {
        mBinding?.ivCoverTip?.setColorFilter(Color.parseColor("#FFCCC9"))
        // When the manager returns null, no layout manager or adapter is set, but the click and
        // scroll listeners below are still attached.
        FriendshipLevelManager.getFriendshipLevels()?.let { list ->
            mBinding?.recyclerView?.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            mBinding?.recyclerView?.adapter = mAdapter
            mBinding?.recyclerView?.itemAnimator = NoAlphaItemAnimator()
            // The single strategy is kept in a field so the scroll listener and onDestroy can stop
            // its animations.
            FriendshipLevelItem(mAdapter).let { item ->
                mFriendshipRuleStrategy = item
                mAdapter.addItemStrategy(item)
            }
            val dialogBeanList = mutableListOf<FriendshipLevelDialogBean>()
            // Stays 0 when no level equals the current one.
            var currentPos = 0
            list.forEachIndexed { index, friendshipLevelBean ->
                val levelState: Int
                val content: String?
                var levelContent: String? = null
                // Branch order matters: current + 1 must be tested before the general greater-than
                // case, or the next level would get state 4. With current level 3 and levels 1 to
                // 6, levels 1 and 2 get state 1, level 3 gets 2, level 4 gets 3, and levels 5 and
                // 6 get 4.
                when {
                    friendshipLevelBean.level == mCurrentFriendshipLevel + 1 -> {
                        levelState = 3
                        content = "LV.${friendshipLevelBean.level}  亲密度达到${mCurrentFriendshipIntimacy}/${friendshipLevelBean.intimacy} "
                        levelContent = "下一等级"
                    }

                    friendshipLevelBean.level > mCurrentFriendshipLevel -> {
                        levelState = 4
                        content = "LV.${friendshipLevelBean.level}  亲密度达到${mCurrentFriendshipIntimacy}/${friendshipLevelBean.intimacy} "
                    }

                    // Besides building the row, this fills the header text and tag; if more than
                    // one level matched, the last one would win.
                    friendshipLevelBean.level == mCurrentFriendshipLevel -> {
                        levelState = 2
                        content = "LV.${friendshipLevelBean.level}  已解锁 "
                        mBinding?.tvContent?.text = "当前亲密度为$mCurrentFriendshipIntimacy"
                        mBinding?.tvTag?.text = "${friendshipLevelBean.tag}"
                        currentPos = index
                        levelContent = "当前等级"
                    }

                    else -> {
                        levelState = 1
                        content = "LV.${friendshipLevelBean.level}  已解锁 "
                    }
                }
                // Every resource is looked up from levelState, and each row starts expanded.
                val bean = FriendshipLevelDialogBean().apply {
                    iconRes = FriendshipLevelManager.getLevelIconRes(levelState)
                    contentBgRes = FriendshipLevelManager.getLevelBackgroundRes(levelState)
                    contentTextColorRes = FriendshipLevelManager.getLevelTagColor(levelState)
                    contentTipTextColorRes = FriendshipLevelManager.getLevelTextColor(levelState)
                    levelBgRes = FriendshipLevelManager.getLevelShapeRes(levelState)
                    state = levelState
                    isExpand = true
                    this.content = content
                    contentLittle = "获得「${friendshipLevelBean.tag}」标签"
                    this.levelContent = levelContent
                    rights = friendshipLevelBean.rights ?: ""
                    // Red packet and integral details are added only when the current member is
                    // female; a null member skips them.
                    if (mCurrentMember?.isFemale == true) {
                        // 女用户展示红包及积分信息
                        if (friendshipLevelBean.reward_count > 0) {
                            redPackageIcon = FriendshipLevelManager.getRedPacketIconRes(levelState)
                        }
                        integralTextColorRes = FriendshipLevelManager.getStateColor(levelState)
                        // With a null or blank integral_count the integral text stays unset.
                        if (!friendshipLevelBean.integral_count.isNullOrBlankLiteral()) {
                            integral = "消息收益 ${friendshipLevelBean.integral_count}积分"
                        }
                    }
                }
                dialogBeanList.add(bean)
            }
            mAdapter.setData(dialogBeanList)
            // Position 0 is already in view, so scrolling is only needed for a later current
            // level.
            if (currentPos > 0) {
                mBinding?.recyclerView?.scrollToPosition(currentPos)
            }
        }
        mBinding?.layoutBottomCover?.setOnClickListener {
            mBinding?.rootLayout?.let { layout ->
                val transitionSet = AutoTransition().apply {
                    mBinding?.layoutBg?.let { this.addTarget(it) }
                    mBinding?.recyclerView?.let { this.addTarget(it) }
                    mBinding?.ivCoverTip?.let { this.addTarget(it) }
                    mBinding?.layoutBottomCover?.let { this.addTarget(it) }
                }
                // Must run before the heights change so the transition records the starting
                // layout.
                TransitionManager.beginDelayedTransition(layout, transitionSet)
            }
            if (mCollapse) {
                mBinding?.ivCoverTip?.setImageResource(R.drawable.icon_friendship_level_dialog_collapse)
                mBinding?.recyclerView?.layoutParams?.height = 0
                // While collapsed, viewTouch gets a 117dp height, which its click listener turns
                // into an area that dismisses the dialog; expanding sets it back to 0.
                mBinding?.viewTouch?.layoutParams?.height = DensityUtils.dp2px(117)
            } else {
                mBinding?.ivCoverTip?.setImageResource(R.drawable.icon_friendship_level_dialog_expand)
                mBinding?.recyclerView?.layoutParams?.height = ScreenUtils.dp2px(300f)
                mBinding?.viewTouch?.layoutParams?.height = 0
            }
            mCollapse = !mCollapse
        }
        mBinding?.viewTouch?.setOnClickListener {
            dismissAllowingStateLoss()
        }
        mBinding?.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // abs makes upward and downward scrolling both count toward the 50px threshold.
                mTotalY += abs(dy)
                if (mTotalY > 50) {
                    mFriendshipRuleStrategy?.releaseAnimators()
                }
            }
        })
        mBinding?.ivIntro?.setOnClickListener {
            FriendshipRuleDialog(requireContext()).show()
        }
    }

    /**
     * Takes effect only if called before the view is created, since initView reads these values
     * once; onCreate may also replace them with saved values.
     */
    fun bindLevel(mCurrentFriendshipLevel: Int, mCurrentFriendshipIntimacy: Int) {
        this.mCurrentFriendshipLevel = mCurrentFriendshipLevel
        this.mCurrentFriendshipIntimacy = mCurrentFriendshipIntimacy
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen)
        // Saved values override anything bindLevel set; the current fields are the fallbacks.
        savedInstanceState?.let {
            mCurrentFriendshipLevel = it.getInt("friendship_level", mCurrentFriendshipLevel)
            mCurrentFriendshipIntimacy = it.getInt("friendship_intimacy", mCurrentFriendshipIntimacy)
        }
        // Read once here; initView uses it to decide whether to show reward details.
        mCurrentMember = ExtCurrentMember.mine(activity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The guard keeps initView from adding the strategy and listeners a second time.
        if (mBinding == null) {
            mBinding = DialogFriendshipLevelBinding.inflate(inflater, container, false)
            initView()
        }
        return mBinding?.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("friendship_level", mCurrentFriendshipLevel)
        outState.putInt("friendship_intimacy", mCurrentFriendshipIntimacy)
    }

    override fun onDestroy() {
        super.onDestroy()
        mFriendshipRuleStrategy?.releaseAnimators()
        mFriendshipRuleStrategy?.cancelRedPacketAnim()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.attributes?.gravity = Gravity.TOP
        // Assigning the attributes back to the window applies the gravity change made on the
        // previous line.
        dialog?.window?.attributes = dialog?.window?.attributes
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.statusBarColor = Color.TRANSPARENT
        // Lets content draw behind the status bar; the light status bar flag is added only from
        // API 23 (M).
        var flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flag = flag or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        dialog?.window?.decorView?.systemUiVisibility = flag
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 顶部留出状态栏高度
        ViewCompat.setOnApplyWindowInsetsListener(requireView()) { v, insets ->
            (mBinding?.layoutStatusBar?.layoutParams as ViewGroup.MarginLayoutParams).topMargin = insets.toWindowInsets()?.systemWindowInsetTop ?: 0
            // The top inset is applied only as the status-bar spacer's top margin above; returning
            // CONSUMED keeps it from reaching child views.
            WindowInsetsCompat.CONSUMED
        }
    }

}
