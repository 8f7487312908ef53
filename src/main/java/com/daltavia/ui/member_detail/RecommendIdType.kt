/*
 * Gson type token for a nullable String, used to inject recommend_id.
 */
package com.daltavia.ui.member_detail

import com.google.gson.reflect.TypeToken

class RecommendIdType : TypeToken<String?>()
