/*
 * Gson type token for a nullable Boolean, used to inject fromSingle.
 */
package com.daltavia.ui.member_detail

import com.google.gson.reflect.TypeToken

class FromSingleType : TypeToken<Boolean?>()
