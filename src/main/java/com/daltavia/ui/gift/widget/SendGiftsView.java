/*
 * Drives a bottom-sliding gift panel: it lazily inflates a data-binding layout, maps each GiftMode
 * tab label to a list view, loads common and package gifts through GiftRepository, and sends the
 * chosen gift to one or several members. A typical open runs setViewType to set sceneName, then
 * open, which stores the targets, inflates, wires listeners and calls initData; the common-gift
 * callback then calls openWithNoRequestData, which renders the current tab through initGiftView. A
 * gift tap runs onGiftClick, then the private sendGift for the VIP and balance checks, then
 * sendGiftDialog for confirmation, then apiConsumeGifts and the public sendGift. That call's
 * GiftConsumeCallback refreshes the balance and, for several targets, advances positionGif and
 * sends again. The methods share mutable state (memberArrayList, lastMember, positionGif,
 * currentSelectedGift and giftsResponse), and most of them dereference layout, so inflateView must
 * have run first.
 */
package com.daltavia.ui.gift.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.daltavia.base.sensors.model.SensorsModel;
import com.daltavia.business.moment.view.CustomTextHintDialog;
import com.daltavia.common.utils.ActivityUtils;
import com.daltavia.common.utils.DateUtil;
import com.daltavia.common.utils.DisplayUtils;
import com.daltavia.event.EventBusManager;
import com.daltavia.model.config.V3Configuration;
import com.daltavia.model.config.V3ModuleConfig;
import com.daltavia.model.ext.ExtCurrentMember;
import com.daltavia.model.ext.ExtVideoRoomKt;
import com.daltavia.model.net.ApiResult;
import com.daltavia.ui.gift.GiftSetSendDialog;
import com.daltavia.ui.gift.adapter.GifGivingAvatarListAdapter;
import com.daltavia.ui.gift.bean.Gift;
import com.daltavia.ui.gift.bean.GiftClickTabInfo;
import com.daltavia.ui.gift.bean.GiftConsumeRecord;
import com.daltavia.ui.gift.bean.GiftResponse;
import com.daltavia.ui.gift.bean.GiftsPanelNotifyBean;
import com.daltavia.business.gift.common.bean.GiftAmountBean;
import com.daltavia.ui.live.audio.seven.bean.Room;
import com.daltavia.ui.live.base.BaseRoomActivity;
import com.daltavia.ui.live.base.model.LiveRoom;
import com.daltavia.ui.live.base.utils.QuickPayWebViewActivity;
import com.daltavia.ui.live.love_video.MelveRenActivity;
import com.daltavia.ui.live.video.bean.BlindBoxProgressBean;
import com.daltavia.ui.live.video.bean.GravityInfoBean;
import com.daltavia.ui.live.video.bean.VideoRoom;
import com.daltavia.ui.live.video.widget.presenterView.BoostManager;
import com.daltavia.ui.me.bean.CurrentMember;
import com.daltavia.ui.me.bean.Member;
import com.daltavia.ui.pay.EventBuyRoseSuccess;
import com.daltavia.view.common.CustomHintDialog;

import app.AppDelegate;
import app.AppUtils;
import app.InviteDialogGuard;

import api.ApiManager;

import abtest.ABTestHelper;
import app.analytics2.RoomTypeTracker;
import app.analytics2.SensorsTracker;
import cache.CacheStore;
import cn.iyidui.R;
import app.common2.ToastUtil;
import gift.GiftItemListener;
import gift.GiftTimeListener;
import app.image.GlideImageLoader;
import app.live.floating.ColorUtils;
import app.live.floating.GravityIconUtils;
import app.melveren.MelveRenRoomKt;
import app.live2.SendGiftParamHelper;
import app.gift.repository.GiftDataSource;
import app.gift.repository.GiftRepository;
import gift2.GiftRequest;
import app.source.SourceManager;
import app.statistics.GiftReporter;
import app.util5.ThreadUtils;
import app.types.RoomType;
import app.util5.AppNavigator;
import app.util5.GlobalConfigHolder;
import app.util5.ImageLoader;
import app.util5.LogHelperKt;
import app.util5.MmkvPrefs;
import app.util5.PrefUtils;
import quickpay.PayWebLauncher;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import me.daltavia.databinding.DaltaviaViewSengGiftBinding;

import org.greenrobot.eventbus.Subscribe;

/**
 * 送礼面板
 */

public class SendGiftsView extends RelativeLayout implements GiftTimeListener {
    final static String TAG = SendGiftsView.class.getSimpleName();
    /**
     * Result of showBlindBox at the last refresh; initGiftView compares it with a fresh result and
     * only refreshes the blind-box display when the two differ.
     */
    private boolean blindBox;
    public BoostManager boostManager;
    String giftsPanelSence; // 礼物面板场景
    /**
     * Package gifts from the last getPackageGifts response in initData; the RUCKSACK tab renders
     * this list instead of a field of giftsResponse.
     */
    List<Gift> rusksackGifts; // 背包礼物
    public String sceneId, sceneName; // 场景 id 和名称
    /**
     * Current send targets. Index 0 drives the avatar, nickname, profile clicks and gift-set
     * links, while positionGif indexes into it during a multi-target send; setMember keeps the old
     * list when given null.
     */
    ArrayList<Member> memberArrayList;
    public DaltaviaViewSengGiftBinding layout;
    /**
     * Both are set together on a gift tap. currentSelectedGift can later be replaced by the
     * private sendGift when a gift is passed in, and is what gets sent; currentSelectedGiftPay is
     * only read for the price and name in setDialogKeepGiving and showDialog.
     */
    private Gift currentSelectedGift, currentSelectedGiftPay; // 当前选中的礼物
    private GiftPageType boxCategory;
    private RoomType roomModel;
    /**
     * currentSelectedGiftCounts comes from the tapped gift's counts[0] with a floor of 1 and is
     * copied into gift.count before sending; currRoseCounts mirrors the balance written to both
     * rose-count views.
     */
    private int currentSelectedGiftCounts = 1, currRoseCounts;
    private GiftMode giftMode = GiftMode.CLASSIC;
    private List<Gift> giftList = new ArrayList<>();
    private CurrentMember me;
    /**
     * Filled in inflateView with CLASSIC, EXCLUSIVE, AVATAR, RUCKSACK and PLAY; DEFAULT never gets
     * an entry, so lookups for it return null.
     */
    private HashMap<GiftMode, TextView> giftModeTabMap = new HashMap<>(3); // 礼物面板_tab
    private HashMap<GiftMode, String> giftModeSensorsContentMap = new HashMap<>(3); // 神策埋点字段
    /**
     * Same keys as giftModeTabMap but mapped to the list views; open treats a mode missing here as
     * having no default tab.
     */
    HashMap<GiftMode, GiftPanelTabView> giftModeTabViewMap = new HashMap<>(3); // 礼物面板_tab_view
    private GifGivingAvatarListAdapter mAdapter;
    private GiftOperationBannerManager giftOperationBannerManager; // 礼物面板顶部banner管理类
    private GravityInfoBean gravityData; // 引力数据
    private GravityLevelManager gravityLevelManager; // 引力等级及盲盒进度数据加载
    /**
     * True once the current tab's list was filled; initGiftView then skips refilling, and
     * changeGiftMode resets it so a tab switch rebuilds the list.
     */
    private boolean hasInit;
    private String recomId = "";
    private boolean hideMemberInfo;
    /**
     * Created on the constructing thread's looper; the delayed tip hides, the upgrade-label hide
     * and the delayed blind-box fetch are posted here, and onDetachedFromWindow drops all of them.
     */
    private Handler handler = new Handler();
    /**
     * Read from the preference key show_secret_gift_tips; the tip for gift 480 is shown only while
     * this stored count is below 2.
     */
    private int showTipsNum = 0;
    /**
     * Latest common-gift response; besides the tab lists it supplies rose_count for the balance
     * check in the private sendGift, so that check needs a response to have arrived.
     */
    private GiftResponse giftsResponse; // 礼物面板数据：礼物列表+用户玫瑰数
    private GiftSendChecker sendGiftCannable;
    private SendGiftListener sendGiftListener;
    private VisibleListener visibleListener;
    private GiftSetSendDialog mGiftSetSendDialog;
    private boolean showNewRelationTemplate = false;
    /**
     * Team PK round 1 to 3 selects the target_user_role label in sensorsStat; any other value,
     * including the initial -1, reports an empty role.
     */
    private int currentPKRound = -1;
    private boolean hasNewView = true; // 是否使用新版布局
    /**
     * Fetched from GlobalConfigHolder on first use by showBlindBox or the rucksack rule in the
     * public sendGift, then reused.
     */
    private V3Configuration v3Configuration = null;
    private CustomHintDialog customHintDialog;
    private String txtUpgradeInfo;
    /**
     * Set from the panel-notify response; its red-dot and popup ids key the click cache consulted
     * by showRedDot, showPopupNew and changeGiftMode.
     */
    private GiftClickTabInfo.GiftClickTabPair giftClickTabPair;
    /**
     * Target passed in by an H5-triggered send. While set, sensorsStat reports it instead of the
     * list member; both success and failure responses clear it.
     */
    private Member h5Member;
    /**
     * 分成送礼
     */
    GiftSetTimerPresenter mGiftSetTimerPresenter = null;
    /**
     * 分成送礼配置
     */
    private V3ModuleConfig.GiftSetConfig mGiftSetConfig = null;

    /**
     * 进度
     */
    private long lastProgress = 0;
    /**
     * When true, checkRoomModel maps to RoomType.OTHER whatever the scene, and the flag is passed
     * on to GiftPanelRoomType.resolveRoomType.
     */
    private boolean isNotInRoom = false; // 是否不在房间内
    /**
     * When not null, replaces sceneName as the scene handed to SendGiftParamHelper in
     * apiConsumeGifts.
     */
    private String realSceneName = null;
    /**
     * Index of the member being sent to; apiConsumeGifts always sends to this position, and the
     * consume callback increments it to chain through several targets, resetting it to 0 when the
     * chain ends or fails.
     */
    public int positionGif = 0;

    /**
     * Snapshot of the targets for the send in progress, rebuilt on every public sendGift call and
     * cleared on each exit path; while it holds more than one member, new gift taps are ignored.
     */
    private ArrayList<Member> lastMember = new ArrayList<>();

    /**
     * 别名场景类型
     */
    private String aliasSceneName = "";

    /**
     * 最后显示气泡的 tab，用于关闭气泡
     */
    private GiftMode lastGiftModeShowPop = null;

    /**
     * Each constant carries a lowercase name string. CLASSIC, EXCLUSIVE, AVATAR, RUCKSACK and PLAY
     * get tabs in inflateView; DEFAULT gets none.
     */
    public enum GiftMode {
        CLASSIC("classic"),
        EXCLUSIVE("exclusive"),
        RUCKSACK("rucksack"),
        AVATAR("avatar"),
        PLAY("play"),
        DEFAULT("default");

        public String name;

        GiftMode(String name) {
            this.name = name;
        }
    }

    /**
     * Each constructor ends in init, which only reads the current member and the gift-set config;
     * the layout is not inflated until inflateView runs.
     */
    public SendGiftsView(Context context) {
        super(context);
        init(context, null);
    }

    public SendGiftsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SendGiftsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Returns early for the current mode; otherwise restyles all tabs, clears hasInit and
     * re-renders through openWithNoRequestData from the cached responses without a new request.
     * For EXCLUSIVE and AVATAR it then records the red-dot click in the cache (type 0) and hides
     * the dot; for those and CLASSIC it also asks showPopupNew to close, which only hides the
     * popup if this tab's popup is the one shown.
     */
    private void changeGiftMode(GiftMode view) {
        if (this.giftMode == view) {
            return;
        }
        this.giftMode = view;
        setAllTabStyle();
        // 重置并刷新礼物列表
        hasInit = false;
        openWithNoRequestData(memberArrayList, boxCategory, hasNewView);

        if ((view == GiftMode.CLASSIC || view == GiftMode.EXCLUSIVE || view == GiftMode.AVATAR)) {
            if ((view == GiftMode.EXCLUSIVE || view == GiftMode.AVATAR) && !TextUtils.isEmpty(giftsPanelSence)) {
                if (giftClickTabPair != null && giftClickTabPair.getRedDot() != null && giftClickTabPair.getRedDot().getId() > 0) {
                    GiftClickTabInfo.Companion.checkClickCacheInfo(getContext(), 0, giftClickTabPair.getRedDot().getId(), giftsPanelSence, false);
                    showRedDot(view, false); // 优先关闭小红点
                }
            }
            if (!TextUtils.isEmpty(giftsPanelSence)) {
                if (giftClickTabPair != null && giftClickTabPair.getPopup() != null && giftClickTabPair.getPopup().getId() > 0) {
                    LogHelperKt.logVerbose(TAG, "changeGiftMode :: selectedGiftMode = " + view);
                    showPopupNew(view, "", false); // 再关闭气泡
                }
            }
        }
    }

    /**
     * 根据场景确定房间类型
     */
    private void checkRoomModel() {
        // Sets roomModel, which getGiftOperationStr turns into the banner string. A LIVE_ROOM
        // scene with a box category other than the three audio ones, or a VIDEO_ROOM scene without
        // a room or with a mode outside 0 to 2, leaves roomModel as it was.
        if (isNotInRoom) {
            roomModel = RoomType.OTHER;
            return;
        }
        if (PageScene.LIVE_ROOM.pageName.equals(sceneName)) {
            if (boxCategory == GiftPageType.AUDIO_SEVEN) {
                roomModel = RoomType.SEVEN_SWEET_HEART;
            } else if (boxCategory == GiftPageType.AUDIO_SEVEN_BLIND_DATE) {
                roomModel = RoomType.SEVEN_BLIND_DATE_TYPE;
            } else if (boxCategory == GiftPageType.AUDIO_BLIND_DATE) {
                roomModel = RoomType.AUDIO_BLIND_DATE_TYPE;
            }
        } else if (PageScene.CONVERSATION.pageName.equals(sceneName)) {
            roomModel = RoomType.CONVERSATION; // 私聊
        } else if (PageScene.CONVERSATION_CALL_GIFT.pageName.equals(sceneName)) {
            roomModel = RoomType.CONVERSATION; // 私聊
        } else if (PageScene.PK_VIDEO_ROOM.pageName.equals(sceneName)) {
            roomModel = RoomType.PK_VIDEO_ROOM;
        } else if (PageScene.PK_AUDIO_ROOM.pageName.equals(sceneName)) {
            roomModel = RoomType.PK_AUDIO_ROOM;
        } else if (PageScene.PK_AUDIO_HALL_ROOM.pageName.equals(sceneName)) {
            roomModel = RoomType.PK_AUDIO_ROOM;
        } else if (PageScene.PK_VIDEO_HALL_ROOM.pageName.equals(sceneName)) {
            roomModel = RoomType.PK_VIDEO_HALL_ROOM;
        } else if (PageScene.VIDEO_ROOM.pageName.equals(sceneName)) {
            VideoRoom videoRoom = AppUtils.getVideoRoom(getContext());
            if (videoRoom != null) {
                // Video room mode 0 maps to NORMAL_VIDEO_TYPE, 1 to PRIVATE_VIDEO_TYPE and 2 to
                // AUDIO_PRIVATE_TYPE.
                switch (videoRoom.mode) {
                    case 0:
                        roomModel = RoomType.NORMAL_VIDEO_TYPE;
                        break;
                    case 1:
                        roomModel = RoomType.PRIVATE_VIDEO_TYPE;
                        break;
                    case 2:
                        roomModel = RoomType.AUDIO_PRIVATE_TYPE;
                        break;
                }
            }
        } else if (PageScene.SMALL_TEAM.pageName.equals(sceneName)) {
            roomModel = RoomType.AUDIO_SMALL_TEAM;
        } else if (PageScene.MINE.pageName.equals(sceneName)) {
            roomModel = RoomType.MINE;
        } else {
            roomModel = RoomType.OTHER;
        }
    }

