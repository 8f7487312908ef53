/*
 * Response type of a member upload; it reads no fields.
 */
package com.tanliani.network.response;

public class UploadMemberResponse {
}
