package com.daltavia.ui.container.activity

/**
 * singleTop 模式的 Fragment 容器。
 */
class SingleTopContainerActivity : BaseContainerActivity() {}
