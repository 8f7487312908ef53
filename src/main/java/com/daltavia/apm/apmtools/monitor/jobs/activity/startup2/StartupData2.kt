/*
 * Startup timing record built from absolute timestamps, with getters that turn pairs of them into
 * phase durations: the application phase, application onCreate, activity start to render start,
 * render start to first screen, and overall first-screen time. Only the first-screen measure
 * depends on startType. toString appends these derived values after BaseData's own text.
 */
package com.daltavia.apm.apmtools.monitor.jobs.activity.startup2

import com.daltavia.apm.apmtools.monitor.base.BaseData
import com.daltavia.apm.apmtools.monitor.jobs.function.ClassInfo

import java.util.LinkedHashMap

class StartupData2 : BaseData() {

    var startType: Int = StartType.NONE

    /**
     * 记录Application开始的绝对时间
     */
    var applicationStartAt: Long = 0

    /**
     * 记录Application结束时的绝对时间
     */
    var applicationEndAt: Long = 0

    /**
     * application onCreate start time
     */
    var applicationOnCreateStartAt: Long = 0

    /**
     * application onCreate end time
     */
    var applicationOnCreateEndAt: Long = 0

    var firstShownActivity: String? = null

    var launchActivityStartAt: Long = 0

    var launchActivityRenderStartAt: Long = 0

    /**
     * 我们设置第一个启动的包名为前景页时，第一个启动的activity的绝对时间
     */
    var firstScreenAt: Long = 0


    /**
     * Map from String keys to ClassInfo; it is not part of toString.
     */
    var functionMap: LinkedHashMap<String, ClassInfo>? = null


    object StartType {
        const val COLD = 0
        const val HOT = 1
        const val NONE = -1
    }

    /**
     * Application的总时长
     */
    fun getApplicationCost(): Long {
        // Fields default to 0, so an unset start returns the raw end timestamp instead of a
        // duration; for example, an end of 5000 with no start gives 5000.
        return applicationEndAt - applicationStartAt
    }

    /**
     * 完成启动（根据startType的不同 含义不相同）: activity绘制完成
     */
    fun getAllCost(): Long {
        return getFirstScreenCost()
    }

    /**
     * 到渲染的耗时
     */
    fun getBuildCost(): Long {
        return launchActivityRenderStartAt - launchActivityStartAt
    }

    /**
     * application onCreate cost
     */
    fun getApplicationOnCreateCost(): Long {
        return applicationOnCreateEndAt - applicationOnCreateStartAt
    }

    /**
     * 渲染开始到展示首屏
     */
    fun getRenderCost(): Long {
        return firstScreenAt - launchActivityRenderStartAt
    }

    /**
     * 首屏时间
     */
    fun getFirstScreenCost(): Long {
        // COLD measures from application start and HOT from launch activity start. For example,
        // applicationStartAt 100, launchActivityStartAt 400 and firstScreenAt 900 give 800 for
        // COLD and 500 for HOT, while NONE gives 0.
        return when (startType) {
            StartType.COLD -> {
                firstScreenAt - applicationStartAt
            }
            StartType.HOT -> {
                firstScreenAt - launchActivityStartAt
            }
            else -> 0
        }
    }

    override fun toString(): String {
        return """
            ${super.toString()},plus->
            {
            "startType":$startType,
            "firstShownActivity":$firstShownActivity,
            "applicationCost":${getApplicationCost()},
            "buildCost":${getBuildCost()},
            "renderCost":${getRenderCost()},
            "firstScreenCost":${getFirstScreenCost()}
            }
        """.trimIndent()
    }

}
