package app.guest

import com.daltavia.feature.home.guest.bean.GuestMember
import featureflags.HomeFeatureFlags

class GuestMemberRepositoryImpl : GuestMemberRepository {
    private val TAG = GuestMemberRepositoryImpl::class.java.simpleName

    /**
     * The tree names no endpoint for this.
     */
    override fun getMemberList(
        sex: Int,
        category: String,
        page: Int,
        cb: (success: Boolean, members: List<GuestMember>, errMsg: String) -> Unit,
    ) {
        HomeFeatureFlags.guestFeature.info(
            TAG,
            "getMemberList :: sex = $sex, category = $category, page = $page"
        )
        cb(true, emptyList(), "")
    }
}
