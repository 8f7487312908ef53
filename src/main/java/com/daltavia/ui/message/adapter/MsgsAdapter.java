/*
 * Binds one conversation's chat messages to RecyclerView rows. Each message becomes a left row
 * (other side) or a right row (own), and bindItem picks a bind method from the message type, its
 * lock value and its show_type. hideAll runs before that, so each method reveals only the views it
 * needs. The adapter holds the message list by reference, together with the Conversation, the
 * current member and lazily built helpers such as the audio player, popup menu, configuration
 * caches and dialogs, so setConversation and setMessages must run before rows bind. Clicks go to
 * MsgActionListener, the router or activities, and some paths call the API or update stored
 * messages in a database transaction before notifyDataSetChanged.
 */
package com.daltavia.ui.message.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.daltavia.base.sensors.model.SensorsModel;
import com.daltavia.base.service.PushNotifyService;
import com.daltavia.common.common.HtmlTagUtils;
import com.daltavia.common.utils.ActivityUtils;
import app.fennoria.TimeFormatter;
import com.daltavia.common.utils.DisplayUtils;
import com.daltavia.common.utils.FileUtils;
import com.daltavia.common.utils.ImageUrlUtils;
import com.daltavia.common.utils.StringUtils;
import com.daltavia.core.account.bean.BaseMemberBean;
import com.daltavia.event.EventBusManager;
import com.daltavia.business.moment.bean.VideoInfo;
import com.daltavia.model.config.ConfigurationModel;
import com.daltavia.model.config.V3Configuration;
import com.daltavia.model.ext.ExtCurrentMember;
import com.daltavia.model.ext.ExtHintKt;
import com.daltavia.model.net.ApiResult;
import com.daltavia.ui.gift.widget.GiftRoomType;
import com.daltavia.ui.live.base.utils.QuickPayWebViewActivity;
import com.daltavia.ui.live.group.model.CreateConditionCheckResult;
import com.daltavia.ui.live.love_video.MelveRenActivity;
import com.daltavia.ui.live.video.bean.VideoEvvaNixRequest;
import com.daltavia.ui.live.video.bean.VideoRoom;
import com.daltavia.ui.live.video.bean.VideoRoomExt;
import com.daltavia.ui.login.PhoneAuthActivity;
import com.daltavia.ui.me.BasicInfoActivity;
import com.daltavia.ui.me.UploadAvatarActivity;
import com.daltavia.ui.me.bean.CurrentMember;
import com.daltavia.ui.me.bean.ExperienceCards;
import com.daltavia.ui.me.bean.RelationshipStatus;
import com.daltavia.ui.me.bean.SingleTeamInfo;
import com.daltavia.ui.me.bean.V2Member;
import com.daltavia.ui.message.activity.TagsInfosActivity;
import com.daltavia.ui.message.activity.VideoFullScreenActivity;
import com.daltavia.ui.message.bean.ApplyHead;
import com.daltavia.ui.message.bean.Audio;
import com.daltavia.ui.message.bean.BubbleControlData;
import com.daltavia.ui.message.bean.ChatAssistantBean;
import com.daltavia.ui.message.bean.ExchangeWechat;
import com.daltavia.ui.message.bean.FriendshipRightsMsgBean;
import com.daltavia.ui.message.bean.HobbyQuestionBean;
import com.daltavia.ui.message.bean.Hyperlink;
import com.daltavia.ui.message.bean.QuestCard;
import com.daltavia.ui.message.bean.ReplaceGift;
import com.daltavia.ui.message.bean.ReplaceSpeak;
import com.daltavia.ui.message.bean.SuperLikeDialogConfig;
import com.daltavia.ui.message.bean.TakeAlbeLix;
import com.daltavia.ui.message.bean.Text;
import com.daltavia.ui.message.bean.v2.PostCard;
import com.daltavia.ui.message.bean.v2.TalnoDor;
import com.daltavia.ui.message.bean.v2.V2HttpMsgBean;
import com.daltavia.ui.message.bean.v2.V2MsgBeanAdapter;
import com.daltavia.ui.message.bean.v2.event.EventShowReportAndBlockDialog;
import com.daltavia.ui.message.bussiness.ChatMessage;
import com.daltavia.ui.message.bussiness.ConversationType;
import com.daltavia.ui.message.bussiness.MessageManager;
import com.daltavia.ui.message.db.RealAppDatabase;
import com.daltavia.ui.message.event.EventRetreatText;
import com.daltavia.ui.message.manager.MsgPopupMenuManager;
import com.daltavia.ui.message.view.ChatAssistantView;
import com.daltavia.ui.message.view.FunctionLimitDialog;
import com.daltavia.ui.message.view.MsgButtonCardView;
import com.daltavia.ui.message.view.MsgItem;
import com.daltavia.ui.message.view.TagsQuestionTextView;
import com.daltavia.ui.message.viewmodel.ConversationViewModel;
import com.daltavia.ui.pay.CashierWebViewActivity;
import com.daltavia.ui.pay.FirstPayActivity;
import com.daltavia.ui.picture_viewer.ImageViewerActivity;
import com.daltavia.ui.webview.DetailWebViewActivity;
import com.daltavia.view.common.CustomLoadingButton;

import api.ApiManager;
import api.callback2.ApiResultCallback;
import app.common3.ResultCode;
import app.common2.DownloadHelper;
import app.common2.NinePatchChunk;
import app.common2.ToastUtil;
import auth2.AuthLauncher;
import app.types.AuthMode;
import app.misc.BubbleStatistics;
import app.misc.VideoPlayerManager;
import cn.iyidui.R;
import chat.conversation.Conversation;
import chat.conversation.ConversationPresenter;
import chat.conversation.MessageJumpManager;
import app.emoji.EmojiGifUtil;
import app.account.FollowHelper;
import app.gift2.FemaleGiftManager;
import app.web.url.H5UrlConfig;
import app.image.GlideImageLoader;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import livemode.LiveModeConstants;
import task.scheduler.MessageCipherHelper;
import app.message.db.AppDatabaseHolder;
import app.message.ConversationHelper;
import app.message.FriendshipLevelManager;
import app.message.MessageTracker;
import app.message.SharedClientHolder;
import app.message.send.MessageType;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import live.group.tag.SyriVelCreator;
import live.group.tag.SyriVelFloatManager;
import router.Router;
import app.scheme.SchemeIntentModule;
import app.analytics2.PrivateInfoStore;
import app.analytics2.RoomTypeTracker;
import app.analytics2.SensorsTracker;
import app.source.SourceManager;
import app.moment.core.EventTracker;
import analytics.event.BaseEvent;
import app.findtab.TabIndexHelper;
import app.util.ToastUtils;
import app.util5.AppNavigator;
import app.util5.ImageLoader;
import app.util5.LiveRoomHelper;
import app.util5.LogHelperKt;
import app.util5.PrefUtils;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Adapter whose view type is 1 for the current member's messages and 0 for everything else, as
 * decided by getMsgViewType. Its public mutable fields are shared by all bind methods, so state
 * written while binding one row (cached member, bubble files, dialogs, exposure flags) is seen by
 * every later bind.
 */
public class MsgsAdapter extends RecyclerView.Adapter<MsgItem> {
    public static final String TAG = "MsgsAdapter";
    /**
     * Index of the single row that shows the read-receipt privilege guide, or -1 for none.
     * updateReadedGuideIndex recomputes it, and bindItem compares it with the bind position.
     */
    public int readedGuideIndex = -1;
    /**
     * Message ids whose guide exposure has already been tracked. HashSet.add returns false for an
     * id already present, which keeps the exposure event to once per message id for this adapter's
     * lifetime.
     */
    public HashSet<String> readGuideMsgIds = new HashSet<>();
    /**
     * Returned by getCursorPosition; nothing in this class writes it after the initial 0.
     */
    public int cursorPosition = 0;
    /**
     * Used only by the chat assistant to send a picked suggestion; while it is null, picking a
     * suggestion sends nothing.
     */
    public ConversationPresenter messageSender;

    /**
     * Callbacks fired from row clicks and implemented by the host. Some paths call the listener
     * without a null check (unlock, ReplaceSpeak claim, ReplaceGift claim, hobby question), so
     * those cards need a listener to be set before they are tapped.
     */
    public interface MsgActionListener {
        void onSendGiftClick();

        void onRelationshipChanged(RelationshipStatus relationshipStatus);

        /**
         * Receives the tapped question text, the message whose JSON content already holds the
         * choice, and 1 or 2 for the question picked.
         */
        void onHobbyQuestionSelected(String str, ChatMessage chatMessage, int i);

        /**
         * Receives the message's lock value; bindItem reaches this card only for lock 2.
         */
        void onUnlockClick(int i);

        void onReplaceSpeakReceive(ReplaceSpeak replaceSpeak, String str);

        void onInviteLinkAccept();

        void onFriendshipRightsTypeClick(int i);

        void onReplaceGiftReceive(ReplaceGift replaceGift, String str);

        /**
         * Arguments are the ExchangeWechat status value (ACCEPT or REFUSE), then the exchange id,
         * then the message id.
         */
        void onExchangeWechatAnswer(String str, String str2, String str3);
    }

    /**
     * Built on first use and then reused. showSuperLikeIfNeeded dismisses it before opening the
     * like-me dialog, so the two are not shown at once.
     */
    public BottomSheetDialog expressThanksDialog;
    /**
     * Held by reference, not copied. Removals done here (chat assistant) change the caller's list
     * too, and edits made elsewhere reach the rows only after a notify call. It must be non-null
     * whenever RecyclerView asks for the item count.
     */
    public List<ChatMessage> messages;
    public Context context;
    public MsgActionListener listener;
    /**
     * When true, the row at position 0 gets a 90dp bottom margin; every other row is reset to 0 on
     * each bind.
     */
    public boolean shouldPadFirstItem = false;
    /**
     * Set through setConversation. While it is null or lacks either member, bindItem leaves every
     * row blank.
     */
    public Conversation conversation;
    public String logTag = "tmp_msgsadapter";
    public FollowHelper friendActionHelper;
    public BottomSheetDialog likeMeDialog;
    /**
     * Buttons of the most recent like-me dialog. They are kept so that setFollowAndRefuseEnabled
     * can toggle them from API callbacks after the click handler has returned.
     */
    public TextView followButton, refuseButton;
    /**
     * A single player shared by all audio rows. bindAudio creates it lazily, and
     * releaseAudioPlayer drops it so the next audio bind creates a fresh one.
     */
    public VideoPlayerManager audioPlayer;
    /**
     * Snapshot taken at construction; refreshCurrentMember reloads it. Many bind paths read its
     * id, sex or avatar_status directly, so it is expected to be non-null.
     */
    public CurrentMember currentMember;
    /**
     * Epoch millis, with 0 meaning never set. While it is 0 the tranship icon keeps its active
     * style unless the other side's first tag is acquaintance.
     */
    public long lastTranshipTime = 0;
    public MsgPopupMenuManager popupMenuManager;
    /**
     * Cleared when the assistant message is removed; nothing in this class sets it to true.
     */
    public boolean chatAssistantVisible;

    /**
     * Recomputes readedGuideIndex before notifyDataSetChanged, so the rebind already sees the
     * guide position for the new list. A null list is stored as well; only the size log is skipped
     * for it.
     */
    public void setMessages(List<ChatMessage> messages) {
        this.messages = messages;
        refreshGuide();
        notifyDataSetChanged();
        if (messages != null) {
            LogHelperKt.logForced(TAG, "setMsgs :: " + "size = " + messages.size());
        }
    }

    public void attachViewModel(ConversationViewModel viewModel) {
    }

    public void attachHandler(Handler msgHandler) {
    }

    /**
     * Resets the audio_playing preference to false whenever an adapter is built, which clears a
     * flag left by an earlier screen. currentMember and the follow helper are created once here
     * and reused by every bind.
     */
    public MsgsAdapter(Context context, List<ChatMessage> messages, MsgActionListener listener) {
        giftExposureTracked = Boolean.FALSE;
        this.context = context;
        this.messages = messages;
        this.listener = listener;
        currentMember = ExtCurrentMember.mine(context);
        PrefUtils.commitBoolean(context, "audio_playing", false);
        friendActionHelper = new FollowHelper(context);
        giftExposureTracked = Boolean.FALSE;
    }

