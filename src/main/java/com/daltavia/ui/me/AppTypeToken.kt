/*
 * Gson type token for String, used when injecting the "app_type" value.
 */
package com.daltavia.ui.me

import com.google.gson.reflect.TypeToken

class AppTypeToken : TypeToken<String>()
