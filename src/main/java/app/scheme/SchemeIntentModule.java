/*
 * Routes links in the app's custom scheme to screens, dialogs and server actions. parseUri is the
 * hub: it switches on the URI path, reads query parameters and either starts an activity, posts a
 * bus event or sends a request whose callback does the navigation. checkIntent feeds it the
 * hosting Activity's launch intent, and checkSavedScheme replays a URI stored earlier by
 * saveSchemeUrl, then clears it so it runs once. A separate push scheme is handled by static
 * helpers that share the static systemPushConsumed flag, so push parameters are extracted at most
 * once per process. The context held by an instance is used for every launch, and several branches
 * cast it to an Activity or finish it.
 */
package app.scheme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import api.ApiManager;
import api.callback2.ApiResultCallback;

import app.AppUtils;
import app.InviteDialogGuard;
import app.account.AccountCache;
import app.analytics2.RoomTypeTracker;
import app.analytics2.SensorsTracker;
import app.base.LabelBase;
import app.talnotro.LiveRoomLauncher;
import app.findtab.GsonUtil;
import app.findtab.TabIndexHelper;
import app.message.ConversationHelper;
import app.types.AuthMode;
import app.util5.AppNavigator;
import app.util5.LiveRoomHelper;
import app.util5.LogHelperKt;
import app.util5.PrefUtils;
import app.util5.ThreadUtils;

import auth2.AuthLauncher;

import cache.CacheStore;

import cn.iyidui.R;

import com.daltavia.base.dot.model.BriroViaModel;
import com.daltavia.base.sensors.model.SensorsModel;
import com.daltavia.common.utils.DensityUtils;
import com.daltavia.common.utils.ActivityUtils;
import com.daltavia.common.utils.ParseUtils;
import com.daltavia.common.utils.StringUtils;
import com.daltavia.core.account.bean.BaseMemberBean;
import com.daltavia.event.EventBusManager;
import com.daltavia.feature.moment.common.bean.Moment;
import com.daltavia.model.ext.ExtCurrentMember;
import com.daltavia.model.live.custom.ImPayResult;
import com.daltavia.model.net.ApiResult;
import com.daltavia.ui.gift.bean.EventOpenBoostLottery;
import com.daltavia.ui.gift.bean.EventOpenLuckieBox;
import com.daltavia.ui.home.EvvaNixMomentActivity;
import com.daltavia.ui.home.CommentReplyActivity;
import com.daltavia.ui.home.MainActivity;
import com.daltavia.ui.home.UserRecallDialogActivity;
import com.daltavia.ui.live.audio.seven.bean.Room;
import com.daltavia.ui.live.base.model.BaseLiveRoom;
import com.daltavia.ui.live.base.utils.QuickPayWebViewActivity;
import com.daltavia.ui.live.group.LiveGroupActivity;
import com.daltavia.ui.live.group.event.EventSkipPartyRoomWithCheck;
import com.daltavia.ui.live.group.model.CreateConditionCheckResult;
import com.daltavia.ui.live.group.model.SyriVel;
import com.daltavia.ui.live.love_video.MelveRenActivity;
import com.daltavia.ui.live.love_video.bean.MelveRenRoom;
import com.daltavia.ui.live.video.bean.VideoRoom;
import com.daltavia.ui.live.video.bean.VideoRoomExt;
import com.daltavia.ui.login.PhoneAuthActivity;
import com.daltavia.ui.login.SplashActivity;
import com.daltavia.ui.me.BasicInfoActivity;
import com.daltavia.ui.me.EditInfoActivity;
import com.daltavia.ui.me.MsgBubbleShopActivity;
import com.daltavia.ui.me.NobleVipActivity;
import com.daltavia.ui.me.PrivateCustomeFragment;
import com.daltavia.ui.me.UploadAvatarActivity2;
import com.daltavia.ui.me.bean.V2Member;
import com.daltavia.ui.me.tags.EditInterestTagsActivity;
import com.daltavia.ui.message.activity.ChatMatchActivity;
import com.daltavia.ui.message.bean.v2.ChatMatchEntity;
import com.daltavia.ui.pay.FirstPayActivity;
import com.daltavia.ui.pay.PayResultActivity;
import com.daltavia.ui.pay.ProductRosesActivity;
import com.daltavia.ui.share.bean.ShareFriendsData;
import com.daltavia.ui.wallet.MyWalletActivity;
import com.daltavia.ui.webview.DetailWebViewActivity;

import app.common3.DeviceUtils;
import app.common3.ResultCode;

import brirovia.cache.BriroViaCache;

import app.web.url.H5UrlConfig;

import com.google.gson.Gson;

import live.group.tag.SyriVelCreator;

import live.melveren.MelveRenLauncher;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import market.core.MarketSdk;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;


import router.Router;

import sharefriends.ShareFriendsHelper;

import welvomex.WelvoMexManager;

import app.common2.ToastUtil;

public class SchemeIntentModule {
    /**
     * Used as the log tag everywhere in this class and also sent as the "upload_avatar_from" extra
     * when opening the avatar upload screen.
     */
    public static final String TAG = "c";
    // 系统push打开app是否已经消费
    public static boolean systemPushConsumed;
    /**
     * Start context for every launch and request callback. checkIntent, trackHuaweiPush and
     * checkLogin read or cast it as an Activity, and the network callbacks drop their results once
     * ActivityUtils.isAlive reports it gone.
     */
    public Context context;
    /**
     * Created lazily on the first showShareDialog call and then reused by later shares on the same
     * instance.
     */
    public ShareFriendsHelper shareHelper;
    /**
     * Passed as-is to the market SDK's wake-up report in handleMarketDeepLink; it starts true and
     * only setTrackEnabled changes it.
     */
    public boolean trackEnabled = true;

    /**
     * Only stores the context; nothing is parsed until checkIntent, parseUri or checkSavedScheme
     * is called.
     */
    public SchemeIntentModule(Context context) {
        this.context = context;
    }

