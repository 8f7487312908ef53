/*
 * Shows a banner that slides in from the top to announce that one member has become another's
 * guardian. showMsg fills the guard's avatar and both nicknames from the message and then calls
 * show, which plays the slide-in and schedules the slide-out 6 seconds later. When the slide-out
 * ends, the view is hidden and the stored listener is called with this view. This marks the end of
 * the display, not a tap. The handler, both animations and the hide runnable are built once in
 * init and shared by every show.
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

import com.daltavia.common.utils.ImageUrlUtils;
import com.daltavia.common.utils.StringUtils;
import com.daltavia.core.account.bean.BaseMemberBean;
import com.daltavia.model.live.custom.CustomMsg;
import com.daltavia.ui.me.bean.GuardianMessage;

import app.live.listener.ViewClickListener;

import me.daltavia.databinding.DaltaviaItemTopGuardFloatBinding;

import app.util5.ImageLoader;
import app.util5.LogHelperKt;

public class TopGuardFloatView extends RelativeLayout {

    private final String TAG = TopGuardFloatView.class.getSimpleName();

    /**
     * Posts the delayed hide. It is created when the view is created, on the thread that
     * constructs the view.
     */
    private Handler handler = new Handler();

    private DaltaviaItemTopGuardFloatBinding binding;

    private Animation slideInAnim;
    private Animation slideOutAnim;
    private Runnable hideViewRunnable;

    private ViewClickListener callback;

    public TopGuardFloatView(Context context) {
        super(context);
        init();
    }

    public TopGuardFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private CharSequence fromHtml(String str) {
        // API 24 and later need the flags overload, while older versions only have the
        // single-argument form.
        return Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(str, Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(str);
    }

    private void show() {
        // Any pending hide is cancelled before restarting. A second message arriving during
        // display therefore gets the full 6 seconds again instead of being cut short by the first
        // timer.
        handler.removeCallbacks(hideViewRunnable);
        // Resetting both animations lets the slide-in replay from its start even if a slide-out
        // was still running.
        slideOutAnim.reset();
        slideInAnim.reset();
        startAnimation(slideInAnim);
        setVisibility(VISIBLE);
        handler.removeCallbacks(hideViewRunnable);
        handler.postDelayed(hideViewRunnable, 6 * 1000);
    }

    public void init() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.daltavia_item_top_guard_float, this, true);
        slideInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.daltavia_slide_in_top);
        slideOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.daltavia_slide_out_top);
        setVisibility(View.GONE);

        // Guards the one-time setup of the hide runnable and the animation listeners. Because init
        // is public, calling it again reinflates the layout but keeps the existing runnable and
        // listeners.
        if (hideViewRunnable == null) {
            hideViewRunnable = () -> startAnimation(slideOutAnim);

            slideOutAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The view hides only after the slide-out finishes, so the exit animation
                    // stays visible.
                    setVisibility(View.GONE);
                    if (callback != null) {
                        callback.onViewClick(TopGuardFloatView.this);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            slideInAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Making the view visible at slide-in start covers the case where the view was
                    // GONE, because show sets VISIBLE only after starting the animation.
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

    public void showMsg(CustomMsg customMsg, ViewClickListener callback) {
        // The callback is stored before the checks below, so even a rejected message replaces the
        // previous listener.
        this.callback = callback;
        LogHelperKt.logDebug(TAG, "showMsg :: customMsg = " + customMsg);
        if (customMsg == null || customMsg.guardian == null) {
            return;
        }

        BaseMemberBean guard = customMsg.guardian.guardian;
        // The avatar URL is sized to the avatar image's layout params. A missing guard passes ""
        // as the URL.
        String avatar = ImageUrlUtils.getImageUrlWithSize(guard == null ? "" : guard.getAvatar_url(),
                binding.avatar.getBinding().imgAvatar.getLayoutParams().width, binding.avatar.getBinding().imgAvatar.getLayoutParams().height);
        LogHelperKt.logDebug(TAG, "showMsg :: avatar = " + avatar);
        binding.avatar
                .setAvatar(avatar)
                // 领花边框背景
                .setAvatarRole(R.drawable.daltavia_img_guard_avatar_ring);

        String guardNickname = customMsg.guardian.guardian == null ? null : customMsg.guardian.guardian.nickname;
        String toNickname = customMsg.guardian.member == null ? null : customMsg.guardian.member.nickname;
        LogHelperKt.logDebug(TAG, "showMsg :: guardNickname = " + guardNickname + ", toNickname = " + toNickname);
        // Returns after the avatar was already set, so a message missing either nickname changes
        // the avatar but never shows the banner.
        if (StringUtils.isEmptyString(guardNickname) || StringUtils.isEmptyString(toNickname)) {
            return;
        }

        String content = getContext().getString(R.string.top_guard_float_text, guardNickname);
        LogHelperKt.logDebug(TAG, "showMsg :: content = " + content);
        binding.fromNickName.setText(fromHtml(content));
        // Both strings go through fromHtml, so the resource strings can carry markup around the
        // nicknames.
        binding.toNickName.setText(fromHtml(getContext().getString(R.string.top_guard_float_text2, toNickname)));

        if (customMsg.guardian.member != null) {
            // Loaded only when a member exists. Otherwise the previous message's avatar stays in
            // toAvatar.
            ImageLoader.getInstance().loadCircleNoContext(binding.toAvatar, customMsg.guardian.member.getAvatar_url(), R.drawable.daltavia_img_avatar_bg);
        }

        show();
    }

}
