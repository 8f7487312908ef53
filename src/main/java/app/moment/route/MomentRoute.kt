package app.moment.route

import com.daltavia.business.moment.ui.fragment.MemberDetailFragment
import com.daltavia.business.moment.ui.fragment.MomentCommentFragment
import com.daltavia.business.moment.ui.fragment.RecommendMomentFragment
import route.Route2

/**
 * Each route returns the fragment class itself, not an instance; the route argument is never read,
 * so every call yields the same class.
 */
internal fun routeMomentComment(route: Route2): Any {
    return MomentCommentFragment::class.java
}

internal fun routeMomentDetail(route: Route2): Any {
    return MemberDetailFragment::class.java
}

internal fun routeMomentMain(route: Route2): Any {
    return RecommendMomentFragment::class.java
}
