/*
 * Shows an elapsed-call clock and consumption hint texts for a live video room. init inflates the
 * layout, caches the current member and two configuration objects from preferences, and builds a
 * runnable that redraws the clock each second from startCallTimeMills. refreshView chooses which
 * layouts are visible: private call, the current member among the room's invitees, or neither. It
 * starts the clock whenever the clock text still equals 00:00. setConsumeDesc and
 * showExperienceCardTips fill the consume description, and refreshView and setConsumeDesc later
 * show or hide it by whether it is empty. stopTimer writes 00:00 back, so the next refresh can
 * restart the clock.
 */
package com.daltavia.ui.live.video.widget.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import cn.iyidui.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.daltavia.common.utils.DisplayUtils;
import com.daltavia.model.config.ConfigurationModel;
import com.daltavia.model.config.V3Configuration;
import com.daltavia.model.ext.ExtCurrentMember;
import com.daltavia.model.ext.ExtVideoRoomKt;
import com.daltavia.model.live.custom.CustomMsg;
import com.daltavia.model.live.custom.CustomMsgType;
import com.daltavia.ui.live.video.bean.VideoRoom;
import com.daltavia.ui.me.bean.CurrentMember;

import java.util.Locale;

import app.common2.ToastUtil;

import me.daltavia.databinding.DaltaviaViewVideoTimerBinding;

import app.analytics2.RoomTypeTracker;

import app.util5.PrefUtils;
import app.util5.AppNavigator;

/**
 * 定时器组件
 */
public class LiveVideoTimerView extends RelativeLayout {
    public DaltaviaViewVideoTimerBinding binding;
    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that built
     * this view.
     */
    private Handler handler = new Handler();

    // timer
    private Runnable timeRunnable;
    /**
     * Wall-clock start of the running timer, set by startTimer; the runnable measures elapsed time
     * from it.
     */
    private long startCallTimeMills;
    /**
     * Minimum gap in milliseconds between two experience-card toasts in showExperienceCardTips.
     */
    private long REPORT_DELAY_TIME = 5000;
    /**
     * Time of the last toast; 0 lets the first remind message pass the gap check.
     */
    private long lastReportTime = 0;
    private CurrentMember currentMember;

    /**
     * Both configuration fields are read once in init and never reloaded in this class.
     */
    private ConfigurationModel configuration;
    private V3Configuration v3Configuration;


    public LiveVideoTimerView(Context context) {
        super(context);
        init(context);
    }

    public LiveVideoTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Attaching to this view puts the layout's contents directly inside this RelativeLayout.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.daltavia_view_video_timer, this, true);
        currentMember = ExtCurrentMember.mine(context);

        timeRunnable = new Runnable() {
            @Override
            public void run() {
                // Whole seconds since startTimer. For example, 125300 ms gives 125 seconds, shown
                // as 02:05. Minutes do not wrap at 60, so 3725 seconds shows 62:05.
                int second = (int) ((System.currentTimeMillis() - startCallTimeMills) / 1000);
                int mSecond = second % 60;
                int mMinute = second / 60;
                binding.timeText.setText(String.format(Locale.CHINA, "%02d:%02d", mMinute, mSecond));
                // Reposts itself, so the loop keeps running until stopTimer removes the pending
                // callback.
                handler.postDelayed(this, 1000);
            }
        };

