/*
 * Shows a draggable floating card on the home screen that lists live status entries fetched from
 * the API, with an avatar pager that pages on its own. setView starts a request in
 * getEvvaNixMoment. Its response fills evvaNixMomentList, updates the texts through
 * notifyViewSetData, and then calls showView or hideView depending on the list and the shouldShow
 * flag. Showing, hiding, dragging and sliding all publish the pager's screen position to
 * BaseLiveInviteDialog, or its default location while the card is hidden. A Timer running
 * AutoScrollTask pages the avatars, and a separate animator set folds the card down to avatar
 * width and restores it two seconds after a drag ends or an expand is requested.
 */
package com.daltavia.ui.home.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.databinding.DataBindingUtil;

import app.analytics2.SensorsTracker;
import app.configure.UIConfigureManager;
import app.InviteDialogGuard;
import app.util5.LogHelperKt;
import app.util5.PrefUtils;

import api.ApiManager;

import cn.iyidui.R;

import com.daltavia.common.utils.ActivityUtils;
import com.daltavia.common.utils.DisplayUtils;
import com.daltavia.core.uikit.view.configure_ui.bean.ConfigureTextInfo;
import com.daltavia.ui.home.EvvaNixMomentActivity;
import com.daltavia.ui.live.video.BaseLiveInviteDialog;
import com.daltavia.ui.me.bean.LiveStatus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.daltavia.databinding.DaltaviaViewVideoFloatViewBinding;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The card itself lives in the inflated binding's rootLayout; this outer layout is the part that
 * is dragged and snapped to the screen edge.
 */
public class VideoFloatView extends LinearLayout {
    private final String TAG = VideoFloatView.class.getSimpleName();
    /**
     * Offsets between the view's position and the finger's raw position, captured on ACTION_DOWN
     * so that a drag keeps the finger at the same spot on the card.
     */
    public float dX;
    public float dY;
    public int lastAction;
    /**
     * Fallback screen size in pixels; init replaces it from preferences, and handleTouch uses it
     * to clamp drags and to pick the snap target.
     */
    private int width = 480;
    private int height = 800;
    private List<LiveStatus> evvaNixMomentList = new ArrayList();
    private int statusBarHeight;
    /**
     * Set by setView and showView and cleared by hideView; a finished response only shows the card
     * while it is true, and the slide-out listener aborts the hide when it has turned true again.
     */
    private boolean shouldShow = false;
    private DaltaviaViewVideoFloatViewBinding self;
    private final int viewWidth = DisplayUtils.dp2px(148f);
    private final int avatarWidth = DisplayUtils.dp2px(48f);
    private AvatarViewPagerAdapter avatarViewPagerAdapter;
    private int foldWidth = DisplayUtils.dp2px(8f);
    /**
     * Raw pixels, not dp, unlike the other widths; it is subtracted from the snap target in
     * handleTouch.
     */
    private int margin = 8;
    private Animation outAnimation;
    private Handler handler = new Handler();

    public float startRawX;
    public float startRawY;

    private Timer timer;

    private ObjectAnimator mInteractViewStateAnimator;
    private final AnimatorSet mAnimatorSet = new AnimatorSet();
    private static final int STATE_EXPAND = 0;
    private static final int STATE_FOLD = 1;
    private static final long ANIMA_DURATION = 250;
    private Runnable mReverseAnimatorRunnable;
    /**
     * True while the card is at full width; foldViewImmediately clears it and
     * mReverseAnimatorRunnable sets it back after reversing the shrink.
     */
    private Boolean isExpand = true;
    /**
     * -1 means not yet captured; the first fold frame reads the current layout width so that every
     * later fold and reverse computes from that same base.
     */
    private long baseLayoutWidth = -1;
    private int friendNum = 0;
    private String uiConfigKey = "home_video_float_view";

    private int mCurExposeTabId;
    private int mCurExposeSecondTabId;
    private int mTabCupidCount;

    public boolean isMiniStatus = false;

    /**
     * Clears the mini flag and slides the card back from the side with animToSide(false).
     */
    private Runnable mRunnable = () -> {
        isMiniStatus = false;
        animToSide(false);
    };

    public VideoFloatView(Context context) {
        super(context);
        init(context);
    }

