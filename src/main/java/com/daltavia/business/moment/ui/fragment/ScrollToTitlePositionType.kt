/*
 * Gson TypeToken giving the String type for the injected "scroll_to_title_position" value.
 */
package com.daltavia.business.moment.ui.fragment

import com.google.gson.reflect.TypeToken

class ScrollToTitlePositionType : TypeToken<String>()
