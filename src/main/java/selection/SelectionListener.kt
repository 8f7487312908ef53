package selection

/**
 * 选择监听器接口
 */
interface SelectionListener {
    /**
     * 当选择某个选项时调用
     * @param position 被选择的选项的位置
     */
    fun select(position: Int)
}
