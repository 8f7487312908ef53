/*
 * Drives a stack of swipeable home cards. process binds the data list to the swipe view, then
 * execute builds the visible card views and hands them over with spacing, offset, start index and
 * background colour. cancel installs a listener on the swipe view that forwards swipe events and
 * scroll state to the optional ListScrollCallback. The same listener fills each card view with a
 * CardMember through setupCardItem, which routes card clicks back to the fragment's navigation
 * methods. Card views are created with the swipe view's own context.
 */
package app.home.card

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import app.card.HomeCardView
import app.task.CardManager
import com.daltavia.home_api.HomeCardFragment
import com.daltavia.home_api.R
import com.daltavia.home_api.view.CardItemView
import com.daltavia.home_card.SwipeCardsView
import com.daltavia.home_common.bean.CardMember
import card.ListScrollCallback
import com.daltavia.common.utils.DensityUtils
import syleno.HomeConfigStore
import ui.scroll.ScrollContainer
import app.logging.Logger2

class CardSwipePresenter(private val fragment: HomeCardView,
                         private val swipeView: SwipeCardsView,
                         private val listener: ListScrollCallback?) : CardManager<SwipeCardsView>(swipeView, listener) {

    private val tag: String = CardSwipePresenter::class.java.simpleName
    /**
     * Both spacing values are converted from dp to pixels once, at construction, so they follow
     * the screen density.
     */
    private val stackOffset: Float = DensityUtils.dp2px(30).toFloat()
    private val stackGap: Int = DensityUtils.dp2px(10)
    private var visibleCount: Int = 2

    var currentIndex = 0L

    override fun execute() {
        val boundCards = mutableListOf<CardItemView>()
        // Only the first card (i = 0) gets isBindingMomentFragment = false, so with visibleCount 2
        // the flags are [false, true].
        for (i in 0 until visibleCount) boundCards.add(createCardView(i != 0))
        swipeView.bindingView(boundCards, stackGap, stackOffset, currentIndex, ContextCompat.getColor(appContext, R.color.card_view_bg_color))
    }

    override fun cancel() {
        // Listener
        swipeView.setSwipeCardsViewListener(object : ScrollContainer {
            // Scrolling is off whenever no listener is attached, because the elvis operator falls
            // back to false.
            override fun isScrollEnabled(): Boolean = listener?.isEnabled() ?: false

            override fun bindItem(cardItemView: Any?, data: Any?) {
                Logger2.error(tag, "onLeftCardExit :: data = $cardItemView")
                listener?.bindItem(cardItemView, data)
            }

            override fun bindHeader(cardItemView: Any?, data: Any?) {
                Logger2.error(tag, "onRightCardExit :: data = $cardItemView")
                listener?.updateItem(cardItemView, data)
            }

            override fun scrollToPosition(position: Int) {
                Logger2.error(tag, "onAdapterAboutToEmpty ::")
                listener?.onPageSelected(position = position)
            }

            override fun getScrollView(): View = createCardView()

            override fun attachItemView(view: View?, data: Any?) {
                val cardView = view as? CardItemView
                val member = data as? CardMember
                // A view or data object of any other type is ignored, and the card stays unbound.
                if (cardView != null && member != null) setupCardItem(cardView, member)
            }

            override fun onScroll(position: Float, dy: Float) {
                listener?.onScroll(position, dy)
            }
        })
    }

    override fun process(list: ArrayList<Any>?) {
        // execute runs after the data is bound, so each process call also rebuilds the card views.
        swipeView.bindingData(list)
        execute()
    }

    private fun setupCardItem(cardView: CardItemView, member: CardMember) {
        // homeFragment is null when the fragment is not a HomeCardFragment and is passed on that
        // way, while the click handlers still use the HomeCardView.
        val homeFragment = fragment as? HomeCardFragment
        val configStore = HomeConfigStore
        val homeV3Config = configStore.getV3Config()
        val homeConfig = configStore.getModuleConfig()
        val homeV3ModuleConfig = configStore.getV3ModuleConfig()
        cardView.setView(homeFragment, member, homeV3Config, homeConfig, homeV3ModuleConfig)
            .setOnClickViewListener(object : CardItemView.OnCardClickListener {
                override fun onGiftClick(giftId: String?) {
                    fragment.jumpGiftsPage(giftId)
                }

                override fun onAvatarClick(member: CardMember?) {
                    fragment.jumpMemberDetail(cardMember = member)
                }

                override fun onLivingClick(member: CardMember?) {
                    fragment.jumpRoomWithStatus(cardMember = member)
                }
            })
    }

    val appContext: Context
        get() = swipeView.context

    fun createCardView(isBindingMomentFragment: Boolean = true): CardItemView {
        return CardItemView(appContext).apply { mBindingMomentFragment = isBindingMomentFragment }
    }
}
