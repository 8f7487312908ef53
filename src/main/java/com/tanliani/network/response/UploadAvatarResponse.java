/*
 * Avatar upload response: a message and the avatar value returned.
 */
package com.tanliani.network.response;

public class UploadAvatarResponse {
    public String msg;
    public String avatar;
}
