/*
 * Shows a reward bag with a lottery-count badge, inflating one of two layouts picked by a styled
 * boolean attribute and routing every later view lookup through whichever binding was inflated
 * (the other stays null). setView stores the role, presenter flag, room id, listener and launch
 * mode, switches the role panels and labels, then refreshes the count. The count comes either from
 * a server request through ApiManager or from the passed backup value; realLotteryCount stores it,
 * publishes it to BoostCupidEntryView.lotteryCount and redraws the badge. A debounced tap on the
 * bag button reports the LotteryBoard view type to the listener; before setView the listener is
 * null and a tap does nothing.
 */
package com.daltavia.ui.live.video.widget.presenterView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import cn.iyidui.R
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.ui.live.video.bean.BoostCupidDetailBean
import me.daltavia.R.styleable
import me.daltavia.databinding.LayoutBoostCupidBagView2Binding
import me.daltavia.databinding.LayoutBoostCupidBagViewBinding
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import api.ApiManager

class BoostCupidBagView : RelativeLayout {

    private var binding: LayoutBoostCupidBagViewBinding? = null
    private var binding2: LayoutBoostCupidBagView2Binding? = null
    /**
     * Fixed once in init; decides whether binding or binding2 is used for every view access
     * afterwards.
     */
    private var newLayout = false
    /**
     * Current badge value; realLotteryCount either replaces it or decrements it in place.
     */
    private var lotteryCount = 0
    private var lastLotteryCount = 0
    private var liveRoomId: String? = null
    private var isPresenterMe = false
    private var role: BoostRole? = null
    /**
     * Debounce window in milliseconds handed to NoDoubleClickListener, so taps closer together
     * than one second are dropped.
     */
    private val noDoubleClickDuration = 1000L
    private var boostCupidDetailLaunchMode: BoostCupidDetailView.LaunchMode? = null