    /**
     * for sensor
     */
    private String getContent() {
        // Tab label for the panel exposure event; null for a mode with no entry, such as DEFAULT.
        return giftModeSensorsContentMap.get(giftMode);
    }

    /**
     * Page name for the panel exposure event, chosen from boxCategory; every branch overwrites the
     * initial value, so an unlisted category yields an empty string. For the VIDEO-like
     * categories, a love-video alias or a running MelveRenActivity reports that room's title, or a
     * fixed label when it has no room.
     */
    private String getDotPage() {
        String page = "room_7yy";
        if (boxCategory == GiftPageType.AUDIO_SEVEN) {
            page = "room_7jy";
        } else if (boxCategory == GiftPageType.AUDIO) {
            page = "room_7yy";
        } else if (boxCategory == GiftPageType.AUDIO_SEVEN_BLIND_DATE) {
            page = "room_7xq";
        } else if (boxCategory == GiftPageType.AUDIO_BLIND_DATE) {
            page = "room_7yy";
        } else if (boxCategory == GiftPageType.PK_VIDEO_ROOM) {
            page = "room_pk_video";
        } else if (boxCategory == GiftPageType.PK_AUDIO_ROOM) {
            page = "room_pk_audio";
        } else if (boxCategory == GiftPageType.PK_AUDIO_HALL_ROOM) {
            page = "room_pk_audio_hall";
        } else if (boxCategory == GiftPageType.PK_VIDEO_HALL_ROOM) {
            page = "room_pk_video_hall";
        } else if (boxCategory == GiftPageType.VIDEO || boxCategory == GiftPageType.SINGLE_TEAM || boxCategory == GiftPageType.INTERACT_SCENE || boxCategory == GiftPageType.PARTY_ROOM) {
            if (GiftRoomType.LOVE_VIDEO_ROOM.getValue().equals(aliasSceneName) || GiftRoomType.LOVE_VIDEO_ELOPE_ROOM.getValue().equals(aliasSceneName) || InviteDialogGuard.inActivity(getContext(), MelveRenActivity.class)) {
                MelveRenActivity melveRenActivity = InviteDialogGuard.findActivity(MelveRenActivity.class);
                if (melveRenActivity.getMelveRenRoom() != null) {
                    page = MelveRenRoomKt.getRoomTitle(melveRenActivity.getMelveRenRoom());
                } else {
                    page = "1v1视频直播间";
                }
            } else {
                page = "room_3xq";
            }
        } else if (boxCategory == GiftPageType.PRIVATE_VIDEO) {
            VideoRoom videoRoom = AppUtils.getVideoRoom(getContext());
            if (videoRoom != null && videoRoom.isAudioEvvaNix()) {
                page = "room_3yy";
            } else {
                page = "room_3zs";
            }
        } else if (boxCategory == GiftPageType.SMALL_TEAM) {
            page = "small_team";
        } else if (boxCategory == GiftPageType.CONVERSATION) {
            page = "私聊_礼物盒子";
        } else if (boxCategory == GiftPageType.CONVERSATION_CALL_GIFT) {
            page = "私聊_招呼礼物";
        } else {
            page = "";
        }
        return page;
    }

    /**
     * 根据调用方传递的参数值， 确定用户选择的模板
     *
     * @param type 1-经典模板，2-专属模板，3-花环模板
     */
    private GiftMode getGiftMode(Integer type) {
        // Maps the tag from the notify response: 1 gives CLASSIC, 2 EXCLUSIVE and 3 AVATAR; null
        // or any other value gives null, which showRedDot ignores and showPopupNew treats as a
        // close request.
        if (type == null) {
            return null;
        }
        if (type == 1) {
            return GiftMode.CLASSIC;
        } else if (type == 2) {
            return GiftMode.EXCLUSIVE;
        } else if (type == 3) {
            return GiftMode.AVATAR;
        }
        return null;
    }

    /**
     * Falls back to RoomType.OTHER's value when checkRoomModel has not set a room model.
     */
    private String getGiftOperationStr() {
        String const_str;
        if (roomModel != null) {
            const_str = roomModel.getValue();
            LogHelperKt.logWarning(TAG, "getGiftOperationStr :: roomModel.value = " + const_str);
        } else {
            const_str = RoomType.OTHER.getValue();
            LogHelperKt.logWarning(TAG, "getGiftOperationStr :: roomModel = null ");
        }

        return const_str;
    }

    /**
     * Scene string for gift requests, read from the boxCategory field, so callers must assign that
     * field first. PRIVATE_VIDEO and SINGLE_TEAM are reported as VIDEO, and a category whose value
     * is honey_love becomes audio_seven_blind_date.
     */
    final String getScene() {
        GiftPageType boxCategory = this.boxCategory;
        if (GiftPageType.PRIVATE_VIDEO.value.equals(boxCategory.value) || GiftPageType.SINGLE_TEAM.value.equals(boxCategory.value)) {
            boxCategory = GiftPageType.VIDEO;
        }
        String scene = boxCategory.value;
        if ("honey_love".equals(this.boxCategory.value)) {
            scene = "audio_seven_blind_date";
        }
        return scene;
    }

    /**
     * Opens the gift-set H5 page for the first target only, and does nothing with an empty list;
     * mGiftSetConfig must be non-null here. The URL is the configured page plus set_gift_id,
     * target_id, target_name and target_avatar, so set type 200 gives
     * "...?set_gift_id=200&target_id=..." and so on.
     */
    private void gotoGiftSetH5(int giftSetType) {
        if (memberArrayList.size() > 0) {
            String targetId = memberArrayList.get(0).member_id;
            String targetName = memberArrayList.get(0).nickname;
            String targetAvatar = memberArrayList.get(0).avatar_url;

            String url = mGiftSetConfig.getGift_set_jump_h5() + "?set_gift_id=" + giftSetType;
            url += "&target_id=" + targetId;
            url += "&target_name=" + targetName;
            url += "&target_avatar=" + targetAvatar;
            QuickPayWebViewActivity.Companion.launch(getContext(), url);
        }
    }

    private void hideGiftSetTipsView() {
        layout.tvGiftSetTips.setVisibility(GONE);
    }

    /**
     * 初始化当前用户和分成送礼配置
     *
     * @param context 上下文
     * @param attrs   属性集合
     */
    private void init(Context context, AttributeSet attrs) {
        // Runs once per construction; open, openWithNoRequestData and the private sendGift re-read
        // the current member, so this value only serves calls made before those.
        me = ExtCurrentMember.mine(context);
        mGiftSetConfig = GlobalConfigHolder.getV3ModuleConfig().getSet_gift_basic_setting();
    }

    /**
     * Clears the current tab's list and sets its empty state from its own source, then returns if
     * no response has arrived. With hasInit set it only updates the blind-box state; otherwise it
     * fills the list once, shows the one-off tips and attaches the tap handlers.
     * giftModeTabViewMap must hold the current mode, so inflateView must have run and giftMode
     * must not be DEFAULT.
     */
    private void initGiftView() {
        // 开始加载礼物数据
        giftModeTabViewMap.get(giftMode).setGiftPanelType(sceneName);
        giftModeTabViewMap.get(giftMode).notifyList(null);

        // Each tab passes its list to handleNoData, or null when its source is empty; PLAY also
        // hides its tab label when empty. AVATAR has no branch, so its empty state is not set
        // here.
        if (giftMode == GiftMode.CLASSIC) {
            if (giftsResponse != null && giftsResponse.gift != null && giftsResponse.gift.size() != 0) {
                giftModeTabViewMap.get(giftMode).handleNoData(selectGiftsByGiftMode());
            } else {
                giftModeTabViewMap.get(giftMode).handleNoData(null);
            }
        } else if (giftMode == GiftMode.EXCLUSIVE) {
            if (giftsResponse != null && giftsResponse.special != null && giftsResponse.special.size() != 0) {
                giftModeTabViewMap.get(giftMode).handleNoData(selectGiftsByGiftMode());
            } else {
                giftModeTabViewMap.get(giftMode).handleNoData(null);
            }
        } else if (giftMode == GiftMode.PLAY) {
            if (giftsResponse != null && giftsResponse.play_gift != null && giftsResponse.play_gift.size() != 0) {
                giftModeTabMap.get(giftMode).setVisibility(VISIBLE);
                giftModeTabViewMap.get(giftMode).handleNoData(selectGiftsByGiftMode());
            } else {

                giftModeTabMap.get(giftMode).setVisibility(GONE);
                giftModeTabViewMap.get(giftMode).handleNoData(null);
            }
        } else if (giftMode == GiftMode.RUCKSACK) {
            if (rusksackGifts == null || rusksackGifts.size() == 0) {
                giftModeTabViewMap.get(giftMode).handleNoData(null);
            } else {
                giftModeTabViewMap.get(giftMode).handleNoData(selectGiftsByGiftMode());
            }
        }

        // Without a common-gift response there is no balance or gift list yet, so only the empty
        // states above are shown.
        if (giftsResponse == null) {
            return;
        }

        // 玫瑰数量
        setRoseCount();

        // 已经初始化
        if (hasInit) {
            // The list is already filled, so only a change in whether the blind box should show
            // triggers setRefreshBlindBox, after which the cached flag is updated.
            if ((blindBox && !showBlindBox()) || (!blindBox && showBlindBox())) {
                if (giftModeTabViewMap.get(giftMode) != null) {
                    giftModeTabViewMap.get(giftMode).setRefreshBlindBox();
                    blindBox = showBlindBox();
                }
            }
            return;
        }

        // 拿到礼物列表
        giftList = selectGiftsByGiftMode();

        // 防空
        if (giftList == null || giftList.size() == 0) {
            return;
        }

        // 第一个出现的礼物id为480时，显示礼物提示图和文字
        if (giftList.size() > 0 && giftList.get(0).gift_id == 480 && giftMode == GiftMode.CLASSIC) {
            showTipsNum = MmkvPrefs.getIntWithDefault(InviteDialogGuard.getAppContext(),
                    "show_secret_gift_tips", 0);
            if (showTipsNum < 2) {
                layout.layoutFloatDialog.setVisibility(VISIBLE);
                MmkvPrefs.putInt("show_secret_gift_tips", showTipsNum + 1);
                MmkvPrefs.commit();
            }
            // 5s 后移除提示图
            handler.postDelayed(() -> SendGiftsView.this.hideTipsView(), 5000);
        } else {
            layout.layoutFloatDialog.setVisibility(GONE);
        }

        if (mGiftSetConfig != null && mGiftSetConfig.getGift_set_switch() != null && mGiftSetConfig.getGift_set_switch()) {
            // The tip for a gift-set gift in fifth place (index 4) shows at most once per day: the
            // stored date is compared with today and replaced when shown. With fewer than five
            // gifts, or set_gift_id 0 at index 4, nothing shows; the 5-second hide is posted
            // either way.
            String showTimeStr = CacheStore.getCache().getString("show_secret_gift_set_tips", "");
            // 第五个礼物为分成礼物时显示提示，每天一次
            boolean hasTopGift = false;
            if (giftList.size() >= 5 && giftList.get(4).set_gift_id > 0) {
                hasTopGift = true;
            }
            if (!DateUtil.isToday(showTimeStr) && hasTopGift) {
                layout.tvGiftSetTips.setVisibility(VISIBLE);
                CacheStore.getCache().putString("show_secret_gift_set_tips", DateUtil.today());
            }

            handler.postDelayed(() -> hideGiftSetTipsView(), 5000);
        } else {
            layout.tvGiftSetTips.setVisibility(GONE);
        }

        // 填充列表数据
        giftModeTabViewMap.get(giftMode).fillData(giftList, new GiftItemListener() {
            @Override
            public void onGiftClick(Gift gift, int position, RepeatClickView repeatView) {
                // A multi-target chain is still in progress, since the consume callback clears
                // lastMember when it ends, so a new tap is dropped.
                if (lastMember.size() > 1) {
                    return;
                }

                // The checker sees the gift with its target set to the member at positionGif, when
                // that index is in range.
                if ((sendGiftCannable != null)) {
                    if (memberArrayList != null && positionGif < memberArrayList.size()) {
                        gift.target = memberArrayList.get(positionGif).convertToV2Member();
                    }
                    if (!sendGiftCannable.canSend(gift)) {
                        return;
                    }
                }

                currentSelectedGift = gift;
                currentSelectedGiftPay = gift;

                // A gift without counts is given {1}, and counts[0] is floored at 1: counts {10}
                // sends 10, counts {0} sends 1.
                if (currentSelectedGift.counts == null || currentSelectedGift.counts.length < 1) {
                    currentSelectedGift.counts = new Integer[]{1};
                }
                currentSelectedGiftCounts = Math.max(currentSelectedGift.counts[0], 1);

                // Passing no gift makes the private sendGift use the currentSelectedGift set just
                // above.
                sendGift(repeatView, position);

                // 礼物 id 为 480 时，赠送后隐藏提示图
                if (gift.gift_id == 480) {
                    hideTipsView();
                }

                if (gift.set_gift_id > 0) {
                    hideGiftSetTipsView();
                }

                // 对每个礼物进行 Sensors 点击事件上报 (点击/长按)
                String element_content = gift.name + "_" + gift.price + "支";
                SensorsTracker.instance.trackPageClickWithType(SensorsTracker.instance.getCurrentPageName(), element_content, "", "点击");
            }

            @Override
            public void onGiftLongClick(Gift gift, int position) {
                // 分成送礼跳转
                if (gift.set_gift_id > 0 && memberArrayList.size() == 1 && mGiftSetConfig != null && mGiftSetConfig.getGift_set_switch() != null && mGiftSetConfig.getGift_set_switch()) {
                    gotoGiftSetH5(gift.set_gift_id);
                    hideGiftSetTipsView();
                } else if (TextUtils.isEmpty(gift.long_click_url)) {
                    return;
                } else {
                    PayWebLauncher.launchWebView(getContext(), gift.long_click_url);
                    hideTipsView();
                }

                // 对每个礼物进行 Sensors 点击事件上报 (点击/长按)
                String element_content = gift.name + "_" + gift.price + "支";
                SensorsTracker.instance.trackPageClickWithType(SensorsTracker.instance.getCurrentPageName(), element_content, "", "长按");
            }
        });

        // 已经初始化
        hasInit = true;
    }

