package com.daltavia.ui.message.activity

import androidx.annotation.Keep
import com.daltavia.ui.message.bean.YoungUserMatchMainBean
import d.j0.e.h.j.b_2
import d.j0.e.h.j.c_2
import d.j0.e.h.n.f_2
import com.google.gson.reflect.TypeToken

@Keep
class YoungUserBeenMatchingActivityInjection : b_2<YoungUserBeenMatchingActivity>() {
    override fun getType(): d.j0.e.h.h.b_2 {
        return d.j0.e.h.h.b_2.ACTIVITY
    }

    override fun inject(target: Any, injector: c_2) {
        // A target of any other class becomes null here instead of throwing.
        val t = target as? YoungUserBeenMatchingActivity
        var value: YoungUserMatchMainBean.Data? = injector.getVariable(
            this,
            t,
            "data",
            DataToken().type,
            YoungUserMatchMainBean.Data::class,
            f_2.AUTO
        ) as YoungUserMatchMainBean.Data?

        if (value != null && t != null) {
            // The field is written only when both the target and the value are non-null, so a
            // missing "data" variable leaves any existing value unchanged.
            t.data = value
        }

    }

    /**
     * Subclassing fixes the type argument so that the type of the "data" variable is passed along.
     */
    class DataToken : TypeToken<YoungUserMatchMainBean.Data>()

}
