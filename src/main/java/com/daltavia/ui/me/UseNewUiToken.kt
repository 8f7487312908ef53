/*
 * Gson type token for Boolean, used when injecting the "use_new_ui" value.
 */
package com.daltavia.ui.me

import com.google.gson.reflect.TypeToken

class UseNewUiToken : TypeToken<Boolean>()
