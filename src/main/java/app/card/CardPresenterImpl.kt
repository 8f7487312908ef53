/*
 * Loads home card lists and sends like or dislike choices through CardMemberService, then pushes
 * the results to HomeCardView. requestCards shows loading unless preloading, drops null params and
 * hands the reply to CardListCallback. On a restart, that callback asks loadCardMembers for full
 * details of the first card. loadCardMembers swaps the detailed member into the same list before
 * the view gets it. Every async reply first checks that the view's host activity still exists and
 * is valid, and returns without touching UI otherwise. Failed replies carrying an ApiResult go to
 * ApiErrorHandler.
 */
package app.card

import android.content.Context
import com.daltavia.core.common.api.ApiResult
import com.daltavia.home_api.HomeCardFragment
import com.daltavia.home_api.bean.LikeOrNotResponseBody
import com.daltavia.home_common.bean.CardMember
import api.callback.ApiErrorHandler
import home.member.CardMemberService
import card.CardActionListener
import text.isNullOrBlankLiteral
import com.daltavia.common.utils.ActivityUtils

class CardPresenterImpl(
    private val view: HomeCardView,
    private val repository: CardMemberService,
    private var listener: CardActionListener? = null
) : CardPresenterContract {

    /**
     * Null whenever the view is not a HomeCardFragment, and the validity checks in every callback
     * then return early with no UI update.
     */
    private val activity2: Context?
        get() = (view as? HomeCardFragment)?.getActivity()

    override fun setListener(listener: CardActionListener) {
        this.listener = listener
    }

    /**
     * A null member sends null ids. Only a success carrying LikeOrNotResponseBody reaches the
     * view, always with isLike true, and only a failure carrying ApiResult shows an error. Any
     * other pairing is ignored.
     */
    override fun requestLikeOrNot(member: CardMember?, source: String?) {
        repository.postLikeOrNot(
            member?.id,
            member?.recomId,
            source
        ) { isSuccess, any ->
            val context = activity2
            // Stops here when the screen has gone, so the view is never updated after its activity
            // ends.
            if (context == null || !ActivityUtils.isContextValid(context)) {
                return@postLikeOrNot
            }
            if (isSuccess && any is LikeOrNotResponseBody) {
                view.notifyCardsWithLikeOrNot(any, true, member)
            } else if (!isSuccess && any is ApiResult) {
                ApiErrorHandler.handleApiError(activity2, any)
            }
        }
    }

    override fun requestCards(params: Map<String, Any?>, isPreload: Boolean, isReStart: Boolean) {
        // Preloads run without a loading indicator, and CardListCallback likewise skips hiding it
        // for them.
        if (!isPreload) {
            view.notifyLoadingWithRequest(true)
        }
        // Null values are removed before the cast. For example, page=1 and tag=null sends only
        // page=1.
        repository.getCardMembers(
            params.filterValues { it != null } as Map<String, Any>,
            CardListCallback(isPreload, isReStart, this)
        )
    }

    /**
     * Fetches detail for one member, replaces its entry in members in place, and then passes the
     * whole list to the view. This happens even when the fetch fails or no entry matches.
     */
    fun loadCardMembers(
        memberId: String?,
        members: ArrayList<Any>?,
        isPreload: Boolean,
        source: String?,
        sortType: String,
        page: Int
    ) {
        // Loading is hidden before the validity check, so it is cleared even if the screen is
        // gone.
        repository.getMemberInfo(memberId, source, sortType, page) { isSuccess, any ->
            view.notifyLoadingWithRequest(false)

            // 页面已不可用时，不更新 view 的 UI
            val context = activity2
            if (context == null || !ActivityUtils.isContextValid(context)) {
                return@getMemberInfo
            }
            if (isSuccess && any is CardMember) {
                // 筛选对应的对象
                if (!members.isNullOrEmpty()) {
                    // Only the first entry with the same id is replaced, because of the break
                    // below.
                    for (i in 0 until members.size) {
                        val oldMember = members[i]
                        if (oldMember is CardMember && any.id == oldMember.id) {
                            any.isDetailInfo = true
                            // The list entry's location is saved before the entry is overwritten.
                            // It is copied onto the new member unless isNullOrBlankLiteral reports
                            // its province as blank.
                            val currentLocation = oldMember.current_location
                            members[i] = any
                            // 替换 current_location 信息
                            if (!isNullOrBlankLiteral(currentLocation?.province)) {
                                (members[i] as CardMember).current_location = currentLocation
                            }
                            break
                        }
                    }
                }
            }

            // 刷新 UI
            view.notifyCardsWithData(isPreload, members)
        }
    }

    /**
     * Reply handler for getCardMembers. Because it implements Function2, it can be passed where
     * the service expects a lambda.
     */
    class CardListCallback constructor(
        private val isPreload: Boolean,
        private val isReStart: Boolean,
        private val presenter: CardPresenterImpl
    ) : Function2<Boolean, Any?, Unit> {
        override operator fun invoke(isSuccess: Boolean, data: Any?) {
            // A non-preload restart keeps loading visible, because loadCardMembers hides it after
            // the detail request finishes.
            if (!isPreload && !isReStart) {
                presenter.view.notifyLoadingWithRequest(false)
            }
            val context = presenter.activity2
            if (context == null || !ActivityUtils.isContextValid(context)) {
                return
            }
            // An empty or null success shows the empty view only for non-preloads. A preload with
            // an empty list falls to the next branch and gets notifyCardsWithData with that empty
            // list.
            if (isSuccess && !isPreload && (data == null || (data is ArrayList<*> && data.isEmpty()))) {
                // 展示没有数据
                presenter.view.notifyEmptyViewWithData(false)
            } else if (isSuccess && data is ArrayList<*>) {
                data as ArrayList<Any>
                if (!isPreload && isReStart && data.isNotEmpty()) {
                    // 获取第 1 个用户的信息
                    val any = data.firstOrNull()
                    if (any is CardMember) {
                        // This is the same list object, so the replacement done in loadCardMembers
                        // changes data itself. Sort type and page are fixed at "default" and 0.
                        val members = data
                        presenter.loadCardMembers(
                            any.id,
                            members,
                            isPreload,
                            null,
                            "default",
                            0
                        )
                    }
                } else {
                    presenter.view.notifyLoadingWithRequest(false)
                    presenter.view.notifyCardsWithData(isPreload, data)
                }
            } else if (!isSuccess && !isPreload) {
                // 展示没有数据
                presenter.view.notifyEmptyViewWithData(false)

                // Failed preloads stay silent. A non-preload failure shows the empty view, plus an
                // error only when data is an ApiResult.
                if (data is ApiResult) {
                    // 显示 Error 提示
                    ApiErrorHandler.handleApiError(presenter.activity2, data)
                }
            }
        }
    }
}
