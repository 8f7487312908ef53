/*
 * Gson TypeToken giving the String type for the injected "scene_id" value.
 */
package com.daltavia.business.moment.ui.fragment

import com.google.gson.reflect.TypeToken

class SceneIdType : TypeToken<String>()