    public VideoFloatView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoFloatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi
    public VideoFloatView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * The binding is inflated with attachToRoot false and added explicitly by addView; it must
     * exist before the animator setup and refreshConfigUI, because both read self.
     */
    private void init(Context context) {
        this.self = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.daltavia_view_video_float_view, this, false);
        // Screen metrics come from preferences rather than the display; if a key is missing, the
        // 480 by 800 defaults and a status bar height of 0 are used.
        this.width = PrefUtils.getIntWithDefault(context, "screen_width", 480);
        this.height = PrefUtils.getIntWithDefault(context, "screen_height", 800);
        this.statusBarHeight = PrefUtils.getIntWithDefault(context, "statusbar_height", 0);
        InviteDialogGuard.resetGotEvvaNixMomentTime();
        // The card starts hidden and the published location starts at the default, so nothing
        // points at the card until showView runs.
        this.self.rootLayout.setVisibility(View.GONE);
        BaseLiveInviteDialog.Companion.setFloatViewLocation(BaseLiveInviteDialog.Companion.getDefaultLocation(), BaseLiveInviteDialog.Companion.getDefaultLocation());
        avatarViewPagerAdapter = new AvatarViewPagerAdapter(getContext(), self.avatarViewPager, evvaNixMomentList);
        self.avatarViewPager.setAdapter(avatarViewPagerAdapter);
        addView(self.getRoot());
        initInteractViewStateAnimator();

