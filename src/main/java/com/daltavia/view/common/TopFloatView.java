/*
 * A banner that slides in at the top of the screen to show a follow notice, a sign-up hint, an
 * online member with a poke button, or a preview of an incoming chat message, then hides itself.
 * Each public show method returns early unless the hosting Activity has window focus. Otherwise it
 * fills the shared avatar, nickname and description views and calls show(), which starts the
 * slide-in and schedules hideViewRunnable five seconds later on the main-thread handler. It then
 * replaces the view's single click listener. The timer, a swipe, or a tap into a conversation each
 * cancel the pending hide and run a slide-out animation whose end sets the view GONE.
 */
package com.daltavia.view.common;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArraySet;

import app.analytics2.SensorsTracker;

import app.lyrics.ShakeAnimHelper;

import api.ApiManager;

import app.InviteDialogGuard;

import api.callback2.ApiResultCallback;

import cn.iyidui.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.util.ViewUtil;
import com.daltavia.common.utils.StringUtils;
import com.daltavia.core.common.api.ResponseBaseBean;
import com.daltavia.interfaces.NoDoubleClickListener;
import com.daltavia.model.ext.ExtCurrentMember;
import com.daltavia.model.ext.ExtHintKt;
import com.daltavia.model.live.custom.bean.PeachOnlineMsg;
import com.daltavia.model.net.ApiResult;
import com.daltavia.ui.me.bean.Member;
import com.daltavia.ui.message.activity.RecommendActivity;
import com.daltavia.ui.message.bean.CommonBean;
import com.daltavia.ui.message.bean.FloatHint;
import com.daltavia.ui.message.bean.v1.V1HttpConversationBean;
import com.daltavia.ui.message.bussiness.ChatMessage;

import chat.conversation.Conversation;
import chat.conversation.ConversationFactory;

import app.image.GlideImageLoader;

import app.message.ConversationHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.util.ToastUtils;

import app.util5.AppNavigator;
import app.util5.LogHelperKt;

/**
 * Hosts one inflated layout child. Both constructors call init(), so the banner exists but stays
 * GONE until a show method runs.
 */
