/*
 * Image view that flashes for about a second when a reported speaking uid is neither 0, nor the
 * current user, nor on stage. Callers pass each report through one of the public checking
 * overloads. The overload stores the video or audio room and the flagged uid, and apiKickOut later
 * reads both. Tapping the view opens a confirm dialog; confirming asks the server to force-mute
 * that uid. The listener then receives the room returned by the server.
 */
package com.daltavia.ui.live.base.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.daltavia.common.utils.AesUtil;
import com.daltavia.model.ext.ExtCurrentMember;
import com.daltavia.model.ext.ExtRoomKt;
import com.daltavia.model.ext.ExtVideoRoomKt;
import com.daltavia.ui.base.view.CustomTextHintDialog;
import com.daltavia.ui.live.audio.seven.bean.Room;
import com.daltavia.ui.live.video.bean.VideoRoom;
import com.daltavia.ui.me.bean.CurrentMember;
import com.daltavia.ui.me.bean.V2Member;


import app.common2.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import api.ApiManager;

import app.util5.LiveRoomHelper;
import app.util5.LogHelperKt;

public class LiveSOSView extends AppCompatImageView {

    /**
     * Milliseconds the view stays visible after the latest unsafe report.
     */
    private static final long SHOW_TIME_LIMIT = 1000;
    private static final String TAG = LiveSOSView.class.getSimpleName();
    private CurrentMember me;
    /**
     * -1 until the first unsafe report, then overwritten by each later one.
     */
    private int sosUid = -1;

