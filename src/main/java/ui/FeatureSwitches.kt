package ui

/**
 * 功能开关接口，各方法默认返回关闭或空值
 */
interface FeatureSwitches {
    /**
     * 判断功能开关是否开启，默认返回 false
     */
    fun isEnabled(): Boolean {
        return false
    }

    /**
     * 判断功能开关是否关闭，默认返回 false
     */
    fun isDisabled(): Boolean {
        // Both defaults are false, so a class that does not override these methods counts as
        // neither enabled nor disabled.
        return false
    }

    /**
     * 获取功能开关标签，默认返回 null
     */
    fun getLabel(): String? {
        return null
    }
}