    /**
     * 初始化礼物面板布局中的点击事件
     */
    private void initListener() {
        // 拦截点击事件
        layout.daltaviaItemGiftBottom.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // 点击关闭按钮，
        layout.rootLayout.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                hide();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // 充值按钮打开充值页
        layout.buyRose.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                openCashier();
                // 对充值事件进行 Sensors 点击事件上报
                SensorsTracker.instance.trackViewEvent("礼物面板充值");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // 分别设置不同 tab 的点击事件
        for (GiftMode view : giftModeTabMap.keySet()) {
            giftModeTabMap.get(view).setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (view == GiftMode.RUCKSACK) {
                        ApiManager.getInstance().clearNewGiftPackageAlert().enqueue(new retrofit2.Callback<ApiResult>() {
                            @Override
                            public void onResponse(retrofit2.Call<ApiResult> call, retrofit2.Response<ApiResult> response) {
                                if (response.isSuccessful()) {
                                    // 隐藏背包tab的小红点
                                    showRedDot(GiftMode.RUCKSACK, false);
                                }
                            }

                            @Override
                            public void onFailure(retrofit2.Call<ApiResult> call, Throwable t) {
                            }
                        });
                    }
                    changeGiftMode(view); // 切换tab
                    hideTipsView();
                    hideGiftSetTipsView();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // 缺省图点击重新加载礼物列表
        for (GiftMode view : giftModeTabViewMap.keySet()) {
            giftModeTabViewMap.get(view).setNoDataListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // 重新拉取返回的礼物列表页数据
                    initData(memberArrayList, boxCategory, true, false, new DataCallback() {
                        @Override
                        public void execute() {
                            openWithNoRequestData(memberArrayList, boxCategory, hasNewView);
                        }
                    });
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // 点击资料卡
        layout.textMemberInfo.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Acts only with a listener and a first target with a non-empty member_id; the
                // panel hides after handing the id over, and the avatar click below does the same
                // with a different tracking label.
                if (sendGiftListener != null && memberArrayList != null
                        && memberArrayList.size() > 0 && !TextUtils.isEmpty(memberArrayList.get(0).member_id)) {
                    sendGiftListener.onMemberProfileClick(memberArrayList.get(0).member_id);
                    SendGiftsView.this.hide();
                    // 对“资料卡”点击事件进行 Sensors 点击事件上报
                    SensorsTracker.instance.trackSensorsEvent("mutual_click_template",
                            SensorsModel.Companion.build()
                                    .mutual_click_type("点击")
                                    .mutual_object_type("member")
                                    .element_content("资料卡按钮_礼物面板")
                                    .mutual_object_ID(memberArrayList.get(0).member_id)
                                    .mutual_object_status(memberArrayList.get(0).getOnlineState()));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // 点击头像打开资料卡
        layout.targetAvatar.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (sendGiftListener != null && memberArrayList != null
                        && memberArrayList.size() > 0 && !TextUtils.isEmpty(memberArrayList.get(0).member_id)) {
                    sendGiftListener.onMemberProfileClick(memberArrayList.get(0).member_id);
                    SendGiftsView.this.hide();
                    // 对“头像”点击事件进行 Sensors 点击事件上报
                    SensorsTracker.instance.trackSensorsEvent("mutual_click_template",
                            SensorsModel.Companion.build()
                                    .mutual_click_type("点击")
                                    .mutual_object_type("member")
                                    .element_content("头像_礼物面板")
                                    .mutual_object_ID(memberArrayList.get(0).member_id)
                                    .mutual_object_status(memberArrayList.get(0).getOnlineState()));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // 点击换人
        layout.llSwitch.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Both switch controls pass the whole target list to onChangeMember and are
                // ignored when it is empty or no listener is set.
                if (sendGiftListener != null) {
                    if (memberArrayList != null && memberArrayList.size() > 0) {
                        sendGiftListener.onChangeMember(memberArrayList);
                        SensorsTracker.instance.trackSensorsEvent("AppClickEvent", SensorsModel.Companion.build().element_content("换人"));
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        layout.llNewSwitch.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (sendGiftListener != null) {
                    if (memberArrayList != null && memberArrayList.size() > 0) {
                        sendGiftListener.onChangeMember(memberArrayList);
                        SensorsTracker.instance.trackSensorsEvent("AppClickEvent", SensorsModel.Companion.build().element_content("换人"));
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        layout.rlGravityLevel.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                sendGiftListener.onGravityClick(gravityData);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 分成送礼弹窗
        layout.giftSetSend.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(final View v) {

                // The tag is the set id stored by onGiftSetTime, so the float must have received a
                // timer call before this click; a dialog that is still showing is reused,
                // otherwise a new one is built for this set id.
                int set_gift_id = (int) v.getTag();
                String targetId = memberArrayList.size() > 0 ? memberArrayList.get(0).member_id : "";

                if (mGiftSetSendDialog == null || !mGiftSetSendDialog.isShowing()) {
                    mGiftSetSendDialog = new GiftSetSendDialog(getContext(), set_gift_id);
                }

                mGiftSetSendDialog.setTargetId(targetId);

                // The dialog reports the set's gifts, prices and whether the balance covers
                // totalPrice. When it does not, the purchase referrer is recorded from the current
                // selection, the purchase page opens with totalPrice and the panel hides;
                // otherwise the sends start on a background thread.
                mGiftSetSendDialog.setOnSendGiftSetListener(new kotlin.jvm.functions.Function4<List<? extends Gift>, Integer, Integer, Boolean, kotlin.Unit>() {
                    @Override
                    public kotlin.Unit invoke(final List<? extends Gift> giftList, Integer price, Integer totalPrice, Boolean sendAble) {
                        if (giftList == null) {
                            return null;
                        }
                        if (!sendAble) {
                            ToastUtil.showResId(R.string.video_call_send_invite_no_roses);

                            if (currentSelectedGift != null) {
                                if (currentSelectedGift.gift_id == 480) {
                                    RoomTypeTracker.instance.setLastValue(RoomTypeTracker.ClickEvent.SECRET_GIFT.getValue());
                                } else if (currentSelectedGift.nameplate != null) {
                                    RoomTypeTracker.instance.setLastValue("礼物面板_锁定tab");
                                } else if (currentSelectedGift.isNobleVipGif()) {
                                    RoomTypeTracker.instance.setLastValue("老铁特权礼物");
                                }
                            }

                            AppNavigator.buyRoseWithPrice(getContext(), "click_send_gift%" + sceneName, sceneId, totalPrice);
                            hide();
                        } else {
                            ThreadUtils.runAsync(new Runnable() {
                                @Override
                                public void run() {
                                    // Each gift in the set is sent counts[0] times, each send posted
                                    // to the main thread from this background loop, with a 20 ms pause
                                    // between calls to space out the requests. A gift with empty
                                    // counts is skipped.
                                    for (int j = 0; j < giftList.size(); j++) {
                                        Gift consumeGift = giftList.get(j);
                                        if (consumeGift.counts.length > 0) {
                                            for (int i = 0; i < consumeGift.counts[0]; i++) {
                                                ThreadUtils.runOnMain(() -> apiConsumeGifts(consumeGift, null, -1, true, false, null, false));
                                                try {
                                                    Thread.sleep(20);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                        }
                        // The confirm click is tracked for set ids 100, 200 and 300 whether or not
                        // the send went ahead; other ids are not tracked.
                        if (set_gift_id == 100) {
                            SensorsTracker.instance.trackClickEvent("心动套组_弹窗", "center", "确定");
                        } else if (set_gift_id == 200) {
                            SensorsTracker.instance.trackClickEvent("真爱套组_弹窗", "center", "确定");

                        } else if (set_gift_id == 300) {
                            SensorsTracker.instance.trackClickEvent("豪华套组_弹窗", "center", "确定");

                        }
                        return null;
                    }
                });

                mGiftSetSendDialog.show();

                // Dialog exposure and the one-tap click are tracked for the same three set ids.
                if (set_gift_id == 100) {
                    // 点击一键赠送
                    SensorsTracker.instance.trackPopupExpose("心动套组_弹窗", "center", null);
                    SensorsTracker.instance.trackClickEvent("心动套组_面板浮窗", "center", "一键赠送");
                } else if (set_gift_id == 200) {
                    SensorsTracker.instance.trackPopupExpose("真爱套组_弹窗", "center", null);
                    SensorsTracker.instance.trackClickEvent("真爱套组_面板浮窗", "center", "一键赠送");
                } else if (set_gift_id == 300) {
                    // 点击一键赠送
                    SensorsTracker.instance.trackPopupExpose("豪华套组_弹窗", "center", null);
                    SensorsTracker.instance.trackClickEvent("豪华套组_面板浮窗", "center", "一键赠送");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });

        // H5页面
        layout.giftSetDetail.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Opens the H5 page for the set id that onGiftSetTime stored in this view's tag.
                int set_gift_id = (int) v.getTag();

                gotoGiftSetH5(set_gift_id);

                if (set_gift_id == 100) {
                    SensorsTracker.instance.trackClickEvent("心动套组_面板浮窗", "center", "玩法详情");
                } else if (set_gift_id == 200) {
                    SensorsTracker.instance.trackClickEvent("真爱套组_面板浮窗", "center", "玩法详情");
                } else if (set_gift_id == 300) {
                    SensorsTracker.instance.trackClickEvent("豪华套组_面板浮窗", "center", "玩法详情");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //屏蔽面板浮窗的点击事件
        layout.layoutGiftSet.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 加载图片并生成 tab 的 StateListDrawable
     */
    private void loadSelector(TextView view, String normalUrl, String selectedUrl) {
        // Starts a Glide bitmap load of the selected-state image into SelectorDrawableTarget,
        // handing it the empty StateListDrawable, the normal-state URL and the tab view.
        StateListDrawable drawable = new StateListDrawable();
        com.bumptech.glide.Glide.with(AppDelegate.INSTANCE.getContext()).asBitmap().load(selectedUrl)
                .into(new SelectorDrawableTarget(this, drawable, normalUrl, view));
    }

    /**
     * 请求礼物面板的气泡和小红点
     */
    private void requestGiftsPanelNotify(boolean showGiftView) {
        // Returns if the context activity is not valid, uses HoneyLove as the scene when the
        // seven-seat room is in that mode, and sends no request when the scene is empty; a failure
        // shows a network error.
        if (!ActivityUtils.isValid(getContext())) {
            return;
        }
        Room room = AppUtils.getSevenRoom(getContext());
        String panelScene;
        if (room != null && room.isHoneyMelveRenMode()) {
            panelScene = "HoneyLove";
        } else {
            panelScene = giftsPanelSence;
        }
        LogHelperKt.logVerbose(TAG, "requestGiftsPanelNotify ::  giftsPanelSence = " + giftsPanelSence + "， panelScene = " + panelScene);
        if (!TextUtils.isEmpty(panelScene)) {
            ApiManager.getInstance().getGiftPanelNotify(panelScene).enqueue(new retrofit2.Callback<GiftsPanelNotifyBean>() {
                @Override
                public void onFailure(retrofit2.Call<GiftsPanelNotifyBean> call, Throwable t) {
                    ApiManager.showNetworkError(getContext(), "请求失败", t);
                }

                @Override
                public void onResponse(retrofit2.Call<GiftsPanelNotifyBean> call, retrofit2.Response<GiftsPanelNotifyBean> response) {
                    if (response != null && response.isSuccessful()) {
                        GiftsPanelNotifyBean bean = response.body();
                        if (bean != null) {
                            // The transformed pair replaces the previous one, so the click-cache
                            // ids used later match this response.
                            giftClickTabPair = bean.transform(panelScene);
                            if (bean.getBubble() != null && bean.getBubble().getId() > 0) {
                                // Bubble type 1 is posted on the event bus, except in the
                                // VideoPrivate and AudioEvvaNix scenes or when it was already
                                // clicked (cache type 2). Type 2 is shown as a tab popup, but only
                                // when the panel is open.
                                if (bean.getBubble().getBubble_type() == 1) {
                                    if (!panelScene.equals(GiftPanelRoomType.VideoPrivate.name())
                                            && !panelScene.equals(GiftPanelRoomType.AudioEvvaNix.name())
                                            && !GiftClickTabInfo.Companion.checkClickCacheInfo(getContext(), 2, giftClickTabPair.getPopup().getId(), panelScene, true)) {
                                        GiftsPanelNotifyBean.BubbleInfo bubble = bean.getBubble();
                                        bubble.setSence(panelScene);
                                        EventBusManager.getEventBus().post(bubble);
                                    }
                                } else if (bean.getBubble().getBubble_type() == 2 && showGiftView) {
                                    GiftMode mode = getGiftMode(bean.getBubble().getTag());
                                    showPopupNew(mode, bean.getBubble().getContent(), true);
                                }
                            }
                            // Red dots are only shown when the panel is being opened; the tag
                            // picks the tab, and an unknown tag gives a null mode that showRedDot
                            // ignores.
                            if (showGiftView && bean.getRed_dot() != null && bean.getRed_dot().getId() != null
                                    && bean.getRed_dot().getId() > 0) {
                                GiftMode mode = getGiftMode(bean.getRed_dot().getTag());
                                showRedDot(mode, true);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends the current selection; this overload leaves currentSelectedGift unchanged.
     */
    private void sendGift(RepeatClickView repeatClickView, int position) {
        sendGift(repeatClickView, position, null);
    }

    /**
     * 送礼成功的神策上报
     */
    private void sensorsStat(GiftConsumeRecord record, Gift gift) {
        // Reports a successful send. For gift 480 the name, id, count, price and face flag come
        // from the local gift, for others from the server record; a record of count 3 at price 20
        // reports 60 roses. With h5Member set it is the target and if_mutipul is 0; otherwise the
        // member at positionGif is used and if_mutipul is 1 with several targets. Nothing is
        // reported for a null record, record gift or local gift, or when positionGif is out of
        // range.
        if (record == null || record.gift == null || gift == null) {
            return;
        }
        String sceneId = this.sceneId;
        String situationType = SendGiftParamHelper.INSTANCE.getSituation(boxCategory);
        String sentType;
        if (giftMode == GiftMode.RUCKSACK) {
            sentType = "背包";
        } else if (giftMode == GiftMode.CLASSIC) {
            sentType = "经典";
        } else if (giftMode == GiftMode.EXCLUSIVE) {
            sentType = "专属";
        } else if (giftMode == GiftMode.AVATAR) {
            sentType = "花环";
        } else {
            sentType = "";
        }
        if (gift.gift_id == 480) {
            RoomTypeTracker.instance.setLastValue(RoomTypeTracker.ClickEvent.SECRET_GIFT.getValue());
        }
        String targetRole;
        if (currentPKRound == 1) {
            targetRole = "小队pk场_第一局";
        } else if (currentPKRound == 2) {
            targetRole = "小队pk场_第二局";
        } else if (currentPKRound == 3) {
            targetRole = "小队pk场_第三局";
        } else {
            targetRole = "";
        }
        String giftName = gift.gift_id == 480 ? gift.name : record.gift.name;
        List<String> guestList = null;
        if (h5Member != null) {
            VideoRoom videoRoom = AppUtils.getVideoRoom(getContext());
            if (videoRoom != null) {
                guestList = ExtVideoRoomKt.getSensorsGuestList(videoRoom, ExtCurrentMember.mine(InviteDialogGuard.getAppContext()));
            }
            int roseAmount = gift.gift_id == 480 ? gift.price * gift.count : record.count * record.gift.price;
            SensorsTracker.instance.trackSensorsEvent("gift_sent_success",
                    SensorsModel.Companion.build()
                            .rose_consume_amount(roseAmount)
                            .situation_type(situationType)
                            .room_ID(sceneId)
                            .recom_id(recomId)
                            .guest_list(guestList)
                            .target_ID(h5Member.member_id)
                            .gift_name(giftName)
                            .gift_ID((gift.gift_id == 480 ? gift.gift_id : record.gift.gift_id) + "")
                            .gift_amount(gift.gift_id == 480 ? gift.count : record.count)
                            .gift_price(gift.gift_id == 480 ? gift.price : record.gift.price)
                            .target_user_state(AppUtils.getMemberSeatState(getContext(), h5Member.member_id))
                            .user_state(AppUtils.getMemberSeatState(getContext(), me.id))
                            .enter_type(SourceManager.INSTANCE.getSource())
                            .gift_sent_type(sentType)
                            .gift_sent_is_onface(gift.gift_id == 480 ? gift.face_res : record.gift.face_res)
                            .gift_sent_success_refer_event(RoomTypeTracker.instance.getLastValue())
                            .if_mutipul(0)
                            .target_user_role(targetRole));
        } else if (memberArrayList != null && positionGif < memberArrayList.size()) {
            VideoRoom videoRoom = AppUtils.getVideoRoom(getContext());
            if (videoRoom != null) {
                guestList = ExtVideoRoomKt.getSensorsGuestList(videoRoom, ExtCurrentMember.mine(InviteDialogGuard.getAppContext()));
            }
            int roseAmount = gift.gift_id == 480 ? gift.price * gift.count : record.count * record.gift.price;
            SensorsTracker.instance.trackSensorsEvent("gift_sent_success",
                    SensorsModel.Companion.build()
                            .rose_consume_amount(roseAmount)
                            .situation_type(situationType)
                            .room_ID(sceneId)
                            .recom_id(recomId)
                            .guest_list(guestList)
                            .target_ID(memberArrayList.get(positionGif).member_id)
                            .gift_name(giftName)
                            .gift_ID((gift.gift_id == 480 ? gift.gift_id : record.gift.gift_id) + "")
                            .gift_amount(gift.gift_id == 480 ? gift.count : record.count)
                            .gift_price(gift.gift_id == 480 ? gift.price : record.gift.price)
                            .target_user_state(AppUtils.getMemberSeatState(getContext(), memberArrayList.get(positionGif).member_id))
                            .user_state(AppUtils.getMemberSeatState(getContext(), me.id))
                            .enter_type(SourceManager.INSTANCE.getSource())
                            .gift_sent_type(sentType)
                            .gift_sent_is_onface(gift.gift_id == 480 ? gift.face_res : record.gift.face_res)
                            .gift_sent_success_refer_event(RoomTypeTracker.instance.getLastValue())
                            .if_mutipul(memberArrayList.size() > 1 ? 1 : 0)
                            .target_user_role(targetRole));
        }
    }

    private void setAllTabStyle() {
        for (GiftMode type : giftModeTabMap.keySet()) {
            setTabStyle(type);
        }
    }

    /**
     * 布局是否已加载
     */
    public boolean layoutExist() {
        return layout != null;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration here pairs with the unregister on detach, so onEventMainThread only
        // receives events while the panel is attached.
        EventBusManager.register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing all handler messages cancels pending tip hides, the upgrade-label hide and the
        // delayed blind-box fetch, so none of them runs after detach.
        handler.removeCallbacksAndMessages(null);
        EventBusManager.unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventBuyRoseSuccess event) {
        // A completed rose purchase closes the panel.
        hide();
    }

    @Override
    public void onGiftSetTime(int giftSetId, int second) {
        // Called through GiftTimeListener with a set id and the seconds left. Ids 100, 200 and 300
        // show the float with the countdown, store the id in the tags read by the send and detail
        // clicks, apply that set's config and track an exposure; any other id hides the float.
        // mGiftSetConfig must be non-null for these three ids.
        LogHelperKt.logWarning(TAG, "onGiftSetTime :: giftSetId=" + giftSetId + ",time=" + second);
        if (giftSetId > 0) {
            layout.layoutGiftSet.setVisibility(VISIBLE);

            layout.giftSetSend.setText("一键赠送" + "（" + second + "s）");
            layout.giftSetSend.setTag(giftSetId);
            layout.giftSetDetail.setTag(giftSetId);

            if (giftSetId == 100) {
                V3ModuleConfig.GiftSetConfig.GiftSettingBean giftSettingBean = mGiftSetConfig.getGift_heart();

                if (giftSettingBean != null) {
                    GlideImageLoader.loadUrlIntoView(layout.giftSetBg, giftSettingBean.getBg_url());

                    GlideImageLoader.loadUrlIntoView(layout.giftSetTitle, giftSettingBean.getTitle_url());
                    layout.giftSetText.setText(giftSettingBean.getText_detail());


                    String float_color = giftSettingBean.getText_float_text_color();
                    // Colors are applied only when ColorUtils accepts the string, since
                    // Color.parseColor throws IllegalArgumentException on an unknown format;
                    // otherwise the previous colors stay.
                    if (ColorUtils.INSTANCE.isValidColor(float_color)) {
                        layout.giftSetText.setTextColor(Color.parseColor(float_color));
                    }

                    String detail_color = giftSettingBean.getText_detail_color();
                    if (ColorUtils.INSTANCE.isValidColor(detail_color)) {
                        layout.giftSetDetail.setTextColor(Color.parseColor(detail_color));
                    }
                }
                // 面板浮窗曝光上报
                SensorsTracker.instance.trackPopupExpose("心动套组_面板浮窗", "center", null);
            } else if (giftSetId == 200) {
                V3ModuleConfig.GiftSetConfig.GiftSettingBean giftSettingBean = mGiftSetConfig.getGift_love();

                if (giftSettingBean != null) {
                    GlideImageLoader.loadUrlIntoView(layout.giftSetBg, giftSettingBean.getBg_url());

                    GlideImageLoader.loadUrlIntoView(layout.giftSetTitle, giftSettingBean.getTitle_url());
                    layout.giftSetText.setText(giftSettingBean.getText_detail());

                    String float_color = giftSettingBean.getText_float_text_color();
                    if (ColorUtils.INSTANCE.isValidColor(float_color)) {
                        layout.giftSetText.setTextColor(Color.parseColor(float_color));
                    }

                    String detail_color = giftSettingBean.getText_detail_color();
                    if (ColorUtils.INSTANCE.isValidColor(detail_color)) {
                        layout.giftSetDetail.setTextColor(Color.parseColor(detail_color));
                    }
                }
                SensorsTracker.instance.trackPopupExpose("真爱套组_面板浮窗", "center", null);

            } else if (giftSetId == 300) {
                V3ModuleConfig.GiftSetConfig.GiftSettingBean giftSettingBean = mGiftSetConfig.getGift_luxury();

                if (giftSettingBean != null) {
                    GlideImageLoader.loadUrlIntoView(layout.giftSetBg, giftSettingBean.getBg_url());

                    GlideImageLoader.loadUrlIntoView(layout.giftSetTitle, giftSettingBean.getTitle_url());
                    layout.giftSetText.setText(giftSettingBean.getText_detail());

                    String float_color = giftSettingBean.getText_float_text_color();
                    if (ColorUtils.INSTANCE.isValidColor(float_color)) {
                        layout.giftSetText.setTextColor(Color.parseColor(float_color));
                    }

                    String detail_color = giftSettingBean.getText_detail_color();
                    if (ColorUtils.INSTANCE.isValidColor(detail_color)) {
                        layout.giftSetDetail.setTextColor(Color.parseColor(detail_color));
                    }
                }

                SensorsTracker.instance.trackPopupExpose("豪华套组_面板浮窗", "center", null);

            } else {
                layout.layoutGiftSet.setVisibility(GONE);
            }
        } else {
            layout.layoutGiftSet.setVisibility(GONE);
        }
    }

    @Override
    public void onGiftSetTimeFinish(int giftSetId) {
        // When the countdown ends while the send dialog is open, the dialog closes and the user is
        // told to choose again.
        if (mGiftSetSendDialog != null && mGiftSetSendDialog.isShowing()) {
            mGiftSetSendDialog.dismiss();
            ToastUtil.showText("倒计时已结束，请重新选择");
        }
    }

    public void onH5SendGiftSet(Gift gift, boolean noCheckMember, Member h5Member, Boolean avatarPk) {
        // noCheckMember is passed both as noCheckMember and as rucksackH5; it becomes the
        // callback's singleTarget, so true reports the consumption for the first list member.
        // avatarPk becomes fromH5 and is unboxed there, so it must not be null.
        apiConsumeGifts(gift, null, -1, noCheckMember, noCheckMember, h5Member, avatarPk);
    }

    public void onStopGiftSetTime(int giftSetId, String mSceneType) {
        if (mGiftSetTimerPresenter != null) {
            // Stops the timer for this set with the "IM" tag.
            mGiftSetTimerPresenter.stopTimer(giftSetId, mSceneType, "IM");
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Leaving visible resets the shared gift-view flag, covering the case where the window
        // rather than this view is hidden; setVisibility keeps it in step otherwise.
        if (visibility != VISIBLE) {
            InviteDialogGuard.setGiftViewShowing(false);
        }
    }

    public void fillBlindBoxData(boolean fromLocal) {
        if (gravityLevelManager != null) {
            gravityLevelManager.fetchBlindBoxProgress(new GravityLevelManager.DataListener() {
                @Override
                public void onBlindBoxProgress(@Nullable BlindBoxProgressBean blindBoxProgressBean) {
                    // Only a non-negative current_progress is forwarded to setBlindBoxProgress; a
                    // response without data is skipped.
                    if (blindBoxProgressBean.getData() != null && blindBoxProgressBean.getData().getCurrent_progress() >= 0) {
                        setBlindBoxProgress(blindBoxProgressBean.getData().getCurrent_progress(), true, fromLocal);
                    }
                }

                @Override
                public void onGravityInfo(@Nullable GravityInfoBean data) {
                }
            });
        }
    }

    public VisibleListener getVisibleListener() {
        return visibleListener;
    }

    public void hide() {
        // Notifies the listener first, inflates if needed because startAnim needs layout, then
        // plays the exit animation; the view becomes GONE only when that animation ends.
        if (visibleListener != null) {
            visibleListener.onVisibilityChanged(false); // 礼物面板隐藏
        }
        inflateView();
        startAnim("out");
    }

    public void hideMemberInfo() {
        hideMemberInfo = true;
    }

    /**
     * 加载布局并按场景设置样式和送礼对象
     */
    public void inflateView() {
        // Inflation and the map and manager setup run only on the first call. The styling below
        // re-runs on every call and depends on sceneName and memberArrayList as they are at that
        // moment, so later opens re-apply it.
        if (layout == null) {
            layout = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.daltavia_view_seng_gift, null, false);
            removeAllViews();
            addView(layout.getRoot());
            giftModeTabMap.put(GiftMode.CLASSIC, layout.tvClassicTab);
            giftModeTabMap.put(GiftMode.EXCLUSIVE, layout.tvExclusiveTab);
            giftModeTabMap.put(GiftMode.AVATAR, layout.tvAvatarTab);
            giftModeTabMap.put(GiftMode.RUCKSACK, layout.tvRucksackTab);
            giftModeSensorsContentMap.put(GiftMode.CLASSIC, "礼物面板_经典");
            giftModeSensorsContentMap.put(GiftMode.EXCLUSIVE, "礼物面板_专属");
            giftModeSensorsContentMap.put(GiftMode.AVATAR, "礼物面板_花环");
            giftModeSensorsContentMap.put(GiftMode.RUCKSACK, "礼物面板_背包");
            giftModeTabMap.put(GiftMode.PLAY, layout.tvPlayTab);
            giftModeTabViewMap.put(GiftMode.PLAY, layout.playTab);
            giftModeSensorsContentMap.put(GiftMode.PLAY, "礼物面板_玩法");
            giftModeTabViewMap.put(GiftMode.CLASSIC, layout.classicTab);
            giftModeTabViewMap.put(GiftMode.EXCLUSIVE, layout.exclusiveTab);
            giftModeTabViewMap.put(GiftMode.AVATAR, layout.avatarTab);
            giftModeTabViewMap.put(GiftMode.RUCKSACK, layout.ruckSackTab);
            // The banner manager, gravity manager and timer presenter exist only after this first
            // inflation; initData dereferences the banner manager and setMember checks for the
            // presenter.
            giftOperationBannerManager = new GiftOperationBannerManager(layout.operationBanner, this, boostManager);
            gravityLevelManager = new GravityLevelManager();
            mGiftSetTimerPresenter = new GiftSetTimerPresenter(this);
        }
        // 私聊和个人中心使用浅色样式
        if (PageScene.CONVERSATION.pageName.equals(sceneName) || PageScene.CONVERSATION_CALL_GIFT.pageName.equals(sceneName)
                || PageScene.MINE.pageName.equals(sceneName)) {
            // Conversation, call-gift and mine scenes get the light style: the top area is hidden
            // and texts, buttons and the gravity bar switch to dark-on-light colors.
            layout.daltaviaItemGiftTop.setVisibility(GONE);
            layout.daltaviaItemGiftBottom.setBackgroundResource(R.drawable.daltavia_shape_conversation_send_gift_bg);
            setAllTabStyle();
            layout.daltaviaItemGiftAmount.setTextColor(getResources().getColor(R.color.color_303030));
            layout.buyRose.setBackgroundResource(R.drawable.conversation_buy_btn_bg);
            layout.buyRose.setTextColor(getResources().getColor(R.color.color_f7b500));
            layout.tvGravity.setTextColor(Color.parseColor("#333333"));
            layout.tvInterests.setTextColor(Color.parseColor("#9B9B9B"));
            layout.gravityView.setBackgroundColor(Color.parseColor("#E8E8E8"));
            layout.tvPopupUpdate.setTextColor(Color.parseColor("#FD574A"));
            Drawable drawable = getResources().getDrawable(R.drawable.progress_bar_color_white);
            drawable.setBounds(layout.progress.getProgressDrawable().getBounds());
            layout.progress.setProgressDrawable(drawable);
        }
        if (PageScene.CONVERSATION_CALL_GIFT.pageName.equals(sceneName)) {
            // The call-gift scene hides every tab label and the normal balance and shows its own
            // rose count instead; the RUCKSACK red dot is cleared since its tab is hidden.
            layout.tvCallGiftRoseCount.setVisibility(VISIBLE);
            layout.tvClassicTab.setVisibility(GONE);
            layout.tvExclusiveTab.setVisibility(GONE);
            layout.tvAvatarTab.setVisibility(GONE);
            layout.tvNewRelationTab.setVisibility(GONE);
            layout.tvRucksackTab.setVisibility(GONE);
            showRedDot(GiftMode.RUCKSACK, false);
            layout.daltaviaItemGiftAmount.setVisibility(GONE);
        }
        if (PageScene.MINE.pageName.equals(sceneName)) {
            layout.tvClassicTab.setVisibility(GONE);
            layout.tvExclusiveTab.setVisibility(GONE);
            layout.tvAvatarTab.setVisibility(VISIBLE);
            layout.tvNewRelationTab.setVisibility(GONE);
            layout.tvRucksackTab.setVisibility(VISIBLE);
        }
        if (memberArrayList != null && memberArrayList.size() > 0) {
            // The header shows the first target; the send description is hidden when that target
            // is the current user.
            Member member = memberArrayList.get(0);
            ImageLoader.getInstance().loadPlaceholder(getContext(), layout.targetAvatar, member.avatar_url, R.drawable.daltavia_img_avatar_bg);
            layout.targetNick.setText(member.nickname);
            if (!TextUtils.equals(ExtCurrentMember.mine(AppDelegate.INSTANCE.getContext()).id, member.member_id)) {
                layout.sendGiftDesc.setVisibility(VISIBLE);
            } else {
                layout.sendGiftDesc.setVisibility(GONE);
            }
        }
        if (hideMemberInfo) {
            layout.textMemberInfo.setVisibility(GONE);
        }
        if (!hasNewView) {
            layout.llSwitch.setVisibility(GONE);
        } else {
            layout.llSwitch.setVisibility(VISIBLE);
        }
        // 多个送礼对象时显示头像列表
        if (memberArrayList != null && memberArrayList.size() > 1 && hasNewView) {
            layout.llOldSendGif.setVisibility(GONE);
            layout.llNewSendGif.setVisibility(VISIBLE);
            // The avatar row needs 40dp per member, capped at screen width minus 110dp: on a 360dp
            // screen, 10 members need 400dp and are capped to 250dp, while 5 need 200dp and wrap
            // their content.
            if (memberArrayList.size() * DisplayUtils.dp2px(40) >= DisplayUtils.getScreenWidth(getContext()) - DisplayUtils.dp2px(110)) {
                if (layout.llNewRecycler.getLayoutParams() != null) {
                    layout.llNewRecycler.getLayoutParams().width = DisplayUtils.getScreenWidth(getContext()) - DisplayUtils.dp2px(110);
                }
            } else if (layout.llNewRecycler.getLayoutParams() != null) {
                layout.llNewRecycler.getLayoutParams().width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            }
            // The adapter's selection callback has no body, so choosing an avatar does not change
            // positionGif.
            mAdapter = new GifGivingAvatarListAdapter(getContext(), memberArrayList, new GifGivingAvatarListAdapter.OnAvatarSelectedListener() {
                @Override
                public void onMemberSelected(@Nullable Member member) {
                }
            });
            layout.llNewRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            layout.llNewRecycler.setAdapter(mAdapter);
            layout.textMemberInfo.setVisibility(GONE);
        } else {
            layout.llOldSendGif.setVisibility(VISIBLE);
            layout.llNewSendGif.setVisibility(GONE);
            layout.textMemberInfo.setVisibility(VISIBLE);
        }
        layout.classicTab.setListener(() -> {
            hideTipsView();
            hideGiftSetTipsView();
        });
    }

    /**
     * 打开礼物面板
     *
     * @param members      被送礼人
     * @param boxCategory  礼物面板类型
     * @param defGiftMode  默认打开礼物面板 tab
     * @param hasNewRvView 是否使用新版布局
     */
    public void open(ArrayList<Member> members, GiftPageType boxCategory, GiftMode defGiftMode, boolean hasNewRvView) {
        // Targets are stored before inflation so the header shows them, listeners are wired after
        // inflation, and boxCategory is assigned before initData, whose checkRoomModel and
        // getScene read that field. The tab chosen after initData renders from whatever is cached,
        // and the network callback re-renders when the response arrives.
        this.hasNewView = hasNewRvView;
        setMember(members);

        // 初始化布局
        inflateView();
        initListener();

        // 当前用户
        this.me = ExtCurrentMember.mine(getContext());

        this.boxCategory = boxCategory;
        setVisibility(VISIBLE);

        initData(members, boxCategory, true, false);

        // 选择 tab: 默认为经典
        if (giftModeTabViewMap.get(defGiftMode) == null) {
            defGiftMode = null;
        }
        if (defGiftMode != null) {
            changeGiftMode(defGiftMode);
        } else {
            if (giftMode != GiftMode.CLASSIC) {
                changeGiftMode(GiftMode.CLASSIC);
            }
        }

        startAnim("in");
    }

    public void openCashier() {
        VideoRoom videoRoom = AppUtils.getVideoRoom(getContext());
        boolean isCardFromMales = V3Configuration.UnvisibleBanner.Companion.isDiscountCard4Male(getContext(), videoRoom);
        // The source string is click_buy_rose% followed by sceneName, such as click_buy_rose%mine,
        // together with a flag for the male discount card in the current video room.
        AppNavigator.buyRoseWithDiscount(getContext(), "click_buy_rose%" + sceneName, sceneId, isCardFromMales);
    }

    public void openWithNoRequestData(ArrayList<Member> members, GiftPageType boxCategory, boolean hasNewRvView) {
        // Renders from data already loaded, without a gift request: stores the targets, inflates,
        // refreshes the banner except for the MINE category, wires listeners, notifies the
        // visibility listener, renders the tab and fetches gravity data. boxCategory must be
        // non-null because equals is called on it.
        hasNewView = hasNewRvView;

        setMember(members);

        inflateView();

        if (giftOperationBannerManager != null && !boxCategory.equals(GiftPageType.MINE)) {
            giftOperationBannerManager.fillData(); // 礼物运营位
            giftOperationBannerManager.setBoostStatus(boostManager);//玫瑰加速器
        }

        // 当前用户
        this.me = ExtCurrentMember.mine(getContext());

        this.boxCategory = boxCategory;

        setVisibility(VISIBLE);

        initListener();

        if (visibleListener != null) {
            visibleListener.onVisibilityChanged(true); // 礼物面板显示
        }

        initGiftView();


        // 埋点: 首个礼物 id 为 480 时上报
        if (giftList != null && giftList.size() > 0 && giftList.get(0).gift_id == 480) {
            SensorsTracker.instance.trackAppEvent("盲盒礼物");
        }

        // 初始化引力等级数据
        if (gravityLevelManager != null) {
            gravityLevelManager.fetchGravityInfo(new GravityLevelManager.DataListener() {
                @Override
                public void onGravityInfo(GravityInfoBean data) {
                    // Stored before setGravityLevel, so later local updates are compared against
                    // this server value.
                    SendGiftsView.this.gravityData = data;
                    setGravityLevel(data, true);
                }

                @Override
                public void onBlindBoxProgress(@Nullable BlindBoxProgressBean blindBoxProgressBean) {
                }
            });

            // 第一个出现的礼物id为480时，加载神秘礼物进度
            if (giftList != null && giftList.size() > 0 && giftList.get(0).gift_id == 480) {
                // The progress fetch runs 100 ms later on handler, so it is dropped if the view
                // detaches first.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fillBlindBoxData(false);
                    }
                }, 100);
            }
        }

        SensorsTracker.instance.trackPanelExpose(getContent(), null,
                sceneId, getDotPage());
    }

    public void sendGiftDialog(RepeatClickView repeatView, int mPosition, boolean noCheckMember) {
        // RUCKSACK gifts go straight to apiConsumeGifts. Other modes need a selected gift and
        // confirm the spend of price times count times targets, at least one target counted: 52 ×
        // 10 × 3 gives 1560 roses. A dialog still showing is reused; when showSpendRosesDialog
        // reports it did not show, the gift is sent at once, otherwise the positive button sends
        // it.
        if (giftMode == GiftMode.RUCKSACK) {
            apiConsumeGifts(currentSelectedGift, repeatView, mPosition, false, false, null, false);
        } else {
            if (currentSelectedGift != null) {
                LogHelperKt.logInfo(TAG, "sendGiftDialog :: gift = " + currentSelectedGift.gift_id + ", price = " + currentSelectedGift.price);
            } else {
                LogHelperKt.logInfo(TAG, "sendGiftDialog :: no selected gift");
            }

            int memberCount = 1;
            if (memberArrayList != null && memberArrayList.size() > 0) {
                memberCount = memberArrayList.size();
            }

            String content = getContext().getString(R.string.spend_roses_hint_dialog_content,
                    currentSelectedGift.price * currentSelectedGiftCounts * memberCount);

            LogHelperKt.logInfo(TAG, "sendGiftDialog :: content = " + content
                    + ", price = " + currentSelectedGift.price
                    + "x" + currentSelectedGiftCounts
                    + "x" + memberCount);

            if (customHintDialog == null || !customHintDialog.isShowing()) {
                customHintDialog = new CustomHintDialog(getContext(), new CustomHintDialog.CustomHintDialogCallback() {
                    @Override
                    public void onNegativeBtnClick(CustomHintDialog dialog) {
                        String preference = "no_show_spend_gift_dialog";

                        if ("no_show_relation_gift_dialog".equals(preference)) {
                            SensorsTracker.instance.trackClickEventWithValue(
                                    "关系扣费确认弹窗", "center",
                                    "取消",
                                    "" + currentSelectedGift.price);
                        }

                    }

                    @Override
                    public void onPositiveBtnClick(CustomHintDialog dialog) {
                        String preference = "no_show_spend_gift_dialog";
                        // The checkbox state is saved under the same key that is passed to
                        // showSpendRosesDialog below, before the gift is sent.
                        PrefUtils.commitBoolean(getContext(), preference, customHintDialog.getCheckBox().isChecked());

                        apiConsumeGifts(currentSelectedGift, repeatView, mPosition, false, false, null, false);

                        if ("no_show_relation_gift_dialog".equals(preference)) {
                            SensorsTracker.instance.trackClickEventWithValue(
                                    "关系扣费确认弹窗", "center",
                                    "升级",
                                    "" + currentSelectedGift.price);
                        }
                    }
                });
            }

            if (!customHintDialog.showSpendRosesDialog(content, true, "no_show_spend_gift_dialog")) {
                apiConsumeGifts(currentSelectedGift, repeatView, mPosition, false, false, null, false);
            } else {
                SensorsTracker.instance.trackPopupExposeWithValue(
                        "关系扣费确认弹窗", "center",
                        null,
                        "" + currentSelectedGift.price);
            }
        }
    }

    public void setAliasSceneType(String sceneType) {
        // Read by getDotPage to detect love-video rooms and by apiConsumeGifts to resolve the
        // source page.
        this.aliasSceneName = sceneType;
    }

    public void setCurrentPKRound(int currentPKRound) {
        this.currentPKRound = currentPKRound;
    }

    /**
     * 刷新玫瑰数，玫瑰足够时按需提示继续赠送
     */
    public void setDialogKeepGiving(final Context context) {
        // Refreshes the balance for a visible panel with the same scene mapping as getScene and a
        // non-reset request. The continue-giving dialog appears only when the balance was below
        // the selected gift's price before and covers it now, and the user is in group C of the
        // test: price 520, old balance 100 and new 600 prompts, while an old balance of 600 only
        // refreshes the count.
        if (getVisibility() == GONE) {
            return;
        }

        GiftPageType boxCategory = this.boxCategory;
        if (GiftPageType.PRIVATE_VIDEO.value.equals(boxCategory.value)
                || GiftPageType.SINGLE_TEAM.value.equals(boxCategory.value)) {
            boxCategory = GiftPageType.VIDEO;
        }
        String sceneType = boxCategory.value;
        if ("honey_love".equals(this.boxCategory.value)) {
            sceneType = "audio_seven_blind_date";
        }
        String roomMode = "";
        String presenterId = "";
        String roomId = "";
        // Outside a BaseRoomActivity, or with no live room, the room mode, room id and presenter
        // id stay empty in the request.
        if (getContext() instanceof BaseRoomActivity) {
            LiveRoom liveRoom = ((BaseRoomActivity) getContext()).getLiveRoom();
            if (liveRoom != null) {
                roomMode = liveRoom.getRoomMode();
                roomId = liveRoom.getRoomId();
                presenterId = liveRoom.getPresenterId();
            }
        }

        GiftRequest request = new GiftRequest(
                sceneType,
                giftsPanelSence,
                presenterId,
                roomId,
                roomMode,
                1,
                Collections.emptyList()
        );
        GiftRepository.Companion.getInstance().getCommonGifts(request, false, (response) -> {
            if (response != null) {
                giftsResponse = response;
                if (currentSelectedGiftPay != null && currRoseCounts >= currentSelectedGiftPay.price) {
                    currRoseCounts = response.rose_count;
                    setRoseCount();
                } else {
                    currRoseCounts = response.rose_count;
                    setRoseCount();
                    if (currentSelectedGiftPay != null && currRoseCounts >= currentSelectedGiftPay.price && ABTestHelper.isInGroup("106cd2cd0c", "C")) {
                        showDialog(context);
                    }
                }
            }
        });
    }

    public void setGiftTimerStop() {
        if (mGiftSetTimerPresenter != null) {
            mGiftSetTimerPresenter.clearTimers();
        }
    }

    /**
     * 更新主播引力数据
     */
    public void setGravityLevel(GravityInfoBean data, boolean fromServer) {
        // Merges gravity info into gravityData and redraws the level row; without a layout it does
        // nothing, and null data hides the row.
        if (layout == null) {
            return;
        }
        if (data == null) {
            layout.rlGravityLevel.setVisibility(View.GONE);
            return;
        }

        if (gravityData == null) {
            // After this gravityData is non-null, so each later null check on it passes.
            gravityData = new GravityInfoBean();
        }

        // 非服务端数据且引力值未增加时，不做数据覆盖
        if (!fromServer && gravityData != null && gravityData.getGravity() >= data.getGravity()) {
            return;
        }

        // Gravity -1 forces level 0, so the row still shows; a negative level hides it.
        if (data.getGravity() == -1) {
            data.setLevel(0);
        }

        if (data.getLevel() < 0) {
            layout.rlGravityLevel.setVisibility(View.GONE);
            return;
        }

        layout.rlGravityLevel.setVisibility(View.VISIBLE);

        // 升级提示
        if (gravityData != null && gravityData.getLevel() > 0
                && data.getLevel() > gravityData.getLevel()
                && layout.tvUpgrade.getVisibility() == View.GONE) {
            layout.tvUpgrade.setVisibility(View.VISIBLE);
            layout.tvUpgrade.setText("恭喜升级至：" + data.getLevel() + "级");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    layout.tvUpgrade.setVisibility(View.GONE);
                }
            }, 2000);
        }

        // 保存引力值
        if (gravityData != null) {
            gravityData.setGravity(data.getGravity());
            gravityData.setLeft(data.getLeft());
            gravityData.setPercent(data.getPercent());
            gravityData.setLevel(data.getLevel());
        }

        layout.ivGravityLevel.setImageResource(GravityIconUtils.getGravityIcon(data.getLevel()));
        layout.tvGravityLeve.setText("LV." + data.getLevel());

        layout.progress.setMax(100);
        layout.progress.setProgress(0);
        if (gravityData != null && gravityData.getPercent() > 0) {
            // Percent is a fraction: 0.37 fills the bar to 37 of 100; reaching max_level fills it
            // to 100 and hides the remaining-experience text.
            int progress = (int) (gravityData.getPercent() * 100);
            layout.progress.setProgress(progress);
        } else {
            layout.progress.setProgress(0);
        }

        if (gravityData != null
                && gravityData.getLevel() >= gravityData.getMax_level()) {
            layout.tvInterests.setVisibility(View.GONE);
            layout.progress.setProgress(100);
        } else {
            layout.tvInterests.setVisibility(View.VISIBLE);
        }

        if (gravityData != null) {
            layout.tvInterests.setText("距离升级还差" + gravityData.getLeft() + "经验");
        } else {
            layout.tvInterests.setVisibility(GONE);
        }
    }

    public void setIsNotInRoom(boolean isNotInRoom) {
        this.isNotInRoom = isNotInRoom;
    }

    public void setRealSceneName(String realSceneName) {
        this.realSceneName = realSceneName;
    }

    public void setRecomId(String recomId) {
        // Null is stored as an empty string so the send and tracking calls get a non-null recom
        // id.
        if (recomId == null) {
            recomId = "";
        }
        this.recomId = recomId;
    }

    /**
     * 设置送礼对象并加载布局
     */
    public void setSendGifView(ArrayList<Member> views) {
        // Replaces the targets, clears lastMember so any chain state is dropped, re-applies the
        // header and listeners and informs the timer presenter; unlike setMember it does not
        // restore timers. views must be non-null because its size is logged.
        LogHelperKt.logInfo(TAG, "setSendGiftView :: members =" + views.size());

        memberArrayList = views;
        GiftRepository.Companion.getInstance().setMembers(views);

        lastMember.clear();
        inflateView();
        initListener();

        // for gift set
        if (mGiftSetTimerPresenter != null) {
            mGiftSetTimerPresenter.onMemberListUpdated(views);
        }
    }

    public void setSendGiftCannable(GiftSendChecker sendGiftCannable) {
        this.sendGiftCannable = sendGiftCannable;
    }

    public void setSendGiftListener(SendGiftListener sendGiftListener) {
        this.sendGiftListener = sendGiftListener;
    }

    public void setViewType(PageScene sceneType, String sceneId) {
        // Inflation runs first so layout exists for the text change; the scene name and id set
        // here are compared by many later methods, and video, PK and team-conversation scenes get
        // a different send description.
        inflateView();
        this.sceneName = sceneType.pageName;
        this.sceneId = sceneId;
        if (PageScene.VIDEO_ROOM.pageName.equals(this.sceneName)
                || PageScene.PK_VIDEO_ROOM.pageName.equals(this.sceneName)
                || PageScene.PK_AUDIO_ROOM.pageName.equals(this.sceneName)
                || PageScene.PK_AUDIO_HALL_ROOM.pageName.equals(this.sceneName)
                || PageScene.PK_VIDEO_HALL_ROOM.pageName.equals(this.sceneName)
                || PageScene.TEAM_CONVERSATION.pageName.equals(this.sceneName)) {
            layout.sendGiftDesc.setText("加好友，即可私信");
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Keeps the shared gift-view-showing flag in step with this view's visibility.
        InviteDialogGuard.setGiftViewShowing(visibility == View.VISIBLE);
        super.setVisibility(visibility);
    }

    public void setVisibleListener(VisibleListener visibleListener) {
        this.visibleListener = visibleListener;
    }

    public void setBlindBoxProgress(long current_progress, boolean immediately, boolean fromLocal) {

    }

    public boolean showBlindBox() {
        // True when blind-box operation is on with content and the current time falls in a
        // configured window. Each window is a list of "HH:mm" strings: the first is the start and
        // every later one is checked as an end. For ["20:00","22:30"], 21:10 passes on the hour,
        // 20:05 on the start minute and 22:20 on the end minute, while 22:40 fails. A parse error
        // ends the search with false.
        if (v3Configuration == null) {
            v3Configuration = GlobalConfigHolder.getV3Config();
        }
        if (v3Configuration != null && v3Configuration.getBlind_box_setting() != null && v3Configuration.getBlind_box_setting().getOperating_time() != null) {
            if (v3Configuration.getBlind_box_setting().getOperating_open() == 1) {
                if (TextUtils.isEmpty(v3Configuration.getBlind_box_setting().getOperating_content())) {
                    return false;
                }
                try {
                    for (ArrayList<String> time : v3Configuration.getBlind_box_setting().getOperating_time()) {
                        int start_hour = 0;
                        int start_minute = 0;

                        for (int i = 0; i < time.size(); i++) {
                            GregorianCalendar gc = new GregorianCalendar();
                            int current_hour = gc.get(Calendar.HOUR_OF_DAY);
                            int current_minute = gc.get(Calendar.MINUTE);

                            if (i == 0) {
                                String[] times_string = time.get(i).split(":");
                                start_hour = Integer.parseInt(times_string[0]);
                                start_minute = Integer.parseInt(times_string[1]);
                            }

                            if (i > 0) {
                                String[] times_string = time.get(i).split(":");
                                int end_hour = Integer.parseInt(times_string[0]);
                                int end_minute = Integer.parseInt(times_string[1]);

                                if (current_hour > start_hour && current_hour < end_hour) {
                                    return true;
                                } else if (current_hour == start_hour && current_hour < end_hour) {
                                    if (current_minute >= start_minute) {
                                        return true;
                                    }
                                } else if (current_hour == start_hour && current_hour == end_hour) {
                                    if (current_minute >= start_minute && current_minute <= end_minute) {
                                        return true;
                                    }
                                } else if (current_hour > start_hour && current_hour == end_hour) {
                                    if (current_minute <= end_minute) {
                                        return true;
                                    }

                                }
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
        return false;
    }

    /**
     * 提示购买继续赠送弹窗
     *
     * @param c 上下文
     */
    public void showDialog(Context c) {
        // currentSelectedGiftPay must be set, since its name and price fill the text and the
        // tracking labels. Confirming sends currentSelectedGift to the member at positionGif; both
        // buttons and the exposure are tracked with the gift name in the popup type.
        new CustomTextHintDialog(c)
                .setTitleText("提示")
                .setContentText("是否继续赠送[" + currentSelectedGiftPay.name
                        + "]消耗" + currentSelectedGiftPay.price
                        + "玫瑰")
                .setNegativeText("取消")
                .setPositiveText("确定")
                .setOnClickListener(new CustomTextHintDialog.OnButtonClickListener() {
                    @Override
                    public void onNegativeClick(@NonNull CustomTextHintDialog dialog) {
                        SensorsTracker.instance.trackSensorsEvent(
                                "common_popup_click",
                                SensorsModel.Companion.build()
                                        .common_popup_type("询问是否继续送礼弹窗" + "_$" + currentSelectedGiftPay.name)
                                        .common_popup_button_content("取消")
                                        .title(SensorsTracker.instance.getCurrentPageName())
                        );
                    }

                    @Override
                    public void onPositiveClick(@NonNull CustomTextHintDialog dialog) {
                        apiConsumeGifts(currentSelectedGift, null, -1, false, false, null, false);
                        SensorsTracker.instance.trackSensorsEvent(
                                "common_popup_click",
                                SensorsModel.Companion.build()
                                        .common_popup_type("询问是否继续送礼弹窗" + "_$" + currentSelectedGiftPay.name)
                                        .common_popup_button_content("确定")
                                        .title(SensorsTracker.instance.getCurrentPageName())
                        );
                    }
                }).show();

        SensorsTracker.instance.trackSensorsEvent(
                "common_popup_expose",
                SensorsModel.Companion.build()
                        .common_popup_type("询问是否继续送礼弹窗" + "_$" + currentSelectedGiftPay.name));
    }

    /**
     * 显示或关闭气泡
     *
     * @param giftMode      礼物面板tab
     * @param content       气泡内容
     * @param clickPopupBar true：接口返回后显示气泡，8秒后自动关闭； false：关闭该 tab 的气泡
     */
    public void showPopupNew(GiftMode giftMode, String content, boolean clickPopupBar) {
        LogHelperKt.logVerbose(TAG, "showPopupNew() ## giftMode = " + giftMode + ", text = " + content);
        // For CLASSIC, EXCLUSIVE and AVATAR with clickPopupBar true it shows the popup over that
        // tab, unless the scene is empty or a type-2 popup was already clicked (cache type 1), and
        // schedules its own close 8 seconds later. Any other call only closes, and only when the
        // given tab is the one whose popup was last shown, so a RUCKSACK or null mode never shows
        // a popup.
        if ((giftMode == GiftMode.CLASSIC || giftMode == GiftMode.EXCLUSIVE || giftMode == GiftMode.AVATAR) && clickPopupBar) { // 显示气泡
            if (TextUtils.isEmpty(giftsPanelSence)) {
                return;
            }
            if (giftClickTabPair != null && giftClickTabPair.getPopup() != null && giftClickTabPair.getPopup().getDotOrPopupType() == 2 && GiftClickTabInfo.Companion.checkClickCacheInfo(getContext(), 1, giftClickTabPair.getPopup().getId(), giftsPanelSence, true)) {
                return;
            }
            layout.tvPopupUpdate.setVisibility(View.VISIBLE);
            // 更新气泡左margin：根据不同tab移动该气泡
            setPopupUpdateMarginLeft(giftMode);
            if (!TextUtils.isEmpty(content)) {
                layout.tvPopupUpdate.setText(content);
            }
            this.lastGiftModeShowPop = giftMode;

            // The delayed close is posted on the view, not on handler, so the handler cleanup in
            // onDetachedFromWindow does not cancel it.
            postDelayed(() -> {
                showPopupNew(giftMode, "", false);
                this.lastGiftModeShowPop = null;
            }, 8 * 1000);
        } else { // 关闭气泡
            LogHelperKt.logVerbose(TAG, "showPopupNew :: lastGiftModeShowPop = " + lastGiftModeShowPop + ", giftMode = " + giftMode);
            // 关闭当前的气泡
            if (lastGiftModeShowPop != null) {
                if (giftMode == lastGiftModeShowPop) {
                    layout.tvPopupUpdate.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 显示对应tab 的红点
     */
    public void showRedDot(GiftMode type, boolean show) {
        LogHelperKt.logVerbose(TAG, "showRedDot() ## type = " + type + ", show = " + show);
        // CLASSIC and null have no dot and return at once. EXCLUSIVE and AVATAR dots are not shown
        // again once their id is in the click cache for this scene, hiding needs no cache check,
        // and PLAY and DEFAULT match neither switch, so nothing changes for them.
        if (type == null || type == GiftMode.CLASSIC) {
            return;
        }
        if (layout == null) return;

        if (show && (type == GiftMode.EXCLUSIVE || type == GiftMode.AVATAR) && !TextUtils.isEmpty(giftsPanelSence)
                && giftClickTabPair != null && giftClickTabPair.getRedDot() != null
                && GiftClickTabInfo.Companion.checkClickCacheInfo(getContext(), 0, giftClickTabPair.getRedDot().getId(), giftsPanelSence, true)) {
            return;
        }
        if (!show) {
            switch (type) {
                case EXCLUSIVE:
                    if (layout.tvHasNewExclusiveGift != null) {
                        layout.tvHasNewExclusiveGift.setVisibility(GONE);
                    }
                    break;
                case RUCKSACK:
                    if (layout.tvHasNewRucksackGift != null) {
                        layout.tvHasNewRucksackGift.setVisibility(GONE);
                    }
                    break;
                case AVATAR:
                    if (layout.tvHasNewAvatarGift != null) {
                        layout.tvHasNewAvatarGift.setVisibility(GONE);
                    }
                    break;
            }
        } else {
            switch (type) {
                case EXCLUSIVE:
                    if (show) {
                        if (layout.tvHasNewExclusiveGift != null) {
                            layout.tvHasNewExclusiveGift.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (layout.tvHasNewExclusiveGift != null) {
                            layout.tvHasNewExclusiveGift.setVisibility(GONE);
                        }
                    }
                    break;
                case RUCKSACK:
                    if (show) {
                        if (layout.tvHasNewRucksackGift != null) {
                            layout.tvHasNewRucksackGift.setVisibility(VISIBLE);
                        }
                    } else {
                        if (layout.tvHasNewRucksackGift != null) {
                            layout.tvHasNewRucksackGift.setVisibility(GONE);
                        }
                    }
                    break;
                case AVATAR:
                    if (show) {
                        if (layout.tvHasNewAvatarGift != null) {
                            layout.tvHasNewAvatarGift.setVisibility(VISIBLE);
                        }
                    } else {
                        if (layout.tvHasNewAvatarGift != null) {
                            layout.tvHasNewAvatarGift.setVisibility(GONE);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 隐藏礼物提示图
     */
    public void hideTipsView() {
        // Called from the delayed hides, tab clicks and gift taps; layout must exist.
        layout.layoutFloatDialog.setVisibility(GONE);
    }

    /**
     * 隐藏礼物面板顶部 banner
     */
    public void hideTopBanner() {
        // Delegates to the banner manager's refreshBanner, when the manager exists.
        if (giftOperationBannerManager != null) {
            giftOperationBannerManager.refreshBanner();
        }
    }

    public void startAnim(final String action) {
        Animation animation = null;

        // Any action other than "in" plays the exit animation. Visibility changes only at the
        // animation boundaries, VISIBLE when entry starts and GONE when exit ends, and any running
        // animation is cleared before the new one starts.
        if ("in".equals(action)) {
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.daltavia_bottom_translate_in);
        } else {
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.daltavia_bottom_translate_out);
        }
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if ("in".equals(action)) {
                    setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if ("out".equals(action)) {
                    setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        layout.getRoot().clearAnimation();
        layout.getRoot().startAnimation(animation);
    }

    /**
     * 送出一个礼物，判断是否需要弹窗
     */
    private void sendGift(RepeatClickView repeatClickView, int position, Gift gift) {
        // A passed gift replaces the selection, otherwise the existing one is used, and with
        // neither it returns. The count is copied into the gift, a gift whose desc mentions vip or
        // VIP needs a VIP sender, and price times count times targets is checked against the last
        // response's rose_count. For example, 99 × 10 × 2 = 1980 against 1500 opens the purchase
        // page at the unit price, while a balance of 1980 or more goes on to sendGiftDialog.
        // giftsResponse must be non-null here.
        if (currentSelectedGift == null && gift == null) {
            return;
        }
        if (gift != null) {
            currentSelectedGift = gift;
            LogHelperKt.logInfo(TAG, "sendGift :: giftId = " + gift.gift_id
                    + ", price = " + gift.price);
        } else {
            LogHelperKt.logAssert(TAG, "sendGift :: targetGift is null!");
        }

        me = ExtCurrentMember.mine(getContext());
        currentSelectedGift.count = currentSelectedGiftCounts;

        // vip 礼物只能 vip 用户赠送
        if (!TextUtils.isEmpty(currentSelectedGift.desc)
                && (currentSelectedGift.desc.contains("vip")
                || currentSelectedGift.desc.contains("VIP"))
                && !me.is_vip) {
            ApiManager.showVipGiftDialog(getContext());
            return;
        }

        int memberCount = 1;
        if (memberArrayList != null && memberArrayList.size() > 0) {
            memberCount = memberArrayList.size();
        }

        // 玫瑰不足时跳转购买
        if (currentSelectedGift.price * currentSelectedGift.count * memberCount > giftsResponse.rose_count) {
            // 玫瑰不足
            ToastUtil.showResId(R.string.video_call_send_invite_no_roses);

            // The purchase referrer is chosen with gift 480 first, then nameplate gifts, then
            // noble VIP gifts.
            if (currentSelectedGift.gift_id == 480) {
                RoomTypeTracker.instance.setLastValue(RoomTypeTracker.ClickEvent.SECRET_GIFT.getValue());
            } else if (currentSelectedGift.nameplate != null) {
                RoomTypeTracker.instance.setLastValue("礼物面板_锁定tab");
            } else if (currentSelectedGift != null && currentSelectedGift.isNobleVipGif()) {
                RoomTypeTracker.instance.setLastValue("老铁特权礼物");
            }

            AppNavigator.buyRoseWithPrice(getContext(), "click_send_gift%" + sceneName,
                    sceneId, currentSelectedGift.price);
        } else {
            // 玫瑰足够
            boolean showDialog = true;
            if (gift != null) {
                showDialog = false;
            }

            sendGiftDialog(repeatClickView, position, showDialog);
        }
    }

    /***
     *
     * @param members 赠送对象
     * @param boxCategory 礼物面板类型
     * @param showGiftView 是否打开面板
     * @param resetRequestData 是否需要重置请求数据（打开面板后重新拉去礼物面板数据）
     */
    public void initData(ArrayList<Member> members, GiftPageType boxCategory, boolean showGiftView, boolean resetRequestData) {
        // Same as the five-argument form with no callback once the package gifts arrive.
        initData(members, boxCategory, showGiftView, resetRequestData, null);
    }

    public void initData(ArrayList<Member> members, GiftPageType boxCategory, boolean showGiftView, boolean resetRequestData, final DataCallback dataCallback) {
        // Resolves the room model and panel scene, stores the targets and category, then requests
        // package and common gifts and the notify data; the banner manager must exist, so
        // inflateView must have run. checkRoomModel reads the boxCategory field before this call's
        // assignment below, and open sets that field first so both agree there.
        checkRoomModel();
        giftOperationBannerManager.setGiftOperationStr(getGiftOperationStr());

        setMember(members);

        this.boxCategory = boxCategory;

        LogHelperKt.logWarning(TAG, "initData :: member id = " + me.id + ", boxCategory = " + boxCategory.value);

        String scene = getScene();

        // sceneType 不同情况下的判断
        this.giftsPanelSence = GiftPanelRoomType.resolveRoomType(getContext(), sceneName, boxCategory, isNotInRoom);

        // Call-gift panels make no request at all, so nothing re-renders through this method for
        // them.
        if (boxCategory != GiftPageType.CONVERSATION_CALL_GIFT) {
            String roomId = "";
            String roomMode = "";
            String presenterId = "";

            if (getContext() instanceof BaseRoomActivity) {
                LiveRoom liveRoom = ((BaseRoomActivity) getContext()).getLiveRoom();
                if (liveRoom != null) {
                    roomMode = liveRoom.getRoomMode();
                    roomId = liveRoom.getRoomId();
                    presenterId = liveRoom.getPresenterId();
                } else {
                    LogHelperKt.logAssert(TAG, "initData :: room is null");
                }
            } else {
                LogHelperKt.logAssert(TAG, "initData :: not BaseLivRoomActivity");
            }

            GiftDataSource giftDataRepository = GiftRepository.Companion.getInstance();
            giftDataRepository.getPackageGifts(scene, giftsPanelSence, new ArrayList<>(), resetRequestData, (response) -> {
                // Only a non-null package-gift response updates rusksackGifts and triggers
                // dataCallback.
                if (response != null) {
                    rusksackGifts = response.package_gift;
                    if (dataCallback != null) {
                        dataCallback.execute();
                    }
                }
            });

            GiftRequest request = new GiftRequest(
                    scene,
                    giftsPanelSence,
                    presenterId,
                    roomId,
                    roomMode,
                    1,
                    Collections.emptyList()
            );
            GiftRepository.Companion.getInstance().getCommonGifts(request, resetRequestData, (response) -> {
                // A non-null response replaces giftsResponse and the balance, shows the RUCKSACK
                // dot when has_new_package_gift is positive, re-renders when the panel is opening,
                // and shows the PLAY tab only when play_gift is non-empty.
                if (response != null) {
                    giftsResponse = response;
                    currRoseCounts = response.rose_count;

                    // 显示背包tab是否有新礼物的小红点
                    showRedDot(GiftMode.RUCKSACK, response.has_new_package_gift > 0);

                    if (showGiftView) {
                        openWithNoRequestData(members, boxCategory, hasNewView);
                    }
                    // 处理tab-仅玩法: 是否显示gift.play_gift为空则不显示该tab
                    View playTab = giftModeTabMap.get(GiftMode.PLAY);
                    if (playTab != null) {
                        if (response.play_gift != null && !response.play_gift.isEmpty()) {
                            playTab.setVisibility(View.VISIBLE);
                        } else {
                            playTab.setVisibility(View.GONE);
                        }
                    }
                }
            });

            // 请求礼物面板气泡和小红点
            requestGiftsPanelNotify(showGiftView);
        }
    }

    /**
     * 向当前送礼对象赠送礼物
     */
    public void sendGift(final int position, final Gift gift, final String sceneType, final String mBoxCategory, final RepeatClickView repeatView,
                         final int mPosition, final boolean noCheckMember, final boolean rucksackH5Seven, final Member h5Member, final Boolean avatarPk) {
        // 每次送礼，重新检测对象
        lastMember.clear();
        // The snapshot holds the H5 member alone when one is passed, otherwise the whole list. The
        // send is rejected for an out-of-range position, for an avatar gift (gift_type 2) to
        // several targets unless the equal-price switch is 2, and for RUCKSACK sends over the
        // allowed targets, clearing lastMember each time. onGiftSent fires before the request, and
        // noCheckMember becomes the callback's singleTarget.
        if (h5Member != null) {
            this.h5Member = h5Member;
            lastMember.add(h5Member);
        } else if (memberArrayList != null) {
            lastMember.addAll(memberArrayList);
        }

        if (this.lastMember.size() > 0) {
            Member member = null;
            if (position < lastMember.size()) {
                member = lastMember.get(position);
            }
            if (member == null) {
                ToastUtil.showText("发送失败，赠送对象为空了，请关闭礼物选择窗，重新选择对象赠送");
                lastMember.clear();
                return;
            }

            // 花环仅支持单人发送
            if (gift.gift_type == 2) {// 2 花环
                if (lastMember.size() > 1 && GlobalConfigHolder.getV3ModuleConfig().getEqual_price_avatar_gift() != null) {
                    if (GlobalConfigHolder.getV3ModuleConfig().getEqual_price_avatar_gift().getSwitch() != 2) {
                        ToastUtil.showText("花环不支持同时多人赠送哦");
                        lastMember.clear();
                        return;
                    }
                }
            }

            if (giftMode == GiftMode.RUCKSACK) { // 背包礼物规则
                // 背包礼物支持多人逻辑(v3/config：send_backpack_gift_all_mic)
                if (v3Configuration == null) {
                    v3Configuration = GlobalConfigHolder.getV3Config();
                }
                // With send_backpack_gift_all_mic on, the targets must not exceed the gift's
                // rest_count (3 targets with rest_count 2 fails); with it off only one target is
                // allowed.
                if (v3Configuration != null && v3Configuration.getSend_backpack_gift_all_mic() == 1) {
                    // 礼物少于赠送人数
                    if (this.memberArrayList.size() > currentSelectedGift.rest_count) {
                        ToastUtil.showText("背包礼物数量不足");
                        lastMember.clear();
                        return;
                    }
                } else {
                    // 开关未打开，不支持多人赠送
                    if (lastMember.size() > 1) {
                        ToastUtil.showText("背包暂时不支持同时多人赠送哦");
                        lastMember.clear();
                        return;
                    }
                }
            }

            String value = "sendGift :: gift id = " + gift.gift_id
                    + ", target id = " + member.member_id
                    + ", sceneType = " + sceneType
                    + ", count = " + gift.count
                    + ", boxCategory = " + mBoxCategory
                    + ", sceneId = " + sceneId
                    + " ,sceneName = " + sceneName;
            LogHelperKt.logWarning(TAG, value);
            LogHelperKt.logForced("send_gift", value);

            if (sendGiftListener != null) {
                sendGiftListener.onGiftSent(gift, member);
            }

            String giftType = mBoxCategory;

            if (giftMode == GiftMode.RUCKSACK) {
                // Package gifts go out one unit at a time with their package_gift_id; other gifts
                // use sendGiftMultiple with gift.count, a flag for several targets and the set id,
                // and nameplate gifts send the box category with a _nameplate suffix as their
                // type.
                ApiManager.getInstance().sendGift(gift.gift_id, member.member_id, sceneType, sceneId, 1, mBoxCategory, gift.package_gift_id, 0L, recomId)
                        .enqueue(new GiftConsumeCallback(gift, mBoxCategory, repeatView, mPosition, giftMode, noCheckMember, avatarPk));
            } else {
                if (gift.nameplate != null && !TextUtils.isEmpty(gift.nameplate.getPlate_name())) {
                    // 别于普通礼物的埋点
                    giftType = mBoxCategory + "_nameplate";
                }
                ApiManager.getInstance().sendGiftMultiple(gift.gift_id, member.member_id, sceneType, sceneId, gift.count, giftType, 0, 0L, recomId, lastMember.size() > 1, gift.set_gift_id)
                        .enqueue(new GiftConsumeCallback(gift, giftType, repeatView, mPosition, giftMode, noCheckMember, avatarPk));
            }
        } else {
            ToastUtil.showText("发送失败，赠送对象为空了，请关闭礼物选择窗，重新选择对象赠送");
            lastMember.clear();
            return;
        }
    }

    private void setMember(ArrayList<Member> members) {
        // A null list keeps the previous targets, yet null is still passed to the repository and
        // the presenter. Clearing lastMember drops chain state, and restoreTimers runs after the
        // presenter gets the new list.
        lastMember.clear();
        if (members != null) {
            memberArrayList = members;
        }
        GiftRepository.Companion.getInstance().setMembers(members);

        // for gift set
        if (mGiftSetTimerPresenter != null) {
            mGiftSetTimerPresenter.onMemberListUpdated(members);
            mGiftSetTimerPresenter.restoreTimers();
        }
    }

    /**
     * 礼物面板-经典|专属|花环|背包：需要设置气泡的左margin
     */
    private void setPopupUpdateMarginLeft(GiftMode giftMode) {
        // Popup left margin per tab in dp: 18, 56 and 95 for the first three, and 134 for RUCKSACK
        // or 163 with showNewRelationTemplate; other modes leave it unchanged. tvPopupUpdate must
        // have RelativeLayout params for the cast.
        float margin_dp = 0.0F;
        if (giftMode == GiftMode.CLASSIC) {
            margin_dp = 18;
        } else if (giftMode == GiftMode.EXCLUSIVE) {
            margin_dp = 56;
        } else if (giftMode == GiftMode.AVATAR) {
            margin_dp = 95;
        } else if (giftMode == GiftMode.RUCKSACK) {
            margin_dp = showNewRelationTemplate ? 163 : 134;
        } else {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.tvPopupUpdate.getLayoutParams();
        params.leftMargin = DisplayUtils.dp2px(margin_dp);
        layout.tvPopupUpdate.setLayoutParams(params);
    }

    /**
     * 设置玫瑰数量
     */
    private void setRoseCount() {
        // Writes the same balance to the panel and to the call-gift count; layout must exist.
        LogHelperKt.logWarning(TAG, "setRoseCount :: currRoseCounts = " + currRoseCounts);
        layout.daltaviaItemGiftAmount.setText(currRoseCounts + "");
        layout.tvCallGiftRoseCount.setText(currRoseCounts + "");
    }

    /**
     * 设置单一 tab 的样式在点击时
     */
    private void setTabStyle(GiftMode type) {
        // The selected tab gets bold text, the highlight color and a visible list, the others
        // normal weight, a dimmer color and a hidden list; conversation and mine scenes use the
        // dark text colors. Both maps must hold the mode.
        if (type == giftMode) {

            if (PageScene.CONVERSATION.pageName.equals(sceneName) || PageScene.MINE.pageName.equals(sceneName)) {
                giftModeTabMap.get(type).setTextColor(getResources().getColor(R.color.color_303030));
            } else {
                giftModeTabMap.get(type).setTextColor(getResources().getColor(R.color.color_FEDB43));
            }
            if (giftModeTabViewMap.get(type).getVisibility() == View.GONE) {
                giftModeTabViewMap.get(type).setVisibility(View.VISIBLE);
            }
            giftModeTabMap.get(type).setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            if (PageScene.CONVERSATION.pageName.equals(sceneName) || PageScene.MINE.pageName.equals(sceneName)) {
                giftModeTabMap.get(type).setTextColor(getResources().getColor(R.color.color_99303030));
            } else {
                giftModeTabMap.get(type).setTextColor(getResources().getColor(R.color.white));
            }
            if (giftModeTabViewMap.get(type).getVisibility() == View.VISIBLE) {
                giftModeTabViewMap.get(type).setVisibility(View.GONE);
            }
            giftModeTabMap.get(type).setTypeface(Typeface.DEFAULT);
        }
    }

    public void apiConsumeGifts(Gift gift, RepeatClickView repeatClickView, int position, boolean noCheckMember, boolean rucksackH5, Member h5Member, Boolean avatarPk) {

        // Resolves the source page and box category from realSceneName or sceneName and returns
        // silently when either is empty. The target is always positionGif; position only travels
        // to the callback for the repeat-click view.
        String sceneType = this.sceneName;
        if (this.realSceneName != null) {
            sceneType = this.realSceneName;
        }

        String sourcePage = SendGiftParamHelper.INSTANCE.getSourcePage(sceneType, aliasSceneName);
        String boxCategoryValue = SendGiftParamHelper.INSTANCE.getBoxCategoryValue(sceneType, boxCategory);

        if (TextUtils.isEmpty(sourcePage) || TextUtils.isEmpty(boxCategoryValue)) {
            return;
        }

        sendGift(positionGif, gift, sourcePage, boxCategoryValue, repeatClickView, position, noCheckMember, rucksackH5, h5Member, avatarPk);
    }

    /**
     * 根据模版替换礼物列表
     */
    private List<Gift> selectGiftsByGiftMode() {
        // Returns the current tab's list, which may be null; non-RUCKSACK tabs need giftsResponse,
        // and DEFAULT gets an empty list.
        List<Gift> list = new ArrayList<>();
        if (GiftMode.CLASSIC == giftMode) { // 经典
            list = giftsResponse.gift;
        } else if (GiftMode.EXCLUSIVE == giftMode) { // 专属
            list = giftsResponse.special;
        } else if (GiftMode.AVATAR == giftMode) { // 花环
            list = giftsResponse.avatar_gift;
        } else if (GiftMode.RUCKSACK == giftMode) { // 背包
            list = rusksackGifts;
        } else if (GiftMode.PLAY == giftMode) { // 玩法
            list = giftsResponse.play_gift;
        }
        return list;
    }

    /**
     * 判断礼物是否可以赠送
     */
    public static interface GiftSendChecker {
        /**
         * Lets the host veto a tapped gift; initGiftView calls it with gift.target already set.
         */
        boolean canSend(Gift gift);
    }

    /**
     * 礼物面板显示状态回调
     */
    public static interface VisibleListener {
        public void onVisibilityChanged(boolean visible);
    }

    /**
     * 送礼相关回调
     */
    public static interface SendGiftListener {
        /**
         * onSendFailed has an empty default so hosts implement it only when needed; onGiftSent
         * fires before the request and onGiftConsumed after a success.
         */
        default void onSendFailed() {
        }

        public void onGiftSent(Gift gift, Member member);

        public void onChangeMember(ArrayList<Member> members);

        void onGravityClick(GravityInfoBean data);

        public void onMemberProfileClick(String memberId);

        void onGiftConsumed(String memberId, GiftConsumeRecord consumeRecord);
    }

    public static interface DataCallback {
        void execute();
    }

    public enum PageScene {
        LIVE_ROOM("page_live_love_room"),
        CONVERSATION("conversation_detail"),
        CONVERSATION_CALL_GIFT("conversation_call_gift"),
        VIDEO_ROOM("page_live_video_room"),
        PK_VIDEO_ROOM("page_pk_dalsano_video_room"),
        PK_AUDIO_ROOM("page_pk_dalsano_audio_room"),
        PK_AUDIO_HALL_ROOM("page_pk_dalsano_audio_hall_room"),
        PK_VIDEO_HALL_ROOM("page_pk_dalsano_video_hall_room"),
        TEAM_CONVERSATION("page_team_conversations"),
        SMALL_TEAM("small_team_room"),
        CP_ROOM("cp_room"),
        SINGLE_TEAM("single_team"),
        MY_FOLLOW("my_follow"),
        MINE("mine");

        /**
         * The value stored in sceneName and compared by every scene check in the panel.
         */
        public final String pageName;

        PageScene(String pageName) {
            this.pageName = pageName;
        }
    }

    /**
     * An inner class, so its handlers read and reset the panel's chain state (positionGif,
     * lastMember, h5Member) as well as their own fields.
     */
    public class GiftConsumeCallback implements retrofit2.Callback<GiftConsumeRecord> {
        public final Gift gift;
        public RepeatClickView repeatView;
        public int position;
        public GiftMode giftMode;
        public boolean fromH5;
        public boolean singleTarget; // true:回调第一个送礼对象 false:会使用 lastMember

        public GiftConsumeCallback(Gift gift, String giftType, RepeatClickView repeatClickView, int position, GiftMode giftMode, boolean singleTarget, Boolean avatarPk) {
            this.gift = gift;
            this.repeatView = repeatClickView;
            this.position = position;
            this.giftMode = giftMode;
            this.singleTarget = singleTarget;
            // avatarPk is unboxed here, so a null value throws NullPointerException.
            this.fromH5 = avatarPk;
        }

        @Override
        public void onFailure(retrofit2.Call<GiftConsumeRecord> call, Throwable t) {
            // Failure ends any multi-target chain and drops the H5 target before showing the
            // error.
            positionGif = 0;
            lastMember.clear();
            h5Member = null;
            ApiManager.showNetworkError(getContext(), "赠送失败", t);
        }

        @Override
        public void onResponse(retrofit2.Call<GiftConsumeRecord> call, retrofit2.Response<GiftConsumeRecord> response) {
            if (response.isSuccessful()) {
                PrefUtils.commitBoolean(getContext(), "single_rose_effect_stop", true);
                // 更新玫瑰数
                GiftConsumeRecord record = response.body();
                // The balance comes from the record's member when present; otherwise the shown
                // count stays as it was.
                if (record != null && record.member != null) {
                    currRoseCounts = record.member.rose_count;
                    setRoseCount();
                }
                // consumer call back
                if (singleTarget) {
                    // singleTarget reports the first list member; otherwise the member at
                    // positionGif in the snapshot is reported, before the chain advances below.
                    if (memberArrayList.size() > 0 && sendGiftListener != null) {
                        sendGiftListener.onGiftConsumed(memberArrayList.get(0).member_id, record);
                    }
                } else {
                    if (lastMember != null && lastMember.size() > 0 && positionGif < lastMember.size()) {
                        if (lastMember.get(positionGif) != null && sendGiftListener != null) {
                            sendGiftListener.onGiftConsumed(lastMember.get(positionGif).member_id, record);
                        }
                    }
                }

                // 上报后台 GiftReporter
                GiftReporter.Companion.getInstance().reportGift(getContext(), gift);

                // 连击送礼时间
                long duration = 5000;
                // Repeat-click window: 7000 ms for gift ids 8, 21, 49, 87, 88 and 89, 3000 ms for
                // a price of 199 or less, and 5000 ms otherwise, so price 520 gives 5000. It reads
                // currentSelectedGift, not this callback's gift.
                if (currentSelectedGift != null) {
                    if (currentSelectedGift.gift_id == 8 || currentSelectedGift.gift_id == 21
                            || currentSelectedGift.gift_id == 49 || currentSelectedGift.gift_id == 87
                            || currentSelectedGift.gift_id == 88 || currentSelectedGift.gift_id == 89) {
                        duration = 7000;
                    } else if (currentSelectedGift.price <= 199) {
                        duration = 3000;
                    }
                }
                if (repeatView != null) {
                    repeatView.showRepeatClick(currentSelectedGiftCounts, duration);
                }

                // Gift ids 565 to 567 show the stored upgrade text, "一键升级" when empty, followed by
                // success, and then clear it.
                if (currentSelectedGift != null && (currentSelectedGift.gift_id == 565 || currentSelectedGift.gift_id == 566 || currentSelectedGift.gift_id == 567)) {
                    if (TextUtils.isEmpty(txtUpgradeInfo)) {
                        txtUpgradeInfo = "一键升级";
                    }
                    ToastUtil.showText(txtUpgradeInfo + "成功");
                    txtUpgradeInfo = "";
                }

                // 多个送礼对象，在位置有效情况下，继续赠送该礼物
                if (lastMember.size() > 1) {
                    // With three targets positionGif goes 0, 1, 2, resending the same gift after
                    // each success; after the third, 3 is out of range, so lastMember clears and
                    // positionGif returns to 0. The resend passes noCheckMember false, so later
                    // steps report the member at positionGif.
                    positionGif++;
                    if (positionGif < lastMember.size()) {
                        apiConsumeGifts(currentSelectedGift, repeatView, position, false, false, null, false);
                    } else {
                        lastMember.clear();
                        positionGif = 0;
                    }
                } else {
                    lastMember.clear();
                    positionGif = 0;
                }

                // 神密礼物发送，回调
                if (gift != null && gift.gift_id == 480) {
                    // Hook with an empty body here.
                    onSecretGiftSent();
                }

                // for h5 被赠送礼物是分成送礼的礼物，需通知刷新
                if (gift != null && gift.set_gift_id > 0) {
                    // For set gifts the web page, if one is open, is told which gift and set were
                    // sent; H5 sends below notify it the same way.
                    onGiftSetSent(gift.set_gift_id);
                    QuickPayWebViewActivity webViewActivity = InviteDialogGuard.findActivity(QuickPayWebViewActivity.class);
                    if (webViewActivity != null && webViewActivity.getWebFunManager() != null) {
                        webViewActivity.getWebFunManager().sendGiftSuccess(gift.gift_id, gift.set_gift_id);
                    }
                }

                // H5 送礼需通知刷新
                if (fromH5) {
                    QuickPayWebViewActivity webViewActivity = InviteDialogGuard.findActivity(QuickPayWebViewActivity.class);
                    if (webViewActivity != null && webViewActivity.getWebFunManager() != null) {
                        webViewActivity.getWebFunManager().sendGiftSuccess(gift.gift_id, gift.set_gift_id);
                    }
                }

                // 背包礼物返回后，发送相关通知
                if (record != null) {
                    // Package gift amounts from the record go to onPackageGiftUpdate; the failure
                    // path passes null for RUCKSACK.
                    onPackageGiftUpdate(record.package_gift);
                }

                // 礼物赠送，上报
                sensorsStat(record, gift);

                h5Member = null;
            } else {
                // A non-success response ends the chain, lets ApiManager handle a rose shortfall
                // with the send source, records the purchase referrer for nameplate or noble gifts
                // and tells the listener.
                positionGif = 0;
                lastMember.clear();

                ApiManager.handleRoseResponseWithSource(getContext(),
                        "click_send_gift%" + sceneName,
                        getContext().getString(R.string.video_call_send_invite_no_roses),
                        response, sceneId);

                if (gift != null && gift.nameplate != null) {
                    RoomTypeTracker.instance.setLastValue("礼物面板_锁定tab");
                    LogHelperKt.logVerbose(TAG, "SensorsPayManager :: BeforeEvent :: 礼物面板_锁定tab");
                }

                if (gift != null && gift.isNobleVipGif()) {
                    RoomTypeTracker.instance.setLastValue("老铁特权礼物");
                    LogHelperKt.logVerbose(TAG, "SensorsPayManager :: BeforeEvent :: 老铁特权礼物");
                }

                // 送礼失败，恢复背包礼物数量
                if (giftMode == GiftMode.RUCKSACK) {
                    onPackageGiftUpdate(null);
                }

                if (sendGiftListener != null) {
                    sendGiftListener.onSendFailed();
                }
                h5Member = null;
            }
        }

        /**
         * Hooks called from onResponse with empty bodies here.
         */
        public void onSecretGiftSent() {
        }

        public void onGiftSetSent(int giftSetId) {
        }

        public void onPackageGiftUpdate(GiftAmountBean updateRucksackGift) {
        }
    }

}