    /**
     * 获取推送消息的参数
     */
    public static JSONObject buildSystemPushParams(Intent pushIntent) {
        // The returned object is never null. It stays empty unless every condition below holds, so
        // callers get an empty object for ordinary intents and for any push after the first one
        // has been consumed.
        JSONObject params = new JSONObject();
        LogHelperKt.logWarning(TAG, "daltavia_push: Intent: " + pushIntent);
        // Four gates: a non-null intent, no earlier consumption in this process, the push scheme,
        // and data present. A null intent is tolerated here, unlike in attachSystemPushExtra.
        if (pushIntent != null && !systemPushConsumed
                && "daltavia_system_push".equals(pushIntent.getScheme())
                && pushIntent.getData() != null) {
            Uri uri = pushIntent.getData();
            String path = uri.getPath();
            // Only the "/active" path yields parameters; other paths leave params empty and the
            // flag unchanged, so a later "/active" push can still be read.
            if (!StringUtils.isEmptyString(path) && "/active".equals(path)) {
                try {
                    JSONObject systemPushParams = new JSONObject();
                    // An absent query parameter comes back as null, and JSONObject.put with a null
                    // value stores nothing for that key, so missing parameters simply do not
                    // appear in the nested object.
                    String marketType = uri.getQueryParameter("market_type");
                    String cId = uri.getQueryParameter("cid");
                    String aId = uri.getQueryParameter("aid");
                    String accountId = uri.getQueryParameter("account_id");
                    systemPushParams.put("market_type", marketType)
                            .put("cid", cId)
                            .put("aid", aId)
                            .put("account_id", accountId);

                    // The four values are nested under one key rather than merged at the top
                    // level, so the result always has either zero keys or this one key.
                    params.put("system_push_params", systemPushParams);

                    LogHelperKt.logWarning(TAG, String.format("daltavia_push params: market_type = %s, cid = %s, aid = %s, account_id = %s",
                            marketType, cId, aId, accountId));
                    // Set only after the JSON was built. The flag is static, so it is shared by
                    // every instance, and nothing in this class sets it back to false; after this,
                    // buildSystemPushParams returns empty and attachSystemPushExtra stops
                    // forwarding.
                    systemPushConsumed = true;
                } catch (Exception e) {
                    // On a JSON error the flag is left false, so a later call with the same intent
                    // can try again; params may already hold nothing at this point.
                    LogHelperKt.logWarning(TAG, "daltavia_push: exception = " + e.getMessage());
                }
            }
        }
        return params;
    }

    /**
     * Copies only the data URI of srcIntent into a fresh Intent stored as a parcelable extra under
     * the push scheme name, which getSystemPushIntent reads back. srcIntent must not be null, and
     * destIntent is returned unchanged apart from the extra so calls can be chained.
     */
    public static Intent attachSystemPushExtra(Intent destIntent, Intent srcIntent) {
        Uri uri = srcIntent.getData();
        if (!systemPushConsumed && uri != null && "daltavia_system_push".equals(srcIntent.getScheme())) {
            destIntent.putExtra("daltavia_system_push", new Intent().setData(uri));
        }
        return destIntent;
    }

    /**
     * Returns null when no extra was attached; otherwise it returns the bare Intent carrying only
     * the original push URI, which can be passed to buildSystemPushParams.
     */
    public static Intent getSystemPushIntent(Intent originIntent) {
        Intent pushIntent = (Intent) originIntent.getParcelableExtra("daltavia_system_push");
        return pushIntent;
    }

