package com.daltavia.ui.container.activity

/**
 * singleInstance 模式的容器 Activity。
 */
class SingleInstanceContainerActivity : BaseContainerActivity() {}
