/*
 * Gson type token for a nullable V2Member, used to inject member_info.
 */
package com.daltavia.ui.member_detail

import com.daltavia.ui.me.bean.V2Member
import com.google.gson.reflect.TypeToken

class MemberInfoType : TypeToken<V2Member?>()
