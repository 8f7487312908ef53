/*
 * Models a user's single-group membership from deserialized fields and derives boolean checks from
 * them. Free membership holds when status equals 1 or single_group_status_cp equals 2. Paid
 * membership holds only when single_group_status_cp equals 3, and inSingleGroup accepts either.
 * Whether the paid module is shown comes first from payfee_single_cfg and otherwise from the
 * global V3 configuration for a room id. Equality and hashing use only the two derived membership
 * flags, so instances with different counts, members or expiry are equal when those flags match.
 */
package com.daltavia.ui.me.bean;

import com.daltavia.model.config.V3Configuration;
import com.daltavia.ui.live.base.bean.SingleTeamMember;

import java.util.List;

import base.BaseBean;

import app.util5.GlobalConfigHolder;
import app.util5.LogHelperKt;
import app.util5.TimeUtils;

public class SingleTeamInfo extends BaseBean {
    /**
     * IS_NOT_IN_PAID_SINGLE_GROUP, IS_IN_FREE_SINGLE_GROUP, HAS_PRIVILEGE_PAID_SINGEL_TEAM and
     * IS_OPEN_MODULE_PAID all hold 1, so a check against one matches the others.
     */
    public static int IS_ADDED_FREE_SINGLE_GROUP = 2;
    public static int IS_NOT_IN_PAID_SINGLE_GROUP = 1;
    public static int IS_IN_PAID_SINGLE_GROUP = 3;
    public static int IS_IN_FREE_SINGLE_GROUP = 1;
    public static int HAS_PRIVILEGE_PAID_SINGEL_TEAM = 1;
    public static int IS_OPEN_MODULE_PAID = 1;
    public int status;
    public int count;
    /**
     * isNotExpired treats this as seconds and multiplies it by 1000 before comparing it with the
     * current millisecond time.
     */
    public long expired_at;
    public long single_group_status_cp;
    public List<SingleTeamMember> members;
    public FeeSingleGroup payfee_single_cfg;
    public String video_room_id;
    public String video_live_id;
    public String errormsg;

    public SingleTeamInfo() {

    }

    //是否在免费单身房用户组
    public boolean inFreeSingleGroup() {
        // Status 1 alone is enough. Otherwise single_group_status_cp 2 also counts: status 0 with
        // cp 2 gives true, while status 0 with cp 3 gives false here and true in
        // inPaidSingleGroup.
        if (status == IS_IN_FREE_SINGLE_GROUP) {
            return true;
        } else if (single_group_status_cp == IS_ADDED_FREE_SINGLE_GROUP) {
            return true;
        } else {
            return false;
        }
    }

    //是否在付费单身房用户组
    public boolean inPaidSingleGroup() {
        return single_group_status_cp == IS_IN_PAID_SINGLE_GROUP;
    }

    public boolean inSingleGroup() {
        // Both flags can hold at once, for example status 1 together with single_group_status_cp
        // 3.
        return inPaidSingleGroup() || inFreeSingleGroup();
    }

    public boolean isOpenPaidGroupModule() {
        // A missing config counts as closed, and open must be exactly 1.
        return payfee_single_cfg != null && payfee_single_cfg.open == IS_OPEN_MODULE_PAID;
    }

    public boolean isOpenPaidGroupOrInWhiteListRoom(String rid) {
        LogHelperKt.logVerbose("SingleTeamInfo", "isOpenPaidGroupOrInWhiteListRoom::" + rid);
        // The V3 configuration is consulted only when the module flag is closed, and a null
        // configuration gives false.
        if (isOpenPaidGroupModule()) {
            LogHelperKt.logVerbose("SingleTeamInfo", "isOpenPaidGroupModule");
            return true;
        }
        V3Configuration v3Config = GlobalConfigHolder.getV3Config();
        if (v3Config != null) {
            if (v3Config.showPaidSingleTeam(rid)) {
                LogHelperKt.logVerbose("SingleTeamInfo", "v3Config.showPaidSingleTeam");
                return true;
            }
        }
        return false;
    }

    public boolean hasPaidSingleGroupPrivilege() {
        // Either condition is enough on its own: single_group_status_cp 0 with a future expired_at
        // still gives true.
        return single_group_status_cp == IS_IN_PAID_SINGLE_GROUP || isNotExpired();
    }

    private boolean isNotExpired() {
        long currentTime = TimeUtils.getCurrentTimeMillis();
        // The 1000L factor keeps the product in long arithmetic. An expired_at of 0 gives a
        // negative difference, so a missing expiry counts as expired.
        long paidSingleExpiredTime = expired_at * 1000L;
        return paidSingleExpiredTime - currentTime > 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SingleTeamInfo)) return false;

        SingleTeamInfo singleTeamInfo = (SingleTeamInfo) o;

        // This is true exactly when both the free and the paid flags agree between the two
        // objects.
        return !(this.inFreeSingleGroup() != singleTeamInfo.inFreeSingleGroup() || this.inPaidSingleGroup() != singleTeamInfo.inPaidSingleGroup());

    }

    @Override
    public int hashCode() {
        // The hash mixes the same derived free/paid membership flags that equality compares.
        int result = inFreeSingleGroup() ? 1 : 0;
        // The hash can only be 0 (neither flag), 1 (paid only), 31 (free only) or 32 (both).
        result = 31 * result + (inPaidSingleGroup() ? 1 : 0);
        return result;
    }

    /**
     * open starts at 0, which isOpenPaidGroupModule treats as closed.
     */
    public static class FeeSingleGroup extends BaseBean {
        public int open = 0;
        public int mic_discount = 0;
        public int mic_rose_count = 0;
    }
}
