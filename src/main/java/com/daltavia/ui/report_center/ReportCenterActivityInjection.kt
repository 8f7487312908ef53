/*
 * Copies five launch parameters into a ReportCenterActivity by asking the VariableProvider for
 * each key in a fixed order: member_id, is_cupid, report_source, report_source_id,
 * report_is_show_button. Each lookup passes a TypeToken's reflected type together with the Kotlin
 * class.
 */
package com.daltavia.ui.report_center

import androidx.annotation.Keep
import com.google.gson.reflect.TypeToken
import app.component.ComponentType
import app.inject.MemberInjector
import app.param.ParameterType
import variable.lookup.VariableProvider

@Keep
class ReportCenterActivityInjection : MemberInjector<ReportCenterActivity>() {

    /**
     * The TypeToken subclasses keep their type argument at runtime, so `.type` yields String or
     * Boolean for the provider.
     */
    class MemberIdTypeToken : TypeToken<String>()

    class ReportSourceIdTypeToken : TypeToken<String>()

    class ReportSourceTypeToken : TypeToken<String>()

    class IsCupidTypeToken : TypeToken<Boolean>()

    class ReportIsShowButtonTypeToken : TypeToken<Boolean>()

    override fun getType(): ComponentType {
        return ComponentType.ACTIVITY
    }

    override fun inject(target: Any, injector: VariableProvider) {
        // The safe cast gives null for any other target type. The lookups still run, but every
        // `activity?.` assignment is skipped.
        val activity = target as? com.daltavia.ui.report_center.ReportCenterActivity
        var value: Any?
        value = injector.getVariable(
            this,
            activity,
            "member_id",
            MemberIdTypeToken().type,
            String::class,
            ParameterType.AUTO
        )
        // Null means the key was not supplied, so the activity keeps its default value.
        if (value != null) {
            activity?.mTargetId = value
        }
        value = injector.getVariable(
            this,
            activity,
            "is_cupid",
            IsCupidTypeToken().type,
            Boolean::class,
            ParameterType.AUTO
        )
        if (value != null) {
            activity?.mIsCupid = value
        }
        value = injector.getVariable(
            this,
            activity,
            "report_source",
            ReportSourceTypeToken().type,
            String::class,
            ParameterType.AUTO
        )
        if (value != null) {
            activity?.report_source = value
        }
        value = injector.getVariable(
            this,
            activity,
            "report_source_id",
            ReportSourceIdTypeToken().type,
            String::class,
            ParameterType.AUTO
        )
        if (value != null) {
            activity?.report_source_id = value
        }
        value = injector.getVariable(
            this,
            activity,
            "report_is_show_button",
            ReportIsShowButtonTypeToken().type,
            Boolean::class,
            ParameterType.AUTO
        )
        if (value != null) {
            activity?.isShowSwitchButton = value
        }
    }
}
