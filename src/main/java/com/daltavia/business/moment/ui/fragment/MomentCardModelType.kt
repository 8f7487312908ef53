/*
 * Gson TypeToken giving the MomentCardView.MomentModel type for the injected "model" value.
 */
package com.daltavia.business.moment.ui.fragment

import com.daltavia.business.moment.view.MomentCardView
import com.google.gson.reflect.TypeToken

class MomentCardModelType : TypeToken<MomentCardView.MomentModel>()
