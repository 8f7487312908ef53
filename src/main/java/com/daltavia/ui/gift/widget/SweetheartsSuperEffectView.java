/*
 * Plays the larger couple effect for a SweetheartMessage. showEffect lazily inflates the layout,
 * fills the avatars and caption, loads seven star views into a pool and starts a scale-in entry
 * animation. When that animation ends, stars are drawn at random from the pool and animated one by
 * one through the shared handler, and two flower particle layers start. A sound file plays, and
 * stopEffect runs after 36 seconds to clear the star animations, hide the layout, stop the
 * particles, drop the handler and release the player.
 */
package com.daltavia.ui.gift.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import me.daltavia.databinding.ViewSweetheartsSuperEffectBinding;

public class SweetheartsSuperEffectView extends RelativeLayout {

    private ViewSweetheartsSuperEffectBinding binding;
    /**
     * Holds views already given an image, so each entry image is set only the first time its view
     * is seen.
     */
    private HashMap<View, Boolean> viewMap = new HashMap<>();
    private Handler handler = new Handler();
    /**
     * Pool of star views not yet animated in the current showing; startRandomStarAnimation removes
     * from it.
     */
    private List<ImageView> imageViews = new ArrayList<>();
    /**
     * Stars animated so far, kept so stopEffect can clear their animations; the list is emptied
     * only at the next showEffect.
     */
    private List<ImageView> imageViewWithAnim = new ArrayList<>();
    private Random random = new Random();
    /**
     * One of these two rotations is picked at random for each star.
     */
    private int[] animIds = {R.anim.effect_star_left_rotate, R.anim.effect_star_right_rotate};
    /**
     * Eleven flower drawables passed to the first particle layer.
     */
    private int[] resIds = {
            R.drawable.daltavia_img_super_effect_flower1,
            R.drawable.daltavia_img_super_effect_flower2,
            R.drawable.daltavia_img_super_effect_flower3,
            R.drawable.daltavia_img_super_effect_flower4,
            R.drawable.daltavia_img_super_effect_flower5,
            R.drawable.daltavia_img_super_effect_flower6,
            R.drawable.daltavia_img_super_effect_flower7,
            R.drawable.daltavia_img_super_effect_flower8,
            R.drawable.daltavia_img_super_effect_flower9,
            R.drawable.daltavia_img_super_effect_flower10,
            R.drawable.daltavia_img_super_effect_flower11
    };
    private MediaPlayer soundPlayer;

    public SweetheartsSuperEffectView(Context context) {
        super(context);
    }

    public SweetheartsSuperEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置图片（防止重复set）
     *
     * @param view
     * @param resId
     */
    private void setImage(View view, int resId) {
        // A view is marked done even if it is neither an ImageView nor a ViewGroup, so it is never
        // retried; resId must be positive.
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

    /**
     * 入场动画
     */
    private void startEnterAnimation() {
        //设置图片资源
        setImage(binding.heartImg, R.drawable.daltavia_img_sweethearts_super_effect_heart);
        setImage(binding.fourthImageView, R.drawable.daltavia_img_sweethearts_super_effect_heart2);
        setImage(binding.secondImageView, R.drawable.daltavia_img_sweethearts_super_effect_card);
        setImage(binding.tenthImageView, R.drawable.daltavia_img_sweethearts_super_effect_text);
        //左右两侧的星星背景
        setImage(binding.eleventhImageView, R.drawable.daltavia_img_effect_star);
        setImage(binding.fifthImageView, R.drawable.daltavia_img_effect_star);
        setImage(binding.sixthImageView, R.drawable.daltavia_img_effect_star);
        setImage(binding.seventhImageView, R.drawable.daltavia_img_effect_star);
        setImage(binding.eighthImageView, R.drawable.daltavia_img_effect_star);
        setImage(binding.ninthImageView, R.drawable.daltavia_img_effect_star);
        setImage(binding.firstImageView, R.drawable.daltavia_img_effect_star);
        Animation startAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.effect_scale_anim);
        // 入场动画
        startAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Visibility is restored at start because stopEffect leaves the layout INVISIBLE.
                binding.relativeLayout.setVisibility(VISIBLE);
            }