        refreshConfigUI();
    }

    /**
     * Builds the fold animation, which shrinks rootLayout and then shakes it, plus the runnable
     * that undoes the shrink.
     */
    private void initInteractViewStateAnimator() {
        mInteractViewStateAnimator = new ObjectAnimator();
        mInteractViewStateAnimator.setInterpolator(new DecelerateInterpolator());
        // No target property is set; only the animated fraction is read, in the update listener
        // below.
        mInteractViewStateAnimator.setFloatValues(1.0f);
        mInteractViewStateAnimator.setDuration(250);
        mInteractViewStateAnimator.addUpdateListener(animation -> {
            if (baseLayoutWidth == -1) {
                baseLayoutWidth = self.rootLayout.getLayoutParams().width;
            }

            ViewGroup.LayoutParams layoutParams = self.rootLayout.getLayoutParams();
            // Shrinks the width linearly by up to viewWidth minus avatarWidth, which is 148dp
            // minus 48dp, or 100dp. At fraction 0.5 the width is base minus 50dp, and at 1 only
            // the avatar-sized remainder is left. Reversing runs the same formula back to the base
            // width.
            layoutParams.width = (int) (baseLayoutWidth - (viewWidth - avatarWidth) * animation.getAnimatedFraction());
            self.rootLayout.setLayoutParams(layoutParams);
        });
        // After the shrink, a 300 ms nudge of 8 px to the left and back, played in sequence by
        // mAnimatorSet.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(self.rootLayout, "translationX", 0, -8, 0)
                .setDuration(300);
        mAnimatorSet.playSequentially(mInteractViewStateAnimator, objectAnimator);

        // Posted with a delay by the touch and expand paths; it reverses only the shrink animator
        // and does nothing if the card is already expanded.
        mReverseAnimatorRunnable = () -> {
            if (!isExpand) {
                mInteractViewStateAnimator.reverse();
                isExpand = true;
            }
        };
    }

    /**
     * Slides rootLayout with an overshoot. With isSide true it first moves to 100dp plus
     * foldWidth, which is 108dp, then settles at 100dp. Otherwise it moves to minus 8dp, then
     * settles at 0.
     */
    private void animToSide(boolean isSide) {
        final float[] x = {isSide ? viewWidth - avatarWidth + foldWidth : -foldWidth};
        // When sliding back, the side badge background and the count text are removed before the
        // move starts.
        if (!isSide) {
            self.layoutAvatar.setBackgroundResource(0);
            self.rootLayout.setBackgroundResource(R.drawable.daltavia_img_blind_date_float_bg_new);
            self.textCounts.setVisibility(View.GONE);
        }
        self.rootLayout.animate().setInterpolator(new DecelerateInterpolator()).setDuration(ANIMA_DURATION).x(x[0]).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isSide) {
                    self.layoutAvatar.setBackgroundResource(R.drawable.icon_blind_moment_avatar_bg);
                    self.rootLayout.setBackgroundResource(0);
                    self.textCounts.setVisibility(View.VISIBLE);
                    // The badge caps the count display: 150 entries show as "99+", and 7 show as
                    // "7".
                    String text = evvaNixMomentList.size() > 99 ? "99+" : (evvaNixMomentList.size() + "");
                    self.textCounts.setText(text);
                }
                // The location is read after the slide ends, so the published position matches
                // where the pager finally rests.
                int[] position = new int[2];
                findViewById(R.id.avatarViewPager).getLocationOnScreen(position);
                BaseLiveInviteDialog.Companion.setFloatViewLocation(position[0], position[1]);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).start();

        if (handler != null) {
            // The settle step is delayed by exactly ANIMA_DURATION so that it starts as the first
            // slide finishes; destroy removes it through handler.
            handler.postDelayed(() -> {
                if (isSide) {
                    /** wrinkle View. */
                    self.rootLayout.animate().setInterpolator(new DecelerateInterpolator()).setDuration(150).x(viewWidth - avatarWidth).start();
                } else {
                    /** stretch View. */
                    self.rootLayout.animate().setInterpolator(new DecelerateInterpolator()).setDuration(150).x(0).start();
                }
            }, ANIMA_DURATION);
        }
    }

    /**
     * Only one request runs at a time. requestEnd is false while a call is in flight, so repeated
     * setView calls during that time are dropped.
     */
    private void getEvvaNixMoment(final Context context) {
        if (!requestEnd) {
            return;
        }
        requestEnd = false;
        Call<List<LiveStatus>> getEvvaNixMoment = ApiManager.getInstance().getLiveStatusList(1, false, "");
        getEvvaNixMoment.enqueue(new Callback<List<LiveStatus>>() {
            @Override
            public void onResponse(Call<List<LiveStatus>> call, Response<List<LiveStatus>> response) {
                // The flag is reset before the context check, so a response that arrives after the
                // context is gone still lets the next call through.
                requestEnd = true;
                if (!ActivityUtils.isContextValid(context)) return;
                if (response.isSuccessful()) {
                    // The list is replaced rather than merged, and the adapter shares this same
                    // list instance from init.
                    evvaNixMomentList.clear();
                    evvaNixMomentList.addAll(response.body());
                    notifyViewSetData(context);

                    // An empty result always hides the card; a non-empty one shows it only if no
                    // hideView has cleared shouldShow since the last show request.
                    if (evvaNixMomentList.isEmpty()) {
                        hideView();
                    } else if (shouldShow) {
                        showView();
                    }
                } else {
                    LogHelperKt.logWarning(TAG, "EvvaNixMomentFloatView -> getEvvaNixMoment :: onResponse :: error body = " + ApiManager.getErrorMessage(getContext(), response));
                }
            }

            @Override
            public void onFailure(Call<List<LiveStatus>> call, Throwable t) {
                requestEnd = true;
                if (!ActivityUtils.isContextValid(context)) return;
                LogHelperKt.logWarning(TAG, "EvvaNixMomentFloatView -> getEvvaNixMoment :: onFailure :: message = " + t.getMessage());
            }
        });
    }

    private boolean isShowing;

    /**
     * True only when the last show or hide left the flag set and this view is also visible.
     */
    public boolean isShowing() {
        return isShowing && getVisibility() == VISIBLE;
    }

    /**
     * 相亲脚印请求是否已结束
     */
    private boolean requestEnd = true;

    /**
     * Records the tab ids used for exposure reporting. When InviteDialogGuard reports its limit,
     * no request is made, and the exposure is only re-reported if the card is already on screen.
     */
    public void setView(final Context context, final int reportTabId, final int secondTabId) {
        shouldShow = true;

        mCurExposeTabId = reportTabId;
        mCurExposeSecondTabId = secondTabId;

        if (!InviteDialogGuard.inGetEvvaNixMomentLimit()) {
            getEvvaNixMoment(context);
        } else {
            if (getVisibility() == VISIBLE && self.rootLayout.getVisibility() == VISIBLE) {
                dotExposeShow();
            }
        }
    }

    /**
     * Refreshes the pager, the auto-scroll timer and the texts from evvaNixMomentList; on an empty
     * list it returns early and leaves the earlier texts in place.
     */
    private void notifyViewSetData(final Context context) {
        LogHelperKt.logWarning(TAG, "EvvaNixMomentFloatView -> notifyViewSetData :: evvaNixMomentList size = " + evvaNixMomentList.size());
        if (evvaNixMomentList.size() == 0) {
            return;
        }
        avatarViewPagerAdapter.updateLiveStatus(evvaNixMomentList);
        if (1073741823 - evvaNixMomentList.size() <= 3) {
            int offset = 1073741823 % evvaNixMomentList.size();
        }
        int currentItem = 0;
        // Each refresh returns the pager to item 0.
        self.avatarViewPager.setCurrentItem(currentItem, true);

        // 无缝轮播
        if (timer == null) {
            // A cancelled java.util.Timer cannot schedule new tasks, so the old one is cancelled
            // and replaced instead of reused.
            timer = new Timer();
        } else {
            timer.cancel();
            timer = new Timer();
        }
        // With a single entry the timer is created but nothing is scheduled, so the pager stays
        // still; with more, it advances every 2000 ms after a 2000 ms wait.
        if (evvaNixMomentList.size() > 1) {
            timer.scheduleAtFixedRate(new AutoScrollTask(this), 2000, 2000);
        }
        self.normalTips.setVisibility(VISIBLE);
        self.newmemberTips.setVisibility(GONE);
        String matchStatus = "正在相亲";
        // A positive friend count switches to the friend wording, with the count capped as "99+"
        // above 99. Otherwise a single entry shows only the status text, and several entries use
        // the count format string.
        if(friendNum > 0){
            self.nicknameText.setText("你的好友");
            String friendStr = String.valueOf(friendNum);
            if(friendNum > 99 ){
                friendStr = "99+";
            }
            self.evvaNixCountText.setText(getContext().getString(R.string.blind_date_moment_count2, friendStr, matchStatus));
        }else{
            self.nicknameText.setText("与你匹配的");
            self.evvaNixCountText.setText(evvaNixMomentList.size() == 1 ? matchStatus : getContext().getString(R.string.blind_date_moment_count, evvaNixMomentList.size(), matchStatus));
        }

        // Tapping the card opens the moment activity from the context given to setView.
        self.getRoot().setOnClickListener(v -> {
            LogHelperKt.logWarning(TAG, "EvvaNixMomentFloatView -> notifyViewSetData :: onClick ::");
            SensorsTracker.INSTANCE.trackViewWithTitle(SensorsTracker.INSTANCE.getCurrentPageName(), "好友脚印");
            context.startActivity(new Intent(context, EvvaNixMomentActivity.class));
        });
    }

    /**
     * If the card is already visible, this only republishes its position and re-reports exposure.
     * Otherwise it makes the card visible, publishes the position and plays the slide-in.
     */
    public void showView() {
        shouldShow = true;
        View view = findViewById(R.id.avatarViewPager);
        int[] position = new int[2];

        if (self.rootLayout.getVisibility() == VISIBLE) {
            view.getLocationOnScreen(position);
            BaseLiveInviteDialog.Companion.setFloatViewLocation(position[0], position[1]);

            dotExposeShow();

            isShowing = true;
            return;
        }
        self.rootLayout.setVisibility(VISIBLE);
        view.getLocationOnScreen(position);
        BaseLiveInviteDialog.Companion.setFloatViewLocation(position[0], position[1]);
        isShowing = true;
        Animation inAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.mi_right_in);
        self.rootLayout.startAnimation(inAnimation);

        dotExposeShow();
    }

    /**
     * 曝光
     */
    private void dotExposeShow() {
        LogHelperKt.logVerbose(TAG, "dotExpose() .. ");
        LogHelperKt.logVerbose(TAG, "dotExposeShow :: tabId = " + mCurExposeTabId + ", secondTabId = " + mCurExposeSecondTabId);

        if (mCurExposeTabId < 0 || mCurExposeTabId > 1 || mCurExposeSecondTabId < 0 || mCurExposeSecondTabId > 3) {
            LogHelperKt.logAssert(TAG, "dotExposeShow :: fail  curExposeTabId = " + mCurExposeTabId + ", curExposeSecondTabId = " + mCurExposeSecondTabId);
            return;
        }

        String target = "交友tab";
        // Tab 0 maps second tabs 0 and 1 to named targets and 2 and 3 to an empty target. For tab
        // 1, second tab 2 depends on mTabCupidCount: 4 gives its own target, 3 keeps the initial
        // target, and any other count gives an empty one; second tab 3 also keeps the initial
        // target.
        if (mCurExposeTabId == 0) {
            if (mCurExposeSecondTabId == 0) {
                target = "首页推荐";
            } else if (mCurExposeSecondTabId == 1) {
                target = "首页同城";
            } else {
                target = "";
            }
        } else if (mCurExposeTabId == 1) {
            if (mCurExposeSecondTabId == 0) {
                target = "相亲tab";
            } else if (mCurExposeSecondTabId == 1) {
                target = "专属tab";
            } else if (mCurExposeSecondTabId == 2) {
                if (mTabCupidCount == 4) {
                    target = "小队tab";
                } else if (mTabCupidCount != 3) {
                    target = "";
                }
            } else if (mCurExposeSecondTabId != 3) {
                target = "";
            }
        } else if (mCurExposeTabId == 3) {
            target = "消息";
        } else {
            target = "";
        }

        // An empty target suppresses the event, so unmapped tab pairs report nothing.
        if (!TextUtils.isEmpty(target)) {
            SensorsTracker.INSTANCE.trackEventWithTarget(target, "与你匹配的人正在相亲");
        }
    }

    /**
     * A card that is already hidden just resets the published location. A visible card slides out,
     * and the hidden state is applied only when the slide-out ends.
     */
    public void hideView() {
        shouldShow = false;
        if (self.rootLayout.getVisibility() != VISIBLE) {
            BaseLiveInviteDialog.Companion.setFloatViewLocation(BaseLiveInviteDialog.Companion.getDefaultLocation(), BaseLiveInviteDialog.Companion.getDefaultLocation());
            isShowing = false;
            return;
        }
        // The slide-out animation and its listener are built once and reused for every later hide.
        if (outAnimation == null) {
            outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.mi_right_out);
            outAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // A showView during the slide-out sets shouldShow again, and this check then
                    // keeps the card visible.
                    if (shouldShow) return;
                    self.rootLayout.setVisibility(GONE);
                    BaseLiveInviteDialog.Companion.setFloatViewLocation(BaseLiveInviteDialog.Companion.getDefaultLocation(), BaseLiveInviteDialog.Companion.getDefaultLocation());
                    isShowing = false;
                    InviteDialogGuard.resetGotEvvaNixMomentTime();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }

        // While a slide-out is already running, a second hide does not restart it.
        if (outAnimation.hasStarted() && !outAnimation.hasEnded()) {
            return;
        }
        self.rootLayout.startAnimation(outAnimation);

        // The timer is cancelled and dropped, so restartTimer does nothing until notifyViewSetData
        // creates a new timer.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void setTabCupidCount(int tabCupidCount) {
        LogHelperKt.logVerbose(TAG, "setTabCupidCount = " + tabCupidCount);
        mTabCupidCount = tabCupidCount;
    }

    /**
     * During the first tab setup, while a request is still pending, only the ids are stored, so
     * the exposure sent after the response uses them. Later calls re-report only when the card is
     * on screen.
     */
    public void onChangeSecondTab(int reportTabId, int secondTabId, boolean init) {
        LogHelperKt.logVerbose(TAG, "onChangeSecondTab :: tabId = " + reportTabId + ", secondTabId = " + secondTabId + ", isInit = " + init);

        // init and not request end , so just only change exposure tabId
        if (init && !requestEnd) {
            mCurExposeTabId = reportTabId;
            mCurExposeSecondTabId = secondTabId;
            return;
        }

        if (getVisibility() == VISIBLE && self.rootLayout.getVisibility() == VISIBLE) {
            LogHelperKt.logVerbose(TAG, "onChangeSecondTab :: isShow out , so just expose ");
            mCurExposeTabId = reportTabId;
            mCurExposeSecondTabId = secondTabId;
            dotExposeShow();
        }
    }

    /**
     * Touches are watched at the intercept stage, so the children still get taps. Returning true
     * after a drag sends ACTION_CANCEL to the children, which suppresses the click.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return handleTouch(ev);
    }

    private boolean handleTouch(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRawX = ev.getRawX();
                startRawY = ev.getRawY();
                // Example: a view at x 300 touched at raw x 350 gives dX = -50; a later move to
                // raw x 400 places the view at x 350.
                dX = getX() - startRawX;
                dY = getY() - startRawY;

                lastAction = MotionEvent.ACTION_DOWN;
                break;
            case MotionEvent.ACTION_MOVE:
                float rawX = ev.getRawX();
                float rawY = ev.getRawY();
                float newX = rawX + dX;
                float newY = rawY + dY;
                ViewPropertyAnimator viewPropertyAnimator = animate();
                // x is clamped to the range 0 to width minus this view's width, and y to the range
                // 0 to height minus its height minus the status bar height, so the card stays on
                // screen.
                if (newX <= 0) {
                    newX = 0;
                } else if (newX > width - getWidth()) {
                    newX = width - getWidth();
                }
                viewPropertyAnimator.x(newX);
                if (newY <= 0) {
                    newY = 0;
                } else if (newY > height - getHeight() - statusBarHeight) {
                    newY = height - getHeight() - statusBarHeight;
                }
                // A zero-duration animation applies the position immediately on each move event.
                viewPropertyAnimator.y(newY).setDuration(0).start();

                /** 如果onTouch操作，则不触发消失逻辑 */

                LogHelperKt.logVerbose(TAG, "move remove runnable");
                if (self.rootLayout.getHandler() != null) {
                    self.rootLayout.getHandler().removeCallbacks(mReverseAnimatorRunnable);
                }

                /** 如果onTouch操作，则不触发弹出互动框 */
                if (Math.abs(startRawX - rawX) > 10 || Math.abs(startRawY - rawY) > 10) {
                    lastAction = MotionEvent.ACTION_MOVE;
                }

                break;
            case MotionEvent.ACTION_UP:
                // The card always snaps to the right edge, keeping margin pixels of gap. An
                // expanded card uses its full width, viewWidth, and a folded one only avatarWidth.
                // For example, with width 480, viewWidth 444 and margin 8, the card snaps to x 28.
                int endGoTo;
                if (isExpand) {
                    endGoTo = width - viewWidth - margin;
                } else {
                    endGoTo = width - avatarWidth - margin;
                }
                LogHelperKt.logVerbose(TAG, "Action up");
                animate().setInterpolator(new DecelerateInterpolator())
                        .setDuration(ANIMA_DURATION - 50)
                        .x(endGoTo)
                        .setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The position is republished only after a real drag, because a
                                // tap does not move the card.
                                if (lastAction == MotionEvent.ACTION_MOVE) {
                                    int[] position = new int[2];
                                    findViewById(R.id.avatarViewPager).getLocationOnScreen(position);
                                    BaseLiveInviteDialog.Companion.setFloatViewLocation(position[0], position[1]);
                                }

                                // Any pending re-expand is replaced, so a folded card expands 2000
                                // ms after the last drag or tap ends.
                                if (self.rootLayout.getHandler() != null) {
                                    self.rootLayout.getHandler().removeCallbacks(mReverseAnimatorRunnable);
                                    self.rootLayout.getHandler().postDelayed(mReverseAnimatorRunnable, 2000);
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        }).start();

                if (lastAction == MotionEvent.ACTION_MOVE) {
                    return true;
                }
                break;
            default:
                return false;
        }
        return false;
    }

    /**
     * Runs the shrink-and-shake only when it is not already running and the card is expanded; it
     * also cancels a pending re-expand so that the fold sticks.
     */
    private void foldViewImmediately() {
        if (!mAnimatorSet.isStarted() && isExpand) {
            isExpand = false;
            mAnimatorSet.start();
            if (self.rootLayout.getHandler() != null) {
                self.rootLayout.getHandler().removeCallbacks(mReverseAnimatorRunnable);
            }
        }

    }

    /**
     * Does not remove an earlier post of the runnable, so two quick expand requests can queue it
     * twice; the isExpand check makes the second run do nothing.
     */
    private void expandViewDelay() {
        LogHelperKt.logVerbose(TAG, "expandViewDelay");
        if (self.rootLayout.getHandler() != null) {
            self.rootLayout.getHandler().postDelayed(mReverseAnimatorRunnable, 2000);
        }
    }

    /**
     * Stops the animations, the delayed settle posts on handler and the timer; callbacks posted on
     * rootLayout's own handler are not touched here.
     */
    public void destroy() {
        clearAnimation();
        if (self != null) {
            self.rootLayout.clearAnimation();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        pauseTimer();
    }

    /**
     * Keeps the cancelled timer reference so that restartTimer can tell that paging was active.
     */
    public void pauseTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Replaces the cancelled timer with a new one only if paging had been set up, and schedules it
     * only when there is more than one entry to page through.
     */
    public void restartTimer() {
        if (timer != null) {
            timer = new Timer();
            if (evvaNixMomentList.size() > 1) {
                timer.scheduleAtFixedRate(new AutoScrollTask(this), 2000, 2000);
            }
        }
    }

    /**
     * Redirects the colour to the inner card, because the outer layout is only the drag container;
     * refreshConfigUI relies on this.
     */
    @Override
    public void setBackgroundColor(@ColorInt int color) {
        self.rootLayout.setNormalBackgroundColor(color);
    }

    @Override
    public void setBackgroundResource(int resid) {
        self.rootLayout.setBackgroundResource(resid);
    }

    public void setTextColor(@ColorInt int color) {
        self.nicknameText.setTextColor(color);
        self.evvaNixCountText.setTextColor(color);
    }

    /**
     * Runs on the timer thread and posts the page change to the UI thread. The weak reference
     * keeps the timer from holding the view alive.
     */
    public static class AutoScrollTask extends TimerTask {
        public WeakReference<VideoFloatView> viewRef;

        public AutoScrollTask(VideoFloatView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            if (viewRef != null && viewRef.get() != null) {
                VideoFloatView view = viewRef.get();
                view.post(() -> {
                    advancePage(view);
                });
            }
        }

        /**
         * Advances one page and stops at index 9999, so long-running paging never goes past that
         * item.
         */
        public static void advancePage(VideoFloatView view) {
            if (view.self.avatarViewPager.getCurrentItem() + 1 < 10000) {
                view.self.avatarViewPager.setCurrentItem(view.self.avatarViewPager.getCurrentItem() + 1);
            }
        }
    }

    /**
     * Applies the remotely configured background and text colours stored under uiConfigKey. Any
     * exception is logged and swallowed, so bad configuration never breaks construction.
     */
    private void refreshConfigUI() {
        try {
            ConfigureTextInfo textInfo = UIConfigureManager.getInstance().getTextInfo(uiConfigKey);
            if (textInfo != null) {
                String bgColor = textInfo.getBgcolor();
                String textColor = textInfo.getColor();

                LogHelperKt.logWarning(TAG, "refreshConfigUI:: config bgColor=" + bgColor + ",color=" + textColor);

                // Only #RRGGBB or #RGB strings are passed to Color.parseColor; anything else keeps
                // the layout colour.
                // Color.parseColor reads no 3-digit form, so "#fff" is spelled out as "#ffffff".
                if (verifyColor(bgColor)) {
                    setBackgroundColor(Color.parseColor(bgColor.length() == 4 ? bgColor.replaceAll("([0-9a-fA-F])", "$1$1") : bgColor));
                }

                if (verifyColor(textColor)) {
                    setTextColor(Color.parseColor(textColor.length() == 4 ? textColor.replaceAll("([0-9a-fA-F])", "$1$1") : textColor));
                }
            } else {
                LogHelperKt.logWarning(TAG, "refreshConfigUI:: config is null");
            }
        } catch (Exception e) {
            LogHelperKt.logDebug(TAG, "refreshConfigUI:: error= " + e.getMessage());
        }
    }

    /**
     * Accepts only a '#' followed by exactly 6 or 3 hex digits; null, 8-digit alpha forms and
     * colour names are rejected and logged.
     */
    private boolean verifyColor(String color) {
        boolean isCorrect = color != null && color.matches("^#([0-9a-fA-F]{6}|[0-9a-fA-F]{3})$");
        if (!isCorrect) {
            LogHelperKt.logDebug(TAG, "verifyColor:: color=" + color + " is wrong");
        }

        return isCorrect;
    }

    /**
     * Passes the state code straight to interactViewState.
     */
    public void showMiniView(int mi) {
        interactViewState(mi);
    }

    /**
     * State 0 schedules a re-expand after 2000 ms, state 1 folds immediately, and any other value
     * is ignored.
     */
    public void interactViewState(int state) {
        switch (state) {
            case STATE_EXPAND:
                expandViewDelay();
                break;
            case STATE_FOLD:
                foldViewImmediately();
                break;
            default:

                break;

        }
    }
}
