/*
 * Gson type token for a nullable String, used to inject video_room_id.
 */
package com.daltavia.ui.member_detail

import com.google.gson.reflect.TypeToken

class VideoRoomIdType : TypeToken<String?>()
