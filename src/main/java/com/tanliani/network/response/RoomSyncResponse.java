/*
 * Response of a room sync, carrying only the active count.
 */
package com.tanliani.network.response;

public class RoomSyncResponse {
    public int active_num;
}
