package gender

/**
 * 性别格式化工具
 */
object Gender {
    
    /**
     * 性别常量
     */
    object Values {
        /**
         * Only this value maps to "女"; every other value, including 0 and negatives, is labelled
         * "男".
         */
        const val FEMALE = 1
    }
    
    /**
     * 根据性别值返回中文描述
     * @param gender 性别值（1=女，其他=男）
     * @return "男" 或 "女"
     */
    @JvmName("labelOf")
    fun labelOf(gender: Int): String = if (gender == Values.FEMALE) "女" else "男"
}
