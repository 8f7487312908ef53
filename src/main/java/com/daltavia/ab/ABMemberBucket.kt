package com.daltavia.ab

/**
 * 会员（有 member_id）
 */
class ABMemberBucket(name: String) : ABBucket(name)
