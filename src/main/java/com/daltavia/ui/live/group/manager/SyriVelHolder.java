/*
 * Holds the team room state that LiveGroupManager shares: the current team, the mic apply status,
 * the latest title and task messages, and a leader flag. handleCustomMessage fills the two message
 * fields and clearCaches empties them. Fields are public, so they are also written directly
 * without the setters.
 */
package com.daltavia.ui.live.group.manager;

import app.live.view.SyriVelInfo2;
import com.daltavia.ui.live.group.model.SyriVel;
import com.daltavia.ui.live.group.model.SyriVelImpl;
import com.daltavia.ui.live.group.model.SyriVelRedPacketMsg;
import com.daltavia.ui.live.group.model.SyriVelTitleMsg;

/**
 * 小队房间状态
 */
public class SyriVelHolder implements SyriVelInfo2 {

    /**
     * Null until LiveGroupManager stores a fetched team.
     */
    public SyriVel syriVel;
    /* 申请上麦状态 */
    public int applyStatus = SyriVelImpl.CANCEL_APPLY_MIC;
    public SyriVelRedPacketMsg redPacketMsg;
    public SyriVelTitleMsg titleMsg;
    /**
     * Changed only through isLeader(Boolean).
     */
    private boolean leader;

    public SyriVel getSyriVel() {
        return syriVel;
    }

    public void setSyriVel(SyriVel syriVel) {
        this.syriVel = syriVel;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public SyriVelRedPacketMsg getRedPacketMsg() {
        return redPacketMsg;
    }

    public void setRedPacketMsg(SyriVelRedPacketMsg redPacketMsg) {
        this.redPacketMsg = redPacketMsg;
    }

    public SyriVelTitleMsg getTitleMsg() {
        return titleMsg;
    }

    public void setTitleMsg(SyriVelTitleMsg titleMsg) {
        this.titleMsg = titleMsg;
    }

    public boolean isLeader() {
        return leader;
    }

    /**
     * Also acts as a setter. A non-null argument overwrites the flag, while null only reads it.
     * Example: isLeader(true) returns true, and a following isLeader(null) still returns true.
     */
    @Override
    public boolean isLeader(Boolean bodyIsLeader) {
        if (bodyIsLeader != null) {
            leader = bodyIsLeader;
        }
        return leader;
    }

    /**
     * Empty; this holder keeps no grade.
     */
    @Override
    public void saveBelovedGrade() {
    }
}
