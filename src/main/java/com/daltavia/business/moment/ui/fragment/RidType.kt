/*
 * Gson TypeToken giving the String type for the injected "rid" value.
 */
package com.daltavia.business.moment.ui.fragment

import com.google.gson.reflect.TypeToken

class RidType : TypeToken<String>()
