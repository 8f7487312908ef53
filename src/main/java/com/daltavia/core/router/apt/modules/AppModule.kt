/*
 * Describes, in one RouteTable, which class each path opens and which classes get injection
 * bindings and consumers. Each route maps a path string to a RouteInfo that holds the same path,
 * whether the target is an ACTIVITY or a FRAGMENT, and its class. Each injection pairs a class,
 * keyed by its fully qualified name, with its matching Injection class. Consumers are listed by
 * class only, with no path given here; the two consumer classes above pass theirs to the
 * PathConsumer constructor. The getter fills routes, then injections, then consumers, and keeps
 * nothing between reads, while @Keep tells build-time shrinking to keep the class.
 */
package com.daltavia.core.router.apt.modules

import androidx.annotation.Keep
import app.component.ComponentType.ACTIVITY
import app.component.ComponentType.FRAGMENT
import com.daltavia.core.router.apt.consumers.AppRoutesGetPaySceneConsumer
import com.daltavia.core.router.apt.consumers.AppRoutesGoBuyRoseConsumer
import com.daltavia.core.router.apt.consumers.AppRoutesGoVideoAuthConsumer
import com.daltavia.core.router.apt.consumers.AppRoutesGotoBuyVipConsumer
import com.daltavia.core.router.apt.consumers.AppRoutesHandleNotificationConsumer
import com.daltavia.core.router.apt.consumers.AppRoutesLogoutConsumer
import com.daltavia.core.router.apt.consumers.AppRoutesSetBeforeEventConsumer
import com.daltavia.core.router.apt.consumers.AppRoutesShowAppealDialogConsumer
import com.daltavia.core.router.apt.consumers.AppRoutesShowAuthDialogConsumer
import com.daltavia.core.router.apt.consumers.AppRoutesShowPhoneAuthPageConsumer
import com.daltavia.core.router.apt.consumers.AppRoutesShowUploadAvatarDialogConsumer
import com.daltavia.core.router.apt.consumers.AppRoutesShowVideoAuthDialogConsumer
import com.daltavia.core.router.apt.consumers.AppRoutesStartSchemaConsumer
import com.daltavia.core.router.apt.consumers.GroupRouteDestroyFloatViewConsumer
import com.daltavia.core.router.apt.consumers.LiveRoutingGetRoleInRoomConsumer
import com.daltavia.core.router.apt.consumers.LiveRoutingJoinConsumer
import com.daltavia.core.router.apt.consumers.MatchMakerRoutingLiveConsumer
import com.daltavia.core.router.apt.consumers.MessageRouteStartConversationConsumer
import com.daltavia.core.router.apt.consumers.PkLiveRouteDestroyFloatViewConsumer
import com.daltavia.core.router.apt.consumers.PkLiveRouteIsDorraVexInterceptConsumer
import com.daltavia.core.router.apt.consumers.VideoRoomRouteGetPrivateVideoModelConsumer
import com.daltavia.core.router.apt.consumers.VideoRoomRouteGetSyriVelModelConsumer
import com.daltavia.core.router.apt.consumers.VideoRoomRouteGetVideoModelConsumer
import com.daltavia.core.router.apt.consumers.VideoRoomRouteStartLiveByTypeConsumer
import com.daltavia.core.router.apt.consumers.WebRouteRefreshH5UrlConsumer
import com.daltavia.core.permission.moduleSetting.SystemModulePermissionActivity
import com.daltavia.ui.home.CommentReplyActivity
import com.daltavia.ui.home.MainActivity
import com.daltavia.ui.live.audio.seven.SevensRoomFragment
import com.daltavia.ui.live.audio.seven.SevensRoomFragmentInjection
import com.daltavia.ui.live.love_video.MelveRenFragment
import com.daltavia.ui.live.love_video.MelveRenFragmentInjection
import com.daltavia.ui.live.pk_dalsano.PkLiveFragment
import com.daltavia.ui.live.pk_dalsano.PkLiveFragmentInjection
import com.daltavia.ui.live.strict.flash.StrictVideoFlashFragment
import com.daltavia.ui.live.strict.flash.StrictVideoFlashFragmentInjection
import com.daltavia.ui.login.GuideActivity
import com.daltavia.ui.login.GuideActivityInjection
import com.daltavia.ui.login.SafetyGuideActivity
import com.daltavia.ui.login.SafetyGuideActivityInjection
import com.daltavia.ui.logout.AccountSafeActivity
import com.daltavia.ui.matchmaker.MatchMakerReceptionActivity
import com.daltavia.ui.matchmaker.MatchMakerReceptionActivity2
import com.daltavia.ui.matchmaker.MatchMakerReceptionActivity2Injection
import com.daltavia.ui.matchmaker.MatchMakerReceptionActivityInjection
import com.daltavia.ui.me.BlackListActivity
import com.daltavia.ui.me.NobleVipActivity
import com.daltavia.ui.me.NotificationSettingActivity
import com.daltavia.ui.me.SecretActivity
import com.daltavia.ui.me.UploadAvatarActivity
import com.daltavia.ui.me.UploadAvatarActivityInjection
import com.daltavia.ui.me.UserTagsActivity
import com.daltavia.ui.member_detail.MemberNewDetailActivity
import com.daltavia.ui.member_detail.MemberDetailActivityWapper
import com.daltavia.ui.member_detail.MemberDetailActivityWapperInjection
import com.daltavia.ui.member_detail.MemberDetailInnerFragment
import com.daltavia.ui.member_detail.MemberDetailInnerFragmentB
import com.daltavia.ui.message.MessageDialogUI
import com.daltavia.ui.message.MessageUI
import com.daltavia.ui.message.activity.FastVideoAcceptInviteDialogActivity
import com.daltavia.ui.message.activity.FastVideoAcceptInviteDialogActivityInjection
import com.daltavia.ui.message.activity.ForbiddenWordsDialogActivity
import com.daltavia.ui.message.activity.ForbiddenWordsDialogActivityInjection
import com.daltavia.ui.message.activity.QuickMatchActivity
import com.daltavia.ui.message.heart.HeartBeatListActivity
import com.daltavia.ui.pay.PayRoseProductActivity
import com.daltavia.ui.pay.PayRoseProductActivityInjection
import com.daltavia.ui.pay.ProductRosesActivity
import com.daltavia.ui.pay.ProductRosesActivityInjection
import com.daltavia.ui.report_center.ReportCenterActivity
import com.daltavia.ui.report_center.ReportCenterActivityInjection
import com.daltavia.ui.web.activity.AbstractWebViewActivity
import com.daltavia.ui.web.activity.AbstractWebViewActivityInjection
import com.daltavia.ui.web.activity.MiWebViewActivity
import com.daltavia.ui.web.activity.MiWebViewActivityInjection
import core.module.RouterModule
import router2.ConsumerInfo
import router2.InjectionInfo
import router2.RouteInfo
import router2.RouteTable