    /**
     * 解析 uri
     */
    public SchemeIntentModule parseUri(Uri uri) {
        // Returning this instead of throwing keeps chained calls such as checkIntent working when
        // an intent has no data.
        if (uri == null) {
            LogHelperKt.logDebug(TAG, "parseUri :: uri is null");
            return this;
        }
        LogHelperKt.logWarning(TAG, "parseUri :: uri = " + uri);
        String path = uri.getPath();

        LogHelperKt.logWarning(TAG, "parseUri :: path = " + path);

        // According to the log text, isWelvoMex reports teen mode; while it is true every path is
        // ignored. A URI with no path is skipped too, so the string switch below never sees null.
        if (WelvoMexManager.isWelvoMex() || StringUtils.isEmptyString(path)) {
            LogHelperKt.logAssert(TAG, "parseUri :: path is empty or current in teen mode, skipped");
            return this;
        }

        // Matching is by exact path string. Unknown paths reach default, which only logs. Every
        // case ends with return this, so chaining always works; first_pay returns early, but with
        // the same this.
        switch (path) {
            case "/main_tab": {
                // The tag selects the tab and is required. page is honoured only for the moment
                // tab, for example tag=moment&page=2 gives index 2, while tag=chat&page=2 keeps
                // index -1.
                String tabTag = uri.getQueryParameter("tag");
                String page = uri.getQueryParameter("page");
                boolean isShowOdeJoy = uri.getBooleanQueryParameter("is_show_ode_joy", false);
                if (StringUtils.isEmptyString(tabTag)) {
                    break;
                }
                int tabIndex = TabIndexHelper.getTabIndex(tabTag);
                // -1 is passed on as "no sub-page" whenever page is absent or the tab is not the
                // moment tab.
                int index = -1;
                if (!StringUtils.isEmptyString(page) && "moment".equals(tabTag)) {
                    index = ParseUtils.parseInt(page);
                }
                LogHelperKt.logWarning(TAG, "parseUri :: PATH_MAIN_TAB : tabTag = " + tabTag + ", tabIndex = " + tabIndex
                        + ", index = " + index + ", isShowOdeJoy = " + isShowOdeJoy);
                AppNavigator.openMainTabWithIndex(context, tabIndex, index, isShowOdeJoy);
                break;
            }
            case "/webview": {
                String href = uri.getQueryParameter("href");
                String titleType = uri.getQueryParameter("title_type");
                LogHelperKt.logWarning(TAG, "parseUri :: PATH_WEB_VIEW : href = " + href);
                // One literal href value maps to a fixed page. Otherwise only http and https links
                // are opened, and any other scheme is silently ignored.
                if ("huawei".equals(href)) {
                    openUrl("http://img.example/banner/huawei/nov_one_yuan_purchase.html");
                } else if (href != null && (href.startsWith("http://") || href.startsWith("https://"))) {
                    // Links containing the recall marker are never shown as a web page. Instead
                    // the uid parameter of the embedded link drives the recall dialog, and nothing
                    // happens when uid is missing or empty.
                    if (href.contains("recall-new-year")) {
                        Uri hrefUri = Uri.parse(href);

                        if (hrefUri.getQueryParameterNames().contains("uid")) {
                            String uid = hrefUri.getQueryParameter("uid");
                            if (!StringUtils.isEmptyString(uid)) {
                                UserRecallDialogActivity.Companion.fetchAndShow(context, hrefUri.getQueryParameter("uid"));
                            }
                        }
                    } else {
                        openWebViewWithTitleType(href, titleType);
                    }
                }

                // Tracking runs whichever branch was taken, including ignored hrefs and a null
                // href, so the event records what was requested, not what was opened.
                trackDeepLink(href);
                break;
            }
            case "/common_html": {
                String href = uri.getQueryParameter("url");
                String outComeType = uri.getQueryParameter("type");
                // The tag id is read from the embedded URL before launch_vip or is_new_halfVip are
                // appended, so only parameters already present in it count.
                String sharecardTagId = href == null ? null : Uri.parse(href).getQueryParameter("tag_id");
                String launchVip = uri.getQueryParameter("launch_vip");
                // appendQueryParam leaves href unchanged when either it or the value is empty. For
                // example, a URL ending in /page becomes /page?launch_vip=1, and then
                // /page?launch_vip=1&is_new_halfVip=2.
                href = appendQueryParam(href, "launch_vip", launchVip);

                String is_new_halfVip = uri.getQueryParameter("is_new_halfVip");
                if (!StringUtils.isEmptyString(is_new_halfVip)) {
                    href = appendQueryParam(href, "is_new_halfVip", is_new_halfVip);
                }

                // The scheme check runs after appending, on the final string; launch_vip is also
                // passed separately so the web screen gets it as an extra.
                if (href != null && (href.startsWith("http://") || href.startsWith("https://"))) {
                    openCommonHtml(href, outComeType, sharecardTagId, launchVip);
                }

                trackDeepLink(href);
                break;
            }
            case "/member_detail": {
                String id = uri.getQueryParameter("id");
                LogHelperKt.logWarning(TAG, "parseUri :: PATH_MEMBER_DETAIL : memberId = " + id);
                // The first live room found, checked in the order video, seven, melveRen, PK,
                // decides the source page and room id used for the recommend variant; with no room
                // the plain detail screen opens.
                if (AppUtils.getVideoRoom(context) != null) {
                    String roomId = AppUtils.getVideoRoom(context).room_id;
                    AppNavigator.openMemberDetailWithRecommend(context, id, "page_live_video_room", roomId);
                } else if (AppUtils.getSevenRoom(context) != null) {
                    String roomId = AppUtils.getSevenRoom(context).room_id;
                    AppNavigator.openMemberDetailConditional(context, id, "page_love_video", roomId, null);
                } else if (AppUtils.getMelveRenRoom(context) != null) {
                    String roomId = AppUtils.getMelveRenRoom(context).getRoom_id();
                    AppNavigator.openMemberDetailWithRecommend(context, id, "page_live_love_room", roomId);
                } else if (app.live.gift.LiveRoomHelper.getPkLiveRoom() != null) {
                    String roomId = app.live.gift.LiveRoomHelper.getPkLiveRoom().getRoom_id();
                    AppNavigator.openMemberDetailWithRecommend(context, id, "page_pk_dalsano_video_room", roomId);
                } else {
                    AppNavigator.openMemberDetail(context, id, null);
                }
                break;
            }

            case "/rooms": {
                String roomId = uri.getQueryParameter("id");
                LogHelperKt.logWarning(TAG, "parseUri :: PATH_ROOM : roomId = " + roomId);
                if (!StringUtils.isEmptyString(roomId)) {
                    // The room is only known after the asynchronous fetch; fetchRoomInfo then
                    // leaves the other rooms and enters the audio room in its callback.
                    fetchRoomInfo(roomId);
                }
                break;
            }

            /**
             * 视频房
             */
            case "/video_rooms": {
                String videoRoomId = uri.getQueryParameter("id");
                // With family_task=true the room switch is left to whoever handles the posted
                // event, instead of being fetched here; any other value takes the normal fetch
                // path.
                if (uri.getQueryParameterNames() != null && uri.getQueryParameterNames().contains("family_task") && "true".equals(uri.getQueryParameter("family_task"))) {
                    if (!StringUtils.isEmptyString(videoRoomId)) {
                        EventBusManager.post(new EventSkipPartyRoomWithCheck(videoRoomId));
                    }

                } else {
                    LogHelperKt.logWarning(TAG, "parseUri :: PATH_VIDEO_ROOM : videoRoomId = " + videoRoomId);
                    if (!StringUtils.isEmptyString(videoRoomId)) {
                        fetchVideoRoomInfo(videoRoomId);
                    }
                }
                break;
            }

            /**
             * 派对房
             */
            case "/enter_group":
            // Both paths share one handler with three outcomes: apply for the mic, minimize back
            // to the current group, or switch to another group. Nothing happens when neither flag
            // applies and the id is empty.
            case "/small_team": {
                String syriVelId = uri.getQueryParameter("id");
                boolean applyMic = ParseUtils.parseBooleanOrDefault(uri.getQueryParameter("apply_mic"), false);
                boolean minimize = ParseUtils.parseBooleanOrDefault(uri.getQueryParameter("minimize"), false);
                // The currently open group activity, if any, decides whether the link refers to
                // the current group or to another one.
                LiveGroupActivity liveGroupActivity = InviteDialogGuard.findActivity(LiveGroupActivity.class);
                String currSyriVelId = null;
                if (liveGroupActivity != null) {
                    currSyriVelId = liveGroupActivity.getSyriVelId();
                }
                LogHelperKt.logWarning(TAG, "parseUri :: PATH_ENTER_GROUP : syriVelId = " + syriVelId
                        + ", currSyriVelId = " + currSyriVelId + ", applyMic = " + applyMic + ", minimize = " + minimize
                        + ", liveGroupExist = " + (liveGroupActivity != null));

                // These two branches act on the open group only when the link names no group or
                // names the current one. For example, apply_mic=true with a different id skips
                // them and falls through to the full room switch.
                if (applyMic && liveGroupActivity != null &&
                        (StringUtils.isEmptyString(syriVelId) || syriVelId.equals(currSyriVelId))) {
                    liveGroupActivity.applyMic();

                } else if (minimize && liveGroupActivity != null &&
                        (StringUtils.isEmptyString(syriVelId) || syriVelId.equals(currSyriVelId))) {
                    // Posted to the main thread because it finishes the web page and drives the
                    // group activity's back handling.
                    ThreadUtils.runOnMain(() -> exitWebAndBackGroup(liveGroupActivity));
                } else if (!StringUtils.isEmptyString(syriVelId)) {
                    // Every other kind of live room is closed before starting the new group, so
                    // only one room runs at a time; fetchRoomInfo and fetchVideoRoomInfo use the
                    // same sequence.
                    LiveRoomHelper.exitVideoRoomIfNeeded(context);
                    LiveRoomHelper.exitSyriVelRoom(context);
                    LiveRoomHelper.stopMelveRen(context);
                    LiveRoomHelper.finishLiveRoom(context);
                    LiveRoomHelper.finishSevenRoom(context);
                    LiveRoomHelper.finishStrictVideo(context);
                    LiveRoomHelper.startSyriVel(context, syriVelId, null);
                }
                break;
            }

            case "/web_go_bind_phone": {
                openPhoneAuth();
                break;
            }

            /**
             * 实名认证
             */
            case "/real_name_auth": {
                AuthLauncher.startAuth(context, AuthMode.RP_BIO_ONLY);
                break;
            }

            case "/cashier": {
                String pos = uri.getQueryParameter("pos");
                String swiperIndex = uri.getQueryParameter("swiperIndex");
                String launchVip = uri.getQueryParameter("launch_vip");
                // The raw uri is passed along as well, because gotoCashier reads extra parameters
                // from it that are not pulled out here.
                gotoCashier(uri, pos, swiperIndex, launchVip);
                break;
            }

            case "/product_vips": {
                AppNavigator.gotoBuyVipFromAction(context, null);
                break;
            }

            /**
             * 首冲
             */
            case "/first_pay": {
                // A context that is no longer alive stops the first-pay screen from opening;
                // returning this keeps the chain intact.
                if (!ActivityUtils.isAlive(context)) {
                    return this;
                }
                // Skipped while a payment is already in progress, so a link cannot stack a second
                // pay screen on top.
                if (!InviteDialogGuard.inPaying(context)) {
                    FirstPayActivity.srartFirstPayActivity(context);
                    LogHelperKt.logWarning(TAG, "parseUri :: /first_pay");
                }
                break;
            }

            case "/comment_reply": {
                Intent intent = new Intent(context, CommentReplyActivity.class);
                context.startActivity(intent);
                break;
            }

            /**
             * 心动速配
             */
            case "/cardiac_matching": {
                // When the link came from the in-app web page, that page is closed first, so going
                // back from the match screen skips it.
                if (context instanceof DetailWebViewActivity) {
                    ((DetailWebViewActivity) context).finish();
                }
                Intent intent = new Intent(context, ChatMatchActivity.class);
                context.startActivity(intent);
                break;
            }

            case "/private_customer_service": {
                PrivateCustomeFragment.start(context);
                break;
            }

            case "/conversations": {
                String id = uri.getQueryParameter("id");
                String is_half = uri.getQueryParameter("is_half");
                // Only the exact value "1" enables half mode. The last argument is true in half
                // mode and null otherwise, never false.
                boolean halfModel = "1".equals(is_half);
                LogHelperKt.logWarning(TAG, "parseUri :: PATH_CONVERSATIONS : conversationId = " + id + ", intId = " + id);
                ConversationHelper.navigateToChat(context, id, halfModel, null, halfModel ? true : null);
                break;
            }

            case "/my_wallet": {
                Intent intent = new Intent(context, MyWalletActivity.class);
                context.startActivity(intent);
                break;
            }

            case "/like_list":
            case "/people_like_me": {
                String title = uri.getQueryParameter("title");
                AppNavigator.openSayHiListAfterRequest(context, title);
                break;
            }

            case "/perfect_information": {
                // 完善资料
                Intent intent = new Intent(context, EditInfoActivity.class);
                intent.setAction("edit.member.basic");
                context.startActivity(intent);
                break;
            }

            case "/moment_me": {
                // The result of ExtCurrentMember.mine is dereferenced without a check, so this
                // path requires a current member object.
                BaseMemberBean memberBean = ExtCurrentMember.mine(context);
                AppNavigator.openMemberMoment(context, memberBean.id, "H5页");
                break;
            }

            case "/share_wx": {
                String shareData = uri.getQueryParameter("share_data");
                LogHelperKt.logWarning(TAG, "parseUri :: PATH_SHARE_WX : shareData = " + shareData);
                // 显示分享对话框
                showShareDialog(shareData);
                break;
            }

            case "/edit_interest_tags": {
                Intent intent = new Intent(context, EditInterestTagsActivity.class);
                context.startActivity(intent);
                break;
            }

            case "/luckie_box": {
                EventBusManager.post(new EventOpenLuckieBox());
                LogHelperKt.logWarning(TAG, "parseUri :: /luckie_box");
                break;
            }
            case "/boost_lottery": {
                EventBusManager.post(new EventOpenBoostLottery());
                LogHelperKt.logWarning(TAG, "parseUri :: /boost_lottery");
                break;
            }

            case "/create_group": {
                String jumpStr = uri.getQueryParameter("jump_create_page");
                // When jump_create_page is missing, parseBooleanOrDefault falls back to true;
                // scene is passed on raw, and createGroup substitutes a default name when it is
                // empty.
                boolean jumpBool = ParseUtils.parseBooleanOrDefault(jumpStr, true);
                String scene = uri.getQueryParameter("scene");
                LogHelperKt.logWarning(TAG, "parseUri :: jumpStr = " + jumpStr + ", jumpBool = " + jumpBool + ", scene = " + scene);
                createGroup(jumpBool, scene);
                break;
            }

            case "/web_enter_fast_macth": {
                Router.build2("/message/quick_match").navigate();
                break;
            }

            case "/dialog_webview": {
                String href = uri.getQueryParameter("href");
                // Uses the same http/https rule as /webview, but opens a transparent overlay with
                // no title. Unlike /webview, the link is tracked only when the page actually
                // opens.
                if (href != null && (href.startsWith("http://") || href.startsWith("https://"))) {
                    Intent intent = new Intent(context, QuickPayWebViewActivity.class);
                    intent.putExtra("url", href);
                    intent.putExtra("web_hide_h5_title", true);
                    intent.putExtra("statusbar_transparent", true);
                    intent.putExtra("background_transparent", true);
                    context.startActivity(intent);

                    trackDeepLink(href);
                }
                break;
            }

            case "/blind_date_tab": {
                BaseMemberBean memberBean = ExtCurrentMember.mine(context);
                String time = uri.getQueryParameter("time");

                LogHelperKt.logWarning(TAG, "parseUri :: roomId = " + time);

                // A male member with a time value of at least 20 gets the invite reward page. For
                // example, time=25 opens the web page, while time=10, or a female member, opens
                // the live_love tab.
                if (memberBean.isMale() && ParseUtils.parseInt(time) >= 20) {
                    Intent intent = new Intent(context,
                            DetailWebViewActivity.class);
                    intent.putExtra("url", H5UrlConfig.getInviteRewardUrl());
                    context.startActivity(intent);
                } else {
                    AppNavigator.openMainTab(context, TabIndexHelper.getTabIndex("live_love"));
                }
                break;
            }

            case "/blind_date_moment": {
                Intent intent = new Intent(context, EvvaNixMomentActivity.class);
                context.startActivity(intent);
                break;
            }

            case "/echo_page": {
                Router.build2("/young_user_match_main").navigate();
                break;
            }

            case "/heartbeat_match_page": {
                openHeartbeatMatch();
                break;
            }

            case "/seven_angel_tab": {
                AppNavigator.openMainTab(context, TabIndexHelper.getTabIndex("live_love"));
                break;
            }

            case "/product_roses": {
                Intent intent = new Intent(context, ProductRosesActivity.class);
                context.startActivity(intent);
                break;
            }

            case "/pk_dalsano_room": {
                String liveRoomId = uri.getQueryParameter("id");
                String clickPosition = uri.getQueryParameter("mode");
                // The mode parameter is passed as the click position; the id is passed as given,
                // with no empty check here.
                LiveRoomLauncher.enterRoom(context, liveRoomId, clickPosition, null, true, null, null);
                break;
            }

            case "/one_to_one": {
                String mode = uri.getQueryParameter("mode");
                String targetId = uri.getQueryParameter("targetId");
                // Starts the one-to-one screen directly with the target id and mode as given, and
                // a 0 argument.
                MelveRenActivity.start(context, targetId, mode, 0, null);
                break;
            }

            case "/auth_room": {
                String melveRenRoomId = uri.getQueryParameter("id");
                // Joining waits for the permission request inside MelveRenLauncher rather than
                // starting the room here.
                MelveRenLauncher.requestPermissionsAndJoin(context, melveRenRoomId);
                break;
            }

            // 退出派对房并打开心动
            case "/small_team_target_tab": {
                // Runs on the main thread because the handler finishes activities and switches
                // tabs on MainActivity.
                ThreadUtils.runOnMain(() -> exitGroupAndOpenHeartMoment(uri));
                break;
            }

            case "/recent_visitor": {
                String title = uri.getQueryParameter("title");
                AppNavigator.openVisitorRecord(context, title);
                break;
            }
            case "/setting_bubbles": {
                Intent intent = new Intent(context, MsgBubbleShopActivity.class);
                context.startActivity(intent);
                break;
            }
            case "/bind_phone_number": {
                openBindPhone();
                break;
            }

            case "/moment_detail_new": {
                openMomentDetail(uri);
                break;
            }

            case "/buy_noble": {
                context.startActivity(new Intent(context, NobleVipActivity.class).putExtra("nobel_vip_room", true));
                // The tracker values are set after the screen is launched, so the noble VIP
                // screen's own tracking sees this banner as its source only if it reads them
                // later.
                RoomTypeTracker.INSTANCE.setLastValue(RoomTypeTracker.ClickEvent.VIDEO_AUDIO_BANNER_CLICK.getValue());
                RoomTypeTracker.INSTANCE.setRoomType(RoomTypeTracker.RoomType.NOBLE_VIP_BANNER);
                break;
            }
            case "/half_member_detail": {
                String memberId = uri.getQueryParameter("id");
                // Only the member id is posted; whatever subscribes to the event shows the
                // half-screen detail.
                EventBusManager.post(new LabelBase(memberId));
                break;
            }

            case "/half_pay": {
                // Both stay empty when the user is in no room. The first non-null room, checked in
                // the order video, seven, group, melveRen, PK, fills them; for example, a user in
                // a video room and a group at once is reported from the video room.
                String FromType = "";
                String FromId = "";
                VideoRoom videoRoom = AppUtils.getVideoRoom(context);
                Room sevenAngleRoom = AppUtils.getSevenRoom(context);
                SyriVel syriVelRoom = AppUtils.getSyriVel2(context);
                com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom pkRoom = app.live.gift.LiveRoomHelper.getPkLiveRoom();
                MelveRenRoom melveRenRoom = AppUtils.getMelveRenRoom(context);
                if (videoRoom != null) {
                    FromId = videoRoom.room_id;
                    FromType = "page_live_video_room";
                } else if (sevenAngleRoom != null) {
                    FromId = sevenAngleRoom.room_id;
                    FromType = "page_live_love_room";
                } else if (syriVelRoom != null) {
                    FromId = syriVelRoom.getSmall_team_id();
                    FromType = "small_team_room";
                } else if (melveRenRoom != null) {
                    FromId = melveRenRoom.getRoom_id();
                    FromType = "page_love_video";
                } else if (pkRoom != null) {
                    FromId = pkRoom.getRoom_id();
                    FromType = "page_pk_dalsano_video_room";
                }
                // The rose purchase always opens, with a 0 price argument and whatever source was
                // found.
                AppNavigator.buyRoseWithPrice(context, FromType, FromId, 0);
                break;
            }
            case "/web_go_real_name": {
                checkRealNameAuth();
                break;
            }

            case "/web_go_real_video": {
                AuthLauncher.startAuthWithSource(context, AuthMode.FV_BIO_ONLY, false, 0);
                break;
            }

            case "/web_go_new_profile": {
                Intent intent = new Intent(context, BasicInfoActivity.class);
                context.startActivity(intent);
                break;
            }

            case "/web_go_upload_avatar": {
                Intent intent = new Intent(context, UploadAvatarActivity2.class);
                intent.putExtra("upload_avatar_from", TAG);
                context.startActivity(intent);
                break;
            }
            case "/pay_results": {
                String outTradeNo = uri.getQueryParameter("out_trade_no");
                // A trade number in the link is shown directly with the source "other". Otherwise
                // a pay result saved in preferences is used instead.
                if (!StringUtils.isEmptyString(outTradeNo)) {
                    PayResultActivity.showDetail(context, outTradeNo, null, null, "other");
                } else {
                    String result = PrefUtils.getString(context, "new_vip_pay_result");
                    try {
                        if (!StringUtils.isEmptyString(result)) {
                            // The stored result is cleared before parsing, so it is shown at most
                            // once, even if the JSON later fails to parse.
                            PrefUtils.saveString("new_vip_pay_result", "");
                            ImPayResult imPayResult = GsonUtil.INSTANCE.fromJson(result, ImPayResult.class);
                            // The detail screen appears only when the parsed result has a trade
                            // number and is_agreement equals 1; it uses the stored pay method.
                            if (imPayResult != null && !StringUtils.isEmptyString(imPayResult.getOut_trade_no()) && imPayResult.is_agreement() == 1) {
                                PayResultActivity.showDetail(context, imPayResult.getOut_trade_no(), null, null, imPayResult.getPay_method());
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                break;
            }
            case "/oppo": {
                // The three market-source paths differ only in the type string;
                // handleMarketDeepLink picks the navigation for it and always reports the wake-up.
                handleMarketDeepLink(uri, "oppo");
                break;
            }
            case "/vivo": {
                handleMarketDeepLink(uri, "vivo");
                break;
            }
            case "/pangolin_main":
                handleMarketDeepLink(uri, "pangolin_main");
                break;

            default:
                LogHelperKt.logAssert(TAG, "parseUri :: no maching case found");
                break;
        }
        return this;
    }

    /**
     * Runs on the main thread from the minimize branch. The hosting web page is closed first, then
     * the group activity's back handling runs with true.
     */
    private void exitWebAndBackGroup(LiveGroupActivity liveGroupActivity) {
        if (context instanceof DetailWebViewActivity) {
            ((DetailWebViewActivity) context).finish();
        }
        liveGroupActivity.onBackPressed(true);
    }

    /**
     * Three independent steps: close the hosting web page, leave the open group's chat room, then
     * switch MainActivity to the heart moment tab with tab_id. Any step whose activity is missing
     * is skipped without stopping the others.
     */
    private void exitGroupAndOpenHeartMoment(Uri uri) {
        if (context instanceof DetailWebViewActivity) {
            ((DetailWebViewActivity) context).finish();
        }
        LiveGroupActivity liveGroupActivity = InviteDialogGuard.findActivity(LiveGroupActivity.class);
        if (liveGroupActivity != null) {
            liveGroupActivity.exitChatRoom(true, true);
        }
        MainActivity mainActivity = InviteDialogGuard.findActivity(MainActivity.class);
        String tabId = uri.getQueryParameter("tab_id");
        if (mainActivity != null) {
            mainActivity.gotoHeartMoment(tabId);
        }
    }

    /**
     * 保存uri
     */
    public void saveSchemeUrl(String uri) {
        // Only one URI is kept, under a single cache key, so a later save replaces an earlier one
        // until checkSavedScheme consumes it.
        LogHelperKt.logWarning(TAG, "saveSchemeUrl :: url = " + uri);
        CacheStore.getCache().putString("save_schema_uri", uri);
    }

    public void trackHuaweiPush() {
        // Tracks a push click only when an Activity was launched by the custom scheme on path
        // /main_tab with one fixed "from" value; any other intent returns without tracking.
        if (!(context instanceof Activity)) {
            return;
        }
        Intent intent = ((Activity) context).getIntent();
        String urlScheme = intent.getScheme();
        if (!"daltavia".equals(urlScheme)) {
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        String path = uri.getPath();
        String pushtest = uri.getQueryParameter("from");

        if (!"/main_tab".equals(path) || !"huawei20210408A".equals(pushtest)) {
            return;
        }
        /*判断是否通过华为PUSH进入埋点*/
        SensorsModel sensorsModel = SensorsModel.Companion.build()
                .push_content_type("华为push增长")
                .push_action_type("客户端点击")
                .push_is_first_time(false)
                .push_is_enter_app(true);
        SensorsTracker.INSTANCE.trackSensorsEvent("push_action", sensorsModel);
    }

    public final void showShareDialog(String obj) {
        // The fast-click check guards against repeated taps opening several dialogs. It comes
        // after the empty check, so empty data does not count as a click.
        if (StringUtils.isEmptyString(obj) || DeviceUtils.isFastClick(true)) {
            return;
        }
        try {
            // Any parse or share exception is caught and printed, so malformed share_data never
            // breaks the parseUri switch.
            ShareFriendsData jsonDataBody = new Gson().fromJson(obj, ShareFriendsData.class);
            if (shareHelper == null) {
                shareHelper = new ShareFriendsHelper(context);
            }
            // The share scene is reset to OTHER before every share, because the helper is reused
            // across calls.
            shareHelper.handlePathShareScene(ShareFriendsHelper.ShareScene.OTHER);
            shareHelper.shareModularDataFromDialog(jsonDataBody);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void openUrl(String url) {
        // Opens the page with no title type, so the web screen receives no webpage_title_type
        // extra.
        openWebViewWithTitleType(url, null);
    }

    public final void openWebViewWithTitleType(String url, String titleType) {
        Intent intent = new Intent(context, DetailWebViewActivity.class);
        intent.putExtra("url", url);

        // Maps the text to an int: "none" to -1, "default" to 0, "transparent" to 1. Any other
        // value, or null, leaves the extra unset.
        if ("none".equals(titleType)) {
            intent.putExtra("webpage_title_type", -1);
        } else if ("default".equals(titleType)) {
            intent.putExtra("webpage_title_type", 0);
        } else if ("transparent".equals(titleType)) {
            intent.putExtra("webpage_title_type", 1);
        }

        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * The title type is always set here: "topic" gets 1 and every other outcome type, null
     * included, gets 0. launch_vip is added only when it is non-empty.
     */
    public final void openCommonHtml(String url, String outComeType, String sharecardTagId, String launch_vip) {
        Intent intent = new Intent(context, DetailWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("out_come_type", outComeType);
        intent.putExtra("share_recommand_tag_id", sharecardTagId);
        if ("topic".equals(outComeType)) {
            intent.putExtra("webpage_title_type", 1);
        } else {
            intent.putExtra("webpage_title_type", 0);
        }
        if (!StringUtils.isEmptyString(launch_vip)) {
            intent.putExtra("launch_vip", launch_vip);
        }
        context.startActivity(intent);
    }

    public final String appendQueryParam(String url, String param, String value) {
        // Both the URL and the value must be non-empty. The value is appended as given, without
        // URL encoding, and the choice between "?" and "&" depends on whether the URL already
        // contains "?".
        if (!StringUtils.isEmptyString(value) && !StringUtils.isEmptyString(url)) {
            if (url.contains("?")) {
                url += ("&" + param + "=" + value);
            } else {
                url += ("?" + param + "=" + value);
            }
        }
        return url;
    }

    /**
     * 检查收到的 intent
     */
    public SchemeIntentModule checkIntent() {
        // Only an Activity's own launch intent with the custom scheme is parsed; any other scheme,
        // such as the push scheme, leaves this method without effect.
        if (!(context instanceof Activity)) {
            return this;
        }
        Intent intent = ((Activity) context).getIntent();
        String urlScheme = intent.getScheme();
        if (!"daltavia".equals(urlScheme)) {
            return this;
        }
        // Logged in intent-URI form, so extras appear in the log next to the data URI.
        LogHelperKt.logWarning(TAG, "check :: url = " + intent.toUri(Intent.URI_INTENT_SCHEME));
        Uri uri = intent.getData();
        parseUri(uri);
        return this;
    }

    /**
     * With no member id, the user gets a toast, the splash screen opens and the given context is
     * finished. That context must therefore be an Activity; it is the parameter, not the field.
     */
    public boolean checkLogin(Context context) {
        BaseMemberBean self = ExtCurrentMember.mine(context);
        String memberId = self.id;
        if (StringUtils.isEmptyString(memberId)) {
            ToastUtil.showText("请先登录账户");
            Intent intent = new Intent(context, SplashActivity.class);
            context.startActivity(intent);
            ((Activity) context).finish();
            return false;
        }
        return true;
    }

    /**
     * 检查已保存 url
     */
    public void checkSavedScheme() {
        // A non-empty saved URI is parsed, then removed. parseUri returns normally on every path,
        // so the URI is cleared even when no case matched, and replay happens at most once.
        String url = CacheStore.getCache().getString("save_schema_uri");
        LogHelperKt.logInfo(TAG, "checkSavedScheme :: url = " + url);
        if (!StringUtils.isEmptyString(url)) {
            Uri uri = Uri.parse(url);
            parseUri(uri);
            clearSavedSchemeUrl();
        }
    }

    /**
     * 清除已保存 uri
     */
    public void clearSavedSchemeUrl() {
        LogHelperKt.logWarning(TAG, "clearSavedSchemeUrl ::");
        CacheStore.getCache().remove("save_schema_uri");
    }

    /**
     * 创建派对房
     */
    public final void createGroup(boolean jumpCreatePage, String scene) {
        LogHelperKt.logWarning(TAG, "createGroup :: jumpCreatePage = " + jumpCreatePage + ", scene = " + scene);
        // An empty scene is replaced by a fixed default label, so the creator always gets a name.
        final String sceneName = StringUtils.isEmptyString(scene) ? "路由" : scene;
        // Asks the server whether a group of type 0 can be created; navigation happens only in the
        // callback.
        ApiManager.getInstance().checkSyriVelByType(0).enqueue(new ApiResultCallback<CreateConditionCheckResult, Object>(context) {
            @Override
            public boolean onIResult(CreateConditionCheckResult body, ApiResult apiResult, int code) {
                LogHelperKt.logWarning(TAG, "createGroup :: onIResult :: code = " + code +
                        "\nresult = " + apiResult + "\nbody = " + body);
                // Acts only on the success code with a body; other results are logged and then
                // left to the callback base class.
                if (code == ResultCode.SUCCESS_CODE.getCode() && body != null) {
                    SyriVelCreator.handleConditionCheckResult(SchemeIntentModule.this.context, body, apiResult,
                            false, sceneName, jumpCreatePage, null,
                            true, null, null);
                }
                return true;
            }
        });
    }

    /**
     * The URL is sent as the page URL property and may be null when the link had no href.
     */
    public final void trackDeepLink(String url) {
        SensorsModel sensorsModel = SensorsModel.Companion.build()
                .app_page_url(url);
        SensorsTracker.INSTANCE.trackSensorsEvent("android_deep_link_url", sensorsModel);
    }

    public final void fetchRoomInfo(String roomId) {
        LogHelperKt.logDebug(TAG, "SchemaIntentModule -> fetchRoomInfo ::");
        // The request time is sent in whole seconds.
        long currentTimeSec = System.currentTimeMillis() / 1000;
        ApiManager.getInstance().getRoom(roomId, false, currentTimeSec, "default").enqueue(new Callback<Room>() {
            @Override
            public void onResponse(Call<Room> call, Response<Room> response) {
                // Results that arrive after the context is gone are dropped, so no room starts
                // from a dead screen.
                if (!ActivityUtils.isAlive(context)) {
                    return;
                }
                if (response.isSuccessful()) {
                    Room reachRoom = response.body();
                    LogHelperKt.logDebug(TAG, "SchemaIntentModule -> fetchRoomInfo :: room = " + reachRoom);
                    if (reachRoom != null) {
                        // Every other live room is closed in sequence before entering the audio
                        // room, so only one room stays active.
                        LiveRoomHelper.exitVideoRoomIfNeeded(context);
                        LiveRoomHelper.exitSyriVelRoom(context);
                        LiveRoomHelper.finishSevenRoom(context);
                        LiveRoomHelper.stopMelveRen(context);
                        LiveRoomHelper.finishLiveRoom(context);
                        LiveRoomHelper.finishStrictVideo(context);
                        LiveRoomHelper.enterAudioRoom(context, reachRoom, null);
                        LogHelperKt.logDebug(TAG, "SchemaIntentModule -> fetchRoomInfo :: onResponse :: startLive");
                    }
                } else {
                    // A non-2xx response is shown to the user through ApiManager; no room is left
                    // in that case.
                    ApiManager.showResponseResult(context, response);
                }
            }

            @Override
            public void onFailure(Call<Room> call, Throwable t) {
                if (!ActivityUtils.isAlive(context)) {
                    return;
                }
                ApiManager.showNetworkError(context, "请求失败", t);
            }
        });
    }

    public final void fetchVideoRoomInfo(String videoRoomId) {
        LogHelperKt.logDebug(TAG, "SchemaIntentModule -> fetchVideoRoomInfo ::");
        // The localized system-invite string is sent in the request and set again as the from-type
        // of the started room, so both record the same source.
        LiveRoomHelper.fetchVideoRoomInfo(context, videoRoomId, 1, "", context.getResources().getString(R.string.system_invite), "", 0, new LiveRoomHelper.VideoRoomCallback() {
            @Override
            public void onSuccess2(Response<VideoRoom> response) {
                VideoRoom videoRoom = response.body();
                LogHelperKt.logDebug(TAG, "SchemaIntentModule -> fetchVideoRoomInfo :: room = " + videoRoom);
                if (videoRoom != null) {
                    // The same close-everything sequence as in fetchRoomInfo, run only when the
                    // body is present, before the video room activity starts.
                    LiveRoomHelper.exitVideoRoomIfNeeded(context);
                    LiveRoomHelper.exitSyriVelRoom(context);
                    LiveRoomHelper.stopMelveRen(context);
                    LiveRoomHelper.finishLiveRoom(context);
                    LiveRoomHelper.finishSevenRoom(context);
                    LiveRoomHelper.finishStrictVideo(context);
                    LiveRoomHelper.startVideoRoomActivity(context, videoRoom,
                            VideoRoomExt
                                    .build()
                                    .setFromType(context.getResources().getString(R.string.system_invite)));
                    LogHelperKt.logDebug(TAG, "SchemaIntentModule -> fetchVideoRoomInfo :: onResponse :: startVideoRoom");
                }
            }

            @Override
            public void onError2(Response<VideoRoom> response) {
                // The room id is passed along so that the error handling can refer to the
                // requested room.
                ApiManager.handleResponseWithTarget(context, videoRoomId, response, true);
            }

            @Override
            public void onException2(Throwable throwable) {
                ApiManager.showNetworkError(context, "请求失败", throwable);
            }
        });
    }

    /**
     * Returns null for a missing or empty parameter. getQueryParameter has already decoded the
     * value once, so URLDecoder decodes it a second time; for example "%2520" in the link becomes
     * "%20", then a space. A malformed escape keeps the once-decoded value.
     */
    public final String getDecodeParamValue(Uri uri, String key) {
        String value = uri.getQueryParameter(key);
        if (!StringUtils.isEmptyString(value)) {
            try {
                value = URLDecoder.decode(value);
            } catch (IllegalArgumentException e) {
                LogHelperKt.logDebug(TAG, "getDecodeParamValue :: decode failed, exp = " + e.getMessage());
            }
            LogHelperKt.logDebug(TAG, "getDecodeParamValue :: key=" + key + ", value=" + value);
            return value;
        }
        return null;
    }

    /**
     * 跳转电话认证界面，已有手机号时一并带上
     */
    public final void openPhoneAuth() {
        // A phone number already on the member is passed as an extra so the screen can start with
        // it; a null member object is tolerated here.
        Intent intent = new Intent(context,
                PhoneAuthActivity.class);
        BaseMemberBean self = ExtCurrentMember.mine(context);
        if (self != null && !StringUtils.isEmptyString(self.phone)) {
            intent.putExtra("validated_phone", self.phone);
        }
        context.startActivity(intent);
    }

    /**
     * 实名认证
     */
    public final void checkRealNameAuth() {
        /*已经认证则只提示*/
        if (ExtCurrentMember.mine(context).zhima_auth == V2Member.ZhimaAuth.PASS) {
            // Nothing is launched for a member who already passed the check; otherwise the face
            // setting from the stored configuration decides the auth flow.
            ToastUtil.showText("已认证");
        } else {
            /*读取用户的配置，用于判断 更进一步的实名认证方式*/
            boolean realnameFace = PrefUtils.getConfigurationModel(context).getRealname_face();
            /*跳转实名认证界面*/
            AuthLauncher.startAuthWithFace(context, AuthMode.RP_BIO_ONLY, realnameFace);
        }
    }

    public final void openBindPhone() {
        // Opens the same phone screen as openPhoneAuth, but without passing any known number.
        Intent intent = new Intent();
        intent.setClass(context, PhoneAuthActivity.class);
        context.startActivity(intent);
    }

    public final void gotoCashier(Uri uri, String pos, String swiperIndex, String launchVip) {
        LogHelperKt.logWarning(TAG, "gotoCashier :: uri = " + uri);
        // A null uri ends the call before anything opens; parseUri itself never passes null here.
        if (uri == null) {
            return;
        }
        // is_new_halfVip is always present in the map, defaulting to "3". Age and distance are
        // added only when given; for example, a link with only is_new_halfVip_age=30 yields
        // is_new_halfVip=3 and is_new_halfVip_age=30.
        HashMap<String, String> map = new HashMap<>();
        String is_new_halfVip = uri.getQueryParameter("is_new_halfVip");
        if (StringUtils.isEmptyString(is_new_halfVip)) {
            map.put("is_new_halfVip", "3");
        } else {
            map.put("is_new_halfVip", is_new_halfVip);
        }
        String is_new_halfVip_age = uri.getQueryParameter("is_new_halfVip_age");
        if (!StringUtils.isEmptyString(is_new_halfVip_age)) {
            map.put("is_new_halfVip_age", is_new_halfVip_age);
        }
        String is_new_halfVip_distance = uri.getQueryParameter("is_new_halfVip_distance");
        if (!StringUtils.isEmptyString(is_new_halfVip_distance)) {
            map.put("is_new_halfVip_distance", is_new_halfVip_distance);
        }
        AppNavigator.gotoCashierPage(context, pos, swiperIndex, launchVip, map, 0);
    }

    public final void openMomentDetail(Uri uri) {
        String momentId = uri.getQueryParameter("momentId");
        uri.getQueryParameter("from");
        // The page marker is cached under the moment route before the request, so it is already in
        // place when the detail screen opens.
        BriroViaModel briroViaModel = new BriroViaModel();
        briroViaModel.setPage("msg_help");
        BriroViaCache.Companion.getInstance().cacheBriroVia("/moment/", briroViaModel);
        ApiManager.getInstance().getMoment(momentId).enqueue(new Callback<Moment>() {
            @Override
            public void onResponse(Call<Moment> call, Response<Moment> response) {
                Moment moment = response.body();
                // A missing body ends the flow silently; request failures are ignored as well, so
                // the user sees nothing in either case.
                if (moment == null) {
                    return;
                }
                // Marked as exposed before it is handed to the router as the moment extra.
                moment.exposure = true;
                ArrayList<Object> list = new ArrayList<>();
                list.add(moment);
                Router.build2("/moment/detail")
                        .with("moment", moment)
                        .navigate();
            }

            @Override
            public void onFailure(Call<Moment> call, Throwable t) {

            }
        });
    }

    public final void handleMarketDeepLink(Uri uri, String type) {
        String tab = uri.getQueryParameter("tab");
        String subTab = uri.getQueryParameter("sub_tab");
        String openUrl = uri.getQueryParameter("open_url");
        // open_url is decoded with UTF-8 on top of getQueryParameter's own decoding. On failure it
        // stays null and the navigation gets no URL.
        String openUrlDecode = null;
        if (!StringUtils.isEmptyString(openUrl)) {
            try {
                openUrlDecode = URLDecoder.decode(openUrl, "utf-8");
            } catch (Exception e) {
                LogHelperKt.logDebug(TAG, "handleMarketDeepLink :: decode openUrl failed, exp = " + e.getMessage());
                e.printStackTrace();
            }
        }
        LogHelperKt.logWarning(TAG, "handleMarketDeepLink :: uri = " + uri + ", activeSource = " + type + ", tab = " + tab + ", subTab = " + subTab
                + ", open_url = " + openUrlDecode);
        // The first two types differ only in the name of the back-link parameter ("back_url" or
        // "backurl"); the third restarts with just tab, sub-tab and URL. An unknown type navigates
        // nowhere.
        switch (type) {
            case "oppo": {
                LogHelperKt.logWarning(TAG, "handleMarketDeepLink :: type = oppo");
                AppNavigator.restartMainActivityForDeepLink(context, tab, subTab, openUrlDecode, getDecodeParamValue(uri, "btn_name"), getDecodeParamValue(uri, "back_url"), type);
                break;
            }
            case "vivo": {
                LogHelperKt.logWarning(TAG, "handleMarketDeepLink :: type = vivo");
                AppNavigator.restartMainActivityForDeepLink(context, tab, subTab, openUrlDecode, getDecodeParamValue(uri, "btn_name"), getDecodeParamValue(uri, "backurl"), type);
                break;
            }
            case "pangolin_main": {
                LogHelperKt.logWarning(TAG, "handleMarketDeepLink :: type pingolin_main");
                AppNavigator.restartMainActivityWithUrl(context, tab, subTab, openUrlDecode);
                break;
            }
        }

        // The wake-up report always runs after the switch, even for an unknown type. Its tab and
        // tracking values come from the raw query, together with the current and previous account
        // ids.
        String types = uri.getQueryParameter("type");
        String active_track_type = uri.getQueryParameter("active_track_type");
        String sub_active_track_type = uri.getQueryParameter("sub_active_track_type");
        String accountId = AccountCache.getStore().getMemberId();
        String preUserId = AccountCache.INSTANCE.getPreUserId();
        MarketSdk.getCache().reportDeepLinkWakeUp(tab, types, active_track_type, sub_active_track_type, trackEnabled,
                uri.toString(), accountId, preUserId);
    }

    /**
     * 打开心动速配页面
     */
    public final void openHeartbeatMatch() {
        // Checks the match quota with the server before opening the screen; network failures are
        // ignored without any message.
        ApiManager.getInstance()
                .matchChat(1, 2)
                .enqueue(new Callback<ChatMatchEntity>() {
                    @Override
                    public void onResponse(Call<ChatMatchEntity> call, Response<ChatMatchEntity> response) {
                        if (!ActivityUtils.isAlive(context)) {
                            return;
                        }
                        if (response.isSuccessful()) {
                            // Only the exact message "success" opens the match screen; any other
                            // message in a successful response shows the daily limit toast.
                            if ("success".equals(response.body().getMsg())) {
                                context.startActivity(new Intent(context, ChatMatchActivity.class));
                            } else {
                                ToastUtil.showTextDefault("今天次数用光了，明天再来吧");
                            }
                        } else {
                            ApiManager.showResponseResult(context, response);
                        }
                    }

                    @Override
                    public void onFailure(Call<ChatMatchEntity> call, Throwable t) {

                    }
                });
    }

    public void setTrackEnabled(boolean trackEnabled) {
        // Affects only handleMarketDeepLink calls made after this, since the flag is read when the
        // report is sent.
        this.trackEnabled = trackEnabled;
    }

}
