/*
 * Gson type token that carries String for the "id" lookup.
 */
package com.daltavia.ui.live.love_video

import com.google.gson.reflect.TypeToken

class IdTypeToken : TypeToken<String>()
