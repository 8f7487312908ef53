package com.daltavia.event

/**
 * 资料修改后通知“我的”页刷新当前用户信息。
 */
class EventRefreshMemberInfo : EventBaseModel()
