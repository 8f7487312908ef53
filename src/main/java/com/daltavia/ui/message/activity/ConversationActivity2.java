package com.daltavia.ui.message.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daltavia.business.gift.view.panel.panel.GiftChatPanel;
import com.daltavia.model.ext.ExtCurrentMember;
import com.daltavia.ui.abtest.femaleGift.dialog.FemaleGiftTipDialog;
import com.daltavia.ui.abtest.medal.dialog.ReceiveMedalGiftDialog;
import com.daltavia.ui.live.love_video.MelveRenActivity;
import com.daltavia.ui.me.bean.CurrentMember;
import com.daltavia.ui.me.bean.RelationshipStatus;
import com.daltavia.ui.me.bean.V2Member;
import com.daltavia.ui.message.adapter.MessageAdapter;
import com.daltavia.ui.message.adapter.MsgsAdapter;
import com.daltavia.ui.message.bean.HintCard;
import com.daltavia.ui.message.bean.MessageUIBean;
import com.daltavia.ui.message.bean.ReplaceGift;
import com.daltavia.ui.message.bean.ReplaceSpeak;
import com.daltavia.ui.message.bussiness.ChatMessage;
import app.message.send.MessageType;
import com.daltavia.ui.message.fragment.ChatSettingFragment;
import com.daltavia.ui.message.shadow.AdapterEventShadow;
import com.daltavia.ui.message.shadow.ClearNotifyMsgShadow;
import com.daltavia.ui.message.shadow.DotShadow;
import com.daltavia.ui.message.shadow.FemaleUserHarassShadow;
import com.daltavia.ui.message.shadow.GiftMessageShadow;
import com.daltavia.ui.message.shadow.InputStatusShadow;
import com.daltavia.ui.message.shadow.InviteVideoShadow;
import com.daltavia.ui.message.shadow.ItemPopupEventShadow;
import com.daltavia.ui.message.shadow.KeyboardShadow;
import com.daltavia.ui.message.shadow.RenderPerformanceShadow;
import com.daltavia.ui.message.view.CallGiftBtnView;
import com.daltavia.ui.message.view.FunctionLimitDialog;
import com.daltavia.ui.message.view.MessageInputView;
import com.daltavia.ui.message.viewmodel.ConversationViewModel;
import com.daltavia.ui.message.viewmodel.RelationsViewModel;
import com.daltavia.ui.picture_viewer.ChoosePhotoActivity;
import com.daltavia.view.common.TitleBar2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import app.message.FriendshipLevelManager;
import app.message.callback.ChatView;
import app.misc.BubbleManager;
import app.misc.VideoInviteManager;
import chat.conversation.Conversation;
import chat.conversation.ConversationPresenter;
import core.GiftServiceLocator;
import kotlin.Unit;
import livemode.LiveModeConstants;
import me.daltavia.R;

/**
 * 私聊页：会话数据、消息列表与输入区；会话逻辑在 [ConversationPresenter]，其余业务在各个 Shadow。
 */
public class ConversationActivity2 extends AppCompatActivity implements ChatView, MsgsAdapter.MsgActionListener {

    public final String TAG = ConversationActivity2.class.getSimpleName();
    public final String TAG_REPLACE_GIFT = "ReplaceGift";

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Conversation conversation;
    public String conversationId;
    public String otherMemberId;
    public CurrentMember currentMember;
    public boolean targetIsMatchMaker;
    public Boolean is_avatar_open;
    public boolean giftSent;

    public MsgsAdapter adapter;
    public MessageAdapter mAdapter = new MessageAdapter(new ArrayList<>());
    public BubbleManager bubbleManager = new BubbleManager();
    public FemaleGiftTipDialog femaleGiftDialog;

