package com.daltavia.ui.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.iyidui.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.daltavia.ab.ABTabMomentUtil;
import com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper;
import com.daltavia.base.location.model.LocationModel;
import com.daltavia.base.sensors.model.SensorsModel;
import com.daltavia.base.service.PushNotifyService;
import com.daltavia.common.utils.ActivityUtils;
import com.daltavia.common.utils.DateUtil;
import com.daltavia.common.utils.DisplayUtils;
import com.daltavia.common.utils.StatusBarHelper;
import com.daltavia.common.utils.StringUtils;
import com.daltavia.common.utils.ThrottleHandler;
import com.daltavia.core.account.bean.ClientLocation;
import com.daltavia.event.EventBusManager;
import com.daltavia.event.EventHideRecommendMatch;
import com.daltavia.event.EventShowEvvaNixTab;
import com.daltavia.event.EventShowMeRedDot;
import com.daltavia.feature.moment.common.bean.MomentConfigEntity;
import com.daltavia.interfaces.NoDoubleClickListener;
import com.daltavia.market.event.DeepLinkActiveModel;
import com.daltavia.model.config.ConfigurationModel;
import com.daltavia.model.config.V3Configuration;
import com.daltavia.model.config.V3ModuleConfig;
import com.daltavia.model.ext.ExtCurrentMember;
import com.daltavia.model.live.custom.CustomMsg;
import com.daltavia.model.live.custom.CustomMsgType;
import com.daltavia.model.net.ApiResult;
import com.daltavia.receiver.ScreenBroadcastReceiver;
import com.daltavia.ui.base.view.CustomTextHintDialog;
import com.daltavia.ui.base.view.SBottomNavigationBar;
import com.daltavia.ui.gift.GiftDownloadManager;
import com.daltavia.ui.gift.bean.EventSendGiftH5;
import com.daltavia.ui.gift.bean.Gift;
import com.daltavia.ui.gift.bean.GiftConsumeRecord;
import com.daltavia.ui.gift.widget.ConversationGiftSendAndEffectView;
import com.daltavia.ui.gift.widget.GiftActions;
import com.daltavia.ui.gift.widget.GiftPageType;
import com.daltavia.ui.gift.widget.SendGiftsView;
import com.daltavia.ui.home.bean.EventFloatHint;
import com.daltavia.ui.home.bean.EventFollow;
import com.daltavia.ui.home.bean.EventGotoTargetTab;
import com.daltavia.ui.home.dialog.bonus.QualityUserBonusFragment;
import com.daltavia.ui.home.view.QuickFollowDialog;
import com.daltavia.ui.home.view.VideoFloatView;
import com.daltavia.ui.live.audio.seven.bean.Room;
import com.daltavia.ui.live.base.utils.CustomTimerEventQueue;
import com.daltavia.ui.live.love_video.event.EventGravityGif;
import com.daltavia.ui.live.video.BaseLiveInviteDialog;
import com.daltavia.ui.live.video.bean.BoostRedPackageCheckBean;
import com.daltavia.ui.live.video.bean.EventABPost;
import com.daltavia.ui.live.video.bean.GravityInfoBean;
import com.daltavia.ui.live.video.bean.ShowGiftPanelBean;
import com.daltavia.ui.live.video.bean.VideoRoomExt;
import com.daltavia.ui.live.video.events.EventVideoRoomExit;
import com.daltavia.ui.live.video.widget.presenterView.RedEnvelopeFloatView;
import com.daltavia.ui.live.video.widget.view.GravityLevelDetailsDialog;
import com.daltavia.ui.login.NimKickoutActivity;
import com.daltavia.ui.login.UserRecallActivity;
import com.daltavia.ui.logout.events.EventKickout;
import com.daltavia.ui.me.SettingActivity;
import com.daltavia.ui.me.DaltaviaMeFragment2;
import com.daltavia.ui.me.bean.CurrentMember;
import com.daltavia.ui.me.bean.Member;
import com.daltavia.ui.me.bean.V2Member;
import com.daltavia.ui.me.events.EventAudit;
import com.daltavia.ui.me.events.EventHideMeRedDot;
import com.daltavia.ui.me.events.EventReceiveConfig;
import com.daltavia.ui.message.TabConversationFragment;
import com.daltavia.ui.moment.TabMomentFragment;
import com.daltavia.ui.message.bean.v1.event.EventSystemRecommendMatch;
import com.daltavia.ui.message.bean.v1.event.MsgEvent;
import com.daltavia.ui.message.bean.v2.PullMsgRequest;
import com.daltavia.ui.message.bean.v2.event.EventReplyNotificationMsg;
import com.daltavia.ui.message.bean.v2.event.EventReplyNotificationPullMsg;
import com.daltavia.ui.message.bean.v2.event.EventUnreadCount;
import com.daltavia.ui.message.bussiness.ChatMessage;
import com.daltavia.ui.message.bussiness.MessageManager;
import com.daltavia.ui.message.event.EventChatScoreShow;
import com.daltavia.ui.message.event.EventLikeMeBubble;
import com.daltavia.ui.message.event.EventLoadOnePage;
import com.daltavia.ui.message.lifecycle.LifecycleEventBus;
import com.daltavia.ui.message.view.ConversationGiftEffectView;
import com.daltavia.ui.share.ShareInviteDialog;
import com.daltavia.ui.teen_mode.WelvoMexSettingPasswordActivity;
import com.daltavia.view.common.TopFloatView;
import com.daltavia.view.common.TopHeartMatchView;

import abtest.ABTestHelper;
import app.analytics2.SensorsTracker;
import api.ApiManager;
import app.apm.ApmSdk;
import app.AppUtils;
import app.InviteDialogGuard;
import app.TrackHelper;
import app.badge.BadgeManager;
import app.live.PrivateEvvaNix;
import cache.CacheStore;
import task.scheduler.DataCleaner;
import conversation.ConversationSortSwitcher;
import solbemex.SolbeMexUtil;
import app.message.db.AppDatabaseHolder;
import app.common3.DeviceUtils;
import emoji2.EmojiCache;
import app.eventbus.EventBusHelper;
import app.legacy.IntWrapper;
import app.findtab.FindTabRepository;
import app.findtab.IntentExtrasKt;
import app.findtab.StatusBarManager;
import app.findtab.TabIndexHelper;
import app.live.floating.LiveVideoFloatManager;
import app.gift3.GiftResFlag;
import live.gravity.GravityInfoItem;
import app.gray.GrayClickEvent;
import app.gray.GrayEvent;
import app.gray.GrayShowEvent;
import app.gray.GrayTabEvent;
import app.util.GrayscaleHelper;
import app.home.HomeView;
import app.home.MainStartupController;
import app.home.MainViewModel;
import app.home.PermissionUtil;
import app.home.RedDotChecker;
import com.google.gson.Gson;
import app.talnotro.LiveRoomLauncher;
import app.fennoria.FennoRiaHelper;
import app.api.member.SayHiDialogHelper;
import app.message.ConversationHelper;
import message.ConversationSwitches;
import app.message.DailyActionCounter;
import app.message.LikeMeBubbleManager;
import app.message.MessageHelper;
import app.message.MessageTracker;
import app.message.PullMsgQueue;
import app.message.VideoPlayerManager;
import app.misc.ConversationEventDispatcher;
import app.misc.UnreadManager;
import app.permission3.RoomPermissionManager;
import app.live.member.DorraVexManager;
import app.popup.PopupWindows;
import privacy.PrivacyManager;
import router.Router;
import live.group.tag.SyriVelFloatManager;
import app.teen.event.WelvoMexChangeEvent;
import welvomex.WelvoMexManager;
import app.common2.ToastUtil;
import app.util5.AppNavigator;
import app.util5.AppPrefs;
import app.util5.GlobalConfigHolder;
import app.util5.ImageLoader;
import app.util5.LiveRoomHelper;
import app.util5.LogHelperKt;
import app.util5.MmkvPrefs;
import app.util5.PrefUtils;
import app.util5.ThreadUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 程序入口Activity
 */
