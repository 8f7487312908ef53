/*
 * One callback per user action on the 1:1 video call screen; none of them takes arguments.
 */
package com.daltavia.ui.live.call.listener;

/**
 * 一对一视频通话页面的操作回调
 */
public interface VideoCallActionListener {

    void onClickBaseInfo();

    void onClickCameraSwitch();

    void onClickClosePage();

    void onClickHangUp();

    void onClickBugRoses();

    void onClickReport();

    void onClickProstitution();

    void onClickPrivateLive();

    void onClickEditInfo();

    void onClickInviteJoinTeam();
}
