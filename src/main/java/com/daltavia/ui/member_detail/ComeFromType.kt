/*
 * Gson type token for a nullable String, used to inject detail_from.
 */
package com.daltavia.ui.member_detail

import com.google.gson.reflect.TypeToken

class ComeFromType : TypeToken<String?>()