/**
 * Builds this module's route table of paths, injection bindings and consumers; each read of meta
 * returns a new table.
 */
@Keep
class AppModule : RouterModule {
    /**
     * Nothing is cached, so every access repeats all the map writes and list additions below, and
     * changes a caller makes to one returned table do not show up in the next one.
     */
    override val meta: RouteTable get() {
        val table = RouteTable()
        // Set to -1 before any entry is added; AuthApiModule and MomentModule set the same value,
        // and nothing in this document reads it.
        table.version = -1
        // One var is reused for every route so that each map key and the path stored inside its
        // RouteInfo come from the same string and cannot differ.
        var path ="/forbidden_dialog"
        // ForbiddenWordsDialogActivity is routed here and also given an injection binding further
        // down; its route key is the path, while its injection key is the class name.
        table.routes[path] = RouteInfo(path, ACTIVITY, ForbiddenWordsDialogActivity::class.java)
        path ="/home/main"
        table.routes[path] = RouteInfo(path, ACTIVITY, MainActivity::class.java)
        // The three live-room paths are registered as FRAGMENT. The kind is passed explicitly for
        // each route rather than read from the class, so a class that changes between Activity and
        // Fragment needs this argument changed as well.
        path ="/live/love_video_room"
        table.routes[path] = RouteInfo(path, FRAGMENT, MelveRenFragment::class.java)
        path ="/live/pk_room"
        table.routes[path] = RouteInfo(path, FRAGMENT, PkLiveFragment::class.java)
        path ="/live/seven_room"
        table.routes[path] = RouteInfo(path, FRAGMENT, SevensRoomFragment::class.java)
        // GuideActivity sits under /login while SafetyGuideActivity sits under
        // /settings/safeguide, and both have injection bindings below.
        path ="/login/guide"
        table.routes[path] = RouteInfo(path, ACTIVITY, GuideActivity::class.java)
        path ="/matchmaker/reception"
        table.routes[path] = RouteInfo(path, ACTIVITY, MatchMakerReceptionActivity::class.java)
        // The path ending in reception_old opens MatchMakerReceptionActivity2, and the plain
        // reception path opens MatchMakerReceptionActivity; both classes also get injection
        // bindings below.
        path ="/matchmaker/reception_old"
        table.routes[path] = RouteInfo(path, ACTIVITY, MatchMakerReceptionActivity2::class.java)
        path ="/me/noble_vip"
        table.routes[path] = RouteInfo(path, ACTIVITY, NobleVipActivity::class.java)
        // UploadAvatarActivity is the only /me screen with an injection binding; NobleVipActivity
        // and UserTagsActivity appear only in routes.
        path ="/me/upload_avatar"
        table.routes[path] = RouteInfo(path, ACTIVITY, UploadAvatarActivity::class.java)
        path ="/me/user_tags"
        table.routes[path] = RouteInfo(path, ACTIVITY, UserTagsActivity::class.java)
        // "/member/detail" maps to the wrapper class, while the plain MemberNewDetailActivity sits
        // under "/member/detailOld"; swapping them changes which screen the main path opens.
        path ="/member/detail"
        table.routes[path] = RouteInfo(path, ACTIVITY, MemberDetailActivityWapper::class.java)
        path ="/member/detailOld"
        table.routes[path] = RouteInfo(path, ACTIVITY, MemberNewDetailActivity::class.java)
        // Neither member detail fragment has an injection binding in this table, while the wrapper
        // activity on "/member/detail" does.
        path ="/member/detailfragment"
        table.routes[path] = RouteInfo(path, FRAGMENT, MemberDetailInnerFragment::class.java)
        path ="/member/detailfragmentB"
        table.routes[path] = RouteInfo(path, FRAGMENT, MemberDetailInnerFragmentB::class.java)
        // MessageUI and MessageDialogUI have no injection bindings, whereas
        // FastVideoAcceptInviteDialogActivity two routes further down does.
        path ="/message/detail"
        table.routes[path] = RouteInfo(path, ACTIVITY, MessageUI::class.java)
        path ="/message/dialog"
        table.routes[path] = RouteInfo(path, ACTIVITY, MessageDialogUI::class.java)
        path ="/message/fast_video_accept_dialog"
        table.routes[path] = RouteInfo(path, ACTIVITY, FastVideoAcceptInviteDialogActivity::class.java)
        path ="/message/quick_match"
        table.routes[path] = RouteInfo(path, ACTIVITY, QuickMatchActivity::class.java)
        path ="/message/reply_notification"
        table.routes[path] = RouteInfo(path, ACTIVITY, CommentReplyActivity::class.java)
        // The two pay paths open different classes, PayRoseProductActivity and
        // ProductRosesActivity, and both have injection bindings below.
        path ="/pay/buy_rose"
        table.routes[path] = RouteInfo(path, ACTIVITY, PayRoseProductActivity::class.java)
        path ="/pay/buy_rose_page"
        table.routes[path] = RouteInfo(path, ACTIVITY, ProductRosesActivity::class.java)
        path ="/report/center"
        table.routes[path] = RouteInfo(path, ACTIVITY, ReportCenterActivity::class.java)
        // SafetyGuideActivity is the only /settings screen with an injection binding; the other
        // five settings classes appear only in routes.
        path ="/settings/accountsafety"
        table.routes[path] = RouteInfo(path, ACTIVITY, AccountSafeActivity::class.java)
        path ="/settings/blacklist"
        table.routes[path] = RouteInfo(path, ACTIVITY, BlackListActivity::class.java)
        path ="/settings/module_permission"
        table.routes[path] = RouteInfo(path, ACTIVITY, SystemModulePermissionActivity::class.java)
        path ="/settings/notification"
        table.routes[path] = RouteInfo(path, ACTIVITY, NotificationSettingActivity::class.java)
        path ="/settings/safeguide"
        table.routes[path] = RouteInfo(path, ACTIVITY, SafetyGuideActivity::class.java)
        path ="/settings/secret"
        table.routes[path] = RouteInfo(path, ACTIVITY, SecretActivity::class.java)
        // Only MiWebViewActivity is routed, under "/webview", yet injection bindings are
        // registered below for both it and AbstractWebViewActivity.
        path ="/webview"
        table.routes[path] = RouteInfo(path, ACTIVITY, MiWebViewActivity::class.java)
        path ="message/heart_beat_list"
        table.routes[path] = RouteInfo(path, ACTIVITY, HeartBeatListActivity::class.java)
        //injection
        table.injections["com.daltavia.ui.live.audio.seven.SevensRoomFragment"] = InjectionInfo(SevensRoomFragment::class.java, SevensRoomFragmentInjection::class.java)
        // Each injection key is a string literal equal to the fully qualified name of the first
        // class in its InjectionInfo. Nothing here ties the string to the class, so moving or
        // renaming a class means editing the literal by hand.
        table.injections["com.daltavia.ui.live.love_video.MelveRenFragment"] = InjectionInfo(MelveRenFragment::class.java, MelveRenFragmentInjection::class.java)
        table.injections["com.daltavia.ui.live.pk_dalsano.PkLiveFragment"] = InjectionInfo(PkLiveFragment::class.java, PkLiveFragmentInjection::class.java)
        table.injections["com.daltavia.ui.live.strict.flash.StrictVideoFlashFragment"] = InjectionInfo(StrictVideoFlashFragment::class.java, StrictVideoFlashFragmentInjection::class.java)
        // Injections are registered for classes that also have a route, as well as for some, such
        // as StrictVideoFlashFragment, that have none.
        table.injections["com.daltavia.ui.login.GuideActivity"] = InjectionInfo(GuideActivity::class.java, GuideActivityInjection::class.java)
        table.injections["com.daltavia.ui.login.SafetyGuideActivity"] = InjectionInfo(SafetyGuideActivity::class.java, SafetyGuideActivityInjection::class.java)
        // Of the 31 routed classes, 15 have injection bindings; the other 16, such as MainActivity
        // and MessageUI, appear only in routes.
        table.injections["com.daltavia.ui.matchmaker.MatchMakerReceptionActivity"] = InjectionInfo(MatchMakerReceptionActivity::class.java, MatchMakerReceptionActivityInjection::class.java)
        table.injections["com.daltavia.ui.matchmaker.MatchMakerReceptionActivity2"] = InjectionInfo(MatchMakerReceptionActivity2::class.java, MatchMakerReceptionActivity2Injection::class.java)
        table.injections["com.daltavia.ui.me.UploadAvatarActivity"] = InjectionInfo(UploadAvatarActivity::class.java, UploadAvatarActivityInjection::class.java)
        table.injections["com.daltavia.ui.member_detail.MemberDetailActivityWapper"] = InjectionInfo(MemberDetailActivityWapper::class.java, MemberDetailActivityWapperInjection::class.java)
        table.injections["com.daltavia.ui.message.activity.FastVideoAcceptInviteDialogActivity"] = InjectionInfo(FastVideoAcceptInviteDialogActivity::class.java, FastVideoAcceptInviteDialogActivityInjection::class.java)
        table.injections["com.daltavia.ui.message.activity.ForbiddenWordsDialogActivity"] = InjectionInfo(ForbiddenWordsDialogActivity::class.java, ForbiddenWordsDialogActivityInjection::class.java)
        table.injections["com.daltavia.ui.pay.PayRoseProductActivity"] = InjectionInfo(PayRoseProductActivity::class.java, PayRoseProductActivityInjection::class.java)
        table.injections["com.daltavia.ui.pay.ProductRosesActivity"] = InjectionInfo(ProductRosesActivity::class.java, ProductRosesActivityInjection::class.java)
        table.injections["com.daltavia.ui.report_center.ReportCenterActivity"] = InjectionInfo(ReportCenterActivity::class.java, ReportCenterActivityInjection::class.java)
        table.injections["com.daltavia.ui.web.activity.AbstractWebViewActivity"] = InjectionInfo(AbstractWebViewActivity::class.java, AbstractWebViewActivityInjection::class.java)
        table.injections["com.daltavia.ui.web.activity.MiWebViewActivity"] = InjectionInfo(MiWebViewActivity::class.java, MiWebViewActivityInjection::class.java)
        //consumer
        table.consumers.add(ConsumerInfo(AppRoutesGetPaySceneConsumer::class.java))
        // Consumers are appended to a list in this order and carry no path in this table; for
        // example, the class added last takes "/webview/h5_refreshurl" in its own constructor.
        table.consumers.add(ConsumerInfo(AppRoutesGoBuyRoseConsumer::class.java))
        table.consumers.add(ConsumerInfo(AppRoutesGoVideoAuthConsumer::class.java))
        table.consumers.add(ConsumerInfo(AppRoutesGotoBuyVipConsumer::class.java))
        table.consumers.add(ConsumerInfo(AppRoutesHandleNotificationConsumer::class.java))
        table.consumers.add(ConsumerInfo(AppRoutesLogoutConsumer::class.java))
        table.consumers.add(ConsumerInfo(AppRoutesSetBeforeEventConsumer::class.java))
        table.consumers.add(ConsumerInfo(AppRoutesShowAppealDialogConsumer::class.java))
        table.consumers.add(ConsumerInfo(AppRoutesShowAuthDialogConsumer::class.java))
        table.consumers.add(ConsumerInfo(AppRoutesShowPhoneAuthPageConsumer::class.java))
        table.consumers.add(ConsumerInfo(AppRoutesShowUploadAvatarDialogConsumer::class.java))
        table.consumers.add(ConsumerInfo(AppRoutesShowVideoAuthDialogConsumer::class.java))
        table.consumers.add(ConsumerInfo(AppRoutesStartSchemaConsumer::class.java))
        table.consumers.add(ConsumerInfo(GroupRouteDestroyFloatViewConsumer::class.java))
        table.consumers.add(ConsumerInfo(LiveRoutingGetRoleInRoomConsumer::class.java))
        table.consumers.add(ConsumerInfo(LiveRoutingJoinConsumer::class.java))
        table.consumers.add(ConsumerInfo(MatchMakerRoutingLiveConsumer::class.java))
        table.consumers.add(ConsumerInfo(MessageRouteStartConversationConsumer::class.java))
        table.consumers.add(ConsumerInfo(PkLiveRouteDestroyFloatViewConsumer::class.java))
        table.consumers.add(ConsumerInfo(PkLiveRouteIsDorraVexInterceptConsumer::class.java))
        table.consumers.add(ConsumerInfo(VideoRoomRouteGetPrivateVideoModelConsumer::class.java))
        table.consumers.add(ConsumerInfo(VideoRoomRouteGetSyriVelModelConsumer::class.java))
        table.consumers.add(ConsumerInfo(VideoRoomRouteGetVideoModelConsumer::class.java))
        // This entry is the consumer for "/live/video3", which hands the call's params() to
        // RoomRouteHandler.startLiveByType.
        table.consumers.add(ConsumerInfo(VideoRoomRouteStartLiveByTypeConsumer::class.java))
        // This consumer carries "/webview/h5_refreshurl", a separate string from the "/webview"
        // route above, and it is stored in consumers rather than in routes.
        table.consumers.add(ConsumerInfo(WebRouteRefreshH5UrlConsumer::class.java))
        // The finished table holds 31 routes, 17 injection bindings and 25 consumers.
        return table;
    }
}
