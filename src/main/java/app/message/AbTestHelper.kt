/*
 * Answers two experiment questions from the running application, logging each result under the
 * object's class name before returning it.
 */
package app.message

import app.AppDelegate
import app.live2.LiveLoggerHolder
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember

object AbTestHelper {
    private val tag = AbTestHelper::class.java.simpleName

    /**
     * 检查用户是否在新的A/B测试组中（以当前用户是否为男性判断）
     */
    fun isMaleInAbTest(): Boolean {
        // The test group is simply the current member's isMale flag, so any non-male member gets
        // false.
        val inAbTest = ExtCurrentMember.mine(AppDelegate.requireApplication()).isMale
        LiveLoggerHolder.logger.i(tag, "inNewAb :: result=$inAbTest")
        return inAbTest
    }

    /**
     * 判断用户是否属于实验的目标人群
     */
    fun isNewMemberGuideTarget(): Boolean {
        val isTarget = V3Configuration.NewMemberGuideStrategyConfig
            .isTargetUser(AppDelegate.requireApplication())
        LiveLoggerHolder.logger.i(tag, "isTargetUser :: result = $isTarget")
        return isTarget
    }
}
