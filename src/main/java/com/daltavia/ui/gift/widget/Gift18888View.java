/*
 * Runs a staged gift effect: pink clouds enter, then white clouds, then a castle. The castle's end
 * starts two rotating light beams, a star effect and reverse moves of the clouds. Each stage is
 * launched from a callback on the previous stage's animation, and the hand-offs between stages
 * only go ahead while this view is VISIBLE. The cloud and castle layouts are inflated on first
 * use, cached in a map and added once into placeholder layouts of the root binding. Setting any
 * other visibility cancels the delayed post, clears the animations and hides every piece.
 */
package com.daltavia.ui.gift.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import java.util.HashMap;

import me.daltavia.R;
import me.daltavia.databinding.ViewCastleGift8888Binding;
import me.daltavia.databinding.ViewPinkCloudGift8888Binding;
import me.daltavia.databinding.ViewSuperGift8888Binding;
import me.daltavia.databinding.ViewWhiteCloudGift8888Binding;

/**
 * 18888礼物视图
 */
public class Gift18888View extends RelativeLayout {

    /**
     * Root binding inflated into this view; it holds the placeholder layouts (pinkCloudLayout,
     * whiteCloudLayout, castleLayout), the two light beams and the star view.
     */
    private ViewSuperGift8888Binding binding;
    /**
     * Cache of the lazily inflated stage bindings, keyed by "pink_cloud_view", "white_cloud_view"
     * and "castle_view"; setVisibility checks these keys directly, so hiding the view never
     * inflates a stage.
     */
    private HashMap<String, ViewDataBinding> viewDataBindingMap = new HashMap<>();
    /**
     * Delayed entry of the third and fourth pink clouds is posted here; hiding the view removes
     * any pending run.
     */
    private Handler handler = new Handler();

    public Gift18888View(Context context) {
        super(context);
        init();
    }

