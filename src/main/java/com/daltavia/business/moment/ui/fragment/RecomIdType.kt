/*
 * Gson TypeToken giving the String type for the injected "recom_id" value.
 */
package com.daltavia.business.moment.ui.fragment

import com.google.gson.reflect.TypeToken

class RecomIdType : TypeToken<String>()