            // When the entry animation ends, the random star sequence starts with count 0 and no
            // delay, and then both particle layers start.
            @Override
            public void onAnimationEnd(Animation animation) {
                //开始显示星星动画
                startRandomStarAnimation(0, 0);
                // 开始粒子礼物特效
                Resources resources = getResources();
                // Each flower is loaded as a Drawable, using the themed getDrawable on API 21 and
                // later and the older overload below that.
                Drawable[] bitmaps = new Drawable[resIds.length];
                for (int i = 0; i < resIds.length; i++) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        bitmaps[i] = resources.getDrawable(resIds[i], getContext().getTheme());
                    } else {
                        bitmaps[i] = resources.getDrawable(resIds[i]);
                    }
                }
                // The first layer gets the eleven flowers; the second gets null, which leaves the
                // particle view to its own drawables.
                binding.firstFlowerEffectView.showEffect(bitmaps, 5000, 40, 0.4f);
                binding.secondFlowerEffectView.showEffect(null, 5000, 80, 0.8f);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        binding.relativeLayout.startAnimation(startAnimation);
    }


    /**
     * 开始左右星星动画
     *
     * @param count
     */
    private void startRandomStarAnimation(int count, long delay) {
        // Once stopEffect has nulled the handler, no further star is scheduled, and
        // removeCallbacksAndMessages has already dropped any pending one.
        if (handler == null) {
            return;
        }
        handler.postDelayed(() -> {
            // Each step removes a random star from the pool, gives it a random rotation and
            // schedules the next step 100 ms longer than its own delay. The steps therefore land
            // at 0, 100, 300, 600, 1000, 1500 and 2100 ms after the entry animation ends, and the
            // sequence ends after seven steps or when the pool is empty.
            if (count < 7 && !imageViews.isEmpty()) {
                int index = random.nextInt(imageViews.size());
                ImageView imageView = imageViews.remove(index);
                imageView.startAnimation(AnimationUtils.loadAnimation(getContext(), animIds[random.nextInt(animIds.length)]));
                imageViewWithAnim.add(imageView);
                startRandomStarAnimation(count + 1, delay + 100);
            }

        }, delay);
    }

    public void showEffect(SweetheartMessage sweetheartMessage) {
        if (binding == null) {
            // Inflated once and attached to this view; a null message below returns after
            // inflating without starting anything.
            binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_sweethearts_super_effect, this, true);
        }
        if (sweetheartMessage == null) {
            return;
        }
        // 左侧头像：送礼人
        String memberAvatarUrl = ImageUrlUtils.getImageUrlWithSize(sweetheartMessage.member == null ? "" : sweetheartMessage.member.getAvatar_url(),
                binding.firstAvatarView.getBinding().imgAvatar.getLayoutParams().width,
                binding.firstAvatarView.getBinding().imgAvatar.getLayoutParams().height);
        binding.firstAvatarView.setAvatarBackground(R.drawable.daltavia_shape_purple_ring).setAvatar(memberAvatarUrl)
                .setAvatarRole(R.drawable.daltavia_icon_sweetheart);
        // 右侧头像：收礼人
        String targetAvatarUrl = ImageUrlUtils.getImageUrlWithSize(sweetheartMessage.target != null ? sweetheartMessage.target.getAvatar_url() : "",
                binding.secondAvatarView.getBinding().imgAvatar.getLayoutParams().width,
                binding.secondAvatarView.getBinding().imgAvatar.getLayoutParams().height);
        binding.secondAvatarView.setAvatarBackground(R.drawable.daltavia_shape_purple_ring).setAvatar(targetAvatarUrl)
                .setAvatarRole(R.drawable.daltavia_icon_sweetheart);

        // 动画文案
        String leftName = sweetheartMessage.member == null ? null : sweetheartMessage.member.nickname;
        String rightName = sweetheartMessage.target == null ? null : sweetheartMessage.target.nickname;
        // With a missing name the avatars stay set, but the caption, stars, sound and stop timer
        // are skipped.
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

        String content = getContext().getString(R.string.sweetheart_effect_text, leftName, rightName);
        binding.textView.setText(HtmlHelper.fromHtml(content));

        // Both lists are reset before each showing so that the pool holds all seven stars again,
        // even if the previous run was stopped partway through.
        imageViewWithAnim.clear();
        imageViews.clear();
        imageViews.add(binding.eleventhImageView);
        imageViews.add(binding.fifthImageView);
        imageViews.add(binding.sixthImageView);
        imageViews.add(binding.seventhImageView);
        imageViews.add(binding.eighthImageView);
        imageViews.add(binding.ninthImageView);
        imageViews.add(binding.firstImageView);
        //入场动画
        startEnterAnimation();
        // 播放声音
        String filePath = FileUtils.getFilePath(InviteDialogGuard.getAppContext(), GiftDownloadManager.INSTANCE.getSvgaDirName() + "/new_sweetheart.mp3");
        if (!StringUtils.isEmptyString(filePath)) {
            try {
                if (soundPlayer != null) {
                    soundPlayer.release();
                    soundPlayer = null;
                }
                // If create returns null because the file cannot be played, start throws and the
                // empty catch leaves the effect silent.
                soundPlayer = MediaPlayer.create(getContext(), Uri.parse(filePath));
                soundPlayer.start();
            } catch (Exception e) {
            }
        }
        // The handler is recreated after a stopEffect, and pending callbacks, including star steps
        // and the stop from an earlier showing, are cancelled so the 36000 ms countdown starts
        // fresh.
        if (handler == null) {
            handler = new Handler();
        }
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(this::stopEffect, 36000);
    }

    public void stopEffect() {
        // Star animations are cleared even without a binding; the list is empty then, since only
        // steps started after showEffect fill it.
        for (ImageView imageView : imageViewWithAnim) {
            imageView.clearAnimation();
        }
        if (binding != null) {
            binding.relativeLayout.clearAnimation();
            binding.relativeLayout.setVisibility(INVISIBLE);
            binding.firstFlowerEffectView.stopEffect();
            binding.secondFlowerEffectView.stopEffect();
        }
        // Dropping pending callbacks stops both the remaining star steps and the scheduled
        // auto-stop.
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
