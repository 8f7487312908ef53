/*
 * Gson type token for a nullable Int, used to inject member_unreal.
 */
package com.daltavia.ui.member_detail

import com.google.gson.reflect.TypeToken

class UnrealType : TypeToken<Int?>()
