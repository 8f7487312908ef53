/*
 * Holds the chat layout for a video room and remembers the last non-null room passed to
 * refreshView. getDefaultGiftTarget reads that room to choose whom a gift goes to. The current
 * member is read from the application context when the view is built and decides which branch of
 * that choice applies.
 */
package com.daltavia.ui.live.video.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import cn.iyidui.R;

import com.daltavia.model.ext.ExtCurrentMember;
import com.daltavia.model.live.LiveMember;
import com.daltavia.ui.live.video.bean.VideoInvite;
import com.daltavia.ui.live.video.bean.VideoRoom;
import com.daltavia.ui.me.bean.CurrentMember;

import app.InviteDialogGuard;

import listener.TeamVideoGiftDialogListener;

import me.daltavia.databinding.DaltaviaViewVideoChatBinding;

public class LiveVideoChatView extends RelativeLayout {
    public DaltaviaViewVideoChatBinding binding;
    private CurrentMember currentMember;
    private final String TAG = LiveVideoChatView.class.getSimpleName();
    /**
     * Null until the first refreshView with a room; while it is null, getDefaultGiftTarget returns
     * null.
     */
    private VideoRoom videoRoom = null;

    public LiveVideoChatView(Context context) {
        super(context);
        this.currentMember = ExtCurrentMember.mine(InviteDialogGuard.getAppContext());
        init(context);
    }

    private void init(Context context) {
        this.binding = (DaltaviaViewVideoChatBinding) DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.daltavia_view_video_chat, this, true);
    }

    /**
     * Picks by viewer role. The room's own member gets the female invitee, then the male invitee,
     * then itself. A male viewer gets the female invitee, and any other viewer gets the male
     * invitee. Each case falls back to the room member when that invite or its member is missing.
     */
    public LiveMember getDefaultGiftTarget() {
        LiveMember member = null;
        if (this.videoRoom != null) {
            LiveMember mMember = this.videoRoom.member;
            // A null room member or member_id skips this branch and falls through to the sex
            // checks.
            if (mMember != null && mMember.member_id != null && mMember.member_id.equals(this.currentMember.id)) {
                if (this.videoRoom.invite_female != null && this.videoRoom.invite_female.member != null) {
                    member = this.videoRoom.invite_female.member;
                } else if (this.videoRoom.invite_male != null && this.videoRoom.invite_male.member != null) {
                    member = this.videoRoom.invite_male.member;
                } else {
                    member = mMember;
                }
            } else if (this.currentMember.isMale()) {
                if (this.videoRoom.invite_female == null) {
                    member = mMember;
                } else if (this.videoRoom.invite_female.member != null) {
                    member = this.videoRoom.invite_female.member;
                } else {
                    member = mMember;
                }
            } else if (this.videoRoom.invite_male == null) {
                member = mMember;
            } else if (this.videoRoom.invite_male.member != null) {
                member = this.videoRoom.invite_male.member;
            } else {
                member = mMember;
            }
            return member;
        }
        return member;
    }

    public void refreshView(VideoRoom videoRoom, boolean gift, TeamVideoGiftDialogListener teamVideoGiftDialogListener) {
        // A null room is ignored and the previously stored room is kept.
        if (videoRoom == null) {
            return;
        }
        this.videoRoom = videoRoom;
    }

    public LiveVideoChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.currentMember = ExtCurrentMember.mine(InviteDialogGuard.getAppContext());
        init(context);
    }
}
