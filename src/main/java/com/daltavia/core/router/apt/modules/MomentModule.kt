/*
 * Builds a RouteTable for the moment screens on every read of meta: 14 paths, each mapped to an
 * ACTIVITY or FRAGMENT class, 10 injection bindings keyed by fully qualified class name, and 3
 * consumers listed by class. Routes are set first, then injections, then consumers, and version is
 * -1 as in the other modules. Every class given an injection binding here also has a route here.
 */
package com.daltavia.core.router.apt.modules

import androidx.annotation.Keep
import app.component.ComponentType.ACTIVITY
import app.component.ComponentType.FRAGMENT
import com.daltavia.business.moment.ui.activity.MemberMomentActivity
import com.daltavia.business.moment.ui.activity.MemberMomentActivityInjection
import com.daltavia.business.moment.ui.activity.MomentDetailActivity
import com.daltavia.business.moment.ui.activity.MomentDetailActivityInjection
import com.daltavia.business.moment.ui.activity.MomentDetailTempActivity
import com.daltavia.business.moment.ui.activity.MomentDetailTempActivityInjection
import com.daltavia.business.moment.ui.activity.MomentFriendActivity
import com.daltavia.business.moment.ui.activity.MomentInputTextActivity
import com.daltavia.business.moment.ui.activity.MomentInputTextActivityInjection
import com.daltavia.business.moment.ui.activity.MomentPreviewActivity
import com.daltavia.business.moment.ui.activity.MomentPreviewActivityInjection
import com.daltavia.business.moment.ui.activity.MomentTopicDetailActivity
import com.daltavia.business.moment.ui.fragment.MemberDetailFragment
import com.daltavia.business.moment.ui.fragment.MemberDetailFragmentInjection
import com.daltavia.business.moment.ui.fragment.MomentCommentFragment
import com.daltavia.business.moment.ui.fragment.MomentCommentFragmentInjection
import com.daltavia.business.moment.ui.fragment.MomentListFragment
import com.daltavia.business.moment.ui.fragment.MomentListFragmentInjection
import com.daltavia.business.moment.ui.fragment.MomentPreviewFragment
import com.daltavia.business.moment.ui.fragment.MomentPreviewFragmentInjection
import com.daltavia.business.moment.ui.fragment.MomentPreviewFragmentWrapper
import com.daltavia.business.moment.ui.fragment.MomentPreviewFragmentWrapperInjection
import com.daltavia.business.moment.ui.fragment.RecommendMomentFragment
import com.daltavia.business.moment.ui.theme.MomentThemeActivity
import com.daltavia.core.router.apt.consumers.MomentRouteGetCommentClassConsumer
import com.daltavia.core.router.apt.consumers.MomentRouteGetMemberClassConsumer
import com.daltavia.core.router.apt.consumers.MomentRouteGetRecommendClassConsumer
import core.module.RouterModule
import router2.ConsumerInfo
import router2.InjectionInfo
import router2.RouteInfo
import router2.RouteTable