    public Gift18888View(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Inflates with attachToRoot set to true, so the layout's root becomes a child of this
     * RelativeLayout; both constructors route here.
     */
    private void init() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_super_gift8888, this, true);
    }

    /**
     * Entry point that starts stage one only; every later stage follows from animation callbacks,
     * not from further calls.
     */
    public void showEffect() {
        startPinkCloudEnterAnimation();
    }

    /**
     * Returns the cached pink cloud binding or inflates it once with no parent, so repeated calls
     * within and across runs reach the same views.
     */
    private ViewPinkCloudGift8888Binding getPinkCloudView() {
        if (viewDataBindingMap.get("pink_cloud_view") != null) {
            return (ViewPinkCloudGift8888Binding) viewDataBindingMap.get("pink_cloud_view");
        } else {
            // Inflated detached (null parent, false) because the caller adds its root to
            // pinkCloudLayout when the effect first runs.
            ViewPinkCloudGift8888Binding newView = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_pink_cloud_gift8888, null, false);
            viewDataBindingMap.put("pink_cloud_view", newView);
            return newView;
        }
    }

    /**
     * Same get-or-inflate pattern as the pink cloud, applied to the white cloud layout.
     */
    private ViewWhiteCloudGift8888Binding getWhiteCloudView() {
        if (viewDataBindingMap.get("white_cloud_view") != null) {
            return (ViewWhiteCloudGift8888Binding) viewDataBindingMap.get("white_cloud_view");
        } else {
            ViewWhiteCloudGift8888Binding newView = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_white_cloud_gift8888, null, false);
            viewDataBindingMap.put("white_cloud_view", newView);
            return newView;
        }
    }

    /**
     * Same get-or-inflate pattern, applied to the castle layout whose castleImage ends the main
     * chain.
     */
    private ViewCastleGift8888Binding getCastleView() {
        if (viewDataBindingMap.get("castle_view") != null) {
            return (ViewCastleGift8888Binding) viewDataBindingMap.get("castle_view");
        } else {
            ViewCastleGift8888Binding newView = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_castle_gift8888, null, false);
            viewDataBindingMap.put("castle_view", newView);
            return newView;
        }
    }

    /**
     * Stage one: clouds 1 and 2 start together on opposite-side animations; cloud 2's start posts
     * clouds 3 and 4 for 500 ms later, and cloud 4's end hands off to the white clouds. The
     * child-count guard stops a second showEffect from adding the same root view twice.
     */
    private void startPinkCloudEnterAnimation() {
        //第一阶段动画，粉云进场动画
        if (binding.pinkCloudLayout.getChildCount() <= 0) binding.pinkCloudLayout.addView(getPinkCloudView().getRoot());
        //第一块云进场动画
        Animation cloud1Animation = AnimationUtils.loadAnimation(getContext(), R.anim.super_gift_left_translate_anim);
        // The generic listener only reveals cloud 1 when its animation starts; its end does
        // nothing because cloud 1 is not the castle.
        cloud1Animation.setAnimationListener(new ViewAnimationListener(getPinkCloudView().cloudImage1));
        getPinkCloudView().cloudImage1.startAnimation(cloud1Animation);
        //第二块云进场动画
        Animation cloud2Animation = AnimationUtils.loadAnimation(getContext(), R.anim.super_gift_right_translate_anim);
        cloud2Animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Cloud 2 has its own listener so that its start can both reveal it and schedule
                // the delayed pair through the shared handler.
                getPinkCloudView().cloudImage2.setVisibility(View.VISIBLE);//第二块云显示
                //第三第四块云进场动画延迟0.5秒执行
                handler.postDelayed(new Runnable() {
                    // Runs 500 ms after cloud 2 starts; clouds 3 and 4 reuse the left and right
                    // animations of clouds 1 and 2.
                    @Override
                    public void run() {
                        //第三块云进场动画
                        Animation cloud3Animation = AnimationUtils.loadAnimation(getContext(), R.anim.super_gift_left_translate_anim);
                        cloud3Animation.setAnimationListener(new ViewAnimationListener(getPinkCloudView().cloudImage3));
                        getPinkCloudView().cloudImage3.startAnimation(cloud3Animation);
                        //第四块云进场动画
                        Animation cloud4Animation = AnimationUtils.loadAnimation(getContext(), R.anim.super_gift_right_translate_anim);
                        // Only cloud 4 carries the hand-off listener, so the white cloud stage
                        // waits for the last pink cloud to finish.
                        cloud4Animation.setAnimationListener(new PinkCloudRightAnimationListener());
                        getPinkCloudView().cloudImage4.startAnimation(cloud4Animation);
                    }
                }, 500);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        getPinkCloudView().cloudImage2.startAnimation(cloud2Animation);
    }

    /**
     * Listener for pink cloud 4: it reveals the cloud on start and, on end, starts stage two
     * unless this view was hidden in the meantime.
     */
    private class PinkCloudRightAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
            getPinkCloudView().cloudImage4.setVisibility(View.VISIBLE);//第四块云延迟0.5秒出现
        }

        /**
         * Without the visibility check, an animation that ends after the view was hidden would
         * start the white clouds on an invisible effect.
         */
        @Override
        public void onAnimationEnd(Animation animation) {
            //第二阶段动画，白云进场动画
            if (getVisibility() == View.VISIBLE) startWhiteCloudEnterAnimation();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Stage two: both white clouds enter with their duration forced to 2000 ms, which replaces the
     * duration loaded from the animation resource; cloud 2's end starts the castle. The
     * child-count guard prevents the root from being added twice.
     */
    private void startWhiteCloudEnterAnimation() {
        //第二阶段动画，白云进场动画
        if (binding.whiteCloudLayout.getChildCount() <= 0) binding.whiteCloudLayout.addView(getWhiteCloudView().getRoot());
        //第一块云进场动画
        Animation cloud1Animation = AnimationUtils.loadAnimation(getContext(), R.anim.super_gift_right_translate_anim);
        cloud1Animation.setDuration(2000L);
        cloud1Animation.setAnimationListener(new ViewAnimationListener(getWhiteCloudView().cloudImage1));
        getWhiteCloudView().cloudImage1.startAnimation(cloud1Animation);

        //第二块云进场动画
        Animation cloud2Animation = AnimationUtils.loadAnimation(getContext(), R.anim.super_gift_left_translate_anim);
        cloud2Animation.setDuration(2000L);
        // Cloud 2's end is the hand-off to the castle; cloud 1 uses only the generic listener, so
        // the castle waits on cloud 2 alone.
        cloud2Animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                getWhiteCloudView().cloudImage2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //第四阶段动画，城堡动画
                if (getVisibility() == View.VISIBLE) startCastleAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        getWhiteCloudView().cloudImage2.startAnimation(cloud2Animation);
    }

    /**
     * Stage three, started only from the castle's end: the two beams rotate with separate
     * animation resources, and their listeners only make them visible on start.
     */
    private void startLightBeamAnimation() {
        //第三阶段动画，光线旋转
        //第一块光线旋转
        Animation beam1Animation = AnimationUtils.loadAnimation(getContext(), R.anim.super_gift_reverse_rotate_anim);
        beam1Animation.setAnimationListener(new ViewAnimationListener(binding.lightBeam1));
        binding.lightBeam1.startAnimation(beam1Animation);

        //第二块光线旋转
        Animation beam2Animation = AnimationUtils.loadAnimation(getContext(), R.anim.super_gift_reverse_rotate_anim2);
        beam2Animation.setAnimationListener(new ViewAnimationListener(binding.lightBeam2));
        binding.lightBeam2.startAnimation(beam2Animation);
    }

    /**
     * Stage four: attaches the castle layout once and animates castleImage. Its
     * ViewAnimationListener recognises the end by the R.id.castle id and then starts the beams,
     * the stars and the cloud reversal.
     */
    private void startCastleAnimation() {
        //第四阶段动画，城堡动画
        if (binding.castleLayout.getChildCount() <= 0) binding.castleLayout.addView(getCastleView().getRoot());
        Animation castleAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.super_gift_castle_set_anim);
        castleAnimation.setAnimationListener(new ViewAnimationListener(getCastleView().castleImage));
        getCastleView().castleImage.startAnimation(castleAnimation);
    }

    /**
     * Plays the clouds back out with no listeners, so nothing follows these animations. Pink
     * clouds 3 and 4 and both white clouds get a reverse animation; pink clouds 1 and 2 do not.
     */
    private void startCloudReverseTranslateAnimation() {
        //粉云第三块云逆向
        Animation cloud3ReverseAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.super_gift_right_reverse_translate_anim);
        getPinkCloudView().cloudImage3.startAnimation(cloud3ReverseAnimation);
        //粉云第四块云逆向
        Animation cloud4ReverseAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.super_gift_left_reverse_translate_anim);
        getPinkCloudView().cloudImage4.startAnimation(cloud4ReverseAnimation);

        //白云第一块云逆向
        Animation whiteCloud1ReverseAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.super_gift_left_reverse_translate_anim);
        getWhiteCloudView().cloudImage1.startAnimation(whiteCloud1ReverseAnimation);
        //白云第二块云逆向
        Animation whiteCloud2ReverseAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.super_gift_right_reverse_translate_anim);
        getWhiteCloudView().cloudImage2.startAnimation(whiteCloud2ReverseAnimation);
    }

    /**
     * Hiding tears down every stage, while showing adds nothing extra, so a new run needs another
     * showEffect call.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility != View.VISIBLE) {
            // Removes the pending 500 ms run so that clouds 3 and 4 cannot start after the view is
            // hidden.
            handler.removeCallbacksAndMessages(null);
            // Each piece is cleared and set INVISIBLE, so the next showEffect begins from hidden
            // views that the start listeners reveal again.
            if (viewDataBindingMap.get("pink_cloud_view") != null) {//第一阶段
                getPinkCloudView().cloudImage1.clearAnimation();
                getPinkCloudView().cloudImage1.setVisibility(View.INVISIBLE);

                getPinkCloudView().cloudImage2.clearAnimation();
                getPinkCloudView().cloudImage2.setVisibility(View.INVISIBLE);

                getPinkCloudView().cloudImage3.clearAnimation();
                getPinkCloudView().cloudImage3.setVisibility(View.INVISIBLE);

                getPinkCloudView().cloudImage4.clearAnimation();
                getPinkCloudView().cloudImage4.setVisibility(View.INVISIBLE);
            }
            if (viewDataBindingMap.get("white_cloud_view") != null) { //第二阶段
                getWhiteCloudView().cloudImage1.clearAnimation();
                getWhiteCloudView().cloudImage1.setVisibility(View.INVISIBLE);

                getWhiteCloudView().cloudImage2.clearAnimation();
                getWhiteCloudView().cloudImage2.setVisibility(View.INVISIBLE);
            }

            // The light beams belong to the root binding, so they are reset without a map check.
            binding.lightBeam1.clearAnimation();//第三阶段
            binding.lightBeam1.setVisibility(View.INVISIBLE);

            binding.lightBeam2.clearAnimation();
            binding.lightBeam2.setVisibility(View.INVISIBLE);

            if (viewDataBindingMap.get("castle_view") != null) { //第四阶段
                getCastleView().castleImage.clearAnimation();
                getCastleView().castleImage.setVisibility(View.INVISIBLE);
            }

            // Stops the star effect that was started together with the beams.
            binding.starView.stopEffect();//第五阶段
        }
    }

    /**
     * 动画监听
     */
    private class ViewAnimationListener implements Animation.AnimationListener{

        /**
         * View revealed when the animation starts; its id also decides whether the end triggers
         * the final stages.
         */
        private View view;

        public ViewAnimationListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            if (view != null) view.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Only the castle's animation (id R.id.castle) fires the final stages, and only while
            // VISIBLE; for any other view the end is ignored. The beams, the star effect (given
            // null) and the cloud reversal then start together.
            if (view != null && view.getId() == R.id.castle && getVisibility() == View.VISIBLE) {
                //第三阶段动画，光线旋转
                startLightBeamAnimation();
                //第五阶段动画，星星特效
                binding.starView.showEffect(null);
                //执行所有云的逆向平移动画
                startCloudReverseTranslateAnimation();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
}
