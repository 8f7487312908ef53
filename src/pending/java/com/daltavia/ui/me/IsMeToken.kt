package com.daltavia.ui.me

import reflect.TypeToken

/**
 * Carries the Boolean type for the "is_me" lookup.
 */
class IsMeToken : TypeToken<Boolean>()