    /**
     * Neither room field is ever cleared. Once a video room has been passed in, apiKickOut keeps
     * using it even after audio-room checks.
     */
    private VideoRoom videoRoom;
    private Room audioRoom;
    /**
     * Bound to the main looper, so hiding always runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept so that taps while it is showing reuse it instead of stacking new dialogs.
     */
    private CustomTextHintDialog alertDialog = null;
    private static final String ALERT_TITLE = "有可疑声音来源!!";
    private static final String ALERT_CONTENT = "不在台上但仍在说话";
    private static final String ALERT_CANCEL = "忽略";
    private static final String ALERT_CONFIRM = "强制闭嘴";
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
        }
    };
    private KickOutListener listener;

    public LiveSOSView(Context context) {
        super(context);
        init();
    }

    public LiveSOSView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveSOSView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        me = ExtCurrentMember.mine(getContext());
        setVisibility(View.GONE);
        // A GONE view receives no clicks, so the dialog can only be opened during the visible
        // window.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAlertDialog();
            }
        });
    }

    /**
     * Treated as safe when sosUid is 0, is the current user, or is on stage. With an empty uids
     * array only the first two checks apply.
     */
    private void checking(int sosUid, int[] uids) {
        boolean isSafety = sosUid == 0 || me.getUid() == sosUid;
        for (int uid : uids) {
            if (uid == sosUid) {
                isSafety = true;
                break;
            }
        }
        LogHelperKt.logWarning(TAG, "checking:" + sosUid + ",safe:" + isSafety);
        // Removing the pending hide before posting a new one restarts the window. Reports at 0 ms
        // and 600 ms keep the view visible until about 1600 ms.
        if (!isSafety) {
            this.sosUid = sosUid;
            setVisibility(View.VISIBLE);
            handler.removeCallbacks(hideRunnable);
            handler.postDelayed(hideRunnable, SHOW_TIME_LIMIT);
        }
    }

    public void checking(int sosUid, VideoRoom videoRoom) {
        // Stage uids are read from the room being passed in, and that room is stored for a later
        // kick-out.
        int[] uids = ExtVideoRoomKt.getStageAllUids(videoRoom);
        this.videoRoom = videoRoom;
        checking(sosUid, uids);
    }

    /**
     * The listener is a raw type. It receives a VideoRoom or a Room, depending on which room
     * apiKickOut used.
     */
    public void setListener(KickOutListener listener) {
        this.listener = listener;
    }

    public void checking(int sosUid, Room audioRoom) {
        int[] uids = ExtRoomKt.getStageAllUids(audioRoom);
        this.audioRoom = audioRoom;
        checking(sosUid, uids);
    }

    private void showAlertDialog() {
        // A new dialog is built whenever none is showing; it keeps the uid it names for the
        // kick-out even if later reports change sosUid.
        if (alertDialog == null || !alertDialog.isShowing()) {
            final int uid = sosUid;
            alertDialog = new CustomTextHintDialog(getContext())
                    .setTitleText(ALERT_TITLE)
                    .setContentText(uid + ALERT_CONTENT)
                    .setNegativeText(ALERT_CANCEL)
                    .setPositiveText(ALERT_CONFIRM)
                    .setOnClickListener(new CustomTextHintDialog.ClickListener() {
                        @Override
                        public void onPositiveClick(CustomTextHintDialog dialog) {
                            // The field is reset to the uid the dialog names, because apiKickOut
                            // reads the field and later reports may have changed it.
                            sosUid = uid;
                            apiKickOut();
                        }

                        @Override
                        public void onNegativeClick(CustomTextHintDialog dialog) {

                        }
                    });
            // The lookup finishes later, so the dialog is captured. This way the nickname goes
            // into the dialog that asked for it, even if a newer one has replaced the field.
            final CustomTextHintDialog shownDialog = alertDialog;
            // The uid is encrypted with the member key for the lookup. If it fails, the plain uid
            // text stays in the dialog.
            LiveRoomHelper.getCachedMember(AesUtil.encryptUnsignedInt(uid, AesUtil.AesKeys.MEMBER), true, new app.callback.Callback<V2Member>() {
                @Override
                public void onSuccess(V2Member v2Member) {
                    if (v2Member != null) {
                        shownDialog.setContentText("uid:" + uid + "\n" + v2Member.nickname + " " + ALERT_CONTENT);
                    }
                }

                @Override
                public void onFailed(int i) {

                }

                @Override
                public void onError() {

                }

                @Override
                public void onException(@Nullable Throwable throwable) {

                }
            });
        }
        // If the existing dialog is already showing, this does nothing.
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    /**
     * The video room is used if one is set, otherwise the audio room; with neither, no request is
     * sent. Failed and unsuccessful responses are silent, and success shows a toast before
     * notifying the listener.
     */
    private void apiKickOut() {
        if (videoRoom != null) {
            ApiManager.getInstance().kickOutMember(videoRoom.room_id, me.id, AesUtil.encryptUnsignedInt(sosUid, AesUtil.AesKeys.MEMBER)).enqueue(new Callback<VideoRoom>() {
                @Override
                public void onResponse(Call<VideoRoom> call, Response<VideoRoom> response) {
                    if (response.isSuccessful()) {
                        ToastUtil.showText("强制闭嘴成功");
                        VideoRoom videoRoom = response.body();
                        if (videoRoom != null && listener != null) {
                            listener.onKickedOut(videoRoom);
                        }
                    }
                }

                @Override
                public void onFailure(Call<VideoRoom> call, Throwable t) {

                }
            });
        } else if (audioRoom != null) {
            ApiManager.getInstance().kickOutAudioMember(audioRoom.room_id, me.id, AesUtil.encryptUnsignedInt(sosUid, AesUtil.AesKeys.MEMBER))
                    .enqueue(new Callback<Room>() {
                        @Override
                        public void onResponse(Call<Room> call, Response<Room> response) {
                            if (response.isSuccessful()) {
                                ToastUtil.showText("强制闭嘴成功");
                                Room room = response.body();
                                if (room != null && listener != null) {
                                    listener.onKickedOut(room);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<Room> call, Throwable t) {

                        }
                    });
        }
    }

    /**
     * Generic over the room type that the kick-out response returns.
     */
    public interface KickOutListener<T> {
        void onKickedOut(T room);
    }
}
