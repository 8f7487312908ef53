/*
 * Gson TypeToken giving the String type for the injected "dot_page" value.
 */
package com.daltavia.business.moment.ui.fragment

import com.google.gson.reflect.TypeToken

class DotPageType : TypeToken<String>()
