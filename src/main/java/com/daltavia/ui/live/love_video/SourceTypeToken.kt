/*
 * Gson type token that carries String for the "source" lookup.
 */
package com.daltavia.ui.live.love_video

import com.google.gson.reflect.TypeToken

class SourceTypeToken : TypeToken<String>()
