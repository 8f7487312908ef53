/*
 * Pages through guest members from GuestMemberRepository, using the cached preferred gender
 * (default 2) and the current category. page and loadedCount are shared between the two loaders:
 * refresh resets them and replaces the view's list, while loadMore appends. Both loaders advance
 * page and loadedCount only on success, so a failed request is retried with the same page.
 */
package home.guest

import app.guest.GuestMemberRepository
import cache.CacheStore
import featureflags.HomeFeatureFlags
import login.LoginGuideTip

class GuestPresenterImpl(
    private val view: GuestView,
    private val repository: GuestMemberRepository
) : GuestPresenter {

    private val tag: String = GuestPresenterImpl::class.java.simpleName
    private var page: Int = 1
    private var loadedCount: Int = 0
    private var category: String = "home"


    override fun loadMore() {
        val gender: Int = CacheStore.notClearCache.getInt("prefer_gender", defaultValue = 2)
        HomeFeatureFlags.guestFeature.info(tag, "refresh :: page = $page, listSize = $loadedCount, gender = $gender")

        // Stops at 100 loaded members: after five pages of 20, loadMore requests nothing and shows
        // the login tip instead.
        if (loadedCount < 100) {
            repository.getMemberList(
                sex = gender,
                category = category,
                page = page,
                cb = { success, list, msg ->
                    if (success) {
                        ++page
                        loadedCount += list.size
                        view.appendMembers(list)
                    } else {
                        view.showError(msg)
                    }
                })
        } else {
            view.cancelAllLoading()
            LoginGuideTip.showTip()
        }
    }

    override fun refresh() {
        val gender: Int = CacheStore.notClearCache.getInt("prefer_gender", defaultValue = 2)
        HomeFeatureFlags.guestFeature.info(tag, "refresh :: page = $page, listSize = $loadedCount, gender = $gender")
        // Reset before the request, so the success callback moves page to 2.
        page = 1
        loadedCount = 0
        repository.getMemberList(
            sex = gender,
            category = category,
            page = page,
            cb = { success, list, msg ->
                if (success) {
                    ++page
                    loadedCount += list.size
                    view.setMembers(list)
                } else {
                    view.showError(msg)
                }
            })
    }

    /**
     * Only stores the value; the next refresh or loadMore uses it.
     */
    override fun setCategory(category: String) {
        this.category = category
    }
}
