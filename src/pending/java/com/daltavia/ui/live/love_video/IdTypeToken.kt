package com.daltavia.ui.live.love_video

import reflect.TypeToken

/**
 * Carries the generic String type for the "id" lookup.
 */
class IdTypeToken : TypeToken<String>()
