/*
 * Gson type token for a nullable String, used to inject exp_id.
 */
package com.daltavia.ui.member_detail

import com.google.gson.reflect.TypeToken

class ExpIdType : TypeToken<String?>()
