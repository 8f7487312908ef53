/*
 * Renders one seat of the seven-person audio room. A seat shows a round avatar with a border, a
 * name, role tags, mic indicators and a speaking wave, sized from XML attributes read once in
 * init. The seat's Role is set from an attribute in init, and refreshView redraws the seat for a
 * Room and a seat user, or null for an empty seat. Mic views get click listeners only when the
 * signed-in member is the room's presenter, and a click reaches the callback from
 * setOnClickButtonListener as an open or close microphone action. showSpeakingEffect plays a
 * URL-based effect over the seat when none is running.
 */
package com.daltavia.ui.live.audio.seven.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import cn.iyidui.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.daltavia.core.uikit.view.UiKitWaveView;
import com.daltavia.model.ext.ExtCurrentMember;
import com.daltavia.model.ext.ExtRoomKt;
import com.daltavia.ui.live.audio.seven.bean.Room;
import com.daltavia.ui.me.bean.CurrentMember;
import com.daltavia.ui.me.bean.V2Member;

import app.live.listener.ActionCallback;
import app.live.listener.DialogButtonType;

import me.daltavia.databinding.DaltaviaItemLiveAvatarLayoutBinding;

import app.util5.ImageLoader;

/**
 * 七人模式头像布局
 */
public class LiveAvatarView extends LinearLayout {

    private Handler handler = new Handler(Looper.getMainLooper());
    public DaltaviaItemLiveAvatarLayoutBinding layout;
    private CurrentMember selfMember;
    private Role role;
    /**
     * Stops the wave and hides it; INVISIBLE rather than GONE keeps the wave's space in the
     * layout.
     */
    private Runnable speakingRunnable = new Runnable() {
        @Override
        public void run() {
            layout.waveView.stop();
            layout.waveView.setVisibility(INVISIBLE);
        }
    };
    /**
     * Signed-in member read in init; clickMick compares its id with the room presenter's id to
     * decide whether mic views become clickable.
     */
    private CurrentMember currentMember;
    private ActionCallback callBack;

    public LiveAvatarView(Context context) {
        super(context);
        init(null, 0);
    }

