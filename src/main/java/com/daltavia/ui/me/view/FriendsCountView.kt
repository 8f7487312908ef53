/*
 * Custom layout showing four counters (follow, friend, followed, visitor) with unread badges, each
 * opening its screen on tap. Construction inflates the binding, wires the listeners and asks the
 * presenter to observe counts and load visitor unread and new friend requests. The presenter
 * reports back through the FriendsView callbacks setFriendsCount and setVisitorUnreadCount.
 * Visitor taps go through VisitorEntryHelper, which may clear the visitor badge, and every tap
 * logs a click event named after its target.
 */
package com.daltavia.ui.me.view

import app.analytics3.AnalyticsSdk
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.ui.me.bean.FriendsCountBean
import com.daltavia.ui.message.activity.FriendsActivity
import app.event2.ClickEvent
import friends.FriendsPresenter
import friends.FriendsView
import me.daltavia.databinding.ViewFriendsCountBinding
import ui.vip.NewFriendPresenter
import follow.stats.FollowStatsRepository
import app.sensors.AnalyticsService
import text.isNullOrBlankLiteral
import app.conversation.VisitorEntryHelper

/**
 * 「我的好友」入口组件
 */
class FriendsCountView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr),
    FriendsView {

    private var mBinding: ViewFriendsCountBinding? = null
    /**
     * Declared above init, so the presenter and the helper already exist when init calls initData;
     * Kotlin runs initializers in declaration order.
     */
    private val mPresenter: FriendsPresenter = NewFriendPresenter(this, FollowStatsRepository())
    private val mVisitorJumpPresenter = VisitorEntryHelper(context)

    init {
        // 初始化布局
        mBinding = ViewFriendsCountBinding.inflate(LayoutInflater.from(context), this, true)
        // 初始化视图
        initView()
        // 初始化数据
        initData()
    }

    private fun initView() {
        initListener()
    }

    /**
     * Public so a host can refresh; it starts the three presenter loads again.
     */
    fun initData() {
        mPresenter.observeFriendsCount()
        mPresenter.loadVisitorUnreadCount()
        mPresenter.loadNewFriendRequests()
    }

    private fun initListener() {
        mBinding?.also { binding ->
            binding.followLayout.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    // Tab indices 0, 1 and 2 map to follow, friend and followed, matching the
                    // labels in gotoFriendsActivity.
                    gotoFriendsActivity(0)
                }
            })
            binding.friendLayout.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    gotoFriendsActivity(1)
                }
            })
            binding.followedLayout.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    // The followed badge is hidden locally before navigating, and reloadData then
                    // asks the presenter to refresh.
                    setFollowedUnreadCount("0")
                    gotoFriendsActivity(2)
                    mPresenter.reloadData()
                }
            })
            binding.visitorLayout.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    gotoVisitorActivity()
                }
            })
        }
    }

    /**
     * 跳转到好友页面[tabType]
     */
    private fun gotoFriendsActivity(tabType: Int = -1) {
        // 跳转到好友页
        FriendsActivity.start(context, mPresenter.getRequestList(), tabType)
        // 埋点
        val pageName = when (tabType) {
            // The default tabType of -1, or any other unlisted value, falls through to the 好友
            // label.
            0 -> "我关注"
            1 -> "好友"
            2 -> "关注我"
            else -> "好友"
        }
        trackClickEvent(pageName)
    }

    private fun gotoVisitorActivity() {
        // Only the third callback value is used: the visitor badge is cleared when the helper
        // reports that it should be.
        mVisitorJumpPresenter.fetchVisitors { success, _, shouldClearRedDot ->
            if (shouldClearRedDot) {
                this@FriendsCountView.setVisitorUnreadCount(0)
            }
        }
        trackClickEvent("访客")
    }

    override fun setFriendsCount(countBean: FriendsCountBean?) {
        // A null bean leaves the previously shown counts unchanged.
        countBean ?: return
        mBinding?.also { binding ->
            binding.followTextView.text = countBean.follow_str ?: "0"
            binding.friendTextView.text = countBean.friend_str ?: "0"
            binding.followedTextView.text = countBean.followed_str ?: "0"
            binding.visitorTextView.text = countBean.visitor_str ?: "0"

            // A missing followed_new becomes "", which hides the followed badge.
            setFollowedUnreadCount(countBean.followed_new ?: "")
        }
    }

    override fun setVisitorUnreadCount(count: Int) {
        mBinding?.also { binding ->
            binding.visitorDot.also { dotView ->
                if (count > 0) {
                    // For example, a count of 3 shows "3"; zero or a negative count resets the
                    // text and hides the dot.
                    dotView.text = count.toString()
                    dotView.visibility = View.VISIBLE
                } else {
                    dotView.text = "0"
                    dotView.visibility = View.GONE
                }
            }
        }
    }

    fun setFollowedUnreadCount(unreadCount: String) {
        mBinding?.also { binding ->
            binding.followedDot.also { textView ->
                if (!unreadCount.isNullOrBlankLiteral() && unreadCount != "0") {
                    textView.text = unreadCount
                    textView.visibility = View.VISIBLE
                } else {
                    textView.visibility = View.GONE
                }
            }
        }
    }

    private fun trackClickEvent(label: String?) {
        // Events are tagged with the page name 我的; the safe call makes this a no-op when the
        // service is unavailable.
        AnalyticsSdk.getService(AnalyticsService::class.java)?.bindCallback(ClickEvent(label, "我的"))
    }
}
