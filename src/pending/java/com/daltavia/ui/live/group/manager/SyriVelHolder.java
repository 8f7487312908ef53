package com.daltavia.ui.live.group.manager;

import com.daltavia.ui.live.group.model.SyriVel;
import com.daltavia.ui.live.group.model.SyriVelImpl;
import com.daltavia.ui.live.group.model.SyriVelRedPacketMsg;
import com.daltavia.ui.live.group.model.SyriVelTitleMsg;

/**
 * 小队房间状态
 */
public class SyriVelHolder {

    public SyriVel syriVel;
    /* 申请上麦状态 */
    public int applyStatus = SyriVelImpl.CANCEL_APPLY_MIC;
    public SyriVelRedPacketMsg redPacketMsg;
    public SyriVelTitleMsg titleMsg;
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

    public SyriVelTitleMsg getTitleMsg() {
        return titleMsg;
    }

    public boolean isLeader() {
        return leader;
    }

    public void isLeader(Boolean leader) {
        this.leader = Boolean.TRUE.equals(leader);
    }
}