    public LiveAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public LiveAvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * 初始化头像view，设置宽高，颜色等自定义属性
     *
     * @param attrs
     * @param defStyle
     */
    private void init(AttributeSet attrs, int defStyle) {
        // Inflated without a parent and then added, so the child gets this LinearLayout's default
        // layout params; the binding stays in the public layout field for callers.
        layout = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.daltavia_item_live_avatar_layout,
                null, false);
        addView(layout.getRoot());
        selfMember = ExtCurrentMember.mine(getContext());

        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, me.daltavia.R.styleable.LiveAvatarView, defStyle, 0);

        // 角色
        int mode = a.getInt(
                6,
                Role.VIP.intValue);
        // An attribute value other than 0, 1 or 2 falls back to VIP in fromValue, and VIP is also
        // the default when the attribute is absent.
        role = Role.fromValue(mode);
        // Shows the role label until refreshView sets the name text for a user or an empty seat.
        layout.textName.setText(role.label);

        // 用户头像宽高
        int avatarWH = (int) a.getDimension(
                1,
                80f);
        // getDimension returns pixels, and the 80f default is used as pixels with no density
        // scaling; the cast truncates, so 80.6 becomes 80. The border, wave, mic and speaker sizes
        // below work the same way.
        layout.imageAvatar.getLayoutParams().width = avatarWH;
        layout.imageAvatar.getLayoutParams().height = avatarWH;

        // 边框宽高
        int borderWH = (int) a.getDimension(
                0,
                82f);
        layout.avatarBorder.getLayoutParams().width = borderWH;
        layout.avatarBorder.getLayoutParams().height = borderWH;

        // 说话动画宽高
        int waveWH = (int) a.getDimension(
                2,
                100f);
        layout.waveView.getLayoutParams().width = waveWH;
        layout.waveView.getLayoutParams().height = waveWH;
        // With autoplay off the wave stays idle until a caller starts it through getWaveView.
        layout.waveView.setAutoPlay(false);

        // Wave color falls back to the yellow stroke color when the attribute is unset.
        int waveColor = a.getColor(7,
                getResources().getColor(R.color.daltavia_stroke_yellow_color));
        layout.waveView.setColor(waveColor);

        // 麦克风icon大小
        int micWH = (int) a.getDimension(
                5,
                18f);
        layout.micIcon.getLayoutParams().width = micWH;
        layout.micIcon.getLayoutParams().height = micWH;

        int spearWidth = (int) a.getDimension(
                4,
                20f);
        // The speaker wave takes separate width and height attributes, defaulting to 20 by 22
        // pixels.
        layout.speakerWave.getLayoutParams().width = spearWidth;
        int spearHeight = (int) a.getDimension(
                3,
                22f);
        layout.speakerWave.getLayoutParams().height = spearHeight;
        // Recycled only after the last attribute read, since a recycled TypedArray must not be
        // read again.
        a.recycle();
        currentMember = ExtCurrentMember.mine(getContext());
    }


    /**
     * Null only when the binding is missing; otherwise callers get the same wave view that
     * speakingRunnable stops.
     */
    public UiKitWaveView getWaveView() {
        return layout == null ? null : layout.waveView;
    }

    /**
     * 刷新view，根据角色和用户状态显示头像、昵称、边框以及麦克风状态
     *
     * @param user
     */
    public void refreshView(Room room, V2Member user) {
        // Every indicator is reset first, so a refresh for a different user or for an empty seat
        // keeps nothing from the previous state; each branch below re-shows only what applies.
        layout.avatarBorder.setBackgroundResource(0);
        layout.imageAvatar.setImageResource(R.drawable.daltavia_img_live_avatar_bg_default);
        layout.vipTag.setVisibility(View.GONE);
        layout.presenterTag.setVisibility(View.GONE);
        layout.textName.setVisibility(View.INVISIBLE);
        layout.speakerWave.setVisibility(View.GONE);
        layout.micIcon.setVisibility(View.GONE);
        layout.guestOffline.setVisibility(View.GONE);
        layout.badgeView.setVisibility(View.GONE);
        layout.presenterMic.setVisibility(View.GONE);
        layout.presenterOffline.setVisibility(View.GONE);
        if (user != null) {
            // The user's avatar URL is used only when it starts with http; a null or other value
            // loads a fixed fallback URL, with the default drawable as placeholder.
            ImageLoader.getInstance().loadCircle(getContext(), layout.imageAvatar,
                    user.getAvatar_url() != null && user.getAvatar_url().startsWith("http")
                            ? user.getAvatar_url() : "https://avatar.tower.im/9fc17b972e2347f1b0c3d485d6d10c68",
                    R.drawable.daltavia_img_live_avatar_bg_default);
            // The presenter seat shows live_name instead of nickname, and an empty string when
            // live_name is empty.
            if (role == Role.PRESENTER) {
                layout.avatarBorder.setBackgroundResource(R.drawable.live_avatar_border_presenter);
                layout.textName.setVisibility(View.VISIBLE);
                layout.textName.setText(!TextUtils.isEmpty(user.live_name) ? user.live_name : "");
                layout.presenterTag.setVisibility(View.VISIBLE);
                // 主持人离线
                if (room.isMemberOffLine(user.id)) {
                    layout.presenterOffline.setVisibility(View.VISIBLE);
                } else {
                    // While the presenter is online, the mic icon shows normal when the member may
                    // speak and cancel otherwise, and it becomes a mute toggle for the room
                    // presenter.
                    layout.presenterMic.setVisibility(View.VISIBLE);
                    layout.presenterMic.setImageResource(ExtRoomKt.memberCanSpeak(room, user.id) ?
                            R.drawable.daltavia_icon_audio_btn_normal : R.drawable.daltavia_icon_audio_btn_cancel);
                    clickMick(layout.presenterMic, room, user.id);
                }
                layout.textRole.setText("主持");
            } else {
                // Guest and VIP seats share this path and both get the guest role text; they
                // differ only in border, VIP tag and background below.
                layout.textRole.setText("嘉宾");

                layout.textName.setVisibility(View.VISIBLE);
                layout.speakerWave.setVisibility(View.GONE);

                // An offline guest shows the offline mark instead of the mic icon, so that icon
                // gets no click from this branch.
                if (room.isMemberOffLine(user.id)) {
                    layout.guestOffline.setVisibility(View.VISIBLE);
                } else {
                    layout.micIcon.setVisibility(View.VISIBLE);
                    layout.micIcon.setImageResource(ExtRoomKt.memberCanSpeak(room, user.id) ?
                            R.drawable.daltavia_icon_audio_btn_normal : R.drawable.daltavia_icon_audio_btn_cancel);
                    clickMick(layout.micIcon, room, user.id);
                }
                if (role == Role.GUEST) {
                    layout.avatarBorder.setBackgroundResource(R.drawable.live_avatar_border_guest);
                    layout.textName.setText(user.nickname);
                } else {
                    layout.vipTag.setVisibility(View.VISIBLE);
                    layout.avatarBorder.setBackgroundResource(R.drawable.daltavia_shape_circle_yellow);
                    layout.textName.setText(user.nickname);
                }
            }

            // The mic-state icon depends on two facts, can speak and is male; for example, a
            // female member who cannot speak gets the female off-mic icon.
            layout.micLayout.setVisibility(View.VISIBLE);
            if (ExtRoomKt.memberCanSpeak(room, user.id)) {
                layout.imageMicState.setImageResource(user.isMale() ?
                        R.drawable.icon_audio_male_on_mic : R.drawable.icon_audio_female_on_mic);
            } else {
                layout.imageMicState.setImageResource(user.isMale() ?
                        R.drawable.icon_audio_male_off_mic : R.drawable.icon_audio_female_off_mic);
            }

            // The whole mic area gets the same presenter-only toggle for every role and online
            // state.
            clickMick(layout.micLayout, room, user.id);
        } else {
            // Empty seat: the mic area is hidden, and the guest and VIP seats show their role as
            // placeholder name text.
            layout.micLayout.setVisibility(View.GONE);
            layout.textName.setVisibility(View.VISIBLE);
            if (role == Role.PRESENTER) {
                layout.presenterMic.setImageResource(R.drawable.daltavia_icon_audio_btn_cancel);
            } else if (role == Role.GUEST) {
                layout.textName.setVisibility(View.VISIBLE);
                layout.textName.setText("嘉宾");
            } else {
                layout.vipTag.setVisibility(View.VISIBLE);
                layout.avatarBorder.setBackgroundResource(0);
                layout.textName.setText("贵宾");
            }
        }
    }

    /**
     * 主持人点击麦克风对特定用户进行禁麦/开麦
     *
     * @param view
     * @param room
     * @param mId
     */
    private void clickMick(View view, Room room, String mId) {

        // Listeners are attached only when the signed-in member is the room presenter; for anyone
        // else this call sets nothing.
        if (room != null && room.presenter != null && currentMember.id.equals(room.presenter.id)) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (callBack != null) {
                        // The action is chosen at click time from the captured room: a member who
                        // can speak gets CLOSE_MICROPHONE, one who cannot gets OPEN_MICROPHONE;
                        // the member id is passed with null and 0 for the other arguments.
                        callBack.onAction(ExtRoomKt.memberCanSpeak(room, mId) ? DialogButtonType.CLOSE_MICROPHONE : DialogButtonType.OPEN_MICROPHONE, null, mId, 0);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }


    public void setOnClickButtonListener(ActionCallback callBack) {
        this.callBack = callBack;
    }

    /**
     * 显示说话特效
     *
     * @param url
     */
    public void showSpeakingEffect(String url) {
        // A null or empty URL does nothing, and an effect that is still running is left to finish
        // rather than restarted.
        if (!TextUtils.isEmpty(url)) {
            if (layout == null || layout.speakingEffect == null || layout.speakingEffect.isAnimating()) {
                return;
            }
            layout.speakingEffect.stopEffect();
            layout.speakingEffect.showEffect(url, null);
        }
    }

    /**
     * Seat roles: the int stored in the XML attribute, a string key, and the label shown before
     * the first refresh.
     */
    public enum Role {
        PRESENTER(0, "presenter", "主持人"),
        GUEST(1, "guest", "嘉宾"),
        VIP(2, "vip", "贵宾");

        public final int intValue;
        public final String strValue;
        public final String label;

        Role(int intValue, String strValue, String label) {
            this.intValue = intValue;
            this.strValue = strValue;
            this.label = label;
        }

        /**
         * Linear search over the three roles by intValue; no match returns VIP, so 5 maps to VIP.
         */
        public static Role fromValue(int value) {
            for (Role mode : new Role[]{Role.PRESENTER, Role.GUEST, Role.VIP}) {
                if (mode.intValue == value) {
                    return mode;
                }
            }
            return Role.VIP;
        }
    }

}
