/*
 * A voice-message bubble that plays a recording from a url and animates its icons while it plays.
 * A click first checks the live group float and the mic restrictions, mutes the live video float's
 * remote audio, then calls playAudio. playAudio toggles playback using an audio_playing flag that
 * is read and written through PrefUtils rather than held in a field. The player's callbacks drive
 * the rest: onPrepared starts playback and the icon animation, while completion, error and
 * onMediaStop reset the flag and set end, which stops the animation loop at its next step. setType
 * chooses the side and which duration label is shown.
 */
package com.daltavia.ui.message.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.iyidui.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.live.member.DorraVexManager;

import live.group.tag.SyriVelFloatManager;

import app.common2.ToastUtil;

import app.liveroom.LiveBlockType;

import app.liveroom.LiveRestrictedType;

import app.live.floating.LiveVideoFloatManager;

import app.misc.RingtonePlayer;

import app.util5.PrefUtils;
import app.util5.LogHelperKt;

public class AudioView extends LinearLayout implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    private LinearLayout root;
    private ImageView icon;
    private ImageView icon_1st;
    private ImageView icon_2st;
    /**
     * Holds the icons in animation order by index; startAnimation only ever uses indexes 0 and 1.
     */
    private ImageView[] imageViews;
    private RingtonePlayer mMediaPlayer;
    private TextView leftDuration;
    private TextView rightDuration;
    private String url;
    private int totalDuration;
    private PlayerListener mListener;
    private final String TAG = AudioView.class.getSimpleName();
    /**
     * True when no playback is running; startAnimation checks it at each animation end to decide
     * whether to continue the loop.
     */
    private boolean end = true;

    public AudioView(Context context) {
        super(context);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.daltavia_item_audio_view, this);
        root = (LinearLayout) findViewById(R.id.audio_root);
        icon = (ImageView) findViewById(R.id.audio_item_icon);
        icon_1st = (ImageView) findViewById(R.id.audio_item_first_icon);
        icon_2st = (ImageView) findViewById(R.id.audio_item_second_icon);
        imageViews = new ImageView[]{icon, icon_1st, icon_2st};
        leftDuration = (TextView) findViewById(R.id.tv_audio_item_left_duration);
        rightDuration = (TextView) findViewById(R.id.tv_audio_item_right_duration);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each early return still reports the click to the analytics helper, so every path
                // out of onClick is tracked.
                if (SyriVelFloatManager.INSTANCE.isFloatVisible()) {
                    ToastUtil.showText(getContext().getString(R.string.live_group_living_cannot_use_audio));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // Playback is blocked when either DorraVexManager check returns true.
                if (DorraVexManager.INSTANCE.interceptMic(LiveBlockType.USE_MIC, null, null)
                        || DorraVexManager.INSTANCE.interceptUnmic(LiveRestrictedType.USE_MIC, null)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                //当点击的时候，静音一下，因为当前直播悬浮窗也是使用了声音
                if (LiveVideoFloatManager.INSTANCE.isVisible()) {
                    LiveVideoFloatManager.INSTANCE.setRemoteAudioMuted(true);
                }
                playAudio();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Toggles playback based on the shared flag. If the flag is set and the player is playing, it
     * stops and clears the flag. If the flag is set but the player is not playing, it resets
     * through setViewDefault. If the flag is unset, it loads url and prepares asynchronously, and
     * playback starts in onPrepared.
     */
    private void playAudio() {
        LogHelperKt.logDebug(TAG, "playAudio :: has playing = " + PrefUtils.getBooleanWithDefault(getContext(), "audio_playing", false));
        if (PrefUtils.getBooleanWithDefault(getContext(), "audio_playing", false)) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
                PrefUtils.commitBoolean(getContext(), "audio_playing", false);
            } else {
                setViewDefault();
            }
        } else {
            try {
                // On an IOException the method returns before setting the flag, so a later click
                // tries again from the unset branch.
                mMediaPlayer.setDataSource(url);
            } catch (java.io.IOException e) {
                LogHelperKt.logWarning(TAG, "playAudio :: " + e.getMessage());
                return;
            }
            mMediaPlayer.prepareAsync();
            // The flag is set as soon as preparation is requested, before playback has begun.
            PrefUtils.commitBoolean(getContext(), "audio_playing", true);
        }
    }



    @Override
    public void setVisibility(int visibility) {
        // Hiding the view clears both duration labels before the visibility change is applied.
        if (visibility != VISIBLE) {
            leftDuration.setText("");
            rightDuration.setText("");
        }
        super.setVisibility(visibility);
    }

    public void setMediaPlayer(RingtonePlayer mediaPlayer) {
        LogHelperKt.logDebug(TAG, "setMediaPlayer: " + mediaPlayer);
    }

    /**
     * Fills both labels with whole seconds and a trailing quote, while 0 or less leaves them
     * empty. setType empties both labels, so it must run before this call for the text to stay.
     */
    public void setAudioDuration(int seconds) {
        String duration = "";
        if (seconds > 0) {
            duration = seconds + " \"";
        }
        leftDuration.setText(duration);
        rightDuration.setText(duration);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Left messages show left-facing icons, left gravity and the right duration label; any other
     * side mirrors this and shows the left label.
     */
    public void setType(MsgItem.Side side) {
        if (side == MsgItem.Side.Left) {
            icon.setImageResource(R.drawable.daltavia_icon_audio_left);
            icon_1st.setImageResource(R.drawable.daltavia_icon_audio_left_1st);
            icon_2st.setImageResource(R.drawable.daltavia_icon_audio_left_2st);
            root.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            leftDuration.setText("");
            leftDuration.setVisibility(View.GONE);
            rightDuration.setText("");
            rightDuration.setVisibility(View.VISIBLE);
        } else {
            icon.setImageResource(R.drawable.daltavia_icon_audio_right);
            icon_1st.setImageResource(R.drawable.daltavia_icon_audio_right_1st);
            icon_2st.setImageResource(R.drawable.daltavia_icon_audio_right_2st);
            root.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            rightDuration.setText("");
            rightDuration.setVisibility(View.GONE);
            leftDuration.setText("");
            leftDuration.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        LogHelperKt.logDebug(TAG, "onCompletion :: ");
        setViewDefault();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        ToastUtil.showText("播放失败");
        PrefUtils.commitBoolean(getContext(), "audio_playing", false);
        end = true;
        return false;
    }

    /**
     * Shared reset used by completion, onMediaStop and the flag-set-but-idle branch of playAudio:
     * it clears the flag, notifies the listener, sets end and shows the live video float again.
     */
    private void setViewDefault() {
        PrefUtils.commitBoolean(getContext(), "audio_playing", false);
        if (mListener != null) {
            mListener.onStop();
        }
        end = true;
        //设置无音频消息的时候，允许悬浮窗的声音正常播放
        LiveVideoFloatManager.INSTANCE.show();
    }

    /**
     * Entry point for callers to reset this view when playback is stopped from outside.
     */
    public void onMediaStop() {
        LogHelperKt.logDebug(TAG, "onMediaStop :: ");
        setViewDefault();
    }

    /**
     * Loops a fade animation across the icons. Index 0 animates the first icon and its end calls
     * index 1, whose end hides the first and third icons and calls index 2, which wraps to 0. When
     * end is true at an animation end, all three icons are made visible and the loop stops.
     */
    private void startAnimation(final int index) {
        final int currentIndex = index > 1 ? 0 : index;
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.daltavia_audio_alpha_anim);
        // imageViews is filled in init with the three icons.
        imageViews[currentIndex].startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                imageViews[currentIndex].setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageViews[currentIndex].clearAnimation();
                if (end) {
                    icon.setVisibility(VISIBLE);
                    icon_1st.setVisibility(VISIBLE);
                    icon_2st.setVisibility(VISIBLE);
                } else {
                    if (currentIndex == 1) {
                        icon_2st.setVisibility(INVISIBLE);
                        icon.setVisibility(INVISIBLE);
                    }
                    startAnimation(currentIndex + 1);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        LogHelperKt.logDebug(TAG, "onPrepared :: ");
        mMediaPlayer.start();
        end = false;
        startAnimation(0);
        LiveVideoFloatManager.INSTANCE.setRemoteAudioMuted(true);
    }

    /**
     * Called from setViewDefault each time this view resets.
     */
    public interface PlayerListener {
        void onStop();
    }

    public void setAudioPlayerListener(PlayerListener listener) {
        mListener = listener;
    }

    /**
     * Every constructor calls init, so the layout and click handling exist however the view is
     * built.
     */
    public AudioView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public AudioView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public AudioView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }
}
