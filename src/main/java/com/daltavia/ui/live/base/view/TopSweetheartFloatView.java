/*
 * Shows a top banner announcing a sweetheart pair, with both members' avatars and names. showMsg
 * stores the context, message and startNewLive flag, fills the banner, slides it in and hides it
 * 12 seconds later. It then lets a tap on the banner fetch that message's room. When the room
 * loads, the code leaves the other room types through LiveRoomHelper, records the entry source
 * and, one second later, enters the audio room. That entry uses the context and message captured
 * at the moment of the tap. The requestEnd flag allows one room request in flight at a time. After
 * the slide-out, the stored listener is called with this view.
 */
package com.daltavia.ui.live.base.view;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import cn.iyidui.R;

import com.daltavia.common.utils.ActivityUtils;
import com.daltavia.common.utils.ImageUrlUtils;
import com.daltavia.common.utils.StringUtils;
import com.daltavia.core.account.bean.BaseMemberBean;
import com.daltavia.model.live.custom.CustomMsg;
import com.daltavia.ui.live.audio.seven.bean.Room;
import com.daltavia.ui.me.bean.SweetheartMessage;

import app.source.SourceManager;

import app.live.listener.ViewClickListener;

import me.daltavia.databinding.DaltaviaItemTopSweetheartFloatBinding;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import api.ApiManager;

import app.util5.LiveRoomHelper;
import app.util5.LogHelperKt;

public class TopSweetheartFloatView extends RelativeLayout {

    private final String TAG = TopSweetheartFloatView.class.getSimpleName();

    private Handler handler = new Handler();

    private DaltaviaItemTopSweetheartFloatBinding binding;

    private Animation slideInAnim;
    private Animation slideOutAnim;
    private Runnable hideViewRunnable;
    /**
     * Set on every showMsg call and read when a tap triggers fetchRoomInfo. A tap therefore acts
     * on the latest message, not necessarily the one that was on screen when shown.
     */
    private CustomMsg customMsg;
    private Context mContext;
    private boolean startNewLive;
    /**
     * True when no room request is in flight. It starts true so the first tap can send a request.
     */
    private boolean requestEnd = true;

    public TopSweetheartFloatView(Context context) {
        super(context);
        init();
    }

    public TopSweetheartFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void fetchRoomInfo() {
        // Taps do nothing unless the caller allowed starting a new live session and the message
        // carries relation members with a non-empty room id.
        if (!startNewLive || customMsg == null || customMsg.relation_members == null) {
            return;
        }
        String roomId = customMsg.relation_members.getRoomId();
        if (StringUtils.isEmptyString(roomId)) {
            return;
        }

        // Drops taps while a request is pending, so repeated taps do not trigger several room
        // entries.
        if (!requestEnd) {
            return;
        }
        requestEnd = false;
        final Context tapContext = mContext;
        final CustomMsg tapMsg = customMsg;

        // The timestamp is sent in seconds, for example 1234567 ms becomes 1234.
        ApiManager.getInstance().getRoom(roomId, false, System.currentTimeMillis() / 1000L, "default").enqueue(new Callback<Room>() {
            @Override
            public void onResponse(Call<Room> call, Response<Room> response) {
                // The flag is cleared before the activity check. A response arriving after the
                // activity has closed still lets later taps send requests.
                requestEnd = true;
                if (!ActivityUtils.isActivityValid(mContext)) {
                    return;
                }
                if (response.isSuccessful()) {
                    Room room = response.body();
                    if (room != null) {
                        // Every other room type is closed before entering, and entry is delayed
                        // 1000 ms after this.
                        LiveRoomHelper.finishSevenRoom(getContext());
                        LiveRoomHelper.exitVideoRoomIfNeeded(getContext());
                        LiveRoomHelper.exitSyriVelRoom(getContext());
                        LiveRoomHelper.stopMelveRen(getContext());
                        LiveRoomHelper.finishLiveRoom(getContext());
                        LiveRoomHelper.finishStrictVideo(getContext());
                        SourceManager.INSTANCE.setSource(SourceManager.SourceType.SWEETHEART_FLOAT.getLabel());
                        handler.postDelayed(() -> enterRoom(room), 1000);
                    }
                } else {
                    // Non-success HTTP responses are reported through ApiManager. A success with
                    // an empty body does nothing.
                    ApiManager.showResponseResult(getContext(), response);
                }
            }

            @Override
            public void onFailure(Call<Room> call, Throwable t) {
                requestEnd = true;
                if (!ActivityUtils.isActivityValid(mContext)) {
                    return;
                }
                ApiManager.showNetworkError(getContext(), "请求失败", t);
            }

            private void enterRoom(Room room) {
                // Uses the context and message captured at tap time, so a later showMsg call does
                // not change them.
                LiveRoomHelper.enterAudioRoom(tapContext, room, tapMsg);
            }
        });
    }

