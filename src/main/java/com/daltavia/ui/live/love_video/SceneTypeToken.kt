/*
 * Gson type token that carries String for the "scene" lookup.
 */
package com.daltavia.ui.live.love_video

import com.google.gson.reflect.TypeToken

class SceneTypeToken : TypeToken<String>()
