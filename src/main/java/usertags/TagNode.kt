/*
 * Tree node for tag selection, in which each child points back to a parent that counts selected
 * children against maxCount.
 */
package usertags

// 通用树节点模型
class TagNode(
    var name: String? = null,
    var type: Int? = null, // 1:标题 2:分组
    var category: Int? = null,// 类别 1/2:子级别节点
    var tagId: Int? = null,
    var maxCount: Int? = null,
    selectedCount: Int? = 0
) {
    /**
     * Selecting is ignored while the parent is full. Each accepted set moves the parent's count by
     * +1 or -1, so setting false twice subtracts twice.
     */
    var isSelected: Boolean? = null
        set(value) {
            if (value == true && parent?.isMaxReached() == true) return

            field = value

            parent?.apply {
                selectedCount = selectedCount?.plus(if (field == true) 1 else -1)
            }
        }

    var children: List<TagNode>? = null

    // 反向引用父节点
    var parent: TagNode? = null

    var selectedCount: Int? = selectedCount

    /**
     * Null maxCount counts as 0, and null selectedCount counts as reached.
     */
    fun isMaxReached(): Boolean = selectedCount?.compareTo(maxCount ?: 0) ?: 0 >= 0

    fun setExtra(extra: Int?) {
    }

    companion object
}
