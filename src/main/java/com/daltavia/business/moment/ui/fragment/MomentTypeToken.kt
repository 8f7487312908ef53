/*
 * Gson TypeToken giving the Moment type for the injected "moment" value.
 */
package com.daltavia.business.moment.ui.fragment

import com.daltavia.feature.moment.common.bean.Moment
import com.google.gson.reflect.TypeToken

class MomentTypeToken : TypeToken<Moment>()
