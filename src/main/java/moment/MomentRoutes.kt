package moment

import com.daltavia.business.moment.ui.fragment.MemberDetailFragment
import com.daltavia.business.moment.ui.fragment.MomentCommentFragment
import com.daltavia.business.moment.ui.fragment.RecommendMomentFragment
import route.Route2

fun memberDetailRoute(route: Route2): Any? = MemberDetailFragment::class.java

fun recommendMomentRoute(route: Route2): Any? = RecommendMomentFragment::class.java

fun momentCommentRoute(route: Route2): Any? = MomentCommentFragment::class.java