    /**
     * viewType 0 inflates the left layout as HyperlinkCardLeftItem; any other value inflates the
     * right layout as RightMsgItem. While BubbleStatistics is not tracking, the inflation time is
     * added to its running create cost.
     */
    @Override
    public MsgItem onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        long startTime = System.currentTimeMillis();
        MsgItem item = null;
        if (viewType == 0) {
            final View v = LayoutInflater.from(context).inflate(R.layout.daltavia_item_msg_left, parent, false);
            item = new HyperlinkCardLeftItem(v);
        } else {
            final View v = LayoutInflater.from(context).inflate(R.layout.daltavia_item_msg_right, parent, false);
            item = new RightMsgItem(v);
        }
        long cost = System.currentTimeMillis() - startTime;
        BubbleStatistics bubbleStatistics = BubbleStatistics.INSTANCE;
        if (!bubbleStatistics.getTracking()) {
            bubbleStatistics.setViewHolderCreateCost(cost + bubbleStatistics.getViewHolderCreateCost());
            // Only the first holder created while statistics are enabled gets this layout
            // listener, because enabled is switched off right after. The listener removes itself
            // on its first layout pass and marks the statistics as pending.
            if (bubbleStatistics.getEnabled()) {
                MsgItem finalItem = item;
                item.itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        LogHelperKt.logDebug("CostHelper", "onGlobalLayout");
                        BubbleStatistics.INSTANCE.setPending(true);
                        finalItem.itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
                bubbleStatistics.setEnabled(false);
            }
        }
        return item;
    }

    /**
     * Derived from the message at this position on every call rather than stored, so it always
     * matches the current list contents.
     */
    @Override
    public int getItemViewType(int position) {
        return getMsgViewType(messages.get(position));
    }

    /**
     * After binding, the message id is mapped to this position in messageIndexMap. A later bind of
     * the same id overwrites the entry, and entries are not removed here. Bind time is accumulated
     * the same way as create time.
     */
    @Override
    public void onBindViewHolder(@NonNull MsgItem holder, int position) {
        long startTime = System.currentTimeMillis();
        ChatMessage message = messages.get(position);
        bindItem(holder, message, position);
        messageIndexMap.put(message.getMsgId(), position);
        long cost = System.currentTimeMillis() - startTime;
        BubbleStatistics bubbleStatistics = BubbleStatistics.INSTANCE;
        if (!bubbleStatistics.getTracking()) {
            bubbleStatistics.setViewHolderBindCost(cost + bubbleStatistics.getViewHolderBindCost());
        }
    }

    /**
     * Reads the position tag that bindItem stores on the avatar. Holders that returned before that
     * point (no usable conversation) carry no tag and get no wreath. Own rows use the self wreath;
     * incoming rows use the other side's wreath.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull MsgItem holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.avatar.getTag() != null) {
            int position = (int) holder.avatar.getTag();
            if (getItemViewType(position) == 1) {
                setWreathSvga(holder, BubbleControlData.getSelfWreathUrl(), BubbleControlData.getSelfWreathSvgaName());
            } else {
                setWreathSvga(holder, BubbleControlData.getOtherWreathUrl(), BubbleControlData.getOtherWreathSvgaName());
            }
        }
    }

    /**
     * Stops the avatar's SVGA animation so a recycled holder does not keep playing the wreath of
     * the row it showed before.
     */
    @Override
    public void onViewRecycled(@NonNull MsgItem holder) {
        super.onViewRecycled(holder);
        holder.avatar.setStopSvgIcon();
    }

    /**
     * Fills the generic card from the msgcard payload and stretches contentLayout to full width.
     * The card button is always hidden. Without a payload the card is never made visible, so the
     * row stays empty after hideAll.
     */
    public final void bindMsgCard(final MsgItem holder, final ChatMessage msg) {
        MessageTracker.INSTANCE.trackBusinessType("MsgCard");
        LogHelperKt.logDebug(TAG, "setActionMsgCard :: action = " + (msg == null ? "nul" : msg.getMsgcard()));
        if (msg != null && msg.getMsgcard() != null) {
            holder.contentLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.contentLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

            holder.card.setMsgCardIcon(msg.getMsgcard().getImage_url())
                    .setMsgCardTitle(msg.getMsgcard().getTitle())
                    .setMsgCardDesc(msg.getMsgcard().getContent())
                    .setOnClickViewListener(() -> openMsgCardUrl(msg))
                    .setVisibility(View.VISIBLE);
        }
        holder.card.setMsgCardButtonVisibility(View.GONE);
    }

    /**
     * Empty URLs are ignored; any other value is parsed and passed to SchemeIntentModule, which
     * decides where the tap leads.
     */
    private void openMsgCardUrl(ChatMessage msg) {
        if (!StringUtils.isEmptyString(msg.getMsgcard().getUrl())) {
            Uri uri = Uri.parse(msg.getMsgcard().getUrl());
            new SchemeIntentModule(context).parseUri(uri);
        }
    }

    /**
     * Without an ExchangeWechat payload the row falls back to the text content or the
     * unsupported-type placeholder and logs the case. Otherwise the card is worded from the
     * current member's side: the member whose id matches member_id sees it as their own request.
     */
    public final void bindExchangeWechatCard(final MsgItem holder, final ChatMessage message, final int position) {
        MessageTracker.INSTANCE.trackBusinessType("ExchangeWechat");
        if (message.getExchangeWechat() == null) {
            holder.text.setVisibility(View.VISIBLE);
            String content;
            if (message.getText() == null || StringUtils.isEmptyString(message.getText().content)) {
                content = "[此消息类型暂不支持]";
            } else {
                content = message.getText().content;
            }
            holder.text.setText(content);
            setLongClickMenu(holder.text, message, position);
            logUnsupportedMsg("setExchangeWechatCard", message);
        } else {
            int contentStyle = MsgButtonCardView.Companion.getTextContentStyle();
            int bottomStyle = MsgButtonCardView.Companion.getBottomTextStyle();
            int lineStyle = MsgButtonCardView.Companion.getMarginLineStyle();

            // isMyself stays false when the current member or its id is missing, which gives the
            // receiver's wording and, for a pending request, the answer buttons.
            boolean isMyself = false;
            if (currentMember != null && currentMember.id != null) {
                isMyself = currentMember.id.equals(message.getExchangeWechat().getMember_id());
            }
            String content = isMyself ? "申请和对方交换微信" : "对方想和你交换微信";

            String buttonLeft = "同意";
            // The status picks the bottom area. Accepted and refused show a state label. A pending
            // request shows the waiting label to its sender; for the receiver the state stays
            // empty and the bottom switches to the button style so they can answer. Example:
            // pending status with member_id equal to the current id gives 待同意 and no buttons.
            String state = "";

            // 布局切换
            if (ExchangeWechat.Status.ACCEPT.getValue().equals(message.getExchangeWechat().getStatus())) {
                state = "已同意";
            } else if (ExchangeWechat.Status.REFUSE.getValue().equals(message.getExchangeWechat().getStatus())) {
                state = "已拒绝";
            } else if (isMyself) {
                state = "待同意";
            } else {
                bottomStyle = MsgButtonCardView.Companion.getBottomButtonStyle();
                lineStyle = MsgButtonCardView.Companion.getMatchLineStyle();
            }

            holder.buttonCard
                    .setMsgCardContentStyle(contentStyle)
                    .setMsgCardBottomStyle(bottomStyle)
                    .setMsgCardLineStyle(lineStyle)
                    .setMsgCardTextContent(content)
                    .setMsgCardLeftButton(buttonLeft)
                    .setMsgCardState(state)
                    .setOnClickViewListener(new MsgButtonCardView.CardClickListenerAdapter() {
                        @Override
                        public void onLeftButtonClick() {
                            // Each answer is tracked and forwarded with the status value, exchange
                            // id and message id. The card does not change locally until
                            // updateExchangeWechat writes the new status and rebinds.
                            if (listener != null) {
                                SensorsTracker.INSTANCE.trackViewWithTitle(PrivateInfoStore.INSTANCE.getPrivateInfo(), "同意交换微信");
                                listener.onExchangeWechatAnswer(ExchangeWechat.Status.ACCEPT.getValue(), message.getExchangeWechat().getId(), message.getMsgId());
                            }
                        }

                        @Override
                        public void onRightButtonClick() {
                            if (listener != null) {
                                SensorsTracker.INSTANCE.trackViewWithTitle(PrivateInfoStore.INSTANCE.getPrivateInfo(), "拒绝交换微信");
                                listener.onExchangeWechatAnswer(ExchangeWechat.Status.REFUSE.getValue(), message.getExchangeWechat().getId(), message.getMsgId());
                            }
                        }
                    })
                    .setVisibility(View.VISIBLE);
            setLongClickMenu(holder.buttonCard, message, position);
        }
    }

    /**
     * Reached through the EchoMatch type. It uses the same wording and status layout as
     * bindExchangeWechatCard, applied to the ApplyHead payload, but both buttons only show a toast
     * and send nothing. The card branch sets no long-click menu.
     */
    public final void bindApplyHead(final MsgItem holder, final ChatMessage message, final int position) {
        if (message.getApplyHead() == null) {
            holder.text.setVisibility(View.VISIBLE);
            String content;
            if (message.getText() == null || StringUtils.isEmptyString(message.getText().content)) {
                content = "[此消息类型暂不支持]";
            } else {
                content = message.getText().content;
            }
            holder.text.setText(content);
            setLongClickMenu(holder.text, message, position);
            logUnsupportedMsg("setApplyHead", message);
        } else {
            int contentStyle = MsgButtonCardView.Companion.getTextContentStyle();
            int bottomStyle = MsgButtonCardView.Companion.getBottomTextStyle();
            int lineStyle = MsgButtonCardView.Companion.getMarginLineStyle();

            boolean isMyself = false;
            if (currentMember != null && currentMember.id != null) {
                isMyself = currentMember.id.equals(message.getApplyHead().getMember_id());
            }
            String content = isMyself ? "邀请对方公开头像" : "对方邀请你公开头像";

            String buttonLeft = "同意";
            String state = "";

            // 布局切换
            if (ApplyHead.Status.ACCEPT.getValue().equals(message.getApplyHead().getStatus())) {
                state = "已同意";
            } else if (ApplyHead.Status.REFUSE.getValue().equals(message.getApplyHead().getStatus())) {
                state = "已拒绝";
            } else if (isMyself) {
                state = "待同意";
            } else {
                bottomStyle = MsgButtonCardView.Companion.getBottomButtonStyle();
                lineStyle = MsgButtonCardView.Companion.getMatchLineStyle();
            }

            holder.applyHeadCard
                    .setMsgCardContentStyle(contentStyle)
                    .setMsgCardBottomStyle(bottomStyle)
                    .setMsgCardLineStyle(lineStyle)
                    .setMsgCardTextContent(content)
                    .setMsgCardLeftButton(buttonLeft)
                    .setMsgCardState(state)
                    .setOnClickViewListener(new MsgButtonCardView.CardClickListenerAdapter() {
                        @Override
                        public void onRightButtonClick() {
                            ToastUtils.showToast("该功能已下线，谢谢使用~");
                        }

                        @Override
                        public void onLeftButtonClick() {
                            ToastUtils.showToast("该功能已下线，谢谢使用~");
                        }
                    })
                    .setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the lock overlay. For lock 2 the texts become the upload-avatar prompt; other lock
     * values keep the layout's own texts. A click passes the lock value to the listener, which
     * must be set.
     */
    public final void bindLockedTextCard(final MsgItem holder, final ChatMessage msg) {
        holder.lockLayout.setVisibility(View.VISIBLE);
        if (msg.getLock() == 2) {
            holder.lockText.setText("上传头像后可查看对方消息");
            holder.clickUnlockText.setText("点击上传");
        }
        holder.unlockLayout.setOnClickListener(v -> onLockedMsgClick(msg, v));
    }

    /**
     * Forwards the lock value without a null check on the listener, then records the click for
     * auto-tracking.
     */
    @SensorsDataInstrumented
    private void onLockedMsgClick(ChatMessage msg, View v) {
        listener.onUnlockClick(msg.getLock());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Forced log shared by every fallback path, so an unsupported payload can be traced by calling
     * method, message id and type.
     */
    public final void logUnsupportedMsg(String methodName, ChatMessage message) {
        LogHelperKt.logForced(TAG, "addMsgTypeNoSupportLog :: methodName = " + methodName +
                ", id = " + message.getMsgId() +
                " ,metaType = " + message.getMsgType());
    }

    /**
     * Always hides the score remind layout; the index and list size are only logged.
     */
    public final void bindScoreRemind(final MsgItem holder, final ChatMessage msg, int index) {
        holder.scoreRemindLayout.setVisibility(View.GONE);
        LogHelperKt.logDebug(TAG, "showScoreRemind: index:" + index
                + ",msgs.size():" + messages.size());
    }

    /**
     * Central dispatch for one row. hideAll runs first, so every view starts hidden and each
     * branch reveals only its own views; a branch that returns early leaves the rest hidden. Early
     * types (hints, quest card show_type 0, lock -3, steam card, hobby question, TalnoDor,
     * assistant, friendship rights) return before the avatar and time are set, so they render
     * without them.
     */
    public void bindItem(final MsgItem holder, final ChatMessage message, int position) {
        holder.hideAll();
        // With no conversation, or one missing either member, the row stays blank after hideAll.
        // The avatar tag is not set either, so no wreath is applied later.
        if (conversation == null || !conversation.existOneSelf() || !conversation.existOtherSide()) {
            return;
        }
        LogHelperKt.logVerbose(TAG, message.toString());

        // Own ReplaceAlbeLix, DoubleFace and ReplaceSpeak rows are kept blank; these types render
        // only on the receiving side.
        if (getItemViewType(position) == 1) {
            if ("ReplaceAlbeLix".equals(message.getMsgType())
                    || "DoubleFace".equals(message.getMsgType())
                    || "ReplaceSpeak".equals(message.getMsgType())) {
                return;
            }
        }

        //底部留出空间
        ViewGroup.MarginLayoutParams layoutParams = holder.itemView.getLayoutParams() instanceof RecyclerView.LayoutParams ?
                (RecyclerView.LayoutParams) holder.itemView.getLayoutParams() : null;
        // The margin is reset to 0 on every other bind because holders are recycled. Only position
        // 0 with padding enabled gets 90dp.
        if (position != 0 || !shouldPadFirstItem) {
            if (layoutParams != null) {
                layoutParams.bottomMargin = 0;
            }
        } else {
            if (layoutParams != null) {
                layoutParams.bottomMargin = DisplayUtils.dp2px(90.0F);
            }
        }

        // cursorLayout is only switched on here; for other positions it keeps whatever state
        // hideAll left it in.
        if (position == 0) {
            holder.cursorLayout.setVisibility(View.VISIBLE);
        }

        // 获取对方最新的已读时间
        if (messages.get(0).isTargetSend(conversation.otherSideMember())) {
            // Only the message at index 0 is checked. When the other side sent it, its creation
            // time becomes their last read time, and the receipts below compare against that time.
            conversation.setOtherSideLastReadAt(messages.get(0).getCreatedAt());
        }

        //头像
        holder.avatar.setTag(position);

        // 已读状态
        if (getItemViewType(position) == 1 && conversation.canShowMessageReceipt()) {
            // Receipts appear only on own rows when the conversation allows them. isRead compares
            // the message with the other side's last read time, choosing the read label and colour
            // or the delivered ones.
            if (message.isRead(conversation.getOtherSideLastReadAt())) {
                holder.tagText.setText("已读");
                holder.tagText.setTextColor(ContextCompat.getColor(context, R.color.conversation_msg_item_date));
            } else {
                holder.tagText.setText("送达");
                holder.tagText.setTextColor(ContextCompat.getColor(context, R.color.conversation_msg_item_send));
            }
            holder.tagText.setVisibility(View.VISIBLE);

        }

        // A Hint with no payload, or whose content resolved for the sender is empty, returns here
        // and leaves the row blank.
        if ("Hint".equals(message.getMsgType())) {
            if (message.getHint() == null) {
                return;
            }
            String hintContent = ExtHintKt.getContent(message.getHint(), context, message.getSelfMemberId());
            if (StringUtils.isEmptyString(hintContent)) {
                return;
            }
            bindHint(holder, message);
            bindHintTime(holder, message, position);
            return;
        }
        // Hint2 rows, like Hint rows, show their time only when they are the last item; see
        // bindHintTime.
        if ("Hint2".equals(message.getMsgType())) {
            bindHint2(holder, message);
            bindHintTime(holder, message, position);
            return;
        }
        if ("HintCard".equals(message.getMsgType())) {
            bindHintCard(holder, message, position);
            return;
        }
        // Only show_type 0 quest cards take this early path without an avatar. Other show_types
        // fall through to the switch and render through bindQuestCardV2 inside a normal row.
        if ("QuestCard".equals(message.getMsgType()) && message.getQuestCard() != null && message.getQuestCard().getShow_type() == 0) {
            bindQuestCard(holder, message, position);
            return;
        }
        // Lock -3 marks a withdrawn message. It is checked before the type, so any type carrying
        // that lock renders as the withdrawn notice.
        if (message.getLock() != null && message.getLock() == -3) {
            bindRetreat(holder, message, position);
            return;
        }
        if ("ChatSteamCardTop".equals(message.getMsgType())) {
            bindChatSteamCard(holder, message);
            MessageTracker.INSTANCE.trackBusinessType("ChatSteamCardTop");
            return;
        }
        if ("HobbyQuestionCard".equals(message.getMsgType())) {
            bindHobbyQuestion(holder, message, position);
            MessageTracker.INSTANCE.trackBusinessType("HobbyQuestionCard");
            return;
        }

        if ("TalnoDor".equals(message.getMsgType())) {
            bindTalnoDor(holder, message, position);
            return;
        }
        if ("ChatAssistant".equals(message.getMsgType())) {
            bindChatAssistant(holder, message);
            MessageTracker.INSTANCE.trackBusinessType("ChatAssistant");
            return;
        }
        if ("LiveShowAuthTips".equals(message.getMsgType())) {
            bindFriendshipRights(holder, message);
            return;
        }

        // From here the row is a normal bubble with avatar and card area; the type-specific
        // binders below fill in the content.
        holder.avatar.setVisibility(View.VISIBLE);
        holder.cardLayout.setVisibility(View.VISIBLE);

        //时间
        if (isTimeHintNeeded(message, position)) {
            // The time label shows when the next message is more than five minutes away or when
            // this is the last message; see isTimeHintNeeded.
            holder.timeText.setVisibility(View.VISIBLE);
        } else {
            holder.timeText.setVisibility(View.GONE);
        }
        // createdAt must be non-null here. The formatter takes seconds, so millis are divided by
        // 1000.
        long createMills = message.getCreatedAt().getTime();
        holder.timeText.setText(TimeFormatter.INSTANCE.formatRelativeTime(createMills / 1000));

        //头像
        BaseMemberBean member = conversation.selfMember();
        if (StringUtils.isEmptyString(message.getSelfMemberId())) {
            if (getItemViewType(position) == 0) {
                member = conversation.otherSideMember();
            }
        } else {
            BaseMemberBean memberTemp = conversation.otherSideMember();
            if (memberTemp != null && message.getSelfMemberId().equals(memberTemp.id)) {
                member = memberTemp;
            }
        }
        if (member != null && !StringUtils.isEmptyString(member.getAvatar_url())) {
            // Loading is skipped when the hosting activity is no longer valid; the police mark is
            // updated only inside that branch.
            if (ActivityUtils.isActivityValid(context)) {
                String avatarUrl = ImageUrlUtils.getImageUrlWithSize(member.getAvatar_url(),
                        holder.avatar.getBinding().imgAvatar.getLayoutParams().width,
                        holder.avatar.getBinding().imgAvatar.getLayoutParams().height);
                ImageLoader.getInstance().loadCircle(context, holder.avatar.getBinding().imgAvatar,
                        avatarUrl, R.drawable.daltavia_img_avatar_bg);

                ConversationHelper.INSTANCE.updatePoliceMarkVisibility(getV3Configuration(), holder.policeMarkView, member.member_id);
            }
        } else {
            holder.avatar.getBinding().imgAvatar.setImageResource(R.drawable.daltavia_img_avatar_bg);
        }
        holder.avatar.setOnClickListener(v -> onAvatarClick(message, v));

        // An incoming lock 2 message is replaced by the locked card when the current member's
        // avatar_status is not 0, and nothing after this runs for that row.
        if (message.getLock() != null && message.getLock() == 2 && currentMember.avatar_status != 0
                && holder.getItemViewType() == 0) {
            MessageTracker.INSTANCE.trackBusinessName("PassLock");
            bindLockedTextCard(holder, message);
            return;
        }

        // The tranship icon appears only for conversation source 46, a female current member and
        // an incoming row; every other row hides it.
        if (conversation.getConversationSource() == 46 && currentMember.isFemale() && getItemViewType(position) == 0) {
            if (holder.transhipImage != null) {
                holder.transhipImage.setVisibility(View.VISIBLE);
                List<String> tags = conversation.getSyriVelTags();
                String label = "";
                if (tags != null && !tags.isEmpty()) {
                    label = tags.get(0);
                }
                boolean isFriend = label.equals("acquaintance");
                MessageTracker.INSTANCE.trackBusinessName("ivTranship");
                // Operator precedence makes this (24 hours passed AND lastTranshipTime set) OR
                // isFriend, where 24*60*60*1000L is 86400000 ms. Example: lastTranshipTime 0 with
                // label acquaintance gives the gray icon; lastTranshipTime 0 with any other label
                // gives the active icon.
                if ((System.currentTimeMillis() - lastTranshipTime) >= 24 * 60 * 60 * 1000L && lastTranshipTime != 0 || isFriend) {
                    holder.transhipImage.setBackgroundResource(R.drawable.icon_msg_tranship_gray);
                } else {
                    holder.transhipImage.setBackgroundResource(R.drawable.uikit_emoji_icon_tranship);
                }
            }
        } else if (holder.transhipImage != null) {
            holder.transhipImage.setVisibility(View.GONE);
        }

        // A null type is shown as the placeholder text before the switch, since a switch on a null
        // String throws NullPointerException.
        if (message.getMsgType() == null) {
            holder.text.setVisibility(View.VISIBLE);
            holder.text.setText("[此消息类型暂不支持]");
            logUnsupportedMsg("initView::metaType = null", message);
        } else {
            LogHelperKt.logDebug(TAG, "MsgType is " + message.getMsgType());
            switch (message.getMsgType()) {
                case "MaskedBallTT":
                    bindMaskedBallCard(holder, message, position);
                    break;
                case "VideoInvite":
                    // Uses the text content when present; otherwise it falls back to a fixed
                    // label.
                    holder.videoLayout.setVisibility(View.VISIBLE);
                    holder.videoText.setText(message.getText() != null && !StringUtils.isEmptyString(message.getText().content)
                            ? message.getText().content : "相亲未接通");
                    MessageTracker.INSTANCE.trackBusinessType("VideoInvite");
                    break;
                case "ReplaceAlbeLix":
                    bindReplaceGift(holder, message, position);
                    break;
                case "Hyperlink":
                    bindHyperlink(holder, message);
                    break;
                case "Text":
                case "DoubleFace":
                    // A null text payload leaves the row empty. Compound drawables are cleared
                    // first, so a recycled holder drops any icon set earlier by
                    // bindTextMediaIcons.
                    if (message.getText() != null) {
                        LogHelperKt.logDebug(TAG, "msg.getText() = " + message.getText() + ", msg.getText().show_type =" + message.getText().show_type);
                        holder.text.setCompoundDrawables(null, null, null, null);
                        // show_type selects the rendering: 2 is the video meeting row, 3 the
                        // invite, 4 the signed gift, 5 and 6 text plus a media icon, and any other
                        // value plain text.
                        if (message.getText().show_type == 2) {
                            //视频见面
                            holder.videoShowLayout.setVisibility(View.VISIBLE);
                            if (holder.videoShowImage != null) {
                                holder.videoShowImage.setVisibility(View.VISIBLE);
                            }
                            if (holder.videoShowText != null) {
                                holder.videoShowText.setVisibility(View.VISIBLE);
                                String content;
                                if (message.getText() == null || StringUtils.isEmptyString(message.getText().content)) {
                                    content = "连线失败";
                                } else {
                                    content = message.getText().content;
                                }
                                holder.videoShowText.setText(content);
                            }
                        } else if (message.getText().show_type == 3) {
                            bindInviteText(holder, message, position);
                            MessageTracker.INSTANCE.trackBusinessType("Text3");
                        } else if (message.getText().show_type == 4) {
                            bindSignedGift(holder, message, position);
                            MessageTracker.INSTANCE.trackBusinessType("Text4");
                        } else if (message.getText().show_type == 5 || message.getText().show_type == 6) {
                            bindText(holder, message, position);
                            bindTextMediaIcons(holder, message, position);
                            MessageTracker.INSTANCE.trackBusinessType("Text56");
                        } else {
                            bindText(holder, message, position);
                        }
                    }
                    break;
                case "ExchangeWechat":
                    bindExchangeWechatCard(holder, message, position);
                    break;
                case "MsgCard":
                    bindMsgCard(holder, message);
                    break;
                case "MomentTag":
                    bindMomentTag(holder, message);
                    break;
                case "ConsumeRecord":
                    bindConsumeRecord(holder, message, position);
                    break;
                case "Audio":
                    bindAudio(holder, message, position);
                    break;
                case "Image":
                    bindImage(holder, message, position);
                    break;
                case "QuestCard":
                    bindQuestCardV2(holder, message, position);
                    break;
                case "SyriVel":
                    // 邀请进房间
                    bindSyriVelCard(holder, message, position);
                    break;
                case "ReplaceSpeak":
                    // 领取
                    bindReplaceSpeakCard(holder, message, position);
                    break;
                case "LiveRoomShare":
                    bindLiveRoomShare(holder, message, position);
                    break;
                case "PostCard":
                    bindPostCard(holder, message, position);
                    break;
                case "VideoEvvaNixRequest":
                    bindEvvaNixRequest(holder, message);
                    break;
                case "EchoMatch":
                    bindApplyHead(holder, message, position);
                    break;
                case "TakeAlbeLix":
                    bindTakeAlbeLix(holder, message, position);
                    break;
                // Answer shows its content as plain text with the long-click menu; a null payload
                // leaves the row empty.
                case "Answer":
                    if (message.getAnswer() == null) {
                        break;
                    }
                    holder.text.setVisibility(View.VISIBLE);
                    holder.text.setText(message.getAnswer().content);
                    setLongClickMenu(holder.text, message, position);
                    MessageTracker.INSTANCE.trackBusinessType("Answer");
                    break;
                // Unknown types fall back to the text content or the placeholder, keep the
                // long-click menu, and are logged.
                default:
                    holder.text.setVisibility(View.VISIBLE);
                    String content;
                    if (message.getText() == null || StringUtils.isEmptyString(message.getText().content)) {
                        content = "[此消息类型暂不支持]";
                    } else {
                        content = message.getText().content;
                    }
                    holder.text.setText(content);
                    setLongClickMenu(holder.text, message, position);
                    logUnsupportedMsg("initView::switch+default", message);
                    break;
            }
            // The guide bubble appears only on readedGuideIndex. Plain Text rows get a smaller top
            // padding (0) than other types (6dp).
            if (holder.readedGuideLayout != null && position == readedGuideIndex) {
                if ("Text".equals(message.getMsgType())) {
                    holder.readedGuideLayout.setPadding(DisplayUtils.dp2px(2.0F), 0, 0, DisplayUtils.dp2px(2.0F));
                } else {
                    holder.readedGuideLayout.setPadding(DisplayUtils.dp2px(2.0F), DisplayUtils.dp2px(6.0F), 0, DisplayUtils.dp2px(2.0F));
                }
                holder.readedGuideLayout.setVisibility(View.VISIBLE);
                holder.readedGuideLayout.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        SensorsTracker.INSTANCE.trackViewEvent("已读特权引导");
                        AppNavigator.gotoCashierWithSwiper(context, "", "2", "", 0);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // The exposure event fires once per message id, because HashSet.add returns false
                // for an id already seen.
                if (readGuideMsgIds.add(message.getMsgId())) {
                    SensorsTracker.INSTANCE.trackAppEvent("已读特权引导");
                }

            }
        }
        bindScoreRemind(holder, message, position);
    }

    /**
     * System conversations and messages without a sender member only record the click. For another
     * member, a logged-out account shows a toast, an unreal other side opens the unreal detail
     * page, and any other member opens the normal detail page plus a mutual click event. The
     * current member's own avatar opens their own detail.
     */
    @SensorsDataInstrumented
    private void onAvatarClick(ChatMessage message, View v) {
        Conversation currentConversation = this.conversation;
        if (currentConversation != null && currentConversation.isSystemMsgType()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (message.getSelfMember() == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (!currentMember.id.equals(message.getSelfMember().member_id)) {
            if (message.getSelfMember().logout) {
                ToastUtil.showResId(R.string.its_account_logout);
            } else if (conversation.otherSideMember() != null && V2Member.isUnReal(conversation.otherSideMember().id)) {
                // The unreal check uses the conversation's other side, not the message sender.
                MessageTracker.INSTANCE.trackBusinessName("UnrealAvatarClick");
                AppNavigator.openUnrealMemberDetail(context, message.getSelfMember().member_id, "conversation");
            } else {
                AppNavigator.openMemberDetailWithExtra(context, message.getSelfMember().member_id, "conversation", null,
                        message.getSelfMember().convertToV2Member(), null);
            }
            SensorsTracker tracker = SensorsTracker.INSTANCE;
            tracker.trackSensorsEvent("mutual_click_template", SensorsModel.Companion.build()
                    .mutual_object_ID(message.getSelfMember().member_id)
                    .mutual_object_status(message.getSelfMember().getOnlineState())
                    .mutual_click_type("点击")
                    .mutual_click_refer_page(tracker.getCurrentReferPage())
                    .mutual_object_type("member")
                    .element_content("头像"));
        } else {
            AppNavigator.openMemberDetail(context, currentMember.id, "conversation");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Needs a PostCard with user_info; otherwise the help layout is hidden and nothing else is
     * drawn.
     */
    public final void bindPostCard(final MsgItem holder, final ChatMessage msg, int position) {
        MessageTracker.INSTANCE.trackBusinessType("PostCard");
        if (msg == null || msg.getPostCard() == null || msg.getPostCard().getUser_info() == null) {
            holder.helpBlindLayout.setVisibility(View.GONE);
            return;
        }
        holder.helpBlindLayout.setVisibility(View.VISIBLE);
        //渲染PostCard内容
        bindPostCardUser(holder, msg, position);
    }

    /**
     * Fills the card from the CoverFaceInvite payload; its button only shows the room-offline
     * toast. The card button visibility is set even when the payload is missing.
     */
    public final void bindMaskedBallCard(final MsgItem holder, final ChatMessage msg, int position) {
        if (msg != null && msg.getCoverFaceInvite() != null) {
            holder.contentLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.contentLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

            holder.card.setMsgCardIcon(msg.getCoverFaceInvite().getUrl())
                    .setMsgCardTitle(msg.getCoverFaceInvite().getContent())
                    .setMsgCardDesc(msg.getCoverFaceInvite().getDesc())
                    .setMsgCardButton("进入贴贴语音房")
                    .setOnClickViewListener(() -> showRoomOfflineToast())
                    .setVisibility(View.VISIBLE);
        }
        holder.card.setMsgCardButtonVisibility(View.VISIBLE);
    }

    public static void showRoomOfflineToast() {
        ToastUtil.showText("贴贴房已下线");
    }

    /**
     * Rows without an audio URL stay hidden. Every audio row attaches the single shared player.
     * Duration is divided by 1000 and clamped to 1..60: 45000 gives 45, 500 gives 0 then 1, and
     * 90000 gives 60. A non-positive value keeps duration 0 and the old flag true.
     */
    public final void bindAudio(final MsgItem holder, final ChatMessage message, int position) {
        if (message.getAudio() != null && !StringUtils.isEmptyString(message.getAudio().content)) {
            if (audioPlayer == null) {
                audioPlayer = new VideoPlayerManager(context);
            }
            holder.newAudio.setMediaPlayer(audioPlayer);
            holder.newAudio.setVisibility(View.VISIBLE);
            Audio audio = message.getAudio();
            holder.newAudio.setUrl(audio.content);
            holder.newAudio.setOld(true);

            int audioDuration = 0;
            if (audio.duration_in_second > 0) {
                holder.newAudio.setOld(false);
                audioDuration = audio.duration_in_second / 1000;
                if (audioDuration == 0) {
                    audioDuration = 1;
                } else if (audioDuration > 60) {
                    audioDuration = 60;
                }
            }
            holder.newAudio.setAudioDuration(audioDuration);
            setLongClickMenu(holder.newAudio, message, position);
        }
    }

    /**
     * Sizes the request URL from the view's layout size, then loads the bitmap asynchronously to
     * set the final size. Emoji GIFs get a fixed 90dp square and an immediate load; other images
     * keep the dimen defaults until the bitmap arrives. Without content a placeholder is shown and
     * no click is set.
     */
    public final void bindImage(final MsgItem holder, final ChatMessage message, int position) {
        holder.image.setVisibility(View.VISIBLE);
        if (message.getImage() != null && !StringUtils.isEmptyString(message.getImage().content)) {
            String imgUrl = ImageUrlUtils.getImageUrlWithSize(message.getImage().content,
                    holder.image.getLayoutParams().width, holder.image.getLayoutParams().height);
            LogHelperKt.logDebug(TAG, "setImage :: image_url = " + imgUrl);
            boolean isEmojiGif = EmojiGifUtil.Companion.getInstance().isEmojiGifUrl(imgUrl);
            int defaultValW = context.getResources().getDimensionPixelSize(R.dimen.daltavia_image_msg_width);
            int defaultValH = context.getResources().getDimensionPixelSize(R.dimen.daltavia_image_msg_height);
            if (isEmojiGif) {
                defaultValW = DisplayUtils.dp2px(90.0F);
                defaultValH = DisplayUtils.dp2px(90.0F);
                holder.image.getLayoutParams().width = defaultValW;
                holder.image.getLayoutParams().height = defaultValH;
                ImageLoader.getInstance().loadRoundedCorners(context, holder.image,
                        imgUrl, DisplayUtils.dp2px(10.0F));
            }

            int finalDefaultValW = defaultValW;
            int finalDefaultValH = defaultValH;
            // The bitmap callback is asynchronous and captures this holder. It is skipped when
            // the holder no longer shows this message by the time it fires.
            GlideImageLoader.loadBitmapFromUrl(context, imgUrl, bitmap -> {
                int boundPosition = holder.getAdapterPosition();
                if (boundPosition == RecyclerView.NO_POSITION || boundPosition >= messages.size()
                        || messages.get(boundPosition) != message) {
                    return;
                }
                bindImageBitmap(finalDefaultValW, finalDefaultValH, holder, imgUrl, bitmap);
            });

            holder.image.setOnClickListener(v -> openImageViewer(message, v));
        } else {
            holder.image.setImageResource(R.drawable.daltavia_shape_msg_left_bg);
        }

        setLongClickMenu(holder.image, message, position);
    }

    /**
     * With a bitmap, the width is fixed at 90dp and the height keeps the aspect ratio in integer
     * math; a 400x800 bitmap gives a height of twice that width. A null bitmap keeps the passed
     * defaults. The image is then loaded again with rounded corners at the new size.
     */
    private void bindImageBitmap(int valW, int valH, MsgItem holder, String imgUrl, Bitmap bitmap) {
        if (bitmap != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            valW = DisplayUtils.dp2px(90.0F);
            valH = valW * h / w;
            LogHelperKt.logDebug(TAG, "setImage :: width -> " + w + " height -> " + h);
        }
        holder.image.getLayoutParams().width = valW;
        holder.image.getLayoutParams().height = valH;
        ImageLoader.getInstance().loadRoundedCorners(context, holder.image, imgUrl, DisplayUtils.dp2px(10.0F));
    }

    /**
     * Passes a one-item list with this image, the message id and the other side's nickname, so the
     * other side member must be present when tapped.
     */
    @SensorsDataInstrumented
    private void openImageViewer(final ChatMessage message, View v) {
        ArrayList<String> imageList = new ArrayList<>();
        imageList.add(message.getImage().content);
        Intent intent = new Intent(context, ImageViewerActivity.class);
        intent.putExtra("friend_nickname", conversation.otherSideMember().nickname);
        intent.putExtra("msg_id", message.getMsgId());
        intent.putStringArrayListExtra("imgList", imageList);
        context.startActivity(intent);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Own rows show only the invite text. Incoming rows add the accept button, and for a current
     * member with sex 0 a tip line whose text depends on experience cards. The member is fetched
     * once and kept in cachedMember, so later binds reuse it without a request. A failed request
     * is ignored and the tip keeps its previous text.
     */
    public final void bindInviteText(final MsgItem holder, final ChatMessage msg, int position) {
        holder.sendGiftToOtherText.setVisibility(View.VISIBLE);
        holder.wishText.setVisibility(View.VISIBLE);
        if (getItemViewType(position) == 1) {
            holder.agreeText.setVisibility(View.GONE);
            holder.inviteAgainTipsText.setVisibility(View.GONE);
            holder.wishText.setText(msg.getText() == null || StringUtils.isEmptyString(msg.getText().content) ? "我刚刚邀请了你连线" : msg.getText().content);
        } else {
            holder.wishText.setText(msg.getText() == null || StringUtils.isEmptyString(msg.getText().content) ? "我刚刚邀请了你连线" : msg.getText().content);
            holder.agreeText.setVisibility(View.VISIBLE);
            holder.agreeText.setOnClickListener(v -> onInviteLinkClick(v));
            if (currentMember.sex == 0) {
                holder.inviteAgainTipsText.setVisibility(View.VISIBLE);
                if (conversation != null && conversation.selfMember() != null) {
                    if (cachedMember == null) {
                        ApiManager.getInstance().getMyMember().enqueue(new Callback<V2Member>() {
                            @Override
                            public void onResponse(Call<V2Member> call, Response<V2Member> response) {
                                if (response.isSuccessful() && response.body() != null) {
                                    cachedMember = response.body();
                                    MsgsAdapter.this.refreshExperienceCard(holder);
                                }
                            }

                            @Override
                            public void onFailure(Call<V2Member> call, Throwable t) {
                            }
                        });
                    } else {
                        refreshExperienceCard(holder);
                    }
                }
            } else {
                holder.inviteAgainTipsText.setVisibility(View.GONE);
            }
        }
        SensorsTracker.INSTANCE.trackAppEvent("邀请连线");
    }

    /**
     * Filled by the first successful getMyMember response in bindInviteText; it is not refreshed
     * afterwards.
     */
    public V2Member cachedMember;

    /**
     * A video blind-date card with a positive count shows that count, so a count of 3 gives 3张体验卡.
     * A missing card or a count of 0 shows the fixed price text built from "20" and the unit.
     */
    public final void refreshExperienceCard(MsgItem holder) {
        if (holder == null || cachedMember == null) {
            return;
        }
        boolean needDefaultToast = true;
        ExperienceCards experienceCard = cachedMember.getVideoCard(ExperienceCards.Category.VIDEO_BLIND_DATE);
        if (experienceCard != null && experienceCard.count > 0) {
            needDefaultToast = false;
            if (holder.inviteAgainTipsText != null) {
                holder.inviteAgainTipsText.setText(experienceCard.count + "张体验卡");
            }
        }

        if (needDefaultToast) {
            if (holder.inviteAgainTipsText != null) {
                holder.inviteAgainTipsText.setText("20" + "玫瑰/次");
            }
        }
    }

    /**
     * The listener callback and its click event run only when a listener is set; the auto-track
     * click is always recorded.
     */
    @SensorsDataInstrumented
    private void onInviteLinkClick(View v) {
        if (listener != null) {
            listener.onInviteLinkAccept();
            EventTracker.track(new BaseEvent("mutual_click_template")
                    .put("mutual_object_type", "member")
                    .put("element_content", "邀请连线_回邀"));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Guards the attraction gift exposure event so it is sent once per adapter instance, no matter
     * how many ReplaceSpeak rows bind.
     */
    public volatile Boolean giftExposureTracked = false;
    /**
     * Maps a message id to the last position it was bound at; written in onBindViewHolder.
     */
    public Map<String, Integer> messageIndexMap = new HashMap<>();

    /**
     * Renders only in left holders. The claim handler acts only while the captured lock is
     * non-zero, and lock 0 disables the button, so a claimed card cannot claim again. The lock is
     * read at bind time; markReplaceSpeakRead changes it and rebinds.
     */
    public final void bindReplaceSpeak(final MsgItem holder, final ChatMessage msg, int position) {
        if (!(holder instanceof HyperlinkCardLeftItem)) {
            return;
        }
        ReplaceSpeak replaceSpeak = msg.getReplaceSpeak();
        // Lock 0 means claimed, so the button is disabled. A null lock counts as claimed, as in
        // bindReplaceGift. Any other value leaves it claimable.
        int msgLock = msg.getLock() == null ? 0 : msg.getLock();
        if (replaceSpeak == null) {
            return;
        }
        holder.medalGiftLayout.setVisibility(View.VISIBLE);
        holder.medalTitle.setText(StringUtils.isEmptyString(replaceSpeak.getDesc())
                ? "送你一个大熊抱抱" : replaceSpeak.getDesc());
        ImageLoader.getInstance().loadUrl(context, holder.medalGiftIcon, replaceSpeak.getImg());
        holder.medalGetButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (msgLock != 0) {
                    SensorsTracker tracker = SensorsTracker.INSTANCE;
                    tracker.trackSensorsEvent("mutual_click_template", SensorsModel.Companion.build()
                            .mutual_click_type("点击")
                            .mutual_object_type("member")
                            .mutual_click_refer_page(tracker.getCurrentReferPage())
                            .element_content("领取")
                            .mutual_object_ID(conversation.otherSideMember() == null ? "" : conversation.otherSideMember().id)
                            .mutual_object_status(conversation.otherSideMember() != null
                                    ? conversation.otherSideMember().getOnlineState() : ""));
                    listener.onReplaceSpeakReceive(replaceSpeak, msg.getMsgId());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        if (msgLock == 0) {
            holder.medalGetButton.setBackgroundResource(R.drawable.bg_radius_rectangle_20dp_little_yellow);
            holder.medalGetButton.setTextColor(Color.parseColor("#66303030"));
            holder.medalGetButton.setText("已领取");
            holder.medalGetButton.setEnabled(false);
        } else {
            holder.medalGetButton.setBackgroundResource(R.drawable.bg_radius_rectangle_20dp_yellow);
            holder.medalGetButton.setTextColor(Color.parseColor("#FF303030"));
            holder.medalGetButton.setText(StringUtils.isEmptyString(replaceSpeak.getButton_name()) ? "领取" : replaceSpeak.getButton_name());
            holder.medalGetButton.setEnabled(true);
        }
        if (!giftExposureTracked) {
            SensorsTracker.INSTANCE.trackAppEvent("吸引力礼物");
            giftExposureTracked = Boolean.TRUE;
        }
    }

    /**
     * Needs all four gift views and a ReplaceGift payload; otherwise it returns and the row stays
     * blank. show_type 1 shows the bubble art and 2 the dress art, each loading its background URL
     * over a local placeholder. Other values clear the title and image.
     */
    public final void bindReplaceGift(final MsgItem holder, final ChatMessage msg, int position) {
        if (holder.replaceGiftLayout == null
                || holder.giftImage == null
                || holder.giftGetButton == null
                || holder.giftTitleText == null
                || msg == null
                || msg.getReplaceGift() == null) {
            return;
        }

        holder.replaceGiftLayout.setVisibility(View.VISIBLE);
        holder.giftTitleText.setVisibility(View.VISIBLE);
        holder.giftGetButton.setVisibility(View.VISIBLE);
        holder.giftImage.setVisibility(View.VISIBLE);

        if (msg.getReplaceGift().getShow_type() == 1) {
            holder.giftTitleText.setText(msg.getReplaceGift().getDesc());
            holder.giftImage.setImageResource(R.drawable.icon_replace_gift_bubble);
            ImageLoader.getInstance().loadUrl(context,
                    holder.giftImage, msg.getReplaceGift().getReceive_bg_url());
        } else if (msg.getReplaceGift().getShow_type() == 2) {
            holder.giftTitleText.setText(msg.getReplaceGift().getDesc());
            holder.giftImage.setImageResource(R.drawable.icon_replace_gift_dress);
            ImageLoader.getInstance().loadUrl(context,
                    holder.giftImage, msg.getReplaceGift().getHome_bg_url());
        } else {
            holder.giftTitleText.setText("");
            holder.giftImage.setImageDrawable(null);
        }

        // A null or 0 lock means claimed, and the button leads to the skin page. Both branches
        // style giftGetButton.
        if (msg.getLock() == null || msg.getLock() == 0) {
            holder.giftGetButton.setText("去装扮");
            holder.giftGetButton.setBackgroundResource(R.drawable.bg_radius_rectangle_20dp_little_yellow);
            holder.giftGetButton.setTextColor(Color.parseColor("#66303030"));
            holder.medalGetButton.setEnabled(false);

            holder.giftGetButton.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // Opens the skin page with tabType=mySkin as a translucent web view without an
                    // app bar.
                    String url = AppNavigator.appendUrlParam(H5UrlConfig.getSkinUrl(), "tabType", "mySkin");
                    Router.build("/webview").with("page_url", url)
                            .with("appbar_type", -1)
                            .with("flag_is_translucent", Boolean.TRUE).navigate();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            holder.giftGetButton.setText("领取");
            holder.giftGetButton.setBackgroundResource(R.drawable.bg_radius_rectangle_20dp_yellow);
            holder.giftGetButton.setTextColor(Color.parseColor("#FF303030"));
            holder.giftGetButton.setText(StringUtils.isEmptyString(msg.getReplaceGift().getButton_name())
                    ? "领取" : msg.getReplaceGift().getButton_name());
            holder.giftGetButton.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // Forwards the gift and message id; the listener must be set.
                    listener.onReplaceGiftReceive(msg.getReplaceGift(), msg.getMsgId());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Only show_type 2 renders, through bindReplaceSpeak. A null show_type or any other value
     * leaves the row blank.
     */
    public final void bindReplaceSpeakCard(MsgItem holder, ChatMessage msg, int position) {
        if (msg == null || msg.getReplaceSpeak() == null) {
            return;
        }

        ReplaceSpeak replaceSpeak = msg.getReplaceSpeak();
        if (replaceSpeak.getShow_type() == null) {
            return;
        }
        if (2 == replaceSpeak.getShow_type()) {
            //引导领取
            bindReplaceSpeak(holder, msg, position);
        }
    }

    /**
     * Listeners are cleared first so a recycled holder cannot answer for the message it showed
     * before. A stored selection of 1 or 2 shows that state and leaves both options unclickable;
     * with no selection both become clickable.
     */
    public final void bindHobbyQuestion(final MsgItem holder, final ChatMessage msg, int position) {
        HobbyQuestionBean questionBean = msg.getHobbyQuestion();

        if (questionBean == null) {
            return;
        }
        holder.tagsQuestionLayout.setVisibility(View.VISIBLE);
        holder.question1Text.setOnClickListener(null);
        holder.question2Text.setOnClickListener(null);
        holder.question1Text.setText(questionBean.getQuestion_a());
        holder.question2Text.setText(questionBean.getQuestion_b());

        final Integer selectedQuestion = questionBean.getSelectedQuestion();

        if (selectedQuestion != null && selectedQuestion == 1) {
            holder.question1Text.setSelected();
            holder.question2Text.setUnSelected();
        } else if (selectedQuestion != null && selectedQuestion == 2) {
            holder.question1Text.setUnSelected();
            holder.question2Text.setSelected();
        } else {
            holder.question1Text.setUnSelected();
            holder.question2Text.setUnSelected();

            holder.question1Text.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // Both listeners are removed before handling, so the first tap is the only
                    // answer this bind accepts.
                    holder.question1Text.setOnClickListener(null);
                    holder.question2Text.setOnClickListener(null);
                    setHobbyQuestionSelected(1, holder.question1Text, msg);
                    if (conversation != null) {
                        trackMutualClick("交友问答卡片按钮1", conversation.getConversationId(), msg.getMsgId());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            holder.question2Text.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    holder.question1Text.setOnClickListener(null);
                    holder.question2Text.setOnClickListener(null);
                    setHobbyQuestionSelected(2, holder.question2Text, msg);
                    if (conversation != null) {
                        trackMutualClick("交友问答卡片按钮2", conversation.getConversationId(), msg.getMsgId());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * A missing payload returns with the layout hidden. The content text is set whether or not the
     * button is enabled.
     */
    public final void bindTalnoDor(final MsgItem holder, final ChatMessage msg, int position) {
        TalnoDor talnoDor = msg.getTalnoDor();
        if (talnoDor == null) {
            return;
        }
        holder.talnoDorLayout.setVisibility(View.VISIBLE);
        // An enabled hint gets white text and opens the report/block dialog. A disabled one is
        // greyed and unclickable.
        if (talnoDor.getEnable()) {
            holder.riskPositiveButton.setEnabled(true);
            holder.riskPositiveButton.setTextColor(Color.WHITE);
            holder.riskPositiveButton.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    EventBusManager.post(new EventShowReportAndBlockDialog(msg.getMsgId()));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            holder.riskPositiveButton.setEnabled(false);
            holder.riskPositiveButton.setTextColor(Color.parseColor("#C7C6C6"));
            holder.riskPositiveButton.setOnClickListener(null);
        }
        holder.riskContentText.setText(talnoDor.getContent());
    }

    /**
     * Marks the tapped view, stores the choice in the bean and writes the bean back as the
     * message's JSON content, so the choice is kept in the message itself. Then it tells the
     * listener. position is the question number 1 or 2, not a list index.
     */
    public final void setHobbyQuestionSelected(int position, TagsQuestionTextView textView, ChatMessage msg) {
        textView.setSelected();
        if (msg != null && msg.getHobbyQuestion() != null) {
            HobbyQuestionBean hobbyQuestion = msg.getHobbyQuestion();
            hobbyQuestion.setSelectedQuestion(position);
            msg.setContent(SharedClientHolder.getInstance().toJson(hobbyQuestion));
        }
        listener.onHobbyQuestionSelected(textView.getText().toString(), msg, position);
    }

    /**
     * Sends one mutual click event with the given element, attachment id and object id. The object
     * status is always online.
     */
    public final void trackMutualClick(String elementContent, String attachmentId, String objectId) {
        SensorsTracker tracker = SensorsTracker.INSTANCE;
        tracker.trackSensorsEvent("mutual_click_template", SensorsModel.Companion.build()
                .mutual_click_type("点击")
                .mutual_object_type("member")
                .mutual_click_refer_page(tracker.getCurrentReferPage())
                .element_content(elementContent)
                .member_attachment_id(attachmentId)
                .mutual_object_ID(objectId)
                .mutual_object_status("online"));
    }

    /**
     * Only link_type 3 uses the garden card. Other or missing hyperlinks are bound by
     * HyperlinkCardLeftItem itself; right holders show nothing for them.
     */
    public final void bindHyperlink(final MsgItem holder, final ChatMessage message) {
        if (message.getHyperlink() == null
                || message.getHyperlink().getLink_type() != 3) {
            if (holder instanceof HyperlinkCardLeftItem) {
                ((HyperlinkCardLeftItem) holder).bindHyperlink(message.getHyperlink());
            }
            return;
        }

        bindHyperlinkCard(holder, message);
    }

    public ConfigurationModel configurationModel;

    /**
     * Loaded from preferences on first call and cached for the adapter's lifetime. A null result
     * is looked up again on the next call.
     */
    public final ConfigurationModel getConfigurationModel() {
        if (configurationModel == null) {
            this.configurationModel = PrefUtils.getConfigurationModel(context);
        }
        return configurationModel;
    }

    /**
     * The gift icon is requested at 56x60 dp. The consume record and its gift must be non-null,
     * which bindConsumeRecord checks before calling this.
     */
    public final void bindConsumeFriendRequest(final MsgItem holder, final ChatMessage message) {
        holder.returnGiftButton.setOnClickListener(v -> onPlayTogetherClick(v));

        // The record layout turns visible only after the gift icon has loaded, so a failed icon
        // load leaves the row empty. The result is dropped when the holder no longer shows this
        // message by then.
        ImageLoader.getInstance().loadResizedAsync(context, message.getConsumeRecord().gift.icon_url,
                new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                        int boundPosition = holder.getAdapterPosition();
                        if (boundPosition == RecyclerView.NO_POSITION || boundPosition >= messages.size()
                                || messages.get(boundPosition) != message) {
                            return;
                        }
                        holder.consumeRecord.setVisibility(View.VISIBLE);
                        if (resource != null) {
                            holder.giftIcon.setImageBitmap(resource);
                        }
                        holder.giftContent.setText("送你" + message.getConsumeRecord().count + "个" + message.getConsumeRecord().gift.name);
                        holder.giftCountContent.setText(message.getConsumeRecord().gift.price + "玫瑰");
                    }
                },
                DisplayUtils.dp2px(56.0F),
                DisplayUtils.dp2px(60.0F));
    }

    @SensorsDataInstrumented
    private void onPlayTogetherClick(View v) {
        if (listener != null) {
            listener.onSendGiftClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Two preference flags gate the thanks dialog: super_like plus conversation id, set when the
     * like-me dialog closes, and the bare conversation id, set here. The dialog opens only when
     * both are false and the sender is not the current user. Setting the flag before showing keeps
     * it to once per conversation. The gift record is then drawn at once.
     */
    public final void bindSuperLikeCard(final MsgItem holder, final ChatMessage message) {
        boolean showSuperLikeDialog = PrefUtils.getBoolean(context, "super_like" + message.getConversationId());
        Boolean showExpressDialog = PrefUtils.getBoolean(context, message.getConversationId());
        LogHelperKt.logDebug(TAG, "showSuperLikeDialog = " + showSuperLikeDialog + " , showExpressDialog = " + showExpressDialog);
        if (!showSuperLikeDialog && !showExpressDialog && !TextUtils.equals(message.getSelfMemberId(), ExtCurrentMember.uid())) {
            PrefUtils.commitBoolean(context, message.getConversationId(), true);
            //展示送出红玫瑰的感言
            showExpressThanksDialog(message);
        }
        holder.consumeRecord.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().loadUrl(context, holder.giftIcon, message.getConsumeRecord().gift.icon_url);
        String giftNum = "送你" + message.getConsumeRecord().count + "个" + message.getConsumeRecord().gift.name;
        holder.giftContent.setText(giftNum);
        String giftCount = message.getConsumeRecord().gift.price + "玫瑰";
        holder.giftCountContent.setText(giftCount);
        holder.returnGiftButton.setOnClickListener(this::onGiftRequestClick);
    }

    @SensorsDataInstrumented
    private void onGiftRequestClick(View v) {
        if (listener != null) {
            listener.onSendGiftClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The description depends only on whether the current member is female.
     */
    public final void bindSignedGift(final MsgItem holder, final ChatMessage msg, int position) {
        holder.realGiftSendLayout.setVisibility(View.VISIBLE);
        if (currentMember.isFemale()) {
            holder.realGiftDescText.setText("我在伊对给你发放的礼物中加了署名贺卡，表达对你的爱");
        } else {
            holder.realGiftDescText.setText("礼物已署名，她收到礼物后会用系统消息通知你");
        }
    }

    /**
     * A missing payload falls back to gift id 1. Left holders show the female gift layout with a
     * return-gift button; right holders reuse the consume record views with the gift name and a
     * count of 1.
     */
    public final void bindTakeAlbeLix(final MsgItem holder, final ChatMessage msg, int position) {
        TakeAlbeLix takeAlbeLix = msg.getTakeAlbeLix();
        int giftId;
        if (takeAlbeLix != null) {
            giftId = takeAlbeLix.getGift_id();
        } else {
            giftId = 1;
        }
        if (holder instanceof HyperlinkCardLeftItem) {
            holder.femaleGiftLayout.setVisibility(View.VISIBLE);
            holder.femaleGiftImage.setImageResource(FemaleGiftManager.INSTANCE.getGiftIcon(giftId));
            holder.femaleGiftBackText.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    MsgActionListener actionListener = listener;
                    if (actionListener != null) {
                        actionListener.onSendGiftClick();
                        // Reads the other side's id directly, so the conversation must have one
                        // when this is tapped.
                        SensorsTracker.INSTANCE.trackSensorsEvent("mutual_click_template", SensorsModel.Companion.build()
                                .mutual_click_type("点击")
                                .mutual_object_type("member")
                                .element_content("回礼")
                                .mutual_object_ID(conversation.otherSideMember().id));
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            holder.consumeRecord.setVisibility(View.VISIBLE);
            ImageView giftIcon = holder.giftIcon;
            FemaleGiftManager giftManager = FemaleGiftManager.INSTANCE;
            giftIcon.setImageResource(giftManager.getGiftIcon(giftId));
            holder.giftContent.setText("送你1个" + giftManager.getGiftName(giftId));
        }
    }

    /**
     * Without a record or gift, the row falls back to text and is logged. FriendRequest scenes
     * load the icon asynchronously and may open the like-me dialog; every other scene uses
     * bindSuperLikeCard and may open the thanks dialog.
     */
    public final void bindConsumeRecord(final MsgItem holder, final ChatMessage msg, int position) {
        if (msg.getConsumeRecord() == null || msg.getConsumeRecord().gift == null) {
            holder.text.setVisibility(View.VISIBLE);
            String txt;
            if (msg.getText() == null || StringUtils.isEmptyString(msg.getText().content)) {
                txt = "[此消息类型暂不支持]";
            } else {
                txt = msg.getText().content;
            }
            holder.text.setText(txt);
            setLongClickMenu(holder.text, msg, position);
            logUnsupportedMsg("setConsumeRecord", msg);
        } else {
            setLongClickMenu(holder.consumeRecord, msg, position);
            if (!StringUtils.isEmptyString(msg.getConsumeRecord().scene_type)
                    && "FriendRequest".equals(msg.getConsumeRecord().scene_type)) {
                bindConsumeFriendRequest(holder, msg);
                showSuperLikeIfNeeded(holder, msg);
            } else {
                bindSuperLikeCard(holder, msg);
            }
        }
    }

    public final void showSuperLikeIfNeeded(MsgItem holder, ChatMessage msg) {
        // Runs for incoming rows until the super_like flag for the conversation is set. Each such
        // bind starts a new relationship lookup. The dialog follows only when the relation is
        // neither FRIEND nor FOLLOW and a super-like config exists.
        if (!PrefUtils.getBoolean(context, "super_like" + msg.getConversationId()) && holder.getItemViewType() != 1) {
            final V2Member memberTemp = conversation.otherSideMember() != null ? conversation.otherSideMember() : null;
            if (memberTemp != null && !StringUtils.isEmptyString(memberTemp.id)) {
                friendActionHelper.loadRelationship(memberTemp.id, new FollowHelper.NoOpCallback() {
                    @Override
                    public boolean onRelationResolved(RelationshipStatus relation, CustomLoadingButton customLoadingButton, int responseCode) {
                        if (relation != null && !relation.checkRelation(RelationshipStatus.Relation.FRIEND)
                                && !relation.checkRelation(RelationshipStatus.Relation.FOLLOW)) {
                            if (getConfigurationModel() != null && getConfigurationModel().getConfigurationAdded() != null
                                    && getConfigurationModel().getConfigurationAdded().getSuper_like_alert_config() != null) {
                                SuperLikeDialogConfig superLikeConfig = getConfigurationModel().getConfigurationAdded().getSuper_like_alert_config();
                                if (expressThanksDialog != null && expressThanksDialog.isShowing()) {
                                    expressThanksDialog.dismiss();
                                }
                                LogHelperKt.logDebug(logTag, "showSuperLike");
                                showLikeMeDialog(superLikeConfig, memberTemp, msg);
                            }
                        }
                        return super.onRelationResolved(relation, customLoadingButton, responseCode);
                    }
                });

            }
        }
    }

    /**
     * The content view is set again on every call, so listeners and texts attach to fresh views.
     * The literal is split on % into two lines; with exactly one % it yields two parts. A showing
     * dialog is dismissed first and then shown again.
     */
    public final void showExpressThanksDialog(ChatMessage message) {
        if (!ActivityUtils.isActivityValid(context)) {
            return;
        }
        LogHelperKt.logDebug(logTag, "showExpressThanksDialog");
        if (expressThanksDialog == null) {
            expressThanksDialog = new BottomSheetDialog(context, R.style.sheet_dialog);
        }
        expressThanksDialog.setCancelable(true);
        expressThanksDialog.setContentView(R.layout.dialog_express_thanks);
        ImageView iv_close = expressThanksDialog.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(v -> onExpressThanksCloseClick(v));
        ImageView iv_one_rose = expressThanksDialog.findViewById(R.id.iv_one_rose);
        ImageLoader.getInstance().loadCircle(context, iv_one_rose, message.getConsumeRecord().gift.icon_url, R.drawable.icon_rose);
        TextView tv_express_thanks_content0 = expressThanksDialog.findViewById(R.id.tv_express_thanks_content0);
        TextView tv_express_thanks_content1 = expressThanksDialog.findViewById(R.id.tv_express_thanks_content1);
        String content = "爱情总是要有人跨出第一步%期待你的回复～";
        String[] texts = content.split("%");
        if (texts.length != 2) {
            return;
        }
        tv_express_thanks_content0.setText(texts[0]);
        tv_express_thanks_content1.setText(texts[1]);
        TextView tv_express_thanks = expressThanksDialog.findViewById(R.id.tv_express_thanks);
        tv_express_thanks.setOnClickListener(v -> onExpressThanksConfirmClick(v));
        if (expressThanksDialog != null && expressThanksDialog.isShowing()) {
            expressThanksDialog.dismiss();
        }
        expressThanksDialog.show();
    }

    @SensorsDataInstrumented
    private void onExpressThanksCloseClick(View v) {
        expressThanksDialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Shows a toast and answers the super-like with refuse and an empty follow id. The dialog is
     * dismissed at once, without waiting for the response.
     */
    @SensorsDataInstrumented
    private void onExpressThanksConfirmClick(View v) {
        ToastUtil.showText("收下并感谢");
        requestAcceptOrRefuse("refuse", "", expressThanksDialog);
        expressThanksDialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Reuses the dialog, which cannot be closed by an outside tap. The buttons are stored in
     * fields so request callbacks can re-enable them. Dismissing it in any way sets the super_like
     * flag, which stops showSuperLikeIfNeeded from opening it again for this conversation.
     */
    public final void showLikeMeDialog(SuperLikeDialogConfig superLikeDialogConfig, final V2Member memberTemp, final ChatMessage msg) {
        if (!ActivityUtils.isActivityValid(context)) {
            return;
        }
        if (likeMeDialog == null) {
            likeMeDialog = new BottomSheetDialog(context, R.style.sheet_dialog);
        }
        likeMeDialog.setCanceledOnTouchOutside(false);
        likeMeDialog.setContentView(R.layout.dialog_like_me_bottom);
        ImageView iv_avatar = likeMeDialog.findViewById(R.id.iv_avatar);
        ImageLoader.getInstance().loadCircle(context, iv_avatar, memberTemp.getAvatar_url(), R.drawable.daltavia_img_avatar_bg);
        TextView tv_content = likeMeDialog.findViewById(R.id.tv_content);
        refuseButton = likeMeDialog.findViewById(R.id.tv_refuse);
        followButton = likeMeDialog.findViewById(R.id.tv_follow);
        if (tv_content != null && refuseButton != null && followButton != null) {
            tv_content.setText(superLikeDialogConfig.getContent());
            refuseButton.setText(superLikeDialogConfig.getCancel());
            followButton.setText(superLikeDialogConfig.getAccept());
            refuseButton.setOnClickListener(this::onLikeRefuseClick);
            followButton.setOnClickListener(v -> onLikeAcceptClick(memberTemp, v));
        }
        if (!likeMeDialog.isShowing()) {
            likeMeDialog.show();
        }
        likeMeDialog.setOnDismissListener(dialog -> onLikeDialogDismiss(msg, dialog));
    }

    /**
     * Both buttons are disabled until the request finishes, so a second answer cannot be sent; an
     * error or failure re-enables them.
     */
    @SensorsDataInstrumented
    private void onLikeRefuseClick(View v) {
        requestAcceptOrRefuse("refuse", "", likeMeDialog);
        setFollowAndRefuseEnabled(false);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Follows the member shown in the dialog by passing its id with accept; the buttons are locked
     * the same way as for refuse.
     */
    @SensorsDataInstrumented
    private void onLikeAcceptClick(V2Member member, View v) {
        SensorsTracker.trackFollowingUser("超级喜欢弹窗");
        requestAcceptOrRefuse("accept", member.id, likeMeDialog);
        setFollowAndRefuseEnabled(false);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Skipped when there is no conversation id. On success the given dialog closes, and an accept
     * passes the follow helper's relationship to the listener. On an error response or network
     * failure a message is shown and the buttons are re-enabled.
     */
    public final void requestAcceptOrRefuse(String answer, String followMemberId, final BottomSheetDialog dialog) {
        if (conversation == null || StringUtils.isEmptyString(conversation.getConversationId())) {
            return;
        }
        ApiManager.getInstance().answerSuperLike(conversation.getConversationId(), answer, followMemberId).enqueue(new Callback<ApiResult>() {
            @Override
            public void onResponse(Call<ApiResult> call, Response<ApiResult> response) {
                if (response.isSuccessful()) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if ("accept".equals(answer) && listener != null && friendActionHelper != null) {
                        listener.onRelationshipChanged(friendActionHelper.getRelationship());
                    }
                } else {
                    ApiManager.handleResponseSimple(context, response);
                    setFollowAndRefuseEnabled(true);
                }
            }

            @Override
            public void onFailure(Call<ApiResult> call, Throwable t) {
                ApiManager.showNetworkError(context, "请求错误", t);
                setFollowAndRefuseEnabled(true);
            }
        });
    }

    /**
     * Does nothing until a like-me dialog has stored both buttons.
     */
    public final void setFollowAndRefuseEnabled(boolean enabled) {
        if (followButton != null && refuseButton != null) {
            refuseButton.setEnabled(enabled);
            followButton.setEnabled(enabled);
        }
    }

    /**
     * Fires on every dismissal of the like-me dialog, whatever closed it.
     */
    private void onLikeDialogDismiss(ChatMessage msg, DialogInterface dialog) {
        PrefUtils.commitBoolean(context, "super_like" + msg.getConversationId(), true);
    }

    /**
     * Stores the read time given in millis and rebinds all rows, so receipts switch from delivered
     * to read.
     */
    public void setOtherSideLastReadAt(long currentReadTime) {
        if (conversation != null) {
            conversation.setOtherSideLastReadAt(new Date(currentReadTime));
        }
        notifyDataSetChanged();
    }

    /**
     * The manager is created once and shared. The listener captures the bind-time position to
     * decide whether the menu is for an own message, and returns true so the long press is
     * consumed.
     */
    public final void setLongClickMenu(View view, final ChatMessage msg, final int position) {
        if (popupMenuManager == null) {
            popupMenuManager = new MsgPopupMenuManager();
        }
        view.setOnLongClickListener(longClickedView -> onMsgLongClick(view, msg, position, longClickedView));
    }

    private boolean onMsgLongClick(View view, ChatMessage msg, int position, View longClickedView) {
        popupMenuManager.showPopupMenu(context, view, msg, conversation, getItemViewType(position) == 1);
        return true;
    }

    /**
     * Left holders hide the card area and show the content area, so a text row does not keep a
     * card from an earlier bind. The bubble file path is built once per side from the bubble
     * directory, the URL and .png, and cached until clearBubbleFiles.
     */
    public final void bindText(final MsgItem holder, final ChatMessage message, int position) {
        Text text = message.getText();
        if (text != null) {
            if (holder instanceof HyperlinkCardLeftItem) {
                HyperlinkCardLeftItem hyperlinkCardHolder = (HyperlinkCardLeftItem) holder;
                hyperlinkCardHolder.cardLayout.setVisibility(View.GONE);
                hyperlinkCardHolder.contentLayout.setVisibility(View.VISIBLE);
            }
            holder.text.setVisibility(View.VISIBLE);
            if (getItemViewType(position) == 1) {
                if (selfBubbleFile == null && BubbleControlData.getSelfBubleUrl() != null) {
                    selfBubbleFile = new File(DownloadHelper.Companion.getBubbleDir() + BubbleControlData.getSelfBubleUrl() + ".png");
                }
                setBubbleBackground(holder, selfBubbleFile, true);
                setTextColorByBubble(holder, true);
            } else {
                if (otherBubbleFile == null && BubbleControlData.getOtherBubleUrl() != null) {
                    otherBubbleFile = new File(DownloadHelper.Companion.getBubbleDir() + BubbleControlData.getOtherBubleUrl() + ".png");
                }
                setBubbleBackground(holder, otherBubbleFile, false);
                setTextColorByBubble(holder, false);
            }

            // setHtmlText builds the spans; the movement method makes them clickable, auto-link
            // marks bare web URLs, and the text stays selectable.
            setHtmlText(holder.text, text.content, false, text.show_type);
            holder.text.setMovementMethod(LinkMovementMethod.getInstance());
            holder.text.setAutoLinkMask(Linkify.WEB_URLS);
            holder.text.setLinksClickable(true);
            holder.text.setTextIsSelectable(true);

            setLongClickMenu(holder.text, message, position);
        }
    }

    public File otherBubbleFile;
    public File selfBubbleFile;

    /**
     * Makes the next text bind rebuild both bubble file paths from the current BubbleControlData.
     */
    public void clearBubbleFiles() {
        otherBubbleFile = null;
        selfBubbleFile = null;
    }

    /**
     * Applies a downloaded nine-patch bubble only when the file exists, decodes to a bitmap and
     * carries a valid nine-patch chunk. In any other case it returns and the text keeps its
     * current background and margins. On success the padding comes from the decoded chunk and the
     * top margin is set to 6dp.
     */
    public final void setBubbleBackground(MsgItem holder, File file, boolean isSelf) {
        if (file == null || !file.exists()) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            return;
        }
        byte[] chunks = bitmap.getNinePatchChunk();
        if (!NinePatch.isNinePatchChunk(chunks)) {
            return;
        }
        NinePatchDrawable ninePatch = new NinePatchDrawable(holder.text.getResources(), bitmap, chunks, NinePatchChunk.decode(chunks).padding, null);
        holder.text.setBackground(ninePatch);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.text.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.setMargins(0, DisplayUtils.dp2px(6.0F), 0, 0);
        }
    }

    /**
     * The colour strings must be accepted by Color.parseColor, which throws on null or malformed
     * values.
     */
    public final void setTextColorByBubble(MsgItem holder, boolean isSelf) {
        if (isSelf) {
            holder.text.setTextColor(Color.parseColor(BubbleControlData.getSelfMsgTextColor()));
        } else {
            holder.text.setTextColor(Color.parseColor(BubbleControlData.getOtherMsgTextColor()));
        }
    }

    /**
     * The card has no data of its own; tapping it starts the group creation check.
     */
    public final void bindChatSteamCard(final MsgItem holder, final ChatMessage msg) {
        if (msg == null) {
            return;
        }
        holder.stPrivateCardView.setVisibility(View.VISIBLE);
        holder.stPrivateCardView.setOnClickViewListener(() -> checkCreateGroupCondition());
    }

    /**
     * Only a success code with a non-null result goes on. If the floating room is visible a toast
     * is shown; otherwise SyriVelCreator handles the result and a click event is tracked. Every
     * branch returns true, marking the result as handled.
     */
    private void checkCreateGroupCondition() {
        ApiManager.getInstance().checkSyriVelByType(1).enqueue(new ApiResultCallback<CreateConditionCheckResult, Object>(context) {
            @Override
            public boolean onIResult(CreateConditionCheckResult result, ApiResult apiResult, int code) {
                LogHelperKt.logDebug(TAG, "checkCreateGroupCondition :: onIResult :: code = " + code
                        + "\nresult = " + apiResult + "\nbody = " + result);
                if (code == ResultCode.SUCCESS_CODE.getCode()) {
                    if (result == null) {
                        return true;
                    }
                    if (SyriVelFloatManager.INSTANCE.isFloatVisible()) {
                        ToastUtil.showText("已在房间中");
                        return true;
                    }
                    boolean noConversationId = StringUtils.isEmptyString(conversation.getConversationId());
                    SensorsTracker tracker = SensorsTracker.INSTANCE;
                    SyriVelCreator.handleConditionCheckResult(context, result, apiResult, noConversationId,
                            tracker.getCurrentPage(), false, null, true, null, null);
                    tracker.trackSensorsEvent("mutual_click_template", SensorsModel.Companion.build()
                            .mutual_click_type("点击")
                            .mutual_object_type("member")
                            .mutual_object_ID(conversation.otherSideMember() == null ? "" : conversation.otherSideMember().id)
                            .element_content("一起玩"));
                }
                return true;
            }
        });
    }

    /**
     * show_type 5 uses the video icon and 6 the audio icon. Own rows place it on the right and
     * incoming rows on the left, with 4dp padding. The whole text becomes the click target for
     * starting a call.
     */
    public final void bindTextMediaIcons(final MsgItem holder, final ChatMessage message, int position) {
        if (message.getText().show_type == 5) {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_msg_item_text_video);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            if (getItemViewType(position) == 1) {
                holder.text.setCompoundDrawables(null, null, drawable, null);
            } else {
                holder.text.setCompoundDrawables(drawable, null, null, null);
            }
            holder.text.setCompoundDrawablePadding(DisplayUtils.dp2px(4.0F));
            holder.text.setOnClickListener(v -> onVideoMatchClick(holder, v));
        } else if (message.getText().show_type == 6) {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_msg_item_text_audio);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            if (getItemViewType(position) == 1) {
                holder.text.setCompoundDrawables(null, null, drawable, null);
            } else {
                holder.text.setCompoundDrawables(drawable, null, null, null);
            }
            holder.text.setCompoundDrawablePadding(DisplayUtils.dp2px(4.0F));
            holder.text.setOnClickListener(v -> onAudioMatchClick(holder, v));
        }
    }

    /**
     * The friendship limit for video_1v1 is checked only while the activity is valid, and
     * conversation source 56 skips it. A limited call shows the limit dialog instead of starting
     * the room.
     */
    @SensorsDataInstrumented
    private void onVideoMatchClick(MsgItem holder, View v) {
        String otherSideId = conversation.otherSideMember().id;
        if (ActivityUtils.isActivityValid(context) && FriendshipLevelManager.INSTANCE.isFunctionLimit(otherSideId, "video_1v1")
                && conversation.getConversationSource() != 56) {
            new FunctionLimitDialog(context, FriendshipLevelManager.INSTANCE.getFunctionLimitLevel("video_1v1")).show();
        } else {
            MelveRenActivity.start(context, otherSideId,
                    LiveModeConstants.videoMode(), 1, "chat_one_to_one");
            SensorsTracker.INSTANCE.trackSensorsEvent("mutual_click_template",
                    SensorsModel.Companion.build()
                            .mutual_click_type("点击")
                            .mutual_object_type("message")
                            .element_content(holder.text.getText().toString())
                            .mutual_click_is_success(true)
                            .mutual_object_ID(conversation.otherSideMember().id));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Same flow as onVideoMatchClick, using the audio_1v1 limit and audio mode.
     */
    @SensorsDataInstrumented
    private void onAudioMatchClick(MsgItem holder, View v) {
        String otherSideId = conversation.otherSideMember().id;
        if (ActivityUtils.isActivityValid(context) && FriendshipLevelManager.INSTANCE.isFunctionLimit(otherSideId, "audio_1v1")
                && conversation.getConversationSource() != 56) {
            new FunctionLimitDialog(context, FriendshipLevelManager.INSTANCE.getFunctionLimitLevel("audio_1v1")).show();
        } else {
            MelveRenActivity.start(context, otherSideId,
                    LiveModeConstants.audioMode(), 1, "chat_one_to_one");
            SensorsTracker.INSTANCE.trackSensorsEvent("mutual_click_template",
                    SensorsModel.Companion.build()
                            .mutual_click_type("点击")
                            .mutual_object_type("message")
                            .element_content(holder.text.getText().toString())
                            .mutual_click_is_success(true)
                            .mutual_object_ID(conversation.otherSideMember().id));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Only reveals the share card; no data from the message is bound to it.
     */
    public final void bindLiveRoomShare(final MsgItem holder, final ChatMessage msg, int position) {
        holder.liveShareCard.setVisibility(View.VISIBLE);
    }

    /**
     * Only the last index shows the time: with 10 messages, position 9 shows it and 0 to 8 hide
     * it. A null message or an empty list hides it.
     */
    public final void bindHintTime(final MsgItem holder, final ChatMessage msg, int position) {
        if (msg != null) {
            List<ChatMessage> list = messages;
            if (list != null && list.size() != 0) {
                if (position == messages.size() - 1) {
                    holder.timeText.setVisibility(View.VISIBLE);
                    long createMills = msg.getCreatedAt().getTime();
                    holder.timeText.setText(TimeFormatter.INSTANCE.formatRelativeTime(createMills / 1000));
                } else {
                    holder.timeText.setVisibility(View.GONE);
                }
                return;
            }
        }
        holder.timeText.setVisibility(View.GONE);
    }

    /**
     * Prepares the text, parses it as HTML and replaces each URLSpan. Hints get coloured,
     * non-clickable text; other text gets a click handler that routes by URL. Any exception is
     * caught and printed, leaving the view's previous text.
     */
    public final void setHtmlText(TextView textView, String html, final boolean isHint, int intType) {
        try {
            LogHelperKt.logDebug(TAG, "setTextViewHTML :: html = " + html + ", isHint = " + isHint);
            html = html == null ? "" : html;
            if (!TextUtils.isEmpty(html)) {
                // 处理url前缺空格
                int httpIndex = html.indexOf("http");
                if (httpIndex != -1 && httpIndex != 0) {
                    html = html.substring(0, httpIndex) + " " +
                            html.substring(httpIndex);
                }
            }
            // Outside system and cyber police conversations, and unless show_type is 7, newlines
            // become <br/> and spaces become &nbsp; so Html.fromHtml keeps the layout. The space
            // inserted above also becomes &nbsp;.
            if (ConversationType.SYSTEM_MSG != conversation.getConversationType()
                    && ConversationType.CYBER_POLICE != conversation.getConversationType()
                    && intType != 7) {
                html = html.replace("\n", "<br/>");
                html = html.replace(" ", "&nbsp;");
            }

            CharSequence spanned = Html.fromHtml(html);
            SpannableStringBuilder spannable = new SpannableStringBuilder(spanned);
            URLSpan[] spans = spannable.getSpans(0, spanned.length(), URLSpan.class);
            // Clears an earlier whole-view click; only a guardian/list hint link sets one again.
            textView.setOnClickListener(null);
            for (URLSpan span : spans) {
                LogHelperKt.logDebug(TAG, "setTextViewHTML :: span url = " + (span == null ? "null" : span.getURL()));
                if (isHint) {
                    makeHintLinkClickable(spannable, span);
                    if (span != null && "guardian/list".equals(span.getURL())) {
                        textView.setOnClickListener(this::onGuardianListClick);
                    }
                } else {
                    String h5link = "";
                    // For the half-page scheme link, the target URL is taken from the raw HTML,
                    // not from the span.
                    if ("daltavia://me.daltavia/common_half_page?url=".equals(span.getURL())) {
                        try {
                            h5link = extractCupidUrl(html);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        LogHelperKt.logVerbose(TAG, "h5link :: " + h5link);

                    }
                    makeLinkClickable(spannable, span, h5link, html);
                }
            }
            textView.setText(spannable);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Keeps the span's range coloured blue and removes the URLSpan, so hint links look like links
     * but open nothing. An invalid range only removes the span.
     */
    public final void makeHintLinkClickable(SpannableStringBuilder spannable, URLSpan span) {
        try {
            LogHelperKt.logDebug(TAG, "makeHintLinkClickable :: span url = " + (span == null ? "null" : span.getURL()));
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            int spanFlags = spannable.getSpanFlags(span);
            if (start >= 0 && end >= 0 && start <= end) {
                spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.mi_color_text_blue_new)), start, end, spanFlags);
            }
            spannable.removeSpan(span);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the URLSpan with a ThrottledClickableSpan constructed with 1000, over the same
     * range and flags. The click handler tries fixed app paths first, then .apk in system
     * conversations, first_pay_activity, http(s) pages, the half-page scheme and the two video
     * room paths. A URL matching none of them does nothing.
     */
    public final void makeLinkClickable(SpannableStringBuilder spannable, URLSpan span, String h5link, String html) {
        try {
            LogHelperKt.logDebug(TAG, "makeLinkClickable :: span url = " + (span == null ? "null" : span.getURL()));
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            int spanFlags = spannable.getSpanFlags(span);
            ThrottledClickableSpan clickable = new ThrottledClickableSpan(1000) {
                @Override
                public void onSpanClick(View view) {
                    Intent intent = new Intent();
                    String url = span.getURL();
                    LogHelperKt.logDebug(TAG, "makeLinkClickable :: onNoDoubleClick :: url = " + url);
                    if ("/members/me".equals(url)) {
                        SensorsTracker.INSTANCE.trackViewWithTitle("系统消息", "上传头像");
                        intent.setClass(context, UploadAvatarActivity.class);
                        intent.putExtra("is_me", true);
                        context.startActivity(intent);
                    } else if ("/members/myinfo".equals(url)) {
                        SensorsTracker.INSTANCE.trackViewWithTitle("系统消息", "点击完善资料");
                        intent.setClass(context, BasicInfoActivity.class);
                        context.startActivity(intent);
                    } else if ("/members/friend".equals(url)) {
                        SensorsTracker.INSTANCE.trackViewWithTitle("系统消息", "点击完善资料");
                        intent.setClass(context, BasicInfoActivity.class);
                        intent.setAction("edit.member.relationProposal");
                        context.startActivity(intent);
                    } else if ("/members/video_auth".equals(url)) {
                        AuthLauncher.startAuthWithSource(context, AuthMode.FV_BIO_ONLY, false, 0);
                    } else if ("/members/tag".equals(url)) {
                        intent.setClass(context, TagsInfosActivity.class);
                        intent.putExtra("page_from", "me_page");
                        context.startActivity(intent);
                    } else if ("/members/bind_phone".equals(url)) {
                        intent.setClass(context, PhoneAuthActivity.class);
                        context.startActivity(intent);
                    } else if (url != null && url.endsWith(".apk") && isSystemConversation()) {
                        intent.setClass(context, PushNotifyService.class);
                        intent.setAction("com.daltavia.download_apk");
                        intent.putExtra("apk_url", url);
                        context.startService(intent);
                    } else if (url != null && url.contains("first_pay_activity")) {
                        FirstPayActivity.srartFirstPayActivity(context);
                    } else if (url != null && (url.trim().startsWith("http://") || url.trim().startsWith("https://"))) {
                        Uri url_uri = Uri.parse(url);
                        // navigationHide=true in the query opens the page translucent and without
                        // an app bar.
                        if (url_uri.getBooleanQueryParameter("navigationHide", false)) {
                            Router.build("/webview").with("page_url", url)
                                    .with("appbar_type", -1)
                                    .with("flag_is_translucent", Boolean.TRUE).navigate();
                        } else {
                            Router.build("/webview").with("page_url", url).navigate();
                        }

                    } else if (url != null && "daltavia://me.daltavia/common_half_page?url=".equals(url)) {
                        if (!StringUtils.isEmptyString(h5link)) {
                            // cupid_id= is 9 characters, so the id is the text between it and the
                            // first &. The room id is everything after the last =. Example:
                            // "?cupid_id=12&room_id=34" gives 12 and 34.
                            int cupidId_start = h5link.indexOf("cupid_id=");
                            int cupidId_end = h5link.indexOf("&");
                            String cupidId = h5link.substring(cupidId_start + 9, cupidId_end);
                            int roomId_start = h5link.lastIndexOf("=");
                            String roomId = h5link.substring(roomId_start + 1);
                            LogHelperKt.logVerbose(TAG, "str = " + cupidId);
                            LogHelperKt.logVerbose(TAG, "roomId = " + roomId);
                            openPaidGroupPage(cupidId, roomId, h5link, html);
                        }
                    } else if (url != null && "/video_room/public".equals(url)) {
                        // Asks the server for a recommended room and joins it with source 10.
                        // Error responses and failures show a message.
                        ApiManager.getInstance().getChatMsgRecommendRoom().enqueue(new Callback<VideoRoom>() {
                            @Override
                            public void onResponse(Call<VideoRoom> call, Response<VideoRoom> response) {
                                if (response.isSuccessful()) {
                                    VideoRoom chat = response.body();
                                    if (chat != null) {
                                        SourceManager.INSTANCE.setSource(SourceManager.SourceType.CHAT_LINK.getLabel());
                                        LiveRoomHelper.joinVideoRoom(context, chat.room_id,
                                                VideoRoomExt.build()
                                                        .setFromType(context.getResources().getString(R.string.system_invite))
                                                        .setFromSource(10));
                                    }
                                } else {
                                    ApiManager.handleResponseSimple(context, response);
                                }
                            }

                            @Override
                            public void onFailure(Call<VideoRoom> call, Throwable t) {
                                ApiManager.showNetworkError(context, "请求失败", t);
                            }
                        });
                        SensorsTracker.INSTANCE.trackViewWithTitle("", "系统消息-公开体验卡");
                    } else if (url != null && "/video_room/private".equals(url)) {
                        AppNavigator.openMainTabWithLive(context,
                                TabIndexHelper.getTabIndex("live_love"),
                                TabIndexHelper.getTabIndex("live_love"));
                        SensorsTracker.INSTANCE.trackViewWithTitle("", "系统消息-专属体验卡");
                    }
                }

                // Draws the span blue and underlined.
                @Override
                public void applyDrawState(TextPaint paint) {
                    paint.setColor(ContextCompat.getColor(context, R.color.mi_color_text_blue_new));
                    paint.setUnderlineText(true);
                }
            };
            if (start >= 0 && end >= 0 && start <= end) {
                spannable.setSpan(clickable, start, end, spanFlags);
            }
            spannable.removeSpan(span);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * True only for SYSTEM_MSG and CYBER_POLICE conversations; a null conversation counts as
     * neither.
     */
    private boolean isSystemConversation() {
        return conversation != null
                && (ConversationType.SYSTEM_MSG == conversation.getConversationType()
                || ConversationType.CYBER_POLICE == conversation.getConversationType());
    }

    /**
     * Splits on url= and needs exactly two parts, then splits the rest on > and needs exactly two
     * parts, returning the first. Example: "a url=X>b" gives X. Any other count, such as two url=
     * occurrences, gives an empty string.
     */
    public final String extractCupidUrl(String html) {
        String split1 = "url=";
        String[] split_strings = html.split(split1);
        if (split_strings.length != 2 || StringUtils.isEmptyString(split_strings[1])) {
            return "";
        }
        String split2 = ">";
        String[] split_strings2 = split_strings[1].split(split2);
        if (split_strings2.length != 2) {
            return "";
        }
        return split_strings2[0];
    }

    /**
     * str1 is the cupid id and str2 the room id; the API call takes them as member id, room id,
     * cupid id. The half page opens only when the response succeeds and the body confirms an open
     * paid group or whitelist room for that cupid. The tracked label depends on whether the HTML
     * contains 已到期. Failures are ignored.
     */
    public final void openPaidGroupPage(String str1, String str2, String finalUrl, String html) {
        ApiManager.getInstance().getSingleTeamInfo(currentMember.id, str2, str1, "y").enqueue(new Callback<SingleTeamInfo>() {
            @Override
            public void onResponse(Call<SingleTeamInfo> call, Response<SingleTeamInfo> response) {
                if (response.isSuccessful() && response.body().isOpenPaidGroupOrInWhiteListRoom(str1)) {
                    QuickPayWebViewActivity.Companion.launch(context, finalUrl);
                    SensorsTracker.INSTANCE.trackViewEvent(html.contains("已到期") ? "金牌单身团_立即升级" : "金牌单身团_立即续费");
                }
            }

            @Override
            public void onFailure(Call<SingleTeamInfo> call, Throwable t) {
            }
        });
    }

    /**
     * Releases and clears the shared player; the next audio bind creates a new one.
     */
    public void releaseAudioPlayer() {
        VideoPlayerManager player = audioPlayer;
        if (player != null) {
            player.release();
            audioPlayer = null;
        }
    }

    /**
     * Finds the first V2MsgBeanAdapter ExchangeWechat message matching both ids, updates its
     * status in memory, writes it to the database in a transaction and rebinds. An empty answer
     * matches nothing.
     */
    public void updateExchangeWechat(final String msgId, String exchangeId, String answer) {
        for (final ChatMessage message : messages) {
            if (message.getMsgId() != null &&
                    message.getMsgType() != null &&
                    message.getExchangeWechat() != null &&
                    message.getExchangeWechat().getId() != null &&
                    !StringUtils.isEmptyString(answer) &&
                    message instanceof V2MsgBeanAdapter &&
                    message.getMsgType().equals("ExchangeWechat")) {

                if (message.getExchangeWechat().getId().equals(exchangeId) &&
                        message.getMsgId().equals(msgId)) {

                    message.setExchangeWechatStatus(answer);

                    final String newMsgId = message.getMsgId();
                    AppDatabaseHolder.runInTransaction(database -> updateExchangeWechatInDb(newMsgId, answer, database));

                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Loads the stored message, calls decryptMessage, sets the new status on its newMsg, calls
     * encryptMessage and saves. The edit sits between the two cipher calls. Returns null to fit
     * the transaction callback's return type.
     */
    public static Object updateExchangeWechatInDb(String msgId, String status, RealAppDatabase database) {
        MessageManager messageManager = MessageManager.INSTANCE;
        V2HttpMsgBean msg = messageManager.getMsg(msgId);
        MessageCipherHelper cipherHelper = MessageCipherHelper.INSTANCE;
        cipherHelper.decryptMessage(msg);
        msg.newMsg().setExchangeWechatStatus(status);
        cipherHelper.encryptMessage(msg);
        messageManager.saveMsg(msg);
        return null;
    }

    /**
     * The label depends on who initiated. The initiator sees the other side's reaction; the
     * receiver sees the request's state. Cancel and timeout read the same for both, an unknown
     * status uses the generic label, and a missing payload or status shows the default.
     */
    public final void bindEvvaNixRequest(final MsgItem holder, final ChatMessage msg) {
        MessageTracker.INSTANCE.trackBusinessType("VideoEvvaNixRequest");
        holder.videoLayout.setVisibility(View.VISIBLE);
        if (msg.getVideoEvvaNixRequest() == null || msg.getVideoEvvaNixRequest().status == null) {
            holder.videoText.setText("视频通话");
            return;
        }
        if (currentMember.id.equals(msg.getVideoEvvaNixRequest().initiator.member_id)) {
            if (VideoEvvaNixRequest.Status.ACCEPT == msg.getVideoEvvaNixRequest().status) {
                holder.videoText.setText("对方同意了相亲邀请");
            } else if (VideoEvvaNixRequest.Status.CANCEL == msg.getVideoEvvaNixRequest().status) {
                holder.videoText.setText("相亲邀请已取消");
            } else if (VideoEvvaNixRequest.Status.REFUSE == msg.getVideoEvvaNixRequest().status) {
                holder.videoText.setText("对方拒绝了相亲邀请");
            } else if (VideoEvvaNixRequest.Status.TIME_OUT == msg.getVideoEvvaNixRequest().status) {
                holder.videoText.setText("相亲邀请未响应");
            } else {
                holder.videoText.setText("视频相亲");
            }
        } else {
            if (VideoEvvaNixRequest.Status.ACCEPT == msg.getVideoEvvaNixRequest().status) {
                holder.videoText.setText("相亲邀请已同意");
            } else if (VideoEvvaNixRequest.Status.CANCEL == msg.getVideoEvvaNixRequest().status) {
                holder.videoText.setText("相亲邀请已取消");
            } else if (VideoEvvaNixRequest.Status.REFUSE == msg.getVideoEvvaNixRequest().status) {
                holder.videoText.setText("相亲邀请已拒绝");
            } else if (VideoEvvaNixRequest.Status.TIME_OUT == msg.getVideoEvvaNixRequest().status) {
                holder.videoText.setText("相亲邀请未响应");
            } else {
                holder.videoText.setText("视频相亲");
            }
        }
    }

    /**
     * Reads the list directly, so messages must be non-null.
     */
    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Returns 1 (own) when the sender id is null or equals the current member id, and the sender
     * member is null or has the current id; otherwise 0. Examples: no sender id and no member
     * gives 1; another member's sender id gives 0.
     */
    public int getMsgViewType(ChatMessage message) {
        if (!(message.getSelfMemberId() != null && !message.getSelfMemberId().equals(currentMember.id))
                && (message.getSelfMember() == null || message.getSelfMember().member_id.equals(currentMember.id))) {
            return 1;
        }
        return 0;
    }

    public V3Configuration v3Configuration;

    /**
     * Loaded from preferences on first use and cached; a null result is looked up again next time.
     */
    public final V3Configuration getV3Configuration() {
        if (v3Configuration == null) {
            v3Configuration = PrefUtils.getV3Configuration(context);
        }
        return v3Configuration;
    }

    public void setShouldPadFirstItem(boolean shouldPadFirstItem) {
        this.shouldPadFirstItem = shouldPadFirstItem;
    }

    public int getCursorPosition() {
        return cursorPosition;
    }

    public void refreshGuide() {
        updateReadedGuideIndex();
    }

    public void onPositionChanged(int position) {
    }

    /**
     * Picks the first own message that is not a system or card type, provided the configuration
     * has a read guide that should show for the current member; otherwise the index is -1.
     * Example: [incoming, own Hint, own Text] gives 2. A null list leaves the previous index.
     */
    public void updateReadedGuideIndex() {
        if (messages == null) {
            return;
        }
        readedGuideIndex = -1;
        for (int i = 0; i < messages.size(); i++) {
            ChatMessage msg = messages.get(i);
            if (getMsgViewType(msg) == 1 && !isSystemHintType(msg)
                    && getV3Configuration().getReaded_guide() != null && currentMember != null
                    && getV3Configuration().getReaded_guide().shouldShow(currentMember)
                    && readedGuideIndex == -1) {
                readedGuideIndex = i;
                return;
            }
        }
    }

    /**
     * Types drawn without a normal bubble, plus withdrawn messages (lock -3) and EchoMatch; none
     * of these carries the read guide.
     */
    public final boolean isSystemHintType(ChatMessage msg) {
        return "Hint".equals(msg.getMsgType())
                || "Hint2".equals(msg.getMsgType())
                || "HintCard".equals(msg.getMsgType())
                || (msg.getLock() != null && msg.getLock() == -3)
                || "DoubleFace".equals(msg.getMsgType())
                || "ReplaceSpeak".equals(msg.getMsgType())
                || "QuestCard".equals(msg.getMsgType())
                || "ReplaceAlbeLix".equals(msg.getMsgType())
                || "HobbyQuestionCard".equals(msg.getMsgType())
                || "TalnoDor".equals(msg.getMsgType())
                || "ChatSteamCardTop".equals(msg.getMsgType())
                || "ChatAssistant".equals(msg.getMsgType())
                || "LiveShowAuthTips".equals(msg.getMsgType())
                || "EchoMatch".equals(msg.getMsgType());
    }

    /**
     * Does not rebind; existing rows pick up the new conversation only after a notify call.
     */
    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    /**
     * Reloads the member snapshot; rows already bound keep what they showed until they are bound
     * again.
     */
    public void refreshCurrentMember() {
        currentMember = ExtCurrentMember.mine(context);
    }

    /**
     * Dismisses a popup only if a long-click menu was ever created.
     */
    public void onDestroyPopup() {
        MsgPopupMenuManager manager = popupMenuManager;
        if (manager != null) {
            manager.dismissPopup();
        }
    }

    public void setMessageSender(ConversationPresenter messageSender) {
        this.messageSender = messageSender;
    }

    /**
     * Shows the assistant's suggestions. Picking one sends it as text and, only on success,
     * removes this message from the shared list and rebinds. The delay action removes the message
     * at once.
     */
    public final void bindChatAssistant(MsgItem holder, ChatMessage message) {
        ChatAssistantBean chatAssistant = message.getChatAssistant();
        if (chatAssistant != null) {
            holder.chatAssistantView.setVisibility(View.VISIBLE);
            holder.chatAssistantView.setData(chatAssistant);
        } else {
            return;
        }
        holder.chatAssistantView.setOnClickChatAssistantListener(new ChatAssistantView.ChatAssistantListener() {
            @Override
            public void onMessageSelected(@NonNull String selectedMessage) {
                if (messageSender != null) {
                    messageSender.sendMessage(MessageType.TEXT,
                            null, selectedMessage, 0, -1L,
                            ChatMessage.ReplyType.DEFAULT.getType(), false, 0, new Function2<Boolean, V2HttpMsgBean, Unit>() {
                                @Override
                                public Unit invoke(Boolean aBoolean, V2HttpMsgBean v2HttpMsgBean) {
                                    if (aBoolean) {
                                        messages.remove(message);
                                        chatAssistantVisible = false;
                                        notifyDataSetChanged();
                                    }
                                    return null;
                                }
                            });
                    SensorsTracker.INSTANCE.trackViewEvent("智能聊天助手");
                }
            }

            @Override
            public void onDelayedClick() {
                messages.remove(message);
                chatAssistantVisible = false;
                notifyDataSetChanged();
                SensorsTracker.INSTANCE.trackViewEvent("退出智能聊天助手");
            }
        });
    }

    // 判断是否需要显示时间
    public final boolean isTimeHintNeeded(ChatMessage message, int position) {
        // Compares with the message at the next index. A gap of at most 300000 ms (5 minutes), or
        // a missing next time, hides the label. Example: 4 minutes apart hides it, 6 minutes shows
        // it; the last index always shows it.
        boolean needed = true;
        if (position + 1 < messages.size()) {
            ChatMessage temp = messages.get(position + 1);
            if (StringUtils.isEmptyObject(temp.getCreatedAt()) ||
                    Math.abs(temp.getCreatedAt().getTime() - message.getCreatedAt().getTime()) <= 5 * 60 * 1000) {
                needed = false;
            }
        }
        return needed;
    }

    @SuppressLint("CheckResult")
    public final String getOtherSideMemberId() {
        // Needs a non-null conversation; a missing other side gives an empty string.
        BaseMemberBean memberTemp = conversation.otherSideMember();
        return memberTemp != null ? memberTemp.id : "";
    }

    /**
     * show_type 1 uses the link-card variant. Otherwise the content resolved for the current
     * member decides visibility, and each URLSpan is replaced with a span that jumps through
     * MessageJumpManager.
     */
    public final void bindHint2(final MsgItem holder, final ChatMessage message) {
        if (message.getHint2() != null && message.getHint2().show_type == 1) {
            bindHint2Links(message, holder);
        } else {
            String hintText = message.getHint2() == null ? "" : message.getHint2().getHint2Content(currentMember.id, message.getSelfMemberId());
            holder.hintArea.setVisibility(StringUtils.isEmptyString(hintText) ? View.GONE : View.VISIBLE);
            holder.hintText.setMovementMethod(LinkMovementMethod.getInstance());
            try {
                CharSequence text = Html.fromHtml(hintText);
                SpannableStringBuilder spannable = new SpannableStringBuilder(text);
                URLSpan[] spans = spannable.getSpans(0, text.length(), URLSpan.class);
                holder.hintText.setOnClickListener(null);
                for (URLSpan span : spans) {
                    if (span != null) {
                        makeSpanClickable(spannable, span);
                    }
                }
                holder.hintText.setText(spannable);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Like makeLinkClickable, but every URL goes to MessageJumpManager with the conversation, and
     * the span is coloured blue without an underline.
     */
    public final void makeSpanClickable(SpannableStringBuilder spannable, final URLSpan span) {
        try {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            int spanFlags = spannable.getSpanFlags(span);
            ThrottledClickableSpan clickable = new ThrottledClickableSpan(1000) {
                @Override
                public void onSpanClick(View view) {
                    MessageJumpManager.INSTANCE.jumpToPage(context, span.getURL(), conversation);
                }

                @Override
                public void applyDrawState(TextPaint paint) {
                    paint.setColor(ContextCompat.getColor(context, R.color.mi_color_text_blue_new));
                }
            };
            if (start >= 0 && end >= 0 && start <= end) {
                spannable.setSpan(clickable, start, end, spanFlags);
            }
            spannable.removeSpan(span);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens gift details for the system message scene with the other side's id, or an empty id
     * when there is no other side.
     */
    @SensorsDataInstrumented
    private void onGuardianListClick(View v) {
        if (conversation != null) {
            AppNavigator.openGiftDetailWithScene(context,
                    conversation == null || !conversation.existOtherSide()
                            ? "" : conversation.otherSideMember().id,
                    GiftRoomType.SYS_MSG_CONVERSATION.getValue(), "-1", "");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Always made visible here; bindItem has already checked the content is non-empty. isHint true
     * makes its links coloured but not clickable.
     */
    public final void bindHint(final MsgItem holder, final ChatMessage message) {
        holder.hintArea.setVisibility(View.VISIBLE);
        setHtmlText(holder.hintText, ExtHintKt.getContent(message.getHint(), context, message.getSelfMemberId()), true, 0);
        holder.hintText.setMovementMethod(LinkMovementMethod.getInstance());
        holder.hintText.setAutoLinkMask(Linkify.WEB_URLS);
        holder.hintText.setLinksClickable(true);
    }

    /**
     * isMyCard compares the sender id with the current member. The second title shows only for
     * conversation source 37 with a current member of sex 0.
     */
    public final void bindHintCard(final MsgItem holder, final ChatMessage chatMessage, int index) {
        if (chatMessage == null) {
            return;
        }
        holder.hintCard.setVisibility(View.VISIBLE);
        // 前台判断是否是自己的hintCard
        boolean isMyCard = currentMember.id.equals(chatMessage.getSelfMemberId());

        if (conversation != null
                && conversation.getConversationSource() == 37
                && currentMember.sex == 0) {
            holder.hintCard.showSecondTitle();
        } else {
            holder.hintCard.hideSecondTitle();
        }

        holder.hintCard.setHintCard(chatMessage.getHintCard(), conversation, isMyCard);
    }

    /**
     * The card view gets the conversation id, the message, its sender id and the payload;
     * rendering is left to the view.
     */
    public final void bindQuestCard(final MsgItem holder, final ChatMessage msg, int position) {
        if (msg == null) return;
        QuestCard questCard = msg.getQuestCard();
        if (questCard == null) return;
        holder.questCard.setVisibility(View.VISIBLE);

        holder.questCard.setData(conversation.getConversationId(), msg,
                msg.getSelfMemberId(), questCard);
    }

    /**
     * Same data as bindQuestCard but shown in the in-bubble quest view used for non-zero
     * show_types.
     */
    public final void bindQuestCardV2(final MsgItem holder, final ChatMessage msg, int position) {
        if (msg == null) return;
        QuestCard questCard = msg.getQuestCard();
        if (questCard == null) return;
        holder.questCardMsg.setVisibility(View.VISIBLE);

        holder.questCardMsg.setData(conversation.getConversationId(), msg,
                msg.getSelfMemberId(), questCard);
    }

    /**
     * The card receives the payload even when it is null. A click passes the type derived from the
     * current member's sex, and only when both the listener and the payload exist.
     */
    public final void bindFriendshipRights(MsgItem holder, ChatMessage message) {
        FriendshipRightsMsgBean msg = message.getFriendshipRightsMsg();
        holder.friendshipUnlockCard.setView(msg).setCallback(() -> onFriendshipRightsClick(msg));
    }

    private Unit onFriendshipRightsClick(FriendshipRightsMsgBean msg) {
        if (listener != null && msg != null) {
            listener.onFriendshipRightsTypeClick(msg.getTypeWithSex(currentMember.sex));
        }
        return null;
    }

    /**
     * The button text depends on sex; when the member is neither female nor male, text from an
     * earlier bind stays. The click only records tracking events.
     */
    public final void bindHyperlinkCard(final MsgItem holder, final ChatMessage msg) {
        Hyperlink hyperlink = msg.getHyperlink();
        if (hyperlink == null
                || conversation == null) {
            return;
        }
        holder.gardenLayout.setVisibility(View.VISIBLE);
        holder.gardenTitleText.setText(hyperlink.getTitle());
        holder.gardenSubtitleText.setText(hyperlink.getDesc());
        String img = hyperlink.getImg();
        if (!StringUtils.isEmptyString(img)) {
            ImageLoader.getInstance().loadRoundedCorners(context, holder.gardenImage,
                    img, DisplayUtils.dp2px(4.0F));
        }
        if (currentMember.isFemale()) {
            holder.gardenButtonText.setText("我的花园");
        } else if (currentMember.isMale()) {
            holder.gardenButtonText.setText("点击，送她水滴 >");
        }

        holder.gardenLayout.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                String otherId = getOtherSideMemberId();
                trackMutualClick("水滴助力", conversation.getConversationId(), otherId);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Reads href, act_id and city_id from <a> tags. A click opens the cashier page with the first
     * act_id and city_id plus the other side's id, only when all three lists are non-empty. The
     * click event is tracked either way.
     */
    public final void bindHint2Links(ChatMessage message, final MsgItem holder) {
        String body = message.getHint2() == null ? "" : message.getHint2().getHint2Content(currentMember.id, message.getSelfMemberId());
        if (StringUtils.isEmptyString(body)) return;
        holder.hintArea.setVisibility(View.VISIBLE);
        List<String> hrefList = HtmlTagUtils.getAttributeValues(body, "a", "href");
        List<String> actIdList = HtmlTagUtils.getAttributeValues(body, "a", "act_id");
        List<String> cityIdList = HtmlTagUtils.getAttributeValues(body, "a", "city_id");
        holder.hintText.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (hrefList.size() > 0 && actIdList.size() > 0 && cityIdList.size() > 0) {
                    RoomTypeTracker.INSTANCE.setLastValue(RoomTypeTracker.ClickEvent.CONVERSATION_SEND_LOVE_CARD.getValue());
                    String actId = actIdList.get(0);
                    String cityId = cityIdList.get(0);
                    String userId = conversation != null ? conversation.otherSideMember().id : "";
                    Intent intent = new Intent(context, CashierWebViewActivity.class);
                    intent.putExtra("url", H5UrlConfig.getExchangeGiftCardUrl() + "?act_id=" + actId + "&city_id=" + cityId + "&userId=" + userId);
                    context.startActivity(intent);
                }
                SensorsTracker.INSTANCE
                        .trackSensorsEvent("mutual_click_template",
                                SensorsModel.Companion.build()
                                        .mutual_click_type("点击")
                                        .mutual_object_type("conversation")
                                        .element_content("赠送爱慕卡"));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * show_style 0 draws the large card with its button, 1 draws the private card, and any other
     * value draws nothing.
     */
    public final void bindSyriVelCard(final MsgItem holder, final ChatMessage msg, int index) {
        LogHelperKt.logDebug(TAG, "setGroupMsgCard :: syriVel = " + (msg == null ? "nul" : msg.getSyrivel()));
        if (msg == null || msg.getSyrivel() == null) {
            return;
        }
        // 0大卡片 1私密卡片
        if (msg.getSyrivel().getShow_style() == 0) {
            holder.contentLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.contentLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

            holder.card.setMsgCardIcon(msg.getSyrivel().getAvatar_url())
                    .setMsgCardTitle(msg.getSyrivel().getNickname())
                    .setMsgCardDesc(msg.getSyrivel().getDesc())
                    .setOnClickViewListener(() -> onSyriVelCardClick(index, msg))
                    .setVisibility(View.VISIBLE);
            holder.card.setMsgCardButtonVisibility(View.VISIBLE);
        } else if (msg.getSyrivel().getShow_style() == 1) {
            holder.msgPrivateCard.setVisibility(View.VISIBLE);
            holder.msgPrivateCard.setOnClickViewListener(() -> onSyriVelInviteClick(index, msg));
        }
    }

    /**
     * Incoming invites join the room with the sender's id; own invites open it directly. index is
     * the position captured at bind time.
     */
    private void onSyriVelCardClick(int index, ChatMessage msg) {
        if (getItemViewType(index) == 0) {
            LiveRoomHelper.joinSyriVel(context, msg.getSyrivel().getSmall_team_id(),
                    "conversation", msg.getSelfMemberId(), null);
        } else {
            LiveRoomHelper.openSyriVel(context, msg.getSyrivel().getSmall_team_id(), null);
        }
    }

    /**
     * Same routing as onSyriVelCardClick, plus a click event carrying the team id.
     */
    private void onSyriVelInviteClick(int index, ChatMessage msg) {
        if (getItemViewType(index) == 0) {
            LiveRoomHelper.joinSyriVel(context, msg.getSyrivel().getSmall_team_id(),
                    "conversation", msg.getSelfMemberId(), null);
        } else {
            LiveRoomHelper.openSyriVel(context, msg.getSyrivel().getSmall_team_id(), null);
        }
        SensorsTracker.INSTANCE.trackSensorsEvent("mutual_click_template", SensorsModel.Companion.build()
                .mutual_click_type("点击")
                .mutual_object_type("member")
                .member_attachment_id(msg.getSyrivel().getSmall_team_id())
                .mutual_object_ID(conversation.otherSideMember() == null ? "" : conversation.otherSideMember().id)
                .element_content("邀请进房"));
    }

    /**
     * Tips replace the text only when non-empty. BusinessCard hides the divider and button. A
     * click opens the member detail with the card's room id.
     */
    public final void bindPostCardUser(final MsgItem holder, final ChatMessage msg, int index) {
        PostCard postCard = msg.getPostCard();
        V2Member memberTemp = postCard.getUser_info();
        if (memberTemp == null) {
            return;
        }
        bindPostUserInfo(holder, memberTemp);
        if (!StringUtils.isEmptyString(postCard.getTips())) {
            holder.tipsText.setText(postCard.getTips());
        }
        if ("BusinessCard".equals(postCard.getCard_type())) {
            holder.postCardDivider.setVisibility(View.GONE);
            holder.postCardButton.setVisibility(View.GONE);
        }
        holder.helpBlindLayout.setOnClickListener(v -> onRecommendCardClick(memberTemp, postCard, v));
    }

    @SensorsDataInstrumented
    private void onRecommendCardClick(V2Member memberTemp, PostCard postCard, View v) {
        AppNavigator.openMemberDetailWithOptions(context, memberTemp.id, "video_recommend_hook_member_from_other",
                postCard.getRoom_id(), true, null,
                null, null);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * A live video URL shows the video thumbnail, or the avatar when there is none, plus a play
     * icon. The info line joins age and location: age 25 and location X give "25岁 | X", age 0
     * gives " | X", and no location gives "25岁".
     */
    public final void bindPostUserInfo(final MsgItem holder, V2Member memberTemp) {
        if (!StringUtils.isEmptyString(memberTemp.live_video_url)) {
            // 直播视频
            String url = !StringUtils.isEmptyString(memberTemp.live_video_pic_url) ? memberTemp.live_video_pic_url : memberTemp.getAvatar_url();
            ImageLoader.getInstance().loadRoundedCorners(context, holder.avatarImage, url, DisplayUtils.dp2px(4.0F));
            holder.videoTypeIcon.setVisibility(View.VISIBLE);
            holder.videoTypeIcon.setOnClickListener(v -> openVideoFullScreen(memberTemp, v));
            holder.avatarImage.setOnClickListener(v -> onLiveVideoThumbClick(holder, memberTemp, v));
        } else {
            ImageLoader.getInstance().loadRoundedCorners(context, holder.avatarImage, memberTemp.getAvatar_url(), DisplayUtils.dp2px(4.0F));
            holder.videoTypeIcon.setVisibility(View.GONE);
        }

        StringBuilder s = new StringBuilder();
        if (memberTemp.age > 0) {
            s.append(memberTemp.age);
            s.append("岁");
        }
        if (!StringUtils.isEmptyString(memberTemp.location)) {
            s.append(" | ");
            s.append(memberTemp.location);
        }
        holder.cardInfoText.setText(s.toString());
        holder.nicknameText.setText(memberTemp.nickname);
    }

    /**
     * Acts only while the play icon is visible, then opens full-screen playback from the start.
     */
    @SensorsDataInstrumented
    private void onLiveVideoThumbClick(MsgItem holder, V2Member member, View v) {
        if (holder.videoTypeIcon.getVisibility() == View.VISIBLE) {
            VideoInfo videoInfo = new VideoInfo();
            videoInfo.setVideoProgress(0);
            videoInfo.setVideoUrl(member.live_video_url);
            videoInfo.setVideoThumb(member.live_video_pic_url);
            Intent intent = new Intent(context, VideoFullScreenActivity.class);
            intent.putExtra("video_info", videoInfo);
            context.startActivity(intent);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Opens full-screen playback of the member's live video from progress 0.
     */
    @SensorsDataInstrumented
    private void openVideoFullScreen(V2Member memberTemp, View v) {
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setVideoProgress(0);
        videoInfo.setVideoUrl(memberTemp.live_video_url);
        videoInfo.setVideoThumb(memberTemp.live_video_pic_url);
        Intent intent = new Intent(context, VideoFullScreenActivity.class);
        intent.putExtra("video_info", videoInfo);
        context.startActivity(intent);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * An own withdrawn Text message offers re-edit while it is at most 4 minutes (240000 ms) old,
     * counted from creation. Created 3 minutes ago shows the option; 5 minutes hides it. Other
     * types and incoming rows never show it.
     */
    public final void bindRetreat(final MsgItem holder, final ChatMessage msg, int position) {
        holder.retreatLayout.setVisibility(View.VISIBLE);
        if (getItemViewType(position) == 1) {
            holder.retreatHintText.setText("你撤回了一条消息");
            // 文字撤回显示
            if (msg.getMsgType().equals("Text")) {
                if (System.currentTimeMillis() - msg.getCreatedAt().getTime() <= 1000 * 60 * 4) {
                    holder.retreatText.setVisibility(View.VISIBLE);
                    holder.retreatText.setOnClickListener((v) -> onRetreatTextClick(msg, v));
                } else {
                    holder.retreatText.setVisibility(View.GONE);
                }

            } else {
                holder.retreatText.setVisibility(View.GONE);
            }
        } else {
            holder.retreatText.setVisibility(View.GONE);
            holder.retreatHintText.setText("对方撤回了一条消息");
        }
        LogHelperKt.logDebug(TAG, "setRetreat:: createAt -> " + msg.getCreatedAt()
                + " mills -> " + msg.getCreatedAt().getTime());
    }

    /**
     * Posts the withdrawn text so it can be edited again; empty content posts nothing.
     */
    @SensorsDataInstrumented
    public static void onRetreatTextClick(ChatMessage msg, View v) {
        if (msg.getText() != null && !StringUtils.isEmptyString(msg.getText().content)) {
            EventBusManager.post(new EventRetreatText(msg.getText().content));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Unlike the other card binders, it sizes the card itself rather than contentLayout. The
     * button is always hidden.
     */
    public final void bindMomentTag(final MsgItem holder, final ChatMessage msg) {
        MessageTracker.INSTANCE.trackBusinessType("MomentTag");
        LogHelperKt.logDebug(TAG, "setMomentMsgCard :: momentTag = " + (msg == null ? "nul" : msg.getMomenttag()));
        if (msg != null && msg.getMomenttag() != null) {
            holder.card.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.card.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

            holder.card.setMsgCardIcon(msg.getMomenttag().getImg())
                    .setMsgCardTitle(msg.getMomenttag().getName())
                    .setMsgCardDesc(msg.getMomenttag().getDesc())
                    .setOnClickViewListener(() -> openMomentTag(msg))
                    .setVisibility(View.VISIBLE);
        }
        holder.card.setMsgCardButtonVisibility(View.GONE);
    }

    private void openMomentTag(ChatMessage msg) {
        Intent intent = new Intent(context, DetailWebViewActivity.class);
        intent.putExtra("url", msg.getMomenttag().getHref());
        intent.putExtra("webpage_title_type", 1);
        intent.putExtra("share_recommand_tag_id", msg.getMomenttag().getId());
        context.startActivity(intent);
    }

    /**
     * A bundled SVGA asset under svga_res/ is preferred. Otherwise a non-empty URL is set as the
     * avatar role; when both are empty the avatar is left unchanged.
     */
    public void setWreathSvga(MsgItem holder, String url, String svgName) {
        if (!StringUtils.isEmptyString(svgName)) {
            String svgFileName = "svga_res/" + svgName;
            String svgAsset = FileUtils.getAssetPath(context, svgFileName);
            if (!StringUtils.isEmptyString(svgAsset)) {
                holder.avatar.setStartSvgIcon(svgAsset, url);
                return;
            }
        }
        if (!StringUtils.isEmptyString(url)) {
            holder.avatar.setAvatarRole(url);
        }
    }

    /**
     * Finds the message by id. The index check matters because msg still holds the last element
     * after a miss. Only a show_type 2 ReplaceSpeak is changed: its lock becomes 0 in memory and
     * in the database, then a rebind shows the claimed state.
     */
    public void markReplaceSpeakRead(String msgId) {
        ChatMessage msg = null;
        int index = -1;
        for (int i = 0; i < messages.size(); i++) {
            msg = messages.get(i);
            if (msg != null && TextUtils.equals(msg.getMsgId(), msgId)) {
                index = i;
                break;
            }
        }

        if (msg == null || index == -1 || !"ReplaceSpeak".equals(msg.getMsgType())) {
            return;
        }
        ReplaceSpeak replaceSpeak = msg.getReplaceSpeak();
        if (replaceSpeak == null || 2 != replaceSpeak.getShow_type()) {
            return;
        }

        msg.setLock(0);
        ChatMessage finalMsg = msg;
        AppDatabaseHolder.runInTransaction(database -> resetReplaceSpeakLock(finalMsg, database));
        messages.set(index, msg);
        notifyDataSetChanged();
    }

    /**
     * Writes state 0 for this message id through the friend DAO; the null return fits the
     * transaction callback.
     */
    public static Object resetReplaceSpeakLock(ChatMessage msg, RealAppDatabase database) {
        database.getFriendDao().updateHttpMsgState(0, msg.getMsgId());
        return null;
    }

    public void onMessageBound(ChatMessage message) {
    }
}
