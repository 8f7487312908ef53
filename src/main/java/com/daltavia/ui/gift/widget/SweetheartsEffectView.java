/*
 * Plays a timed couple effect for a SweetheartMessage. showEffect lazily inflates the layout,
 * fills the sender and receiver avatars and a caption, and runs a scale-in entry animation that
 * starts flower particles when it ends. It also plays a sound file from the gift download
 * directory and schedules stopEffect after 18 seconds. stopEffect hides the layout, stops the
 * particles, drops the handler and releases the player, so a later showEffect rebuilds the
 * handler.
 */
package com.daltavia.ui.gift.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import app.InviteDialogGuard;

import cn.iyidui.R;

import app.util.HtmlHelper;
import com.daltavia.common.utils.DensityUtils;
import com.daltavia.common.utils.FileUtils;
import com.daltavia.common.utils.ImageUrlUtils;
import com.daltavia.common.utils.StringUtils;
import com.daltavia.ui.gift.GiftDownloadManager;
import com.daltavia.ui.me.bean.SweetheartMessage;

import java.util.HashMap;

import me.daltavia.databinding.ViewSweetheartsEffectBinding;

public class SweetheartsEffectView extends RelativeLayout {

    private ViewSweetheartsEffectBinding binding;
    /**
     * Records views whose image has already been set, so the six entry images are loaded only on
     * the first showing.
     */
    private HashMap<View, Boolean> viewMap = new HashMap<>();
    private Handler handler = new Handler();
    private MediaPlayer soundPlayer;

    /**
     * Constructors do not inflate; binding stays null until the first showEffect, which is why
     * stopEffect null-checks it.
     */
    public SweetheartsEffectView(Context context) {
        super(context);
    }

    public SweetheartsEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置图片（防止重复set）
     *
     * @param view
     * @param resId
     */
    private void setImage(View view, int resId) {
        // A view is marked done even when it is neither an ImageView nor a ViewGroup, so it is
        // never retried; resId must be positive.
        if (view != null && resId > 0) {
            if (viewMap.get(view) != null && viewMap.get(view)) {
                return;
            }
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(resId);
            } else if (view instanceof ViewGroup) {
                view.setBackgroundResource(resId);
            }
            viewMap.put(view, true);
        }

    }

    private void startEnterAnimation() {
        //设置图片资源
        setImage(binding.heartImg, R.drawable.daltavia_img_sweethearts_effect_heart);
        setImage(binding.rosesHeartImg, R.drawable.daltavia_img_sweethearts_effect_heart2);
        setImage(binding.cardBg, R.drawable.daltavia_img_sweethearts_effect_card);
        setImage(binding.textImg, R.drawable.daltavia_img_sweethearts_effect_text);
        setImage(binding.leftAngelImg, R.drawable.daltavia_img_sweetheats_effect_angel);
        setImage(binding.rightAngelImg, R.drawable.daltavia_img_sweetheats_effect_angel2);
        Animation startAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.effect_scale_anim);
        // 入场动画
        startAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The root is made visible here because stopEffect leaves it INVISIBLE.
                binding.rootLayout.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // 开始粒子礼物特效
                binding.flowerEffectView.showEffect(null, 3000, 50, 0.8f);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        binding.rootLayout.startAnimation(startAnimation);
    }

    public void showEffect(SweetheartMessage sweetheartMessage) {
        if (binding == null) {
            // Inflated once and attached to this view; later calls reuse it.
            binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_sweethearts_effect, this, true);
        }
        // A null message still inflates the layout but shows nothing and schedules no stop.
        if (sweetheartMessage == null) {
            return;
        }
        // 左侧头像：送礼人
        String leftAvatarUrl = ImageUrlUtils.getImageUrlWithSize(sweetheartMessage.member == null ? "" : sweetheartMessage.member.getAvatar_url(),
                binding.leftAvatar.getBinding().imgAvatar.getLayoutParams().width,
                binding.leftAvatar.getBinding().imgAvatar.getLayoutParams().height);
        binding.leftAvatar.setAvatarBackground(R.drawable.daltavia_shape_purple_ring).setAvatar(leftAvatarUrl)
                .setAvatarRole(R.drawable.daltavia_icon_sweetheart);
        // 右侧头像：收礼人
        String rightAvatarUrl = ImageUrlUtils
                .getImageUrlWithSize(sweetheartMessage.target != null ? sweetheartMessage.target.getAvatar_url() : "", binding.rightAvatar.getBinding().imgAvatar
                        .getLayoutParams().width, binding.rightAvatar.getBinding().imgAvatar.getLayoutParams().height);
        binding.rightAvatar.setAvatarBackground(R.drawable.daltavia_shape_purple_ring).setAvatar(rightAvatarUrl)
                .setAvatarRole(R.drawable.daltavia_icon_sweetheart);
        // 动画文案
        String leftName = sweetheartMessage.member == null ? null : sweetheartMessage.member.nickname;
        String rightName = sweetheartMessage.target == null ? null : sweetheartMessage.target.nickname;
        // Avatars are already set when a missing name returns here, but no caption, animation,
        // sound or stop timer starts.
        if (StringUtils.isEmptyString(leftName) || StringUtils.isEmptyString(rightName)) {
            return;
        }
        // 昵称截取4位
        if (leftName != null && leftName.length() > 4) {
            leftName = leftName.substring(0, 4).concat("...");
        }
        if (rightName != null && rightName.length() > 4) {
            rightName = rightName.substring(0, 4).concat("...");
        }
        // Both names go into the string resource as format arguments, and the result is parsed as
        // HTML.
        String content = getContext().getString(R.string.sweetheart_effect_text, leftName, rightName);
        binding.nameText.setText(HtmlHelper.fromHtml(content));
        //入场动画
        startEnterAnimation();
        // 播放声音
        String filePath = FileUtils.getFilePath(InviteDialogGuard.getAppContext(), GiftDownloadManager.INSTANCE.getSvgaDirName() + "/new_sweetheart2.mp3");
        if (!StringUtils.isEmptyString(filePath)) {
            try {
                // A player left over from an earlier showEffect is released before the new one is
                // created.
                if (soundPlayer != null) {
                    soundPlayer.release();
                    soundPlayer = null;
                }
                // MediaPlayer.create returns null when the file cannot be opened; start then
                // throws, and the empty catch leaves the effect silent.
                soundPlayer = MediaPlayer.create(getContext(), Uri.parse(filePath));
                soundPlayer.start();
            } catch (Exception e) {
            }
        }
        // stopEffect nulls the handler, so it is rebuilt here when the effect is shown after a
        // stop.
        if (handler == null) {
            handler = new Handler();
        }
        // Cancelling pending callbacks first means a second showEffect restarts the 18000 ms
        // countdown rather than ending at the first call's deadline.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(this::stopEffect, 18000);
    }

    public void stopEffect() {
        if (binding != null) {
            binding.rootLayout.clearAnimation();
            binding.rootLayout.setVisibility(INVISIBLE);
            binding.flowerEffectView.stopEffect();
        }
        // Removing callbacks cancels the pending auto-stop when stopEffect is called early.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (soundPlayer != null) {
            soundPlayer.stop();
            soundPlayer.release();
            soundPlayer = null;
        }

    }
}