public class MainActivity extends AppCompatActivity
    implements SBottomNavigationBar.OnTabSelectListener, HomeView {

  public static final String TAG = "MainActivity";
  private String currentTabId;
  private boolean hasBeforePage;
  private boolean mVisible;
  private Handler handler = new Handler();
  private ThrottleHandler ydHandler = new ThrottleHandler(Looper.getMainLooper());
  private boolean hasResultPermission = false;
  private TabHomeFragment homeFragment;
  private TabConversationFragment tabConversationFragment;

  private HashMap msgIdMap = new HashMap<>();
  private TabFindLoveFragment tabCupidFragment;
  private TabMomentFragment tabMomentFragment;
  private DaltaviaMeFragment2 yiduimeFragment;
  private String lastTabId;

  private TopFloatView topFloatView = null;
  private TopHeartMatchView topHeartMatchView = null;
  private ShareInviteDialog liveRoomExitShareDialog;
  private MainStartupController mHomeManager = new MainStartupController(this, this, null, null);
  private String resultString = "";
  private String imei = "", oaid = "", androidId = "";
  private CurrentMember currentMember;
  public int showGender;
  private String from;
  private LocationModel mLocation;
  private FragmentManager mFragmentManager;
  private MainTabManager mHomeTabHelper;
  private Context context;
  private ConfigurationModel configuration;
  private boolean enableGray = false, floatViewShowAllTab = false;
  private ConversationGiftSendAndEffectView conversationGiftSendAndEffectView;
  private VideoFloatView evvaNixMomentFloatView;
  private DeepLinkActiveModel mDeepLinkModel;
  private BoostRedPackageCheckBean checkBeans;
  private RedEnvelopeFloatView mRedEnvelopeFloatView;
  private View welvoMexView;

  public MainActivity() {
    AsmActivityHelper.INSTANCE.recordAtConstructor(this);
  }

  private void apiGetMyInfo() {
    SayHiDialogHelper.fetchCurrentMember(this, new SayHiDialogHelper.MemberCallback() {
      @Override
      public void onResponse(Call<V2Member> call, Response<V2Member> response) {
        if (response.isSuccessful()) {
          final V2Member member = response.body();
          if (member != null) {
            ThreadUtils.runAsync(() -> saveMember(member));

            // 加载用户登录鉴权信息
            RoomPermissionManager.loadPermissions(null);

            //检查红点是否显示
            boolean needShowRedDotWithAuth = new RedDotChecker(context).needShowRedDot(member);
            LogHelperKt.logWarning(TAG, "apiGetMyInfo :: onResponse :: needShowRedDotWithAuth = " + needShowRedDotWithAuth);
            if (needShowRedDotWithAuth) {
              onShowMeRedDot(new EventShowMeRedDot(true, "me"));
            }

            boolean enabled = WelvoMexManager.isWelvoMex();
            if (!enabled) {
              if (member.vip_toast_config > 0) {
                mHomeManager.showGetVideoCardDialog(member.vip_toast_config);
              }
            }

            TabHomeFragment tabHomeFragment =
                (TabHomeFragment) getSupportFragmentManager().findFragmentByTag("home");
            if (tabHomeFragment != null) {
              tabHomeFragment.updateMemberRefreshTopSelectLocation();
            }
            PrefUtils.saveInt("user_register_bgender", member.sex);
            PrefUtils.commit();

            //刷新状态栏地址
            StatusBarManager.getInstance(context).refresh();

            Activity topActivity = AppUtils.getTopActivity(MainActivity.this);
            if (!enabled
                && !(topActivity instanceof UserRecallActivity)
                && !(topActivity instanceof UserRecallDialogActivity)) {
              QuickFollowDialog.show(MainActivity.this, member);
            }
          }
        } else {
          ApiManager.handleResponseSimple(context, response);
        }
      }

      @Override
      public void onFailure(Call<V2Member> call, Throwable t) {
        ApiManager.showNetworkError(context, "请求失败", t);
      }

      private void saveMember(V2Member data) {
        ExtCurrentMember.save(context, data);
      }

    });
  }

  private void checkUserIsRecall() {
    boolean enabled = WelvoMexManager.isWelvoMex();
    if (!enabled) {
      mHomeManager.fetchUserRecall();
    }
  }

  private void cipherDelayTask() {
    if (handler != null) {
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          DataCleaner.INSTANCE.startAll();
        }
      }, 10 * 1000);//延时10s
    }
  }

  private void doDeeplink(Intent intent) {
    mDeepLinkModel = null; //先重置
    String activeSource = intent.getStringExtra("active_source");
    String subTabName = intent.getStringExtra("sub_tab_name");
    String tabName = intent.getStringExtra("tab_name");
    LogHelperKt.logWarning(TAG, "doDeepLink :: activeSource = " + activeSource + ", tabName = " + tabName + ", subTabName = " + subTabName);
    if (!StringUtils.isEmptyString(tabName) && !StringUtils.isEmptyString(subTabName)) {
      EventBusHelper.post(new GrayTabEvent(tabName, subTabName));
    }
    if (!StringUtils.isEmptyString(activeSource)) {
      String backText = intent.getStringExtra("deeplink_back_btn_name");
      String backUrl = intent.getStringExtra("deeplink_back_btn_url");
      if (activeSource.equals("vivo")) {
        if (!StringUtils.isEmptyString(backUrl) && !StringUtils.isEmptyString(backText)) {
          LogHelperKt.logDebug(TAG, "[DeepLink][vivo][post deepLink Event,show back_btn]");
          EventBusManager.postSticky(new DeepLinkActiveModel(backText, backUrl, activeSource));
        }
      } else if (activeSource.equals("oppo")) {
        if (!StringUtils.isEmptyString(backUrl) && !StringUtils.isEmptyString(backText)) {
          LogHelperKt.logDebug(TAG, "[DeepLink][oppo][post deepLink Event,show back_btn]");
          mDeepLinkModel = new DeepLinkActiveModel(backText, backUrl, activeSource);
          EventBusManager.postSticky(mDeepLinkModel);
        } else if (!StringUtils.isEmptyString(backUrl) && StringUtils.isEmptyString(backText)) {
          mDeepLinkModel = new DeepLinkActiveModel(backText, backUrl, activeSource);
        }
      }
    }
  }

  private void doProcessNotifyClick() {
    LogHelperKt.logInfo(TAG, "doProcessNotifyClick");
    AppUtils.finishOtherActivities(this);
    PushNotifyService.Companion.handleNotifyClick(getIntent(), this);
    if (!WelvoMexManager.isWelvoMex()) {
      PushNotifyService.Companion.handlePushIntent(getIntent(), this);
    }
  }

  private void getConversationUiStyle() {
    ABTestHelper.reportExperiment("ued_quick_gift", null);

  }

  private String getSensorsElementContent(String tabId) {
    String elementContent;
    if ("home".equals(tabId)) {
      elementContent = "伊对模块";
    } else if ("live_love".equals(tabId)) {
      elementContent = "相亲模块";
    } else if ("moment".equals(tabId)) {
      elementContent = "动态模块";
    } else if ("msg".equals(tabId)) {
      elementContent = "消息模块";
    } else {
      elementContent = "我的模块";
    }
    return elementContent;
  }


  private void goToLiveRoomByRedPackage() {
    if (checkBeans == null) {
      return;
    }

    String fromType = context.getResources().getString(R.string.system_invite);
    VideoRoomExt videoRoomExt = VideoRoomExt.build().setFromType(fromType)
        .setFromSource(10)
        .setIsHomeRedEnvelope("点击助力红包");
    if (checkBeans.isPKRoomType()) {
      LiveRoomLauncher.enterRoom(context, checkBeans.getRoom_id(), checkBeans.getRoom_type(), null, true,
          videoRoomExt,
          null);
    } else {
      LiveRoomHelper.enterVideoRoomById(context, checkBeans.getRoom_id(), videoRoomExt);
    }

    SensorsTracker.INSTANCE.trackSensorsEvent("mutual_click_template",
        SensorsModel.Companion.build()
            .element_content("助力红包直播间")
            .mutual_object_ID(checkBeans.getMember_id())
            .mutual_object_type("member")
    );
  }


  private boolean handleDeepLinkPressBack() {
    if (mDeepLinkModel != null) {
      if ("oppo".equals(mDeepLinkModel.getActiveSource())
          && !StringUtils.isEmptyString(mDeepLinkModel.getBackUrl())) {
        if (isCurrentLiveVideoTab()) {
          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mDeepLinkModel.getBackUrl()));
          PackageManager pm = getPackageManager();
          List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_ALL);
          if (null != list && list.size() > 0) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityIfNeeded(intent, -1);
            return true;
          }
        }
      }
    }

    return false;
  }

  private void hideFriendGuide() {
    Fragment msgFragment = getSupportFragmentManager().findFragmentByTag("msg");
    if (msgFragment != null) {
      ((TabConversationFragment) msgFragment).hideFriendGuide();
    }
  }

  private void iniWreath(String memberId) {
    ViewStub view = (ViewStub) findViewById(R.id.send_gift);
    if (view == null) return;

    ConversationGiftEffectView conversationGiftEffectView = view.inflate().findViewById(R.id.conversationGiftEffectViews);
    View giftView = conversationGiftEffectView.getView().findViewById(R.id.giftSendAndEffectView);
    conversationGiftSendAndEffectView = (ConversationGiftSendAndEffectView) giftView;
    conversationGiftSendAndEffectView.setViewTypeWithInitData(SendGiftsView.PageScene.MINE,
        GiftPageType.MINE, memberId);
  }

  private void initEvvaNixMomentFloatView() {
    LogHelperKt.logWarning(TAG, "initEvvaNixMomentFloatView()");
    ViewStub view = (ViewStub) findViewById(R.id.viewStub_evvaNixMomentFloatView);
    if (view == null) return;

    // 卡片样式下调整浮窗边距
    if (ABTestHelper.isInGroup("home_card", "A")) {
      ViewGroup.LayoutParams lp = view.getLayoutParams();
      if (lp instanceof RelativeLayout.LayoutParams) {
        RelativeLayout.LayoutParams relativeLp = (RelativeLayout.LayoutParams) lp;
        relativeLp.setMargins(0, 0, DisplayUtils.dp2px(6), DisplayUtils.dp2px(130));
      }
    }

    evvaNixMomentFloatView = (VideoFloatView) view.inflate();
    final View finalView = evvaNixMomentFloatView.findViewById(R.id.avatarViewPager);
    finalView.getViewTreeObserver()
        .addOnGlobalLayoutListener(() -> {
          if (evvaNixMomentFloatView.isShowing() && finalView != null) {
            int[] location = new int[2];
            finalView.getLocationOnScreen(location);
            int x = location[0], y = location[1];
            BaseLiveInviteDialog.Companion.setPosition(x, y);
            location = new int[2];
            View baseLayout = evvaNixMomentFloatView.findViewById(R.id.baseLayout);
            baseLayout.getLocationOnScreen(location);
            int baseX = location[0], baseY = location[1];
            LiveVideoFloatManager.INSTANCE.setScreenBottom(baseX, baseY);
            DorraVexManager.INSTANCE.setFloatMode(baseX, baseY);
            int width = BaseLiveInviteDialog.Companion.getWidth();
            if (width == 0) {
              BaseLiveInviteDialog.Companion.setWidth(finalView.getWidth());
            }
          }
        });
    if (mHomeTabHelper != null) {
      updateEvvaNixMomentFloatView(mHomeTabHelper.getCurrentTabTag());
    }
  }


  private void initCheckMessageSubscriber() {
    ConversationEventDispatcher.INSTANCE.setTaskListener(() -> {
      LogHelperKt.logWarning(TAG, "MessageSubscriber alive...");
      handler.removeCallbacks(mMsgSubscriberCheckTask);
      handler.postDelayed(mMsgSubscriberCheckTask, 60 * 1000);
    });
    handler.postDelayed(mMsgSubscriberCheckTask, 60 * 1000);
  }

  private void initCheckPullMsg() {
    PullMsgQueue.INSTANCE.setListener(() -> {
      LogHelperKt.logWarning(TAG, "PullMsgRequestQueue alive...");
      handler.removeCallbacks(msgCheckTask);
      handler.postDelayed(msgCheckTask, 60 * 1000);
    });
    handler.postDelayed(msgCheckTask, 60 * 1000);
  }

  private void initConversationObserver() {
    LifecycleEventBus.INSTANCE.obtainLiveData("LifecycleEventConstant_CONVERSATION")
        .observeOptionally(false, this, (data) -> LikeMeBubbleManager.INSTANCE.showBubbleIfNeeded(this));
  }

  private void initEnvelope() {
    mRedEnvelopeFloatView = findViewById(R.id.red_envelope_float_view);
    mRedEnvelopeFloatView.setView(new RedEnvelopeFloatView.RedEnvelopeClickListener() {
      @Override
      public void onClick() {
        goToLiveRoomByRedPackage();
        mRedEnvelopeFloatView.hideView(true);
      }
    });

    if (mHomeManager != null) {
      mHomeManager.scheduleRedEnvelopeCheck(1 * 1000, false);
      mHomeManager.setRedEnvelopeListener(onRedEnvelopeLister);
    }
  }

  private void initExceedEvent() {
    com.daltavia.core.common.utils.lifecycle.LifecycleEventBus.INSTANCE.<EventSendGiftH5>liveDataFor("tab_gift")
        .observeConditional(false, this, new Observer<EventSendGiftH5>() {
          @Override
          public void onChanged(EventSendGiftH5 event) {
            if (conversationGiftSendAndEffectView != null && conversationGiftSendAndEffectView.getSendGiftsView() != null) {
              conversationGiftSendAndEffectView.getSendGiftsView().setSendGiftListener(sendGiftListener);
              conversationGiftSendAndEffectView.getSendGiftsView().onH5SendGiftSet(event.getGift(), false, event.getMember(), false);
            }
          }
        });

    com.daltavia.core.common.utils.lifecycle.LifecycleEventBus.INSTANCE.<ShowGiftPanelBean>liveDataFor("tab_gift_show_panel")
        .observeConditional(false, this, new Observer<ShowGiftPanelBean>() {
          @Override
          public void onChanged(ShowGiftPanelBean bean) {
            if (conversationGiftSendAndEffectView != null) {
              conversationGiftSendAndEffectView.sendGift(false, bean.getMMember(), bean.getMMember(), GiftPageType.MINE, true, sendGiftListener, SendGiftsView.GiftMode.AVATAR);
            }
          }
        });

  }

  private void initFragment() {
    mFragmentManager = getSupportFragmentManager();
    mHomeTabHelper = new MainTabManager(this);
    mHomeTabHelper.setupTabs(this);

    ConfigurationModel configuration = PrefUtils.getConfigurationModel(context);
    LogHelperKt.logWarning(TAG,
        "initFragment :: configuration is cupid = " + ((configuration == null) ? "null" : configuration.isMatchmaker()) + ", currentMember is cupid = "
            + currentMember.isMatchmaker);

    PrefUtils.commitInt(MainActivity.this, "tab_index_msg", TabIndexHelper.getTabIndex("msg"));
    PrefUtils.saveBoolean("has_garden_conversation", false);
    notifyUnreadCountView(0);
    notifyReplyNotificationUnreadView(0);//初始值
    if (PrefUtils.getBoolean(context, "vip_show_dot")
        || (!PrefUtils.getBoolean(MainActivity.this, "clicked_me_dot_about_theme")
        && !PrefUtils.getBoolean(MainActivity.this, "clicked_album_button"))
        || !PrefUtils.getBoolean(context, "clicked_skin_store")) {
      onShowMeRedDot(new EventShowMeRedDot(true, "me"));
    }

    CookieSyncManager.createInstance(this);
    Intent activityIntent = getIntent();
    if (activityIntent != null && !StringUtils.isEmptyString(activityIntent.getAction())
        && activityIntent.getAction().equals("reload_tab")) {
      int tabIndex =
          activityIntent.getIntExtra("tab_index", TabIndexHelper.getTabIndex("home"));
      mHomeTabHelper.setCurrentTab(tabIndex);
    } else {
      if (ABTabMomentUtil.getPosMoment(currentMember)) {
        mHomeTabHelper.selectTabById("moment");
      } else {
        mHomeTabHelper.selectTabById("home");
      }
    }
    intentKey(activityIntent);

    ThreadUtils.postOrRun(3 * 1000, () -> {
      momentConfigInit(MainActivity.this);
      return null;
    });
  }

  // 未读回复数
  private void initReplyNotificationUnread() {
    com.daltavia.core.common.utils.lifecycle.LifecycleEventBus.INSTANCE.<Integer>liveDataFor("UnreadManager_COUNT")
        .observeConditional(false, this, new Observer<Integer>() {
          @Override
          public void onChanged(Integer replyCount) {
            MessageHelper.fetchReplyUnreadCount(count -> {
              LogHelperKt.logWarning(TAG, "initReplyNotificationUnread :: replyCount = " + count);
              notifyReplyNotificationUnreadView(count);
            });
          }
        });
  }


  private void initWelvoMexView() {
    WelvoMexManager.initialize();

    ViewStub viewStub = findViewById(R.id.teen_mode);
    if (viewStub == null) return;

    View view = viewStub.inflate();
    welvoMexView = view.findViewById(R.id.cl_home_teen_mode);
    boolean isWelvoMex = WelvoMexManager.isWelvoMex();
    if (isWelvoMex) {
      setupWelvoMex(isWelvoMex);
    }

    WelvoMexManager.checkWelvoMexState(this, true);
    welvoMexView.setOnClickListener(v -> SensorsDataAutoTrackHelper.trackViewOnClick(v));
    view.findViewById(R.id.tv_home_teen_mode_close).setOnClickListener(new NoDoubleClickListener(1000L) {
      @Override
      public void onNoDoubleClick(View v) {
        WelvoMexSettingPasswordActivity.Companion.startWithType(context, 3);
      }
    });
    view.findViewById(R.id.tv_home_teen_mode_setting).setOnClickListener(new NoDoubleClickListener(1000L) {
      @Override
      public void onNoDoubleClick(View v) {
        Intent intent = new Intent(context, SettingActivity.class);
        intent.putExtra("settings_model", 1);
        startActivity(intent);
      }
    });
  }

  private void initTingYun() {
    sayHelloRegister();
    mHomeManager.scheduleCupidRedDot();
  }

  private void initUnreadCount() {
    com.daltavia.core.common.utils.lifecycle.LifecycleEventBus.INSTANCE.<Integer>liveDataFor("UnreadManager_COUNT")
        .observeConditional(true, this, new Observer<Integer>() {
          @Override
          public void onChanged(Integer count) {
            LogHelperKt.logWarning(TAG, "initUnreadCount :: count = " + count);
            if (count > 0) {
              mHomeTabHelper.setFourthTabBadgeText(count > 99 ? "99+" : (count + ""));
            } else {
              mHomeTabHelper.hideFourthTabBadge();
            }
          }
        });
  }

  @SuppressLint("ObsoleteSdkInt")
  private void initWindowTheme() {
    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      getWindow().getDecorView()
          .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
      getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
    StatusBarHelper.applyTransparentStatusBar(this);
  }

  private boolean isCurrentLiveVideoTab() {
    if (mHomeTabHelper != null
        && "live_love".equals(mHomeTabHelper.getCurrentTabTag())) {
      TabFindLoveFragment tabCupidFragment =
          (TabFindLoveFragment) getSupportFragmentManager().findFragmentByTag("live_love");
      return tabCupidFragment != null && tabCupidFragment.isCurrentLiveVideoTab();
    }
    return false;
  }

  private void notifyFlushOnce() {
    EventBusManager.post(new EventLoadOnePage());
  }

  private void notifyUnreadCountView(int conversationUnreadCount) {
    int abdConversationCount = PrefUtils.getIntWithDefault(this, "abd_conversation_count", 0);
    if (ConversationSwitches.INSTANCE.isLiveTopEnabled()) {
      conversationUnreadCount++;
    }
    V3ModuleConfig.ConversationTopLiveSwitch conversationTopLiveSwitch = GlobalConfigHolder.getV3ModuleConfig().getConversation_top_live_switch();
    if (conversationTopLiveSwitch != null) {
      //开关关闭
      if (conversationTopLiveSwitch.getTop_switch() == null || !conversationTopLiveSwitch.getTop_switch()) {
        boolean isSyriVelReaded = PrefUtils.getBoolean(context, "small_team_readed");
        if (PrefUtils.getBooleanWithDefault(context, "show_small_team_type", false)) {
          if (!isSyriVelReaded) {
            conversationUnreadCount = conversationUnreadCount + 1;
          }
        }
      }
    }

    if (PrefUtils.getBooleanWithDefault(this, "has_garden_conversation", false) &&
        !DailyActionCounter.INSTANCE.hasReached("garden_readed", 1, 0, 0)) {
      ++conversationUnreadCount;
    }
    LogHelperKt.logWarning(TAG,
        "notifyUnreadCountView :: conversationUnreadCount = " + conversationUnreadCount + ", abdConversationCount = " + abdConversationCount);
    int unreadCountSum = conversationUnreadCount + abdConversationCount;
    if (unreadCountSum > 0) {
      mHomeTabHelper.setFourthTabBadgeText(unreadCountSum > 99 ? "99+" : "" + unreadCountSum);
    } else {
      mHomeTabHelper.hideFourthTabBadge();
    }

    // 桌面角标
    BadgeManager.updateBadge(unreadCountSum);
  }

  /** The member's teams with unread messages mark the message tab with their count. */
  public void refreshTabTeamUnread(List<com.daltavia.ui.me.bean.Team> teams) {
    java.util.Map<String, String> counts = com.daltavia.utils.CallNotificationUtils.getTeamUnreadCounts(this);
    int unread = 0;
    for (com.daltavia.ui.me.bean.Team team : teams) {
      String count = counts.get(team.id);
      if (count != null && count.matches("\\d+")) {
        unread += Integer.parseInt(count);
      }
    }
    if (unread > 0) {
      mHomeTabHelper.setFourthTabBadgeText(unread > 99 ? "99+" : "" + unread);
    }
  }

  private void notifyUnreadMomentState() {
    MomentConfigEntity momentConfigEntity = PrefUtils.getMomentConfig(context);
    if (momentConfigEntity == null || momentConfigEntity.getTips() == null
        || StringUtils.isEmptyString(momentConfigEntity.getTips().getId())) {
      mHomeTabHelper.hideThirdTabBadge();
      return;
    }
    String showId = PrefUtils.getString(context, "showed_moment_image_id");
    if (momentConfigEntity.getTips().getId().equals(showId)) {
      mHomeTabHelper.hideThirdTabBadge();
    } else {
      mHomeTabHelper.showThirdTabBadge();
    }
  }


  private void postStartActive() {
    ApiManager.getInstance().startActive().enqueue(new Callback<ApiResult>() {
      @Override
      public void onResponse(Call<ApiResult> call, Response<ApiResult> response) {
      }

      @Override
      public void onFailure(Call<ApiResult> call, Throwable t) {
      }
    });
  }

  private void preload() {
    V3ModuleConfig.GiftSetConfig config = GlobalConfigHolder.getV3ModuleConfig().getSet_gift_basic_setting();
    if (config == null || isDestroyed() || isFinishing()) return;

    // 送礼界面
    V3ModuleConfig.GiftSetConfig.GiftSettingBean heart = config.getGift_heart();
    if (heart != null) {
      // 求爱礼物图片
      com.bumptech.glide.Glide.with(context)
          .load(heart.getBg_url())
          .apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA))
          .preload();

      // 求爱礼物标题
      com.bumptech.glide.Glide.with(context)
          .load(heart.getTitle_url())
          .apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA))
          .preload();

      // 兑换背景
      com.bumptech.glide.Glide.with(context)
          .load(heart.getDialog_bg())
          .apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA))
          .preload();

      // 求爱礼物勋章
      com.bumptech.glide.Glide.with(context)
          .load(heart.getMedal_url())
          .apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA))
          .preload();
    }

    V3ModuleConfig.GiftSetConfig.GiftSettingBean love = config.getGift_love();
    if (love != null) {
      // 高额礼物图片
      com.bumptech.glide.Glide.with(context)
          .load(love.getBg_url())
          .apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA))
          .preload();

      // 高额礼物标题
      com.bumptech.glide.Glide.with(context)
          .load(love.getTitle_url())
          .apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA))
          .preload();

      // 兑换背景
      com.bumptech.glide.Glide.with(context)
          .load(love.getDialog_bg())
          .apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA))
          .preload();

      // 高额礼物勋章
      com.bumptech.glide.Glide.with(context)
          .load(love.getMedal_url())
          .apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA))
          .preload();
    }

    V3ModuleConfig.GiftSetConfig.GiftSettingBean luxury = config.getGift_luxury();
    if (luxury != null) {

      // 豪华礼物图片
      com.bumptech.glide.Glide.with(context)
          .load(luxury.getBg_url())
          .apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA))
          .preload();

      // 豪华礼物标题
      com.bumptech.glide.Glide.with(context)
          .load(luxury.getTitle_url())
          .apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA))
          .preload();

      // 兑换背景
      com.bumptech.glide.Glide.with(context)
          .load(luxury.getDialog_bg())
          .apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA))
          .preload();

      // 豪华礼物勋章
      com.bumptech.glide.Glide.with(context)
          .load(luxury.getMedal_url())
          .apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA))
          .preload();

    }
  }

  private void sayHelloRegister() {
    //注册跳转进来
    boolean addGreet = getIntent().getBooleanExtra("say_hello_register_from", false);
    if ("register".equals(from) && addGreet) {

      if (getIntent().getBooleanExtra("say_hello_register_all", false)) {
        mHomeTabHelper.selectTabById("msg");
      }

      //打开会话界面
      String sayHelloConversationId = getIntent().getStringExtra("say_hello_register_conversation_id");
      if (sayHelloConversationId != null) {
        ConversationHelper.jumpToChat(this, sayHelloConversationId);
      }
      //拉取协议
      boolean showAddRegisterGreet = getIntent().getBooleanExtra("say_hello_register_skip", false);
      if (showAddRegisterGreet) {
        mHomeManager.fetchAgreementStatus();
      }
    }
  }

  private void sensorUploadTheme() {

    if ((context.getResources().getConfiguration().uiMode &
        Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
      SensorsTracker.INSTANCE.trackPhoneSystemSetting("暗黑_系统");
    }

  }

  private void sensorsHuaweipushClick() {
    getIntent().getScheme();

  }

  private void setCupidTab(int indexView) {
    if (tabCupidFragment == null) {
      tabCupidFragment =
          (TabFindLoveFragment) getSupportFragmentManager().findFragmentByTag("live_love");
    }
    if (tabCupidFragment != null) {
      tabCupidFragment.showTab(indexView);
    }
  }

  private void setMomentTab(int indexView) {
    if (tabMomentFragment == null) {
      tabMomentFragment =
          (TabMomentFragment) getSupportFragmentManager().findFragmentByTag("moment");
    }
    if (tabMomentFragment != null) {
      tabMomentFragment.outSideSelectTab(indexView);
    }
  }

  private void showGiftEffect(String toAccount, GiftConsumeRecord giftConsumeRecord,
      Gift currentIntoGiftEffect) {

    if (StringUtils.isEmptyString(toAccount)) {
      return;
    }

    CustomMsg customMsg = new CustomMsg(CustomMsgType.SEND_GIFT_ROSE);
    customMsg.giftConsumeRecord = giftConsumeRecord;
    customMsg.gift = currentIntoGiftEffect;
    customMsg.account = currentMember.id;
    customMsg.toAccount = toAccount;
    if (currentIntoGiftEffect != null) {
      if (true == currentIntoGiftEffect.isTenRose) {
        customMsg.tenRose = true;
      }
    }
    conversationGiftSendAndEffectView.showGiftEffect(customMsg, true);
    LogHelperKt.logVerbose(TAG, "showGiftEffect :: customMsg.tenRose = ${customMsg.tenRose}");
  }

  private void syncMsg() {
    LogHelperKt.logWarning(TAG, "syncMsg");
    AppDatabaseHolder.INSTANCE.cleanup();
    MessageHelper.addCurrentMember();
    ConversationEventDispatcher.INSTANCE.start();
    if (currentMember != null && currentMember.id != null) {
      PullMsgQueue.INSTANCE.start(currentMember.id);
    } else {
      PullMsgQueue.INSTANCE.start("");
    }
    cipherDelayTask();

    //拉取未读消息数量
    updateMsgUnreadCount("onConfigureUpdated");

    // 清除系统会话
    MessageManager.deleteConversationByType("small_team");
    MessageManager.deleteConversationByType("chatmatch");
    MessageManager
        .deleteConversationByType("short_video_blind_date");
    MessageManager.deleteConversationByType("likes");

    // 按关注状态更新会话
    MessageManager.updateConversationByFollow();
  }

  private void updateEvvaNixMomentFloatView(String currentTabIndex) {
    if (evvaNixMomentFloatView == null || StringUtils.isEmptyString(currentTabIndex)) {
      return;
    }

    Integer tabIndex = -1;
    switch (currentTabIndex) {
      case "home":
        tabIndex = 0;
        break;
      case "live_love":
        tabIndex = 1;
        break;
      case "moment":
        tabIndex = 3;
        break;
      case "msg":
        tabIndex = 2;
        break;
      case "me":
        tabIndex = 4;
        break;
      default:
        break;
    }

    switch (tabIndex) {
      case 0:
        updateEvvaNixMomentInHomeTab(TabIndexHelper.getTabIndex(currentTabIndex));
        break;

      case 1:
        updateEvvaNixMomentInLiveLoveTab(TabIndexHelper.getTabIndex(currentTabIndex));
        break;
      default:
        if (floatViewShowAllTab) {
          updateEvvaNixMomentInLiveLoveTab(TabIndexHelper.getTabIndex(currentTabIndex));
        } else {
          evvaNixMomentFloatView.hideView();
        }
        break;
    }
  }

  private void updateEvvaNixMomentInLiveLoveTab(int tabIndex) {
    int secondTab = -1;
    TabFindLoveFragment cupidFragment =
        (TabFindLoveFragment) getSupportFragmentManager().findFragmentByTag("live_love");
    if (cupidFragment != null) {
      secondTab = cupidFragment.getCurTabIndex();
    } else {
      LogHelperKt.logVerbose(TAG, "tabCupidFragment is null :: VideoFloatView");
    }
    if (evvaNixMomentFloatView != null) {
      evvaNixMomentFloatView.setView(this, tabIndex, secondTab);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void appBusOnPushMsg(MsgEvent event) {
    if (event != null && event.getContent() != null) {
      ChatMessage content = event.getContent();
      LogHelperKt.logWarning(TAG, "appBusOnPushMsg :: type = " + content.getMsgType() + ", from = " + content.getFrom());
      PullMsgQueue.INSTANCE.refresh();
      if (mVisible) {
        topFloatView.showMsg(content, "");
      }
    }
  }

  public Boolean checkTabConversationShowingPrompt() {
    boolean retVal = false;
    Fragment msgFragment = getSupportFragmentManager().findFragmentByTag("msg");
    if (msgFragment != null) {
      retVal = ((TabConversationFragment) msgFragment).checkChatToMicPromptShowing();
    }
    LogHelperKt.logVerbose(TAG, "checkTabConversationShowingPrompt :: " + " retVal = " + retVal);
    return retVal;
  }

  public void dealTopMomentFromPush() {
    String topMomentId = getIntent().getStringExtra("notify_moment_id");
    if (StringUtils.isEmptyString(topMomentId)) {
      String pushType = getIntent().getStringExtra("intent_key_push");
      if (!"top_moment".equals(pushType)) {
        return;
      }
      LogHelperKt.logWarning("dealTopMomentFromPush", "pushType:" + pushType);
      if (StringUtils.isEmptyString(pushType)) {
        return;
      }
      topMomentId = getIntent().getStringExtra(pushType);
      LogHelperKt.logWarning("dealTopMomentFromPush", "topMomentId:" + topMomentId);
      if (StringUtils.isEmptyString(topMomentId)) {
        return;
      }
    }
    Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
    Matcher matcher = p.matcher(topMomentId);
    if (matcher.find()) {
      return;
    }
    mHomeTabHelper.selectTabById("moment");
    tabMomentFragment =
        (TabMomentFragment) getSupportFragmentManager().findFragmentByTag("moment");

    final String finalTopMomentId = topMomentId;
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        tabMomentFragment =
            (TabMomentFragment) getSupportFragmentManager().findFragmentByTag("moment");
        if (tabMomentFragment != null) {
          tabMomentFragment.refreshWithTopMoment(finalTopMomentId);
        }
      }
    }, 1000);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void eventGif(EventGravityGif eventGravityGif) {
    if (InviteDialogGuard.getTopActivity() instanceof MainActivity) {
      if (GiftResFlag.INSTANCE.isEnabled()) {
        GiftResFlag.INSTANCE.setEnabled(false);
        if (conversationGiftSendAndEffectView != null
            && conversationGiftSendAndEffectView.getSendGiftsView() != null) {
          conversationGiftSendAndEffectView.getSendGiftsView().setDialogKeepGiving(this);
        }
      }
    }
  }

  @Override
  public void exit() {
    finish();
  }

  @Override
  public Resources getResources() {
    Resources resources = super.getResources();
    Configuration config = resources.getConfiguration();
    DisplayMetrics display = resources.getDisplayMetrics();
    float fontScale = config.fontScale;
    if (fontScale > 1.2f) {
      config.fontScale = 1.2f;
      resources = createConfigurationContext(config).getResources();
      display.scaledDensity = display.density * config.fontScale;
    }
    return resources;
  }


  @NonNull
  @Override
  public String getSchemeUrl() {
    return (getIntent() != null) ? getIntent().getDataString() : null;
  }

  public void gotoHeartMoment(String tabId) {
    hasBeforePage = true;
    mHomeTabHelper.selectTabById("live_love");
    EventBusManager.postSticky(new EventGotoTargetTab(tabId));
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void gravityLevel(GravityInfoItem gravityInfoItem) {
    if (conversationGiftSendAndEffectView != null && conversationGiftSendAndEffectView.getSendGiftsView() != null) {
      if (gravityInfoItem.getGravityInfo() != null && InviteDialogGuard.getTopActivity() instanceof MainActivity) {

        conversationGiftSendAndEffectView.getSendGiftsView().setGravityLevel(gravityInfoItem.getGravityInfo(), false);
      }
    }
  }

  public void hiddenTopHeartMatchView() {
    LogHelperKt.logVerbose(TAG, "hiddenTopHeartMatchView()");
    if (topHeartMatchView != null) {
      topHeartMatchView.setVisibility(View.GONE);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void hideRecommendMatch(EventHideRecommendMatch event) {
    if (topHeartMatchView != null) {
      if (topHeartMatchView.getVisibility() == View.VISIBLE) {
        topHeartMatchView.hideWithAnimation();
      }
    }
  }

  public void intentKey(Intent intent) {
    if (intent == null) {
      return;
    }
    String intentkey = intent.getStringExtra("intent_key_push");
    if (intentkey != null) {
      if (intentkey.contains("home_recommend")) {
        mHomeTabHelper.selectTabById("home");
      } else if (intentkey.contains("cupid")) {
        mHomeTabHelper.selectTabById("live_love");
      } else if (intentkey.contains("msg")) {
        mHomeTabHelper.selectTabById("msg");
      } else if (intentkey.contains("moment")) {
        mHomeTabHelper.selectTabById("moment");
      } else if (intentkey.contains("mine")) {
        mHomeTabHelper.selectTabById("me");
      }
    }
  }

  public boolean isUpdateDialogShowing() {
    return mHomeManager.isUpdateDialogShowing();
  }

  public void momentConfigInit(Context context) {
    ApiManager.getInstance().getMomentConfig().enqueue(new Callback<MomentConfigEntity>() {
      @Override
      public void onResponse(Call<MomentConfigEntity> call, Response<MomentConfigEntity> response) {
        if (response.isSuccessful()) {
          MomentConfigEntity mMomentConfigEntity = response.body();
          if (mMomentConfigEntity != null) {
            PrefUtils.commitString(context, "moment_config", new Gson().toJson(mMomentConfigEntity));
            notifyUnreadMomentState();
          }
          LogHelperKt.logWarning(TAG, "momentConfigInit :: onResponse :: momentConfigEntity = " + mMomentConfigEntity);
        }
      }

      @Override
      public void onFailure(Call<MomentConfigEntity> call, Throwable t) {
        LogHelperKt.logWarning(TAG, "momentConfigInit :: onFailure :: message = " + t.getMessage());
      }
    });
  }

  public void notifyConversationUnreadCount() {
    LogHelperKt.logWarning(TAG, "notifyConversationUnreadCount ::");
    MessageHelper.fetchReplyUnreadCount(count -> notifyReplyNotificationUnreadView(count));

  }

  public void notifyReplyNotificationUnreadView(int xiaoyi_curation_msg_groupchat_unReadCount) {
    LogHelperKt.logWarning(TAG, "ReplyNotificationUnreadView :: notification_msg unReadCount="
        + xiaoyi_curation_msg_groupchat_unReadCount);

    if (xiaoyi_curation_msg_groupchat_unReadCount > 0) {
      if (mHomeTabHelper != null) {
        mHomeTabHelper.setThirdTabBadgeText(xiaoyi_curation_msg_groupchat_unReadCount > 99 ?
            "99+" : ("" + xiaoyi_curation_msg_groupchat_unReadCount));
      }
    } else {
      if (mHomeTabHelper != null) {
        mHomeTabHelper.hideThirdTabBadge();
      }
    }
    EventBusManager.postSticky(new IntWrapper(xiaoyi_curation_msg_groupchat_unReadCount));
  }

  @Override
  public void onBackPressed() {
    SensorsTracker.INSTANCE.trackDefaultEvent();
    if (handleDeepLinkPressBack()) return;
    if (conversationGiftSendAndEffectView.getSendGiftsView().getVisibility() == View.VISIBLE) {

      conversationGiftSendAndEffectView.getSendGiftsView().hide();
      return;
    }

    if (hasBeforePage) {//从心动时刻退出时，返回首页
      hasBeforePage = false;
      mHomeTabHelper.selectTabById("home");
      return;
    }


    //视频全屏时，退出全屏模式
    if (VideoPlayerManager.Companion.backFromFullscreen(this)) {
      Map<String, VideoPlayerManager> playerMap =
          VideoPlayerManager.Companion.getPlayerMap();
      if (!playerMap.isEmpty()) {
        for (VideoPlayerManager playerManager : playerMap.values()) {
          if (playerManager.getController() != null) {
            playerManager.getController().exitFullscreen(true);
          }
        }
      }
      VideoPlayerManager.Companion.setShowType(4);
      return;
    }

    if (WelvoMexManager.isWelvoMex()) {
      mHomeManager.showExitConfirm();
      return;
    }

    if (configuration != null && configuration.getHighPraiseDays() > 0) {
      configuration.getHighPraiseDays();
    }
    if (configuration != null && configuration.getHighPraiseDayOfCounts() > 0) {
      configuration.getHighPraiseDayOfCounts();
    }
    PrefUtils.getIntWithDefault(context,
        "high_praise_counts" + DateUtil.today(),
        0);
    super.onBackPressed();
  }

  @Override
  public void onConfigurationChanged(@NonNull Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    EventBusManager.post(new GrayClickEvent());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    setContentView(R.layout.daltavia_activity_main);
    initWindowTheme();

    EventBusManager.register(this);
    ThreadUtils.runAsync(() -> SolbeMexUtil.INSTANCE.checkWhiteListCrash());

    context = this;

    Intent intent = getIntent();
    from = intent.getStringExtra("page_from");
    LogHelperKt.logWarning(TAG,
        "onCreate :: " + "savedInstanceState = " + savedInstanceState + ", " + "from = " + from);

    currentMember = ExtCurrentMember.mine(this);

    if (!mHomeManager.initialize(currentMember)) {
      LogHelperKt.logDebug(TAG, "onCreate :: init failed, abort");
      AsmActivityHelper.INSTANCE.recordAtOnCreate(this);
      return;
    }
    mHomeManager.initStartupComponents();
    mHomeManager.initApp(new ViewModelProvider(this).get(MainViewModel.class),
        PermissionUtil.INSTANCE.checkLocationPermission(this));
    mHomeManager.initSocketEnv();
    mHomeManager.configureApm();
    mHomeManager.triggerPluginAndGiftInit();
    TabIndexHelper.resetDailyFlags(currentMember);

    doProcessNotifyClick();
    postStartActive();

    configuration = PrefUtils.getConfigurationModel(this);

    initWelvoMexView();

    checkUserIsRecall();

    iniWreath(currentMember.member_id);
    initEnvelope();

    //红包礼物埋点
    ThreadUtils.postOrRun(10 * 1000, () -> {
      Map<String, String> params = new HashMap<>();
      GiftDownloadManager giftDownloadManager = GiftDownloadManager.INSTANCE;
      params.put("new_register", giftDownloadManager.getNewRegisterTag() + "");
      params.put("is_install", PrivacyManager.agreedFlag + "");
      ApmSdk.getCache().record("/feature/gift/download_check", params);
      giftDownloadManager.downloadGiftResIfDue(0, 10);

      return null;
    });

    //清理add emoji 在数据库的缓存，防止过大
    ThreadUtils.runAsync(() -> EmojiCache.INSTANCE.cleanCacheWhenExpired());

    //请求emoji数据
    ThreadUtils.postOrRun(3 * 1000, () -> {
      EmojiCache.INSTANCE.fetchEmojiTabs();
      return null;
    });

    // 若账号发生变化清空极速速配界面缓存
    AppUtils.clearFastMomentSaveWithAccountsChanged(currentMember.id);

    if (PrefUtils.getInt(context, "msg_first_guide_friend") == 1) {
      MmkvPrefs.putInt("msg_first_guide_friend", 1);
    }

    initFragment();
    topFloatView = (TopFloatView) findViewById(R.id.top_float_view);
    topHeartMatchView = (TopHeartMatchView) findViewById(R.id.top_float_heart_match);
    mHomeManager.handleSchemeDone();
    mHomeManager.checkScheme();
    mHomeManager.checkAppUpdate();
    mHomeManager.saveRegisterAt();
    mHomeManager.reportDeviceToken();
    apiGetMyInfo();

    if (currentMember.sex == 0 && !"register".equals(from)) {
      mHomeManager.checkMaleDailyReception();
    } else {
      mHomeManager.uploadGeoLocation();
    }
    /** 注册unband手机号校验标识 */
    PrefUtils.saveBoolean("register_unbind_phone", false);
    mHomeManager.scheduleVipCheck();

    if (currentMember == null || !currentMember.isMatchmaker) {
      mHomeManager.scheduleInviteDialog(5 * 1000);
      mHomeManager.scheduleSevenInvite(7 * 1000);
    }

    getWindow().getDecorView().post(() -> initEvvaNixMomentFloatView());

    CustomTimerEventQueue.INSTANCE.start();

    initConversationObserver();
    syncMsg();


    // 上报表情数量
    mHomeManager.reportEmojiCount();

    getWindow().getDecorView().post(new Runnable() {
      @Override
      public void run() {
        int navBarHeight = DisplayUtils.getNavigationBarHeight(MainActivity.this);
        CacheStore.getNotClearCache().putInt("navBarHeight", navBarHeight);

      }
    });

    StatusBarHelper.adjustStatusBarPadding(topFloatView);
    StatusBarHelper.adjustStatusBarPadding(topHeartMatchView);


    dealTopMomentFromPush();

    mHomeManager.clearGtFiles();
    mHomeManager.loadSyriVelTags();

    //拉取tab数据
    FindTabRepository.INSTANCE.initTabs();
    ScreenBroadcastReceiver.Companion.registerScreenReceiver(this);

    sensorUploadTheme();
    getConversationUiStyle();
    initTingYun();
    initUnreadCount();
    initReplyNotificationUnread();
    initExceedEvent();
    V3ModuleConfig moduleConfig = GlobalConfigHolder.getV3ModuleConfig();
    floatViewShowAllTab = moduleConfig.getFootprint_witch_all();
    enableGray = moduleConfig.is_show_gray_mask() == 1;

    mHomeManager.fetchQualityUserBonus();
    mHomeManager.giftList.observe(this, list -> {
      QualityUserBonusFragment.displayBonusData(getSupportFragmentManager(), list);
    });
    AsmActivityHelper.INSTANCE.recordAtOnCreate(this);
  }

  @Override
  public void onDestroy() {
    ConversationEventDispatcher.INSTANCE.setTaskListener(null);
    PullMsgQueue.INSTANCE.setListener(null);
    // 清理 handler, 避免内存泄漏
    handler.removeCallbacksAndMessages(null);
    ydHandler = null;
    if (evvaNixMomentFloatView != null) {
      evvaNixMomentFloatView.destroy();
    }
    EventBusManager.unregister(this);
    ScreenBroadcastReceiver.unregisterScreenReceiver(this);
    AppPrefs.putString("my_temporary_comment", null);
    tabCupidFragment = null;
    tabMomentFragment = null;
    homeFragment = null;
    yiduimeFragment = null;

    try {
      mHomeTabHelper.clearAllTabs();
      mHomeManager.cleanupMain();
    } catch (Exception e) {
      LogHelperKt.logDebug(TAG, "onDestroy :: unable to unbind DaltaviaService");
      e.printStackTrace();
    }

    PrivateEvvaNix.Companion.getInstance().dismissDialog();
    SyriVelFloatManager.INSTANCE.removeFloatView(false);

    // 直播间悬浮窗口
    LiveVideoFloatManager.INSTANCE.removeFloatView(false);
    // PK 悬浮窗口
    DorraVexManager.INSTANCE.destroy(true);

    // 红包悬浮窗口
    if (mRedEnvelopeFloatView != null) {
      mRedEnvelopeFloatView.clear();
    }

    super.onDestroy();
    AsmActivityHelper.INSTANCE.recordAtOnDestroy(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onHideMeRedDot(EventHideMeRedDot eventHideMeRedDot) {
    LogHelperKt.logWarning(TAG, "onHideMeRedDot ::");
    if (eventHideMeRedDot.isHide()
        && !PrefUtils.getBoolean(MainActivity.this, "vip_show_dot")) { //是会员不用隐藏我的红点
      mHomeTabHelper.hideSecondTabBadge();
    }
    preload();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMeKickedOut(EventKickout kickout) {
    if (!ActivityUtils.isAlive(this)) {
      return;
    }

    String reason = "接举报您的账号涉嫌:\n"
        + kickout.getKickoutEvent().getReason()
        + "\n点击联系客服";
    new CustomTextHintDialog(this).setTitleText(reason)
        .setOnClickListener(new CustomTextHintDialog.ClickListener() {
          @Override
          public void onPositiveClick(CustomTextHintDialog dialog) {
            AppNavigator.fetchGhbToken(MainActivity.this, false);
          }

          @Override
          public void onNegativeClick(CustomTextHintDialog dialog) {
          }
        }).show();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onNewFollow(EventFollow event) {
    topFloatView.showFollow(event.getFollow().follower, false);
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
    mHomeManager.checkScheme();

    PullMsgQueue.INSTANCE.refresh();

    PushNotifyService.Companion.handleNotifyClick(intent, this);
    if (!WelvoMexManager.isWelvoMex()) {
      PushNotifyService.Companion.handlePushIntent(intent, this);
    }

    String action = intent.getAction();
    if (StringUtils.isEmptyString(action)) {
      LogHelperKt.logWarning(TAG, "onNewIntent :: intent action is emtpy, skipped");
      return;
    }

    LogHelperKt.logWarning(TAG,
        "onNewIntent :: intent : action = " + action + ", extras = " + IntentExtrasKt.describeExtras(intent));
    if ("reload_tab".equals(action)) {
      int tabIndex = intent.getIntExtra("tab_index", TabIndexHelper.getTabIndex("home"));
      boolean isShowOdeJoy = intent.getBooleanExtra("is_show_ode_joy", false);
      if (tabIndex == TabIndexHelper.INSTANCE.getLiveLoveTabIndex() && !isShowOdeJoy) {
        if (mHomeTabHelper != null) {
          mHomeTabHelper.selectTabById("home");
          onShowTab(new EventShowEvvaNixTab(EventShowEvvaNixTab.TabType.VIDEO_BLIND_DATE));
        }
      } else {
        if (mHomeTabHelper != null) {
          mHomeTabHelper.setCurrentTab(tabIndex);
        }
      }
      doDeeplink(intent);

      int outsideIndex = intent.getIntExtra("index", -1);
      int liveIndex = intent.getIntExtra("live_index", -1);
      if (outsideIndex != -1) {//打开动态的某一个栏目
        setMomentTab(outsideIndex);
      }

      if (liveIndex != -1) {//打开心动的某一个栏目
        setCupidTab(liveIndex);
      }
      intentKey(intent);
    }

    String webUrl = intent.getStringExtra("deeplink_open_url");
    if (webUrl != null && (webUrl.startsWith("http://") || webUrl.startsWith("https://"))) {
      LogHelperKt.logWarning(TAG, "onNewIntent :: open url = " + webUrl);
      Router.build2("/webview")
          .setString("page_url", webUrl)
          .go();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    mVisible = false;
    mHomeManager.pauseServices();
    if (evvaNixMomentFloatView != null) {
      evvaNixMomentFloatView.pauseTimer();
    }
    AsmActivityHelper.INSTANCE.recordAtOnPause(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onReceiveAvatarStatusChange(EventAudit eventAudit) {
    try {
      int status = eventAudit.getAudit().getAvatar();
      if (status > 0) {
        currentMember.avatar_status = 0;
      } else if (status < 0) {
        currentMember.avatar_status = 3;
      }
      ExtCurrentMember.save(this, currentMember);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onReceiveFloatHint(EventFloatHint event) {
    if (ExtCurrentMember.mine(this).sex == 0) {
      topFloatView.showHint(event.getFloatHint());
      SensorsTracker.INSTANCE.trackPopupExpose("新女注册弹窗展示", "top",null);
    }
  }

  /**
   * 接收回复通知，刷新聊天界面
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onReceiveReplyNotification(EventReplyNotificationMsg mReplyNotificationMsg) {
    LogHelperKt.logWarning(TAG, "onReceiveReplyNotification :: notification_msg");
    //重新拉取服务器消息
    if (getSupportFragmentManager() != null
        && null
        != getSupportFragmentManager().findFragmentByTag("moment")) {
      EventBusManager.post(new EventReplyNotificationPullMsg());
    } else {
      //拉取未读消息数量
      mReplyNotificationMsg.getFrom();
      UnreadManager.INSTANCE.refresh();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onReceiveSystemRecommendMatch(EventSystemRecommendMatch event) {
    CustomMsg customMsg = event.getCustomMsg();
    CurrentMember currentMember = ExtCurrentMember.mine(this);
    if (currentMember != null && !currentMember.isMatchmaker) {
      if (AppUtils.getTopActivity(this) == this) {
        hideFriendGuide();
        //检查当前是否正在显示发语音或图片的提示
        if (checkTabConversationShowingPrompt()) {
          return;
        }

        //检查红心匹配弹窗设置
        boolean isSettingOn =
            CacheStore.getCache().getBoolean("chat_match_dialog_show",
                true);
        if (!isSettingOn) {
          return;
        }
        topHeartMatchView.showSystemRecommendMatch(customMsg);
      }
    }

    //拉取未读消息数量
    PullMsgQueue.INSTANCE.refresh();
    UnreadManager.INSTANCE.refresh();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onReceiveV3Config(EventReceiveConfig eventReceiveConfig) {
    if (V3Configuration.NewMemberGuideStrategyConfig.Companion.isTargetUser(this)) {
      mHomeTabHelper.hideSecondTabBadge();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    LogHelperKt.logWarning(TAG,
        "onRequestPermissionsResult :: requestCode = " + requestCode + ", grantResults length = "
            + grantResults.length + ", permissions length = " + permissions.length);
    if (requestCode == 200 && !hasResultPermission) {
      hasResultPermission = true;
      boolean hasDeniedPermission = false;
      for (int aGrantResult : grantResults) {
        LogHelperKt.logWarning(TAG, "onRequestPermissionsResult :: result = " + aGrantResult);
        if (aGrantResult != PackageManager.PERMISSION_GRANTED) {
          hasDeniedPermission = true;
        }
      }

      LogHelperKt.logWarning(TAG,
          "onRequestPermissionsResult :: hasDeniedPermission = " + hasDeniedPermission);
      if (!hasDeniedPermission) {
        Room room = PrefUtils.getRoom(context);
        if (null != room) {
          LiveRoomHelper.enterAudioRoom(context, room, null);
        }
      }
      hasResultPermission = false;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    mVisible = true;
    LogHelperKt.logWarning(TAG, "onResume ::");
    mHomeManager.resumeServices();
    // 检查消息未读数量
    UnreadManager.INSTANCE.refresh();

    InviteDialogGuard.resetGotEvvaNixMomentTime();

    updateEvvaNixMomentFloatView(mHomeTabHelper.getCurrentTabTag());
    mHomeTabHelper.refreshTabIconsDelayed();
    mHomeManager.scheduleCupidTask();
    mHomeManager.initSetLocationPermission();

    //用户账号被踢出，需重新登录
    if (PrefUtils.getBooleanWithDefault(MainActivity.this, "netease_im_kick_out", false)) {
      NimKickoutActivity.Companion.start(MainActivity.this);
    }


    if (GiftResFlag.INSTANCE.isEnabled()) {
      GiftResFlag.INSTANCE.setEnabled(false);
      if (conversationGiftSendAndEffectView != null
          && conversationGiftSendAndEffectView.getSendGiftsView() != null) {
        conversationGiftSendAndEffectView.getSendGiftsView().setDialogKeepGiving(this);
      }
    }

    AsmActivityHelper.INSTANCE.recordAtOnResume(this);

  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onShowMeRedDot(EventShowMeRedDot eventShowMeRedDot) {
    String tabName = eventShowMeRedDot.getTagName() == null ? "" : eventShowMeRedDot.getTagName();
    LogHelperKt.logWarning(TAG, "onShowMeRedDot :: isShow = " + eventShowMeRedDot.isShow() + ", tagName = " + tabName);
    switch (tabName) {
      case "me":
        if (eventShowMeRedDot.isShow() && !V3Configuration.NewMemberGuideStrategyConfig.Companion.isTargetUser(this)) {
          mHomeTabHelper.showSecondTabBadge();
        }
        break;
      case "live_love":
        if (eventShowMeRedDot.isShow()) {
          mHomeTabHelper.showFirstTabBadge();
        } else {
          mHomeTabHelper.hideFirstTabBadge();
        }
        break;
      default:
        break;
    }

  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onShowTab(EventShowEvvaNixTab event) {
    TabHomeFragment tabHomeFragment = ((TabHomeFragment) getSupportFragmentManager().findFragmentByTag("home"));
    if (tabHomeFragment != null) {
      tabHomeFragment.relocateTab(new GrayTabEvent("home", "find_love"));
    }

  }

  @Override
  public void onStop() {
    super.onStop();
    BaseLiveInviteDialog.Companion.setPosition(BaseLiveInviteDialog.Companion.getDefaultPosition(), BaseLiveInviteDialog.Companion.getDefaultPosition());
  }

  @Override
  public void onTabChanged(String tabId) {//底部导航切换tab
    int tabIndex = mHomeTabHelper.getCurrentTab();
    LogHelperKt.logWarning(TAG, "onTabChanged :: tabId = " + tabId + ", tabIndex = " + tabIndex);
    if (tabId == null) {
      LogHelperKt.logDebug(TAG, "onTabChanged :: tabId is Null!");
      return;
    }
    currentTabId = tabId;

    if (tabConversationFragment == null) {
      tabConversationFragment =
          (TabConversationFragment) getSupportFragmentManager().findFragmentByTag("msg");
    }

    if ("msg".equals(tabId)) {
      TrackHelper.trackPage(TrackHelper.PAGE_MSG);
      if (tabConversationFragment != null) {
        tabConversationFragment.notifyDataSetTabChanged();
      }
    } else {
      if (tabConversationFragment != null) {
        tabConversationFragment.currentTabOnPause();
      }
    }

    //是否显示切换视窗
    updateEvvaNixMomentFloatView(tabId);
    if (mRedEnvelopeFloatView != null) {
      mRedEnvelopeFloatView.setTabCupId(tabId);
    }

    if (tabId != "home") {
      EventBusHelper.post(new GrayEvent(false));
    }
    switch (tabId) {
      case "home":
        updateRedEnvelopeFloatViewInHome();
        break;
      case "live_love":
        TrackHelper.trackPage(TrackHelper.PAGE_LIVE_LOVE);
        tabCupidFragment =
            (TabFindLoveFragment) getSupportFragmentManager().findFragmentByTag("live_love");
        if (tabCupidFragment != null) {
          tabCupidFragment.refreshData();
        }
        mRedEnvelopeFloatView.showView(false);

        if (mHomeManager.isGuideShown()) {
          onShowMeRedDot(new EventShowMeRedDot(false, "live_love"));
          mHomeManager.setGuideShown(false);
        }
        break;
      case "msg":
        TrackHelper.trackPage(TrackHelper.PAGE_MSG);
        mRedEnvelopeFloatView.showView(false);
        if (!"msg".equals(lastTabId)) {//避免连续主动拉取
          ConversationSortSwitcher.INSTANCE.getStrategy().apply();
        }
        break;
      case "me":
        TrackHelper.trackPage(TrackHelper.PAGE_ME);
        if (!PrefUtils.getBoolean(this, "clicked_me_dot_about_theme")) {
          onHideMeRedDot(new EventHideMeRedDot(true));
          PrefUtils.commitBoolean(MainActivity.this, "clicked_me_dot_about_theme", true);
        }
        mRedEnvelopeFloatView.hideView(false);
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            yiduimeFragment =
                (DaltaviaMeFragment2) getSupportFragmentManager().findFragmentByTag("me");
            if (yiduimeFragment != null) {
              yiduimeFragment.setOnclickWreathLister(oNclickWreathLister);
            }
          }
        }, 200);
        break;
      case "moment":
        TrackHelper.trackPage(TrackHelper.PAGE_MOMENT);
        tabMomentFragment =
            (TabMomentFragment) getSupportFragmentManager().findFragmentByTag("moment");
        if (tabMomentFragment != null) {
          tabMomentFragment.resetOnTouched();//重置touched
        }
        mRedEnvelopeFloatView.showView(false);
        break;
      default:
        LogHelperKt.logDebug(TAG,
            "onTanChanged :: unexpected Tab : Id = " + tabId + ", Index = " + tabIndex);
        break;
    }

    if (StringUtils.isEmptyString(lastTabId) || !lastTabId.equals(tabId)) {//首次切换Tab或tab切换
      String elementContent = getSensorsElementContent(tabId);
      if (!StringUtils.isEmptyString(elementContent)) {
        SensorsTracker.INSTANCE.trackViewWithTitle(SensorsTracker.INSTANCE.getCurrentPageName(), elementContent);
      }
    }

    if (!"home".equals(lastTabId) && !"live_love".equals(lastTabId)) {
      InviteDialogGuard.resetGotEvvaNixMomentTime();
    }
    lastTabId = tabId;
  }

  @Override
  public void onTabReselected(int tabIndex) {
    LogHelperKt.logWarning(TAG, "onTabReselected :: position = " + tabIndex);
    if (tabIndex == TabIndexHelper.getTabIndex("moment")) {
      TabMomentFragment momentFragment =
          (TabMomentFragment) getSupportFragmentManager()
              .findFragmentByTag("moment");
      if (momentFragment != null) {
        momentFragment.notifyDataSetTabClicked();
        LogHelperKt.logWarning(TAG,
            "addMomentClickableTab -> OnClickListener :: onClick :: notifyDataSetTabClicked()");
      }
    }

    if (tabIndex == TabIndexHelper.getTabIndex("home")) {
      boolean simHomeCard = ABTestHelper.isInGroup("home_card", "A");
      if (!simHomeCard) {
        TabHomeFragment tabHomeFragment =
            (TabHomeFragment) getSupportFragmentManager()
                .findFragmentByTag("home");
        if (tabHomeFragment != null) {
          tabHomeFragment.refreshData();
          LogHelperKt.logWarning(TAG,
              "addHomeClickableTab -> OnClickListener :: onClick :: notifyDataSetTabClicked()");
        }
      }
    }

    if (tabIndex == TabIndexHelper.getTabIndex("live_love")) {
      TabFindLoveFragment tabCupidFragment =
          (TabFindLoveFragment) getSupportFragmentManager()
              .findFragmentByTag("live_love");
      if (tabCupidFragment != null) {
        tabCupidFragment.refreshData();
        LogHelperKt.logWarning(TAG,
            "addLiveLoveClickableTab -> OnClickListener :: onClick :: refreshData()");
      }
    }
  }

  @Override
  public void onTrimMemory(int level) {
    super.onTrimMemory(level);
    LogHelperKt.logDebug(TAG, "Main.onTrimMemory :: level = " + level);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onVideoRoomExit(EventVideoRoomExit event) {

    if (null == liveRoomExitShareDialog) {
      liveRoomExitShareDialog = ShareInviteDialog.newOnLiveRoomExitDialog(this);
    }
    if (null != liveRoomExitShareDialog && !liveRoomExitShareDialog.isShowing()) {
      liveRoomExitShareDialog.showWithCheck();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void receive(EventChatScoreShow eventChatScoreShow) {
    mHomeManager.showReceiveScore(eventChatScoreShow.getScore());
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void receiveAppBusMessage(EventABPost event) {
    mHomeManager.onReceiveAppBusMessage(event);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void receiveHomeTabChangeEvent(final GrayShowEvent event) {
    if ("home".equals(mHomeTabHelper.getCurrentTabTag())) {
      EventBusHelper.post(new GrayEvent(true));
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void receiveWelvoMexEvent(WelvoMexChangeEvent event) {
    LogHelperKt.logWarning(TAG, "receiveWelvoMexEvent :: event = " + event);
    if (welvoMexView != null && event != null) {
      setupWelvoMex(event.getEnabled());
    }
  }

  @Override
  public void refreshHomeList(ClientLocation clientLocation) {
    LogHelperKt.logWarning(TAG, "refreshHomeList :: location = " + clientLocation);
    if (clientLocation != null && !StringUtils.isEmptyString(clientLocation.getProvince())) {
      if (clientLocation.getRefresh()) {
        final TabHomeFragment tabHomeFragment =
            ((TabHomeFragment) getSupportFragmentManager().findFragmentByTag("home"));
        if (handler != null) {
          handler.postDelayed(() -> {
            if (!ActivityUtils.isAlive(context)) return;
            if (tabHomeFragment != null) {
              tabHomeFragment.refreshData();
              if (ABTestHelper.isInGroup("scene_86de8b4b4d", "B")) {
                tabHomeFragment.getTextSelect().setText(ClientLocation.Companion.shortenProvince(clientLocation.getCity()));
              } else {
                tabHomeFragment.getTextSelect().setText(ClientLocation.Companion.shortenProvince(clientLocation.getProvince()));
              }
            }
          }, 1500);
        }
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void showLikeMeBubble(EventLikeMeBubble eventLikeMeBubble) {
    if (mHomeTabHelper == null) {
      return;
    }
    View tab = mHomeTabHelper.getTab("msg");
    if (tab == null) {
      return;
    }

    V3Configuration configuration = PrefUtils.getV3Configuration(this);

    int[] location = new int[2];
    tab.getLocationOnScreen(location);

    PopupWindow popupWindow = PopupWindows.createPopupWindow(this, R.layout.layout_like_me_bubble, false);

    View contentView = popupWindow.getContentView();
    ImageView ivHead = contentView.findViewById(R.id.iv_head);
    TextView tvContent = contentView.findViewById(R.id.tv_content);

    if (configuration != null && configuration.getLike_me_opt() != null && configuration.getLike_me_opt().getBubbleMsg() != null) {
      tvContent.setText(configuration.getLike_me_opt().getBubbleMsg());
    }

    //使用玩家相同的占位图头像
    int pic = 0;
    if (currentMember != null && currentMember.sex == 1) {
      pic = FennoRiaHelper.INSTANCE.getIntAt(FennoRiaHelper.blurAvatarMaleIds, 0);
    } else {
      pic = FennoRiaHelper.INSTANCE.getIntAt(FennoRiaHelper.blurAvatarIds, 0);
    }
    if (pic == 0) {
      pic = R.drawable.daltavia_icon_blur_avatar1;
    }

    ImageLoader.getInstance().loadDrawableWithRadiusAndPlaceholder(context, ivHead,
        ContextCompat.getDrawable(this, pic), DisplayUtils.dp2px(16), R.drawable.icon_circle_head_default);

    contentView.setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        ConversationHelper.INSTANCE.openSayHiCardList(MainActivity.this, configuration, ExtCurrentMember.mine(MainActivity.this),
            eventLikeMeBubble.getConversationId());
        SensorsTracker.INSTANCE.trackViewEvent("招呼提醒气泡");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });

    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        LikeMeBubbleManager.INSTANCE.setBubbleShowing(false);
        LikeMeBubbleManager.INSTANCE.setLastBubbleTime(System.currentTimeMillis());
      }
    });

    contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    int popupWidth = contentView.getMeasuredWidth();
    int animOffset = DisplayUtils.dp2px(12);

    int x = location[0] - popupWidth + tab.getWidth() - animOffset;
    int y = location[1] - tab.getHeight();

    popupWindow.setAnimationStyle(R.style.popup_like_me);
    popupWindow.showAtLocation((View) findViewById(R.id.baseLayout), Gravity.NO_GRAVITY, x, y);

    LikeMeBubbleManager.INSTANCE.setBubbleShowing(true);

    SensorsTracker.INSTANCE.trackAppEvent("招呼提醒气泡");

    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        popupWindow.dismiss();
      }
    }, 5500);
  }

  public void showMiniEvvaNixMomentView(int momentChange) {
    if (evvaNixMomentFloatView != null) {
      evvaNixMomentFloatView.showMiniView(momentChange);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void toggleGray(final GrayEvent event) {
    LogHelperKt.logWarning(TAG, "toggleGray :: enable = " + event.getEnable() + ", config = " + enableGray);
    if (enableGray) {
      GrayscaleHelper.toggleGray(event.getEnable(), getWindow());
    }
  }

  public void updateBlindDataFloatViewSecondTab(int tabTo, Boolean isFirstEnterLiveLoveTab) {
    LogHelperKt.logVerbose(TAG,
        "updateBlindDataFloatViewSecondTab :: VideoFloatView :: secondTabId =" + tabTo
            + ", isInit = " + isFirstEnterLiveLoveTab);
    String currentTabTag = mHomeTabHelper.getCurrentTabTag();
    if ((("home" == currentTabTag
        || "live_love" == currentTabTag)
        && evvaNixMomentFloatView != null)) {
      if ("live_love" == currentTabTag) {//设置tab数量
        if (isFirstEnterLiveLoveTab) {
          TabFindLoveFragment cupidFragment =
              (TabFindLoveFragment) getSupportFragmentManager().findFragmentByTag("live_love");
          if (cupidFragment != null) {
            evvaNixMomentFloatView.setTabCupidCount(cupidFragment.getTabCount());
          }
        }
      }
      evvaNixMomentFloatView.onChangeSecondTab(TabIndexHelper.getTabIndex(currentTabTag),
          tabTo, isFirstEnterLiveLoveTab);
    }
  }

  public void updateEvvaNixMomentInHomeTab(int tabIndex) {
    TabHomeFragment homeFragment =
        (TabHomeFragment) getSupportFragmentManager().findFragmentByTag("home");

    int secondTab = -1;
    if (homeFragment != null) {
      secondTab = homeFragment.getCurTabIndex();
    } else {
      LogHelperKt.logVerbose(TAG, "tabHomeFragment is null :: VideoFloatView");
    }
    if (evvaNixMomentFloatView != null) {
      if (secondTab == 0 && !DeviceUtils.isLowEnd()) {
        evvaNixMomentFloatView.hideView();
      } else {
        evvaNixMomentFloatView.setView(this, tabIndex, secondTab);
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void updateMsgUnreadCount(EventUnreadCount eventUnreadCount) {
    LogHelperKt.logWarning(TAG, "updateMsgUnreadCount");
    UnreadManager.INSTANCE.refresh();
  }

  public void updateRedEnvelopeFloatViewInHome() {
    TrackHelper.trackPage(TrackHelper.PAGE_HOME);
    homeFragment = ((TabHomeFragment) getSupportFragmentManager().findFragmentByTag("home"));
    if (homeFragment != null) {
      homeFragment.refreshTopSelectLocation();
    }
    if (homeFragment != null && homeFragment.getCurTabIndex() == 0) {
      mRedEnvelopeFloatView.hideView(false);
    } else {
      mRedEnvelopeFloatView.showView(false);
    }
  }

  public void videoRoomNotices() {
    if (handler != null) {
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          ApiManager.getInstance().getMicNoticesResponse().enqueue(new Callback<ApiResult>() {
            @Override
            public void onResponse(Call<ApiResult> call, Response<ApiResult> response) {
            }

            @Override
            public void onFailure(Call<ApiResult> call, Throwable t) {
            }
          });
        }
      }, 5 * 1000);
    }
  }

  private void updateMsgUnreadCount(String inFrom) {
    PullMsgRequest request = new PullMsgRequest("0", list -> {
      UnreadManager.INSTANCE.refresh();
      notifyFlushOnce();
    }, list -> notifyConversationUnreadCount(), inFrom);

    PullMsgQueue queue = PullMsgQueue.INSTANCE;
    LogHelperKt.logForced(queue.getTag(), "from :: " + inFrom);
    queue.enqueue(request);
  }

  private final Runnable msgCheckTask = new Runnable() {
    @Override
    public void run() {
      LogHelperKt.logWarning("task-check", "msgCheckTask :: apm upload...");
      PullMsgQueue q = PullMsgQueue.INSTANCE;
      MessageTracker.INSTANCE.trackPullMessage(q.isThreadAlive(), q.threadState());
      handler.removeCallbacks(msgCheckTask);
      q.setListener(null);
    }
  };

  private final Runnable mMsgSubscriberCheckTask = new Runnable() {
    @Override
    public void run() {
      LogHelperKt.logWarning("task-check", "mMsgSubscriberCheckTask :: apm upload...");
      MessageTracker.INSTANCE.trackSubscriber(false, "null");
      handler.removeCallbacks(mMsgSubscriberCheckTask);
      ConversationEventDispatcher.INSTANCE.setTaskListener(null);
    }
  };

  private MainStartupController.RedEnvelopeListener onRedEnvelopeLister = new MainStartupController.RedEnvelopeListener() {
    @Override
    public void onRedEnvelopeResult(BoostRedPackageCheckBean redEnvelopeBean,
        boolean isDraw) {
      checkBeans = redEnvelopeBean;
      if (isDraw && redEnvelopeBean != null && StringUtils.isEmptyString(redEnvelopeBean.getRoom_id())) {
        ToastUtil.showText("红包已抢完");
        mRedEnvelopeFloatView.hideView(false);
      } else if (isDraw && redEnvelopeBean != null && !StringUtils.isEmptyString(redEnvelopeBean.getRoom_id())) {
        goToLiveRoomByRedPackage();
        mRedEnvelopeFloatView.hideView(false);
      } else if (redEnvelopeBean != null && !StringUtils.isEmptyString(redEnvelopeBean.getRoom_id())) {
        mRedEnvelopeFloatView.showView(true);
      } else {
        mRedEnvelopeFloatView.hideView(false);
      }
    }

    @Override
    public void onRedEnvelopeDismiss() {
    }

  };

  private void setupWelvoMex(boolean enabled) {
    LogHelperKt.logInfo(TAG, "setupWelvoMex :: enabled = " + enabled);

    SettingActivity settingActivity = InviteDialogGuard.findActivity(SettingActivity.class);
    if (settingActivity != null) {
      settingActivity.finish();
    }

    if (enabled) {
      welvoMexView.setVisibility(View.VISIBLE);
    } else {
      mHomeManager.uploadGeoLocation();
      welvoMexView.setVisibility(View.GONE);
      SensorsTracker.INSTANCE.initFocusPopup(this);
    }
  }

  public SendGiftsView.SendGiftListener sendGiftListener = new SendGiftsView.SendGiftListener() {
    @Override
    public void onGiftConsumed(String memberID, GiftConsumeRecord giftConsumeRecord) {//直接在礼物面板发礼物
      showGiftEffect(memberID, giftConsumeRecord, null);

      if (yiduimeFragment != null && handler != null) {
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            yiduimeFragment.setRefreshView();
          }
        }, 2000);
      }
    }

    @Override
    public void onMemberProfileClick(String memberId) {
    }

    @Override
    public void onSendFailed() {
      GiftActions.dispatch(this);
    }

    @Override
    public void onGiftSent(Gift gift, Member memberYouSendTo) {
    }

    @Override
    public void onGravityClick(GravityInfoBean gravityInfoBean) {
      SensorsTracker.INSTANCE.trackViewWithTitle(SensorsTracker.INSTANCE.getCurrentPageName(), "权益中心");
      GravityLevelDetailsDialog gravityLevelDetailsDialog = new GravityLevelDetailsDialog(MainActivity.this, gravityInfoBean,
          SensorsTracker.INSTANCE.getCurrentPageName(), null);
      gravityLevelDetailsDialog.show(getSupportFragmentManager(), "GravityLevelDetailsDialog");
    }

    @Override
    public void onChangeMember(ArrayList<Member> member) {

    }
  };

  public DaltaviaMeFragment2.WreathListener oNclickWreathLister = new DaltaviaMeFragment2.WreathListener() {
    @Override
    public void onMemberChange(V2Member v2Member) {

      if (conversationGiftSendAndEffectView != null) {
        conversationGiftSendAndEffectView.sendGift(false, v2Member, v2Member, GiftPageType.MINE, true, sendGiftListener, SendGiftsView.GiftMode.AVATAR);
      }

    }
  };

  @Override
  public void onTabSelected(String itemId) {

  }

}
