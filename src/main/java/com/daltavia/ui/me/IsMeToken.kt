/*
 * Gson type token for Boolean, used when injecting the "is_me" value.
 */
package com.daltavia.ui.me

import com.google.gson.reflect.TypeToken

class IsMeToken : TypeToken<Boolean>()