        configuration = PrefUtils.getConfigurationModel(getContext());
        v3Configuration = PrefUtils.getV3Configuration(getContext());
    }


    /**
     * Only clears the text; the view is hidden later by a refresh or setConsumeDesc, which check
     * for empty text.
     */
    public void hideCardTips() {
        binding.consumeDescText.setText("");
    }

    /**
     * 直播间一些提示
     */
    private void setBottomDesc(final VideoRoom videoRoom) {
        // The hint shows only for sex 0 with a nonzero configured rose cost, which is filled into
        // the string; every other case hides it.
        if (currentMember.sex == 0) {
            ConfigurationModel configuration = this.configuration;
            if (configuration != null && configuration.getVideoNeedRose() != 0) {
                binding.bottomDescText.setVisibility(View.VISIBLE);
                String echo_desc = getContext().getString(R.string.live_video_spend_roses_desc, "" + configuration.getVideoNeedRose());
                binding.bottomDescText.setText(echo_desc);
            } else {
                binding.bottomDescText.setVisibility(View.GONE);
            }
        } else {
            binding.bottomDescText.setVisibility(View.GONE);
        }
    }

    public void setStyle(Boolean param1Boolean) {
    }

    /**
     * Converts dp to pixels and applies the margin only when the params are LinearLayout params;
     * any other params are left unchanged.
     */
    private void setLeftMargin(TextView textView, Float left) {
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams) textView.getLayoutParams());
            if (params != null) {
                params.leftMargin = DisplayUtils.dp2px(left);
                textView.setLayoutParams(params);
            }
        }
    }


    private void setCountTextsMargin(float 间隙dp) {


    }

    /**
     * 刷新
     */
    public void refreshView(VideoRoom room, boolean isPrivateCalling) {
        // A null room leaves every view as it was.
        if (room == null) {
            return;
        }

        // Reset on each refresh; only the invitee branch for a sex 0 member in an invisible room
        // shows unvisibleLayout again.
        binding.unvisibleLayout.setVisibility(View.GONE);
        binding.subDescText.setVisibility(View.GONE);

        if (isPrivateCalling) { // 属于私密电话
            binding.liveStatusLayout.setVisibility(GONE);
            binding.timerLayout.setVisibility(View.VISIBLE);

            // Visibility follows content, so text set earlier by setConsumeDesc decides whether
            // the description shows.
            if (binding.consumeDescText.getText().toString().isEmpty()) {
                binding.consumeDescText.setVisibility(View.GONE);
            } else {
                binding.consumeDescText.setVisibility(View.VISIBLE);
            }

            binding.extraDescText.setVisibility(View.GONE);
            binding.bottomLayout.setVisibility(View.GONE);

            // In a private call the clock starts only when the text equals 00:00 and the room has
            // a male; a running clock has moved past 00:00 after its first tick.
            if ("00:00".equals(binding.timeText.getText()) && room.getMale() != null) {
                startTimer();
            }
        } else {  // 非私密电话
            // 先判断本人是否在受邀
            if (ExtVideoRoomKt.inVideoInvide(room, currentMember.id) != null) {
                binding.liveStatusLayout.setVisibility(GONE);
                binding.timerLayout.setVisibility(View.VISIBLE);

                if ("00:00".equals(binding.timeText.getText())) {
                    startTimer();
                }
                // 判断当前是否是隐身房间的男用户
                if (currentMember.sex == 0 && room.unvisible) {

                    if (binding.consumeDescText.getText().toString().isEmpty()) {
                        binding.consumeDescText.setVisibility(View.GONE);
                    } else {
                        binding.consumeDescText.setVisibility(View.VISIBLE);
                    }
                    if (binding.extraDescText.getText().toString().isEmpty()) {
                        binding.extraDescText.setVisibility(View.GONE);
                    } else {
                        binding.extraDescText.setVisibility(View.VISIBLE);
                    }
                    binding.unvisibleLayout.setVisibility(View.VISIBLE);

                    // Reassigned on every refresh, so the click always uses the room from the
                    // latest refresh.
                    binding.renewalButton.setOnClickListener(new OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {

                            // 记录页面之前值
                            RoomTypeTracker.INSTANCE.setLastValue(RoomTypeTracker.ClickEvent.RENEWAL.getValue());

                            // The discount flag is computed at click time from the captured room.
                            boolean isDiscountCard4Male = V3Configuration.UnvisibleBanner.Companion.isDiscountCard4Male(getContext(), room);
                            AppNavigator.buyRoseWithDiscount(getContext(), "page_live_video_room", room.room_id, isDiscountCard4Male);

                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }

            } else { // 本人不在受邀

                binding.timerLayout.setVisibility(View.GONE);
                // A member who is not invited sees no clock, only the live status, and only while
                // the room is live.
                binding.liveStatusLayout.setVisibility(room.beLive() ? View.VISIBLE : View.GONE);
                binding.consumeDescText.setVisibility(View.GONE);
                binding.extraDescText.setVisibility(View.GONE);
                setBottomDesc(room);
            }
        }
    }

    /**
     * 清空消耗描述
     */
    public void resetView() {
        binding.consumeDescText.setText("");
    }

    public void setBottomConsumeDesc(String consumeDesc) {
        binding.consumeDescText.setText(consumeDesc);
    }

    /**
     * 设置消耗描述
     */
    public void setConsumeDesc(boolean isMale, final VideoRoom videoRoom, final String source_type, CustomMsg msg) {
        // Without a room or binding, no text or visibility changes.
        if (videoRoom == null || binding == null) {
            return;
        }
        // "card" delegates to the card tips. "mic_rose" clears the texts for male callers; for
        // others it sets a rate text, from the second configuration for audio rooms and from the
        // first otherwise. Any other source type leaves the text unchanged.
        if ("card".equals(source_type)) {
            showExperienceCardTips(videoRoom, isMale, msg);
        } else if ("mic_rose".equals(source_type)) {
            String mic_rose_msg_s = "";
            if (isMale) {
                binding.subDescText.setText("");
                binding.consumeDescText.setText("");
            } else {
                if (videoRoom.isAudioEvvaNix()) {
                    // With the configuration missing, the text becomes empty and the check below
                    // hides it.
                    binding.consumeDescText.setText(v3Configuration != null ? v3Configuration.getPrivate_audio_room_rose_desc() + "玫瑰/分钟" : mic_rose_msg_s);
                } else {
                    binding.consumeDescText.setText(configuration != null ? configuration.getPrivate_video_room_mic_desc() + "" : mic_rose_msg_s + "");
                }
            }
        }
        // Only ever hides the view; showing it again is left to refreshView or
        // showExperienceCardTips.
        if (binding.consumeDescText.getText().toString().isEmpty()) {
            binding.consumeDescText.setVisibility(View.GONE);
        }
    }

    public boolean isShowingNewUserReception() {
        // Recognises the new-user reception text by its fixed suffix, so it must match the string
        // written in showExperienceCardTips.
        return binding.consumeDescText.getText().toString().contains("结束后20玫瑰/分钟");
    }

    /**
     * 开始定时器
     */
    public void startTimer() {
        // Removing first keeps one pending runnable, so a repeat call restarts the count instead
        // of starting a second self-reposting loop. The first redraw comes one second later.
        binding.timerLayout.setVisibility(View.VISIBLE);
        startCallTimeMills = System.currentTimeMillis();
        handler.removeCallbacks(timeRunnable);
        handler.postDelayed(timeRunnable, 1000);
    }

    /**
     * 停止定时器
     */
    public void stopTimer() {
        // Writing 00:00 is what lets refreshView start the timer again on a later refresh.
        handler.removeCallbacks(timeRunnable);
        binding.timerLayout.setVisibility(View.GONE);
        binding.timeText.setText("00:00");
    }

    public void showExperienceCardTips(VideoRoom videoRoom, boolean isMale, CustomMsg msg) {
        String duration;
        // The duration falls back to 3 for video and 5 for audio when the second configuration is
        // missing; audio rooms override the video value.
        if (v3Configuration != null) {
            duration = v3Configuration.getVideo_private_card_duration();
        } else {
            duration = "3";
        }

        if (videoRoom.isAudioEvvaNix()) {
            if (v3Configuration != null) {
                duration = v3Configuration.getAudio_private_card_duration();
            } else {
                duration = "5";
            }
        }
        if (isMale) {
            binding.consumeDescText.setVisibility(View.VISIBLE);
            binding.consumeDescText.setText("男嘉宾免费相亲" + duration + "分钟");
        } else {
            // 避免申请人为空
            String apply_maleId = currentMember.id;
            // A non-male caller changes anything only when the current member is the room's male;
            // other members see no change.
            if (apply_maleId != null && apply_maleId.equals(videoRoom.getMaleId())) {
                if (msg != null) {
                    // The toast is throttled. Remind messages at t = 0 s and t = 3 s give one
                    // toast, and one at t = 6 s gives another. The toast is also skipped while the
                    // reception text is shown.
                    if (msg.msgType == CustomMsgType.EXPERIENCE_CONSUME_REMIND) {
                        long newTimeMillis = System.currentTimeMillis();
                        if (newTimeMillis - lastReportTime > REPORT_DELAY_TIME) {
                            lastReportTime = newTimeMillis;
                            if (!isShowingNewUserReception()) {
                                ToastUtil.showTextDefault("体验卡连麦期间,不消耗玫瑰");
                            }
                        }
                    }
                }
                binding.consumeDescText.setVisibility(View.VISIBLE);
                // A new-reception message always writes its text; otherwise the card text is
                // written only if the reception text is not already showing, so a later ordinary
                // message cannot replace it.
                if (msg != null && msg.isNewReception) {
                    binding.consumeDescText.setText("免费体验" + duration + "分钟，结束后20玫瑰/分钟");
                } else {
                    if (!isShowingNewUserReception()) {
                        binding.consumeDescText.setText("体验卡免费相亲" + duration + "分钟");
                    }
                }
            }
        }
    }
}
