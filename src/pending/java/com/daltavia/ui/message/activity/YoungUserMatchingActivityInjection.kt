package com.daltavia.ui.message.activity

import androidx.annotation.Keep
import com.daltavia.model.live.custom.CustomMsg
import d.j0.e.h.j.b_2
import d.j0.e.h.j.c_2
import d.j0.e.h.n.f_2
import com.google.gson.reflect.TypeToken

@Keep
class YoungUserMatchingActivityInjection : b_2<YoungUserMatchingActivity>() {
    override fun getType(): d.j0.e.h.h.b_2 {
        return d.j0.e.h.h.b_2.ACTIVITY
    }

    override fun inject(target: Any, injector: c_2) {
        // A mismatched target is not rejected by an exception but becomes null.
        val t = target as? YoungUserMatchingActivity
        var value: CustomMsg.EchoBean.Data? = injector.getVariable(
            this,
            t,
            "data",
            DataToken().type,
            CustomMsg.EchoBean.Data::class,
            f_2.AUTO
        ) as CustomMsg.EchoBean.Data?

        if (value != null && t != null) {
            // A null value or wrong target skips assignment, keeping the activity's current data.
            t.data = value
        }

    }

    class DataToken : TypeToken<CustomMsg.EchoBean.Data>()

}
