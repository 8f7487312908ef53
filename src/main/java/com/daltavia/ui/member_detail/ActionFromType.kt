/*
 * Gson type token for a nullable String, used to inject action_from.
 */
package com.daltavia.ui.member_detail

import com.google.gson.reflect.TypeToken

class ActionFromType : TypeToken<String?>()
