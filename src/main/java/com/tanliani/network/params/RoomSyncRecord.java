/*
 * Room sync request fields: online count, member id and whether the live has ended.
 */
package com.tanliani.network.params;

public class RoomSyncRecord {
    public int online_num;
    public String member_id;
    public boolean live_end;

    public RoomSyncRecord(int online_num) {
        this.online_num = online_num;
    }
}