@Keep
class MomentModule : RouterModule {
    /**
     * meta has no backing field, so each access builds and returns a separate table that later
     * accesses do not share.
     */
    override val meta: RouteTable get() {
        val table = RouteTable()
        table.version = -1
        // The three /media preview paths open three different classes: previewNew opens
        // MomentPreviewFragment, previewWrapper opens the MomentPreviewFragmentWrapper fragment,
        // and previewWrapperActivity opens MomentPreviewActivity. All three have injection
        // bindings.
        var path ="/media/previewNew"
        table.routes[path] = RouteInfo(path, FRAGMENT, MomentPreviewFragment::class.java)
        path ="/media/previewWrapper"
        table.routes[path] = RouteInfo(path, FRAGMENT, MomentPreviewFragmentWrapper::class.java)
        path ="/media/previewWrapperActivity"
        table.routes[path] = RouteInfo(path, ACTIVITY, MomentPreviewActivity::class.java)
        path ="/moment/comment_fragment"
        table.routes[path] = RouteInfo(path, FRAGMENT, MomentCommentFragment::class.java)
        path ="/moment/detail"
        table.routes[path] = RouteInfo(path, ACTIVITY, MomentDetailActivity::class.java)
        // detail and detail_temp open two separate activities, MomentDetailActivity and
        // MomentDetailTempActivity, and each has its own injection binding.
        path ="/moment/detail_temp"
        table.routes[path] = RouteInfo(path, ACTIVITY, MomentDetailTempActivity::class.java)
        // MomentFriendActivity is routed but gets no injection binding, and the same holds for the
        // recommend, theme list and topic detail screens below.
        path ="/moment/friend_moment"
        table.routes[path] = RouteInfo(path, ACTIVITY, MomentFriendActivity::class.java)
        path ="/moment/input"
        table.routes[path] = RouteInfo(path, ACTIVITY, MomentInputTextActivity::class.java)
        path ="/moment/list"
        table.routes[path] = RouteInfo(path, FRAGMENT, MomentListFragment::class.java)
        // Paths do not follow class names here: member_moment opens MemberMomentActivity, while
        // moment_fragment opens MemberDetailFragment from the moment package, not the
        // member_detail fragments that AppModule routes.
        path ="/moment/member_moment"
        table.routes[path] = RouteInfo(path, ACTIVITY, MemberMomentActivity::class.java)
        path ="/moment/moment_fragment"
        table.routes[path] = RouteInfo(path, FRAGMENT, MemberDetailFragment::class.java)
        // RecommendMomentFragment has a route but no injection binding; a consumer whose name
        // mentions recommend is registered below.
        path ="/moment/recommend"
        table.routes[path] = RouteInfo(path, FRAGMENT, RecommendMomentFragment::class.java)
        path ="/moment/theme_list"
        table.routes[path] = RouteInfo(path, ACTIVITY, MomentThemeActivity::class.java)
        path ="/moments/tags/detail"
        table.routes[path] = RouteInfo(path, ACTIVITY, MomentTopicDetailActivity::class.java)
        //injection
        table.injections["com.daltavia.business.moment.ui.activity.MemberMomentActivity"] = InjectionInfo(MemberMomentActivity::class.java, MemberMomentActivityInjection::class.java)
        // As in the other modules, each key is the literal fully qualified name of the class it
        // binds, so a moved or renamed class needs its key edited too.
        table.injections["com.daltavia.business.moment.ui.activity.MomentDetailActivity"] = InjectionInfo(MomentDetailActivity::class.java, MomentDetailActivityInjection::class.java)
        table.injections["com.daltavia.business.moment.ui.activity.MomentDetailTempActivity"] = InjectionInfo(MomentDetailTempActivity::class.java, MomentDetailTempActivityInjection::class.java)
        table.injections["com.daltavia.business.moment.ui.activity.MomentInputTextActivity"] = InjectionInfo(MomentInputTextActivity::class.java, MomentInputTextActivityInjection::class.java)
        table.injections["com.daltavia.business.moment.ui.activity.MomentPreviewActivity"] = InjectionInfo(MomentPreviewActivity::class.java, MomentPreviewActivityInjection::class.java)
        table.injections["com.daltavia.business.moment.ui.fragment.MemberDetailFragment"] = InjectionInfo(MemberDetailFragment::class.java, MemberDetailFragmentInjection::class.java)
        table.injections["com.daltavia.business.moment.ui.fragment.MomentCommentFragment"] = InjectionInfo(MomentCommentFragment::class.java, MomentCommentFragmentInjection::class.java)
        table.injections["com.daltavia.business.moment.ui.fragment.MomentListFragment"] = InjectionInfo(MomentListFragment::class.java, MomentListFragmentInjection::class.java)
        table.injections["com.daltavia.business.moment.ui.fragment.MomentPreviewFragment"] = InjectionInfo(MomentPreviewFragment::class.java, MomentPreviewFragmentInjection::class.java)
        table.injections["com.daltavia.business.moment.ui.fragment.MomentPreviewFragmentWrapper"] = InjectionInfo(MomentPreviewFragmentWrapper::class.java, MomentPreviewFragmentWrapperInjection::class.java)
        //consumer
        table.consumers.add(ConsumerInfo(MomentRouteGetCommentClassConsumer::class.java))
        // Three consumers are added, named for comment, member and recommend, and this table gives
        // none of them a path.
        table.consumers.add(ConsumerInfo(MomentRouteGetMemberClassConsumer::class.java))
        table.consumers.add(ConsumerInfo(MomentRouteGetRecommendClassConsumer::class.java))
        // The result holds 14 routes, 10 injection bindings and 3 consumers.
        return table;
    }
}