public class TopFloatView extends RelativeLayout {
    public static final String TAG = "TopFloatView";
    /**
     * Swipe threshold in the same pixel units MotionEvent.getX/getY report; a drag must exceed it
     * on one axis to dismiss.
     */
    private static final int distance = 50;
    /**
     * Conversation fetched by the last message click. A later click on the same conversation id
     * reuses it instead of requesting it again.
     */
    private Conversation cacheConversation;
    private String chatType;
    /**
     * Built once in init. Every place that reschedules it removes it first, so at most one hide is
     * pending at a time.
     */
    private Runnable hideViewRunnable;
    private ImageView imgArrow;
    private ImageView imgAvatar;
    private ObjectAnimator mShakeAnim;
    /**
     * Slide-out used when opening a conversation. It is kept in a field so onDetachedFromWindow
     * can cancel it.
     */
    private Animation out;
    private Animation slideInAnim;
    private Animation slideOutAnim;
    private TextView tvShake;
    private TextView txtDesc;
    private TextView txtNickName;
    /**
     * Data from the last successful poke response, read later by mSharkUpdateRunnable.
     */
    private CommonBean mCommonBean = null;
    /**
     * Runs about 1.4 s after a poke click. It acts only while the poke button is visible and the
     * response gave a chat id that is neither null nor "0". It then turns the button into a plain
     * "send message" label and makes a tap on the banner open that chat. chatId is copied into a
     * final local so the listener keeps the id from this run even if mCommonBean is replaced
     * later.
     */
    private final Runnable mSharkUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            if (mCommonBean != null && tvShake != null && tvShake.getVisibility() == View.VISIBLE) {
                final String chatId = mCommonBean.getChat_id();
                if (chatId == null || "0".equals(chatId)) return;
                tvShake.setText("发消息");
                tvShake.setCompoundDrawablesRelative(null, null, null, null);
                setOnClickListener(new NoDoubleClickListener(1000L) {
                    @Override
                    public void onNoDoubleClick(@androidx.annotation.Nullable View v) {
                        // Hides right away instead of waiting for the timer. The pending copy is
                        // removed first so the slide-out does not run twice.
                        if (hideViewRunnable != null) {
                            mUiHandler.removeCallbacks(hideViewRunnable);
                            hideViewRunnable.run();
                        }
                        if (v != null) {
                            ConversationHelper.navigateToChat(v.getContext(), chatId, true, "三方直播间", true);
                        }
                    }
                });
            }
        }
    };
    /**
     * Bound to the main looper so the delayed hide touches views on the UI thread.
     */
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    /**
     * x1/y1 hold the ACTION_DOWN point; x2/y2 hold the latest UP or MOVE point.
     */
    public float x1 = 0.0f;
    public float x2 = 0.0f;
    public float y1 = 0.0f;
    public float y2 = 0.0f;
    /**
     * Ids of every message passed to showMsg, including ones that end up not shown. Entries are
     * never removed, so a repeated id is ignored for the view's whole lifetime.
     */
    private final ArraySet<String> msgIdMap = new ArraySet<>();
    private long showFirdstTime = 0L;

    public TopFloatView(Context context) {
        super(context);
        init();
    }

    /**
     * Logs the click, then opens the conversation. If the cached conversation has the same id it
     * is used directly. Otherwise the chat is fetched by id, cached and opened. A failed or
     * unsuccessful response does nothing, so the banner simply stays until its timer hides it.
     */
    private View.OnClickListener createMsgClickListener(final String conversationId,
                                                        final String messageType,
                                                        final String roomTitle) {
        return new NoDoubleClickListener(1000L) {
            @Override
            public void onNoDoubleClick(@androidx.annotation.Nullable View v) {
                SensorsTracker.instance.trackOnlineNotification("客户端点击", "Hint".equals(messageType));
                if (cacheConversation != null && conversationId != null &&
                        conversationId.equals(cacheConversation.getConversationId())) {
                    gotoConversation(cacheConversation, roomTitle);
                } else {
                    ApiManager.getInstance().getChatsById(conversationId, true)
                            .enqueue(new Callback<V1HttpConversationBean>() {
                                public void onFailure(@NonNull Call<V1HttpConversationBean> call,
                                                      @NonNull Throwable t) {
                                }

                                public void onResponse(@NonNull Call<V1HttpConversationBean> call,
                                                       @NonNull Response<V1HttpConversationBean> response) {
                                    if (response.isSuccessful()) {
                                        cacheConversation = ConversationFactory.INSTANCE.createConversation(response.body());
                                        gotoConversation(cacheConversation, roomTitle);
                                    }
                                }
                            });
                }
            }
        };
    }

    /**
     * 打开会话
     */
    private void gotoConversation(Conversation conversation, String roomTitle) {
        // With a non-empty room title, navigation goes through ConversationHelper with the title
        // passed along. Otherwise it goes through AppNavigator with no extra arguments.
        if (!StringUtils.isEmptyString(roomTitle)) {
            ConversationHelper.navigateToChat(getContext(), conversation.getConversationId(), Boolean.TRUE, roomTitle, Boolean.TRUE);
        } else {
            AppNavigator.INSTANCE.gotoConversation(conversation.getConversationId(), Boolean.TRUE, null, null);
        }
        // A fresh animation is loaded on each call; its end listener sets the view GONE.
        out = AnimationUtils.loadAnimation(getContext(), R.anim.abc_slide_out_top);
        out.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                setVisibility(View.GONE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
        // Cancels the auto-hide so it cannot restart a slide-out over this one.
        mUiHandler.removeCallbacks(hideViewRunnable);
        clearAnimation();
        startAnimation(out);
    }

    /**
     * Makes all three views visible and fills them. The loader gets a fallback drawable for the
     * avatar.
     */
    private void inflateCommonViews(String avatar, String nickname, String description) {
        imgAvatar.setVisibility(View.VISIBLE);
        GlideImageLoader.loadUrlIntoViewWithRes(imgAvatar, avatar, R.drawable.daltavia_img_avatar_bg, true);
        txtNickName.setVisibility(View.VISIBLE);
        txtNickName.setText(nickname);
        txtDesc.setVisibility(View.VISIBLE);
        txtDesc.setText(description);
    }

    /**
     * Restores the message-style sizes of 12 sp for the nickname and 14 sp for the description,
     * and clears any icon left on the poke button.
     */
    private void resetNicknameTextSize() {
        txtNickName.setTextSize(12.0f);
        txtDesc.setTextSize(14.0f);
        tvShake.setCompoundDrawablesRelative(null, null, null, null);
    }

    /**
     * Swipe dismissal. If the current slide-out is still running it returns, so the stream of MOVE
     * events from one drag does not restart the animation. It replaces the slideOutAnim field, so
     * a later hideViewRunnable reuses the same direction variant, for example the left one, with
     * its own listener.
     */
    private void moveView(int animId) {
        if (getAnimation() != null && getAnimation() == slideOutAnim && !slideOutAnim.hasEnded()) {
            return;
        }
        slideOutAnim = AnimationUtils.loadAnimation(getContext(), animId);
        slideOutAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                setVisibility(View.GONE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
        mUiHandler.removeCallbacks(hideViewRunnable);
        clearAnimation();
        startAnimation(slideOutAnim);
    }

    private void show() {
        // Resetting both animations makes a reused, finished or half-run animation start from its
        // beginning. Example: two messages arrive 3 s apart; the timer restarts, so the banner
        // hides 5 s after the second.
        slideOutAnim.reset();
        slideInAnim.reset();
        startAnimation(slideInAnim);
        setVisibility(View.VISIBLE);
        mUiHandler.removeCallbacks(hideViewRunnable);
        mUiHandler.postDelayed(hideViewRunnable, 5000L);
        LogHelperKt.logVerbose(TAG, "show");
    }

    /**
     * Tolerates null. Clearing the listener after cancel stops its end callback from changing
     * visibility on a detached view.
     */
    private void stopAnimation(Animation anim) {
        if (anim != null) {
            anim.cancel();
            anim.setAnimationListener(null);
        }
    }

    /**
     * Inflates the layout without a parent and adds it at full width and wrapped height, then
     * hides the banner. All view fields and both animations must be set here before any show
     * method runs.
     */
    public void init() {
        slideInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.daltavia_slide_in_top);
        slideOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.daltavia_slide_out_top);
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.daltavia_item_top_follow, null);
        imgAvatar = (ImageView) layout.findViewById(R.id.avatar);
        txtDesc = (TextView) layout.findViewById(R.id.desc);
        txtNickName = (TextView) layout.findViewById(R.id.nickName);
        imgArrow = (ImageView) layout.findViewById(R.id.image_arrow);
        addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setVisibility(View.GONE);
        // Makes the banner visible as soon as the slide-in starts.
        slideInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // TopFloatView要显示前设置可见
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        slideOutAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                setVisibility(View.GONE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
        // Timed hide. It reuses the current slideOutAnim, loading the top variant only if the
        // field is null, and reinstalls a listener each run that sets the view GONE at the end.
        hideViewRunnable = () -> {
            clearAnimation();
            if (slideOutAnim == null) {
                slideOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.daltavia_slide_out_top);
            }
            slideOutAnim.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    setVisibility(View.GONE);
                    LogHelperKt.logVerbose(TAG, "onAnimationEnd");
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                    LogHelperKt.logVerbose(TAG, "onAnimationStart");
                }
            });
            startAnimation(slideOutAnim);
            LogHelperKt.logVerbose(TAG, "hideViewRunnable");
        };
        // Looked up on this view after addView, so the search reaches the inflated child.
        tvShake = findViewById(R.id.tv_shark);
    }

    /**
     * Cancels all three animations, the pending hide, the poke follow-up posted on tvShake and any
     * running shake, so no callback touches the view after it leaves the window.
     */
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation(slideInAnim);
        stopAnimation(slideOutAnim);
        stopAnimation(out);
        mUiHandler.removeCallbacks(hideViewRunnable);
        if (tvShake != null) {
            tvShake.removeCallbacks(mSharkUpdateRunnable);
        }
        if (mShakeAnim != null && mShakeAnim.isRunning()) {
            mShakeAnim.cancel();
            mShakeAnim = null;
        }
    }

    /**
     * DOWN records the start. UP or MOVE compare against it. A move of
     * more than 50 px upward dismisses upward, then left, then right, checked in that order.
     * Smaller moves fall through so taps still reach the click listener.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            x1 = ev.getX();
            y1 = ev.getY();
        }
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) {
            x2 = ev.getX();
            y2 = ev.getY();
            // Y grows downward, so y1 - y2 > 50 means the finger moved up. Example: down at y=200
            // and move to y=140 gives 60, which slides out to the top. Vertical is tested first,
            // so a diagonal swipe up and left goes up.
            if (y1 - y2 > (float) distance) {
                moveView(R.anim.daltavia_slide_out_top);
                result = true;
            } else if (x1 - x2 > (float) distance) {
                moveView(R.anim.daltavia_slide_out_left);
                result = true;
            } else if (x2 - x1 > (float) distance) {
                moveView(R.anim.daltavia_slide_out_right);
                result = true;
            }
        }
        if (result) {
            return true;
        }
        // Moves within 50 px in every direction reach the default handling, so taps still fire the
        // click listener.
        return super.onTouchEvent(ev);
    }

    public void showFollow(Member member, boolean needRecomment) {
        // When the Activity lacks focus the notice is dropped, not queued.
        if (!((Activity) getContext()).hasWindowFocus()) {
            return;
        }
        txtNickName.setTextSize(16.0f);
        txtDesc.setTextSize(14.0f);
        imgArrow.setVisibility(View.VISIBLE);
        tvShake.setVisibility(View.GONE);
        tvShake.setCompoundDrawablesRelative(null, null, null, null);
        // needRecomment picks "answered your question" over "pursued you". A tap opens
        // RecommendActivity with the member in suitor mode.
        inflateCommonViews(member.avatar_url, member.nickname, needRecomment ? "回答了您的问题" : "追求了你");
        show();
        setOnClickListener((v) -> {
            Intent intent = new Intent(getContext(), RecommendActivity.class);
            intent.putExtra("suitor", member);
            intent.putExtra("model", RecommendActivity.ModelType.SUITOR_MEMBERS);
            getContext().startActivity(intent);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void showHint(FloatHint hint) {
        if (!((Activity) getContext()).hasWindowFocus()) {
            return;
        }
        // Content longer than 30 chars becomes its first 30 plus "...". Example: 45 chars becomes
        // 33. The result is written back into the hint object.
        hint.content = !StringUtils.isEmptyString(hint.content) && hint.content.length() > 30 ?
                hint.content.substring(0, 30) + "..." : hint.content;
        resetNicknameTextSize();
        tvShake.setVisibility(GONE);
        // The hint text goes on the nickname line and the description is hidden.
        txtNickName.setText(hint.content);
        txtDesc.setVisibility(GONE);
        imgArrow.setVisibility(View.VISIBLE);
        imgAvatar.setVisibility(View.VISIBLE);
        GlideImageLoader.loadUrlIntoViewWithRes(imgAvatar, hint.avatar_url, R.drawable.daltavia_img_avatar_bg, true);
        // The tap hides the banner at once, without animation, before opening the member's detail
        // page.
        this.setOnClickListener(v -> {
            mUiHandler.removeCallbacks(hideViewRunnable);
            setVisibility(View.GONE);
            AppNavigator.openMemberDetail(getContext(), hint.member_id, "float_view");
            SensorsTracker.instance.trackClickEvent("新女注册弹窗展示", "top", "她刚刚注册");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        show();
    }

    public void showMemberOnline(PeachOnlineMsg msg) {
        if (!((Activity) getContext()).hasWindowFocus()) {
            return;
        }
        imgArrow.setVisibility(View.GONE);
        tvShake.setVisibility(VISIBLE);
        tvShake.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_shark_to_me_yellow, 0, 0, 0);
        tvShake.setText("戳戳");
        txtNickName.setTextSize(16.0f);
        txtDesc.setTextSize(12.0f);
        inflateCommonViews(msg.getAvatarUrl(), msg.getTitle(), "可以去戳戳TA");
        show();
        setOnClickListener(new NoDoubleClickListener(1000L) {
            public void onNoDoubleClick(@androidx.annotation.Nullable View v) {
                // Each poke click restarts the 5 s timer so the banner stays while the request
                // runs.
                mUiHandler.removeCallbacks(hideViewRunnable);
                //重置自动消失时间
                mUiHandler.postDelayed(hideViewRunnable, 5000);
                mShakeAnim = ShakeAnimHelper.INSTANCE.shake(tvShake);
                // The start time is kept so the follow-up fires about 1400 ms after the click,
                // whatever the network delay. Example: a reply after 400 ms gives a 1000 ms delay.
                // A reply slower than 1400 ms gives a negative delay, which postDelayed treats as
                // immediate.
                long startTime = System.currentTimeMillis();
                ApiManager.getInstance().sendDynamicEffect(msg.getTargetId())
                        .enqueue(new ApiResultCallback<ResponseBaseBean<CommonBean>, Object>(InviteDialogGuard.getAppContext()) {
                            @Override
                            public boolean onIResult(@Nullable ResponseBaseBean<CommonBean> bean, @Nullable ApiResult error, int code) {
                                // Ignores the reply once the poke button is no longer visible.
                                if (!ViewUtil.isViewSelfVisible(tvShake)) {
                                    return false;
                                }
                                if (bean != null && bean.getCode() == 0) {
                                    mCommonBean = bean.getData();
                                    tvShake.postDelayed(mSharkUpdateRunnable, (startTime + 1400 - System.currentTimeMillis()));
                                }else if (error != null && error.code != 0) {
                                    ToastUtils.showToast(error.getError());
                                }
                                return false;
                            }
                        });
            }
        });
    }

    public void showMsg(ChatMessage msg, String roomTitle) {
        // 过滤重复消息
        if (msgIdMap.contains(msg.getMsgId())) {
            return;
        }
        msgIdMap.add(msg.getMsgId());
        if (!((Activity) getContext()).hasWindowFocus()) {
            return;
        }
        if (msg.getNoPopup()) {
            return;
        }
        // Skips messages sent by the current member.
        if (msg.getSelfMember() != null &&
                ExtCurrentMember.mine(this.getContext()) != null &&
                ExtCurrentMember.mine(this.getContext()).id.equals(msg.getSelfMemberId())) {
            return;
        }
        String content = null;
        // Answer messages go to showFollow in its answer wording. Without a sender they show
        // nothing.
        if (msg.getAnswer() != null) {
            if (msg.getSelfMember() != null) {
                this.showFollow(msg.getSelfMember(), true);
            }
            return;
        }
        // Hyperlink messages never pop up.
        if (msg.getHyperlink() != null) {
            return;
        }
        tvShake.setVisibility(GONE);
        // Later checks overwrite earlier ones. Example: a message with both an image and a gift
        // record shows the gift label.
        if (msg.getAudio() != null) {
            content = "[语音消息]";
        }
        if (msg.getImage() != null) {
            // Images under one fixed GIF URL prefix are labeled as animations.
            if (msg.getImage().content != null && msg.getImage().content.startsWith("http://dl2.weshineapp.com/gif/")) {
                content = "[动画消息]";
            } else {
                content = "[图片]";
            }
        }
        if (msg.getDistance() != null) {
            content = "[我的位置]";
        }
        if (msg.getConsumeRecord() != null) {
            content = "[送你礼物]";
        }
        if (msg.getReplaceSpeak() != null) {
            content = msg.getReplaceSpeak().getTitle();
        }
        // A hint counts only if its rendered text contains the open-chat phrase; the word for "the
        // other party" is stripped from it.
        if (msg.getHint() != null && ExtHintKt.getContent(msg.getHint(), getContext(),msg.getSelfMemberId()).contains("开启畅聊")){
            content = ExtHintKt.getContent(msg.getHint(), getContext(),msg.getSelfMemberId()).replace("对方", "");
        }
        // Plain text is used only when no earlier rule produced non-empty content.
        if (StringUtils.isEmptyString(content) && msg.getText() != null) {
            content = msg.getText().content;
        }
        //点击卡片，邀请对方一起进房聊天
        if ("ChatSteamCardTop".equals(msg.getMsgType())) {
            content = "点击卡片，邀请对方一起进房聊天";
        }

        //特效--戳一戳
        if ("DynamicEffect".equals(msg.getMsgType())) {
            tvShake.setVisibility(VISIBLE);
            tvShake.setText("查看");
            content = "戳了戳你";
        }

        // Needs both content and a sender. An empty string still passes and shows an empty
        // description.
        if (content != null && msg.getSelfMember() != null) {
            chatType = msg.getChatType();
            imgAvatar.setVisibility(View.VISIBLE);
            resetNicknameTextSize();
            GlideImageLoader.loadUrlIntoViewWithRes(imgAvatar, msg.getSelfMember().avatar_url, R.drawable.daltavia_img_avatar_bg, true);
            txtDesc.setVisibility(View.VISIBLE);
            content = !StringUtils.isEmptyString(content) && content.length() > 30 ?
                    content.substring(0, 30) + "..." : content;
            txtDesc.setText(content);
            txtNickName.setText(msg.getSelfMember().nickname);
            imgArrow.setVisibility(GONE);
            this.show();
            SensorsTracker.instance.trackOnlineNotification("客户端展示", "Hint".equals(msg.getMsgType()));
            // The listener captures this message's conversation id and type, so a tap opens the
            // most recently shown message.
            this.setOnClickListener(createMsgClickListener(msg.getConversationId(), msg.getMsgType(), roomTitle));
        }
    }

    /**
     * Constructor used for XML inflation; it runs the same init as the code constructor.
     */
    public TopFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
}
