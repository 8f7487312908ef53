/*
 * Draws a pulsing ripple of filled circles centered in the view. Each circle grows from
 * mInitialRadius to mMaxRadius and fades out over mDuration milliseconds. start() sets mIsRunning
 * and runs mCreateCircle, which adds a WaveCircle through newCircle and reposts itself every
 * mSpeed ms. onDraw paints each circle younger than mDuration, with radius and alpha taken from
 * mInterpolator, drops older ones, and redraws every 10 ms while any remain. stop() empties the
 * list and cancels the pending callback; it runs on detach, when the window is hidden with
 * autoPlay on, and once mDestroyDuration has passed since construction.
 */
package com.daltavia.core.uikit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UiKitWaveView extends View {
    private float mInitialRadius;// 最开始显示的半径
    private boolean mInitialRadiusSet;
    private float mMaxRadiusRate;// 最大半径占宽高较小值一半的比例
    private float mMaxRadius;
    private boolean mMaxRadiusSet;// 最大半径可能由用户设定 如果设定了 优先级比rate 高
    private long mDuration;// 波纹从出现到完全消失的持续时间 也就是每个 WaveCircle 的展示时间
    private int mAlphaDiffValue;// 同一时刻Circle的透明度不一样 这个值用于设置两个不同circle之间透明度的差值
    private int mSpeed;// 每次产生波纹的动画间隔
    private float mDestroyDuration;// 展示时间 0 则不会终止
    private Interpolator mInterpolator;// 用于波纹扩散变化的插值器
    /**
     * Set once in init() from the constructor and never reset, so the mDestroyDuration limit
     * counts from creation, not from the latest start().
     */
    private long mFirstCreateTime;// view 创建的时间
    private List<WaveCircle> mCircleList;// 保存当前需要绘制的WaveCircle列表
    private Paint mPaint;// 画笔
    private boolean mIsRunning;// 标记当前动画的状态
    private boolean autoPlay;
    private long mLastCreateTime;

    public UiKitWaveView(Context context) {
        this(context, null);

        init();
    }

    public UiKitWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInitialRadius = 0.7f;
        mMaxRadiusRate = 1.0f;
        mMaxRadius = 1f;
        mDuration = 2000;
        mSpeed = 400;
        mDestroyDuration = 0;
        mInterpolator = new LinearInterpolator();
        mCircleList = new ArrayList<>();// 用于管理 Circle
        autoPlay = true;
        mAlphaDiffValue = 0;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        setStyle(Paint.Style.FILL);

        init();
    }

    private void init() {
        mFirstCreateTime = System.currentTimeMillis();
    }

    // 每隔一段时间 创建一个circle
    private Runnable mCreateCircle = new Runnable() {
        @Override
        public void run() {
            // A zero mDestroyDuration means run forever. Otherwise, once the time since
            // construction reaches it, any later run stops instead of adding a circle, including a
            // run from start().
            if (mDestroyDuration != 0 && System.currentTimeMillis() - mFirstCreateTime >= mDestroyDuration) {
                UiKitWaveView.this.stop();// 优雅的关闭
            } else {
                if (mIsRunning) {// isRunning 未关闭
                    newCircle();
                    // 延迟 speed 后 回调 run
                    postDelayed(mCreateCircle, mSpeed);
                }
            }
        }
    };

    // 保证 start() 后才会启动 createCircle
    public void start() {
        if (!mIsRunning) {
            mIsRunning = true; // 标记 run 状态
            // Runs synchronously so the first circle appears at once rather than after mSpeed.
            mCreateCircle.run();
        }
    }

    // stop后直接将保存 circle 的容器清空 并移除创建 circle 的回调
    public void stop() {
        mIsRunning = false;
        try {
            mCircleList.clear();
            removeCallbacks(mCreateCircle); // 终止动画执行
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 创建新的 WaveCircle 并加入list 触发 onDraw
    private void newCircle() {
        long l = System.currentTimeMillis();
        // Skips creation when less than mSpeed ms have passed since the last circle; e.g. stop()
        // then start() 100 ms later with mSpeed 400 adds nothing on that run, though the runnable
        // still reposts itself.
        if (l - mLastCreateTime < mSpeed) {
            return;
        }
        WaveCircle circle = new WaveCircle();
        mCircleList.add(circle);
        invalidate();

        mLastCreateTime = l;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    public void onDraw(Canvas canvas) {

        Iterator<WaveCircle> iterator = mCircleList.iterator();
        // 杜绝使用foreach 防止在迭代时修改元素
        while (iterator.hasNext()) {
            WaveCircle circle = iterator.next();
            // A circle is kept only while its age is under mDuration, so percent in WaveCircle
            // stays below 1 for every circle drawn.
            if (circle != null && System.currentTimeMillis() - WaveCircle.getCreateTime(circle) < mDuration) {
                mPaint.setAlpha(circle.getAlpha() + mAlphaDiffValue);
                // 根据 最新的 WaveCircle 相关信息画出当前园
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, circle.getRadius(), mPaint);
            } else {
                iterator.remove();
            }
        }

        if (mCircleList.size() > 0) {// 如果有Circle 重绘 invoke ~onDraw
            // Roughly 100 frames per second; the loop ends by itself once every circle has expired
            // and the list is empty.
            postInvalidateDelayed(10);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (!mMaxRadiusSet) {
            // Only derived when no explicit max radius was given; e.g. w 300, h 200, rate 1.0
            // gives 200 * 1.0 / 2 = 100 px.
            mMaxRadius = Math.min(w, h) * mMaxRadiusRate / 2;
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        if (!autoPlay) {
            return;
        }
        if (visibility == View.VISIBLE) {// 可见
            if (getVisibility() == View.VISIBLE) {
                // Overrides any speed set earlier, so each time the window becomes visible circles
                // are spawned every 800 ms.
                setSpeed(800);
                start();
            } else {
                stop();
            }
        } else {
            stop();
        }
    }

    // 设置透明度差值
    public void setAlphaDiffValue(int value) {
        mAlphaDiffValue = value;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    // 以下都是些 sett 用于设置 view 属性

    public void setColor(int color) { mPaint.setColor(color); }

    public void setDestroyDuration(float destroyDuration) {
        mDestroyDuration = destroyDuration;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public int getInitialRadius() {
        return (int) mInitialRadius;
    }

    public void setInitialRadius(int radius) {
        setInitialRadius((float) radius);
    }

    public void setInitialRadius(float radius) {
        mInitialRadius = radius;
        // The initial radius is clamped to mMaxRadius only when the max was set explicitly; a max
        // derived in onSizeChanged does not clamp it.
        if (mMaxRadiusSet) {
            if (mMaxRadius < radius) {
                mInitialRadius = mMaxRadius;
            }
        }
        mInitialRadiusSet = true;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
        // A null interpolator falls back to linear so WaveCircle never calls through null.
        if (interpolator == null) {
            mInterpolator = new LinearInterpolator();
        }
    }

    public void setMaxRadius(float radius) {
        mMaxRadius = radius;
        mMaxRadiusSet = true;
    }

    public void setMaxRadiusRate(float maxRadiusRate) {
        // Takes effect only at the next onSizeChanged, and only if setMaxRadius was never called.
        mMaxRadiusRate = maxRadiusRate;
    }

    public void setSpeed(int speed) {
        mSpeed = speed;
    }

    public void setStyle(Paint.Style style) {
        mPaint.setStyle(style);
    }

    // 用于保存当前 Wave 动画的info 并通过其管理动画
    public class WaveCircle {
        public long createTime;// 创建时间 mDuration停留时间

        public WaveCircle() {
            createTime = System.currentTimeMillis();
        }

        public static long getCreateTime(WaveCircle waveCircle) {
            return waveCircle.createTime;
        }

        // 根据画圆的时间 进行插值 动态调整 透明度效果
        public int getAlpha() {
            float percent = (System.currentTimeMillis() - createTime) * 1.0f / mDuration;
            // Alpha runs from 255 down toward 0; with the linear default at 1000 ms of a 2000 ms
            // duration, 255 * (1 - 0.5) = 127.5, truncated to 127.
            return (int) (255 * (1 - mInterpolator.getInterpolation(percent)));
        }

        // 根据画圆的时间 进行插值 动态调整 半径大小
        public float getRadius() {
            float percent = (System.currentTimeMillis() - createTime) * 1.0f / mDuration;
            // Linear example with the default initial 0.7 and a computed max of 100 at half the
            // duration: 0.7 + 0.5 * (100 - 0.7) = 50.35.
            return mInitialRadius + mInterpolator.getInterpolation(percent) * (mMaxRadius - mInitialRadius);
        }
    }
}
