/*
 * Shows the home page's swipeable stack of recommended member cards and loads them page by page
 * through a presenter that answers by calling this fragment's view methods. onCreate reads the
 * stored account member and its register tag and joins the event bus. onCreateView builds the view
 * once, sets up the guide and the card manager, and asks for page 1. Replies arrive as data, empty
 * or loading notifications. mPage is shared between requests, deliveries and swipe positions, and
 * card actions are passed on to the listener given through setCardListener.
 */
package com.daltavia.home_api

import app.account.AccountCache
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.Fragment
import cache.CacheStore
import app.card.CardPresenterContract
import app.card.CardPresenterImpl
import app.card.HomeCardView
import com.daltavia.base.common.utils.ConnectivityUtils
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.home_api.bean.LikeOrNotResponseBody
import com.daltavia.home_api.databinding.HomeCardFragmentBinding
import com.daltavia.home_card.SwipeCardsView
import com.daltavia.home_common.bean.CardMember
import compat.ReportCompat
import syleno.HomeConfigStore
import app.eventbus.EventBusHelper
import card.CardActionListener
import card.ListScrollCallback
import app.logging.Logger2.defaultLogger as Logger
import app.task.CardManager
import home.member.CardMemberServiceImpl
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import prefs.ImPerfConfig
import router.Router
import app.home.card.CardSwipePresenter

class HomeCardFragment : Fragment(), HomeCardView {

    /**
     * Kept after the view is destroyed, so onCreateView inflates and initialises only on its first
     * call and returns the same root on later calls.
     */
    private var mBinding: HomeCardFragmentBinding? = null
    /**
     * Read once in onCreate; it picks the follow code sent on a like and adds a purpose parameter
     * to each card request.
     */
    private var mCheckedRegisterTag = false
    private var mContext: Context? = null
    private var mCurrentMember: CardMember? = null
    private var mCardManager: CardManager<SwipeCardsView>? = null
    private var mListener: CardActionListener? = null
    /**
     * Built with the fragment itself as its view, so the presenter's results come back through the
     * notify methods below.
     */
    private val mPresenter: CardPresenterContract = CardPresenterImpl(this, CardMemberServiceImpl())
    private var mIsMvp = false
    /**
     * Page for the next request; getCardMembers overwrites it and each delivered non-empty batch
     * advances it.
     */
    private var mPage = 1

    /**
     * A missing key counts as enabled.
     */
    private fun getMPersonalizeRecommendationEnabled(): Boolean {
        return CacheStore.cache.getBoolean("user_setting_enable_personalize_recommendation", true)
    }

    private fun initCardManager() {
        mBinding?.let {
            mCardManager = CardSwipePresenter(this, it.cardSwipeCl, object : ListScrollCallback {

                override fun isEnabled(): Boolean {
                    Logger.e(TAG, "initCardManager :: SwipeCardsListener -> onTouchDown ::")
                    return false
                }

                // Items that are not CardMember are ignored; the left member has its follow state
                // cleared and the right one is treated as clicked.
                override fun bindItem(leftItem: Any?, rightItem: Any?) {

                    val leftMember = if (leftItem != null && leftItem is CardMember) leftItem else null
                    leftMember?.let { mListener?.updateFollowState(it, false) }

                    if (rightItem != null && rightItem is CardMember) {
                        mListener?.onCardClick(rightItem)
                    }
                }

                override fun updateItem(leftItem: Any?, rightItem: Any?) {

                    if (leftItem != null && leftItem is CardMember) {
                        // Sends "17" when the register tag was set in onCreate, otherwise "10".
                        val follow = if (mCheckedRegisterTag) "17" else "10"
                        mPresenter.requestLikeOrNot(leftItem, follow)

                        // 记录点击卡片关注按钮的次数
                        val clickedFollowCount = ImPerfConfig.getInt(CacheStore.cache, "clicked_home_like_counts") + 1
                        CacheStore.cache.putInt("clicked_home_like_counts", clickedFollowCount)

                        mListener?.updateFollowState(leftItem, true)
                    }

                    if (rightItem != null && rightItem is CardMember) {
                        mListener?.onCardClick(rightItem)
                    }
                }

                // Index 0 requests mPage again with loading shown, and that also hides the card
                // and empty views. Index 4 preloads mPage quietly. Any other index does nothing.
                override fun onPageSelected(index: Int) {

                    Logger.e(TAG, "initCardManager :: SwipeCardsListener -> onCardAboutRestCount :: count = $index")
                    when (index) {
                        0 -> {
                            getCardMembers(mPage, true, false)
                        }

                        4 -> {
                            getCardMembers(mPage, false, true)
                        }
                    }
                }

                override fun onScroll(dx: Float, dy: Float) {
                    mListener?.onScroll(dx, dy)
                }
            })
            mCardManager?.execute()
            mCardManager?.cancel()
        }
    }

