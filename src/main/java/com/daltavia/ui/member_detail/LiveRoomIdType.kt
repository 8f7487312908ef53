/*
 * Gson type token for a nullable String, used to inject live_room_id.
 */
package com.daltavia.ui.member_detail

import com.google.gson.reflect.TypeToken

class LiveRoomIdType : TypeToken<String?>()
