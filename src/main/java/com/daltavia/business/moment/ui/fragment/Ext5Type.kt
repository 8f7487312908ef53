/*
 * Gson TypeToken giving the String type for the injected "ext5" value.
 */
package com.daltavia.business.moment.ui.fragment

import com.google.gson.reflect.TypeToken

class Ext5Type : TypeToken<String>()
