package com.daltavia.ui.container.activity

/**
 * standard 模式的 Fragment 容器。
 */
class StandardContainerActivity : BaseContainerActivity() {}
