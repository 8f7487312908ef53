package com.daltavia.market.event

/**
 * 由外部 deeplink 拉起时，返回来源 app 的按钮文案、返回地址与来源。
 */
class DeepLinkActiveModel(val btnName: String?, val backUrl: String?, val activeSource: String?)
