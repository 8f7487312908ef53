/*
 * Holds shared timing values for opening the message screen and loading its bubbles, and reports
 * them as one APM track event under "/msg/message/core". Other code stores the timestamps and
 * costs, then calls trackBubbleTiming; reset sets most fields back to their start values.
 */
package app.misc

import app.apm.ApmSdk

object BubbleStatistics {
    var createStartTime = 0L
    var createEndTime = 0L

    var bubbleStartTime = 0L
    var bubbleSuccessTime = 0L
    var bubbleFailTime = 0L

    var viewHolderCreateCost = 0L
    var viewHolderBindCost = 0L
    var firstDrawTime = 0L
    var firstMeasureLayoutTime = 0L
    var totalEndTime = 0L

    var tracking = false
    var enabled = true
    var pending = false

    fun trackBubbleTiming() {
        val createCost = createEndTime - createStartTime
        // Negative differences are clamped to 0, e.g. a success time still at 0 against a start
        // time of 500 gives -500 and reports 0.
        val bubbleResult = if (bubbleSuccessTime - bubbleStartTime < 0) 0L else bubbleSuccessTime - bubbleStartTime
        val bubbleFailed = if (bubbleFailTime - bubbleStartTime < 0) 0L else bubbleFailTime - bubbleStartTime
        val viewCostCreate = viewHolderCreateCost
        val viewCostBind = viewHolderBindCost
        // Draw and layout values are divided by 1,000,000 before reporting, while the other values
        // are sent as stored.
        val drawTime = firstDrawTime / 1_000_000
        val layoutTime = firstMeasureLayoutTime / 1_000_000
        // Measured from createStartTime, so the total includes the onCreate span.
        val totalCost = totalEndTime - createStartTime

        ApmSdk.getCache().track("/msg/message/core") {
            put("onCreate", createCost.toString())
            put("bubbleSuccess", bubbleResult.toString())
            put("bubbleFail", bubbleFailed.toString())
            put("viewHolderCreate", viewCostCreate.toString())
            put("viewHolderBind", viewCostBind.toString())
            put("firstDraw", drawTime.toString())
            put("firstMeasureLayout", layoutTime.toString())
            put("total", totalCost.toString())
        }
    }

    fun release() {
    }

    fun reset() {
        createStartTime = 0
        createEndTime = 0
        bubbleStartTime = 0
        bubbleSuccessTime = 0
        bubbleFailTime = 0
        viewHolderCreateCost = 0
        viewHolderBindCost = 0
        tracking = false
        enabled = true
        pending = false
        firstMeasureLayoutTime = 0
        firstDrawTime = 0
    }
}
