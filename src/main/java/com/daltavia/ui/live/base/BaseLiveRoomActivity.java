/*
 * Opens one live room by placing the fragment that matches the room's class or type string into a
 * single container. The static launch helpers pack the room, its type and an optional extension
 * into the intent. showRoom reads them back, copies them into the fragment's arguments under the
 * same keys, and keeps the fragment so the getters can reach its room and services. Activity
 * results and back presses go on to the fragment when it implements LiveRoomListener. Because the
 * activity is started single-top, a new launch while it is on top swaps the fragment in place.
 */
package com.daltavia.ui.live.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;


import com.daltavia.core.rtc.service.IRtcService;
import com.daltavia.ui.gift.widget.SendGiftsView;
import com.daltavia.ui.live.audio.seven.SevensRoomFragment;
import com.daltavia.ui.live.audio.seven.bean.Room;
import com.daltavia.ui.live.base.model.BaseLiveRoom;
import com.daltavia.ui.live.base.model.LiveRoom;
import com.daltavia.ui.live.pk_dalsano.PkLiveFragment;
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom;
import com.daltavia.ui.live.video.PrivateVideoMatchingRoomFragment;
import com.daltavia.ui.live.video.PublicVideoMatchingRoomFragment;
import com.daltavia.ui.live.video.bean.VideoRoom;
import com.daltavia.ui.live.video.bean.VideoRoomExt;
import com.daltavia.ui.me.bean.SingleTeamInfo;
import com.daltavia.view.common.CustomAcceptDialog;
import com.daltavia.ui.live.video.widget.view.CustomAcceptVideoDialog;

import java.io.Serializable;

import app.live.listener.LiveRoomListener;
import me.daltavia.R;

/**
 * 直播间页面：按房间类型放入 PK 直播间、七人房或视频房的页面。
 */
public class BaseLiveRoomActivity extends BaseRoomActivity {

    /**
     * These keys name both the intent extras and the fragment arguments, so the room fragments
     * must read the same strings.
     */
    private static final String EXTRA_ROOM = "live_room";
    private static final String EXTRA_SOURCE = "live_room_source";
    private static final String EXTRA_EXT = "live_room_ext";
    private static final String EXTRA_PASSWORD = "live_room_ext_password";
    private static final String PAGE_NAME = "page_live_room";
    private static final String FIRST_TEST_FROM_PAGE = "page_home_live_hot";
    private static final String SECOND_TEST_FROM_PAGE = "page_home_live_follow";

    /** 最近一次进入直播间的来源 */
    private static String fromSource = "default";

    /**
     * Holds the fragment now shown. The room, manager and dialog getters check its class and
     * return null for other kinds.
     */
    private Fragment roomFragment;
    private LiveRoomListener fragmentInterface;

    public static String getExtraRoom() {
        return EXTRA_ROOM;
    }

    public static String getExtraSource() {
        return EXTRA_SOURCE;
    }

    public static String pageName() {
        return PAGE_NAME;
    }

    public static String firstTestFromPage() {
        return FIRST_TEST_FROM_PAGE;
    }

    public static String secondTestFromPage() {
        return SECOND_TEST_FROM_PAGE;
    }

    public static String getFromSource() {
        return fromSource;
    }

    public static void startLiveRoom(Context context, PkLiveRoom room) {
        startLiveRoom(context, room, null);
    }

    public static void startLiveRoom(Context context, PkLiveRoom room, @Nullable VideoRoomExt ext) {
        launch(context, room, BaseLiveRoom.PK_ROOM_TYPE, ext);
    }

    public static void startLiveRoom(Context context, VideoRoom room) {
        startLiveRoom(context, room, null);
    }

    public static void startLiveRoom(Context context, VideoRoom room, @Nullable VideoRoomExt ext) {
        launch(context, room, BaseLiveRoom.VIDEO_ROOM_TYPE, ext);
    }

    public static void startLiveRoom(Context context, BaseLiveRoom room, @Nullable VideoRoomExt ext) {
        // A null room gives a null type, and launch then returns before using it.
        launch(context, room, room == null ? null : room.getRoom_type(), ext);
    }

