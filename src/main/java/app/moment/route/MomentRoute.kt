/*
 * Three route handlers ignore the Route they are given and each returns the Class of one fragment:
 * moment comments, member detail, or recommended moments.
 */
package app.moment.route

import com.daltavia.business.moment.ui.fragment.MemberDetailFragment
import com.daltavia.business.moment.ui.fragment.MomentCommentFragment
import com.daltavia.business.moment.ui.fragment.RecommendMomentFragment
import route.Route

internal fun routeMomentComment(route: Route): Any {
    return MomentCommentFragment::class.java
}

internal fun routeMomentDetail(route: Route): Any {
    return MemberDetailFragment::class.java
}

internal fun routeMomentMain(route: Route): Any {
    return RecommendMomentFragment::class.java
}
