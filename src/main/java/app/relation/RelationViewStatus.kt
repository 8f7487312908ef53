package app.relation

/**
 * 关系数据视图状态
 */
data class RelationViewStatus(var isShowRelationViews: Boolean = true)