    private var onBoostCupidDetailVisibility: BoostCupidSubmitBoardView.VisibilityListener? = null

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(attrs, defStyle)
    }

    private fun init(attrs: AttributeSet?, defStyle: Int) {
        val a = context.obtainStyledAttributes(
            attrs, styleable.BoostCupidBagView, defStyle, 0
        )

        // Boolean at index 1 of the styleable, defaulting to true when it is unset, as with the
        // single-argument constructor that passes null attrs.
        newLayout = a.getBoolean(
            1,
            true
        )

        if (newLayout) {
            binding = DataBindingUtil.inflate<LayoutBoostCupidBagViewBinding>(
                LayoutInflater.from(
                    context
                ), R.layout.layout_boost_cupid_bag_view, this, true
            )
        } else {
            binding2 = DataBindingUtil.inflate<LayoutBoostCupidBagView2Binding>(
                LayoutInflater.from(
                    context
                ), R.layout.layout_boost_cupid_bag_view2, this, true
            )
        }

        // Read before recycle because a recycled TypedArray must not be used; 0 means no resource
        // was given.
        val drawable = a.getResourceId(0, 0)

        a.recycle()

        // The image override applies only to the second layout; with the first layout the bag
        // image is set later by setView.
        if (drawable != 0 && !newLayout) {
            binding2?.ivBagRole?.setImageResource(drawable)
        }

        initListeners()
    }

    private fun initListeners() {
        (if (newLayout) binding?.ivBagButton else binding2?.ivBagButton)?.setOnClickListener(object :
            NoDoubleClickListener(noDoubleClickDuration) {
            override fun onNoDoubleClick(v: View?) {
                onBoostCupidDetailVisibility?.onStatusChanged(
                    BoostCupidDetailView.ViewType.LotteryBoard,
                    boostCupidDetailLaunchMode
                )
            }
        })
    }

    private fun updateLotteryCount(
        lotteryCountBackup: Int,
        isLottery: Boolean,
        isAdd: Boolean
    ) {
        // A refresh happens only for a Matcher when the presenter is me, or for a User when the
        // presenter is not me; a null role or the other pairings leave the count and badge
        // unchanged.
        if (role == BoostRole.Matcher) {
            if (isPresenterMe) {
                needRequestLotteryCount(lotteryCountBackup, isLottery, isAdd)
            }
        } else if (role == BoostRole.User) {
            if (!isPresenterMe) {
                needRequestLotteryCount(lotteryCountBackup, isLottery, isAdd)
            }
        }
    }

    private fun needRequestLotteryCount(
        lotteryCountBackup: Int,
        isLottery: Boolean,
        isAdd: Boolean
    ) {
        // When isLottery is true the backup value is ignored and the count is fetched for this
        // room; otherwise the backup is applied at once.
        if (isLottery) {
            // 刷新抽奖次数
            ApiManager.getInstance().getBoostGiftList(
                BoostCupidDetailView.EntryPage.DetailPage.value,
                liveRoomId,
                null
            )
                .enqueue(object : Callback<BoostCupidDetailBean?> {
                    override fun onFailure(call: Call<BoostCupidDetailBean?>?, e: Throwable?) {
                        ApiManager.showNetworkError(context, "请求失败：", e)
                    }

                    override fun onResponse(
                        call: Call<BoostCupidDetailBean?>?,
                        response: Response<BoostCupidDetailBean?>?
                    ) {
                        // Drops the result if the hosting context is no longer alive, so views are
                        // not updated after it is gone.
                        if (!ActivityUtils.isContextAlive(context)) return
                        if (response?.isSuccessful() == true) {
                            val body = response.body()
                            // A successful response with no body or no lottery_count yields 0,
                            // which hides the badge.
                            realLotteryCount(body?.lottery_count ?: 0, isAdd)

                        } else {
                            ApiManager.handleResponseSimple(context, response)
                        }
                    }
                })
        } else {
            realLotteryCount(lotteryCountBackup, isAdd)
        }
    }

    private fun realLotteryCount(
        lotteryCountBackup: Int,
        isAdd: Boolean
    ) {
        lastLotteryCount = lotteryCount
        // With isAdd the current count drops by one and the backup is ignored, e.g. 3 becomes 2;
        // otherwise the backup replaces it. setView always passes false, so its path is
        // replacement.
        lotteryCount = if (isAdd) (--lotteryCount) else lotteryCountBackup

        // Publishes the new value on BoostCupidEntryView so that class sees the same count.
        BoostCupidEntryView.lotteryCount = lotteryCount

        updateLotteryUi(lotteryCount)
    }

    private fun updateLotteryUi(lotteryCount: Int) {
        (if (newLayout) binding?.tvLotteryCount else binding2?.tvLotteryCount)?.run {
            // Zero or negative hides the badge; values above 99 are capped in the text, e.g. 150
            // shows "99+" while 42 shows "42".
            if (lotteryCount > 0) {
                visibility = View.VISIBLE
                text = if (lotteryCount > 99) "99+" else lotteryCount.toString()
            } else {
                visibility = View.GONE
            }
        }
    }

    /**
     * @param role 展示红娘/用户
     * @param isPresenterMe 主持人是否是自己
     * @param liveRoomId 房间id
     * @param isLottery 是否需要发起 “抽奖次数” 最新请求
     */
    fun setView(
        role: BoostRole?,
        lotteryCountBackup: Int = 0,
        isPresenterMe: Boolean,
        liveRoomId: String?,
        isLottery: Boolean,
        onBoostCupidDetailVisibility: BoostCupidSubmitBoardView.VisibilityListener?,
        boostCupidDetailLaunchMode: BoostCupidDetailView.LaunchMode? = null
    ) {
        this.role = role
        this.isPresenterMe = isPresenterMe
        this.liveRoomId = liveRoomId
        this.onBoostCupidDetailVisibility = onBoostCupidDetailVisibility
        this.boostCupidDetailLaunchMode = boostCupidDetailLaunchMode

        // Both layouts expose the same view ids, so each lookup just picks the binding that was
        // inflated; all results may be null if neither binding exists.
        val roleMeCl = if (newLayout) binding?.roleMeCl else binding2?.roleMeCl
        val rolePresenterCl = if (newLayout) binding?.rolePresenterCl else binding2?.rolePresenterCl
        val ivBagRole = if (newLayout) binding?.ivBagRole else binding2?.ivBagRole
        val tvRoleE = if (newLayout) binding?.tvRoleE else binding2?.tvRoleE
        val tvRoleY = if (newLayout) binding?.tvRoleY else binding2?.tvRoleY
        val tvComeTime = if (newLayout) binding?.tvComeTime else binding2?.tvComeTime

        // Matcher shows the matcher bag; with me as presenter the presenter panel is shown and
        // labelled through tvRoleE, otherwise the "me" panel is shown with tvRoleY and an unlock
        // hint. Visibility is only flipped when the current state differs.
        if (role == BoostRole.Matcher) {
            ivBagRole?.setBackgroundResource(R.drawable.ic_boost_cupid_matcher_bag)
            if (isPresenterMe) {
                // 主持人是我，我是主持人
                if (roleMeCl?.visibility == View.VISIBLE) {
                    roleMeCl.visibility = View.GONE
                }
                if (rolePresenterCl?.visibility == View.GONE) {
                    rolePresenterCl.visibility = View.VISIBLE
                }
                tvRoleE?.text = "红娘奖励"
            } else {
                // 红娘视角，我不是主持人，担只能看自己的视图，即 「我」
                if (roleMeCl?.visibility == View.GONE) {
                    roleMeCl.visibility = View.VISIBLE
                }
                if (rolePresenterCl?.visibility == View.VISIBLE) {
                    rolePresenterCl.visibility = View.GONE
                }
                tvRoleY?.text = "红娘奖励"
                tvComeTime?.setText("完成当日助力后\n红娘可开启")
            }
        } else if (role == BoostRole.User) {
            ivBagRole?.setBackgroundResource(R.drawable.ic_boost_cupid_user_bag)
            if (isPresenterMe) {
                // 用户视角，主持人是我
                roleMeCl?.visibility = View.VISIBLE
                rolePresenterCl?.visibility = View.GONE
                tvRoleY?.text = "用户奖励"
                tvComeTime?.setText("完成单次助力后\n用户可开启")
            } else {
                // 用户视角，我不是主持人，担只能看自己的视图，即 「我」
                roleMeCl?.visibility = View.GONE
                rolePresenterCl?.visibility = View.VISIBLE
                tvRoleE?.text = "用户奖励"
            }
        }

        // Refreshes the count after the fields above are stored, since updateLotteryCount reads
        // role, isPresenterMe and liveRoomId; isAdd is false so the count is replaced, not
        // decremented.
        updateLotteryCount(lotteryCountBackup, isLottery, false)
    }
}