    private CharSequence fromHtml(String str) {
        return Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(str, Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(str);
    }

    private void show() {
        handler.removeCallbacks(hideViewRunnable);
        slideOutAnim.reset();
        slideInAnim.reset();
        startAnimation(slideInAnim);
        setVisibility(VISIBLE);
        handler.removeCallbacks(hideViewRunnable);
        // Same flow as a normal show, except the banner stays for 12 seconds.
        handler.postDelayed(hideViewRunnable, 12 * 1000);
    }

    public void init() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.daltavia_item_top_sweetheart_float, this, true);
        slideInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.daltavia_slide_in_top);
        slideOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.daltavia_slide_out_top);
        setVisibility(View.GONE);

        if (hideViewRunnable == null) {
            hideViewRunnable = () -> startAnimation(slideOutAnim);

            slideOutAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setVisibility(View.GONE);
                    // The callback fires once the banner is gone, to mark the end of display, not
                    // a tap.
                    if (callback != null) {
                        callback.onViewClick(TopSweetheartFloatView.this);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            slideInAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // This makes the view visible as the slide-in begins, in case it was GONE.
                    setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Replaced on every showMsg call, even when the message is later rejected.
     */
    private ViewClickListener callback;

    public void showMsg(Context context, CustomMsg customMsg, boolean startNewLive, ViewClickListener callback) {
        this.callback = callback;
        LogHelperKt.logDebug(TAG, "showMsg :: customMsg = " + customMsg);
        this.mContext = context;
        this.customMsg = customMsg;
        this.startNewLive = startNewLive;
        // All fields are already updated here, so a null or incomplete message still overwrites
        // the state that a pending tap would use.
        if (customMsg == null || customMsg.relation_members == null) {
            return;
        }

        BaseMemberBean leftUser = customMsg.relation_members.member;
        // Avatar URLs are sized to each avatar image's layout params. A missing user passes "" as
        // the URL.
        String leftUserAvatar = ImageUrlUtils.getImageUrlWithSize(leftUser == null ? "" : leftUser.getAvatar_url(),
                binding.leftAvatar.getBinding().imgAvatar.getLayoutParams().width, binding.leftAvatar.getBinding().imgAvatar.getLayoutParams().height);
        binding.leftAvatar
                .setAvatarBackground(R.drawable.daltavia_shape_purple_ring)
                .setAvatar(leftUserAvatar)
                .setAvatarRole(R.drawable.daltavia_icon_sweetheart);

        BaseMemberBean rightUser = customMsg.relation_members.target;
        String rightUserAvatar = ImageUrlUtils.getImageUrlWithSize(rightUser == null ? "" : rightUser.getAvatar_url(),
                binding.rightAvatar.getBinding().imgAvatar.getLayoutParams().width, binding.rightAvatar.getBinding().imgAvatar.getLayoutParams().height);
        binding.rightAvatar
                .setAvatarBackground(R.drawable.daltavia_shape_purple_ring)
                .setAvatar(rightUserAvatar)
                .setAvatarRole(R.drawable.daltavia_icon_sweetheart);

        String leftName = customMsg.relation_members.member == null ? null : customMsg.relation_members.member.nickname;
        String rightName = customMsg.relation_members.target == null ? null : customMsg.relation_members.target.nickname;
        LogHelperKt.logDebug(TAG, "showMsg :: leftNickname = " + leftName + ", rightNickname = " + rightName);
        // Both avatars are already set at this point, but without both names the banner is not
        // shown and no tap handler is attached.
        if (StringUtils.isEmptyString(leftName) || StringUtils.isEmptyString(rightName)) {
            return;
        }

        String content = getContext().getString(R.string.top_sweetheart_float_text, leftName, rightName);
        LogHelperKt.logDebug(TAG, "showMsg :: content = " + content);
        binding.contentText.setText(fromHtml(content));

        show();

        // Attached only after a successful show. The listener reads the fields when tapped rather
        // than capturing this message.
        binding.rootLayout.setOnClickListener((v) -> {
            fetchRoomInfo();
        });
    }

}