    private ConversationPresenter detailManager;
    private VideoInviteManager conversationRequestModule;
    private RelationsViewModel mRelationViewModel;
    private ConversationViewModel viewModel;
    private final List<ChatMessage> messages = new ArrayList<>();
    private int unreadRounds;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation2);
        currentMember = ExtCurrentMember.mine(this);
        Intent intent = getIntent();
        conversation = (Conversation) intent.getSerializableExtra("conversation");
        conversationId = conversation != null ? conversation.getConversationId() : intent.getStringExtra("conversation_id");
        otherMemberId = conversation != null && conversation.otherSideMember() != null ? conversation.otherSideMember().id : null;

        viewModel = new ViewModelProvider(this).get(ConversationViewModel.class);
        mRelationViewModel = new ViewModelProvider(this).get(RelationsViewModel.class);
        detailManager = new ConversationPresenter(conversationId, this, this);
        detailManager.setConversationData(conversation);
        conversationRequestModule = new VideoInviteManager(this, "conversation_detail");

        new ItemPopupEventShadow(this, viewModel);
        new AdapterEventShadow(this, viewModel);
        new InviteVideoShadow(this, viewModel);
        new InputStatusShadow(this, viewModel);
        new ClearNotifyMsgShadow(this, viewModel);
        new FemaleUserHarassShadow(this, viewModel);
        new DotShadow(this, viewModel);
        new GiftMessageShadow(this, viewModel);
        new RenderPerformanceShadow(this, viewModel);
        new KeyboardShadow(this, viewModel);

        adapter = new MsgsAdapter(this, messages, this);
        adapter.messageSender = detailManager;
        adapter.conversation = conversation;
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.titleBar).findViewById(R.id.leftImg).setOnClickListener(v -> onBackPressed());
        messageInputView().setOnClickViewListener(this, new InputActionListener(this, conversation));
        callGiftBtnView().setGoneView();

        detailManager.refreshConversation();
        if (conversation == null) {
            detailManager.getConversation(false, conversationId, true, null, null);
        }
        if (otherMemberId != null) {
            mRelationViewModel.loadRelationship(otherMemberId, false, false);
            bubbleManager.initialize(currentMember.id != null ? currentMember.id : "", otherMemberId, false);
        }
    }

    @Override
    protected void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
        detailManager.destroy();
        super.onDestroy();
    }

    @Override
    public void finish() {
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 205 && data.hasExtra("uri")) {
            Parcelable uri = data.getParcelableExtra("uri");
            if (uri instanceof Uri) {
                detailManager.sendImages(Collections.singletonList(toFile((Uri) uri)));
            }
        } else if (requestCode == 204 && "image_uri".equals(data.getStringExtra("camera_type"))) {
            ArrayList<Uri> uris = data.getParcelableArrayListExtra("image_uri");
            if (uris != null) {
                List<File> files = new ArrayList<>();
                for (Uri uri : uris) {
                    files.add(toFile(uri));
                }
                detailManager.sendImages(files);
            }
        }
    }

    private File toFile(Uri uri) {
        String path = uri.toString();
        if (path.startsWith("file://")) {
            return new File(uri.getPath());
        }
        return new File(uri.getPath() != null ? uri.getPath() : "");
    }

    public Context getContext() {
        return this;
    }

    public ConversationPresenter getDetailManager() {
        return detailManager;
    }

    public VideoInviteManager getConversationRequestModule() {
        return conversationRequestModule;
    }

    public RelationsViewModel getMRelationViewModel() {
        return mRelationViewModel;
    }

    public CurrentMember getCurrentMember() {
        return currentMember;
    }

    public String getOtherSideMemberId() {
        return otherMemberId;
    }

    public MsgsAdapter getAdapter() {
        return adapter;
    }

    public void handleClick1V1Audio() {
        startCall("audio_1v1", LiveModeConstants.audioMode());
    }

    public void handleClick1V1Video() {
        startCall("video_1v1", LiveModeConstants.videoMode());
    }

    private void startCall(String function, String mode) {
        Integer source = conversation != null ? conversation.getConversationSource() : null;
        if (FriendshipLevelManager.isFunctionLimit(otherMemberId, function) && (source == null || source != 56)) {
            new FunctionLimitDialog(this, FriendshipLevelManager.getFunctionLimitLevel(function)).show();
            return;
        }
        MelveRenActivity.Companion.start(this, otherMemberId, mode, source, "chat_one_to_one");
    }

    public void sendMessageContent(String content) {
        sendMessageContent(content, null);
    }

    public void sendMessageContent(String content, kotlin.jvm.functions.Function2<Boolean, com.daltavia.ui.message.bean.v2.V2HttpMsgBean, Unit> callback) {
        if (content == null || content.trim().isEmpty()) {
            return;
        }
        detailManager.sendMessage(MessageType.TEXT, null, content, 0, -1L, ChatMessage.ReplyType.DEFAULT.getType(), false, 0, callback);
        clearInputEditText();
    }

    private void sendTextKeepingDraft(String content, kotlin.jvm.functions.Function2<Boolean, com.daltavia.ui.message.bean.v2.V2HttpMsgBean, Unit> callback) {
        if (content == null || content.trim().isEmpty()) {
            return;
        }
        detailManager.sendMessage(MessageType.TEXT, null, content, 0, -1L, ChatMessage.ReplyType.DEFAULT.getType(), false, 0, callback);
    }

    public void showGiftPanel() {
        V2Member receiver = conversation != null ? conversation.otherSideMember() : null;
        GiftChatPanel panel = GiftServiceLocator.INSTANCE.getService(GiftChatPanel.class);
        if (receiver == null || panel == null) {
            return;
        }
        panel.setConfig(new SendGiftsConfigAction(null));
        panel.setSendListener(callbacks -> {
            callbacks.onMemberSent(new GiftSendDotCallback(this));
            callbacks.onConsume(new GiftSentCallback(this));
            return Unit.INSTANCE;
        });
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_gift_panel, panel.getFragment(receiver.id, conversationId))
                .commitAllowingStateLoss();
    }

    public void choosePicture() {
        Intent intent = new Intent(this, ChoosePhotoActivity.class);
        intent.putExtra("type", "photo");
        intent.putExtra("image_counts", 9);
        startActivityForResult(intent, 204);
    }

    public void showMsg(ChatMessage msg) {
        messages.add(0, msg);
        adapter.notifyItemInserted(0);
        scrollRvToBottom(false, false);
    }

    public void receiveChatMsg() {
        unreadRounds++;
    }

    public void notifyEmptyDataView(Conversation conversation) {
        View empty = findViewById(R.id.tv_empty_data);
        empty.setVisibility(conversation == null || messages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void changeHintCard(MessageUIBean bean) {
        for (int i = 0; i < mAdapter.getMessages().size(); i++) {
            MessageUIBean item = mAdapter.getMessages().get(i);
            if (item.getMHintCard() != null) {
                mAdapter.getMessages().set(i, bean);
                mAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    public HintCard convertHintCard(HintCard stored, HintCard card, boolean isMeSend) {
        if (card == null) {
            return null;
        }
        stored.setTitle(card.getTitle());
        stored.setImg(card.getImg());
        stored.setSource(card.getSource());
        stored.setButton_name(card.getButton_name());
        stored.setMatch_percentage(card.getMatch_percentage());
        stored.setUrl_list(card.getUrl_list());
        stored.setMember(isMeSend ? card.getMember() : card.getTarget());
        stored.setTarget(isMeSend ? card.getTarget() : card.getMember());
        return stored;
    }

    public void changeLockStatus(String msgId) {
        for (int i = 0; i < messages.size(); i++) {
            ChatMessage message = messages.get(i);
            if (msgId != null && msgId.equals(message.getMsgId())) {
                message.setLock(0);
                adapter.notifyItemChanged(i);
                return;
            }
        }
    }

    public void showReceiveMedalGiftDialog(ReplaceSpeak speak) {
        ReceiveMedalGiftDialog dialog = new ReceiveMedalGiftDialog(this);
        dialog.show();
        dialog.setTitleText(speak.getDesc());
        dialog.setImageUrl(speak.getImg());
        dialog.setButtonName(speak.getButton_name());
        dialog.setListener(dialog::dismiss);
    }

    public void dressUp(ReplaceGift gift, String targetId, ReceiveMedalGiftDialog dialog) {
        detailManager.replaceGift(gift, targetId, new DressUpCallback(dialog, gift, this));
    }

    @Override
    public void onSendGiftClick() {
        showGiftPanel();
    }

    @Override
    public void onRelationshipChanged(RelationshipStatus relationshipStatus) {
        detailManager.onRelationshipChanged(relationshipStatus);
        ChatSettingFragment.tryToNotifyRelationChanged(this, relationshipStatus);
    }

    @Override
    public void onHobbyQuestionSelected(String answer, ChatMessage chatMessage, int position) {
        sendTextKeepingDraft(answer, null);
    }

    @Override
    public void onUnlockClick(int position) {
        if (position >= 0 && position < messages.size()) {
            changeLockStatus(messages.get(position).getMsgId());
        }
    }

    @Override
    public void onReplaceSpeakReceive(ReplaceSpeak replaceSpeak, String msgId) {
        sendTextKeepingDraft(replaceSpeak.getDesc(), new ReplaceSpeakCallback(this, msgId, replaceSpeak));
    }

    @Override
    public void onInviteLinkAccept() {
        conversationRequestModule.inviteWithPermission(conversation != null ? conversation.otherSideMember() : null,
                conversation != null ? conversation.getLiveStatus() : null, null, null, null);
    }

    @Override
    public void onFriendshipRightsTypeClick(int type) {
        if (type == 1) {
            handleClick1V1Audio();
        } else if (type == 2) {
            handleClick1V1Video();
        }
    }

    @Override
    public void onReplaceGiftReceive(ReplaceGift replaceGift, String msgId) {
        if (otherMemberId == null) {
            return;
        }
        ReceiveMedalGiftDialog dialog = new ReceiveMedalGiftDialog(this);
        dialog.show();
        dialog.setTitleText(replaceGift.getDesc());
        dialog.setButtonName(replaceGift.getButton_name());
        dialog.setListener(new DressUpConfirmListener(this, replaceGift, otherMemberId, dialog));
        changeLockStatus(msgId);
    }

    @Override
    public void onExchangeWechatAnswer(String answer, String wxCode, String userId) {
        notifyExchangeWechatStatusChange(answer, wxCode, userId);
    }

    @Override
    public MessageInputView messageInputView() {
        return findViewById(R.id.messageInputView);
    }

    @Override
    public List<ChatMessage> msgList() {
        return messages;
    }

    @Override
    public Handler mainHandler() {
        return mainHandler;
    }

    @Override
    public void notifyLoading(int status) {
        findViewById(R.id.pb_loading).setVisibility(status == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void notifyNoticeTopic(boolean visible) {
    }

    @Override
    public void updateUIConversation(Conversation conversation) {
        this.conversation = conversation;
        if (conversation != null) {
            conversationId = conversation.getConversationId();
            V2Member other = conversation.otherSideMember();
            if (other != null) {
                otherMemberId = other.id;
                targetIsMatchMaker = other.is_matchmaker;
            }
            viewModel.getConversationLive().setValue(conversation);
        }
    }

    @Override
    public void notifyAdapterConversation(Conversation conversation) {
        adapter.conversation = conversation;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void clickCallGiftBtnOpenGiftPanel() {
        showGiftPanel();
    }

    @Override
    public CallGiftBtnView callGiftBtnView() {
        return findViewById(R.id.llCallGiftBtnView);
    }

    @Override
    public void notifyInviteVideoCallBtn(Conversation conversation) {
    }

    @Override
    public void notifyTranshipBtn(int unread_count) {
        unreadRounds = unread_count;
    }

    @Override
    public void notifyHintCard(Conversation conversation, HintCard hint_card_info) {
        is_avatar_open = hint_card_info != null && hint_card_info.getTarget() != null
                && hint_card_info.getTarget().getAvatar_url() != null;
    }

    @Override
    public void loadHistoryMsgsNotify(boolean success, Collection<MessageUIBean> list) {
        if (success && list != null) {
            int start = mAdapter.getMessages().size();
            mAdapter.getMessages().addAll(list);
            mAdapter.notifyItemRangeInserted(start, list.size());
        }
    }

    @Override
    public void scrollRvToBottom(boolean force, boolean isDelay) {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        if (isDelay) {
            mainHandler.postDelayed(() -> recyclerView.scrollToPosition(0), 200);
        } else {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void notifyResetInputView() {
    }

    @Override
    public void notifyTitleBar(Conversation conversation) {
        V2Member other = conversation != null ? conversation.otherSideMember() : null;
        if (other != null) {
            TitleBar2 titleBar = findViewById(R.id.titleBar);
            titleBar.setLeftMainTitleText(other.nickname);
        }
    }

    @Override
    public void notifyMsgInputLayout(Conversation conversation) {
        messageInputView().setVisibility(conversation != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setBubble(String mBubble) {
    }

    @Override
    public void validateOtherId(String otherId) {
        if (otherMemberId != null && !otherMemberId.equals(otherId)) {
            finish();
        }
    }

    @Override
    public void notifyRecyclerView(Conversation conversation) {
        notifyEmptyDataView(conversation);
    }

    @Override
    public void notifyTargetInfo(V2Member cupid) {
        if (cupid != null) {
            targetIsMatchMaker = cupid.is_matchmaker;
        }
    }

    @Override
    public void notifyTopFloatView(Conversation cvsn) {
    }

    @Override
    public void notifyExperienceCardsCount(int count) {
    }

    @Override
    public void notifyExchangeWechatStatusChange(String status, String wx_code, String user_id) {
        for (int i = 0; i < messages.size(); i++) {
            if ("ExchangeWechat".equals(messages.get(i).getMsgType())) {
                adapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    public void clearInputEditText() {
        TextView input = messageInputView().findViewById(R.id.input_edit_text);
        if (input != null) {
            input.setText("");
        }
    }
}
