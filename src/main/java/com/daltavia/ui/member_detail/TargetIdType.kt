/*
 * Gson type token for a nullable String, used to inject target_id.
 */
package com.daltavia.ui.member_detail

import com.google.gson.reflect.TypeToken

class TargetIdType : TypeToken<String?>()
