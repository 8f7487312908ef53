/*
 * Each function ignores its Route and returns a fragment class, not an instance, leaving creation
 * to whoever resolves the route.
 */
package moment

import com.daltavia.business.moment.ui.fragment.MemberDetailFragment
import com.daltavia.business.moment.ui.fragment.MomentCommentFragment
import com.daltavia.business.moment.ui.fragment.RecommendMomentFragment
import route.Route

fun memberDetailRoute(route: Route): Any? = MemberDetailFragment::class.java

fun recommendMomentRoute(route: Route): Any? = RecommendMomentFragment::class.java

fun momentCommentRoute(route: Route): Any? = MomentCommentFragment::class.java