    private fun initGuideView() {
        // A male member gets the female drawable; anything else, including a null member, gets the
        // male one.
        val bgResId = if (mCurrentMember?.isMale == true) R.drawable.home_card_guide_female_bg else R.drawable.home_card_guide_male_bg
        mBinding?.cardGuideCl?.cardGuideBgIv?.setImageResource(bgResId)
    }

    private fun initView() {
        initGuideView()
        // The manager exists before the first request, so the reply can be handed to it.
        initCardManager()
        // 获取卡片列表
        getCardMembers(1, true)
    }

    private fun setCardGuideViewVisibility(visibility: Int) {
        mBinding?.cardGuideCl?.cardGuideCl?.visibility = visibility
    }

    private fun setCardViewVisibility(visibility: Int) {
        mBinding?.cardSwipeCl?.visibility = visibility
    }

    private fun setEmptyViewVisibility(visibility: Int) {
        mBinding?.cardEmptyDataFl?.visibility = visibility
    }

    // 执行卡片左右滑动引导动画
    private fun startGuideTranslateAnimate(x: Float, isOriginReset: Boolean) {
        mBinding?.let {
            var toX = x
            var rotation = 0.0f
            if (!isOriginReset) {
                toX = (it.cardGuideCl.cardGuideCl.width + x * 2) / 2
                rotation = 5f
            }
            it.cardGuideCl.cardGuideCl.animate().setInterpolator(DecelerateInterpolator()).x(toX).rotation(rotation).setDuration(800L).start()
            it.cardGuideCl.cardGuideCl.postDelayed({
                startGuideTranslateAnimate(x, true)
            }, 1000)
        }
    }

    /**
     * Preloads leave the visible views alone; other calls hide the cards and the empty view until
     * the reply arrives.
     */
    fun getCardMembers(page: Int, isShowLoading: Boolean = false, isPreload: Boolean = false) {
        mPage = page
        if (!isPreload) {
            setCardViewVisibility(View.GONE)
            setEmptyViewVisibility(View.GONE)
        }
        val param = mutableMapOf<String, Any>().apply {
            put("page", page)
            put("category", "home")
            put("is_mvp", mIsMvp)
        }
        if (!getMPersonalizeRecommendationEnabled()) {
            // The map holds Any, so the Boolean is replaced by the string "0" when personalised
            // recommendation is off.
            param["is_mvp"] = "0"
        }
        if (mCheckedRegisterTag) {
            param["purpose"] = HomeConfigStore.getPurpose(mCurrentMember)
        }
        mPresenter.requestCards(param, isPreload, isShowLoading)
    }

    override fun jumpGiftsPage(from: String?) {
        from?.let { mListener?.jumpGiftsPage(it) }
    }

    /**
     * A null member does nothing; otherwise the detail page is opened first and then the listener
     * is told.
     */
    override fun jumpMemberDetail(cardMember: CardMember?) {
        if (cardMember != null) {
            Router.build("/member/detail")
                .addParameter("target_id", cardMember.id)
                .addParameter("detail_from", "page_home")
                .addParameter("recommend_id", cardMember.recomId)
                .execute()
            mListener?.jumpMemberDetail(cardMember)
        }
    }

    override fun jumpRoomWithStatus(cardMember: CardMember?) {
        cardMember?.let { mListener?.jumpRoomWithStatus(it) }
    }

