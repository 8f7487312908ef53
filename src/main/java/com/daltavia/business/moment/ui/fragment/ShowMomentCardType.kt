/*
 * Gson TypeToken giving the String type for the injected "show_moment_card" value.
 */
package com.daltavia.business.moment.ui.fragment

import com.google.gson.reflect.TypeToken

class ShowMomentCardType : TypeToken<String>()