    private static void launch(Context context, Serializable room, String type, @Nullable VideoRoomExt ext) {
        // A missing context or room starts nothing and reports nothing.
        if (context == null || room == null) {
            return;
        }
        // The source is kept across launches. An ext without a from value leaves the previous
        // source in place.
        if (ext != null && !TextUtils.isEmpty(ext.getFrom())) {
            fromSource = ext.getFrom();
        }
        Intent intent = new Intent(context, BaseLiveRoomActivity.class);
        intent.putExtra(EXTRA_ROOM, room);
        intent.putExtra("live_room_type", type);
        if (ext != null) {
            intent.putExtra(EXTRA_EXT, ext);
            intent.putExtra(EXTRA_SOURCE, ext.getFrom());
            intent.putExtra(EXTRA_PASSWORD, ext.getPassword());
        }
        // Starting an activity from a non-Activity context, such as the application, requires a
        // new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stays on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_base_live_room);
        showRoom(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the room now shown.
        setIntent(intent);
        showRoom(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base class has already acted on recording and capture results. The fragment still
        // receives every result, those included.
        if (fragmentInterface != null) {
            fragmentInterface.startActivityBackResult(requestCode, resultCode, data);
        }
    }

    private void showRoom(Intent intent) {
        Serializable room = intent.getSerializableExtra(EXTRA_ROOM);
        String type = intent.getStringExtra("live_room_type");
        Fragment fragment;
        // The checks run in order, so PK wins. A PkLiveRoom is treated as PK whatever its type
        // string, and the seven-person room is chosen by type string alone. For example, a
        // VideoRoom carrying the seven type opens the seven room.
        if (room instanceof PkLiveRoom || BaseLiveRoom.PK_ROOM_TYPE.equals(type)) {
            fragment = PkLiveFragment.newInstance();
        } else if (BaseLiveRoom.SEVEN_ROOM_TYPE.equals(type)) {
            fragment = new SevensRoomFragment();
        } else if (room instanceof VideoRoom || BaseLiveRoom.VIDEO_ROOM_TYPE.equals(type)) {
            fragment = new PublicVideoMatchingRoomFragment();
        } else {
            // Neither the class nor the type is known, so the activity closes without a room.
            finish();
            return;
        }
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_ROOM, room);
        // When the launch had no ext, these arguments hold null.
        args.putSerializable(EXTRA_EXT, intent.getSerializableExtra(EXTRA_EXT));
        args.putString(EXTRA_SOURCE, intent.getStringExtra(EXTRA_SOURCE));
        args.putString(EXTRA_PASSWORD, intent.getStringExtra(EXTRA_PASSWORD));
        fragment.setArguments(args);
        roomFragment = fragment;
        // This is null for fragments that don't implement LiveRoomListener, which turns off
        // result, back and stop forwarding.
        fragmentInterface = fragment instanceof LiveRoomListener ? (LiveRoomListener) fragment : null;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.live_room_container, fragment)
                .commitAllowingStateLoss();
    }

    @Nullable
    public LiveRoomListener getFragmentInterface() {
        return fragmentInterface;
    }

    /** 七人房（语音相亲房）的房间 */
    @Nullable
    public Room getSevenRoom() {
        return roomFragment instanceof SevensRoomFragment ? ((SevensRoomFragment) roomFragment).getRoom() : null;
    }

    /** 视频房的房间 */
    @Nullable
    public VideoRoom getThreeVideoRoom() {
        return roomFragment instanceof PrivateVideoMatchingRoomFragment ? ((PrivateVideoMatchingRoomFragment) roomFragment).getVideoRoom() : null;
    }

    /** PK 直播间的房间 */
    @Nullable
    public PkLiveRoom getPkLiveRoom() {
        return roomFragment instanceof PkLiveFragment ? ((PkLiveFragment) roomFragment).getVideoRoom() : null;
    }

    /** PK 直播间的房间，按通用房间字段读取 */
    @Nullable
    public BaseLiveRoom getBaseRoom() {
        // Only the PK room is returned; other room kinds give null.
        return getPkLiveRoom();
    }

    @Nullable
    @Override
    public LiveRoom getLiveRoom() {
        // Only one fragment is shown, so at most one of these is non-null. The order tried is PK,
        // then seven, then video.
        if (getPkLiveRoom() != null) {
            return getPkLiveRoom();
        }
        if (getSevenRoom() != null) {
            return getSevenRoom();
        }
        return getThreeVideoRoom();
    }

    @Nullable
    public IRtcService getAgoraManager() {
        return roomFragment instanceof SevensRoomFragment ? ((SevensRoomFragment) roomFragment).getAgoraManager() : null;
    }

    @Nullable
    public SendGiftsView.SendGiftListener getSendGiftListener() {
        return roomFragment instanceof PkLiveFragment ? ((PkLiveFragment) roomFragment).getSendGiftListener() : null;
    }

    @Nullable
    public SingleTeamInfo getSingleTeamInfo() {
        return fragmentInterface != null ? fragmentInterface.getSingleTeamInfo() : null;
    }

    @Nullable
    public CustomAcceptVideoDialog getAcceptDialog() {
        return fragmentInterface != null ? fragmentInterface.getAcceptDialog() : null;
    }

    @Nullable
    public CustomAcceptDialog getSevenEvvaNixAcceptDialog() {
        return roomFragment instanceof SevensRoomFragment ? ((SevensRoomFragment) roomFragment).getSevenEvvaNixAcceptDialog() : null;
    }

    public void stopLive() {
        if (fragmentInterface != null) {
            fragmentInterface.stopLive();
        }
    }

    @Override
    public void onBackPressed() {
        // With a listener, the fragment decides what back does (passing false), and the default
        // back never runs here.
        if (fragmentInterface != null) {
            fragmentInterface.onBackPressed(false);
        } else {
            super.onBackPressed();
        }
    }
}
