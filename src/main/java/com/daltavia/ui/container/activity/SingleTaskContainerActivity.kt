package com.daltavia.ui.container.activity

/**
 * singleTask 模式的 Fragment 容器。
 */
class SingleTaskContainerActivity : BaseContainerActivity() {}
