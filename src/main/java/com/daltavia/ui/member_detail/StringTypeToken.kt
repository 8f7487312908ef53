/*
 * Gson TypeToken that captures String, passed to the injector as the type of "member_id".
 */
package com.daltavia.ui.member_detail

import com.google.gson.reflect.TypeToken

class StringTypeToken : TypeToken<String>()