    /*
    * 通知展示卡片数据
    */
    override fun notifyCardsWithData(isPreload: Boolean, models: ArrayList<Any>?) {
        if (isPreload) {
            mBinding?.cardSwipeCl?.savePreloadData(models)
            return
        }

        mCardManager?.process(models)

        mBinding?.let {

            // True for both null and empty lists, because a null result is not equal to false.
            if (models?.isNullOrEmpty() != false) {
                return@let
            }

            setCardViewVisibility(View.VISIBLE)

            // The flag is saved before the guide appears, so the guide is shown once per cache,
            // and only with the first non-empty batch.
            if (!ImPerfConfig.getBoolean(CacheStore.cache, "showed_card_guide")) {
                CacheStore.cache.putBoolean("showed_card_guide", true)
                setCardGuideViewVisibility(View.VISIBLE)
                it.cardGuideCl.cardGuideCl.postDelayed({
                    startGuideTranslateAnimate(it.cardGuideCl.cardGuideCl.x, false)
                    it.cardGuideCl.cardGuideCl.setOnClickListener {
                        setCardGuideViewVisibility(View.GONE)
                    }
                }, 1000)
            }
            mListener?.onTabSelected(mPage)

            if (!isPreload) {
                // 处理自动展示bubble卡片
                val cardMember = models!!.firstOrNull() as? CardMember
                cardMember?.let {
                    mListener?.onCardClick(it)
                }
            }

            // After page 1 is delivered mPage becomes 2, so a later swipe to index 4 or 0 asks for
            // page 2.
            mPage++
        }

    }

    override fun notifyCardsWithLikeOrNot(response: LikeOrNotResponseBody?, likeStatus: Boolean, member: CardMember?) {}

    /*
    * 通知展示占位数据，暂无数据或网络异常
    */
    override fun notifyEmptyViewWithData(isPreload: Boolean) {
        mBinding?.cardEmptyDataFl?.let {
            if (!isPreload && ConnectivityUtils.isNetworkAvailable(mContext)) {
                it.setPlaceholderType(0)
                it.setPlaceholderButtonEnable(true)
            } else {
                it.setPlaceholderType(1)
            }
            it.setPlaceholderButtonListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View) {
                    getCardMembers(page = 1, isShowLoading = true)
                }
            })
        }

        if (!isPreload) {
            setEmptyViewVisibility(View.VISIBLE)
            setCardViewVisibility(View.GONE)
        }
        // The loading view is hidden on every empty reply, preload or not.
        notifyLoadingWithRequest(false)
    }

    override fun notifyLoadingWithRequest(isRequestStatus: Boolean) {
        if (isRequestStatus) {
            mBinding?.cardLoadingLl?.show()
        } else {
            mBinding?.cardLoadingLl?.hide()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null if the fragment is not attached, which the network check above then receives.
        mContext = activity
        mCurrentMember = AccountCache.getStore().getMemberAs(CardMember::class.java)
        mCheckedRegisterTag = HomeConfigStore.checkRegisterTag(mCurrentMember)
        EventBusHelper.register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (mBinding == null) {
            mBinding = HomeCardFragmentBinding.inflate(inflater, container, false)
            initView()

            // -1 is used when there are no arguments or the key is absent; the value becomes the
            // root view's tag.
            val fragmentType = arguments?.getInt("fragment_type", -1) ?: -1
            mBinding?.root?.tag = fragmentType
        }
        return mBinding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with registration in onCreate, so events are still received while only the view
        // is torn down.
        EventBusHelper.unregister(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * Any ReportCompat event on the main thread reloads page 1 with loading shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) fun receiveRefreshRecommendEvent(event: ReportCompat) {
        getCardMembers(1, true)
    }

    /**
     * The fragment and the presenter share this listener; until it is set, the fragment's
     * forwarded calls are skipped by the null-safe calls.
     */
    fun setCardListener(listener: CardActionListener) {
        mListener = listener
        mPresenter.setListener(listener)
    }

    companion object {
        private val TAG = HomeCardFragment::class.java.simpleName
    }
}
